/*
 * Shows the detail page for one film ("info" mode) or one catalogue node ("node" mode), chosen by
 * an extra passed through start. onCreate reads the extras, wires the views in initView, then
 * starts the loaders for that mode. Each detail loader tries a JSON copy in the Database store
 * first and goes to the network only on a miss. The shuffle loaders show the cached copy and then
 * always refetch. The loaders write shared fields (nodePair, infoPair, infolist, nodePairList,
 * infoPairList) that the click handlers later read to open sibling pages or to request a playable
 * video, and onRefresh re-runs the same dispatch as onCreate.
 */
package com.zennora.reader.act;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.lanvoro.ads.library.utils.Database;
import com.google.gson.Gson;
import com.sylevel.http.Listener.AppCallback;
import com.sylevel.http.manager.RequestManager;
import com.sylevel.http.request.GetSkipVideoRequest;
import com.sylevel.http.request.QueryCinemaInfo;
import com.sylevel.http.request.QueryCinemaNode;
import com.sylevel.http.request.QueryCinemaPageListNode;
import com.sylevel.http.request.QueryCinemaShuffleInfos;
import com.sylevel.http.request.QueryCinemaShuffleNodes;
import com.zennora.reader.R;
import com.zennora.reader.adapter.HorizontalItemAdapter;
import com.zennora.reader.adapter.ItemShuffAdapter;
import com.zennora.reader.adapter.ItemShuffInfoAdapter;
import com.zennora.reader.bean.InfoBeanCinemaNodePair;
import com.zennora.reader.bean.ListPageBeanCinemaMap;
import com.zennora.reader.bean.NodeBeanCinemaNodePair;
import com.zennora.reader.response.ResCinemaInfo;
import com.zennora.reader.response.ResCinemaNode;
import com.zennora.reader.response.ResCinemaObtainPlay;
import com.zennora.reader.response.ResCinemaShuffInfo;
import com.zennora.reader.response.ResCinemaShuffNode;
import com.zennora.reader.view.MyGridView;
import com.zennora.reader.view.MyImageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * One activity class serves both modes, and the distinguish field decides which views are visible
 * and which requests run. If distinguish is neither "info" nor "node", nothing is loaded and both
 * cinema sections keep their layout visibility.
 */
public class DetailsCinemaActivity extends AppCompatActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, HorizontalItemAdapter.OnItemClickListener {

    /**
     * Channel key from the "type" extra. It is appended to the shuffle cache keys and passed to
     * both shuffle requests, so pages on the same channel share one shuffle cache entry.
     */
    private String channelId;
    /**
     * Info id or node id from the "id" extra. It keys the detail caches, the detail and
     * episode-list requests, and the first path segment of the video detail URL.
     */
    private String id_2;
    private String name;
    /**
     * Either "info" or "node". It is compared with equals on a literal, so a null value selects
     * neither branch.
     */
    private String distinguish;
    private View focusable;
    protected MyImageView novelIcon;
    protected TextView nonelYear;
    protected TextView novelName;
    protected TextView novelAuther;
    protected TextView novelType;
    protected TextView novelSize;
    protected TextView novelInfo;
    protected ImageView novelInfoMore;
    protected MyGridView novelGridview;
    protected MyGridView infoGridview;
    protected TextView novelMore;
    protected SwipeRefreshLayout refresh;
    protected NestedScrollView scrollView;
    private LinearLayout linearInfo;
    private LinearLayout linearPlay;
    private LinearLayout infoPlay;
    private LinearLayout infoCinema;
    private LinearLayout nodeCinema;

    private RecyclerView listViewSet;
    /**
     * Episode labels "1".."n" handed to the horizontal adapter. The list is cleared and refilled
     * on each episode-list response.
     */
    private List<String> ItemSet = new ArrayList<String>();
    private NodeBeanCinemaNodePair nodePair;
    /**
     * Pages of info pairs from the episode-list response. Only page 0 is read, both for labels and
     * for resolving a tapped episode to an info id, so the label position and the list index must
     * stay aligned.
     */
    private List<List<ListPageBeanCinemaMap.MapBean.InfoPairsBean>> infolist;
    private InfoBeanCinemaNodePair infoPair;

    private ItemShuffAdapter adapter;
    /**
     * Backs the node grid. Item clicks index into this list by grid position, so it must be
     * replaced together with the adapter data, as both shuffle paths do.
     */
    private List<NodeBeanCinemaNodePair> nodePairList = new ArrayList<NodeBeanCinemaNodePair>();
    private List<InfoBeanCinemaNodePair> infoPairList = new ArrayList<InfoBeanCinemaNodePair>();
    private ItemShuffInfoAdapter itemShuffInfoAdapter;
    /**
     * Minimum gap in milliseconds between accepted episode taps in onItemClick.
     */
    public static final int MIN_CLICK_TIME = 1000;
    private HorizontalItemAdapter horizontalItemAdapter;
    /**
     * Time of the last accepted episode tap. It starts at 0, so the first tap always passes the
     * gap check.
     */
    private long lasTime = 0;

    /**
     * @param act         Activity
     * @param channelId   频道类型
     * @param id          infoId、nodeId
     * @param name        节点名称
     * @param distinguish "info" 或 "node"
     */
    public static void start(Activity act, String channelId, String id, String name, String distinguish) {
        // The extra keys "type", "id", "name" and "distinguish" must match the ones onCreate
        // reads. The name extra is stored but not displayed by the shown code.
        Intent intent = new Intent(act, DetailsCinemaActivity.class);
        intent.putExtra("type", channelId);
        intent.putExtra("id", id);
        intent.putExtra("name", name);
        intent.putExtra("distinguish", distinguish);
        act.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_cinema);
        channelId = getIntent().getStringExtra("type");
        id_2 = getIntent().getStringExtra("id");
        name = getIntent().getStringExtra("name");
        distinguish = getIntent().getStringExtra("distinguish");
        // initView must run before the loaders, because they write straight into the views and
        // adapters it creates. It also reads distinguish, which is why the extras are read first.
        initView();
        if ("info".equals(distinguish)) {
            httpCinemaInfo();
            shuffleInfos();
        } else if ("node".equals(distinguish)) {
            httpCinemaNode();
            listSubInfosPage();
            shuffleNodes();
        }

    }

    @Override
    public void onClick(View view) {
        // The more button reshuffles only the grid for the current mode, and it refreshes neither
        // the detail header nor the episode list.
        if (view.getId() == R.id.novel_more) {
            if ("info".equals(distinguish)) {
                shuffleInfos();
            } else if ("node".equals(distinguish)) {
                shuffleNodes();
            }
        } else if (view.getId() == R.id.novel_info || view.getId() == R.id.novel_info_more) {
            // Four lines is the collapsed state, and 10000 works as no limit. Each tap flips the
            // state and rotates the arrow 180 degrees over 500 ms, either forward or back, so
            // arrow and text stay in step.
            if (novelInfo.getMaxLines() == 4) {
                novelInfo.setMaxLines(10000);
                ObjectAnimator reverseAnim = ObjectAnimator.ofFloat(novelInfoMore, "rotation", 0f, 180f);
                reverseAnim.setDuration(500);
                reverseAnim.start();
            } else {
                novelInfo.setMaxLines(4);
                ObjectAnimator reverseAnim = ObjectAnimator.ofFloat(novelInfoMore, "rotation", 180f, 0f);
                reverseAnim.setDuration(500);
                reverseAnim.start();
            }
        } else if (view.getId() == R.id.info_play) {
            doRequestVideoList(id_2);
        } else if (view.getId() == R.id.linea_play) {
            // In node mode, play uses the first episode of the first page. The guard covers a
            // missing or empty list, including a tap before the episode request has answered.
            if (infolist != null && !infolist.isEmpty() && infolist.get(0) != null && !infolist.get(0).isEmpty()) {
                int infoid = infolist.get(0).get(0).getInfo().getInfoId();
                doRequestVideoList(String.valueOf(infoid));
            } else {
                // The literal 1 is Toast.LENGTH_LONG.
                Toast.makeText(this, "暂无播放地址", 1).show();
            }
        }
    }

    private void initView() {

        focusable = findViewById(R.id.focusable);
        novelIcon = (MyImageView) findViewById(R.id.novel_icon);
        nonelYear = (TextView) findViewById(R.id.novel_year);
        novelName = (TextView) findViewById(R.id.novel_name);
        novelAuther = (TextView) findViewById(R.id.novel_auther);
        novelType = (TextView) findViewById(R.id.novel_type);
        novelSize = (TextView) findViewById(R.id.novel_size);
        novelInfo = (TextView) findViewById(R.id.novel_info);
        novelInfo.setOnClickListener(this);
        novelInfoMore = (ImageView) findViewById(R.id.novel_info_more);
        novelInfoMore.setOnClickListener(this);
        novelGridview = (MyGridView) findViewById(R.id.novel_gridview);
        infoGridview = (MyGridView) findViewById(R.id.info_gridview);
        novelMore = (TextView) findViewById(R.id.novel_more);
        novelMore.setOnClickListener(this);
        refresh = (SwipeRefreshLayout) findViewById(R.id.refresh);
        refresh.setOnRefreshListener(this);
        scrollView = (NestedScrollView) findViewById(R.id.scrollView);
        linearInfo = (LinearLayout) findViewById(R.id.linear_info);
        listViewSet = (RecyclerView) findViewById(R.id.listview_set);
        nodeCinema = (LinearLayout) findViewById(R.id.node_cinema);
        infoCinema = (LinearLayout) findViewById(R.id.info_cinema);
        linearPlay = (LinearLayout) findViewById(R.id.linea_play);
        linearPlay.setOnClickListener(this);
        infoPlay = (LinearLayout) findViewById(R.id.info_play);
        infoPlay.setOnClickListener(this);

        /**
         * 节点型影视库
         */
        novelGridview.setFocusable(false);
        // Node grid: tapping an entry opens a new page of this activity in node mode for that
        // node, with the node's parent id as its channel.
        adapter = new ItemShuffAdapter(this);
        novelGridview.setAdapter(adapter);
        novelGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DetailsCinemaActivity.start(DetailsCinemaActivity.this,
                        nodePairList.get(position).getNode().getParentId(),
                        nodePairList.get(position).getNode().getNodeId(),
                        nodePairList.get(position).getNode().getNodeName(), "node");
            }
        });
        /**
         * 影片库
         */
        infoGridview.setFocusable(false);
        itemShuffInfoAdapter = new ItemShuffInfoAdapter(this);
        infoGridview.setAdapter(itemShuffInfoAdapter);
        infoGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Info grid: the tapped film opens in info mode, with its node id taking the
                // channel role for that page's shuffle list.
                DetailsCinemaActivity.start(DetailsCinemaActivity.this,
                        infoPairList.get(position).getInfo().getNodeId(),
                        infoPairList.get(position).getInfo().getInfoId(),
                        infoPairList.get(position).getInfo().getInfoTitle(),"info");
            }
        });
        // Only the section for the current mode is shown, so a node page never displays the film
        // grid and the other way round.
        if ("info".equals(distinguish)) {
            nodeCinema.setVisibility(View.GONE);
            infoCinema.setVisibility(View.VISIBLE);
            infoGridview.setVisibility(View.VISIBLE);

        } else if ("node".equals(distinguish)) {
            infoCinema.setVisibility(View.GONE);
            nodeCinema.setVisibility(View.VISIBLE);
            novelGridview.setVisibility(View.VISIBLE);

        }

        /**
         * 实体型影视库 横向列表 数字选集展示
         */
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // The episode strip scrolls horizontally, and taps arrive in onItemClick below through the
        // listener registered on the adapter.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        listViewSet.setLayoutManager(layoutManager);
        horizontalItemAdapter = new HorizontalItemAdapter(listViewSet);
        listViewSet.setAdapter(horizontalItemAdapter);
        horizontalItemAdapter.setItemClickListener(this);
    }


    @Override
    public void onItemClick(int position) {
        long cTime = Calendar.getInstance().getTimeInMillis();
        // Debounce example: with taps at 5000, 5600 and 6100 ms, the first is accepted (5000 - 0 >
        // 1000), the second is dropped (600 is not above 1000), and the third is accepted (1100
        // measured from 5000).
        if ((cTime - lasTime) > MIN_CLICK_TIME) {
            lasTime = cTime;
            // The position maps to page 0 of infolist, which matches how the labels were built in
            // listSubInfosPage.
            int infoid = infolist.get(0).get(position).getInfo().getInfoId();
            doRequestVideoList(String.valueOf(infoid));
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 节点型详情页面
     */
    private void initViewNodeData(NodeBeanCinemaNodePair novel) {
        // The stored image value is a path appended to a fixed host prefix before Glide loads it
        // into the cover view.
        Glide.with(this).load("http://portal.cinema.example" + novel.getPair().getImg_l().getAttribute().getAttributeValue()).into(novelIcon);
        nonelYear.setText(novel.getPair().getYears().getAttribute().getAttributeValue());
        novelName.setText(novel.getNode().getNodeName());
        novelAuther.setText("导演：" + novel.getPair().getDirector().getAttribute().getAttributeValue());
        novelType.setText("国家：");
        novelSize.setText("主演：" + novel.getPair().getActor().getAttribute().getAttributeValue());
        // A null or empty intro switches the block to its placeholder state: the text is centred,
        // the expand arrow is hidden, and the info box is shrunk.
        if (novel.getPair().getIntro().getAttribute().getAttributeValue() != null &&
                !novel.getPair().getIntro().getAttribute().getAttributeValue().equals("")) {
            novelInfo.setText(novel.getPair().getIntro().getAttribute().getAttributeValue());
        } else {
            novelInfo.setText("暂无简介");
            novelInfo.setGravity(Gravity.CENTER);
            novelInfoMore.setVisibility(View.GONE);
            // The existing params are copied so the other fields carry over. The height is in
            // pixels, so 100 is not density scaled.
            LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(linearInfo.getLayoutParams());
            linearLayoutParams.height = 100;
            linearLayoutParams.gravity = Gravity.CENTER;
            linearInfo.setLayoutParams(linearLayoutParams);
        }
    }

    /**
     * 实体型详情页面
     */
    private void initViewInfoData(InfoBeanCinemaNodePair novel) {
        // Same rendering as initViewNodeData, except that the title comes from the info record and
        // the country line includes the area value.
        Glide.with(this).load("http://portal.cinema.example" + novel.getPair().getImg_l().getAttribute().getAttributeValue()).into(novelIcon);
        nonelYear.setText(novel.getPair().getYears().getAttribute().getAttributeValue());
        novelName.setText(novel.getInfo().getInfoTitle());
        novelAuther.setText("导演：" + novel.getPair().getDirector().getAttribute().getAttributeValue());
        // The area value is appended directly, and the intro fallback below matches the node page.
        novelType.setText("国家：" + novel.getPair().getArea().getAttribute().getAttributeValue());
        novelSize.setText("主演：" + novel.getPair().getActor().getAttribute().getAttributeValue());
        if (novel.getPair().getIntro().getAttribute().getAttributeValue() != null && !novel.getPair().getIntro().getAttribute().getAttributeValue().equals("")) {
            novelInfo.setText(novel.getPair().getIntro().getAttribute().getAttributeValue());
        } else {
            novelInfo.setText("暂无简介");
            novelInfo.setGravity(Gravity.CENTER);
            novelInfoMore.setVisibility(View.GONE);
            LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(linearInfo.getLayoutParams());
            linearLayoutParams.height = 100;
            linearLayoutParams.gravity = Gravity.CENTER;
            linearInfo.setLayoutParams(linearLayoutParams);
        }
    }

    /**
     * 节点详情
     */
    private void httpCinemaNode() {
        // The key is "QueryCinemaNode" plus the node id, so each node has its own cached detail.
        String str = Database.getString(this, "QueryCinemaNode" + id_2);
        // Gson returns null for empty input, so turning a missing cache entry into "" makes the
        // code take the network branch instead of failing.
        if (str == null)
            str = "";
        nodePair = new Gson().fromJson(str,NodeBeanCinemaNodePair.class);
        // On a cache hit the page is rendered from storage and no request is made. A
        // pull-to-refresh re-reads the same entry, so the detail changes only if the stored value
        // changes.
        if (nodePair != null) {
            initViewNodeData(nodePair);
            refresh.setRefreshing(false);
        } else {
            refresh.setRefreshing(true);

            QueryCinemaNode<ResCinemaNode> request = new QueryCinemaNode<ResCinemaNode>(this, id_2);
            request.start(ResCinemaNode.class, new AppCallback<ResCinemaNode>() {
                @Override
                public void callback(ResCinemaNode bean) {
                    // Only the first node pair in the response is used for this page.
                    nodePair = bean.getMap().getNodePair().get(0);
                    refresh.setRefreshing(false);
                    // The pair is stored before rendering, which makes the next visit or refresh
                    // of this node a cache hit.
                    Database.putString(DetailsCinemaActivity.this, "QueryCinemaNode" + id_2, new Gson().toJson(nodePair));
                    initViewNodeData(nodePair);
                }

                @Override
                public void callbackString(String bean) {

                }

                @Override
                public void onError(Exception e) {
                    refresh.setRefreshing(false);

                }

                @Override
                public void onErrorcode(Exception e, int statecode, String statusmsg) {
                    refresh.setRefreshing(false);
                }
            });
        }
    }

    /**
     * 影片详情
     */
    private void httpCinemaInfo() {
        // Same cache-first flow as httpCinemaNode, keyed by "QueryCinemaInfo" plus the info id.
        String str = Database.getString(this, "QueryCinemaInfo" + id_2);

        if (str == null)
            str = "";
        infoPair = new Gson().fromJson(str,InfoBeanCinemaNodePair.class);
        // A hit renders immediately, and the request below runs only when nothing usable is
        // stored.
        if (infoPair != null) {
            initViewInfoData(infoPair);
            refresh.setRefreshing(false);
        } else {
            refresh.setRefreshing(true);

            QueryCinemaInfo<ResCinemaInfo> request = new QueryCinemaInfo<>(this, id_2);
            request.start(ResCinemaInfo.class, new AppCallback<ResCinemaInfo>() {
                @Override
                public void callback(ResCinemaInfo resCinemaInfo) {
                    // Only the first info pair of the response is used, and it is cached as JSON
                    // just as it is read back above.
                    infoPair = resCinemaInfo.getMap().getInfoPair().get(0);
                    refresh.setRefreshing(false);
                    Database.putString(DetailsCinemaActivity.this, "QueryCinemaInfo" + id_2, new Gson().toJson(infoPair));
                    initViewInfoData(infoPair);
                }

                @Override
                public void callbackString(String bean) {

                }

                @Override
                public void onError(Exception e) {
                    refresh.setRefreshing(false);

                }

                @Override
                public void onErrorcode(Exception e, int statecode, String statusmsg) {
                    refresh.setRefreshing(false);
                }
            });
        }
    }

    /**
     * 影片选集
     */
    private void listSubInfosPage() {

        // The episode list has no cache and is fetched on every create and refresh in node mode.
        refresh.setRefreshing(true);
        QueryCinemaPageListNode<ListPageBeanCinemaMap> request = new QueryCinemaPageListNode<ListPageBeanCinemaMap>(this, id_2);
        request.start(ListPageBeanCinemaMap.class, new AppCallback<ListPageBeanCinemaMap>() {

            @Override
            public void callback(ListPageBeanCinemaMap result) {
                refresh.setRefreshing(false);
                // Kept in a field because onClick and onItemClick later resolve episode positions
                // against it.
                infolist = result.getMap().getInfoPairs();
                ItemSet.clear();
                if (infolist != null && !infolist.isEmpty()) {
                    // Only the first page is counted, and labels run 1..s. Example: s = 3 gives
                    // "1", "2", "3". If infolist is null or empty, the adapter receives an empty list.
                    int s = infolist.get(0).size();
                    for (int i = 1; i <= s; i++) {
                        ItemSet.add(i - 1, String.valueOf(i));
                    }
                }

                // The adapter is always given the list, even when empty, so earlier labels are
                // cleared when a response carries no pages.
                horizontalItemAdapter.setData(ItemSet);
            }

            @Override
            public void callbackString(String result) {
            }

            @Override
            public void onError(Exception e) {
                refresh.setRefreshing(false);
            }

            @Override
            public void onErrorcode(Exception e, int statecode, String statusmsg) {
                refresh.setRefreshing(false);
            }


        });
    }


    private void shuffleNodes() {
        // The key is "QueryCinemaShuffleNodes" plus the channel, so sibling pages on one channel
        // read the same cached grid.
        String str = Database.getString(this, "QueryCinemaShuffleNodes" + channelId);
        if (str == null)
            str = "";
        ResCinemaShuffNode bean1 = new Gson().fromJson(str,ResCinemaShuffNode.class);
        if (bean1 != null) {

            // The cached copy fills nodePairList, which the grid click reads, and the adapter. The
            // network answer replaces both when it arrives.
            nodePairList = bean1.getMap().getNodePair().get(0);
            adapter.setData(nodePairList);
        }
        // Unlike the detail loaders, the network request runs even after a cache hit, so the grid
        // shows stored data first and is then replaced.
        refresh.setRefreshing(true);
        QueryCinemaShuffleNodes<ResCinemaShuffNode> request = new QueryCinemaShuffleNodes<ResCinemaShuffNode>(this, channelId);
        request.start(ResCinemaShuffNode.class, new AppCallback<ResCinemaShuffNode>() {

            @Override
            public void callback(ResCinemaShuffNode result) {

                refresh.setRefreshing(false);
                nodePairList = result.getMap().getNodePair().get(0);
                // The whole response is cached rather than just the list, because the read path
                // above deserialises a ResCinemaShuffNode and takes the list from it.
                String json = new Gson().toJson(result);
                Database.putString(DetailsCinemaActivity.this, "QueryCinemaShuffleNodes" + channelId, json);
                adapter.setData(nodePairList);

            }

            @Override
            public void callbackString(String result) {

            }

            @Override
            public void onError(Exception e) {
                refresh.setRefreshing(false);
            }

            @Override
            public void onErrorcode(Exception e, int statecode, String statusmsg) {
                refresh.setRefreshing(false);
            }


        });
    }

    private void shuffleInfos() {
        // Same pattern as shuffleNodes. The cache feeds the adapter and infoPairList, and the
        // network answer replaces both.
        String str = Database.getString(this, "QueryCinemaShuffleInfos" + channelId);
        if (str == null)
            str = "";
        ResCinemaShuffInfo bean = new Gson().fromJson(str,ResCinemaShuffInfo.class);
        if (bean != null) {

            infoPairList = bean.getMap().getInfoPair().get(0);
            itemShuffInfoAdapter.setData(infoPairList);
        }

        // As in shuffleNodes, this request always runs after any cache read.
        refresh.setRefreshing(true);
        QueryCinemaShuffleInfos<ResCinemaShuffInfo> request = new QueryCinemaShuffleInfos<ResCinemaShuffInfo>(this, channelId);
        request.start(ResCinemaShuffInfo.class, new AppCallback<ResCinemaShuffInfo>() {


            @Override
            public void callback(ResCinemaShuffInfo result) {
                refresh.setRefreshing(false);
                infoPairList = result.getMap().getInfoPair().get(0);
                // The full response is stored under the channel key, which matches the
                // ResCinemaShuffInfo type read back from the cache.
                Database.putString(DetailsCinemaActivity.this, "QueryCinemaShuffleInfos" + channelId, new Gson().toJson(result));
                itemShuffInfoAdapter.setData(infoPairList);

            }

            @Override
            public void callbackString(String result) {

            }

            @Override
            public void onError(Exception e) {
                refresh.setRefreshing(false);
            }

            @Override
            public void onErrorcode(Exception e, int statecode, String statusmsg) {
                refresh.setRefreshing(false);
            }


        });
    }


    private void doRequestVideoList(String infoid) {
        // The URL takes the page id as its first segment and the chosen info id as its second. In
        // info mode the play button passes id_2 for both.
        String url = "http://portal.cinema.example/cms/app/videoDetail/"
                + id_2 + "/" + infoid;
        GetSkipVideoRequest versionRequest = new GetSkipVideoRequest(url);
        RequestManager.getInstance(this).sendRequest(versionRequest.withResponse(ResCinemaObtainPlay.class, new AppCallback<ResCinemaObtainPlay>() {
            @Override
            public void callback(ResCinemaObtainPlay result) {
                // Only the first advert entry and the first movie entry are used.
                String skipurl = result.getMap().getAdvertVideo().get(0);
                String videourl = result.getMap().getMovieVideo().get(0);
                // PlayActivity opens only when the movie path is non-empty. The advert path is
                // passed as it is, possibly null.
                if(null!=videourl&&!"".equals(videourl)){
                    Intent intent = new Intent(DetailsCinemaActivity.this, PlayActivity.class);
                    intent.putExtra("Videopath", videourl);
                    intent.putExtra("Skippath", skipurl);
                    startActivity(intent);

                }


            }

            @Override
            public void callbackString(String bean) {

            }

            // Request failures are ignored, so a failed lookup leaves the user on this page with
            // no message.
            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onErrorcode(Exception e, int statecode, String statusmsg) {

            }
        }));
    }


    @Override
    public void onRefresh() {
        // Same dispatch as onCreate. In node mode that is the node detail, the episode list and
        // the node shuffle, and in info mode the film detail and the film shuffle.
        if ("info".equals(distinguish)) {
            httpCinemaInfo();
            shuffleInfos();
        } else if ("node".equals(distinguish)) {
            httpCinemaNode();
            listSubInfosPage();
            shuffleNodes();
        }

    }


    public void back(View view) {
        // Closes this page and returns to whichever page started it, possibly another page of this
        // activity.
        this.finish();
    }
}
