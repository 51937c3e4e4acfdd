/*
 * Turns category and size data cached in preferences into lookup results. getKindSize parses a
 * stored JSON size table into per-kind groups, each a KindSizeBean holding a name, a unit and its
 * CheckSizeBean options. getParentIdFromCategoryId parses the stored category tree and maps a
 * category id to its top-level parent id.
 */
package com.zenvoro.kkh.utils;

import com.zenvoro.kkh.bean.CategoryBean;
import com.zenvoro.kkh.bean.CheckSizeBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SizeUtils {

    /**
     * Expects JSON shaped like {"sizes": {"<id>": [{"name", "unit", "sizes": [strings]}]}}, with
     * the id turned into a string key. On any JSONException, such as a missing key, the stack
     * trace is printed and the list built so far is returned, so the result may be empty or
     * partial.
     */
    public List<KindSizeBean> getKindSize(int id) {
        List<KindSizeBean> list = new ArrayList<KindSizeBean>();
        String sizeStr = PreferenceUtils.getInstance().getAllSize();
        try {
            JSONObject sizeObject = new JSONObject(sizeStr);
            JSONObject sizesObject = sizeObject.getJSONObject("sizes");
            JSONArray kindArray = sizesObject.getJSONArray(id + "");
            for (int i = 0; i < kindArray.length(); i++) {
                JSONObject jsonObject = kindArray.getJSONObject(i);
                KindSizeBean bean = new KindSizeBean();
                bean.kind = jsonObject.getString("name");
                bean.unit = jsonObject.getString("unit");
                JSONArray onkSizeArray = jsonObject.getJSONArray("sizes");
                for (int j = 0; j < onkSizeArray.length(); j++) {
                    CheckSizeBean sizeBean = new CheckSizeBean(onkSizeArray.getString(j));
                    bean.sizeBeans.add(sizeBean);
                }
                list.add(bean);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * A non-static inner class, so instances can only be made through a SizeUtils instance, as
     * getKindSize does.
     */
    public class KindSizeBean {
        public String kind = "";
        public String unit = "";
        public List<CheckSizeBean> sizeBeans = new ArrayList<CheckSizeBean>();
    }


    /**
     * A top-level id comes back as is, and a sub-category id returns its parent's id: with parent
     * 10 holding subs 11 and 12, input 12 gives 10. The first match in list order wins, and 1 is
     * returned when nothing matches or the stored data fails the success check.
     */
    public static int getParentIdFromCategoryId(int categotyId){
        String allKind = PreferenceUtils.getInstance().getAllKind();
        if (GsonUtil.checkForSuccess(allKind)) {
            CategoryBean mCategoriesBean = GsonUtil.jsonToBean(allKind, CategoryBean.class);
            List<CategoryBean.ListBean> list = mCategoriesBean.list;
            for (int i = 0; i < list.size(); i++) {
                CategoryBean.categorieListBean category = list.get(i).category;
                List<CategoryBean.SubListListBean> subList = list.get(i).subList;

                if(category.id==categotyId){
                    return categotyId;
                }
                for (int j = 0; j < subList.size(); j++) {
                    CategoryBean.SubListListBean subListListBean = subList.get(j);
                    if(subListListBean.id==categotyId){
                        return category.id;
                    }
                }
            }
        }
        return 1;
    }

}
