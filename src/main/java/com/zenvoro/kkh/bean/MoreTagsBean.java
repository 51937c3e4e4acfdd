/*
 * Holds tag groups, each with a name, remark, count, type and list of tags. Tags is an inner class
 * of MoreTagsBean itself, not of MoreTagsList, so building one needs a MoreTagsBean instance.
 */
package com.zenvoro.kkh.bean;

import java.util.List;

public class MoreTagsBean {

    public String code;
    public String msg;
    public List<MoreTagsList> list;

    public class MoreTagsList{
        public int groupId ;
        public String name ;
        public String remark ;
        public int tagNum ;
        public int type ;
        public List<Tags> tagList;
    }

    public class Tags{

        public int id;
        public String name;
        public String icon;
        public int parentId;
        public int parentType;
        public boolean isSelected;
    }
}
