/*
 * Holds a list of words with ids, plus code and msg, and gives both levels a readable toString.
 */
package com.zenvoro.kkh.bean;

import java.io.Serializable;
import java.util.List;

public class HotWordBean implements Serializable {


    public String code;
    public String msg;
    public List<HotWordDetailBean> list;

    @Override
    public String toString() {
        // The concatenation calls toString on list, which prints each HotWordDetailBean through
        // its own override. A null list prints as "null".
        return "HotWordBean{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", list=" + list +
                '}';
    }

    /**
     * Inner class, so creating one needs an enclosing HotWordBean.
     */
    public class HotWordDetailBean implements Serializable{

        public String word;
        public int id;

        @Override
        public String toString() {
            return "HotWordDetailBean{" +
                    "word='" + word + '\'' +
                    ", id=" + id +
                    '}';
        }
    }
}
