/*
 * User account data: id, names, phone, head picture, role, a released value and a list of
 * ThirdUserInfo links, with code and msg inherited from BaseBean.
 */
package com.zenvoro.kkh.bean;

import com.zhy.http.okhttp.bean.BaseBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NewUserBean extends BaseBean implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized instances readable across builds, as long as field
     * changes stay compatible.
     */
    private static final long serialVersionUID = 8758689900348689116L;

    public int userId;
    public String userName = "";
    public String phone = "";
    public String nickname = "";
    public String headpic = "";
    public String role = "";

    public int released = -1;
    /**
     * Starts as an empty list, so it is not null unless replaced.
     */
    public List<ThirdUserInfo> thirds = new ArrayList<>();


    @Override
    public String toString() {
        // Reads code and msg through the inherited getters. released is not printed.
        return "NewUserBean{" +
                "code='" + getCode() + '\'' +
                ", msg='" + getMsg() + '\'' +
                ", userId=" + userId +
                ", userName='" + userName + '\'' +
                ", phone='" + phone + '\'' +
                ", nickname='" + nickname + '\'' +
                ", headpic='" + headpic + '\'' +
                ", role='" + role + '\'' +
                ", thirds=" + thirds +
                '}';
    }
}
