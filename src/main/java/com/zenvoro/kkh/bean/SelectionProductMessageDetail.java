/*
 * Bundles one home-feed entry: the user, the product, this entry's id and its favoriters list.
 */
package com.zenvoro.kkh.bean;

import java.io.Serializable;
import java.util.List;

public class SelectionProductMessageDetail implements Serializable{

	public PersonBean user;
	public SelectionProductBean product;
	public int id;//该条精选数据的id
	public List<FavoritersBean> favoriters;
}
