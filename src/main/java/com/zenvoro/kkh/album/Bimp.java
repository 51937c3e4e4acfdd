package com.zenvoro.kkh.album;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册、相机与发布页共用的已选照片
 */
public class Bimp {
	/**
	 * 从相册中选中的图片
	 */
	public static List<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();
	/**
	 * 相机和相册照片的路径，每项为 {原图路径, 保存路径, 标记}，空位为 {"", "", "0"}
	 */
	public static List<String[]> cameraAndAlbumPhotoPaths = new ArrayList<String[]>();
	/**
	 * 点击查看大图的图片
	 */
	public static ImageItem tmpImageItem;
}
