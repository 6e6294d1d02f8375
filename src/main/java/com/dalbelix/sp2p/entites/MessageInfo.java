/*
 * Plain bean for one message: title, content and time.
 */
package com.dalbelix.sp2p.entites;

/**
 * 消息
 */
public class MessageInfo {
    private String title;// 标题
    private String content;// 内容
    /**
     * A raw long that defaults to 0 when absent.
     */
    private long time;// 时间

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

}
