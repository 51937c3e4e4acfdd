/*
 * Holds code, msg, an available flag and a list of entries whose money field is a String rather
 * than a number.
 */
package com.zenvoro.kkh.bean;

import java.io.Serializable;
import java.util.List;

public class RedPacketStateBean implements Serializable {

    public String code;
    public String msg;
    public boolean available;
    public List<luckyMoneysList> luckyMoneys;


    public class luckyMoneysList {

        public String remark;
        public int id;
        public String name;
        public String money;
    }
}
