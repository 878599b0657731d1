/*
 * Shows a feed of Circle_Entity posts followed by one footer row. getItemCount is data.size()+1,
 * and getItemViewType marks position data.size() as the footer, so a list of 3 posts has rows 0 to
 * 2 as posts and row 3 as the footer. Post rows show the text, the nick (or the username if the
 * nick is empty), an avatar and an image grid. The footer keeps its load-more spinner until its
 * position equals the value given to setCount. Each post holder shares the adapter's own data
 * list, so its favourite, comment and share taps read and change the live entity and pass it to
 * Tab_Item_Listener together with an action code.
 */
package com.example.lpjxlove.joke.Adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.lpjxlove.joke.Bean_Dialog.Circle_Entity;
import com.example.lpjxlove.joke.Callback_interface.Tab_Item_Listener;
import com.example.lpjxlove.joke.R;
import com.example.lpjxlove.joke.UI.NineLayout;
import com.example.lpjxlove.joke.Utils.Constant;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class Circle_RecycleviewAdapter extends RecyclerView.Adapter<Circle_RecycleviewAdapter.ViewHolder> {

    /**
     * The action codes 4, 5 and 6 go to Tab_Item_Listener.Onclick. They do not clash with the view
     * types 7 and 8 below.
     */
    private static final int ISCOLLETION = 0X0004;
    private static final int ISSHARE = 0X0005;
    private static final int ISCOMMENT = 0X0006;
    private static final int ISFOOTER = 7;
    private static final int NORMAL = 8;

    private Tab_Item_Listener listener;
    private List<Circle_Entity> data;
    /**
     * The footer sits at position data.size(), so the "no more" text appears only when count
     * equals data.size(). For example, with 10 posts setCount(10) shows it, while setCount(20)
     * leaves the spinner.
     */
    private int count;
    private Context context;

    public Circle_RecycleviewAdapter(Context context,List<Circle_Entity> data,Tab_Item_Listener listener){

        this.data = data;
        this.listener = listener;
        this.context = context;

    }

    /**
     * No notify call is made here, so the footer changes only the next time it is bound.
     */
    public void setCount(int count){
        this.count = count;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == data.size()) {
            return ISFOOTER;
        }
        return NORMAL;
    }

    @Override
    public Circle_RecycleviewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        ViewHolder holder = null;
        // Any other view type leaves the holder null. getItemViewType returns only these two
        // values.
        if (viewType == NORMAL) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.circle_recycleview_item, null);
            holder = new ViewHolder(view,listener,data,Constant.FLAG_CIRCLE);
        }else if (viewType == ISFOOTER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.load_more, null);
            holder = new ViewHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(Circle_RecycleviewAdapter.ViewHolder holder, int position) {

        // This guard is needed because a footer holder has no post views and its tv_content is
        // null.
        if (position < data.size()) {
            holder.tv_content.setText(data.get(position).getContent());
            // TextUtils.isEmpty treats null and "" alike, so either one falls back to the
            // username.
            if (TextUtils.isEmpty(data.get(position).getMyUser().getNick())){
                holder.tv_nick.setText(data.get(position).getMyUser().getUsername());
            }else {
                holder.tv_nick.setText(data.get(position).getMyUser().getNick());
            }

            if (TextUtils.isEmpty(data.get(position).getMyUser().getAvatar())) {
                holder.sd_avata.setImageResource(R.drawable.laugh);
            } else {
                Uri uri = Uri.parse(data.get(position).getMyUser().getAvatar());
                holder.sd_avata.setImageURI(uri);
            }
            // Rows reuse holders, so the grid is hidden when a post has no images; otherwise the
            // previous row's images would stay visible. A new Nine_Circle_Adapter is built on
            // every bind.
            if (data.get(position).getImage() != null) {
                Nine_Circle_Adapter nineAdapter = new Nine_Circle_Adapter(context, data.get(position).getImage());
                holder.nineLayout.setVisibility(View.VISIBLE);
                holder.nineLayout.setAdapter(nineAdapter, 8);
            } else {
                holder.nineLayout.setVisibility(View.GONE);
            }
        } else if (position == count) {
            holder.progressBar.setVisibility(View.GONE);
            holder.tv_load.setText("没有更多内容了");
        }
    }

    @Override
    public int getItemCount() {
        return data.size()+1;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        public NineLayout nineLayout;
        public TextView tv_content,tv_nick,tv_good_size,tv_comment_size;
        public ImageView iv_good,iv_share,iv_comment;
        public SimpleDraweeView sd_avata;
        public CardView cardView;
        public TextView tv_load;
        public ProgressBar progressBar;
        public Tab_Item_Listener listener;

        private List<Circle_Entity> data;


        /**
         * Footer holder: only progressBar and tv_load are set, and every post field stays null.
         */
        public ViewHolder(View item) {
            super(item);
            progressBar = (ProgressBar)item.findViewById(R.id.progressBar);
            tv_load = (TextView)itemView.findViewById(R.id.loading);
        }

        /**
         * The adapter always passes Constant.FLAG_CIRCLE, so its rows always show the nick and
         * avatar.
         */
        public ViewHolder(View itemView,Tab_Item_Listener listener,List<Circle_Entity> data,int itemtype) {
            super(itemView);

            this.listener = listener;
            this.data = data;
            nineLayout = (NineLayout) itemView.findViewById(R.id.nine_layout);
            tv_nick = (TextView) itemView.findViewById(R.id.tv_nick);
            sd_avata = (SimpleDraweeView) itemView.findViewById(R.id.iv_avatar);
            tv_content = (TextView)itemView.findViewById(R.id.tv_content);
            tv_good_size = (TextView)itemView.findViewById(R.id.good_size);
            tv_comment_size = (TextView)itemView.findViewById(R.id.comment_size);
            iv_good = (ImageView) itemView.findViewById(R.id.iv_good);
            iv_comment = (ImageView) itemView.findViewById(R.id.comment);
            iv_share = (ImageView) itemView.findViewById(R.id.share);

            // A single listener serves all three icons, and onClick tells them apart by view id.
            iv_share.setOnClickListener(this);
            iv_good.setOnClickListener(this);
            iv_comment.setOnClickListener(this);

            if(itemtype == Constant.FLAG_CIRCLE){
                tv_nick.setVisibility(View.VISIBLE);
                sd_avata.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onClick(View v) {
            // A tap while the list is being laid out again has no row yet and is dropped.
            if (getAdapterPosition() == RecyclerView.NO_POSITION)
                return;
            switch (v.getId()){
                case R.id.iv_good:
                    // The favourite state is kept with the row, so a recycled holder takes its new row's.
                    boolean ispress = !data.get(getAdapterPosition()).isCollected();
                    data.get(getAdapterPosition()).setCollected(ispress);
                    // Passes the new favourite state as ispress. Comment and share leave the
                    // entity unchanged and always pass true.
                    listener.Onclick(v,getAdapterPosition(), ISCOLLETION,data.get(getAdapterPosition()),ispress,0);

                    break;

                case R.id.comment:
                    listener.Onclick(v,getAdapterPosition(), ISCOMMENT,data.get(getAdapterPosition()),true,0);
                    break;
                case R.id.share:
                    listener.Onclick(v,getAdapterPosition(), ISSHARE,data.get(getAdapterPosition()),true,0);
                    break;

            }

        }
    }

}
