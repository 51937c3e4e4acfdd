/*
 * Two string constants naming gallery modes, ALL and FOLDER, each equal to its own name.
 */
package com.zenvoro.kkh.album;

public class GalleryType {
	public static String
		ALL = "ALL",
		FOLDER = "FOLDER";
}
