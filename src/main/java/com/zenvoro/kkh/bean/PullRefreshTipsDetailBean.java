/*
 * One tip entry holding an id, a type, its content and a long modification time.
 */
package com.zenvoro.kkh.bean;

import java.io.Serializable;

public class PullRefreshTipsDetailBean implements Serializable {

    public int id;
    public int type;
    public String content;
    public long lastModifyTime;
}
