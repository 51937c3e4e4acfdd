/*
 * Displays one image full screen. newActivity puts the image's URI string into the "imgUrl" extra,
 * initView reads it back and loads it into the ImageView, and a tap on the image closes the
 * screen.
 */
package com.zenvoro.kkh.home.search;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;

public class UserPhotoActivity extends BaseActivity {

    private ImageView m_photo;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_change_photo2);
        // Read with the same "imgUrl" key that newActivity writes.
        String imgUrl = getIntent().getExtras().getString(
                String.valueOf("imgUrl"));
        m_photo = (ImageView) findViewById(R.id.new_photo);
        setView(imgUrl);
        m_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void setView(String imgUrl) {
        // The string is parsed into a Uri and handed to the ImageView, which loads it.
        m_photo.setImageURI(Uri.parse(imgUrl));
    }

    public static void newActivity(Context baseContext, String imgUrl) {
        Intent intoPhoto = new Intent(baseContext, UserPhotoActivity.class);
        intoPhoto.putExtra("imgUrl", imgUrl);
        baseContext.startActivity(intoPhoto);
    }
}
