/*
 * Lists system messages page by page from NetUtil.messageList with a fixed "2" argument, with no
 * title bar, tabs, header or footer. The load callbacks share datas, page and isLastPage with the
 * base list, clearing on page 1 and ending paging when fewer than 20 items arrive. Tapping a
 * message remembers its position and opens NoticeCheckActivity for a result. When that activity
 * returns, result 1 removes the row and any other result sets its m_rwtypev to "2". Rows whose
 * m_rwtypev is "1" also lower the shared UmengHelper badge count when tapped.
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
import cn.gardetor.geriatrics.utils.UmengHelper;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class SystemNewsFragment extends BaseListFragment implements OnItemClickListener{
	private List<MessageListResponse.ResBean> datas = new ArrayList<>();
	private NewsListAdapter mAdapter;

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
		mAdapter = new NewsListAdapter(getActivity(), this);
		return mAdapter;
	}
	@Override
	public void loadListDatas() {
		NetUtil.messageList(page, "2", new MessageListCallback() {
			@Override
			public void onBefore(Request request, int id) {
				super.onBefore(request, id);
				if(page == 1){
					setRefreshing(true);
				}
			}
			@Override
			public void onSuccess(List<MessageListResponse.ResBean> mList) {
				if(page == 1){
					datas.clear();
					isLastPage = false;
				}
				datas.addAll(mList);
				if(datas.size() == 0){
					recylerView.setFooterViewState(6);
    			}else{
    				// Fewer than 20 items means no further page: footer state 2 and isLastPage
    				// true; a full 20 keeps paging with state 3.
    				if(mList.size() < 20){
    					isLastPage = true;
    					recylerView.setFooterViewState(2);
    				} else {
    					isLastPage = false;
    					recylerView.setFooterViewState(3);
    				}
    			}
				mAdapter.setDatas(datas, recylerView);
			}
			@Override
			public void onFail(String msg) {
				// This exact server message is treated as an empty result: paging stops, the first
				// page clears the list, and the toast still shows.
				if(msg.equals("未查询到数据")){
					isLastPage = true;
					// Page 1 gets the empty footer state 6; a later page keeps its rows and shows
					// the end state 2.
					recylerView.setFooterViewState(page == 1 ? 6 : 2);
					if (page == 1) {
						datas.clear();
					}
	    			mAdapter.setDatas(datas, recylerView);
				}
				ToastUtil.showToast(getActivity(), msg);
			}
			@Override
			public void onAfter(int id) {
				super.onAfter(id);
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
		return 0;
	}

	/**
	 * Index of the last tapped row; -1 until a row is tapped, and the bounds checks in
	 * onActivityResult then skip any change.
	 */
	private int position = -1;
	@Override
	public void onItemClick(int position) {
		this.position = position;
		if(datas.get(position).getM_rwtypev().equals("1")){
			// The badge counter only goes down while positive, so it never drops below 0 before
			// setBadge applies it.
			if(UmengHelper.notifactionNum > 0){
				UmengHelper.notifactionNum--;
			}
			UmengHelper.setBadge(getActivity());
		}
		Bundle bundle = new Bundle();
		bundle.putString("MESSAGE_ID", datas.get(position).getId());
		Intent intent = new Intent(getActivity(), NoticeCheckActivity.class);
		intent.putExtras(bundle);
		// Request code 0 is what onActivityResult matches to find this screen's return.
		startActivityForResult(intent, 0);
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == 0){
			if(resultCode == 1){
				// The bounds check guards against the list having shrunk or been cleared by a
				// reload while the detail screen was open.
				if(position >= 0 && position < datas.size()){
					datas.remove(position);
				}
			}else{
				if(position >= 0 && position < datas.size()){
					datas.get(position).setM_rwtypev("2");
				}
			}
			mAdapter.setDatas(datas, recylerView);
		}
	}
}
