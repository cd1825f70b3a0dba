/*
 * Caches two TextViews, with ids name and name2, from a list item, looked up once when the holder
 * is built.
 */
package cn.gardetor.geriatrics.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.gardetor.geriatrics.R;

public class PxjdDetailUserViewHolder extends RecyclerView.ViewHolder {
    public TextView nameView,nameView2;

    public PxjdDetailUserViewHolder(View itemView) {
        super(itemView);
        nameView = (TextView) itemView.findViewById(R.id.name);
        nameView2 = (TextView) itemView.findViewById(R.id.name2);
    }
}
