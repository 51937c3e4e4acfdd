/*
 * Hosts a two-tab account screen (bought and sold items) plus a photo-publishing panel. initView
 * builds the pager and picks the starting tab from intent extras: toBanlance, whichTab, a
 * serialized pushBean whose forwardSubType overrides whichTab, and a "to" extra. A push launch by
 * a logged-out user first opens phone verification; when the user comes back, onResume either
 * finishes or rebuilds the pager. The panel buttons fill the shared Bimp.cameraAndAlbumPhotoPaths
 * slots and hand off to the camera, album or draft flow. onActivityResult then opens the photo
 * editor at the newest photo.
 */
package com.zenvoro.kkh.person;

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
import com.zenvoro.kkh.utils.FileUtils;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.RxViewUtil;
import com.zenvoro.kkh.utils.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class AccountActivity extends BaseActivity {

    /**
     * These injected views stay null until ViewUtils.inject runs in initView.
     */
    @ViewInject(R.id.tabLayout)
    private TabLayout mTablayout;
    @ViewInject(R.id.view_pager)
    private ViewPager mViewPager;

    /**
     * Holds the tab titles in page order. MyPagerAdapter.getPageTitle indexes this list by page,
     * so it needs at least two entries.
     */
    private List<String> titleList;
    /**
     * When true, the pager starts on page 1, the sold tab.
     */
    private boolean toBanlance;

    public static int ACCOUNT_BUY_ITEM = 101;   //查询条件-查询账户-已买到的商品
    public static int ACCOUNT_SELL_ITEM = 102; //查询条件-查询账户-卖出的商品

    /**
     * Starts at 0 and is only written and read through setQueryStatus and getQueryStatus.
     */
    private int queryStatus = 0;        //查询状态
    /**
     * -1 means no tab was requested; 13 and 15 are the only values initView acts on.
     */
    private int whichTab = -1;          //推送判断跳转位置

    /**
     * Lets onResume skip the resume that comes right after creation, so the push-login check runs
     * only on a later return.
     */
    private boolean firstStart = true;

    //应用照相馆相关变量
    private Uri photoUri;   //拍照uri
    /**
     * Request code for the album picker; BACK_FROM_ALBUM is the result code the picker must send
     * back before onActivityResult opens the editor.
     */
    private int SELECT_FROM_ALBUM = 501;
    private int BACK_FROM_ALBUM = 502;
    /**
     * Cached by readCameraDraft; non-null means the last read found a saved draft.
     */
    private CameraDraftBean mCameraDraftBean;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_account);
        ViewUtils.inject(this);
        titleList = new ArrayList<>();
        titleList.add("已买到的");
        titleList.add("已卖出的");

        // A limit of 4 is above the two pages, so both fragments stay alive while switching tabs.
        mViewPager.setOffscreenPageLimit(4);
        mViewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), titleList, new MyAccountFragmentFactory()));
        mTablayout.setupWithViewPager(mViewPager);

        toBanlance = getIntent().getBooleanExtra("toBanlance", false);
        whichTab = getIntent().getIntExtra("whichTab", -1);

        String aLiId = null;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            PushBean pushBean = (PushBean) bundle.getSerializable("pushBean");
            if (pushBean != null) {
                whichTab = pushBean.forwardSubType;
            }

            aLiId = bundle.getString("push_id");
            if (!ActivityUtil.isLoginUser()) {
                Constants.pushLogin = true;
                Intent intent = new Intent(this, PhoneVerificationActivity.class);
                startActivity(intent);
            }
            // This runs after the login check, so pushLogin stays true only when a pushBean came
            // with the extras; a bundle without one clears the flag even if it was just set.
            if (pushBean == null) {
                Constants.pushLogin = false;
            }
        }

        if (aLiId != null && !aLiId.isEmpty()) {
            PhoneUtils.KKHCustomHitBuilder("push_" + aLiId, 0, "推送", "推送消息_" + aLiId, null, null);
        }

        // 15 forces the bought tab and 13 the sold tab, overriding the toBanlance extra; any other
        // value leaves the extra as it is. Example: toBanlance true with whichTab 15 opens page 0.
        if (whichTab == 15) {
            toBanlance = false;
        } else if (whichTab == 13) {
            toBanlance = true;
        }

        if (toBanlance) mViewPager.setCurrentItem(1);
        Intent intent = getIntent();
        if (intent != null) {
            String to = intent.getStringExtra("to");
            // A "to" extra of MyMoneyActivity also opens page 1, whatever the flags above decided.
            if (to != null && to.equals("MyMoneyActivity")) {
                mViewPager.setCurrentItem(1);
            }
        }

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The listener is added after the initial setCurrentItem calls, so only later tab
                // changes log a hit, not the starting tab.
                if (position == 0) {            //已买到
                    PhoneUtils.KKHCustomHitBuilder("my_account_have_bought", 0, "个人主页－进入账户－已买到", "个人主页_进入账户_已买到", null, "个人主页");
                } else if (position == 1) {     //已卖出
                    PhoneUtils.KKHCustomHitBuilder("my_account_have_sell", 0, "个人主页－进入账户－已买到", "个人主页_进入账户_已卖出", null, "个人主页");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    protected void setViewEvent() {
        //退出
        RxViewUtil.clickEvent(findViewById(R.id.iv_left_img), new RxViewUtil.ClickEvent() {
            @Override
            public void onClick() {
                PhoneUtils.KKHCustomHitBuilder("my_account_back", 0, "个人主页－进入账户－已买到", "个人主页_进入账户_返回", null, "个人主页");
                // MainActivity is started first when ActivityUtil reports it is not running, so
                // finishing leaves the main screen behind this one.
                if (!ActivityUtil.isMainRunning()) {
                    Intent intent = new Intent(baseContext, MainActivity.class);
                    startActivity(intent);
                }
                finish();
            }
        });

        //空空狐工厂
        setPublishEvent();
    }

    public void showPublishContent() {
        // The draft button appears only when readCameraDraft finds a draft, which also refreshes
        // mCameraDraftBean.
        findViewById(R.id.publish_content).setVisibility(View.VISIBLE);
        if (readCameraDraft()) {
            findViewById(R.id.btn_camera_draft).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.btn_camera_draft).setVisibility(View.GONE);
        }
    }

    private void setPublishEvent() {
        //拍照
        findViewById(R.id.btn_take_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.publish_content).setVisibility(View.GONE);
                // On first use, the shared path list is seeded with ten empty slots, and
                // onActivityResult later fills the first slot whose first element is empty. A list
                // that already has entries is left unchanged.
                if (Bimp.cameraAndAlbumPhotoPaths.size() == 0) {
                    for (int i = 0; i < 10; i++) {
                        Bimp.cameraAndAlbumPhotoPaths.add(new String[]{"", "", "0"});
                    }
                }

                try {
                    // On failure photoUri keeps its old value, which is null after a finished
                    // capture, and a toast is shown.
                    photoUri = FileUtils.getPhoto(AccountActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showToastText("拍照失败");
                }
            }
        });

        //选择本地照片
        findViewById(R.id.btn_album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //应用照相管的开始
                findViewById(R.id.publish_content).setVisibility(View.GONE);
                if (Bimp.cameraAndAlbumPhotoPaths.size() == 0) {
                    for (int i = 0; i < 10; i++) {
                        Bimp.cameraAndAlbumPhotoPaths.add(new String[]{"", "", "0"});
                    }
                }

                Intent intent = new Intent(AccountActivity.this, AlbumActivity.class);
                startActivityForResult(intent, SELECT_FROM_ALBUM);
            }
        });

        //草稿箱
        findViewById(R.id.btn_camera_draft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.publish_content).setVisibility(View.GONE);
                // Re-reads the draft at tap time; if it is gone by then, the tap only hides the
                // panel.
                if (readCameraDraft()) {
                    Intent intent = new Intent(AccountActivity.this, PublishActivity.class);
                    intent.putExtra("from_camera_activity", true);
                    startActivity(intent);
                }
            }
        });


        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.publish_content).setVisibility(View.GONE);
            }
        });

        // An empty listener makes the panel clickable, so taps on its background are consumed
        // instead of reaching the tabs beneath.
        findViewById(R.id.publish_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * 读取草稿
     */
    private boolean readCameraDraft() {
        mCameraDraftBean = CameraDraftManager.readCameraDraft();
        return mCameraDraftBean != null;
    }

    public static void newActivity(Activity mActivity, boolean toBanlance) {
        Intent intent = new Intent(mActivity, AccountActivity.class);
        intent.putExtra("toBanlance", toBanlance);

        // A copy of the intent without its component, with action FRESH_ITEM_HAVE_PAY, is
        // broadcast first; the intent is then used to start this screen.
        intent.setAction(Constants.FRESH_ITEM_HAVE_PAY);
        mActivity.sendBroadcast(new Intent(intent).setComponent(null));

        ActivityUtil.startActivity(mActivity, intent);
    }

    public void setQueryStatus(int status) {
        this.queryStatus = status;
    }

    public int getQueryStatus() {
        return queryStatus;
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open publish panel; only the next press leaves, with the same
        // MainActivity check as the back arrow.
        if (findViewById(R.id.publish_content).getVisibility() == View.VISIBLE) {
            findViewById(R.id.publish_content).setVisibility(View.GONE);
        } else {
            if (!ActivityUtil.isMainRunning()) {
                Intent intent = new Intent(baseContext, MainActivity.class);
                startActivity(intent);
            }
            finish();
        }
    }

    /**
     * 应用照相馆
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == Constants.TAKE_PHOTO) {
            // A null photoUri, for example after getPhoto failed, ends the camera branch here.
            if (photoUri == null) {
                return;
            }
            String photoPath = photoUri.getPath();
            int degree = CameraUtils.readPictureDegree(photoPath);
            FileUtils.scalePicture(photoPath, Constants.IMG_WIDTH);
            if (degree != 0) {
                CameraUtils.rotatePhoto(photoPath, degree);
            }
            // The photo takes the first empty slot; if no slot is empty, the path is not recorded.
            for (int i=0;i<Bimp.cameraAndAlbumPhotoPaths.size();i++){
                if(Bimp.cameraAndAlbumPhotoPaths.get(i)[0].equals("")){
                    Bimp.cameraAndAlbumPhotoPaths.set(i,new String[]{photoPath,photoPath,"0"});
                    break;
                }
            }
            photoUri = null;
            // The editor position is the photo count minus one, floored at zero. For example,
            // three photos open position 2, and none opens 0.
            int count = CameraUtils.getPhotoNum();
            if (count > 0) {
                count --;
            }
            Intent intent = new Intent(this, EditPhotosActivity.class);
            intent.putExtra("position",count);
            startActivity(intent);

        }
        // The album branch matches on BACK_FROM_ALBUM rather than RESULT_OK and opens the editor
        // at the last index only when the count is at least one.
        if(requestCode == SELECT_FROM_ALBUM && resultCode == BACK_FROM_ALBUM) {
            int count = CameraUtils.getPhotoNum();
            if (count > 0) {
                Intent intent = new Intent(this, EditPhotosActivity.class);
                intent.putExtra("position",count - 1);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This is the second half of the push-login flow, and firstStart changes only while
        // pushLogin is set. The first resume only clears firstStart. A later resume clears the
        // flag, then finishes if the user is still logged out. Otherwise it builds a fresh adapter
        // so the fragments are created again, then reapplies the sold tab.
        if (Constants.pushLogin) {
            if (!firstStart) {
                Constants.pushLogin = false;
                if (!ActivityUtil.isLoginUser()) {
                    finish();
                } else {
                    mViewPager.setOffscreenPageLimit(4);
                    mViewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), titleList, new MyAccountFragmentFactory()));
                    mTablayout.setupWithViewPager(mViewPager);

                    if (toBanlance) mViewPager.setCurrentItem(1);
                }
            }
            firstStart = false;
        }
    }

    /**
     * Each fragment comes from myAccountFragmentFactory.getInstance() by position.
     * FragmentPagerAdapter calls getItem only when that page has no fragment yet.
     */
    static class MyPagerAdapter extends FragmentPagerAdapter {

        private List<String> titleList;
        private MyAccountFragmentFactory myAccountFragmentFactory;

        public MyPagerAdapter(FragmentManager supportFragmentManager, List<String> titleList, MyAccountFragmentFactory myAccountFragmentFactory) {
            super(supportFragmentManager);
            this.titleList = titleList;
            this.myAccountFragmentFactory = myAccountFragmentFactory;
        }

        @Override
        public Fragment getItem(int position) {

            return myAccountFragmentFactory.getInstance().createFragment(position);
        }

        @Override
        public int getCount() {
            // Fixed at 2 whatever the size of titleList.
            return 2;
        }

        @Override
        public String getPageTitle(int position) {
            return titleList.get(position) ;
        }
    }


}
