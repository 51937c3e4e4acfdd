/*
 * Holds a sectioned feed: data lists sections, each with a style (type and column count), a title
 * and a list of items. Each item wraps a ListDataBean with dates, links and share texts, plus an
 * optional product, user and image list, and sits beside a list of sign strings. All nested
 * classes are inner classes, so each needs an enclosing instance when built with new.
 */
package com.zenvoro.kkh.bean;

import java.io.Serializable;
import java.util.List;

public class NewRecommendProductBean implements Serializable {


    public String code = "";
    public String msg = "";

    public List<DataBean> data;

    public class DataBean {

        public StyleBean style;

        public TitleBean title;

        public List<ListBean> list;

        public class StyleBean {
            public String type = "";
            /**
             * column starts at -1, so a style without a column value reads as -1 rather than 0.
             */
            public int column = -1;
        }

        public class TitleBean {
            public String icon = "";
            public String description = "";
            public String name = "";
            public String type = "";
        }

        public class ListBean {

            public ListDataBean data;
            /**
             * sign sits beside data rather than inside it, so it is read from the ListBean, not
             * from the ListDataBean.
             */
            public List<String> sign;

            public class ListDataBean {
                public int id = -1;
                public String name = "";
                public int page = -1;
                public int seat = -1;
                public String pic = "";
                /**
                 * startDate and endDate are longs that stay 0 until filled.
                 */
                public long startDate = 0;
                public long endDate = 0;
                public String url = "";
                public String remark = "";
                public String weixin = "";
                public String friends = "";
                public String sina = "";
                public String shareUrl = "";
                public int status = -1;
                public int type = -1;
                public int modId = -1;
                public int bizId = -1;

                /**
                 * product, user and productImages have no default and stay null when absent. The
                 * other fields default to -1, 0 or an empty string.
                 */
                public ProductBean product;

                public UserBean user;
                public List<String> productImages;


                public class ProductBean {

                    public int id = -1;
                    public String cover = "";
                    public String brand = "";
                    /**
                     * 收藏数
                     */
                    public int favorites = -1;
                    public int comments = -1;
                    /**
                     * 原价
                     */
                    public int originalPrice = -1;
                    /**
                     * 当前售价
                     */
                    public int currentPrice = -1;
                    public String status = "";
                    /**
                     * 库存
                     */
                    public int inventory = -1;
                    /**
                     * 商品尺码
                     */
                    public String size = "";
                    /**
                     * 我是否喜爱过
                     */
                    public boolean hasLiked;
                    /**
                     * 我是否收藏
                     */
                    public boolean favorite;
                    public boolean hasMarked;
                    /**
                     * tags holds a single TagsBean, while productTags holds a list of
                     * ProductTagsBean entries, each with a name and icon.
                     */
                    public TagsBean tags;
                    /**
                     * 发布日期
                     */
                    public long createTime = 0;

                    public String description = "";
                    public String category = "";
                    public int productStatus = -1;
                    /**
                     * 浏览次数
                     */
                    public int pageView = -1;


                    public List<ProductTagsBean> productTags;


                    public class TagsBean {
                        public int id = -1;
                        public int themeId = -1;
                        public int tagId = -1;
                        public String tagName = "";
                    }

                    public class ProductTagsBean {
                        public int id = -1;
                        public String name = "";
                        public String icon = "";
                    }
                }

                public class UserBean {
                    public int userId = -1;
                    public String headpic = "";
                    public String nickname = "";
                    public boolean follow = false;
                    /**
                     * vType starts at -1 here, whereas PersonBean and the comment user classes
                     * start it at 0.
                     */
                    public int vType = -1;
                }
            }
        }
    }
}
