/*
 * A write-only holder of one template id and its size ids; templateId is an int here, while
 * ClothSizeBean keeps it as a String.
 */
package com.zenvoro.kkh.person.size.model;

import java.util.List;

/**
 * 提交用户尺码时的一项：模板 id 与选中的尺码 id
 */
public class RequestBean {

    private int templateId;
    private List<Integer> sizeIds;

    public void setTemplateId(int templateId) {
        this.templateId = templateId;
    }

    public void setSizeIds(List<Integer> sizeIds) {
        this.sizeIds = sizeIds;
    }
}
