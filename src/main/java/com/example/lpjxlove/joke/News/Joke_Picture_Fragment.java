/*
 * Lists picture jokes vertically with pull-to-refresh, a retry panel and a load-more request when
 * scrolling stops on the last item, all through My_PresenterImp under FLAG_JOKE_PITURE.
 * onActivityCreated wires the views and asks for the first load, and only then sets the click
 * listener. The My_view methods and ScrollListener are the callbacks handed to My_PresenterImp. A
 * click on a JokeEntity saves it as a picture favourite to Bmob, shares its text and URL, or opens
 * CommentActivity with its text, flag and URL.
 */
package com.example.lpjxlove.joke.News;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.bmob.v3.BmobUser;
import cn.bmob.v3.listener.SaveListener;

import com.example.lpjxlove.joke.Bean_Dialog.Circle_Entity;
import com.example.lpjxlove.joke.Bean_Dialog.CollectionEntity;
import com.example.lpjxlove.joke.Bean_Dialog.JokeEntity;
import com.example.lpjxlove.joke.Bean_Dialog.MyUser;
import com.example.lpjxlove.joke.Callback_interface.AddScrollListener;
import com.example.lpjxlove.joke.Callback_interface.Tab_Item_Listener;
import com.example.lpjxlove.joke.Comment_Aty.CommentActivity;
import com.example.lpjxlove.joke.My.My_PresenterImp;
import com.example.lpjxlove.joke.My.My_view;
import com.example.lpjxlove.joke.R;
import com.example.lpjxlove.joke.Utils.Constant;

public class Joke_Picture_Fragment extends Fragment implements AddScrollListener, SwipeRefreshLayout.OnRefreshListener, My_view {


    @InjectView(R.id.RecyclerView_Picture)
    RecyclerView RecyclerViewPicture;
    @InjectView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;
    @InjectView(R.id.error_relative)
    RelativeLayout errorRelative;
    /**
     * Read by the scroll listener to find the last completely visible position.
     */
    private LinearLayoutManager manager;
    private My_PresenterImp m;
    private Tab_Item_Listener listener;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        RecyclerViewPicture.setHasFixedSize(true);
        manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        RecyclerViewPicture.setLayoutManager(manager);

        m = new My_PresenterImp(getActivity(), this, RecyclerViewPicture, Constant.FLAG_JOKE_PITURE);
        m.setScrollListener(this);

        swipeRefresh.setColorSchemeResources(R.color.colorAccent,
                R.color.colorPrimary, R.color.MyActionbar_background, R.color.Mybackground);
        swipeRefresh.setRefreshing(false);
        swipeRefresh.setOnRefreshListener(this);
        //设置下拉加载进度条
        m.addRefresh(swipeRefresh);
        //第一次加载
        m.begin(Constant.FLAG_JOKE_PITURE, Constant.INIT_DATA);
        //设置listener点击事件
        listener = new Tab_Item_Listener() {
            @Override
            public void Onclick(View v, int position, int flags, JokeEntity content, boolean press) {

                // press is not read on this page, so every favourite click while logged in saves a
                // new record.
                switch (flags) {
                    //点击收藏
                    case Constant.ISCOLLETION:
                        UpColletionToNet(content);
                        break;
                    case Constant.ISSHARE:
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        intent.putExtra(Intent.EXTRA_SUBJECT, content.getContent());
                        // Unlike the circle page, the body here is the joke's URL, while the text
                        // goes into the subject.
                        intent.putExtra(Intent.EXTRA_TEXT, content.getUrl());
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(Intent.createChooser(intent, "分享到"));
                        break;
                    case Constant.ISCOMMENT:
                        Intent comment_intent = new Intent(getActivity(), CommentActivity.class);
                        comment_intent.putExtra("HeadContent", content.getContent());
                        // objectId carries content.getFlag() on this page, and the URL travels
                        // separately under "url".
                        comment_intent.putExtra("objectId", content.getFlag());
                        comment_intent.putExtra("flag", Constant.FLAG_JOKE_PITURE);
                        comment_intent.putExtra("url", content.getUrl());
                        startActivity(comment_intent);
                        break;
                }
            }

            @Override
            public void Onclick(View v, int position, int flags, Circle_Entity content, boolean press, int nothing) {

            }
        };
        m.setRecycleview_OnClickListener(listener);

        //如果网络有问题，设置点击刷新
        errorRelative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m.begin(Constant.FLAG_JOKE_PITURE, Constant.INIT_DATA);
            }
        });
    }

    /**
     * Builds a picture favourite that is not a circle post and has no author set. setHashId gets
     * the joke's URL. With no logged-in user it only shows a toast.
     */
    private void UpColletionToNet(JokeEntity e) {
        MyUser myUser = BmobUser.getCurrentUser(getActivity(), MyUser.class);
        if (myUser == null) {
            Toast.makeText(getActivity(), "请登录后再操作！", Toast.LENGTH_SHORT).show();
        } else {
            CollectionEntity collection = new CollectionEntity();
            collection.setContent(e.getContent());
            collection.setMyUser(myUser);
            collection.setCircle(false);
            collection.setPicture(true);
            collection.setHashId(e.getUrl());
            // Each asynchronous callback checks getActivity() before toasting, since the fragment
            // may have been detached by then.
            collection.save(getActivity(), new SaveListener() {
                @Override
                public void onSuccess() {
                    if (getActivity() != null)
                        Toast.makeText(getActivity(), "收藏成功！", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFailure(int i, String s) {
                    if (getActivity() != null)
                        Toast.makeText(getActivity(), "收藏失败！", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_joke__picture_, container, false);
        ButterKnife.inject(this, view);
        return view;
    }

    public void AddScrollListener() {
        if (RecyclerViewPicture != null && RecyclerViewPicture.getAdapter() != null) {
            RecyclerViewPicture.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        RecyclerView.Adapter adapter = recyclerView.getAdapter();
                        // With 10 items, last is 9, so LOADMORE is requested once item 9 is fully
                        // visible at rest. An empty adapter gives -1, which equals NO_POSITION, so
                        // an idle empty list asks as well. Each call adds one more listener.
                        int last = adapter.getItemCount() - 1;
                        int visible = manager.findLastCompletelyVisibleItemPosition();
                        if (visible == last) {
                            m.begin(Constant.FLAG_JOKE_PITURE, Constant.LOADMORE);
                        }
                    }
                }
            });
        }
    }

    /**
     * Only the views are cleared here; the My_PresenterImp field keeps its object until
     * onActivityCreated replaces it.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }


    @Override
    public void ScrollListener() {
        AddScrollListener();
    }

    @Override
    public void onRefresh() {
        // A pull asks with REFRSH, through the SwipeRefreshLayout registered by addRefresh.
        m.begin(Constant.FLAG_JOKE_PITURE, Constant.REFRSH);
    }

    @Override
    public void successDialog() {
        // The panel is hidden only while both views are bound, which is between onCreateView and
        // onDestroyView.
        if (errorRelative != null && swipeRefresh != null) {
            errorRelative.setVisibility(View.GONE);
        }
    }


    @Override
    public void erroDialog() {

    }

    @Override
    public void showErroTipFrame(String tip) {
        // Showing the panel and stopping the spinner are guarded separately, so each happens for
        // whichever view is still bound. tip is not read.
        if (errorRelative != null) {
            errorRelative.setVisibility(View.VISIBLE);
        }
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
        }
    }
}
