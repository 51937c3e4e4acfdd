/*
 * LiteOrm entity for province, city and district rows, stored in the table "kkh_area".
 */
package com.zenvoro.kkh.bean;

import com.litesuits.orm.db.annotation.Ignore;
import com.litesuits.orm.db.annotation.NotNull;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import java.io.Serializable;

@Table("kkh_area")
public class AreaBean implements Serializable {

    private static final long serialVersionUID = 8894337433255561344L;

    /**
     * The caller sets the id; the database does not generate it.
     */
    @PrimaryKey(AssignType.BY_MYSELF)
    public int id;

    @NotNull
    public String name; // 省市区名称
    @NotNull
    public String areaCode;// 省市区编号 area_code
    @NotNull
    public int areaCodeLen;// 省市区编号长度 area_code_len
    @NotNull
    public int sort;
    @Ignore
    public long createTime;
    @Ignore
    public long updateTime;

}
