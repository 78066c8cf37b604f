/*
 * Holds one service-manual entry as a mutable, serializable record whose fields line up with the
 * columns of the GetServiceManual table created in SqliteHelper: id, item, guideline, a delete
 * flag and a sort key.
 */
package com.alvizo.jiaoshenmamaster.bean;

import java.io.Serializable;

/**
 * 服务手册条目
 */
public class GetServiceManualMapper implements Serializable {

    /**
     * Fixes the version of the serialized form, so saved instances still deserialize as long as
     * the field set stays compatible.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String item;
    private String guideline;
    /** 是否删除 */
    private int isDelete;
    /** 排序号 */
    private float sort;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getItem() {
        return item;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public String getGuideline() {
        return guideline;
    }

    public void setGuideline(String guideline) {
        this.guideline = guideline;
    }

    public int getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
    }

    /**
     * The sort key is a float, matching the table's REAL sort column, so fractional positions such
     * as 1.5 are kept when stored.
     */
    public float getSort() {
        return sort;
    }

    public void setSort(float sort) {
        this.sort = sort;
    }
}
