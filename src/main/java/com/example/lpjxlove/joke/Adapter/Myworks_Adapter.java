/*
 * Lists a user's posts as a timeline: each row shows the month and day cut from the creation date
 * string, the text, and an image grid when the post has images, and one extra row after the last
 * post is a footer. The footer shows an end marker only when count equals the number of posts
 * loaded; otherwise it keeps the loading spinner from its layout.
 */
package com.example.lpjxlove.joke.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.lpjxlove.joke.Bean_Dialog.Circle_Entity;
import com.example.lpjxlove.joke.R;
import com.example.lpjxlove.joke.UI.ThreeGidAdapter;
import com.example.lpjxlove.joke.UI.ThreeLayout;

import java.util.List;

public class Myworks_Adapter extends RecyclerView.Adapter<Myworks_Adapter.MyHolder> {

    private static final int NORMAL = 1;
    private static final int ISEND = 2;
    private Context context;
    private List<Circle_Entity> list;
    /**
     * Total number of posts, set only in the constructor and compared with the footer's position.
     */
    private int count;

    public Myworks_Adapter(List<Circle_Entity> list, int count, Context context) {
        this.list = list;
        this.count = count;
        // The application context is kept, so neither the adapter nor the grid adapters it builds
        // hold on to an Activity.
        this.context = context.getApplicationContext();
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        MyHolder myHolder;
        //普通数据
        if (viewType == NORMAL) {

            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_work_item, null);
            myHolder = new MyHolder(view);
        } else {
            //最后一条数据
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.load_more, null);
            myHolder = new MyHolder(view, 0);
        }
        return myHolder;
    }

    @Override
    public void onBindViewHolder(final MyHolder holder, int position) {
        if (position != list.size()) {
            String date = list.get(position).getCreatedAt();
            // Fixed offsets expect the month at characters 5-6 and the day at 8-9; a string
            // shorter than 10 characters throws StringIndexOutOfBoundsException. The day keeps any
            // leading zero.
            String day = date.substring(8, 10);
            //去掉月份前面的0
            String month = date.charAt(5) == '0' ? date.substring(6, 7) : date.substring(5, 7);
            holder.tv_month.setText(month+"月");
            holder.tv_date.setText(day);
            holder.tv_content.setText(list.get(position).getContent());
            if (list.get(position).getImage() != null) {
                holder.iv_picture.setVisibility(View.VISIBLE);
                //设置图片
                ThreeGidAdapter adapter = new ThreeAdapter(context, list.get(position).getImage());
                holder.iv_picture.setAdapter(adapter);
                holder.iv_picture.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            } else {
                holder.iv_picture.setVisibility(View.GONE);
            }
        } else if (position==count){
            // With count 5 and 5 posts loaded, the footer sits at position 5, which equals count,
            // so the spinner is hidden and the end marker shown.
            holder.progressBar.setVisibility(View.GONE);
            holder.tv_load.setText("---------- o ----------");
        }
    }

    @Override
    public int getItemCount() {
        return list.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == list.size() ? ISEND : NORMAL;
    }

    static class MyHolder extends RecyclerView.ViewHolder {
        public TextView tv_content;
        public TextView tv_date;
        public TextView tv_month;
        public RelativeLayout relativeLayout;
        public ThreeLayout iv_picture;
        public ProgressBar progressBar;
        public TextView tv_load;

        public MyHolder(View itemView) {
            super(itemView);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
            tv_month = (TextView) itemView.findViewById(R.id.tv_moth);
            iv_picture = (ThreeLayout) itemView.findViewById(R.id.iv_picture);
            relativeLayout= (RelativeLayout) itemView.findViewById(R.id.relative_);
        }

        /**
         * The int argument only selects this overload for the footer layout; its value is not
         * read.
         */
        public MyHolder(View v, int flag) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
            tv_load = (TextView) v.findViewById(R.id.loading);
        }
    }
}
