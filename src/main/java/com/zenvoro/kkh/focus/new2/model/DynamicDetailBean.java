package com.zenvoro.kkh.focus.new2.model;

import com.zenvoro.kkh.bean.ResultBean;

/**
 * 动态详情，data 与关注流中的一条相同：{"user":{...},"moment":{...}}
 */
public class DynamicDetailBean extends ResultBean<TotalDynamicBean> {
}
