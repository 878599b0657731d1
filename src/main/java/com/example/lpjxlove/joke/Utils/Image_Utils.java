/*
 * Decodes images from resources or files at a reduced size, turns a decoded resource into a
 * circular drawable, and copies a bundled asset into app storage. Each decode reads the bounds
 * first, picks a sample size from the requested width and height, and then decodes the pixels. The
 * circular drawable is built on that decode.
 */
package com.example.lpjxlove.joke.Utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Image_Utils {
    //此工具类为图片处理工具，主要用于图片的长宽压缩，解码Bitmap功能。
    /*这里制作一个解码ResId的工具，可以动态地获取图片的宽和高，然后按照指定的待显示的宽高比就行压缩
    */
    //首先确定经过压缩后的图片的采样率
    public  static int calculateInSampleSize(BitmapFactory.Options options,int reqwidth,int reqheight){
        // Example: an image 20 wide and 100 high requested at 50x50 takes the else branch and
        // rounds 20/50 to 0, which BitmapFactory treats the same as 1.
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
    //通过ResId来获取Bitmap，就是以压缩形式获取Bitmap
    public static Bitmap decodeSampleBitmapFromResource(Resources res, int resId, int reqwidth, int reqheigh){
        final  BitmapFactory.Options options=new BitmapFactory.Options();
        // With inJustDecodeBounds set, the call fills only outWidth and outHeight and allocates no
        // pixels.
        options.inJustDecodeBounds=true;
        BitmapFactory.decodeResource(res,resId,options);
        options.inSampleSize=calculateInSampleSize(options,reqwidth,reqheigh);
        // This must be cleared again, or the second call would also return no bitmap.
        options.inJustDecodeBounds=false;
        return BitmapFactory.decodeResource(res,resId,options);
    }
    public static Bitmap decodeBitmapFromFile(String path,int reqwidth,int reqheigh){
        final  BitmapFactory.Options options=new BitmapFactory.Options();
        options.inJustDecodeBounds=true;
        BitmapFactory.decodeFile(path,options);
        options.inSampleSize=calculateInSampleSize(options,reqwidth,reqheigh);
        options.inJustDecodeBounds=false;
        return BitmapFactory.decodeFile(path,options);
    }
    //我们可以直接通过此方法让图片显示为圆形图片
    public static RoundedBitmapDrawable MadeRoundedBitmapDrawable(Resources res,int res_Id,int reqwidth,int reqheigh){
        Bitmap bitmap =Image_Utils.decodeSampleBitmapFromResource(res, res_Id, reqwidth, reqheigh);
        RoundedBitmapDrawable drawable= RoundedBitmapDrawableFactory.create(res,bitmap);
        drawable.setCircular(true);
        return drawable;
    }
    //将assets目录下的一张图片保存到指定的文件目录下
    public static File AddToFile(Context context) throws IOException {
        // Each call copies the same asset to the same internal file, overwriting it.
        InputStream is=context.getAssets().open("play_.png");
        File file=new File(context.getFilesDir(),"playbackground.png");
        // The nested finally blocks close the output stream and then the input stream, even when a
        // read or write throws.
        try {
            FileOutputStream fileOutputStream=new FileOutputStream(file);
            try {
                byte[] buffer=new byte[1024];
                int len=0;
                while((len=is.read(buffer))!=-1){
                    // Only len bytes are written because the last read can fill just part of the
                    // buffer.
                    fileOutputStream.write(buffer,0,len);
                }
            } finally {
                fileOutputStream.close();
            }
        } finally {
            is.close();
        }
        return file;
    }
}
