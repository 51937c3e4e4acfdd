/*
 * Serializable response wrapper in which code and msg default to empty strings and data holds a
 * theme list plus a sign-up picture.
 */
package com.zenvoro.kkh.person.bean;

import com.zenvoro.kkh.bean.NewSpecialListBean;

import java.io.Serializable;
import java.util.List;

public class NewSubjectListBean implements Serializable {

    public String code = "";
    public String msg = "";
    public DataBean data;

    public static class DataBean {

        public List<NewSpecialListBean> themeList;
        public String editorsChoiceSignUpPic = "";
    }
}
