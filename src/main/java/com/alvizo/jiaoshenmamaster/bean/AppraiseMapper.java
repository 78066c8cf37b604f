/*
 * Read-only holder for one owner appraisal: owner, appraisal time text, rating level and a
 * timestamp used for paging.
 */
package com.alvizo.jiaoshenmamaster.bean;

/**
 * 车主评价
 */
public class AppraiseMapper {

    /** 分页时间戳 */
    private long time;
    private String owner;
    private String appraiseTime;
    /** 评分等级 */
    private int level;

    public long getTime() {
        return time;
    }

    public String getOwner() {
        return owner;
    }

    public String getAppraiseTime() {
        return appraiseTime;
    }

    public int getLevel() {
        return level;
    }
}
