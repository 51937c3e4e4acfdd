package com.zenvoro.kkh.utils;

import com.zenvoro.kkh.bean.ChoiceProductBean;

import java.util.List;

/**
 * 用于临时保存数据的工具类
 */
public class DataPool {
    //用于保存详情页解析数据源以及点击右滑退出和上下滑动时使用(用于从首页的精选部分进入详情页)
    public static List<ChoiceProductBean.ChoicelyProductDetail> choicelyFragmentData;
    //用于保存详情页解析数据源以及点击右滑退出和上下滑动时使用
    public static List<ChoiceProductBean.ChoicelyProductDetail> focusFragmentData;

}
