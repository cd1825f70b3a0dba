/*
 * Caches six views of one list item, five TextViews and a status background image, each found once
 * when the holder is built.
 */
package cn.gardetor.geriatrics.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.gardetor.geriatrics.R;

public class JxcfViewHolder extends RecyclerView.ViewHolder {
    public TextView titleView;
    public TextView tvcredit;
    public TextView tvtime;
    public TextView credit;
    public TextView tvSign;
    public ImageView ivStateBg;

    public JxcfViewHolder(View itemView) {
        super(itemView);
        titleView =  itemView.findViewById(R.id.title);
        tvcredit = itemView.findViewById(R.id.tv_credit);
        tvtime = itemView.findViewById(R.id.tv_time);
        // tvcredit is bound to id tv_credit and credit to id tvcredit; the id, not the field name,
        // decides which text a caller changes.
        credit = itemView.findViewById(R.id.tvcredit);
        tvSign = itemView.findViewById(R.id.sign);
        ivStateBg = itemView.findViewById(R.id.iv_state_bg);
    }
}
