/*
 * Lists teaching records page by page from NetUtil.appCourseList, filtered by a doctor id (uid)
 * and a year (grade), and opens JxxxDetailActivity for a tapped row. Picking a doctor or a date
 * resets page to 1 and reloads the list. The doctor choices are fetched into mDoctorList on every
 * onStart. Paging state (page, isLastPage, grade, recylerView) is inherited and is shared with the
 * request callbacks, which replace the rows on page 1 and append them otherwise.
 */
package cn.gardetor.geriatrics.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import cn.gardetor.geriatrics.R;
import cn.gardetor.geriatrics.adapter.JxxxAdapter2;
import cn.gardetor.geriatrics.base.BaseListFragment;
import cn.gardetor.geriatrics.bean.PxjdListBean;
import cn.gardetor.geriatrics.bean.StatuListBean;
import cn.gardetor.geriatrics.callback.DoctorListCallback;
import cn.gardetor.geriatrics.callback.PxjdListCallback;
import cn.gardetor.geriatrics.itype.OnItemClickListener;
import cn.gardetor.geriatrics.ui.activity.JxxxDetailActivity;
import cn.gardetor.geriatrics.ui.activity.PersonalCenterActivity;
import cn.gardetor.geriatrics.utils.IntentUtil;
import cn.gardetor.geriatrics.utils.NetUtil;
import cn.gardetor.geriatrics.utils.ToastUtil;
import cn.gardetor.geriatrics.viewholder.StatusPopViewHolder;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class JxxxFragment extends BaseListFragment implements OnItemClickListener {

    private JxxxAdapter2 adapter;
    /**
     * Replaced in full by each successful doctor-list request.
     */
    private List<StatuListBean> mDoctorList = new ArrayList<>();
    private List<PxjdListBean> datas = new ArrayList<>();
    /**
     * Empty until a doctor is picked; sent as-is with every list request.
     */
    private String uid = "";

    @Override
    public void getTitleBar() {
        setTopTitle(true, "教学信息");
        // The left image stays only when userType is "2".
        if (!"2".equals(userType)) {
            setLeft_img(false, 0);
        }
    }

    @Override
    public void loadTags() {

    }

    @Override
    public void loadSpecifyTags(int index) {

    }

    @Override
    public String[] getTabs() {
        // The right tab is hidden here, so only the year tab shows.
        mRightTabBtn.setVisibility(View.GONE);
        return new String[]{getActivity().getResources().getString(R.string.pxjd_year)};
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        adapter = new JxxxAdapter2(getActivity(), this);
        return adapter;
    }

    @Override
    public void loadListDatas() {
        // A hidden fragment sends no request, so a reload asked for while hidden does nothing.
        if (!isHidden()) {
            NetUtil.appCourseList(page, uid, grade, new PxjdListCallback() {
                @Override
                public void onBefore(Request request, int id) {
                    super.onBefore(request, id);
                    // Only the first page shows the refresh spinner.
                    if (page == 1) {
                        setRefreshing(true);
                    }
                }

                @Override
                public void onSuccess(List<PxjdListBean> mList) {
                    // A first page drops earlier rows and reopens paging.
                    if (page == 1) {
                        isLastPage = false;
                        datas.clear();
                    }
                    datas.addAll(mList);
                    // Same rule as elsewhere: 0 rows in total gives state 6, a page under 20 rows
                    // is the last (state 2), a full page gives state 3.
                    if (datas.size() == 0) {
                        recylerView.setFooterViewState(6);
                    } else if (mList.size() < 20) {
                        isLastPage = true;
                        recylerView.setFooterViewState(2);
                    } else {
                        isLastPage = false;
                        recylerView.setFooterViewState(3);
                    }
                    adapter.refreshDatas(datas, recylerView);
                }

                @Override
                public void onFail(String msg) {
                    // On failure the rows and footer stay as they were; only the message is shown.
                    ToastUtil.showToast(getActivity(), msg);
                }

                @Override
                public void onAfter(int id) {
                    super.onAfter(id);
                    // Clears the spinner after success or failure.
                    setRefreshing(false);
                }
            });
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        //一开始就请求人员列表
        loadDoctorList();
    }

    /**
     * 请求「医生名字」的下拉列表
     */
    private void loadDoctorList() {
        // On failure the previous doctor list is kept.
        NetUtil.appDoctorList(userType, new DoctorListCallback() {
            @Override
            public void onSuccess(List<StatuListBean> mList) {
                mDoctorList.clear();
                mDoctorList.addAll(mList);
            }

            @Override
            public void onFail(String msg) {

            }
        });
    }

    @Override
    public void onStatusCallback(StatuListBean statuListBean) {
        super.onStatusCallback(statuListBean);
        // An empty id resets the tab label, yet uid still takes the empty id and the list reloads
        // with it.
        if (TextUtils.isEmpty(statuListBean.getId())) {
            mRightTabText.setText("医师姓名");
        }
        uid=statuListBean.getId();
        page=1;
        loadListDatas();
    }

    @Override
    public void onSelectDateCallback(String date) {
        super.onSelectDateCallback(date);
        // Keeps only the first four characters, so a "yyyy-MM" date becomes "yyyy"; a string
        // shorter than four characters throws here.
        grade = date.substring(0, 4);
        page=1;
        loadListDatas();
    }

    @Override
    protected View getHeaderView() {
        return null;
    }

    @Override
    public View getFooterView() {
        return null;
    }

    @Override
    public int getFragmentType() {
        return StatusPopViewHolder.TYPE_PXJD;
    }

    @Override
    public void onItemClick(int position) {
        Bundle b = new Bundle();
        // The row's id is passed under INTENT_EXTRA_UID.
        b.putString("INTENT_EXTRA_UID", datas.get(position).getId());
        IntentUtil.startActivityWithExtra(getActivity(), b, JxxxDetailActivity.class);
    }

    @Override
    public void onClick(View v) {
        // Taps on the left image are ignored here; the left tab opens the date picker.
        if (v == getLeft_img()) {
            // 左侧按钮不做处理
        } else if (v == getRight_img()) {
            IntentUtil.startActivity(getActivity(), PersonalCenterActivity.class);
        } else if (v == mLeftTabBtn) {
            showTimePickDialog();
        }

    }
}
