/*
 * Shows a vertical list of circle posts with pull-to-refresh, a tap-to-retry error panel and a
 * load-more request when scrolling stops on the last item. onCreateView inflates and binds the
 * views. onActivityCreated then sets up the list, click handling and a My_PresenterImp, and asks
 * for the first load. The My_view methods and ScrollListener are the hooks handed to
 * My_PresenterImp. A click on a post can save it as a favourite to Bmob or pass its id to
 * CollectionEntity.deleteOf, share its text, or open CommentActivity with its details.
 */
package com.example.lpjxlove.joke.News;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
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

import java.util.ArrayList;

public class Circle_Fragment extends Fragment implements AddScrollListener, SwipeRefreshLayout.OnRefreshListener, My_view {


    /**
     * The three injected views are set by ButterKnife.inject in onCreateView and nulled by
     * ButterKnife.reset in onDestroyView, so they are usable only between those calls.
     */
    @InjectView(R.id.recyclerView_circle)
    RecyclerView recyclerViewCircle;
    @InjectView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;
    /**
     * Kept as a field so the scroll listener can ask it for the last completely visible position.
     */
    private LinearLayoutManager manager;
    @InjectView(R.id.error_relative)
    RelativeLayout errorRelative;
    private My_PresenterImp m;
    private Tab_Item_Listener listener;


    /**
     * Runs after onCreateView in the fragment lifecycle, so the injected views are already bound
     * here.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        //设置布局
        recyclerViewCircle.setHasFixedSize(true);
        recyclerViewCircle.setLayoutManager(manager);

        listener = new Tab_Item_Listener() {
            // This page acts only on the Circle_Entity overload, so this JokeEntity overload has
            // an empty body.
            @Override
            public void Onclick(View v, int position, int flags, JokeEntity content, boolean press) {

            }

            // flags picks the action, and a flag matching none of the three cases does nothing.
            @Override
            public void Onclick(View v, int position, int flags, Circle_Entity content, boolean press, int nothing) {
                switch (flags) {
                    //点击收藏
                    case Constant.ISCOLLETION:
                        // A press adds a favourite on the network; releasing it takes that back.
                        if (press) {
                            //暂定仅做收藏使用
                            UpColletionToNet(content);
                        } else {
                            CollectionEntity.deleteOf(getActivity(), content.getObjectId());
                        }
                        break;
                    case Constant.ISSHARE:
                        // The post text goes into both subject and body, and createChooser lets
                        // the user pick the target app on each share.
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        intent.putExtra(Intent.EXTRA_SUBJECT, content.getContent());
                        intent.putExtra(Intent.EXTRA_TEXT, content.getContent());
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(Intent.createChooser(intent, "分享到"));
                        break;
                    case Constant.ISCOMMENT:
                        Intent i = new Intent(getActivity(), CommentActivity.class);
                        i.putExtra("HeadContent", content.getContent());
                        i.putExtra("objectId", content.getObjectId());
                        i.putExtra("flag", Constant.FLAG_CIRCLE);
                        i.putExtra("avatar_image", content.getMyUser().getAvatar());
                        // getImage() must return an ArrayList here, because the cast throws
                        // ClassCastException for any other List type.
                        i.putStringArrayListExtra("picture_list", (ArrayList<String>) content.getImage());
                        Log.i("test", "Onclick: "+content.getImage());
                        // TextUtils.isEmpty treats null and "" alike, so either falls back to the
                        // username.
                        if (TextUtils.isEmpty(content.getMyUser().getNick())) {
                            i.putExtra("nick", content.getMyUser().getUsername());
                        } else {
                            i.putExtra("nick", content.getMyUser().getNick());
                        }
                        startActivity(i);
                        break;
                }
            }
        };

        // Created after listener so that setRecycleview_OnClickListener receives a non-null
        // listener. This fragment is passed both as My_view and, through setScrollListener, as
        // AddScrollListener.
        m = new My_PresenterImp(getActivity(), this, recyclerViewCircle, Constant.FLAG_CIRCLE);
        m.setRecycleview_OnClickListener(listener);
        m.setScrollListener(this);

        swipeRefresh.setColorSchemeResources(R.color.colorAccent,
                R.color.colorPrimary, R.color.MyActionbar_background, R.color.Mybackground);
        // The spinner starts hidden, and setOnRefreshListener routes pull gestures to onRefresh.
        swipeRefresh.setRefreshing(false);
        swipeRefresh.setOnRefreshListener(this);
        //设置下拉加载进度条
        m.addRefresh(swipeRefresh);
        //第一次加载
        m.begin(Constant.FLAG_CIRCLE, Constant.INIT_DATA);
        //如果网络有问题，设置点击刷新
        errorRelative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m.begin(Constant.FLAG_CIRCLE, Constant.INIT_DATA);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_circle_, container, false);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
        // The My_PresenterImp reference is dropped along with the views; onActivityCreated builds
        // a new one when the view is made again.
        this.m = null;

    }

    //添加滚动监听
    public void AddScrollListener() {
        // Skipped until the list has an adapter, because the idle check reads its item count. Each
        // call adds one more listener.
        if (recyclerViewCircle != null && recyclerViewCircle.getAdapter() != null) {
            recyclerViewCircle.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    // 首先判断是否静止
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        RecyclerView.Adapter adapter = recyclerView.getAdapter();
                        // With 20 items, last is 19, and LOADMORE is requested only when item 19
                        // is fully on screen after scrolling stops. An empty adapter gives -1,
                        // which equals the NO_POSITION that findLastCompletelyVisibleItemPosition
                        // returns when nothing is fully visible, so an idle empty list also asks
                        // for more.
                        int last = adapter.getItemCount() - 1;
                        int visible = manager.findLastCompletelyVisibleItemPosition();
                        if (visible == last) {
                            m.begin(Constant.FLAG_CIRCLE, Constant.LOADMORE);
                        }
                    }
                }
            });
        }
    }

    //收藏实现
    private void UpColletionToNet(Circle_Entity e) {
        // getCurrentUser returns null when no one is logged in; that case only shows a toast and
        // saves nothing.
        MyUser myUser = BmobUser.getCurrentUser(getActivity(), MyUser.class);
        if (myUser == null) {
            Toast.makeText(getActivity(), "请登录后再操作！", Toast.LENGTH_SHORT).show();
        } else {
            CollectionEntity collection = new CollectionEntity();
            collection.setContent(e.getContent());
            collection.setMyUser(myUser);
            // Marked as a circle post, not a picture. setHashId gets the post's objectId, the same
            // id the release branch hands to deleteOf.
            collection.setCircle(true);
            collection.setAuthor(e.getMyUser());
            collection.setPicture(false);
            collection.setHashId(e.getObjectId());
            // save answers asynchronously. Each callback checks getActivity() because the fragment
            // may be detached by then, and the Toast needs that context.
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


    /**
     * Called through the AddScrollListener interface; it only forwards to AddScrollListener().
     */
    @Override
    public void ScrollListener() {
        AddScrollListener();
    }

    //下拉刷新
    @Override
    public void onRefresh() {
        // A pull asks with REFRSH instead of INIT_DATA. The SwipeRefreshLayout itself was handed
        // over earlier through addRefresh.
        m.begin(Constant.FLAG_CIRCLE, Constant.REFRSH);
    }

    @Override
    public void successDialog() {
        // A load answered after onDestroyView finds the views cleared.
        if (errorRelative != null)
            errorRelative.setVisibility(View.GONE);

    }

    @Override
    public void erroDialog() {

    }

    /**
     * tip is not read. The spinner is stopped only when errorRelative is null; while the panel is
     * bound, it is shown and the spinner is left as it is.
     */
    @Override
    public void showErroTipFrame(String tip) {
        if (errorRelative != null) {
            errorRelative.setVisibility(View.VISIBLE);
        }else if (swipeRefresh!=null){
            swipeRefresh.setRefreshing(false);
        }
    }
}
