/*
 * Caches a title TextView and six rows of three TextViews each, for name, complete and total, all
 * found once in the constructor.
 */
package cn.gardetor.geriatrics.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.gardetor.geriatrics.R;

public class JxxxViewHolder extends RecyclerView.ViewHolder {
    public TextView tvtitle, tvname1,tvname2,tvname3,tvname4,tvname5,tvname6,
            tvcomplete1, tvcomplete2, tvcomplete3,tvcomplete4,tvcomplete5,tvcomplete6,
            tvtotal1, tvtotal2, tvtotal3,tvtotal4,tvtotal5,tvtotal6;

    public JxxxViewHolder(View view) {
        super(view);
        tvtitle = view.findViewById(R.id.tv_title);
        // Row n uses ids tv_name_n, tv_complete_n and tv_total_n for fields tvnamen, tvcompleten
        // and tvtotaln, with n from 1 to 6; a seventh row would need new layout ids, fields and
        // lookups here.
        tvname1 = view.findViewById(R.id.tv_name_1);
        tvname2 = view.findViewById(R.id.tv_name_2);
        tvname3 = view.findViewById(R.id.tv_name_3);
        tvname4 = view.findViewById(R.id.tv_name_4);
        tvname5 = view.findViewById(R.id.tv_name_5);
        tvname6 = view.findViewById(R.id.tv_name_6);
        // Any id missing from the inflated layout leaves its field null, since findViewById
        // returns null on a miss, and the first use of that field then throws.
        tvcomplete1 = view.findViewById(R.id.tv_complete_1);
        tvcomplete2 = view.findViewById(R.id.tv_complete_2);
        tvcomplete3 = view.findViewById(R.id.tv_complete_3);
        tvcomplete4 = view.findViewById(R.id.tv_complete_4);
        tvcomplete5 = view.findViewById(R.id.tv_complete_5);
        tvcomplete6 = view.findViewById(R.id.tv_complete_6);
        tvtotal1 = view.findViewById(R.id.tv_total_1);
        tvtotal2 = view.findViewById(R.id.tv_total_2);
        tvtotal3 = view.findViewById(R.id.tv_total_3);
        tvtotal4 = view.findViewById(R.id.tv_total_4);
        tvtotal5 = view.findViewById(R.id.tv_total_5);
        tvtotal6 = view.findViewById(R.id.tv_total_6);
    }
}
