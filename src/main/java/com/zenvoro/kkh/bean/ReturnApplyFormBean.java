/*
 * Holds code, msg and reason options, each with an isChecked flag starting false.
 */
package com.zenvoro.kkh.bean;

import java.util.List;

public class ReturnApplyFormBean {

    public String code;
    public String msg;
    public List<ReasonListBean> reasonList;

    public class ReasonListBean {

        public int id;
        public String content;
        public boolean isChecked;
    }
}
