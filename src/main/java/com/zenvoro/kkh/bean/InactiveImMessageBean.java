/*
 * Wraps a list of InactiveImDataBean message records with code and msg.
 */
package com.zenvoro.kkh.bean;

import java.io.Serializable;
import java.util.List;

public class InactiveImMessageBean implements Serializable {


    public String code;
    public String msg;
    public List<InactiveImDataBean> data;


}
