/*
 * Three public strings, all null until assigned; the class is not Serializable.
 */
package com.zenvoro.kkh.bean;

public class RecommendAppBean{

    public String recommend_app_logo;
    public String recommend_app_name;
    public String app_msg;



}
