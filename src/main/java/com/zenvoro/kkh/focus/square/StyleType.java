/*
 * Row type codes that FocusSquareAdapter returns from getItemViewType and matches in
 * onCreateViewHolder.
 */
package com.zenvoro.kkh.focus.square;

public class StyleType {
    /** bannner */
    public static int BANNER = 0;
    /** 小标题 */
    public static int TITLE_HOT = 1;
    /** 小标题 */
    public static int TITLE_GREAT = 2;
    /** 内容 */
    public static int CONTENT = 3;
}
