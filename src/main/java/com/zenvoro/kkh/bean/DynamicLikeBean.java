/*
 * Response whose data object holds the momentLikes list of UserBean, read as
 * getData().getMomentLikes(). data stays null when the response carries none, so check it before
 * reading.
 */
package com.zenvoro.kkh.bean;

import com.zenvoro.kkh.focus.new2.model.UserBean;
import com.zhy.http.okhttp.bean.BaseBean;

import java.util.List;

/**
 * 点赞、取消点赞的返回，data.momentLikes 为该动态最新的点赞用户
 */
public class DynamicLikeBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<UserBean> momentLikes;

        public List<UserBean> getMomentLikes() {
            return momentLikes;
        }
    }
}
