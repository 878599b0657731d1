/*
 * Declares one callback with no arguments, so the implementer decides what to load.
 */
package com.example.lpjxlove.joke.Callback_interface;

/**
 * 当滑到底部时，加载数据！
 */
public interface AddScrollListener {
    void ScrollListener();
}
