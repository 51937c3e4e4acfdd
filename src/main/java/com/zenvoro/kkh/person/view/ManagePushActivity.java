/*
 * Shows seven on/off switches for push-notification settings, loads their values from the server,
 * and sends them all back when the screen is destroyed. initView finds the views and shows a
 * network progress pop, then readNetDate issues a GET. On a successful reply the status fields are
 * filled from the "map" object, the switches are set, and mPushDataLoaded is raised. Either GET
 * callback then attaches the switch listeners and hides the pop. From then on the listeners only
 * update the int fields, and onDestroy turns them into one POST, but only if the load succeeded.
 */
package com.zenvoro.kkh.person.view;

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
 * Each switch is paired with one status field and one server key: mSbLikeMeSwitch with
 * mCollectionStatus and key "1", comment with "2", private message with "3", on-sale with "4",
 * focus with "5", prise with "8", evaluate with "9".
 */
public class ManagePushActivity extends BaseActivity {
    private Switch mOnSaleSwitch;
    private Switch mSbCommentMeSwitch;
    private Switch mPrivateMsgSwitch;
    private Switch mSbLikeMeSwitch;
    private Switch mSbFocusMeSwitch;
    private Switch mSbPriseMeSwitch;
    private Switch mSbEvaluateMeSwitch;

    /**
     * Every status starts at 1 (on). onDestroy posts them only after a successful GET.
     */
    private int mCollectionStatus = 1;
    private int mCommentStatus = 1;
    private int mPrivateMsgStatus = 1;
    private int mOnSaleStatus = 1;
    private int mFocusStatus = 1;
    private int mPriseStatus = 1;
    private int mEvaluateStatus = 1;
    /**
     * This is set to true only in the GET success branch, after the fields and switches are
     * filled. A failed or rejected load leaves it false, so the default 1s are never posted.
     */
    private boolean mPushDataLoaded = false;


    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_manage_push);
        init();
        // bindEvent runs in the GET's callbacks, after setSwitch, so loading fires no listener.
        readNetDate();
    }

    private void init() {
        mPrivateMsgSwitch = (Switch) findViewById(R.id.switch_private_msg);
        mSbLikeMeSwitch = (Switch) findViewById(R.id.liked_msg);
        mOnSaleSwitch = (Switch) findViewById(R.id.on_sale_msg);
        mSbCommentMeSwitch = (Switch) findViewById(R.id.comment_msg);
        mSbFocusMeSwitch = (Switch) findViewById(R.id.focus_msg);
        mSbPriseMeSwitch = (Switch) findViewById(R.id.switch_prise_msg);
        mSbEvaluateMeSwitch = (Switch) findViewById(R.id.switch_evaluate_msg);

        // The back arrow only finishes the screen, and saving then happens through onDestroy.
        RxViewUtil.clickEvent(findViewById(R.id.iv_left_img), new RxViewUtil.ClickEvent() {
            @Override
            public void onClick() {
                finish();
            }
        });
        // The pop stays visible until one of the GET callbacks dismisses it, so the user cannot
        // toggle stale defaults while the load is pending.
        showNetWorkPop();
    }

    /**
     * Both callbacks attach the listeners, but only the success branch marks the data as loaded.
     */
    private void readNetDate() {
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.GET, Constants.GET_PUSH_DATA, null, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                if (GsonUtil.checkForSuccess(result)) {
                    // The settings are nested under "map", keyed by number strings. Only keys 1 to
                    // 5, 8 and 9 are read, so for example "3" fills mPrivateMsgStatus.
                    String pushResult = GsonUtil.getString(result, "map");
                    mCollectionStatus = GsonUtil.getInt(pushResult, "1");
                    mCommentStatus = GsonUtil.getInt(pushResult, "2");
                    mPrivateMsgStatus = GsonUtil.getInt(pushResult, "3");
                    mOnSaleStatus = GsonUtil.getInt(pushResult, "4");
                    mFocusStatus = GsonUtil.getInt(pushResult, "5");
                    mPriseStatus = GsonUtil.getInt(pushResult, "8");
                    mEvaluateStatus = GsonUtil.getInt(pushResult, "9");

                    setSwitch();
                    mPushDataLoaded = true;
                }
                // This runs even when checkForSuccess rejects the reply. The switches stay usable,
                // but with mPushDataLoaded still false, nothing the user changes is sent.
                bindEvent();
                dismissNetWorkPop();
            }

            @Override
            public void onFailure(HttpException e, String msg) {
                // On a network failure the switches also become interactive without loading, and
                // their changes are likewise discarded on destroy.
                bindEvent();
                dismissNetWorkPop();
            }
        });
    }

    /**
     * Only a status of exactly 1 checks a switch. A 0, or any other number the server returns,
     * such as 2, leaves it unchecked.
     */
    private void setSwitch() {
        mSbLikeMeSwitch.setChecked((mCollectionStatus == 1) ? true : false);
        mSbCommentMeSwitch.setChecked((mCommentStatus == 1) ? true : false);
        mPrivateMsgSwitch.setChecked((mPrivateMsgStatus == 1) ? true : false);
        mOnSaleSwitch.setChecked((mOnSaleStatus == 1) ? true : false);
        mSbFocusMeSwitch.setChecked((mFocusStatus == 1) ? true : false);
        mSbPriseMeSwitch.setChecked((mPriseStatus == 1) ? true : false);
        mSbEvaluateMeSwitch.setChecked((mEvaluateStatus == 1) ? true : false);
    }


    /**
     * Each listener calls PhoneUtils.KKHCustomHitBuilder with its own event name, then writes 1
     * for checked or 0 for unchecked into its field. No request is sent here, and only the last
     * state before destroy counts. This is reached once per load, from whichever GET callback
     * fires.
     */
    private void bindEvent() {
        mPrivateMsgSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PhoneUtils.KKHCustomHitBuilder("setting_edit_push_message", 0L, "设置－推送管理", "设置_推送管理_私信", null, "设置");
                if (isChecked) {
                    mPrivateMsgStatus = 1;
                } else {
                    mPrivateMsgStatus = 0;
                }
            }
        });
        mSbLikeMeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PhoneUtils.KKHCustomHitBuilder("setting_edit_push_like", 0L, "设置－推送管理", "设置_推送管理_喜欢宝贝", null, "设置");
                if (isChecked) {
                    mCollectionStatus = 1;
                } else {
                    mCollectionStatus = 0;
                }
            }
        });
        mOnSaleSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PhoneUtils.KKHCustomHitBuilder("setting_edit_push_price_lower", 0L, "设置－推送管理", "设置_推送管理_降价", null, "设置");
                if (isChecked) {
                    mOnSaleStatus = 1;
                } else {
                    mOnSaleStatus = 0;
                }
            }
        });
        mSbCommentMeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PhoneUtils.KKHCustomHitBuilder("setting_edit_push_commend", 0L, "设置－推送管理", "设置_推送管理_评论", null, "设置");
                if (isChecked) {
                    mCommentStatus = 1;
                } else {
                    mCommentStatus = 0;
                }
            }
        });
        mSbFocusMeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PhoneUtils.KKHCustomHitBuilder("setting_edit_push_attention", 0L, "设置－推送管理", "设置_推送管理_关注", null, "设置");
                if (isChecked) {
                    mFocusStatus = 1;
                } else {
                    mFocusStatus = 0;
                }
            }
        });
        // These lambda listeners follow the same pattern as the anonymous classes above, written
        // with a ternary.
        mSbPriseMeSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            PhoneUtils.KKHCustomHitBuilder("setting_edit_push_prise", 0L, "设置－推送管理", "设置_推送管理_点赞动态", null, "设置");
            mPriseStatus = (isChecked) ? 1 : 0;
        });
        mSbEvaluateMeSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            PhoneUtils.KKHCustomHitBuilder("setting_edit_push_evaluate", 0L, "设置－推送管理", "设置_推送管理_评论动态", null, "设置");
            mEvaluateStatus = (isChecked) ? 1 : 0;
        });
    }


    /**
     * The request body repeats the "type" parameter seven times and the "status" parameter seven
     * times.
     */
    private void setPushData() {
        RequestParams params = new RequestParams();
        // The types are added in the same order as the statuses below, and each type equals the
        // key its field was read from. For example, the third type is "3" and the third status is
        // mPrivateMsgStatus. Reordering one list without the other breaks this pairing.
        params.addBodyParameter("type", "1");
        params.addBodyParameter("type", "2");
        params.addBodyParameter("type", "3");
        params.addBodyParameter("type", "4");
        params.addBodyParameter("type", "5");
        params.addBodyParameter("type", "8");
        params.addBodyParameter("type", "9");


        // Each int is turned into its decimal string by concatenation, so the values sent are "1"
        // or "0" after a toggle, or whatever number the GET returned if that switch was untouched.
        params.addBodyParameter("status", mCollectionStatus + "");
        params.addBodyParameter("status", mCommentStatus + "");
        params.addBodyParameter("status", mPrivateMsgStatus + "");
        params.addBodyParameter("status", mOnSaleStatus + "");
        params.addBodyParameter("status", mFocusStatus + "");
        params.addBodyParameter("status", mPriseStatus + "");
        params.addBodyParameter("status", mEvaluateStatus + "");


        // The reply is not acted on in either callback, so the activity's teardown does not wait
        // for or report the save.
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.POST, Constants.SET_PUSH_DATA, params, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String result) {
                if (result.contains("success")) {
                }
            }

            @Override
            public void onFailure(HttpException e, String msg) {

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The settings are saved only here, when the screen is destroyed, and only once they
        // were loaded. Toggles made earlier stay in the fields until then, and the result of this
        // request is never shown to the user.
        if (mPushDataLoaded) {
            setPushData();
        }
    }

    /**
     * Starts this screen from any BaseActivity with no extras, because everything it needs comes
     * from the GET.
     */
    public static void newActivity(BaseActivity baseContext) {
        Intent intent = new Intent(baseContext, ManagePushActivity.class);
        baseContext.startActivity(intent);
    }

}
