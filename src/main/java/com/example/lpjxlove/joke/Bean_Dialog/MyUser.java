/*
 * Bmob user with extra fields for a nickname, an avatar, a passwords value and the counts of
 * contributions and favourites. The class only stores and returns these values.
 */
package com.example.lpjxlove.joke.Bean_Dialog;

import cn.bmob.v3.BmobUser;

/**
 * 扩展字段 昵称/头像/投稿数量/收藏数量
 */
public class MyUser extends BmobUser {
    private String nick;
    private String passwords;
    private String avatar;
    /**
     * Both counts are held as strings, so callers must convert them before doing arithmetic.
     */
    private String WorksAccount;       //投稿数量
    private String Collection_Account; //收藏数量

    public String getCollection_Account() {
        return Collection_Account;
    }

    public void setCollection_Account(String collection_Account) {
        Collection_Account = collection_Account;
    }

    public String getWorksAccount() {
        return WorksAccount;
    }

    public void setWorksAccount(String worksAccount) {
        WorksAccount = worksAccount;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getPasswords() {
        return passwords;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setPasswords(String passwords) {
        this.passwords = passwords;
    }
}
