/*
 * Hosts Circle_Fragment and Joke_Picture_Fragment in the frame container and toggles between them
 * when the top bar is tapped. init creates both children, shows the circle one and resets the
 * flags. setChange then hides one child and shows the other, adding the picture fragment on its
 * first switch. The add button is visible only on the circle side and opens Send_Activity.
 */
package com.example.lpjxlove.joke.News;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.example.lpjxlove.joke.R;
import com.example.lpjxlove.joke.UI.Tool_bar_switch;

public class NewsFragment extends Fragment {
    private boolean isfirst = true;
    /**
     * false while the circle page shows, true while the picture page shows; setChange keeps it in
     * step with top.setWhich.
     */
    private boolean which;
    private Circle_Fragment circle_fragment;
    private Joke_Picture_Fragment joke_picture_fragment;
    private Send_Activity send;
    /**
     * Records whether joke_picture_fragment has been added, so it is added once and shown
     * afterwards.
     */
    private boolean isAddPicture;
    @InjectView(R.id.top)
    Tool_bar_switch top;
    @InjectView(R.id.tv_add)
    ImageView tvAdd;
    private static final int Left = 1;
    private static final int Right = 2;


    public NewsFragment() {
        isfirst = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news, container, false);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }


    //在圈子与图片笑话之间切换
    public void setChange() {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // From a fresh init (which false, isAddPicture false), the first tap adds the picture
        // fragment. The second tap hides it and shows the circle, and the third shows the picture
        // fragment already added.
        if (!which) {  //当前为圈子所处界面
            //隐藏圈子
            ft.hide(circle_fragment);
            //加载图片界面
            if (!isAddPicture) {
                ft.add(R.id.frame, joke_picture_fragment, "joke_picture");
                isAddPicture = true;
            } else {
                ft.show(joke_picture_fragment);
            }
            ft.commit();
            //设置当前为图片笑话所处界面
            if (tvAdd.isShown()) {
                tvAdd.setVisibility(View.GONE);
            }
            top.setWhich(true);
            which = true;

        } else {  //当前为图片笑话所处界面
            ft.hide(joke_picture_fragment).show(circle_fragment).commit();
            if (!tvAdd.isShown()) {
                tvAdd.setVisibility(View.VISIBLE);
            }
            top.setWhich(false);
            which = false;
        }

    }
    @OnClick(R.id.tv_add)
    public void add(){
        Intent i = new Intent(getActivity(),Send_Activity.class);
        // Started through the host activity, so getActivity() must be non-null when the button is
        // tapped.
        getActivity().startActivity(i);
    }
    public void init() {
        // Fresh child instances are made on each call, so a new view never reuses the previous
        // pair.
        circle_fragment = new Circle_Fragment();
        joke_picture_fragment = new Joke_Picture_Fragment();
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // top must already be bound, so init works only after onCreateView has run.
        top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //圈子功能切换
                setChange();
            }
        });
        //圈子界面加载: replace drops the children that a view made again finds restored, and the
        // flags start over with the circle showing.
        ft.replace(R.id.frame, circle_fragment, "circle").commit();
        isAddPicture = false;
        which = false;
        //默认为圈子界面
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

}
