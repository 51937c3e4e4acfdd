/*
 * Logistics company list response; each Serializable item has a name, an id and an enabled status.
 */
package com.zenvoro.kkh.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 功能：物流列表
 */

public class ExperssListBean {
    public String code;
    public String msg;
    public List<ExperssListItemMsgBean> list;

    public static class ExperssListItemMsgBean implements Serializable{
        public String name;
        public int id;
        public int status;//0：停用；1：启用
    }
}
