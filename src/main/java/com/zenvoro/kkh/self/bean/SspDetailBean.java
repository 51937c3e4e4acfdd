/*
 * Serializable detail record of one self-run product: stock, category, condition, status, images,
 * tags, counters and the viewer's favorite, mark and like flags. Prices here are floats, while
 * SelfSupportProductBean holds them as ints, so values copied between the two lose any fraction.
 */
package com.zenvoro.kkh.self.bean;

import com.zenvoro.kkh.bean.ProductDetailBean;
import com.zenvoro.kkh.bean.TagsBean;

import java.io.Serializable;
import java.util.List;

public class SspDetailBean implements Serializable{
    public int id;
    public String remainingTime;
    public int userId;
    public String description;
    public List<String> detailImages;
    public int inventory;
    public int productType;
    public String size;
    public String brand;
    public List<ProductDetailBean.Image> images;
    public int condition;
    public int categoryParentId;
    public int categoryId;
    public String categoryName;
    public int status;
    public int comments;
    public int favorites;
    public float originalPrice;
    public float currentPrice;
    public boolean favorite;
    public boolean hasMarked;
    public boolean hasLiked;
    public List<TagsBean> productTags;
    public double popularAccount;
    /**
     * pageView starts at 0 and hitStore at true, so both keep these values unless something
     * assigns them.
     */
    public long pageView = 0;
    public boolean hitStore = true;
}
