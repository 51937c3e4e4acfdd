/*
 * Shows a list of recommended apps fetched from the server and opens the link of the app the user
 * taps. initView builds the screen, shows the network popup and calls initData. The success and
 * error callbacks of that request both dismiss the popup, so the popup does not outlive the
 * request. The adapter and item click listener are created only after a successful response; until
 * then the list stays empty and taps do nothing.
 */
package com.zenvoro.kkh.person.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.person.RecommendAppAdapter;
import com.zenvoro.kkh.person.RecommendAppBean;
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

        // The first callback gets the raw response, which can still carry a server-side failure
        // that checkForSuccess tests for. The second callback handles request errors with a fixed
        // message.
        InteractionUtil.getInstance().getRecommendApp((result) -> {
            if (GsonUtil.checkForSuccess(result)) {
                RecommendAppList recommendAppList = GsonUtil.jsonToBean(result, RecommendAppList.class);
                final RecommendAppAdapter recommendAppAdapter = new RecommendAppAdapter(baseContext);
                recommend_app_list.setAdapter(recommendAppAdapter);
                recommendAppAdapter.setData(recommendAppList.list);

                //ListView 的选项条目监听
                recommend_app_list.setOnItemClickListener((parent, view, position, id) -> {
                    // Position is zero-based, so the analytics label uses position + 1; tapping
                    // the third row reports slot 3.
                    PhoneUtils.KKHCustomHitBuilder("setting_recommend_app" + (position + 1), 0L, "设置－推荐应用", "设置_推荐应用_应用位" + (position + 1), null, "设置");

                    RecommendAppBean item = recommendAppAdapter.getItem(position);
                    // Entries without a url are ignored after the tap is logged, so an intent is
                    // never built from null.
                    if (item.url == null) {
                        return;
                    }
                    Uri uri = Uri.parse(item.url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // The link is sent as an ACTION_VIEW intent, so any handler registered for the
                    // link's scheme can open it.
                    CommonUtils.startActivitySafely(baseContext, intent);
                });
            } else {
                ToastUtil.showToastText(GsonUtil.getMsg(result));
            }
            dismissNetWorkPop();

        }, (error, msg) -> {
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

            default:
                break;
        }
    }


    public static void newActivity(BaseActivity baseContext) {
        Intent intent = new Intent(baseContext, MoreRecommendAppActivity.class);
        ActivityUtil.startActivity(baseContext, intent);
    }

}
