/*
 * A TextView that draws its text line by line and splits chapter text into pages sized to the
 * view. split turns the text to full-width characters and breaks it into paragraphs. It fills
 * lines with a fixed count of characters, taken from the width of one measured glyph, and starts a
 * new page when the height it has added up reaches the view height minus two glyph heights. Font
 * size comes from the Database key "MyTextViewSize", falling back to ReaderSettings.textsize.
 * split reads the field h, which only onDraw sets, so it depends on the view having been drawn
 * once; until then h is 0.
 */
package com.zennora.reader.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import com.lanvoro.ads.library.utils.Database;
import com.zennora.reader.bean.BeanPage;

import java.util.ArrayList;

public class MyTextView extends TextView {
    private Paint paint;
    private Rect mBound;
    private ArrayList<String> mTextList = new ArrayList<String>();
    private float mTextSize = ReaderSettings.textsize;
    private int w, h;
    /**
     * Extra pixels between lines, used both when drawing and in split's height count, so pages fit
     * what onDraw paints.
     */
    private int hangju = 20;   //行距

    public MyTextView(Context context) {
        this(context, null);
    }

    public MyTextView(Context context, AttributeSet attr) {
        super(context, attr);
        paint = new Paint();
        mBound = new Rect();
        paint.setTextSize(mTextSize);
        paint.setAntiAlias(true);

        //设置字体大小
        mTextSize = (float) Database.getInt(context, "MyTextViewSize");
        // A stored 0 means no size has been saved, so the default from ReaderSettings.textsize
        // stays.
        if (mTextSize != 0) {
            paint.setTextSize(mTextSize);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(getCurrentTextColor());
        w = getWidth();   //控件的宽度
        h = getHeight();   //控件的高度
        init();    //为mtextlist，添加数据
        paint.getTextBounds("你好", 0, 2, mBound);      //测量字符串的高度，
        for (int i = 0; i < mTextList.size(); i++) {
            Log.i("MyTextView", mTextList.get(i));
            //传入数据到控件上绘图
            canvas.drawText(mTextList.get(i), 0, mBound.height() + getPaddingTop() + mBound.height() * i + hangju * i, paint);
        }
    }

    /**
     * @param contentStr ：要分割的字符串
     * @return 分割完成的页面列表
     */
    public ArrayList<BeanPage> split(int chapterId, String chapterName, String contentStr) {
        // Newlines are first swapped for a marker, because ToSBC also shifts control characters.
        // Spaces, carriage returns and ideographic spaces are removed, and the marker is then
        // found in its converted form and turned back into "\n".
        String s = ToSBC("" + contentStr.replace("\n", "[换行符]").replace("\r", "").replace(" ", "").replace("　", "")).replace(ToSBC("[换行符]"), "\n");   //内容的分页判断
        mTextSize = (float) Database.getInt(getContext(), "MyTextViewSize");
        if (mTextSize != 0) {
            paint.setTextSize(mTextSize);
        }
        mBound = new Rect();
        // Every character is assumed to be as wide as this one glyph.
        paint.getTextBounds("我", 0, 1, mBound);   //测量汉字的宽和高

        float textHeight2 = mBound.height();     //测量汉字的高度
        int textHeight = 0;             //纵坐标位置
        int nextStart = 0;             //开始的位置
        StringBuffer sb = new StringBuffer();    //要截取并拼接的字符串
        int linewordsNum;               //每行的字符串数量
        ArrayList<BeanPage> pageStr = new ArrayList<BeanPage>();    //分页
        String[] duan = s.split("\n");
        for (int i = 0; i < duan.length; i++) {      //以段落进行分割，防止改变字体大小时，还原段落
            // trim() strips only characters up to code 32, so the two converted indent spaces
            // survive it; an empty paragraph still yields one indent-only line.
            String s1 = ToSBC("  ") + duan[i].trim();
            while (!"".equals(s1.trim())) {         //开始分页
                // With a width of 1080 and a glyph width of 50 this gives 1080/50 - 1 = 20
                // characters per line, and never fewer than 1.
                linewordsNum = Math.max(1, (getWidth() / mBound.width()) - 1);         //每行的字符串数量
                // The page break is tested before the next line is added, so a page closes once
                // the height count passes the limit.
                if (textHeight >= (h - mBound.height() * 2)) {     //判断是否该分页
                    pageStr.add(new BeanPage(chapterId, chapterName, sb.toString()));    //添加页面数据到分页
                    //清空数据
                    textHeight = 0;
                    sb = new StringBuffer();
                }
                if (linewordsNum >= s1.length()) {
                    linewordsNum = s1.length();             //判断取字数大于剩下的字数
                }
                String thisLine = s1.substring(0, linewordsNum) + "\n";
                textHeight += (textHeight2 + hangju);
                //段首行前多加一个空行
                if (thisLine.startsWith(ToSBC(" "))) {
                    sb.append("\n");
                    textHeight += (textHeight2 + hangju);
                }
                sb.append(thisLine);  //分割字符串
                //开始位置后移
                nextStart = linewordsNum;
                if (nextStart >= s1.length()) {
                    nextStart = s1.length();
                }
                //去除已取的字符
                s1 = s1.substring(nextStart);
            }

        }
        // The last page is always added, so empty content still yields one empty page.
        pageStr.add(new BeanPage(chapterId, chapterName, sb.toString()));    //将最后的一部分加入数据
        ArrayList<BeanPage> result = new ArrayList<BeanPage>();
        for (int i = 0; i < pageStr.size(); i++) {   //添加标记到每一页
            BeanPage page = pageStr.get(i);
            // Page numbers start at 0.
            page.setPagerNumber(i);
            result.add(page);
        }
        return result;
    }

    /**
     * 全角转半角
     */
    public static String ToDBC(String input) {
        // 12288 becomes 32, and characters from 65281 to 65374 move down by 65248, so 65313
        // becomes 65.
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }
            if (c[i] > 65280 && c[i] < 65375) {
                c[i] = (char) (c[i] - 65248);
            }
        }
        String returnString = new String(c);
        return returnString;
    }

    /**
     * 半角转全角
     */
    public static String ToSBC(String input) {
        // 32 becomes 12288, and every other character below 127 moves up by 65248, control
        // characters included: '\n' (10) becomes 65258.
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 32) {
                c[i] = (char) 12288;
                continue;
            }
            if (c[i] < 127) {
                c[i] = (char) (c[i] + 65248);
            }
        }
        return new String(c);
    }

    //指定给mtextview
    private void init() {
        mTextList.clear();
        String str = null;
        // The pieces from split never contain a newline, so every piece, blank ones included,
        // becomes a drawn line; trailing empty pieces are dropped by String.split.
        String[] strs = getText().toString().split("\n");
        for (int i = 0; i < strs.length; i++) {
            str = strs[i];
            if (!(str.trim().equals("\n"))) {
                mTextList.add(str);
            }
        }
    }

    //根据最多的文字确定控件的宽度
    public void refreshWidth() {
        String str = null;
        // This local w shadows the field, so the field keeps the width from onDraw.
        int w = 0;
        String[] strs = getText().toString().split("\n");
        for (int i = 0; i < strs.length; i++) {
            str = strs[i];
            paint.getTextBounds(str, 0, str.length(), mBound);
            if (mBound.width() > w) {
                w = mBound.width();
            }
        }
        getLayoutParams().width = w + 5;       //页面宽度的确定。

    }

}
