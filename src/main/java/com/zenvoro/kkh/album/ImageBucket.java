/*
 * A plain holder for one image folder: its name, its image items, and a count field that starts at
 * 0.
 */
package com.zenvoro.kkh.album;

import java.util.List;

/**
 * 文件夹对象实体类
 */
public class ImageBucket {
	public int count = 0;
	public String bucketName;
	public List<ImageItem> imageList;
}
