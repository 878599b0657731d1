/*
 * Maps emoticon names to drawable ids and decodes those drawables at a reduced size. Two parallel
 * static arrays pair each name with the id at the same index. The constructor copies the pairs
 * into a map for lookup by name, and the positional getters read the arrays directly.
 */
package com.example.lpjxlove.joke.Utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.example.lpjxlove.joke.R;

import java.util.HashMap;
import java.util.Map;

public class FaceUtils {
    private Map<String,Object> map=new HashMap<>();
    /**
     * Static arrays are set before any constructor runs, so the loop can read them even though
     * they are declared below it. Both arrays must keep the same length and order; they hold 21
     * entries each.
     */
    public FaceUtils(){
        for(int i=0;i<emojj.length;i++){
            map.put(emojj[i],id[i]);
        }
    }
    private  static final int[]id={R.drawable.normal,R.drawable.like,R.drawable.cool,R.drawable.close_eye,
            R.drawable.angry,R.drawable.fire,R.drawable.frozen, R.drawable.cry,R.drawable.cute,R.drawable.eager,
            R.drawable.foam,R.drawable.funny,R.drawable.laugh,R.drawable.tire,R.drawable.shock, R.drawable.nolanguage,
            R.drawable.question,R.drawable.sex,R.drawable.sweat,R.drawable.surprise,R.drawable.delete,};
    private  static final String[]emojj={"[正常]","[喜欢]","[酷]", "[闭眼]","[生气]","[怒火]","[冻住]","[哭]","[可爱]",
            "[渴望]","[泡沫]","[有趣]","[笑]", "[累了]","[震惊]","[无语]","[疑问]","[色]","[冒汗]", "[惊讶]","[删除]",};
    /**
     * The key must include the brackets; any other string returns null.
     */
    public Integer getImgByName(String key){
        return (Integer)map.get(key);
    }
    public int getId(int position){
        return id[position];
    }
    public String getName(int position){
        return emojj[position];
    }
    public int getSize(){
        return emojj.length;
    }
    /**
     * The ratio is taken on the shorter side: a 200x100 image with a 50x50 request gives
     * round(100/50) = 2.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,int reqwidth,int reqheight){
        int heigh=options.outHeight;
        int width=options.outWidth;
        int simpleSize=1;
        if(heigh>reqheight||width>reqwidth)
        {
            if(width>heigh){
                simpleSize=Math.round((float)heigh/reqheight);
            }else{
                simpleSize=Math.round((float)width/reqwidth);
            }
        }
        return simpleSize;
    }
    public static Bitmap decodeSampleBitmapFromResource(Resources res,int resId,int reqwidth,int reqheigh){
        final  BitmapFactory.Options options=new BitmapFactory.Options();
        options.inJustDecodeBounds=true;
        BitmapFactory.decodeResource(res,resId,options);
        options.inSampleSize=calculateInSampleSize(options,reqwidth,reqheigh);
        options.inJustDecodeBounds=false;
        return BitmapFactory.decodeResource(res,resId,options);
    }
}
