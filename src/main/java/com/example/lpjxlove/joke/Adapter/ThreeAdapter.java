/*
 * Supplies up to four image views to a ThreeGidAdapter grid from a list of image URI strings.
 * getCount caps the count at four. Each getView call builds a new SimpleDraweeView whose Fresco
 * controller loads the string at that position, with a requested size of 100 by 100.
 */
package com.example.lpjxlove.joke.Adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.example.lpjxlove.joke.UI.ThreeGidAdapter;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.List;

public class ThreeAdapter extends ThreeGidAdapter {
    private List<String> list;
    private Context context;

    public ThreeAdapter(Context context,List<String> list )
{
        this.context=context;
        this.list=list;
    }

    @Override
    public int getCount() {
        // For example, 6 URIs give a count of 4, and 2 URIs give 2.
        return list.size()<=4?list.size():4;
    }

    @Override
    public Object getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position) {
        SimpleDraweeView simpleDraweeView=new SimpleDraweeView(context);
        Uri uri = Uri.parse(list.get(position));
        // ResizeOptions asks the image pipeline to decode the image down toward 100 by 100 pixels,
        // which keeps thumbnails small in memory.
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri)
                .setResizeOptions(new ResizeOptions(100,100)).build();
        PipelineDraweeControllerBuilder pipe = Fresco.newDraweeControllerBuilder();
        DraweeController build = pipe.setOldController(simpleDraweeView.getController()).setImageRequest(imageRequest).build();
        simpleDraweeView.setController(build);
        return simpleDraweeView;
    }
}
