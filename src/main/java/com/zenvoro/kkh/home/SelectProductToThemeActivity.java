/*
 * Lets a user pick products to register for a theme, submits them, and shows the theme's
 * registration state. Loading always starts with the registered-products request. Only when that
 * response says registration is open does it fetch the user's products page by page; a closed
 * registration shows the registered products instead, one per row. The adapter, the page counter,
 * remain and regEnabled are shared by these callbacks, and the submit button's selected flag
 * doubles as "nothing chosen". A second flow shows a publish panel whose camera and album results
 * reach photo editing through the shared Bimp path list.
 */
package com.zenvoro.kkh.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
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
import com.zenvoro.kkh.utils.DialogUtils;
import com.zenvoro.kkh.utils.FileUtils;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.InteractionUtil;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.RxViewUtil;
import com.zenvoro.kkh.utils.ToastUtil;
import com.zenvoro.kkh.view.LoadMoreRecyclerView;
import com.zenvoro.kkh.view.pullrefreshview.KKHPtrFrameLayout;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SelectProductToThemeActivity extends BaseActivity {
    private LoadMoreRecyclerView mRecyclerView;
    private KKHPtrFrameLayout mSwipeLayout;
    private GridLayoutManager mgr;
    private ThemeRegAdapter themeRegAdapter;
    /**
     * Theme id from the intent extra, -1 when absent; it is sent with every request.
     */
    private int themeId;
    //第几页
    private int pageNum;
    /**
     * Submit button; selected means no product is chosen, as the adapter's select listener keeps
     * it.
     */
    private View affirmApply;
    private int limit;
    /**
     * Value returned with each products page; passed to the adapter and checked by the submit
     * click handler.
     */
    private int remain;
    private TextView tvName, themeTime;
    private RelativeLayout themt_time_bg;
    //是否支持报名
    private boolean regEnabled;
    private CameraDraftBean mCameraDraftBean;
    private Uri photoUri;
    /**
     * Copy of themeId, used with aLiName only to build the analytics event labels.
     */
    private int aLiId = -1;
    private String aLiName = "";

    /**
     * Request code for AlbumActivity; 502 is the result code that marks a finished album pick.
     */
    private int SELECT_FROM_ALBUM = 501;
    private int BACK_FROM_ALBUM = 502;
    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.select_product_activity);
        mRecyclerView = (LoadMoreRecyclerView) findViewById(R.id.search_product_grid_view);
        mgr = new GridLayoutManager(this, 2);
        mRecyclerView.setLayoutManager(mgr);
        mSwipeLayout = (KKHPtrFrameLayout) findViewById(R.id.swipe_layout);
        affirmApply = findViewById(R.id.affirm_apply);
        // Starts selected, matching the state of zero chosen products.
        affirmApply.setSelected(true);
        tvName = (TextView) findViewById(R.id.tv_name);
        themeTime = (TextView) findViewById(R.id.theme_time);
        themt_time_bg = (RelativeLayout) findViewById(R.id.theme_time_bg);
        themeId = getIntent().getIntExtra("themeId", -1);
        aLiId = themeId;
        aLiName = getIntent().getStringExtra("themeName");
        // The loading popup stays up until one of the network callbacks dismisses it.
        showNetWorkPop();
    }

    @Override
    protected void setViewEvent() {
        // Logs a cancel event labelled with the theme id and name before finishing.
        RxViewUtil.clickEvent(findViewById(R.id.btn_left), () -> {
            PhoneUtils.KKHCustomHitBuilder("topic_" + aLiId + "_application_cancel", 0, "专题页面-报名页面",
                    "专题_" + aLiName + "_上专题_取消", "首页-专题页面", "首页-专题页面");
            finish();
        });

        mSwipeLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Pull-to-refresh restarts from the registered-products request, not from the
                // products page.
                getUserRegedProducts();
            }
        });

        mRecyclerView.setLoadMoreDataListener(new LoadMoreRecyclerView.LoadMoreDataListener() {
            @Override
            public void loadMore() {//如果专题报名状态在异常状态则不进行加载更多操作
                if(regEnabled) {
                    getUserAllProducts(false);
                }
            }
        });

        RxViewUtil.clickEvent(affirmApply, () -> {
            // Selected means nothing is chosen. With slots remaining the user is prompted, with
            // remain 0 the button is locked, and a non-empty selection submits.
            if(affirmApply.isSelected() && remain>0){//点击报名至少选择一件宝贝
                ToastUtil.showToastText("请选择宝贝");
            }else if(affirmApply.isSelected() && remain == 0){
                affirmApply.setSelected(true);
                affirmApply.setEnabled(false);
            }else{
                PhoneUtils.KKHCustomHitBuilder("topic_" + aLiId + "_application_commit", 0, "专题页面-报名页面",
                        "专题_" + aLiName + "_上专题_报名", "首页-专题页面", null);
                affirmApply();
            }
        });

    }

    /**
     * 确定报名
     */
    private void affirmApply() {
        // Maps each selected adapter position to its product id, so the ids follow the adapter's
        // current list.
        List<Integer> ids = new ArrayList<>();
        for(int position:themeRegAdapter.getSelectItemPositins()){
            int id = ((ThemeRegBean.Products) themeRegAdapter.getItem(position)).productId;
            ids.add(id);
        }
        themeRegAdapter.getSelectItemNum();
        InteractionUtil.getInstance().affirmApply(themeId, ids, s -> {
            if (GsonUtil.checkForSuccess(s)) {
                RegSubmitBean regSubmitBean = GsonUtil.jsonToBean(s, RegSubmitBean.class);
                // A success with regAble set reloads the page from the registered-products
                // request, which resets pageNum and the button state.
                if (regSubmitBean.regAble) {
                    ToastUtil.showToastText("报名成功！");
                    getUserRegedProducts();
                }
            } else {
                ToastUtil.showToastText(GsonUtil.getMsg(s));
            }
        }, (e, msg) -> {
        });
    }

    @Override
    public void getDataFromNet() {
        getUserRegedProducts();
    }

    /**
     * 获取已经报名的数据
     */
    private void getUserRegedProducts() {
        // Resets the button to the nothing-chosen state before the list is rebuilt.
        affirmApply.setSelected(true);
        InteractionUtil.getInstance().getUserRegedProducts(themeId, s -> {
            if (GsonUtil.checkForSuccess(s)) {
                ThemeRegedBean themeRegedBean = GsonUtil.jsonToBean(s, ThemeRegedBean.class);
                tvName.setText(themeRegedBean.name);
                // Status 2 shows a fixed online text; any other status shows a countdown to
                // startTime.
                if (themeRegedBean.status == 2) {
                    themeTime.setText("专题已上线");
                } else {
                    // For startTime 90,061,000 ms ahead: days = 1, the remainder 3,661,000 gives
                    // hours = 1, and 61,000 gives minutes = 1. Once startTime has passed, time is
                    // negative and Java's truncating division yields zero or negative parts.
                    long time = themeRegedBean.startTime - System.currentTimeMillis();
                    long days = time / (1000 * 60 * 60 * 24);
                    long hours = (time % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
                    long minutes = (time % (1000 * 60 * 60)) / (1000 * 60);
                    themeTime.setText("距离上线：" + days + "天" + hours + "小时" + minutes + "分");
                }
                // Stored so loadMore skips paging while registration is closed.
                regEnabled = themeRegedBean.regEnabled;
                if (themeRegedBean.regEnabled) {
                    affirmApply.setVisibility(View.VISIBLE);
                    themt_time_bg.setVisibility(View.VISIBLE);
                    // The products request closes the refresh and the popup itself, so they are
                    // left open here.
                    getUserAllProducts(true);
                } else {
                    dismissNetWorkPop();
                    mSwipeLayout.refreshComplete();
                    affirmApply.setVisibility(View.GONE);
                    themt_time_bg.setVisibility(View.GONE);
                    if (themeRegedBean.products.size() > 0) {
                        // Every item spans both columns of the two-column grid, giving one product
                        // per row.
                        mgr.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                            @Override
                            public int getSpanSize(int position) {
                                return 2;
                            }
                        });
                        if (themeRegAdapter == null) {
                            themeRegAdapter = new ThemeRegAdapter(baseContext, themeId, themeRegedBean.status, themeRegedBean.products, themeRegedBean.themeCover, themeRegedBean.description, remain);
                            mRecyclerView.setAdapter(themeRegAdapter);
                        } else {
                            themeRegAdapter.setData(themeRegedBean.products, themeRegedBean.themeCover, themeRegedBean.description, remain);
                        }
                    } else {
                        // Registration closed with an empty registered list ends in this dialog
                        // instead of an empty grid.
                        DialogUtils.showRegHasFullAndFinishActivity(baseContext);
                    }
                }
            } else {
                ToastUtil.showToastText(GsonUtil.getMsg(s));
                mSwipeLayout.refreshComplete();
                dismissNetWorkPop();
            }
        }, (e, msg) -> {
            mSwipeLayout.refreshComplete();
            dismissNetWorkPop();
        });
    }

    /**
     * 获取所有的商品
     */
    private void getUserAllProducts(boolean isFirst) {
        // pageNum is reset only for a first load; load-more keeps the value left by the last
        // successful page.
        if (isFirst) {
            pageNum = 1;
        }
        InteractionUtil.getInstance().getThemeReg(themeId, pageNum, s -> {
            if (GsonUtil.checkForSuccess(s)) {
                ThemeRegBean themeRegBean = GsonUtil.jsonToBean(s, ThemeRegBean.class);
                // Overwritten by every page, so the latest response decides what the click check
                // sees.
                remain = themeRegBean.remain;
                limit = themeRegBean.limit;
                if (themeRegBean.status == 2) {
                    themeTime.setText("专题已上线");
                }

                // Position 0 spans both columns and every later item takes one, so products sit
                // two per row below it.
                mgr.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        return position == 0 ? 2 : 1;
                    }
                });
                if (isFirst) {
                    // The button and countdown bar are shown only when the first page has
                    // products.
                    if (themeRegBean.products != null && themeRegBean.products.size() > 0) {
                        affirmApply.setVisibility(View.VISIBLE);
                        themt_time_bg.setVisibility(View.VISIBLE);
                    } else {
                        affirmApply.setVisibility(View.GONE);
                        themt_time_bg.setVisibility(View.GONE);

                    }
                    if (themeRegAdapter == null) {

                        themeRegAdapter = new ThemeRegAdapter(baseContext, themeId, themeRegBean.status, themeRegBean.products, themeRegBean.themeCover, themeRegBean.description, remain);
                        mRecyclerView.setAdapter(themeRegAdapter);

                        // Attached only when the adapter is created in this method. It keeps the
                        // button's selected flag in step with the selection count, where a total
                        // of 0 means selected.
                        themeRegAdapter.setOnSelectItemListener((total, position) -> {
                            if (total == 0) {
                                affirmApply.setSelected(true);
                            } else {
                                affirmApply.setSelected(false);
                            }
                        });
                    } else {
                        themeRegAdapter.setData(themeRegBean.products, themeRegBean.themeCover, themeRegBean.description, remain);
                    }
                } else {
                    // Later pages are appended rather than replacing the list.
                    if (themeRegBean.products.size() > 0) {
                        themeRegAdapter.addAllItem(themeRegBean.products);
                    }
                }
                // Incremented only after a successful page, so a failed page is requested again on
                // the next load-more.
                pageNum++;
            } else {
                ToastUtil.showToastText(GsonUtil.getMsg(s));
            }
            // Runs after either response outcome, and the error callback repeats it, so the
            // refresh header, the load-more footer and the popup are closed in every case.
            mSwipeLayout.refreshComplete();
            mRecyclerView.loadComplete();
            dismissNetWorkPop();
        }, (e, msg) -> {
            mSwipeLayout.refreshComplete();
            mRecyclerView.loadComplete();
            dismissNetWorkPop();
        });
    }

    /**
     * Shows the publish panel; the draft button appears only when a camera draft can be read.
     */
    public void showPublishContent(){
        findViewById(R.id.publish_content).setVisibility(View.VISIBLE);
        if (readCameraDraft()) {
            findViewById(R.id.btn_camera_draft).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.btn_camera_draft).setVisibility(View.GONE);
        }
    }

    private void setPublishEvent() {
        // 打开系统摄像头
        findViewById(R.id.btn_take_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.publish_content)
                        .setVisibility(View.GONE);
                // Seeds ten empty slots {"", "", "0"} on first use; a photo result later fills the
                // first slot whose path is empty.
                if (Bimp.cameraAndAlbumPhotoPaths.size() == 0) {
                    for (int i = 0; i < 10; i++) {
                        Bimp.cameraAndAlbumPhotoPaths
                                .add(new String[]{"", "", "0"});
                    }
                }

                // photoUri is read back when the TAKE_PHOTO result arrives; on an exception it
                // keeps its previous value.
                try {
                    // 指定图片存放路径
                    photoUri = FileUtils
                            .getPhoto(SelectProductToThemeActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // 打开系统相册
        findViewById(R.id.btn_album).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        findViewById(R.id.publish_content).setVisibility(
                                View.GONE);
                        // Same seeding as the camera button, so whichever source is used first
                        // finds ten slots.
                        if (Bimp.cameraAndAlbumPhotoPaths.size() == 0) {
                            for (int i = 0; i < 10; i++) {
                                Bimp.cameraAndAlbumPhotoPaths
                                        .add(new String[]{"", "", "0"});
                            }
                        }

                        Intent intent = new Intent(SelectProductToThemeActivity.this, AlbumActivity.class);
                        startActivityForResult(intent, SELECT_FROM_ALBUM);
                    }
                });

        // 草稿箱
        findViewById(R.id.btn_camera_draft).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        findViewById(R.id.publish_content).setVisibility(
                                View.GONE);
                        // The draft is read again at click time, so a draft removed since the
                        // panel opened does not open PublishActivity.
                        if (readCameraDraft()) {
                            Intent intent = new Intent(
                                    SelectProductToThemeActivity.this,
                                    PublishActivity.class);
                            intent.putExtra("from_camera_activity",
                                    true);
                            startActivity(intent);
                        }
                    }
                });

        // 取消
        findViewById(R.id.btn_cancel).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        findViewById(R.id.publish_content).setVisibility(
                                View.GONE);
                    }
                });
        // An empty listener makes the panel clickable, so taps on its background are consumed
        // instead of reaching the views under it.
        findViewById(R.id.publish_content).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                    }
                });
    }



    /**
     * Caches the draft in mCameraDraftBean and reports whether one exists.
     */
    private boolean readCameraDraft() {
        mCameraDraftBean = CameraDraftManager.readCameraDraft();
        if (mCameraDraftBean != null) {
            return true;
        } else
            return false;
    }


    /**
     * Entry point; the two extras are the ones initView reads.
     */
    public static void newActivity(Context context, int themeId, String themeName) {
        Intent intent = new Intent(context, SelectProductToThemeActivity.class);
        intent.putExtra("themeId", themeId);
        intent.putExtra("themeName", themeName);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 23 triggers a full reload from the registered-products request.
        if(requestCode==23){
            getUserRegedProducts();
        }
        //我的宝贝详情页的返回
        if (requestCode == 12) {
            if (resultCode == Constants.heart_detail_activity_delete_product) {
                int position = data.getIntExtra("position", -1);
                // Ignores positions outside the adapter, including the -1 default. Removing the
                // last item reloads from the server instead of showing an empty grid.
                if(position>=0 && position<themeRegAdapter.getItemCount()){
                    themeRegAdapter.removeItem(position);
                    if(themeRegAdapter.getItemCount()<=0){
                        getUserRegedProducts();
                    }else{
                        themeRegAdapter.notifyDataSetChanged();
                    }
                }
            }
        }


        // 拍照返回
        if (resultCode == Activity.RESULT_OK
                && requestCode == Constants.TAKE_PHOTO) {
            // Without a stored Uri there is no file to process.
            if (photoUri == null) {
                return;
            }
            String photoPath = photoUri.getPath();
            // The EXIF rotation is read before scaling to IMG_WIDTH, and the photo is then rotated
            // by that angle if it is nonzero.
            int degree = CameraUtils.readPictureDegree(photoPath);
            FileUtils.scalePicture(photoPath, Constants.IMG_WIDTH);
            if (degree != 0) {
                CameraUtils.rotatePhoto(photoPath, degree);
            }

            // Both path fields of the first empty slot get the new file; if no slot is empty the
            // photo is not added.
            for (int i = 0; i < Bimp.cameraAndAlbumPhotoPaths.size(); i++) {
                if (Bimp.cameraAndAlbumPhotoPaths.get(i)[0].equals("")) {
                    Bimp.cameraAndAlbumPhotoPaths.set(i, new String[]{photoPath, photoPath, "0"});
                    break;
                }
            }

            // Cleared so a later result cannot reuse this file.
            photoUri = null;

            // Turns the photo count into the zero-based index of the newest photo: 3 photos give
            // position 2, and 0 stays 0.
            int count = CameraUtils.getPhotoNum();
            if (count > 0) {
                count--;
            }

            Intent intent = new Intent(this, EditPhotosActivity.class);
            intent.putExtra("position", count);
            startActivity(intent);
        }

        // 相册返回 成功
        if (requestCode == SELECT_FROM_ALBUM) {
            // Only the album's own result code counts as a pick, and the editor opens on the last
            // photo only if there is at least one.
            if (resultCode == BACK_FROM_ALBUM) {
                int count = CameraUtils.getPhotoNum();
                if (count > 0) {
                    Intent intent = new Intent(this, EditPhotosActivity.class);
                    intent.putExtra("position", count - 1);
                    startActivity(intent);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open publish panel and finishes the activity only when the panel is
        // hidden.
        if (findViewById(R.id.publish_content)
                .getVisibility() == View.VISIBLE) {
            findViewById(R.id.publish_content)
                    .setVisibility(View.GONE);
        } else {
            finish();
        }
    }
}
