/*
 * One node of a service item tree. Each node carries ids, a name, a level code, a parent id, a
 * deletion mark and its own child nodes, and nodes sort by sort in ascending order.
 */
package com.alvizo.jiaoshenmamaster.bean;

import java.util.List;

/**
 * 接车服务项目，按 sort 升序排列
 */
public class GetCarServiceMapper implements Comparable<GetCarServiceMapper> {

    private String id;
    private String name;
    /** 节点编号 */
    private String level;
    private String parentId;
    private String serviceId;
    /** 节点排序号 */
    private int sort;
    /** 是否删除 */
    private int isDelete;
    /** 子节点 */
    private List<GetCarServiceMapper> childNode;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getServiceId() {
        return serviceId;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
    }

    /**
     * Returns the field itself, which may be null when no children were set.
     */
    public List<GetCarServiceMapper> getChildNode() {
        return childNode;
    }

    @Override
    public int compareTo(GetCarServiceMapper another) {
        // Integer.compare gives the sign without the overflow that subtracting ints could cause.
        // For example, sort 3 against sort 7 returns a negative value, so 3 comes first.
        return Integer.compare(sort, another.sort);
    }
}
