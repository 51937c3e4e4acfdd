/*
 * Wraps the splash ad screen's views. getView must run first, with an activity whose layout holds
 * these ids, because setView, setOnClickListener and setTime all use the fields it fills.
 */
package com.zenvoro.kkh.base;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 闪屏广告
 */
public class SplashView {
    private SimpleDraweeView iv;// 像素图，启动页广告
    private ImageView logoIV;// 启动页logo，可变
    private LinearLayout timeLL;// 关闭背景
    private TextView timeTV;

    public void getView(Activity activity) {
        iv = (SimpleDraweeView) activity.findViewById(R.id.iv);
        logoIV = (ImageView) activity.findViewById(R.id.logoIV);
        timeLL = (LinearLayout) activity.findViewById(R.id.timeLL);
        timeTV = (TextView) activity.findViewById(R.id.timeTV);
    }

    /**
     * Shows the close area even when uri is null; the ad image is set only for a non-null uri.
     */
    public void setView(Uri uri) {
        timeLL.setVisibility(View.VISIBLE);
        if (uri!=null){
            iv.setImageURI(uri);
        }
    }

    public void setOnClickListener(View.OnClickListener l) {
        timeLL.setOnClickListener(l);
        iv.setOnClickListener(l);
    }

    /**
     * Shows the count in seconds, so 3 becomes "3 秒".
     */
    public void setTime(long time) {
        timeTV.setText(time+" 秒");
    }
}
