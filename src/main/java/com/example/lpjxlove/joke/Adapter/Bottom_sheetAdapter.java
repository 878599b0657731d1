/*
 * A fixed six-entry share grid where each position gets a hard-coded icon and label, and a tap
 * reports the row position to a Share_Item_ClickListener. The listener is read in
 * onCreateViewHolder and copied into each holder, so setShare_item_click has to be called before
 * the RecyclerView creates its rows; holders made earlier keep the value they were given.
 */
package com.example.lpjxlove.joke.Adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.lpjxlove.joke.Callback_interface.Share_Item_ClickListener;
import com.example.lpjxlove.joke.R;

public class Bottom_sheetAdapter extends RecyclerView.Adapter<Bottom_sheetAdapter.Myholder> {

    private Share_Item_ClickListener share_item_click;

    @Override
    public Myholder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating with a null parent means the root layout parameters in the item XML are not
        // applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bottom_sheets_item_layout, null);
        return new Myholder(view,share_item_click);
    }

    @Override
    public void onBindViewHolder(Myholder holder, int position) {

        // Cases 0 to 5 must match the count in getItemCount. Adding a share target needs a new
        // case and a higher count.
        switch (position){
            case 0:
                holder.iv.setImageResource(R.drawable.wechat_circle);
                holder.tv.setText("朋友圈");
                break;
            case 1:
                holder.iv.setImageResource(R.drawable.wechat);
                holder.tv.setText("微信");
                break;
            case 2:
                holder.iv.setImageResource(R.drawable.qq);
                holder.tv.setText("QQ");
                break;
            case 3:
                holder.iv.setImageResource(R.drawable.qq_zone);
                holder.tv.setText("QQ空间");
                break;
            case 4:
                holder.iv.setImageResource(R.drawable.xinlang);
                holder.tv.setText("新浪微博");
                break;
            case 5:
                holder.iv.setImageResource(R.drawable.tecent);
                holder.tv.setText("腾讯微博");
                break;
        }
    }

    //设置recycleview的监听函数
    public void setShare_item_click(Share_Item_ClickListener e){
        this.share_item_click = e;
    }

    @Override
    public int getItemCount() {
        // Fixed at 6 to match the six cases in onBindViewHolder.
        return 6;
    }

    static class Myholder extends RecyclerView.ViewHolder implements View.OnClickListener{

        public ImageView iv;
        public TextView tv;
        public RelativeLayout share_item;
        /**
         * This is fixed when the holder is built and is not updated if the adapter's listener
         * changes later.
         */
        private Share_Item_ClickListener itemClickListener;

        public Myholder(View itemView, Share_Item_ClickListener itemClickListener) {
            super(itemView);

            iv = (ImageView)itemView.findViewById(R.id.share_image);
            tv = (TextView) itemView.findViewById(R.id.tv_text);
            share_item = (RelativeLayout) itemView.findViewById(R.id.share_parent);
            this.itemClickListener = itemClickListener;

            // Only the parent layout takes taps, and the image and text inside it fall through to
            // it.
            share_item.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            // Reports the holder's current adapter position, which is 0 to 5 for the share
            // targets.
            itemClickListener.OnShare_itemClick(getAdapterPosition());
        }

    }



}
