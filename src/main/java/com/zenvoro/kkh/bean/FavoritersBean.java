/*
 * Serializable user id and avatar of someone who favorited an item.
 */
package com.zenvoro.kkh.bean;

import java.io.Serializable;

/**
 * 功能：喜欢者
 */

public class FavoritersBean implements Serializable{
    public int userId;
    public String headpic;
}
