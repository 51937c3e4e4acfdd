/*
 * Holds a type and id plus code, msg and a list of reason entries. Each entry has texts, an amount
 * string, user id and nickname, an image array, a type and a leftTime string.
 */
package com.zenvoro.kkh.bean;

import java.util.List;

public class KkhHelpFormBuyerBean  {


    public int type;
    public int id;
    public String code;
    public String msg;
    public List<ReturnReasonListBean> list;

    public class ReturnReasonListBean {

        public String reason;
        public long createTime;
        public String title;
        public String description;
        public int userId;
        public String amount;
        public String nickname;
        public String[] imageList;

        public int type;

        public String leftTime;
    }
}
