/*
 * Maps a response whose data holds a list of shows, each a text content plus a list of image urls,
 * on top of the fields of the library's BaseBean. Every class has getters only, and an ImagesBean
 * list is what ProductDetailDealerImageAdapter renders.
 */
package com.zenvoro.kkh.self.bean;

import com.zhy.http.okhttp.bean.BaseBean;

import java.util.List;

/**
 * 自营商品详情的经销商晒单，每条 show 为一段文字和若干图片
 */
public class ProductDetailDealerBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ShowBean> show;

        public List<ShowBean> getShow() {
            return show;
        }

        public static class ShowBean {
            private String content;
            private List<ImagesBean> images;

            public String getContent() {
                return content;
            }

            public List<ImagesBean> getImages() {
                return images;
            }

            public static class ImagesBean {
                private String url;

                public String getUrl() {
                    return url;
                }
            }
        }
    }
}
