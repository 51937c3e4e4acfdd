/*
 * Shows a single image given by the "imgUrl" extra that newActivity puts in the intent, and closes
 * the screen when the image is tapped.
 */
package com.zenvoro.kkh.home.search.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;

public class UserPhotoActivity extends BaseActivity {

    private ImageView m_photo;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_change_photo2);
        String imgUrl = getIntent().getExtras().getString(String.valueOf("imgUrl"));
        m_photo = (ImageView) findViewById(R.id.new_photo);
        setView(imgUrl);
        m_photo.setOnClickListener(v -> finish());
    }

    private void setView(String imgUrl) {
        // The string is parsed into a Uri and passed to ImageView.setImageURI, which loads it
        // straight into the view.
        m_photo.setImageURI(Uri.parse(imgUrl));
    }

    public static void newActivity(Context baseContext, String imgUrl) {
        Intent intoPhoto = new Intent(baseContext, UserPhotoActivity.class);
        intoPhoto.putExtra("imgUrl", imgUrl);
        baseContext.startActivity(intoPhoto);
    }
}
