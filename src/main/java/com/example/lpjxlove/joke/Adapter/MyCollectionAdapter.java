/*
 * Lists saved collection entries and draws each row one of three ways: a circle post uses its
 * author's avatar and name, a picture entry shows a default circular avatar, the title 趣图 and an
 * animated image, and any other entry shows the default avatar with the title 每日一笑. Every row
 * shows the entry's content, and the delete icon reports the entry's object id and position to a
 * Delete_Listenr. Each holder takes the listener when it is created, so setDeleteListener must run
 * before rows are first laid out.
 */
package com.example.lpjxlove.joke.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.lpjxlove.joke.Bean_Dialog.CollectionEntity;
import com.example.lpjxlove.joke.Callback_interface.Delete_Listenr;
import com.example.lpjxlove.joke.R;
import com.example.lpjxlove.joke.Utils.Image_Utils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class MyCollectionAdapter extends RecyclerView.Adapter<MyCollectionAdapter.MyHolder> {

    private List<CollectionEntity> collectionEntities;
    private Context context;
    private Delete_Listenr listenr;

    /**
     * Keeps the given list itself, so changes made to it appear here once the adapter is notified.
     */
    public MyCollectionAdapter(Context context, List<CollectionEntity> entities) {
        this.context = context;
        collectionEntities = entities;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.simple_adapter_item, null);
        return new MyHolder(v, listenr, collectionEntities);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        if (!collectionEntities.get(position).isCircle()) {
            // The default drawable is decoded at 96 by 96 on each such bind and wrapped as a
            // circle further down.
            Bitmap avatarBitmap = Image_Utils.decodeSampleBitmapFromResource(context.getResources(), R.drawable.laugh,
                    96, 96);
            //笑图设置图片
            if (collectionEntities.get(position).isPicture()) {
                holder.tv_title.setText("趣图");
                // Visibility is set in every branch because holders are recycled; a picture view
                // left visible by one entry would otherwise show in the next.
                holder.iv_picture.setVisibility(View.VISIBLE);
                // For picture entries the hash id string is what gets parsed as the image URI.
                Uri uri = Uri.parse(collectionEntities.get(position).getHashId());
                DraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setUri(uri)
                        .setAutoPlayAnimations(true)
                        .build();
                holder.iv_picture.setController(controller);
            } else {
                holder.tv_title.setText("每日一笑");
                holder.iv_picture.setVisibility(View.GONE);
            }
            RoundedBitmapDrawable bitmap = RoundedBitmapDrawableFactory.create(context.getResources(), avatarBitmap);
            bitmap.setCircular(true);
            holder.iv_avatar.setImageDrawable(bitmap);
        } else {
            //如果是圈子
            holder.iv_picture.setVisibility(View.GONE);
            String avatar = collectionEntities.get(position).getAuthor().getAvatar();
            String nick = collectionEntities.get(position).getAuthor().getNick();
            // TextUtils.isEmpty treats null and the empty string alike, so either falls back to
            // the bundled drawable.
            if (TextUtils.isEmpty(avatar)) {
                holder.iv_avatar.setImageResource(R.drawable.laugh);
            } else {
                Uri uri = Uri.parse(avatar);
                holder.iv_avatar.setImageURI(uri);
            }
            // When the author has no nickname the username is shown instead.
            if (TextUtils.isEmpty(nick)) {
                holder.tv_title.setText(collectionEntities.get(position).getAuthor().getUsername());
            } else {
                holder.tv_title.setText(collectionEntities.get(position).getAuthor().getNick());
            }
        }
        holder.tv_content.setText(collectionEntities.get(position).getContent());
    }

    public void setDeleteListener(Delete_Listenr deleteListener) {
        listenr = deleteListener;
    }

    @Override
    public int getItemCount() {
        return collectionEntities.size();
    }

    /**
     * Holds the row views plus the adapter's list and delete listener, both captured at creation
     * for the delete click to use.
     */
    static class MyHolder extends RecyclerView.ViewHolder {
        private List<CollectionEntity> listdata;
        private Delete_Listenr delete_listenr;
        public TextView tv_title;
        public TextView tv_content;
        public SimpleDraweeView iv_avatar;
        public SimpleDraweeView iv_picture;
        private ImageView delete;

        public MyHolder(View itemView, Delete_Listenr listener, List<CollectionEntity> list) {
            super(itemView);
            delete_listenr = listener;
            listdata = list;
            tv_title = (TextView) itemView.findViewById(R.id.tv_nick);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            iv_avatar = (SimpleDraweeView) itemView.findViewById(R.id.iv_avatar);
            iv_picture = (SimpleDraweeView) itemView.findViewById(R.id.iv_picture);
            delete = (ImageView) itemView.findViewById(R.id.iv_delete);
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time; a tap during a layout change has
                    // none (-1) and is dropped.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION)
                        return;
                    String object = listdata.get(getAdapterPosition()).getObjectId();
                    delete_listenr.Delete(object, getAdapterPosition());
                }
            });
        }
    }

}
