/*
 * Keeps the app's settings and per-user state in Android SharedPreferences through one singleton
 * that is built as soon as the class loads. The constructor opens the main preferences file once
 * into a static field. Each getInstance() call gives the singleton a fresh static Editor, and the
 * plain setters commit through it synchronously. Many keys and some file names end or begin with
 * the user id read from the "userId" entry, so which user a call touches depends on what setUserId
 * last stored; clearUserInfo relies on this by resetting per-user flags before it sets the id to
 * 0. Beans are stored either as Base64 of Java serialization or as Gson JSON, some of them in
 * separate preference files, and one method fetches pull-refresh tips over HTTP into its own file.
 */
package com.zenvoro.kkh.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zenvoro.kkh.bean.NewUserBean;
import com.zenvoro.kkh.bean.OrderDetailBean;
import com.zenvoro.kkh.bean.ProductDetailBean;
import com.zenvoro.kkh.bean.PublishEventBean;
import com.zenvoro.kkh.bean.PullRefreshTipsBean;
import com.zenvoro.kkh.bean.ThirdPartyUserInfo;
import com.hyphenate.chat.EMClient;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Calendar;

import org.apache.commons.codec.binary.Base64;

public class PreferenceUtils {

    /**
     * Name of the main preferences file. It is read only once, when the static instance is built
     * during class loading, so assigning it later does not change which file is used.
     */
    public static String KKH_INFO = "kkh_info";

    /**
     * Built during class loading from the application context, so that context must already be set
     * when this class is first used. mSharedPreferences has no initializer, so the value this
     * constructor stores is not overwritten when the static fields that follow are initialized.
     */
    private static PreferenceUtils mPreferenceUtils = new PreferenceUtils(KKHApplicationContext.context);

    private static SharedPreferences mSharedPreferences;

    /**
     * Shared editor used by the plain setters, replaced by a new one on every getInstance() call.
     * The instance can only be reached through getInstance(), so this is non-null by the time any
     * setter runs.
     */
    private static SharedPreferences.Editor editor;

    /**
     * Held only in memory on the singleton and never written to preferences, so it is lost when
     * the process ends; see setPayFlag and getPayFlag.
     */
    private boolean payFlag = false;
    /**
     * Private, so the eager static instance is the only one. It assigns the static preferences
     * field rather than an instance field.
     */
    private PreferenceUtils(Context context) {
        mSharedPreferences = context.getSharedPreferences(KKH_INFO,
                Context.MODE_PRIVATE);

    }

    /**
     * Creates a new editor on every call. The per-user file helpers further down also call this,
     * so they refresh the shared editor as a side effect.
     */
    public static PreferenceUtils getInstance() {
        editor = mSharedPreferences.edit();
        return mPreferenceUtils;
    }

    /**
     * Same as getInstance(): the preferences are always those of the application context.
     */
    public static PreferenceUtils getInstance(Context context) {
        return getInstance();
    }

    /**
     * No getter in this class reads last_login_time; clearUserInfo resets it to 0.
     */
    public void setLastLoginTime(long time) {
        editor.putLong("last_login_time", time).commit();
    }

    public void setCid(String cid) {
        editor.putString("cid", cid).commit();
    }

    public String getCid() {
        return mSharedPreferences.getString("cid", "");
    }

    /**
     * Kept under its own key, separate from the value stored by setCid.
     */
    public void setMiCid(String cid) {
        editor.putString("miCid", cid).commit();
    }

    public String getMiCid() {
        return mSharedPreferences.getString("miCid", "");
    }

    public void setPassword(String password) {
        editor.putString("password", password).commit();
    }

    /**
     * Returns the empty default when nothing is stored. SharedPreferences treats a null value as
     * removing the key, so this also applies after clearUserInfo passes null.
     */
    public String getPassword() {
        return mSharedPreferences.getString("password", "");
    }

    /**
     * Resets the signed-in state, and the order of the calls matters. The home-entry count and the
     * four binding-dot flags are keyed by getUserId(), so they are written while the outgoing
     * user's id is still stored. setNewUserInfo(null) then sets the id to 0, and every per-user
     * key written after that belongs to user 0. Besides preferences, it also clears cookies,
     * resets a static red-pocket flag and logs out of the Hyphenate chat client.
     */
    public void clearUserInfo() {
        // Sets the outgoing user's count for today back to 1, the same value an unwritten key
        // reads as.
        setTodayIntoHomeTime(1);
        // True marks each binding dot as already clicked for the outgoing user.
        setClickPersonFragmentBindingStatusDot(true);
        setClickBindingStatusDot(true);
        setClickSettingBindingStatusDot(true);
        setClickAccountSafetyBindingStatusDot(true);
        // Writes userId 0 and a serialized null reference, so readNewUserInfo then returns an
        // empty NewUserBean.
        setNewUserInfo(null);
        setUserName(null);
        setPassword(null);
        setLastLoginTime(0);
        setThirdUserInfo(null);
        // Writes, and raises the refresh flag, only if the user was a dealer; see setDealer.
        setDealer(false);
        MyCookieStore.getInstance(null).clearCookies();
        setHasClosedRedPocket(false);
        Constants.isFromClickRedPocket = false;
        EMClient.getInstance().logout(true, null);
        setEasemobPassword(null);
        setEasemobUserName(null);
        setIsRegister(false);
    }

    public void setScreenType(String id) {
        editor.putString("screentype", id).commit();
    }

    public String getScreenType() {
        return mSharedPreferences.getString("screentype", "");
    }

    /**
     * False when the key was never written.
     */
    public boolean getPriseForSelf() {
        return mSharedPreferences.getBoolean("priseforself", false);
    }

    public void setPriseForSelf(boolean priseForSelf) {
        editor.putBoolean("priseforself", priseForSelf).commit();
    }

    /**
     * Keeps the set of pending message types as a string of digits and accepts only types 1 to 6;
     * any other type is ignored. A type already present is not added again: "" then 2 gives "2",
     * then 5 gives "25", then 2 again leaves "25". The string is committed even when it has not
     * changed.
     */
    public void setGeTuiMsg(int type) {
        if (type == 2 || type ==1 || type == 6 || type == 3 || type == 4 || type == 5) {
            String mGeTuiMsgTypeStr = mSharedPreferences.getString("getui_msg", "");
            StringBuffer sb = new StringBuffer(mGeTuiMsgTypeStr);
            String typeStr = String.valueOf(type);
            // Each accepted type is a single digit, so this substring test is a plain membership
            // test.
            if (!mGeTuiMsgTypeStr.contains(typeStr)) {
                sb.append(type);
            }
            editor.putString("getui_msg", sb.toString()).commit();
        }
    }

    public void clearGeTuiMsg() {
        editor.putString("getui_msg", "").commit();
    }

    /**
     * Removes every occurrence of the type's decimal string, so "25" with type 5 becomes "2".
     * Unlike setGeTuiMsg, it accepts any type without a range check.
     */
    public void deleteGeTuiMsg(int type) {
        String mGeTuiMsgTypeStr = mSharedPreferences.getString("getui_msg", "");
        String typeStr = String.valueOf(type);
        mGeTuiMsgTypeStr = mGeTuiMsgTypeStr.replace(typeStr, "");
        editor.putString("getui_msg", mGeTuiMsgTypeStr).commit();
    }

    /**
     * The digit string built by setGeTuiMsg; empty means no type is pending.
     */
    public String getGeTuiMsg() {
        return mSharedPreferences.getString("getui_msg", "");
    }

    public void setUserName(String username) {
        editor.putString("username", username).commit();
    }

    public String getUserName() {
        return mSharedPreferences.getString("username", "");
    }

    /**
     * First stores the user id under its own int key, then the whole bean as Base64 of its
     * Java-serialized bytes. The id is committed synchronously, while the bean goes through
     * apply() on a local editor and is saved asynchronously. A null user becomes id 0 plus a
     * serialized null reference. An IOException, such as NotSerializableException, is swallowed:
     * the previous bean stays stored although the id has already changed.
     */
    public void setNewUserInfo(NewUserBean user) {
        if (null != user) {
            setUserId(user.userId);
        } else {
            setUserId(0);
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos;//创建被写入对象的包装对象
        try {
            oos = new ObjectOutputStream(baos);
            oos.writeObject(user);
            String oAuth_Base64 = new String(Base64.encodeBase64(baos.toByteArray()));
            // A fresh local editor that shadows the static one, so this apply() is separate from
            // the shared editor.
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.putString("new_user_info", oAuth_Base64);
            editor.apply();
        } catch (IOException e) {
        }
    }

    /**
     * Reverses setNewUserInfo and never returns null. An empty entry, a Base64 or deserialization
     * failure, or a stored null reference all give a new empty NewUserBean, and failures are only
     * printed.
     */
    public NewUserBean readNewUserInfo() {
        NewUserBean newUserBean = null;
        String productBase64 = mSharedPreferences.getString("new_user_info", "");
        if (!TextUtils.isEmpty(productBase64)) {   //读取字节
            byte[] base64 = Base64.decodeBase64(productBase64.getBytes());
            //封装到字节流
            ByteArrayInputStream bais = new ByteArrayInputStream(base64);
            try {
                ObjectInputStream bis = new ObjectInputStream(bais);
                try {
                    newUserBean = (NewUserBean) bis.readObject();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (newUserBean != null) {
                return newUserBean;
            } else {
                return new NewUserBean();
            }
        }
        return new NewUserBean();
    }

    public void setPushPrivateMsg(Boolean bool) {
        editor.putBoolean("push_private_msg", bool).commit();
    }

    /**
     * This switch and the four push switches after it read as true until they are first written,
     * so each notification type is on until it is turned off.
     */
    public Boolean getPushPrivateMsg() {
        return mSharedPreferences.getBoolean("push_private_msg", true);
    }

    public void setPushLikeMe(Boolean bool) {
        editor.putBoolean("push_like_me", bool).commit();
    }

    public Boolean getPushLikeMe() {
        return mSharedPreferences.getBoolean("push_like_me", true);
    }

    public void setPushOnSale(Boolean bool) {
        editor.putBoolean("push_on_sale", bool).commit();
    }

    public Boolean getPushOnSale() {
        return mSharedPreferences.getBoolean("push_on_sale", true);
    }

    public void setPushCommentMe(Boolean bool) {
        editor.putBoolean("push_comment_me", bool).commit();
    }

    public Boolean getPushCommentMe() {
        return mSharedPreferences.getBoolean("push_comment_me", true);
    }

    public void setPushFocusMe(Boolean bool) {
        editor.putBoolean("push_focus_me", bool).commit();
    }

    public Boolean getPushFocusMe() {
        return mSharedPreferences.getBoolean("push_focus_me", true);
    }

    /**
     * The four binding-dot flags are per user because the key ends with the current user id; user
     * 42 reads "clicked_binding_status_dot42". A dot counts as unclicked until it is written.
     */
    public boolean isClickedPersonFragmentBindingStatusDot() {
        return mSharedPreferences.getBoolean("clicked_person_fragment_binding_status_dot"+getUserId(), false);
    }

    public void setClickPersonFragmentBindingStatusDot(boolean bool) {
        editor.putBoolean("clicked_person_fragment_binding_status_dot"+getUserId(), bool).commit();
    }

    public boolean isClickedBindingStatusDot() {
        return mSharedPreferences.getBoolean("clicked_binding_status_dot"+getUserId(), false);
    }

    public void setClickBindingStatusDot(boolean bool) {
        editor.putBoolean("clicked_binding_status_dot"+getUserId(), bool).commit();
    }

    public boolean isClickedSettingBindingStatusDot() {
        return mSharedPreferences.getBoolean("clicked_setting_binding_status_dot"+getUserId(), false);
    }

    public void setClickAccountSafetyBindingStatusDot(boolean bool) {
        editor.putBoolean("clicked_account_safety_binding_status_dot"+getUserId(), bool).commit();
    }

    public boolean isClickedAccountSafetyBindingStatusDot() {
        return mSharedPreferences.getBoolean("clicked_account_safety_binding_status_dot"+getUserId(), false);
    }

    public void setClickSettingBindingStatusDot(boolean bool) {
        editor.putBoolean("clicked_setting_binding_status_dot"+getUserId(), bool).commit();
    }

    public void setFirstLogin(boolean bool) {
        editor.putBoolean("first_login",bool).commit();
    }

    public boolean getFirstLogin() {
        return mSharedPreferences.getBoolean("first_login", true);
    }

    /**
     * The key starts with the user id, as in "42_signin". Nothing in this class sets it back to
     * false.
     */
    public void setSigninTag(){
        editor.putBoolean(getUserId()+"_signin", true).commit();
    }
    public boolean getSigninTag(){
        return mSharedPreferences.getBoolean(getUserId()+"_signin", false);
    }

    /**
     * Uses the same Base64 serialization scheme as setNewUserInfo under "third_user_info", also
     * saved asynchronously with apply(). IOExceptions are swallowed, and clearUserInfo stores null
     * here.
     */
    public void setThirdUserInfo(ThirdPartyUserInfo instance) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos;//创建被写入对象的包装对象
        try {
            oos = new ObjectOutputStream(baos);
            oos.writeObject(instance);
            String oAuth_Base64 = new String(Base64.encodeBase64(baos.toByteArray()));
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.putString("third_user_info", oAuth_Base64);
            editor.apply();
        } catch (IOException e) {
        }

    }

    /**
     * Never returns null. An empty entry, unreadable data or a stored null all give a new
     * ThirdPartyUserInfo.
     */
    public ThirdPartyUserInfo readThirdUserInfo() {
        ThirdPartyUserInfo newUserBean = null;
        String productBase64 = mSharedPreferences.getString("third_user_info", "");
        if (!TextUtils.isEmpty(productBase64)) {   //读取字节
            byte[] base64 = Base64.decodeBase64(productBase64.getBytes());
            //封装到字节流
            ByteArrayInputStream bais = new ByteArrayInputStream(base64);
            try {
                ObjectInputStream bis = new ObjectInputStream(bais);
                try {
                    newUserBean = (ThirdPartyUserInfo) bis.readObject();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (newUserBean != null) {
                return newUserBean;
            } else {
                return new ThirdPartyUserInfo();
            }
        }
        return new ThirdPartyUserInfo();
    }

    public void saveMaxFocusId(int maxFocusId) {
        editor.putInt("max_focus_id", maxFocusId).commit();
    }

    /**
     * -1 when nothing was saved. These two maxima are shared by all users, unlike the dynamic
     * comment and prise maxima below, which are per user.
     */
    public int getMaxFocusId() {
        return mSharedPreferences.getInt("max_focus_id", -1);
    }

    public void saveMaxLikeId(int maxLikeId) {
        editor.putInt("max_like_id", maxLikeId).commit();
    }

    public int getMaxLikeId() {
        return mSharedPreferences.getInt("max_like_id", -1);
    }

    public void saveMaxDynamicCommentID(int maxDynamicCommentID) {
        // The key ends with the user id, as in "max_dynamic_comment_id_42"; it reads as -1 until
        // written for that user.
        editor.putInt("max_dynamic_comment_id_" + getUserId(), maxDynamicCommentID).commit();
    }

    public int getMaxDynamicCommentID() {
        return mSharedPreferences.getInt("max_dynamic_comment_id_" + getUserId(), -1);
    }

    public void saveMaxDynamicPriseID(int maxDynamicPriseID) {
        editor.putInt("max_dynamic_prise_id_" + getUserId(), maxDynamicPriseID).commit();
    }

    public int getMaxDynamicPriseID() {
        return mSharedPreferences.getInt("max_dynamic_prise_id_" + getUserId(), -1);
    }


    public void setFirstReadSystemMsg(boolean isFirst) {
        editor.putBoolean("first_read_system_msg", isFirst).commit();
    }

    /**
     * True until the flag is first written.
     */
    public boolean getFirstReadSystemMsg() {
        return mSharedPreferences.getBoolean("first_read_system_msg", true);
    }

    public void setLaunchCount(int count) {
        editor.putInt("launchcount", count).commit();
    }

    public int getLaunchCount() {
        // 0 when never written, whereas the per-version count below starts at 1.
        return mSharedPreferences.getInt("launchcount", 0);
    }

    //各个版本启动APP的次数
    public int getVersionLaunchCount() {
        // The key is "launchcount" followed by the current version code, so code 57 reads
        // "launchcount57". Each new version therefore starts again from the default 1.
        return mSharedPreferences.getInt("launchcount" + PhoneUtils.getVersionCode(KKHApplicationContext.context), 1);
    }

    public void setVersionLaunchCount(int count) {
        editor.putInt("launchcount" + PhoneUtils.getVersionCode(KKHApplicationContext.context), count).commit();
    }

    public int getLastVersionCode() {
        // -1 when no version code has been saved.
        return mSharedPreferences.getInt("version_code", -1);
    }

    public void setLastVersionCode(int code) {
        editor.putInt("version_code", code).commit();
    }

    public void setHasAward(boolean award) {
        editor.putBoolean("award", award).commit();
    }

    public boolean getHasAward() {
        return mSharedPreferences.getBoolean("award", false);
    }

    public void setEventAndTopicId(int id) {
        editor.putInt("event_and_topic_id", id).commit();
    }

    public int getEventAndTopicId() {
        // Reads as 101 until a value is written.
        return mSharedPreferences.getInt("event_and_topic_id", 101);
    }

    public void setLastStartTime(long time) {
        editor.putLong("last_start_time", time).commit();
    }

    public long getLastStartTime() {
        return mSharedPreferences.getLong("last_start_time", 0);
    }

    /**
     * The key combines the user id, the year and today's day of year, e.g. user 42 on day 35 of
     * 2024 reads "42_today_launch_time2024035". The count therefore starts again at the default 1
     * each day.
     */
    public int getTodayIntoHomeTime() {
        Calendar calendar = Calendar.getInstance();
        int dayOfYear = calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR);
        return mSharedPreferences.getInt(getUserId()+"_today_launch_time" + dayOfYear, 1);
    }

    /**
     * Writes the same day-stamped key that getTodayIntoHomeTime reads, so the value applies only
     * until the date changes. Keys for earlier days stay in the file.
     */
    public void setTodayIntoHomeTime(int time) {
        Calendar calendar = Calendar.getInstance();
        int dayOfYear = calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR);
        editor.putInt(getUserId()+"_today_launch_time" + dayOfYear, time).commit();
    }

    /**
     * Stores only a day of year, never a year. It returns true when the stored day is today, so a
     * later day of last year does not count. The default -1 means never signed, so the result is
     * false.
     */
    public boolean getSignFlag() {

        Calendar calendar = Calendar.getInstance();
        int dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
        int flag = mSharedPreferences.getInt(getUserId()+"_sign_flag", -1);
        if (dayOfYear == flag) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Stores today's day of year, such as 35, under the user's "_sign_flag" key, which getSignFlag
     * compares with the current day.
     */
    public void setSignFlag() {
        Calendar calendar = Calendar.getInstance();
        int dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
        editor.putInt(getUserId()+ "_sign_flag", dayOfYear).commit();
    }

    /**
     * Toggles rather than sets: it reads the current per-user value and writes the opposite, so
     * false becomes true and a second call brings it back to false.
     */
    public void setSignNotice() {
        editor.putBoolean(getUserId()+"_sign_notice", !getSignNotice()).commit();
    }

    public boolean getSignNotice() {
        return mSharedPreferences.getBoolean(getUserId()+"_sign_notice", false);
    }

    public void setHasClosedRedPocket(boolean flag) {
        editor.putBoolean("has_close_redpocket", flag).commit();
    }

    public boolean getHasClosedRedPocket() {
        return mSharedPreferences.getBoolean("has_close_redpocket", false);
    }

    /**
     * A one-way flag. Nothing in this class resets has_show_redpocket, and clearUserInfo resets
     * only the closed flag.
     */
    public void setHasShowRedPocket() {
        editor.putBoolean("has_show_redpocket", true).commit();
    }

    public boolean hasShowRedPocket() {
        return mSharedPreferences.getBoolean("has_show_redpocket", false);
    }

    public void setLoginType(String value) {
        editor.putString("loginType", value).commit();
    }

    public String getLoginType() {
        // Reads as "phone" until a login type is stored.
        return mSharedPreferences.getString("loginType", "phone");
    }

    public void setPublishSuccess(int times) {
        editor.putInt("publish_success", times).commit();
    }

    public int getPublishSuccess() {
        return mSharedPreferences.getInt("publish_success", 0);
    }

    /**
     * Same Base64 serialization scheme as setNewUserInfo under "publish_event_bean", saved with
     * apply(); IOExceptions are swallowed.
     */
    public void setPublishEventBean(PublishEventBean bean) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos;//创建被写入对象的包装对象
        try {
            oos = new ObjectOutputStream(baos);
            oos.writeObject(bean);
            String oAuth_Base64 = new String(Base64.encodeBase64(baos.toByteArray()));
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.putString("publish_event_bean", oAuth_Base64);
            editor.apply();
        } catch (IOException e) {
        }
    }

    /**
     * Never returns null. An empty entry or unreadable data gives a new PublishEventBean.
     */
    public PublishEventBean readPublishEventBean() {
        PublishEventBean bean = null;
        String productBase64 = mSharedPreferences.getString("publish_event_bean", "");
        if (!TextUtils.isEmpty(productBase64)) {   //读取字节
            byte[] base64 = Base64.decodeBase64(productBase64.getBytes());
            //封装到字节流
            ByteArrayInputStream bais = new ByteArrayInputStream(base64);
            try {
                ObjectInputStream bis = new ObjectInputStream(bais);
                try {
                    bean = (PublishEventBean) bis.readObject();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (bean != null) {
                return bean;
            } else {
                return new PublishEventBean();
            }
        } else {
            return new PublishEventBean();
        }

    }

    public void saveTags(String tags) {
        editor.putString("publish_tags", tags).commit();
    }

    public String readTags() {
        return mSharedPreferences.getString("publish_tags", "");
    }

    public void saveBrands(String brands) {
        editor.putString("new_publish_brands", brands).commit();
    }

    public String readBrands() {
        return mSharedPreferences.getString("new_publish_brands", "");
    }

    public void saveLastGetBrandsTime(long time) {
        editor.putLong("publish_brands_time", time).commit();
    }

    public long getLastGetBrandsTime() {
        // 0 when no fetch time has been saved.
        return mSharedPreferences.getLong("publish_brands_time", 0);
    }


    public boolean isFirstGetUserProducts() {
        // This flag and the two first-time flags after it read as true until written.
        return mSharedPreferences.getBoolean("isFirstGetUserProducts", true);
    }

    public boolean isFirstIntoPersonFragment() {
        return mSharedPreferences.getBoolean("isFirstIntoPersonFragment", true);
    }

    public boolean isFirstClickTheme() {
        return mSharedPreferences.getBoolean("isFirstClickTheme", true);
    }

    public void setFirstGetUserProducts(boolean flags) {
        editor.putBoolean("isFirstGetUserProducts", flags).commit();
    }

    public void setFirstIntoPersonFragment(boolean flags) {
        editor.putBoolean("isFirstIntoPersonFragment", flags).commit();
    }

    public void setFirstClickTheme(boolean flags) {
        editor.putBoolean("isFirstClickTheme", flags).commit();
    }

    public void saveAllSize(String size) {
        editor.putString("new_all_size", size).commit();
    }

    public String getAllSize() {
        return mSharedPreferences.getString("new_all_size", "");
    }

    public void saveAllKind(String size) {
        editor.putString("new_all_kind", size).commit();
    }

    public String getAllKind() {
        return mSharedPreferences.getString("new_all_kind", "");
    }

    public void saveLastGetSizeTime(long time) {
        editor.putLong("last_get_size_time", time).commit();
    }

    public long getLastGetSizeTime() {
        // 0 when never saved, as is the kind fetch time below.
        return mSharedPreferences.getLong("last_get_size_time", 0);
    }
    public long getLastGetKindTime() {
        return mSharedPreferences.getLong("last_get_kind_time", 0);
    }
    public void saveLastGetKindTime(long time) {
        editor.putLong("last_get_kind_time", time).commit();
    }

    /**
     * The per-user keys and per-user file names in this class are built from this value, so
     * changing it changes which user's data those methods read and write.
     */
    public void setUserId(int userId) {
        editor.putInt("userId", userId).commit();
    }

    public int getUserId() {
        // 0 when no user is stored. clearUserInfo also leaves 0 here, so the signed-out state uses
        // the user-0 keys.
        return mSharedPreferences.getInt("userId", 0);
    }

    public void setPushData(String data) {
        editor.putString("push_data", data).commit();
    }

    public String getPushData() {
        return mSharedPreferences.getString("push_data", "");
    }

    public void setEasemobPassword(String easemobPassword) {
        editor.putString("easemobPassword", easemobPassword).commit();
    }

    public void setEasemobUserName(String easemobUserName) {
        editor.putString("easemobUserName", easemobUserName).commit();
    }

    public String getEasemobPassword() {
        // Empty when unset. clearUserInfo stores null here, which removes the key.
        return mSharedPreferences.getString("easemobPassword", "");
    }

    public String getEasemobUserName() {
        return mSharedPreferences.getString("easemobUserName", "");
    }

    public boolean getIsFirstInFocusFragment() {
        return mSharedPreferences.getBoolean("isFirstInFocusFragment", true);
    }

    public void setIsFirstInFocusFragment(boolean flag) {
        editor.putBoolean("isFirstInFocusFragment", flag).commit();
    }

    public void setHasClosedPublishPrompt() {
        // Stores the time the prompt was closed rather than a flag, so getReopenPublishPrompt can
        // measure how long ago that was.
        editor.putLong("publish_prompt",System.currentTimeMillis()).commit();
    }

    /**
     * True only when strictly more than two days have passed since the prompt was closed. With no
     * record, the default 0 makes the gap the whole current epoch time, so the result is true.
     */
    public boolean getReopenPublishPrompt() {
        long last = mSharedPreferences.getLong("publish_prompt", 0);
        long current = System.currentTimeMillis();

        // two days in milliseconds
        if (current - last > 172800000L) {
            return true;
        }
        return false;
    }

    public void setIsRegister(boolean isRegister) {
        editor.putBoolean("isRegister", isRegister).commit();
    }

    public boolean getIsRegister() {
        return mSharedPreferences.getBoolean("isRegister", false);
    }

    /**
     * Despite the name it returns nothing. It posts the last stored modify time (0 if none) as the
     * "time" body field, and saves a successful reply into the separate "pull_refresh_tips_file".
     * Failures are ignored, which leaves the previous tips and time in place.
     */
    public void getPullRefreshTips() {
        final SharedPreferences sp = KKHApplicationContext.context.getSharedPreferences("pull_refresh_tips_file", Context.MODE_PRIVATE);
        long lastModifyTime = sp.getLong("last_modify_time", 0);
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("time", String.valueOf(lastModifyTime));
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.POST, Constants.PULL_REFRESH_TIPS,
                requestParams, new MyhttpUtils.MyHttpUtilsCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        if (GsonUtil.checkForSuccess(result)) {
                            // Every double quote and backslash is removed from the raw reply
                            // before parsing, and this stripped text is also what gets stored.
                            String s = result.replace("\"", "").replace("\\", "");
                            PullRefreshTipsBean pullRefreshTipsBean = GsonUtil.jsonToBean(s, PullRefreshTipsBean.class);
                            // Only a non-empty tip list replaces the stored tips and advances
                            // last_modify_time. After an empty reply the old tips remain and the
                            // next request sends the same time.
                            if (pullRefreshTipsBean.tips.size() > 0) {
                                // Two separate editors and two separate commits, so the tips and
                                // the time are not saved as one step.
                                sp.edit().putString("pull_refresh_tips", s).commit();
                                sp.edit().putLong("last_modify_time", pullRefreshTipsBean.lastModifyTime).commit();
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {

                    }
                });
    }

    /**
     * Stored as Gson JSON in its own file with a single slot, so each save replaces the product
     * saved before.
     */
    public void saveHeartProductDetailToSp(ProductDetailBean.HeartProductDetail heartProductDetail) {
        SharedPreferences sp = KKHApplicationContext.context.getSharedPreferences("heart_product_detail_file", Context.MODE_PRIVATE);
        String strHeartProductDetail = GsonUtil.beanToJson(heartProductDetail);
        sp.edit().putString("product_detail", strHeartProductDetail).commit();
    }

    public ProductDetailBean.HeartProductDetail readHeartProductDetailFromSp() {
        SharedPreferences sp = KKHApplicationContext.context.getSharedPreferences("heart_product_detail_file", Context.MODE_PRIVATE);
        return GsonUtil.jsonToBean(sp.getString("product_detail", ""), ProductDetailBean.HeartProductDetail.class);
    }

    public void saveOrderDetailToSp(OrderDetailBean orderDetailBean) {
        // One file per user and one key per order: user 42 saving order 7 writes key
        // "7order_detail" in the file "42order_detail_file".
        SharedPreferences sp = KKHApplicationContext.context.getSharedPreferences(getInstance().getUserId()+"order_detail_file", Context.MODE_PRIVATE);
        String strOrderDetail = GsonUtil.beanToJson(orderDetailBean);
        sp.edit().putString(orderDetailBean.data.id+"order_detail", strOrderDetail).commit();
    }

    public OrderDetailBean readOrderDetailFromSp(int orderId) {
        // Reads the same file and key that saveOrderDetailToSp writes. For an order that was never
        // saved, the empty default is what gets passed to GsonUtil.jsonToBean.
        SharedPreferences sp = KKHApplicationContext.context.getSharedPreferences(getInstance().getUserId()+"order_detail_file", Context.MODE_PRIVATE);
        return GsonUtil.jsonToBean(sp.getString(orderId+"order_detail", ""), OrderDetailBean.class);
    }

    public void saveReceiverHeadpicToSp(String receiverId, String receiverHeadpic) {
        // Keyed only by receiver id, in a file shared by all users. An unknown id reads as empty;
        // the nickname file below works the same way.
        SharedPreferences sp = KKHApplicationContext.context.getSharedPreferences("receiver_head_pic_file", Context.MODE_PRIVATE);
        sp.edit().putString(receiverId, receiverHeadpic).commit();
    }

    public String readReceiverHeadpicFromSp(String receiverId) {
        SharedPreferences sp = KKHApplicationContext.context.getSharedPreferences("receiver_head_pic_file", Context.MODE_PRIVATE);
        return sp.getString(receiverId, "");
    }

    public void saveReceiverNickToSp(String receiverId, String nick) {
        SharedPreferences sp = KKHApplicationContext.context.getSharedPreferences("receiver_nick_file", Context.MODE_PRIVATE);
        sp.edit().putString(receiverId, nick).commit();
    }

    public String readReceiverNickFromSp(String receiverId) {
        SharedPreferences sp = KKHApplicationContext.context.getSharedPreferences("receiver_nick_file", Context.MODE_PRIVATE);
        return sp.getString(receiverId, "");
    }

    public void saveWelcomeMsgSendFlag() {
        // The user id goes into the file name rather than the key, as in
        // "42_welcome_msg_send_flag_file", so each user gets a separate file. The flag is only
        // ever set to true.
        SharedPreferences sp = KKHApplicationContext.context.getSharedPreferences(getInstance().getUserId()+"_welcome_msg_send_flag_file", Context.MODE_PRIVATE);
        sp.edit().putBoolean("welcome_msg_send_flag", true).commit();
    }

    public boolean readWelcomeMsgSendFlag() {
        SharedPreferences sp = KKHApplicationContext.context.getSharedPreferences(getInstance().getUserId()+"_welcome_msg_send_flag_file", Context.MODE_PRIVATE);
        return sp.getBoolean("welcome_msg_send_flag", false);
    }

    public void saveLastKkhOfficialMessageTime(long time) {
        // Same per-user file scheme as the welcome flag. The time reads as 0 when never saved, as
        // does the IM message time below.
        SharedPreferences sp = KKHApplicationContext.context.getSharedPreferences(getInstance().getUserId()+"_last_kkh_official_message_time_file", Context.MODE_PRIVATE);
        sp.edit().putLong("last_kkh_official_message_time", time).commit();
    }

    public long readLastKkhOfficialMessageTime() {
        SharedPreferences sp = KKHApplicationContext.context.getSharedPreferences(getInstance().getUserId()+"_last_kkh_official_message_time_file", Context.MODE_PRIVATE);
        return sp.getLong("last_kkh_official_message_time", 0);
    }

    public void saveLastImMessageTime(long lastImMessageTime) {
        SharedPreferences sp = KKHApplicationContext.context.getSharedPreferences(getInstance().getUserId()+"_last_im_message_time_file", Context.MODE_PRIVATE);
        sp.edit().putLong("last_im_message_time", lastImMessageTime).commit();
    }

    public long readLastImMessageIime() {
        SharedPreferences sp = KKHApplicationContext.context.getSharedPreferences(getInstance().getUserId()+"_last_im_message_time_file", Context.MODE_PRIVATE);
        return sp.getLong("last_im_message_time", 0);
    }

    public boolean isFirstIntoThemeDetail() {
        return mSharedPreferences.getBoolean("isFirstIntoThemeDetail", true);
    }

    public void setFirstIntoThemeDetail(boolean flag) {
        editor.putBoolean("isFirstIntoThemeDetail", flag).commit();
    }


    /**
     * Overloaded: this form reads the flag (false by default), and the boolean form below writes
     * it.
     */
    public boolean openTwiceEventWeb() {
        return mSharedPreferences.getBoolean("openTwiceEventWeb", false);
    }

    public void openTwiceEventWeb(boolean flag) {
        editor.putBoolean("openTwiceEventWeb", flag).commit();
    }

    public void setIsFirstMakeOffer(boolean flag) {
        editor.putBoolean("IsFirstMakeOffer", flag).commit();
    }

    public boolean getIsFirstMakeOffer() {
        return mSharedPreferences.getBoolean("IsFirstMakeOffer", true);
    }

    public boolean isFirstInHeartDetail() {
        return mSharedPreferences.getBoolean("isFirstInHeartDetail", true);
    }

    public void setFirstInHeartDetail(boolean flag) {
        editor.putBoolean("isFirstInHeartDetail", flag).commit();
    }

    public boolean getMasterHot() {
        return mSharedPreferences.getBoolean("show_master_hot",true);
    }

    /**
     * Only clears the flag; nothing in this class turns it back on.
     */
    public void setMasterHot() {
        editor.putBoolean("show_master_hot",false).commit();
    }

    public void saveStartTime(long time) {
        editor.putLong("start_time",time).commit();
    }

    public long readStartTime() {
        return mSharedPreferences.getLong("start_time",0);
    }

    public void savePublishDynamicTag(){
        // Per user, and only ever set to true.
        editor.putBoolean("publish_dynamic_" + getUserId(),true).commit();
    }
    public boolean getPublishDynamicTag() {
        return mSharedPreferences.getBoolean("publish_dynamic_" + getUserId(),false);
    }

    /**
     * Reads the current per-user count through getScanSquareTimes and commits that count plus one,
     * so 3 becomes 4. A user with no count starts from 0 and goes to 1.
     */
    public void addScanSquareTimes(){
        editor.putInt("scan_square_" + getUserId(),getScanSquareTimes()+1).commit();
    }

    public int getScanSquareTimes(){
        return mSharedPreferences.getInt("scan_square_" + getUserId(),0);
    }

    public void setClickedFocus(){
        // Stores false, so isClickedFocus returns true for this user until the first call and
        // false afterwards.
        editor.putBoolean("firstClickFocus_" + getUserId(),false).commit();
    }

    public boolean isClickedFocus(){
        return mSharedPreferences.getBoolean("firstClickFocus_" + getUserId(),true);
    }

    public boolean shouldGoToSquare(){
        return mSharedPreferences.getBoolean("shouldGoToSquare_" + getUserId(),false);
    }

    public void setGoToSquare(boolean flag){
        editor.putBoolean("shouldGoToSquare_" + getUserId(),flag).commit();
    }

    public void setLastShowDynamicNewsReDotTime(long time){
        editor.putLong("lastShowDynamicNewsTime_" + getUserId(), time).commit();
    }

    public long getLastShowDynamicNewsReDotTime(){
      return   mSharedPreferences.getLong("lastShowDynamicNewsTime_" + getUserId(), 0);
    }

    public long getLastFocusDynamicNews(){
        return mSharedPreferences.getLong("lastFocusDynamicNews_" + getUserId(),0);
    }

    public void setLastFocusDynamicNewsTime(long time){
        editor.putLong("lastFocusDynamicNews_" + getUserId(),time).commit();
    }

    public long getLastSquareDynamicNews(){
        return mSharedPreferences.getLong("lastSquareDynamicNews_" + getUserId(),0);
    }

    public void setLastSquareDynamicNewsTime(long time){
        editor.putLong("lastSquareDynamicNews_" + getUserId(),time).commit();
    }

    /**
     * This news flag and the focus news flag below are per user and read as false until written.
     */
    public boolean isSquareDynamicHasNews(){
        return mSharedPreferences.getBoolean("squareDynamicHasNews_" + getUserId(),false);
    }

    public void setSquareDynamicHasNews(boolean flag){
        editor.putBoolean("squareDynamicHasNews_" + getUserId(),flag).commit();
    }
    public boolean isFocusDynamicHasNews(){
        return mSharedPreferences.getBoolean("focusDynamicHasNews_" + getUserId(),false);
    }

    public void setFocusDynamicHasNews(boolean flag){
        editor.putBoolean("focusDynamicHasNews_" + getUserId(),flag).commit();
    }

    public String getAreaVersion(){
      // Holds a version string for the area data and reads as "0.0.0" until one is stored.
      return mSharedPreferences.getString("areaInfo", "0.0.0");
    }

    public void setAreaVersion(String version){
        editor.putString("areaInfo", version).commit();
    }


    public void setDynamicLastNewsID(long lastNewsID){
        editor.putLong("focusDynamicLastNewsID_" + getUserId(),lastNewsID).commit();
    }
    /**
     * Returns a boxed Long from a primitive read, -1 when never saved for this user; the
     * second-news id below works the same way.
     */
    public Long getDynamicLastNewsID(){
        return mSharedPreferences.getLong("focusDynamicLastNewsID_" + getUserId(),-1);
    }

    public void setDynamicSecondNewsID(long secondNewsID){
        editor.putLong("focusDynamicSecondNewsID_" + getUserId(),secondNewsID).commit();
    }
    public Long getDynamicSecondNewsID(){
        return mSharedPreferences.getLong("focusDynamicSecondNewsID_" + getUserId(),-1);
    }

    public void writeDynamicNum(int dynamicNum){
        editor.putInt("publish_dynamic_num", dynamicNum).commit();
    }

    public int readDynamicNum(){
       // Reads as 500 until written.
       return mSharedPreferences.getInt("publish_dynamic_num", 500);
    }

    public void writeNoticeNum(int noticeNum){
        editor.putInt("person_notice_num", noticeNum).commit();
    }

    public int readNoticeNum(){
        // Reads as 40 until written.
        return mSharedPreferences.getInt("person_notice_num", 40);
    }

    public void writeDynamicGuide(){
        // Each guide method writes false once the guide has been shown, and each reader returns
        // true until then.
        editor.putBoolean("dynamic_guide", false).commit();
    }

    public boolean readDynamicGuide(){
       return mSharedPreferences.getBoolean( "dynamic_guide", true);
    }

    public void writeFocusGuide(){
        editor.putBoolean( "focus_guide", false).commit();
    }

    public boolean readFocusGuide(){
        return mSharedPreferences.getBoolean( "focus_guide", true);
    }

    public void writeLightingGuide(){
        editor.putBoolean( "lighting_guide", false).commit();
    }

    public boolean readLightingGuide(){
        return mSharedPreferences.getBoolean("lighting_guide", true);
    }


    public void writePushSDK(int pushSDK){
        editor.putInt( "push_sdk", pushSDK).commit();
    }

    public int readPushSDK(){
        // -1 until a push SDK value is written.
        return mSharedPreferences.getInt("push_sdk", -1);
    }

    public String getTarentoTip(){
       return mSharedPreferences.getString("tarentoTip", "");
    }

    public void setTarentoTip(String tip){
        editor.putString("tarentoTip", tip).commit();
    }

    public boolean getLogSwitch(){
       return mSharedPreferences.getBoolean("log_switch", false);
    }

    public void setLogSwitch(boolean logSwitch){
        editor.putBoolean("log_switch", logSwitch).commit();
    }

    public void setPayFlag(){
        payFlag = true;
    }
    /**
     * Consumes the flag: the first call after setPayFlag returns true and clears it, and later
     * calls return false until setPayFlag runs again.
     */
    public boolean getPayFlag(){
        if (payFlag){
            payFlag = false;
            return true;
        }else {
            return payFlag;
        }
    }

    public void setFirstClickToMain(){
        // Unlike the first-start flags below, this stores true and reads as false until written.
        editor.putBoolean("first_click_to_main", true).commit();
    }
    public boolean getFirstClickToMain(){
        return mSharedPreferences.getBoolean("first_click_to_main", false);
    }

    public void setFirstStartApp(){
        // Stores false, and getFirstStartApp reads as true until then. The three first-show flags
        // below follow the same pattern.
        editor.putBoolean("first_start_app", false).commit();
    }
    public boolean getFirstStartApp(){
        return mSharedPreferences.getBoolean("first_start_app", true);
    }

    public boolean getFirstShowEditorChoice(){
        return mSharedPreferences.getBoolean("first_show_editor_choice",true);
    }

    public void setFirstShowEditorChoice(){
        editor.putBoolean("first_show_editor_choice",false).commit();
    }

    public boolean getFirstShowHaoWu(){
        return mSharedPreferences.getBoolean("first_show_haowu",true);
    }

    public void setFirstShowHaoWu(){
        editor.putBoolean("first_show_haowu",false).commit();
    }

    public boolean getFirstShowEnrolHistory(){
        return mSharedPreferences.getBoolean("first_show_enrol_history",true);
    }
    public void setFirstShowEnrolHistory(){
        editor.putBoolean("first_show_enrol_history", false).commit();
    }

    public void setSortUUID(String sortUUID){
        editor.putString("sort_uuid", sortUUID).commit();
    }

    public String getSortUUID(){
        // Empty until a sort id is stored.
        return mSharedPreferences.getString("sort_uuid", "");
    }

    /**
     * In this class only setDealer sets this to true; callers clear it by passing false.
     */
    public void setNeedRefresh(boolean isNeedRefresh){
        editor.putBoolean("isNeedRefresh", isNeedRefresh).commit();
    }

    public boolean isNeedRefresh(){
        return mSharedPreferences.getBoolean("isNeedRefresh", false);
    }

    /**
     * Writes only when the value actually changes, and then calls setNeedRefresh(true). Going from
     * false to true raises the refresh flag, but setting true a second time does nothing.
     */
    public void setDealer(boolean isDealer) {
        if (isDealer != isDealer()) {
            editor.putBoolean("isDealer", isDealer).commit();
            setNeedRefresh(true);
        }
    }

    public boolean isDealer() {
        // False until a dealer status is stored.
        return mSharedPreferences.getBoolean("isDealer", false);
    }
}
