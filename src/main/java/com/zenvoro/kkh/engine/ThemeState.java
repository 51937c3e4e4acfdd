/*
 * Integer codes for a theme's lifecycle state; besides the listed ones it also defines 3, 5 and 9
 * for the paused and cancelled variants.
 */
package com.zenvoro.kkh.engine;

public interface ThemeState {

    /*
    0 初始态
    1 主题举报中
    2 主题已上线
    4 主题被删除
    6 主题已结束
    */
    public static final int state_init = 0;
    public static final int state_theme_report = 1;
    public static final int state_theme_online = 2;
    public static final int state_theme_online_pause = 3;
    public static final int state_theme_delete = 4;
    public static final int state_theme_cancel = 5;
    public static final int state_theme_finish = 6;
    public static final int state_theme_report_pause = 9;

}
