/*
 * Turns the size query reply into a ClothBean by sorting its result entries into cloth, trousers
 * and shoes slots.
 */
package com.zenvoro.kkh.person.size.util;

import android.text.TextUtils;

import com.zenvoro.kkh.person.size.model.ClothBean;
import com.zenvoro.kkh.person.size.model.ClothSizeBean;
import com.zenvoro.kkh.utils.GsonUtil;

import java.util.List;

/**
 * 对json 相关的类进行处理
 */
public final class JsonUtils {

    private JsonUtils() {
    }

    /**
     * 解析json 对应的bean
     *
     * @param jsonResult 服务器返回的json
     * @return 按模板分类后的ClothBean
     */
    public static ClothBean handlerData(String jsonResult) {
        ClothBean clothbean = new ClothBean();
        ClothSizeBean clothSizeBean = GsonUtil.jsonToBean(jsonResult, ClothSizeBean.class);
        List<ClothSizeBean.ResultBean> result = clothSizeBean.getResult();
        // Template id "1" fills cloth, "2" trousers and "3" shoes; other ids are skipped, and if
        // two entries share an id the later one wins. An empty result list returns a ClothBean
        // with all three slots null.
        for (ClothSizeBean.ResultBean bean : result) {
            //根据模板分类显示数据
            String templateId = bean.getTemplateId();
            if (TextUtils.equals(templateId, "1")) {
                clothbean.setCloth(bean);
            }

            if (TextUtils.equals(templateId, "2")) {
                clothbean.setTourse(bean);
            }

            if (TextUtils.equals(templateId, "3")) {
                clothbean.setShoes(bean);
            }
        }

        return clothbean;
    }

}
