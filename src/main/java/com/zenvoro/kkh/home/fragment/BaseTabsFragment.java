/*
 * Base for tab fragments that keeps the host activity from onAttach and delegates layout inflation
 * in onCreateView to the subclass's setContentView, storing the view in fragmentContentView. This
 * class never calls initView, getData or iniEvent, so each subclass decides when they run.
 */
package com.zenvoro.kkh.home.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseTabsFragment extends Fragment {
    protected Activity mActivity;
    protected View fragmentContentView;
    @Override
    public void onAttach(Activity activity){
        super.onAttach(activity);
        mActivity=activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // fragmentContentView stays null until this runs, so subclasses must not read it any
        // earlier.
        fragmentContentView = setContentView(inflater, container);
        return fragmentContentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public abstract View setContentView(LayoutInflater inflater, ViewGroup container);//Fragment的加载布局
    protected abstract void initView(Bundle savedInstanceState);//初始化View
    protected abstract void getData();//添加数据
    protected abstract void iniEvent();//事件
}
