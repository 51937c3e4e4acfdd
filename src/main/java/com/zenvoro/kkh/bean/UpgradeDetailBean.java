/*
 * Two independent upgrade flags plus content and url; nothing stops both flags from being true.
 */
package com.zenvoro.kkh.bean;

import java.io.Serializable;

public class UpgradeDetailBean implements Serializable {

    public boolean requiredUpgrade;
    public boolean optionalUpgrade;
    public String content;
    public String url;
}
