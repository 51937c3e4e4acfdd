package com.zenvoro.kkh.database;

/**
 * 基于SQLite数据库的用于存储地区信息的表中的列。
 */
public class TableColumn {
    // 地区id
    public static String AREA_ID = "id";
    // 地区名称
    public static String AREA_NAME = "name";
    // 地区Code
    public static String AREA_AREACODE = "areaCode";
    // 地区Code长度
    public static String AREA_AREACODELEN = "areaCodeLen";
    // 地区首字母
    public static String AREA_INITIALS = "initials";
    // 地区排序
    public static String AREA_SORT = "sort";
}
