/*
 * Shows a full-screen live preview from the legacy Camera API on a SurfaceView, takes JPEG photos
 * and collects up to ten photo paths in the shared static list Bimp.cameraAndAlbumPhotoPaths (the
 * album Bimp), which the horizontal photo strip displays. The camera is opened in onResume,
 * started through setStartPreview, and released in onPause, onDestroy and surfaceDestroyed. The
 * preview_mode flag gates both capture and autofocus. An accelerometer listener refocuses whenever
 * the device moves. The chosen product category (classify) picks the overlay mask and is handed to
 * PublishActivity through its static categoryId and intent extras. Leaving with photos can save or
 * clear a draft through CameraDraftManager.
 */
package com.zenvoro.kkh.camera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.Size;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.album.AlbumActivity;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.base.KKHApplicationLike;
import com.zenvoro.kkh.bean.CameraDraftBean;
import com.zenvoro.kkh.publish.PublishActivity;
import com.zenvoro.kkh.utils.Bimp;
import com.zenvoro.kkh.utils.Constants;
import com.zenvoro.kkh.utils.DialogUtils;
import com.zenvoro.kkh.utils.FileUtils;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.SizeUtils;
import com.zenvoro.kkh.view.WrapContentLinearLayoutManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * 相机
 */
public class CameraActivity extends BaseActivity implements SurfaceHolder.Callback {

    //相机
    private Camera mCamera;
    //预览
    private SurfaceView mCameraPreview;
    /**
     * Holder of the preview SurfaceView. This activity registers itself as its callback, so
     * surface lifecycle events drive when the preview starts and when the camera is released.
     */
    private SurfaceHolder mSurfaceHolder;
    //相册recyclerView
    private RecyclerView photosRecycler;
    /**
     * Created in bindPhotosEvent over the shared path list. Its getPhotosNum is the photo count
     * used for the ten-photo cap and for choosing which panel to show.
     */
    private CameraRecyclerAdapter mAdapter;
    //预览图
    private ImageView previewImg;
    //草稿
    private CameraDraftBean mCameraDraftBean;
    /**
     * -1 means no event was passed. In that case, and when not opened from the publish page, a
     * saved draft is offered; otherwise the value is forwarded to PublishActivity on completion.
     */
    private int eventId = -1;

    //屏幕宽高
    private int screenWidth = 0;
    /**
     * Filled in pixels by getScreenSize and left at 0 until init runs. setStartPreview uses both
     * sizes to pick a preview size and to size and shift the SurfaceView.
     */
    private int screenHeight = 0;
    //是否有预览
    private boolean preview_mode = true;
    //是否后置摄像头
    private boolean isBackCameraOn = true;
    //旋转角度
    private int ROTATION_DEGREE = 90;
    //感应传感器
    private SensorManager sensorManager;
    /**
     * Previous accelerometer reading per axis, starting at 0. The first sensor event therefore
     * triggers autofocus whenever any axis reads more than 0.5 away from zero.
     */
    private float mLastX = 0.0f;
    private float mLastY = 0.0f;
    private float mLastZ = 0.0f;
    //相册返回值
    private int SELECT_FROM_ALBUM = 501;
    private int BACK_FROM_ALBUM = 502;
    private int BACK_FROM_EDIT = 601;
    //标示是否从发布页面跳转过来的
    public boolean isFromPublish = false;
    //商品分类
    private int classify = ProductClassify.CLOTHES;


    /**
     * Full-screen flags are set before the layout is inflated. classify is read from the static
     * category before init, because init calls showClassify, which highlights that category.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_camera);
        // The category id kept by PublishActivity is mapped to a parent category here; if it
        // matches none of the five cases in showClassify, no button is highlighted.
        classify = SizeUtils.getParentIdFromCategoryId(PublishActivity.categoryId);
        init();
    }

    /**
     * Obtains the sensor manager and wires every click handler, then pads the photo list and
     * creates the adapter. onResume, onPause and onDestroy touch the sensor only when
     * sensorManager is non-null.
     */
    @Override
    protected void setViewEvent() {
        super.setViewEvent();
        // A fully transparent tint (alpha 00), so nothing is drawn over the full-screen preview.
        tintManager.setTintColor(Color.parseColor("#00000000"));
        // 获取传感器管理对象
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        //绑定相机事件
        bindCameraEvent();
        //绑定分类事件
        bindClassifyEvent();
        //绑定图片事件
        bindPhotosEvent();

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Starts the preview only if onResume has already opened a camera; a null camera is left
        // for onResume to handle.
        if (mCamera != null) {
            setStartPreview(mCamera, mSurfaceHolder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Nothing to restart while the surface is not ready or no camera is open.
        if (mSurfaceHolder.getSurface() == null || mCamera == null) {
            return;
        }
        // The preview must be stopped before its size and parameters are changed. The exception is
        // swallowed because stopping can fail when no preview is running.
        try {
            mCamera.stopPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // setStartPreview recomputes sizes and layout for the new surface and starts the preview
        // again.
        setStartPreview(mCamera, mSurfaceHolder);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // onResume reopens a camera only when mCamera is null, which releaseCamera guarantees
        // here.
        releaseCamera();
    }

    /**
     * init
     */
    private void init() {
        //预览
        previewImg = (ImageView) findViewById(R.id.preview_img);

        //获取设备宽高
        getScreenSize();

        //surface
        bindSurfaceHolder();

        //eventID
        eventId = getIntent().getIntExtra("eventId",-1);
        //isFromPublish;
        isFromPublish = getIntent().getBooleanExtra("isFromPublish",false);
        //显示分类
        showClassify();

        // The draft prompt appears only for a standalone entry: not opened from the publish page
        // and no event id.
        if(!isFromPublish && eventId == -1){
            readCameraDraft();
        }
    }

    /**
     * 读取相机草稿
     * */
    private void readCameraDraft(){
        // 判断是否有草稿
        mCameraDraftBean = CameraDraftManager.readCameraDraft();
        // A null bean means no draft was stored.
        if(mCameraDraftBean != null){
            // The first callback resumes the draft in PublishActivity with the current classify
            // and closes this screen. The second callback discards the stored draft.
            DialogUtils.showReadCameraDraft(this,mCameraDraftBean,true,() ->{
                //继续编辑
                Intent intent = new Intent(this,PublishActivity.class);
                intent.putExtra("from_camera_activity",true);
                intent.putExtra("classify",classify);
                startActivity(intent);
                finish();
                PhoneUtils.KKHCustomHitBuilder("camera_draft_continue_edit", 0,
                        "\u8349\u7a3f\u7bb1", "\u8349\u7a3f\u7bb1_\u7ee7\u7eed\u7f16\u8f91", null, null);
                },() -> {
                //取消
                CameraDraftManager.clearCameraDraft();
                PhoneUtils.KKHCustomHitBuilder("camera_draft_cancel", 0,
                        "\u8349\u7a3f\u7bb1", "\u8349\u7a3f\u7bb1_\u53d6\u6d88", null, null);
            });
        }
    }

    /**
     * 绑定surface
     * */
    private void bindSurfaceHolder() {
        //surface
        mCameraPreview = (SurfaceView) findViewById(R.id.sv_camera);
        // Without this callback registration, surfaceCreated, surfaceChanged and surfaceDestroyed
        // would never reach this activity.
        mSurfaceHolder = mCameraPreview.getHolder();
        mSurfaceHolder.addCallback(this);
    }

    /**
     * 绑定摄像头事件
     * */
    private void bindCameraEvent() {
        // When opened from the publish page, the cancel button is hidden and the photo strip
        // replaces the category row if the shared list already holds a real photo.
        if(isFromPublish) {
            findViewById(R.id.camera_cancel).setVisibility(View.GONE);
            int photoNum = 0;
            for (int i = 0; i < com.zenvoro.kkh.album.Bimp.cameraAndAlbumPhotoPaths.size(); i++) {
                // Each slot is a String array whose index 0 is the path; an empty string marks a
                // padding slot added by bindPhotosEvent. For example, 3 real entries plus 7
                // padding slots give photoNum 3.
                if (!com.zenvoro.kkh.album.Bimp.cameraAndAlbumPhotoPaths.get(i)[0].equals("")) {
                    photoNum++;
                }
            }
            if (photoNum > 0) {
                showPhotos();
            }
        }

        //预览事件
        mCameraPreview.setOnClickListener(v ->{
            // Tapping the preview requests a focus pass.
            autoFocus();
        });

        //拍摄
        findViewById(R.id.take_photo).setOnClickListener(v ->{
            capture();
        });

        //选择相册
        findViewById(R.id.select_from_album).setOnClickListener(v -> {
            Intent intent = new Intent(this, AlbumActivity.class);
            intent.putExtra("classify", classify);
            // The result comes back in onActivityResult, which acts only when the result code is
            // BACK_FROM_ALBUM.
            startActivityForResult(intent, SELECT_FROM_ALBUM);
            PhoneUtils.KKHCustomHitBuilder("publish_camera_picture", 0, "\u53d1\u5e03\u76f8\u673a", "\u53d1\u5e03\u76f8\u673a_\u76f8\u518c", null, null);
        });

        //切换镜头
        findViewById(R.id.switch_camera).setOnClickListener(v ->{
            switchCamera();
        });

        //取消
        findViewById(R.id.camera_cancel).setOnClickListener(v ->{
            PhoneUtils.KKHCustomHitBuilder("publish_camera_cancel", 0, "\u53d1\u5e03\u76f8\u673a", "\u53d1\u5e03\u76f8\u673a_\u53d6\u6d88", null, null);
            setCancel();
        });

        //完成
        findViewById(R.id.camera_complete).setOnClickListener(v ->{
            // The chosen category is written to the static field before either branch, so the
            // publish page reads it in both cases.
            PublishActivity.categoryId = classify;
            if(isFromPublish){
                // When opened from the publish page, this screen just returns RESULT_OK to its
                // caller instead of starting a new PublishActivity.
                setResult(Activity.RESULT_OK);
                finish();
            }else{
                Intent intent = new Intent(this,PublishActivity.class);
                intent.putExtra("classify",classify);
                // The event id is forwarded only when one was supplied.
                if(eventId !=  -1){
                    intent.putExtra("eventId",eventId);
                }
                startActivity(intent);
                finish();
                PhoneUtils.KKHCustomHitBuilder("camera_complete", 0, "\u53d1\u5e03\u76f8\u673a", "\u53d1\u5e03\u76f8\u673a_\u5b8c\u6210", null, null);
            }
        });

        //遮罩层事件
        findViewById(R.id.mask_view).setOnClickListener(v ->{
            hideReminder();
            // Removes any pending post of runnable so it does not hide the reminder again later.
            KKHApplicationLike.getMainThreadHandler().removeCallbacks(runnable);
        });
    }

    /**
     * 类型图片点击绑定
     * */
    private void bindClassifyEvent(){
        //上衣
        findViewById(R.id.camera_classify_clothes).setOnClickListener(v ->{
            // Every category button follows this order: reset all five backgrounds, highlight
            // itself, swap the overlay mask, then update classify.
            setDefaultClassifyBg();
            findViewById(R.id.camera_classify_clothes).setBackgroundResource(R.color.camera_clothes_bg);
            previewImg.setImageResource(R.drawable.bg_release_mask_clothes);
            classify = ProductClassify.CLOTHES;
            PhoneUtils.KKHCustomHitBuilder("publish_camera_style", 0, "\u53d1\u5e03\u76f8\u673a", "\u53d1\u5e03\u76f8\u673a_\u7c7b\u578b_\u8863\u670d", null, null);
        });

        //包包
        findViewById(R.id.camera_classify_bag).setOnClickListener(v -> {
            setDefaultClassifyBg();
            findViewById(R.id.camera_classify_bag).setBackgroundResource(R.color.camera_bag_bg);
            previewImg.setImageResource(R.drawable.bg_release_mask_bag);
            classify = ProductClassify.BAG;
            PhoneUtils.KKHCustomHitBuilder("publish_camera_style", 0, "\u53d1\u5e03\u76f8\u673a", "\u53d1\u5e03\u76f8\u673a_\u7c7b\u578b_\u5305\u5305", null, null);
        });

        //化妆品
        findViewById(R.id.camera_classify_cosmetic).setOnClickListener(v -> {
            setDefaultClassifyBg();
            findViewById(R.id.camera_classify_cosmetic).setBackgroundResource(R.color.camera_cosmetic_bg);
            // Cosmetics and jewelry share the generic overlay mask.
            previewImg.setImageResource(R.drawable.bg_release_mask_other);
            classify = ProductClassify.COSMETIC;
            PhoneUtils.KKHCustomHitBuilder("publish_camera_style", 0, "\u53d1\u5e03\u76f8\u673a", "\u53d1\u5e03\u76f8\u673a_\u7c7b\u578b_\u7f8e\u80a4", null, null);
        });

        //鞋子
        findViewById(R.id.camera_classify_shoes).setOnClickListener(v -> {
            setDefaultClassifyBg();
            findViewById(R.id.camera_classify_shoes).setBackgroundResource(R.color.camera_shoes_bg);
            previewImg.setImageResource(R.drawable.bg_release_mask_shoes);
            classify = ProductClassify.SHOES;
            PhoneUtils.KKHCustomHitBuilder("publish_camera_style", 0, "\u53d1\u5e03\u76f8\u673a", "\u53d1\u5e03\u76f8\u673a_\u7c7b\u578b_\u7f8e\u978b", null, null);
        });

        //饰品
        findViewById(R.id.camera_classify_jewelry).setOnClickListener(v ->{
            setDefaultClassifyBg();
            findViewById(R.id.camera_classify_jewelry).setBackgroundResource(R.color.camera_jewelry_bg);
            previewImg.setImageResource(R.drawable.bg_release_mask_other);
            classify = ProductClassify.JEWELRY;
            PhoneUtils.KKHCustomHitBuilder("publish_camera_style", 0, "\u53d1\u5e03\u76f8\u673a", "\u53d1\u5e03\u76f8\u673a_\u7c7b\u578b_\u914d\u9970", null, null);
        });
    }

    /**
     * 底部图片recyclerView adapter绑定
     * */
    private void bindPhotosEvent(){
        photosRecycler = (RecyclerView) findViewById(R.id.photos_recycler_view);
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        photosRecycler.setLayoutManager(layoutManager);
        photosRecycler.setItemAnimator(new DefaultItemAnimator());
        // Pads the shared list up to ten slots with empty entries. For example, 4 existing entries
        // get 6 padding slots; a list of 10 or more is left unchanged.
        for(int i = com.zenvoro.kkh.album.Bimp.cameraAndAlbumPhotoPaths.size();i<10;i++){
            String[] photoPath = {"","","0"};
            com.zenvoro.kkh.album.Bimp.cameraAndAlbumPhotoPaths.add(photoPath);
        }
        // The adapter is created after padding, so it sees all ten slots.
        mAdapter = new CameraRecyclerAdapter(this);
        photosRecycler.setAdapter(mAdapter);
    }

    /**
     * 获取相机
     * */
    private Camera getCamera() {
        // Returns null when Camera.open throws, for example if the camera is busy.
        Camera camera = null;
        try {
            camera = Camera.open();
        } catch (Exception e) {
        }
        return camera;
    }

    /**
     * 自动聚焦
     */
    private void autoFocus() {
        // Skipped while no camera is open, or while preview_mode is false during a capture or
        // after a parameters failure.
        if (null != mCamera && preview_mode == true) {
            mCamera.autoFocus((success,camera) -> {
                // A failed focus retries at once. This repeats until focus succeeds, the camera is
                // released, or preview_mode turns false.
                if(!success){
                    autoFocus();
                }
            });
        }
    }

    /**
     * 释放摄像头
     */
    private void releaseCamera() {
        if (mCamera != null) {
            // The preview callback is cleared and the preview stopped before release. Nulling
            // mCamera lets onResume and the null checks elsewhere know the camera must be
            // reopened.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }


    /**
     * 开启预览
     */
    private void setStartPreview(Camera camera, SurfaceHolder holder) {
        // Set true first and cleared below only if the parameters cannot be read.
        preview_mode = true;
        Parameters params;
        try {
            // This also throws NullPointerException when camera is null, for example after a
            // failed Camera.open. That case takes the same permission-dialog path, whose button
            // closes the activity.
            params = camera.getParameters();
        } catch (Exception e) {
            //获取相机参数异常，提示相机权限
            try {
                DialogUtils.showCameraPermission(this,() ->{
                    finish();
                });
                // With preview_mode false and mCamera null, capture and autoFocus do nothing until
                // onResume opens a camera again.
                preview_mode = false;
                mCamera = null;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return;
        }
        try {
            params.setPictureFormat(ImageFormat.JPEG); // 设置拍照后存储的图片格式
            List<Size> mListSize = params.getSupportedPreviewSizes();

            //获取最优的相机预览分辨率
            Size previewSize = CameraUtils.getOptimalPreviewSize(mListSize, screenWidth,
                    screenHeight);
            //获取最优的相机照片分辨率
            Size picSize = CamParaUtil.getInstance().getPropPictureSize(
                    params.getSupportedPictureSizes(), CamParaUtil.getScreenRate(baseContext), 1000);
            // Picture size and preview size are chosen independently; the preview size also drives
            // the layout math below.
            params.setPictureSize(picSize.width, picSize.height);
            params.setPreviewSize(previewSize.width, previewSize.height);

            // 根据相机宽高，计算预览高度，实现预览时屏幕拉伸效果
            // 截取范围（底部布局到头部布局中心点）
            int previewHeight = screenHeight - PhoneUtils.dip2px(this,244.0f);
            // previewCenter is measured in pixels from the top. Example at density 3 with a 1920
            // px tall screen: 244dp = 732 gives previewHeight 1188, and 1188 - 540 + 132 gives
            // previewCenter 780.
            int previewCenter = previewHeight - PhoneUtils.dip2px(this,180.0f) + PhoneUtils.dip2px(this,44.0f);

            // 按比例拉伸，总高度
            double width = (double)previewSize.width;
            double height = (double)previewSize.height;
            // Because the display is rotated 90 degrees, the camera width becomes the on-screen
            // height. A 1920x1080 preview on a 1080 px wide screen gives rateHeight 1080 * 1920 /
            // 1080 = 1920, rateCenter 960, and marginTop 960 - 780 = 180.
            int rateHeight = (int) (screenWidth * (width / height));
            //拉伸高度后中心点
            int rateCenter = rateHeight/2;

            //相差高度
            int marginTop = rateCenter - previewCenter;

            RelativeLayout.LayoutParams layoutParams;
            layoutParams = new RelativeLayout.LayoutParams(screenWidth,
                    rateHeight);
            // A positive gap moves the view up by that many pixels (-180 in the example).
            // Otherwise the view stays at the top with no margin.
            if(marginTop > 0){
                layoutParams.setMargins(0,-marginTop,0,0);
            }
            mCameraPreview.setLayoutParams(layoutParams);
            camera.setDisplayOrientation(ROTATION_DEGREE);
            // Sets the rotation for the saved JPEG: 90 for the back camera and 270 for the front
            // camera.
            params.setRotation(getPhotoDegree());

            List<String> FocusModes = params.getSupportedFocusModes();
            // Auto focus mode is set only when the device lists it; autoFocus calls rely on this
            // mode.
            if (FocusModes.contains(Parameters.FOCUS_MODE_AUTO)) {
                params.setFocusMode(Parameters.FOCUS_MODE_AUTO);
            }
            // Parameters are applied before the surface is attached and the preview started.
            camera.setParameters(params);
            camera.setPreviewDisplay(holder); // 通过surfaceview显示取景画面
            camera.startPreview(); // 开始预览
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取旋转角度
     * */
    private int getPhotoDegree(){
        // The front camera uses 90 * 3 = 270.
        return isBackCameraOn ? ROTATION_DEGREE : ROTATION_DEGREE*3;
    }

    /**
     * 切换摄像头
     * */
    public void switchCamera() {
        // Scans the cameras for the first one facing the other way; with no such camera, nothing
        // changes. If opening fails, the facing flag still flips and setStartPreview shows the
        // permission dialog because mCamera is null.
        int cameraNum;
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        // 得到摄像头的个数
        cameraNum = Camera.getNumberOfCameras();
        for (int i = 0; i < cameraNum; i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if (isBackCameraOn) {
                // 现在是后置，变更为前置
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {// 代表摄像头的方位，目前有定义值两个分别是CAMERA_FACING_FRONT前置和CAMERA_FACING_BACK后置
                    // The current camera must be released before another one is opened.
                    releaseCamera();
                    mCamera = null;
                    try {
                        mCamera = Camera.open(i);// 打开当前选中的摄像头
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    isBackCameraOn = false;
                    setStartPreview(mCamera, mSurfaceHolder);
                    break;
                }
            } else {
                // 现在是前置， 变更为后置
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {// 代表摄像头的方位，目前有定义值两个分别是CAMERA_FACING_FRONT前置和CAMERA_FACING_BACK后置
                    releaseCamera();
                    mCamera = null;
                    try {
                        mCamera = Camera.open(i);// 打开当前选中的摄像头
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    isBackCameraOn = true;
                    setStartPreview(mCamera, mSurfaceHolder);
                    break;
                }
            }
        }
    }

    /**
     * 拍摄
     */
    public void capture() {
        // Accepts a shot only while the preview runs and fewer than ten photos are held.
        // preview_mode is cleared only after takePicture accepts the call; jpegCallback sets it
        // back through setStartPreview.
        if (preview_mode == true && mAdapter.getPhotosNum() < 10) {
            try{
                mCamera.takePicture(shutterCallback, null, jpegCallback);
            }catch (Exception e){
                e.printStackTrace();
                return;
            }
            preview_mode = false;
        }
    }

    /**
     * 获取设备宽高
     * */
    private void getScreenSize(){
        // Both values come from the default display in pixels and feed only the preview math.
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        screenWidth = wm.getDefaultDisplay().getWidth();
        screenHeight = wm.getDefaultDisplay().getHeight();
    }

    /**
     * 显示分类
     */
    public void showClassify() {
        // Shows the category row, hides the photo strip and highlights the button for classify. A
        // value matching no case leaves every button on the default background and the mask
        // unchanged.
        findViewById(R.id.camera_classify_content).setVisibility(View.VISIBLE);
        findViewById(R.id.camera_photos_content).setVisibility(View.GONE);
        setDefaultClassifyBg();
        switch (classify) {
            //上衣
            case ProductClassify.CLOTHES:
                previewImg.setImageResource(R.drawable.bg_release_mask_clothes);
                findViewById(R.id.camera_classify_clothes).setBackgroundResource(R.color.camera_clothes_bg);
                break;
            //鞋
            case ProductClassify.SHOES:
                previewImg.setImageResource(R.drawable.bg_release_mask_shoes);
                findViewById(R.id.camera_classify_shoes).setBackgroundResource(R.color.camera_shoes_bg);
                break;
            //包包
            case ProductClassify.BAG:
                previewImg.setImageResource(R.drawable.bg_release_mask_bag);
                findViewById(R.id.camera_classify_bag).setBackgroundResource(R.color.camera_bag_bg);
                break;
            //饰品
            case ProductClassify.JEWELRY:
                previewImg.setImageResource(R.drawable.bg_release_mask_other);
                findViewById(R.id.camera_classify_jewelry).setBackgroundResource(R.color.camera_jewelry_bg);
                break;
            //美妆
            case ProductClassify.COSMETIC:
                previewImg.setImageResource(R.drawable.bg_release_mask_other);
                findViewById(R.id.camera_classify_cosmetic).setBackgroundResource(R.color.camera_cosmetic_bg);
                break;
        }
    }


    /**
     * 显示图片
     */
    private void showPhotos() {
        // With photos present, the generic mask is used whatever the category.
        previewImg.setImageResource(R.drawable.bg_release_mask_other);
        findViewById(R.id.camera_classify_content).setVisibility(View.GONE);
        findViewById(R.id.camera_photos_content).setVisibility(View.VISIBLE);

    }

    /**
     * 设置默认分类背景
     * */
    private void setDefaultClassifyBg() {
        // Clears every highlight before one button is marked.
        findViewById(R.id.camera_classify_clothes).setBackgroundResource(R.color.camera_default_bg);
        findViewById(R.id.camera_classify_bag).setBackgroundResource(R.color.camera_default_bg);
        findViewById(R.id.camera_classify_cosmetic).setBackgroundResource(R.color.camera_default_bg);
        findViewById(R.id.camera_classify_shoes).setBackgroundResource(R.color.camera_default_bg);
        findViewById(R.id.camera_classify_jewelry).setBackgroundResource(R.color.camera_default_bg);
    }

    /**
     * 隐藏提示
     * */
    public void hideReminder(){
        // Swaps the reminder for the preview container and removes the tap-catching mask.
        findViewById(R.id.reminder_content).setVisibility(View.GONE);
        findViewById(R.id.camera_preview_content).setVisibility(View.VISIBLE);
        findViewById(R.id.mask_view).setVisibility(View.GONE);
    }

    /**
     * With an event id, photos trigger a confirmation dialog and no photos simply closes. Without
     * one, no photos closes, and photos offer a save-draft dialog whose choices both empty the
     * shared lists before closing.
     */
    private void setCancel() {
        int photoNum = mAdapter.getPhotosNum();
        if (eventId != (-1)) {
            if (photoNum != 0) {
                showCancleAddDialog();
            } else {
                // Every discarding exit resets the static category to -1.
                PublishActivity.categoryId = -1;
                finish();
            }
        } else {
            if (photoNum == 0) {
                PublishActivity.categoryId = -1;
                finish();
            } else {
                DialogUtils.showCameraDraft(this, eventId, new DialogUtils.PositiveClickListener() {
                    @Override
                    public void positiveClick() {
                        CameraDraftBean cameraDraftBean = new CameraDraftBean();
                        cameraDraftBean.cameraAndAlbumPhotoPaths = com.zenvoro.kkh.album.Bimp.cameraAndAlbumPhotoPaths;
                        // The draft is saved before the shared lists are cleared on the next
                        // lines.
                        CameraDraftManager.savaCameraDraft(cameraDraftBean);
                        com.zenvoro.kkh.album.Bimp.tempSelectBitmap.clear();
                        com.zenvoro.kkh.album.Bimp.cameraAndAlbumPhotoPaths.clear();
                        PublishActivity.categoryId = -1;
                        finish();
                    }
                },() ->{
                    com.zenvoro.kkh.album.Bimp.tempSelectBitmap.clear();
                    com.zenvoro.kkh.album.Bimp.cameraAndAlbumPhotoPaths.clear();
                    PublishActivity.categoryId = -1;
                    // In this branch eventId is -1, so this check always passes and the stored
                    // draft is cleared.
                    if (eventId <= 0)
                        CameraDraftManager.clearCameraDraft();
                    finish();
                });
            }
        }

    }

    /**
     * 退出相机编辑提示
     */
    private void showCancleAddDialog() {
        // Message text comes from the cancle_add_dialog string resource.
        DialogUtils.showCancleAddDialog(this, eventId, getString(R.string.cancle_add_dialog));
    }

    @Override
    public void onResume() {
        super.onResume();
        // 加速度传感器
        if (sensorManager != null) {
            // The listener is unregistered in onPause and registered again in onResume. While
            // paused, autoFocus does nothing because mCamera is null.
            sensorManager.registerListener(sensorEventListener,
                    sensorManager
                            .getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                    SensorManager.SENSOR_DELAY_NORMAL);
        }
        if (CameraUtils.checkHardware(this)) {
            int cameraNum;
            // onPause releases the camera, so a resume normally reopens it here.
            if (mCamera == null) {
                Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                // 得到摄像头的个数
                cameraNum = Camera.getNumberOfCameras();
                for (int i = 0; i < cameraNum; i++) {
                    Camera.getCameraInfo(i, cameraInfo);
                    // 代表摄像头的方位
                    if (isBackCameraOn) {// 当前使用后置，打开后置摄像头
                        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {// 代表摄像头的方位，目前有定义值两个分别是CAMERA_FACING_FRONT前置和CAMERA_FACING_BACK后置
                            releaseCamera();
                            mCamera = null;
                            try {
                                mCamera = Camera.open(i);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // If open failed, mCamera is null and setStartPreview shows the
                            // permission dialog.
                            setStartPreview(mCamera, mSurfaceHolder);
                            break;
                        }
                    } else {
                        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {// 代表摄像头的方位，目前有定义值两个分别是CAMERA_FACING_FRONT前置和CAMERA_FACING_BACK后置
                            releaseCamera();
                            mCamera = null;
                            try {
                                mCamera = Camera.open(i);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            setStartPreview(mCamera, mSurfaceHolder);
                            break;
                        }
                    }
                }
            }
        }
        if (mAdapter != null) {
            mAdapter.notifyDataChange();
        }
    }

    /**
     * 快门按下时的操作
     **/
    Camera.ShutterCallback shutterCallback = new Camera.ShutterCallback() {
        @Override
        public void onShutter() {
        }
    };

    /**
     * 保存拍摄的图片，必要时旋转
     */
    Camera.PictureCallback jpegCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            File pictureFile;

            pictureFile = CameraUtils.getPhoto();

            // Without a target file the shot is dropped, and only the preview is restarted.
            if (pictureFile == null) {
                setStartPreview(mCamera, mSurfaceHolder);
            } else {
                try {
                    try (FileOutputStream fos = new FileOutputStream(pictureFile)) {
                        fos.write(data);
                    }
                    int digree;
                    // The back camera rotates by 90 and the front camera by -90.
                    if (isBackCameraOn) {
                        digree = 90;
                    } else {
                        digree = -90;
                    }
                    Bitmap newBmp = Bimp.getSmallBitmap(pictureFile.getPath(), Constants.IMG_WIDTH);
                    int widthOrig = newBmp.getWidth();
                    int heightOrig = newBmp.getHeight();
                    // Only landscape bitmaps are rotated, so 1600x1200 becomes 1200x1600. Portrait
                    // and square bitmaps are saved as decoded.
                    if(widthOrig > heightOrig) {
                        Matrix matrix = new Matrix();
                        matrix.setRotate(digree);
                        Bitmap resizeBitmap = Bitmap.createBitmap(newBmp, 0, 0, widthOrig, heightOrig, matrix, true);
                        FileUtils.savePublishPhoto(resizeBitmap, pictureFile.getPath()); //保存

                        newBmp.recycle();
                    }else{
                        FileUtils.savePublishPhoto(newBmp, pictureFile.getPath()); //保存
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    setStartPreview(mCamera, mSurfaceHolder);
                    return;
                }
                if (mAdapter != null) {
                    mAdapter.addItem(pictureFile.getPath());
                }
                showPhotos();
                setStartPreview(mCamera, mSurfaceHolder);
                // capture stops at ten, so reaching ten opens the edit page at index 0.
                if(mAdapter.getPhotosNum() >= 10){
                    EditPhotosActivity.newActivity(CameraActivity.this,0,isFromPublish);
                }
            }
        }
    };

    @Override
    public void onBackPressed() {
        PublishActivity.categoryId = classify;
        if(findViewById(R.id.mask_view).getVisibility() == View.VISIBLE){
            hideReminder();
            KKHApplicationLike.getMainThreadHandler().removeCallbacks(runnable);
        }else {
            PhoneUtils.KKHCustomHitBuilder("publish_camera_cancel", 0, "\u53d1\u5e03\u76f8\u673a", "\u53d1\u5e03\u76f8\u673a_\u53d6\u6d88", null, null);
            if(!isFromPublish) {
                setCancel();
            }else{
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SELECT_FROM_ALBUM && resultCode == BACK_FROM_ALBUM) {
            if (mAdapter.getPhotosNum() > 0) {
                showPhotos();
            } else {
                showClassify();
            }
            mAdapter.notifyDataChange();
            // The edit page opens only when exactly ten photos are held.
            if(mAdapter.getPhotosNum() == 10){
                EditPhotosActivity.newActivity(this,0,isFromPublish);
            }


            if (data != null) {
                // Falls back to 1 when the album returns no classify extra.
                classify = data.getIntExtra("classify", 1);
                if (mAdapter.getPhotosNum() == 0) {
                    // showClassify ran above with the old category, so it is run again to show the
                    // new one.
                    showClassify();
                }
            }
        }
        // Any RESULT_OK from a child closes this screen with RESULT_OK when it was opened from the
        // publish page.
        if(resultCode == Activity.RESULT_OK && isFromPublish){
            setResult(RESULT_OK);
            finish();
        }

        if(resultCode == BACK_FROM_EDIT){
            if (mAdapter.getPhotosNum() > 0) {
                showPhotos();
            } else {
                showClassify();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        releaseCamera();
        if (sensorManager != null) {
            sensorManager.unregisterListener(sensorEventListener);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseCamera();
        // 释放加速度传感器
        if (sensorManager != null) {
            sensorManager.unregisterListener(sensorEventListener);
        }
    }

    /**
     * 传感器监听
     */
    private SensorEventListener sensorEventListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];
            // 各轴变化量
            float deltaX = Math.abs(mLastX - x);
            float deltaY = Math.abs(mLastY - y);
            float deltaZ = Math.abs(mLastZ - z);

            if (deltaX > 0.5) {
                autoFocus();
            }

            if (deltaY > 0.5) {
                autoFocus();
            }

            if (deltaZ > 0.5) {
                autoFocus();
            }
            // The reading is stored after the comparisons, so each event is compared with the one
            // just before it.
            mLastX = x;
            mLastY = y;
            mLastZ = z;
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };

    /**
     * Posted callbacks of this runnable are removed from the main-thread handler when the user
     * dismisses the reminder by tapping the mask or pressing back.
     */
    public Runnable runnable = () -> hideReminder();

    /**
     * Passes an event id, which skips the draft prompt and is forwarded to PublishActivity on
     * completion.
     */
    public static void newActivity(int eventId,BaseActivity baseContext){
        Intent intent = new Intent(baseContext,CameraActivity.class);
        intent.putExtra("eventId",eventId);
        baseContext.startActivity(intent);
    }

    /**
     * No extras, so eventId stays -1 and isFromPublish false, which allows the draft prompt.
     */
    public static void newActivity(Context mContext){
        Intent intent = new Intent(mContext,CameraActivity.class);
        mContext.startActivity(intent);
    }

    public static void newActivity(Context mContext,boolean isFromPublish){
        Intent intent = new Intent(mContext,CameraActivity.class);
        intent.putExtra("isFromPublish",isFromPublish);
        mContext.startActivity(intent);
    }

    /**
     * Starts for a result with request code EditPhotosActivity.PUBLISH_EDIT, so the RESULT_OK set
     * on completion or back is delivered to that activity.
     */
    public static void newActivityForResult(EditPhotosActivity mContext, boolean isFromPublish){
        Intent intent = new Intent(mContext,CameraActivity.class);
        intent.putExtra("isFromPublish",isFromPublish);
        mContext.startActivityForResult(intent,EditPhotosActivity.PUBLISH_EDIT);
    }

}
