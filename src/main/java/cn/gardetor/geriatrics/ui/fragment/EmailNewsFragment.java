/*
 * Shows a paged list of message notices fetched from NetUtil.messageList, and opens one notice
 * when its row is tapped. Each response replaces the rows when page is 1 and is appended
 * otherwise; the page's size then decides whether more pages remain and which footer state is
 * shown. page, isLastPage, recylerView and setRefreshing are inherited, and the callbacks read and
 * write them when they run. A tapped row's index is kept so that the result from
 * NoticeCheckActivity can remove that row or change its m_rwtypev.
 */
package cn.gardetor.geriatrics.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.gardetor.geriatrics.adapter.NewsListAdapter;
import cn.gardetor.geriatrics.base.BaseListFragment;
import cn.gardetor.geriatrics.callback.MessageListCallback;
import cn.gardetor.geriatrics.itype.OnItemClickListener;
import cn.gardetor.geriatrics.response.MessageListResponse;
import cn.gardetor.geriatrics.ui.activity.NoticeCheckActivity;
import cn.gardetor.geriatrics.utils.NetUtil;
import cn.gardetor.geriatrics.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * 通知界面中的消息通知列表
 */
public class EmailNewsFragment extends BaseListFragment implements OnItemClickListener {


    /**
     * Rows handed whole to the adapter on every refresh; position indexes into this list.
     */
    private List<MessageListResponse.ResBean> datas = new ArrayList<MessageListResponse.ResBean>();

    private NewsListAdapter mAdapter;
    /**
     * Index of the last tapped row, -1 before any tap; it is checked against the list bounds
     * because a reload can clear or shrink the list before the result comes back.
     */
    private int position=-1;

    @Override
    public void getTitleBar() {
        hideTitleBar();
    }

    @Override
    public void loadTags() {

    }

    @Override
    public void loadSpecifyTags(int index) {

    }

    @Override
    public String[] getTabs() {
        return new String[0];
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        // The fragment is passed as the click listener, so row taps reach onItemClick.
        mAdapter = new NewsListAdapter(getActivity(), this);
        return mAdapter;
    }

    @Override
    public void loadListDatas() {
        // The callbacks read page when they run, not when the request is made.
        NetUtil.messageList(page, "1", new MessageListCallback() {

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                // Only the first page shows the refresh spinner; later pages load under the
                // footer.
                if (page == 1) {
                    setRefreshing(true);
                }
            }

            @Override
            public void onSuccess(List<MessageListResponse.ResBean> mList) {
                // A first page replaces all earlier rows and reopens paging.
                if (page == 1) {
                    datas.clear();
                    isLastPage = false;
                }
                datas.addAll(mList);

                /**
                 * 判断是否请求完所有的数据
                 */
                if (datas.size() == 0) {
                    // Example: a first page with 0 rows gives state 6; 12 rows marks the last page
                    // with state 2; 20 rows gives state 3 and allows another page.
                    recylerView.setFooterViewState(6);
                } else if (mList.size() < 20) {
                    isLastPage = true;
                    recylerView.setFooterViewState(2);
                } else {
                    isLastPage = false;
                    recylerView.setFooterViewState(3);
                }

                // The adapter always gets the full accumulated list, not just the new page.
                mAdapter.setDatas(datas, recylerView);

            }

            @Override
            public void onFail(String msg) {
                // Only this exact server message ends the list, and only on the first page does it
                // clear the rows. Any other failure keeps the current rows and just shows the message.
                if (msg.equals("未查询到数据")) {
                    isLastPage = true;
                    recylerView.setFooterViewState(page == 1 ? 6 : 2);
                    if (page == 1) {
                        datas.clear();
                    }
                    mAdapter.setDatas(datas, recylerView);
                }
                // The message is shown for every failure, including the no-data one.
                ToastUtil.showToast(getActivity(), msg);
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                // Runs after both success and failure, so the spinner is always cleared.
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
        return null;
    }

    @Override
    public int getFragmentType() {
        return 0;//消息和系统页
    }

    @Override
    public void onItemClick(int position) {
        // Kept for onActivityResult, which gets no row index of its own.
        this.position=position;
        Bundle bundle = new Bundle();
        bundle.putString("MESSAGE_ID", datas.get(position).getId());
        Intent intent = new Intent(getActivity(), NoticeCheckActivity.class);
        intent.putExtras(bundle);
        // Request code 0 is the one onActivityResult checks for.
        startActivityForResult(intent,0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode==0){
            // Result code 1 removes the row; any other result, including a cancel, sets its
            // m_rwtypev to "2".
            if(resultCode==1){
                if(this.position>=0&&this.position<datas.size()) {
                    datas.remove(position);
                }
            }else {
                if(this.position>=0&&this.position<datas.size()) {
                    datas.get(position).setM_rwtypev("2");
                }
            }
            // Refreshes for every request-code-0 result, even when the index was out of range and
            // nothing changed.
            mAdapter.setDatas(datas,recylerView);
        }
    }
}
