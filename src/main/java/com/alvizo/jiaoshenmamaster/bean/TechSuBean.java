/*
 * Serializable, mutable pair of strings, a title and a name, with plain getters and setters and no
 * validation.
 */
package com.alvizo.jiaoshenmamaster.bean;

import java.io.Serializable;

/**
 * 技术支持的一行：标题与内容
 */
public class TechSuBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String title;
    private String name;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
