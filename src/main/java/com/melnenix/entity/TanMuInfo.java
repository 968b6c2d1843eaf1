/*
 * Immutable value for one on-screen comment: the constructor sets every field once and they are
 * only read afterwards, so changing a comment means building a new instance.
 */
package com.melnenix.entity;

/**
 * 弹幕：头像地址、昵称、内容、等级和用户id
 */
public class TanMuInfo {

    private String url;
    private String name;
    private String content;
    private int lv;
    private int id;

    public TanMuInfo(String url, String name, String content, int lv, int id) {
        this.url = url;
        this.name = name;
        this.content = content;
        this.lv = lv;
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public int getLv() {
        return lv;
    }

    public int getId() {
        return id;
    }
}
