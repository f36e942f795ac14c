/*
 * Lists, page by page with pull-to-refresh and load-more, the entries queryByUser returns for the
 * current user, and lets an entry be deleted through updatePublishSeatInfo. onCreateView binds the
 * views, sets up the list and calls firstInitData, which loads page 0 behind a progress dialog.
 * Refresh resets currentPage to 0 and calls initData; load-more increments it and calls
 * loadMoreData. Each query asks for 20 items. beanList holds the rows shown by mAdapter, and
 * deleteRelease removes from it by row position.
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
import com.melrinia.adapter.ReleaseAdapter;
import com.melrinia.base.BaseFragment;
import com.melrinia.base.ResultObject;
import com.melrinia.bean.change.MineReleaseDetail;
import com.melrinia.util.FinalHttp;
import com.melrinia.util.RecycleViewDivider;

import java.util.List;

import rx.Subscriber;

/**
 * 我的换座Fragment
 */

public class MineChangeFragment extends BaseFragment {
    /**
     * Set in onCreateView and released in onDestroyView, after which the bound views are cleared.
     */
    Unbinder unbinder;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.recycler)
    XRecyclerView recycler;
    /**
     * Built anew by each successful firstInitData or initData; null until the first one succeeds.
     */
    private ReleaseAdapter mAdapter;
    /**
     * Zero-based page index sent as a string, e.g. page 1 is sent as "1".
     */
    private int currentPage;
    private List<MineReleaseDetail.DataBean.ContentBean> beanList;
    /**
     * Holds only the most recent load-more page before it is appended to beanList.
     */
    private List<MineReleaseDetail.DataBean.ContentBean> beanList1;
    private TextView tvStatusChange;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_change_mine, null);

        unbinder = ButterKnife.bind(this, rootView);

        //设置RecyclerView布局
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        //布局方式为垂直
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler.setLayoutManager(layoutManager);

        //设置分割线
        recycler.addItemDecoration(new RecycleViewDivider(getContext(), LinearLayoutManager.VERTICAL, 20, getResources().getColor(R.color.bg_deep)));
        //设置下拉刷新，上拉加载的监听事件
        recycler.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Restarting from page 0 makes initData replace the whole list rather than append.
                currentPage = 0;

                initData();
            }

            @Override
            public void onLoadMore() {
                // Incremented before the request; loadMoreData steps it back if the page fails.
                currentPage++;
                loadMoreData();
            }
        });

        //第一次进入需要联网获取数据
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
        // Runs after super so the views are cleared once the view is gone.
        unbinder.unbind();
    }

    /**
     * Refresh handler: reloads page 0 into a new adapter. Only the delete handler is attached
     * here. Every answer, and a failure, stops the refresh header.
     */
    private void initData() {
        FinalHttp.with(ApiService.class)
                .queryByUser(
                        "" + currentPage,
                        "20",
                        false)
                .compose(FinalHttp.<MineReleaseDetail>progress(false))
                .subscribe(new Subscriber<MineReleaseDetail>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The message and the stop of the refresh header happen only while the
                        // view still exists.
                        if (recycler != null) {
                            ToastUtils.show(getContext(), e.getMessage());
                            recycler.refreshComplete();
                        }
                    }

                    @Override
                    public void onNext(MineReleaseDetail releaseDetail) {
                        // A status of 0 is treated as success; any other status shows the server's
                        // message and stops the header.
                        if (releaseDetail.getStatus() == 0) {
                            if (releaseDetail.getData() != null && releaseDetail.getData().getContent() != null) {
                                tvEmpty.setVisibility(View.GONE);
                                // The old list is emptied before beanList is pointed at the new
                                // page.
                                if (beanList != null) {
                                    beanList.clear();
                                }
                                beanList = releaseDetail.getData().getContent();

                                mAdapter = new ReleaseAdapter(beanList, getContext());
                                mAdapter.setmOnItemDeleteClickListener(new ReleaseAdapter.OnItemDeleteClickListener() {
                                    @Override
                                    public void onItemDeleteClick(TextView tvStatus, View view, int position) {
                                        // The tapped row's status label is stored in a field
                                        // before the request is sent.
                                        tvStatusChange = tvStatus;
                                        deleteRelease(position);
                                    }
                                });

                                recycler.setAdapter(mAdapter);
                                // Header and footer are both reset, since a load-more may still be
                                // pending.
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
     * Asks updatePublishSeatInfo to change the row's publish entry, with an empty string and a
     * fixed "2". Only a result code of 200 changes anything: the row at the tapped position is
     * removed, the list redrawn and the empty view toggled. Other codes and errors leave the list
     * as it is.
     */
    private void deleteRelease(final int position) {
        FinalHttp.with(ApiService.class)
                .updatePublishSeatInfo(beanList.get(position).getPublishInfo().getPublishId(), "", "2")
                .compose(FinalHttp.<ResultObject>progress(false))
                .subscribe(new Subscriber<ResultObject>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                    }

                    @Override
                    public void onNext(ResultObject result) {
                        if (result.getCode().value() == 200) {
                            ToastUtils.show(getContext(), "删除发布成功!");

                            beanList.remove(position);
                            mAdapter.notifyDataSetChanged();

                            // tvEmpty follows the remaining row count: visible at zero rows,
                            // hidden otherwise.
                            if (beanList.size() == 0) {
                                tvEmpty.setVisibility(View.VISIBLE);
                            }else {
                                tvEmpty.setVisibility(View.GONE);
                            }
                        }
                    }
                });
    }

    /**
     * Appends the next page to beanList. mAdapter can still be null if no load has built it yet,
     * hence the check. A failure or a non-zero status steps currentPage back and stops the footer.
     */
    private void loadMoreData() {
        FinalHttp.with(ApiService.class)
                .queryByUser(
                        "" + currentPage,
                        "20",
                        false)
                .compose(FinalHttp.<MineReleaseDetail>progress(false))
                .subscribe(new Subscriber<MineReleaseDetail>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Stepping back first means the next pull-up retries the same page, e.g. a
                        // failed page 2 leaves currentPage at 1.
                        currentPage--;
                        if (recycler != null) {
                            ToastUtils.show(getContext(), e.getMessage());
                            recycler.loadMoreComplete();
                        }
                    }

                    @Override
                    public void onNext(MineReleaseDetail releaseDetail) {
                        if (releaseDetail.getStatus() == 0) {
                            if (releaseDetail.getData() != null && releaseDetail.getData().getContent() != null) {

                                beanList1 = releaseDetail.getData().getContent();
                                // Rows are appended to the existing list, so a page-0 load must
                                // already have set beanList.
                                beanList.addAll(beanList1);

                                if (mAdapter != null) {
                                    mAdapter.notifyDataSetChanged();
                                }
                            }
                            // Both indicators are reset after an append, including for an empty
                            // page.
                            recycler.refreshComplete();
                            recycler.loadMoreComplete();
                        } else {
                            ToastUtils.show(getContext(), releaseDetail.getMessage());
                            // A non-zero status is handled like a failure: the page index goes
                            // back and the footer stops.
                            currentPage--;
                            recycler.loadMoreComplete();
                        }
                    }
                });
    }

    /**
     * First load of page 0, run once from onCreateView. Unlike initData it asks FinalHttp for a
     * progress dialog, closed in onCompleted or onError, attaches a refuse handler as well, and
     * when content is null shows tvEmpty without touching the refresh header.
     */
    private void firstInitData() {
        currentPage = 0;

        // Any rows from an earlier load are emptied before the request.
        if (beanList != null) {
            beanList.clear();
        }
        FinalHttp.with(ApiService.class)
                .queryByUser(
                        "" + currentPage,
                        "20",
                        false)
                .compose(FinalHttp.<MineReleaseDetail>progress(true))
                .subscribe(new Subscriber<MineReleaseDetail>() {
                    @Override
                    public void onCompleted() {
                        // Closes the dialog requested through progress(true) once the stream ends.
                        FinalHttp.get().closeDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.show(getContext(), e.getMessage());
                        FinalHttp.get().closeDialog();
                    }

                    @Override
                    public void onNext(MineReleaseDetail releaseDetail) {
                        if (releaseDetail.getStatus() == 0) {
                            if (releaseDetail.getData() != null && releaseDetail.getData().getContent() != null) {
                                tvEmpty.setVisibility(View.GONE);

                                beanList = releaseDetail.getData().getContent();

                                mAdapter = new ReleaseAdapter(beanList, getContext());
                                mAdapter.setmOnItemDeleteClickListener(new ReleaseAdapter.OnItemDeleteClickListener() {
                                    @Override
                                    public void onItemDeleteClick(TextView tvStatus, View view, int position) {
                                        tvStatusChange = tvStatus;
                                        deleteRelease(position);
                                    }
                                });
                                // The refuse handler is registered with an empty body, so refuse
                                // taps cause no request from this fragment.
                                mAdapter.setmOnItemRefuseClickListener(new ReleaseAdapter.OnItemRefuseClickListener() {
                                    @Override
                                    public void onItemRefuseClick(View view, int position,int parentPosition) {
                                    }
                                });

                                recycler.setAdapter(mAdapter);
                                recycler.refreshComplete();
                                recycler.loadMoreComplete();
                            } else {
                                // Data or content missing: only the empty view is shown; the list
                                // keeps whatever adapter it had.
                                tvEmpty.setVisibility(View.VISIBLE);
                            }
                        } else {
                            ToastUtils.show(getContext(), releaseDetail.getMessage());
                        }
                    }
                });
    }
}
