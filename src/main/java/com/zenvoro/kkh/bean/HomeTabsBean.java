/*
 * Holds tab definitions plus a sortUUID string. Each TabBean has a display style, name, hot
 * marker, id and status, with ints starting at -1 except isHot.
 */
package com.zenvoro.kkh.bean;

import java.io.Serializable;
import java.util.List;

public class HomeTabsBean implements Serializable {

    public String sortUUID;
    public List<TabBean> list;

    public class TabBean{

        public int showStyle = -1;
        public String showName = "";
        public int isHot;
        public int id = -1;
        public int status = -1;

    }
}
