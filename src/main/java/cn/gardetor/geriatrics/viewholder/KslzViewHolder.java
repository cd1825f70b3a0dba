/*
 * Caches five TextViews and one status ImageView of a list item, each found once in the
 * constructor.
 */
package cn.gardetor.geriatrics.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.gardetor.geriatrics.R;

public class KslzViewHolder extends RecyclerView.ViewHolder {
    public TextView tvRoundRobinType;
    public TextView tvTitle;
    public TextView tvStatue;
    public TextView tvTime;
    public TextView tvName;
    public ImageView ivStatue;

    public KslzViewHolder(View itemView) {
        super(itemView);
        // tvRoundRobinType is bound to id tvname, tvTime to tv_lzyf and tvStatue to sign; binding
        // code goes by these ids, not by the field names.
        tvRoundRobinType =  itemView.findViewById(R.id.tvname);
        tvTitle =  itemView.findViewById(R.id.title);
        tvStatue = itemView.findViewById(R.id.sign);
        tvTime = itemView.findViewById(R.id.tv_lzyf);
        tvName = itemView.findViewById(R.id.name);
        ivStatue = itemView.findViewById(R.id.iv_state_bg);
    }
}
