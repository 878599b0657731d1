/*
 * Turns bracketed emoticon names inside a string, such as "[笑]", into inline images and puts the
 * result into a text view. Each match of the pattern is looked up in a FaceUtils table. A known
 * name gets its drawable decoded near 50x50, scaled to the view's text size, and laid over the
 * matched characters as an ImageSpan. The constructor fills an EditText and moves the cursor to
 * the end, while the static method fills any TextView.
 */
package com.example.lpjxlove.joke.Utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.widget.EditText;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FaceParser {
    private FaceUtils faceUtils=new FaceUtils();
    public FaceParser(Context c, String resource, EditText et) {
        //  转为可操作字符串
        SpannableString spannableString = new SpannableString(resource);
        //  获取Resource
        Resources res = c.getResources();
        // The lazy non-whitespace group makes "[笑][哭]" yield two matches rather than one spanning
        // both; names containing a space never match.
        String regexEmotion = "\\[(\\S+?)\\]";
        //  编译正则表达式
        Pattern patternEmotion = Pattern.compile(regexEmotion);
        //  正则表达式操作对象
        Matcher matcherEmotion = patternEmotion.matcher(spannableString);
        //  依次查找
        while (matcherEmotion.find()) {
            //  获取匹配到的具体字符
            String key = matcherEmotion.group();
            //  匹配字符的开始位置
            int start = matcherEmotion.start();
            //  利用表情名字获取到对应的图片
            Integer img = faceUtils.getImgByName(key);
            // Bracketed text with no table entry stays as plain characters.
            if(img!=null){
                // With a 42-pixel text size the emoticon becomes a 42x42 bitmap, sized to the
                // height of the surrounding text.
                int size = (int) et.getTextSize();//获取编辑框字体高度
                //将图片压缩为（size*size)这么大
                Bitmap scaleBitmap= Bitmap.createScaledBitmap(FaceUtils.decodeSampleBitmapFromResource(res,img
                        ,50,50), size, size, true);
                //压缩图片
                ImageSpan imagespan=new ImageSpan(c,scaleBitmap);
                //通过图片资源id来得到bitmap，用一个ImageSpan来包装
                spannableString.setSpan(imagespan, start, matcherEmotion.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                //将span对象放入spannableString对象中去
            }
        }
        et.setText(spannableString);
        // Puts the cursor after the last character so typing continues at the end.
        et.setSelection(spannableString.length());
    }
    public static void FaceParserContent(Context c, String resource, TextView tv) {
        // A fresh lookup table is built on every call.
        FaceUtils faceUtils=new FaceUtils();
        //  转为可操作字符串
        SpannableString spannableString = new SpannableString(resource);
        //  获取Resource
        Resources res = c.getResources();
        String regexEmotion = "\\[(\\S+?)\\]";
        //  编译正则表达式
        Pattern patternEmotion = Pattern.compile(regexEmotion);
        //  正则表达式操作对象
        Matcher matcherEmotion = patternEmotion.matcher(spannableString);
        //  依次查找
        while (matcherEmotion.find()) {
            //  获取匹配到的具体字符
            String key = matcherEmotion.group();
            //  匹配字符的开始位置
            int start = matcherEmotion.start();
            //  利用表情名字获取到对应的图片
            Integer img = faceUtils.getImgByName(key);
            if(img!=null){
                int size = (int) tv.getTextSize();//获取文本框字体高度
                //将图片压缩为（size*size)这么大
                Bitmap scaleBitmap= Bitmap.createScaledBitmap(FaceUtils.decodeSampleBitmapFromResource(res,img
                        ,50,50), size, size, true);
                //压缩图片
                ImageSpan imagespan=new ImageSpan(c,scaleBitmap);
                //通过图片资源id来得到bitmap，用一个ImageSpan来包装
                spannableString.setSpan(imagespan, start, matcherEmotion.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                //将span对象放入spannableString对象中去
            }
        }
        tv.setText(spannableString);
    }
}
