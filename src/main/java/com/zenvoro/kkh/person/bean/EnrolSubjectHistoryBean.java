package com.zenvoro.kkh.person.bean;

import com.zhy.http.okhttp.bean.BaseBean;

import java.util.List;

/**
 * 专题报名历史。auditStatus 1、2 审核中，3 未通过，4 已通过，5 取消专题资格；themeStatus 6 报名已结束，
 * 7 专题已下线
 */
public class EnrolSubjectHistoryBean extends BaseBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int productId;
        private String cover;
        private String brand;
        private String category;
        private int themeId;
        private String themeName;
        private int themeStatus;
        private int auditStatus;
        private long regTime;

        public int getProductId() {
            return productId;
        }

        public String getCover() {
            return cover;
        }

        public String getBrand() {
            return brand;
        }

        public String getCategory() {
            return category;
        }

        public int getThemeId() {
            return themeId;
        }

        public String getThemeName() {
            return themeName;
        }

        public int getThemeStatus() {
            return themeStatus;
        }

        public int getAuditStatus() {
            return auditStatus;
        }

        public long getRegTime() {
            return regTime;
        }
    }
}
