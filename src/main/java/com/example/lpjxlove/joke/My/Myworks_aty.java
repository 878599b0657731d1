/*
 * Screen listing the user's works. After binding its views it sets up a collapsing toolbar whose
 * back button finishes the activity, gives the RecyclerView a vertical LinearLayoutManager, and
 * starts a presenter on the works part with an initial load. The presenter sets the adapter and
 * then calls ScrollListener, which attaches a listener that sends a load-more begin when scrolling
 * stops at the last item. Error tips reveal erroLayout, and the success and error dialog callbacks
 * do nothing here.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.example.lpjxlove.joke.Callback_interface.AddScrollListener;
import com.example.lpjxlove.joke.R;
import com.example.lpjxlove.joke.Utils.Constant;

public class Myworks_aty extends AppCompatActivity implements AddScrollListener,My_view{
    @InjectView(R.id.toolbar)
    Toolbar toolbar;
    @InjectView(R.id.collapse)
    CollapsingToolbarLayout collapse;
    @InjectView(R.id.recyclerView)
    RecyclerView recyclerView;
    @InjectView(R.id.iv_erro)
    ImageView ivErro;
    @InjectView(R.id.tv_tip)
    TextView tvTip;
    @InjectView(R.id.erro_layout)
    RelativeLayout erroLayout;
    private LinearLayoutManager layoutManager;
    private My_PresenterImp my_presenterImp;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myworks_aty);
        // Injection must come before Init, which dereferences toolbar, collapse and recyclerView.
        ButterKnife.inject(this);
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
        collapse.setTitle("我的作品");
        collapse.setCollapsedTitleTextColor(Color.WHITE);
        layoutManager=new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        // No SwipeRefreshLayout is ever added here, so begin skips the spinner and the presenter's
        // stop calls are skipped too.
        my_presenterImp=new My_PresenterImp(this,this,recyclerView, Constant.FLAG_MY_WORKS_ATY);
        my_presenterImp.begin(Constant.FLAG_MY_WORKS_ATY,Constant.INIT_DATA);
        // SetAdapter calls this listener, so the works data must be delivered after this
        // registration.
        my_presenterImp.setScrollListener(this);
    }

    public void AddScrollListener() {
        // Without an adapter the last position cannot be computed, so no listener is added.
        if (recyclerView.getAdapter() !=null) {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    // load more once scrolling stops with the last item fully visible
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // Example: with 10 items the position is 9, and coming to rest with item 9
                        // fully shown calls begin with LOADMORE. With 0 items the position is -1,
                        // which equals RecyclerView.NO_POSITION, the value returned when no item
                        // is fully visible, so that also matches.
                        int position = recyclerView.getAdapter().getItemCount() - 1;
                        if (layoutManager.findLastCompletelyVisibleItemPosition() == position) {
                            my_presenterImp.begin(Constant.FLAG_MY_WORKS_ATY,Constant.LOADMORE);
                        }
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.reset(this);
    }

    @Override
    public void ScrollListener() {
        AddScrollListener();
    }

    @Override
    public void successDialog() {

    }

    @Override
    public void erroDialog() {

    }

    @Override
    public void showErroTipFrame(String tip) {
        // The views are null after reset, when a load answers after onDestroy.
        if(erroLayout!=null){
            erroLayout.setVisibility(View.VISIBLE);
            tvTip.setText(tip);
        }
    }
}
