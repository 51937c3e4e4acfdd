/*
 * Serializable response for activity modules. Each DataBean is one module with a title, a layout
 * style and a list of items. Each item wraps a ListDataBean whose fields cover products, themes,
 * users and share texts. Every nested type is a non-static inner class, so each instance belongs
 * to an instance of its enclosing class. Many ints start at -1 and many strings at the empty
 * string.
 */
package com.zenvoro.kkh.bean;

import java.io.Serializable;
import java.util.List;

/*
    功能：将蜂鸟中活动的数据bean打包
 */

public class GoodsBean implements Serializable{
    /**
     * data, code and msg sit at the top level, and code and msg start empty.
     */
    public List<DataBean> data;
    public String code = "";
    public String msg = "";

    /**
     * DataBean groups the three parts of one module; title, style and list all stay null until
     * set.
     */
    public class DataBean implements Serializable {
        public TitleBean title;
        public StyleBean style;
        public List<ListBean> list;

        public class StyleBean implements Serializable {
            //    type: 0表示横滑，1表示竖排，2分为竖排和横滑的部分组成（0.3，0.7），3表示横滑（0.51），5表示横滑（0.64:0.33）4表示横滑（0.33，0.33）
            //    column：竖排的列数
            public String type = "";// 如果是竖排则取column个图片排列 如果是横滑就取type第一个字符判断
            /**
             * A value of -1 means no column count came with the style.
             */
            public int column = -1;// 有这个代表type等于1
        }

        /**
         * Every title field starts empty; type is a string whose values are listed above.
         */
        public class TitleBean implements Serializable {
        /*
        0:Title
        1: Text
        2: ShowMore
        4：明星
        5：美搭
         */
            public String type = "";
            public String name = "";//折扣
            public String description = "";//描述子标题
            public String icon = "";//icon图片
        }

        /**
         * sign holds the item's label strings.
         */
        public class ListBean implements Serializable {
            public ListDataBean data;
            public List<String> sign;//标签

            public class ListDataBean implements Serializable {
            /*
	        id： 每个元素的id
	        name：名称
            page 从1开始表示跳转到商品详情页
            seat=1	秀场
            seat=2	跳转动态发布页
            seat=3	专场详情页
            url	web地址
	        startDate 开始时间
	        endDate 结束时间
	        weixin 微信分享文本
	        friends 朋友圈分享文本
	        sina 新浪微博分享文本
	        shareUrl 图片分享地址
	        type 0秒杀 1不秒杀
	        status 0没过期 1有过期 2已售罄
	        productId	id	商品id
	        productNum
	        productInPaid	商品已付款数
	        userHeader	userId	用户主页
	        productCoverVOs	productId	商品主页

             */
                public int page = -1;//点击事件所跳转的页面  1/3 老商品详情  2/5 自营商品详情 4专场
                public int seat = -1;// 1是tag 2是动态 3是专场详情页
                public String pic = "";//头像url：主要数据变量    有头像 则显示头像
                /**
                 * startDate and endDate start at 0, unlike the -1 defaults around them.
                 */
                public long startDate = 0;
                public long endDate = 0;
                public String url = "";// 图片宣传的推文接口
                public String remark = "";
                public String weixin = "";
                public String friends = "";
                public String sina = "";
                public String shareUrl = "";//分享图片的地址  有就用其替代微信，朋友圈，微博等分享

                //        status 0没过期 1有过期 2已售罄
                // 0:presell 1:purchase 2:完成现货酷卡
                public int status = -1;
                /**
                 * type stays -1 until set, so neither the 0 case nor the 1 case applies.
                 */
                public int type = -1;//   0秒杀 1不秒杀
                public int bizId = -1;//跳转的商品id 活动id
                public int modId = -1;
                /**
                 * productNum, followerQuantity and productInPaid start at 0, unlike most ints
                 * nearby.
                 */
                public int productNum;//商品数量
                public int followerQuantity;
                public int productInPaid;
                public int id = -1;//商品id 或者 动态id
                public String name = "";//动态名称
                public boolean recommend;
                public String headpic;
                public int userId;
                public String nickname;
                public boolean follow;
                /**
                 * user, product and theme hold single objects for theme items, while
                 * productCoverVOs, productVOs and products hold lists.
                 */
                public   UserBean user;//专场用
                public List<TarentoProduct> productCoverVOs;
                public List<ProductBean> productVOs;
                public ProductBean product;//专场详情页中  【商品放标签数据】
                public Theme theme;//专场数据
                public List<ThemeProduct> products;//专场下商品的数据
                public List<String> productImages;

                /**
                 * Theme carries the same four share fields as an EventBean event: wechatFriend,
                 * wechatMoment, sinaWeibo and shareLink.
                 */
                public class Theme implements Serializable{
                    public int id;
                    public int type;
                    public long displayType;
                    public String subName;
                    public String name;
                    public String description;
                    public int descriptionDisplayType;
                    public String cover;
                    public long favoriteCount;
                    public int regCount;
                    public boolean favorite;
                    public String wechatMoment;
                    public int viewCount;
                    public String link;
                    public String wechatFriend;
                    public String sinaWeibo;
                    public String shareLink;
                    public String themeCover;
                }

                /**
                 * This nested ProductBean uses int prices, unlike the float currentPrice of
                 * ThemeProduct and ChoiceProductBean.ProductBean. Its numbers start at -1, except
                 * signinCount and createTime, which start at 0.
                 */
                public class ProductBean implements Serializable {
                    public int comments = -1;
                    public int currentPrice = -1;
                    public int  id = -1;
                    public String brand = "";
                    public int originalPrice = -1;
                    public String cover = "";
                    public int  favorites = -1;
                    public List<ProductTagsBean> productTags;//蜂鸟商品紧俏数据
                    /**
                     * TagsBean here resolves to the member class declared below, which hides the
                     * package's top-level TagsBean inside this class.
                     */
                    public List<TagsBean> tags;//蜂鸟商品紧俏数据
                    public String status = "";
                    public String size = "";
                    public long createTime = 0L;
                    public int inventory = -1;
                    public String category = "";
                    public String description = "";
                    public int productStatus = -1;
                    public int  pageView = -1;
                    public int  signinCount;
                    public boolean  isSigned;
                    public boolean  favorite;
                    public boolean  hasLiked;
                    public boolean  hasMarked;

                    /**
                     * Both tag types start every field at -1 or the empty string.
                     */
                    public class ProductTagsBean implements Serializable{
                        public int id = -1;//  标签
                        public String name = "";//  标签名
                        public String icon = "";//  标签icon
                    }
                    public class TagsBean implements Serializable{
                        public int id = -1;
                        public int  themeId = -1;
                        public int  tagId = -1;
                        public String tagName = "";
                    }

                }

                /**
                 * A compact product card: prices and ids are ints, with favorite, hasLiked,
                 * hasMarked and hitStore flags.
                 */
                public class TarentoProduct implements Serializable{
                    public int id;
                    public int originalPrice;
                    public int price;
                    public int favorites;
                    public String cover;
                    public int userId;
                    public int inventory;
                    public String category;
                    public String brand;
                    public int status;
                    public int condition;
                    public int bid;
                    public boolean hitStore;
                    public boolean favorite;
                    public int signinCount;
                    public boolean hasLiked;
                    public boolean hasMarked;
                }

                /**
                 * This UserBean is also a member class, so inside ListDataBean it hides any other
                 * UserBean; level holds a UserLevel object.
                 */
                public class UserBean implements Serializable{
                    public int userId = -1;//用户id
                    public String headpic = "";//头像
                    public String nickname = "";//昵称
                    public boolean follow = false;//是否关注
                    public int vType = -1;//是否实名
                    public int signinCount;//动态数量
                    public UserLevel  level;
                }

                /**
                 * ThemeProduct holds a product inside a theme, with a float currentPrice and
                 * created and deleted flags.
                 */
                public class ThemeProduct implements Serializable{
                    public int id;
                    public float currentPrice;
                    public int status;
                    public boolean created;
                    public boolean deleted;
                    public String brand;
                    public String popularAccount;
                    public String cover;
                }
            }
        }
    }

}
