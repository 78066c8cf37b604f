/*
 * Read-only message record that pairs the message text and its send time, kept as a string, with a
 * separate long value used for paging.
 */
package com.alvizo.jiaoshenmamaster.bean;

/**
 * 消息
 */
public class MessageMapper {

    /** 分页时间戳 */
    private long time;
    private String sendMsg;
    private String sendTime;

    public long getTime() {
        return time;
    }

    public String getSendMsg() {
        return sendMsg;
    }

    public String getSendTime() {
        return sendTime;
    }
}
