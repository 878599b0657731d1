package com.example.lpjxlove.joke.Bean_Dialog;

/**
 * One joke from the joke API: its text, its hashId (kept as flag) and, for picture jokes, its url.
 */
public class JokeEntity {
    private String content;
    /**
     * Holds the joke's hashId, not a post kind as in CommentEntity.
     */
    private String flag;
    /**
     * Null for jokes without a picture.
     */
    private String url;
    /** Whether the user marked this joke as a favourite in the list. */
    private boolean collected;

    /**
     * Returns a new instance on every call.
     */
    public static JokeEntity obtain() {
        return new JokeEntity();
    }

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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isCollected() {
        return collected;
    }

    public void setCollected(boolean collected) {
        this.collected = collected;
    }
}
