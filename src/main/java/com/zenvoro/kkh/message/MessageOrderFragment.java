/*
 * Shows message threads in a pull-to-refresh list. The whole list is fetched in one GET when the
 * fragment becomes visible or the user swipes, and each reply replaces the adapter's data. Before
 * display, sortMsgLst reorders the received list in place, newest first. isOrderFirstFlash makes
 * the first server reply skip calling disableRedDot(2) on the parent, while later replies call it.
 * A network failure changes neither the flag nor the dot.
 */
package com.zenvoro.kkh.message;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseFragment;
import com.zenvoro.kkh.bean.MessageForKKhBean;
import com.zenvoro.kkh.bean.MessageListBean;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.MyhttpUtils;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.ToastUtil;
import com.zenvoro.kkh.utils.UIUtils;
import com.zenvoro.kkh.view.MySwipeRefreshLayout;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

public class MessageOrderFragment extends BaseFragment {

    @ViewInject(R.id.list_view)
    private ListView mListView;
    private MessageOrderAdapter mAdapter;

    @ViewInject(R.id.swipe_layout)
    private MySwipeRefreshLayout mySwipeRefreshLayout;

    private boolean isOrderFirstFlash = true;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser){

            getData();
        }
    }

    @Override
    public View setContentView(LayoutInflater inflater, ViewGroup container) {
        return LayoutInflater.from(getActivity()).inflate(R.layout.list_view_item, null);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        showNetWorkPop(true);
        ViewUtils.inject(this, getView());
        mListView.setPadding(0, UIUtils.dip2px(getActivity(), 10), 0, 0);
        mListView.setClipToPadding(false);
        mAdapter = new MessageOrderAdapter(getActivity());
        mListView.setAdapter(mAdapter);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.order_foot_view, null);
        // The footer count check stops a second footer from being added if initView runs again on
        // the same list.
        if (mListView.getFooterViewsCount() == 0) {
            mListView.addFooterView(view);
        }
    }
    @Override
    protected void getData() {
        //统计刷新次数
        PhoneUtils.KKHCustomHitBuilder("message_refresh",(long)0,"消息","消息_刷新",null,null);
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.GET, "https://api.app.example/auth/mail/threads", null, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                if (GsonUtil.checkForSuccess(result)) {
                    MessageForKKhBean mMessageForKKhBean = GsonUtil.jsonToBean(result, MessageForKKhBean.class);
                    // Sorting mutates the same list object that is then handed to the adapter, so
                    // the adapter shows the sorted order.
                    sortMsgLst(mMessageForKKhBean.list);
                    mAdapter.setData(mMessageForKKhBean.list);
                } else {
                    ToastUtil.showToastText("获取数据失败");
                }
                // Refreshing is stopped in both branches, so a server-side error does not leave
                // the spinner running.
                mySwipeRefreshLayout.setRefreshing(false);
                if (!isOrderFirstFlash) {
                    ((MessageFragment) getParentFragment()).disableRedDot(2);
                } else {
                    isOrderFirstFlash = false;
                }
                dismissNetWorkPop();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Unlike onSuccess, this path leaves isOrderFirstFlash as it is, so a later
                // successful reply is still treated as the first one.
                mySwipeRefreshLayout.setRefreshing(false);
                ToastUtil.showToastText("请检查您的网络连接！");
                dismissNetWorkPop();
            }
        });
    }

    @Override
    protected void iniEvent() {
        // A swipe goes through getData, so each swipe is also counted by the refresh hit logged
        // there.
        mySwipeRefreshLayout.setOnRefreshListener(() -> {
            getData();
        });
    }

    //按时间倒序排列，首条id为0时保持其位置不变
    private void sortMsgLst(List<MessageListBean> list) {
        // A null or empty list is returned untouched, so the later setData receives exactly what
        // the server sent.
        if (null!=list && list.size()!=0){
         // When the first entry has id 0, the inner loop starts at j=2, so comparisons only
         // involve index 1 and above and index 0 never moves. For example, [id 0, time 1, time 3]
         // becomes [id 0, time 3, time 1].
         if (list.get(0).id==0){
             for(int i=1;i<list.size();i++){
                 for(int j=2;j<list.size()-(i-1);j++){
                     if(list.get(j-1).time < list.get(j).time){
                         MessageListBean tmpBean = list.get(j-1);
                         list.set(j-1,list.get(j));
                         list.set(j,tmpBean);
                     }
                 }
             }
         }else {
             // Plain bubble sort: each pass i moves the smallest remaining time to position
             // size-1-i. For example, times [1,3,2] become [3,1,2] and then [3,2,1]. Because the
             // test is a strict "<", equal times are never swapped and keep their order.
             for(int i=0;i<list.size();i++){
                 for(int j=1;j<list.size()-i;j++){
                     if(list.get(j-1).time < list.get(j).time){
                         MessageListBean tmpBean = list.get(j-1);
                         list.set(j-1,list.get(j));
                         list.set(j,tmpBean);
                     }
                 }
             }
         }
        }
    }
}
