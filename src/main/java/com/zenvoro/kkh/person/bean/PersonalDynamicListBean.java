package com.zenvoro.kkh.person.bean;

import com.zenvoro.kkh.bean.MomentBean;
import com.zenvoro.kkh.focus.new2.model.UserBean;
import com.zhy.http.okhttp.bean.BaseBean;

import java.util.List;

/**
 * 个人衣柜的动态列表，totals 为动态总数
 */
public class PersonalDynamicListBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int totals;
        private List<MomentsBean> moments;

        public int getTotals() {
            return totals;
        }

        public List<MomentsBean> getMoments() {
            return moments;
        }

        public static class MomentsBean {
            private UserBean user;
            private MomentBean moment;

            public UserBean getUser() {
                return user;
            }

            public MomentBean getMoment() {
                return moment;
            }
        }
    }
}
