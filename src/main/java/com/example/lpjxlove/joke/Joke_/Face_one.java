/*
 * Shows a grid of face images and reports each tap to a Change listener. onCreateView gathers one
 * resource id per face from FaceUtils into data, and onActivityCreated, which Fragment calls after
 * it, wraps that list in the grid's adapter and installs the click handler. A tap on any cell but
 * the last sends that face's name with NORMAL_FACE, and the last cell sends its name with DELETE.
 * The listener lives in c, so setChangeListener has to be called before the first tap.
 */
package com.example.lpjxlove.joke.Joke_;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.example.lpjxlove.joke.R;
import com.example.lpjxlove.joke.Utils.FaceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情选择页，用于聊天输入时的表情输入
 */

public class Face_one extends Fragment{
    /**
     * Resource ids in FaceUtils index order, so grid position t shows utils.getId(t) and maps back
     * to utils.getName(t).
     */
    private List<Integer> data;
    private FaceUtils utils;
    private GridView gridView;
    private static final int DELETE = 17;
    private static final int NORMAL_FACE =18;
    private Change c;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.fragment_face_one, container, false);
        gridView = (GridView)v.findViewById(R.id.gridview);
        utils=new FaceUtils();
        initData();
        return v;
    }

    private void initData() {

        data = new ArrayList<>();
        int size=utils.getSize();
        for(int t=0;t<size;t++){
            int id=utils.getId(t);
            data.add(id);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        gridviewAdapter adapter=new gridviewAdapter(getActivity(),data);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 最后一项为删除键
                if(position!=data.size()-1){
                    c.OnChange(utils.getName(position),NORMAL_FACE);
                }
                else {
                    c.OnChange(utils.getName(position),DELETE);
                }
            }
        });

    }

    /**
     * 传递消息
     */
    public void setChangeListener(Change c){
        this.c=c;
    }

    /**
     * Reads the same list object that the fragment built, so the grid's order is the FaceUtils
     * index order.
     */
    static class gridviewAdapter extends BaseAdapter{
        private Context context;
        private List<Integer> list;
        public gridviewAdapter(Context context,List<Integer> list){
            this.context=context;
            this.list=list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled cell keeps its V in the tag, so findViewById runs once per inflated cell
            // instead of on every bind.
            V v;
            if(convertView==null){
                convertView= LayoutInflater.from(context).inflate(R.layout.gridview_item,null);
                v=new V();
                v.iv=(ImageView)convertView.findViewById(R.id.imageView);
                convertView.setTag(v);
            }
            else{
                v=(V)convertView.getTag();
            }
            // The image is decoded again on every bind, sampled down for a 50 by 50 target.
            Bitmap b= FaceUtils.decodeSampleBitmapFromResource(context.getResources(),list.get(position),50,50);
            v.iv.setImageBitmap(b);
            return convertView;
        }
        static class V {
            public ImageView iv;
        }
    }

}
