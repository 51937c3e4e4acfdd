/*
 * Supplies an abstract RecyclerView holder base whose three setData overloads have empty bodies,
 * so each subclass overrides only the data shape it binds and calls to the other overloads do
 * nothing.
 */
package com.zenvoro.kkh.home.viewHolder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenvoro.kkh.bean.GoodsBean;

import java.util.List;

/**
 * 用于RecyclerView创建ViewHolder的基类
 */

public abstract class BaseHolder extends RecyclerView.ViewHolder {

    public BaseHolder(View itemView) {
        super(itemView);
    }

    public void setData(Context context, List<GoodsBean.DataBean.ListBean> data, GoodsBean.DataBean.TitleBean listData) {
    }

    public void setData(Context context, GoodsBean.DataBean.ListBean.ListDataBean data, GoodsBean.DataBean.TitleBean titleData) {
    }

    public void setData(GoodsBean.DataBean.ListBean.ListDataBean data) {

    }

}
