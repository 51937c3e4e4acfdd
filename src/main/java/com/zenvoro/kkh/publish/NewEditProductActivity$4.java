/*
 * Handles the tag-list response for NewEditProductActivity and then starts the product-detail
 * request. Tags are parsed into TagsBean objects and added to the activity's tagsLst and
 * allTagsList. Only after that does it call getProductDetail, so setData runs after both lists are
 * filled.
 */
package com.zenvoro.kkh.publish;

import com.zenvoro.kkh.bean.TagsBean;
import com.zenvoro.kkh.utils.GsonUtil;
import com.zenvoro.kkh.utils.InteractionUtil;
import com.zenvoro.kkh.utils.MyhttpUtils;
import com.lidroid.xutils.exception.HttpException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class NewEditProductActivity$4 implements MyhttpUtils.MyHttpUtilsCallBack {
    /**
     * Activity whose tag lists and productId this callback reads and changes.
     */
    final /* synthetic */ NewEditProductActivity this$0;

    NewEditProductActivity$4(NewEditProductActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onSuccess(String result) {
        // This is a plain substring test, so the word anywhere in the text passes; without it,
        // nothing is parsed and no detail request is made.
        if (result.contains("success")) {
            try {
                JSONArray tagsArray = new JSONObject(result).getJSONArray("tags");
                for (int i = 0; i < tagsArray.length(); i++) {
                    TagsBean tagsBean = new TagsBean();
                    JSONObject tag = tagsArray.getJSONObject(i);
                    tagsBean.id = tag.getInt("id");
                    tagsBean.name = tag.getString("name");
                    // Tags with this exact name are skipped. For example, with ids 1 (that name)
                    // and 2, only id 2 reaches both lists.
                    if (!tagsBean.name.toString().equals("全新")) {
                        this.this$0.tagsLst.add(tagsBean);
                        this.this$0.allTagsList.add(tagsBean);
                    }
                }
                InteractionUtil.getInstance().getProductDetail(this.this$0.productId, NewEditProductActivity$4$$Lambda$1.lambdaFactory$(this), NewEditProductActivity$4$$Lambda$2.lambdaFactory$());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    final /* synthetic */ void _lambda$onSuccess$0(String result) {
        // The response is applied only when it passes GsonUtil.checkForSuccess; otherwise it is
        // dropped.
        if (GsonUtil.checkForSuccess(result)) {
            this.this$0.setData(result);
        }
    }

    static /* synthetic */ void _lambda$onSuccess$1(HttpException e, String info) {
    }

    @Override
    public void onFailure(HttpException e, String info) {
    }
}
