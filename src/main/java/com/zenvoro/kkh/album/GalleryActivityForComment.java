/*
 * Shows the one image Bimp.tmpImageItem points to. The field is read once in initView and the view
 * stays empty when it is null; back simply finishes without a result.
 */
package com.zenvoro.kkh.album;

import android.net.Uri;
import android.os.Bundle;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 查看 Bimp.tmpImageItem 的大图
 */
public class GalleryActivityForComment extends BaseActivity {

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.plugin_camera_gallery_for_comment);
        SimpleDraweeView imageView = (SimpleDraweeView) findViewById(R.id.gallery_image);
        if (Bimp.tmpImageItem != null) {
            imageView.setImageURI(Uri.parse("file://" + Bimp.tmpImageItem.imagePath));
        }
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
    }
}
