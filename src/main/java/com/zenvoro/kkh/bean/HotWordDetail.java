/*
 * Serializable pair of an int id and a word string.
 */
package com.zenvoro.kkh.bean;

import java.io.Serializable;

public class HotWordDetail implements Serializable {
	public int id;
	public String word;

}
