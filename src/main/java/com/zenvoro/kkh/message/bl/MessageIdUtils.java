/*
 * Fetches the latest message ids from the server with a GET request and records them locally. A
 * success response carries a map object keyed by strings. Key 1 updates the max focus id kept in
 * preferences. Keys 4 and 2 each insert one row into the on-sale and comment tables of
 * MessageIdsDb. Key 3 is an array whose entries each insert an order id and mail id row. Failures
 * are ignored.
 */
package com.zenvoro.kkh.message.bl;

import android.content.Context;

import com.zenvoro.kkh.database.MessageIdsDb;
import com.zenvoro.kkh.utils.Constants;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.MyhttpUtils;
import com.zenvoro.kkh.utils.PreferenceUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageIdUtils {
    private static final String TABLE_ORDER = "table_order_id";
    private static final String COMMENT_ID = "table_comment_id";
    private static final String ONSALE_ID = "table_on_sale_id";

    public static void readMaxIdsFromNet(final Context context) {
        RequestParams params = new RequestParams();
        MyhttpUtils.getInstance().loadData(HttpRequest.HttpMethod.GET, Constants.READ_MAX_MESSAGE_IDS, params, new MyhttpUtils.MyHttpUtilsCallBack() {
            @Override
            public void onSuccess(String responseInfo) {
                if (GsonUtil.checkForSuccess(responseInfo)) {
                    MessageIdsDb db = new MessageIdsDb(context);
                    try {
                        JSONObject jsonObject = new JSONObject(responseInfo);
                        JSONObject mapObject = jsonObject.getJSONObject("map");
                        int maxFocusId = mapObject.getInt("1"); //取出最大关注ID
                        // The stored value only ever rises: with 10 stored and 8 from the server,
                        // 10 stays.
                        if (maxFocusId > PreferenceUtils.getInstance().getMaxFocusId()) {
                            PreferenceUtils.getInstance().saveMaxFocusId(maxFocusId);
                        }

                        int maxOnSaleId = mapObject.getInt("4");
                        // Inserts a new row on every successful read rather than updating an
                        // existing one.
                        db.getWriter().execSQL("insert into " + ONSALE_ID +" (" + "on_sale_id) values (" + maxOnSaleId + ")");

                        int maxCommentId = mapObject.getInt("2");
                        db.getWriter().execSQL("insert into " + COMMENT_ID + " (" + "comment_id) values (" + maxCommentId + ")");

                        List<OrderMessageBean> orderBeanList = new ArrayList<>();
                        JSONArray orderArray = mapObject.getJSONArray("3");
                        for (int i = 0; i < orderArray.length(); i++) {
                            JSONObject object = orderArray.getJSONObject(i);
                            int id = object.getInt("id");
                            int mailId = object.getInt("mailId");
                            db.getWriter().execSQL("insert into " + TABLE_ORDER + " (" + "order_id, mail_id) values (" + id +", " + mailId + ")");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {
                        db.close();
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
            }
        });
    }

}
