/*
 * Declares the view operations that the bought-orders presenter calls back into: replacing or
 * appending items, ending the refresh and load-more states, closing the network popup and
 * supplying the hosting Activity.
 */
package com.zenvoro.kkh.person.order.buyer;

import android.app.Activity;

import com.zenvoro.kkh.bean.HaveBoughtBean;

import java.util.List;

public interface ItemHaveBuyFragmentIV {
    void addAllItem(List<HaveBoughtBean.HaveBoughtMessageBean> itemList);

    void setData(List<HaveBoughtBean.HaveBoughtMessageBean> messageList, String emptyText);

    void notityDataSetChanged();

    Activity getContext();

    void setRefreshing(boolean refresh);

    void loadComplete();

    void disMissNetWorkPop();
}
