/*
 * Immutable pair of a big expression's name and identity code, both set in the constructor and
 * read through getters.
 */
package com.zenvoro.kkh.easeui.domain;

/**
 * 大表情：名称和表情id
 */
public class EaseEmojicon {
    private String name;
    private String identityCode;

    public EaseEmojicon(String name, String identityCode) {
        this.name = name;
        this.identityCode = identityCode;
    }

    public String getName() {
        return name;
    }

    public String getIdentityCode() {
        return identityCode;
    }
}
