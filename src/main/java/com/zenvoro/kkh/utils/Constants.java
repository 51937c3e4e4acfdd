/*
 * Holds the app's shared values as static members of one class. These are the server base
 * addresses and the endpoint addresses built by appending paths to them, request codes and keys
 * for intents and broadcasts, and mutable flags that screens set and read to pass navigation state
 * between each other. Final String fields built only from literals and other final fields are
 * compile-time constants, so their text is copied into every class that uses them when that class
 * is compiled. The non-final fields are computed once when this class is initialized, and any code
 * can reassign them for the rest of the process. resetGoIntent clears the four go* navigation
 * flags. isProductVersion checks the API base address against a fixed literal.
 */
package com.zenvoro.kkh.utils;

import android.graphics.Bitmap;

/**
 * 存放URL，网络地址，大部分属于app的全局变量
 */
public class Constants {
	/**
	 * Being a final boolean constant, this is resolved when dependent classes are compiled, so
	 * flipping it only takes effect after those classes are rebuilt.
	 */
	public static final boolean DEBUG = true;

	/**
	 * Not final, so any code may overwrite it at runtime and every later reader in the same
	 * process sees the new width.
	 */
	public static int IMG_WIDTH = 720;
	/************* 服务器地址 *************/
	public static final String SERVICE_URL_HP = "http://api.shop.example";
	/**
	 * Host used for share links: SHARE_PRODUCT, SHARED, SHARED_APP, SHARED_DYNAMIC and
	 * SHARED_THEME all start with it, and SHARED_APP is this host with no path at all.
	 */
	public static final String SERVICE_URL_HP_SHARE = "http://www.shop.example";
	/**
	 * Base for the shop pages: coupon, coin, scratch card and the rule pages built further down
	 * all start with this host rather than with SERVICE_URL_HP.
	 */
	public static final String SERVICE_URL_KKH_SHOP = "http://store.shop.example";
	/**
	 * Nothing in this class chooses between IMG_RELEASE and IMG_DEBUG; each is a plain constant,
	 * and any choice between them is made by whatever code reads them.
	 */
	public static final String IMG_RELEASE = "http://img.shop.example";
	public static final String IMG_DEBUG = "http://stage-img.shop.example";
	/**
	 * Kept as a separate constant from AD_INFO, which spells the same ID text inside its own
	 * literal instead of concatenating this field.
	 */
	public static final String AD_APP_ID = "YOUR_AD_APP_ID";
	/**
	 * Built as one literal rather than from AD_APP_ID, so changing AD_APP_ID alone leaves this
	 * address unchanged; the two must be edited together.
	 */
	public static final String AD_INFO = "http://t.gdt.qq.com/conv/app/YOUR_AD_APP_ID/conv";
	/**
	 * Read together with MI_APP_KEY below as an ID and key pair for the push service named in
	 * MIPUSH_BROADCAST.
	 */
	public static final String MI_APP_ID = "YOUR_MI_APP_ID";
	public static final String MI_APP_KEY = "YOUR_MI_APP_KEY";
	/**
	 * Single application ID for the WeChat integration; WECHAT_PICURL names the cached image file
	 * used when sharing there.
	 */
	public static final String WX_APP_ID = "YOUR_WX_APP_ID";
	/** 存放 SD 卡上目录名称 */
	public static final String CACHE_DIR = "/kkh/";
	/** 网络错误提示 */
	public static final String NET_WORK_ERROR = "网络连接失败，请稍后再试";
	/** 微信分享图片在缓存目录中的文件名 */
	public static final String WECHAT_PICURL = "wechat_share_pic.jpg";

	/** 加密密钥 */
	public static final String encrypt_key = "test_encrypt_key";

	/** 根据请求码判断Activity返回的数据 */
	public static int choicely_fragment_intent = 123;
	/**
	 * Request codes are compared by value in result callbacks. Here 101 is also
	 * chose_station_activity, SELECT_COUNTRY and RESULT_LOAD_IMAGE, so a screen that starts more
	 * than one of these needs another way to tell the results apart.
	 */
	public static int focus_fragment_intent = 101;
	/**
	 * Final int fields like this one are constant expressions and may be used as case labels in a
	 * switch over the request code; the non-final ones around it cannot.
	 */
	public static final int chose_station_activity = 101;
	/**
	 * Every request code in this block stays below 65536, the limit FragmentActivity places on
	 * request codes passed through it.
	 */
	public static final int add_addresses_activity = 671;
	public static final int add_brand_activity = 166;
	/**
	 * Shares neither its value nor its target with add_brand_activity (166), so one result handler
	 * can distinguish picking a brand from adding one.
	 */
	public static final int chose_brand_activity = 111;
	/**
	 * Same value (222) as affirm_activity; a handler receiving both cannot distinguish them by
	 * request code alone.
	 */
	public static final int edit_describe_activity = 222;
	/**
	 * Non-final, so it is read at runtime wherever it is used, and an if-chain rather than a
	 * switch case is needed to test it.
	 */
	public static int comment_activity = 122;
	/**
	 * Same value (134) as heart_detail_activity_delete_product.
	 */
	public static int chose_express = 134;
	/**
	 * Same value (102) as FINISH_SELECT.
	 */
	public static final int chose_kind_activity = 102;
	public static final int edit_product_activity = 191;
	/**
	 * Unlike the neighbouring cancel_order (136), this code belongs to a screen launch; the two
	 * differ only in value, not in type.
	 */
	public static int cancel_order_activity = 182;
	/**
	 * Same value (213) as kkh_help_for_buyer_activity.
	 */
	public static int alipay_msg_activity = 213;
	public static final int chose_size_activity = 211;
	/**
	 * Distinct from alipay_msg_activity (213); brand_alipay_activity is 223.
	 */
	public static int brand_alipay_activity = 223;
	/**
	 * Paired with change_photo_activity2 (233), one apart, so two photo-change flows can be told
	 * apart in the same result callback.
	 */
	public static int change_photo_activity = 232;
	public static int change_photo_activity2 = 233;
	public static int edit_message_activity = 333;
	/**
	 * 234 is also one above change_photo_activity2; neighbouring values carry no meaning of their
	 * own, since each code is matched only by exact equality.
	 */
	public static int call_buyer_message_activity = 234;
	public static int cancel_order = 136;
	/**
	 * Return-flow codes 298, 300, 208, 287 and 312 are spread across this block; look at the whole
	 * list before picking a new value so as not to collide.
	 */
	public static int chose_return_activity = 298;
	public static int change_return_activity = 300;
	/**
	 * Pairs with order_for_seller_activity (209) below as the buyer-side and seller-side order
	 * screens.
	 */
	public static int order_for_buyer_activity = 321;
	public static int edit_return_address = 287;
	public static int kkh_help_activity = 311;
	/**
	 * 208 sits one below order_for_seller_activity (209); neither value is derived from the other.
	 */
	public static int disagree_return_activity = 208;
	public static int order_for_seller_activity = 209;
	public static int expresses_list_activity = 345;
	/**
	 * Same value (213) as alipay_msg_activity.
	 */
	public static int kkh_help_for_buyer_activity = 213;
	/**
	 * Same value (222) as edit_describe_activity.
	 */
	public static int affirm_activity = 222;
	public static int chose_return_goods_or_return_money_activity = 312;
	/**
	 * heart_detail_activity (156), heart_detail_activity_delete_product (134) and
	 * heart_detail_open_light (135) are separate codes for one detail screen's outcomes.
	 */
	public static int heart_detail_activity = 156;
	/**
	 * Same value (134) as chose_express.
	 */
	public static int heart_detail_activity_delete_product = 134;
	public static int heart_detail_open_light = 135;
	/**
	 * Like the other non-final codes, it can be reassigned by any class, and the change is visible
	 * process-wide from then on.
	 */
	public static int hot_user_activity = 109;
	/**
	 * 101 is shared with focus_fragment_intent, chose_station_activity and RESULT_LOAD_IMAGE.
	 */
	public static int SELECT_COUNTRY = 101;
	/**
	 * Shares 102 with chose_kind_activity; it is mutable while chose_kind_activity is final.
	 */
	public static int FINISH_SELECT = 102;
	/**
	 * Four-digit codes (1003, 1110, 1001) sit apart from the three-digit block above; they are
	 * still below the 16-bit limit.
	 */
	public static final int CODE_REQUEST_MAINTARENTO_PERSONPRODUCTS = 1003;
	public static final int REQUESTCODE_PERSONALLOCATION_PROVINCE = 1110;
	/** slide标记 */
	public static final String CHOICELYFRAGMENT_SLIDE = "choicelyfragment_slide";
	/**
	 * Slide tags are plain string keys, so sender and receiver must use these exact fields for the
	 * text to match.
	 */
	public static final String HEART_DETAIL_SLIDE = "heart_detail_slide";
	public static final String FOCUSFRAGMENT_SLIDE = "focusFragment_slide";
	/** 更新按钮数据 */
	public static String FRESH_PERSON_FRAGMENT = "fresh_person_fragment";
	/**
	 * Refresh keys here are non-final Strings, so they are not inlined into callers and a
	 * reassignment would change the key for every later reader.
	 */
	public static String FRESH_PERSON_FRAGMENT_PROPERTY = "fresh_person_fragment_property";
	public static String FRESH_ITEM_HAVE_PAY = "fresh_item_have_pay";
	public static String FRESH_ITEM_SELLER = "fresh_item_seller";
	/**
	 * TAKE_PHOTO is final (1) while CLIP_PHOTO (3) and RESULT_LOAD_IMAGE (101) are not; only
	 * TAKE_PHOTO can appear as a switch case label.
	 */
	public static final int TAKE_PHOTO = 1;
	public static int CLIP_PHOTO = 3;
	/**
	 * 101 again, the same value as chose_station_activity and the other codes listed there.
	 */
	public static int RESULT_LOAD_IMAGE = 101;

	/** 首页tab跳转 */
	public static final String HOME_TAB_TO = "tabTo";
	/**
	 * Value stored under the HOME_TAB_TO key to ask for the home tab; it is the only tab value
	 * defined here.
	 */
	public static final int TAB_TO_HOME = 1;

	/** 小米推送 */
	public static final String MIPUSH_BROADCAST = "xiaomi_broadcast";
	/**
	 * Used with MIPUSH_BROADCAST above, as the extra key that carries the push text inside that
	 * broadcast.
	 */
	public static final String MIPUSH_STRING = "xiaomi_push_str";

	/************* 页面交互 *************/
	/** 九宫格选择关键词列表 */
	public static final String BRANDS = SERVICE_URL_HP + "/brands";
	/**
	 * Built at compile time from the API base, so the full address is that base followed by
	 * /product/categories; SEARCH_KIND uses /categories instead.
	 */
	public static final String CATEGORIES = SERVICE_URL_HP + "/product/categories";

	/**
	 * Endpoint addresses from here on are the API base plus a fixed path. Those whose path starts
	 * with /auth form one group, and the rest another.
	 */
	public static final String MAIL_SYSTEM = SERVICE_URL_HP + "/auth/mail/system";
	public static final String ALIPAY_NOTIFY = SERVICE_URL_HP + "/alipay/notify";
	/**
	 * Written as a full literal on a different host, so changing SERVICE_URL_HP does not move this
	 * address or POLICY_URL.
	 */
	public static final String BE_DECLEAR = "http://events.shop.example/event/243";
	public static final String POLICY_URL = "http://events.shop.example/app/policy.html";

	/** 查看用户信息 */
	public static final String USERS = SERVICE_URL_HP + "/users";
	/**
	 * PROFILE, REGISTER_KKH, REST_PASSWORD and GET_QUERY_USERSIZE have no /auth segment in their
	 * paths.
	 */
	public static final String PROFILE = SERVICE_URL_HP + "/user/profile";
	public static final String REGISTER_KKH = SERVICE_URL_HP + "/user/register";
	public static final String REST_PASSWORD = SERVICE_URL_HP + "/user/password/reset";
	/**
	 * Similar in purpose to GET_ISEXIST_USERSIZE and POST_MY_SIZE further down, which share the
	 * /user prefix but use different paths.
	 */
	public static final String GET_QUERY_USERSIZE = SERVICE_URL_HP + "/user/queryUserSize";

	/** 热门搜索 */
	public static final String HOT_PRODUCT = SERVICE_URL_HP + "/hot/hotWords";
	/**
	 * HOT_USER and the two RECOMMEND addresses share the /hot and /recommend prefixes with no
	 * /auth segment.
	 */
	public static final String HOT_USER = SERVICE_URL_HP + "/hot/users";
	public static final String RECOMMEND_ONE = SERVICE_URL_HP + "/recommend/one";
	public static final String RECOMMEND_MORE = SERVICE_URL_HP + "/recommend/more";

	/**
	 * FOLLOWING and FOLLOWERS are plain reads; the change actions are FOLLOW_F and CANCEL_FOLLOW_F
	 * under /auth.
	 */
	public static final String FOLLOWING = SERVICE_URL_HP + "/following";
	public static final String FOLLOWERS = SERVICE_URL_HP + "/followers";
	/** 收藏 */
	public static final String FAVORITES = SERVICE_URL_HP + "/product/favorites";
	/**
	 * Sold and selling lists sit under /products, while single-product addresses use /product.
	 */
	public static final String SALED_PRODUCTS = SERVICE_URL_HP + "/products/sold";
	public static final String UNSALE_PRODUCTS = SERVICE_URL_HP + "/products/selling";
	/**
	 * PRODUCT and PRODUCTS differ by one letter, and each is a different path on the server.
	 */
	public static final String PRODUCT = SERVICE_URL_HP + "/product";
	public static final String PRODUCTS = SERVICE_URL_HP + "/products";
	public static final String MORE_TAGS = SERVICE_URL_HP + "/product/tags/more";

	/**
	 * Buyer and seller order lists differ only in the buy/seller segment of the path.
	 */
	public static final String HAVE_BOUGHT = SERVICE_URL_HP + "/auth/order/buy/orders";
	public static final String HAVE_SOLDT = SERVICE_URL_HP + "/auth/order/seller/orders";

	/**
	 * MODIFY and UPLOAD are avatar addresses under /auth; UPLOAD_AVATAR below is a separate
	 * address without it.
	 */
	public static final String MODIFY = SERVICE_URL_HP + "/auth/user/avatar/modify";
	public static final String UPLOAD = SERVICE_URL_HP + "/auth/user/avatar/upload";

	/**
	 * Separate from UPLOAD above, with a different path and no /auth segment.
	 */
	public static final String UPLOAD_AVATAR = SERVICE_URL_HP + "/user/uploadavatar";

	/**
	 * EDITORS_CHOICE lists products while EDITOR_RECOMMEND lists users, both under
	 * /editors_choice.
	 */
	public static final String EDITORS_CHOICE = SERVICE_URL_HP + "/editors_choice/products";
	// 主编推荐
	public static final String EDITOR_RECOMMEND = SERVICE_URL_HP + "/editors_choice/users";

	/**
	 * Ends with the query key and an empty value, so callers append the position; appending 1
	 * yields exactly the same text as ENROL_THEME_RULE1.
	 */
	public static final String KKH_THEME_RULE = SERVICE_URL_KKH_SHOP + "/rule/Theme?positionId=";

	/****************发布商品修改商品******************/
	/** 添加商品 */
	public static final String PUBLISH_PRODUCT = SERVICE_URL_HP + "/auth/product/create";
	/** 编辑商品 */
	public static final String EDIT_PRODUCT = SERVICE_URL_HP + "/auth/product/edit";
	/** 删除商品 */
	public static final String DELETE_PRODUCT = SERVICE_URL_HP + "/auth/product/remove";

	/** 收藏 */
	public static final String FAVORITE = SERVICE_URL_HP + "/auth/product/favorite";
	/**
	 * Counterpart of FAVORITE; the theme versions are THEME_FAVORITE and THEME_UNFAVORITE.
	 */
	public static final String UN_FAVORITE = SERVICE_URL_HP + "/auth/product/unfavorite";

	/**
	 * FOCUS reads feeds and FOLLOW_F performs a follow, both under /auth.
	 */
	public static final String FOCUS = SERVICE_URL_HP + "/auth/feeds";
	public static final String FOLLOW_F = SERVICE_URL_HP + "/auth/follow";
	// 私信
	public static final String MAIL_THREADS = SERVICE_URL_HP + "/auth/mail/threads";
	/**
	 * Same text as QUERY_CHAT_CHANNEL_OPENED further down; either field reaches the same endpoint.
	 */
	public static final String QUERY_MSG = SERVICE_URL_HP + "/auth/im/message/queryMessageChannelEnabled";
	/**
	 * I_FAVORITES is under /auth, while FAVORITES above uses /product/favorites.
	 */
	public static final String I_FAVORITES = SERVICE_URL_HP + "/auth/favorites";
	public static final String CANCEL_FOLLOW_F = SERVICE_URL_HP + "/auth/unfollow";
	/**
	 * Share addresses end with a slash so callers can append an ID directly, for example
	 * SHARE_PRODUCT followed by an id.
	 */
	public static final String SHARE_PRODUCT = SERVICE_URL_HP_SHARE + "/shareProduct/";
	public static final String SHARED = SERVICE_URL_HP_SHARE + "/choice/";
	/**
	 * Equal to the share host itself with nothing appended.
	 */
	public static final String SHARED_APP = SERVICE_URL_HP_SHARE;
	/**
	 * SHARE_DYNAMIC further down spells the share host as a literal and produces the same text as
	 * this field.
	 */
	public static final String SHARED_DYNAMIC = SERVICE_URL_HP_SHARE + "/shareDynamic/";
	public static final String SHARED_THEME = SERVICE_URL_HP_SHARE + "/subject/";
	/**
	 * MESSAGE_RED_DOT reads an unread map, and the two MESSAGE_ addresses after it list
	 * notifications by type.
	 */
	public static final String MESSAGE_RED_DOT = SERVICE_URL_HP + "/auth/notifications/unreadMap";
	public static final String MESSAGE_LIKE = SERVICE_URL_HP + "/auth/notifications/favorite";
	public static final String MESSAGE_FOCUS = SERVICE_URL_HP + "/auth/notifications/follow";
	/**
	 * Ends with a slash, unlike the other address endpoints, so text appended by a caller lands
	 * directly after it.
	 */
	public static final String ADDRESSES_LIST = SERVICE_URL_HP + "/auth/user/addresses/";
	public static final String ADD_ADDRESSES = SERVICE_URL_HP + "/auth/user/addresses/add";
	/**
	 * Addresses for setting the default address and removing one sit under the same /auth/user
	 * prefix as this list.
	 */
	public static final String DEFAULT_ADDRESSES = SERVICE_URL_HP + "/auth/user/addresses/default/modify";
	public static final String REMOVE_ADDRESSES = SERVICE_URL_HP + "/auth/user/adresses/remove";
	/**
	 * Read address for the linked Alipay account; BIND_ALIPAY and the CHANGE_ALIPAY addresses
	 * write it.
	 */
	public static final String USER_ALIPAY = SERVICE_URL_HP + "/auth/user/alipay";
	// 申请提现
	public static final String MY_MONEY = SERVICE_URL_HP + "/auth/user/balance";
	/**
	 * Withdrawal request; MY_MONEY above reads the balance and QUERY_TAKE_MONEY_HISTORY lists past
	 * withdrawals.
	 */
	public static final String TAKE_MONEY = SERVICE_URL_HP + "/auth/balance/withdraw";
	public static final String BIND_ALIPAY = SERVICE_URL_HP + "/auth/user/alipay/bind";
	// 修改支付宝
	public static final String CHANGE_ALIPAY_BY_EMAIL = SERVICE_URL_HP + "/auth/user/alipay/modify/email";
	/**
	 * Email and phone variants of the same change flow; CHANGE_ALIPAY_EMAIL_CODE requests the
	 * email code.
	 */
	public static final String CHANGE_ALIPAY_BY_PHONE = SERVICE_URL_HP + "/auth/user/alipay/modify/phone";
	public static final String CHANGE_ALIPAY_EMAIL_CODE = SERVICE_URL_HP + "/auth/user/alipay/email/code";
	// 设置我的信息
	public static final String CHANGE_NICK_NAME = SERVICE_URL_HP + "/auth/user/nickname/modify";
	/**
	 * Password change for a signed-in user; REST_PASSWORD and NEW_RESET_PSW are the reset paths
	 * without /auth.
	 */
	public static final String CHANGE_PASSWORD = SERVICE_URL_HP + "/auth/user/password/modify"; // 修改密码
	public static final String FEEDBACK = SERVICE_URL_HP + "/auth/feedback/give"; // 意见反馈
	// 提交订单
	public static final String ORDER_FORM = SERVICE_URL_HP + "/auth/orders/add/form";
	/**
	 * ORDER_FORM, ADD_ORDER and CANCEL_ORDER share the /auth/orders prefix, plural, unlike the
	 * /auth/order prefix used by the return and detail addresses.
	 */
	public static final String ADD_ORDER = SERVICE_URL_HP + "/auth/orders/add";
	public static final String CANCEL_ORDER = SERVICE_URL_HP + "/auth/orders/cancel";
	// 评论
	public static final String COMMENTS_LIST = SERVICE_URL_HP + "/product/comments";
	/**
	 * COMMENTS_ADD, COMMENTS_REMOVE and RECOMMENTS are /auth paths, while COMMENTS_LIST is
	 * readable without that segment.
	 */
	public static final String COMMENTS_ADD = SERVICE_URL_HP + "/auth/product/comments/add";
	public static final String COMMENTS_REMOVE = SERVICE_URL_HP + "/auth/product/comments/remove";
	public static final String RECOMMENTS = SERVICE_URL_HP + "/auth/product/comments/reply";
	// 推荐给
	public static final String RECOMMEND_PRODUCT = SERVICE_URL_HP + "/auth/product/recommend";

	/** 退货 */
	public static final String RETURN_APPLY = SERVICE_URL_HP + "/auth/order/return/apply";
	/**
	 * Return addresses in this block share the /auth/order/return prefix; form variants end in
	 * /form.
	 */
	public static final String RETURN_DETAILS = SERVICE_URL_HP + "/auth/order/return/details";
	public static final String RETURN_APPLY_FORM = SERVICE_URL_HP + "/auth/order/return/apply/form";
	/**
	 * RETURN_DISAGREE_FORM and RETURN_DISAGREE_APPLY both use the path word reject, not disagree.
	 */
	public static final String RETURN_DISAGREE_FORM = SERVICE_URL_HP + "/auth/order/return/reject/form";
	public static final String RETURN_DISAGREE_APPLY = SERVICE_URL_HP + "/auth/order/return/reject";
	public static final String SEND_RETURN_PRODUCT = SERVICE_URL_HP + "/auth/order/return/deliver";
	/**
	 * Lists couriers under /auth/order, outside the /return subpath.
	 */
	public static final String EXPRESSES_LIST = SERVICE_URL_HP + "/auth/order/expresses";
	public static final String CHANGE_RETURN = SERVICE_URL_HP + "/auth/order/return/modify";
	/**
	 * Same text as DELAY_ORDER further down.
	 */
	public static final String ORDER_DELAY = SERVICE_URL_HP + "/auth/order/delay";
	public static final String ORDER_COMPLETE = SERVICE_URL_HP + "/auth/order/complete";
	public static final String ORDER_REVOKE = SERVICE_URL_HP + "/auth/order/revoke";
	/**
	 * Detail of one order; SEND_PRODUCT next to it is the seller's delivery action.
	 */
	public static final String ORDER = SERVICE_URL_HP + "/auth/order/detail";
	public static final String SEND_PRODUCT = SERVICE_URL_HP + "/auth/order/deliver";
	/**
	 * Same path as ORDER_LOGISTIC but without the /auth segment.
	 */
	public static final String RETURN_LOGISTICS = SERVICE_URL_HP + "/order/return/logistics";// 退货物流
	public static final String RETURN_AGREE = SERVICE_URL_HP + "/auth/order/return/agree";
	/**
	 * Despite the field name, the path is the deliver form for a return.
	 */
	public static final String RETURN_ORDER = SERVICE_URL_HP + "/auth/order/return/deliver/form"; // 退货已发货的
	public static final String RETURN_CANCEL = SERVICE_URL_HP + "/auth/order/return/cancel"; // 取消退货
	public static final String ORDER_RETURN_RECEIVE = SERVICE_URL_HP + "/auth/order/return/receive";// 卖家确认店商已退货
	/**
	 * Same path as RETURN_LOGISTICS with the /auth segment added.
	 */
	public static final String ORDER_LOGISTIC = SERVICE_URL_HP + "/auth/order/return/logistics";// 查看卖家发货，买家填入的物流，快递公司名字
	/**
	 * Shop-host pages from here take their paths from SERVICE_URL_KKH_SHOP, not the API base.
	 */
	public static final String MY_COUPON = SERVICE_URL_KKH_SHOP + "/coin/MyCards";// 我的优惠券
	public static final String KKB_URL = SERVICE_URL_KKH_SHOP + "/coin/Home";
	public static final String SCRATCH_CARD = SERVICE_URL_KKH_SHOP + "/coin/ScratchCard";// 领取积分优惠券
	/**
	 * Points at an html template path on the shop host rather than a /coin route.
	 */
	public static final String USE_RECOMMEND_CARD = SERVICE_URL_KKH_SHOP + "/main/coin/tpl/reqBoutiqueRecommend.html";// 推荐时使用优惠券
	/**
	 * The three Selection rule addresses differ only in the fixed positionId value 1, 2 or 3.
	 */
	public static final String ENROL_EDITOR_CHOICE_RULE1 = SERVICE_URL_KKH_SHOP + "/rule/Selection?positionId=1";
	public static final String ENROL_EDITOR_CHOICE_RULE2 = SERVICE_URL_KKH_SHOP + "/rule/Selection?positionId=2";
	public static final String ENROL_EDITOR_CHOICE_RULE3 = SERVICE_URL_KKH_SHOP + "/rule/Selection?positionId=3";
	/**
	 * Fixed-position versions of KKH_THEME_RULE; position 1 here equals KKH_THEME_RULE with 1
	 * appended.
	 */
	public static final String ENROL_THEME_RULE1 = SERVICE_URL_KKH_SHOP + "/rule/Theme?positionId=1";
	public static final String ENROL_THEME_RULE2 = SERVICE_URL_KKH_SHOP + "/rule/Theme?positionId=2";
	public static final String ENROL_THEME_RULE3 = SERVICE_URL_KKH_SHOP + "/rule/Theme?positionId=3";
	public static final String HELP_VIP_LEVEL = SERVICE_URL_KKH_SHOP + "/rule/EvaluateLevel";
	/**
	 * The events host is written out in full in these literals rather than taken from a shared
	 * constant.
	 */
	public static final String HELP_VIP_TARENTO = "http://events.shop.example/event/191";
	public static final String HELP_CENTER_URL = "http://events.shop.example/main/activePages/tpl/helpHome.html";
	public static final String PLATFORM_URL = "http://events.shop.example/main/activePages/tpl/platformHome.html";
	/**
	 * Under /auth/product, next to the favorite and recommend addresses.
	 */
	public static final String CHECK_TODAY_CHOICELY = SERVICE_URL_HP + "/auth/product/recommended";
	/**
	 * Uses a literal host plus /shareTheme/, so it does not follow SERVICE_URL_HP_SHARE if that
	 * constant changes.
	 */
	public static final String SHARE_SUBJECT = "http://www.shop.example" + "/shareTheme/";
	/**
	 * Not final, unlike the endpoints around it, so it is computed when the class initializes and
	 * can be reassigned.
	 */
	public static String SIGN_IN_NEW = SERVICE_URL_HP + "/auth/event/signin";

	// 获取客服
	public static final String CUSTOMER_SERVICE = SERVICE_URL_HP + "/im/user/getUser";

	/** 签到日期 */
	public static final int WEEK_DAYS = 7;
	/**
	 * Plain ints with no derivation; WEEK_DAYS is 7 and SIGNATURE_DAY is 3.
	 */
	public static final int SIGNATURE_DAY = 3;

	/**
	 * Arbitration apply, plus separate buyer and seller forms, all under the /return/arbitration
	 * path.
	 */
	public static final String KKH_HELP = SERVICE_URL_HP + "/auth/order/return/arbitration/apply";
	public static final String KKH_HELP_BUYER = SERVICE_URL_HP + "/auth/order/return/arbitration/buyer/form";
	public static final String KKH_HELP_SELLER = SERVICE_URL_HP + "/auth/order/return/arbitration/seller/form";

	/**
	 * POST_CID is under /auth/notifications, the same prefix as MAIN_UPLOAD_TOKEN.
	 */
	public static final String POST_CID = SERVICE_URL_HP + "/auth/notifications/register";
	/**
	 * The path segment is spelled as shown, and the server must match it exactly.
	 */
	public static final String INIT_MESSAGE = SERVICE_URL_HP + "/auth/notiifcations/init";
	/**
	 * Absolute addresses on the share host; SHARE_SSP_DETAIL ends with a slash for an appended ID.
	 */
	public static final String SHARE_SSP_LIST = "http://www.shop.example/showSelfSupportProducts"; //榜上有名
	public static final String SHARE_SSP_DETAIL = "http://www.shop.example/selfSupportDetail/"; //榜上有名
	/**
	 * A third host written as a literal, separate from the share host above.
	 */
	public static final String SHARE_KKH = "http://share.shop.example/main/share/tpl/shareApp.html"; //分享应用

	/**
	 * Search addresses; PRODUCTS_TAG is under /search while the brand and kind lookups are not.
	 */
	public static final String PRODUCTS_TAG = SERVICE_URL_HP + "/search/products/tag";
	/**
	 * Same text as BRANDS near the top of the class.
	 */
	public static final String SEARCH_BRANDS = SERVICE_URL_HP + "/brands";
	public static final String SEARCH_KIND = SERVICE_URL_HP + "/categories";
	// 搜索推荐大师
	public static final String SEARCH_RECOMMEND_MASTER = SERVICE_URL_HP + "/talent/top";
	// 活动 -- 发布商品
	public static final String PUBLISH_PRODUCT_EVENT = SERVICE_URL_HP + "/auth/event/addproduct";
	/**
	 * Literal share host with a trailing slash; SHARED_TAG further down uses /tag/ instead of
	 * /shareTag/.
	 */
	public static final String SHARE_TAGS = "http://www.shop.example/shareTag/";
	/**
	 * Under the API base with no /auth segment, unlike most share actions.
	 */
	public static final String WISH_SHARE = SERVICE_URL_HP + "/wishing/share";// 期望分享
	/**
	 * Same text as ORDER_DELAY.
	 */
	public static final String DELAY_ORDER = SERVICE_URL_HP + "/auth/order/delay";

	/**
	 * Mail and notification addresses in this block all carry the /auth segment.
	 */
	public static final String MESSAGE_SYSTEM = SERVICE_URL_HP + "/auth/mail/threadsWithPagination";
	public static final String NOTIFICATIONS_LIKE = SERVICE_URL_HP + "/auth/notifications/like";
	public static final String NOTIFICATIONS_COMMENT = SERVICE_URL_HP + "/auth/notifications/comment";
	public static final String NOTIFICATIONS_SALE = SERVICE_URL_HP + "/auth/notifications/sale";
	/**
	 * Path is /auth/thread/mails, singular thread, unlike MAIL_THREADS.
	 */
	public static final String THRED_MAILS = SERVICE_URL_HP + "/auth/thread/mails";
	public static final String ADD_MAIL = SERVICE_URL_HP + "/auth/mail/add";
	/**
	 * INIT_SYSTEM_MSG and INIT_MESSAGE use different paths: /auth/mail/init and the notifications
	 * path.
	 */
	public static final String INIT_SYSTEM_MSG = SERVICE_URL_HP + "/auth/mail/init";

	// 主页头像
	public static  Bitmap bimap ;

	/**
	 * A mutable CharSequence field, so any code can replace this message text for the rest of the
	 * process.
	 */
	public static CharSequence already_favorited = "已经收藏过这个宝贝了哦~";
	/**
	 * No /auth segment, like the other forgotten-password addresses.
	 */
	public static final String FIND_PASSWORD = SERVICE_URL_HP + "/user/forgetpassword/validateCode";
	/**
	 * Literal host plus /tag/, apart from SHARE_TAGS which uses /shareTag/.
	 */
	public static final String SHARED_TAG = "http://www.shop.example" + "/tag/";
	/**
	 * h5 pages on another literal host; each address carries a fixed path with no appended
	 * parameters.
	 */
	public static final String HOW_TO_BE_DEALER = "http://h5.shop.example/howIsdealer"; //如何成为代理
	public static final String WELFARE_OF_DEALER = "http://h5.shop.example/dealerProfit"; //代理福利
	public static final String HOW_TO_INVITE_FRIEND = "http://h5.shop.example/howToinvit"; //如何邀请好友
	public static final String HOW_TO_MAKE_MONEY = "http://h5.shop.example/howTomakeMoney"; //如何赚钱
	/**
	 * Produces the same text as SHARED_DYNAMIC.
	 */
	public static final String SHARE_DYNAMIC = "http://www.shop.example" + "/shareDynamic/"; //分享动态
	/**
	 * Name of a broadcast, used as a plain string key rather than an address.
	 */
	public static final String DYNAMIC_BROADCAST = "dynamic"; //动态调用广播的名字


	/**
	 * ACTIVITY_FLAG_FROM is an extra key, and ACTIVITY_FLAG_FROM_ACCOUNTLIST is one value that can
	 * be stored under it.
	 */
	public static final String ACTIVITY_FLAG_FROM = "from";
	public static final String ACTIVITY_FLAG_FROM_ACCOUNTLIST = "accountList";
	/**
	 * A key and fallback pair: 0 stands for the value when nothing is stored under the key.
	 */
	public static final String INTENT_CODE_IMG_SELECTED_KEY = "img_selected";
	public static final int INTENT_CODE_IMG_SELECTED_DEFAULT = 0;
	/**
	 * Shares the four-digit range with the other 1000-range request codes.
	 */
	public static final int REQUESTCODE_PERSONALWARDROBE_NOTICE = 1001;

	//引导页传进来的推送流程标记

	public static final String MESSAGE_TO_INTENT_EXTRA = "message_to";
	/**
	 * Fallback value 0 for the MESSAGE_TO_INTENT_EXTRA key.
	 */
	public static final int MESSAGE_TO_DEFAULT = 0;
	/**
	 * 大图里对应点赞，评论，删除操作
	 */
	public static final String DYNAMIC_OPERATION_PRAISE = "praise";
	/**
	 * Operation names here are compared as text, so the exact spellings praise, comment and delete
	 * matter.
	 */
	public static final String DYNAMIC_OPERATION_COMMENT = "comment";
	public static final String DYNAMIC_OPERATION_DELETE = "delete";


	/* About status*/
	public static boolean REFRESH_PUBLISH_PHOTO = false;
	/** 是否来自点击红包 */
	public static boolean isFromClickRedPocket = false;
	/** 是否来自主页登录弹窗 */
	public static boolean isFromMainLoginPop = false;
	/** 来自推送而跳转到主页 */
	public static boolean pushLogin = false;
	/** 是否直接进入消息首页 */
	public static boolean isToMessage = false;
	/** 是否直接进入活动首页 */
	public static boolean isToEvent = false;
	/** 是否直接进入我的钱 */
	public static boolean isToMyMoney = false;
	/** 是否直接进入订单页面（买入） */
	public static boolean isToOrderBuy = false;
	/** 是否直接进入订单页面（卖出） */
	public static boolean isToOrderSale = false;
	/** 是否直接进入每日一上 */
	public static boolean isToHeartDetail = false;
	/** 是否直接进入主题列表精选页面 */
	public static boolean isToThemeList = false;
	/** 是否直接进入主编推荐页面 */
	public static boolean isToEditorRecommend = false;
	/** 是否直接进入动态大图页面 */
	public static boolean isToDynamicDetail = false;
	/** 是否直接进入动态热门活动页面 */
	public static boolean isToHotActivity = false;
	/** 点击通知栏进入时，返回首页选中对应tab */
	public static int toTabId = -1;
	/** 是否已完成尺码设置 */
	public static boolean isCompleteSizeSetting = false;
	/** 来自登陆页面，需要跳转的页面 */
	public static boolean goFocusFragment = false;
	/**
	 * Together with goFocusFragment, these are the four flags that resetGoIntent sets back to
	 * false.
	 */
	public static boolean goMessageFragment = false;
	public static boolean goPersonFragment = false;
	public static boolean goPublishFragment = false;
	/** 是否来自登录 */
	public static boolean isFromLogin = false;
	/** 登录返回后跳转到推荐页 */
	public static boolean isFromLoginAndGoRecommendFragment = false;
	/** 登录后第一次回到首页 */
	public static boolean isFirtToHomeFragmentFromLogin = false;
	/** 发布成功 */
	public static boolean publishSuccess = false;
	/** 删除商品，回退到heart detail主动刷新*/
	public static boolean deleteProduct = false;
	/** 黑名单提示 */
	public static CharSequence already_black = "black_user~";
	/**
	 * A process-wide mutable flag starting false; nothing in this class sets it.
	 */
	public static boolean redPacketIsOpend = false;
	/** H5调action进入活动页，记录活动页面的pageId */
	public static String toEventPageString = "";
	/** 通知栏进入心情详情，记录productId */
	public static String toHeartDetailString = "0";
	/** 记录弹push对话框的次数 */
	public static int PushDialogCount = 0;
	/**
	 * Another process-wide flag starting false, changed only by outside code.
	 */
	public static boolean showBigCommentsPhoto = false;

	/** 动态大图页首次进入的Id */
	public static int dynamicDetailId = 0;

	/** ----------------------- Constants Path ----------------------- */
	public static  String PRAISE_FOR_SELF = SERVICE_URL_HP + "/auth/product/hit";
	/** 查询提现记录 */
	public static  String QUERY_TAKE_MONEY_HISTORY = SERVICE_URL_HP + "/auth/user/balance/withdraws";
	/**
	 * Non-final endpoints are built when the class initializes and can be reassigned later, unlike
	 * the final ones above.
	 */
	public static  String RECOMMEND_APP = SERVICE_URL_HP + "/auth/recommend/app";
	public static  String EVENT = SERVICE_URL_HP + "/index/events"; //首页的头图接口地址
	/**
	 * EVENT and THEME are the two index feeds for the home page.
	 */
	public static  String THEME = SERVICE_URL_HP + "/index/themes"; //首页主题的数据
	/** -----------------------  Small Path ----------------------- */

	/** 取消收藏 */
	public static  String THEME_UNFAVORITE = SERVICE_URL_HP + "/auth/theme/unfavorite";
	/** 收藏（喜欢） */
	public static  String THEME_FAVORITE = SERVICE_URL_HP + "/auth/theme/favorite";
	/** 首页TAB接口 */
	public static  String HOME_TABS = SERVICE_URL_HP + "/tab/showTabs";

	/** 新人主题 */
	public static  String NEW_PERSON_THEME = SERVICE_URL_HP + "/theme/reg/themes";

	/** 主题列表-主题中的商品 */
	public static  String THEME_LIST = SERVICE_URL_HP + "/newtheme/products";

	/** 一款商品是否已在主题中报名 */
	public static  String THEME_REGED = SERVICE_URL_HP + "/auth/theme/reged";

	/** 获取报名时需要的数据 */
	public static  String GET_THEME_REG = SERVICE_URL_HP + "/auth/theme/reg";

	/** 确认报名 */
	public static  String AFFIRM_APPLY = SERVICE_URL_HP + "/auth/theme/reg/submit";

	/** 检查主题是否达到每日上限 */
	public static  String CHECK_DAILY_LIMIT = SERVICE_URL_HP + "/theme/checkdailylimit";

	/** 检查报名商品是否已被抢先报名 */
	public static  String CHECK_SUBJECT_EXIST = SERVICE_URL_HP + "/theme/checkstatus";

	/** 获取签到记录 */
	public static  String VIEW_SIGIN_LOG = SERVICE_URL_HP + "/auth/signin/log";

	/** 签到积分 */
	public static  String SIGIN = SERVICE_URL_HP + "/auth/signin/signin";

	/** 检查手机号是否已注册 */
	public static  String CHECK_REGISTERED_PHONE = SERVICE_URL_HP + "/register/check";
	
	/** 发送短信验证码 */
	public static  String SMS_VERIFICATION_CODE = SERVICE_URL_HP + "/code/verify/android";

	/** 发送短信验证码 */
	public static  String SMS_SEND = SERVICE_URL_HP + "/code/send";
	
	/** 验证手机验证码是否正确 */
	public static  String CODE_VERIFY = SERVICE_URL_HP + "/code/verify";

	/** 手机号注册 */
	public static  String PHONE_REGISTER = SERVICE_URL_HP + "/register/phone";
	/** 重置密码，查询账号是否存在 */
	public static  String CHECK_FIND_PSW_ACCOUNT = SERVICE_URL_HP + "/forget/check";

	/** 忘记密码，发送邮箱验证码 */
	public static  String SEND_EMAIL_CODE = SERVICE_URL_HP + "/forget/send/email";
	 
	/** 验证手机验证码是否正确 */
	public static  String CHECK_PHONE_CODE = SERVICE_URL_HP + "/code/forget/android";

	/** 邮箱验证码是否正确 */
	public static  String CHECK_EMAIL_CODE = SERVICE_URL_HP + "/code/forget/email";
	/** 重置密码 */
	public static  String NEW_RESET_PSW = SERVICE_URL_HP + "/reset";
	
	/** 登录 */
	public static  String NEW_KKH_LOGIN = SERVICE_URL_HP + "/login";

	/** 获取推送接收设置内容 */ 
	public static  String GET_PUSH_DATA = SERVICE_URL_HP + "/auth/user/pref/push";

	/**
	 * The GET_PUSH_DATA path with /edit appended; reading and writing the push settings use these
	 * two addresses.
	 */
	public static  String SET_PUSH_DATA = SERVICE_URL_HP + "/auth/user/pref/push/edit";

	/** 检查绑定信息 */
	public static  String CHECK_BINDING = SERVICE_URL_HP + "/auth/binding/check";

	/** 发送邮箱验证码 */
	public static  String SEND_BINDING_EMAIL = SERVICE_URL_HP + "/auth/binding/email/send";
	
	
	/** 绑定手机号 */
	public static  String BINDING_PHONE = SERVICE_URL_HP + "/auth/binding/phone/android";

	
	/** 绑定邮箱 */
	public static  String BINDING_EMAIL = SERVICE_URL_HP + "/auth/binding/email";
	
	/** 发布商品后检查是否涉及主题报名 */
	public static  String CHECK_PRODUCT_STATUS = SERVICE_URL_HP + "/product/instatus";

	/** 是否有发布引导 */
	public static  String CHECK_PUBLISH_PROMPT = SERVICE_URL_HP + "/switch/checkstatus";

	/** 是否有红包开关 */
	public static  String RED_PACKET_SWITSH = SERVICE_URL_HP + "/switch/checkstatus";

	/** 获取抽红包 */
	public static  String RED_PACKET_STATE= SERVICE_URL_HP + "/auth/luckymoney/verify";

	/** 拆红包 */
	public static  String RED_PACKET_OPEN = SERVICE_URL_HP + "/auth/luckymoney/open";

	/** 获取第一次抽红包 */
	public static  String RED_PACKET_FIRST_PRODUCT_STATE= SERVICE_URL_HP + "/auth/luckymoney/verify/firstproduct";

	/** 拆取第一次红包包 */
	public static  String RED_PACKET_FIRST_PRODUCT_OPEN = SERVICE_URL_HP + "/auth/luckymoney/open/firstproduct";
	/** 拆取新用户红包 */
	public static  String RED_PACKET_NEW_USER_OPEN = SERVICE_URL_HP + "/auth/events/lucky_money/open";

	/** 拆取新用户红包的配置文件 */
	public static  String RED_PACKET_NEW_USER_CONFIG = SERVICE_URL_HP + "/events/lucky_money/request";

	/** 邮箱注册 */
	public static  String REGISTER_SEND_EMAIL_CODE = SERVICE_URL_HP + "/register/email/send";

	/** 邮箱验证码 */
	public static  String REGISTER_CHECK_EMAIL_CODE = SERVICE_URL_HP + "/register/email/code";

	/** 邮箱注册 */
	public static  String REGISTER_BY_EMAIL = SERVICE_URL_HP + "/register/email";

	/** 退出登录后，取消绑定的消息别名 */
	public static  String UNBIND_GETUI = SERVICE_URL_HP + "/auth/logout";

	/** 已读最大未读IM消息Id */
	public static  String READ_MAX_MESSAGE_IDS = SERVICE_URL_HP + "/auth/message/last";

	/** 上传错误日志 */
	public static  String UPLOAD_ERROR_MESSAGE = SERVICE_URL_HP + "/log/post";

	/** 获取品牌字母列表 */
	public static  String READ_BRANDS_LIST = SERVICE_URL_HP + "/brand/index";

	/** 获取标签列表 */
	public static  String READ_TAGS_LIST = SERVICE_URL_HP + "/product/tags";

	/** 发布商品 */
	public static  String ADD_NEW_PRODUCT = SERVICE_URL_HP + "/auth/product/add";

	/** 发布成功 */
	public static  String PUBLISH_SUCCESS_EVENT = SERVICE_URL_HP + "/event/underproduct";

	/** 二次编辑商品 */
	public static  String NEW_EDIT_PRODUCT = SERVICE_URL_HP + "/auth/product/modify";

	/** 发布活动商品 */
	public static  String NEW_EVENT_ADD_PRODUCT = SERVICE_URL_HP + "/auth/product/add/event";
	
	/** 指引页，登录或注册后，注册个推 */
	public static  String GUIDE_UPLOAD_TOKEN = SERVICE_URL_HP + "/notifications/register";

	/** 主页，替换清除cookie获取token，注册个推 */
	public static  String MAIN_UPLOAD_TOKEN = SERVICE_URL_HP + "/auth/notifications/registerAuth";

	/** 退出应用 */
	public static  String LOGOUT_APP = SERVICE_URL_HP + "/auth/logout";

	/** 升级商品详情中的评论列表 */
	public static  String NEW_COMMENTS_LIST = SERVICE_URL_HP + "/product/new/comments";

	/** 获取每日一尚中所有图 */
	public static  String GET_ALL_PRODUCTS_IN_HEART_DETAIL = SERVICE_URL_HP + "/products/popular";

	/** 获取尺寸商品更新时间 */
	public static  String GET_SIZE_UPLOAD_TIME = SERVICE_URL_HP + "/update_data_check";

	/** 获取全部尺寸 */
	public static  String GET_ALL_SIZE = SERVICE_URL_HP + "/product/size";

	/** 显示全部尺码 */
	public static  String GET_SHOW_ALL_SIZE = SERVICE_URL_HP + "/size/showAllSize";
	
	/** 是否存在用户的尺码 */
	public static  String GET_ISEXIST_USERSIZE = SERVICE_URL_HP + "/user/isExistUserSize";

	/** 发送我自己尺码给服务器 */
	public static  String POST_MY_SIZE = SERVICE_URL_HP + "/user/addUserSize";

	/** 离线推送 */
	public static  String OFFLINE_PUSH = SERVICE_URL_HP + "/offLinePush/updateContent";

	/** 出价界面的出价卖家榜 */
	public static  String OFFER_SELLER = SERVICE_URL_HP + "/auth/bid/productBidTopSeller";

	/** 出价界面的出价买家榜 */
	public static  String OFFER_BUYER = SERVICE_URL_HP + "/bid/productBidTopBuy";

	/** 出价界面的出价总榜 */
	public static  String OFFER_ALL = SERVICE_URL_HP + "/auth/bid/productBidlistPage";

	/** 移除商品出价未读标记 */
	public static final String REMOVE_PRODUCT_BID_UNREAD = SERVICE_URL_HP + "/auth/bid/removerProductBidUnRead";

	/** 新精选，榜上有名 */
	public static  String SSP_LIST = SERVICE_URL_HP + "/showSelfSupportProducts";

	/** 新供应链，商品状态检测 */
	public static  String DEALER_SHOW = SERVICE_URL_HP + "/product/show";

	/** 判断是否绑定的第三方应用账号是否已注册过 */
	public static  String THIRD_VERIFY = SERVICE_URL_HP + "/third/verify";

	/** 注册 */
	public static  String THIRD_BINDING = SERVICE_URL_HP + "/third/binding";
	
	/** 已登陆的去绑定*/
	public static  String THIRD_BINDING_HAS_LOGIN = SERVICE_URL_HP + "/auth/third/binding";

	/** 第三方账号登陆 */
	public static  String THIRD_LOGIN = SERVICE_URL_HP + "/third/login";

	/** 查询是否绑定第三方账号 */
	public static  String THIRD_QUERY = SERVICE_URL_HP + "/auth/user/query";

	/** 升级检查 */
	public static  String UPGRADE_VERSION = SERVICE_URL_HP + "/upgrade/android";

	/** 是否存在补丁 */
	public static  String FIX_PATCH = SERVICE_URL_HP + "/patch/queryLasted";

	/** 下拉刷新时的提示 */
	public static  String PULL_REFRESH_TIPS	= SERVICE_URL_HP + "/pull_refresh_tips";

	/** 查询旺旺频道是否开启 */
	public static  String QUERY_CHAT_CHANNEL_OPENED = SERVICE_URL_HP + "/auth/im/message/queryMessageChannelEnabled";

	/** 打开旺旺频道 */
	public static  String OPEN_CHAT_CHANNEL = SERVICE_URL_HP + "/auth/im/message/enableMessageChannel";

	/** IM 接口 */
	/** 阅读历史私聊消息 */
	public static  String READ_HISTORY_PRIVATE_MSG = SERVICE_URL_HP + "/auth/private_msg/history";

	/** 发送欢迎语 */
	public static  String SEND_KKH_WELCOME_MSG = SERVICE_URL_HP + "/auth/im/message/kkhSendMsg";

	/** 是否存在历史未阅读私信 */
	public static  String HAS_UNREAD_HISTORY_MESSAGE = SERVICE_URL_HP + "/auth/private_msg/has_unread_history_message";

	/** 加载未阅读私信 */
	public static  String LOAD_MORE_IM_MESSAGE = SERVICE_URL_HP + "/auth/private_msg/list";

	/** 打开旺旺频道 */
	public static  String OPEN_IM_MESSAGE = SERVICE_URL_HP + "/auth/private_msg/open";

	/** 已阅读旺旺消息 */
	public static  String READ_IM_MESSAGE = SERVICE_URL_HP + "/auth/private_msg/read";

	/** 上传旺旺消息 */
	public static  String UPLOAD_IM_MESSAGE = SERVICE_URL_HP + "/auth/private_msg/upload";

	/** 阅读私信历史数据 */
	public static  String READ_HISTORY_PRIVATE_MESSAGE = SERVICE_URL_HP + "/auth/private_msg/history";

	/** 阅读历史旺旺数据 */
	public static  String READ_HISTORY_IM_MESSAGE = SERVICE_URL_HP + "/auth/im/message/queryIMMessageHistoryPage";

	/** 解绑账号 */
	public static  String UNBIND_THIRD_ACCOUNT = SERVICE_URL_HP + "/auth/user/unbinding";
	 
	/** 修改手机号码相关 */
	/*** 修改手机，获取手机验证码 **/
	public static  String MP_GET_CODE = SERVICE_URL_HP + "/auth/modifyPhone/sendValidateCode";

	/**
	 * Step after MP_GET_CODE in the phone change flow, checking the code under the same
	 * /auth/modifyPhone prefix.
	 */
	public static  String CODE_ISVALIDATE = SERVICE_URL_HP + "/auth/modifyPhone/validateCode";

	/**
	 * Checks whether a number is available, using a path with no /auth segment.
	 */
	public static  String PHONE_ISAVAILABLE = SERVICE_URL_HP + "/phone/isAvailable";

	/**
	 * Final step of the phone change, posted to the /auth/modifyPhone prefix itself.
	 */
	public static  String MODIFY_PHONE = SERVICE_URL_HP + "/auth/modifyPhone";

	/** 增加首页活动更新 */
	public static  String GET_LAUNCHBANNER = SERVICE_URL_HP + "/index/launchBanner";

	/** 各栏位内容接口 */
	public static  String GET_TAB_CONTENT = SERVICE_URL_HP + "/tab/showTabContent";

	/** 统计主题浏览数据 */
	public static  String ADD_THEME_SCAN = SERVICE_URL_HP + "/theme/view/incr";
	
	/** 点赞（收藏（喜欢）） */
	public static  String COLLECTION_PRODUCT = SERVICE_URL_HP + "/auth/product/mark";
	
	/** 取消点赞（取消收藏（喜欢）） */
	public static  String CANCEL_COLLECTION_PRODUCT = SERVICE_URL_HP + "/auth/product/unMark";
	
	/** 顶（赞） */
	public static  String PRAISE_PRODUCT = SERVICE_URL_HP + "/auth/product/like";
	
	/** 取消顶（取消赞） */
	public static  String CANCEL_PRAISE_PRODUCT = SERVICE_URL_HP + "/auth/product/unLike";
	
	/** 精选之编辑推荐页面 */
	public static  String FOCUS_EDITER_COMMEND = SERVICE_URL_HP + "/auth/recommend/page";

	/** 动态用户数 */
	public static  String DYNAMIC_USER_COUNT = SERVICE_URL_HP + "/moment/user/count";
	
	/** 某一条动态详情 */
	public static  String DYNAMIC_DETAIL = SERVICE_URL_HP + "/auth/moment/detail";
	
	/** 动态-添加评论 */
	public static  String DYNAMIC_ADD_COMMENT = SERVICE_URL_HP + "/auth/moment/comment/add";
	
	/** 动态-评论列表 */
	public static  String DYNAMIC_COMMENTS_LIST = SERVICE_URL_HP + "/auth/moment/comments";
	
	/** 删除自己评论 */
	public static  String DYNAMIC_DELETE_COMMENT = SERVICE_URL_HP + "/auth/moment/comment/remove";
	
	/** 回复评论 */
	public static  String DYNAMIC_REPLY_COMMENT = SERVICE_URL_HP + "/auth/moment/comment/reply";
	
	/** 热门动态 */
	public static  String HOT_ACTIVITY_ACTIVITY = SERVICE_URL_HP + "/auth/moment/hot/page";
	
	/**  广场-全部 */
	public static  String SQUARE_ALL = SERVICE_URL_HP + "/auth/moment/square";

	/** 主编推荐列表 */
	public static  String SQUARE_GREATE = SERVICE_URL_HP + "/auth/moment/choice/page";

	
	/** 自己删除动态 */
	public static  String DYNAMIC_DELETE = SERVICE_URL_HP + "/auth/moment/delete";
	
	/** 动态点赞 */
	public static  String DYNAMIC_LIKE = SERVICE_URL_HP + "/auth/moment/like";
	
	/** 动态取消点赞 */
	public static  String DYNAMIC_LIKE_CANCEL = SERVICE_URL_HP + "/auth/moment/like/cancel";
	
	/** 修改个性签名 */
	public static  String EDIT_SIGN = SERVICE_URL_HP + "/auth/user/signture/modify";
	
	/** 关注人的动态*/
	public static  String DYNAMIC_HOME = SERVICE_URL_HP + "/auth/moment/home";
	
	/** 个人动态的列表*/
	public static  String PERSONAL_DYNAMIC_LIST = SERVICE_URL_HP + "/moment/mine";
	
	
	/** 关注动态是否有最新动态 */
	public static  String DYNAMIC_FOCUS_RED = SERVICE_URL_HP + "/auth/moment/home/lastCount";
	
	/** 广场是否有新的主编推荐 */
	public static  String DYNAMIC_SQUARE_RED = SERVICE_URL_HP + "/auth/moment/choice/count";
	
	/** 关注的非官方用户数 */
	public static  String DYNAMIC_FOCUS_NUM = SERVICE_URL_HP + "/following/notOfficial/count";
	
	/** 评论的消息列表 */
	public static  String DYNAMIC_COMMENT = SERVICE_URL_HP + "/auth/notifications/moment/comment";
	
	/** 我的点赞列表 */
	public static  String DYNAMIC_PRISE = SERVICE_URL_HP + "/auth/notifications/moment/like";

	/** 发布一条动态页面 */
	public static  String PUBLISH_DYNAMIC = SERVICE_URL_HP + "/auth/moment/add";

	/** 客服的userId */
	public static final int CS_USERID = 109;
	/** 初始化参数 */
	public static  String INITP_PARAMS	= SERVICE_URL_HP + "/queryInitParams";
	
	/** 查询当前手机的push sdk 提供商 */
	public static  String SELECT_PUSH_SDK = SERVICE_URL_HP + "/push/provider";
	
	/** 是否在黑名单 */
	public static  String IS_BLACKLIST = SERVICE_URL_HP + "/auth/isBlack";
	
	/** 添加到黑名单 */
	public static  String BLACKLSIT_ADD = SERVICE_URL_HP + "/auth/black";
	/** 从黑名单中移除 */
	public static  String BLACKLSIT_REMOVE = SERVICE_URL_HP + "/auth/cancelBlack";
	/** 获取黑名单列表 */
	public static  String BLACKLSIT_GET = SERVICE_URL_HP + "/auth/blacklist";

	/** 个人中心消息提醒设置 */
	public static  String MODIFY_NOTICE = SERVICE_URL_HP + "/auth/user/notice/modify";
	/**地区接口*/
	public static  String AREA_LIST_GET = SERVICE_URL_HP + "/area/list";
	
	/** 查询最新的地区数据的版本号 */
	public static  String AREA_VERSION_GET = SERVICE_URL_HP + "/bizconfig/queryValue";
	
	/** 更新收货人的信息 */
	public static  String UPDATE_ADDRESS = SERVICE_URL_HP + "/auth/user/address/update";
	/** 评价发布之前的显示*/
	public static   String PUBLISH_EVALUATE_GET_PRODUCT = SERVICE_URL_HP + "/auth/reviews/form";
	
	/** 发布评价*/
	public static   String PUBLISH_EVALUATE = SERVICE_URL_HP + "/auth/reviews/add";
	
	/** 评论追加*/
	public static   String EVALUATE_APPEND = SERVICE_URL_HP + "/auth/reviews/append";
	
	/** 评论回复 */
	public static   String EVALUATE_REPLY = SERVICE_URL_HP + "/auth/reviews/reply";

	/** 评论列表 */
	public static   String EVALUATE_REVIEWS = SERVICE_URL_HP + "/reviews";
	
	/** 评论详情 */
	public static   String EVALUATE_DETAILS = SERVICE_URL_HP + "/review";
	
	/** 评论分享 */
	public static   String EVALUATE_SHARE = SERVICE_URL_HP + "/auth/moment/review/add";
	
	/** 订单支付 */
	public static   String ORDER_PAY = SERVICE_URL_HP + "/auth/order/buy/toPay";
	
	
	/** 报名编辑上架主编推荐历史记录 */
	public static String ENROL_EDITOR_CHOICE_HISTORY = SERVICE_URL_HP + "/auth/editorsChoice/history";

	/** ---------------------- 主题 ---------------------- */
	/** 官方主题报名历史 */
	public static String ENROL_SUBJECT_HISTORY = SERVICE_URL_HP + "/auth/theme/product/reged/page";

	/** 新人主题 */
	public static String NEW_SUBJECT_LIST = SERVICE_URL_HP + "/index/reg";

	/** ---------------------- 编辑推荐 ---------------------- */
	/** 获取编辑推荐商品列表 */
	public static String EDITOR_CHOICE_LIST = SERVICE_URL_HP + "/auth/editorsChoice/list";

	/** 编辑推荐商品上架 */
	public static String EDITOR_CHOICE_EXAMINE = SERVICE_URL_HP + "/auth/editorsChoice/apply";

	/** 编辑推荐审核失败确认 */
	public static String ENROL_EDITOR_CHOICE_FAIL = SERVICE_URL_HP + "/auth/editorsChoice/rejected/confirm";

	/** 编辑推荐下架确认 */
	public static String ENROL_EDITOR_CHOICE_OFFINE = SERVICE_URL_HP + "/auth/editorsChoice/offline/confirm";

	/** ---------------------- 主题推荐 ---------------------- */
	/** 主题报名商品审核失败，确认 */
	public static String CONFIRM_PRODUCT_AUDIT_FAIURE = SERVICE_URL_HP + "/auth/theme/productAuditFaiure/confirm";
	
	/** 我的钱（提现）支付宝 微信*/
	public static String WITHDRAWALS_LIST = SERVICE_URL_HP + "/auth/withdraw/bound_accounts";
	
	/** 绑定微信号 */
	public static String BINDING_WITHDRAWALS_WECHAT_ACCOUNT = SERVICE_URL_HP + "/auth/withdraw/bind_wechat";
	
	/** 绑定支付宝号 */
	public static String BINDING_WITHDRAWALS_ALIPAY_ACCOUNT = SERVICE_URL_HP + "/auth/withdraw/bind_alipay";
	
	/** 解绑微信号 */
	public static String UNBIND_WITHDRAWALS_WECHAT_ACCOUNT = SERVICE_URL_HP + "/auth/withdraw/unbind_wechat";
	
	/** 设置默认 */
	public static String SET_DEFAULT_WITHDRAWALS_ACCOUNT = SERVICE_URL_HP + "/auth/withdraw/make_default_account";
	
	/** 提现获取验证码 */
	public static String WITHDRAWALS_GET_VERFICATION_CODE = SERVICE_URL_HP + "/auth/withdraw/request_verification_code";
	
	/** 检测提现短信验证码 */
	public static String WITHDRAWALS_CHECK_VERFICATION_CODE = SERVICE_URL_HP + "/auth/withdraw/validate_verification_code";



	/**
	 * 重置跳转标记
	 */
	public static void resetGoIntent() {
		// Clears only the four go* flags; other login-related flags such as isFromLogin keep their
		// values, and the order of these writes has no effect.
		goFocusFragment = false;
		goMessageFragment = false;
		goPersonFragment = false;
		goPublishFragment = false;
	}

	/** 是否为正式环境 */
	public static boolean isProductVersion() {
		// Compares the API base with a fixed literal. As the field stands the two match and the
		// result is true; changing SERVICE_URL_HP without this literal turns the result false.
		return SERVICE_URL_HP.equals("http://api.shop.example");
	}

	/** ---------------------- 订单 ---------------------- */
	/** 订单支付信息 */
	public static String ORDER_PAY_INFO = SERVICE_URL_HP + "/auth/order/buy/payForm";

	/** 提现 */
	public static String TAKE_MONEY_ACCOUNT = SERVICE_URL_HP + "/auth/withdraw/form";
	/**
	 * Withdrawal submit; TAKE_MONEY_ACCOUNT above is the same path with /form appended, for
	 * loading the form first.
	 */
	public static String TAKE_MONEY_BY_ACCOUNT = SERVICE_URL_HP + "/auth/withdraw";


	/*
	 * 错误日志上传
	* */
	public static String ERROR_LOG = SERVICE_URL_HP + "/uploadErrorLog";

	/** 首页自营商品 */
	public static String HOME_SELF_SUPPORT_PRODUCT = SERVICE_URL_HP + "/showHomePageSelfSupportProducts";

	/** ---------------------- 粉丝 ---------------------- */
	/** 获取粉丝总收益排行以及我的收益总数 */
	public static String GET_FANS_INCOME_LIST = SERVICE_URL_HP + "/auth/user/showSelfFansList";

	/** 获取粉丝具体收益 */
	public static String GET_FANS_INCOME_DETAIL = SERVICE_URL_HP + "/auth/user/showSelfFansCash";

	/** ---------------------- 分享  ---------------------- */
	/** 获取分享收益明细 */
	public static String GET_INCOME_LIST = SERVICE_URL_HP + "/auth/shareIncome/page";

	/** 获取分享收益的概要信息 */
	public static String GET_INCOME_SCHEMA = SERVICE_URL_HP + "/auth/user/account/share_income/overview";

	/** 分享收益提帐接口 */
	public static String INCOME_TO_BALANCE = SERVICE_URL_HP + "/auth/user/account/transfer_to/deposit";

	/*** ---------------------- 成为分销商  ---------------------- */
	/** 是否为分销商  */
	public static String IS_DEALER = SERVICE_URL_HP + "/auth/isDealer";
	/** 申请成为分销商 */
	public static String BE_DEALER = SERVICE_URL_HP + "/auth/applyDealer";


}
