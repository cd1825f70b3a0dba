/*
 * Shows rotation records from KslzListBean.ListBean, one row each, in the item_kslz_lccz_list
 * layout that LcczAdapter also uses. Each bind first writes the raw fields and resets the status
 * label's colour and visibility. Later checks then override them in a fixed order: data_type, then
 * the type text, then the category name. Because later steps win, the order matters. For example,
 * a record with type 未申请 and a data_type shows 空 as its name, since the type check runs after the
 * data_type check. Taps are passed to the optional listener as positions.
 */
package cn.gardetor.geriatrics.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.gardetor.geriatrics.R;
import cn.gardetor.geriatrics.bean.KslzListBean;
import cn.gardetor.geriatrics.itype.OnItemClickListener;
import cn.gardetor.geriatrics.ui.view.LoadMoreRecylerView;
import cn.gardetor.geriatrics.viewholder.KslzViewHolder;

import java.util.List;

/**
 *   科室轮转 adapter
 */
public class KslzAdapter extends RecyclerView.Adapter<KslzViewHolder> {

    private LayoutInflater mInflater;
    private List<KslzListBean.ListBean> mList;
    /**
     * Kept so the grey colour resource can be read for expired records.
     */
    private Context mContext;
    private OnItemClickListener mListener;

    public KslzAdapter(Context mContext, OnItemClickListener listener) {
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(mContext);
        this.mListener = listener;
    }

    /**
     * Stores the caller's list by reference and notifies the passed view, not this adapter; a null
     * list shows no rows.
     */
    public void refreshDatas(List<KslzListBean.ListBean> mList, LoadMoreRecylerView recylerView) {
        this.mList = mList;
        recylerView.notifyDataSetChanged();
    }

    @Override
    public KslzViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_kslz_lccz_list, parent, false);
        return new KslzViewHolder(view);
    }

    @Override
    public void onBindViewHolder(KslzViewHolder holder, final int position) {
        KslzListBean.ListBean kslzListBean = mList.get(position);

        holder.tvStatue.setText(kslzListBean.getType());
        holder.tvTime.setText(kslzListBean.getTime());
        holder.tvName.setText(kslzListBean.getName());
        holder.tvTitle.setText(kslzListBean.getCateName());
        holder.tvRoundRobinType.setText(kslzListBean.getRoundRobinType());
        // Colour and visibility are reset on every bind because the branches below may grey the
        // text or hide the label, and a reused holder would otherwise keep that state.
        holder.tvStatue.setTextColor(Color.WHITE);
        holder.tvStatue.setVisibility(View.VISIBLE);
        holder.ivStatue.setVisibility(View.VISIBLE);

        // A non-empty data_type replaces the name and puts the fixed label 轮转类型 in the type field;
        // TextUtils.isEmpty treats null and empty alike.
        if (!TextUtils.isEmpty(kslzListBean.getData_type())) {
            holder.tvRoundRobinType.setText("轮转类型");
            holder.tvName.setText(kslzListBean.getData_type());
        }

        // Each known type picks one tag image. 未申请 instead hides both tag views and fixes the
        // title and name, and 已失效 also greys the status text.
        if ("未申请".equals(kslzListBean.getType())) {
            holder.tvTitle.setText("未申请");
            holder.tvName.setText("空");
            holder.tvStatue.setVisibility(View.GONE);
            holder.ivStatue.setVisibility(View.GONE);
        } else if ("进行中".equals(kslzListBean.getType())) {
            holder.ivStatue.setImageResource(R.drawable.bianqian_lan);
        } else if ("待确认".equals(kslzListBean.getType())) {
            holder.ivStatue.setImageResource(R.drawable.bianqian_hong);
        } else if ("已驳回".equals(kslzListBean.getType())) {
            holder.ivStatue.setImageResource(R.drawable.bianqian_huang);
        } else if ("待评价".equals(kslzListBean.getType())) {
            holder.ivStatue.setImageResource(R.drawable.bianqian_lv);
        } else if ("已失效".equals(kslzListBean.getType())) {
            holder.ivStatue.setImageResource(R.drawable.bianqian_hui);
            holder.tvStatue.setTextColor(mContext.getResources().getColor(R.color.color_999999));
        } else if ("已完成".equals(kslzListBean.getType())) {
            holder.ivStatue.setImageResource(R.drawable.bianqian_shenhui);
        }

        //科室名称为“未申请”时同样隐藏状态标签
        if ("未申请".equals(kslzListBean.getCateName())) {
            holder.tvStatue.setVisibility(View.GONE);
            holder.ivStatue.setVisibility(View.GONE);
        }

        // Reports the position captured at bind time; nothing happens when no listener was given.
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
        // A null list gives zero rows, so binding never reads it before data arrives.
        return mList != null ? mList.size() : 0;
    }

}
