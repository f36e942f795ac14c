/*
 * Searches published listings through findPublishBySeatInfo, filtered by the date, train number,
 * seat class and carriage chosen on screen, and shows them in a paged pull-to-refresh list. Each
 * request reads those filters from the views at call time, with page size 20 and the page number
 * from currentPage. firstInitData runs on every resume and on each search: it clears the list,
 * shows a progress dialog and builds a fresh adapter from a non-empty reply. Pull-to-refresh
 * replaces the items in place, and load-more appends the next page. beanList is the list the
 * adapter displays, so every load path changes that field.
 */
package com.melrinia.activity.change;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.LinearLayoutManager;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fourmob.datetimepicker.date.CalendarDay;
import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.linsh.utilseverywhere.ToastUtils;
import com.melrinia.ApiService;
import com.melrinia.App;
import com.melrinia.R;
import com.melrinia.activity.BaseActivity;
import com.melrinia.adapter.ChangeAdapter;
import com.melrinia.bean.User;
import com.melrinia.bean.change.ChangeDetail;
import com.melrinia.util.FinalHttp;
import com.melrinia.util.RecycleViewDivider;
import com.melrinia.view.TopBar;
import com.uuzuche.lib_zxing.activity.ZXingLibrary;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import rx.Subscriber;

public class ChangeActivity extends BaseActivity implements TopBar.ActionClickListener, DatePickerDialog.OnDateSetListener{
    /**
     * Request code for the scan screen; onActivityResult only handles results that carry it.
     */
    public static final int REQUEST_CODE = 365;
    private Intent intent, intent1;
    private User user;
    private SimpleDateFormat dateFormat;
    private Calendar calendar;
    private DatePickerDialog datePickerDialog;
    private ChangeAdapter mAdapter;
    /**
     * Items the adapter shows. After firstInitData this is the same list object the adapter was
     * built with, so clear, addAll and notifyDataSetChanged on it change the rows.
     */
    private List<ChangeDetail.DataBean.ContentBean> beanList;
    /**
     * beanList1 holds the latest load-more page and beanList2 the latest refresh page, each only
     * until it is copied into beanList.
     */
    private List<ChangeDetail.DataBean.ContentBean> beanList1;
    private List<ChangeDetail.DataBean.ContentBean> beanList2;
    /**
     * Zero-based page index sent with each request; load-more raises it, and a failed load-more
     * lowers it back.
     */
    private int currentPage;
    /**
     * Index of the chosen seat class in the dialog's array; -1 means none is chosen and is sent as
     * an empty filter.
     */
    private int seatType = -1;
    private String[] seats;

    @BindView(R.id.top_bar)
    TopBar topBar;
    @BindView(R.id.tv_scan)
    TextView tvScan;
    @BindView(R.id.tv_release)
    TextView tvRelease;
    @BindView(R.id.tv_mychange)
    TextView tvMychange;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.et_train_no)
    AppCompatEditText etTrainNo;
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.tv_open)
    TextView tvOpen;
    @BindView(R.id.tv_seat_type)
    TextView tvSeatType;
    @BindView(R.id.et_carriage_no)
    AppCompatEditText etCarriageNo;
    @BindView(R.id.rl_hide)
    RelativeLayout rlHide;
    @BindView(R.id.recycler)
    XRecyclerView recycler;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;


    private TextView bar_title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        user = App.get().getUser_2();
        user.getId();
        setContentView(R.layout.activity_change);
        ButterKnife.bind(this);
        // Prepares the QR-scan library before tv_scan can open the capture screen.
        ZXingLibrary.initDisplayOpinion(this);
        // The initial date text uses this pattern, and every request appends " 00:00" to whatever
        // text the date view holds.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        tvDate.setText(dateFormat.format(System.currentTimeMillis()));
        calendar = Calendar.getInstance();
        // The picker opens on today's date; its allowed range is set each time it is shown, in the
        // tv_date case.
        datePickerDialog = DatePickerDialog.newInstance(this,
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), false);
        topBar.setOnActionClickListener(this);
        bar_title = (TextView) topBar.findViewById(R.id.bar_title);
        bar_title.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler.setLayoutManager(layoutManager);
        recycler.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, 20, getResources().getColor(R.color.bg_deep)));
        beanList = new ArrayList<>();
        recycler.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh goes back to page 0 but, unlike firstInitData, keeps the current items
                // on screen until the reply arrives.
                currentPage = 0;
                tvEmpty.setVisibility(View.GONE);
                initData();
            }

            @Override
            public void onLoadMore() {
                // The page is raised before the request so loadMoreData asks for the next page;
                // its onError lowers it again.
                currentPage++;
                loadMoreData();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is fetched again each time the screen returns to the foreground, including the
        // first time it opens.
        tvEmpty.setVisibility(View.GONE);
        firstInitData();
    }

    private void firstInitData() {
        currentPage = 0;
        // Clearing and notifying before the request empties the rows at once, since after the
        // first load the adapter holds this same list.
        if (beanList != null) {
            beanList.clear();
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        // Unlike the refresh and load-more calls, this one passes true to progress, and each
        // callback closes the dialog by hand.
        FinalHttp.with(ApiService.class).findPublishBySeatInfo(tvDate.getText().toString() + " 00:00",
                etTrainNo.getText().toString().toUpperCase(), seatType == -1 ? "" : seatType + "", etCarriageNo.getText().toString(),
                currentPage + "", "20", false).compose(FinalHttp.<ChangeDetail>progress(true)).subscribe(new Subscriber<ChangeDetail>() {
            @Override
            public void onCompleted() {
                FinalHttp.get().closeDialog();
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.show(ChangeActivity.this, e.getMessage());
                FinalHttp.get().closeDialog();
            }

            @Override
            public void onNext(ChangeDetail changeDetail) {
                if (changeDetail != null) {
                    FinalHttp.get().closeDialog();
                    // Status 0 marks success; any other status only shows the server's message.
                    if (changeDetail.getStatus() == 0) {
                        if (changeDetail.getData() == null || changeDetail.getData().getContent() == null || changeDetail.getData().getContent().size() == 0) {
                            tvEmpty.setVisibility(View.VISIBLE);
                        } else {
                            // The reply's list becomes beanList itself and a new adapter is built
                            // on it, so the click handler and later refresh and load-more calls
                            // all act on this list.
                            beanList = changeDetail.getData().getContent();
                            tvEmpty.setVisibility(View.GONE);
                            mAdapter = new ChangeAdapter(beanList, ChangeActivity.this);
                            mAdapter.setmOnItemClickListener(new ChangeAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    intent1 = new Intent(ChangeActivity.this, ChangeSureActivity.class);
                                    // position indexes beanList, which load-more appends to, so
                                    // rows added by later pages resolve to their own items.
                                    intent1.putExtra("publish", beanList.get(position).getPublishInfo());
                                    startActivity(intent1);
                                }
                            });
                            recycler.setAdapter(mAdapter);
                        }
                        // Both end calls reset the list's refresh and load-more indicators,
                        // whichever gesture was in progress.
                        recycler.refreshComplete();
                        recycler.loadMoreComplete();
                    } else {
                        ToastUtils.show(ChangeActivity.this, changeDetail.getMessage());
                    }

                }
            }
        });
    }

    private void initData() {
        FinalHttp.with(ApiService.class).findPublishBySeatInfo(tvDate.getText().toString() + " 00:00",
                etTrainNo.getText().toString().toUpperCase(), seatType == -1 ? "" : seatType + "", etCarriageNo.getText().toString(),
                currentPage + "", "20", false).compose(FinalHttp.<ChangeDetail>progress(false)).subscribe(new Subscriber<ChangeDetail>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                recycler.refreshComplete();
                ToastUtils.show(ChangeActivity.this, e.getMessage());
            }

            @Override
            public void onNext(ChangeDetail changeDetail) {
                if (changeDetail != null && changeDetail.getStatus() == 0) {
                    if (changeDetail.getData() != null) {
                        beanList2 = changeDetail.getData().getContent();
                        // An empty page shows the empty label but leaves the previous items in
                        // place.
                        if (beanList2 == null || beanList2.size() == 0) {
                            tvEmpty.setVisibility(View.VISIBLE);
                        } else {
                            // Copying into beanList, rather than replacing it, keeps the adapter's
                            // list object, so notifyDataSetChanged alone shows the new page.
                            beanList.clear();
                            beanList.addAll(beanList2);
                            tvEmpty.setVisibility(View.GONE);
                            if (mAdapter != null) {
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                    recycler.refreshComplete();
                    recycler.loadMoreComplete();
                }
            }
        });
    }

    @OnClick({R.id.tv_scan, R.id.tv_release, R.id.tv_mychange,
            R.id.tv_date, R.id.tv_next,R.id.tv_open,R.id.tv_seat_type})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_scan:
                intent = new Intent(ChangeActivity.this, MyCaptureActivity.class);
                startActivityForResult(intent, REQUEST_CODE);
                break;
            case R.id.tv_release:
                startActivity(new Intent(ChangeActivity.this, ReleaseChangeActivity.class));
                break;
            case R.id.tv_mychange:
                startActivity(new Intent(ChangeActivity.this, MyChangeActivity.class));
                break;
            case R.id.tv_date:
                // selectable range: today up to 60 days ahead
                datePickerDialog.setDateConstraints(new CalendarDay(System.currentTimeMillis()), new CalendarDay(System.currentTimeMillis() + 24L * 60 * 60 * 1000 * 60));
                datePickerDialog.setCloseOnSingleTapDay(false);
                datePickerDialog.show(getSupportFragmentManager(), "");
                break;
            case R.id.tv_next:
                // A search needs a train number; the date, seat class and carriage may stay at
                // their current values.
                if (etTrainNo.getText().toString().length() == 0) {
                    ToastUtils.show(this, "请先输入搜索车次!");
                } else {
                    tvEmpty.setVisibility(View.GONE);
                    firstInitData();
                }
                break;
            case R.id.tv_open:
                // The label text is the only record of whether the extra filters in rlHide are
                // open, so the toggle compares against it.
                if (tvOpen.getText().toString().equals("展开")) {
                    rlHide.setVisibility(View.VISIBLE);
                    tvOpen.setText("收起");
                    tvOpen.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_close), null);
                } else{
                    tvOpen.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_open), null);
                    rlHide.setVisibility(View.GONE);
                    tvOpen.setText("展开");
                }
                break;
            case R.id.tv_seat_type:
                // Ten seat class names. The index picked in the dialog, 0 to 9, becomes seatType
                // and is what the request sends.
                seats = new String[]{"商务座", "特等座","一等座", "二等座", "高软", "软卧", "硬卧","硬座","无座","动卧"};
                selectSeatTypeDiag(seats);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE && data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                // result_type 1 means a decoded code and 2 a failed decode; any other value is
                // ignored.
                if (bundle.getInt("result_type") == 1) {
                    bundle.getString("result_string");
                    ToastUtils.show(ChangeActivity.this,"扫描成功!");
                } else if (bundle.getInt("result_type") == 2) {
                    Toast.makeText(ChangeActivity.this, "解析二维码失败", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    @Override
    public void onActionClick(View v, int position) {
        // Any top bar action opens ChangeNoteCheckActivity, whatever position is passed.
        startActivity(new Intent(this,ChangeNoteCheckActivity.class));
    }

    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int monthOfYear, int dayOfMonth) {
        // monthOfYear is zero-based, so 0 shows as 1. Zero-padded like the initial yyyy-MM-dd form.
        tvDate.setText(String.format("%d-%02d-%02d", year, monthOfYear + 1, dayOfMonth));
    }

    private void loadMoreData() {
        FinalHttp.with(ApiService.class).findPublishBySeatInfo(tvDate.getText().toString() + " 00:00",
                etTrainNo.getText().toString().toUpperCase(), seatType == -1 ? "" : seatType + "", etCarriageNo.getText().toString(),
                currentPage + "", "20", false).compose(FinalHttp.<ChangeDetail>progress(false)).subscribe(new Subscriber<ChangeDetail>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Undoing the increment from onLoadMore lets the next load-more ask for the same
                // page again.
                currentPage--;
                recycler.loadMoreComplete();
                ToastUtils.show(ChangeActivity.this, e.getMessage());
            }

            @Override
            public void onNext(ChangeDetail changeDetail) {
                if (changeDetail != null) {
                    beanList1 = null;
                    if (changeDetail.getStatus() == 0) {
                        // The load-more indicator is ended only for a status 0 reply.
                        recycler.loadMoreComplete();
                        if (changeDetail.getData() != null) {
                            beanList1 = changeDetail.getData().getContent();
                        }
                    }
                    // beanList1 is reset for each reply, so a reply without data adds nothing.
                    if (beanList1 != null) {
                        beanList.addAll(beanList1);
                    }
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    private void selectSeatTypeDiag(final String[] arr) {
        // Each call builds a new dialog with the first entry pre-checked, whatever seatType
        // currently holds.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setSingleChoiceItems(arr, 0, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A single tap both chooses and closes. seatType takes the tapped index and the
                // label shows its name, but no search runs until tv_next.
                dialog.dismiss();
                seatType = which;
                tvSeatType.setText(arr[which]);
            }
        });
        builder.create().show();
    }


}
