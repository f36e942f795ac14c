/*
 * Shows a novel's detail page: cover, author, type, word count, intro, chapter count and a grid of
 * related novels. Each section is drawn from a JSON copy cached in Database first, and from a
 * network request otherwise. On creation the screen also fetches the volume list and then the
 * first volume's chapters, caching them and the first chapter's turnUrl. The read button uses that
 * URL to choose between downloading an EPUB for FBReader and opening the chapter reader at the
 * saved position. The EPUB download runs FileDownloadThread ranges under a background thread,
 * which reports through a main-thread Handler that updates a dialog and opens FBReader at 100%;
 * its state lives in static fields shared by every instance.
 */
package com.zennora.reader.act;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.lanvoro.ads.library.utils.Database;
import com.google.gson.Gson;
import com.sylevel.http.Listener.AppCallback;
import com.sylevel.http.request.QueryNovelChapter;
import com.sylevel.http.request.QueryNovelChapterNoLogin;
import com.sylevel.http.request.QueryNovelInfo;
import com.sylevel.http.request.QueryNovelJuan;
import com.sylevel.http.request.QueryNovelLike;
import com.zennora.reader.R;
import com.zennora.reader.adapter.ItemYouLikeAdapter;
import com.zennora.reader.bean.BeanJuanChapter;
import com.zennora.reader.bean.BeanNovel;
import com.zennora.reader.bean.BeanNovelLike;
import com.zennora.reader.bean.UserEventBeanNew;
import com.zennora.reader.response.ResNovelChapter;
import com.zennora.reader.response.ResNovelChapterNoLogin;
import com.zennora.reader.response.ResNovelInfo;
import com.zennora.reader.response.ResNovelJuan;
import com.zennora.reader.response.ResNovelLike;
import com.zennora.reader.utils.FileUtils;
import com.zennora.reader.utils.UserActionManager;
import com.zennora.reader.utils.UtilsUser;
import com.zennora.reader.utils.mutilThreadDownLoadFile.FileDownloadThread;
import com.zennora.reader.view.MyGridView;
import com.zennora.reader.view.MyImageView;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.geometerplus.android.fbreader.FBReader;

/**
 * Acts as its own click listener for the buttons and text views registered in initView, and as the
 * pull-to-refresh listener.
 */
public class NovelInfoActivity extends AppCompatActivity implements View.OnClickListener,SwipeRefreshLayout.OnRefreshListener{

    /**
     * Category passed to the related-novel query; it also keys that query's cache and is handed on
     * to detail pages opened from the grid.
     */
    private String type;
    /**
     * Novel id from the launching intent; it suffixes most Database keys (QueryNovelInfo,
     * CurrentChapterId, turnUrl and others).
     */
    private String id_2;
    private String name;

    /**
     * Shared by httpChapter to serialise chapter responses; onClick and httpChapterNoLogin make
     * their own instances.
     */
    private Gson gson=new Gson();

    /**
     * Gets focus after the related grid is filled.
     */
    private View focusable;
    protected MyImageView novelIcon;
    protected TextView novelName;
    protected TextView novelAuther;
    protected TextView novelType;
    protected TextView novelSize;
    protected TextView novelInfo;
    protected ImageView novelInfoMore;
    protected MyGridView novelGridview;
    protected TextView novelMore;
    protected Button novelMenu;
    protected Button novelReader;
    protected Button novelConnectWifi;

    protected SwipeRefreshLayout refresh;
    protected NestedScrollView scrollView;

    protected LinearLayout infoLayout;
    protected LinearLayout likeLayout;
    protected LinearLayout menuLayout;

    private ItemYouLikeAdapter adapter;

    /**
     * Backing list handed to ItemYouLikeAdapter by reference, so novelLikeData edits it in place
     * and then notifies the adapter.
     */
    private ArrayList<BeanNovelLike> novelLikes=new ArrayList<BeanNovelLike>();
    /**
     * Null until httpNovelInfo loads it from cache or network; the chapter-list branch of onClick
     * and onActivityResult read its node id.
     */
    private BeanNovel novel;

    /**
     * Static so the Handler can build the FBReader intent and write to Database; set each time
     * multiThreadDownloadFile starts a download.
     */
    private static Context mContext;
    private Thread mDownloadEpubThread;
    //保存已下载文件大小的变量
    private static int downloadedSize = 0;
    //保存要下载文件大小的变量
    private static int fileSize = 0;
    //下载的epub文件名
    private static String mEpubFileName = "";
    /**
     * Relative to the external storage root; the download directory, the existence check and the
     * FBReader path all join it the same way.
     */
    private static String epubFileSavePath = "/epub/";
    /**
     * Reader and chapter callbacks key "turnUrl" and "novelId" entries with this.
     */
    private String epubNovelId = "";
    /**
     * Static so the Handler and the failure Runnable reach the dialog created in onClick; each
     * sets it to null after dismissing it, so later progress messages skip the dialog.
     */
    private static ProgressDialog progressDialog;
    /**
     * Set by the dialog's dismiss listener; when true at 100% the file is still recorded but
     * FBReader is not opened.
     */
    private static boolean isCancleDownFlg=false;
    /**
     * Static guard so a second tap while a download runs only shows a new dialog and starts no
     * thread; cleared at 100% and on failure.
     */
    private static boolean isDownLoadingFlg=false;
    /**
     * Last volume response, kept whatever its status, so the read button can fall back to the
     * first volume when no chapter position was saved.
     */
    private ResNovelJuan resNovelJuan;

    /**
     * Built in a field initialiser, so it is bound to the main thread's looper; the download
     * thread posts here to touch the dialog, Toast and activity.
     */
    Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            //根据已下载大小计算下载进度
            int progress = Double.valueOf((downloadedSize * 1.0 / fileSize * 100.0)).intValue();
            if(progressDialog != null){
                // A shown value of 0% is raised to 1%, matching the dialog's starting text.
                if (progress == 0) {
                    progress = 1;
                }
                progressDialog.setMessage("图书加载中(" + progress + "%)......");
            }

            if(100 == progress){
                isDownLoadingFlg=false;
                // Records the finished file name for this novel; onClick and onResume read it back
                // to skip the download and to label the button.
                Database.putString(mContext, "novelId"+epubNovelId, mEpubFileName);

                // Checked before the dialog is dismissed below, because that dismissal runs the
                // listener that sets the cancel flag.
                if(!isCancleDownFlg){
                    Intent intent = new Intent(mContext, FBReader.class);
                    intent.putExtra("filename", mEpubFileName);
                    intent.setData(Uri.parse(Environment.getExternalStorageDirectory() + epubFileSavePath + mEpubFileName));
                    intent.putExtra("url",Environment.getExternalStorageDirectory() + epubFileSavePath + mEpubFileName);
                    intent.putExtra("novelName",name);
                    // Same request code as opening an already downloaded file, so onActivityResult
                    // handles both alike.
                    startActivityForResult(intent, FROM_INFOPAGE_RBREADER);
                }


                if(progressDialog != null){
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            }
        }
    };

    /**
     * Splits the download into threadNum byte ranges [blockSize*i, (i+1)*blockSize-1]; the last
     * range runs to the end of the file.
     */
    public class downloadTask extends Thread {
        /**
         * Overwritten by the constructor; onClick passes 2.
         */
        private int threadNum = 10; //默认下载线程数目

        String urlStr = "";
        String fileName;

        private int blockSize;
        /**
         * The remainder fileSize % threadNum; the last range in run already covers those bytes.
         */
        private int downloadSizeMore;

        /**
         * s is the file URL, i the thread count, filename the full destination path.
         */
        public downloadTask(String s, int i, String filename) {
            this.urlStr = s;
            this.threadNum = i;
            this.fileName = filename;
        }

        /**
         * Splits the file, starts one FileDownloadThread per range, then polls them every second
         * until all finish or one dies unfinished; any exception falls into the failure branch.
         */
        public void run() {
            FileDownloadThread[] fds = new FileDownloadThread[threadNum];       //建立一个存放下载线程的数组  

            try {
                URL url = new URL(urlStr);          //根据传来的URL建立URL对象  
                URLConnection conn = url.openConnection();//打开URL  

                // Written into the static field the Handler divides by.
                fileSize = conn.getContentLength();//根据响应获取文件大小  

                // Example: 1001 bytes over 2 threads gives blockSize 500, so the ranges are
                // [0,499] and [500,1000].
                blockSize = (fileSize / threadNum);//以整数为单位计算每一个线程下载内容的大小  
                //未分配给线程的剩余字节数
                downloadSizeMore = (fileSize % threadNum);

                // All threads receive the same File and their own byte range of it.
                File file = new File(fileName);  //根据指定的文件名建立文件对象  
                for (int i = 0; i < threadNum; i++) {
                    //建立一个下载线程并启动  
                    // the last thread also fetches the fileSize % threadNum bytes left over
                    FileDownloadThread fdt = new FileDownloadThread(url, file, blockSize * i,
                            i == threadNum - 1 ? fileSize - 1 : (i + 1) * blockSize - 1);

                    fdt.setName("Thread" + i);
                    fdt.start();
                    // Stored so the poll loop can sum sizes and check every thread.
                    fds[i] = fdt;
                }

                boolean finished = false;           //切割线程是否完成的标志 ， 如果完成就设置为true  

                while (!finished) {               //循环查看各个线程是否完成 

                    // Recomputed from scratch on every pass as the sum of each thread's count, so a
                    // finished download sums to exactly fileSize and the handler sees 100.
                    downloadedSize = 0;
                    finished = true;               //先假设各个线程都已完成  
                    for (int i = 0; i < fds.length; i++) {
                        downloadedSize += fds[i].getDownloadSize(); //将每个线程下载的大小加到完成下载的文件大小变量中 

                        if (!fds[i].isFinished()) { //通过查询每一个线程是否完成来判断整体是否完成 
                            finished = false;
                            // A thread that has ended unfinished failed (its IOException), so the
                            // download cannot complete. The flag is read again after isAlive, as
                            // the thread may have finished in between.
                            if (!fds[i].isAlive() && !fds[i].isFinished()) {
                                throw new IOException(fds[i].getName() + " failed");
                            }
                        }
                    }
                    //通过handler来更新UI上的进度


                    handler.sendEmptyMessage(0);
                    // Thread.sleep on this download thread; an interrupt lands in the catch below.
                    sleep(1000);                   //隔一秒钟，检查一下下载情况  
                }

            } catch (Exception e) {
                // The download failed: the dialog closes and the next tap starts it again.
                isDownLoadingFlg = false;
                // Posted to the main thread because the dialog and the Toast must be touched
                // there.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                            progressDialog = null;
                        }
                        Toast.makeText(NovelInfoActivity.this, "图书加载失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }
    /**
     * Creates the download directory if absent and starts a downloadTask writing to directory plus
     * fileName; the epubFileSavePath parameter shadows the static field of the same name.
     * downloadTN is the number of range threads.
     */
    private void multiThreadDownloadFile(Context context, String downloadUrl, String fileName, String epubFileSavePath, int downloadTN){

        String dowloadDir = Environment.getExternalStorageDirectory()+ epubFileSavePath;
        File file = new File(dowloadDir);
        if (!file.exists()){
            file.mkdirs();
        }

        mContext = context;
        //创建下载线程
        mDownloadEpubThread = new downloadTask(downloadUrl,downloadTN,dowloadDir + fileName);
        mDownloadEpubThread.start();        //启动线程
    }
    /**
     * Request code for FBReader; a result of 1 opens the chapter list.
     */
    public static final int FROM_INFOPAGE_RBREADER = 33;

    /**
     * The only shown way to open this screen; onCreate reads these three extras, and the related
     * grid calls it to open another novel on top.
     */
    public static void start(Activity act,String type,String id,String name)
    {
        Intent intent=new Intent(act,NovelInfoActivity.class);
        intent.putExtra("type",type);
        intent.putExtra("id",id);
        intent.putExtra("name",name);
        act.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must exist before initView, and initView must run before the requests, whose
        // callbacks and cache paths write to them.
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_info);

        type=getIntent().getStringExtra("type");
        id_2=getIntent().getStringExtra("id");
        // Copy of the id, used as a key suffix by the handler and the chapter callbacks; one per
        // screen, so a "you may like" detail opened on top does not change this one's book.
        epubNovelId = id_2;
        name=getIntent().getStringExtra("name");

        initView();

        // Started first; its callbacks save the turnUrl and chapter cache that the read button and
        // onResume need.
        juan();//获取卷信息

        httpNovelInfo();

        httpNovelLike();

    }

    @Override
    public void onClick(View view) {
        if(view.getId()==R.id.novel_more){
            httpNovelLike();
        }else if(view.getId()==R.id.novel_menu){
            //点击章节
            UserEventBeanNew bean = new UserEventBeanNew();
            bean.setName("小说章节显示");
            bean.setKey("VIEW_LOG");
            // Logged value joins "N", the novel id and its name with ### separators.
            bean.setValue("N###"+id_2+"###"+name);
            bean.setTimestamp(String.valueOf(System.currentTimeMillis()));
            UserActionManager manager = UserActionManager.getInstance();
            manager.writeUserCode2(bean);

            Intent intent=new Intent(this, NovelJuanChapterActivity.class);
            intent.putExtra("id",id_2);
            // Needs novel already loaded.
            intent.putExtra("nodeId",novel.getNodeId());
            intent.putExtra("name",name);
            startActivity(intent);
        }else if(view.getId()==R.id.novel_info||view.getId()==R.id.novel_info_more){
            // 4 lines is the collapsed state; any other count is taken as expanded, 10000 standing
            // for no limit, and the arrow turns 180 degrees to match.
            if(novelInfo.getMaxLines()==4){
                novelInfo.setMaxLines(10000);
                ObjectAnimator objectAnimator=ObjectAnimator.ofFloat(novelInfoMore,"rotation",0,180);
                objectAnimator.setDuration(500);
                objectAnimator.start();
            }else{
                novelInfo.setMaxLines(4);
                ObjectAnimator objectAnimator=ObjectAnimator.ofFloat(novelInfoMore,"rotation",180,0);
                objectAnimator.setDuration(500);
                objectAnimator.start();
            }

        }else if(view.getId() == R.id.novel_reader){

            // Saved by the chapter callbacks from the first chapter of the first volume; ".epub"
            // in it, checked case-insensitively here, selects the download path.
            String turnUrl = Database.getString(this,"turnUrl" + epubNovelId);
            if(turnUrl.toLowerCase().contains(".epub")){
                //epub 格式
                String epubFileName = Database.getString(NovelInfoActivity.this,"novelId" + epubNovelId);
                Boolean epubFileExist = FileUtils.isExist(Environment.getExternalStorageDirectory() + epubFileSavePath, epubFileName);
                // Downloads again when no file name was recorded or the recorded file is gone from
                // the download directory.
                if(epubFileName.isEmpty() || !epubFileExist){
                    isCancleDownFlg=false;
                    //进度条
                    progressDialog = new ProgressDialog(this);
                    progressDialog.setMessage("图书加载中(1%)......");
                    progressDialog.setCancelable(true);
                    progressDialog.show();

                    // Keeps the text after the last slash, e.g. "a/b/abc.epub" becomes "abc.epub".
                    mEpubFileName = turnUrl.substring(turnUrl.lastIndexOf("/") + 1, turnUrl.length());
                    // With a download already running only this dialog is shown; the static
                    // progressDialog now points at it, so the running task updates it.
                    if(!isDownLoadingFlg){
                        isDownLoadingFlg=true;
                        multiThreadDownloadFile(this, turnUrl, mEpubFileName, epubFileSavePath, 2);
                    }

                    // Dismissal by the user, or by the Handler at 100%, marks the download as
                    // cancelled for the Handler's launch check.
                    progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            isCancleDownFlg=true;

                            return;
                        }
                    });
                }else{
                    Intent intent = new Intent(this, FBReader.class);
                    intent.putExtra("filename", epubFileName);
                    intent.setData(Uri.parse(Environment.getExternalStorageDirectory() + epubFileSavePath + epubFileName));
                    intent.putExtra("url",Environment.getExternalStorageDirectory() + epubFileSavePath + epubFileName);
                    intent.putExtra("novelName",name);
                    startActivityForResult(intent, FROM_INFOPAGE_RBREADER);
                }
            }else{
                // Saved reading position for this novel: page, index within the chapter list, and
                // the chapter list's key id.
                int indexPage = Database.getInt(this,"CurrentChapterIdIndexPage"+id_2);
                int index = Database.getInt(this,"CurrentChapterIdIndex"+id_2);
                String chapterId=Database.getString(this,"CurrentChapterId"+id_2);

                // No saved position: the first volume's node id is used instead and saved, so the
                // chapter cache key "zhang"+id matches what httpChapter wrote.
                if ("".equals(chapterId)) {
                    try {
                        if (resNovelJuan!=null){
                            if (resNovelJuan.getData()!=null){
                                if (resNovelJuan.getData().getData()!=null){
                                    chapterId = resNovelJuan.getData().getData().get(0).getNodeId();
                                    Database.putString(this, "CurrentChapterId" + id_2, chapterId);
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                }

                Gson gson=new Gson();
                // Gson returns null for an empty string, so a missing cache entry, a non-zero
                // status or no data leaves the tap without effect.
                if (UtilsUser.isLogin(this)) {

                    String str= Database.getString(this,"zhang"+chapterId);
                    if (str==null){str="";}
                    ResNovelChapter bean=gson.fromJson(str, ResNovelChapter.class);
                    if (bean!=null){
                        if (bean.getStatus()==0) {
                            if (bean.getData() != null) {
                                ReaderActivity.start(this, index, zhangData(bean,chapterId), id_2,indexPage, name);
                            }
                        }
                    }

                }else {
                    String str= Database.getString(this,"zhangNoLogin"+chapterId);
                    if (str==null){str="";}
                    ResNovelChapterNoLogin bean=gson.fromJson(str, ResNovelChapterNoLogin.class);
                    if (bean!=null){
                        if (bean.getStatus()==0) {
                            if (bean.getData() != null) {
                                // Passes the novel id where the logged-in branch passes the volume
                                // id.
                                ReaderActivity.start(this, index, zhangDataNoLogin(bean,id_2), id_2,indexPage, name);
                            }
                        }
                    }
                }
            }


        }else if(view.getId() == R.id.novel_connect_wifi){

        }
    }

    /**
     * Maps each chapter of a logged-in response to a BeanJuanChapter marked as chapter and zhang,
     * with id and infoId both set from infoId, and keeps the response's order.
     */
    private ArrayList<BeanJuanChapter> zhangData(ResNovelChapter res,String id) {
        ArrayList<BeanJuanChapter> beans=new ArrayList<>();
        for (int i=0; i<res.getData().getData().size(); i++){
            BeanJuanChapter bean=new BeanJuanChapter();
            bean.setChapter(true);
            bean.setNodeId(id); // the volume, which the reader's pay button sends to QueryNovelPay
            bean.setId(res.getData().getData().get(i).getInfoId());
            bean.setName(res.getData().getData().get(i).getInfoTitle());
            bean.setVipFlag(res.getData().getData().get(i).getVipflag());
            bean.setLockUpFlag(res.getData().getData().get(i).getLockUpFlag());
            bean.setPaid(res.getData().getData().get(i).getPaid());
            bean.setInfoId(res.getData().getData().get(i).getInfoId());
            bean.setContentUrl(res.getData().getData().get(i).getTurnUrl());
            bean.setPrice(res.getData().getData().get(i).getPrice());
            bean.setZhang(true);
            beans.add(bean);
        }
        return beans;
    }

    /**
     * Like zhangData but without paid, lock or price fields; the VIP flag is read from the item's
     * infoAttr entries instead.
     */
    private ArrayList<BeanJuanChapter> zhangDataNoLogin(ResNovelChapterNoLogin res,String id) {
        ArrayList<BeanJuanChapter> datas=new ArrayList<>();
        for (int i=0; i<res.getData().getData().size(); i++){
            BeanJuanChapter bean=new BeanJuanChapter();
            bean.setChapter(true);
            bean.setId(res.getData().getData().get(i).getInfoId());
            bean.setName(res.getData().getData().get(i).getInfoTitle());
            bean.setInfoId(res.getData().getData().get(i).getInfoId());
            bean.setContentUrl(res.getData().getData().get(i).getTurnUrl());
            bean.setZhang(true);
            datas.add(bean);

            if (res.getData().getData().get(i) != null) {
                if (res.getData().getData().get(i).getInfoAttr() != null) {
                    for (int j=0; j<res.getData().getData().get(i).getInfoAttr().size(); j++){
                        // With several "vipflag" entries the last one wins.
                        if ("vipflag".equals(res.getData().getData().get(i).getInfoAttr().get(j).getFieldCode())){
                            bean.setVipFlag(res.getData().getData().get(i).getInfoAttr().get(j).getAttributeValue());
                        }
                    }
                }
            }
        }
        return datas;
    }

    /**
     * Binds views and listeners and hides the info, related and menu sections until data arrives.
     */
    private void initView() {
        focusable= findViewById(R.id.focusable);

        novelIcon= (MyImageView) findViewById(R.id.novel_icon);
        novelName=(TextView)findViewById(R.id.novel_name);
        novelAuther=(TextView)findViewById(R.id.novel_auther);
        novelType=(TextView)findViewById(R.id.novel_type);
        novelSize=(TextView)findViewById(R.id.novel_size);
        novelInfo=(TextView)findViewById(R.id.novel_info);
        novelInfo.setOnClickListener(this);
        novelInfoMore=(ImageView)findViewById(R.id.novel_info_more);
        novelInfoMore.setOnClickListener(this);
        novelGridview= (MyGridView) findViewById(R.id.novel_gridview);
        novelMore=(TextView)findViewById(R.id.novel_more);
        novelMore.setOnClickListener(this);
        novelMenu= (Button) findViewById(R.id.novel_menu);
        novelMenu.setOnClickListener(this);
        novelReader= (Button) findViewById(R.id.novel_reader);
        novelReader.setOnClickListener(this);
        novelConnectWifi= (Button) findViewById(R.id.novel_connect_wifi);
        novelConnectWifi.setOnClickListener(this);

        refresh= (SwipeRefreshLayout) findViewById(R.id.refresh);
        refresh.setOnRefreshListener(this);
        scrollView= (NestedScrollView) findViewById(R.id.scrollView);

        infoLayout= (LinearLayout) findViewById(R.id.info_layout);
        likeLayout= (LinearLayout) findViewById(R.id.like_layout);
        menuLayout= (LinearLayout) findViewById(R.id.menu_layout);

        // Keeps the grid inside the scroll view from taking focus.
        novelGridview.setFocusable(false);
        adapter=new ItemYouLikeAdapter(this,novelLikes);
        novelGridview.setAdapter(adapter);
        novelGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Opens another detail screen for the tapped novel with this screen's type.
                NovelInfoActivity.start(NovelInfoActivity.this,type,novelLikes.get(i).getId(),novelLikes.get(i).getName());
            }
        });

        infoLayout.setVisibility(View.GONE);
        likeLayout.setVisibility(View.GONE);
        menuLayout.setVisibility(View.GONE);
    }

    /**
     * Runs again on return from either reader, so the button label tracks the saved position.
     */
    @Override
    protected void onResume() {
        super.onResume();

        String chapterId=Database.getString(this,"CurrentChapterId"+id_2);

        String url = Database.getString(this,"turnUrl"+id_2);
        // EPUB books count as started once a downloaded file name is recorded; others once a
        // chapter position is saved.
        if(!url.contains(".epub")){

            if("".equals(chapterId)){
                novelReader.setText("开始阅读");
            }else{
                novelReader.setText("继续阅读");
            }
        }else{
            String fileName = Database.getString(this,"novelId" + epubNovelId);
            if(fileName.isEmpty()){
                novelReader.setText("开始阅读");
            }else{
                novelReader.setText("继续阅读");
            }
        }

    }

    /**
     * Shows the info and menu sections and fills each field from the attribute whose fieldCode
     * matches; attributes with other codes are ignored.
     */
    private void initViewData(BeanNovel novel) {
        infoLayout.setVisibility(View.VISIBLE);
        menuLayout.setVisibility(View.VISIBLE);

        novelName.setText(novel.getNodeName());
        for (int i=0; i<novel.getNodeAttr().size(); i++){
            if ("coverurl".equals(novel.getNodeAttr().get(i).getFieldCode())){
                Glide.with(this).load(novel.getNodeAttr().get(i).getAttributeValue()).into(novelIcon);
            }else if ("authorname".equals(novel.getNodeAttr().get(i).getFieldCode())){
                novelAuther.setText("作者："+novel.getNodeAttr().get(i).getAttributeValue());
            }else if ("bookType".equals(novel.getNodeAttr().get(i).getFieldCode())){
                novelType.setText("类型："+novel.getNodeAttr().get(i).getAttributeValue());
            }else if ("allwords".equals(novel.getNodeAttr().get(i).getFieldCode())){
                // allwords must be an integer string, or parseInt throws NumberFormatException;
                // e.g. "123456" gives 12.3456, shown as "12.35" with the ten-thousand unit.
                novelSize.setText("字数："+String.format("%.2f",Integer.parseInt(novel.getNodeAttr().get(i).getAttributeValue())/10000f)+"万字");
            }else if ("intro".equals(novel.getNodeAttr().get(i).getFieldCode())){
                novelInfo.setText(novel.getNodeAttr().get(i).getAttributeValue());
            }else if ("countChapter".equals(novel.getNodeAttr().get(i).getFieldCode())){
                novelMenu.setText("章节("+novel.getNodeAttr().get(i).getAttributeValue()+")");
            }
        }
    }

    /**
     * Cache first: when a cached copy parses, it is shown and no request is made, so a
     * pull-to-refresh only redraws it. Otherwise the spinner runs until the request ends.
     */
    private void httpNovelInfo() {

        String str= Database.getString(this,"QueryNovelInfo"+id_2);
        if (str==null){str="";}
        novel=new Gson().fromJson(str,BeanNovel.class);
        if (novel!=null){
            initViewData(novel);

            refresh.setRefreshing(false);
        }else {
            refresh.setRefreshing(true);

            QueryNovelInfo<ResNovelInfo> request=new QueryNovelInfo<>(this,id_2);
            request.start(ResNovelInfo.class, new AppCallback<ResNovelInfo>() {
                @Override
                public void callback(ResNovelInfo response) {
                    if (response.getStatus()==0){
                        if (response.getData()!=null){
                            novel=response.getData();

                            // Cached before drawing, so later visits and refreshes skip the
                            // network.
                            Database.putString(NovelInfoActivity.this,"QueryNovelInfo"+id_2,new Gson().toJson(novel));

                            initViewData(novel);
                        }
                    }

                    // Stops the spinner on every reply, whatever its status.
                    refresh.setRefreshing(false);
                }

                @Override
                public void onErrorcode(Exception e, int i, String s) {
                }

                @Override
                public void callbackString(String s) {
                }

                @Override
                public void onError(Exception e) {
                    refresh.setRefreshing(false);
                }
            });

        }
    }

    /**
     * Shows the cached list for this type at once, then always requests a fresh one, which
     * replaces it and updates the cache on success.
     */
    private void httpNovelLike() {
        String str= Database.getString(this,"QueryNovelLike"+type);
        if (str==null){str="";}
        ResNovelLike bean=new Gson().fromJson(str, ResNovelLike.class);
        if (bean!=null){

            if (bean.getStatus()==0){
                if (bean.getData()!=null){
                    if (bean.getData().getData()!=null){
                        novelLikeData(bean);
                    }
                }
            }

        }


        // Query arguments are passed as they stand; errors leave the cached list on screen.
        QueryNovelLike<ResNovelLike> request=new QueryNovelLike<>(this,type,"1",true,"1","3");
        request.start(ResNovelLike.class, new AppCallback<ResNovelLike>() {
            @Override
            public void callback(ResNovelLike bean) {
                if (bean.getStatus()==0){
                    if (bean.getData()!=null){
                        if (bean.getData().getData()!=null){

                            Database.putString(NovelInfoActivity.this,"QueryNovelLike"+type,new Gson().toJson(bean));

                            novelLikeData(bean);
                        }
                    }
                }
            }

            @Override
            public void onErrorcode(Exception e, int i, String s) {
            }

            @Override
            public void callbackString(String s) {
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

    /**
     * Rebuilds the list from scratch, so repeated loads do not append duplicates; the section is
     * shown once any item is added.
     */
    private void novelLikeData(ResNovelLike data) {
        novelLikes.clear();
        for (int i=0; i<data.getData().getData().size(); i++){
            BeanNovelLike bean=new BeanNovelLike();
            bean.setId(data.getData().getData().get(i).getNodeId());
            if (data.getData().getData().get(i).getNodeAttr()!=null){
                // The cover is read only when a node has more than one attribute.
                if (data.getData().getData().get(i).getNodeAttr().size()>1){
                    for (int j=0; j<data.getData().getData().get(i).getNodeAttr().size(); j++){
                        if ("coverurl".equals(data.getData().getData().get(i).getNodeAttr().get(j).getFieldCode())){
                            bean.setIcon(data.getData().getData().get(i).getNodeAttr().get(j).getAttributeValue());
                        }
                    }
                }
            }
            bean.setName(data.getData().getData().get(i).getNodeName());
            novelLikes.add(bean);
            likeLayout.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();

        focusable.requestFocus();
    }

    /**
     * The spinner is stopped by httpNovelInfo.
     */
    @Override
    public void onRefresh() {
        httpNovelInfo();
        httpNovelLike();
    }

    public void back(View view) {
        finish();
    }

    //获取卷信息，并缓存第一卷的章节
    private void juan() {

        QueryNovelJuan<ResNovelJuan> request=new QueryNovelJuan<>(this,id_2);
        request.start(ResNovelJuan.class, new AppCallback<ResNovelJuan>() {
            @Override
            public void callback(ResNovelJuan bean) {
                resNovelJuan=bean;

                if (bean.getStatus()==0){
                    if (bean.getData()!=null){
                        juanDataFormat(bean);
                    }
                }
            }

            @Override
            public void callbackString(String s) {
            }

            @Override
            public void onErrorcode(Exception e, int i, String s) {
            }

            @Override
            public void onError(Exception e) {
            }
        });

    }

    /**
     * Uses the first volume only, so the list must hold at least one entry; the login state picks
     * the request, which must match the cache key the read button reads.
     */
    private void juanDataFormat(ResNovelJuan bean) {
        if (UtilsUser.isLogin(this)){
            httpChapter(bean.getData().getData().get(0).getNodeId());
        }else {
            httpChapterNoLogin(bean.getData().getData().get(0).getNodeId());
        }
    }

    private void httpChapter(String id) {
        QueryNovelChapter<ResNovelChapter> request=new QueryNovelChapter<>(this,id,"");
        request.start(ResNovelChapter.class, new AppCallback<ResNovelChapter>() {
            @Override
            public void callback(ResNovelChapter res) {
                if (res.getStatus()==0){
                    if (res.getData()!=null){

                        // Keyed by the volume id, which is what the read button looks up as
                        // chapterId.
                        Database.putString(NovelInfoActivity.this,"zhang"+id,gson.toJson(res));

                        // Keyed by this screen's epubNovelId, so the value stays with this book
                        // even when another detail screen is open.
                        Database.putString(NovelInfoActivity.this,"turnUrl"+epubNovelId, res.getData().getData().get(0).getTurnUrl());
                    }
                }
            }

            @Override
            public void onErrorcode(Exception e, int i, String s) {
            }

            @Override
            public void callbackString(String s) {

            }

            @Override
            public void onError(Exception e) {
            }
        });
    }

    private void httpChapterNoLogin(String id) {
        QueryNovelChapterNoLogin<ResNovelChapterNoLogin> request=new QueryNovelChapterNoLogin<>(this,id,"");
        request.start(ResNovelChapterNoLogin.class, new AppCallback<ResNovelChapterNoLogin>() {
            @Override
            public void callback(ResNovelChapterNoLogin res) {
                if (res.getStatus()==0){
                    if (res.getData()!=null){

                        Gson gson=new Gson();
                        // Kept under its own prefix, apart from the logged-in copy, because the
                        // two responses are parsed into different types.
                        Database.putString(NovelInfoActivity.this,"zhangNoLogin"+id,gson.toJson(res));

                        Database.putString(NovelInfoActivity.this,"turnUrl"+epubNovelId, res.getData().getData().get(0).getTurnUrl());
                    }
                }
            }

            @Override
            public void onErrorcode(Exception e, int i, String s) {
            }

            @Override
            public void callbackString(String s) {

            }

            @Override
            public void onError(Exception e) {
            }
        });
    }

    /**
     * Only the FBReader request code is handled; result 1 opens the chapter list for this novel.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
            case FROM_INFOPAGE_RBREADER:
                if (1 == resultCode) {
                    Intent intent2=new Intent(this, NovelJuanChapterActivity.class);
                    intent2.putExtra("id",id_2);
                    intent2.putExtra("nodeId",novel.getNodeId());
                    intent2.putExtra("name",name);
                    startActivity(intent2);
                }
                break;
        }
    }
}
