package com.example.lpjxlove.joke.Joke_;

/**
 * Receives the picked emoji text and whether it was a normal face or the delete key.
 */
public interface Change {
    /**
     * 表情点击回调
     * @param content 文本
     * @param flag 表情类型（普通表情或删除键）
     */
    void OnChange(String content,int flag);
}
