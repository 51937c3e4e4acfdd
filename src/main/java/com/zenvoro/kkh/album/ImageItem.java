/*
 * Serializable holder of one image file path; getBitmap decodes the whole file on each call, with
 * no scaling or caching.
 */
package com.zenvoro.kkh.album;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.Serializable;

/**
 * 一张图片对象
 */
public class ImageItem implements Serializable {
	public String imagePath;

	public Bitmap getBitmap() {
		return BitmapFactory.decodeFile(imagePath);
	}
}
