package com.zenvoro.kkh.bean;

import java.io.Serializable;

public class TagsBean implements Serializable {

    public int id;
    public String name = "";
    public boolean selected = false;

    /**
     * Equality uses only id. Name and selected are ignored, so two tags with the same id but a
     * different selected state are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The getClass comparison means a subclass instance never equals a TagsBean.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        TagsBean tagsBean = (TagsBean) o;

        if (id != tagsBean.id) {
            return false;
        }

        return true;
    }

    /**
     * Returns id, which matches equals, so equal tags always share a hash.
     */
    @Override
    public int hashCode() {
        // A hashtable stores values into buckets based on the returned hashcode value, and then
        // when you want to see if it contains an object it will check first on the hash and then
        // on the equals method called on the bucket (the smaller number of elements you store in the bucket
        // the quicker are the lookup since each bucket element must be checked with the equals method).
        return id;
    }

    @Override
    public String toString() {
        return "TagsBean{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", selected=" + selected +
                '}';
    }
}
