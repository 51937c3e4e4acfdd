/*
 * Shows a user's products registered for one theme and, while the theme accepts registrations,
 * lets them pick more products from a paged grid and submit them. Loading always starts in
 * getUserRegedProducts (first load and pull-to-refresh); when the theme is open it chains into
 * getUserAllProducts(true), which loads page 1 and builds or refreshes the shared adapter, while
 * load-more fetches later pages. The confirm button's selected state stands for "nothing picked
 * yet" and is driven by the adapter's selection listener. A separate publish panel offers camera,
 * album and draft entries that fill the shared Bimp photo list and hand off to the photo editor
 * from onActivityResult.
 */
package com.zenvoro.kkh.person;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.album.AlbumActivity;
import com.zenvoro.kkh.album.Bimp;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.bean.CameraDraftBean;
import com.zenvoro.kkh.bean.RegSubmitBean;
import com.zenvoro.kkh.bean.ThemeRegBean;
import com.zenvoro.kkh.bean.ThemeRegedBean;
import com.zenvoro.kkh.camera.CameraDraftManager;
import com.zenvoro.kkh.camera.CameraUtils;
import com.zenvoro.kkh.camera.EditPhotosActivity;
import com.zenvoro.kkh.home.viewInterface.ThemeRegAdapter;
import com.zenvoro.kkh.publish.PublishActivity;
import com.zenvoro.kkh.utils.Constants;
import com.zenvoro.kkh.utils.FileUtils;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.InteractionUtil;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.RxViewUtil;
import com.zenvoro.kkh.utils.ToastUtil;
import com.zenvoro.kkh.view.LoadMoreRecyclerView;
import com.zenvoro.kkh.view.pullrefreshview.KKHPtrFrameLayout;
import com.socks.library.KLog;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class NewSelectProductToThemeActivity extends BaseActivity {
    private LoadMoreRecyclerView mRecyclerView;
    /**
     * Theme id from the "themeId" extra, -1 when absent; sent with every network request on this
     * page.
     */
    private int themeId;
    private KKHPtrFrameLayout mSwipeLayout;
    private TextView affirmApply, themeTime;
    private ThemeRegAdapter themeRegAdapter;//专题报名的adapter
    //用于判断页面来自来自哪个专题
    private int aLiId = -1;
    /**
     * Comes from the "themeName" extra and is used only inside analytics labels, alongside aLiId.
     */
    private String aLiName = "";
    private TextView tvName;//专题名字
    private ImageView img;
    /**
     * Both are overwritten from every getUserAllProducts response and handed to the adapter; they
     * stay 0 until that request succeeds, so the registered-only branch passes 0 and 0.
     */
    private int remain, limit;//剩余报名商品数量,限制报名的最大商品数量
    /**
     * Set from the registered-products response; besides the layout choice it also gates load-more
     * paging.
     */
    private boolean regEnabled = false;//判断是否调到上新专题报名页面
    /**
     * Next page to request: reset to 1 on a first load and advanced only after a successful
     * response.
     */
    private int pageNum;
    /**
     * Kept as a field because the span lookup is swapped depending on which list is shown.
     */
    private GridLayoutManager mgr;

    private RelativeLayout theme_time_bg;


    private CameraDraftBean mCameraDraftBean;
    /**
     * Holds the camera file location between launching the camera and handling its result, then is
     * cleared.
     */
    private Uri photoUri;//拍照后拿到的uri

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.select_product_activity);
        mRecyclerView = (LoadMoreRecyclerView) findViewById(R.id.search_product_grid_view);
        // Two columns; the span lookups set later decide how many cells a row really holds.
        mgr = new GridLayoutManager(this, 2);
        mRecyclerView.setLayoutManager(mgr);
        mSwipeLayout = (KKHPtrFrameLayout) findViewById(R.id.swipe_layout);
        affirmApply = (TextView) findViewById(R.id.affirm_apply);
        // Selected means no product has been picked yet; the adapter listener clears it once
        // something is chosen.
        affirmApply.setSelected(true);
        tvName = (TextView) findViewById(R.id.tv_name);
        img = (ImageView) findViewById(R.id.img);
        themeTime = (TextView) findViewById(R.id.theme_time);
        theme_time_bg = (RelativeLayout) findViewById(R.id.theme_time_bg);
        themeId = getIntent().getIntExtra("themeId", -1);
        //用于判断页面来自哪个专题
        aLiId = themeId;
        aLiName = getIntent().getStringExtra("themeName");
        // The loading popup is dismissed by the network callbacks, not here.
        showNetWorkPop();
    }

    @Override
    protected void setViewEvent() {
        // Logs a cancel event tagged with the theme id and name before closing the page.
        RxViewUtil.clickEvent(findViewById(R.id.btn_left), () -> {
            PhoneUtils.KKHCustomHitBuilder("topic_" + aLiId + "_application_cancel", 0, "专题页面-报名页面", "专题_" + aLiName + "_上专题_取消", "首页-专题页面", "首页-专题页面");
            finish();
        });
        mSwipeLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh restarts the whole chain from the registered products, which also
                // resets the page number.
                getUserRegedProducts();
            }
        });
        mRecyclerView.setLoadMoreDataListener(() -> {
            // Only the open-registration list is paged; the registered-only list comes in one
            // response.
            if (regEnabled) {
                getUserAllProducts(false);
            }
        });
        RxViewUtil.clickEvent(affirmApply, () -> {
            // Three cases: nothing picked with slots left prompts the user to pick; nothing picked
            // with zero slots left disables the button; anything picked submits the registration.
            if (affirmApply.isSelected() && remain > 0) {
                ToastUtil.showToastText("请选择宝贝");
            } else if (affirmApply.isSelected() && remain == 0) {
                //将按钮置灰
                affirmApply.setSelected(true);
                // Once disabled, nothing on this page enables the button again.
                affirmApply.setEnabled(false);
            } else {
                //报名
                PhoneUtils.KKHCustomHitBuilder("subject_enroll_confirm" + aLiId, 0, "专题页面-报名页面", "专题报名_确认报名" + aLiName, null, null);
                affirmApply();
            }
        });

        setPublishEvent();

    }

    /**
     * 确认报名
     */
    private void affirmApply() {
        // Maps each selected adapter position to its product id; the submit order follows the
        // adapter's selection order.
        List<Integer> ids = new ArrayList<>();
        for (int position : themeRegAdapter.getSelectItemPositins()) {
            int productId = ((ThemeRegBean.Products) themeRegAdapter.getItem(position)).productId;
            ids.add(productId);
        }
        themeRegAdapter.getSelectItemNum();
        // Success needs both the generic success check and regAble; on success the page reloads
        // from the registered products, which resets the button and refetches page 1.
        InteractionUtil.getInstance().affirmApply(themeId, ids,
                (s) -> {
                    KLog.e("报名情况", s);
                    if (GsonUtil.checkForSuccess(s)) {
                        RegSubmitBean regSubmitBean = GsonUtil.jsonToBean(s, RegSubmitBean.class);
                        if (regSubmitBean.regAble) {
                            ToastUtil.showToastText("报名成功！");
                            getUserRegedProducts();
                            PhoneUtils.KKHCustomHitBuilder("subject_enroll_success" + aLiId, 0, "专题页面-报名页面", "专题报名_确认报名成功" + aLiName, null, null);
                        } else {
                            ToastUtil.showToastText(GsonUtil.getMsg(s));
                        }
                    } else {
                        ToastUtil.showToastText(GsonUtil.getMsg(s));
                    }
                }, (e, s) -> {
                });
    }

    @Override
    public void getDataFromNet() {
        getUserRegedProducts();
    }

    /**
     * 获取已报名的商品，专题可报名时再获取可以报名的商品
     */
    private void getUserRegedProducts() {
        // Back to the "nothing picked" state, since the reload may rebuild the selectable list.
        affirmApply.setSelected(true);
        InteractionUtil.getInstance().getUserRegedProducts(themeId,
                (s) -> {
                    KLog.e("专题----REGED", s);
                    if (GsonUtil.checkForSuccess(s)) {
                        ThemeRegedBean themeRegedBean = GsonUtil.jsonToBean(s, ThemeRegedBean.class);
                        tvName.setText(themeRegedBean.name);
                        // Stored before branching so load-more knows whether paging applies.
                        regEnabled = themeRegedBean.regEnabled;
                        if (themeRegedBean.regEnabled) {
                            affirmApply.setVisibility(View.VISIBLE);
                            theme_time_bg.setVisibility(View.VISIBLE);
                            // This request dismisses the popup and ends the refresh itself, so
                            // this branch does not.
                            getUserAllProducts(true);
                            // Status 2 is shown as already live with no countdown icon; any other
                            // status gets a countdown.
                            if (themeRegedBean.status == 2) {
                                themeTime.setText("专题已上线");
                                img.setVisibility(View.GONE);
                            } else {
                                showStartTime(themeRegedBean.startTime);
                                img.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // No second request follows here, so all loading indicators end now.
                            dismissNetWorkPop();
                            mSwipeLayout.refreshComplete();
                            mRecyclerView.loadComplete();
                            affirmApply.setVisibility(View.GONE);
                            theme_time_bg.setVisibility(View.GONE);
                            // With an empty list the adapter is neither created nor updated, so
                            // the grid keeps whatever it showed before.
                            if (themeRegedBean.products.size() > 0) {
                                // Every cell spans both columns, giving one registered product per
                                // row.
                                mgr.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                                    @Override
                                    public int getSpanSize(int position) {
                                        return 2;
                                    }
                                });
                                if (themeRegAdapter == null) {
                                    // limit and remain are whatever the last getUserAllProducts
                                    // call left, 0 if it never ran.
                                    themeRegAdapter = new ThemeRegAdapter(baseContext, themeRegedBean.products, themeRegedBean.themeCover, themeRegedBean.subName, themeRegedBean.description, themeRegedBean.descriptionDisplayType, limit, remain);
                                    mRecyclerView.setAdapter(themeRegAdapter);
                                } else {
                                    themeRegAdapter.setData(themeRegedBean.products, themeRegedBean.themeCover, themeRegedBean.subName, themeRegedBean.description, themeRegedBean.descriptionDisplayType, limit, remain);
                                }
                            }
                        }
                    } else {
                        // The server message is shown and the refresh and popup end; the list is
                        // left as it was.
                        ToastUtil.showToastText(GsonUtil.getMsg(s));
                        mSwipeLayout.refreshComplete();
                        dismissNetWorkPop();
                    }
                }, (e, s) -> {
                    mSwipeLayout.refreshComplete();
                    dismissNetWorkPop();
                });
    }

    /**
     * 显示距离上线的时间
     */
    private void showStartTime(long startTime) {
        // The absolute value makes a start time already in the past show the elapsed time in the
        // same format. Example: 90,061,000 ms gives 1 day, remainder 3,661,000 gives 1 hour, and
        // 90,061,000 % 3,600,000 = 61,000 gives 1 minute; seconds are dropped.
        long time = Math.abs(startTime - System.currentTimeMillis());

        // The int product 86,400,000 fits in an int before it is widened to long.
        long dayms = 24 * 3600 * 1000;// 一天有毫秒数
        long hourms = 3600 * 1000;// 一小时有多少毫秒数
        long minms = 60 * 1000;// 一分钟有几毫秒数
        // 获取天数
        long day = time / dayms;// 获取剩余天数
        // 获取剩余小时
        long hour = (time % dayms) / hourms;
        long min = (time % hourms) / minms;

        // Under one full day the day part is left out of the text.
        if (day < 1) {
            themeTime.setText("距离上线：" + hour + "小时" + min + "分");
        } else {
            themeTime.setText("距离上线：" + day + "天" + hour + "小时" + min + "分");
        }
    }

    /**
     * 可报名专题去获取可以报名的商品
     */
    private void getUserAllProducts(boolean isFirst) {
        // Load-more calls pass false and reuse pageNum, so they continue from the last successful
        // page.
        if (isFirst)
            pageNum = 1;
        InteractionUtil.getInstance().getThemeReg(themeId, pageNum, (s) -> {
            KLog.e("专题详情－－－－REG", s);
            if (GsonUtil.checkForSuccess(s)) {
                ThemeRegBean themeRegBean = GsonUtil.jsonToBean(s, ThemeRegBean.class);
                remain = themeRegBean.remain;
                limit = themeRegBean.limit;

                // The regEnabled in this response decides the header: open themes show live or a
                // countdown and keep the button usable.
                if (themeRegBean.regEnabled) {
                    if (themeRegBean.status == 2) {
                        affirmApply.setVisibility(View.VISIBLE);
                        theme_time_bg.setVisibility(View.VISIBLE);
                        themeTime.setText("专题已上线");
                        img.setVisibility(View.GONE);
                    } else {
                        affirmApply.setVisibility(View.VISIBLE);
                        theme_time_bg.setVisibility(View.VISIBLE);
                        showStartTime(themeRegBean.startTime);
                        img.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Closed registration keeps the button visible but disabled; status 0 or 1
                    // shows "即将开始" with a countdown, 2 or 3 shows live plus the quota text, 9
                    // shows the quota text with a countdown, and any other status only a
                    // countdown.
                    affirmApply.setVisibility(View.VISIBLE);//是否显示确定报名按钮
                    affirmApply.setSelected(true);//是否显示可点击浅色
                    affirmApply.setEnabled(false);//是否显示不可点击颜色
                    theme_time_bg.setVisibility(View.VISIBLE);

                    if (themeRegBean.status == 0 || themeRegBean.status == 1) {
                        affirmApply.setText("即将开始");
                        img.setVisibility(View.VISIBLE);
                        showStartTime(themeRegBean.startTime);
                    } else if ((themeRegBean.status == 2 || themeRegBean.status == 3)) {
                        themeTime.setText("专题已上线");
                        img.setVisibility(View.GONE);
                        showAffirmText(themeRegBean);
                    } else if (themeRegBean.status == 9) {
                        showAffirmText(themeRegBean);
                        img.setVisibility(View.VISIBLE);
                        showStartTime(themeRegBean.startTime);
                    } else {
                        img.setVisibility(View.VISIBLE);
                        showStartTime(themeRegBean.startTime);
                    }
                }
                // Position 0 spans both columns as a header cell; every later cell takes one
                // column, two products per row.
                mgr.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        return position == 0 ? 2 : 1;
                    }
                });
                // On a first load an empty product list hides the button and time banner,
                // overriding the visibility set above.
                if (isFirst) {
                    if (themeRegBean.products != null && themeRegBean.products.size() > 0) {
                        affirmApply.setVisibility(View.VISIBLE);
                        theme_time_bg.setVisibility(View.VISIBLE);
                    } else {
                        affirmApply.setVisibility(View.GONE);
                        theme_time_bg.setVisibility(View.GONE);
                    }
                    // The adapter and its selection listener are created once; later first loads
                    // only replace its data.
                    if (themeRegAdapter == null) {
                        themeRegAdapter = new ThemeRegAdapter(baseContext, themeRegBean.products, themeRegBean.themeCover, themeRegBean.subName, themeRegBean.description, themeRegBean.descriptionDisplayType, limit, remain);
                        mRecyclerView.setAdapter(themeRegAdapter);
                        themeRegAdapter.setOnSelectItemListener((totalNum, itemPosition) -> {
                            // A total of 0 returns the button to "nothing picked"; any other count
                            // makes it a submit button.
                            if (totalNum == 0) {
                                affirmApply.setSelected(true);
                            } else {
                                affirmApply.setSelected(false);
                            }
                        });
                    } else {
                        themeRegAdapter.setData(themeRegBean.products, themeRegBean.themeCover, themeRegBean.subName, themeRegBean.description, themeRegBean.descriptionDisplayType, limit, remain);
                    }
                } else {
                    // Appending requires the adapter built by the first-page call; load-more only
                    // runs after regEnabled came back true, which triggers that call.
                    if (themeRegBean.products.size() > 0) {
                        themeRegAdapter.addAllItem(themeRegBean.products);
                    }
                }
                // A failed page leaves pageNum unchanged, so the next load-more asks for the same
                // page again.
                pageNum++;
            } else {
                ToastUtil.showToastText(GsonUtil.getMsg(s));
            }
            // Reached on both success and server error, so every indicator always ends.
            mSwipeLayout.refreshComplete();
            mRecyclerView.loadComplete();
            dismissNetWorkPop();
        }, (e, s) -> {
            mSwipeLayout.refreshComplete();
            mRecyclerView.loadComplete();
            dismissNetWorkPop();
        });
    }

    private void showAffirmText(ThemeRegBean themeRegBean) {
        // Status 1 means today's quota is full and 2 the overall quota; any other value leaves the
        // button text unchanged.
        if (themeRegBean.limitStatus == 1) {
            affirmApply.setText("今日报名已满");
        } else if (themeRegBean.limitStatus == 2) {
            affirmApply.setText("名额已满");
        }
    }


    /**
     * 显示发布选项
     */

    public void showPublishContent() {
        // The draft button appears only when a saved draft can be read at this moment.
        findViewById(R.id.publish_content).setVisibility(View.VISIBLE);
        if (readCameraDraft()) {
            findViewById(R.id.btn_camera_draft).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.btn_camera_draft).setVisibility(View.GONE);
        }
    }

    private void setPublishEvent() {
        findViewById(R.id.btn_take_photo).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                findViewById(R.id.publish_content).setVisibility(View.GONE);
                // An empty shared photo list is first filled with 10 blank slots {"", "", "0"};
                // the camera result later writes into the first blank slot.
                if (Bimp.cameraAndAlbumPhotoPaths.size() == 0) {
                    for (int i = 0; i < 10; i++) {
                        Bimp.cameraAndAlbumPhotoPaths.add(new String[]{"", "", "0"});
                    }
                }
                try {
                    // The returned Uri is kept for the camera result handler; an exception is only
                    // printed, and photoUri keeps its old value.
                    photoUri = FileUtils.getPhoto(NewSelectProductToThemeActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });

        findViewById(R.id.btn_album).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                findViewById(R.id.publish_content).setVisibility(View.GONE);

                if (Bimp.cameraAndAlbumPhotoPaths.size() == 0) {
                    for (int i = 0; i < 10; i++) {
                        Bimp.cameraAndAlbumPhotoPaths.add(new String[]{"", "", "0"});
                    }
                }
                Intent intent = new Intent(NewSelectProductToThemeActivity.this, AlbumActivity.class);
                // Results come back under request code 501, and result code 502 marks a return
                // with photos chosen.
                startActivityForResult(intent, SELECT_FROM_ALBUM);
            }

        });

        findViewById(R.id.btn_camera_draft).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                findViewById(R.id.publish_content).setVisibility(View.GONE);

                // The draft is read again on click, so the publish page opens only if it still
                // exists.
                if (readCameraDraft()) {
                    Intent intent = new Intent(NewSelectProductToThemeActivity.this, PublishActivity.class);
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

        // 拦截发布区域的点击
        findViewById(R.id.publish_content).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }

        });


    }
    /**
     * 读取缓存的草稿
     */
    private boolean readCameraDraft() {
        // Also caches the loaded draft in mCameraDraftBean; returns whether one was found.
        mCameraDraftBean = CameraDraftManager.readCameraDraft();
        return mCameraDraftBean != null;
    }
    /**
     * Launches this page with the two extras that initView reads.
     */
    public static void newActivity(Context context, int themeId, String themeName) {
        Intent t = new Intent(context, NewSelectProductToThemeActivity.class);
        t.putExtra("themeId", themeId);
        t.putExtra("themeName", themeName);
        context.startActivity(t);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 23 reloads the whole page from the registered products.
        if (requestCode == 23) {
            getUserRegedProducts();
        }
        if (requestCode == 12) {
            if (resultCode == Constants.heart_detail_activity_delete_product) {
                int position = data.getIntExtra("position", -1);
                // The bounds check rejects the default -1 and stale positions; when the last item
                // is removed the page reloads instead of showing an empty adapter.
                if (position >= 0 && position < themeRegAdapter.getItemCount()) {
                    themeRegAdapter.removeItem(position);
                    if (themeRegAdapter.getItemCount() <= 0) {
                        getUserRegedProducts();
                    } else {
                        themeRegAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
        // 拍照返回
        if (resultCode == RESULT_OK && requestCode == 1) {
            // Without a stored Uri there is no file to process, so the result is ignored.
            if (photoUri == null) {
                return;
            }


            String photoPath = photoUri.getPath();
            // The photo is scaled to the configured width and then rotated only when the
            // orientation reading is not 0.
            int degree = CameraUtils.readPictureDegree(photoPath);
            FileUtils.scalePicture(photoPath, Constants.IMG_WIDTH);
            if (degree != 0)
                CameraUtils.rotatePhoto(photoPath, degree);

            // The path goes into the first slot whose first element is blank; if every slot is
            // taken, the photo is not added.
            for (int i = 0; i < Bimp.cameraAndAlbumPhotoPaths.size(); i++) {
                if (Bimp.cameraAndAlbumPhotoPaths.get(i)[0].equals("")) {
                    Bimp.cameraAndAlbumPhotoPaths.set(i, new String[]{photoPath, photoPath, "0"});
                    break;
                }
            }

            // Cleared so a later result cannot reuse this photo.
            photoUri = null;

            // The photo count becomes a zero-based index of the last photo: 3 photos give 2, while
            // 0 stays 0.
            int position = CameraUtils.getPhotoNum();
            if (position > 0) {
                position--;
            }

            Intent intent = new Intent(NewSelectProductToThemeActivity.this, EditPhotosActivity.class);
            intent.putExtra("position", position);
            startActivity(intent);
        }
        // The editor opens only when at least one photo was chosen, at the index of the last one.
        if (requestCode == SELECT_FROM_ALBUM) {
            if (resultCode == BACK_FROM_ALBUM) {
                int position = CameraUtils.getPhotoNum();
                if (position > 0) {
                    Intent intent = new Intent(NewSelectProductToThemeActivity.this, EditPhotosActivity.class);
                    intent.putExtra("position", position - 1);
                    startActivity(intent);
                }
            }
        }

    }

    /**
     * These request and result codes are instance fields, not constants.
     */
    private int SELECT_FROM_ALBUM = 501;
    private int BACK_FROM_ALBUM = 502;



    @Override
    public void onBackPressed() {
        // Back first closes an open publish panel and only leaves the page when the panel is
        // hidden.
        if (findViewById(R.id.publish_content).getVisibility() == View.VISIBLE) {
            findViewById(R.id.publish_content).setVisibility(View.GONE);
        } else {
            finish();
        }
    }
}
