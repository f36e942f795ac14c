/*
 * Shows a full-screen, swipeable guide of four images with a row of dot indicators and an enter
 * button, and when created unpacks HTML5 archives bundled in assets onto storage. onCreate builds
 * one ImageView per entry in pics and hands them to the ViewPager adapter, then wires the dots and
 * starts extraction. Each archive is first copied from assets into a copies folder under
 * ConsUtil.dir_data_h5_inspector and then passed to a ZipExtractorTask. Page swipes and dot taps
 * both go through setCurDot, which keeps currentIndex and the dot images in step and shows the
 * enter button only on the last page. Pausing or tapping the button stores key_firstlaunch as true
 * and finishes the activity, and an EventExit event also finishes it.
 */
package com.melrinia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melrinia.App;
import com.melrinia.R;
import com.melrinia.adapter.GuideViewPagerAdapter;
import com.melrinia.event.EventExit;
import com.melrinia.util.ConsUtil;
import com.melrinia.util.FinalKit;
import com.melrinia.util.h5Task.ZipExtractorTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WelcomeGuideActivity extends AppCompatActivity implements View.OnClickListener {

    private ViewPager vp;
    private GuideViewPagerAdapter adapter;
    private Button startBtn;
    private List<View> views;
    /**
     * ll1 holds the enter area and ll2 holds the dots; initDots reads the dots from ll2 by child
     * index, so ll2 needs at least pics.length ImageView children.
     */
    private LinearLayout ll1,ll2;
    //引导图片id
    private static final int[] pics = {R.drawable.guide01,R.drawable.guide02,R.drawable.page3,R.drawable.page4};
    //底部小店图片
    private ImageView[] dots ;
    //记录当前选中位置
    private int currentIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome_guide);
        // Hides the status bar so the guide images fill the whole screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Registration lets eventExit finish this screen, and it must be matched by the unregister
        // in onDestroy.
        EventBus.getDefault().register(this);//注册事件

        views = new ArrayList<View>();

        // 初始化引导图片列表
        vp = (ViewPager) findViewById(R.id.vp_guide);
        startBtn = (Button) findViewById(R.id.btn_enter);
        startBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                enterMainActivity();
            }
        });

        ll1 = (LinearLayout) findViewById(R.id.ll_btn1);    //进入主页
        ll2 = (LinearLayout) findViewById(R.id.ll_btn2);   //圆点

        // 初始化图片列表
        views.clear();
        for(int i = 0; i < pics.length; i++) {
            ImageView iv = new ImageView(getApplication());
            LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            iv.setLayoutParams(mParams);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            iv.setImageResource(pics[i]);
            views.add(iv);
            if (i == pics.length) {
                ll1.setVisibility(View.VISIBLE);
            } else {
                ll1.setVisibility(View.GONE);
            }
        }

        //初始化adapter
        adapter = new GuideViewPagerAdapter(views);
        vp.setAdapter(adapter);

        //绑定回调
        vp.setOnPageChangeListener(new PageChangeListener());

        //初始化底部小点
        initDots();
        // Runs after the pager is ready; the asset copies happen here on the calling thread, while
        // the extraction itself is started through execute().
        unzipH5files();
    }

    /**
     * 解压h5资源包
     */
    private void unzipH5files() {

        // Archives are handled in this order, and a failed copy skips only that archive. With a
        // null prefix each name is looked up at the root of assets.
        this.filesZipExtractor(null, "cordova.zip");
        this.filesZipExtractor(null, "13.zip");
        this.filesZipExtractor(null, "14.zip");
        this.filesZipExtractor(null, "18.zip");
        this.filesZipExtractor(null, "19.zip");

    }

    /**
     * 解压后缀为zip的文件
     * @param assetsPath assets目录下zip文件所在的路径前缀，可为null
     * @param fileName 需要解压的zip文件名
     */
    private void filesZipExtractor(String assetsPath, String fileName) {

        String fPath = "";
        if (null != assetsPath) {
            fPath = assetsPath;
        }
        // A copy failure is logged, and extraction is skipped for that archive.
        try {
            //将assets目录下的zip文件复制到copies目录下
            this.copyFilesFromAssets(fPath + fileName);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        // Assumes assetsPath is null or empty: the copy is written to copies/ plus prefix plus
        // name, while this path uses the name alone.
        String localPath = ConsUtil.dir_data_h5_inspector + "copies/" + fileName;
        String upzipPath = ConsUtil.dir_data_h5_inspector;

        //判断目录是否存在
        File file = new File(upzipPath);
        // copyFilesFromAssets has already run mkdirs on the copies subfolder, so this directory
        // normally exists already, and mkdir only has to create a single level.
        if (file.exists() || file.isDirectory()) {
            if (App.TagON) Log.e("SONGH5", "//目录存在");
        } else {
            if (App.TagON) Log.e("SONGH5", "//不存在");
            file.mkdir();
        }

        //解压zip包
        ZipExtractorTask task = new ZipExtractorTask(null, localPath, upzipPath, this, true,null, 1);
        // Starts extraction from localPath into upzipPath, and this method returns without waiting
        // for it.
        task.execute();
    }

    /**
     * 从assets目录下拷贝文件
     *
     * @param assetsFilePath
     *            assets目录下文件的路径
     * @throws IOException
     */
    private void copyFilesFromAssets(String assetsFilePath) throws IOException {

        // The asset is opened before any directory work, so a missing asset throws IOException
        // straight to filesZipExtractor, which logs it and skips the archive.
        InputStream myInput = getAssets().open(assetsFilePath);
        String outFilePath = ConsUtil.dir_data_h5_inspector + "copies/";

        //判断目录是否存在
        File file = new File(outFilePath);
        if (file.exists() || file.isDirectory()) {
            if (App.TagON) Log.e("SONGH5", "//cordova目录存在");
        } else {
            if (App.TagON) Log.e("SONGH5", "//cordova目录不存在");
            // mkdirs also creates the parent ConsUtil.dir_data_h5_inspector if it is absent.
            file.mkdirs();
        }

        OutputStream myOutput = null;
        try {
            // Any earlier copy at this path is overwritten.
            myOutput = new FileOutputStream(outFilePath + assetsFilePath);

            byte[] buffer = new byte[1024];
            int length;

            // read returns -1 at the end of the stream; a 2500-byte asset is written as chunks of
            // 1024, 1024 and 452 bytes.
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }

            myOutput.flush();
        } finally {
            // The nested finally closes the input even when closing the output throws.
            try {
                if (myOutput != null) {
                    myOutput.close();
                }
            } finally {
                myInput.close();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any pause, including pressing Home or opening another screen, stores the flag and
        // finishes, so the guide never returns on resume.
        FinalKit.putBoolean("key_firstlaunch",true);
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (vp != null) {
            vp.setOnPageChangeListener(null);
        }
        EventBus.getDefault().unregister(this);//注销事件
    }

    /**
     * Every dot starts disabled with the disabled drawable, and its tag holds its index for
     * onClick. Then dot 0 is highlighted to match the pager's first page.
     */
    private void initDots() {
        dots = new ImageView[pics.length];
        //循环取得红点视图
        for (int i = 0; i < pics.length; i++) {
            dots[i] = (ImageView) ll2.getChildAt(i);
            dots[i].setEnabled(false);
            dots[i].setImageResource(R.drawable.btn_dot_shape_disable);
            dots[i].setOnClickListener(this);
            dots[i].setTag(i);
        }
        //默认选中第一个位置的红点
        currentIndex = 0;
        dots[currentIndex].setEnabled(true);
        dots[currentIndex].setImageResource(R.drawable.btn_dot_shape_enable);
    }

    //设置当前的view
    private void setCurView(int position) {
        // Accepts only indices 0 to pics.length - 1, which is 0 to 3 here.
        if (position < 0 || position > pics.length - 1) {
            return;
        }
        vp.setCurrentItem(position);
    }

    // 设置当前的指示
    private void setCurDot(int positon) {
        Log.e("---","position:"+positon);
        // Without the equality check, selecting the current dot would enable and then disable the
        // same dot, leaving none highlighted.
        if (positon < 0 || positon > pics.length - 1 || currentIndex == positon) {
            return;
        }
        dots[positon].setEnabled(true);
        dots[currentIndex].setEnabled(false);
        //红点切换
        dots[positon].setImageResource(R.drawable.btn_dot_shape_enable);
        dots[currentIndex].setImageResource(R.drawable.btn_dot_shape_disable);
        currentIndex = positon;
        //立即体验按钮
        if (positon == pics.length - 1){
            ll1.setVisibility(View.VISIBLE);
            ll2.setVisibility(View.GONE);
            startBtn.setVisibility(View.VISIBLE);
        } else {
            ll1.setVisibility(View.GONE);
            ll2.setVisibility(View.VISIBLE);
            startBtn.setVisibility(View.GONE);
        }
    }

    // 底部小店的监听
    @Override
    public void onClick(View v) {
        // setCurView changes the page, which can also fire onPageSelected, so setCurDot may run
        // twice for one tap; the second call returns early because currentIndex already equals
        // position.
        int position = (Integer) v.getTag();
        setCurView(position);
        setCurDot(position);
    }

    /**
     * Only page selection is handled; the scroll callbacks are empty.
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int position) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            setCurDot(position);
        }
    }

    //跳转Main2Activity
    private void enterMainActivity() {
        Intent intent = new Intent(this, Main2Activity.class);
        startActivity(intent);
        // Stores the flag before finishing; the onPause that follows stores it again.
        FinalKit.putBoolean("key_firstlaunch",true);
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventExit(EventExit eventExit) {
        finish();
    }


}
