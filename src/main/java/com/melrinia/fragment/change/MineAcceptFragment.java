/*
 * Shows the current user's discussion entries from queryDiscuss as a paged list with
 * pull-to-refresh and load-more, and lets a row be cancelled or its record deleted. onCreateView
 * binds the views, sets up the list and calls firstInitData. Refresh resets currentPage to 0 and
 * calls initData; load-more increments it and calls loadMoreData. Each query asks for 20 items of
 * page currentPage. The loaded rows live in beanList, which AcceptAdapter displays; the cancel and
 * delete handlers index into it by row position to read publish and seat ids, and getParentId
 * leaves the id it finds in the parentId field.
 */
package com.melrinia.fragment.change;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.linsh.utilseverywhere.ToastUtils;
import com.melrinia.ApiService;
import com.melrinia.R;
import com.melrinia.adapter.AcceptAdapter;
import com.melrinia.base.BaseFragment;
import com.melrinia.base.ResultObject;
import com.melrinia.bean.change.MineAcceptDetail;
import com.melrinia.util.FinalHttp;
import com.melrinia.util.RecycleViewDivider;

import java.util.List;

import rx.Subscriber;

/**
 * 我的换座接受响应
 */

public class MineAcceptFragment extends BaseFragment {
    /**
     * Set in onCreateView and released in onDestroyView; ButterKnife clears the bound views on
     * unbind, which is why the network callbacks check recycler for null before touching the list.
     */
    Unbinder unbinder;
    @BindView(R.id.recycler)
    XRecyclerView recycler;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    private AcceptAdapter adapter;
    /**
     * Rows currently shown, passed to the adapter; every edit here (remove, addAll, replacement)
     * is followed by notifyDataSetChanged or a new adapter so the view matches.
     */
    private List<MineAcceptDetail.DataBean.ContentBean> beanList;
    /**
     * Holds only the latest page from loadMoreData until it is appended to beanList.
     */
    private List<MineAcceptDetail.DataBean.ContentBean> beanList1;
    /**
     * Zero-based page index sent as a string, e.g. after two load-mores from a fresh load it is 2
     * and the request carries "2".
     */
    private int currentPage;
    private String token;
    /**
     * Rewritten by deleteNet and CancelNet before each request, and written directly by
     * getParentId as it recurses.
     */
    private String parentId;
    /**
     * Status label and cancel button of the row whose cancel was tapped last, kept so CancelNet's
     * success callback can restyle that row.
     */
    private TextView mTvStatus;
    private TextView tvCancel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_change_accept, null);
        unbinder = ButterKnife.bind(this, rootView);

        //设置RecyclerView布局
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        //布局方式为垂直
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler.setLayoutManager(layoutManager);
        //设置分割线
        recycler.addItemDecoration(new RecycleViewDivider(getContext(), LinearLayoutManager.VERTICAL, 20, getResources().getColor(R.color.bg_deep)));

        // Pull-down runs onRefresh and pull-up runs onLoadMore; both share currentPage.
        recycler.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                currentPage = 0;
                initData();
            }

            @Override
            public void onLoadMore() {
                // Incremented before the request so loadMoreData asks for the next page; its
                // onError steps it back.
                currentPage++;
                loadMoreData();
            }
        });

        //初始化数据
        firstInitData();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Must run after super so the bound views are cleared once the view is gone.
        unbinder.unbind();
    }

    /**
     * Initial load of page 0 that builds the adapter with both row handlers. Unlike initData it
     * accepts an empty content list (hiding tvEmpty) and never calls refreshComplete, since no
     * refresh header is active yet.
     */
    private void firstInitData() {
        currentPage = 0;

        FinalHttp.with(ApiService.class)
                .queryDiscuss(true,
                        "" + currentPage,
                        "20",
                        false)
                .compose(FinalHttp.<MineAcceptDetail>progress(false))
                .subscribe(new Subscriber<MineAcceptDetail>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.show(getContext(), e.getMessage());
                    }

                    @Override
                    public void onNext(MineAcceptDetail acceptDetail) {
                        // The view may have been destroyed while the request was in flight;
                        // nothing is drawn then.
                        if (recycler == null) {
                            return;
                        }
                        // A status of 0 is treated as success; any other status shows a fixed
                        // message and leaves the list unchanged.
                        if (acceptDetail.getStatus() == 0) {
                            // Only null data or content counts as empty here; an empty content
                            // list still hides tvEmpty and shows an empty list.
                            if (acceptDetail != null && acceptDetail.getData() != null && acceptDetail.getData().getContent() != null) {
                                if (tvEmpty != null) {
                                    tvEmpty.setVisibility(View.GONE);
                                }
                                beanList = acceptDetail.getData().getContent();

                                // A new adapter is built each load, so the cancel and delete
                                // handlers must be attached again every time.
                                adapter = new AcceptAdapter(beanList, getContext());
                                adapter.setmOnItemCancelClickListener(new AcceptAdapter.OnItemCancelClickListener() {
                                    @Override
                                    public void onItemCancelClick(TextView tvStatus,View view, int position) {
                                        // The row's views are stored in fields because CancelNet's
                                        // callback runs later and has no other reference to them.
                                        mTvStatus = tvStatus;
                                        tvCancel = (TextView) view;
                                        CancelNet(position);
                                    }
                                });

                                adapter.setmOnItemDeleteClickListener(new AcceptAdapter.OnItemDeleteClickListener() {
                                    @Override
                                    public void onItemDeleteClick(View view, int position) {
                                        deleteNet(position);
                                    }
                                });

                                recycler.setAdapter(adapter);

                            } else {
                                if (tvEmpty != null) {
                                    tvEmpty.setVisibility(View.VISIBLE);

                                }
                            }
                        } else {
                            ToastUtils.show(getContext(), "服务器维护中!");
                        }
                    }
                });
    }

    //删除联网
    private void deleteNet(final int position) {
        // Only the row's first ListBean is used. If it has a sub-discussion list, getParentId
        // descends through it; otherwise its parent's discussId is the parent id. Example: list[0]
        // with a null sub-list gives list[0].getParent().getDiscussId().
        List<MineAcceptDetail.DataBean.ContentBean.ListBean> list = beanList.get(position).getList();
        List<MineAcceptDetail.DataBean.ContentBean.ListBean.SubDiscussListBean> subDiscussList = list.get(0).getSubDiscussList();

        if (subDiscussList != null) {
            parentId = getParentId(list.get(0).getSubDiscussList());
        }else {
            parentId = list.get(0).getParent().getDiscussId();
        }

        // Sends the row's publishId, the resolved parentId, an empty string and the row's seatId.
        FinalHttp.with(ApiService.class)
                .deleteDiscuss(beanList.get(position).getPublishInfo().getPublishId(),
                        parentId,
                        "",
                        beanList.get(position).getPublishInfo().getSeatInfoDTO().getSeatId())
                .compose(FinalHttp.<ResultObject>progress(false))
                .subscribe(new Subscriber<ResultObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        ToastUtils.show(getContext(), throwable.getMessage());
                    }

                    @Override
                    public void onNext(ResultObject result) {
                        // Code 200 means success: the row at the tapped position is removed and
                        // the whole list redrawn; once the last row is gone the empty view is
                        // shown.
                        if (result.getCode().value() == 200) {
                            beanList.remove(position);
                            adapter.notifyDataSetChanged();

                            ToastUtils.show(getContext(), "删除记录成功!");
                            if (beanList.size() == 0 && tvEmpty != null) {
                                tvEmpty.setVisibility(View.VISIBLE);
                            }
                        } else {
                            ToastUtils.show(getContext(), result.getMsg());
                        }
                    }
                });
    }

    //取消，拒绝换座联网
    private void CancelNet(final int position) {
        // Resolves parentId exactly as deleteNet does, from the row's first ListBean.
        List<MineAcceptDetail.DataBean.ContentBean.ListBean> list = beanList.get(position).getList();
        List<MineAcceptDetail.DataBean.ContentBean.ListBean.SubDiscussListBean> subDiscussList = list.get(0).getSubDiscussList();

        if (subDiscussList != null) {
            parentId = getParentId(list.get(0).getSubDiscussList());
        }else {
            parentId = list.get(0).getParent().getDiscussId();
        }

        // Same publish and seat ids as deleteNet, with the empty string and parentId in swapped
        // places and a fixed "5" as the last argument.
        FinalHttp.with(ApiService.class)
                .cancelOrRefuseDiscuss(beanList.get(position).getPublishInfo().getPublishId(),
                        "",
                        parentId,
                        beanList.get(position).getPublishInfo().getSeatInfoDTO().getSeatId(),
                        "5")
                .compose(FinalHttp.<ResultObject>progress(false))
                .subscribe(new Subscriber<ResultObject>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        ToastUtils.show(getContext(), throwable.getMessage());
                    }

                    @Override
                    public void onNext(ResultObject result) {
                        // On success the row stays in the list; its status label changes, and its
                        // cancel button is disabled and greyed so it cannot be sent twice.
                        if (result.getCode().value() == 200) {
                            mTvStatus.setText("已取消");
                            tvCancel.setClickable(false);
                            tvCancel.setBackgroundResource(R.drawable.shape_btn_grey);
                            ToastUtils.show(getContext(), "取消换座成功!");
                        } else {
                            ToastUtils.show(getContext(), result.getMsg());
                        }
                    }
                });
    }

    /**
     * Refresh handler: reloads page currentPage (0 after onRefresh) into a new adapter. An empty
     * page shows tvEmpty and keeps the old rows. Each outcome calls refreshComplete so the header
     * stops spinning.
     */
    private void initData() {
        FinalHttp.with(ApiService.class)
                .queryDiscuss(true,
                        "" + currentPage,
                        "20",
                        false)
                .compose(FinalHttp.<MineAcceptDetail>progress(false))
                .subscribe(new Subscriber<MineAcceptDetail>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The refresh header is stopped on failure too, but only while the view
                        // still exists.
                        ToastUtils.show(getContext(), e.getMessage());
                        if (recycler != null) {
                            recycler.refreshComplete();
                        }
                    }

                    @Override
                    public void onNext(MineAcceptDetail releaseDetail) {
                        if (recycler == null) {
                            return;
                        }
                        if (releaseDetail.getStatus() == 0) {
                            if (releaseDetail.getData() != null && releaseDetail.getData().getContent() != null && releaseDetail.getData().getContent().size() != 0) {
                                // The old list is emptied before beanList points at the new page.
                                if (beanList != null) {
                                    beanList.clear();
                                }
                                tvEmpty.setVisibility(View.GONE);
                                beanList = releaseDetail.getData().getContent();

                                adapter = new AcceptAdapter(beanList, getContext());
                                recycler.setAdapter(adapter);
                                adapter.setmOnItemCancelClickListener(new AcceptAdapter.OnItemCancelClickListener() {
                                    @Override
                                    public void onItemCancelClick(TextView tvStatus, View view, int position) {
                                        mTvStatus = tvStatus;
                                        tvCancel = (TextView) view;
                                        CancelNet(position);
                                    }
                                });

                                adapter.setmOnItemDeleteClickListener(new AcceptAdapter.OnItemDeleteClickListener() {
                                    @Override
                                    public void onItemDeleteClick(View view, int position) {
                                        deleteNet(position);
                                    }
                                });

                                // Both header and footer are reset, since a refresh may overlap a
                                // pending load-more.
                                recycler.refreshComplete();
                                recycler.loadMoreComplete();
                            } else {
                                tvEmpty.setVisibility(View.VISIBLE);
                                recycler.refreshComplete();
                            }
                        } else {
                            ToastUtils.show(getContext(), releaseDetail.getMessage());
                            recycler.refreshComplete();
                        }
                    }
                });
    }

    /**
     * Appends the page at currentPage to beanList and notifies the adapter. Errors show a message
     * and step currentPage back. It depends on beanList and adapter having been set by an earlier load.
     */
    private void loadMoreData() {
        FinalHttp.with(ApiService.class)
                .queryDiscuss(true,
                        "" + currentPage,
                        "20",
                        false)
                .compose(FinalHttp.<MineAcceptDetail>progress(false))
                .subscribe(new Subscriber<MineAcceptDetail>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.show(getContext(), e.getMessage());
                        // Stepping back lets the next pull-up retry the same page, e.g. a failure
                        // on page 3 sets currentPage to 2 and the next load-more asks for 3 again.
                        currentPage--;
                        if (recycler != null) {
                            recycler.loadMoreComplete();
                        }
                    }

                    @Override
                    public void onNext(MineAcceptDetail releaseDetail) {
                        if (recycler == null) {
                            return;
                        }
                        if (releaseDetail.getStatus() == 0) {
                            // The new page is appended, not replaced; an empty page adds nothing,
                            // but the footer is still stopped.
                            if (releaseDetail.getData() != null && releaseDetail.getData().getContent() != null) {
                                beanList1 = releaseDetail.getData().getContent();

                                if (beanList1 != null) {
                                    beanList.addAll(beanList1);

                                    adapter.notifyDataSetChanged();
                                }
                            }
                            recycler.refreshComplete();
                            recycler.loadMoreComplete();
                        } else {
                            ToastUtils.show(getContext(), releaseDetail.getMessage());
                        }
                    }
                });
    }

    /**
     * Follows the first element of each nested sub-discussion list until reaching one whose own
     * sub-list is null, then stores that element's parent discussId in parentId. The recursive
     * call's return value is not used: the innermost call writes the field, and each outer call
     * returns it. Example: subs[0] has sub-list [x] and x has none, so the inner call sets
     * parentId to x.getParent().getDiscussId() and both calls return it. Each list reached must be
     * non-empty.
     */
    private String getParentId(List<MineAcceptDetail.DataBean.ContentBean.ListBean.SubDiscussListBean> subDiscussList) {
        List<MineAcceptDetail.DataBean.ContentBean.ListBean.SubDiscussListBean> list = subDiscussList.get(0).getSubDiscussList();

        if (list != null) {
            getParentId(list);
        }else {
            parentId = subDiscussList.get(0).getParent().getDiscussId();
        }
        return parentId;
    }
}
