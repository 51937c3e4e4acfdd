/*
 * Shows the size tables for one category and returns the size the user taps. initView reads type,
 * the preselected size and categoryId from the launch intent and builds the screen right away, so
 * the extras must be set before start. setView adds one inflated section per
 * SizeUtils.KindSizeBean, each with its own grid and SizeAdapter. A tap marks that bean checked
 * and finishes with result 211 and a size extra, while leaving by the back arrow or the back key
 * only records an analytics event.
 */
package com.zenvoro.kkh.publish;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.bean.CheckSizeBean;
import com.zenvoro.kkh.utils.ActivityUtil;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.RxViewUtil;
import com.zenvoro.kkh.utils.SizeUtils;
import com.zenvoro.kkh.view.ExpandGridView;

import java.util.List;

public class ChoseSizeActivity extends BaseActivity {

    /**
     * Used only to pick the back-event key: 1 selects the shoes key, and any other value selects
     * the clothing key.
     */
    private int type;
    private int categoryId = -1;
    private String size = "";

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_chose_size);

        type = getIntent().getIntExtra("type",-1);
        // Null when the launcher put no size. It is handed to SizeAdapter as the preselection.
        size = getIntent().getStringExtra("size");
        // The fragment launcher does not set this extra, so getKindSize then receives -1.
        categoryId = getIntent().getIntExtra("categoryId",-1);
        setView();
    }

    @Override
    protected void setViewEvent() {
        RxViewUtil.clickEvent(findViewById(R.id.iv_left_img), new RxViewUtil.ClickEvent() {
            @Override
            public void onClick() {
                if (type == 1) {
                    PhoneUtils.KKHCustomHitBuilder("publish_shoes_size_back", 0, "\u9996\u9875-\u53d1\u5e03\u5b9d\u8d1d-\u5c3a\u7801", "\u53d1\u5e03_\u5c3a\u7801_\u978b\u7801_\u8fd4\u56de", "\u9996\u9875-\u53d1\u5e03\u5b9d\u8d1d","\u9996\u9875-\u53d1\u5e03\u5b9d\u8d1d");
                } else {
                    PhoneUtils.KKHCustomHitBuilder("publish_clothing_size_back", 0, "\u9996\u9875-\u53d1\u5e03\u5b9d\u8d1d-\u5c3a\u7801", "\u53d1\u5e03_\u5c3a\u7801_\u8863\u7801_\u8fd4\u56de", "\u9996\u9875-\u53d1\u5e03\u5b9d\u8d1d","\u9996\u9875-\u53d1\u5e03\u5b9d\u8d1d");
                }
                finish();
            }
        });

    }

    private void setView() {
        LinearLayout choseSizeContent = (LinearLayout) findViewById(R.id.chose_size_content);
        SizeUtils sizeUtils = new SizeUtils();
        List<SizeUtils.KindSizeBean> list = sizeUtils.getKindSize(categoryId);
        // An empty list adds no sections, which leaves the content layout blank.
        for (int i = 0; i < list.size(); i++) {
            LinearLayout kindSizeLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_select_size, null);
            final List<CheckSizeBean> sizeBeans = list.get(i).sizeBeans;
            ((TextView) kindSizeLayout.findViewById(R.id.tv_kind)).setText(list.get(i).kind);
            ((TextView) kindSizeLayout.findViewById(R.id.tv_unit)).setText(list.get(i).unit);
            ExpandGridView sizeGridView = (ExpandGridView) kindSizeLayout.findViewById(R.id.gridview_size);
            // Each section gets its own adapter over its own beans, so a tap changes checked state
            // only within that section.
            final SizeAdapter adapter = new SizeAdapter(sizeBeans,this,size);
            sizeGridView.setAdapter(adapter);
            sizeGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // Clearing every bean first leaves exactly one checked. For example, tapping
                    // position 2 after position 0 leaves only 2 set.
                    for (int j = 0; j < sizeBeans.size(); j++) {
                        sizeBeans.get(j).isChecked = false;
                    }
                    sizeBeans.get(position).isChecked = true;
                    adapter.notifyDataSetChanged();
                    // The only checked bean is the tapped one, so the loop returns that bean's
                    // size.
                    for (CheckSizeBean bean: sizeBeans) {
                        if (bean.isChecked){
                            Intent intent = new Intent();
                            intent.putExtra("size",bean.size);
                            setResult(211,intent);
                            finish();

                        }
                    }

                }
            });
            choseSizeContent.addView(kindSizeLayout);
        }
    }

    /**
     * This overload carries categoryId and is the one ChoseKindActivity uses, with request code
     * 1002.
     */
    public static void newActivity(BaseActivity baseContext, int type, int categoryId, String size, int flag) {
        Intent intent = new Intent(baseContext,ChoseSizeActivity.class);
        intent.putExtra("type",type);
        intent.putExtra("size",size);
        intent.putExtra("categoryId",categoryId);
        ActivityUtil.startActivityForResult(baseContext,intent,flag);
    }

    public static void newActivity(Activity mActivity, Fragment fragment, int type, String size, int flag) {
        Intent intoChoseSizeActivity = new Intent(mActivity,ChoseSizeActivity.class);
        intoChoseSizeActivity.putExtra("type",type);
        intoChoseSizeActivity.putExtra("size",size);
        ActivityUtil.startActivityForResult(fragment,intoChoseSizeActivity,flag);
    }

    @Override
    public void onBackPressed() {
        // super finishes the screen without setting a result, so the caller receives null data.
        // The event is recorded after that.
        super.onBackPressed();
        if (type == 1) {
            PhoneUtils.KKHCustomHitBuilder("publish_shoes_size_back", 0, "\u9996\u9875-\u53d1\u5e03\u5b9d\u8d1d-\u5c3a\u7801", "\u53d1\u5e03_\u5c3a\u7801_\u978b\u7801_\u8fd4\u56de", "\u9996\u9875-\u53d1\u5e03\u5b9d\u8d1d","\u9996\u9875-\u53d1\u5e03\u5b9d\u8d1d");
        } else {
            PhoneUtils.KKHCustomHitBuilder("publish_clothing_size_back", 0, "\u9996\u9875-\u53d1\u5e03\u5b9d\u8d1d-\u5c3a\u7801", "\u53d1\u5e03_\u5c3a\u7801_\u8863\u7801_\u8fd4\u56de", "\u9996\u9875-\u53d1\u5e03\u5b9d\u8d1d","\u9996\u9875-\u53d1\u5e03\u5b9d\u8d1d");
        }
    }
}
