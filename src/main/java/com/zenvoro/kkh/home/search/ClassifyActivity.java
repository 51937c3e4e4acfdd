/*
 * Shows a grid of six category images and turns each tap into a filtered search. initView inflates
 * the layout, loads each image with Glide and registers this activity as the click listener for
 * the back button and the six images. rxViewClick then routes each tap by view id: back closes the
 * screen, and each category sends an analytics hit and opens ScreenActivity with the matching
 * ClassifyType.
 */
package com.zenvoro.kkh.home.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.utils.ActivityUtil;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.RxViewUtil;
import com.bumptech.glide.Glide;

import java.io.Serializable;

public class ClassifyActivity extends BaseActivity implements RxViewUtil.RxViewClickListener {

    /**
     * Starts the screen with a plain intent and no extras, so it needs no input from the caller.
     */
    public static void newActivity(Activity mContext) {
        Intent intoClassifyActivity = new Intent(mContext, ClassifyActivity.class);
        mContext.startActivity(intoClassifyActivity);
    }

    /**
     * Each constant carries a code string in value, and the constant is handed to
     * ScreenActivity.newActivity to pick the category shown there.
     */
    public enum ClassifyType implements Serializable {
        ALL(""), CLOTH("1"), SHOES("2"), BAG("3"), JEWELRY("4"), COSMETIC("67");

        public String value;

        ClassifyType(String value) {
            this.value = value;
        }
    }
    @Override
    public void initView(Bundle savedInstanceState) {
        // The layout must be set before any findViewById call, or every lookup below would return
        // null.
        setContentView(R.layout.activity_classify);
        ImageView classify_all = (ImageView) findViewById(R.id.classify_all);
        ImageView classify_close = (ImageView) findViewById(R.id.classify_close);
        ImageView classify_bag = (ImageView) findViewById(R.id.classify_bag);
        ImageView classify_shose = (ImageView) findViewById(R.id.classify_shose);
        ImageView classify_jewelry = (ImageView) findViewById(R.id.classify_jewelry);
        ImageView classify_cosmetic = (ImageView) findViewById(R.id.classify_cosmetic);
        // Each drawable goes into its own ImageView; the pairs are fixed here, for example the
        // jewelry view shows the classify_assort image.
        Glide.with(baseContext).load(R.drawable.classify_all).into(classify_all);
        Glide.with(baseContext).load(R.drawable.classify_close).into(classify_close);
        Glide.with(baseContext).load(R.drawable.classify_handbag).into(classify_bag);
        Glide.with(baseContext).load(R.drawable.classify_shose).into(classify_shose);
        Glide.with(baseContext).load(R.drawable.classify_assort).into(classify_jewelry);
        Glide.with(baseContext).load(R.drawable.classify_cosmetic).into(classify_cosmetic);

        // Every view registered here must also have a case in rxViewClick, since that switch is
        // the only place taps are handled.
        RxViewUtil.newInstance().setOnclickListener(findViewById(R.id.m_back),this);
        RxViewUtil.newInstance().setOnclickListener(findViewById(R.id.classify_all),this);
        RxViewUtil.newInstance().setOnclickListener(findViewById(R.id.classify_close),this);
        RxViewUtil.newInstance().setOnclickListener(findViewById(R.id.classify_bag),this);
        RxViewUtil.newInstance().setOnclickListener(findViewById(R.id.classify_shose),this);
        RxViewUtil.newInstance().setOnclickListener(findViewById(R.id.classify_jewelry),this);
        RxViewUtil.newInstance().setOnclickListener(findViewById(R.id.classify_cosmetic),this);
    }

    @Override
    public void rxViewClick(View view) {
        // A view id with no matching case falls through, so the tap does nothing.
        switch (view.getId()) {
            case R.id.m_back:
                ActivityUtil.finishActivity(baseContext);
                break;
            case R.id.classify_all:
                // Each category branch first sends the analytics hit and then opens
                // ScreenActivity, so the hit is sent before the new screen starts; the labels and
                // 0L are passed to PhoneUtils as they stand.
                PhoneUtils.KKHCustomHitBuilder("classify_all" , 0L, "首页－分类" , "分类_全部" , "首页","首页－分类－全部");
                ScreenActivity.newActivity(baseContext, ClassifyType.ALL);
                break;
            case R.id.classify_close:
                PhoneUtils.KKHCustomHitBuilder("classify_clothing" , 0L, "首页－分类" , "分类_衣服" , "首页","首页－分类－衣服");
                ScreenActivity.newActivity(baseContext, ClassifyType.CLOTH);
                break;
            case R.id.classify_bag:
                PhoneUtils.KKHCustomHitBuilder("classify_bag" , 0L, "首页－分类" , "分类_包" , "首页","首页－分类－包");
                ScreenActivity.newActivity(baseContext, ClassifyType.BAG);
                break;
            case R.id.classify_shose:
                PhoneUtils.KKHCustomHitBuilder("classify_shoes" , 0L, "首页－分类" , "分类_鞋" , "首页","首页－分类－鞋子");
                ScreenActivity.newActivity(baseContext, ClassifyType.SHOES);
                break;
            case R.id.classify_jewelry:
                PhoneUtils.KKHCustomHitBuilder("classify_jewelry" , 0L, "首页－分类" , "分类_配饰" , "首页","首页－分类－配饰");
                ScreenActivity.newActivity(baseContext, ClassifyType.JEWELRY);
                break;
            case R.id.classify_cosmetic:
                PhoneUtils.KKHCustomHitBuilder("classify_cosmetic" , 0L, "首页－分类" , "分类_护肤彩妆" , "首页","首页－分类－护肤彩妆");
                ScreenActivity.newActivity(baseContext, ClassifyType.COSMETIC);
                break;
        }
    }
}
