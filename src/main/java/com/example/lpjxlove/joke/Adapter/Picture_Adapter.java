/*
 * Shows a grid for picking images: position 0 is a camera tile, and every later position loads the
 * URI string at that index of the list as a 100 by 100 thumbnail. In SEND mode each image row has
 * a check box tied to a map of selected URI strings, which getMap hands back; in any other mode
 * the boxes are hidden. Tile taps go to an ImageClick_Listener that each holder captures when
 * created, so setUriListener has to be called before rows are first laid out.
 */
package com.example.lpjxlove.joke.Adapter;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.example.lpjxlove.joke.Callback_interface.ImageClick_Listener;
import com.example.lpjxlove.joke.R;
import com.example.lpjxlove.joke.Utils.Constant;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Picture_Adapter extends RecyclerView.Adapter<Picture_Adapter.MyHolder> {

    private List<String> list;
    private int flag;
    /**
     * Selected URI strings mapped to true; this class only ever puts true, and if the map is null
     * the first image-row bind creates one.
     */
    private Map<String, Boolean> map;
    private ImageClick_Listener uriListener;

    public Picture_Adapter(List<String> list, int flag, Map<String, Boolean> map) {
        this.list = list;
        this.map = map;
        this.flag = flag;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.picture_item, null);
        return new MyHolder(view, uriListener, list);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, final int position) {
        //拍照图片
        if (position==0){
            // Entry 0 of the list is never shown as an image; its slot is the camera tile.
            holder.iv.setImageResource(R.drawable.ic_menu_camera);
            holder.checkBox.setVisibility(View.GONE);
        }else {

            if (map==null){

                 map= new HashMap<>();
            }
            Uri uri=Uri.parse(list.get(position));
            ImageRequest request = ImageRequestBuilder
                    .newBuilderWithSource(uri)
                    .setResizeOptions(new ResizeOptions(100, 100)).build();
            // The old controller is passed so Fresco can reuse it when the holder is rebound.
            DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                    .setOldController(holder.iv.getController()).setImageRequest(request).build();
            holder.iv.setController(draweeController);
            //如果是多图选择
            if (flag==Constant.SEND){
                holder.checkBox.setVisibility(View.VISIBLE);
                // The listener is replaced before setChecked runs below, so a programmatic change
                // reaches this row's listener and not the one left from the holder's previous
                // position, which would otherwise drop that position's selection.
                holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                        // The check allows a put while size is 9 or less, so up to 10 entries can
                        // be stored and finish refuses them; a tick past that is taken back, so
                        // the box shows what the map holds. A row already held stays held.
                        if (isChecked&&(map.size()<=9||map.containsKey(list.get(position)))){
                            map.put(list.get(position),true);
                        }else {

                            map.remove(list.get(position));
                            buttonView.setChecked(false);
                        }
                    }
                });

                // Only true is stored, so a held URI shows checked; if the box was unchecked, the
                // listener fires with true and puts the same key again, which changes nothing.
                if (map.containsKey(list.get(position))){
                    holder.checkBox.setChecked(map.get(list.get(position)));

                }else {
                    // If the box was checked, the listener fires with false and removes a key that
                    // is absent, which changes nothing.
                    holder.checkBox.setChecked(false);
                }

            }else {
                holder.checkBox.setVisibility(View.GONE);
            }
        }

    }

    public void setUriListener(ImageClick_Listener listener) {
        this.uriListener = listener;
    }

    /**
     * Returns the map itself, or null when none was passed in and no image row has been bound yet.
     */
    public Map<String, Boolean> getMap() {
        return map;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class MyHolder extends RecyclerView.ViewHolder {

        private ImageClick_Listener listener;
        private List<String> listData;
        public CheckBox checkBox;
        public SimpleDraweeView iv;

        public MyHolder(View itemView, final ImageClick_Listener listener, List<String> list) {
            super(itemView);
            this.listener = listener;
            this.listData = list;
            checkBox = (CheckBox) itemView.findViewById(R.id.checkBox);
            iv = (SimpleDraweeView) itemView.findViewById(R.id.simple_view);

            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Position 0 asks for the camera with code 0; any other position sends code 1
                    // with that row's URI string. A tap during a layout change has none (-1).
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    } else if (getAdapterPosition() == 0) {
                        //调用照相接口，传递0给Activity
                        listener.OnImageClick(0, null);
                    } else {
                        //传递图片的Uri
                        listener.OnImageClick(1, listData.get(getAdapterPosition()));

                    }
                }
            });
        }
    }
}
