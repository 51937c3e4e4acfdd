/*
 * Top-level return fields plus a list of ReturnReasonListBean entries, an inner class that needs
 * an enclosing ReturnDetailBean.
 */
package com.zenvoro.kkh.bean;

import java.util.List;

public class ReturnDetailBean {

    public long number;
    public int id;
    public int type;
    public int userId;
    public int status;
    public String code;
    public String msg;
    public List<ReturnReasonListBean> list;

    public class ReturnReasonListBean {

        public long createTime;
        /**
         * amount and leftTime are strings, not numbers, and imageList is a plain array that stays
         * null until assigned.
         */
        public String amount;
        public String reason;
        public String title;
        public String nickname;
        public String description;
        public String leftTime;
        public int type;
        public int userId;
        public String[] imageList;
    }

}
