package com.example.lpjxlove.joke.Bean_Dialog;

import cn.bmob.v3.BmobObject;

/**
 * 此实体为对象关联模型，createdAt(创建时间)/hashId/Author/isPicture(是否为图片)
 */
public class CollectionEntity extends BmobObject {
    /**
     * hashId links this entry to the collected item.
     */
    private String hashId;
    private String content;
    /**
     * IsCircle and IsPicture tell which kind of item the entry refers to.
     */
    private boolean IsCircle;
    private boolean IsPicture;
    /**
     * Author and myUser are separate fields; their roles cannot be told apart from this class
     * alone.
     */
    private MyUser Author;

    public MyUser getAuthor() {
        return Author;
    }

    public void setAuthor(MyUser author) {
        Author = author;
    }

    public boolean isPicture() {
        return IsPicture;
    }

    public void setPicture(boolean picture) {
        IsPicture = picture;
    }

    private MyUser myUser;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public MyUser getMyUser() {
        return myUser;
    }

    public void setMyUser(MyUser myUser) {
        this.myUser = myUser;
    }

    public void setCircle(boolean circle) {
        IsCircle = circle;
    }

    public String getHashId() {
        return hashId;
    }

    public void setHashId(String hashId) {
        this.hashId = hashId;
    }

    public boolean isCircle() {
        return IsCircle;
    }
}
