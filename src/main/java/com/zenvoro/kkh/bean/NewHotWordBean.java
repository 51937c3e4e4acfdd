/*
 * Read-only holder for search hot words: result wraps the commonTrends list, and each entry pairs
 * a word with its showName. No setters exist, so any field never filled stays null.
 */
package com.zenvoro.kkh.bean;

import java.util.List;

/**
 * 搜索热词，word 为搜索用的词，showName 为展示的文字
 */
public class NewHotWordBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private List<CommonTrendsBean> commonTrends;

        public List<CommonTrendsBean> getCommonTrends() {
            return commonTrends;
        }

        public static class CommonTrendsBean {
            private String word;
            private String showName;

            public String getWord() {
                return word;
            }

            public String getShowName() {
                return showName;
            }
        }
    }
}
