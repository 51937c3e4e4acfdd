/*
 * Models a size response as a list of templates, each with an id, a name and its sizes. Only a
 * template's size list and a size's selected flag can be changed, so those are what a screen
 * edits, while ids and names stay as received.
 */
package com.zenvoro.kkh.person.size.model;

import java.io.Serializable;
import java.util.List;

/**
 * 尺码数据，每个 ResultBean 为一个模板（templateId "1" 上衣，"2" 裤子，"3" 鞋子）及其尺码
 */
public class ClothSizeBean {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * Serializable, like SizeListBean, so a template and its sizes can be put into an Intent or
     * Bundle.
     */
    public static class ResultBean implements Serializable {
        private String templateId;
        private String name;
        private List<SizeListBean> sizeList;

        public String getTemplateId() {
            return templateId;
        }

        public String getName() {
            return name;
        }

        public List<SizeListBean> getSizeList() {
            return sizeList;
        }

        public void setSizeList(List<SizeListBean> sizeList) {
            this.sizeList = sizeList;
        }

        public static class SizeListBean implements Serializable {
            private int sizeId;
            private String sizeName;
            private boolean selected;

            public int getSizeId() {
                return sizeId;
            }

            public String getSizeName() {
                return sizeName;
            }

            public boolean isSelected() {
                return selected;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }
        }
    }
}
