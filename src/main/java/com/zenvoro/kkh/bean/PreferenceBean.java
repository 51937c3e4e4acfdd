/*
 * Holds five settings behind getter and setter pairs: two int character limits, two strings and
 * one boolean flag. The setters apply no checks, so until set the ints read 0, the strings null
 * and the flag false. The object is Serializable, and PreferenceParams carries one as its data.
 */
package com.zenvoro.kkh.bean;

import java.io.Serializable;

public class PreferenceBean implements Serializable {

    private int momentCharacterLimit;
    private int userNoticeCharacterLimit;
    private String AREA_VERSION;
    private String TALENT_SIGNUP_RULE;
    private boolean LOG_SWITCH;

    /**
     * The fixed version id keeps stored instances readable as long as field changes stay
     * compatible.
     */
    private static final long serialVersionUID = 2215224338882912835L;

    public int getMomentCharacterLimit() {
        return momentCharacterLimit;
    }

    public void setMomentCharacterLimit(int momentCharacterLimit) {
        this.momentCharacterLimit = momentCharacterLimit;
    }

    public int getUserNoticeCharacterLimit() {
        return userNoticeCharacterLimit;
    }

    public void setUserNoticeCharacterLimit(int userNoticeCharacterLimit) {
        this.userNoticeCharacterLimit = userNoticeCharacterLimit;
    }

    public String getAREA_VERSION() {
        return AREA_VERSION;
    }

    public void setAREA_VERSION(String AREA_VERSION) {
        this.AREA_VERSION = AREA_VERSION;
    }

    public String getTALENT_SIGNUP_RULE() {
        return TALENT_SIGNUP_RULE;
    }

    public void setTALENT_SIGNUP_RULE(String TALENT_SIGNUP_RULE) {
        this.TALENT_SIGNUP_RULE = TALENT_SIGNUP_RULE;
    }

    public boolean isLOG_SWITCH() {
        return LOG_SWITCH;
    }

    public void setLOG_SWITCH(boolean LOG_SWITCH) {
        this.LOG_SWITCH = LOG_SWITCH;
    }
}
