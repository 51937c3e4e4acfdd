/*
 * Settings screen that wires tap handlers for navigation, sharing, cache clearing, logout and
 * support chat, and fills a grid with up to three recommended apps. When opened from a push,
 * initView may send a user who is not logged in to phone verification and set Constants.pushLogin;
 * onResume then uses that flag on a later resume to either finish or reload data. Cache clearing
 * runs on an AsyncTask: getImgNum counts files to set the popup maximum, then clearCatch deletes
 * them and posts one message per file to a main-looper Handler that advances the popup. Support
 * chat either fetches chat credentials first or logs in with the stored ones, then opens
 * ChatActivity.
 */
package com.zenvoro.kkh.person.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.base.KKHApplicationLike;
import com.zenvoro.kkh.base.MainActivity;
import com.zenvoro.kkh.bean.EasemobMessageBean;
import com.zenvoro.kkh.bean.NewUserBean;
import com.zenvoro.kkh.bean.PushBean;
import com.zenvoro.kkh.database.MessageIdsDb;
import com.zenvoro.kkh.init.register.PhoneVerificationActivity;
import com.zenvoro.kkh.person.EventWebViewActivityHelp;
import com.zenvoro.kkh.person.RecommendAppBean;
import com.zenvoro.kkh.person.changeAlipay.AccountSafetyActivity;
import com.zenvoro.kkh.person.order.RecommendAppList;
import com.zenvoro.kkh.person.size.util.CommonUtils;
import com.zenvoro.kkh.utils.ActivityController;
import com.zenvoro.kkh.utils.ActivityUtil;
import com.zenvoro.kkh.utils.Constants;
import com.zenvoro.kkh.utils.DialogUtils;
import com.zenvoro.kkh.utils.FileUtils;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.InteractionUtil;
import com.zenvoro.kkh.utils.KKLogUtils;
import com.zenvoro.kkh.utils.MyhttpUtils;
import com.zenvoro.kkh.utils.PersistenceDataUtil;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.PreferenceUtils;
import com.zenvoro.kkh.utils.RxViewUtil;
import com.zenvoro.kkh.utils.ShareUtils;
import com.zenvoro.kkh.utils.ToastUtil;
import com.zenvoro.kkh.utils.ViewHolder;
import com.zenvoro.kkh.view.SharePop;
import com.zenvoro.kkh.view.WaitingPop;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.util.List;

public class SettingActivity extends BaseActivity{
    /**
     * Progress popup for cache clearing, created in clearImgCatch and read by the background
     * counting and by the handler; it stays null until the first clear, so the back handlers
     * null-check it.
     */
    private WaitingPop mWaitPop;
    /**
     * Non-null while a clear is running and reset in onPostExecute, so a second confirm during a
     * clear is ignored.
     */
    private AsyncTask mTask;
    private SharePop popupWindow;
    private IWXAPI wxApi;
    /**
     * Files counted by getImgNum on the background thread; both counters are reset at the start of
     * each clear.
     */
    private int totalImgNum =0;
    /**
     * Raised on the main thread once per deletion message and pushed to the popup as its progress.
     */
    private int clearNum =0;
    private Handler clearImgHandler;


    @ViewInject(R.id.search_product_grid_view)
    GridView mGridView;

    /**
     * Shown only on the direct chat-login path; dismissed on login success or error, or by the
     * back key when offline.
     */
    ProgressDialog progressDialog;

    /**
     * Lets onResume skip the resume that happens while verification is being launched; it only
     * changes while pushLogin is set.
     */
    private boolean firstStart=true;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_setting);
        ViewUtils.inject(this);
        wxApi =WXAPIFactory.createWXAPI(this,"WX_APP_ID");
        wxApi.registerApp("WX_APP_ID");
        // Created before any clear can start, because clearCatch posts its progress messages to
        // it.
        clearImgHandler = createMsgHandler();

        // Stays empty when there are no extras; bundle.getString can still give null, hence the
        // null check below.
        String push_id = "";
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            PushBean push = (PushBean) bundle.getSerializable("pushBean");
            push_id = bundle.getString("push_id");
            // Starting verification does not finish this screen; the flag tells onResume to check
            // the login state once the user comes back.
            if (!ActivityUtil.isLoginUser()) {
                Constants.pushLogin = true;
                Intent intent = new Intent(this, PhoneVerificationActivity.class);
                startActivity(intent);
            }
            // Without a pushBean the flag is cleared again even if it was just set, so onResume
            // treats the visit as a normal open.
            if (push == null) {
                Constants.pushLogin = false;
            }
        }
        if (push_id!=null && !push_id.isEmpty()) {
            PhoneUtils.KKHCustomHitBuilder("push_"+ push_id, 0,"推送","推送消息_"+push_id,null,null);
        }
    }

    @Override
    protected void setViewEvent() {
        // The popup is dismissed first so it is not left attached to a finishing window.
        RxViewUtil.clickEvent(findViewById(R.id.iv_left_img), () -> {
            if(mWaitPop!=null && mWaitPop.isShowing()){
                mWaitPop.dismiss();
            }
            finish();
        });

        RxViewUtil.clickEvent(findViewById(R.id.feed), () -> {
            // Chat credentials are fetched from the server when either is missing. That path
            // saves them, then logs in, and shows no progress dialog.
            if(TextUtils.isEmpty(PreferenceUtils.getInstance().getEasemobUserName())||TextUtils.isEmpty(PreferenceUtils.getInstance().getEasemobPassword())){
                getEasemobMessage(PreferenceUtils.getInstance().readNewUserInfo().userId+"");
            }else{
                // The dialog is not cancelable by default; the key listener lets back dismiss it
                // only when there is no network.
                progressDialog = ProgressDialog.show(SettingActivity.this, "", "正在登录聊天服务器...");
                progressDialog.setOnKeyListener(onKeyListener);
                loginEMChat();
            }
        });
        RxViewUtil.clickEvent(findViewById(R.id.about_our), () -> {
            PhoneUtils.KKHCustomHitBuilder("setting_about_kkh",0,"设置","设置_关于空空狐",null,"个人主页");
            AboutOurActivity.newActivity(baseContext);
        });
        RxViewUtil.clickEvent(findViewById(R.id.shared_kkh), () -> {
            PhoneUtils.KKHCustomHitBuilder("setting_shared_kkh",0,"设置","设置_告诉朋友",null,"个人主页");
            showSharedPop();
        });
        RxViewUtil.clickEvent(findViewById(R.id.more_recommend_app), () -> {
            PhoneUtils.KKHCustomHitBuilder("setting_more_recommend_app",0,"设置","设置_推荐应用",null,"个人主页");
            MoreRecommendAppActivity.newActivity(baseContext);
        });
        RxViewUtil.clickEvent(findViewById(R.id.manage_push), () -> {
            PhoneUtils.KKHCustomHitBuilder("setting_edit_push",0,"设置","设置_推送管理",null,"个人主页");
            ManagePushActivity.newActivity(baseContext);
        });

        RxViewUtil.clickEvent(findViewById(R.id.clear), () -> {
            PhoneUtils.KKHCustomHitBuilder("setting_clear",0,"设置","设置_清除缓存",null,"个人主页");
            // Clearing starts only after the user confirms in the dialog.
            DialogUtils.showClearCatchDlg(baseContext, () -> clearImgCatch());
        });
        RxViewUtil.clickEvent(findViewById(R.id.rl_exit), () ->{
            PhoneUtils.KKHCustomHitBuilder("setting_exit_app",0,"设置","设置_退出账号",null,"个人主页");
            showExitDialog();
        });
        RxViewUtil.clickEvent(findViewById(R.id.brand_account), () -> {
            PhoneUtils.KKHCustomHitBuilder("setting_binding_account",0,"设置","设置_账户安全",null,"个人主页");
            AccountSafetyActivity.newActivity(baseContext);
        });
        RxViewUtil.clickEvent(findViewById(R.id.black_list), () -> {
            PhoneUtils.KKHSimpleHitBuilder("设置_我的黑名单","设置");
            BlackListActivity.newActivity(baseContext);
        });
        RxViewUtil.clickEvent(findViewById(R.id.help), () -> {
            EventWebViewActivityHelp.newActivity(baseContext);
        });
    }

    @Override
    public void getDataFromNet() {
        // On success an adapter is built from the list and taps open the item's url; failure
        // messages are toasted only for logged-in users, and network errors are ignored.
        InteractionUtil.getInstance().getRecommendApp((result) -> {
            if(GsonUtil.checkForSuccess(result)){
                RecommendAppList recommendAppList = GsonUtil.jsonToBean(result,RecommendAppList.class);
                AppRecommendAdapter adapter = new AppRecommendAdapter(baseContext,recommendAppList.list);
                mGridView.setAdapter(adapter);
                mGridView.setOnItemClickListener((parent, view, position, id) -> {
                    // Positions are 0-based, so the third tile logs "setting_app3".
                    PhoneUtils.KKHCustomHitBuilder("setting_app" + (position + 1),0,"设置","设置_推荐位"+(position + 1),null,"设置");
                    RecommendAppBean item =adapter.getItem(position);
                    // Items without a url do nothing when tapped.
                    if (item.url == null) {
                        return;
                    }
                    Uri uri = Uri.parse(item.url);
                    Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                    CommonUtils.startActivitySafely(baseContext, intent);
                });
            }else if(ActivityUtil.isLoginUser()){
                ToastUtil.showToastText(GsonUtil.getMsg(result));
            }
        }, (error, msg) -> {
        });
    }
    @Override
    public void onResume(){
        super.onResume();
        checkBindingStatus();
        if(Constants.pushLogin){
            if(!firstStart){
                Constants.pushLogin =false;
                if(!ActivityUtil.isLoginUser()){
                    finish();
                }else{
                    getDataFromNet();
                }
            }
            firstStart = false;
        }
    }
    private void checkBindingStatus(){
        // Each branch ends with the red dot hidden; the stored user name and phone are read but do
        // not change the outcome.
        boolean clickedSettingBindingStatusDot = PreferenceUtils.getInstance().isClickedSettingBindingStatusDot();
        if(!clickedSettingBindingStatusDot){
            NewUserBean user = PreferenceUtils.getInstance().readNewUserInfo();
            String username = user.userName;
            String phone = user.phone;

                if(!TextUtils.isEmpty(username)&&username.equals(phone)){
                    findViewById(R.id.iv_red_dot).setVisibility(View.GONE);
                }else{
                    findViewById(R.id.iv_red_dot).setVisibility(View.GONE);
                }
        }else{
            findViewById(R.id.iv_red_dot).setVisibility(View.GONE);
        }
    }

    final void clearImgCatch() {
        // Only one clear runs at a time; the check and assignment both happen on the main thread.
        if(mTask==null) {
            totalImgNum = 0;
            clearNum = 0;
            // The popup is anchored to the activity's content root.
            mWaitPop = new WaitingPop(this, null, findViewById(android.R.id.content));
            mWaitPop.init();
            mWaitPop.show();
            mTask = new AsyncTask() {
                @Override
                protected Object doInBackground(Object[] params) {
                    // The total is counted before deleting, so the progress popup has its maximum
                    // before the first progress message arrives. Files at any depth are counted,
                    // matching the progress messages posted by clearCatch.
                    getImgNum(FileUtils.sdcardPathDir);
                    clearCatch(FileUtils.sdcardPathDir);
                    // Also removes the ThrowalbeLog database file and its journal from the app's
                    // databases folder.
                    deleteThrowalbeDB();
                    return null;
                }

                @Override
                protected void onPostExecute(Object result) {
                    super.onPostExecute(result);
                    // Runs on the main thread after every progress message has been posted; the
                    // handler checks isShowing, so late messages after dismissal do not touch the
                    // popup.
                    mWaitPop.dismiss();
                    ToastUtil.showToastText("图片缓存已清除");
                    // Clearing the reference lets the user start another clear later.
                    mTask=null;
                }
            };
            mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * 显示分享
     */
    private void showSharedPop() {
        // The popup is created once and reused; the listener is set again on every show with the
        // same behavior.
        if (popupWindow == null) {
            popupWindow = new SharePop(baseContext, "设置", "设置_告诉朋友_");
        }
        popupWindow.setClickPopItemListener(new SharePop.OnclickPopItemListener() {

            @Override
            public void shareToWeiBo() {
                ShareUtils.shareApplicationToWb(baseContext);
            }

            @Override
            public void shareToCircle() {
                // 1: WeChat moments
                ShareUtils.shareApplicationToWeiChat(baseContext, 1);
            }

            @Override
            public void shareToWeixin() {
                // 0: WeChat session
                ShareUtils.shareApplicationToWeiChat(baseContext, 0);
            }

            @Override
            public void shareToQQ() {
                ShareUtils.shareApplicationToQQ(baseContext);
            }

            @Override
            public void shareToQzone() {
                ShareUtils.shareApplicationToQZone(baseContext);
            }
        });
        popupWindow.show();
    }

    private void showExitDialog() {
        // The logout request goes out first because it reads the push client id from preferences,
        // which clearUserInfo wipes next.
        DialogUtils.showExitLogin(baseContext, () -> {
            logout();
            String password = PreferenceUtils.getInstance().getPassword();
            // The last user name is saved only when a password was stored.
            if (!TextUtils.isEmpty(password)) {
                PersistenceDataUtil.getInstance(baseContext).saveLastUserName(PreferenceUtils.getInstance().getUserName());
            }
            PreferenceUtils.getInstance().clearUserInfo();
            PreferenceUtils.getInstance().clearGeTuiMsg();
            // Failures while resetting ids or deleting the message-id database are printed and
            // skipped, so the restart below still happens.
            try {
                PreferenceUtils.getInstance().saveMaxFocusId(-1);
                PreferenceUtils.getInstance().saveMaxLikeId(-1);
                PreferenceUtils.getInstance().setFirstReadSystemMsg(true);
                MessageIdsDb   mMessageIdsDb = new MessageIdsDb(this);
                mMessageIdsDb.deleteDB(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // All activities are finished and the main screen is started fresh, so no screen keeps
            // the old user's state.
            ActivityController.getInstance().finishAllActivitys();
            MainActivity.newActivity(baseContext);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 6 with result edit_message_activity broadcasts a refresh of the person
        // fragment and closes this screen.
        if (requestCode == 6) {
            if (resultCode == Constants.edit_message_activity) {
                Intent intent = new Intent();
                intent.setAction(Constants.FRESH_PERSON_FRAGMENT_PROPERTY);
                sendBroadcast(intent);
                ActivityUtil.finishActivity(baseContext);
            }
        }
    }

    public static void newActivity(Activity baseContext) {
        ActivityUtil.startActivity(baseContext, new Intent(baseContext, SettingActivity.class));
    }

    private void logout() {
        RequestParams params = new RequestParams();
        String tag = "";
        // The token sent is the push client id of whichever push service the app uses.
        if (KKHApplicationLike.isMIPush()) {
            tag = PreferenceUtils.getInstance().getMiCid();
        }else {
            tag = PreferenceUtils.getInstance().getCid();
        }
        params.addBodyParameter("token", tag);
        // Fire-and-forget: both success and failure are ignored, and local logout proceeds
        // regardless.
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.POST, Constants.LOGOUT_APP, params, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onFailure(HttpException e, String s) {
            }
        });
    }

    private Handler createMsgHandler() {
        return new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Only arg1 == 1 is handled, one message per deleted file; for three deletions the
                // progress goes 1, 2, 3.
                switch (msg.arg1) {
                    case 1:
                        clearNum++;
                        if(mWaitPop.isShowing()) {
                            mWaitPop.setProgress(clearNum);
                        }
                        break;
                }

            }
        };
    }

    /**
     * Counts regular files at any depth and sets the popup total after each directory. For a root
     * with 2 files and a subfolder holding 3, the last call, for the root, leaves 5.
     */
    private void getImgNum(String path) {
        File file = new File(path);
        if (file.exists()) {
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                for (File file1 : files) {
                    if (file1.isFile()) {
                        totalImgNum++;
                    } else if (file1.isDirectory()) {
                        getImgNum(file1.getPath());
                    }
                }
                mWaitPop.setTotalNum(totalImgNum);
            }
        }
    }

    /**
     * Depth-first: files in a folder are deleted before the folder itself, since only empty
     * folders can be removed, and the root folder is removed too. A progress message is posted for
     * each file whether or not its delete succeeded.
     */
    public  void clearCatch(String path) {
        File file = new File(path);
        if (file.exists()) {
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                for (File file1 : files) {
                    if (file1.isFile()) {
                        file1.delete();
                        Message msg = Message.obtain();
                        msg.arg1 = 1;
                        clearImgHandler.sendMessage(msg);
                    } else if (file1.isDirectory()) {
                        clearCatch(file1.getPath());
                    }
                }
                file.delete();
            }
        }
    }

    private void deleteThrowalbeDB() {
        // The parent of the files directory is the app's data directory, which holds the databases
        // folder.
        String dbDir = getFilesDir().getParent();
        String dbPath = dbDir + "/databases";
        String dbName = "ThrowalbeLog.db";
        File dbFile = new File(dbPath + "/" + dbName);
        File dbJournal = new File(dbPath + "/" + dbName + "-journal");
        // A missing file makes delete return false, which is ignored, so this is harmless when the
        // database was never created.
        dbFile.delete();
        dbJournal.delete();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Dismissing the popup keeps it from outliving the activity during a clear.
        if(mWaitPop!=null && mWaitPop.isShowing()){
            mWaitPop.dismiss();
        }
        finish();
    }
    /**
     * Grid adapter for the recommended apps; its list comes from the recommendation response.
     */
    class AppRecommendAdapter extends BaseAdapter{
        private Context mContext;
        private List<RecommendAppBean> mList;

        public AppRecommendAdapter(Context mContext, List<RecommendAppBean> mList) {
            this.mContext = mContext;
            this.mList = mList;
        }

        @Override
        public int getCount() {
            // At most three tiles are shown, so a list of 5 yields 3 and a list of 2 yields 2.
            return Math.min(3, mList.size());
        }

        @Override
        public RecommendAppBean getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RecommendAppBean bean = mList.get(position);
            if(convertView==null){
                // Recycled views are reused; new ones are inflated without a parent.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.recommend_app_item,null);
            }
            SimpleDraweeView appLogo = ViewHolder.getInstance().get(convertView, R.id.app_logo);
            TextView appName = ViewHolder.getInstance().get(convertView, R.id.app_name);
            TextView appDesc = ViewHolder.getInstance().get(convertView, R.id.app_desc);

            KKLogUtils.e("SimpleDraweeView");
            // The icon string is parsed into a Uri and handed to the drawee view for loading.
            appLogo.setImageURI(Uri.parse(bean.icon));
            appName.setText(bean.name);
            appDesc.setText(bean.description);
            return convertView;
        }
    }

    private void getEasemobMessage(String userId){
        // Server-level and network failures give the same toast; on success the credentials are
        // saved before loginEMChat, which reads them back from preferences.
        InteractionUtil.getInstance().loginEaseMob(userId, result -> {
            if(!GsonUtil.checkForSuccess(result)){
                ToastUtil.showToastText("登录聊天服务器失败,请稍候再试");
                return;
            }
            EasemobMessageBean mEasemobMessageBean = GsonUtil.jsonToBean(result, EasemobMessageBean.class);
            PreferenceUtils.getInstance().setEasemobPassword(mEasemobMessageBean.password);
            PreferenceUtils.getInstance().setEasemobUserName(mEasemobMessageBean.userName);
            loginEMChat();
        }, (i, s) -> {
            ToastUtil.showToastText("登录聊天服务器失败,请稍候再试");
        });
    }
    private void loginEMChat(){
        String username= PreferenceUtils.getInstance().getEasemobUserName();
        String password=PreferenceUtils.getInstance().getEasemobPassword();

        // Nothing happens when either credential is empty.
        if(!TextUtils.isEmpty(username)&&!TextUtils.isEmpty(password)){
            EMClient.getInstance().login(username,password,new EMCallBack() {//回调
                @Override
                public void onSuccess() {
                    // The callback may arrive off the main thread, so UI work is posted with
                    // runOnUiThread; conversations are loaded before opening the chat with the
                    // "support_account" user id.
                    runOnUiThread(() -> {
                        EMClient.getInstance().chatManager().loadAllConversations();
                        startActivity(new Intent(baseContext,ChatActivity.class)
                                .putExtra("userId", "support_account"));
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    });
                }

                @Override
                public void onProgress(int progress, String status) {

                }

                @Override
                public void onError(int code, String message) {
                    Log.d("main", "登陆聊天服务器失败！");
                    ToastUtil.showToastText("登录聊天服务器失败,请稍候再试");
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                }
            });
        }
    }
    private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Returning false lets the dialog's default key handling run as well; the dialog is
            // dismissed only on a back press while offline.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                if (!PhoneUtils.getNetWorkStatus(SettingActivity.this)) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                }
            }
            return false;
        }
    };
}
