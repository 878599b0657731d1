package com.example.lpjxlove.joke.Bean_Dialog;

import java.util.List;

import cn.bmob.v3.BmobObject;

/**
 * A circle post: its text, its author and the URLs of its pictures (null when it has none).
 */
public class Circle_Entity extends BmobObject {
    private String content;
    /**
     * The author; Send_Activity sets the current user when posting.
     */
    private MyUser myUser;
    /**
     * Null rather than an empty list for a post without pictures, so check for null before reading
     * its size.
     */
    private List<String> image;
    /** Whether this user marked the post as a favourite here; kept on the device only. */
    private transient boolean collected;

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

    public List<String> getImage() {
        return image;
    }

    public void setImage(List<String> image) {
        this.image = image;
    }

    public boolean isCollected() {
        return collected;
    }

    public void setCollected(boolean collected) {
        this.collected = collected;
    }
}
