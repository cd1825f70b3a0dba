/*
 * Shows a paged list of clinical operation records and mirrors the rotation list's flow with a
 * different endpoint and labels. When userType is "2", operation categories are fetched once into
 * mStatuList, saved to preferences, and their first "全部" entry and title are refreshed from each
 * list response. The other mode queries with cate_id -1 and hides the add button. Filter and date
 * callbacks reset page to 1 and reload, and taps open one of two edit screens depending on the row
 * status.
 */
package cn.gardetor.geriatrics.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import cn.gardetor.geriatrics.MainApplication;
import cn.gardetor.geriatrics.R;
import cn.gardetor.geriatrics.adapter.LcczAdapter;
import cn.gardetor.geriatrics.base.BaseListFragment;
import cn.gardetor.geriatrics.bean.LcczListBean;
import cn.gardetor.geriatrics.bean.StatuListBean;
import cn.gardetor.geriatrics.bean.TagCateBean;
import cn.gardetor.geriatrics.callback.LcczListCallback;
import cn.gardetor.geriatrics.callback.TagCateCallback;
import cn.gardetor.geriatrics.itype.OnItemClickListener;
import cn.gardetor.geriatrics.ui.activity.CaseInfoActivity;
import cn.gardetor.geriatrics.ui.activity.LcczEditActivity;
import cn.gardetor.geriatrics.ui.activity.LcczEditExtraActivity;
import cn.gardetor.geriatrics.ui.activity.PersonalCenterActivity;
import cn.gardetor.geriatrics.utils.IntentUtil;
import cn.gardetor.geriatrics.utils.NetUtil;
import cn.gardetor.geriatrics.utils.PrefUtil;
import cn.gardetor.geriatrics.utils.ToastUtil;
import cn.gardetor.geriatrics.viewholder.StatusPopViewHolder;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * 临床操作
 */

public class LcczFragment extends BaseListFragment implements
        OnItemClickListener {

    /**
     * Rows gathered across pages: cleared when a page-1 response arrives, appended otherwise, and
     * indexed by onItemClick positions.
     */
    private List<LcczListBean.ListBean> datas = new ArrayList<>();
    private LcczAdapter adapter;
    /**
     * 完成的case数
     */
    private int finish;
    /**
     * 所有的case数
     */
    private int total;
    /**
     * Declared and initialised, but not read in the shown methods.
     */
    private List<TagCateBean> mTags = new ArrayList<>();

    /**
     * Category filter sent with each list request; getTitleBar sets it to 0 or -1 by mode, and
     * onStatusCallback overwrites it with the selected id.
     */
    private int cate_id = 0;
    /**
     * 0:医师查询模式
     * 1:学员查询模式
     */
    private String type = "";


    @Override
    public void getTitleBar() {

        // The "2" mode starts the title with a fixed /165 denominator, which stays until the first
        // list response rewrites it with the server total.
        if ("2".equals(userType)) {
            setTopTitle(true, "临床操作" + "(" + finish + "/165" + ")");
            type = "0";
            //全部
            cate_id = 0;
        } else {
            setTopTitle(true, "临床操作");
            setLeft_img(false, 0);
            type = "1";
            // -1 is the category sent in the non-"2" mode, and no category popup is filled there
            // to change it.
            cate_id = -1;
        }
    }

    @Override
    public void loadTags() {
        if ("2".equals(userType)) {
            // Only userType "2" fetches categories; a failure shows its message as a short toast.
            NetUtil.appGetClinicalOperationCate(new TagCateCallback() {
                @Override
                public void onSuccess(List<TagCateBean> mList) {
                    // The list is built only while empty, so a repeated load does not duplicate
                    // entries. Unlike the rotation list, every category is kept with no "-1"
                    // exclusion.
                    if (mStatuList.size() == 0) {
                        List<StatuListBean> listBeen = new ArrayList<>();
                        mStatuList.add(new StatuListBean(lcczallid, "全部(" + finish + "/" + total + ")"));
                        for (int i = 0; i < mList.size(); i++) {
                            TagCateBean tagCateBean = mList.get(i);
                            mStatuList.add(new StatuListBean(tagCateBean.getId(), tagCateBean.getTitle() + "(" + tagCateBean.getComplete() + "/" + tagCateBean.getTotal() + ")"));
                            listBeen.add(new StatuListBean(tagCateBean.getId(), tagCateBean.getTitle()));
                        }
                        /**保存操作类型列表*/
                        String operationType = new Gson().toJson(listBeen);
                        // The saved JSON holds plain titles without counts.
                        PrefUtil.putString(MainApplication.getContext(), "operationtype", operationType);
                    }

                }

                @Override
                public void onFail(String msg) {
                    Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }


    @Override
    public void loadSpecifyTags(int index) {
        // Only index 1 reloads categories and the list; other values do nothing.
        if (index == 1) {
            loadTags();
            loadListDatas();
        }
    }

    @Override
    public String[] getTabs() {
        // Two tab labels: operation type or current status first depending on mode, then the month
        // tab.
        return "2".equals(userType) ? new String[]{getResources().getString(R.string.lccz_czlx),
                getResources().getString(R.string.lccz_month)} :
                new String[]{getResources().getString(R.string.current_status),
                        getResources().getString(R.string.lccz_month)};
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        // Each call replaces the field, and list responses refresh the most recent adapter.
        adapter = new LcczAdapter(getActivity(), this);
        return adapter;
    }

    @Override
    public void loadListDatas() {
        // A hidden fragment sends no request.
        if (isHidden()) {
            return;
        }

        // The same cate_id string fills both of the first two id arguments, followed by the month
        // and the query mode.
        NetUtil.appGetClinicalOperationList(page, String.valueOf(cate_id), String.valueOf(cate_id), date, type,
                new LcczListCallback() {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        // The spinner shows only for the first page.
                        if (page == 1) {
                            //刷新动画
                            setRefreshing(true);
                        }
                    }

                    @Override
                    public void onSuccess(LcczListBean bean) {
                        if (page == 1) {
                            isLastPage = false;
                            datas.clear();
                        }
                        finish = bean.getComplete();
                        // total arrives as a string: "30" gives 30, while an empty or unparsable
                        // value gives 0.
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
                            setTopTitle(true, "临床操作" + "(" + finish + "/" + total + ")");
                            // The first entry is refreshed only once categories have been added
                            // after it, so an unfilled list is left alone.
                            if (mStatuList.size() > 1) {
                                mStatuList.remove(0);
                                mStatuList.add(0, new StatuListBean(lcczallid, "全部(" + finish + "/" + total + ")"));
                            }
                        }
                        datas.addAll(bean.getList());
                        // State 6 means no rows. A page under 20 rows marks the end (state 2); a
                        // full 20-row page leaves paging open (state 3).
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

                        adapter.refreshDatas(datas, recylerView);
                    }

                    @Override
                    public void onFail(String msg) {
                        ToastUtil.showToast(getActivity(), msg);
                    }

                    @Override
                    public void onAfter(int id) {
                        // Runs after success or failure, so the spinner always stops.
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
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.include_kslz_footer_add, null);
        ImageButton imageButton = (ImageButton) view.findViewById(R.id.add);
        // Unlike the rotation list there is no server check, so the button is always active with
        // this icon whenever it is visible.
        imageButton.setImageResource(R.drawable.tianjia);
        if ("2".equals(userType)) {
            imageButton.setVisibility(View.VISIBLE);
        } else {
            imageButton.setVisibility(View.GONE);
        }
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // Empty ids open the extra edit screen for a new operation rather than an existing
                // one.
                bundle.putString("ID", "");
                bundle.putString("CLINICAL_OPERATION_ID", "");
                IntentUtil.startActivityWithExtra(getActivity(), bundle,
                        LcczEditExtraActivity.class);
            }
        });
        return view;
    }

    @Override
    public int getFragmentType() {
        return StatusPopViewHolder.TYPE_LCCZ;
    }

    private List<StatuListBean> mStatuList = new ArrayList<>();

    @Override
    public List<StatuListBean> getStatuList() {
        return mStatuList;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Left and right title images open case info and the personal centre; other views fall
        // through to super only.
        if (v == getLeft_img()) {
            IntentUtil.startActivity(getActivity(), CaseInfoActivity.class);
        } else if (v == getRight_img()) {
            IntentUtil.startActivity(getActivity(), PersonalCenterActivity.class);
        }
    }

    @Override
    public void onSelectDateCallback(String date) {
        super.onSelectDateCallback(date);
        // The chosen month applies to later requests, and the list restarts at page 1.
        this.date = date;
        page = 1;

        loadListDatas();
    }

    @Override
    public void onStatusCallback(StatuListBean statuListBean) {
        super.onStatusCallback(statuListBean);
        // The selection id replaces cate_id in both modes; a non-numeric id makes parseInt throw.
        cate_id = Integer.parseInt(statuListBean.getId());
        page = 1;
        loadListDatas();
    }

    @Override
    public void onItemClick(int position) {
        String clinical_operation_id = datas.get(position).getClinical_operation_id();
        // This local shadows the cate_id field and holds the tapped row's own category.
        String cate_id = datas.get(position).getCate_id();

        Bundle bundle = new Bundle();
        bundle.putString("CLINICAL_OPERATION_ID", clinical_operation_id);
        bundle.putString("CATE_ID", cate_id);

        String type = datas.get(position).getType();
        // Rows awaiting confirmation open the extra edit screen; all other statuses open the
        // regular edit screen.
        if ("待确认".equals(type)) {
            bundle.putString("LCCZEDIT_ENTRANCE", "LCCZEDIT_ENTRANCE_MAKESURE");
            IntentUtil.startActivityWithExtra(getActivity(), bundle,
                    LcczEditExtraActivity.class);
        } else {
            // Each remaining known status maps to an entrance code; any other status opens the
            // screen without one.
            if ("已确认".equals(type)) {
                bundle.putString("LCCZEDIT_ENTRANCE", "LCCZEDIT_ENTRANCE_MAKESURE_OK");
            } else if ("已完成".equals(type)) {
                bundle.putString("LCCZEDIT_ENTRANCE", "LCCZEDIT_ENTRANCE_FINISH");
            } else if ("已驳回".equals(type)) {
                bundle.putString("LCCZEDIT_ENTRANCE", "LCCZEDIT_ENTRANCE_REJECT");
            } else if ("已失效".equals(type)) {
                bundle.putString("LCCZEDIT_ENTRANCE", "LCCZEDIT_ENTRANCE_INVALID");
            }
            IntentUtil.startActivityWithExtra(getActivity(), bundle, LcczEditActivity.class);
        }
    }
}
