package com.zenvoro.kkh.bean;

import com.zenvoro.kkh.focus.new2.model.DynamictBean;

/**
 * 动态广场、个人动态和动态消息中的 "moment"，与关注流的 DynamictBean 是同一份数据
 */
public class MomentBean extends DynamictBean {
}
