/*
 * Same lookup as CaseTypeViewHolder: one TextView with id tv_casetype, found once when the holder
 * is created.
 */
package cn.gardetor.geriatrics.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.gardetor.geriatrics.R;

public class DropdownViewHolder extends RecyclerView.ViewHolder {

    public TextView tvCaseType;

    public DropdownViewHolder(View itemView) {
        super(itemView);
        tvCaseType = (TextView) itemView.findViewById(R.id.tv_casetype);
    }
}
