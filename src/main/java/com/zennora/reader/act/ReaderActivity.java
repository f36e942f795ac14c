/*
 * Shows a novel as swipeable pages, one chapter after another, or passes an .epub chapter link to
 * FBReader once the file has been downloaded. The static start() is the entry point. On the epub
 * path it fills static fields, shows a progress dialog and runs downloadTask; the task polls its
 * worker threads and reports through the static handler, which opens FBReader at 100%. On every
 * other path start() stores the chapter list in the static chapterss and launches this activity.
 * onCreate copies that list and builds the pager; httpContent then reads cached chapter text or
 * fetches it, and contentToPage splits it into pages and fragments placed after or before the
 * pager's current lists. Page changes and taps drive nextPage and prevPage, which walk chapter
 * states: 0 is skipped, 1 is loaded and 2 shows the pay prompt.
 */
package com.zennora.reader.act;

import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvoro.ads.library.http.VHttp;
import com.lanvoro.ads.library.utils.Database;
import com.google.gson.Gson;
import com.my.pay.event.EventPayPlugin;
import com.sylevel.event.EventToLogin;
import com.sylevel.http.Listener.AppCallback;
import com.sylevel.http.request.QueryNovelChapter;
import com.zennora.reader.R;
import com.zennora.reader.adapter.ReaderAdapter;
import com.zennora.reader.bean.BeanJuanChapter;
import com.zennora.reader.bean.BeanPage;
import com.zennora.reader.event.EventBaiAndHei;
import com.zennora.reader.fragment.ReadFragment;
import com.zennora.reader.response.ResNovelChapter;
import com.zennora.reader.response.ResNovelContent;
import com.zennora.reader.utils.UtilsUser;
import com.zennora.reader.utils.mutilThreadDownLoadFile.FileDownloadThread;
import com.zennora.reader.view.MyTextView;
import com.zennora.reader.view.ReaderProgressBar;
import com.zennora.reader.view.ReaderSettings;
import com.zennora.reader.view.ReaderViewPager;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import net.sourceforge.gallarel.MD5;

import org.geometerplus.android.fbreader.FBReader;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Listens for clicks on the menu, progress, settings, day/night and pay buttons; touch and key
 * dispatch are overridden so screen zones turn pages or toggle the menu, and the back key must be
 * pressed twice.
 */
public class ReaderActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * index is the chapter shown now, as a position in chapters; indexPage is a page to jump to
     * once within the first loaded chapter, and contentToPage resets it to 0 after using it.
     */
    private int indexPage, index;
    /**
     * Static so the static handler and downloadTask can reach it; only the epub path of start()
     * sets it.
     */
    private static Context mContext;
    private static String novelName;
    /**
     * This instance's own copy of chapterss, taken in getIntentData and replaced again by
     * refreshChapter after a payment.
     */
    ArrayList<BeanJuanChapter> chapters = new ArrayList<>();
    /**
     * Carries the list from start() to the new activity; onDestroy sets it to null, so each later
     * launch depends on start() assigning it again.
     */
    public static ArrayList<BeanJuanChapter> chapterss = new ArrayList<>();
    protected MyTextView readerTextview;
    protected ReaderViewPager readerViewPager;
    protected LinearLayout menuLayout;
    protected FrameLayout titleBarLayout;
    protected ImageView shadowView;
    protected Button novelMenu, novelProgress, novelSettings;
    protected Button baiHeiDay;
    protected TextView actionTitile;
    private ReaderProgressBar readerProgressBar;
    private ReaderSettings readerSettings;
    private ReaderAdapter pagerAdapter;
    private String id_2;
    /**
     * pages and fs run in parallel: pages holds page i's chapter index and text and fs holds the
     * ReadFragment showing it, so every insert must go to both lists at the same position.
     */
    private ArrayList<BeanPage> pages = new ArrayList<>();
    private ArrayList<Fragment> fs = new ArrayList<>();
    /**
     * Starts from ReaderSettings.textsize; getIntentData replaces it with the stored size when one
     * is saved.
     */
    public int textsize = ReaderSettings.textsize;
    private TextView chapterName;
    private LinearLayout noPay;
    private Button noPayButton;
    private TextView noPayMessage, progressTextView;
    /**
     * Chapter index that pay() sends to purchase; nextPage and prevPage set it when their walk
     * stops at an unpurchased chapter (state 2).
     */
    private int mPayIndex = 0;
    /**
     * Tells refreshChapter which way to resume after a payment: true continues with nextPage,
     * false with prevPage.
     */
    private boolean isPayNextPage;
    /**
     * True while the menu and title bar are slid in; dispatchTouchEvent refuses tap paging while
     * it is set.
     */
    private boolean showMemu = false;
    //声明一个long类型变量：用于存放上一点击“返回键”的时刻
    private long touchTime;
    /**
     * 记录上次点击时间，用来控制点击事件触发间隔
     */
    long prevClickTime;

    /**
     * Recorded on ACTION_DOWN and compared on ACTION_UP, so a short, nearly still touch counts as
     * a tap rather than a swipe.
     */
    long downTime;
    int downX, downY;
    /**
     * Display size in pixels, read once in onCreate; the tap zones in dispatchTouchEvent are
     * thirds and offsets of these values.
     */
    private int width, height;

    /**
     * Download state shared by start(), downloadTask and handler; because it is static, only one
     * download's values exist at a time.
     */
    private static String epubDownloadUrl = "";
    private static String epubFileName = "";
    private static String epubFileSavePath = "";
    /**
     * The dialog on screen now; the handler and the download's catch block both dismiss it and set
     * it to null.
     */
    private static ProgressDialog progressDialog;
    /**
     * Blocks a second download while one runs; a repeated start() then only shows a fresh dialog,
     * which the running download's messages keep updating.
     */
    private static boolean isDownLoadingFlg = false;
    private static int downloadedSize = 0;
    private static int fileSize = 0;
    private static String novelId = "";
    /**
     * Set when the dialog is dismissed, so a download that finishes later no longer opens the
     * reader; start() clears it again.
     */
    private static boolean isCancleDownFlg = false;

    /**
     * Handles the empty message downloadTask sends after each pass over its workers, turning
     * downloadedSize against fileSize into a percentage.
     */
    static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // For example 250000 of 1000000 bytes gives 25.0 and so 25; truncation makes 999 of
            // 1000 bytes show 99, so the completion branch waits for the full count.
            int number = Double.valueOf((downloadedSize * 1.0) / (fileSize * 1.0) * 100).intValue();

            if (progressDialog != null) {
                // 0 is shown as 1 so the text never drops below the "1%" that start() first
                // displays.
                if (number == 0) {
                    number = 1;
                }
                progressDialog.setMessage("图书加载中(" + number + "%)......");
            }

            // Completion is judged here from the byte count, not from downloadTask's finished
            // flag.
            if (100 == number) {
                isDownLoadingFlg = false;
                // 下载完后直接进图阅读页面
                if (!isCancleDownFlg) {
                    // Uses the same key and intent extras as the already-downloaded branch of
                    // start(), so both routes open FBReader the same way.
                    Database.putString(mContext, "novelId" + novelId, epubFileName);
                    Intent intent = new Intent(mContext, FBReader.class);
                    intent.putExtra("filename", epubFileName);
                    // The path is the external storage directory plus "/epub/" plus the file name,
                    // the same file multiThreadDownloadFile writes into.
                    intent.setData(Uri.parse(Environment.getExternalStorageDirectory() + epubFileSavePath + epubFileName));
                    intent.putExtra("url", Environment.getExternalStorageDirectory() + epubFileSavePath + epubFileName);
                    intent.putExtra("novelName", novelName);
                    mContext.startActivity(intent);
                }

                if (progressDialog != null) {
                    progressDialog.dismiss();
                    // Setting it to null keeps later messages and the catch block in downloadTask
                    // from touching a dialog that is already closed.
                    progressDialog = null;
                }
            }
        }
    };
    /**
     * Its parity picks show or hide in showMenuAction; onPageSelected resets it to 0 when a page
     * change closes the menu.
     */
    private int click = 0;
    /**
     * While set, dispatchTouchEvent holds back every touch from the child views; httpContent
     * clears it on a cache hit, a success or a failure.
     */
    private boolean isLoadingPrevPage = false;
    /**
     * Keeps nextPage from starting a second fetch while one is pending; httpContent clears it like
     * isLoadingPrevPage.
     */
    private boolean isLoadingNextPage = false;

    /**
     * Checks again every 100 ms until readerTextview has a width, because split in contentToPage
     * needs the laid-out size to break text into pages; then loads chapter index as the first
     * pages.
     */
    private void loadContent() {
        readerTextview.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 等待布局完成，获取宽高
                if (readerTextview.getWidth() == 0) {
                    loadContent();
                } else {
                    httpContent(index, true);
                }
            }
        }, 100);
    }

    /**
     * The order matters: getIntentData fills chapters and index before initView and initViewData
     * read them, and initPagerView creates the adapter that contentToPage later notifies. When
     * getIntentData calls finish(), the remaining steps still run.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_hwtxtpaly);

        // Full display size, not the size of the content area.
        width = this.getWindowManager().getDefaultDisplay().getWidth();
        height = this.getWindowManager().getDefaultDisplay().getHeight();

        //EventBus注册操作事件的服务
        EventBus.getDefault().register(this);
        // A chapter in state 2 makes getIntentData call finish() and open either the chapter list
        // or the login flow.
        getIntentData(getIntent());
        initView();
        initViewData();
        initPagerView();
        loadContent();
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (index >= chapters.size()) {
                index = chapters.size() - 1;
            }

            Database.putInt(this, "CurrentChapterIdIndex" + id_2, pages.get(readerViewPager.getCurrentItem()).getIndex());
            Database.putInt(this, "CurrentChapterIdIndexPage" + id_2, pages.get(readerViewPager.getCurrentItem()).getPagerNumber());
        } catch (Exception e) {
        }
    }

    /**
     * Reads the launch extras and copies chapterss. A chapter in state 2 never gets shown: the
     * activity finishes and the user is sent on to buy it or to log in.
     */
    private void getIntentData(Intent in) {
        //从SP中获取字体大小
        int textsize_1 = Database.getInt(this, "MyTextViewSize");
        // A stored 0 counts as "not set", so the default size stays.
        if (textsize_1 != 0) {
            textsize = textsize_1;
        }

        //获取跳转目标章节的index
        index = in.getIntExtra("index", 0);
        indexPage = in.getIntExtra("indexPage", 0);
        //小说ID号
        id_2 = in.getStringExtra("id");

        // Clearing first means a second call from onNewIntent replaces the list instead of adding
        // to it.
        chapters.clear();
        chapters.addAll(chapterss);
        if (chapters.get(index).getChapterState() == 2) {
            //如果章节状态为2，提示否则登录
            if (UtilsUser.isLogin(this)) {
                //已登陆,跳转卷章列表，购买vip章节
                Intent intent = new Intent(this, NovelJuanChapterActivity.class);
                intent.putExtra("id", id_2);
                startActivity(intent);
                finish();
            } else {
                EventBus.getDefault().post(new EventToLogin());
                Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
                finish();
            }
            // Clears the same key refreshChapter later reads to choose the chapter to query again
            // after payment.
            Database.putString(this, "CurrentChapterId" + id_2, "");
        }
    }

    /**
     * Static entry point; position indexes chapters. Any content URL containing ".epub" takes the
     * download-and-FBReader path; all other URLs open this activity.
     */
    public static void start(Context context, int position, ArrayList<BeanJuanChapter> chapters, String id, int indexPage, String name) {
        novelName = name;
        // 这里进判断下，如果是epub连接，直接调转阅读器进行阅读
        if (chapters != null && chapters.get(position).getContentUrl().contains(".epub")) {
            mContext = context;
            novelId = id;
            epubFileSavePath = "/epub/";
            String url = chapters.get(position).getContentUrl();
            int lastSlash = url.lastIndexOf("/");
            epubFileName = url.substring(lastSlash + 1, url.length());
            epubDownloadUrl = chapters.get(position).getContentUrl();

            isCancleDownFlg = false;

            // downloadTask writes "true" under this key only after all of its workers report
            // finished; with it present, the file is opened without downloading again.
            String hasLoadFinishedFlg = Database.getString(mContext, "loadFinishedFlg" + epubFileName);
            if (!"true".equals(hasLoadFinishedFlg)) {

                progressDialog = new ProgressDialog(context);
                progressDialog.setMessage("图书加载中(1%)......");
                // A cancelable dialog can be dismissed with back, which sets isCancleDownFlg
                // through the listener below while the download keeps running.
                progressDialog.setCancelable(true);
                progressDialog.show();

                // 开启3个线程去下载
                if (!isDownLoadingFlg) {
                    isDownLoadingFlg = true;
                    multiThreadDownloadFile(epubDownloadUrl, epubFileName, epubFileSavePath, 3);
                }

                // This also fires when the handler dismisses the dialog at 100%, but the handler
                // has already started FBReader by then, and the next start() resets the flag.
                progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        isCancleDownFlg = true;
                    }
                });
            } else {
                Database.putString(mContext, "novelId" + novelId, epubFileName);
                Intent intent = new Intent(context, FBReader.class);
                intent.putExtra("filename", epubFileName);
                intent.setData(Uri.parse(Environment.getExternalStorageDirectory() + epubFileSavePath + epubFileName));
                intent.putExtra("url", Environment.getExternalStorageDirectory() + epubFileSavePath + epubFileName);
                intent.putExtra("novelName", novelName);
                context.startActivity(intent);
            }
        } else {
            Intent in = new Intent(context, ReaderActivity.class);
            //页面跳转的目标index，小说id，页码
            in.putExtra("index", position);
            // The list is passed as a reference through the static field rather than as an extra;
            // getIntentData copies it into chapters.
            chapterss = chapters;
            in.putExtra("id", id);
            in.putExtra("indexPage", indexPage);
            context.startActivity(in);
        }
    }

    /**
     * Binds the views and wires their listeners; the progress text needs chapters and index, so
     * getIntentData must run first.
     */
    private void initView() {
        chapterName = (TextView) findViewById(R.id.chaptername);
        progressTextView = (TextView) findViewById(R.id.context_progress);
        readerSettings = (ReaderSettings) findViewById(R.id.reader_settings);
        novelMenu = (Button) findViewById(R.id.novel_menu);
        novelMenu.setOnClickListener(this);
        novelProgress = (Button) findViewById(R.id.novel_progress);
        novelProgress.setOnClickListener(this);
        novelSettings = (Button) findViewById(R.id.novel_settings);
        novelSettings.setOnClickListener(this);
        menuLayout = (LinearLayout) findViewById(R.id.menu_layout);
        readerProgressBar = (ReaderProgressBar) findViewById(R.id.reader_rogressBar);
        titleBarLayout = (FrameLayout) findViewById(R.id.titleBar);
        readerViewPager = (ReaderViewPager) findViewById(R.id.readerViewPager);
        shadowView = (ImageView) findViewById(R.id.shadowView);
        readerTextview = (MyTextView) findViewById(R.id.reader_textview);
        readerTextview.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize);
        // Shows chapter progress in whole percent: index 4 of 50 chapters gives 5 * 100 / 50 =
        // 10%.
        progressTextView.setText(((index + 1) * 100 / chapters.size()) + "%");
        baiHeiDay = (Button) findViewById(R.id.bai_hei_day);
        baiHeiDay.setOnClickListener(this);
        noPay = (LinearLayout) findViewById(R.id.no_pay);
        noPayMessage = (TextView) findViewById(R.id.no_pay_message);
        noPayButton = (Button) findViewById(R.id.no_pay_button);
        actionTitile = (TextView) findViewById(R.id.actionTitile);
        actionTitile.setText(novelName);
        noPayButton.setOnClickListener(this);

        // A drag only previews the chapter on the bar; the chapter changes through toPage once the
        // drag ends (isStop). pre and next step one chapter from index.
        readerProgressBar.setOnEventListener(new ReaderProgressBar.OnEventListener() {
            @Override
            public void onProgressChanged(int progress, boolean isStop) {
                // progress：章节序号
                refreshReaderProgressbar(progress);

                if (isStop) {
                    toPage(progress);
                }
            }

            @Override
            public void pre() {
                toPage(index - 1);
            }

            @Override
            public void next() {
                toPage(index + 1);
            }
        });

        readerSettings.setOnEventListener(new ReaderSettings.OnEventListener() {
            @Override
            public void onTextSizeChange(int size) {
                readerTextview.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize);
                pages.clear();
                fs.clear();
                initPagerView();
                pagerAdapter.notifyDataSetChanged();
                httpContent(index, true);
            }
        });
    }

    /**
     * Every call starts from empty page lists and a new adapter over fs; pages are added again
     * only later, by contentToPage.
     */
    private void initPagerView() {
        pages.clear();
        fs.clear();
        pagerAdapter = new ReaderAdapter(this, this.getSupportFragmentManager(), fs);
        readerViewPager.setAdapter(pagerAdapter);
        readerViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The shadow starts at the pager's right edge and moves left by the drag distance,
                // so it follows the edge of the page being turned.
                shadowView.setTranslationX(readerViewPager.getWidth() - positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                if (fs.size() > 0) {
                    index = pages.get(position).getIndex();
                    refreshPageInfo(index);
                    refreshReaderProgressbar(index);
                    if (position == fs.size() - 1) {
                        nextPage();
                    } else {
                        noPay.setVisibility(View.GONE);
                    }
                    if (showMemu) {
                        showMenu(false, 300);
                        showMemu = false;
                        click = 0;
                    }
                }
            }

            private long preTime;
            private int preState;

            @Override
            public void onPageScrollStateChanged(int state) {
                // State 0 is idle. Idle on item 0 with no SETTLING before it means the user
                // dragged against the first page without the pager moving, which loads the
                // previous chapter at most once every 500 ms.
                if (state == 0 && readerViewPager.getCurrentItem() == 0) {
                    // After SETTLING, the pager has just animated onto item 0, for example by a
                    // backward swipe, which is not a request for the previous chapter.
                    if (preState != ViewPager.SCROLL_STATE_SETTLING) {
                        if (index == 0) {
                            Toast.makeText(ReaderActivity.this, "当前已到第一页", Toast.LENGTH_SHORT).show();
                        } else if (System.currentTimeMillis() - preTime > 500) {
                            prevPage();
                            preTime = System.currentTimeMillis();
                        }
                    }
                }
                preState = state;
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downTime = System.currentTimeMillis();
            downX = (int) (ev.getX());
            downY = (int) (ev.getY());
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {

        }
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            // A tap above the bottom 120 px closes the progress bar and puts the shown chapter
            // back to index, undoing any preview from dragging it.
            if (readerProgressBar.getVisibility() == View.VISIBLE && ev.getY() < height - 120) {
                //读章进度
                readerProgressBar.setVisibility(View.GONE);
                refreshReaderProgressbar(index);
                refreshPageInfo(index);
                return super.dispatchTouchEvent(ev);
            }
            if (readerSettings.getVisibility() == View.VISIBLE && ev.getY() < height - readerSettings.getHeight()) {
                readerSettings.setVisibility(View.GONE);
                // Returning true consumes the tap, so closing the panel does not also reach the
                // pager.
                return true;
            }

            //显示/隐藏工具栏
            if ((System.currentTimeMillis() - downTime) < 1000
                    && Math.abs(((int) ev.getX()) - downX) < 20
                    //屏幕中央区域点击
                    && width / 3 < ev.getX() && ev.getX() < width / 3 * 2
                    && height / 2 - 300 < ev.getY() && ev.getY() < height / 2 + 300
            ) {
                showMenuAction(null);
                return super.dispatchTouchEvent(ev);
            }

            //翻页控制
            if (readerSettings.getVisibility() != View.VISIBLE && readerProgressBar.getVisibility() != View.VISIBLE
                    && showMemu == false && (System.currentTimeMillis() - prevClickTime) > 300) {
                // The right third moves one loaded page forward; if that page is the last,
                // onPageSelected then fetches the next chapter.
                if (ev.getX() > width / 3 * 2 && Math.abs(ev.getX() - downX) < 20) {
                    //下一页
                    if (readerViewPager.getCurrentItem() + 1 < pagerAdapter.getCount()) {
                        readerViewPager.setCurrentItem(readerViewPager.getCurrentItem() + 1);
                    }
                }

                // The left third moves one page back, or at item 0 loads the previous chapter,
                // since no earlier page is loaded yet.
                if (ev.getX() < width / 3 && Math.abs(ev.getX() - downX) < 20) {
                    //上一页
                    if (readerViewPager.getCurrentItem() - 1 >= 0) {
                        readerViewPager.setCurrentItem(readerViewPager.getCurrentItem() - 1);
                    } else {
                        if (index > 0) {
                            prevPage();
                        } else {
                            Toast.makeText(ReaderActivity.this, "当前已到第一页", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                // Updated for any tap that passed the gate, even one outside both side zones.
                prevClickTime = System.currentTimeMillis();
            }
        }

        // While the previous chapter loads, the pager and other children get no events, though the
        // checks above still ran.
        if (isLoadingPrevPage) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * b true while hidden slides the menu up from 200 px below and the title bar down from 200 px
     * above over 500 ms; any other call slides both out. The time argument does not affect the
     * duration.
     */
    private void showMenu(boolean b, int time) {
        if (b && showMemu == false) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(menuLayout, "translationY", 200, 0);
            animator.setDuration(500);
            animator.start();
            ObjectAnimator animator2 = ObjectAnimator.ofFloat(titleBarLayout, "translationY", -200, 0);
            animator2.setDuration(500);
            animator2.start();
            showMemu = true;
        } else {
            ObjectAnimator animator = ObjectAnimator.ofFloat(menuLayout, "translationY", 0, 200);
            animator.setDuration(500);
            animator.start();
            ObjectAnimator animator2 = ObjectAnimator.ofFloat(titleBarLayout, "translationY", 0, -200);
            animator2.setDuration(500);
            animator2.start();
            showMemu = false;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        //EventBus注册服务移除
        EventBus.getDefault().unregister(this);
        // A later instance reads chapterss in getIntentData, which relies on start() setting it
        // again first.
        chapterss = null;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.novel_menu) {
            //章节目录
            Intent intent = new Intent(ReaderActivity.this, NovelJuanChapterActivity.class);
            intent.putExtra("id", id_2);
            intent.putExtra("ForResult", true);
            startActivityForResult(intent, 0);
            showMenuAction(null);
        } else if (view.getId() == R.id.novel_progress) {
            //读章进度
            readerProgressBar.setVisibility(View.VISIBLE);
            showMenuAction(null);
        } else if (view.getId() == R.id.no_pay_button) {
            //底部提示跳转购买
            pay();
        } else if (view.getId() == R.id.novel_settings) {
            readerSettings.setVisibility(View.VISIBLE);
            showMenuAction(null);
        } else if (view.getId() == R.id.bai_hei_day) {
            //白天黑夜模式切换
            boolean b = Database.getBoolean(this, "baiAndHei", true);
            showMenuAction(null);
            if (b) {
                Drawable drawable = getResources().getDrawable(R.drawable.heitian);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                baiHeiDay.setCompoundDrawables(null, drawable, null, null);

                EventBus.getDefault().post(new EventBaiAndHei(false));
                baiHeiDay.setText("黑夜");
            } else {
                Drawable drawable = getResources().getDrawable(R.drawable.baitian);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                baiHeiDay.setCompoundDrawables(null, drawable, null, null);

                EventBus.getDefault().post(new EventBaiAndHei(true));
                baiHeiDay.setText("白天");
            }
        }
    }


    /**
     * Closes at once, unlike the hardware back key, which needs a second press.
     */
    public void back(View view) {
        //返回键
        finish();
    }

    public void showMenuAction(View view) {
        // Post-increment: a count of 0 shows the menu and becomes 1, a count of 1 hides it and
        // becomes 2, and so on.
        if (click++ % 2 == 0) {
            showMenu(true, 500);
            menuLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else {
            showMenu(false, 500);
            menuLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        getIntentData(intent);
        initViewData();
        initPagerView();
        httpContent(index, true);
    }

    /**
     * Sets the chapter title, the progress bar and the day/night button from chapters, index and
     * the stored mode.
     */
    private void initViewData() {
        chapterName.setText(chapters.get(index).getName());
        readerProgressBar.refresh(chapters.get(index).getName(), index, chapters.size());
        readerProgressBar.setSeekbar(index, chapters.size() - 1);

        //白天黑夜
        boolean b = Database.getBoolean(this, "baiAndHei", true);
        if (b) {
            Drawable drawable = getResources().getDrawable(R.drawable.baitian);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            baiHeiDay.setCompoundDrawables(null, drawable, null, null);
            baiHeiDay.setText("白天");
        } else {
            Drawable drawable = getResources().getDrawable(R.drawable.heitian);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            baiHeiDay.setCompoundDrawables(null, drawable, null, null);
            baiHeiDay.setText("黑夜");
        }
    }

    /**
     * index here is the parameter, the chapter to load, which can differ from the field.
     * Out-of-range values only show a toast and leave the loading flags as they were.
     */
    private void httpContent(final int index, final boolean isNextPage) {
        if (index >= chapters.size()) {
            Toast.makeText(this, "已经到最后章节", Toast.LENGTH_SHORT).show();
        } else if (index < 0) {
            Toast.makeText(this, "已经到首章节", Toast.LENGTH_SHORT).show();
        } else {
            //从SP读取，若不为空，直接分页显示，为空去网络
            String json = getContent(chapters.get(index).getId());

            // An empty stored string counts as missing and is fetched again.
            if (json == null || "".equals(json)) {
                VHttp http = new VHttp(this);
                http.setOnResultListener(new VHttp.onResultListener() {
                    @Override
                    public void onSuccess(String json) {
                        isLoadingNextPage = false;
                        Gson gson = new Gson();
                        ResNovelContent resNovelContent = gson.fromJson(json, ResNovelContent.class);
                        // write caches the text before paging it, so the next visit to this
                        // chapter uses the cache branch.
                        write(index, resNovelContent.getResult().getContent().getContent(), isNextPage);
                        isLoadingPrevPage = false;
                    }

                    @Override
                    public void onFailure(String erro) {
                        // A failed fetch adds no pages, and clearing both flags lets the next page
                        // change or tap try again.
                        isLoadingPrevPage = false;
                        isLoadingNextPage = false;
                    }
                });
                // The content URL must already hold a query string, since the token is appended
                // with "&".
                http.startGet(chapters.get(index).getContentUrl() + "&appToken=" + getToken());
            } else {
                contentToPage(index, isNextPage, json);
                isLoadingPrevPage = false;
                isLoadingNextPage = false;
            }
        }
    }

    /**
     * 章节内容分页并显示
     *
     * @param con
     */
    private void contentToPage(int index, boolean isNextPage, String con) {
        // isNextPage true appends the chapter after the loaded pages and notifies the current
        // adapter; false puts it before them.
        if (isNextPage) {
            ArrayList<BeanPage> ps = readerTextview.split(index, chapters.get(index).getName(), con);
            fs.addAll(initFs(ps));
            pages.addAll(ps);
            pagerAdapter.notifyDataSetChanged();

            // Jumps once to the saved page within the first loaded chapter; resetting to 0 keeps
            // later appended chapters from jumping again.
            if (indexPage > 0) {
                readerViewPager.setCurrentItem(indexPage, true);
                indexPage = 0;
            }
        } else {
            ArrayList<BeanPage> ps = readerTextview.split(index, chapters.get(index).getName(), con);
            fs.addAll(0, initFs(ps));
            pages.addAll(0, ps);
            // Inserting at the front shifts every position, so a new adapter is set rather than
            // notifying the old one.
            pagerAdapter = new ReaderAdapter(this, this.getSupportFragmentManager(), fs);
            readerViewPager.setAdapter(pagerAdapter);
            // Lands on the page that was first before the insert: with 12 new pages it moves from
            // item 0 to item 12, so the user stays on the same text.
            readerViewPager.setCurrentItem(ps.size(), true);
        }
    }

    /**
     * 缓存章节内容
     *
     * @param index
     * @param con
     */

    private void write(int index, String con, boolean isNextPage) {
        // The cache key is the bare chapter id, the same key getContent reads.
        String id = chapters.get(index).getId();
        Database.putString(this, id, con);

        contentToPage(index, isNextPage, con);
    }

    /**
     * Reads cached chapter text for one chapter id; the result can be null or empty when nothing
     * is stored.
     */
    public String getContent(String id) {
        //获取sp中保存的内容
        String json = Database.getString(this, "" + id);
        return json;
    }

    /**
     * Builds the request token from the key's last 4 characters plus today's date as yyyyMMdd in
     * the device's local time, hashed with MD5.getMessageDigest and cut to its first 12
     * characters, so the token changes each day.
     */
    public static String getToken() {
        String key = "APP_KEY_PLACEHOLDER";
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        String format = dateFormat.format(new Date());
        String token = key.substring(key.length() - 4) + format;
        token = MD5.getMessageDigest(token.getBytes());
        return token.substring(0, 12);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The first back press only shows a toast and stores its time; a second press within 3000
        // ms finishes. Returning true stops the default back handling, while other keys pass on to
        // the superclass.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    long currentTime = System.currentTimeMillis();
                    if ((currentTime - touchTime) >= 3000) {
                        Toast.makeText(this, "再按一次,退出阅读", Toast.LENGTH_SHORT).show();
                        touchTime = currentTime;
                    } else {
                        //关闭Activity
                        finish();
                    }
                    return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Builds one ReadFragment for each page's text, in the same order as ps, which keeps fs
     * aligned with pages.
     */
    private ArrayList<Fragment> initFs(ArrayList<BeanPage> ps) {
        ArrayList<Fragment> fs = new ArrayList<>();
        for (int i = 0; i < ps.size(); i++) {
            BeanPage beanPage = ps.get(i);
            fs.add(new ReadFragment(beanPage.getCon()));
        }
        return fs;
    }

    //Eventbus 的回调方法 → 支付成功的状态返回
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void paySucess(EventPayPlugin eventPayPlugin) {
        // Runs on the main thread for each payment event; only status "1" hides the prompt and
        // reloads the chapter list.
        if ("1".equals(eventPayPlugin.status)) {
            noPay.setVisibility(View.GONE);
            //刷新章节
            refreshChapter();
        }
    }

    /**
     * 刷新章节
     */
    private void refreshChapter() {
        // Queries the chapters again from the chapter id stored for this novel, then continues
        // reading in the direction that met the pay prompt. Errors are ignored, and the prompt
        // stays hidden.
        final String chapterId = Database.getString(this, "CurrentChapterId" + id_2);
        QueryNovelChapter<ResNovelChapter> request = new QueryNovelChapter<>(ReaderActivity.this, chapterId, "");
        request.start(ResNovelChapter.class, new AppCallback<ResNovelChapter>() {
            @Override
            public void callbackString(String json) {

            }

            @Override
            public void callback(ResNovelChapter object) {
                if (object.getStatus() == 0 && object.getData() != null) {
                    chapters.clear();
                    // The list returned by BeanJuanChapter.cache replaces chapters, so the
                    // purchased chapter's state can change before nextPage or prevPage walks the
                    // list again.
                    chapters.addAll(BeanJuanChapter.cache(ReaderActivity.this, object, chapterId));
                    if (isPayNextPage) {
                        nextPage();
                    } else {
                        prevPage();
                    }
                }
            }

            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onErrorcode(Exception e, int paramInt, String paramString) {

            }
        });
    }

    /**
     * The seekbar runs from 0 to size - 1, one step for each chapter.
     */
    private void refreshReaderProgressbar(int progress) {
        BeanJuanChapter s = chapters.get(progress);
        readerProgressBar.refresh(s.getName(), progress, chapters.size());
        readerProgressBar.setSeekbar(progress, chapters.size() - 1);
    }

    /**
     * Updates the percentage, worked out as in initView, and the chapter title for chapter
     * progress.
     */
    private void refreshPageInfo(int progress) {
        BeanJuanChapter s = chapters.get(progress);
        //当前进度
        if (chapters.size() > 0) {
            progressTextView.setText(((progress + 1) * 100 / chapters.size()) + "%");
        }
        chapterName.setText(s.getName());
    }

    /**
     * Walks back from the chapter before the current page's chapter: state 0 is skipped, the first
     * state 1 is loaded before the current pages, and the first state 2 shows the pay prompt. When
     * every earlier chapter is state 0, nothing happens.
     */
    private void prevPage() {
        if (fs.size() > 0 && isLoadingPrevPage == false) {
            int positon;
            Log.i("ReaderActivity", "总共章节：" + chapters.size());
            Log.i("ReaderActivity", "当前章节：" + pages.get(readerViewPager.getCurrentItem()).getIndex() + "  " + pages.get(readerViewPager.getCurrentItem()).getTitle());
            Log.i("ReaderActivity", "上一章节：" + (pages.get(readerViewPager.getCurrentItem()).getIndex() - 1));
            positon = pages.get(readerViewPager.getCurrentItem()).getIndex() - 1;

            // For example, on chapter 5 with chapters 4 and 3 in state 0 and chapter 2 in state 1,
            // chapter 2 is loaded.
            for (int i = positon; i >= 0; i--) {
                BeanJuanChapter bl = chapters.get(i);
                int state = bl.getChapterState();
                if (state == 0) {
                    //禁售，跳过
                } else if (state == 1) {
                    //可阅读
                    noPay.setVisibility(View.GONE);
                    // Set before httpContent so touches are held back until that call clears it.
                    isLoadingPrevPage = true;
                    httpContent(i, false);
                    break;
                } else if (state == 2) {
                    //未购买
                    mPayIndex = i;
                    isPayNextPage = false;
                    noPay.setVisibility(View.VISIBLE);
                    break;
                }
            }
        }
    }

    /**
     * Walks forward from the chapter after the current page's chapter, with the same rules as
     * prevPage; past the last chapter the loop does not run and only the toast appears.
     */
    private void nextPage() {
        if (fs.size() > 0) {
            int positon;
            Log.i("ReaderActivity", "总共章节：" + chapters.size());
            Log.i("ReaderActivity", "当前章节：" + pages.get(readerViewPager.getCurrentItem()).getIndex() + "  " + pages.get(readerViewPager.getCurrentItem()).getTitle());
            Log.i("ReaderActivity", "下一章节：" + (pages.get(readerViewPager.getCurrentItem()).getIndex() + 1));
            positon = pages.get(readerViewPager.getCurrentItem()).getIndex() + 1;
            if (positon >= chapters.size()) {
                Toast.makeText(this, "已经阅读到最后一页", Toast.LENGTH_SHORT).show();
            }
            for (int i = positon; i < chapters.size(); i++) {
                BeanJuanChapter bl = chapters.get(i);
                int state = bl.getChapterState();
                if (state == 0) {
                    //禁售，跳过
                } else if (state == 1) {
                    //可阅读
                    noPay.setVisibility(View.GONE);
                    // The check sits inside the loop, so repeated calls during a pending fetch
                    // still stop at this chapter but start no second request.
                    if (!isLoadingNextPage) {
                        isLoadingNextPage = true;
                        httpContent(i, true);
                    }
                    break;
                } else if (state == 2) {
                    //未购买
                    isPayNextPage = true;
                    mPayIndex = i;
                    noPay.setVisibility(View.VISIBLE);
                    break;
                }
            }
        }
    }

    /**
     * Jumps to a chapter. A readable one replaces the pager with that chapter alone, starting at
     * page 0; a chapter that is banned (state 0) or unpaid (state 2) only shows a toast and leaves
     * the bar on position.
     */
    private void toPage(int position) {
        if (position >= 0 && position < chapters.size()) {
            final BeanJuanChapter bl = chapters.get(position);
            int state = bl.getChapterState();
            if (state == 0) {
                //禁售
                Toast.makeText(this, "禁售，无法查看", Toast.LENGTH_SHORT).show();
                refreshReaderProgressbar(position);
            } else if (state == 1) {
                //可阅读
                index = position;
                indexPage = 0;
                initViewData();
                initPagerView();
                httpContent(position, true);
            } else if (state == 2) {
                //未付费
                Toast.makeText(this, "未付费，无法查看", Toast.LENGTH_SHORT).show();
                refreshReaderProgressbar(position);
            }
        }
    }

    /**
     * Starts the purchase of the chapter at mPayIndex; without a login it posts EventToLogin
     * instead.
     */
    private void pay() {
        //購買VIP章节
        if (UtilsUser.isLogin(this)) {
            final BeanJuanChapter bl = chapters.get(mPayIndex);
            Intent intent = new Intent(this, NovelPayActivity.class);
            intent.putExtra("nodeId", bl.getNodeId());
            intent.putExtra("infoId", bl.getInfoId());
            intent.putExtra("name", bl.getName());
            intent.putExtra("isFinish", true);
            startActivity(intent);
        } else {
            EventBus.getDefault().post(new EventToLogin());
            Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Creates the target folder under external storage if needed and starts downloadTask on its
     * own thread, returning right away.
     */
    private static void multiThreadDownloadFile(String url, String fileName, String saveDir, int threadNum) {
        // 下载路径
        String dowloadDir = Environment.getExternalStorageDirectory() + saveDir;

        File file = new File(dowloadDir);
        if (!file.exists()) {
            file.mkdirs();
        }

        new downloadTask(url, threadNum, dowloadDir + fileName).start();
    }


    /**
     * Splits the file into threadNum byte ranges, one FileDownloadThread each, and polls them once
     * a second until they finish or one fails.
     */
    public static class downloadTask extends Thread {
        String urlStr;
        String fileName;
        private int threadNum = 4;
        private int blockSize;
        private int downloadSizeMore;
        /**
         * Read from the static epubFileName when the task is built, so a later start() that
         * changes that field does not change the key this task marks.
         */
        private String finishedFlgName = epubFileName;

        public downloadTask(String urlStr, int threadNum, String fileName) {
            this.urlStr = urlStr;
            this.threadNum = threadNum;
            this.fileName = fileName;
        }


        @Override
        public void run() {

            FileDownloadThread[] fds = new FileDownloadThread[threadNum];//创建threadNum个线程数组
            try {
                URL url = new URL(urlStr);//统一资源
                URLConnection conn = url.openConnection();//连接网络
                // 获得文件大小
                fileSize = conn.getContentLength();//根据响应获取文件大小

                // For 1000 bytes and 3 threads, blockSize is 333 and 1 byte is left over; the
                // ranges are 0-332, 333-665 and 666-999.
                blockSize = fileSize / threadNum;//计算每个线程理论上下载的数量

                // 分配下载
                downloadSizeMore = (fileSize % threadNum);

                File file = new File(fileName);//创建文件

                for (int i = 0; i < threadNum; i++) {
                    //启动threadNum个线程下载
                    // the last thread also fetches the fileSize % threadNum bytes left over
                    FileDownloadThread fdt = new FileDownloadThread(url, file, blockSize * (i), i == threadNum - 1 ? fileSize - 1 : (i + 1) * blockSize - 1);
                    fdt.setName("Thread" + i);
                    fdt.start();
                    fds[i] = fdt;
                }
                boolean finished = false;// 记录下载是否完成
                // Polls the workers once a second. The loop ends when every worker reports finished,
                // or with an IOException when one has ended unfinished.
                while (!finished) {
                    // Progress is recounted from scratch on every pass: the sum of each worker's
                    // current count. The handler then turns it into a percentage.
                    downloadedSize = 0;
                    finished = true;
                    for (int i = 0; i < fds.length; i++) {
                        downloadedSize += fds[i].getDownloadSize();
                        if (!fds[i].isFinished()) {
                            finished = false;
                            // A thread that has ended unfinished failed (its IOException), so the
                            // download cannot complete. The flag is read again after isAlive, as
                            // the thread may have finished in between.
                            if (!fds[i].isAlive() && !fds[i].isFinished()) {
                                throw new IOException(fds[i].getName() + " failed");
                            }
                        }
                    }
                    // Sent after every pass, including the last one, so the handler sees the final
                    // total.
                    handler.sendEmptyMessage(0);
                    sleep(1000);
                }

                if (finished) {
                    // 标记下载完成
                    Database.putString(mContext, "loadFinishedFlg" + finishedFlgName, "true");
                }
            } catch (Exception e) {
                // Clearing the flag lets a new start() try again; the dialog is closed through
                // handler.post rather than from this download thread.
                isDownLoadingFlg = false;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                            progressDialog = null;
                        }
                    }
                });
            }
        }

    }
}
