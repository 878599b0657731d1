package com.example.lpjxlove.joke.Callback_interface;

import android.view.View;

import com.example.lpjxlove.joke.Bean_Dialog.Circle_Entity;
import com.example.lpjxlove.joke.Bean_Dialog.JokeEntity;

/**
 * @param img_like  点赞的那个view
 * @param Isagree   点赞的标志
 * @param page      点赞的哪个界面
 * @param itemPosiotn
 * @param type      事件
 *                  1--->点赞 2--->(踩--暂无) 3--->分享
 */
public interface Tab_Item_Listener {
    /**
     * type is 1 for like and 3 for share; 2 is not used yet.
     */
    void Onclick(View v, int itemPosiotn, int type, JokeEntity home_entity, boolean Isagree);

    /**
     * Circle overload with an extra position argument beside itemPosiotn.
     */
    void Onclick(View v, int itemPosiotn, int type, Circle_Entity circle_entity, boolean Isagree, int position);
}
