/*
 * Shows five push-notification toggles, fills them from a GET request and saves them back in a
 * single POST when the screen is destroyed. initView builds the views, shows a network popup and
 * starts the load. On success the load copies each status from the response's "map" object into an
 * int field and checks or unchecks the matching switch. Only after that, on success or failure
 * alike, are the change listeners attached, and they only update the int fields. The save is sent
 * only if the load succeeded, so a failed load never overwrites the server's settings with the
 * field defaults.
 */
package com.zenvoro.kkh.person;

import android.content.Intent;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.zenvoro.kkh.R;
import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.utils.Constants;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.MyhttpUtils;
import com.zenvoro.kkh.utils.PhoneUtils;
import com.zenvoro.kkh.utils.RxViewUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 推送管理
 */
public class ManagePushActivity extends BaseActivity{

    /**
     * Each code is used twice: as the key read from the "map" object of the load response, and as
     * a "type" value in the save request.
     */
    private static final int COLLECTION=1;//喜欢宝贝收藏推送
    private static final int COMMENT=2;//宝贝评论推送
    private static final int PRIVATE_MSG=3;//私信推送
    private static final int ONSALE=4;//降价推送
    private static final int PRIVATE_FOCUS=5;//关注我推送
    /**
     * Status convention: 1 means push is on. setSwitch treats any other value as off, and the
     * listeners only ever write 1 or 0.
     */
    private int mCollectionStatus=1;//是否有推送
    private int mCommentStatus=1;//是否有推送
    private int mPrivateMsgStatus=1;//是否有推送
    private int mOnSaleStatus=1;//是否有推送
    private int mFocusStatus=1;//是否有推送
    /**
     * Set only after a successful load, and read in onDestroy to decide whether to save.
     */
    private boolean mPushDataLoaded=false;//推送设置是否已加载
    private Switch mPrivateMsgSwitch;//私信
    private Switch mSbLikeMeSwitch;//喜欢
    private Switch mOnSaleSwitch;//降价
    private Switch mSbCommentMeSwitch;//评论
    private Switch mSbFocusMeSwitch;//关注

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_manage_push);
        init();
        // The request is asynchronous, so the switches keep their layout state until a callback
        // arrives.
        readNetDate();
    }

    private void init() {
        mPrivateMsgSwitch = ((Switch) findViewById(R.id.switch_private_msg));
        mSbLikeMeSwitch = ((Switch) findViewById(R.id.liked_msg));
        mOnSaleSwitch = ((Switch) findViewById(R.id.on_sale_msg));
        mSbCommentMeSwitch = ((Switch) findViewById(R.id.comment_msg));
        mSbFocusMeSwitch = ((Switch) findViewById(R.id.focus_msg));
        RxViewUtil.clickEvent(findViewById(R.id.iv_left_img), new RxViewUtil.ClickEvent() {
            @Override
            public void onClick() {
                finish();
            }
        });
        // The popup shown here is dismissed in both callbacks of readNetDate.
        showNetWorkPop();
    }

    private void readNetDate() {
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.GET, Constants.GET_PUSH_DATA, null, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                // If the response is not a success, the fields keep their defaults and the flag
                // stays false, but the listeners are still bound below.
                if(GsonUtil.checkForSuccess(result)){
                    String pushResult = GsonUtil.getString(result, "map");
                    // Keys are the codes turned into strings. Example: a map of {"1":0,"2":1,...}
                    // gives mCollectionStatus 0, so the like switch ends up unchecked.
                    mCollectionStatus = GsonUtil.getInt(pushResult, String.valueOf(COLLECTION));
                    mCommentStatus = GsonUtil.getInt(pushResult, String.valueOf(COMMENT));
                    mPrivateMsgStatus = GsonUtil.getInt(pushResult, String.valueOf(PRIVATE_MSG));
                    mOnSaleStatus = GsonUtil.getInt(pushResult, String.valueOf(ONSALE));
                    mFocusStatus = GsonUtil.getInt(pushResult, String.valueOf(PRIVATE_FOCUS));
                    setSwitch();
                    mPushDataLoaded = true;
                }
                // Listeners are attached only after setSwitch because setChecked fires
                // OnCheckedChangeListener when the state changes. Binding them first would record
                // an analytics hit for each initial value that differs from the layout.
                bindEvent();
                dismissNetWorkPop();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // On failure the toggles still respond, but with mPushDataLoaded false their
                // changes are never sent.
                bindEvent();
                dismissNetWorkPop();
            }
        });
    }

    /**
     * Maps each status to its switch: exactly 1 checks it, and any other value the server returns
     * unchecks it.
     */
    private void setSwitch() {
        if(mCollectionStatus==1){
            mSbLikeMeSwitch.setChecked(true);
        }else {
            mSbLikeMeSwitch.setChecked(false);
        }
        if(mCommentStatus==1){
            mSbCommentMeSwitch.setChecked(true);
        }else {
            mSbCommentMeSwitch.setChecked(false);
        }
        if(mPrivateMsgStatus==1){
            mPrivateMsgSwitch.setChecked(true);
        }else {
            mPrivateMsgSwitch.setChecked(false);
        }
        if(mOnSaleStatus==1){
            mOnSaleSwitch.setChecked(true);
        }else {
            mOnSaleSwitch.setChecked(false);
        }
        if(mFocusStatus==1){
            mSbFocusMeSwitch.setChecked(true);
        }else {
            mSbFocusMeSwitch.setChecked(false);
        }
    }

    private void bindEvent() {
        mPrivateMsgSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each toggle logs an analytics hit and only changes the local field. Nothing is
                // sent until onDestroy.
                PhoneUtils.KKHCustomHitBuilder("setting_edit_push_message", 0, "设置－推送管理","设置_推送管理_私信",null,"设置");
                if(isChecked){//有推送
                    mPrivateMsgStatus=1;
                }else {
                    mPrivateMsgStatus=0;
                }
            }
        });

        mSbLikeMeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PhoneUtils.KKHCustomHitBuilder("setting_edit_push_like", 0, "设置－推送管理","设置_推送管理_喜欢宝贝",null,"设置");
                if(isChecked){//有推送
                    mCollectionStatus=1;
                }else {
                    mCollectionStatus=0;
                }
            }
        });
        mOnSaleSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PhoneUtils.KKHCustomHitBuilder("setting_edit_push_price_lower", 0, "设置－推送管理","设置_推送管理_降价",null,"设置");
                if(isChecked){//有推送
                    mOnSaleStatus=1;
                }else {
                    mOnSaleStatus=0;
                }
            }
        });
        mSbCommentMeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PhoneUtils.KKHCustomHitBuilder("setting_edit_push_commend", 0, "设置－推送管理","设置_推送管理_评论",null,"设置");
                if(isChecked){//有推送
                    mCommentStatus=1;
                }else {
                    mCommentStatus=0;
                }
            }
        });
        mSbFocusMeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PhoneUtils.KKHCustomHitBuilder("setting_edit_push_attention", 0, "设置－推送管理","设置_推送管理_关注",null,"设置");
                if(isChecked){//有推送
                    mFocusStatus=1;
                }else {
                    mFocusStatus=0;
                }
            }
        });
    }

    /**
     * Builds a form body with five repeated "type" entries followed by five repeated "status"
     * entries. Both blocks list the codes in the same order, so the nth status belongs to the nth
     * type, and the two blocks must be edited together.
     */
    private void setPushData(){
        RequestParams params = new RequestParams();
        params.addBodyParameter("type", COLLECTION + "");
        params.addBodyParameter("type", COMMENT + "");
        params.addBodyParameter("type", PRIVATE_MSG + "");
        params.addBodyParameter("type", ONSALE + "");
        params.addBodyParameter("type", PRIVATE_FOCUS + "");

        // Example: with only private messages turned off, this sends status values 1,1,0,1,1
        // against types 1,2,3,4,5.
        params.addBodyParameter("status", mCollectionStatus +"");
        params.addBodyParameter("status", mCommentStatus +"");
        params.addBodyParameter("status", mPrivateMsgStatus +"");
        params.addBodyParameter("status", mOnSaleStatus +"");
        params.addBodyParameter("status", mFocusStatus +"");
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.POST, Constants.SET_PUSH_DATA, params, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                if(result.contains("success")){
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
            }
        });
    }

    /**
     * Saving happens here, so once the settings were loaded every way of leaving the screen sends
     * the current state of all five switches in one request.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // A failed or still-pending load leaves the flag false, so leaving before the response
        // arrives saves nothing.
        if(mPushDataLoaded){
            setPushData();
        }
    }

    /**
     * Plain launcher with no extras, since the screen loads everything it needs itself.
     */
    public static void newActivity(BaseActivity baseContext) {
        Intent intent = new Intent(baseContext, ManagePushActivity.class);
        baseContext.startActivity(intent);
    }
}
