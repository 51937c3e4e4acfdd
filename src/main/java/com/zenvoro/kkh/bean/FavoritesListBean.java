/*
 * Serializable holder with code and msg strings and one nested FavoritesPerson carrying head
 * picture, nickname, follow flag and user id.
 */
package com.zenvoro.kkh.bean;

import java.io.Serializable;

public class FavoritesListBean implements Serializable {
	public String code;// true false
	public String msg;
	public FavoritesPerson list;

	/**
	 * Declared as an inner rather than static class, so each FavoritesPerson instance keeps a
	 * reference to an enclosing FavoritesListBean.
	 */
	public class FavoritesPerson implements Serializable {
		
		public String headpic;
		public String nickname;
		public boolean follow;
		public int userId;

	}
}
