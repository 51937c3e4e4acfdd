/*
 * Lets the user type a brand name, previews it as an add label, and returns it to the caller as an
 * activity result. The click handler does one of three things: it clears the field, returns the
 * name with result code 166, or closes the screen without a result. Leaving by the back icon and
 * leaving by the system back key log the same tracking event.
 */
package com.zenvoro.kkh.publish;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.utils.ActivityUtil;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.TextWatcherAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 添加品牌
 */
public class AddBrandActivity extends BaseActivity {
    @ViewInject(R.id.et_add_brand)
    private EditText et_add_brand;
    @ViewInject(R.id.tv_add_brand)
    private TextView tv_add_brand;


    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.aactivity_add_brand);
        ViewUtils.inject(this);
    }

    @Override
    protected void setViewEvent() {
        et_add_brand.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                String addBrand = et_add_brand.getText().toString().trim();
                // The trimmed text decides which branch runs, so input made only of spaces counts
                // as empty and the label text is cleared.
                if (!TextUtils.isEmpty(addBrand)) {
                    tv_add_brand.setVisibility(View.VISIBLE);
                    // The name is wrapped in curly quotes, so typing "  Nike " shows 添加“Nike”.
                    tv_add_brand.setText("添加\u201C" + et_add_brand.getText().toString().trim() + "\u201D");
                } else {
                    tv_add_brand.setText("");
                }
            }
        });
    }

    @OnClick({R.id.add_brand, R.id.iv_left_img, R.id.delete_brand})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.delete_brand:
                et_add_brand.setText("");
                break;
            case R.id.add_brand:
                PhoneUtils.KKHCustomHitBuilder("publish_brand_add_add", 0L, "首页-发布宝贝-品牌-添加品牌", "发布_品牌__添加品牌_添加", "首页-发布宝贝-品牌 ", null);
                Intent intent = new Intent();
                // The field's raw, untrimmed text is returned, so leading or trailing spaces reach
                // the caller unchanged.
                intent.putExtra("brand", et_add_brand.getText().toString());
                // 166 is the code ChoseBrandActivity.onActivityResult checks, together with
                // request code 15, before it relays the name upward as 111.
                setResult(166, intent);
                ActivityUtil.finishActivity(baseContext);
                break;
            case R.id.iv_left_img:
                PhoneUtils.KKHCustomHitBuilder("publish_brand_add_back", 0L, "首页-发布宝贝-品牌-添加品牌", "发布_品牌_添加品牌_返回", "首页-发布宝贝-品牌 ", "首页-发布宝贝-品牌 ");
                ActivityUtil.finishActivity(baseContext);
                break;

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // This event is logged after super.onBackPressed has started finishing the activity, and
        // it matches the back-icon event.
        PhoneUtils.KKHCustomHitBuilder("publish_brand_add_back", 0L, "首页-发布宝贝-品牌-添加品牌", "发布_品牌_添加品牌_返回", "首页-发布宝贝-品牌 ", "首页-发布宝贝-品牌 ");
    }

}
