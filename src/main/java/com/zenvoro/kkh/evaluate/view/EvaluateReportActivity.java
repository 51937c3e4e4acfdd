/*
 * Collects up to nine pictures for an evaluation, from the album picker or the camera, and shows
 * them in a three-column grid. mPicturePath is the single list of file paths used by both sources
 * and by deletePic. Album picks open AlbumActivityForEvaluateActivity with the current count. When
 * it returns with BACK_FROM_ALBUM, each bitmap in Bimp.tempSelectBitmap is scaled into a file, its
 * path is appended and the shared list is cleared. Camera results use the Uri saved by takePhoto.
 * The back and confirm buttons both just finish the activity.
 */
package com.zenvoro.kkh.evaluate.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.album.Bimp;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.person.adapter.PublishDynamicPictureAdapter;
import com.zenvoro.kkh.utils.Constants;
import com.zenvoro.kkh.utils.FileUtils;
import com.zenvoro.kkh.utils.PhoneUtils;

import java.util.ArrayList;
import java.util.List;

public class EvaluateReportActivity extends BaseActivity {
    private ImageView mSelectPhotoIv;
    private ImageView mTakePhotoIv;
    private Uri photoUri;
    private GridView mGridView;
    private List<String> mPicturePath = new ArrayList<>();
    private PublishDynamicPictureAdapter mAdapter;
    /**
     * Request code for the album picker. Results are matched against it together with
     * BACK_FROM_ALBUM.
     */
    private int SELECT_FROM_ALBUM = 501;
    /**
     * Compared with resultCode, not requestCode. Album results are handled only when the picker
     * returns this value instead of RESULT_OK.
     */
    private int BACK_FROM_ALBUM = 502;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_evaluate_report);
        mSelectPhotoIv = (ImageView) findViewById(R.id.evaluate_select_pic);
        mTakePhotoIv = (ImageView) findViewById(R.id.evaluate_take_photo);
        mGridView = (GridView) findViewById(R.id.evaluate_photo_grid);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.publish_evaluate_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mSelectPhotoIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the limit before picking. The picker gets the current count through the
                // "photoNum" extra.
                if (mPicturePath.size() < 9) {
                    getPicture();
                }
            }
        });
        mTakePhotoIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPicturePath.size() < 9) {
                    takePhoto();
                }
            }
        });
        // Example: on a 1080 px screen where dip2px gives 96 for 32 and 12 for 4, gridWidth is 984
        // and itemWidth is (984 - 12) / 3 = 324.
        int screenWidth = PhoneUtils.getScreenWidth(this);
        int gridWidth = screenWidth - PhoneUtils.dip2px(this, 32);
        int itemWidth = (gridWidth - PhoneUtils.dip2px(this, 4)) / 3;
        mAdapter = new PublishDynamicPictureAdapter(this, itemWidth);
        mGridView.setAdapter(mAdapter);
    }

    private void getPicture() {
        PhoneUtils.KKHSimpleHitBuilder("发布动态_图片按钮", "发布动态");
        Intent intent = new Intent(baseContext, AlbumActivityForEvaluateActivity.class);
        intent.putExtra("photoNum", mPicturePath.size());
        startActivityForResult(intent, SELECT_FROM_ALBUM);
    }

    private void takePhoto() {
        PhoneUtils.KKHSimpleHitBuilder("发布动态_相机按钮", "发布动态");
        // The Uri is kept in a field so onActivityResult can later read the photo's file path.
        photoUri = FileUtils.getPhoto(baseContext);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // request code 1: photo taken with the camera
            if (requestCode == Constants.TAKE_PHOTO) {
                // With no saved Uri the result is ignored and no path is added.
                if (photoUri == null) {
                    return;
                }
                String photoPath = photoUri.getPath();
                // The file is passed to scalePicture with Constants.IMG_WIDTH before its path is
                // recorded.
                FileUtils.scalePicture(photoPath, Constants.IMG_WIDTH);
                mPicturePath.add(photoPath);
                if (mAdapter != null) {
                    mAdapter.setData(mPicturePath);
                }
            }
        }
        // Checked apart from the RESULT_OK block because the album picker signals success with its
        // own result code.
        if (requestCode == SELECT_FROM_ALBUM && resultCode == BACK_FROM_ALBUM) {
            for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
                String photoPath = FileUtils.scaleBitmapIntoKKH(
                        Bimp.tempSelectBitmap.get(i).getBitmap(), Constants.IMG_WIDTH, i);
                // Bitmaps that produce no path are skipped, so fewer paths than selected images
                // can be added.
                if (photoPath != null) {
                    mPicturePath.add(photoPath);
                }
            }
            if (mAdapter != null) {
                mAdapter.setData(mPicturePath);
            }
            // Clearing the shared selection keeps these bitmaps from being added again the next
            // time the picker returns.
            Bimp.tempSelectBitmap.clear();
        }

    }

    /**
     * position must be a valid index into mPicturePath, or remove throws
     * IndexOutOfBoundsException. mAdapter must already exist from initView.
     */
    public void deletePic(int position) {
        mPicturePath.remove(position);
        mAdapter.setData(mPicturePath);
    }

    public static void newActivity(Context mContext) {
        Intent intent = new Intent(mContext, EvaluateReportActivity.class);
        mContext.startActivity(intent);
    }
}
