/*
 * Shows clinical-operation records from LcczListBean.ListBean, one row each, in the same
 * item_kslz_lccz_list layout as KslzAdapter but through LcczViewHolder. Each bind resets the tag
 * image and both text colours, then picks a tag image from the type text. It then fills the time,
 * the department, the teacher name and the teacher type. Callers set data through refreshDatas and
 * receive taps as row positions.
 */
package cn.gardetor.geriatrics.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.gardetor.geriatrics.R;
import cn.gardetor.geriatrics.bean.LcczListBean;
import cn.gardetor.geriatrics.itype.OnItemClickListener;
import cn.gardetor.geriatrics.ui.view.LoadMoreRecylerView;
import cn.gardetor.geriatrics.viewholder.LcczViewHolder;

import java.util.List;

/**
 *   临床操作 adapter
 */
public class LcczAdapter extends RecyclerView.Adapter<LcczViewHolder> {

    private LayoutInflater mInflater;
    private List<LcczListBean.ListBean> mList;
    /**
     * Needed to read colour resources while binding.
     */
    private Context mContext;
    private OnItemClickListener mListener;

    public LcczAdapter(Context mContext, OnItemClickListener listener) {
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(mContext);
        this.mListener = listener;
    }

    /**
     * Keeps the caller's list and notifies the passed view rather than the adapter; a null list
     * shows no rows.
     */
    public void refreshDatas(List<LcczListBean.ListBean> mList, LoadMoreRecylerView recylerView) {
        this.mList = mList;
        recylerView.notifyDataSetChanged();
    }

    @Override
    public LcczViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_kslz_lccz_list, parent, false);
        return new LcczViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LcczViewHolder holder, final int position) {
        LcczListBean.ListBean lcczListBean = mList.get(position);

        // Both colours and the tag image are reset before the status check, because "已失效" turns
        // the status text grey and holders are reused.
        holder.ivStatue.setImageDrawable(null);
        holder.tvStatue.setTextColor(Color.WHITE);
        holder.tvTime.setTextColor(mContext.getResources().getColor(R.color.color_3f3f3f));

        holder.tvStatue.setText(lcczListBean.getType());
        // Only four type texts get an image. Any other type, such as 进行中, keeps the null drawable
        // set above, so its tag shows no image while the type text still appears.
        if ("待确认".equals(lcczListBean.getType())) {  //待确认 显示红色
            holder.ivStatue.setImageResource(R.drawable.bianqian_hong);
        } else if ("已驳回".equals(lcczListBean.getType())) {//已驳回 显示黄色
            holder.ivStatue.setImageResource(R.drawable.bianqian_huang);
        } else if ("已失效".equals(lcczListBean.getType())) { //已失效 显示灰色
            holder.ivStatue.setImageResource(R.drawable.bianqian_hui);
            holder.tvStatue.setTextColor(mContext.getResources().getColor(R.color.color_999999));
        } else if ("已完成".equals(lcczListBean.getType())) { //已完成显示深灰色
            holder.ivStatue.setImageResource(R.drawable.bianqian_shenhui);
        }

        holder.tvTime.setText(lcczListBean.getTime());
        holder.tvKSName.setText(lcczListBean.getCatename());
        holder.tvName.setText(lcczListBean.getTeacher_name());
        holder.tvname2.setText(lcczListBean.getTeacher_type());

        // The listener is optional and receives the position captured at bind time.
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
        // A null list counts as zero rows.
        return mList != null ? mList.size() : 0;
    }

}
