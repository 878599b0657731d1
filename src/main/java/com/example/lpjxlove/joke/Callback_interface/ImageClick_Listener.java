package com.example.lpjxlove.joke.Callback_interface;

/**
 * ImageItem点击监听回调
 */

public interface ImageClick_Listener {

    /**
     * Passes the kind of tile (0 for the camera) and the image uri that was clicked.
     */
    void OnImageClick(int type,String uri);
}
