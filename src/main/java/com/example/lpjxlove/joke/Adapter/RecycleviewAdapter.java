/*
 * Shows a list of JokeEntity items in a RecyclerView, with one extra footer row after the last
 * item that holds a progress bar from the load-more layout. getItemCount reports one more than the
 * list size, and getItemViewType marks the position equal to the list size as the footer.
 * onCreateViewHolder uses that type to pick the layout and the ViewHolder constructor. Normal rows
 * get the adapter's listener, list and flag, and turn taps on their good, comment and share icons
 * into Tab_Item_Listener calls that carry an action code and the JokeEntity at that position. The
 * list is held by reference, so the favourite toggle changes the caller's entities.
 */
package com.example.lpjxlove.joke.Adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.lpjxlove.joke.Bean_Dialog.JokeEntity;
import com.example.lpjxlove.joke.Callback_interface.Tab_Item_Listener;
import com.example.lpjxlove.joke.R;
import com.example.lpjxlove.joke.Utils.Constant;

import java.util.List;

public class RecycleviewAdapter extends RecyclerView.Adapter<RecycleviewAdapter.ViewHolder> {
    /**
     * ISSHARE, ISCOLLETION and ISCOMMENT are action codes passed to the listener. ISFOOTER and
     * NORMAL are the view types returned by getItemViewType, and they must differ so
     * onCreateViewHolder can tell them apart.
     */
    private static final int ISSHARE =5 ;
    private static final int ISCOLLETION = 4;
    private static final int ISCOMMENT = 6;
    private static final int ISFOOTER = 7;
    private static final int NORMAL = 8;
    private List<JokeEntity> data;
    private Tab_Item_Listener listener;
    private Context context;
    /**
     * flag is only passed on to each normal ViewHolder, which shows the nick and avatar views when
     * it equals Constant.FLAG_CIRCLE.
     */
    private int flag;
    /**
     * 创建指定接口数据的RecycleviewAdapter
     * Flag 表示初始化每个Item的View的不同需求*/
    public RecycleviewAdapter(Context context, List<JokeEntity> data, Tab_Item_Listener listener,int flag) {
        this.data = data;
        this.listener = listener;
        this.context=context;
        this.flag=flag;
    }
    /**
     * Leaves context unset; no code in this adapter reads it, because layouts are inflated from
     * the parent's context.
     */
    public RecycleviewAdapter(List<JokeEntity> data, Tab_Item_Listener listener,int flag) {
        this.data = data;
        this.listener = listener;
        this.flag=flag;
    }
    /**
     * listener stays null until setRecycleview_OnClickListener is called.
     */
    public RecycleviewAdapter(List<JokeEntity> data,int flag) {
        this.data = data;
        this.flag=flag;
    }

    @Override
    public int getItemViewType(int position) {
            // The footer sits at index data.size(), one past the last item. For example, with 3
            // jokes, positions 0 to 2 are NORMAL and position 3 is ISFOOTER.
            if (position == data.size()) {
                return ISFOOTER;
            } else {
                //NORMAL表示正常的RecycleviewItem，ISFOOTER表示页脚
                return NORMAL;
            }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // vh stays null only for a view type other than NORMAL or ISFOOTER, which getItemViewType
        // never returns.
        ViewHolder vh=null;
        if (viewType==NORMAL){
            View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.circle_recycleview_item,null);
            vh=new ViewHolder(view,listener,data,flag);
        }else if (viewType==ISFOOTER){
            View view=LayoutInflater.from(parent.getContext()).inflate(R.layout.load_more,null);
            vh=new ViewHolder(view);
        }

        return vh;
    }
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
         // Skips the footer position, whose holder has no tv_cotent. Only the content text is
         // bound here.
         if (position<data.size()){
             holder.tv_cotent.setText(data.get(position).getContent());
         }

    }
    /**
     * Only affects holders created after this call, because each ViewHolder keeps its own copy of
     * the listener reference.
     */
    public void setRecycleview_OnClickListener(Tab_Item_Listener listener){
        this.listener=listener;
    }
    @Override
    public int getItemCount() {
        return  data.size()+1;//+1 为页脚
    }
    /**
     * Holds either the footer's progress bar or a normal row's views. Which fields are set depends
     * on the constructor that ran; the rest stay null.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ProgressBar progressBar;
        public CardView cardView;
        public TextView tv_nick;
        public Tab_Item_Listener listener;
        public ImageView iv_avata;
        private List<JokeEntity> data;
        public TextView tv_cotent;
        public TextView tv_good_size;
        public TextView tv_comment_size;
        public ImageView iv_good;
        public ImageView iv_comment;
        public ImageView iv_share;

        /**
         * Footer holder; only progressBar is looked up.
         */
        public ViewHolder(View publish_item) {
            super(publish_item);
            progressBar=(ProgressBar)publish_item.findViewById(R.id.progressBar);
        }
        /**
         * Normal-row holder. It registers itself as the click handler for the share, good and
         * comment icons. It makes nick and avatar visible only for the circle flag and otherwise
         * keeps the layout's own visibility.
         */
        public ViewHolder(View itemView, Tab_Item_Listener listener, List<JokeEntity> data, int flag) {
            super(itemView);
            this.listener=listener;
            this.data=data;
            tv_nick=(TextView)itemView.findViewById(R.id.tv_nick);
            iv_avata=(ImageView)itemView.findViewById(R.id.iv_avatar);
            tv_cotent=(TextView)itemView.findViewById(R.id.tv_content);
            tv_good_size=(TextView)itemView.findViewById(R.id.good_size);
            tv_comment_size=(TextView)itemView.findViewById(R.id.comment_size);
            iv_good=(ImageView) itemView.findViewById(R.id.iv_good);
            iv_comment=(ImageView)itemView.findViewById(R.id.comment);
            iv_share=(ImageView)itemView.findViewById(R.id.share);
            iv_share.setOnClickListener(this);
            iv_good.setOnClickListener(this);
            iv_comment.setOnClickListener(this);
            if (flag ==Constant.FLAG_CIRCLE){
                tv_nick.setVisibility(View.VISIBLE);
                iv_avata.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onClick(View v) {
            // A tap while the list is being laid out again has no row yet and is dropped.
            if (getAdapterPosition()==RecyclerView.NO_POSITION)
                return;
            switch (v.getId()){
                // Flips the entity's collected state and reports the new value as the last
                // argument. For example, an entity with isCollected false becomes true, and the
                // listener receives true.
                case R.id.iv_good:
                    // The favourite state is kept with the row, so a recycled holder takes its new row's.
                    boolean ispress=!data.get(getAdapterPosition()).isCollected();
                    data.get(getAdapterPosition()).setCollected(ispress);
                    listener.Onclick(v,getAdapterPosition(),ISCOLLETION,data.get(getAdapterPosition()),ispress);
                    break;
                case R.id.comment:
                    // Comment and share always pass true as the last argument.
                    listener.Onclick(v,getAdapterPosition(),ISCOMMENT,data.get(getAdapterPosition()),true);
                    break;
                case R.id.share:
                    listener.Onclick(v,getAdapterPosition(),ISSHARE,data.get(getAdapterPosition()),true);
                    break;
            }

        }

    }
}
