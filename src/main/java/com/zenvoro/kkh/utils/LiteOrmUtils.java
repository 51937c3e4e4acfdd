package com.zenvoro.kkh.utils;

import android.content.Context;

import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.zenvoro.kkh.bean.AreaBean;
import com.zenvoro.kkh.database.TableColumn;

import java.util.List;

/**
 * The local area database (AreaBean rows). Area codes nest by prefix: a country has 3 digits, its
 * provinces 6 and their cities 9; 101 is China.
 */
public class LiteOrmUtils {

    private static final String DB_NAME = "kkh_area.db";
    private static final String CHINA_CODE = "101";

    private static LiteOrm liteOrm;

    public static void createDb(Context context) {
        if (liteOrm == null) {
            liteOrm = LiteOrm.newSingleInstance(context, DB_NAME);
        }
    }

    public static LiteOrm getLiteOrm() {
        return liteOrm;
    }

    public static void insertAll(List<AreaBean> list) {
        liteOrm.insert(list);
    }

    /**
     * The areas one level below parentCode (provinces of a country, cities of a province), in
     * their sort order.
     */
    public static List<AreaBean> getCity(String parentCode) {
        return liteOrm.query(new QueryBuilder<>(AreaBean.class)
                .where(TableColumn.AREA_AREACODELEN + "=? AND " + TableColumn.AREA_AREACODE + " LIKE ?",
                        parentCode.length() + 3, parentCode + "%")
                .appendOrderAscBy(TableColumn.AREA_SORT));
    }

    /**
     * The countries other than China, in their sort order.
     */
    public static List<AreaBean> getCountry() {
        return liteOrm.query(new QueryBuilder<>(AreaBean.class)
                .where(TableColumn.AREA_AREACODELEN + "=? AND " + TableColumn.AREA_AREACODE + "<>?",
                        CHINA_CODE.length(), CHINA_CODE)
                .appendOrderAscBy(TableColumn.AREA_SORT));
    }
}
