/*
 * Pairs a check item's id with the value chosen or typed for it; both fields can be set freely.
 */
package com.alvizo.jiaoshenmamaster.bean;

/**
 * 接车单的选择项：项目id与所填的值
 */
public class GetCarBean {

    private String id;
    private String value;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
