/*
 * Carries a data string and its encryptKey as public fields, with no accessors.
 */
package com.alvizo.jiaoshenmamaster.bean;

public class EncryptBean {
    public String data;
    public String encryptKey;
}
