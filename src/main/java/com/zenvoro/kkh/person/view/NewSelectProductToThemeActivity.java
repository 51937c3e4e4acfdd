/*
 * Shows the user's products for one theme in a two-column grid, lets them select some and submit
 * them for registration, and also hosts a publish panel for camera, album and draft. newActivity
 * puts the theme id and name into the intent, initView reads them, and getDataFromNet loads page 1
 * through getUserAllProducts, which builds the adapter once and then refreshes or appends to it.
 * affirmApply turns the selected positions into product ids, submits them, and reloads from page 1
 * on success. The camera and album buttons share the static Bimp.cameraAndAlbumPhotoPaths slot
 * list with onActivityResult, which fills a slot and opens EditPhotosActivity.
 */
package com.zenvoro.kkh.person.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.album.AlbumActivity;
import com.zenvoro.kkh.album.Bimp;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.bean.CameraDraftBean;
import com.zenvoro.kkh.bean.RegSubmitBean;
import com.zenvoro.kkh.bean.ThemeRegBean;
import com.zenvoro.kkh.camera.CameraDraftManager;
import com.zenvoro.kkh.camera.CameraUtils;
import com.zenvoro.kkh.camera.EditPhotosActivity;
import com.zenvoro.kkh.home.viewInterface.ThemeRegAdapter;
import com.zenvoro.kkh.person.viewholder.ThemeFooterView;
import com.zenvoro.kkh.publish.PublishActivity;
import com.zenvoro.kkh.utils.Constants;
import com.zenvoro.kkh.utils.FileUtils;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.InteractionUtil;
import com.zenvoro.kkh.utils.KKUtils;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.RxViewUtil;
import com.zenvoro.kkh.utils.ToastUtil;
import com.zenvoro.kkh.view.LoadMoreRecyclerView;
import com.zenvoro.kkh.view.WrapContentGridLayoutManager;
import com.zenvoro.kkh.view.pullrefreshview.KKHPtrFrameLayout;
import com.socks.library.KLog;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class NewSelectProductToThemeActivity extends BaseActivity {

    private KKHPtrFrameLayout mSwipeLayout;
    private LoadMoreRecyclerView mRecyclerView;
    private GridLayoutManager mgr;
    private ThemeRegAdapter themeRegAdapter;
    private TextView tvName;
    private ThemeFooterView footerView;
    /**
     * Next page to request: reset to 1 on a first load and incremented after each successful
     * response, so it always points one past the last page received.
     */
    private int pageNum;
    /**
     * True only after a first load returned at least one product, so load-more paging never starts
     * on an empty list.
     */
    private boolean regEnabled;
    private int themeId;
    /**
     * Theme id and name kept only to label the analytics events sent from the cancel, confirm and
     * success paths.
     */
    private int aLiId = -1;
    private String aLiName = "";

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.select_product_activity);
        mRecyclerView = (LoadMoreRecyclerView) findViewById(R.id.search_product_grid_view);
        mgr = new WrapContentGridLayoutManager(this, 2);
        mRecyclerView.setLayoutManager(mgr);
        mSwipeLayout = (KKHPtrFrameLayout) findViewById(R.id.swipe_layout);
        tvName = (TextView) findViewById(R.id.tv_name);
        footerView = new ThemeFooterView();
        footerView.getView(this);

        regEnabled=false;
        // Defaults to -1 when the extra is missing; newActivity always supplies it.
        themeId = getIntent().getIntExtra("themeId", -1);
        aLiId = themeId;
        aLiName = getIntent().getStringExtra("themeName");
        // The popup shown here is dismissed at the end of every getUserAllProducts response,
        // whether it succeeds or fails.
        showNetWorkPop();
    }

    @Override
    protected void setViewEvent() {
        RxViewUtil.clickEvent(findViewById(R.id.btn_left), () -> {
            PhoneUtils.KKHCustomHitBuilder("topic_" + aLiId + "_application_cancel", 0, "专题页面-报名页面", "专题_" + aLiName + "_上专题_取消", "首页-专题页面", "首页-专题页面");

            finish();
        });
        // Pull-to-refresh always restarts from page 1 and replaces the adapter data.
        mSwipeLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getUserAllProducts(true);
            }
        });
        // Paging is ignored until a first load has found products.
        mRecyclerView.setLoadMoreDataListener(() -> {
            if(regEnabled) {
                getUserAllProducts(false);
            }
        });
        RxViewUtil.clickEvent(footerView.commitTV, () -> {
            PhoneUtils.KKHCustomHitBuilder("subject_enroll_confirm" + aLiId, 0, "专题页面-报名页面", "专题报名_确认报名" + aLiName, null, null);

            affirmApply();
        });
        setPublishEvent();
    }

    /**
     * 点击确定提交等待回调
     */
    private void affirmApply() {

        // Maps the selected adapter positions to product ids; for example, selected positions [1,
        // 3] send the productId of items 1 and 3.
        List<Integer> ids=new ArrayList<>();
        for (int i : themeRegAdapter.getSelectItemPositins()) {
            ThemeRegBean.Products products = (ThemeRegBean.Products) themeRegAdapter.getItem(i);
            int productId = products.productId;
            ids.add(productId);
        }

        themeRegAdapter.getSelectItemNum();
        // Registration counts as done only when the server reports success and regAble is true.
        // Reloading from page 1 then refreshes the footer counts and the list.
        InteractionUtil.getInstance().affirmApply(themeId,ids, result -> {
            KLog.e("报名情况",result);
            if (GsonUtil.checkForSuccess(result)) {
                RegSubmitBean regSubmitBean= GsonUtil.jsonToBean(result,RegSubmitBean.class);
                if(regSubmitBean.regAble){
                    ToastUtil.showToastText("报名成功！");
                    getUserAllProducts(true);
                    PhoneUtils.KKHCustomHitBuilder("subject_enroll_success" + aLiId, 0, "专题页面-报名页面", "专题报名_确认报名成功" + aLiName, null, null);

                }else{
                    ToastUtil.showToastText(GsonUtil.getMsg(result));
                }
            } else {
                ToastUtil.showToastText(GsonUtil.getMsg(result));
            }
        }, (error, msg) -> {
        });
    }

    @Override
    public void getDataFromNet() {
        getUserAllProducts(true);
    }


    /**
     * With isFirst true, loading starts again at page 1 and the adapter's data is replaced; with
     * false, the next page is appended.
     */
    private void getUserAllProducts(boolean isFirst) {
        if (isFirst) {
            pageNum = 1;
        }
        //获取用户上架的物品
        InteractionUtil.getInstance().getThemeReg(themeId,pageNum, result -> {
            KLog.e("专题详情－－－－REG",result);
            if (GsonUtil.checkForSuccess(result)) {
                ThemeRegBean themeRegBean = GsonUtil.jsonToBean(result, ThemeRegBean.class);
                tvName.setText(themeRegBean.name);
                footerView.setData(themeRegBean.status,themeRegBean.dailyRemain,themeRegBean.personDailyRemain,themeRegBean.startTime);
                // The first item takes both columns of the two-column grid and every other item
                // takes one. Position 0 fills a row, then items 1 and 2 share the next.
                mgr.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        return (position == 0) ? 2 : 1;
                    }
                });
                if (isFirst) {
                    // An empty first page hides the footer and turns paging off.
                    if (KKUtils.listIsEmpty(themeRegBean.products)) {
                        regEnabled=false;
                        footerView.footRL.setVisibility(View.GONE);
                    }else{
                        regEnabled=true;
                        footerView.footRL.setVisibility(View.VISIBLE);
                    }

                    if (themeRegAdapter == null) {
                        // The adapter is created only once and gets the smaller of the two daily
                        // remainders as its limit; with dailyRemain 5 and personDailyRemain 3, it
                        // receives 3.
                        themeRegAdapter = new ThemeRegAdapter(baseContext, themeId,themeRegBean.status,themeRegBean.products,themeRegBean.themeCover,themeRegBean.themeRegRule, themeRegBean.dailyRemain > themeRegBean.personDailyRemain ? themeRegBean.personDailyRemain : themeRegBean.dailyRemain);
                        mRecyclerView.setAdapter(themeRegAdapter);
                        // The commit button is enabled only while at least one item is selected.
                        themeRegAdapter.setOnSelectItemListener((total, position) -> {
                            if(total==0){
                                footerView.commitTV.setEnabled(false);
                            }else{
                                footerView.commitTV.setEnabled(true);
                            }
                        });
                    } else {
                        themeRegAdapter.setData(themeRegBean.products,themeRegBean.themeCover,themeRegBean.themeRegRule, themeRegBean.dailyRemain > themeRegBean.personDailyRemain ? themeRegBean.personDailyRemain : themeRegBean.dailyRemain);
                        // After the data is replaced, the list returns to the top so the user does
                        // not keep a stale scroll offset.
                        mRecyclerView.scrollToPosition(0);

                    }
                } else {
                    // An empty follow-up page adds nothing, but pageNum still advances below.
                    if (themeRegBean.products.size() > 0) {
                        themeRegAdapter.addAllItem(themeRegBean.products);
                    }
                }
                // The page number advances only on success, so a failed page is requested again
                // with the same number.
                pageNum++;
            } else {
                ToastUtil.showToastText(GsonUtil.getMsg(result));
            }

            // Both callbacks end the refresh, the load-more and the popup, so the UI never stays
            // in a loading state after a response.
            mSwipeLayout.refreshComplete();
            mRecyclerView.loadComplete();
            dismissNetWorkPop();
        }, (error, msg) -> {
            mSwipeLayout.refreshComplete();
            mRecyclerView.loadComplete();
            dismissNetWorkPop();
        });
    }
    /*----------发布----------*/
    private CameraDraftBean mCameraDraftBean;
    private Uri photoUri;
    /**
     * Request code for AlbumActivity; BACK_FROM_ALBUM is the result code that onActivityResult
     * expects back from it.
     */
    private int SELECT_FROM_ALBUM = 501;
    private int BACK_FROM_ALBUM = 502;

    /**
     * Opens the publish panel and shows the draft button only when CameraDraftManager returns a
     * saved draft.
     */
    public void showPublishContent() {
        findViewById(R.id.publish_content).setVisibility(View.VISIBLE);
        if (readCameraDraft()) {
            findViewById(R.id.btn_camera_draft).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.btn_camera_draft).setVisibility(View.GONE);
        }
    }

    private void setPublishEvent() {
        //拍照发
        findViewById(R.id.btn_take_photo).setOnClickListener(v -> {
            findViewById(R.id.publish_content).setVisibility(View.GONE);
            //拍照
            if (Bimp.cameraAndAlbumPhotoPaths.size() == 0) {
                for (int j = 0; j < 10; j++) {
                    Bimp.cameraAndAlbumPhotoPaths.add(new String[]{"", "", "0"});
                }
            }
            try {
                // The returned Uri is read under TAKE_PHOTO in onActivityResult. If this throws,
                // photoUri keeps its previous value, which is null after a processed photo.
                photoUri = FileUtils.getPhoto(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        //从相册中选择
        findViewById(R.id.btn_album).setOnClickListener(v -> {
            findViewById(R.id.publish_content).setVisibility(View.GONE);
            //相册
            if (Bimp.cameraAndAlbumPhotoPaths.size() == 0) {
                // Seeds the same 10 empty slots as the camera path before the album screen opens.
                for (int j = 0; j < 10; j++) {
                    Bimp.cameraAndAlbumPhotoPaths.add(new String[]{"", "", "0"});
                }
            }
            Intent intent = new Intent(NewSelectProductToThemeActivity.this, AlbumActivity.class);
            startActivityForResult(intent, SELECT_FROM_ALBUM);
        });
        //续写草稿
        findViewById(R.id.btn_camera_draft).setOnClickListener(v -> {
            findViewById(R.id.publish_content).setVisibility(View.GONE);
            // The draft is read again at click time, so PublishActivity opens only if a draft
            // still exists.
            if (readCameraDraft()) {
                Intent intent = new Intent(this, PublishActivity.class);
                intent.putExtra("from_camera_activity", true);
                startActivity(intent);
            }
        });
        //取消
        findViewById(R.id.btn_cancel).setOnClickListener(v -> {
            findViewById(R.id.publish_content).setVisibility(View.GONE);
        });
    }

    /**
     * Caches the draft in mCameraDraftBean and reports whether one exists.
     */
    private boolean readCameraDraft() {
        mCameraDraftBean = CameraDraftManager.readCameraDraft();
        return mCameraDraftBean != null;
    }


    /**
     * Entry point that puts in the two extras initView reads.
     */
    public static void newActivity(Context context, int themeId, String themeName) {
        Intent intent = new Intent(context, NewSelectProductToThemeActivity.class);
        intent.putExtra("themeId", themeId);
        intent.putExtra("themeName", themeName);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for request code 23 reloads the list from page 1.
        if (requestCode == 23) {
            getUserAllProducts(true);
        }
        //从上架详情页面回来的
        if (requestCode == 12 && resultCode == Constants.heart_detail_activity_delete_product) {
            // The deleted product's position is removed only if it is in range. An emptied list
            // triggers a full reload; otherwise the adapter is just notified.
            int position = data.getIntExtra("position", -1);

            if (position >= 0 && position < themeRegAdapter.getItemCount()) {
                themeRegAdapter.removeItem(position);
                if (themeRegAdapter.getItemCount() <= 0) {
                    getUserAllProducts(true);
                } else {
                    themeRegAdapter.notifyDataSetChanged();
                }
            }
        }
        //拍照
        if (resultCode == RESULT_OK && requestCode == Constants.TAKE_PHOTO) {
            if (photoUri == null) {
                return;
            }

            String photoPath = photoUri.getPath();

            //-------矫正并且保存--------
            int degree = CameraUtils.readPictureDegree(photoPath);
            //（压缩、裁剪，），然后保存路径到本地
            FileUtils.scalePicture(photoPath, Constants.IMG_WIDTH);
            if (degree != 0) {
                CameraUtils.rotatePhoto(photoPath, degree);
            }


            // Stores the photo path in the first empty slot. If all slots are taken, the photo is
            // not recorded.
            for (int i = 0; i < Bimp.cameraAndAlbumPhotoPaths.size(); i++) {
                if (Bimp.cameraAndAlbumPhotoPaths.get(i)[0].equals((""))) {
                    Bimp.cameraAndAlbumPhotoPaths.set(i, new String[]{photoPath, photoPath, "0"});
                    break;
                }
            }
            // Cleared so a later result cannot reuse the same photo.
            photoUri = null;

            // The editor opens on the last photo, clamped at 0; with 3 photos it gets position 2,
            // and with 0 it gets 0.
            int photoNum = CameraUtils.getPhotoNum();
            if (photoNum > 0) {
                photoNum--;
            }
            Intent intent = new Intent(this, EditPhotosActivity.class);
            intent.putExtra("position", photoNum);

            startActivity(intent);
        }

        //相册，从album进来的
        if (requestCode == SELECT_FROM_ALBUM && resultCode == BACK_FROM_ALBUM) {
            //再次调用编辑页
            int photoNum = CameraUtils.getPhotoNum();
            if (photoNum > 0) {
                Intent intent = new Intent(this, EditPhotosActivity.class);
                intent.putExtra("position", photoNum - 1);
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // photoUri survives recreation, so the camera result can still find the file path when it
        // arrives.
        outState.putParcelable("photoUri", photoUri);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the Uri saved above before onActivityResult can use it.
        photoUri = savedInstanceState.getParcelable("photoUri");
    }

    @Override
    public void onBackPressed() {
        // Back first closes the publish panel and finishes the screen only when the panel is
        // hidden.
        if (findViewById(R.id.publish_content).getVisibility() == View.VISIBLE) {
            findViewById(R.id.publish_content).setVisibility(View.GONE);
        } else {
            finish();
        }
    }

    /**
     * Lets callers reset the item at the given position through the adapter.
     */
    public void changeItemStatus(int position) {
        themeRegAdapter.resetItem(position);
    }
}
