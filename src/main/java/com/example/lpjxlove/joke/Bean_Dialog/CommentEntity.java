package com.example.lpjxlove.joke.Bean_Dialog;

import java.util.List;

import cn.bmob.v3.BmobObject;

/**
 * One comment: its text, the kind of post it belongs to (flag 16, 48 or 80, as a string) and
 * that post's id (parent). url, nick, avatar and list are only filled in for the header row that
 * CommentActivity builds from the post itself.
 */
public class CommentEntity extends BmobObject {
    private String content;
    /**
     * Kept as text, so a stored flag reads "48", not 48; compare against the string form.
     */
    private String flag;
    /**
     * This class has no getter for parent; it is only written.
     */
    private String parent;
    private String url;
    private String nick;
    private String avatar;
    /**
     * Picture URLs of the post, filled in only for the header row.
     */
    private List<String> list;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }
}
