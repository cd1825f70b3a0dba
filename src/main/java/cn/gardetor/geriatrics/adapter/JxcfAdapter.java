/*
 * Lists two kinds of activity record in one RecyclerView: JxykyListBean.ResBean.ListBean and
 * JxjyListBean.ResBean.ListBean, mixed in a List<Object>. For each element it chooses which title
 * source and credit views to show. A tapped row reports its position to an OnItemClickListener.
 * refreshDatas replaces the data and calls notifyDataSetChanged on the passed LoadMoreRecylerView
 * instead of on this adapter.
 */
package cn.gardetor.geriatrics.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.gardetor.geriatrics.R;
import cn.gardetor.geriatrics.bean.JxjyListBean;
import cn.gardetor.geriatrics.bean.JxykyListBean;
import cn.gardetor.geriatrics.itype.OnItemClickListener;
import cn.gardetor.geriatrics.ui.view.LoadMoreRecylerView;
import cn.gardetor.geriatrics.viewholder.JxcfViewHolder;

import java.util.List;

public class JxcfAdapter extends RecyclerView.Adapter<JxcfViewHolder> {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Elements of any other type set no title, time or credit, so their row keeps whatever a
     * recycled holder last showed.
     */
    private List<Object> mList;
    private OnItemClickListener mListener;

    public JxcfAdapter(Context mContext, OnItemClickListener mListener) {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
        this.mListener = mListener;
    }

    public void refreshDatas(List<Object> mListBean, LoadMoreRecylerView recylerView) {
        this.mList = mListBean;
        recylerView.notifyDataSetChanged();
    }

    @Override
    public JxcfViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_jxcf_list, parent, false);
        return new JxcfViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final JxcfViewHolder holder, final int position) {
        Object object = mList.get(position);
        // Neither branch below makes these two views visible again, so no row bound here shows
        // them.
        holder.tvSign.setVisibility(View.GONE);
        holder.ivStateBg.setVisibility(View.GONE);//此处先将两个签到状态设为隐藏
        if (object instanceof JxykyListBean.ResBean.ListBean) {
            // A Jxyky row has no score. The credit label is made INVISIBLE, which keeps its layout
            // space, while the value view is made GONE and takes no space.
            holder.credit.setVisibility(View.INVISIBLE);
            holder.tvcredit.setVisibility(View.GONE);
            holder.tvSign.setTextColor(Color.WHITE);
            JxykyListBean.ResBean.ListBean listBean = (JxykyListBean.ResBean.ListBean) object;
            // For this type the title comes from the activity type rather than from an activity
            // name.
            holder.titleView.setText(listBean.getActivity_type());
            holder.tvtime.setText(listBean.getActivity_time());
        } else if (object instanceof JxjyListBean.ResBean.ListBean) {
            // Both credit views are set visible again, because a recycled holder may come from a
            // Jxyky row that hid them. The shown value is getFraction.
            holder.credit.setVisibility(View.VISIBLE);
            holder.tvcredit.setVisibility(View.VISIBLE);
            JxjyListBean.ResBean.ListBean listBean = (JxjyListBean.ResBean.ListBean) object;
            holder.titleView.setText(listBean.getActivity_name());
            holder.tvtime.setText(listBean.getActivity_time());
            holder.tvcredit.setText(listBean.getFraction());
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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


}
