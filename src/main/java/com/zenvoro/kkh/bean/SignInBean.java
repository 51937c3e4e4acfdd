/*
 * BaseBean whose data bundles a config, a user and a coins array, with isEmpty as the completeness
 * check.
 */
package com.zenvoro.kkh.bean;

import com.zhy.http.okhttp.bean.BaseBean;

public class SignInBean extends BaseBean{

    private SignEventBean data;

    public SignEventBean getData() {
        return data;
    }

    public void setData(SignEventBean data) {
        this.data = data;
    }

    public class SignEventBean {

        public SignConfigBean config;
        public SignUserBean user;
        public int[] coins;

        /**
         * Returns false only when config, user and coins are all set and coins has at least three
         * entries. For example, coins of length 2 returns true, so callers that check isEmpty
         * first can safely index coins 0 to 2.
         */
        public boolean isEmpty() {
            if (config == null) {
                return true;
            }
            if (user == null) {
                return true;
            }
            if (coins == null) {
                return true;
            }
            if (coins.length < 3) {
                return true;
            }
            return false;
        }

    }

    public class SignConfigBean {

        public String cover;
        public int id;
    }

    public class SignUserBean {

        public String headpic;
        public int signinDays;
        public String nickname;
        public double coins;
    }

}
