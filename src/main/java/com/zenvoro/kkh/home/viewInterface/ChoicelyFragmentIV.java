/*
 * Declares what a product-list view must offer: setting or appending lists of
 * ChoicelyProductDetail, change notification, refresh and load-complete state, popup dismissal,
 * and access to its Fragment, Activity and a PersonBean by position.
 */
package com.zenvoro.kkh.home.viewInterface;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.zenvoro.kkh.bean.ChoiceProductBean;
import com.zenvoro.kkh.bean.PersonBean;

import java.util.List;

public interface ChoicelyFragmentIV {

    void setFirstData(List<ChoiceProductBean.ChoicelyProductDetail> mVoucherArray);

    Fragment getHomeFragment();

    void addAllItem(List<ChoiceProductBean.ChoicelyProductDetail> mVoucherArray);

    void notityDataSetChanged();

    PersonBean getItemUser(int position);

    void setRefresh(boolean isRefresh);

    void loadComplete();

    void disMissNetWorkPop();

    Activity getContext();
}
