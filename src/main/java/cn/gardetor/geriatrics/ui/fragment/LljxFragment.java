/*
 * Shows a paged list of teaching items whose request, callback type and title depend on userType.
 * loadListDatas picks the request, and every callback shares datas, page, isLastPage and the
 * recylerView footer: page 1 clears the list, and a short page ends paging. The date, status and
 * (for userType "3") radio-header filters each store their value, reset page to 1 and reload. For
 * userType "2", loads made while isRefreshHeader is still true also update the finish/total
 * counter in the title. Tapping a row opens LljxDetailActivity for that item.
 */
package cn.gardetor.geriatrics.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;

import cn.gardetor.geriatrics.R;
import cn.gardetor.geriatrics.adapter.JxdkAdapter;
import cn.gardetor.geriatrics.base.BaseListFragment;
import cn.gardetor.geriatrics.bean.JxdkBeanList;
import cn.gardetor.geriatrics.bean.StatuListBean;
import cn.gardetor.geriatrics.callback.JxdkListCallback;
import cn.gardetor.geriatrics.callback.JxdkListCallbackSZ;
import cn.gardetor.geriatrics.itype.OnItemClickListener;
import cn.gardetor.geriatrics.ui.activity.CaseInfoActivity;
import cn.gardetor.geriatrics.ui.activity.LljxDetailActivity;
import cn.gardetor.geriatrics.ui.activity.PersonalCenterActivity;
import cn.gardetor.geriatrics.utils.IntentUtil;
import cn.gardetor.geriatrics.utils.NetUtil;
import cn.gardetor.geriatrics.utils.ToastUtil;
import cn.gardetor.geriatrics.viewholder.StatusPopViewHolder;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class LljxFragment extends BaseListFragment implements OnItemClickListener {

	private List<JxdkBeanList.ListBean> datas = new ArrayList<>();
	private JxdkAdapter adapter;
	/**
	 * Completed and total counts shown in the title as "(finish/total)"; they start at 0 until a
	 * userType "2" load fills them in.
	 */
	private int finish,total;
	/**
	 * Sent with the non-"2" requests; the header radio group switches it between "0" and "1".
	 */
	private String data_type = "0";

	@Override
	public void getTitleBar() {
		// Only userType "2" shows the counter, so getTitleBar is called again after the counts
		// change.
		if("2".equals(userType)){
        	setTopTitle(true, "理论教学"+"("+finish+"/"+total+")");
        }else{
        	setTopTitle(true, "理论教学");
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
		return new String[]{getResources().getString(R.string.jxdk_month), getResources().getString(R.string.current_status)};
	}
	@Override
	public RecyclerView.Adapter getAdapter() {
		adapter = new JxdkAdapter(getActivity(),this);
		return adapter;
	}
	@Override
	public void loadListDatas() {
		// A hidden fragment skips the request entirely, so nothing reloads until loadListDatas is
		// called again while visible.
		if(!isHidden()){
			if("2".equals(userType)){
				getDoctorList();
			}else{
				getTeacherList();
			}	
		}
	}
	/**
	 * 老师理论教学列表
	 */
	private void getTeacherList() {
		// Chooses between two endpoints; the SZ variant's callback hands over a plain item list
		// rather than a JxdkBeanList wrapper.
		if(userType.equals("2")){
			NetUtil.appteacherTeachingMajor(page, type, data_type, date, new JxdkListCallback() {

				@Override
				public void onBefore(Request request, int id) {
					super.onBefore(request, id);
					// The spinner only shows for a first-page load, so later pages load without
					// it.
					if(page == 1){
						setRefreshing(true);
					}
				}
				@Override
				public void onSuccess(JxdkBeanList bean) {
					if(page == 1){
						isLastPage = false;
						datas.clear();
					}
					datas.addAll(bean.getList());
					if(datas.size() == 0){
						recylerView.setFooterViewState(6);
        			}else{
        				// A full page is 20 items: 20 returned keeps paging open with footer state
        				// 3, while 7 returned marks the last page with state 2.
        				if(bean.getList().size() < 20){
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
					super.onAfter(id);
					// Runs after success or failure, so the spinner started in onBefore is always
					// cleared.
					setRefreshing(false);
				}
			});
		}else{
			NetUtil.appteacherTeachingMajorSZ(page, type, data_type, date, new JxdkListCallbackSZ() {

				@Override
				public void onBefore(Request request, int id) {
					super.onBefore(request, id);
					if(page == 1){
						setRefreshing(true);
					}
				}
				@Override
				public void onSuccess(List<JxdkBeanList.ListBean> mList) {
					if(page == 1){
						isLastPage = false;
						datas.clear();
					}
					datas.addAll(mList);
					if(datas.size() == 0){
						recylerView.setFooterViewState(6);
        			}else{
        				if(mList.size() < 20){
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
					super.onAfter(id);
					setRefreshing(false);
				}
			});
		}
		
	}
	/**
	 * 医生理论教学列表
	 */
	private void getDoctorList() {
		NetUtil.appTeachingMajorLists(page, date, type, new JxdkListCallback() {

			@Override
			public void onBefore(Request request, int id) {
				super.onBefore(request, id);
				if(page == 1){
					setRefreshing(true);
				}
			}
			@Override
			public void onSuccess(JxdkBeanList bean) {
				// Counts update only while isRefreshHeader is true; the date and status callbacks
				// set it to false and nothing in this class sets it back.
				if(isRefreshHeader){
					finish = bean.getComplete();
					// An empty or non-numeric total falls back to 0, e.g. "15" gives 15 but "abc"
					// gives 0, so the title never shows a parse error.
					if(TextUtils.isEmpty(bean.getTotal())){
						total = 0;
					}else{
						try {
							total =  Integer.valueOf(bean.getTotal());
						} catch (NumberFormatException e) {
							total =  0;
						}
					}
					getTitleBar();
				}
				if(page == 1){
					isLastPage = false;
					datas.clear();
				}
				datas.addAll(bean.getList());
				if(datas.size() == 0){
					recylerView.setFooterViewState(6);
    			}else{
    				if(bean.getList().size() < 20){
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
				super.onAfter(id);
				setRefreshing(false);
			}
		});
	}
	@Override
	protected View getHeaderView() {
		View view = null;
		// Only userType "3" gets the radio header; every other user gets null and so no header
		// view.
		if("3".equals(userType)){
			view = LayoutInflater.from(getActivity()).inflate(R.layout.include_jxdk_top_tag, null);
			RadioGroup radiogroup = (RadioGroup) view.findViewById(R.id.radiogroup);
			radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					// Closes any open filter popup before the switch so it does not stay over the
					// reloaded list.
					if(mPopWindow != null){
						mPopWindow.dismissPopWindow();
					}
					mCurrentSelectTime = System.currentTimeMillis();
					if (checkedId == R.id.radio_left) {
						data_type = "0";
					} else {
						data_type = "1";
					}
					// Restarting at page 1 makes onSuccess clear the old rows instead of appending
					// to them.
					page = 1;
					loadListDatas();
				}
			});
		}
		return view;
	}
	
	@Override
	public View getFooterView() {
		return null;
	}
	@Override
	public int getFragmentType() {
		return StatusPopViewHolder.TYPE_JXDK;
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if(v == getLeft_img()){
			IntentUtil.startActivity(getActivity(), CaseInfoActivity.class);
		}else if(v == getRight_img()){
			IntentUtil.startActivity(getActivity(), PersonalCenterActivity.class);
		}
	}
	@Override
	public void onSelectDateCallback(String date) {
		super.onSelectDateCallback(date);
		this.date = date;
		// Resetting page and turning off isRefreshHeader reloads the first page with the new date
		// but keeps the title counts unchanged.
		page = 1;
		isRefreshHeader = false;
		loadListDatas();
	}
	@Override
	public void onStatusCallback(StatuListBean statuListBean) {
		super.onStatusCallback(statuListBean);
		type = statuListBean.getId();
		page = 1;
		isRefreshHeader = false;
		loadListDatas();
	}
	/**
	 * Starts true so the first userType "2" load fills the title counts.
	 */
	private boolean isRefreshHeader = true;
	@Override
	public void onItemClick(int position) {
		Bundle bundle = new Bundle();
		// The same id goes under both "TEACHING_MAJOR_ID" and "ID" keys in the extras.
		bundle.putString("TEACHING_MAJOR_ID", datas.get(position).getId());
		bundle.putString("ID", datas.get(position).getId());
    	bundle.putString("TYPE", datas.get(position).getType());
		IntentUtil.startActivityWithExtra(getActivity(), bundle,LljxDetailActivity.class);
	}
}
