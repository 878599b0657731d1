/*
 * Lays out a comment thread as one list: entry 0 of the list is the post itself and fills a header
 * row, entries from 1 on are comments shown one per row, and one extra footer row follows the last
 * entry. getItemViewType maps a position to header, comment or footer, onCreateViewHolder inflates
 * the matching layout and calls the matching holder constructor, and onBindViewHolder fills only
 * the views that holder type found. total_count, given at construction, is shown in the header and
 * decides whether the footer reads as finished.
 */
package com.example.lpjxlove.joke.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.lpjxlove.joke.Bean_Dialog.CommentEntity;
import com.example.lpjxlove.joke.R;
import com.example.lpjxlove.joke.UI.NineLayout;
import com.example.lpjxlove.joke.Utils.FaceParser;
import com.example.lpjxlove.joke.Utils.Image_Utils;
import com.example.lpjxlove.joke.Utils.Constant;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.List;

public class Comment_Adapter extends RecyclerView.Adapter<Comment_Adapter.MyHodler> {

    private static final int ISHEAD = 1;
    private static final int ISFOOT = 2;
    private static final int NORMAL = 3;
    private List<CommentEntity> list;
    /**
     * Set only in the constructor, so the header count and the footer check both use the value the
     * adapter was built with.
     */
    private int total_count;
    private Context context;

    public Comment_Adapter(List<CommentEntity> list, int total_count, Context context) {
        this.list = list;
        this.total_count = total_count;
        this.context = context;
    }

    @Override
    public MyHodler onCreateViewHolder(ViewGroup parent, int viewType) {
        MyHodler myHodler = null;
        View v;
        if (viewType == NORMAL) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.commentadpter_item, null);
            myHodler = new MyHodler(v);
        } else if (viewType == ISHEAD) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_head, null);
            // Header and footer holders both read the content of entry 0 for the share action, so
            // the list must hold at least one entry when either is created.
            myHodler = new MyHodler(v, ISHEAD, context, list.get(0).getContent());
        } else if (viewType == ISFOOT) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.load_more, null);
            myHodler = new MyHodler(v, ISFOOT, context, list.get(0).getContent());
        }
        return myHodler;
    }

    @Override
    public void onBindViewHolder(MyHodler holder, int position) {
        if (position == 0) {
            holder.tv_title.setText(list.get(0).getContent());
            holder.tv_CommentSize.setText(String.valueOf(total_count));

            // getFlag returns a string; parseInt throws NumberFormatException if it is not a
            // decimal integer, so a header bind fails on such data.
            int flag = Integer.parseInt(list.get(0).getFlag());
            Bitmap bitmap = Image_Utils.decodeSampleBitmapFromResource(context.getResources(), R.drawable.laugh,
                    150, 150);
            //全部的评论是头像
            if (flag == Constant.FLAG_CIRCLE) {
                holder.tv_nick.setText(list.get(0).getNick());
                Uri uri = Uri.parse(list.get(0).getAvatar() != null ? list.get(0).getAvatar() : "res:///" + R.drawable.laugh);
                ImageRequest request = ImageRequestBuilder
                        .newBuilderWithSource(uri)
                        .setResizeOptions(new ResizeOptions(100, 100)).build();
                // Passing the old controller lets Fresco reuse it when the header is rebound.
                DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                        .setOldController(holder.iv_avatar.getController()).setImageRequest(request).build();
                holder.iv_avatar.setController(draweeController);
                //显示照片
                if (list.get(0).getList()!=null){
                    // The grid is only made visible here; a header entry with no image list leaves
                    // the grid's visibility as the layout set it.
                    holder.nineLayout.setVisibility(View.VISIBLE);
                    //查看集合
                    Log.i("test","adapter"+list.get(0).getList());
                    Nine_Circle_Adapter adapter=new Nine_Circle_Adapter(context,list.get(0).getList());
                    holder.nineLayout.setAdapter(adapter,8);
                }
            } else {
                //笑图的笑图
                if (list.get(0).getUrl() != null) {
                    holder.iv.setVisibility(View.VISIBLE);
                    holder.tv_nick.setText("趣图");
                    Log.i("test", list.get(0).getUrl());
                    DraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setUri(list.get(0).getUrl())
                            .setAutoPlayAnimations(true)
                            .build();
                    holder.iv.setController(controller);
                    holder.iv_avatar.setImageBitmap(bitmap);
                } else {
                    //笑话的笑图
                    holder.iv_avatar.setImageBitmap(bitmap);
                }
            }
        } else if (position > 0 && position < list.size()) {
            //解析表情符号
            FaceParser.FaceParserContent(context,list.get(position).getContent(),holder.tv_comment);
            // Because entry 0 is the post, a comment's position equals its floor number: position
            // 1 shows 第1楼.
            holder.tv_mark.setText("第" + position + "楼");
        } else if (position == total_count + 1) {
            // The footer reads as finished only when its position equals total_count + 1: with
            // total_count 3 and the post plus 3 comments loaded, the list size and the footer
            // position are both 4, so the spinner is hidden. Otherwise the footer keeps the
            // loading text and spinner from its layout.
            holder.tv_title.setText("没有评论了");
            holder.pb.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is tested first, so with a list of size 1 position 0 is the header and
        // position 1 the footer; every position in between is a comment.
        return position == 0 ? ISHEAD : position == list.size() ? ISFOOT : NORMAL;
    }

    @Override
    public int getItemCount() {
        return list.size() + 1;
    }

    /**
     * Holds the views of all three row types; each constructor fills only the fields its layout
     * has and leaves the rest null, so a bind must touch only the fields of its own row type.
     */
    static class MyHodler extends RecyclerView.ViewHolder {

        public TextView tv_title;
        public TextView tv_CommentSize;
        public TextView tv_comment;
        public SimpleDraweeView iv;
        public TextView tv_nick;
        public SimpleDraweeView iv_avatar;
        public TextView tv_mark;
        public ProgressBar pb;
        public NineLayout nineLayout;
        public ImageView share;
        public MyHodler(View itemView) {
            super(itemView);
            tv_comment = (TextView) itemView.findViewById(R.id.Tv_comment);
            tv_mark = (TextView) itemView.findViewById(R.id.tv_mark);
        }


        /**
         * Flag ISHEAD binds the header views and wires the share button; any other flag binds the
         * footer's loading text and progress bar.
         */
        public MyHodler( View item, int flag, final Context context,final String content) {
            super(item);
            if (flag == ISHEAD) {
                share= (ImageView) item.findViewById(R.id.share);
                tv_title = (TextView) item.findViewById(R.id.tv_content);
                iv = (SimpleDraweeView) item.findViewById(R.id.iv_picture);
                iv_avatar = (SimpleDraweeView) item.findViewById(R.id.iv_avatar);
                tv_nick = (TextView) item.findViewById(R.id.tv_nick);
                tv_CommentSize = (TextView) item.findViewById(R.id.comment_size);
                nineLayout= (NineLayout) item.findViewById(R.id.nine_layout);
                share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The shared subject and text are the content string captured when this
                        // holder was created, not re-read when the header is rebound.
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        intent.putExtra(Intent.EXTRA_SUBJECT, content);
                        intent.putExtra(Intent.EXTRA_TEXT, content);
                        // NEW_TASK is set because the context may not be an Activity, and starting
                        // an activity from a non-Activity context requires it.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(Intent.createChooser(intent, "分享到"));
                    }
                });
            } else {
                tv_title = (TextView) item.findViewById(R.id.loading);
                pb = (ProgressBar) item.findViewById(R.id.progressBar);
            }
        }

    }
}
