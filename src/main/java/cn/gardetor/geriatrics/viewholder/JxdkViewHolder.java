/*
 * Caches five TextViews and one status ImageView of a list item, each looked up once in the
 * constructor.
 */
package cn.gardetor.geriatrics.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.gardetor.geriatrics.R;

public class JxdkViewHolder extends RecyclerView.ViewHolder {
    public TextView signView,titleView,addressView,timeView,nameView;
    public ImageView ivsign;

    public JxdkViewHolder(View itemView) {
        super(itemView);
        signView =  itemView.findViewById(R.id.sign);
        titleView =  itemView.findViewById(R.id.title);
        // addressView gets the view with id time and timeView the one with id hospital, so text
        // set on each field lands where its id puts it.
        addressView = itemView.findViewById(R.id.time);
        timeView = itemView.findViewById(R.id.hospital);
        nameView = itemView.findViewById(R.id.name);
        ivsign = itemView.findViewById(R.id.iv_state_bg);
    }
}
