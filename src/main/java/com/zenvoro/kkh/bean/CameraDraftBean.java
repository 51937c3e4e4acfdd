package com.zenvoro.kkh.bean;

import java.io.Serializable;
import java.util.List;

public class CameraDraftBean implements Serializable {
    public List<String[]> cameraAndAlbumPhotoPaths;//照片列表数据
    public boolean isPublishDraft;//是否发布草稿
    public String  sellPrice;//想要预算
    public String  originalPrice;//参考原价
    public int     categoryId;//品类id
    public String  categoryName;//品类名称
    public String  strDescription;//商品描述
    public List<TagsBean> tagsLst;//商品标签
    public List<TagsBean> allTagList;//展示的自定义商品标签
    public boolean isNew;//新旧程度
    public String brand;//品牌
    public String size;//尺码
    public int status;//激活状态
}
