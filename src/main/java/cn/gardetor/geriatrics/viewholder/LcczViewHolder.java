/*
 * Caches six TextViews and a status ImageView of a list item, and fixes one label's text when the
 * holder is made.
 */
package cn.gardetor.geriatrics.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.gardetor.geriatrics.R;

public class LcczViewHolder extends RecyclerView.ViewHolder {

    public TextView tvname2;
    public TextView tvlzyf;
    public TextView tvTime;
    public TextView tvKSName;
    public TextView tvName;
    public TextView tvStatue;
    public ImageView ivStatue;

    public LcczViewHolder(View itemView) {
        super(itemView);
        tvStatue = itemView.findViewById(R.id.sign);
        tvTime = itemView.findViewById(R.id.tv_lzyf);
        tvKSName = itemView.findViewById(R.id.title);
        tvName = itemView.findViewById(R.id.name);
        tvname2 = itemView.findViewById(R.id.tvname);
        ivStatue = itemView.findViewById(R.id.iv_state_bg);
        // tvlzyf (id tvlzyf) and tvTime (id tv_lzyf) are separate views; the label text is set
        // here once per holder, so binding code does not set it again.
        tvlzyf = itemView.findViewById(R.id.tvlzyf);
        tvlzyf.setText("操作时间");
    }
}
