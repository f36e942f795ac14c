/*
 * Another paging TextView. It does not convert the whole text to full-width: it replaces spaces
 * with the marker "魑" and turns some ASCII punctuation into full-width forms through fu. split
 * then cuts the text into lines and stops a line early at a paragraph newline. init turns each
 * marker back into four spaces and skips blank lines before onDraw paints them. The page-height
 * rule and the reliance on h set by onDraw match MyTextView.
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

public class MyTextViewbeifen extends TextView {
    private Paint paint;
    private Rect mBound;
    private ArrayList<String> mTextList = new ArrayList<String>();
    private float mTextSize = ReaderSettings.textsize;
    private int w, h;
    private int hangju = 20;
    private int mTextColor;


    private String contentStr;

    public MyTextViewbeifen(Context context) {
        this(context, null);
    }

    public MyTextViewbeifen(Context context, AttributeSet attr) {
        super(context, attr);
        paint = new Paint();
        mBound = new Rect();
        paint.setTextSize(mTextSize);
        paint.setAntiAlias(true);
        mTextSize = (float) Database.getInt(context, "MyTextViewSize");
        if (mTextSize != 0) {
            paint.setTextSize(mTextSize);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(getCurrentTextColor());
        w = getWidth();
        h = getHeight();
        init();
        paint.getTextBounds("你好", 0, 2, mBound);
        for (int i = 0; i < mTextList.size(); i++) {
            canvas.drawText(mTextList.get(i), 0, mBound.height() + getPaddingTop() + mBound.height() * i + hangju * i, paint);
        }
    }

    /**
     * @param contentStr ：要分割的字符串
     * @return 分割完成的页面列表
     */
    public ArrayList<BeanPage> split(int chapterId, String chapterName, String contentStr) {   //将x行y个字分成一页
        int textHeight = 0;        // 已经检查过的高度
        // The spaces become the marker before fu runs, so the trim() in the loop test cannot eat
        // the indent; the spaces fu adds itself stay as plain spaces.
        String s = fu(("  " + contentStr.trim()).replace(" ", "魑"));
        mTextSize = (float) Database.getInt(getContext(), "MyTextViewSize");
        if (mTextSize != 0) {
            paint.setTextSize(mTextSize);
        }
        mBound = new Rect();
        paint.getTextBounds("我", 0, 1, mBound);

        float textHeight2 = mBound.height();
        int nextStart = 0;
        StringBuffer sb = new StringBuffer();
        int linewordsNum;               //每行的字符串数量
        ArrayList<BeanPage> pageStr = new ArrayList<BeanPage>();
        while (!"".equals(s.trim())) {         //开始分页
            if (textHeight >= h - mBound.height() * 2) {
                pageStr.add(new BeanPage(chapterId, chapterName, sb.toString()));
                textHeight = 0;
                sb = new StringBuffer();
            }
            linewordsNum = Math.max(1, (getWidth() / mBound.width()) - 1);         //每行的字符串数量
            Log.i("MyTextView", "linewordsNum:" + linewordsNum);
            if (linewordsNum >= s.length()) {
                linewordsNum = s.length();             //判断取字数大于剩下的字数
            }

            // When a newline comes before the line would fill, only the text up to it is taken and
            // the newline stays at the front of s. indexOf must be above 0, so on the next pass a
            // leading newline falls to the else branch and opens the next fixed-width chunk.
            if (s.indexOf("\n") > 0 && linewordsNum > s.substring(0, s.indexOf("\n")).length()) {                   //段落换行
                sb.append("" + s.substring(0, s.indexOf("\n")));
                nextStart = s.indexOf("\n");
            } else {
                sb.append(s.substring(0, linewordsNum) + "\n");
                nextStart = linewordsNum;
            }
            // Both branches count one line's height, whether the chunk is full or a paragraph
            // tail.
            textHeight = (int) (textHeight + textHeight2 + hangju);
            //开始位置后移
            if (nextStart >= s.length()) {
                nextStart = s.length();
            }
            s = s.substring(nextStart);                  //去除已取的字符


        }
        ArrayList<BeanPage> result = new ArrayList<BeanPage>();
        // The remaining text is always added as the last page; page numbers then start at 0.
        pageStr.add(new BeanPage(chapterId, chapterName, sb.toString()));
        for (int i = 0; i < pageStr.size(); i++) {   //添加标记
            BeanPage page = pageStr.get(i);
            page.setPagerNumber(i);
            result.add(page);
        }
        return result;
    }

    private void init() {
        mTextList.clear();
        String str = null;
        String[] strs = getText().toString().split("\n");
        for (int i = 0; i < strs.length; i++) {
            // Markers turn back into four spaces each, so one indent marker pair draws as eight
            // spaces.
            str = strs[i].replace("魑", "    ");        //开头加四个空格
            if (!(str.trim().equals("\n")) && !"".equals(str.trim())) {
                mTextList.add(str);
            }
        }
    }

    public String fu(String contentStr) {
        // Example: "a,b." becomes "a，b。"; a double quote gets two spaces after it, and "------"
        // gets padded with spaces on both sides.
        String result = contentStr.replace("\"", "\"  ").replace(",", "，").replace("------", "  ------    ").replace("!", "！").replace(":", "：").replace("?", "？").replace(".", "。");
        return result;
    }

    private boolean isHanzi(byte hanzi) {
        return hanzi >= 0x4e00 && hanzi <= 0x9f6d;
    }



}
