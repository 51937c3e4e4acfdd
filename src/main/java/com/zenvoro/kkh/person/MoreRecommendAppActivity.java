/*
 * Loads a list of recommended apps once on creation and opens the tapped app's link. initView
 * shows the network popup before initData starts the request, and both the success and error
 * callbacks dismiss it. On success a new adapter is attached and filled, and only then is the item
 * click listener set. Each tap logs an analytics event numbered by list slot and, if the item has
 * a URL, fires an ACTION_VIEW intent for it.
 */
package com.zenvoro.kkh.person;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.person.order.RecommendAppList;
import com.zenvoro.kkh.person.size.util.CommonUtils;
import com.zenvoro.kkh.utils.ActivityUtil;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.InteractionUtil;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.ToastUtil;

public class MoreRecommendAppActivity extends BaseActivity implements View.OnClickListener {
    private ListView recommend_app_list;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_recommend_app);
        recommend_app_list = (ListView) findViewById(R.id.recommend_app);
        findViewById(R.id.iv_left_img).setOnClickListener(this);
        showNetWorkPop();
        initData();
    }


    private void initData() {

        InteractionUtil.getInstance().getRecommendApp(result -> {
            if (GsonUtil.checkForSuccess(result)) {
                RecommendAppList recommendAppList = GsonUtil.jsonToBean(result, RecommendAppList.class);
                // A fresh adapter is made for each successful response; the click handler below
                // captures it, so getItem reads the same rows that are on screen.
                final RecommendAppAdapter recommendAppAdapter = new RecommendAppAdapter(baseContext);
                recommend_app_list.setAdapter(recommendAppAdapter);
                recommendAppAdapter.setData(recommendAppList.list);
                recommend_app_list.setOnItemClickListener((parent, view, position, id) -> {
                    // Positions are zero-based, so position + 1 gives one-based slot numbers: the
                    // first row logs setting_recommend_app1.
                    PhoneUtils.KKHCustomHitBuilder("setting_recommend_app" + (position + 1), 0l, "设置－推荐应用", "设置_推荐应用_应用位" + (position + 1), null, "设置");
                    RecommendAppBean item = recommendAppAdapter.getItem(position);
                    // The tap is logged even when the item has no URL; only the launch is skipped.
                    if (item.url == null) {
                        return;
                    }
                    Uri uri = Uri.parse(item.url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    CommonUtils.startActivitySafely(baseContext, intent);
                });
            } else {
                ToastUtil.showToastText(GsonUtil.getMsg(result));
            }
            dismissNetWorkPop();
        }, (error, msg) -> {
            // Request failures show a fixed string resource rather than the server message used
            // for unsuccessful responses.
            ToastUtil.showToastText(R.string.net_work_error);
            dismissNetWorkPop();
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left_img:
                finish();
                break;
        }
    }

    public static void newActivity(BaseActivity baseContext) {
        Intent intent = new Intent(baseContext, MoreRecommendAppActivity.class);
        ActivityUtil.startActivity(baseContext, intent);
    }
}
