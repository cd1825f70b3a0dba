/*
 * Shows ActivityTypeBean.ResBean items in a RecyclerView, one row per item with its title, and
 * reports a tapped row's adapter position to an OnItemClickListener. setDatas replaces the whole
 * list and triggers a full rebind. Until setDatas is first called, the adapter reports zero rows.
 */
package cn.gardetor.geriatrics.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.gardetor.geriatrics.R;
import cn.gardetor.geriatrics.bean.ActivityTypeBean;
import cn.gardetor.geriatrics.itype.OnItemClickListener;

import java.util.List;

public class ActivityTypeListAdapter extends RecyclerView.Adapter<ActivityTypeListAdapter.ActivityTypeViewHolder>{


    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Kept by reference as passed in. It is null until setDatas runs, and getItemCount treats null
     * as an empty list.
     */
    private List<ActivityTypeBean.ResBean> mList;
    private OnItemClickListener mListener;

    public ActivityTypeListAdapter(Context context, OnItemClickListener mListener) {
        mContext = context;
        this.mListener =mListener;
        mInflater = LayoutInflater.from(mContext);
    }

    public void setDatas(List<ActivityTypeBean.ResBean> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public ActivityTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_activity_type, parent, false);
        return new ActivityTypeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ActivityTypeViewHolder holder, int position) {
        holder.tvName.setText(mList.get(position).getTitle());
        // Only the bound position is handed on, not the item. The listener must look the item up
        // in the same list it gave to setDatas.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mListener!=null){
                    mListener.onItemClick(position);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    class ActivityTypeViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        public ActivityTypeViewHolder(View itemView) {
            super(itemView);
            // The title view is found under the tv_item_teacherlist_name id, the same id that
            // HospitalListAdapter's holder uses for its name.
            tvName = (TextView) itemView.findViewById(R.id.tv_item_teacherlist_name);
        }
    }

}
