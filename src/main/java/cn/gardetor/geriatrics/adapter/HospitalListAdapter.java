/*
 * Shows HospitalListResponse.ResBean entries as rows with a title, a cleared status text and a
 * tips line, and reports a tapped row's position to an OnItemClickListener. The entrance string
 * fixed at construction decides whether the last row shows its tips line. Only the value
 * ENTRANCE_TEACHERLIST_LCCZ shows it. setDatas brings in data and calls notifyDataSetChanged on
 * the passed LoadMoreRecylerView instead of on this adapter.
 */
package cn.gardetor.geriatrics.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.gardetor.geriatrics.R;
import cn.gardetor.geriatrics.itype.OnItemClickListener;
import cn.gardetor.geriatrics.response.HospitalListResponse;
import cn.gardetor.geriatrics.ui.view.LoadMoreRecylerView;

import java.util.List;

public class HospitalListAdapter extends RecyclerView.Adapter<HospitalListAdapter.HospitalListViewHolder> {


    private Context mContext;
    private LayoutInflater mInflater;
    private List<HospitalListResponse.ResBean> mList;
    private OnItemClickListener mListener;
    /**
     * It is compared by calling equals on a constant, so null is accepted and simply keeps the
     * tips hidden.
     */
    private String mEntrance;//入口列表

    public HospitalListAdapter(Context context, OnItemClickListener mListener, String entrance) {
        mContext = context;
        this.mListener = mListener;
        this.mEntrance = entrance;
        mInflater = LayoutInflater.from(mContext);
    }

    public void setDatas(List<HospitalListResponse.ResBean> list, LoadMoreRecylerView recylerView) {
        mList = list;
        recylerView.notifyDataSetChanged();
    }

    @Override
    public HospitalListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_teacher_list, parent, false);
        return new HospitalListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HospitalListViewHolder holder, final int position) {
        // With five items, only position 4 can show the tips. Every other position hides them
        // explicitly, because a recycled holder may still have them visible from an earlier
        // binding as the last row.
        if (position == mList.size() - 1) {//如果是末尾，判断是否是来管层作的入口，只有这个入口需要显示提示
            if ("ENTRANCE_TEACHERLIST_LCCZ".equals(mEntrance)) {
                holder.tvTips.setVisibility(View.VISIBLE);
            } else {
                holder.tvTips.setVisibility(View.GONE);
            }
        } else {
            holder.tvTips.setVisibility(View.GONE);
        }
        holder.tvName.setText(mList.get(position).getTitle());
        // The status is blanked on every bind, so no text from the layout or from a previous
        // binding appears there.
        holder.tvStatus.setText("");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    class HospitalListViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvStatus;
        TextView tvTips;
        RelativeLayout rlItemTeacherList;

        public HospitalListViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_item_teacherlist_name);
            tvStatus = (TextView) itemView.findViewById(R.id.tv_item_teacherlist_status);
            rlItemTeacherList = (RelativeLayout) itemView.findViewById(R.id.rl_item_teacherlist);
            tvTips = (TextView) itemView.findViewById(R.id.tv_item_teacherlist_tips);
        }
    }

}
