/*
 * Lists teachers by name and, depending on where the screen was opened from, may show a status
 * label on each row. The entrance string given at construction decides: one value hides every
 * label, and any other value shows it only for items of type 0. A row click hands its position to
 * the listener, which must map it back to its own copy of the list.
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
import cn.gardetor.geriatrics.response.TeacherListResponse;

import java.util.List;

public class TeacherListAdapter extends RecyclerView.Adapter<TeacherListAdapter.TeacherListViewHolder> {
    private List<TeacherListResponse.ResBean> mList;
    private Context mContext;
    private OnItemClickListener mListener;
    private LayoutInflater mInflater;
    /**
     * When it equals "ENTRANCE_TEACHERLIST_LCCZ", every row hides its status label; null or any
     * other value falls through to the per-item type check.
     */
    private String mEntrance;

    public TeacherListAdapter(Context context, OnItemClickListener mListener, String entrance) {
        this.mContext = context;
        this.mListener = mListener;
        this.mEntrance = entrance;
        mInflater = LayoutInflater.from(mContext);
    }

    public void setDatas(List<TeacherListResponse.ResBean> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    @Override
    public TeacherListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_teacher_list, parent, false);
        return new TeacherListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TeacherListViewHolder holder, final int position) {
        // The constant comes first in equals, so a null entrance takes the else branch instead of
        // throwing.
        if ("ENTRANCE_TEACHERLIST_LCCZ".equals(mEntrance)) {
            holder.tvStatus.setVisibility(View.GONE);
        } else {
            // Both branches set visibility, so a reused holder never keeps the label state of the
            // row it showed before; for example, type 1 hides it.
            if(mList.get(position).getType() == 0){
                holder.tvStatus.setVisibility(View.VISIBLE);
            }else {
                holder.tvStatus.setVisibility(View.GONE);
            }
        }
        holder.tvName.setText(mList.get(position).getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The position is fixed when the row is bound; rows are refreshed only through
                    // setDatas, which redraws all of them.
                    mListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list, before setDatas, shows no rows.
        return mList == null ? 0 : mList.size();
    }

    class TeacherListViewHolder extends RecyclerView.ViewHolder {

        TextView tvName, tvStatus, tvTips;
        RelativeLayout rlItemTeacherList;

        public TeacherListViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_item_teacherlist_name);
            tvStatus = (TextView) itemView.findViewById(R.id.tv_item_teacherlist_status);
            rlItemTeacherList = (RelativeLayout) itemView.findViewById(R.id.rl_item_teacherlist);
            tvTips = (TextView) itemView.findViewById(R.id.tv_item_teacherlist_tips);
        }
    }
}
