/*
 * Fills a popup list of status choices in which only one row at a time shows a tick and highlight
 * colour. Each bean's select flag drives how its row looks. A click clears the flag at the last
 * clicked index, sets it on the clicked row, redraws all rows and passes the chosen bean to the
 * listener. Rows appear once setDatas is called.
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
import cn.gardetor.geriatrics.bean.StatuListBean;
import cn.gardetor.geriatrics.itype.StatusOnItemClickListener;
import cn.gardetor.geriatrics.utils.CommonUtil;

import java.util.List;

public class StatusPopAdapter extends RecyclerView.Adapter<StatusPopAdapter.PopWindowViewHolder> {

    private Context mContext;
    private List<StatuListBean> mList;
    /**
     * Index of the row last clicked, starting at 0 whatever the list's initial flags are. The
     * first click therefore clears row 0's flag, not necessarily the row that came flagged.
     */
    private int mCurrentSelectPosition = 0;
    private StatusOnItemClickListener listener;

    public StatusPopAdapter(Context mContext, StatusOnItemClickListener listener) {
        this.mContext = mContext;
        this.listener = listener;
    }

    public void setDatas(List<StatuListBean> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

    @Override
    public PopWindowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_status_pop, parent, false);
        return new PopWindowViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PopWindowViewHolder holder, final int position) {
        final StatuListBean statuListBean = mList.get(position);
        // Rows whose name contains 科研与机动 show no text or mark and take no click, also when the
        // holder showed another row before.
        if (!statuListBean.getName().contains("科研与机动")) {
            holder.textView.setText(statuListBean.getName());
            if (statuListBean.isSelect()) {
                holder.statusView.setVisibility(View.VISIBLE);
                holder.textView.setTextColor(CommonUtil.getColor(R.color.color_18A7AC));
            } else {
                holder.textView.setTextColor(CommonUtil.getColor(R.color.color_666666));
                holder.statusView.setVisibility(View.GONE);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The old row is cleared before the new one is set, so clicking the selected
                    // row again leaves it selected. A full redraw then repaints both rows.
                    mList.get(mCurrentSelectPosition).setSelect(false);
                    mList.get(position).setSelect(true);
                    mCurrentSelectPosition = position;
                    notifyDataSetChanged();
                    if (listener != null) {
                        // The listener gets the bean captured at bind time, not an index.
                        listener.onItemClick(statuListBean);
                    }
                }
            });
        } else {
            holder.textView.setText("");
            holder.statusView.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        // A null list, before setDatas, shows no rows.
        return mList == null ? 0 : mList.size();
    }

    /**
     * Holds the row's label and its tick mark, looked up once per inflated view.
     */
    class PopWindowViewHolder extends RecyclerView.ViewHolder {

        private TextView textView;
        private ImageView statusView;

        public PopWindowViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.text);
            statusView = (ImageView) itemView.findViewById(R.id.sign);
        }
    }
}
