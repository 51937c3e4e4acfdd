/*
 * Holds code and msg plus one UpgradeDetailBean, which is null until assigned.
 */
package com.zenvoro.kkh.bean;

import java.io.Serializable;

public class UpgradeBean implements Serializable {


    public String code;
    public String msg;
    public UpgradeDetailBean upgradeVO;
}
