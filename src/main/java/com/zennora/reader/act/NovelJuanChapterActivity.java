/*
 * Shows a novel's volumes in one list and the chapters of the chosen volume in a second list, then
 * routes a chapter tap to the reader, a toast or the pay screen. Volume and chapter responses are
 * cached as JSON in Database. Volumes are fetched from the network only when no valid cached copy
 * exists, while chapters are drawn from cache first and then always re-fetched. Whether the user
 * is logged in decides which chapter query and cache key are used. The field chapterId records the
 * volume last requested so that late replies for an earlier volume are dropped. A successful
 * payment event reloads the selected volume's chapters.
 */
package com.zennora.reader.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.lanvoro.ads.library.utils.Database;
import com.google.gson.Gson;
import com.my.pay.event.EventPayPlugin;
import com.sylevel.event.EventToLogin;
import com.sylevel.http.Listener.AppCallback;
import com.sylevel.http.request.QueryNovelChapter;
import com.sylevel.http.request.QueryNovelChapterNoLogin;
import com.sylevel.http.request.QueryNovelJuan;
import com.zennora.reader.R;
import com.zennora.reader.adapter.ItemJuanChapterAdapter;
import com.zennora.reader.bean.BeanJuanChapter;
import com.zennora.reader.bean.UserEventBeanNew;
import com.zennora.reader.response.ResNovelChapter;
import com.zennora.reader.response.ResNovelChapterNoLogin;
import com.zennora.reader.response.ResNovelJuan;
import com.zennora.reader.utils.UserActionManager;
import com.zennora.reader.utils.UtilsUser;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NovelJuanChapterActivity extends Activity implements SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener, View.OnClickListener {
    private ListView listview1;
    private ListView listview2;
    protected ImageView yinying;
    protected ImageView open;
    private SwipeRefreshLayout refresh;
    private ItemJuanChapterAdapter adapter1;
    private ItemJuanChapterAdapter adapter2;
    /**
     * Chapters of the volume on display; it backs adapter2 and is handed to ReaderActivity, so it
     * is cleared and refilled in place, never reassigned.
     */
    private ArrayList<BeanJuanChapter> chapters=new ArrayList<>();
    private String novelId;
    /**
     * Volumes backing adapter1, filled only by juanData.
     */
    private ArrayList<BeanJuanChapter> juans=new ArrayList<>();
    private String name;
    /**
     * Holds the id of the volume whose chapters were last requested, not a chapter id; callbacks
     * compare against it to drop stale replies.
     */
    String chapterId;
    private boolean ForResult;
    boolean isLogin;
    /**
     * juanId and juanNumber label the view-log event written on a chapter tap.
     */
    private String juanId="";
    private String juanNumber="第一卷";


    /**
     * Adapters are bound before httpJuan runs because juanData notifies them, possibly
     * synchronously from cache.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_juan_chapter);
        // Paired with the unregister in onDestroy; needed for the payment-result subscriber.
        EventBus.getDefault().register(this);
        initView();
        novelId = getIntent().getStringExtra("id");
        name = getIntent().getStringExtra("name");
        ForResult=getIntent().getBooleanExtra("ForResult",false);
        refresh= (SwipeRefreshLayout) findViewById(R.id.refresh);
        refresh.setOnRefreshListener(this);
        adapter1 = new ItemJuanChapterAdapter(this, juans,false);
        adapter2 = new ItemJuanChapterAdapter(this, chapters,true);
        listview1.setAdapter(adapter1);
        listview2.setAdapter(adapter2);
        listview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the third row sets juanNumber to "第3卷" and loads that volume's chapters.
                adapter1.setSelected(position);
                juanId=juans.get(position).getId();
                juanNumber="第"+(position+1)+"卷";
                // Login state picks both the query and the cache key for the chapter list.
                if(UtilsUser.isLogin(NovelJuanChapterActivity.this)){
                    httpChapter(juans.get(position).getId());
                }
                else{
                    httpChapterNoLogin(juans.get(position).getId());
                }

            }
        });
        listview2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final BeanJuanChapter bean2 = chapters.get(position);
                UserEventBeanNew billingEvent = new UserEventBeanNew();
                billingEvent.setName("小说内容显示");
                billingEvent.setKey("VIEW_LOG");
                //卷id
                //卷名称
                //节id
                //节名称
                billingEvent.setValue("I###" + juanId + "###" + juanNumber + "###" + bean2.getInfoId() + "###" + bean2.getName());
                billingEvent.setTimestamp(String.valueOf(System.currentTimeMillis()));
                UserActionManager userActionManager = UserActionManager.getInstance();
                userActionManager.writeUserCode2(billingEvent);
                // State 0 shows a toast, 1 opens the reader, 2 opens the pay screen; any other
                // value does nothing after logging.
                int state = bean2.getChapterState();
                if (state == 0) {
                    Toast.makeText(NovelJuanChapterActivity.this, "禁售，无法阅读", Toast.LENGTH_SHORT).show();
                } else if (state == 1) {
                    toReader(position);
                } else if (state == 2) {
                    // isLogin() posts a login event and shows a toast when logged out, so state 2
                    // only reaches the pay screen for logged-in users.
                    if (isLogin()) {
                        Intent intent = new Intent(NovelJuanChapterActivity.this, NovelPayActivity.class);
                        // nodeId is the id of the volume currently listed, taken from chapterId.
                        intent.putExtra("nodeId", chapterId);
                        intent.putExtra("infoId", bean2.getInfoId());
                        intent.putExtra("name", bean2.getName());
                        startActivity(intent);
                    }
                }
            }
        });

        // Both lists feed onScroll, which allows pull-to-refresh only at the top.
        listview1.setOnScrollListener(this);
        listview2.setOnScrollListener(this);
        httpJuan();
    }
    /**
     * Saves the current volume id for this novel, then opens the reader at the tapped position
     * over the whole chapter list.
     */
    private void toReader(int pos) {
        Database.putString(NovelJuanChapterActivity.this,"CurrentChapterId" + novelId, chapterId);
        ReaderActivity.start(NovelJuanChapterActivity.this,pos,chapters,novelId,0,name);
    }
    /**
     * An empty string makes Gson return null, so a missing cache entry falls through to the
     * network request.
     */
    private void httpJuan(){
        Gson gson = new Gson();
        String data = Database.getString(this, "juan" + novelId);
        if(data==null) data="";
        ResNovelJuan res=gson.fromJson(data,ResNovelJuan.class);
        // A valid cached response is used without any network call, so pull-to-refresh redraws
        // from cache whenever one exists.
        if (res != null && res.getStatus() == 0 && res.getData() != null) {
            juanData(res);
        } else {
            refresh.setRefreshing(true);
            QueryNovelJuan<ResNovelJuan> request = new QueryNovelJuan<>(NovelJuanChapterActivity.this, novelId);
            request.start(ResNovelJuan.class, new AppCallback<ResNovelJuan>() {
                @Override
                public void callback(ResNovelJuan retJuan) {
                    // A non-zero status only stops the spinner; the previous volume list stays as
                    // it was.
                    if (retJuan.getStatus() == 0 && retJuan.getData() != null) {
                        juanData(retJuan);
                    } else {
                        refresh.setRefreshing(false);
                    }
                }
                @Override
                public void callbackString(String ret) {

                }
                @Override
                public void onError(Exception e) {
                    refresh.setRefreshing(false);
                }
                @Override
                public void onErrorcode(Exception e, int code, String data) {

                }
            });
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    /**
     * Status "1" re-fetches the selected volume's chapters so paid chapters show their new state;
     * the "no volumes loaded" case is skipped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void novelPay(EventPayPlugin event) {
        if ("1".equals(event.status)) {
            if(juans.size()>0){
                if(UtilsUser.isLogin(NovelJuanChapterActivity.this)){
                    httpChapter(juans.get(adapter1.getSelected()).getId());
                }
                else{
                    httpChapterNoLogin(juans.get(adapter1.getSelected()).getId());
                }

            }

        }
    }
    /**
     * Rebuilds the volume list with labels like "第2卷  Name" for the second node, caches the
     * response, then loads the first volume's chapters.
     */
    private void juanData(ResNovelJuan res){
        Database.putString(NovelJuanChapterActivity.this,"CurrentChapterId" + novelId, chapterId);
        juans.clear();
        for(int i=0;i<res.getData().getData().size();i++){
            juans.add(new BeanJuanChapter(res.getData().getData().get(i).getNodeId(),
                    "第"+(i+1)+"卷  "+res.getData().getData().get(i).getNodeName()));

        }
        Gson gson = new Gson();
        Database.putString(NovelJuanChapterActivity.this, "juan" + novelId, gson.toJson(res));

        adapter1.notifyDataSetChanged();
        refresh.setRefreshing(false);
        // The first volume is always loaded after a volume refresh, matching onRefresh resetting
        // the selection to row 0.
        if(juans.size()>0){
            if(UtilsUser.isLogin(NovelJuanChapterActivity.this)){
                httpChapter(juans.get(0).getId());
            }
            else{
                httpChapterNoLogin(juans.get(0).getId());
            }

        }
        // With a single volume, the volume list, its shadow and the toggle button are hidden.
        if(juans.size()==1){
            listview1.setVisibility(View.GONE);
            yinying.setVisibility(View.GONE);
            open.setVisibility(View.GONE);
        }
        if(juans.size()>0){
            juanId=juans.get(0).getId();
            juanNumber="第一卷";
        }
    }

    /**
     * Cached chapters are drawn at once, then the network copy replaces them when it arrives.
     */
    private void httpChapter(String id){
        Gson gson = new Gson();
        String data = Database.getString(this, "zhang" + id);
        if(data==null) data="";
        ResNovelChapter res=gson.fromJson(data,ResNovelChapter.class);
        if (res != null && res.getStatus() == 0 && res.getData() != null) {
            zhangData(res,id);
        }
        // Set before the request so the callback can tell whether the user has switched volume
        // meanwhile.
        chapterId=id;
        refresh.setRefreshing(true);
        QueryNovelChapter<ResNovelChapter> request = new QueryNovelChapter<>(this, id, "");
        request.start(ResNovelChapter.class, new AppCallback<ResNovelChapter>() {
            @Override
            public void callback(ResNovelChapter res) {
                // Replies for a volume other than the latest requested are ignored, but the
                // spinner still stops.
                if (id.equals(chapterId) && res.getStatus() == 0 && res.getData() != null) {
                    zhangData(res,id);
                }
                refresh.setRefreshing(false);
            }
            @Override
            public void callbackString(String ret) {

            }
            @Override
            public void onError(Exception e) {
                refresh.setRefreshing(false);
            }
            @Override
            public void onErrorcode(Exception e, int code, String data) {

            }
        });

    }

    /**
     * Same flow as httpChapter, using the anonymous query and a separate "zhangNoLogin" cache key
     * so the two forms never mix.
     */
    private void httpChapterNoLogin(String id){
        Gson gson = new Gson();
        String data = Database.getString(this, "zhangNoLogin" + id);
        if(data==null) data="";
        ResNovelChapterNoLogin res=gson.fromJson(data,ResNovelChapterNoLogin.class);
        if (res != null && res.getStatus() == 0 && res.getData() != null) {
            zhangDataNoLogin(res,id);
        }
        chapterId=id;
        refresh.setRefreshing(true);
        QueryNovelChapterNoLogin<ResNovelChapterNoLogin> request = new QueryNovelChapterNoLogin<>(this, id,"");
        request.start(ResNovelChapterNoLogin.class, new AppCallback<ResNovelChapterNoLogin>() {
            @Override
            public void callback(ResNovelChapterNoLogin res) {
                if (id.equals(chapterId) && res.getStatus() == 0 && res.getData() != null) {
                    zhangDataNoLogin(res,id);
                }
                refresh.setRefreshing(false);
            }
            @Override
            public void callbackString(String ret) {

            }
            @Override
            public void onError(Exception e) {
                refresh.setRefreshing(false);
            }
            @Override
            public void onErrorcode(Exception e, int code, String data) {

            }
        });

    }

    /**
     * Both id and infoId hold the chapter's info id; nodeId ties each chapter back to its volume
     * id.
     */
    private void zhangData(ResNovelChapter res,String id){
        chapters.clear();
        for(int i=0;i<res.getData().getData().size();i++){
            BeanJuanChapter bean2=new BeanJuanChapter();
            bean2.setChapter(true);
            bean2.setNodeId(id);
            bean2.setId(res.getData().getData().get(i).getInfoId());
            bean2.setName(res.getData().getData().get(i).getInfoTitle());
            bean2.setVipFlag(res.getData().getData().get(i).getVipflag());
            bean2.setLockUpFlag(res.getData().getData().get(i).getLockUpFlag());
            bean2.setPaid(res.getData().getData().get(i).getPaid());
            bean2.setInfoId(res.getData().getData().get(i).getInfoId());
            bean2.setContentUrl(res.getData().getData().get(i).getTurnUrl());
            bean2.setPrice(res.getData().getData().get(i).getPrice());
            bean2.setZhang(true);
            chapters.add(bean2);

        }
        Gson gson = new Gson();
        // Caches the response under the volume id, giving the instant draw on the next visit.
        Database.putString(NovelJuanChapterActivity.this, "zhang" + id, gson.toJson(res));
        adapter2.notifyDataSetChanged();

    }

    /**
     * The anonymous response carries no price, paid or lock flags, so those fields are left unset
     * here.
     */
    private void zhangDataNoLogin(ResNovelChapterNoLogin res,String id){
        chapters.clear();
        for(int i=0;i<res.getData().getData().size();i++){
            BeanJuanChapter bean2=new BeanJuanChapter();
            bean2.setChapter(true);
            bean2.setId(res.getData().getData().get(i).getInfoId());
            bean2.setName(res.getData().getData().get(i).getInfoTitle());
            bean2.setInfoId(res.getData().getData().get(i).getInfoId());
            bean2.setContentUrl(res.getData().getData().get(i).getTurnUrl());
            bean2.setZhang(true);
            // The bean is added before its vip flag is read; the list holds the same object, so
            // the later setter still takes effect.
            chapters.add(bean2);

            // the vip flag comes from the chapter's attribute list when not logged in
            if(res.getData().getData().get(i)!=null&&res.getData().getData().get(i).getInfoAttr()!=null){
                // If several "vipflag" attributes exist, the last one wins.
                for(int j=0;j<res.getData().getData().get(i).getInfoAttr().size();j++){
                    if("vipflag".equals(res.getData().getData().get(i).getInfoAttr().get(j).getFieldCode())){
                        bean2.setVipFlag(res.getData().getData().get(i).getInfoAttr().get(j).getAttributeValue());
                    }
                }
            }

        }
        Gson gson = new Gson();
        Database.putString(NovelJuanChapterActivity.this, "zhangNoLogin" + id, gson.toJson(res));
        adapter2.notifyDataSetChanged();

    }
    /**
     * Resets the selection to the first volume, since the reload always shows volume one's
     * chapters.
     */
    @Override
    public void onRefresh() {
        adapter1.setSelected(0);
        httpJuan();
    }

    public void reader(){
    }

    /**
     * Also updates the isLogin field, and when logged out asks for login via an event plus a
     * toast.
     */
    public boolean isLogin(){
        if (UtilsUser.isLogin(this)) {
            isLogin = true;
            return true;
        } else {
            isLogin = false;
            EventBus.getDefault().post(new EventToLogin());
            Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * Pull-to-refresh is enabled only while the first row is visible, in whichever list scrolled
     * last.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (firstVisibleItem == 0) {
            refresh.setEnabled(true);
        } else {
            refresh.setEnabled(false);
        }
    }


    public void back(View view) {
        finish();
    }

    /**
     * Expects the toggle to carry a tag already; "0" means the volume list is showing, and each
     * tap flips tag, icon and visibility.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.open) {
            if ("0".equals(v.getTag().toString())) {
                ((ImageView) v).setImageResource(R.drawable.reader_right);
                listview1.setVisibility(View.GONE);
                v.setTag("1");
            } else {
                ((ImageView) v).setImageResource(R.drawable.reader_left);
                listview1.setVisibility(View.VISIBLE);
                v.setTag("0");
            }
        }
    }

    /**
     * Must run after setContentView, because the lookups need the inflated layout.
     */
    private void initView() {
        listview1 = (ListView) findViewById(R.id.listview1);
        listview2= (ListView) findViewById(R.id.listview2);
        yinying= (ImageView) findViewById(R.id.yinying);
        open= (ImageView) findViewById(R.id.open);
        open.setOnClickListener(this);
        refresh= (SwipeRefreshLayout) findViewById(R.id.refresh);
    }
}
