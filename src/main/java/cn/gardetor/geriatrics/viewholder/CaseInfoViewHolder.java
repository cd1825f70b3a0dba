/*
 * Holds the time, name and number text views of one case-list row, looked up once from the item
 * layout so an adapter can bind them directly.
 */
package cn.gardetor.geriatrics.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.gardetor.geriatrics.R;

/**
 * 病历列表的一行：创建时间、患者姓名、病历号
 */
public class CaseInfoViewHolder extends RecyclerView.ViewHolder {
    public TextView tvTime;
    public TextView tvName;
    public TextView tvNum;

    public CaseInfoViewHolder(View itemView) {
        super(itemView);
        tvTime = (TextView) itemView.findViewById(R.id.tv_time);
        tvName = (TextView) itemView.findViewById(R.id.tv_name);
        tvNum = (TextView) itemView.findViewById(R.id.tv_num);
    }
}
