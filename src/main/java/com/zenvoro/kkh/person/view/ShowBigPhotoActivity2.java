/*
 * Shows one photo with a delete button that hands the photo's position back to the caller. The
 * result code tells which kind was deleted: 1 for a local path from "photourl", 2 for a remote
 * address from "imageurl".
 */
package com.zenvoro.kkh.person.view;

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
import com.zenvoro.kkh.utils.KKLogUtils;
import com.zenvoro.kkh.view.HeadView;
import com.facebook.drawee.view.SimpleDraweeView;

public class ShowBigPhotoActivity2 extends BaseActivity {


    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.big_photo_activity2);
        final SimpleDraweeView bigPhoto = (SimpleDraweeView) findViewById(R.id.big_photo);
        final TextView tvDelete = (TextView) findViewById(R.id.tv_delete);
        HeadView headView = (HeadView) findViewById(R.id.head_view);
        headView.setLeftClickListener(() -> ActivityUtil.finishActivity(baseContext));

        final String photourl = getIntent().getStringExtra("photourl");
        final int position = getIntent().getIntExtra("position", 0);
        final String imageUrl = getIntent().getStringExtra("imageurl");


        bigPhoto.post(() -> {

            if (!TextUtils.isEmpty(photourl)) {
                KKLogUtils.e("SimpleDraweeView");
                // Local files are decoded to a Bitmap through Bimp rather than loaded by URI.
                Bitmap loacalBitmap = Bimp.getLoacalBitmap(photourl);
                bigPhoto.setImageBitmap(loacalBitmap);
                // This posted listener is attached after the imageUrl branch below has run. If
                // both extras were set, it replaces the code 2 listener, and delete returns 1.
                tvDelete.setOnClickListener(v -> {
                    Intent intent = new Intent();
                    intent.putExtra("position", position);
                    setResult(1, intent);
                    ActivityUtil.finishActivity(baseContext);
                });
            }

        });

        // This branch runs directly during initView, before the posted block above.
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


    //重新开启新的Activity
    public static void newActivity(BaseActivity baseContext, String photourl, int position, int flag) {
        // Sets only photourl, so screens started this way always take the local-bitmap branch and
        // return code 1 on delete.
        Intent intent = new Intent(baseContext, ShowBigPhotoActivity2.class);
        intent.putExtra("photourl", photourl);
        intent.putExtra("position", position);
        ActivityUtil.startActivityForResult(baseContext, intent, flag);
    }


}
