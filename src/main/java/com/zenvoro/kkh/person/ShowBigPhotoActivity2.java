/*
 * Shows one photo full size and lets the user delete it, reporting the photo's list position back
 * to the caller. A local path ("photourl") is decoded to a bitmap, and deleting it returns result
 * code 1. A remote address ("imageurl") is loaded by URI, and deleting it returns code 2.
 * newActivity only supplies photourl, so the remote case needs an intent that carries "imageurl".
 */
package com.zenvoro.kkh.person;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.utils.ActivityUtil;
import com.zenvoro.kkh.utils.Bimp;
import com.zenvoro.kkh.view.HeadView;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 宝贝大图。删除
 */
public class ShowBigPhotoActivity2 extends BaseActivity {

    /**
     * 跳转
     *
     * @param baseContext
     * @param photourl
     * @param flag
     */
    public static void newActivity(BaseActivity baseContext, String photourl, int position, int flag) {
        Intent intent = new Intent(baseContext, ShowBigPhotoActivity2.class);
        intent.putExtra("photourl", photourl);
        intent.putExtra("position", position);
        ActivityUtil.startActivityForResult(baseContext, intent, flag);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.big_photo_activity2);
        SimpleDraweeView bigPhoto = (SimpleDraweeView) findViewById(R.id.big_photo);
        TextView tvDelete = (TextView) findViewById(R.id.tv_delete);
        HeadView headView = (HeadView) findViewById(R.id.head_view);
        // Closing from the header sets no result, so the caller sees a cancel.
        headView.setLeftClickListener(() -> ActivityUtil.finishActivity(baseContext));
        final String photourl = getIntent().getStringExtra("photourl");
        final int position = getIntent().getIntExtra("position", 0);
        final String imageUrl = getIntent().getStringExtra("imageurl");
        // This runs later than the imageUrl branch below, so if both extras exist it replaces the
        // remote image and swaps in the code 1 delete listener.
        bigPhoto.post(() -> {
            if (!TextUtils.isEmpty(photourl)) {
                Bitmap loacalBitmap = Bimp.getLoacalBitmap(photourl);
                bigPhoto.setImageBitmap(loacalBitmap);
                // The delete action is only wired inside this branch, so with an empty photourl
                // the local path never gets a delete handler.
                tvDelete.setOnClickListener(v -> {
                    Intent intent = new Intent();
                    intent.putExtra("position", position);
                    setResult(1, intent);
                    ActivityUtil.finishActivity(baseContext);
                });
            }
        });
        // Runs at once during initView, before the posted local branch has run.
        if (!TextUtils.isEmpty(imageUrl)) {
            bigPhoto.setImageURI(Uri.parse(imageUrl));
            tvDelete.setOnClickListener(v -> {
                Intent intent = new Intent();
                intent.putExtra("position", position);
                setResult(2, intent);
                ActivityUtil.finishActivity(baseContext);
            });
        }
    }
}
