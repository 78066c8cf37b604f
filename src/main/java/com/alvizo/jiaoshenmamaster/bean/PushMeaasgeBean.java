/*
 * Mutable record whose eleven string fields mirror, one to one and in the same order, the TEXT
 * columns of the PushMessage table created in SqliteHelper. Each field has a plain getter and
 * setter with no checks, so null or empty values pass straight through.
 */
package com.alvizo.jiaoshenmamaster.bean;

/**
 * 本地保存的提交记录（PushMessage 表）
 */
public class PushMeaasgeBean {

    /**
     * Maps to the id column, which the table declares with no key or unique constraint, so the
     * schema alone does not stop two rows from sharing an id.
     */
    private String id;
    private String carNum;
    private String bottomNum;
    /**
     * Kept as free text; neither this class nor the table imposes a date format.
     */
    private String date;
    private String address;
    private String jd;
    private String path;
    private String suggest;
    private String servicesuggest;
    private String fixsuggest;
    private String sixmap;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCarNum() {
        return carNum;
    }

    public void setCarNum(String carNum) {
        this.carNum = carNum;
    }

    public String getBottomNum() {
        return bottomNum;
    }

    public void setBottomNum(String bottomNum) {
        this.bottomNum = bottomNum;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getJd() {
        return jd;
    }

    public void setJd(String jd) {
        this.jd = jd;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getSuggest() {
        return suggest;
    }

    public void setSuggest(String suggest) {
        this.suggest = suggest;
    }

    public String getServicesuggest() {
        return servicesuggest;
    }

    public void setServicesuggest(String servicesuggest) {
        this.servicesuggest = servicesuggest;
    }

    public String getFixsuggest() {
        return fixsuggest;
    }

    public void setFixsuggest(String fixsuggest) {
        this.fixsuggest = fixsuggest;
    }

    public String getSixmap() {
        return sixmap;
    }

    public void setSixmap(String sixmap) {
        this.sixmap = sixmap;
    }
}
