/*
 * Caches the TextView with id tv_casetype from a list item, so binding does not search the view
 * tree each time.
 */
package cn.gardetor.geriatrics.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.gardetor.geriatrics.R;

public class CaseTypeViewHolder extends RecyclerView.ViewHolder {
    public TextView tvCaseType;

    public CaseTypeViewHolder(View itemView) {
        super(itemView);
        tvCaseType = (TextView) itemView.findViewById(R.id.tv_casetype);
    }
}
