/*
 * Carries a single boolean that has no setter, so it reads false unless the field is filled
 * directly.
 */
package com.zenvoro.kkh.person.size.model;

/**
 * 是否已设置过尺码
 */
public class CheckBean {

    private boolean result;

    public boolean isResult() {
        return result;
    }
}
