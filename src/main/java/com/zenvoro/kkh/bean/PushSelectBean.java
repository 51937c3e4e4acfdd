package com.zenvoro.kkh.bean;

/**
 * data 为推送通道，1：个推，其他：小米推送
 */
public class PushSelectBean extends ResultBean<Integer> {
}
