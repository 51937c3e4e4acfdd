/*
 * Defines the view side the presenter drives: replacing or appending list items, stopping refresh
 * and load-more indicators, dismissing the loading popup, and giving access to the host activity
 * and fragment.
 */
package com.zenvoro.kkh.person.order.seller;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.zenvoro.kkh.bean.HaveBoughtBean;

import java.util.List;

/**
 * 已售出订单 p-v 接口类
 */

public interface ItemHaveSellFragmentIV {
    Activity getContext();

    void setRefreshing(boolean b);

    void setData(List<HaveBoughtBean.HaveBoughtMessageBean> list, String e);

    void addAllItem(List<HaveBoughtBean.HaveBoughtMessageBean> list);

    void loadComplete();

    void notityDataSetChanged();

    Fragment getFragment();

    void disMissNetWorkPop();
}
