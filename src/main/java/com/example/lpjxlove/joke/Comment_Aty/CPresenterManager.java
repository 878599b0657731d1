/*
 * Mediates between the comment screen and CModel_Imp. The view calls Begin, UpToNet and the panel
 * handlers, and this class forwards queries to the model. The model calls back SetAapter,
 * OnSuccess, OnErro and Refresh, which this class turns into view updates. Status codes are the
 * how value of a load (INIT_DATA or LOADMORE), or 123 for a publish.
 */
package com.example.lpjxlove.joke.Comment_Aty;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.example.lpjxlove.joke.Adapter.Comment_Adapter;
import com.example.lpjxlove.joke.Bean_Dialog.CommentEntity;
import com.example.lpjxlove.joke.Utils.Constant;

import java.util.List;

public class CPresenterManager implements Comment_Presenter {
    private Comment_view comment_view;
    private Comment_Adapter adapter;
    private RecyclerView recyclerView;
    private CModel_Imp comment_model;
    private Context context;

    public CPresenterManager(Context context,RecyclerView recyclerView,Comment_view comment_view)
    {
        this.context=context;
       this.recyclerView=recyclerView;
        this.comment_view=comment_view;
        // The model gets this presenter so its asynchronous listeners can report back to it.
        comment_model=new CModel_Imp(context,this);
    }
    @Override
    public void HandleFacePanel(RelativeLayout facePanel) {
        if (facePanel.getVisibility()==View.GONE)
        {
            comment_view.showFacePanel();
        } else {
            comment_view.hideFacePanel();
        }
    }

    /**
     * Only a first load shows the progress bar. A what other than the three FLAG_ constants starts
     * no query.
     */
    @Override
    public void Begin(int what,int how,String parent) {
        if (how==Constant.INIT_DATA)
        {
            comment_view.showProgressbar();
        }
        switch (what)
        {
            case Constant.FLAG_CIRCLE:
                comment_model.getComment(Constant.FLAG_CIRCLE,how,parent);
                break;
            case Constant.FLAG_JOKE_PITURE:
                comment_model.getComment(Constant.FLAG_JOKE_PITURE,how,parent);
                break;
            case Constant.FLAG_JOKE:
                comment_model.getComment(Constant.FLAG_JOKE,how,parent);
                break;
        }
    }

    @Override
    public void SetAapter(List<CommentEntity> list,int total) {
        comment_view.SetAdapter(list,total);
    }

    /**
     * Any code but INIT_DATA, including a failed load-more, takes the publish-failure branch: its
     * toast, then dismissing the loading dialog.
     */
    @Override
    public void OnErro(int flag) {
        if (flag==Constant.INIT_DATA)
        {
            comment_view.ShowToast("请检查网络后重试！");
            comment_view.hideProgressbar();
        } else {
            comment_view.ShowToast("评论失败！请检查网络后重试！");
            comment_view.HideLoadFragment();
        }
    }
    /**
     * INIT_DATA hides the progress bar, and 123 finishes a publish by clearing the panel and
     * input. Any other code, such as LOADMORE, changes nothing.
     */
    @Override
    public void OnSuccess(int flag)
    {
        if (flag==Constant.INIT_DATA)
        {
            comment_view.hideProgressbar();
        }else if (flag==123)
        {
            comment_view.ShowToast("评论成功");
            comment_view.HideLoadFragment();
            comment_view.hideFacePanel();
            comment_view.ClearEditext();
        }
    }


    /**
     * REFRSH reloads from the first page; every other code redraws the existing adapter in place.
     */
    @Override
    public void Refresh(int flag) {
        if (flag==Constant.REFRSH)
        {
            comment_view.Refresh();
        }else
            comment_view.LoadMore();
    }

    /**
     * Empty or null content is refused here with a toast, before any upload. The loading dialog is
     * shown after the save has started; since the save answers asynchronously, OnSuccess or OnErro
     * with 123 dismisses it later.
     */
    @Override
    public void UpToNet(String content,int flag,String parent) {
        if(TextUtils.isEmpty(content))
        {
            comment_view.ShowToast("亲，评论内容不能为空哦");
        } else {
            if (flag==Constant.FLAG_CIRCLE)
            {
                comment_model.UploadToNet(content,Constant.FLAG_CIRCLE,parent);
            } else if (flag==Constant.FLAG_JOKE_PITURE)
            {
                comment_model.UploadToNet(content,Constant.FLAG_JOKE_PITURE,parent);
            }else if (flag==Constant.FLAG_JOKE)
            {
                comment_model.UploadToNet(content,Constant.FLAG_JOKE,parent);
            }
            comment_view.showLoadFragment();//点击发表后显示加载Fragment
        }
    }
    @Override
    public void HandleKeyBoard(RelativeLayout FacePanel) {
        if (FacePanel.getVisibility()==View.GONE)
        {
            FacePanel.setVisibility(View.VISIBLE);
            comment_view.HideKeyMethod();//切换到表情
        }else{FacePanel.setVisibility(View.GONE);}//切换到键盘
    }

}
