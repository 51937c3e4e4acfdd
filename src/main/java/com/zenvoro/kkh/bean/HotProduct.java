/*
 * Holds a product list with code, msg and total. HotProductsDetail defines equality and hashing by
 * content, so entries can be compared or kept in hash collections by their values. Both methods
 * cover the same fields and leave out bid, so equal entries always get equal hash codes.
 */
package com.zenvoro.kkh.bean;

import java.io.Serializable;
import java.util.List;

public class HotProduct implements Serializable{

    public String code ;
    public String msg ;
    public long total;
    public List<HotProductsDetail> list;


    public static class HotProductsDetail implements Serializable{

        public int id ;
        public String cover = "";
        public String brand = "";
        public String category = "";
        public int favorites ;
        public float price ;
        public int inventory ;
        public int condition ;
        public int status ;
        /**
         * 是否收藏
         */
        public boolean favorite ;
        public boolean hitStore ;
        public int bid;
        /**
         * isSelected takes part in equals and hashCode. Toggling it on an entry held in a HashSet,
         * or used as a HashMap key, leaves that entry filed under a stale hash.
         */
        public boolean isSelected;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            HotProductsDetail that = (HotProductsDetail) o;

            if (id != that.id) return false;
            if (favorites != that.favorites) return false;
            // Float.compare rather than == makes NaN equal to NaN and treats 0.0f and -0.0f as
            // different.
            if (Float.compare(that.price, price) != 0) return false;
            if (inventory != that.inventory) return false;
            if (condition != that.condition) return false;
            if (status != that.status) return false;
            if (favorite != that.favorite) return false;
            if (hitStore != that.hitStore) return false;
            if (isSelected != that.isSelected) return false;
            // Null-safe comparison: two null covers are equal, while a null and a non-null cover
            // are not. brand and category follow the same rule.
            if (cover != null ? !cover.equals(that.cover) : that.cover != null) return false;
            if (brand != null ? !brand.equals(that.brand) : that.brand != null) return false;
            return category != null ? category.equals(that.category) : that.category == null;
        }

        @Override
        public int hashCode() {
            int result = id;
            result = 31 * result + (cover != null ? cover.hashCode() : 0);
            result = 31 * result + (brand != null ? brand.hashCode() : 0);
            result = 31 * result + (category != null ? category.hashCode() : 0);
            result = 31 * result + favorites;
            // Both zeros hash to 0, because -0.0f != +0.0f is false. equals tells those two zeros
            // apart, so they simply share a hash, which the hashCode contract allows.
            result = 31 * result + (price != +0.0f ? Float.floatToIntBits(price) : 0);
            result = 31 * result + inventory;
            result = 31 * result + condition;
            result = 31 * result + status;
            result = 31 * result + (favorite ? 1 : 0);
            result = 31 * result + (hitStore ? 1 : 0);
            result = 31 * result + (isSelected ? 1 : 0);
            return result;
        }
    }
}
