/*
 * User page data: the PersonBean profile, an address, counts of products, likes, favorites,
 * ratings, fans and sales, a score, earnings and sign-in state.
 */
package com.zenvoro.kkh.bean;

import java.io.Serializable;

public class PersonMessageBean implements Serializable {


    public String code="";
    public String msg="";
    /**
     * 个人信息
     */
    public PersonBean userVO;
    public AddressBean userAddress;
    /** 商品数量 */
    public int products;
    public int dealer;
    /**
     * 被喜欢数
     */
    public int liked;
    /**
     * 收藏数
     */
    public int favorited;
    /**
     * 打分次数
     */
    public int tradeEvaluateNum;
    /**
     * 评分
     */
    public float userScore = 0.0f;
    /**
     * 收入
     */
    public String earned;
    public double shareIncome;
    /**
     * 签到
     */
    public boolean hasSignedIn = false;
    public int fansCount;
    public int following;
    public int followers;
    public int productSoldCount;
    public int signinCount;



}
