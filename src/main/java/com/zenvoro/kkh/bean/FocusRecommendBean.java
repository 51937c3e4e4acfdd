package com.zenvoro.kkh.bean;

/**
 * 功能：关注-推荐
 */

public class FocusRecommendBean {
}
