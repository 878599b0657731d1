/*
 * Model side of the comment screen: page through an item's comments and save a new one.
 */
package com.example.lpjxlove.joke.Comment_Aty;

public interface Comment_Model {
    //用户可以发表评论，并将评论上传到网络，并拉取一定数量（每页5条）的评论
    void getComment(int flag,int how,String parent);
    void UploadToNet(String content,int flag,String parent);
}
