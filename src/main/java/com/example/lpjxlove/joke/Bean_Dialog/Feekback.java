package com.example.lpjxlove.joke.Bean_Dialog;

import cn.bmob.v3.BmobObject;

/**
 * One piece of feedback text.
 */
public class Feekback extends BmobObject {
    /**
     * Only written; this class has no getter.
     */
    private String content;

    public void setContent(String content) {
        this.content = content;
    }
}
