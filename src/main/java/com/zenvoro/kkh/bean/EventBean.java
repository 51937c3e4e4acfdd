/*
 * Serializable banner event response: a list of events plus a speed value. Each event carries
 * display, share and forwarding data.
 */
package com.zenvoro.kkh.bean;

import java.io.Serializable;
import java.util.List;

public class EventBean implements Serializable {
    public String code;
    public String msg;
    public List<EventDetailBean> events;
    public long                  speed;


    public static class EventDetailBean implements Serializable {
        public int    id;
        /**
         * pic starts as the empty string, unlike the other strings, which stay null until set.
         */
        public    String pic = "";
        public    String cover;
        public    String title;
        public    String remark;
        public    String link;
        public int    timer;
        public String shareLink;//分享到微信链接
        public String wechatFriend;// 微信好友分享
        public String wechatMoment;// 微信朋友圈分享
        public String sinaWeibo;// 分享到微博
        public int forwardType;// 跳转类型： 0内部跳转 1外部链接
        /**
         * The sub-types 1 to 9 listed below match the TYPE_ constants in MiddleActivity.
         */
        public int  forwardSubType;// 跳转二级类型
        /*
        1：跳转到老详情
2：跳转到自营详情页
3：跳转自营3+3页
4：跳转专场详情
5：跳转动态
6：分享图片
7：跳转各个APP市场（注意这个比较特殊，因为跳转地址都在后台写死，需要就A&B）
8：蜂鸟标签
9：H5活动详情页
         */
        public int bizId;// 跳转业务id
    }
}
