package com.zenvoro.kkh.person.bean;

import com.zhy.http.okhttp.bean.BaseBean;

import java.util.List;

/**
 * 精选报名历史。editorsChoiceStatus 1、2 审核中，3 未通过，4 已通过，5 取消精选资格
 */
public class EnrolEditorChoiceHistoryBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private int productId;
            private String cover;
            private String brand;
            private String categoryName;
            private int editorsChoiceStatus;
            private long applyTime;

            public int getProductId() {
                return productId;
            }

            public String getCover() {
                return cover;
            }

            public String getBrand() {
                return brand;
            }

            public String getCategoryName() {
                return categoryName;
            }

            public int getEditorsChoiceStatus() {
                return editorsChoiceStatus;
            }

            public long getApplyTime() {
                return applyTime;
            }
        }
    }
}
