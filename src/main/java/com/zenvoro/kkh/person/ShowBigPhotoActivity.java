/*
 * Shows one product photo full screen, loaded from a local file path passed as "photourl" or from
 * a remote address passed as "imageurl", and lets the user mark it as the cover. Callers start it
 * through a newActivity overload, which also passes the photo's list position. Choosing the cover
 * returns that position with result code 3, while the back button just closes the screen.
 */
package com.zenvoro.kkh.person;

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
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.RxViewUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.ViewUtils;

import java.util.List;

/**
 * 宝贝大图。设为封面
 */
public class ShowBigPhotoActivity extends BaseActivity {

    /**
     * 跳转
     *
     * @param mActivity
     * @param photourl
     * @param flag
     */
    public static void newActivity(Activity mActivity, Fragment fragment, String photourl, int position, int flag) {
        // mActivity is only used to build the intent; the start call is given the fragment
        // instead.
        Intent intent = new Intent(mActivity, ShowBigPhotoActivity.class);
        intent.putExtra("photourl", photourl);
        intent.putExtra("position", position);
        ActivityUtil.startActivityForResult(fragment, intent, flag);
    }

    public static void newActivity(Activity mActivity, String photourl, int position, int flag) {
        Intent intent = new Intent(mActivity, ShowBigPhotoActivity.class);
        intent.putExtra("photourl", photourl);
        intent.putExtra("position", position);
        ActivityUtil.startActivityForResult(mActivity, intent, flag);
    }

    public static void newActivity(BaseActivity baseContext, List allImg, int position, int flag) {
        Intent intent = new Intent(baseContext, ShowBigPhotoActivity.class);
        // Each element is either a local path string, sent as "photourl", or is cast to
        // ProductDetailBean.Image and its url is sent as "imageurl"; any other element type fails
        // that cast.
        if (allImg.get(position) instanceof String) {
            intent.putExtra("photourl", (String) allImg.get(position));
            intent.putExtra("position", position);
        } else {
            intent.putExtra("imageurl", ((ProductDetailBean.Image) allImg.get(position)).url);
            intent.putExtra("position", position);
        }
        ActivityUtil.startActivityForResult(baseContext, intent, flag);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.big_photo_activity);
        ViewUtils.inject(this);
        SimpleDraweeView bigPhoto = (SimpleDraweeView) findViewById(R.id.big_photo);
        final String photourl = getIntent().getStringExtra("photourl");
        // Falls back to 0 when no position was passed.
        final int position = getIntent().getIntExtra("position", 0);
        final String imageUrl = getIntent().getStringExtra("imageurl");
        // Posted so the image loads once the view is attached; if both extras are present,
        // imageUrl is set second and replaces the local file.
        bigPhoto.post(() -> {
            if (!TextUtils.isEmpty(photourl)) {
                // photourl is a bare filesystem path, so the file scheme is prefixed to make a
                // URI.
                bigPhoto.setImageURI(Uri.parse("file://" + photourl));
            }
            if (!TextUtils.isEmpty(imageUrl)) {
                bigPhoto.setImageURI(Uri.parse(imageUrl));
            }
        });
        RxViewUtil.clickEvent(findViewById(R.id.set_cover), () -> {
            PhoneUtils.KKHCustomHitBuilder("publish_browse_photo_cover", 0L, "首页-发布宝贝-浏览照片", "发布_浏览照片_封面", "首页-发布宝贝", "首页-发布宝贝");
            Intent intent = new Intent();
            intent.putExtra("position", position);
            // Result code 3 with the position tells the caller which photo became the cover.
            setResult(3, intent);
            ActivityUtil.finishActivity(baseContext);
        });
        RxViewUtil.clickEvent(findViewById(R.id.iv_left_img), () -> {
            PhoneUtils.KKHCustomHitBuilder("publish_browse_photo_back", 0L, "首页-发布宝贝-浏览照片", "发布_浏览照片_返回", "首页-发布宝贝", "首页-发布宝贝");
            // No result is set here, so the caller gets the default cancelled result.
            finish();
        });
    }
}
