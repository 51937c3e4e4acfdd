/*
 * Full-screen pager over the static AlbumActivity.dataList, starting at the "position" extra, with
 * a horizontal strip of chosen photos below it. The chosen set is Bimp.cameraAndAlbumPhotoPaths,
 * which keeps a fixed number of slots. addPhoto writes a downscaled copy into the first empty
 * slot, and deletePhotoFromRecycler removes a slot and appends an empty one, so the length never
 * changes here. setChoose refreshes the toggle, button and counter after each change or page turn.
 * Back returns 503; confirm returns 504 only when some photo is chosen.
 */
package com.zenvoro.kkh.album;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.camera.CameraUtils;
import com.zenvoro.kkh.utils.Constants;
import com.zenvoro.kkh.utils.FileUtils;
import com.zenvoro.kkh.utils.ToastUtil;
import com.zenvoro.kkh.view.WrapContentLinearLayoutManager;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 相机胶卷大图：左右滑动查看 AlbumActivity.dataList，选中/取消当前图片，返回 503，确定返回 504
 */
public class GalleryActivity extends BaseActivity {
    /**
     * These are result codes passed to setResult, not request codes.
     */
    private int BACK_FROM_GALLERY = 503;
    private int CONFIRM_FROM_GALLERY = 504;

    private ViewPager pager;
    private ImageView chooseView;
    private AlbumPhotoRecyclerAdapter albumPhotoAdapter;
    private RecyclerView albumPhotoRecycler;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.plugin_camera_gallery);
        chooseView = (ImageView) findViewById(R.id.gallery_choose);
        pager = (ViewPager) findViewById(R.id.gallery_pager);
        // isViewFromObject compares identity because instantiateItem returns the page view itself
        // as its key.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return AlbumActivity.dataList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                SimpleDraweeView imageView = new SimpleDraweeView(GalleryActivity.this);
                imageView.setImageURI(Uri.parse("file://" + AlbumActivity.dataList.get(position).imagePath));
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setChoose();
            }
        });
        // The listener is added first, so a start position other than 0 fires onPageSelected and
        // setChoose.
        pager.setCurrentItem(getIntent().getIntExtra("position", 0));

        albumPhotoRecycler = (RecyclerView) findViewById(R.id.photos_recycler_view);
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(this);
        layoutManager.setOrientation(WrapContentLinearLayoutManager.HORIZONTAL);
        albumPhotoRecycler.setLayoutManager(layoutManager);
        albumPhotoRecycler.setItemAnimator(new DefaultItemAnimator());
        albumPhotoAdapter = new AlbumPhotoRecyclerAdapter(this);
        albumPhotoRecycler.setAdapter(albumPhotoAdapter);

        findViewById(R.id.btn_back).setOnClickListener(v -> onBackPressed());
        chooseView.setOnClickListener(v -> {
            // index is the slot holding this image's original path, or -1 when the image is not
            // chosen.
            int index = indexOfPath(AlbumActivity.dataList.get(pager.getCurrentItem()).imagePath);
            if (index != -1) {
                deletePhotoFromRecycler(index);
            } else if (CameraUtils.getPhotoNum() >= Bimp.cameraAndAlbumPhotoPaths.size()) {
                ToastUtil.showToastText("最多选择" + Bimp.cameraAndAlbumPhotoPaths.size() + "张图片");
            } else {
                addPhoto(AlbumActivity.dataList.get(pager.getCurrentItem()));
            }
        });
        findViewById(R.id.num_content).setOnClickListener(v -> {
            // A tap with no photo chosen is ignored and the screen stays open.
            if (CameraUtils.getPhotoNum() > 0) {
                setResult(CONFIRM_FROM_GALLERY, new Intent());
                finish();
            }
        });
        // Needed for a start at position 0, where setCurrentItem changes no page and
        // onPageSelected does not run.
        setChoose();
    }

    private int indexOfPath(String path) {
        for (int i = 0; i < Bimp.cameraAndAlbumPhotoPaths.size(); i++) {
            if (Bimp.cameraAndAlbumPhotoPaths.get(i)[0].equals(path)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 缩放、旋转并保存当前图片，记录在第一个空位中
     */
    private void addPhoto(ImageItem imageItem) {
        String pPath = imageItem.imagePath;
        // The rotation is read from the original file and applied to the saved copy only when it
        // is non-zero.
        int rotation = CameraUtils.readPictureDegree(pPath);
        String path = CameraUtils.getSavedPath();
        FileUtils.savePublishPhoto(com.zenvoro.kkh.utils.Bimp.getSmallBitmap(pPath, Constants.IMG_WIDTH), path);
        if (rotation != 0)
            CameraUtils.rotatePhoto(path, rotation);
        // If no slot is empty, nothing is recorded and tempSelectBitmap is left unchanged; the
        // click handler checks the count before calling this.
        for (int i = 0; i < Bimp.cameraAndAlbumPhotoPaths.size(); i++) {
            if (Bimp.cameraAndAlbumPhotoPaths.get(i)[0].equals("")) {
                Bimp.cameraAndAlbumPhotoPaths.set(i, new String[]{pPath, path, "0"});
                Bimp.tempSelectBitmap.add(imageItem);
                break;
            }
        }
        albumPhotoAdapter.notifyDataSetChanged();
        setChoose();
    }

    /**
     * 删除下方列表中的第 index 张照片
     */
    public void deletePhotoFromRecycler(int index) {
        // For example, slots [A, B, C, empty] with index 1 become [A, C, empty, empty]. Later
        // photos shift forward and the slot count stays 4.
        String[] removePath = Bimp.cameraAndAlbumPhotoPaths.get(index);
        Bimp.cameraAndAlbumPhotoPaths.remove(index);
        Bimp.cameraAndAlbumPhotoPaths.add(new String[]{"", "", "0"});
        // The loop walks backward so removals do not skip entries; every item whose path equals
        // the removed original is dropped.
        for (int i = Bimp.tempSelectBitmap.size() - 1; i >= 0; i--) {
            if (Bimp.tempSelectBitmap.get(i).imagePath.equals(removePath[0]))
                Bimp.tempSelectBitmap.remove(i);
        }
        albumPhotoAdapter.notifyDataSetChanged();
        setChoose();
    }

    private void setChoose() {
        // The size check keeps get from running on an empty list when the folder has no images.
        boolean chosen = AlbumActivity.dataList.size() > 0
                && indexOfPath(AlbumActivity.dataList.get(pager.getCurrentItem()).imagePath) != -1;
        chooseView.setImageResource(chosen ? R.drawable.plugin_camera_choosed : R.drawable.plugin_camera_choose);
        // The counter reads chosen photos over total slots, for example "2/9"; with 0 chosen, the
        // button turns grey and asks for a photo.
        int photoNum = CameraUtils.getPhotoNum();
        ((TextView) findViewById(R.id.num_remind)).setText(photoNum == 0 ? "请选择照片" : "确定");
        findViewById(R.id.num_content).setBackgroundResource(photoNum == 0 ? R.drawable.bg_album_btn_grey : R.drawable.bg_album_btn_red);
        ((TextView) findViewById(R.id.num_txt)).setText(photoNum + "/" + Bimp.cameraAndAlbumPhotoPaths.size());
    }

    @Override
    public void onBackPressed() {
        setResult(BACK_FROM_GALLERY, new Intent());
        finish();
    }
}
