/*
 * Drives the settings screen. initView injects the views, registers a WeChat API handle and
 * handles launches from a push, and setViewEvent wires each row to a tracking hit plus navigation,
 * sharing, logout, a support chat login or cache clearing. getDataFromNet fills a grid with at
 * most three recommended apps. The shared Constants.pushLogin flag is set in initView and read in
 * onResume, which decides after returning from phone verification whether to stay and reload or to
 * finish. Cache clearing runs on a background AsyncTask that posts one message per deleted file to
 * a main-looper handler, and that handler advances the waiting popup's progress.
 */
package com.zenvoro.kkh.person;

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
import com.zenvoro.kkh.base.MainActivity;
import com.zenvoro.kkh.bean.EasemobMessageBean;
import com.zenvoro.kkh.bean.NewUserBean;
import com.zenvoro.kkh.bean.PushBean;
import com.zenvoro.kkh.database.MessageIdsDb;
import com.zenvoro.kkh.init.register.PhoneVerificationActivity;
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

/**
 * 设置界面
 */
public class SettingActivity extends BaseActivity {


    /**
     * Bound by ViewUtils.inject in initView, so it is null until that call has run.
     */
    @ViewInject(R.id.search_product_grid_view)
    GridView mGridView;
    /**
     * Lets onResume skip the resume that follows creation on a push launch, because that resume
     * comes before the user is back from phone verification.
     */
    private boolean firstStart = true;
    private IWXAPI wxApi;
    private SharePop popupWindow;
    /**
     * totalImgNum is the popup's total from getImgNum, and clearNum is the running count of
     * deleted files, raised by the handler. clearImgCatch resets both to zero before each run.
     */
    private int totalImgNum = 0;
    private int clearNum = 0;
    /**
     * Created in initView; clearCatch posts to it from the background thread.
     */
    private Handler clearImgHandler;
    private WaitingPop mWaitPop;
    /**
     * Non-null while a cache clear is running and used as a guard against starting a second one.
     * onPostExecute sets it back to null.
     */
    private AsyncTask mTask;


    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_setting);
        ViewUtils.inject(this);
        // The same id string is passed to createWXAPI and to registerApp; the WeChat SDK needs the
        // app registered before share requests are sent.
        wxApi = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID_PLACEHOLDER");
        wxApi.registerApp("WECHAT_APP_ID_PLACEHOLDER");
        clearImgHandler = createMsgHandler();
        Bundle bundle = getIntent().getExtras();
        // Starts empty, so the push tracking hit below is skipped when the activity is opened
        // without extras.
        String aLiId = "";
        if (bundle != null) {
            PushBean pushBean = (PushBean) bundle.getSerializable("pushBean");
            aLiId = bundle.getString("push_id");
            // A logged-out user opened from a push is sent to phone verification on top of this
            // screen, and pushLogin is raised so onResume can decide what to do on return.
            if (!ActivityUtil.isLoginUser()) {
                Constants.pushLogin = true;
                Intent intent = new Intent(SettingActivity.this, PhoneVerificationActivity.class);
                startActivity(intent);
            }
            // Runs after the login check, so pushLogin stays true only when a PushBean was passed
            // and the user was logged out.
            if (pushBean == null) {
                Constants.pushLogin = false;
            }
        }
        // getString returns null when the key is absent, hence the null check. For an id of 42 the
        // hit is named "push_42".
        if (aLiId != null && !aLiId.isEmpty()) {
            PhoneUtils.KKHCustomHitBuilder("push_" + aLiId, 0L, "推送"
                    , "推送消息_" + aLiId, null, null);
        }
    }

    @Override
    protected void setViewEvent() {
        // A still-showing cache-clearing popup is dismissed before the activity finishes.
        RxViewUtil.clickEvent(findViewById(R.id.iv_left_img), () -> {
            if (mWaitPop != null && mWaitPop.isShowing()) {
                mWaitPop.dismiss();
            }
            finish();
        });//完成
        RxViewUtil.clickEvent(findViewById(R.id.feed), () -> {
            // Chat credentials are fetched from the server when either the stored user name or
            // password is empty. Otherwise the stored pair is used at once behind a progress
            // dialog.
            if (TextUtils.isEmpty(PreferenceUtils.getInstance().getEasemobUserName()) || TextUtils.isEmpty(PreferenceUtils.getInstance().getEasemobPassword())) {
                // The userId is turned into a string by concatenation. This path shows no progress
                // dialog, and getEasemobMessage calls loginEMChat itself once the credentials are
                // stored.
                getEasemobMessage("" + PreferenceUtils.getInstance().readNewUserInfo().userId);
            } else {
                // Kept in the progressDialog field so the loginEMChat callbacks, or onKeyListener
                // when the device is offline, can dismiss it.
                progressDialog = ProgressDialog.show(this, "", "正在登录聊天服务器...");
                progressDialog.setOnKeyListener(onKeyListener);
                loginEMChat();
            }
        }); //反馈
        RxViewUtil.clickEvent(findViewById(R.id.about_our), () -> {
            PhoneUtils.KKHCustomHitBuilder("setting_about_kkh", 0L, "设置",
                    "设置_关于空空狐",
                    null, "个人主页");
            AboutOurActivity.newActivity(baseContext);
        });//关于我们
        RxViewUtil.clickEvent(findViewById(R.id.shared_kkh), () -> {
            PhoneUtils.KKHCustomHitBuilder("setting_shared_kkh", 0L, "设置",
                    "设置_告诉朋友",
                    null, "个人主页");
            showSharedPop();
        });//分享
        RxViewUtil.clickEvent(findViewById(R.id.more_recommend_app), () -> {
            PhoneUtils.KKHCustomHitBuilder("setting_more_recommend_app", 0L, "设置",
                    "设置_推荐应用",
                    null, "个人主页");
            MoreRecommendAppActivity.newActivity(baseContext);
        });//更多
        RxViewUtil.clickEvent(findViewById(R.id.manage_push), () -> {
            PhoneUtils.KKHCustomHitBuilder("setting_edit_push", 0L, "设置",
                    "设置_推送管理",
                    null, "个人主页");
            ManagePushActivity.newActivity(baseContext);
        });//推送管理
        RxViewUtil.clickEvent(findViewById(R.id.clear), () -> {
            PhoneUtils.KKHCustomHitBuilder("setting_clear", 0L, "设置",
                    "设置_清除缓存",
                    null, "个人主页");
            // Clearing starts only after the user confirms in the dialog.
            DialogUtils.showClearCatchDlg(baseContext, () -> clearImgCatch());
        });//清除缓存
        RxViewUtil.clickEvent(findViewById(R.id.rl_exit), () -> {
            PhoneUtils.KKHCustomHitBuilder("setting_exit_app", 0L, "设置",
                    "设置_退出账号",
                    null, "个人主页");
            showExitDialog();
        });//退出账号
        RxViewUtil.clickEvent(findViewById(R.id.brand_account), () -> {
            PhoneUtils.KKHCustomHitBuilder("setting_binding_account", 0L, "设置",
                    "设置_账户安全",
                    null, "个人主页");
            AccountSafetyActivity.newActivity(baseContext);
        });//品牌主账户安全
        RxViewUtil.clickEvent(findViewById(R.id.help), () -> {
            EventWebViewActivityHelp.newActivity(baseContext);
        });//帮助
    }

    @Override
    public void getDataFromNet() {
        // The error callback is empty, so on a network failure the grid is left as it was.
        InteractionUtil.getInstance().getRecommendApp(result -> {
            if (GsonUtil.checkForSuccess(result)) {
                RecommendAppList recommendAppList = GsonUtil.jsonToBean(result, RecommendAppList.class);
                AppRecommendAdapter adapter = new AppRecommendAdapter(baseContext, recommendAppList.list);
                mGridView.setAdapter(adapter);
                // position is zero-based while event names are one-based, so the first cell is
                // tracked as "setting_app1".
                mGridView.setOnItemClickListener((parent, view, position, id) -> {
                    PhoneUtils.KKHCustomHitBuilder("setting_app" + (position + 1), 0L, "设置",
                            "设置_推荐位" + (position + 1),
                            null, "设置");
                    RecommendAppBean item = adapter.getItem(position);
                    // Items without a url still send the tracking hit but open nothing.
                    if (item.url == null) {
                        return;
                    }
                    Uri uri = Uri.parse(item.url);
                    Intent intent = new Intent("android.intent.action.VIEW", uri);
                    CommonUtils.startActivitySafely(baseContext, intent);
                });
            } else if (ActivityUtil.isLoginUser()) {
                ToastUtil.showToastText(GsonUtil.getMsg(result));
            }
        }, (error, msg) -> {
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        checkBindingStatus();
        // Trace for a push launch while logged out: initView sets pushLogin and opens
        // verification, and the first resume only clears firstStart. On the second resume
        // pushLogin is cleared, and the screen finishes if the user is still logged out or reloads
        // the grid if they logged in.
        if (Constants.pushLogin) {
            if (!firstStart) {
                Constants.pushLogin = false;
                if (!ActivityUtil.isLoginUser()) {
                    finish();
                } else {
                    getDataFromNet();
                }
            }
            firstStart = false;
        }
    }

    /**
     * Decides the visibility of the account-security red dot from the stored preference and user
     * info, and runs on every resume.
     */
    private void checkBindingStatus() {
        //判断是否查看过品牌方账户安全红点
        boolean dot = PreferenceUtils.getInstance().isClickedSettingBindingStatusDot();
        boolean dot1 = false;
        if (dot) {
            dot1 = false;
        } else {
            NewUserBean userBean = PreferenceUtils.getInstance().readNewUserInfo();
            String userName = userBean.userName;
            String phone = userBean.phone;
            if (!TextUtils.isEmpty(userName) && userName.equals(phone)) {
                dot1 = false;
            } else {
                dot1 = false;
            }
        }
        findViewById(R.id.iv_red_dot).setVisibility(dot1 ? View.VISIBLE : View.GONE);
    }

    /**
     * The mTask null check ignores repeated confirms while a clear is running. Inside the task,
     * getImgNum runs first so the popup has its total before clearCatch starts sending progress;
     * the database delete comes last.
     */
    final void clearImgCatch() {
        if (null == mTask) {
            totalImgNum = 0;
            clearNum = 0;
            mWaitPop = new WaitingPop(this, null, findViewById(android.R.id.content));
            mWaitPop.init();
            mWaitPop.show();
            mTask = new AsyncTask() {
                @Override
                protected Object doInBackground(Object[] params) {
                    getImgNum(FileUtils.sdcardPathDir);
                    clearCatch(FileUtils.sdcardPathDir);
                    deleteThrowalbeDB();
                    return null;
                }

                @Override
                protected void onPostExecute(Object result) {
                    super.onPostExecute(result);
                    mWaitPop.dismiss();
                    ToastUtil.showToastText("图片缓存已清除");
                    // Clearing the reference allows the next confirm to start a new clear.
                    mTask = null;
                }
            };

            // The thread-pool executor runs this task alongside other AsyncTasks instead of
            // queuing it on the serial executor.
            mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    private void showSharedPop() {
        // The popup is created once and reused, but its listener is set again on every show.
        if (popupWindow == null) {
            popupWindow = new SharePop(baseContext);
        }
        popupWindow.setClickPopItemListener(new SharePop.OnclickPopItemListener() {
            @Override
            public void shareToWeiBo() {
                PhoneUtils.KKHCustomHitBuilder("setting_shared_to_wb", 0L, "设置－把空空狐告诉朋友",
                        "设置_告诉朋友_微博",
                        null, "设置－把空空狐告诉朋友");
                ShareUtils.shareApplicationToWb(baseContext);
            }

            @Override
            public void shareToCircle() {
                PhoneUtils.KKHCustomHitBuilder("setting_shared_to_circle", 0L, "设置－把空空狐告诉朋友",
                        "设置_告诉朋友_朋友圈",
                        null, "设置－把空空狐告诉朋友");
                // 1：分享到朋友圈
                ShareUtils.shareApplicationToWeiChat(baseContext, 1);
            }

            @Override
            public void shareToWeixin() {
                PhoneUtils.KKHCustomHitBuilder("setting_share_wechat", 0L, "设置－把空空狐告诉朋友",
                        "设置_告诉朋友_微信",
                        null, "设置－把空空狐告诉朋友");
                // 0：分享给微信好友
                ShareUtils.shareApplicationToWeiChat(baseContext, 0);
            }
        });
        popupWindow.show();
    }

    private void showExitDialog() {
        // Runs after the user confirms. The logout request is fire-and-forget, and the last user
        // name is kept only when a password is stored. saveLastUserName reads the user name before
        // clearUserInfo wipes it, and clearing ends by finishing every activity and opening
        // MainActivity.
        DialogUtils.showExitLogin(baseContext, () -> {
            logout();
            String password = PreferenceUtils.getInstance().getPassword();
            if(!TextUtils.isEmpty(password)){
                PersistenceDataUtil.getInstance(baseContext).saveLastUserName(PreferenceUtils.getInstance().getUserName());
            }
            PreferenceUtils.getInstance().clearUserInfo();
            PreferenceUtils.getInstance().clearGeTuiMsg();
            // A failure while resetting the stored ids or deleting the message-id database is
            // printed, and logout still goes on.
            try {
                PreferenceUtils.getInstance().saveMaxFocusId(-1);
                PreferenceUtils.getInstance().saveMaxLikeId(-1);
                PreferenceUtils.getInstance().setFirstReadSystemMsg(true);
                MessageIdsDb db = new MessageIdsDb(this);
                db.deleteDB(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            PreferenceUtils.getInstance().setPublishSuccess(0);
            ActivityController.getInstance().finishAllActivitys();
           MainActivity.newActivity(baseContext);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 6 with the edit-message result code triggers this: it broadcasts a
        // refresh to the person fragment and closes this screen.
        if (requestCode == 6 &&
                resultCode == Constants.edit_message_activity) {
            Intent intent = new Intent();
            intent.setAction(Constants.FRESH_PERSON_FRAGMENT_PROPERTY);
            sendBroadcast(intent);
            ActivityUtil.finishActivity(baseContext);
        }
    }

    public static void newActivity(Activity baseContext) {
        ActivityUtil.startActivity(baseContext, new Intent(baseContext, SettingActivity.class));
    }

    /**
     * Posts the stored cid as "token". Both callbacks are empty, so the outcome is ignored. It is
     * called before clearUserInfo, while the cid is still stored.
     */
    private void logout() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", PreferenceUtils.getInstance().getCid());
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.POST, Constants.LOGOUT_APP, params,
                new MyhttpUtils.MyHttpUtilsCallBack() {
                    @Override
                    public void onSuccess(String result) {
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {

                    }
                });
    }

    /**
     * 清除缓存进度的handler，在主线程更新等待框的进度
     */
    private Handler createMsgHandler() {
        // Bound to the main looper, so setProgress on the popup runs on the UI thread even though
        // clearCatch sends messages from the background thread.
        return new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Only arg1 == 1 is counted, and clearCatch sends one such message per deleted
                // file.
                switch (msg.arg1) {
                    case 1: {
                        clearNum++;
                        if (mWaitPop.isShowing())
                            mWaitPop.setProgress(clearNum);
                    }
                    break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * 获取目录下文件和子目录的总个数
     */
    private void getImgNum(String path) {
        // Counts only direct children, and each file or subdirectory adds one. Three files and two
        // folders give a total of 5, which becomes the popup's total.
        File dir = new File(path);
        if (dir.exists() && dir.isDirectory()) {
            for (File file : dir.listFiles()) {
                if (file.isFile()) {
                    totalImgNum++;
                } else if (file.isDirectory()) {
                    totalImgNum++;
                }
            }
            mWaitPop.setTotalNum(totalImgNum);
        }
    }

    /**
     * 递归清除目录下的文件
     *
     * @param path 要清除的文件的路径地址
     */
    public void clearCatch(String path) {
        // Works depth first: files are deleted and reported, subdirectories are recursed into, and
        // then the directory itself is deleted once emptied, including the starting
        // FileUtils.sdcardPathDir. Deleted directories send no progress message.
        File dir = new File(path);
        if (dir.exists() && dir.isDirectory()) {
            for (File file : dir.listFiles()) {
                if (file.isFile()) {
                    file.delete();
                    Message message = Message.obtain();
                    message.arg1 = 1;
                    clearImgHandler.sendMessage(message);
                } else if (file.isDirectory()) {
                    clearCatch(file.getPath());
                }
            }
            dir.delete();
        }
    }

    /**
     * 删除数据库
     */
    private void deleteThrowalbeDB() {
        // getFilesDir().getParent() is the app's data directory, and its databases folder holds
        // the SQLite files. The journal file is deleted together with the database, and the
        // results of delete are not checked.
        String path = getFilesDir().getParent();
        String dbPath = path + "/databases";
        File ThrowalbeDB = new File(dbPath + "/ThrowalbeLog.db");
        File ThrowalbeDBJournal = new File(dbPath + "/ThrowalbeLog.db-journal");
        ThrowalbeDB.delete();
        ThrowalbeDBJournal.delete();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (mWaitPop != null && mWaitPop.isShowing()) {
            mWaitPop.dismiss();
        }
        finish();
    }
    /**
     * 获取环信聊天账号，然后登录聊天服务器
     */
    private void getEasemobMessage(String userId) {
        // On success the password and user name are saved first, because loginEMChat reads them
        // back from preferences. The error callback is empty.
        InteractionUtil.getInstance().loginEaseMob(userId, result -> {
            EasemobMessageBean mEasemobMessageBean = GsonUtil.jsonToBean(result, EasemobMessageBean.class);
            PreferenceUtils.getInstance().setEasemobPassword(mEasemobMessageBean.password);
            PreferenceUtils.getInstance().setEasemobUserName(mEasemobMessageBean.userName);
            loginEMChat();
        }, (error, msg) -> {

        });
    }

    ProgressDialog progressDialog;

    /**
     * Does nothing when either stored credential is empty, and any open progress dialog then stays
     * up.
     */
    private void loginEMChat() {
        String userName = PreferenceUtils.getInstance().getEasemobUserName();
        String pwd = PreferenceUtils.getInstance().getEasemobPassword();

        if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(pwd)) {
            // onSuccess switches to the UI thread to load conversations, start ChatActivity and
            // dismiss the dialog. onError shows a toast and dismisses the dialog.
            EMClient.getInstance().login(userName, pwd, new EMCallBack() {

                @Override
                public void onSuccess() {
                    runOnUiThread(() -> {
                        // 加载所有会话到内存
                        EMClient.getInstance().chatManager().loadAllConversations();
                        // The chat always opens with the fixed userId extra "zenvoro".
                        startActivity(new Intent(baseContext, ChatActivity.class)
                                .putExtra("userId", "zenvoro"));
                        if (null != progressDialog) {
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
                    if (null != progressDialog) {
                        progressDialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * On a back-key press, the dialog is dismissed here only when there is no network. Returning
     * false means the key is not consumed by this listener.
     */
    private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                if (!PhoneUtils.getNetWorkStatus(SettingActivity.this)) {
                    if (null != progressDialog) {
                        progressDialog.dismiss();
                    }
                }
            }

            return false;
        }
    };

    /**
     * 应用推荐适配器
     */
    class AppRecommendAdapter extends BaseAdapter{
        /**
         * Holds the list passed in by getDataFromNet; getView and getItem index it directly.
         */
        private Context mContext;
        private List<RecommendAppBean> mList;

        public AppRecommendAdapter(Context mContext, List<RecommendAppBean> mList) {
            this.mContext = mContext;
            this.mList = mList;
        }

        @Override
        public int getCount() {
            // Caps the grid at three cells; shorter lists show every item, and an empty list shows
            // none.
            return Math.min(3, mList.size());
        }

        @Override
        public RecommendAppBean getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every item reports id 0; the click listener uses position instead.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The bean is looked up by position, which stays below getCount's cap of three.
            RecommendAppBean bean = mList.get(position);
            if (convertView == null) {
                // Inflated without a parent when there is no view to recycle. A recycled view is
                // rebound through the ViewHolder lookups below.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.recommend_app_item, null);
            }
            //实例化控件
            SimpleDraweeView appLogo = (SimpleDraweeView) ViewHolder.getInstance().get(convertView, R.id.app_logo);
            TextView appName = (TextView) ViewHolder.getInstance().get(convertView, R.id.app_name);
            TextView appDesc = (TextView) ViewHolder.getInstance().get(convertView, R.id.app_desc);
            //设置内容
            appLogo.setImageURI(Uri.parse(bean.icon));
            appName.setText(bean.name);
            appDesc.setText(bean.description);
            return convertView;
        }
    }
}
