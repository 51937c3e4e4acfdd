/*
 * Holds code, msg, a timestamp, one searchBean and a list of PullRefreshTipsDetailBean tips; code
 * and msg start empty and lastModifyTime starts at 0.
 */
package com.zenvoro.kkh.bean;

import java.io.Serializable;
import java.util.List;

public class PullRefreshTipsBean implements Serializable {

    public String code = "";
    public String msg = "";
    public long lastModifyTime = 0;
    public searchBean searchTip;
    public List<PullRefreshTipsDetailBean> tips;

    public class searchBean {
        public presentBean presentTrend;
    }

    public class presentBean {
        public String word = "";
        public String showName = "";
    }

}
