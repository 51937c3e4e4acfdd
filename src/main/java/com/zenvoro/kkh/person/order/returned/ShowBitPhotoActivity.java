/*
 * Shows one image full screen, taken either from a Bitmap extra or loaded from a URL extra, and
 * reports the user's choice back to the caller through setResult along with the image's position.
 * Deleting returns code 1 for a Bitmap and code 2 for a URL. The header's right button returns
 * code 3, and the back arrow finishes without setting a result.
 */
package com.zenvoro.kkh.person.order.returned;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.utils.ActivityUtil;
import com.zenvoro.kkh.view.HeadView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 显示大图activity
 */

public class ShowBitPhotoActivity extends BaseActivity {

    @ViewInject(R.id.cb)
    private CheckBox checkBox;

    /**
     * Index of the shown image in the caller's list, read from the "position" extra; it is -1 when
     * the caller passed none.
     */
    private int position;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.bit_photo_activity);
        // Must come after setContentView so that the annotated checkBox field and click method are
        // bound to views in this layout.
        ViewUtils.inject(this);
        ImageView bigPhoto = (ImageView) findViewById(R.id.big_photo);
        TextView tvDelete = (TextView) findViewById(R.id.tv_delete);
        HeadView headView = (HeadView) findViewById(R.id.head_view);
        headView.setLeftClickListener(new HeadView.LeftClickListener() {
            @Override
            public void leftClick() {
                ActivityUtil.finishActivity(ShowBitPhotoActivity.this.baseContext);
            }
        });
        Bitmap bitmap = getIntent().getParcelableExtra("bitmap");
        position = getIntent().getIntExtra("position", -1);
        String imageUrl = getIntent().getStringExtra("imageurl");
        // When neither extra is given, the delete text gets no listener.
        if (bitmap != null) {
            bigPhoto.setImageBitmap(bitmap);
            tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("position", position);
                    setResult(1, intent);
                    ActivityUtil.finishActivity(ShowBitPhotoActivity.this.baseContext);
                }
            });
        }
        // If both extras are present, this listener replaces the Bitmap one, so delete then
        // returns code 2.
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageLoader.getInstance().displayImage(imageUrl, bigPhoto);
            tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("position", position);
                    setResult(2, intent);
                    ActivityUtil.finishActivity(ShowBitPhotoActivity.this.baseContext);
                }
            });
        }
        // Only the first image, at position 0, starts checked.
        if (position == 0) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }
    }

    @OnClick(R.id.right_btn_tv)
    public void click(View view) {
        switch (view.getId()) {
            case R.id.right_btn_tv:
                // Marks the box before returning code 3 with the position.
                if (!checkBox.isChecked()) {
                    checkBox.setChecked(true);
                }
                Intent intent = new Intent();
                intent.putExtra("position", position);
                setResult(3, intent);
                ActivityUtil.finishActivity(baseContext);
                break;

            default:
                break;
        }
    }
}
