/*
 * Holds code, msg and a list of PersonBean entries.
 */
package com.zenvoro.kkh.bean;

import java.util.List;

public class LikePersonListBean {



    public String code;
    public String msg;
    public List<PersonBean> list;

}
