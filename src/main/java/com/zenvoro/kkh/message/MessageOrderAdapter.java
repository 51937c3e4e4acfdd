package com.zenvoro.kkh.message;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenvoro.kkh.bean.MessageListBean;
import com.zenvoro.kkh.home.PrivateChatActivity;

import java.util.ArrayList;
import java.util.List;

public class MessageOrderAdapter extends BaseAdapter {

    private Activity mContext;
    private List<MessageListBean> mList;

    public MessageOrderAdapter(Activity context) {
        this.mContext = context;
        mList = new ArrayList<>();
    }

    public void setData(List<MessageListBean> list) {
        this.mList = list == null ? new ArrayList<>() : list;
        notifyDataSetChanged();
    }

    public void addAllItem(List<MessageListBean> list) {
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public MessageListBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final MessageListBean mMessageListBean = mList.get(position);

        final View view;
        if (convertView == null) {
            view = new MessageOrderItem(mContext);
        } else {
            view = convertView;
        }

        ((MessageOrderItem) view).freshView(mMessageListBean);
        view.setOnClickListener(v -> {
            //小红点消失
            ((MessageOrderItem) view).dismissRedDot();

            Intent intent = new Intent(mContext, PrivateChatActivity.class);
            intent.putExtra("userId", mMessageListBean.userId);
            intent.putExtra("userName", mMessageListBean.nickname);
            intent.putExtra("userHeadpic", mMessageListBean.headpic);
            intent.putExtra("from_which_page", "kkh_message_list_activity");
            if (!mMessageListBean.shipper) {
                intent.putExtra("senderIsSeller", false);
            } else {
                intent.putExtra("senderIsSeller", true);
            }
            mContext.startActivity(intent);
        });
        return view;
    }
}
