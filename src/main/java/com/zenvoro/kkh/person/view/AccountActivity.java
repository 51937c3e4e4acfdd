/*
 * Hosts the user's orders in two tabs, bought and sold, plus an overlay for publishing photos.
 * initView builds the pager and picks the opening tab from intent extras or a PushBean. A
 * logged-out push launch sets Constants.pushLogin and opens phone verification; onResume later
 * either finishes or rebuilds the pager, depending on login. The overlay's camera and album
 * buttons seed the shared Bimp.cameraAndAlbumPhotoPaths list. onActivityResult then stores the
 * taken photo or reads the album count and opens EditPhotosActivity at the last photo. photoUri is
 * saved across recreation so a camera result can still find its file.
 */
package com.zenvoro.kkh.person.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.album.AlbumActivity;
import com.zenvoro.kkh.album.Bimp;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.base.MainActivity;
import com.zenvoro.kkh.bean.CameraDraftBean;
import com.zenvoro.kkh.bean.PushBean;
import com.zenvoro.kkh.camera.CameraDraftManager;
import com.zenvoro.kkh.camera.CameraUtils;
import com.zenvoro.kkh.camera.EditPhotosActivity;
import com.zenvoro.kkh.init.register.PhoneVerificationActivity;
import com.zenvoro.kkh.message.MyAccountFragmentFactory;
import com.zenvoro.kkh.publish.PublishActivity;
import com.zenvoro.kkh.utils.ActivityUtil;
import com.zenvoro.kkh.utils.Constants;
import com.zenvoro.kkh.utils.DialogUtils;
import com.zenvoro.kkh.utils.FileUtils;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.PreferenceUtils;
import com.zenvoro.kkh.utils.RxViewUtil;
import com.zenvoro.kkh.utils.ToastUtil;
import com.zenvoro.kkh.view.HelpDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class AccountActivity extends BaseActivity {
    /**
     * Filled by ViewUtils.inject in initView, so both fields are null before that call.
     */
    @ViewInject(R.id.tabLayout)
    private TabLayout mTablayout;

    @ViewInject(R.id.view_pager)
    private ViewPager mViewPager;

    private List<String> titleList;
    public static int ACCOUNT_BUY_ITEM = 101;
    public static int ACCOUNT_SELL_ITEM = 102;
    /**
     * Plain holder exposed through getQueryStatus and setQueryStatus; it starts at 0 and this
     * class never reads it itself.
     */
    private int queryStatus = 0;


    /**
     * When true, the second tab is selected at start and again after a post-login rebuild in
     * onResume.
     */
    private boolean toBanlance;
    /**
     * -1 means no tab was requested; only the values 13 and 15 change toBanlance.
     */
    private int whichTab = -1;
    /**
     * Lets onResume skip the resume that follows creation while pushLogin is set, so only the
     * return from verification triggers the login check.
     */
    private boolean firstStart=true;
    /**
     * onActivityResult acts on this request only when the result code equals BACK_FROM_ALBUM, not
     * RESULT_OK.
     */
    private int SELECT_FROM_ALBUM = 501;
    private int BACK_FROM_ALBUM = 502;
    public static final String ORDER_LIST_PUBLISH_EVALUATE_TAG = "publish_list_evaluate_from_order";


    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_account);
        ViewUtils.inject(this);
        titleList = new ArrayList<String>();
        titleList.add("已买到的");
        titleList.add("已卖出的");
        // Four is more than the two pages, so both fragments stay alive while swiping.
        mViewPager.setOffscreenPageLimit(4);
        mViewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), titleList));
        mTablayout.setupWithViewPager(mViewPager);

        toBanlance = getIntent().getBooleanExtra("toBanlance", false);
        whichTab = getIntent().getIntExtra("whichTab", -1);
        String push_id = null;
        Bundle bundle = getIntent().getExtras();
        // A launch with extras and no logged-in user opens verification on top of this screen.
        // pushLogin stays true only when a PushBean came with it, so onResume handles only push
        // launches.
        if (bundle != null) {
            PushBean pushBean = (PushBean) bundle.getSerializable("pushBean");
            if (pushBean != null) {
                // A push's sub type overrides any whichTab extra.
                whichTab = pushBean.forwardSubType;
            }
            push_id = bundle.getString("push_id");
            if (!ActivityUtil.isLoginUser()) {
                Constants.pushLogin = true;
                Intent intent = new Intent(this, PhoneVerificationActivity.class);
                startActivity(intent);
            }
            if(pushBean == null){
                Constants.pushLogin = false;
            }
		}
        if (push_id != null && !push_id.isEmpty()) {
            PhoneUtils.KKHCustomHitBuilder("push_" + push_id, 0L, "推送", "推送消息_" + push_id, null, null);
        }
        // Example: whichTab 13 selects the sold tab even if toBanlance was false, and 15 keeps the
        // first tab even if it was true.
        if (whichTab == 15) {
            toBanlance = false;
        } else if (whichTab == 13) {
            toBanlance = true;
        }
        if (toBanlance) {
            mViewPager.setCurrentItem(1);
        }
        Intent intent=getIntent();
        if(intent!=null){
            String to=intent.getStringExtra("to");
            // A "to" extra of MyMoneyActivity also opens the second tab, independently of
            // toBanlance.
            if(to!=null){
                if(to.equals("MyMoneyActivity")){
                    mViewPager.setCurrentItem(1);
                }
            }
        }
        // Only logs analytics; positions 0 and 1 match the order of titleList.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    PhoneUtils.KKHSimpleHitBuilderWithTitle("我的订单_已买到的", "我的订单_已买到的", "我的订单");
                } else if (position == 1) {
                    PhoneUtils.KKHSimpleHitBuilderWithTitle("我的订单_已卖出的", "我的订单_已卖出的", "我的订单");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void setViewEvent() {
        RxViewUtil.clickEvent(findViewById(R.id.iv_left_img), new RxViewUtil.ClickEvent() {
            @Override
            public void onClick() {
                PhoneUtils.KKHCustomHitBuilder("my_account_back", 0L, "个人主页－进入账户－已买到", "个人主页_进入账户_返回", null, "个人主页");

                // When MainActivity is not running, it is started before this screen finishes, so
                // the user lands in the app instead of leaving it.
                if (!ActivityUtil.isMainRunning()) {
                    Intent intent = new Intent(baseContext, MainActivity.class);
                    startActivity(intent);
                }
                finish();
            }
        });
        setPublishEvent();
    }


    /**
     * The draft button appears only when CameraDraftManager returns a saved draft.
     */
    public void showPublishContent(){
            findViewById(R.id.publish_content).setVisibility(View.VISIBLE);
            if(readCameraDraft()){
                findViewById(R.id.btn_camera_draft).setVisibility(View.VISIBLE);
            }else{
                findViewById(R.id.btn_camera_draft).setVisibility(View.GONE);
            }
    }
    private void setPublishEvent(){
        //拍照按钮
        findViewById(R.id.btn_take_photo).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                findViewById(R.id.publish_content).setVisibility(View.GONE);
                // Seeds the shared list once with ten slots whose first entry is empty, giving
                // onActivityResult a free slot to fill. A list that already has entries is left as
                // it is.
                if (Bimp.cameraAndAlbumPhotoPaths.size() == 0) {
                    for (int i = 0; i < 10; i++) {
                        Bimp.cameraAndAlbumPhotoPaths.add(new String[]{"", "", "0"});
                    }
                }

                // If starting the camera throws, only the trace and a toast result, and the
                // overlay, already hidden, stays closed.
                try {
                    // onActivityResult reads photoUri under request code 1. A failure leaves
                    // photoUri as it was.
                    photoUri = FileUtils.getPhoto(AccountActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showToastText("拍照失败");
                }
            }});
        //相册按钮
        findViewById(R.id.btn_album).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                findViewById(R.id.publish_content).setVisibility(View.GONE);
                if (Bimp.cameraAndAlbumPhotoPaths.size() == 0) {
                    for (int i = 0; i < 10; i++) {
                        Bimp.cameraAndAlbumPhotoPaths.add(new String[]{"", "", "0"});
                    }
                }
                Intent intent=new Intent(AccountActivity.this,AlbumActivity.class);
                // Answered in onActivityResult under SELECT_FROM_ALBUM.
                startActivityForResult(intent,SELECT_FROM_ALBUM);
            }
        });
        //草稿按钮
        findViewById(R.id.btn_camera_draft).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                findViewById(R.id.publish_content).setVisibility(View.GONE);
                // Re-reads the draft at tap time, so a draft removed since the overlay opened
                // leads to no publish screen.
                if(readCameraDraft()){
                    Intent itemIntent=new Intent(AccountActivity.this,PublishActivity.class);
                    itemIntent.putExtra("from_camera_activity",true);
                    startActivity(itemIntent);
                }
            }
        });

        //取消按钮
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                findViewById(R.id.publish_content).setVisibility(View.GONE);
            }
        });
        // An empty listener makes the overlay clickable, so taps on its background are consumed
        // and do not reach the pages behind it.
        findViewById(R.id.publish_content).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
            }
        });
    }

    private CameraDraftBean mCameraDraftBean;
    /**
     * Caches the draft in mCameraDraftBean and returns true exactly when one is present.
     */
    private boolean readCameraDraft(){
        mCameraDraftBean= CameraDraftManager.readCameraDraft();
        if(mCameraDraftBean==null){
            return false;
        }else{
            return true;
        }
    }
    /**
     * @param mActivity
     * @param toBanlance true 时打开第二个标签页
     */
    public static void newActivity(Activity mActivity, boolean toBanlance) {
        // A copy of this intent with its component cleared is broadcast under action
        // FRESH_ITEM_HAVE_PAY, reaching receivers of that action. The original intent keeps both
        // its component and its action when started.
        Intent intent = new Intent(mActivity, AccountActivity.class);
        intent.putExtra("toBanlance", toBanlance);
        intent.setAction(Constants.FRESH_ITEM_HAVE_PAY);
        mActivity.sendBroadcast(new Intent(intent).setComponent(null));
        ActivityUtil.startActivity(mActivity, intent);
    }


    public void setQueryStatus(int queryStatus) {
        this.queryStatus = queryStatus;
    }

    public int getQueryStatus() {
        return queryStatus;
    }

    /**
     * Pages come from MyAccountFragmentFactory by position; getCount is fixed at 2, so titleList
     * must hold at least two titles.
     */
    static class MyPagerAdapter extends FragmentPagerAdapter {
        private List<String> titleList;

        public MyPagerAdapter(FragmentManager fm, List<String> titleList) {
            super(fm);
            this.titleList = titleList;
        }

        @Override
        public Fragment getItem(int position) {
            return MyAccountFragmentFactory.getInstance().createFragment(position);
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public String getPageTitle(int position) {
            return titleList.get(position);
        }

    }

    @Override
    public void onBackPressed() {
        //如果发布提示存在，则不关闭页面
        if (findViewById(R.id.publish_content).getVisibility()==View.VISIBLE) {
            findViewById(R.id.publish_content).setVisibility(View.GONE);
            return;
        }

        if (!ActivityUtil.isMainRunning()) {
            Intent intent = new Intent(baseContext, MainActivity.class);
            startActivity(intent);
        }
        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the camera target across recreation so the TAKE_PHOTO result can still locate the
        // file.
        outState.putParcelable("photoUri", photoUri);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores null when no camera capture was pending at save time.
        photoUri = savedInstanceState.getParcelable("photoUri");
    }

    private Uri photoUri;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 图片
        if (resultCode == RESULT_OK && requestCode == Constants.TAKE_PHOTO) {//相机
            // The result is ignored when photoUri is null, for example after an earlier result
            // already consumed it.
            if (photoUri == null) {
                return;
            }
            String picturePath = photoUri.getPath();
            // The photo is scaled to Constants.IMG_WIDTH, then rotated by the degree read from the
            // file when that degree is non-zero.
            int degree = CameraUtils.readPictureDegree(picturePath);
            FileUtils.scalePicture(picturePath, Constants.IMG_WIDTH);
            if (degree != 0) {
                CameraUtils.rotatePhoto(picturePath, degree);
            }
            // Stores the path in the first slot whose first entry is empty. If every slot is
            // taken, the photo is not added to the list.
            for (int i = 0; i < Bimp.cameraAndAlbumPhotoPaths.size(); i++) {
                if (Bimp.cameraAndAlbumPhotoPaths.get(i)[0].equals("")) {
                    Bimp.cameraAndAlbumPhotoPaths.set(i, new String[]{picturePath, picturePath, "0"});
                    break;
                }
            }
            // Cleared so a repeated delivery of this result cannot reuse the same file.
            photoUri = null;
            // Turns the photo count into the zero-based index of the last photo: 3 photos give
            // position 2, while 0 stays 0 instead of becoming -1.
            int indexOfPhoto=CameraUtils.getPhotoNum();
            if(indexOfPhoto>0){
                indexOfPhoto--;
            }
            Intent intent=new Intent(this,EditPhotosActivity.class);
            intent.putExtra("position", indexOfPhoto);
            startActivity(intent);
        }
        // The editor opens only if at least one photo is counted; for example, 4 photos open
        // position 3.
        if(requestCode==SELECT_FROM_ALBUM&&resultCode==BACK_FROM_ALBUM){

            int indexOfPhoto=CameraUtils.getPhotoNum();
            if(indexOfPhoto>0){
                Intent intent=new Intent(this,EditPhotosActivity.class);
                intent.putExtra("position", indexOfPhoto-1);
                startActivity(intent);
            }
        }


    }

    @Override
    public void onResume() {
        super.onResume();
        // While the stored pay flag is true, each resume shows the pay-success help dialog, whose
        // positive click does nothing more.
        if (PreferenceUtils.getInstance().getPayFlag()) {
            DialogUtils.showHelpDialog(this, R.string.dialog_content_pay_success, new HelpDialog.OnDialogClickListener() {
                @Override
                public void positiveClick() {

                }
            });
        }
        // The first resume after a push launch only clears firstStart. The next one clears
        // pushLogin and then either finishes, if the user is still logged out, or rebuilds the
        // adapter and tab bindings.
        if (Constants.pushLogin) {
            if (!firstStart) {
                Constants.pushLogin = false;
                if (!ActivityUtil.isLoginUser()) {
                    finish();
                } else {
                    mViewPager.setOffscreenPageLimit(4);
                    mViewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), titleList));
                    mTablayout.setupWithViewPager(mViewPager);

                    if (toBanlance) {
                        mViewPager.setCurrentItem(1);
                    }
                }
            }
            firstStart = false;
        }

    }
}
