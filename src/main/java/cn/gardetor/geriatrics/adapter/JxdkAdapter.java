/*
 * Lists JxdkBeanList.ListBean entries with title, address, time and teacher name. Each row also
 * has a status badge: its text is the entry's type, and its background image and text color are
 * picked from that type. A tapped row reports its position to an OnItemClickListener. refreshDatas
 * replaces the data and calls notifyDataSetChanged on the passed LoadMoreRecylerView instead of on
 * this adapter.
 */
package cn.gardetor.geriatrics.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.gardetor.geriatrics.R;
import cn.gardetor.geriatrics.bean.JxdkBeanList;
import cn.gardetor.geriatrics.itype.OnItemClickListener;
import cn.gardetor.geriatrics.ui.view.LoadMoreRecylerView;
import cn.gardetor.geriatrics.viewholder.JxdkViewHolder;

import java.util.List;

public class JxdkAdapter extends RecyclerView.Adapter<JxdkViewHolder> {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<JxdkBeanList.ListBean> mList;
    private OnItemClickListener mListener;

    public JxdkAdapter(Context mContext, OnItemClickListener mListener) {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
        this.mListener = mListener;
    }

    public void refreshDatas(List<JxdkBeanList.ListBean> mListBean, LoadMoreRecylerView recylerView) {
        this.mList = mListBean;
        recylerView.notifyDataSetChanged();
    }

    @Override
    public JxdkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_jxdk_list, parent, false);
        return new JxdkViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final JxdkViewHolder holder, final int position) {
        JxdkBeanList.ListBean listBean = mList.get(position);
        // A switch on a String throws NullPointerException when the value is null, so every
        // entry's type must be non-null.
        String type = listBean.getType();
        holder.signView.setText(type);
        // White is the default badge text color. It is reset on every bind, so a recycled holder
        // that last showed the color_999999 style of the final case does not keep it. Only that
        // final case overrides the white.
        holder.signView.setTextColor(Color.WHITE);
        // Five status texts are matched exactly, and two of them share the bianqian_hong image.
        // Any other text still appears on the badge but leaves the image unchanged, so the badge
        // shows whatever the layout or the recycled holder last had.
        switch (type) {
            case "已签到":
                holder.ivsign.setImageResource(R.drawable.bianqian_lan);
                break;
            case "未签到":
                holder.ivsign.setImageResource(R.drawable.bianqian_hong);
                break;
            case "未完成":
                holder.ivsign.setImageResource(R.drawable.bianqian_hong);
                break;
            case "已完成":
                holder.ivsign.setImageResource(R.drawable.bianqian_shenhui);
                break;
            case "已过期":
                holder.ivsign.setImageResource(R.drawable.bianqian_hui);
                holder.signView.setTextColor(mContext.getResources().getColor(R.color.color_999999));
                break;
            default:
                break;
        }

        holder.titleView.setText(listBean.getTitle());
        holder.addressView.setText(listBean.getAddress());
        holder.timeView.setText(listBean.getTime());
        holder.nameView.setText(listBean.getTeacher_name());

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
