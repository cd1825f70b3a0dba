/*
 * Shows a paged list of case records from the server, filtered by a disease type picked in a
 * dropdown popup and a submission year-month picked in a time dialog. The shared fields page, time
 * and caseId feed every getCaseInfoList request. A filter change, pull-to-refresh or matching
 * EventBus event resets page to 1 and refetches; scrolling to the end increments page and appends.
 * The dropdown's types are fetched once by getCaseList, with an extra "全部" entry added in front.
 * The add button and row clicks open CaseInfoEditActivity with entrance code "1" or "2".
 */
package cn.gardetor.geriatrics.ui.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.gardetor.geriatrics.R;
import cn.gardetor.geriatrics.adapter.CaseInfoAdapter;
import cn.gardetor.geriatrics.adapter.DropdownAdapter;
import cn.gardetor.geriatrics.base.BaseActivity;
import cn.gardetor.geriatrics.bean.EventItem;
import cn.gardetor.geriatrics.itype.NetRequest;
import cn.gardetor.geriatrics.itype.OnItemClickListener;
import cn.gardetor.geriatrics.response.CaseInfoListResponse;
import cn.gardetor.geriatrics.response.CaseListResponse;
import cn.gardetor.geriatrics.ui.view.LoadMoreRecylerView;
import cn.gardetor.geriatrics.utils.CommonUtil;
import cn.gardetor.geriatrics.utils.DateUtils;
import cn.gardetor.geriatrics.utils.IntentUtil;
import cn.gardetor.geriatrics.utils.NetUtil;
import cn.gardetor.geriatrics.utils.NetWorkUtil;
import cn.gardetor.geriatrics.utils.ToastUtil;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.config.PickerConfig;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 病历书写 首页
 */
public class CaseInfoActivity extends BaseActivity implements OnItemClickListener {

    /**
     * Holds every page loaded so far for the current filters; it is cleared only when a first-page
     * response arrives, and later pages are appended to it.
     */
    private List<CaseInfoListResponse.ResBean.ListBean> mCaseInfoList;//病历列表集合
    private LinearLayout lltab, llleft, llright, lldropdown;
    private TextView tvright, tvleft;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private LoadMoreRecylerView mLoadMoreRecyclerView;
    private CaseInfoAdapter mAdapter;
    /**
     * Reset to 1 by each filter change, refresh or event, incremented by loadMore, and decremented
     * by onError when above 1.
     */
    private int page = 1;//加载页数
    /**
     * Set when a page returns fewer than 20 items; while true, loadMore sends no request.
     */
    private boolean isLastPage = false;//是否是最后一页
    private TimePickerDialog mTimePickDialog;
    /**
     * Starting position of the time picker. It is set to 0 when the picker's filter is cleared,
     * and showTimePickDialog turns 0 back into the current time.
     */
    private long mCurrentSelectTime = System.currentTimeMillis();//时间戳
    private ImageButton ibadd;
    /**
     * Set to "0" when the time filter is cleared; otherwise it holds DateUtils.exchange2 of the
     * chosen year-month text.
     */
    private String time = "0";//时间
    /**
     * "0" is also the id given to the "全部" entry that getCaseList puts at the top of the dropdown.
     */
    private String caseId = "0";//疾病类型ID

    //时间选择的监听器
    PickerConfig.OnDismissListener onDismissListener = new PickerConfig.OnDismissListener() {
        @Override
        public void onDismiss() {
            tvleft.setSelected(false);
            tvright.setSelected(false);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //绑定事件总线
        EventBus.getDefault().register(this);
        // initEvent and initData dereference the view fields assigned in initView, so they need
        // those views to exist before they run.
        initEvent();
        //初始化数据
        initData();
        getCaseList();
    }

    private void initEvent() {
        llleft.setOnClickListener(this);
        llright.setOnClickListener(this);
        ibadd.setOnClickListener(this);
        FrameLayout flparent = (FrameLayout) findViewById(R.id.fl_parent);
        // Whenever the parent frame lays out again, an open dropdown is closed, because its height
        // was measured against the earlier layout.
        flparent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (mPopupWindow != null && mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                }
            }
        });

    }

    private void initData() {
        //设置默认数据
        tvleft.setText("疾病种类");
        tvright.setText("提交时间");

        mCaseInfoList = new ArrayList<>();
        // mCaseList must exist before getCaseList's callback appends to it; onCreate calls
        // initData before getCaseList for this reason.
        mCaseList = new ArrayList<>();

        //初始化控件的属性
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light);
        mLoadMoreRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mLoadMoreRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mLoadMoreRecyclerView.setFooterLoadMoreEnable(true);
        mLoadMoreRecyclerView.setOnRecylerViewLastItemListener(mOnRecyerViewLastItemListener);
        mSwipeRefreshLayout.setOnRefreshListener(mRefreshListener);
        mAdapter = new CaseInfoAdapter(this, this);
        mLoadMoreRecyclerView.setAdapter(mAdapter);
        // The first request uses page 1 with time "0" and caseId "0".
        getCaseInfoList();
        //下拉列表的数据初始化
        mDropdownView = LayoutInflater.from(this).inflate(R.layout.layout_dropdown, null, false);
        lldropdown = (LinearLayout) mDropdownView.findViewById(R.id.ll_parent);
        // Taps on the dropdown's parent layout outside the list close the popup and unselect the
        // left tab.
        lldropdown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPopupWindow != null && mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                    tvleft.setSelected(false);
                }
            }
        });
        mRecyclerView = (RecyclerView) mDropdownView.findViewById(R.id.rv_dropdown);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mDropdownAdapter = new DropdownAdapter(this, new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                tvleft.setSelected(false);
                mPopupWindow.dismiss();
                // Names longer than five characters are cut: a seven-character type shows its
                // first five characters plus "...".
                String type = mCaseList.get(position).getInfo();
                if (type.length() > 5) {
                    tvleft.setText(type.substring(0, 5) + "...");
                } else {
                    tvleft.setText(type);
                }
                caseId = mCaseList.get(position).getId();
                // Resetting to page 1 makes onResponse clear the old rows instead of appending to
                // them.
                page = 1;
                getCaseInfoList();
            }
        });
        if (mAdapter != null) {
            mRecyclerView.setAdapter(mDropdownAdapter);
        }
    }

    private void getCaseList() {
        NetUtil.getCase(new NetRequest() {

            @Override
            public void onSuccess(String response, int id) {
                CaseListResponse resp;
                try {
                    resp = new Gson().fromJson(response, CaseListResponse.class);
                } catch (JsonParseException e) {
                    MobclickAgent.reportError(CaseInfoActivity.this, e);
                    e.printStackTrace();
                    ToastUtil.showToast(CaseInfoActivity.this, "后台数据有变动，解析失败");
                    return;
                }

                // getCaseList runs once, from onCreate. That call puts one "全部" entry with id "0"
                // first, then appends the server's types after it.
                if (resp.getCode() == 200) {
                    CaseListResponse.ResBean bean = new CaseListResponse.ResBean();
                    bean.setId("0");
                    bean.setInfo("全部");
                    mCaseList.add(bean);
                    mCaseList.addAll(resp.getRes());
                } else {
                    ToastUtil.showToast(CaseInfoActivity.this, resp.getMsg());
                }
            }
        });
    }

    /**
     * 获取病历列表数据
     */
    private void getCaseInfoList() {
        NetUtil.caseList(page, time, caseId, new StringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                // Only first-page loads show the swipe spinner. onAfter hides it after every
                // request, including load-more ones.
                if (page == 1) {
                    setRefreshing(true);
                }
            }

            @Override
            public void onResponse(String response, int id) {
                CaseInfoListResponse resp = null;

                try {
                    resp = new Gson().fromJson(response, CaseInfoListResponse.class);
                } catch (JsonParseException e) {
                    MobclickAgent.reportError(CaseInfoActivity.this, e);
                    e.printStackTrace();
                }
                // When parsing fails, the list is emptied and the state is reset to page 1. The
                // footer takes the same state used for an empty result.
                if (resp == null) {
                    page = 1;
                    isLastPage = false;
                    mCaseInfoList.clear();
                    mLoadMoreRecyclerView.setFooterViewState(6);
                    mAdapter.refreshDatas(mCaseInfoList, mLoadMoreRecyclerView);
                    return;
                }
                if (resp.getCode() == 200) {
                    // The title shows the server's complete and total counts, replacing the "0/50"
                    // placeholder set in setTitleBar.
                    setTopTitle(true, "病历书写(" + resp.getRes().getComplete() + "/" +
                            resp.getRes().getTotal() + ")");
                    // A first page replaces the list; other pages are appended.
                    if (page == 1) {
                        isLastPage = false;
                        mCaseInfoList.clear();
                    }
                    mCaseInfoList.addAll(resp.getRes().getList());
                    // 1.如果第一页就没有内容，那么就显示暂无数据
                    // 2.如果加载更多的时候已经显示了没有更多了，那么就不能再显示暂无数据了
                    if (mCaseInfoList.size() == 0) {
                        mLoadMoreRecyclerView.setFooterViewState(6);
                    } else if (resp.getRes().getList().size() < 20) {
                        // 没有更多了
                        isLastPage = true;
                        mLoadMoreRecyclerView.setFooterViewState(2);
                    } else {
                        // 上拉加载更多，加载完成啦
                        isLastPage = false;
                        mLoadMoreRecyclerView.setFooterViewState(3);
                    }
                    mAdapter.refreshDatas(mCaseInfoList, mLoadMoreRecyclerView);
                } else {
                    ToastUtil.showToast(CaseInfoActivity.this, resp.getMsg());
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed load-more steps page back, so the next one asks for the same page again.
                if (page > 1) {
                    page -= 1;
                }
                // The message depends on connectivity: a reachable network means the server
                // failed; otherwise the network itself is reported.
                ToastUtil.showToast(CaseInfoActivity.this, NetWorkUtil.isNetworkAvailable(CaseInfoActivity.this) ? "服务器异常" : "网络异常");
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                // Runs after success and after error alike, so the spinner never stays on.
                setRefreshing(false);
            }
        });
    }


    @Override
    public int getLayoutResId() {
        return R.layout.activity_caseinfo;
    }

    @Override
    public void initView(View view) {
        lltab = (LinearLayout) findViewById(R.id.tab_root);
        llleft = (LinearLayout) findViewById(R.id.btn_left);
        tvleft = (TextView) findViewById(R.id.tab_left);
        llright = (LinearLayout) findViewById(R.id.btn_right);
        tvright = (TextView) findViewById(R.id.tab_right);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);
        mLoadMoreRecyclerView = (LoadMoreRecylerView) findViewById(R.id.recylerView);
        ibadd = (ImageButton) findViewById(R.id.ib_add);

    }

    @Override
    public void getIntent(Intent intent) {

    }

    @Override
    public void setTitleBar() {
        // Placeholder title shown until the first successful list response supplies real counts.
        setTopTitle(true, "病历书写(0/50)");
        setLeft_img(true, R.drawable.yqmyz_return);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ib_add:
                // Entrance code "1" opens the editor for a new record; onItemClick passes "2"
                // along with the chosen record.
                Bundle bundle = new Bundle();
                bundle.putString("ENTRANCE_CODE", "1");
                IntentUtil.startActivityWithExtra(this, bundle, CaseInfoEditActivity.class);
                break;
            case R.id.btn_left:
                // The visible frame's bottom is recorded on the first open. If a later open finds
                // a different bottom, the flag makes showCaseTypeList build a new popup with the
                // new height.
                View decorView = getWindow().getDecorView();
                Rect rect = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);
                if (screenH == 0) {
                    screenH = rect.bottom;
                } else {
                    if (screenH != rect.bottom) {
                        bottomStatusIsChanged = true;
                        screenH = rect.bottom;
                    } else {
                        bottomStatusIsChanged = false;
                    }
                }

                int[] point = new int[2];
                v.getLocationInWindow(point);

                // Popup height runs from the button's bottom edge to the visible bottom, less 1dp.
                // For example, screenH 1920, button top 300, height 120 and 1dp of 3px give
                // 1920-300-120-3 = 1497.
                height = screenH - point[1] - v.getHeight() - CommonUtil.dip2px(this, 1);

                // Toggles the left tab and unselects the right one, so only one filter tab looks
                // active.
                tvleft.setSelected(!tvleft.isSelected());
                tvright.setSelected(false);
                showCaseTypeList();
                break;
            case R.id.btn_right:
                // Opening the time filter closes the type dropdown first, so both are never shown
                // together.
                if (mPopupWindow != null && mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                }
                tvleft.setSelected(false);
                tvright.setSelected(!tvright.isSelected());
                showTimePickDialog();
                break;
        }

    }

    private PopupWindow mPopupWindow;
    private View mDropdownView;
    private RecyclerView mRecyclerView;
    private DropdownAdapter mDropdownAdapter;
    private List<CaseListResponse.ResBean> mCaseList;
    private int screenH;
    private boolean bottomStatusIsChanged;
    private int height;

    private void showCaseTypeList() {
        // The list is refreshed on every open, together with the current caseId.
        if (mCaseList != null && mCaseList.size() != 0) {
            mDropdownAdapter.refreshData(mCaseList, caseId);
        }
        // An existing popup is reused unless the visible bottom changed. If it is already showing,
        // this tap closes it and returns, so the left tab acts as a toggle.
        if (mPopupWindow != null && !bottomStatusIsChanged) {
            if (mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
                return;
            }
        } else {
            mPopupWindow = new PopupWindow(mDropdownView, ViewGroup.LayoutParams.MATCH_PARENT, height);
        }
        // On API 24 and later, the popup is placed at the tab bar's screen position, just below
        // its bottom edge plus 1dp. Earlier versions anchor it with showAsDropDown.
        if (Build.VERSION.SDK_INT >= 24) {
            int[] point = new int[2];
            lltab.getLocationOnScreen(point);
            mPopupWindow.showAtLocation(lltab, Gravity.NO_GRAVITY,
                    point[0], point[1] + lltab.getHeight() + CommonUtil.dip2px(this, 1));
        } else {
            mPopupWindow.showAsDropDown(lltab);
        }
    }


    /**
     * 展示时间选择对话框
     */
    public void showTimePickDialog() {
        // After a clear has set it to 0, the picker opens on the current month again.
        if (mCurrentSelectTime == 0) {
            mCurrentSelectTime = System.currentTimeMillis();
        }
        // A year-month picker whose maximum is now, so later months cannot be chosen. Its cancel
        // button is labelled "清除".
        mTimePickDialog = new TimePickerDialog.Builder()
                .setCancelStringId("清除")
                .setSureStringId("确认")
                .setCyclic(false)
                .setYearText("年")
                .setMonthText("月")
                .setTitleStringId("请选择提交时间")
                .setCurrentMillseconds(mCurrentSelectTime)
                .setType(Type.YEAR_MONTH)
                .setMaxMillseconds(System.currentTimeMillis())
                .setThemeColor(getResources().getColor(R.color.color_18A7AC))
                .setCallBack(mOnDateSetListener)
                .setOnDismissListener(onDismissListener)
                .build();
        mTimePickDialog.show(getSupportFragmentManager(), "year_month");
        // The callback set here clears the time filter, restores the tab label, resets to page 1
        // and reloads.
        mTimePickDialog.setOnDismissListener(new TimePickerDialog.OnDismissCallbackListener() {
            @Override
            public void onDismissCallback() {
                tvright.setText("提交时间");
                time = "0";
                page = 1;
                mCurrentSelectTime = 0;
                getCaseInfoList();
            }
        });
    }

    private OnDateSetListener mOnDateSetListener = new OnDateSetListener() {
        @Override
        public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
            // Keeping the chosen time makes the picker reopen on that month.
            mCurrentSelectTime = millseconds;
            String yearMonth = DateUtils.getYearMonth(millseconds);
            tvright.setText(yearMonth);
            // The request value is derived from the displayed year-month text, not directly from
            // the milliseconds.
            time = DateUtils.exchange2(yearMonth);
            page = 1;
            getCaseInfoList();
        }
    };

    private SwipeRefreshLayout.OnRefreshListener mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            page = 1;
            getCaseInfoList();
        }
    };

    private LoadMoreRecylerView.OnRecyerViewLastItemListener mOnRecyerViewLastItemListener = new LoadMoreRecylerView.OnRecyerViewLastItemListener() {
        @Override
        public void loadMore() {
            // After the last page, reaching the end sends no request. The early increment is
            // undone by onError if the request fails.
            if (!isLastPage) {
                page += 1;
                getCaseInfoList();
            }
        }
    };

    public void setRefreshing(final boolean isRefresh) {
        // The spinner change runs 100ms later, through a Handler on the calling thread's looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(isRefresh);
            }
        }, 100);
    }

    @Override
    public void onItemClick(int position) {
        // The position indexes mCaseInfoList, which is the same list handed to the adapter in
        // refreshDatas.
        CaseInfoListResponse.ResBean.ListBean bean = mCaseInfoList.get(position);
        Bundle bundle = new Bundle();
        bundle.putString("ENTRANCE_CODE", "2");
        bundle.putSerializable("CaseInfo", bean);
        IntentUtil.startActivityWithExtra(this, bundle, CaseInfoEditActivity.class);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so this activity stops receiving events once it
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventItem event) {
        // An event with this id reloads from the first page, with the current time and disease
        // filter.
        if (event.getId().equals("EVENTBUS_CASEINFO")) {
            page = 1;
            getCaseInfoList();
        }
    }
}
