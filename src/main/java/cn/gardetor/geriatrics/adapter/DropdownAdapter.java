/*
 * Renders CaseListResponse.ResBean entries as a dropdown list. Any entry whose id equals a
 * remembered selection id gets a check-mark icon and the color_18A7AC text color. refreshData sets
 * the list and that id together and rebinds every row. A tap reports the row position to an
 * OnItemClickListener.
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

public class DropdownAdapter extends RecyclerView.Adapter<DropdownViewHolder>{


    private Context mContext;
    private LayoutInflater mInflater;
    private List<CaseListResponse.ResBean> mList;
    private OnItemClickListener mListener;
    /**
     * Id of the highlighted entry. If it is null, or matches no entry, every row is drawn
     * unmarked.
     */
    private String mSelectId;

    public DropdownAdapter(Context mContext, OnItemClickListener mListener) {
        this.mContext = mContext;
        this.mListener = mListener;
        mInflater=LayoutInflater.from(mContext);
    }

    @Override
    public DropdownViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=mInflater.inflate(R.layout.item_dropdown,parent,false);
        return new DropdownViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DropdownViewHolder holder, final int position) {
        // Item ids must be non-null, since equals is called on them. Both branches set the icon
        // and the color, because a recycled holder still carries the styling of the row it showed
        // last.
        if(mList.get(position).getId().equals(mSelectId)){
            // Only the end (right) drawable is set. A resource id of 0 means no drawable, so the
            // other three sides are cleared.
            holder.tvCaseType.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.duihao,0);
            holder.tvCaseType.setTextColor(mContext.getResources().getColor(R.color.color_18A7AC));
        }else{
            holder.tvCaseType.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
            holder.tvCaseType.setTextColor(mContext.getResources().getColor(R.color.color_666666));
        }
        holder.tvCaseType.setText(mList.get(position).getInfo());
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
     * The list and the selection id change together, so a single full rebind brings both the rows
     * and the highlight up to date.
     */
    public void refreshData(List<CaseListResponse.ResBean> list, String id) {
        this.mList=list;
        this.mSelectId=id;
        notifyDataSetChanged();
    }
}
