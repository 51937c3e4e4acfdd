/*
 * Holds a single url string behind a getter and setter.
 */
package com.zenvoro.kkh.bean;

public class ImageBean {
    String url;


    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
