/*
 * A size option with a selected flag; the one-argument constructor leaves the option unselected.
 */
package com.zenvoro.kkh.bean;

public class CheckSizeBean {
    public String size;
    public boolean isChecked = false;

    public CheckSizeBean(String size) {
        this.size = size;
        isChecked = false;
    }

    public CheckSizeBean(String size, boolean isChecked) {
        this.size = size;
        this.isChecked = isChecked;
    }
}
