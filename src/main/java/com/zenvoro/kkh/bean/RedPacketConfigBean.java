/*
 * BaseBean subclass whose private data, reached through getData and setData, nests a
 * PacketConfigBean and a PacketSwitchBean inside a PacketInfoBean.
 */
package com.zenvoro.kkh.bean;

import com.zhy.http.okhttp.bean.BaseBean;

public class RedPacketConfigBean extends BaseBean{

    private PacketInfoBean data;

    public PacketInfoBean getData() {
        return data;
    }

    public void setData(PacketInfoBean data) {
        this.data = data;
    }

    public class PacketInfoBean {

        public PacketConfigBean config;
        public PacketSwitchBean user;

    }

    public class PacketConfigBean {

        public String name;
        public String remark;
        /**
         * money is a float here, while RedPacketStateBean carries money as a String.
         */
        public float money;
        public String notification;
        public int id;

    }

    public class PacketSwitchBean {

        public boolean login;
        public boolean available;

    }

}
