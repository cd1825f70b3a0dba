/*
 * Lists case records (CaseInfoListResponse.ResBean.ListBean) as rows showing creation time,
 * patient and case number. A tapped row's position is reported to an OnItemClickListener.
 * refreshDatas brings in new data and calls notifyDataSetChanged on the given LoadMoreRecylerView
 * instead of on this adapter.
 */
package cn.gardetor.geriatrics.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.gardetor.geriatrics.R;
import cn.gardetor.geriatrics.itype.OnItemClickListener;
import cn.gardetor.geriatrics.response.CaseInfoListResponse;
import cn.gardetor.geriatrics.ui.view.LoadMoreRecylerView;
import cn.gardetor.geriatrics.viewholder.CaseInfoViewHolder;

import java.util.List;

public class CaseInfoAdapter extends RecyclerView.Adapter<CaseInfoViewHolder>{

    private LayoutInflater mInflater;

    private OnItemClickListener mListener;

    private List<CaseInfoListResponse.ResBean.ListBean> mList;

    public CaseInfoAdapter(Context mContext, OnItemClickListener mListener) {
        mInflater = LayoutInflater.from(mContext);
        this.mListener = mListener;
    }

    /**
     * recylerView must not be null, because its notifyDataSetChanged is called directly. The list
     * is stored by reference, not copied.
     */
    public void refreshDatas(List<CaseInfoListResponse.ResBean.ListBean> mList, LoadMoreRecylerView recylerView) {
        this.mList = mList;
        recylerView.notifyDataSetChanged();
    }

    @Override
    public CaseInfoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=mInflater.inflate(R.layout.item_caseinfo,parent,false);
        return new CaseInfoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CaseInfoViewHolder holder, final int position) {
        // Each of the three text fields is set straight from the bean's getter, with no formatting
        // or null handling here.
        CaseInfoListResponse.ResBean.ListBean listBean=mList.get(position);
        holder.tvTime.setText(listBean.getCreate_time());
        holder.tvName.setText(listBean.getPatient());
        holder.tvNum.setText(listBean.getCase_number());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener!=null){
                    mListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Before the first refreshDatas the list is null, so this returns 0 and no row is ever
        // bound against the null list.
        return mList != null ? mList.size() : 0;
    }
}
