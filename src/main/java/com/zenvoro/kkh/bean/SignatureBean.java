/*
 * Holds code, msg, totals and a list of SignatureDetailBean days, whose private float award is
 * exposed only as strings.
 */
package com.zenvoro.kkh.bean;

import java.util.List;

public class SignatureBean {

    public String code = "";
    public String msg = "";
    public float totalAward;
    public int curDay;

    public List<SignatureDetailBean> signinLogVOs;

    public static class SignatureDetailBean {

        public int detailId = -1;
        public String title = "";
        public int sequence = -1;
        public boolean signed;
        private float award;
        public int awardType;

        public SignatureDetailBean() {
        }

        /**
         * Leaves detailId and sequence at -1 and awardType at 0.
         */
        public SignatureDetailBean(String title, boolean signed, float award) {
            this.title = title;
            this.signed = signed;
            this.award = award;
        }

        /**
         * Converting the float to text keeps the decimal, so an award of 3 reads as 3.0.
         */
        public String getAward() {
            return award + "";
        }

        /**
         * 将签到奖励取整
         */
        public String getIntegerAward() {
            // The cast truncates toward zero, so 2.9 becomes 2 and -1.5 becomes -1.
            return (int) award + "";
        }

        public void setAward(float award) {
            this.award = award;
        }
    }


}
