/*
 * Lists the doctor's consultation records in two tabs, today and all, five records per page, with
 * pull-to-refresh and load-more. The radio group, refresh and load-more callbacks lead into
 * loadRecords. It posts the tab's range and page number and, on success, fills the list it shares
 * with the adapter. tabIndex, pageNum and totalPage are shared by all these paths: a tab switch or
 * refresh resets the page to 1, and each response is checked against the tab it was sent for.
 * onCreate must read the tab from the intent before initView builds the list and checks the
 * matching radio button.
 */
package com.jalvera.doctor.phone.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jalvera.doctor.phone.BaseActivity;
import com.jalvera.doctor.phone.R;
import com.jalvera.doctor.phone.adapter.InquiryRecordAdapter;
import com.jalvera.doctor.phone.bean.InquiryRecordBean;
import com.jalvera.doctor.phone.consult.DoctorPrefs;
import com.jalvera.doctor.phone.http.HttpRequest;
import com.jalvera.doctor.phone.http.JsonUtils;
import com.jalvera.doctor.phone.http.RequestBuilder;
import com.jalvera.doctor.phone.http.ResponseCallback;
import com.jalvera.doctor.phone.widgets.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

/**
 * 问诊记录列表。（接诊记录）
 */

public class InquiryHistoryActivity extends BaseActivity
        implements RadioGroup.OnCheckedChangeListener, XRecyclerView.LoadingListener {

    /**
     * Sent with every list request; read from the doctor preferences in initView.
     */
    private String doctorId;
    @BindView(R.id.rg_inquiry_history)
    RadioGroup rgInquiryHistory;   // 选项卡：今日、全部
    @BindView(R.id.rv_inquiry_history)
    XRecyclerView rvInquiryHistory;
    @BindView(R.id.tv_data_empty)
    TextView tvDataEmpty;
    @BindView(R.id.rb_today_inquiry_history)
    RadioButton rbTodayInquiryHistory;
    @BindView(R.id.rb_all_inquiry_history)
    RadioButton rbAllInquiryHistory;
    @BindView(R.id.ll_no_internet)
    LinearLayout llNoInternet;

    /**
     * The same list object the adapter was built with, so loads change it in place and then notify
     * the adapter.
     */
    private List<InquiryRecordBean.InquiryRecord> records;
    private InquiryRecordAdapter adapter;
    private InquiryRecordBean recordBean;

    /**
     * Page count from the last successful response. It is 0 until then and is reset to 0 on a tab
     * switch, so a load-more right after a switch reports that everything is loaded.
     */
    private int totalPage = 0;
    private int pageNum = 1;
    private int tabIndex = 0;

    /**
     * tabIndex 0 opens on today. Any other value checks the all button; for example, 2 makes
     * initView check it, and the change handler then stores 1.
     */
    public static void startWithTab(Context context, int tabIndex) {

        Intent intent = new Intent(context, InquiryHistoryActivity.class);
        intent.putExtra("tabIndex", tabIndex);
        context.startActivity(intent);
    }

    // 获取我的接诊记录。
    private void loadRecords(final boolean isLoadMore) {

        RequestBuilder request = HttpRequest.post("https://api.clinic.example:8081/app/inner/v1/inquiry/historyList");
        request.addParam("doctorId", doctorId);
        if (tabIndex == 1) {
            request.addParam("rangeType", "0");   //如果是全部，则为0
            request.addParam("rangeNum", "0");
        } else {
            request.addParam("rangeType", "1");   // 否则为当日
            request.addParam("rangeNum", "1");
        }
        request.addParam("pageSize", "5");
        request.addParam("pageNum", String.valueOf(pageNum));
        // An answer that comes after a switch to the other tab is dropped.
        final int requestTab = tabIndex;
        request.execute(new ResponseCallback() {
            @Override
            public void onSuccess(String json) {

                if (requestTab != tabIndex) return;
                JsonUtils.ResponseParser.logResponse(json);
                rvInquiryHistory.refreshComplete();

                Gson gson = new Gson();
                // If parsing fails, the response is dropped and the list stays as it was.
                try {

                    recordBean = gson.fromJson(json, InquiryRecordBean.class);
                } catch (Exception e) {

                    e.printStackTrace();
                    return;
                }

                InquiryRecordBean.InquiryRecordData data = recordBean.getData();
                if (data != null) {

                    // Refresh and tab switch pass false, so the new first page replaces the old
                    // records; load-more appends to them.
                    if (!isLoadMore) {
                        records.clear();  // 如果是下拉刷新，则移除原来记录。
                    }

                    totalPage = data.getTotalPage();
                    // An empty or missing list shows the empty message and removes the recycler's
                    // child views.
                    if (data.getList() != null && data.getList().size() > 0) {

                        records.addAll(data.getList());
                        tvDataEmpty.setVisibility(View.GONE);
                    } else {
                        tvDataEmpty.setVisibility(View.VISIBLE);
                        rvInquiryHistory.removeAllViews();
                    }

                    // A success also hides the no-network view and ends both the load-more and
                    // refresh indicators before the adapter redraws.
                    llNoInternet.setVisibility(View.GONE);
                    rvInquiryHistory.loadMoreComplete();
                    adapter.notifyDataSetChanged();
                    rvInquiryHistory.refreshComplete();
                }
            }

            @Override
            public void onError(Response response, Exception e) {
                super.onError(response, e);
                if (requestTab != tabIndex) return;
                rvInquiryHistory.refreshComplete();
                // The failed page is asked for again by the next load-more.
                rvInquiryHistory.loadMoreComplete();
                // Example: load-more raised pageNum from 2 to 3 and the request failed, so pageNum
                // drops back to 2 and the next load-more asks for page 3 again.
                if (isLoadMore) pageNum--;


                // The no-network view replaces the empty message only while that message is
                // showing; records already on screen are left in place.
                if (tvDataEmpty.getVisibility() == View.VISIBLE) {
                    llNoInternet.setVisibility(View.VISIBLE);
                    tvDataEmpty.setVisibility(View.GONE);

                    rvInquiryHistory.removeAllViews();
                }
            }
        });
    }

    private void readTabIndex() {

        // Defaults to 0, the today tab, when the extra is absent.
        tabIndex = getIntent().getIntExtra("tabIndex", 0);
    }

    private void initView() {

        doctorId = DoctorPrefs.getInstance().getCustomerId();
        // Must exist before the adapter is built, since the adapter is handed this list.
        records = new ArrayList<>();
        adapter = new InquiryRecordAdapter(this, records);
        adapter.setOnRecordClickListener(new InquiryRecordAdapter.OnRecordClickListener() {
            @Override
            public void onRecordClick(InquiryRecordBean.InquiryRecord record) {

                InquiryHistoryDetailActivity.start(InquiryHistoryActivity.this, record);
            }
        });

        // Registered before a radio button is checked below, so that check reaches
        // onCheckedChanged and loads the chosen tab if the checked state changes.
        rgInquiryHistory.setOnCheckedChangeListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvInquiryHistory.setLayoutManager(manager);
        rvInquiryHistory.setRefreshProgressStyle(22);
        rvInquiryHistory.setLoadingMoreProgressStyle(7);
        rvInquiryHistory.setArrowImageView(R.drawable.icon_arrow_down);
        rvInquiryHistory.setLoadingListener(this);
        rvInquiryHistory.setAdapter(adapter);

        rvInquiryHistory.refresh();

        if (tabIndex == 0) {
            rbTodayInquiryHistory.setChecked(true);
        } else {
            rbAllInquiryHistory.setChecked(true);
        }
    }

    @Override
    public void onLoadMore() {

        // 分页加载
        pageNum++;
        // Example: with totalPage 3 and pageNum 3, pageNum becomes 4, which exceeds 3, so the
        // toast shows. pageNum keeps the raised value until a refresh or tab switch resets it to
        // 1.
        if (pageNum <= totalPage) {
            // Posting through a view runs the delayed load on the main thread after 500 ms. A tab
            // switch or refresh meanwhile resets pageNum, and the load is then dropped.
            final int page = pageNum;
            tvDataEmpty.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (page == pageNum) loadRecords(true);
                }
            }, 500);
        } else {
            ToastUtil.show("已经全部加载完毕!");
            rvInquiryHistory.loadMoreComplete();
        }
    }

    @Override
    public void onRefresh() {
        // Refresh always restarts from page 1, and loadRecords(false) then replaces the list.
        pageNum = 1;
        loadRecords(false);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        // Resetting totalPage to 0 stops load-more until the new tab's first page reports its page
        // count.
        totalPage = 0;
        pageNum = 1;

        switch (checkedId) {
            case R.id.rb_today_inquiry_history:
                tabIndex = 0;
                loadRecords(false);
                break;
            case R.id.rb_all_inquiry_history:
                tabIndex = 1;
                loadRecords(false);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interrogation_history);
        ButterKnife.bind(this);
        setupToolbar("接诊记录");
        // Must come before initView, which reads tabIndex to pick the radio button.
        readTabIndex();
        initView();
    }
}
