package com.zenvoro.kkh.person.bean;

import com.zhy.http.okhttp.bean.BaseBean;

import java.util.List;

/**
 * 可报名精选的商品。card 为推荐卡数量，personRemaining/totalRemaining 为个人/今日剩余报名数量；
 * editorsChoiceStatus 取值见 EnrolToEditorChoiceViewHolder
 */
public class EnrolToEditorChoiceBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int card;
        private int personRemaining;
        private int totalRemaining;
        private List<ListBean> list;

        public int getCard() {
            return card;
        }

        public int getPersonRemaining() {
            return personRemaining;
        }

        public int getTotalRemaining() {
            return totalRemaining;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private int productId;
            private String cover;
            private String brand;
            private String categoryName;
            private float currentPrice;
            private float originalPrice;
            private int favorites;
            private int conditions;
            private int editorsChoiceStatus;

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

            public float getCurrentPrice() {
                return currentPrice;
            }

            public float getOriginalPrice() {
                return originalPrice;
            }

            public int getFavorites() {
                return favorites;
            }

            public int getConditions() {
                return conditions;
            }

            public int getEditorsChoiceStatus() {
                return editorsChoiceStatus;
            }

            public void setEditorsChoiceStatus(int editorsChoiceStatus) {
                this.editorsChoiceStatus = editorsChoiceStatus;
            }
        }
    }
}
