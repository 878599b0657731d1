/*
 * Calls the comment screen makes for loading, publishing and the face panel, plus the results the
 * model calls back. In CPresenterManager the int codes are INIT_DATA, LOADMORE, REFRSH or 123 for
 * a publish.
 */
package com.example.lpjxlove.joke.Comment_Aty;

import android.widget.RelativeLayout;

import com.example.lpjxlove.joke.Bean_Dialog.CommentEntity;

import java.util.List;

public interface Comment_Presenter
{
    void HandleFacePanel(RelativeLayout FacePanel);//处理键盘与表情弹出框
    void Begin(int what,int how,String parent);//刚开始加载数据得到评论内容
    void SetAapter(List<CommentEntity> list,int total);//开始设置适配器
    void OnErro(int flag);//评论失败
    void OnSuccess(int flag);//评论成功
    void Refresh(int flag);//刷新数据
    void UpToNet(String content,int flag,String parent);//上传数据到云
    void HandleKeyBoard(RelativeLayout FacePanel);//控制键盘
}
