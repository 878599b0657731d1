/*
 * Shows joke pictures as rows that each start with a local placeholder image and a caption;
 * tapping the image loads the entry's URL in its place with animation playback and hides the play
 * icon. Collect, comment and share taps in a row go to a Tab_Item_Listener with a Constant action
 * code and the row's entity. Each holder receives the listener when it is created, so
 * setTabClickListener has to be called before the list first lays out its rows.
 */
package com.example.lpjxlove.joke.Adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.lpjxlove.joke.Bean_Dialog.JokeEntity;
import com.example.lpjxlove.joke.Callback_interface.Tab_Item_Listener;
import com.example.lpjxlove.joke.R;
import com.example.lpjxlove.joke.Utils.Constant;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.util.List;

public class Joke_Picture_Adapter extends RecyclerView.Adapter<Joke_Picture_Adapter.JMyViewHolder> {

    private List<JokeEntity> list;
    private Context context;
    /**
     * Placeholder image in the app's private files directory; each bind shows it until the row's
     * image is tapped.
     */
    private File file;
    private Tab_Item_Listener listener;

    public Joke_Picture_Adapter(Context context, List<JokeEntity> list) {
        this.list = list;
        this.context = context;
        file = new File(context.getFilesDir() + File.separator + "playbackground.png");
    }

    /**
     * Leaves the list, the placeholder file and the listener unset.
     */
    public Joke_Picture_Adapter(Context context) {
        this.context = context;
    }

    @Override
    public JMyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.joke_piture_item, null);
        return new JMyViewHolder(view, listener, list);
    }

    @Override
    public void onBindViewHolder(final JMyViewHolder holder, final int position) {
        // The click listener captures this bind's position and is replaced on every rebind of the
        // holder.
        holder.iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                        DraweeController controller = Fresco.newDraweeControllerBuilder()
                                .setUri(list.get(position).getUrl())
                                .setAutoPlayAnimations(true)
                                .build();
                Log.i("test", "" + position);
                        // The tag holds the URL set by the latest bind; the image is swapped only
                        // while the captured position's URL still equals that tag.
                        if (holder.iv.getTag() != null) {
                            if (list.get(position).getUrl().equals(holder.iv.getTag())) {
                                holder.iv.setController(controller);
                                holder.play.setVisibility(View.GONE);
                            }
                        }
            }
        });
        holder.iv.setTag(list.get(position).getUrl());
        Uri uri=Uri.fromFile(file);
        // Each bind resets the image to the placeholder, so an animation loaded by a tap does not
        // carry over to the entry a recycled holder shows next.
        holder.iv.setImageURI(uri);
        holder.tv.setText(list.get(position).getContent());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setTabClickListener(Tab_Item_Listener listener) {
        this.listener = listener;
    }

    static class JMyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private Tab_Item_Listener listener;
        private List<JokeEntity> data;
        public SimpleDraweeView iv;
        public TextView tv;

        public ImageView play;
        public ImageView iv_collection;
        public ImageView iv_comment;
        public ImageView iv_share;

        public JMyViewHolder(View itemView, Tab_Item_Listener listener, List<JokeEntity> data) {
            super(itemView);
            this.data = data;
            this.listener = listener;
            iv = (SimpleDraweeView) itemView.findViewById(R.id.iv);
            tv = (TextView) itemView.findViewById(R.id.tv_picture);
            play = (ImageView) itemView.findViewById(R.id.iv_play);
            iv_collection = (ImageView) itemView.findViewById(R.id.iv_good);
            iv_comment = (ImageView) itemView.findViewById(R.id.comment);
            iv_share = (ImageView) itemView.findViewById(R.id.share);
            iv_collection.setOnClickListener(this);
            iv_comment.setOnClickListener(this);
            iv_share.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Each action passes the position read at click time and the entity at that index of
            // the list shared with the adapter.
            switch (v.getId()) {
                case R.id.iv_good:
                    listener.Onclick(v, getAdapterPosition(),Constant.ISCOLLETION,data.get(getAdapterPosition()),false);
                    break;
                case R.id.comment:
                    listener.Onclick(v, getAdapterPosition(),Constant.ISCOMMENT,data.get(getAdapterPosition()),false);
                    break;
                case R.id.share:
                    listener.Onclick(v, getAdapterPosition(),Constant.ISSHARE,data.get(getAdapterPosition()),false);
                    break;
            }
        }
    }
}
