package com.example.lpjxlove.joke.Callback_interface;

/**
 * ImageItem点击监听回调
 */

public interface ImageClick_Listener {

    /**
     * Passes a favorite marker as an int and the image uri that was clicked.
     */
    void OnImageClick(int ismyfavorite,String uri);
}
