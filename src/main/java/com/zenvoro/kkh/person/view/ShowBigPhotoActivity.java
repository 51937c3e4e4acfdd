/*
 * Shows one photo full screen so the user can pick it as cover or go back. Each newActivity
 * overload puts either a local path under "photourl" or a remote address under "imageurl", plus
 * the list position. initView reads these extras back and loads the image. The cover button
 * returns result code 3 with that same position.
 */
package com.zenvoro.kkh.person.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.bean.ProductDetailBean;
import com.zenvoro.kkh.utils.ActivityUtil;
import com.zenvoro.kkh.utils.KKLogUtils;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.RxViewUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.ViewUtils;

import java.util.List;

public class ShowBigPhotoActivity extends BaseActivity {


    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.big_photo_activity);
        ViewUtils.inject(this);


        final SimpleDraweeView bigPhoto = (SimpleDraweeView) findViewById(R.id.big_photo);

        // The newActivity methods set only one of the two address extras; position falls back to 0
        // when absent.
        final String photourl = getIntent().getStringExtra("photourl");
        final int position = getIntent().getIntExtra("position", 0);
        final String imageUrl = getIntent().getStringExtra("imageurl");

        // Both loads run inside post, after the view is attached. If both extras were present, the
        // remote address is set second and is the one shown.
        bigPhoto.post(() -> {
            KKLogUtils.e("SimpleDraweeView");
            if (!TextUtils.isEmpty(photourl)) {
                bigPhoto.setImageURI(Uri.parse("file://" + photourl));
            }
            if (!TextUtils.isEmpty(imageUrl)) {
                bigPhoto.setImageURI(Uri.parse(imageUrl));
            }
        });

        RxViewUtil.clickEvent(findViewById(R.id.set_cover), () -> {

            PhoneUtils.KKHCustomHitBuilder("publish_browse_photo_cover",0L,"首页-发布宝贝-浏览照片","发布_浏览照片_封面","首页-发布宝贝","首页-发布宝贝");

            Intent intent = new Intent();
            intent.putExtra("position", position);
            // Result code 3 with the original position tells the caller which image became the
            // cover. The back button below finishes without setting any result.
            setResult(3, intent);

            ActivityUtil.finishActivity(baseContext);
        });

        RxViewUtil.clickEvent(findViewById(R.id.iv_left_img), () -> {

            PhoneUtils.KKHCustomHitBuilder("publish_browse_photo_back",0L,"首页-发布宝贝-浏览照片","发布_浏览照片_返回","首页-发布宝贝","首页-发布宝贝");


            finish();

        });

    }

    //重新开启新的Activity
    public static void newActivity(Activity baseContext, Fragment fragment, String photourl, int position, int flag) {
        // Same extras as the activity overload, but the fragment is passed to
        // ActivityUtil.startActivityForResult; baseContext only builds the intent.
        Intent intent = new Intent(baseContext, ShowBigPhotoActivity.class);
        intent.putExtra("photourl", photourl);
        intent.putExtra("position", position);
        ActivityUtil.startActivityForResult(fragment, intent, flag);
    }

    //重新开启新的Activity
    public static void newActivity(Activity baseContext, String photourl, int position, int flag) {
        Intent intent = new Intent(baseContext, ShowBigPhotoActivity.class);
        intent.putExtra("photourl", photourl);
        intent.putExtra("position", position);
        ActivityUtil.startActivityForResult(baseContext, intent, flag);
    }

    //重新开启新的Activity
    public static void newActivity(Activity baseContext, final List allImg, int position, int flag) {
        Intent intent = new Intent(baseContext, ShowBigPhotoActivity.class);
        // String elements are taken as local paths. Any other element is cast to
        // ProductDetailBean.Image and its url is sent as a remote address, so a list holding other
        // types throws ClassCastException here.
        if (allImg.get(position) instanceof String) {
            intent.putExtra("photourl", (String) allImg.get(position));
            intent.putExtra("position", position);
        } else {
            intent.putExtra("imageurl", ((ProductDetailBean.Image) allImg.get(position)).url);
            intent.putExtra("position", position);
        }
        ActivityUtil.startActivityForResult(baseContext, intent, flag);
    }


}
