/*
 * Shows the couriers for picking one. It fetches the courier list and splits it by status: entries
 * with status 1 go to the tuijian list and all others go to the another list, each in its own
 * ListView. Tapping an entry puts it in the Serializable extra "express", sets result code
 * Constants.expresses_list_activity and finishes. The adapters are built in initView before any
 * data arrives, and the click handlers index list1 and list2 by row position, so each list must
 * hold exactly what its adapter shows.
 */
package com.zenvoro.kkh.person.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.bean.ExperssListBean;
import com.zenvoro.kkh.utils.ActivityUtil;
import com.zenvoro.kkh.utils.Constants;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.InteractionUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class ExperssListActivity extends BaseActivity {

    @ViewInject(R.id.tuijian)
    private ListView tuijian;
    @ViewInject(R.id.another)
    private ListView another;

    private ExperssListBean mExperssListBean;
    /**
     * Both lists are rebuilt on each response and handed to the adapters, so a row position is
     * also the index into the matching list.
     */
    private List<ExperssListBean.ExperssListItemMsgBean> list2;
    private List<ExperssListBean.ExperssListItemMsgBean> list1;
    private TuijianAdapter mTuijianAdapter;
    private AnotherAdapter mAnotherAdapter;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_express_list);
        ViewUtils.inject(ExperssListActivity.this);
        // The adapters must exist before the network callback calls setData on them.
        initListView();
    }

    @Override
    public void getDataFromNet() {
        super.getDataFromNet();
        InteractionUtil.getInstance().getExpresses((result) -> {
            mExperssListBean = GsonUtil.jsonToBean(result, ExperssListBean.class);
            List<ExperssListBean.ExperssListItemMsgBean> list = mExperssListBean.list;
            // When the response has no list, both adapters keep their empty state.
            if (list != null) {
                list1 = new ArrayList<>();
                list2 = new ArrayList<>();
                for (ExperssListBean.ExperssListItemMsgBean bean : list) {
                    // For statuses 1, 0, 1, 2 the first and third entries go to list1 and the
                    // second and fourth go to list2.
                    if (bean.status == 1) {
                        list1.add(bean);
                    } else {
                        list2.add(bean);
                    }
                }
                mTuijianAdapter.setData(list1);
                mTuijianAdapter.notifyDataSetChanged();
                mAnotherAdapter.setData(list2);
                mAnotherAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void setViewEvent() {
        super.setViewEvent();
        // The tapped position indexes list1 directly because mTuijianAdapter was given list1.
        tuijian.setOnItemClickListener((parent, view, position, id) -> {
            Intent data = new Intent();
            data.putExtra("express", list1.get(position));
            setResult(Constants.expresses_list_activity, data);
            ActivityUtil.finishActivity(baseContext);
        });
        // This one does the same for the another list, reading from list2.
        another.setOnItemClickListener((parent, view, position, id) -> {
            Intent data = new Intent();
            data.putExtra("express", list2.get(position));
            setResult(Constants.expresses_list_activity, data);
            ActivityUtil.finishActivity(baseContext);
        });
    }

    private void initListView() {
        mTuijianAdapter = new TuijianAdapter(this);
        mAnotherAdapter = new AnotherAdapter(this);
        tuijian.setAdapter(mTuijianAdapter);
        another.setAdapter(mAnotherAdapter);
    }

    @OnClick({R.id.iv_left_img})
    public void onClickView(View view) {
        switch(view.getId()) {
             case R.id.iv_left_img:
                 ActivityUtil.finishActivity(baseContext);
                 break;
        }
    }

    /**
     * The flag is the request code; ChoseExpress passes 0 and checks for it when the result comes
     * back.
     */
    public static void newActivity(BaseActivity baseContext , int flag){
        Intent intent = new Intent(baseContext, ExperssListActivity.class);
        ActivityUtil.startActivityForResult(baseContext, intent, flag);
    }

}
