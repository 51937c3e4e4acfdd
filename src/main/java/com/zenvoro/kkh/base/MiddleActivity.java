/*
 * Opens the screen a LinkedME deep link points to. onCreate reads the link's control parameters
 * and turns "type" and "id" into ints. toActivity then switches on type to start one target
 * activity, sometimes first checking stored login data. This activity always finishes itself,
 * whatever the outcome.
 */
package com.zenvoro.kkh.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.zenvoro.kkh.bean.ThirdPartyUserInfo;
import com.zenvoro.kkh.focus.new2.view.DynamicDetailActivity;
import com.zenvoro.kkh.home.EventWebViewActivity;
import com.zenvoro.kkh.home.HeartDetailActivity;
import com.zenvoro.kkh.home.TagsDetailActivity;
import com.zenvoro.kkh.home.ThemeDetailActivity;
import com.zenvoro.kkh.init.register.PhoneVerificationActivity;
import com.zenvoro.kkh.self.view.ProductDetailActivity;
import com.zenvoro.kkh.self.view.SelfSupportListActivity;
import com.zenvoro.kkh.utils.Constants;
import com.zenvoro.kkh.utils.PreferenceUtils;
import com.microquation.linkedme.android.util.LinkProperties;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

public class MiddleActivity extends AppCompatActivity {
    /**
     * The TYPE_ values are the accepted values of the link's "type" control parameter, and
     * toActivity switches on them.
     */
    public static final int TYPE_PRODUCT_DETAIL = 1;//老商品详情页
    public static final int TYPE_PRODUCT_DETAIL_SSP = 2;//自营商品详情页
    public static final int TYPE_PRODUCT_LIST_SSP = 3;//自营商品列表页
    public static final int TYPE_THEME_DETAIL = 4;//专场详情页
    public static final int TYPE_DYNAMIC_DETAIL_NEW = 5;//新版动态详情页
    public static final int TYPE_DYNAMIC_DETAIL_NORMAL = 6;//普通动态详情页
    public static final int TYPE_APP = 7;
    public static final int TYPE_TAG = 8;//标签
    public static final int TYPE_EVENT = 9;//活动

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            // The link properties arrive as a parcelable extra under the key "lmLinkProperties".
            // Without them nothing is opened and the activity just finishes.
            LinkProperties properties = getIntent().getParcelableExtra("lmLinkProperties");
            if (properties != null) {
               Map<String, String> map = properties.getControlParams();
                String typeStr = map.get("type");
                String idStr = map.get("id");
                try {
                    // A missing or empty type or id becomes 0, and no case matches a type of 0. A
                    // non-numeric value such as "abc" throws NumberFormatException, which is
                    // caught below, so nothing opens.
                    int type = TextUtils.isEmpty(typeStr) ? 0 : Integer.parseInt(typeStr);
                    int id = TextUtils.isEmpty(idStr) ? 0 : Integer.parseInt(idStr);
                    String nameStr = map.get("name");
                            // Only the tag case uses name, and a missing name becomes the empty
                            // string.
                            String name = TextUtils.isEmpty(nameStr) ? "" : nameStr;
                    toActivity(type, id, name, map);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        // Runs on every path, success or failure, so this activity never stays open; it only
        // forwards to another one.
        finish();
    }

    /**
     * Maps the numeric type to one screen's newActivity call, passing id as that screen's target
     * id and the raw params map to the event case. A type value with no case starts nothing.
     */
    private void toActivity(int type, int id,String name,Map<String, String> map) {
        switch (type) {
            case TYPE_PRODUCT_DETAIL:
                HeartDetailActivity.newActivity(this, id);
                break;
            case TYPE_PRODUCT_DETAIL_SSP:
                ProductDetailActivity.newActivity(this, id);
                break;
            case TYPE_PRODUCT_LIST_SSP:
                SelfSupportListActivity.newActivity(this);
                break;
            case TYPE_THEME_DETAIL:
                ThemeDetailActivity.newActivity(this, id);
                break;
            case TYPE_DYNAMIC_DETAIL_NEW:
                // A user counts as signed in when the stored user name and password are both
                // non-empty, or when the stored third-party user id is non-empty. For example, an
                // empty password with a third-party id set still opens the detail.
                String phone = PreferenceUtils.getInstance().getUserName();
                String pwd = PreferenceUtils.getInstance().getPassword();
                ThirdPartyUserInfo thirdPartyUserInfo = PreferenceUtils.getInstance().readThirdUserInfo();
                if (!(TextUtils.isEmpty(phone) || TextUtils.isEmpty(pwd))
                        || !(TextUtils.isEmpty(thirdPartyUserInfo.userId))) {
                    DynamicDetailActivity.newActivity(this, id, false);
                } else {
                    // When not signed in, the target id is parked in static Constants fields with
                    // the dynamic-detail flag set, and phone verification opens instead of the
                    // detail.
                    Constants.isFromClickRedPocket = false;
                    Constants.isToDynamicDetail = true;
                    Constants.dynamicDetailId = id;
                    PhoneVerificationActivity.newActivity(this);
                }
                break;
            // Uses the same login check and fallback as the new-style case; both branches open
            // DynamicDetailActivity with false.
            case TYPE_DYNAMIC_DETAIL_NORMAL:
                String phone2 = PreferenceUtils.getInstance().getUserName();
                String pwd2 = PreferenceUtils.getInstance().getPassword();
                ThirdPartyUserInfo thirdPartyUserInfo2 = PreferenceUtils.getInstance().readThirdUserInfo();
                if (!(TextUtils.isEmpty(phone2) || TextUtils.isEmpty(pwd2))
                        || !(TextUtils.isEmpty(thirdPartyUserInfo2.userId))) {
                    DynamicDetailActivity.newActivity(this, id, false);
                } else {
                    Constants.isFromClickRedPocket = false;
                    Constants.isToDynamicDetail = true;
                    Constants.dynamicDetailId = id;
                    PhoneVerificationActivity.newActivity(this);
                }
                break;
            case TYPE_TAG:
                // Tags are the only target that also receives the name parameter.
                TagsDetailActivity.newActivity(this, id, name);
                break;
            case TYPE_EVENT://用linkedme打开的活动H5页面
                try {
                    // Each parameter is URL-decoded as UTF-8, so "a%20b" becomes "a b", and
                    // missing ones become empty. A malformed escape such as "%zz" throws
                    // IllegalArgumentException, which is caught below, and then no page opens.
                    String link = TextUtils.isEmpty(map.get("link")) ? "" : java.net.URLDecoder.decode(map.get("link"), "utf-8");
                    String cover = TextUtils.isEmpty(map.get("cover")) ? "" : java.net.URLDecoder.decode(map.get("cover"), "utf-8");
                    String title = TextUtils.isEmpty(map.get("title")) ? "" : java.net.URLDecoder.decode(map.get("title"), "utf-8");
                    String wechatFriend = TextUtils.isEmpty(map.get("wechatFriend")) ? "" : java.net.URLDecoder.decode(map.get("wechatFriend"), "utf-8");
                    String wechatMoment = TextUtils.isEmpty(map.get("wechatMoment")) ? "" : java.net.URLDecoder.decode(map.get("wechatMoment"), "utf-8");
                    String sinaWeibo = TextUtils.isEmpty(map.get("sinaWeibo")) ? "" : java.net.URLDecoder.decode(map.get("sinaWeibo"), "utf-8");
                    String shareLink = TextUtils.isEmpty(map.get("shareLink")) ? "" : java.net.URLDecoder.decode(map.get("shareLink"), "utf-8");
                    EventWebViewActivity.newActivity(this, link, cover, title, id, wechatFriend, wechatMoment, sinaWeibo, shareLink);
                } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                    // 解码失败时不跳转
                }
                break;
        }
    }
}
