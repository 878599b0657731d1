/*
 * Single callback that reports, as an int flag, which share option was clicked.
 */
package com.example.lpjxlove.joke.Callback_interface;

public interface Share_Item_ClickListener {
    /**
     * share_Item点击监听回调
     *
     * @param ShareFlag
     */
    void OnShare_itemClick(int ShareFlag);
}
