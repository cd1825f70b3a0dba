/*
 * Shows CaseListResponse.ResBean entries as single-line rows of their getInfo text, using
 * DropdownViewHolder and the item_casetype layout. A tapped row's position is reported to an
 * OnItemClickListener. DropdownAdapter shares the same holder and data type, but this adapter
 * marks no row as selected.
 */
package cn.gardetor.geriatrics.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.gardetor.geriatrics.R;
import cn.gardetor.geriatrics.itype.OnItemClickListener;
import cn.gardetor.geriatrics.response.CaseListResponse;
import cn.gardetor.geriatrics.viewholder.DropdownViewHolder;

import java.util.List;

public class CaseTypeAdapter extends RecyclerView.Adapter<DropdownViewHolder>{


    private Context mContext;
    private LayoutInflater mInflater;
    private List<CaseListResponse.ResBean> mList;
    private OnItemClickListener mListener;

    public CaseTypeAdapter(Context mContext, OnItemClickListener mListener) {
        this.mContext = mContext;
        this.mListener = mListener;
        mInflater=LayoutInflater.from(mContext);
    }

    @Override
    public DropdownViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=mInflater.inflate(R.layout.item_casetype,parent,false);
        return new DropdownViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DropdownViewHolder holder, final int position) {
        holder.tvCaseType.setText(mList.get(position).getInfo());
        // Only the position is passed on, so the listener must index into the same list it gave to
        // refreshData.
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
        return mList!=null?mList.size():0;
    }

    /**
     * Replaces the list reference and rebinds every row. Passing null empties the view, because
     * getItemCount then returns 0.
     */
    public void refreshData(List<CaseListResponse.ResBean> list) {
        this.mList=list;
        notifyDataSetChanged();
    }
}
