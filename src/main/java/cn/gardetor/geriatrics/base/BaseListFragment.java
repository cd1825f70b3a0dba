/*
 * Abstract base fragment for paged list screens with a header slot, a footer slot, up to two
 * filter tabs, pull-to-refresh and load-more. The `getFragmentType()` value decides what each tab
 * opens: a status popup (`StatusPopViewHolder`) or a year or year-month `TimePickerDialog`. The
 * choice made there updates the tab label and calls a hook. `initView` binds the views and runs
 * the subclass hooks for tags, header, footer and tabs before `onActivityCreated` attaches the
 * adapter and loads the first page. Refresh, load-more, clearing the picker and EventBus events
 * all share the `page` counter and reload through `loadListDatas()`.
 */
package cn.gardetor.geriatrics.base;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.gardetor.geriatrics.R;
import cn.gardetor.geriatrics.bean.EventItem;
import cn.gardetor.geriatrics.bean.StatuListBean;
import cn.gardetor.geriatrics.itype.PopWindowClickListener;
import cn.gardetor.geriatrics.ui.activity.MainActivity;
import cn.gardetor.geriatrics.ui.view.LoadMoreRecylerView;
import cn.gardetor.geriatrics.utils.DateUtils;
import cn.gardetor.geriatrics.viewholder.StatusPopViewHolder;

import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.config.PickerConfig;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;

import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Subclasses supply the fragment type, adapter, tab titles, header and footer views and the actual
 * data loading, and may override the date and status callbacks to apply the chosen filter.
 */
public abstract class BaseListFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Initial value shown by the picker; set by `onDateSet` and reset to now when the picker's
     * clear callback runs.
     */
    protected long mCurrentSelectTime = System.currentTimeMillis();

    protected TimePickerDialog mTimePickDialog;
    public StatusPopViewHolder mPopWindow;
    protected CoordinatorLayout mCoordinatorLayout;
    protected LinearLayout mLeftTabBtn;
    protected LinearLayout mRightTabBtn;
    protected TextView mLeftTabText;
    protected TextView mRightTabText;
    protected View lineView;
    /**
     * Bottom edge of the visible window frame, cached on the first tab click; 0 means not measured
     * yet.
     */
    protected int screenH;


    private SwipeRefreshLayout mSwipeRefreshLayout;
    protected LoadMoreRecylerView recylerView;
    private ViewGroup headerGroup;
    private ViewGroup footerGroup;

    private RecyclerView.Adapter adapter;
    private ViewGroup mRootTab;
    private String[] tabs;

    /**
     * One-based page index: reset to 1 on refresh, picker clear and list events, and incremented
     * by load-more.
     */
    protected int page = 1;

    /**
     * Only read here: load-more stops advancing `page` while this is true.
     */
    protected boolean isLastPage = false;

    protected String userType;

    /**
     * Current filter values, meant for subclasses to use when loading; `date` and `grade` are
     * emptied when the picker's clear callback runs.
     */
    protected String type = StatusPopViewHolder.STATUSALL;
    protected String date = "";
    protected String grade = "";
    /**
     * Status id that `onStatusCallback` treats as the "all" entry for userType "2", restoring the
     * default left-tab label.
     */
    protected final String kslzallid = "0";
    protected final String lcczallid = "0";

    @Override
    public void setTitleBar() {
        // Reads `userType` from `MainActivity`. If the host is another activity the cast throws,
        // and the value is read as a `BaseActivity` instead; a host that is neither still throws.
        try {
            userType = ((MainActivity) getActivity()).userType;
        } catch (Exception e) {
            e.printStackTrace();
            userType = ((BaseActivity) getActivity()).userType;
        }
        // Shared title-bar images are set first, then the subclass hook can adjust the title bar.
        setLeft_img(true, R.drawable.shouye_bingli);
        setRight_img(true, MainActivity.rightImg);
        getTitleBar();
    }

    public abstract int getFragmentType();

    public abstract void getTitleBar();

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_list;
    }

    @Override
    public void initView(View view) {
        try {
            userType = ((MainActivity) getActivity()).userType;
        } catch (Exception e) {
            e.printStackTrace();
            userType = ((BaseActivity) getActivity()).userType;
        }
        mCoordinatorLayout = (CoordinatorLayout) view.findViewById(R.id.coordinator);
        headerGroup = (ViewGroup) view.findViewById(R.id.header_view);
        footerGroup = (ViewGroup) view.findViewById(R.id.footer_view);
        mRootTab = (ViewGroup) view.findViewById(R.id.tab_root);
        mLeftTabBtn = (LinearLayout) view.findViewById(R.id.btn_left);
        mRightTabBtn = (LinearLayout) view.findViewById(R.id.btn_right);
        lineView = view.findViewById(R.id.line);
        mLeftTabText = (TextView) view.findViewById(R.id.tab_left);
        mRightTabText = (TextView) view.findViewById(R.id.tab_right);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh);
        recylerView = (LoadMoreRecylerView) view.findViewById(R.id.recylerView);

        loadTags();
        refreshHeaderView();
        refreshFooterView();
        initTab();
    }

    public abstract void loadTags();

    protected abstract View getHeaderView();

    /**
     * Clearing first keeps repeated calls from stacking views; a null header leaves the slot
     * empty.
     */
    protected void refreshHeaderView() {
        headerGroup.removeAllViews();
        View headerView = getHeaderView();
        if (headerView != null) {
            headerGroup.addView(headerView);
        }
    }

    public abstract View getFooterView();

    /**
     * Same rules as the header: old content is removed, and a null footer leaves the slot empty.
     * The "EVENTBUS_KSLZ" event also rebuilds it.
     */
    protected void refreshFooterView() {
        footerGroup.removeAllViews();
        View footerView = getFooterView();
        if (footerView != null) {
            footerGroup.addView(footerView);
        }
    }

    public abstract String[] getTabs();

    /**
     * A null or empty array hides the whole tab row. One title hides the right tab and divider.
     * Titles past index 1 are ignored.
     */
    private void initTab() {
        tabs = getTabs();
        if (tabs != null && tabs.length > 0) {
            mLeftTabText.setText(tabs[0]);
            if (tabs.length > 1) {
                mRightTabText.setText(tabs[1]);
                mRightTabBtn.setVisibility(View.VISIBLE);
                lineView.setVisibility(View.VISIBLE);
            } else {
                mRightTabBtn.setVisibility(View.GONE);
                lineView.setVisibility(View.GONE);
            }
            mLeftTabBtn.setOnClickListener(this);
            mRightTabBtn.setOnClickListener(this);
        } else {
            mRootTab.setVisibility(View.GONE);
        }
    }

    /**
     * Arguments are not read by this base class.
     */
    @Override
    public void getArguments(Bundle b) {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The layout manager and listeners are set before the adapter. The first load runs only if
        // `getAdapter()` returns non-null, although refresh and load-more still call
        // `loadListDatas()`.
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recylerView.setLayoutManager(layoutManager);
        recylerView.setItemAnimator(new DefaultItemAnimator());

        recylerView.setFooterLoadMoreEnable(true);
        recylerView.setOnRecylerViewLastItemListener(mOnRecyerViewLastItemListener);
        mSwipeRefreshLayout.setOnRefreshListener(mRefreshListener);

        adapter = getAdapter();
        if (adapter != null) {
            recylerView.setAdapter(adapter);
            loadListDatas();
        }

        //点击内容区域关闭掉popWindow
        mCoordinatorLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mPopWindow != null && mPopWindow.isShowing()) {
                    mPopWindow.dismissPopWindow();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Pull-to-refresh always restarts from page 1.
     */
    private SwipeRefreshLayout.OnRefreshListener mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            page = 1;
            loadListDatas();
        }
    };

    /**
     * Called by the list when its last item is reached; `page` advances only while `isLastPage` is
     * false.
     */
    private LoadMoreRecylerView.OnRecyerViewLastItemListener mOnRecyerViewLastItemListener = new LoadMoreRecylerView.OnRecyerViewLastItemListener() {
        @Override
        public void loadMore() {
            if (!isLastPage) {
                page++;
                loadListDatas();
            }
        }
    };

    public abstract void loadSpecifyTags(int index);

    /**
     * Applies the spinner state 100 ms later on a `Handler` bound to the calling thread's looper.
     * The null check skips the call when the refresh layout has not been bound.
     */
    public void setRefreshing(final boolean isRefresh) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.setRefreshing(isRefresh);
                }
            }
        }, 100);


    }

    public abstract void loadListDatas();

    public abstract RecyclerView.Adapter getAdapter();

    /**
     * Upper bound for the picker; 0 means the current time is used when the dialog is built.
     */
    private long maxMillseconds = 0;

    public void setMaxMillseconds(long max) {
        maxMillseconds = max;
    }

    /**
     * Builds a fresh dialog on each call. PXJD gets a year-only picker with a lower bound; every
     * other type gets a year-month picker with no lower bound.
     */
    public void showTimePickDialog() {

        if (getFragmentType() == StatusPopViewHolder.TYPE_PXJD) {
            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            // `Calendar` months are zero-based, so 1 is February. After `clear()` the bound is the
            // first of February of that year at midnight.
            calendar.set(2017, 1, 1);
            mTimePickDialog = new TimePickerDialog.Builder()
                    .setCancelStringId("清除")
                    .setSureStringId("确认")
                    .setCyclic(false)
                    .setYearText("年")
                    .setCurrentMillseconds(mCurrentSelectTime)
                    .setMinMillseconds(calendar.getTimeInMillis())
                    .setMaxMillseconds(maxMillseconds == 0 ? System.currentTimeMillis() : maxMillseconds)
                    .setTitleStringId("请选择入学年份")
                    .setType(Type.YEAR)
                    .setOnDismissListener(onDismissListener)
                    .setThemeColor(getResources().getColor(R.color.color_18A7AC))
                    .setCallBack(mOnDateSetListener)
                    .build();
            mTimePickDialog.show(getActivity().getSupportFragmentManager(), "year");
        } else {
            mTimePickDialog = new TimePickerDialog.Builder()
                    .setCancelStringId("清除")
                    .setSureStringId("确认")
                    .setCyclic(false)
                    .setYearText("年")
                    .setMonthText("月")
                    .setCurrentMillseconds(mCurrentSelectTime)
                    .setMaxMillseconds(maxMillseconds == 0 ? System.currentTimeMillis() : maxMillseconds)
                    .setTitleStringId("请选择年月")
                    .setType(Type.YEAR_MONTH)
                    .setThemeColor(getResources().getColor(R.color.color_18A7AC))
                    .setCallBack(mOnDateSetListener)
                    .setOnDismissListener(onDismissListener)
                    .build();
            mTimePickDialog.show(getActivity().getSupportFragmentManager(), "year_month");
        }


        // This callback resets the date filter: it deselects the tabs, puts page at 1, empties
        // `date` and `grade`, resets the picker time to now, restores the default label and
        // reloads.
        if (mTimePickDialog != null) {
            mTimePickDialog.setOnDismissListener(new TimePickerDialog.OnDismissCallbackListener() {
                @Override
                public void onDismissCallback() {
                    mLeftTabText.setSelected(false);
                    mRightTabText.setSelected(false);
                    page = 1;
                    date = "";
                    grade = "";
                    mCurrentSelectTime = System.currentTimeMillis();

                    // The date lives on the right tab for KSLZ and LCCZ and on the left tab for
                    // JXDK, JXCF and PXJD, matching `onDateSet`. Any other type keeps its label.
                    switch (getFragmentType()) {
                        case StatusPopViewHolder.TYPE_KSLZ:
                            mRightTabText.setText(getActivity().getResources().getString(R.string.kslz_month));
                            break;
                        case StatusPopViewHolder.TYPE_LCCZ:
                            mRightTabText.setText(getActivity().getResources().getString(R.string.lccz_month));
                            break;
                        case StatusPopViewHolder.TYPE_JXDK:
                            mLeftTabText.setText(getActivity().getResources().getString(R.string.jxdk_month));
                            break;
                        case StatusPopViewHolder.TYPE_JXCF:
                            mLeftTabText.setText("活动时间");
                            break;
                        case StatusPopViewHolder.TYPE_PXJD:
                            mLeftTabText.setText(getActivity().getResources().getString(R.string.pxjd_year));
                            break;
                    }
                    loadListDatas();
                }
            });
        }
    }

    /**
     * Only clears the tab highlight; filters and data are left as they are.
     */
    PickerConfig.OnDismissListener onDismissListener = new PickerConfig.OnDismissListener() {
        @Override
        public void onDismiss() {
            mRightTabText.setSelected(false);
            mLeftTabText.setSelected(false);
        }
    };

    /**
     * Stores the picked time so the next dialog opens on it, then writes the label to the same tab
     * `showTimePickDialog`'s clear callback resets.
     */
    private OnDateSetListener mOnDateSetListener = new OnDateSetListener() {
        @Override
        public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
            mCurrentSelectTime = millseconds;
            if (getFragmentType() == StatusPopViewHolder.TYPE_PXJD) {
                // PXJD passes the year text, which is also the label. Other types show the
                // `getYearMonth` text but pass the `getYearMonth2` text to the callback.
                String year = DateUtils.getYear(millseconds);
                mLeftTabText.setText(year);
                onSelectDateCallback(year);
            } else {
                if (getFragmentType() == StatusPopViewHolder.TYPE_KSLZ || getFragmentType() == StatusPopViewHolder.TYPE_LCCZ) {
                    mRightTabText.setText(DateUtils.getYearMonth(millseconds));
                } else {
                    mLeftTabText.setText(DateUtils.getYearMonth(millseconds));
                }
                onSelectDateCallback(DateUtils.getYearMonth2(mCurrentSelectTime));
            }
        }
    };

    /**
     * The base behaviour only clears both tab highlights. It neither stores the date nor reloads,
     * so overriders must do that themselves.
     */
    public void onSelectDateCallback(String date) {
        mRightTabText.setSelected(false);
        mLeftTabText.setSelected(false);

    }

    /**
     * Status entries for the KSLZ and LCCZ popup; null by default. JXDK and JXCF popups are always
     * built with null.
     */
    public List<StatuListBean> getStatuList() {
        return null;
    }

    protected PopWindowClickListener mPopWindowClickListener = new PopWindowClickListener() {
        @Override
        public void popWindowClickCallback(StatuListBean statuListBean) {
            onStatusCallback(statuListBean);
        }
    };

    /**
     * KSLZ and LCCZ show the chosen status on the left tab; all other types use the right tab.
     */
    public void onStatusCallback(StatuListBean statuListBean) {
        mRightTabText.setSelected(false);
        mLeftTabText.setSelected(false);
        if (getFragmentType() == StatusPopViewHolder.TYPE_KSLZ) {
            // The "all" entry restores the default label: id "0" for userType "2", or `STATUSALL`
            // for userType "3".
            if (kslzallid.equals(statuListBean.getId()) && "2".equals(userType)) {
                mLeftTabText.setText("轮转科室");
            } else if (StatusPopViewHolder.STATUSALL.equals(statuListBean.getId()) && "3".equals(userType)) {
                mLeftTabText.setText("当前状态");
            } else {
                String name = statuListBean.getName();
                if ("2".equals(userType)) {
                    // For userType "2" the name must contain "("; only the text before it is kept.
                    // It is then capped at five characters plus an ellipsis, e.g. "ABCDEFG(3)"
                    // becomes "ABCDEFG", then "ABCDE...". In KSLZ a userType other than "2" or "3"
                    // leaves the label unchanged.
                    name = name.substring(0, name.indexOf("("));
                    if (name.length() > 5) {
                        mLeftTabText.setText(name.substring(0, 5) + "...");
                    } else {
                        mLeftTabText.setText(name);
                    }
                } else if ("3".equals(userType)) {
                    mLeftTabText.setText(statuListBean.getName());
                }
            }
        } else if (getFragmentType() == StatusPopViewHolder.TYPE_LCCZ) {
            if (lcczallid.equals(statuListBean.getId()) && "2".equals(userType)) {
                mLeftTabText.setText("操作类型");
            } else if (StatusPopViewHolder.STATUSALL.equals(statuListBean.getId()) && "3".equals(userType)) {
                mLeftTabText.setText("当前状态");
            } else {
                String name = statuListBean.getName();
                if ("2".equals(userType)) {
                    name = name.substring(0, name.indexOf("("));
                    if (name.length() > 5) {
                        mLeftTabText.setText(name.substring(0, 5) + "...");
                    } else {
                        mLeftTabText.setText(name);
                    }
                } else {
                    // Unlike KSLZ, in LCCZ any userType other than "2" shows the full name.
                    mLeftTabText.setText(statuListBean.getName());
                }
            }
        } else {
            // Other types show the default label for the `STATUSALL` id and the status name
            // otherwise.
            if (StatusPopViewHolder.STATUSALL.equals(statuListBean.getId())) {
                mRightTabText.setText("当前状态");
            } else {
                mRightTabText.setText(statuListBean.getName());
            }

        }
    }

    /**
     * True when the visible frame bottom differs from the previous click, for example when a
     * bottom bar appeared or hid. The popup is then rebuilt with a new height.
     */
    private boolean bottomStatusIsChanged;

    @Override
    public void onClick(View v) {
        View decorView = getActivity().getWindow().getDecorView();
        Rect rect = new Rect();
        decorView.getWindowVisibleDisplayFrame(rect);
        // The first click only records the height. Later clicks compare against it and store the
        // new value when it changed.
        if (screenH == 0) {
            screenH = rect.bottom;
        } else if (screenH != rect.bottom) {
            bottomStatusIsChanged = true;
            screenH = rect.bottom;
        } else {
            bottomStatusIsChanged = false;
        }
        // The clicked tab toggles its highlight, and the other tab is always deselected.
        if (v == mLeftTabBtn) {
            mLeftTabText.setSelected(!mLeftTabText.isSelected());
            mRightTabText.setSelected(false);
        } else if (v == mRightTabBtn) {
            mRightTabText.setSelected(!mRightTabText.isSelected());
            mLeftTabText.setSelected(false);
        }
        // height available below the clicked tab for the popup
        int location[] = new int[2];
        v.getLocationInWindow(location);
        // Space between the tab's bottom and the visible frame bottom, used as the popup height.
        // For example, screenH 1920, tab top 300 and height 120 give h = 1500.
        int h = screenH - location[1] - v.getHeight();
        // KSLZ and LCCZ use the left tab for the status popup and the right tab for the date; JXDK
        // and JXCF swap them. Other types, including PXJD, only toggle highlights here.
        switch (getFragmentType()) {
            case StatusPopViewHolder.TYPE_KSLZ:
            case StatusPopViewHolder.TYPE_LCCZ:
                if (v == mLeftTabBtn) {
                    // The popup is reused across clicks, so its height stays fixed until the frame
                    // bottom changes.
                    if (mPopWindow == null || bottomStatusIsChanged) {
                        mPopWindow = new StatusPopViewHolder(getActivity(), getFragmentType(),
                                getStatuList(), mPopWindowClickListener, h);
                    }
                    mPopWindow.showPopWindow(v);
                } else if (v == mRightTabBtn) {
                    // Any open popup is closed first so it does not overlay the picker.
                    if (mPopWindow != null) {
                        mPopWindow.dismissPopWindow();
                    }
                    showTimePickDialog();
                }
                break;
            case StatusPopViewHolder.TYPE_JXDK:
            case StatusPopViewHolder.TYPE_JXCF:
                if (v == mLeftTabBtn) {
                    if (mPopWindow != null) {
                        mPopWindow.dismissPopWindow();
                    }
                    showTimePickDialog();
                } else if (v == mRightTabBtn) {
                    if (mPopWindow == null || bottomStatusIsChanged) {
                        mPopWindow = new StatusPopViewHolder(getActivity(), getFragmentType(),
                                null, mPopWindowClickListener, h);
                    }
                    mPopWindow.showPopWindow(v);
                }
                break;
        }

        // The dismiss listener is attached after each click so closing the popup always clears the
        // tab highlight.
        if (mPopWindow != null) {
            mPopWindow.setOnDismissListener(onPopDismissListener);
        }
    }

    private StatusPopViewHolder.OnDismissListener onPopDismissListener = new StatusPopViewHolder.OnDismissListener() {
        @Override
        public void onDismiss() {
            mLeftTabText.setSelected(false);
            mRightTabText.setSelected(false);
        }
    };


    /**
     * Tag events reload tags at index 0 or 1. List events restart from page 1 and reload, and KSLZ
     * also rebuilds the footer. Unknown ids are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventItem eventItem) {
        switch (eventItem.getId()) {
            case "EVENTBUS_KSLZ_TAG":
                loadSpecifyTags(0);
                break;
            case "EVENTBUS_LCCZ_TAG":
                loadSpecifyTags(1);
                break;
            case "EVENTBUS_KSLZ":
            case "EVENTBUS_LCCZ":
            case "EVENTBUS_JXCF":
            case "EVENTBUS_JXDK":
                page = 1;
                loadListDatas();
                if (eventItem.getId().equals("EVENTBUS_KSLZ")) {
                    refreshFooterView();
                }
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here pairs with unregistering in `onDestroy`, so events arrive for the
        // fragment's whole lifetime, even while it is hidden.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The shared right title image is reapplied whenever the fragment is shown or hidden.
        setRight_img(true, MainActivity.rightImg);
    }
}
