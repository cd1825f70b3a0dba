/*
 * Shows two lists on one screen, the Jxyky list (tab 0) and the Jxjy list (tab 1), chosen by radio
 * buttons in the header; mTagSelected says whose rows fill the shared datas. Each tab keeps its
 * own date filter: switching saves the current date and label for the tab being left and restores
 * the other tab's, then clears the rows and reloads page 1. Both requests update the count on
 * their radio button, but only the selected tab's response changes the rows and footer. The footer
 * add button and row taps open the selected tab's detail activity.
 */
package cn.gardetor.geriatrics.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.gardetor.geriatrics.R;
import cn.gardetor.geriatrics.adapter.JxcfAdapter;
import cn.gardetor.geriatrics.base.BaseListFragment;
import cn.gardetor.geriatrics.bean.JxjyListBean;
import cn.gardetor.geriatrics.bean.JxykyListBean;
import cn.gardetor.geriatrics.bean.StatuListBean;
import cn.gardetor.geriatrics.itype.NetRequest;
import cn.gardetor.geriatrics.itype.OnItemClickListener;
import cn.gardetor.geriatrics.ui.activity.CaseInfoActivity;
import cn.gardetor.geriatrics.ui.activity.JxjyDetailActivity;
import cn.gardetor.geriatrics.ui.activity.JxykyDetailActivity;
import cn.gardetor.geriatrics.ui.activity.PersonalCenterActivity;
import cn.gardetor.geriatrics.utils.IntentUtil;
import cn.gardetor.geriatrics.utils.NetUtil;
import cn.gardetor.geriatrics.utils.ToastUtil;
import cn.gardetor.geriatrics.viewholder.StatusPopViewHolder;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JxykyFragment extends BaseListFragment implements OnItemClickListener {

    /**
     * 0 selects the Jxyky list, 1 the Jxjy list; both callbacks, the footer button and onItemClick
     * read it.
     */
    private int mTagSelected = 0;
    /**
     * Holds rows of one tab only; onItemClick casts by mTagSelected, so the rows must match the
     * selected tab, which is why a switch clears them first.
     */
    private List<Object> datas = new ArrayList<Object>();
    private JxcfAdapter adapter;
    private RadioButton rbleft, rbright;
    private int total1, total2;
    private ImageButton footerView;
    /**
     * Tab 0's saved date and label, kept while tab 1 is shown; empty means no date picked.
     */
    private String dateString1 = "", dateText1 = "";
    /**
     * Tab 1's saved date and label, kept while tab 0 is shown.
     */
    private String dateString2 = "", dateText2 = "";
    /**
     * True until the first load, which requests both lists so that both counts appear.
     */
    private boolean isFirst = true;
    private int position1,position2;

    @Override
    public void getTitleBar() {
        setTopTitle(true, getActivity().getResources().getString(R.string.tab_jxcf));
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
        return new String[]{"活动时间"};
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        adapter = new JxcfAdapter(getActivity(), this);
        return adapter;
    }

    @Override
    public void loadListDatas() {
        if (!isHidden()) {
            // With tab 0 selected, the first call requests the Jxyky list twice and the Jxjy list
            // once.
            if (isFirst) {
                isFirst = false;
                getJxykyDataList();
                getJxjyDataList();
            }
            if (mTagSelected == 0) {
                getJxykyDataList();
            } else {
                getJxjyDataList();
            }
        }
    }

    /**
     * 加载继续教育列表数据
     */
    private void getJxjyDataList() {
        // The spinner is set for every page and is turned off when onSuccess runs.
        setRefreshing(true);
        // date and page are read when the request is made.
        NetUtil.getJxjyList(date, page, new NetRequest() {
            @Override
            public void onSuccess(String response, int id) {
                setRefreshing(false);
                Gson gson = new Gson();
                JxjyListBean bean = gson.fromJson(response, new TypeToken<JxjyListBean>() {
                }.getType());
                // The response is parsed into JxjyListBean before the code is checked, and a code
                // of 200 counts as success.
                if (bean.getCode() == 200) {
                    // The count is updated before the tab check, so it also changes while tab 0 is
                    // shown.
                    rbright.setText("继续教育(" + bean.getRes().getNumber() + ")");
                    // 首次加载时两个列表同时请求，另一子标签的回复只更新数目
                    if (mTagSelected != 1) return;
                    // A first page drops the old rows and reopens paging.
                    if (page == 1) {
                        isLastPage = false;
                        datas.clear();
                    }
                    datas.addAll(bean.getRes().getList());
                    // 0 rows in total gives state 6, a page under 20 rows is the last (state 2), a
                    // full page gives state 3.
                    if (datas.size() == 0) {
                        recylerView.setFooterViewState(6);
                    } else if (bean.getRes().getList().size() < 20) {
                        isLastPage = true;
                        recylerView.setFooterViewState(2);
                    } else {
                        isLastPage = false;
                        recylerView.setFooterViewState(3);
                    }
                    adapter.refreshDatas(datas, recylerView);
                } else {
                    // For any other code the "res" value is shown as a message; if it cannot be
                    // read, the JSONException is only printed and nothing is shown.
                    try {
                        JSONObject object = new JSONObject(response);
                        ToastUtil.showToast(getActivity(), object.getString("res"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 加载教学与科研列表数据
     */
    private void getJxykyDataList() {
        // Mirrors getJxjyDataList for tab 0, with JxykyListBean and the left radio button.
        setRefreshing(true);
        NetUtil.getJxykyList(date, page, new NetRequest() {
            @Override
            public void onSuccess(String response, int id) {
                setRefreshing(false);
                Gson gson = new Gson();
                JxykyListBean bean = gson.fromJson(response, new TypeToken<JxykyListBean>() {
                }.getType());
                if (bean.getCode() == 200) {
                    rbleft.setText("教学与科研(" + bean.getRes().getNumber() + ")");
                    // A reply that arrives while tab 1 is shown updates only the count.
                    if (mTagSelected != 0) return;
                    if (page == 1) {
                        isLastPage = false;
                        datas.clear();
                    }
                    datas.addAll(bean.getRes().getList());
                    if (datas.size() == 0) {
                        recylerView.setFooterViewState(6);
                    } else if (bean.getRes().getList().size() < 20) {
                        isLastPage = true;
                        recylerView.setFooterViewState(2);
                    } else {
                        isLastPage = false;
                        recylerView.setFooterViewState(3);
                    }
                    adapter.refreshDatas(datas, recylerView);
                } else {
                    try {
                        JSONObject object = new JSONObject(response);
                        ToastUtil.showToast(getActivity(), object.getString("res"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    protected View getHeaderView() {
        /**
         * 隐藏底部的线
         */
        lineView.setVisibility(View.GONE);
        // The right tab is hidden, and the returned header carries the two radio buttons instead.
        mRightTabBtn.setVisibility(View.GONE);

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.include_jxcf_top_tag, null);
        rbleft = (RadioButton) view.findViewById(R.id.radio_left);
        rbright = (RadioButton) view.findViewById(R.id.radio_right);
        RadioGroup group = (RadioGroup) view.findViewById(R.id.radiogroup);
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Example: tab 1 is shown with date d, and tab 0 is picked. d and the current
                // label are saved as tab 1's, date becomes dateString1, and the label shows
                // dateText1 or the default text.
                if (checkedId == R.id.radio_left) {
                    mTagSelected = 0;
                    dateString2 = date;
                    dateText2 = mLeftTabText.getText().toString();
                    date = dateString1;
                    if (TextUtils.isEmpty(dateText1)) {
                        mLeftTabText.setText("活动时间");
                    } else {
                        mLeftTabText.setText(dateText1);
                    }
                } else {
                    // An open popup is dismissed only when switching to the right tab.
                    if (mPopWindow != null) {
                        mPopWindow.dismissPopWindow();
                    }
                    mTagSelected = 1;
                    dateString1 = date;
                    dateText1 = mLeftTabText.getText().toString();
                    date = dateString2;
                    if (TextUtils.isEmpty(dateText2)) {
                        mLeftTabText.setText("活动时间");
                    } else {
                        mLeftTabText.setText(dateText2);
                    }
                }
                // mCurrentSelectTime follows the new tab's date: the current time when the date is
                // empty, the parsed "yyyy-MM" month otherwise; if parsing fails, the old value
                // stays.
                if (TextUtils.isEmpty(date)) {
                    mCurrentSelectTime = System.currentTimeMillis();
                } else {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
                    try {
                        mCurrentSelectTime = sdf.parse(date).getTime();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                // The other tab's rows go at once, so none of them can be tapped before this tab's
                // first page arrives.
                datas.clear();
                adapter.refreshDatas(datas, recylerView);
                // A switch always starts the new tab from page 1.
                page = 1;
                loadListDatas();
            }
        });
        return view;
    }

    @Override
    public View getFooterView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.include_kslz_footer_add, null);
        footerView = (ImageButton) view.findViewById(R.id.add);
        footerView.setImageResource(R.drawable.tianjia);
        // The add button shows on both tabs; which detail screen it opens depends on the selected
        // tab.
        footerView.setVisibility(View.VISIBLE);

        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No row is passed, so the detail screen opens without data.
                if (mTagSelected == 0) {
                    IntentUtil.startActivity(getActivity(), JxykyDetailActivity.class);
                } else {
                    IntentUtil.startActivity(getActivity(), JxjyDetailActivity.class);
                }
            }
        });

        return view;
    }

    @Override
    public int getFragmentType() {
        return StatusPopViewHolder.TYPE_JXCF;
    }

    @Override
    public void onClick(View v) {
        // The base handling runs first, then the left and right images are handled here.
        super.onClick(v);
        if (v == getLeft_img()) {
            IntentUtil.startActivity(getActivity(), CaseInfoActivity.class);
        } else if (v == getRight_img()) {
            IntentUtil.startActivity(getActivity(), PersonalCenterActivity.class);
        }
    }

    @Override
    public void onSelectDateCallback(String date) {
        super.onSelectDateCallback(date);
        // The picked date applies only to the tab shown now; a switch saves it for this tab.
        this.date = date;
        page = 1;
        loadListDatas();
    }

    @Override
    public void onStatusCallback(StatuListBean statuListBean) {
        super.onStatusCallback(statuListBean);
        // type takes the picked status id; the request methods here send only date and page.
        type = statuListBean.getId();
        page = 1;
        loadListDatas();
    }

    @Override
    public void onItemClick(int position) {
        if (mTagSelected == 0) {
            // The cast holds only while datas carries tab-0 rows, which the clear on each tab
            // switch keeps true.
            JxykyListBean.ResBean.ListBean jxykyListBean = (JxykyListBean.ResBean.ListBean) datas.get(position);
            /**
             * 跳转到编辑界面
             */
            Bundle bundle = new Bundle();
            // The whole row is passed as a Serializable under "data".
            bundle.putSerializable("data", jxykyListBean);
            IntentUtil.startActivityWithExtra(getActivity(), bundle, JxykyDetailActivity.class);
        } else {
            JxjyListBean.ResBean.ListBean jxjyListBean = (JxjyListBean.ResBean.ListBean) datas.get(position);


            /**
             * 跳转到编辑界面
             */
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", jxjyListBean);
            IntentUtil.startActivityWithExtra(getActivity(), bundle, JxjyDetailActivity.class);
        }
    }
}
