/*
 * Lists message entries from MessageListResponse.ResBean, each with a type icon, an optional
 * status icon, a title, content and a creation time. The screen hands data in through setDatas.
 * RecyclerView inflates item_news_list and wraps it in the nested NewsListViewHolder. Each bind
 * sets every view, so reused rows carry nothing over. Tapping a row passes its position to the
 * optional listener.
 */
package cn.gardetor.geriatrics.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.gardetor.geriatrics.R;
import cn.gardetor.geriatrics.itype.OnItemClickListener;
import cn.gardetor.geriatrics.response.MessageListResponse;
import cn.gardetor.geriatrics.ui.view.LoadMoreRecylerView;

import java.util.List;

public class NewsListAdapter extends RecyclerView.Adapter<NewsListAdapter.NewsListViewHolder> {

    private OnItemClickListener mListener;
    /**
     * The caller's list, held by reference; it is null until setDatas runs and is then shown as no
     * rows.
     */
    private List<MessageListResponse.ResBean> mList;
    private LayoutInflater mInflater;

    public NewsListAdapter(Context context, OnItemClickListener listener) {
        this.mListener = listener;
        this.mInflater = LayoutInflater.from(context);
    }

    /**
     * Stores the list and calls notifyDataSetChanged on the passed view, not on this adapter; a
     * null list empties the view.
     */
    public void setDatas(List<MessageListResponse.ResBean> list, LoadMoreRecylerView recylerView) {
        this.mList = list;
        recylerView.notifyDataSetChanged();
    }

    @Override
    public NewsListAdapter.NewsListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_news_list, parent, false);
        return new NewsListAdapter.NewsListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NewsListAdapter.NewsListViewHolder holder, final int position) {
        // Calling equals on the constant means a null type falls through to group_1; only the
        // exact string 1 picks wdtzlb_emil.
        if ("1".equals(mList.get(position).getType())) {
            holder.ivImage.setImageResource(R.drawable.wdtzlb_emil);
        } else {
            holder.ivImage.setImageResource(R.drawable.group_1);
        }

        // Both branches set visibility, because a reused row would otherwise keep the icon state
        // of the entry it showed before.
        if ("1".equals(mList.get(position).getM_rwtypev())) { //m_rwtypev 为 1 时显示状态图标
            holder.ivStatus.setVisibility(View.VISIBLE);
        } else {
            holder.ivStatus.setVisibility(View.GONE);
        }

        holder.tvTitle.setText(mList.get(position).getM_title());
        holder.tvContent.setText(mList.get(position).getM_centent());
        holder.tvTime.setText(mList.get(position).getM_create());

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

    /**
     * Looks up its five views once per inflated row, so binding only sets content and makes no
     * findViewById calls.
     */
    class NewsListViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImage;
        TextView tvTitle;
        TextView tvContent;
        TextView tvTime;
        ImageView ivStatus;

        public NewsListViewHolder(View itemView) {
            super(itemView);

            ivImage = (ImageView) itemView.findViewById(R.id.iv_item_newslist);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_item_newslist_title);
            tvContent = (TextView) itemView.findViewById(R.id.tv_item_newslist_content);
            tvTime = (TextView) itemView.findViewById(R.id.tv_item_newslist_time);
            ivStatus = (ImageView) itemView.findViewById(R.id.iv_item_status);

        }
    }


}
