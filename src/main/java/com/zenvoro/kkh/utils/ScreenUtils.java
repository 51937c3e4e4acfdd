/*
 * Maps a chosen price-range label to a minimum and maximum price. It compares the label against
 * the string resources price1 to price8 and returns the pair. When request parameters are given,
 * it also writes the pair into them as minPrice and maxPrice.
 */
package com.zenvoro.kkh.utils;

import android.app.Activity;

import com.zenvoro.kkh.R;
import com.lidroid.xutils.http.RequestParams;

public class ScreenUtils {


    /**
     * Labels are checked in order with equals, so the first matching resource wins, and price must
     * not be null because equals is called on it. The {min, max} pair is returned whether or not
     * params is null, so callers can use the method without building a request.
     */
    public static final String[] setPrice(Activity mActivity, String price, RequestParams params) {
        String minPrice = "";
        String maxPrice = "";
        // Example: if price equals the text of R.string.price3, the bounds become "100" and "199",
        // and both are added to params when params is present.
        if (price.equals(mActivity.getString(R.string.price1))) {
            minPrice = "0";
            maxPrice = "49";
            if (params != null) {
                params.addBodyParameter("minPrice", minPrice);
                params.addBodyParameter("maxPrice", maxPrice);
            }
        } else if (price.equals(mActivity.getString(R.string.price2))) {
            minPrice = "50";
            maxPrice = "99";
            if (params != null) {
                params.addBodyParameter("minPrice", minPrice);
                params.addBodyParameter("maxPrice", maxPrice);
            }
        } else if (price.equals(mActivity.getString(R.string.price3))) {
            minPrice = "100";
            maxPrice = "199";
            if (params != null) {
                params.addBodyParameter("minPrice", minPrice);
                params.addBodyParameter("maxPrice", maxPrice);
            }
        } else if (price.equals(mActivity.getString(R.string.price4))) {
            minPrice = "200";
            maxPrice = "299";
            if (params != null) {
                params.addBodyParameter("minPrice", minPrice);
                params.addBodyParameter("maxPrice", maxPrice);
            }
        } else if (price.equals(mActivity.getString(R.string.price5))) {
            minPrice = "300";
            maxPrice = "499";
            if (params != null) {
                params.addBodyParameter("minPrice", minPrice);
                params.addBodyParameter("maxPrice", maxPrice);
            }
        } else if (price.equals(mActivity.getString(R.string.price6))) {
            minPrice = "500";
            maxPrice = "999";
            if (params != null) {
                params.addBodyParameter("minPrice", minPrice);
                params.addBodyParameter("maxPrice", maxPrice);
            }
        } else if (price.equals(mActivity.getString(R.string.price7))) {
            minPrice = "1000";
            maxPrice = "1999";
            if (params != null) {
                params.addBodyParameter("minPrice", minPrice);
                params.addBodyParameter("maxPrice", maxPrice);
            }
        } else if (price.equals(mActivity.getString(R.string.price8))) {
            minPrice = "2000";
            // The top band has no upper bound, so maxPrice stays an empty string and is still sent
            // as an empty parameter.
            maxPrice = "";
            if (params != null) {
                params.addBodyParameter("minPrice", minPrice);
                params.addBodyParameter("maxPrice", maxPrice);
            }
        } else {
            if (params != null) {
                params.addBodyParameter("minPrice", minPrice);
                params.addBodyParameter("maxPrice", maxPrice);
            }
        }
        return new String[]{minPrice, maxPrice};
    }


}
