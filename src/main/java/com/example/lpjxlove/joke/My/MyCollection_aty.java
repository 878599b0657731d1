/*
 * Shows the user's favourites in a vertical list by handing the RecyclerView to My_PresenterImp
 * with the collection flag. The activity implements the presenter's view, scroll and delete
 * callbacks: ScrollListener attaches load-more paging, Delete passes a removal on to the
 * presenter, and showErroTipFrame shows a tip over the list.
 */
package com.example.lpjxlove.joke.My;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.lpjxlove.joke.Callback_interface.AddScrollListener;
import com.example.lpjxlove.joke.Callback_interface.Delete_Listenr;
import com.example.lpjxlove.joke.R;
import com.example.lpjxlove.joke.Utils.Constant;

/**
 * 我的收藏：uses the presenter with part 32 and acts as its view, scroll callback and delete
 * listener. It shares the works screen's layout.
 */
public class MyCollection_aty extends AppCompatActivity implements AddScrollListener, My_view, Delete_Listenr {
    private Toolbar toolbar;
    private CollapsingToolbarLayout collapse;
    private RecyclerView recyclerView;
    private TextView tvTip;
    private RelativeLayout erroLayout;
    private LinearLayoutManager layoutManager;
    private My_PresenterImp my_presenterImp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myworks_aty);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        collapse = (CollapsingToolbarLayout) findViewById(R.id.collapse);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        tvTip = (TextView) findViewById(R.id.tv_tip);
        erroLayout = (RelativeLayout) findViewById(R.id.erro_layout);
        Init();
    }

    private void Init() {
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        collapse.setTitle("我的收藏");
        collapse.setCollapsedTitleTextColor(Color.WHITE);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Fixed size tells the RecyclerView that item changes never resize it, so it can skip a
        // full relayout on each change.
        recyclerView.setHasFixedSize(true);
        my_presenterImp = new My_PresenterImp(this, this, recyclerView, Constant.FLAG_COLLETION_ATY);
        // Both listeners go to the presenter before the first load, since SetAdapter hands them on.
        my_presenterImp.setScrollListener(this);
        my_presenterImp.setDeleteListener(this);
        // The first call uses INIT_DATA; the scroll listener below later calls begin with LOADMORE
        // and the same flag.
        my_presenterImp.begin(Constant.FLAG_COLLETION_ATY, Constant.INIT_DATA);
    }

    public void AddScrollListener() {
        // Without an adapter there is no item count to compare against, so nothing is attached
        // until one is set.
        if (recyclerView.getAdapter() != null) {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    // load more once scrolling stops with the last item fully visible
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        int position = recyclerView.getAdapter().getItemCount() - 1;
                        // For example, with 10 items position is 9, so the next page is asked for
                        // only when a scroll stops with item 9 fully on screen.
                        if (layoutManager.findLastCompletelyVisibleItemPosition() == position) {
                            my_presenterImp.begin(Constant.FLAG_COLLETION_ATY, Constant.LOADMORE);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void ScrollListener() {
        AddScrollListener();
    }

    /**
     * Called by MyCollectionAdapter's delete icon; the presenter removes the row once it is deleted.
     */
    @Override
    public void Delete(String id, int position) {
        my_presenterImp.delete_item(id, position);
    }

    @Override
    public void successDialog() {

    }

    @Override
    public void erroDialog() {

    }

    @Override
    public void showErroTipFrame(String tip) {
        // The error frame is only made visible here; nothing on this screen hides it again.
        erroLayout.setVisibility(View.VISIBLE);
        tvTip.setText(tip);
    }
}
