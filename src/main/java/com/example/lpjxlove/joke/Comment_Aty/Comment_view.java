package com.example.lpjxlove.joke.Comment_Aty;

import com.example.lpjxlove.joke.Bean_Dialog.CommentEntity;

import java.util.List;

/**
 * View contract for the comment page; every call is made by CPresenterManager.
 */
public interface Comment_view {
    void showFacePanel();//显示表情面板
    void hideFacePanel();//隐藏表情面板
    void showLoadFragment();//显示加载的评论
    void HideLoadFragment();//隐藏加载的评论
    void showProgressbar();//显示进度条
    void hideProgressbar();//隐藏进度条
    void HideKeyMethod();//隐藏软键盘
    void ShowToast(String content);//显示Toast
    void SetAdapter(List<CommentEntity> list,int total);//设置适配器
    void Init();//默认适配器
    void Refresh();//刷新页面
    void LoadMore();//加载更多数据
    void ClearEditext();//清除EditText的文字
}
