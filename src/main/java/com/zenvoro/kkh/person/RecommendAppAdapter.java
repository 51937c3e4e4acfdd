package com.zenvoro.kkh.person;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenvoro.kkh.R;
import com.zenvoro.kkh.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐应用列表
 */
public class RecommendAppAdapter extends BaseAdapter {
    private Context mContext;
    private List<RecommendAppBean> mList = new ArrayList<>();

    public RecommendAppAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setData(List<RecommendAppBean> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public RecommendAppBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecommendAppBean bean = mList.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.recommend_app_item, null);
        }
        SimpleDraweeView appLogo = ViewHolder.getInstance().get(convertView, R.id.app_logo);
        TextView appName = ViewHolder.getInstance().get(convertView, R.id.app_name);
        TextView appDesc = ViewHolder.getInstance().get(convertView, R.id.app_desc);
        appLogo.setImageURI(Uri.parse(bean.icon));
        appName.setText(bean.name);
        appDesc.setText(bean.description);
        return convertView;
    }
}
