/*
 * Read-only, serializable product line of a service plan: a title, an integer quantity with its
 * unit as text, and a picture reference.
 */
package com.alvizo.jiaoshenmamaster.bean;

import java.io.Serializable;

/**
 * 服务方案中的产品
 */
public class ProductMapper implements Serializable {

    private static final long serialVersionUID = 1L;

    private String title;
    private int num;
    private String unit;
    private String picture;

    public String getTitle() {
        return title;
    }

    public int getNum() {
        return num;
    }

    public String getUnit() {
        return unit;
    }

    public String getPicture() {
        return picture;
    }
}
