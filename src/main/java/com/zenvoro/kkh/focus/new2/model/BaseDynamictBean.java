/*
 * Base of feed entries; style is its only state and the only settable field, so list builders can
 * retag an entry's type.
 */
package com.zenvoro.kkh.focus.new2.model;

import java.io.Serializable;

/**
 * style 为列表中的条目类型：0 banner，1 普通动态，2 上新动态，3 分隔线（见 KKHDataUtils）
 */
public class BaseDynamictBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private int style;

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }
}
