/*
 * Declares the calls a focus list screen answers to: refresh state, its activity and fragment,
 * dismissing a network popup, load completion, replacing or appending product detail lists, and
 * looking up a user by position.
 */
package com.zenvoro.kkh.focus.viewInterface;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.zenvoro.kkh.bean.ChoiceProductBean;
import com.zenvoro.kkh.bean.PersonBean;

import java.util.List;

public interface FocusFragmentIV {
    void setRefresh(boolean b);

    Activity getContext();

    Fragment getFragment();

    void disMissNetWorkPop();

    void loadComplete();

    void setData(List<ChoiceProductBean.ChoicelyProductDetail> momentsBeenList);

    void notityDataSetChanged();

    void addAllItem(List<ChoiceProductBean.ChoicelyProductDetail> moreList);

    PersonBean getItemUser(int position);
}
