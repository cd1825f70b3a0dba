/*
 * Shows a paged list of department rotation records, with a category or status filter and a month
 * filter that both feed one list request. When userType is "2", the categories are fetched once
 * into mStatuList with completed/total counts and saved to preferences, and each list response
 * rewrites the title and the first "全部" entry with fresh totals. For other user types the filter
 * is by status and the add button is hidden. Every filter, date or refresh path resets page to 1
 * and calls loadListDatas, whose success handler either clears datas or appends to it. Taps open
 * an edit screen chosen by the row's status, after a server time check for unapplied rows.
 */
package cn.gardetor.geriatrics.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;

import cn.gardetor.geriatrics.MainApplication;
import cn.gardetor.geriatrics.R;
import cn.gardetor.geriatrics.adapter.KslzAdapter;
import cn.gardetor.geriatrics.base.BaseListFragment;
import cn.gardetor.geriatrics.bean.KslzListBean;
import cn.gardetor.geriatrics.bean.StatuListBean;
import cn.gardetor.geriatrics.bean.TagCateBean;
import cn.gardetor.geriatrics.callback.KslzListCallback;
import cn.gardetor.geriatrics.callback.TagCateCallback;
import cn.gardetor.geriatrics.itype.NetRequest;
import cn.gardetor.geriatrics.itype.OnItemClickListener;
import cn.gardetor.geriatrics.response.CheckTimeResponse;
import cn.gardetor.geriatrics.ui.activity.CaseInfoActivity;
import cn.gardetor.geriatrics.ui.activity.KslzEditActivity;
import cn.gardetor.geriatrics.ui.activity.KslzEditExtraActivity;
import cn.gardetor.geriatrics.ui.activity.PersonalCenterActivity;
import cn.gardetor.geriatrics.utils.IntentUtil;
import cn.gardetor.geriatrics.utils.NetUtil;
import cn.gardetor.geriatrics.utils.PrefUtil;
import cn.gardetor.geriatrics.utils.ToastUtil;
import cn.gardetor.geriatrics.viewholder.StatusPopViewHolder;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Request;

/**
 * 科室轮转
 */

public class KslzFragment extends BaseListFragment implements
        OnItemClickListener {
    /**
     * Rows gathered across pages: cleared when a page-1 response arrives, appended otherwise, and
     * indexed directly by onItemClick positions.
     */
    private List<KslzListBean.ListBean> datas = new ArrayList<>();
    /**
     * Set in getAdapter and used by the list success handler to push datas to the view.
     */
    private KslzAdapter adapter;

    //医师轮转 查询模式 0 科室轮转 ，1 学员轮转
    private String user_type = "0";

    /**
     * Sent as MY_TAG_TITLE both by the footer add button and by the unapplied-row path in
     * onItemClick.
     */
    private String mTagTitle = "";
    /**
     * 0 ：全部
     * 其他：指定的轮转科室
     **/
    private int cate_id = 0;
    /**
     * 完成的case数
     */
    private int finish;
    /**
     * 所有的case数
     */
    private int total;


    @Override
    public void getTitleBar() {
        // finish and total hold whatever the last list response stored, so the first title reads
        // (0/0) until a response arrives. user_type set here decides both the list query and how
        // onStatusCallback reads a selection.
        if ("2".equals(userType)) {
            setTopTitle(true, "科室轮转" + "(" + finish + "/" + total + ")");
            user_type = "0";
        } else {
            setTopTitle(true, "科室轮转");
            setLeft_img(false, 0);
            user_type = "1";
        }

        // Starts the status filter at "all"; onStatusCallback replaces it only in the non-"2"
        // mode.
        type = StatusPopViewHolder.STATUSALL;
    }

    /**
     * 仅在 "2"（医师）模式下加载轮转科室
     */
    @Override
    public void loadTags() {
        if ("2".equals(userType)) {
            // Runs only for userType "2", so in the other mode mStatuList is never filled here.
            NetUtil.appGetRoundRobinCate(new TagCateCallback() {
                @Override
                public void onSuccess(List<TagCateBean> mList) {
                    // The footer is rebuilt and the page reset before the tags are handled, even
                    // when mStatuList is already filled and nothing else changes.
                    refreshFooterView();
                    page = 1;
                    // The list is built only while empty, so repeated loadTags calls do not add
                    // duplicate entries; later count changes reach only the first entry.
                    if (mStatuList.size() == 0) {
                        List<StatuListBean> listBeen = new ArrayList<>();
                        // The "全部" entry sits at index 0 with the counts known at this moment; the
                        // list success handler swaps in a fresh copy at the same index.
                        mStatuList.add(new StatuListBean(kslzallid, "全部(" + finish + "/" + total + ")"));
                        for (int i = 0; i < mList.size(); i++) {
                            TagCateBean tagCateBean = mList.get(i);
                            // A category with id "-1" is labelled with its total only and is left
                            // out of the saved list, so the stored departments exclude it.
                            if (!tagCateBean.getId().equals("-1")) {
                                mStatuList.add(new StatuListBean(tagCateBean.getId(),
                                        tagCateBean.getTitle() + "(" + tagCateBean.getComplete() + "/" + tagCateBean.getTotal() + ")",
                                        tagCateBean.getType()));
                                listBeen.add(new StatuListBean(tagCateBean.getId(), tagCateBean.getTitle(), tagCateBean.getType()));
                            } else {
                                mStatuList.add(new StatuListBean(tagCateBean.getId(), tagCateBean.getTitle() + "(" + tagCateBean.getTotal() + ")"));
                            }
                        }
                        /**保存科室列表*/
                        String departments = new Gson().toJson(listBeen);
                        // The saved JSON holds the plain titles without counts, unlike the labels
                        // shown in the filter popup.
                        PrefUtil.putString(MainApplication.getContext(), "selectlzks", departments);
                    }
                }

                @Override
                public void onFail(String msg) {

                }
            });
        }
    }


    @Override
    public void loadSpecifyTags(int index) {
        // Only index 0 reloads categories and the list; other values do nothing.
        if (index == 0) {
            loadTags();
            loadListDatas();
        }
    }

    @Override
    public String[] getTabs() {
        // Returns two tab labels; only the first differs by mode, category for "2" and current
        // status otherwise, while the second is the month tab.
        return "2".equals(userType) ? new String[]{getResources().getString(R.string.kslz_lzks),
                getResources().getString(R.string.kslz_month)} :
                new String[]{getResources().getString(R.string.current_status),
                        getResources().getString(R.string.kslz_month)};
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        // A new adapter replaces the field on each call, and later list refreshes go to the most
        // recent one.
        adapter = new KslzAdapter(getActivity(), this);
        return adapter;
    }

    @Override
    public void loadListDatas() {
        // While the fragment is hidden no request is sent, so filter changes made then take effect
        // only on the next load.
        if (isHidden()) {
            return;
        }

        // cate_id is sent as a string, so 0 becomes "0" for the "全部" category.
        NetUtil.appRoundRobinList(page, type, date, user_type, String.valueOf(cate_id), new KslzListCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                // The spinner appears only for a first-page load, not when a later page is
                // appended.
                if (page == 1) {
                    //刷新动画
                    setRefreshing(true);
                }
            }

            /**
             * 这里的数据会在刷新和加载列表里都执行一次
             */
            @Override
            public void onSuccess(KslzListBean bean) {
                // A first-page result replaces the rows rather than appending, and clears the
                // last-page flag before it is set again below.
                if (page == 1) {
                    isLastPage = false;
                    datas.clear();
                }
                finish = bean.getComplete();
                // total arrives as a string: "12" gives 12, while an empty or non-numeric value
                // such as "abc" gives 0 instead of throwing.
                if (TextUtils.isEmpty(bean.getTotal())) {
                    total = 0;
                } else {
                    try {
                        total = Integer.valueOf(bean.getTotal());
                    } catch (NumberFormatException e) {
                        total = 0;
                    }
                }
                if ("2".equals(userType)) {
                    setTopTitle(true, "科室轮转" + "(" + finish + "/" + total + ")");
                    // The entry is replaced only once categories exist beyond "全部", which keeps
                    // index 0 from being overwritten before loadTags has filled the list.
                    if (mStatuList.size() > 1) {
                        mStatuList.remove(0);
                        mStatuList.add(0, new StatuListBean(kslzallid, "全部(" + finish + "/" + total + ")"));
                    }
                }
                datas.addAll(bean.getList());

                // State 6 means no rows at all. Otherwise a page shorter than 20 ends paging: 7
                // rows give state 2 with isLastPage true, and exactly 20 give state 3 with more to
                // fetch.
                if (datas.size() == 0) {
                    recylerView.setFooterViewState(6);
                } else {
                    if (bean.getList().size() < 20) {
                        isLastPage = true;
                        recylerView.setFooterViewState(2);
                    } else {
                        isLastPage = false;
                        recylerView.setFooterViewState(3);
                    }
                }
                // The whole accumulated list is handed over each time, not only the new page.
                adapter.refreshDatas(datas, recylerView);
            }

            @Override
            public void onFail(String msg) {
                ToastUtil.showToast(getActivity(), msg);
            }

            @Override
            public void onAfter(int id) {
                // Runs after success or failure, so the spinner stops in both cases.
                super.onAfter(id);
                //关闭刷新动画
                setRefreshing(false);
            }
        });
    }

    @Override
    protected View getHeaderView() {
        return null;
    }

    @Override
    public View getFooterView() {
        // The button starts in the state defined by the layout and changes only when the time
        // check below returns code 200.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.include_kslz_footer_add, null);
        final ImageButton imageButton = (ImageButton) view.findViewById(R.id.add);


        if ("2".equals(userType)) {
            // The current month, for example "2024-05", is the period sent to the check.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
            String date = sdf.format(new Date());
            //先请求加号按钮是否可用
            NetUtil.appCheckTime("0", "0", date, "0", new NetRequest() {
                @Override
                public void onSuccess(String response, int id) {
                    CheckTimeResponse resp;
                    try {
                        resp = new Gson().fromJson(response, CheckTimeResponse.class);
                    } catch (JsonParseException e) {
                        MobclickAgent.reportError(getActivity(), e);
                        e.printStackTrace();
                        ToastUtil.showToast(getActivity(), "后台数据有变动，解析失败");
                        return;
                    }
                    // A nonzero is_add shows the active icon and enables the button; zero greys it
                    // out and disables it. Any other code only shows the server message.
                    if (resp.getCode() == 200) {
                        if (resp.getRes().getIs_add() != 0) {
                            imageButton.setImageResource(R.drawable.tianjia);
                            imageButton.setEnabled(true);
                        } else {
                            imageButton.setImageResource(R.drawable.kslz_add_hui);
                            imageButton.setEnabled(false);
                        }
                    } else {
                        ToastUtil.showToast(getActivity(), resp.getMsg());
                    }
                }
            });
        } else {
            // Outside userType "2" the button is hidden, though the click listener below is still
            // attached.
            imageButton.setVisibility(View.GONE);
        }

        // The add screen gets the currently selected category id, type and title, so it opens
        // preset to the active filter.
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("MY_TAG_ID", String.valueOf(cate_id));
                bundle.putString("MY_TAG_TYPE", mTagType);
                bundle.putString("MY_TAG_TITLE", mTagTitle);
                IntentUtil.startActivityWithExtra(getActivity(), bundle,
                        KslzEditExtraActivity.class);
            }
        });

        return view;
    }

    @Override
    public int getFragmentType() {
        return StatusPopViewHolder.TYPE_KSLZ;
    }

    private String mTagType;
    /**
     * Entries are shared with the base class through getStatuList; index 0 is always the "全部"
     * entry once filled.
     */
    private List<StatuListBean> mStatuList = new ArrayList<>();

    @Override
    public List<StatuListBean> getStatuList() {
        return mStatuList;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Handles the title bar's left and right images on top of the base handling; any other
        // view is left to super.
        if (v == getLeft_img()) {
            IntentUtil.startActivity(getActivity(), CaseInfoActivity.class);
        } else if (v == getRight_img()) {
            IntentUtil.startActivity(getActivity(), PersonalCenterActivity.class);
        }
    }


    @Override
    public void onSelectDateCallback(String date) {
        super.onSelectDateCallback(date);
        // The new month is kept for every later request, and paging starts over from page 1.
        this.date = date;
        page = 1;
        loadListDatas();
    }

    @Override
    public void onStatusCallback(StatuListBean statuListBean) {
        super.onStatusCallback(statuListBean);
        // In mode "0" the selection is a category: its id must be numeric for Integer.valueOf, and
        // its type is remembered for the edit screens. In the other mode the id becomes the status
        // filter instead.
        if (user_type.equals("0")) {
            cate_id = Integer.valueOf(statuListBean.getId());
            mTagType = statuListBean.getType();
        } else {
            type = statuListBean.getId();
        }
        page = 1;
        loadListDatas();
    }


    @Override
    public void onItemClick(final int position) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("intent_extra_obj", datas.get(position));
        bundle.putString("MY_TAG_TYPE", mTagType);
        // This local type shadows the inherited status filter and holds only the tapped row's
        // status.
        String type = datas.get(position).getType();

        // Unapplied rows go through a server time check for the current month before the add
        // screen opens. The bundle built above is not used on this branch.
        if ("未申请".equals(datas.get(position).getCateName())) {
            //在跳转页面的时候判断一下时间
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
            String date = sdf.format(new Date());
            // The row id is sent with the month so the server judges this specific record.
            NetUtil.appCheckTime(datas.get(position).getId(), "0", date, "0", new NetRequest() {
                @Override
                public void onSuccess(String response, int id) {
                    CheckTimeResponse resp;
                    try {
                        resp = new Gson().fromJson(response, CheckTimeResponse.class);
                    } catch (JsonParseException e) {
                        MobclickAgent.reportError(getActivity(), e);
                        e.printStackTrace();
                        ToastUtil.showToast(getActivity(), "后台数据有变动，解析失败");
                        return;
                    }
                    if (resp.getCode() == 200) {
                        // State 0 opens the add screen with a fresh bundle of the current filter's
                        // category id, type and title; any other state only shows the fckq string.
                        if (resp.getRes().getState() == 0) {
                            Bundle bundle = new Bundle();
                            bundle.putString("MY_TAG_ID", String.valueOf(cate_id));
                            bundle.putString("MY_TAG_TYPE", mTagType);
                            bundle.putString("MY_TAG_TITLE", mTagTitle);
                            IntentUtil.startActivityWithExtra(getActivity(), bundle,
                                    KslzEditExtraActivity.class);
                        } else {
                            ToastUtil.showToast(getActivity(), getResources().getString(R.string.fckq));
                        }
                    } else {
                        ToastUtil.showToast(getActivity(), resp.getMsg());
                    }
                }
            });
        } else {

            // Each known status maps to one entrance code for the edit screen, for example "进行中"
            // gives KSLZEDIT_ENTRANCE_GOINGON.
            if ("待开始".equals(type)) {
                bundle.putString("KSLZEDIT_ENTRANCE", "KSLZEDIT_ENTRANCE_PRESTART");

            } else if ("待确认".equals(type)) {
                bundle.putString("KSLZEDIT_ENTRANCE", "KSLZEDIT_ENTRANCE_MAKESURE");
            } else if ("进行中".equals(type)) {
                bundle.putString("KSLZEDIT_ENTRANCE", "KSLZEDIT_ENTRANCE_GOINGON");
            } else if ("待评价".equals(type)) {
                bundle.putString("KSLZEDIT_ENTRANCE", "KSLZEDIT_ENTRANCE_EVALUATE");
            } else if ("已完成".equals(type)) {
                bundle.putString("KSLZEDIT_ENTRANCE", "KSLZEDIT_ENTRANCE_FINISH");
            } else if ("已驳回".equals(type)) {
                bundle.putString("KSLZEDIT_ENTRANCE", "KSLZEDIT_ENTRANCE_REJECT");
            } else if ("已失效".equals(type)) {
                bundle.putString("KSLZEDIT_ENTRANCE", "KSLZEDIT_ENTRANCE_INVALID");
            }
            // An unlisted status adds no entrance key, yet the edit screen still opens with the
            // row and tag type.
            IntentUtil.startActivityWithExtra(getActivity(), bundle, KslzEditActivity.class);
        }
    }

}
