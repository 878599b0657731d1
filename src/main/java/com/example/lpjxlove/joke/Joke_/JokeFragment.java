/*
 * Shows the joke list and turns item actions into favourite, share and comment requests. Loading
 * is left to My_PresenterImp: onCreateView gives it the RecyclerView and the joke flag, and
 * onActivityCreated gives it the click listener, the swipe layout and the scroll callback before
 * starting it with INIT_DATA. A swipe asks it for REFRSH, and reaching the bottom asks for
 * LOADMORE. The presenter reports back through the My_view methods, which switch between the error
 * frame and the list. Favourites are saved to Bmob as a CollectionEntity for the logged-in user.
 */
package com.example.lpjxlove.joke.Joke_;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.ButterKnife;

import cn.bmob.v3.BmobUser;
import cn.bmob.v3.listener.SaveListener;

import com.example.lpjxlove.joke.Adapter.Bottom_sheetAdapter;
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

public class JokeFragment extends Fragment implements My_view{
    private RecyclerView recyclerView,recyclerView_bottom;
    private Toolbar toolbar;
    private Bottom_sheetAdapter bottom_sheetAdapter;
    private My_PresenterImp m;
    private LinearLayoutManager manager;
    private RelativeLayout error_relative;
    private SwipeRefreshLayout refresh;
    private Tab_Item_Listener listener;
    private AddScrollListener Add;
    private BottomSheetBehavior behavior;
    /**
     * Action codes that list items pass as flags to Tab_Item_Listener.Onclick; any other code
     * falls through to default and does nothing.
     */
    private static final int ISGOOD=4;
    private static final int ISSHARE=5;
    private static final int ISCOMMENT=6;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_joke, container, false);
        recyclerView=(RecyclerView)view.findViewById(R.id.recycleview);
        toolbar=(Toolbar)view.findViewById(R.id.toolbar);
        error_relative=(RelativeLayout)view.findViewById(R.id.error_relative);
        refresh=(SwipeRefreshLayout)view.findViewById(R.id.refresh);
        // Built here so that it already exists when onActivityCreated wires listeners into it.
        m=new My_PresenterImp(getActivity(),this,recyclerView,Constant.FLAG_JOKE);
        ButterKnife.inject(this,view);
        return view;

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        toolbar.setTitle("每日一笑");
        toolbar.setTitleTextColor(Color.parseColor("#ffffff"));
        manager=new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(manager);


        /**
         * 列表项点击事件
         */
        listener=new Tab_Item_Listener() {
            @Override
            public void Onclick(View v, int position, int flags, JokeEntity content,boolean press) {
                switch (flags) {
                    case ISGOOD:
                        //收藏RecyclerView中的数据
                            // press true means the item has just been marked as a favourite; false
                            // takes back what was saved for it.
                            if (press)
                            //将数据上传至网络
                            UpColletionToNet(content);
                            else {
                                // Unfavouriting goes through CollectionEntity.deleteOf with the
                                // same id that UpColletionToNet stores as hashId.
                                CollectionEntity.deleteOf(getActivity(), content.getFlag());

                            }
                            break;
                    case ISSHARE:
                            // The joke text goes in as both subject and body, and the chooser lets
                            // the user pick the receiving app.
                            Intent share = new Intent(android.content.Intent.ACTION_SEND);
                            share.setType("text/plain");
                            share.putExtra(Intent.EXTRA_SUBJECT, content.getContent());
                            share.putExtra(Intent.EXTRA_TEXT, content.getContent());
                            share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(Intent.createChooser(share,"分享到"));
                            break;
                    case ISCOMMENT:
                            //点击后传递该RecyclerView中的数据至评论的Activity
                            Intent intent=new Intent(getActivity(),CommentActivity.class);
                            // CommentActivity gets the joke text, its id under "objectId", and
                            // FLAG_JOKE under "flag".
                            intent.putExtra("HeadContent",content.getContent());
                            intent.putExtra("objectId",content.getFlag());
                            intent.putExtra("flag",Constant.FLAG_JOKE);
                            startActivity(intent);
                            break;
                    default:
                        break;
                }

            }

            @Override
            public void Onclick(View v, int position, int flags, Circle_Entity content, boolean press, int nothing) {

            }
        };

        // The presenter calls this callback, and it attaches the load-more scroll listener.
        Add=new AddScrollListener() {
            @Override
            public void ScrollListener() {
                AddScrollListener();
            }
        };
        m.setRecycleview_OnClickListener(listener);
        initRefresh();
        m.addRefresh(refresh);
        m.setScrollListener(Add);
        // The first load starts only after every listener is in place.
        m.begin(Constant.FLAG_JOKE,Constant.INIT_DATA);


        // Tapping the error frame retries the first load.
        error_relative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m.begin(Constant.FLAG_JOKE,Constant.INIT_DATA);
            }
        });

    }

    /**
     * Needs a logged-in MyUser, and without one it only shows a toast. The entity is marked as
     * neither a circle post nor a picture and is keyed by the joke's flag. The save runs
     * asynchronously, so both callbacks check getActivity() for null, because the fragment may be
     * detached by the time they run.
     */
    private void UpColletionToNet(JokeEntity content) {
        //首先判断用户是否登陆
        MyUser user= BmobUser.getCurrentUser(getActivity(), MyUser.class);
        if(user==null)
            Toast.makeText(getActivity(),"请登录后再操作！",Toast.LENGTH_SHORT).show();
        else{
            CollectionEntity collection=new CollectionEntity();
            collection.setContent(content.getContent());
            collection.setMyUser(user);
            collection.setCircle(false);
            collection.setPicture(false);
            collection.setHashId(content.getFlag());
            collection.save(getActivity(), new SaveListener() {
                @Override
                public void onSuccess() {
                    if (getActivity() != null)
                        Toast.makeText(getActivity(),"收藏成功！",Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFailure(int i, String s) {
                    if (getActivity() != null)
                        Toast.makeText(getActivity(),"收藏失败！",Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    private void initRefresh()
    {
        // These four colours cycle in the refresh spinner.
        refresh.setColorSchemeResources(R.color.colorAccent,
                R.color.colorPrimary,R.color.MyActionbar_background,
                R.color.Mybackground);
        refresh.setRefreshing(false);//首先不刷新
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                m.begin(Constant.FLAG_JOKE,Constant.REFRSH);
            }
        });
    }

    /**
     * Loads more only when scrolling stops with the last item fully visible: with 20 items, the
     * last completely visible position must be 19. Each call adds one more listener to the
     * RecyclerView.
     */
    public void AddScrollListener()
    {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE)
                {
                    int lastVisiblePosition = manager.findLastCompletelyVisibleItemPosition();
                    // 滑到最后一项时加载更多
                    if (lastVisiblePosition == recyclerView.getAdapter().getItemCount() - 1)
                    {
                        m.begin(Constant.FLAG_JOKE,Constant.LOADMORE);

                    }
                }
            }
        });

    }

    /**
     * Called after a good load; it hides the error frame and shows the list again.
     */
    @Override
    public void successDialog() {
            error_relative.setVisibility(View.GONE);
            refresh.setVisibility(View.VISIBLE);
    }

    @Override
    public void erroDialog() {

    }

    /**
     * Shows the error frame over the list.
     */
    @Override
    public void showErroTipFrame(String notice) {
        error_relative.setVisibility(View.VISIBLE);
    }

    /**
     * Releases the ButterKnife bindings made in onCreateView.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }
}
