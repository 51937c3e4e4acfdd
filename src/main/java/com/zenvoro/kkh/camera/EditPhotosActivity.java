/*
 * Lets the user step through a shared, static list of photo entries and preview the chosen one in
 * a GPUImageView with a filter and a quarter-turn rotation. setViewEvent wires the thumbnail strip
 * and the buttons, then calls setEditImg. For a local file, setEditImg sizes the main view from
 * the decoded bounds and rebuilds four small filtered previews. For a url entry it starts
 * downloadPhoto, which writes the local file into the list and loads it again. While editing, a
 * rotation is only recorded in the entry's third field; complete() bakes each non-zero rotation
 * into a new file, then resets every field to "0". Camera results, album results, cancel with a
 * draft and instance-state restore all change the same static list, so its order and photoPosition
 * must stay in step.
 */
package com.zenvoro.kkh.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.album.AlbumActivity;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.bean.CameraDraftBean;
import com.zenvoro.kkh.camera.filter.IFAmaroFilter;
import com.zenvoro.kkh.camera.filter.IFSierraFilter;
import com.zenvoro.kkh.camera.filter.IFValenciaFilter;
import com.zenvoro.kkh.publish.PublishActivity;
import com.zenvoro.kkh.utils.Bimp;
import com.zenvoro.kkh.utils.Constants;
import com.zenvoro.kkh.utils.DialogUtils;
import com.zenvoro.kkh.utils.FileUtils;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.ToastUtil;
import com.zenvoro.kkh.view.WrapContentLinearLayoutManager;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.IOException;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.Rotation;

/**
 * Editor for the shared photo list in com.zenvoro.kkh.album.Bimp.cameraAndAlbumPhotoPaths. Each
 * entry is read as {source, file or url, rotation}. Index [1] is the image that gets shown. Index
 * [2] holds quarter turns as a string "0".."3". An entry whose [0] is "" counts as a free slot.
 */
public class EditPhotosActivity extends BaseActivity {

    /**
     * Index into the shared list of the entry shown in the large view; the adapter can read it
     * through getSelectedPosition and lower it through setSelectedPosition.
     */
    private int photoPosition = 0; // 当前编辑的照片位置
    private GPUImageView mGPUImageView;
    private FrameLayout originalView;
    private FrameLayout vignetteView;
    private FrameLayout valenciaView;
    private FrameLayout toneCurveView;
    /**
     * Quarter turns, 0 to 3, for the shown entry: loaded from the entry's third field in
     * setEditImg, advanced by the rotate button, and written back by setView.
     */
    private int degreeTimes = 0; // 记录旋转次数的变量
    /**
     * When true, the cancel button is hidden, back runs complete(), and complete() returns
     * RESULT_OK instead of opening PublishActivity.
     */
    private boolean isFromPublish = false; // 是否从发布页调用
    private RecyclerView photosRecycler;
    private EditRecyclerAdapter mAdapter;
    /**
     * Request code for the album; its result is acted on only when the album answers with
     * BACK_FROM_ALBUM rather than RESULT_OK.
     */
    private int SELECT_FROM_ALBUM = 501; // 从相册选取图片
    private int BACK_FROM_ALBUM = 502; // 相册的返回码
    /**
     * Result code sent back when the camera is cancelled and no photo exists, so the caller can
     * tell that editing ended empty.
     */
    private int BACK_FROM_EDIT = 601; // 编辑页的返回码
    private WrapContentLinearLayoutManager layoutManager;
    /**
     * Request code whose RESULT_OK closes this screen with RESULT_OK as well, passing the result
     * up the chain.
     */
    public static int PUBLISH_EDIT = 1001; // 发布页
    /**
     * -1 means no event: setCancel then shows the draft dialog instead of the cancel dialog, and
     * complete() passes the value to PublishActivity.
     */
    private int eventId = -1;
    /**
     * Time of the last saved filter; the cover button ignores taps for 500 ms after it.
     */
    private long setFilterTime = 0;

    @Override
    public void initView(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_edit_photos);
        // Without the extra, editing starts at the first entry.
        photoPosition = getIntent().getIntExtra("position", 0);
        mGPUImageView = (GPUImageView) findViewById(R.id.edit_view);
        originalView = (FrameLayout) findViewById(R.id.original_filter);
        vignetteView = (FrameLayout) findViewById(R.id.vignette_filter);
        valenciaView = (FrameLayout) findViewById(R.id.valencia_filter);
        toneCurveView = (FrameLayout) findViewById(R.id.tone_curve_filter);
        isFromPublish = getIntent()
                .getBooleanExtra("isFromPublish", false);
        eventId = getIntent().getIntExtra("eventId", -1);
    }

    @Override
    protected void setViewEvent() {
        super.setViewEvent();
        tintManager.setTintColor(Color.parseColor("#00000000"));
        // The strip and adapter must exist before setEditImg, which scrolls photosRecycler, and
        // before any handler that calls mAdapter.
        bindPhotosEvent();
        bindEvent();
        setEditImg(photoPosition);
    }

    private void bindEvent() {
        if (isFromPublish) {
            findViewById(R.id.edit_photo_cancel).setVisibility(View.GONE);
        }
        findViewById(R.id.edit_photo_cancel).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setCancel();
                    }
                });
        findViewById(R.id.edit_photo_complete).setOnClickListener(v -> complete());
        // Each of the four tiles sets a fresh filter on the large view only and highlights its own
        // index; nothing is written to disk until filter_use is tapped.
        findViewById(R.id.original_filter_content).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mGPUImageView
                                .setFilter(createFilter(FilterEnum.ORIGINAL));
                        setFilterListColor(0);
                    }
                });
        findViewById(R.id.fresh_filter_content).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mGPUImageView
                                .setFilter(createFilter(FilterEnum.AMARO));
                        setFilterListColor(1);
                    }
                });
        findViewById(R.id.warm_filter_content).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mGPUImageView
                                .setFilter(createFilter(FilterEnum.VALENCIA));
                        setFilterListColor(2);
                    }
                });
        findViewById(R.id.japan_filter_content).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mGPUImageView
                                .setFilter(createFilter(FilterEnum.SIERRA));
                        setFilterListColor(3);
                    }
                });
        findViewById(R.id.filter_icon).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showFilter();
                    }
                });
        findViewById(R.id.filter_close).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closing the panel drops the previewed filter and puts the large view
                        // back to a plain pass-through filter.
                        hideFilter();
                        mGPUImageView.setFilter(createFilter(FilterEnum.ORIGINAL));
                        setFilterListColor(0);
                        PhoneUtils.KKHCustomHitBuilder("edit_picture_cancel", 0, "编辑照片", "编辑照片_取消", null, null);
                    }
                });
        // Saves the filtered view: the shorter side of the capture becomes Constants.IMG_WIDTH and
        // the other side keeps the ratio. For a 1080x720 view, height = IMG_WIDTH, scaleSize = 720
        // / IMG_WIDTH, width = 1080 * IMG_WIDTH / 720 = 1.5 * IMG_WIDTH.
        findViewById(R.id.filter_use).setOnClickListener(v -> {
            try {
                int mGPUImageWidth = mGPUImageView.getWidth();
                int mGPUImageHeight = mGPUImageView.getHeight();
                int width, height;
                if (mGPUImageWidth > mGPUImageHeight) {
                    height = Constants.IMG_WIDTH;
                    float scaleSize = (float) mGPUImageHeight
                            / (float) height;
                    width = (int) ((float) mGPUImageWidth / scaleSize);
                } else {
                    width = Constants.IMG_WIDTH;
                    float scaleSize = (float) mGPUImageWidth
                            / (float) width;
                    height = (int) ((float) mGPUImageHeight / scaleSize);
                }
                Bitmap bitmap = mGPUImageView.capture();
                bitmap = Bimp.scaledBitmap(bitmap, width, height);
                String path = CameraUtils.getSavedPath();
                // Keeps the source field, points the entry at the new file and sets rotation to
                // "0", because capture() renders the view as shown, with its rotation already
                // applied.
                String[] pathStr = {com.zenvoro.kkh.album.Bimp.cameraAndAlbumPhotoPaths.get(photoPosition)[0], path, "0"};
                FileUtils.savePublishPhoto(bitmap, path);
                com.zenvoro.kkh.album.Bimp.cameraAndAlbumPhotoPaths.set(photoPosition, pathStr);
                hideFilter();
                mAdapter.notifyDataSetChanged();
                // Reloading from the new file rebuilds the previews and resets the large view's
                // size for the saved image.
                setEditImg(photoPosition);
                mGPUImageView.setFilter(createFilter(FilterEnum.ORIGINAL));
                PhoneUtils.KKHCustomHitBuilder("edit_picture_confirm", 0, "编辑照片", "编辑照片_确认", null, null);
                // Recording the time lets the cover handler ignore taps for the next 500 ms.
                setFilterTime = System.currentTimeMillis();
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.showToastText("图片保存失败");
            }
        });
        findViewById(R.id.rotate_icon).setOnClickListener(v -> {
            // Only local files can be turned; an entry still holding a url is ignored until
            // downloadPhoto replaces it. Taps cycle 0, 1, 2, 3, 0.
            if (!com.zenvoro.kkh.album.Bimp.cameraAndAlbumPhotoPaths.get(photoPosition)[1]
                    .contains("http")) {
                degreeTimes = degreeTimes + 1;
                if (degreeTimes > 3) {
                    degreeTimes = 0;
                }
                PhoneUtils.KKHCustomHitBuilder("publish_camera_rotate", 0, "发布相机", "发布相机_相片翻转", null, null);
                setView(degreeTimes);
            }
        });
        findViewById(R.id.cover_icon).setOnClickListener(v -> {
            // Moves the current entry to the front as the cover; index 0 is already the cover, and
            // taps within 500 ms of a filter save are ignored.
            if (photoPosition != 0 && System.currentTimeMillis() - setFilterTime > 500) {
                PhoneUtils.KKHCustomHitBuilder("publish_picture_cover", 0, "编辑照片", "编辑照片_设为封面", null, null);
                String[] photoPath = com.zenvoro.kkh.album.Bimp.cameraAndAlbumPhotoPaths
                        .get(photoPosition);
                // Removing and inserting at 0 shifts every entry that came before it up by one
                // index; for example, cover from index 3 makes old indices 0 to 2 become 1 to 3.
                com.zenvoro.kkh.album.Bimp.cameraAndAlbumPhotoPaths.remove(photoPosition);
                com.zenvoro.kkh.album.Bimp.cameraAndAlbumPhotoPaths.add(0, photoPath);
                mAdapter.notifyDataSetChanged();
                // The large view keeps showing the same photo, which is now at index 0, so no
                // reload is needed; the dimmed alpha marks the cover button as having no effect.
                photoPosition = 0;
                findViewById(R.id.cover_icon).setAlpha(0.5f);
                photosRecycler.scrollToPosition(0);
            }
        });
        findViewById(R.id.btn_album).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TextView albumTxt = (TextView) findViewById(R.id.btn_album_txt);
                        // showFilter sets this label to "编辑图片", so the album button does nothing
                        // while the filter panel is open.
                        if (!albumTxt.getText().toString().trim()
                                .equals("编辑图片")) {
                            Intent intent = new Intent(EditPhotosActivity.this,
                                    AlbumActivity.class);
                            startActivityForResult(intent, SELECT_FROM_ALBUM);
                        }
                    }
                });

    }

    private void bindPhotosEvent() {
        // Horizontal thumbnail strip; the adapter gets this activity and can reach the position
        // methods further down.
        photosRecycler = (RecyclerView) findViewById(R.id.photos_recycler_view);
        layoutManager = new WrapContentLinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        photosRecycler.setLayoutManager(layoutManager);
        photosRecycler.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new EditRecyclerAdapter(this);
        photosRecycler.setAdapter(mAdapter);
    }

    private void showFilter() {
        // Swaps the bottom area to the filter panel; the label change is what blocks the album
        // button.
        findViewById(R.id.filter_content).setVisibility(View.VISIBLE);
        findViewById(R.id.edit_item_content).setVisibility(View.GONE);
        findViewById(R.id.photos_content).setVisibility(View.GONE);
        findViewById(R.id.btn_album_img).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.btn_album_txt)).setText("编辑图片");
    }

    private void hideFilter() {
        // Restores the edit tools, the strip and the album label that showFilter replaced.
        findViewById(R.id.filter_content).setVisibility(View.GONE);
        findViewById(R.id.edit_item_content).setVisibility(View.VISIBLE);
        findViewById(R.id.photos_content).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_album_img).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.btn_album_txt)).setText("相册");
    }

    /**
     * Loads entry position into the large view: reads its rotation, sizes and places the view from
     * the image bounds, then, for a local file, builds the four filter previews with the same
     * rotation.
     */
    public void setEditImg(int position) {
        photosRecycler.scrollToPosition(position);
        // An empty list is filled with ten free slots of {"", "", "0"} so that get(position) below
        // has an entry to read.
        if (com.zenvoro.kkh.album.Bimp.cameraAndAlbumPhotoPaths.size() == 0) {
            for (int i = 0; i < 10; i++) {
                com.zenvoro.kkh.album.Bimp.cameraAndAlbumPhotoPaths.add(new String[]{"", "", "0"});
            }
        }
        if (position == 0) {
            setCoverBtnAlpha(true);
        } else {
            setCoverBtnAlpha(false);
        }
        photoPosition = position;
        // A two-field entry has no rotation field and is shown unturned.
        if (com.zenvoro.kkh.album.Bimp.cameraAndAlbumPhotoPaths.get(position).length == 2) {
            degreeTimes = 0;
        } else {
            degreeTimes = Integer
                    .parseInt(com.zenvoro.kkh.album.Bimp.cameraAndAlbumPhotoPaths.get(position)[2]);
        }
        WindowManager manager = (WindowManager) this.getSystemService("window");
        int screenWidth = manager.getDefaultDisplay().getWidth();
        int screenHeight = manager.getDefaultDisplay().getHeight();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds, decodeFile fills only outWidth and outHeight and returns no
        // pixels.
        options.inJustDecodeBounds = true;
        // 获取这个图片的宽和高
        BitmapFactory.decodeFile(
                com.zenvoro.kkh.album.Bimp.cameraAndAlbumPhotoPaths.get(position)[1], options);
        int width, height;
        // An odd number of quarter turns swaps the sides: a 4000x3000 photo at one turn is laid
        // out as 3000 wide and 4000 high.
        if (degreeTimes != 1 && degreeTimes != 3) {
            width = options.outWidth;
            height = options.outHeight;
        } else {
            width = options.outHeight;
            height = options.outWidth;
        }
        // The view spans the screen width and keeps the ratio: with a 1080 px screen and a
        // 3000x4000 layout, viewHeight = 1080 / 0.75 = 1440.
        float scaleSize = (float) width / (float) height;
        int viewHeight = (int) (screenWidth / scaleSize);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth, viewHeight);
        // 210 dp is kept for the controls below. At 1920 px height and density 3, 1920 - 630 =
        // 1290: a 1440 px view is anchored above edit_content, while an 810 px view gets a top
        // margin of (1290 - 810) / 2 = 240.
        int imageViewContentHeight = screenHeight
                - PhoneUtils.dip2px(this, 210);
        if (viewHeight <= imageViewContentHeight) {
            int movePx = (imageViewContentHeight - viewHeight) / 2;
            params.setMargins(0, movePx, 0, 0);
        } else {
            params.addRule(RelativeLayout.ABOVE, R.id.edit_content);
        }
        mGPUImageView.setLayoutParams(params);

        String[] filePath = com.zenvoro.kkh.album.Bimp.cameraAndAlbumPhotoPaths.get(position);
        // Url entries are downloaded first; previews and rotation are set only when downloadPhoto
        // calls this method again with a local path.
        if (filePath[1].contains("http")) {
            downloadPhoto(filePath[1]);
        } else {
            File file = new File(filePath[1]);
            mGPUImageView.setImage(file);
            // Thumbnail source about 64 dp, cropped to a 64 dp square so the four tiles match.
            Bitmap newBmp = Bimp.getSmallBitmap(filePath[1],
                    PhoneUtils.dip2px(this, 64));
            Bitmap centerBmp = centerSquareScaleBitmap(newBmp,
                    PhoneUtils.dip2px(this, 64));
            // Clearing each frame leaves exactly one GPUImageView child in it, which setView
            // depends on when it reads getChildAt(0).
            originalView.removeAllViews();
            vignetteView.removeAllViews();
            valenciaView.removeAllViews();
            toneCurveView.removeAllViews();
            GPUImageView originImageView = new GPUImageView(baseContext);
            originImageView.setImage(centerBmp);
            originImageView.setFilter(createFilter(FilterEnum.ORIGINAL));
            originImageView.requestRender();
            originalView.addView(originImageView);

            GPUImageView vignetteImageView = new GPUImageView(baseContext);
            vignetteImageView.setImage(centerBmp);
            vignetteImageView.setFilter(createFilter(FilterEnum.AMARO));
            vignetteImageView.requestRender();
            vignetteView.addView(vignetteImageView);

            GPUImageView valenciaImageView = new GPUImageView(baseContext);
            valenciaImageView.setImage(centerBmp);
            valenciaImageView.setFilter(createFilter(FilterEnum.VALENCIA));
            valenciaImageView.requestRender();
            valenciaView.addView(valenciaImageView);

            GPUImageView toneCurveImageView = new GPUImageView(baseContext);
            toneCurveImageView.setImage(centerBmp);
            toneCurveImageView.setFilter(createFilter(FilterEnum.SIERRA));
            toneCurveImageView.requestRender();
            toneCurveView.addView(toneCurveImageView);

            setFilterListColor(0);
            // The large view and all four previews get the same rotation, so the tiles match what
            // filter_use will capture.
            switch (degreeTimes) {
                case 0:
                    mGPUImageView.setRotation(Rotation.NORMAL);
                    originImageView.setRotation(Rotation.NORMAL);
                    vignetteImageView.setRotation(Rotation.NORMAL);
                    valenciaImageView.setRotation(Rotation.NORMAL);
                    toneCurveImageView.setRotation(Rotation.NORMAL);
                    break;
                case 1:
                    mGPUImageView.setRotation(Rotation.ROTATION_90);
                    originImageView.setRotation(Rotation.ROTATION_90);
                    vignetteImageView.setRotation(Rotation.ROTATION_90);
                    valenciaImageView.setRotation(Rotation.ROTATION_90);
                    toneCurveImageView.setRotation(Rotation.ROTATION_90);
                    break;
                case 2:
                    mGPUImageView.setRotation(Rotation.ROTATION_180);
                    originImageView.setRotation(Rotation.ROTATION_180);
                    vignetteImageView.setRotation(Rotation.ROTATION_180);
                    valenciaImageView.setRotation(Rotation.ROTATION_180);
                    toneCurveImageView.setRotation(Rotation.ROTATION_180);
                    break;
                case 3:
                    mGPUImageView.setRotation(Rotation.ROTATION_270);
                    originImageView.setRotation(Rotation.ROTATION_270);
                    vignetteImageView.setRotation(Rotation.ROTATION_270);
                    valenciaImageView.setRotation(Rotation.ROTATION_270);
                    toneCurveImageView.setRotation(Rotation.ROTATION_270);
                    break;
            }
            // 50 ms later, setEditImgTwice sets the same file on the large view again.
            findViewById(android.R.id.content).postDelayed(new Runnable() {

                @Override
                public void run() {
                    setEditImgTwice(position);
                }
            }, 50);
        }
    }

    public void setEditImgTwice(int position) {
        // Reads the list again at call time, so it uses whatever entry sits at position after the
        // 50 ms delay and skips it if that entry is a url.
        String[] filePath = com.zenvoro.kkh.album.Bimp.cameraAndAlbumPhotoPaths.get(position);
        if (!filePath[1].contains("http")) {
            File file = new File(filePath[1]);
            mGPUImageView.setImage(file);
        }
    }

    /**
     * Scales the bitmap so its shorter side equals edgeLength, then cuts out the centred square.
     * For 128x96 at 64: longerEdge = 64 * 128 / 96 = 85, scaled to 85x64, crop x = (85 - 64) / 2 =
     * 10, y = 0. If either side is already at most edgeLength, the input is returned unchanged,
     * not square.
     */
    public Bitmap centerSquareScaleBitmap(Bitmap bitmap, int edgeLength) {
        if (null == bitmap || edgeLength <= 0) {
            // Null input or a non-positive edge gives null; any failure while scaling or cropping
            // also gives null.
            return null;
        }
        Bitmap result = bitmap;
        int widthOrg = bitmap.getWidth();
        int heightOrg = bitmap.getHeight();
        if (widthOrg > edgeLength && heightOrg > edgeLength) {
            int longerEdge = edgeLength * Math.max(widthOrg, heightOrg) / Math
                    .min(widthOrg, heightOrg);
            int scaledWidth = widthOrg > heightOrg ? longerEdge : edgeLength;
            int scaledHeight = widthOrg > heightOrg ? edgeLength : longerEdge;
            Bitmap scaledBitmap;
            try {
                scaledBitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth,
                        scaledHeight, true);
            } catch (Exception e) {
                return null;
            }
            int xTopLeft = (scaledWidth - edgeLength) / 2;
            int yTopLeft = (scaledHeight - edgeLength) / 2;
            try {
                result = Bitmap.createBitmap(scaledBitmap, xTopLeft, yTopLeft,
                        edgeLength, edgeLength);
                // Frees the intermediate scaled copy; the caller's input bitmap is left alone.
                scaledBitmap.recycle();
            } catch (Exception e) {
                return null;
            }
        }
        return result;
    }

    private GPUImageFilter createFilter(FilterEnum type) {
        // Each call builds a new filter instance, so no filter object is shared between views;
        // ORIGINAL and any value without a case keep this pass-through filter.
        GPUImageFilter filter = new GPUImageFilter();
        switch (type) {
            case ORIGINAL:
                break;
            case VIGNETTE:
                PointF centerPoint = new PointF();
                centerPoint.x = 0.5f;
                centerPoint.y = 0.5f;
                filter = new GPUImageVignetteFilter(centerPoint, new float[]{
                        0.0f, 0.0f, 0.0f}, 0.3f, 0.75f); // 暗角滤镜写死
                break;
            case VALENCIA:
                filter = new IFValenciaFilter(this); // 温暖滤镜写死
                break;
            case TONECURVE:
                filter = new GPUImageToneCurveFilter();
                ((GPUImageToneCurveFilter) filter)
                        .setFromCurveFileInputStream(getResources()
                                .openRawResource(R.raw.tone_cuver_sample));
                break;
            case AMARO:
                filter = new IFAmaroFilter(this); // 清新滤镜写死
                break;
            case SIERRA:
                filter = new IFSierraFilter(this); // 日系滤镜写死
                break;
        }
        return filter;
    }

    private void setFilterListColor(int position) {
        // Resets all four tiles to white with dark text, then highlights only the chosen one.
        // Indices 0 to 3 follow the tile order original, fresh, warm, japan; any other value
        // leaves every tile plain.
        findViewById(R.id.original_filter_content).setBackgroundColor(
                0xffffffff);
        findViewById(R.id.fresh_filter_content).setBackgroundColor(0xffffffff);
        findViewById(R.id.warm_filter_content).setBackgroundColor(0xffffffff);
        findViewById(R.id.japan_filter_content).setBackgroundColor(0xffffffff);
        ((TextView) findViewById(R.id.original_filter_txt))
                .setTextColor(0xff1E1E1E);
        ((TextView) findViewById(R.id.vignette_filter_txt))
                .setTextColor(0xff1E1E1E);
        ((TextView) findViewById(R.id.valencia_filter_txt))
                .setTextColor(0xff1E1E1E);
        ((TextView) findViewById(R.id.tone_curve_filter_txt))
                .setTextColor(0xff1E1E1E);
        switch (position) {
            case 0:
                findViewById(R.id.original_filter_content).setBackgroundColor(
                        0xFFFE9167);
                ((TextView) findViewById(R.id.original_filter_txt))
                        .setTextColor(0xffffffff);
                PhoneUtils.KKHCustomHitBuilder("tags_share_weibo", 0, "编辑照片", "编辑照片_滤镜选择_原图", null, null);
                break;
            case 1:
                findViewById(R.id.fresh_filter_content).setBackgroundColor(
                        0xFFFE9167);
                ((TextView) findViewById(R.id.vignette_filter_txt))
                        .setTextColor(0xffffffff);
                PhoneUtils.KKHCustomHitBuilder("tags_share_weibo", 0, "编辑照片", "编辑照片_滤镜选择_清新", null, null);
                break;
            case 2:
                findViewById(R.id.warm_filter_content).setBackgroundColor(
                        0xFFFE9167);
                ((TextView) findViewById(R.id.valencia_filter_txt))
                        .setTextColor(0xffffffff);
                PhoneUtils.KKHCustomHitBuilder("tags_share_weibo", 0, "编辑照片", "编辑照片_滤镜选择_暖暖", null, null);
                break;
            case 3:
                findViewById(R.id.japan_filter_content).setBackgroundColor(
                        0xFFFE9167);
                ((TextView) findViewById(R.id.tone_curve_filter_txt))
                        .setTextColor(0xffffffff);
                PhoneUtils.KKHCustomHitBuilder("tags_share_weibo", 0, "编辑照片", "编辑照片_滤镜选择_日系", null, null);
                break;
        }
    }

    /**
     * Applies rotateTimes to the entry at photoPosition: re-lays out the large view exactly as
     * setEditImg does, then turns the existing previews without rebuilding them. The preview
     * frames must already hold their GPUImageView children.
     */
    private void setView(int rotateTimes) {
        WindowManager manager = (WindowManager) this.getSystemService("window");
        int screenWidth = manager.getDefaultDisplay().getWidth();
        int screenHeight = manager.getDefaultDisplay().getHeight();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // 获取这个图片的宽和高
        BitmapFactory.decodeFile(
                com.zenvoro.kkh.album.Bimp.cameraAndAlbumPhotoPaths.get(photoPosition)[1], options);
        int width, height;
        if (rotateTimes != 1 && rotateTimes != 3) {
            width = options.outWidth;
            height = options.outHeight;
        } else {
            width = options.outHeight;
            height = options.outWidth;
        }
        float scaleSize = (float) width / (float) height;
        int viewHeight = (int) (screenWidth / scaleSize);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth, viewHeight);
        int imageViewContentHeight = screenHeight
                - PhoneUtils.dip2px(this, 210);
        if (viewHeight <= imageViewContentHeight) {
            int movePx = (imageViewContentHeight - viewHeight) / 2;
            params.setMargins(0, movePx, 0, 0);
        } else {
            params.addRule(RelativeLayout.ABOVE, R.id.edit_content);
        }
        mGPUImageView.setLayoutParams(params);
        switch (rotateTimes) {
            case 0:
                mGPUImageView.setRotation(Rotation.NORMAL);
                ((GPUImageView) originalView.getChildAt(0))
                        .setRotation(Rotation.NORMAL);
                ((GPUImageView) vignetteView.getChildAt(0))
                        .setRotation(Rotation.NORMAL);
                ((GPUImageView) valenciaView.getChildAt(0))
                        .setRotation(Rotation.NORMAL);
                ((GPUImageView) toneCurveView.getChildAt(0))
                        .setRotation(Rotation.NORMAL);
                break;
            case 1:
                mGPUImageView.setRotation(Rotation.ROTATION_90);
                ((GPUImageView) originalView.getChildAt(0))
                        .setRotation(Rotation.ROTATION_90);
                ((GPUImageView) vignetteView.getChildAt(0))
                        .setRotation(Rotation.ROTATION_90);
                ((GPUImageView) valenciaView.getChildAt(0))
                        .setRotation(Rotation.ROTATION_90);
                ((GPUImageView) toneCurveView.getChildAt(0))
                        .setRotation(Rotation.ROTATION_90);
                break;
            case 2:
                mGPUImageView.setRotation(Rotation.ROTATION_180);
                ((GPUImageView) originalView.getChildAt(0))
                        .setRotation(Rotation.ROTATION_180);
                ((GPUImageView) vignetteView.getChildAt(0))
                        .setRotation(Rotation.ROTATION_180);
                ((GPUImageView) valenciaView.getChildAt(0))
                        .setRotation(Rotation.ROTATION_180);
                ((GPUImageView) toneCurveView.getChildAt(0))
                        .setRotation(Rotation.ROTATION_180);
                break;
            case 3:
                mGPUImageView.setRotation(Rotation.ROTATION_270);
                ((GPUImageView) originalView.getChildAt(0))
                        .setRotation(Rotation.ROTATION_270);
                ((GPUImageView) vignetteView.getChildAt(0))
                        .setRotation(Rotation.ROTATION_270);
                ((GPUImageView) valenciaView.getChildAt(0))
                        .setRotation(Rotation.ROTATION_270);
                ((GPUImageView) toneCurveView.getChildAt(0))
                        .setRotation(Rotation.ROTATION_270);
                break;
        }
        // Stored as a string in the entry so that switching photos keeps it and complete() can
        // bake it into the file.
        com.zenvoro.kkh.album.Bimp.cameraAndAlbumPhotoPaths.get(photoPosition)[2] = rotateTimes + "";
        mAdapter.notifyDataSetChanged();
    }

    private void setCancel() {
        // With no photos the screen just closes. With an event, the event's cancel dialog is
        // shown; otherwise the draft dialog either saves the list as a draft or discards it, and
        // both choices clear the shared lists and finish.
        int photoNum = mAdapter.getPhotosNum();
        if (photoNum == 0) {
            finish();
        } else {
            if (eventId != -1) {
                DialogUtils.showCancleAddDialog(baseContext, eventId, getString(R.string.cancle_add_dialog));
            } else {
                DialogUtils.showCameraDraft(this, -1, new DialogUtils.PositiveClickListener() {
                    @Override
                    public void positiveClick() {
                        // 草稿箱只保存图片
                        CameraDraftBean cameraDraftBean = new CameraDraftBean();
                        cameraDraftBean.cameraAndAlbumPhotoPaths = com.zenvoro.kkh.album.Bimp.cameraAndAlbumPhotoPaths;
                        CameraDraftManager.savaCameraDraft(cameraDraftBean);
                        com.zenvoro.kkh.album.Bimp.tempSelectBitmap.clear();
                        com.zenvoro.kkh.album.Bimp.cameraAndAlbumPhotoPaths.clear();
                        finish();
                    }
                }, new DialogUtils.NegativeClickListener() {
                    @Override
                    public void negativeClilck() {
                        com.zenvoro.kkh.album.Bimp.tempSelectBitmap.clear();
                        com.zenvoro.kkh.album.Bimp.cameraAndAlbumPhotoPaths.clear();
                        finish();
                    }
                });
            }
        }
    }

    /**
     * Started by the camera screen with request code 0; no eventId is passed, so it stays -1.
     */
    public static void newActivity(CameraActivity mContext,
                                   int position, boolean isFromPublish) {
        Intent intent = new Intent(mContext, EditPhotosActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("isFromPublish", isFromPublish);
        mContext.startActivityForResult(intent, 0);
    }

    private void downloadPhoto(final String url) {
        // Downloads the url into a new saved path; on success the entry that still holds this url
        // gets the local file with rotation "0".
        HttpUtils utils = new HttpUtils();
        final String filePath = CameraUtils.getSavedPath();
        utils.download(url, filePath, new RequestCallBack<File>() {
            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                String[] photoPath = {url, filePath, "0"};
                // The list may have been reordered during the download, so the entry is found
                // again by its url.
                int index = -1;
                for (int i = 0; i < com.zenvoro.kkh.album.Bimp.cameraAndAlbumPhotoPaths.size(); i++) {
                    if (url.equals(com.zenvoro.kkh.album.Bimp.cameraAndAlbumPhotoPaths.get(i)[1])) {
                        index = i;
                        break;
                    }
                }
                // If no entry holds the url any more, because it was removed or the list was
                // cleared, the download is not recorded.
                if (index == -1) {
                    return;
                }
                com.zenvoro.kkh.album.Bimp.cameraAndAlbumPhotoPaths.set(index, photoPath);
                mAdapter.notifyDataSetChanged();
                // Re-renders only if the user is still on that entry. Otherwise only the
                // thumbnails refresh.
                if (index == photoPosition) {
                    setEditImg(photoPosition);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // On failure the entry keeps its url, so rotation stays disabled and the next
                // setEditImg tries again.
                ToastUtil.showToastText("图片下载失败");
            }
        });
    }

    /**
     * Bakes each recorded rotation into a new file, sets every rotation field to "0" because the
     * files are now upright, then hands off to the caller or to PublishActivity.
     */
    private void complete() {
        // 将带有旋转信息的文件重新保存
        for (int i = 0; i < com.zenvoro.kkh.album.Bimp.cameraAndAlbumPhotoPaths.size(); i++) {
            String rotateStr = com.zenvoro.kkh.album.Bimp.cameraAndAlbumPhotoPaths.get(i)[2];
            int rotateTimes = 0;
            // Empty or non-numeric values count as 0; values above 3 are reset to 0 and values at
            // or below 0 are skipped, so only 1, 2 and 3 rewrite a file.
            if (!TextUtils.isEmpty(rotateStr)) {
                try {
                    rotateTimes = Integer
                            .parseInt(rotateStr);
                } catch (Exception e) {
                }
            }
            if (rotateTimes > 3) {
                rotateTimes = 0;
            }
            if (rotateTimes > 0) {
                Matrix matrix = new Matrix();
                Bitmap originalBitmap = BitmapFactory
                        .decodeFile(com.zenvoro.kkh.album.Bimp.cameraAndAlbumPhotoPaths.get(i)[1]);
                switch (rotateTimes) {
                    case 1:
                        matrix.postRotate(90f);
                        break;
                    case 2:
                        matrix.postRotate(180f);
                        break;
                    case 3:
                        matrix.postRotate(270f);
                        break;
                }
                Bitmap rotateBmp = Bitmap.createBitmap(originalBitmap, 0, 0,
                        originalBitmap.getWidth(), originalBitmap.getHeight(),
                        matrix, true);
                String path = CameraUtils.getSavedPath();
                // The entry keeps its source and points at the rotated file; its rotation string
                // is reset to "0" by the loop below.
                String[] pathStr = {com.zenvoro.kkh.album.Bimp.cameraAndAlbumPhotoPaths.get(i)[0], path, rotateStr};
                com.zenvoro.kkh.album.Bimp.cameraAndAlbumPhotoPaths.set(i, pathStr);
                Bimp.compressImage(rotateBmp, path);
                rotateBmp.recycle();
            }
        }
        // 恢复编辑状态为0
        for (int i = 0; i < com.zenvoro.kkh.album.Bimp.cameraAndAlbumPhotoPaths.size(); i++) {
            com.zenvoro.kkh.album.Bimp.cameraAndAlbumPhotoPaths.get(i)[2] = "0";
        }
        // From the publish screen the edited list is returned with RESULT_OK; otherwise
        // PublishActivity is opened for eventId and this screen closes.
        if (isFromPublish) {
            setResult(Activity.RESULT_OK);
            finish();
        } else {
            PublishActivity
                    .newActivity(eventId, this);
            finish();
        }
    }

    /**
     * Uri of the pending camera photo; it is saved in onSaveInstanceState so that a recreated
     * activity can still add the photo.
     */
    public Uri photoUri;

    public void takePhoto() {
        try {
            // Keeps the uri that FileUtils.getPhoto returns; if that throws, photoUri keeps its
            // previous value.
            photoUri = FileUtils.getPhoto(EditPhotosActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // From the publish screen, back saves the edits like the complete button; otherwise it
        // asks as cancel does.
        if (isFromPublish) {
            complete();
        } else {
            setCancel();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The checks are not chained with else, so a single result can match several of them.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PUBLISH_EDIT && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
        // Any camera result other than RESULT_OK discards the pending uri, so the photo is never
        // added later.
        if (requestCode == Constants.TAKE_PHOTO && resultCode != Activity.RESULT_OK) {
            photoUri = null;
        }
        // A cancelled camera with no photos closes this screen with BACK_FROM_EDIT.
        if (requestCode == Constants.TAKE_PHOTO && resultCode == Activity.RESULT_CANCELED
                && CameraUtils.getPhotoNum() == 0) {
            setResult(BACK_FROM_EDIT);
            finish();
        }
        // The photo is scaled, turned upright by its recorded degree, then stored.
        if (resultCode == Activity.RESULT_OK && requestCode == Constants.TAKE_PHOTO) {
            if (photoUri == null) {
                return;
            }
            String photoPath = photoUri.getPath();
            photoUri = null;
            int degree = CameraUtils.readPictureDegree(photoPath);
            FileUtils.scalePicture(photoPath, Constants.IMG_WIDTH);
            if (degree != 0) {
                CameraUtils.rotatePhoto(photoPath, degree);
            }
            // The photo goes into the first free slot, one whose source is ""; if there is none,
            // it is not added. Then the entry at getPhotoNum() - 1 is shown.
            for (int i = 0; i < com.zenvoro.kkh.album.Bimp.cameraAndAlbumPhotoPaths.size(); i++) {
                if (com.zenvoro.kkh.album.Bimp.cameraAndAlbumPhotoPaths.get(i)[0]
                        .equals("")) {
                    com.zenvoro.kkh.album.Bimp.cameraAndAlbumPhotoPaths.set(i, new String[]{
                            photoPath, photoPath, "0"});
                    break;
                }
            }
            mAdapter.notifyDataSetChanged();
            int count = CameraUtils.getPhotoNum();
            if (count > 0) {
                count = count - 1;
                setEditImg(count);
            }
        }
        if (requestCode == SELECT_FROM_ALBUM
                && resultCode == BACK_FROM_ALBUM) {
            mAdapter.notifyDataSetChanged();
            int count = CameraUtils.getPhotoNum();
            if (count > 0) {
                count = count - 1;
                setEditImg(count);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public int getSelectedPosition() {
        // Lets the adapter highlight the thumbnail of the entry shown in the large view.
        return photoPosition;
    }

    public void setSelectedPosition() {
        // Lowers the index by one without any bounds check; the caller must keep it at 0 or above.
        photoPosition--;
    }

    private void setCoverBtnAlpha(boolean isAlpha) {
        // Dimmed when the shown entry is already the cover at index 0.
        if (isAlpha) {
            findViewById(R.id.cover_icon).setAlpha(0.5f);
        } else {
            findViewById(R.id.cover_icon).setAlpha(1.0f);
        }
    }

    public void setDeletePosition() {
        // After a thumbnail is removed, scrolls back to the last photo if the first visible index
        // is now at or beyond the photo count.
        int firstPosition = layoutManager.findFirstVisibleItemPosition();
        int count = CameraUtils.getPhotoNum();
        if (firstPosition >= count) {
            photosRecycler.scrollToPosition(count - 1);
        }
    }

    public static void newActivity(Activity mContext) {
        // Opens at the first entry with no event and not from the publish screen.
        Intent intent = new Intent(mContext, EditPhotosActivity.class);
        mContext.startActivity(intent);
    }

    public static void newActivity(Activity mContext, int id) {
        // Opens at the first entry for event id; setCancel then shows the event's cancel dialog.
        Intent intent = new Intent(mContext, EditPhotosActivity.class);
        intent.putExtra("eventId", id);
        mContext.startActivity(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the pending camera path, the serialized list when it holds at least one photo, and
        // both flags, so a recreated instance can rebuild the shared state.
        if (photoUri != null) {
            String photoPath = photoUri.getPath();
            outState.putString("photoCache", photoPath);
        }
        if (CameraUtils.getPhotoNum() > 0) {
            try {
                String photoListStr = PhoneUtils.List2String(com.zenvoro.kkh.album.Bimp.cameraAndAlbumPhotoPaths);
                outState.putString("photoList", photoListStr);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        outState.putBoolean("isFromPublish", isFromPublish);
        outState.putInt("eventId", eventId);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Each key read here is overwritten with "" in the bundle, so reading the same bundle
        // again does nothing.
        String photoPath = savedInstanceState.getString("photoCache");
        savedInstanceState.putString("photoCache", "");
        String photoListStr = savedInstanceState.getString("photoList");
        savedInstanceState.putString("photoList", "");
        // A non-empty saved list replaces the shared list before the pending photo is placed into
        // it.
        if (photoListStr!= null && !photoListStr.equals("")) {
            try {
                List<String[]> photoList = (List<String[]>) PhoneUtils.String2List(photoListStr);
                com.zenvoro.kkh.album.Bimp.cameraAndAlbumPhotoPaths = photoList;
                mAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A pending camera photo is scaled, turned upright, put into the first free slot and
        // shown, the same way onActivityResult handles a new camera photo.
        if (photoPath != null && !photoPath.equals("")) {
            int degree = CameraUtils.readPictureDegree(photoPath);
            FileUtils.scalePicture(photoPath, Constants.IMG_WIDTH);
            if (degree != 0) {
                CameraUtils.rotatePhoto(photoPath, degree);
            }
            for (int i = 0; i < com.zenvoro.kkh.album.Bimp.cameraAndAlbumPhotoPaths.size(); i++) {
                if (com.zenvoro.kkh.album.Bimp.cameraAndAlbumPhotoPaths.get(i)[0]
                        .equals("")) {
                    com.zenvoro.kkh.album.Bimp.cameraAndAlbumPhotoPaths.set(i, new String[]{
                            photoPath, photoPath, "0"});
                    break;
                }
            }
            mAdapter.notifyDataSetChanged();
            int count = CameraUtils.getPhotoNum();
            if (count > 0) {
                count = count - 1;
                setEditImg(count);
            }
        }
        // The flags are restored last; the cancel button is hidden again because initView read
        // them from the intent, not from this bundle.
        isFromPublish = savedInstanceState.getBoolean("isFromPublish", false);
        eventId = savedInstanceState.getInt("eventId", -1);
        if (isFromPublish) {
            findViewById(R.id.edit_photo_cancel).setVisibility(View.GONE);
        }
    }
}
