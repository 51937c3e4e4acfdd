/*
 * Maps a push or message's forwardType/forwardSubType pair to a target screen. getJumpIntent only
 * builds an Intent for the caller to start, and hands type 8 to getUserCenterIntent. getJumpClz
 * starts the screen itself from a BaseActivity and hands type 8 to getIntentUserInfo. For many
 * pairs it goes through the target's newActivity helper, taking the id from option, productId or
 * id depending on the type. The two maps differ in coverage, extras and guards, so a pair that
 * works in one path may behave differently or do nothing in the other. Both read the logged-in
 * user's id, name, password and dealer flag from PreferenceUtils.
 */
package com.zenvoro.kkh.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenvoro.kkh.base.BaseActivity;
import com.zenvoro.kkh.base.MainActivity;
import com.zenvoro.kkh.bean.MessageListBean;
import com.zenvoro.kkh.bean.PushBean;
import com.zenvoro.kkh.evaluate.view.EvaluateDetailActivity;
import com.zenvoro.kkh.focus.EditorRecommendActivity;
import com.zenvoro.kkh.focus.HotActivityActivity;
import com.zenvoro.kkh.focus.new2.view.DynamicDetailActivity;
import com.zenvoro.kkh.home.EventWebViewActivity;
import com.zenvoro.kkh.home.HeartDetailActivity;
import com.zenvoro.kkh.home.ThemeDetailActivity;
import com.zenvoro.kkh.message.KkhMessageActivity;
import com.zenvoro.kkh.message.MessageCommentsActivity;
import com.zenvoro.kkh.message.MessageFocusActivity;
import com.zenvoro.kkh.message.MessageLikeActivity;
import com.zenvoro.kkh.person.changeAlipay.AccountSafetyActivity;
import com.zenvoro.kkh.person.order.MyMoneyActivity;
import com.zenvoro.kkh.person.order.buyer.OrderForbuyerActivity;
import com.zenvoro.kkh.person.order.returned.ReturnDetailActivity;
import com.zenvoro.kkh.person.order.seller.OrderForSellerActivity;
import com.zenvoro.kkh.person.size.activity.JudeSizeSettingActivity;
import com.zenvoro.kkh.person.size.util.ClothSizeHelper;
import com.zenvoro.kkh.person.view.AccountActivity;
import com.zenvoro.kkh.person.view.AttentionActivity;
import com.zenvoro.kkh.person.view.EditMessageActivity;
import com.zenvoro.kkh.person.view.FansActivity;
import com.zenvoro.kkh.person.view.IlikeActivity;
import com.zenvoro.kkh.person.view.PersonalWardrobeActivity;
import com.zenvoro.kkh.person.view.SettingActivity;
import com.zenvoro.kkh.person.view.SoldProductActivity;
import com.zenvoro.kkh.person.view.ThemeListActivity;
import com.zenvoro.kkh.publish.PublishActivity;
import com.zenvoro.kkh.self.view.FansListActivity;

/**
 * Holds no fields. Both entry points are instance methods, so callers create an instance, and each
 * result depends only on the arguments and PreferenceUtils.
 */
public class JumpActivityUtils {


    /**
     * Returns null for any type/subType pair not listed here, so callers must check for null before
     * starting it. Only the wardrobe, evaluation, refund and dynamic-detail branches attach an id
     * extra. Every other target opens with no arguments.
     */
    public Intent getJumpIntent(Context context, PushBean pushBean) {

        // Stays null unless a branch below matches. That null is how an unknown pair reaches the
        // caller.
        Intent intent = null;
        int type = pushBean.forwardType;
        int subType = pushBean.forwardSubType;
        // There is no default branch, so an unlisted forwardType falls through to return null
        // unchanged.
        switch (type) {
            case 1:
                // Subtypes 2, 3, 4 and 30 all open MainActivity with no extras. Which MainActivity
                // content matches the subtype is not passed along here, unlike getJumpClz, which
                // attaches a PushBean.
                if (subType == 2) {//交易市场(list)
                    intent = new Intent(context, MainActivity.class);
                } else if (subType == 3) {//专题(list)
                    intent = new Intent(context, MainActivity.class);
                } else if (subType == 4) {//达人
                    intent = new Intent(context, MainActivity.class);
                } else if (subType == 30) {//衣橱(list))
                    intent = new Intent(context, MainActivity.class);
                }

                break;
            case 2:
                if (subType == 26) {//新聊节目
                    intent = new Intent(context, EditorRecommendActivity.class);
                } else if (subType == 5) {//单品(guide)
                    intent = new Intent(context, MainActivity.class);
                }
                break;
            case 3:
                if (subType == 6) {//专题主页
                    intent = new Intent(context, ThemeDetailActivity.class);
                } else if (subType == 28) {//番外系列主页
                    intent = new Intent(context, ThemeListActivity.class);
                }
                break;
            case 4:
                if (subType == 6) {//活动页面 event
                    intent = new Intent(context, EventWebViewActivity.class);
                }
                break;
            case 5:
                if (subType == 6) {//单品 保留
                    intent = new Intent(context, HeartDetailActivity.class);
                } else if (subType == 7) {//上传页面
                    intent = new Intent(context, PublishActivity.class);
                }
                break;
            case 6:
                if (subType == 8) {//我喜欢的
                    intent = new Intent(context, MessageLikeActivity.class);
                } else if (subType == 9) {//达人
                    intent = new Intent(context, MessageFocusActivity.class);
                } else if (subType == 10) {//评论
                    intent = new Intent(context, MessageCommentsActivity.class);
                } else if (subType == 11) {//交易市场(主页)
                    intent = new Intent(context, MainActivity.class);
                } else if (subType == 12) {//我的消息
                    intent = new Intent(context, KkhMessageActivity.class);
                } else if (subType == 2) {//见证奇迹(safari)
                    intent = new Intent(context, MainActivity.class);
                }
                break;
            case 7:
                // bizId is tested before subType, so any type-7 push without a positive id opens
                // the logged-in user's wardrobe. Example: bizId 0 with subType 13 gives
                // PersonalWardrobeActivity with the stored user id, not SoldProductActivity.
                if (pushBean.bizId <= 0) {
                    intent = new Intent(context, PersonalWardrobeActivity.class);
                    intent.putExtra("userID", PreferenceUtils.getInstance().getUserId());
                } else if (subType == 13) {//（别人-）主页 在售
                    intent = new Intent(context, SoldProductActivity.class);
                    intent.putExtra("userID", pushBean.bizId);
                } else if (subType == 14) {//(别人-) 衣橱
                    intent = new Intent(context, PersonalWardrobeActivity.class);
                    intent.putExtra("userID", pushBean.bizId);
                }
                break;
            case 8:
                // Passes the still-null intent. getUserCenterIntent returns it unchanged for an
                // unknown subtype, so the result stays null there.
                intent = getUserCenterIntent(context, subType, intent);
                break;
            case 9:
                // Subtypes 15 and 13 both open AccountActivity without the whichTab extra that
                // getJumpClz adds. The opened tab is therefore not chosen by this path.
                if (subType == 15) {//售出（消息）
                    intent = new Intent(context, AccountActivity.class);
                } else if (subType == 13) {//购买（消息）

                    intent = new Intent(context, AccountActivity.class);
                } else if (subType == 10) {//评价
                    intent = new Intent(context, EvaluateDetailActivity.class);
                    // The evaluation id travels under the key "id" as the raw bizId value.
                    intent.putExtra("id", (pushBean.bizId));
                }
                break;
            case 10:
                if (subType == 20) {//活动主页
                    intent = new Intent(context, EventWebViewActivity.class);
                } else if (subType == 2) {//钱包
                    intent = new Intent(context, MyMoneyActivity.class);
                }
                break;
            case 11:
                if (subType == 2) {//设置
                    intent = new Intent(context, SettingActivity.class);
                } else if (subType == 21) {
                    intent = new Intent(context, AccountSafetyActivity.class);
                }
                break;
            case 12:
                if (subType == 6) {//退款订单-详情
                    intent = new Intent(context, ReturnDetailActivity.class);
                    // Unlike the other id extras, this one is converted to text first. Example:
                    // bizId 42 is sent as "42" under orderReturnId.
                    intent.putExtra("orderReturnId", String.valueOf(pushBean.bizId));
                }
                break;
            // The braces only scope the case body. The break after the closing brace still ends
            // case 13, so control does not fall into case 14.
            case 13: {
                if (subType == 2) {//优惠券
                    intent = new Intent(context, EventWebViewActivity.class);
                }
            }
            break;
            case 14:
                if (subType == 2) {//首页优惠券状---跳转到活动页
                    intent = new Intent(context, EventWebViewActivity.class);
                } else if (subType == 32) {//分享-邀请人加入(推荐)
                    intent = new Intent(context, EventWebViewActivity.class);
                }
                break;
            case 15: {
                if (subType == 6) {//交易市场(动态详情)
                    intent = new Intent(context, DynamicDetailActivity.class);
                    // The moment id goes under momentId as the raw bizId. Subtype 33 opens the
                    // activity list without any id.
                    intent.putExtra("momentId", pushBean.bizId);
                } else if (subType == 33) {//动态大主页(活动列表)
                    intent = new Intent(context, HotActivityActivity.class);
                }
                break;
            }
            case 16: {
                if (subType == 34) {//粉丝列表
                    String userCode = PreferenceUtils.getInstance().getUserName();
                    String userPWD = PreferenceUtils.getInstance().getPassword();
                    // The fans list opens only when a stored username and password are both
                    // non-empty and the user is a dealer. Otherwise the known pair 16/34 still
                    // returns null.
                    if (!TextUtils.isEmpty(userCode) && !TextUtils.isEmpty(userPWD) && PreferenceUtils.getInstance().isDealer()) {
                        intent = new Intent(context, FansListActivity.class);
                    }
                }
                break;
            }
        }
        return intent;
    }

    /**
     * 推动跳转(app处于activity回收状态)----Activity用
     * @param baseContext
     * @param data
     */
    public void getJumpClz(BaseActivity baseContext, MessageListBean data) {
        // Ids come from different MessageListBean fields per type: option for types 1, 3 and 9/10,
        // productId for types 5, 7, 9/22/23 and 12, and id for type 15. Types 6 and 14 have no
        // case here, so they start nothing.
        int type = data.forwardType;
        int subType = data.forwardSubType;
        switch (type) {
            case 1:
                if (subType == 3) {//专题(list)
                    Intent intent;
                    intent = new Intent(baseContext, MainActivity.class);
                    // A new PushBean carrying the same type, subtype and data.option as bizId is
                    // attached as the serializable "pushBean", together with isHotStart true.
                    // MainActivity can then read the target and its id instead of getting a bare
                    // launch.
                    PushBean pushBean = new PushBean();
                    pushBean.forwardType = 1;
                    pushBean.forwardSubType = 3;
                    pushBean.bizId = data.option;
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("pushBean", pushBean);
                    intent.putExtras(bundle);
                    intent.putExtra("isHotStart",true);
                    baseContext.startActivity(intent);

                } else if (subType == 4) {//达人
                    Intent intent;
                    intent = new Intent(baseContext, MainActivity.class);
                    PushBean pushBean = new PushBean();
                    pushBean.forwardType = 1;
                    pushBean.forwardSubType = 4;
                    pushBean.bizId = data.option;
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("pushBean", pushBean);
                    intent.putExtras(bundle);
                    intent.putExtra("isHotStart",true);
                    baseContext.startActivity(intent);
                } else if (subType == 30) {//衣橱(list))
                    Intent intent;
                    intent = new Intent(baseContext, MainActivity.class);
                    PushBean pushBean = new PushBean();
                    pushBean.forwardType = 1;
                    pushBean.forwardSubType = 30;
                    pushBean.bizId = data.option;
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("pushBean", pushBean);
                    intent.putExtras(bundle);
                    intent.putExtra("isHotStart",true);
                    baseContext.startActivity(intent);
                }

                break;
            case 2:
                if (subType == 26) {//新聊节目
                    Intent intent;
                    intent = new Intent(baseContext, EditorRecommendActivity.class);
                    baseContext.startActivity(intent);
                }
                break;
            case 3:
                if (subType == 6) {//专题主页
                    ThemeDetailActivity.newActivity(baseContext, data.option);
                } else if (subType == 28) {//番外系列主页
                    ThemeListActivity.newActivity(baseContext);
                }
                break;
            case 4:
                if (subType == 6) {//活动页面
                    // With no event attached, nothing is started. The link, cover, name, id and
                    // share fields all come from data.event.
                    if (data.event != null) {
                        EventWebViewActivity.newActivity(baseContext, data.event.link, data.event.cover,
                                data.event.name, data.event.id, data.event.wechatFriend, data.event.wechatMoment,
                                data.event.sinaWeibo, data.event.shareLink);
                    }
                }
                break;
            case 5:
                if (subType == 6) {//单品 保留
                    HeartDetailActivity.newActivity(baseContext, data.productId);
                } else if (subType == 7) {//上传页面
                    Intent intent;
                    intent = new Intent(baseContext, PublishActivity.class);
                    baseContext.startActivity(intent);
                }
                break;
            case 7:
                // A missing productId (zero or negative) falls back to the logged-in user's id for
                // both subtypes. Example: productId 0 with subType 13 opens SoldProductActivity
                // for the current user.
                if (data.productId <= 0) {
                    if (subType == 13) {//（别人-）主页 在售
                        SoldProductActivity.newActivity(baseContext, PreferenceUtils.getInstance().getUserId());
                    } else if (subType == 14) {//(别人-) 衣橱
                        PersonalWardrobeActivity.newActivity(baseContext, PreferenceUtils.getInstance().getUserId());
                    }
                } else {
                    if (subType == 13) {//（别人-）主页 在售
                        SoldProductActivity.newActivity(baseContext, data.productId);
                    } else if (subType == 14) {//(别人-) 衣橱
                        PersonalWardrobeActivity.newActivity(baseContext, data.productId);
                    }
                }
                break;
            case 8:
                // Only subtypes 16 and 31 do anything for type 8 here. getUserCenterIntent covers
                // more subtypes.
                getIntentUserInfo(baseContext, subType);
                break;
            case 9:
                if (subType == 15) {//售出（消息）
                    Intent intent;
                    intent = new Intent(baseContext, AccountActivity.class);
                    // The whichTab extra repeats the subtype value, 15 for sold and 13 for bought,
                    // so AccountActivity receives which list was meant.
                    intent.putExtra("whichTab", 15);
                    baseContext.startActivity(intent);
                } else if (subType == 13) {//购买（消息）
                    Intent intent;
                    intent = new Intent(baseContext, AccountActivity.class);
                    intent.putExtra("whichTab", 13);
                    baseContext.startActivity(intent);
                } else if (subType == 23) {//买家权力(属于买家)
                    // The order id is converted to text from productId. The false argument is
                    // passed unchanged to the order screen's helper, as it is for the seller
                    // branch below.
                    OrderForbuyerActivity.newActivity(baseContext, String.valueOf(data.productId), false);
                } else if (subType == 22) {//申诉拒绝 如果属于卖家
                    OrderForSellerActivity.newActivity(baseContext, String.valueOf(data.productId), false);
                } else if (subType == 10) {//评价
                    EvaluateDetailActivity.newActivity(baseContext, data.option);
                }
                break;
            case 10:
                if (subType == 20) {//活动主页
                    EventWebViewActivity.newActivity(baseContext);
                } else if (subType == 2) {//钱包
                    Intent intent;
                    intent = new Intent(baseContext, MyMoneyActivity.class);
                    baseContext.startActivity(intent);
                }
                break;
            case 11:
                if (subType == 2) {//设置
                    Intent intent;
                    intent = new Intent(baseContext, SettingActivity.class);
                    baseContext.startActivity(intent);
                } else if (subType == 21) {
                    Intent intent;
                    intent = new Intent(baseContext, AccountSafetyActivity.class);
                    baseContext.startActivity(intent);
                }
                break;
            case 12: {
                if (subType == 6) {//退款订单-详情
                    ReturnDetailActivity.newActivity(baseContext, String.valueOf(data.productId));
                }

                break;
            }
            case 13: {
                if (subType == 2) {//优惠券
                    // The coupon page address is fixed in code rather than taken from the message.
                    EventWebViewActivity.newActivity(baseContext, "http://store.example/coin/MyCards");
                }
                break;
            }
            case 15: {//交易首页
                if (subType == 6) {//动态详情 保留
                    // A NumberFormatException from opening the detail is printed and otherwise
                    // ignored, so the tap then opens nothing.
                    try {
                        DynamicDetailActivity.newActivity(baseContext, data.id, false);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                } else if (subType == 33) {//动态大主页(活动列表)
                    baseContext.startActivity(new Intent(baseContext, HotActivityActivity.class));
                }
                break;
            }
            case 16: {
                if (subType == 34) {//粉丝列表
                    String userCode = PreferenceUtils.getInstance().getUserName();
                    String userPWD = PreferenceUtils.getInstance().getPassword();
                    if (!TextUtils.isEmpty(userCode) && !TextUtils.isEmpty(userPWD) && PreferenceUtils.getInstance().isDealer()) {
                        FansListActivity.newActivity(baseContext);
                    }
                }
                break;
            }
        }
    }

    /**
     * 用户中心跳转(type 8)
     * @param baseContext
     * @param subType
     */
    private void getIntentUserInfo(BaseActivity baseContext, int subType) {
        // Starts the target directly instead of returning an Intent, because the caller is a
        // BaseActivity.
        Intent intent;
        switch (subType){
            case 16://编辑个人信息
                intent = new Intent(baseContext, EditMessageActivity.class);
                baseContext.startActivity(intent);
                break;
            case 31://尺码
                // Size settings are left to ClothSizeHelper.checkUserSetting rather than opened
                // here. getUserCenterIntent instead maps subtype 31 straight to
                // JudeSizeSettingActivity.
                ClothSizeHelper.getInstance(baseContext).checkUserSetting();
                break;
        }
    }

    /**
     * Overwrites intent for each listed subtype and otherwise returns the argument as given. The
     * only shown caller passes null, so unknown subtypes yield null.
     */
    private Intent getUserCenterIntent(Context context, int subType, Intent intent) {
        switch (subType) {
            case 16://编辑个人信息
                intent = new Intent(context, EditMessageActivity.class);
                break;
            case 17://我关注的达人
                intent = new Intent(context, AttentionActivity.class);
                break;
            case 18://我的粉丝
                intent = new Intent(context, FansActivity.class);
                break;
            case 19://我的喜欢列表
                intent = new Intent(context, IlikeActivity.class);
                break;
            // Subtype 25 opens the message "like" list rather than a follow screen.
            case 25://他人关注我(跳转到我的喜欢)
                intent = new Intent(context, MessageLikeActivity.class);
                break;
            case 27://关注(交易市场(主页))
                intent = new Intent(context, MainActivity.class);
                break;
            case 31://尺码
                intent = new Intent(context, JudeSizeSettingActivity.class);
                break;
            default:
                break;
        }
        return intent;
    }
}
