/*
 * Serializable summary of one self-run product; HomeSelfSupportViewHolder reads its image, current
 * and original price and popularAccount to fill a card.
 */
package com.zenvoro.kkh.self.bean;

import java.io.Serializable;

//自营商品
public class SelfSupportProductBean implements Serializable {
    public String brand;
    public int currentPrice;
    public String description;
    public int originalPrice;
    public double popularAccount;
    public int productId;
    public String productName;
    public String selfSupportImg;
}
