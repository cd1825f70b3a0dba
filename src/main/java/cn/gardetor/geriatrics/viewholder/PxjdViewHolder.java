/*
 * Caches the views of one summary item: a heading TextView plus six categories that each have a
 * name, a complete and a total TextView, all found once in the constructor.
 */
package cn.gardetor.geriatrics.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.gardetor.geriatrics.R;

public class PxjdViewHolder extends RecyclerView.ViewHolder {
    public TextView tvname, tvkslz, tvlccz, tvjxyky,tvjxjy,tvblsx,tvlljx,
            tvkslz_complete, tvlccz_complete, tvjxyky_complete,tvjxjy_complete,tvblsx_complete,tvlljx_complete,
            tvkslz_total, tvlccz_total, tvjxyky_total,tvjxjy_total,tvblsx_total, tvlljx_total;

    public PxjdViewHolder(View view) {
        super(view);
        // tvname is bound to id tv_activity_address, not to a tv_name_ id. The category fields
        // follow tv_name_X, tv_total_X and tv_complete_X for kslz, lccz, jxyky, jxjy, blsx and
        // lljx.
        tvname = view.findViewById(R.id.tv_activity_address);
        tvkslz = view.findViewById(R.id.tv_name_kslz);
        tvjxyky = view.findViewById(R.id.tv_name_jxyky);
        tvjxjy = view.findViewById(R.id.tv_name_jxjy);
        tvblsx = view.findViewById(R.id.tv_name_blsx);
        tvlljx = view.findViewById(R.id.tv_name_lljx);
        tvlccz = view.findViewById(R.id.tv_name_lccz);
        tvkslz_total = view.findViewById(R.id.tv_total_kslz);
        tvlccz_total = view.findViewById(R.id.tv_total_lccz);
        tvjxyky_total = view.findViewById(R.id.tv_total_jxyky);
        tvjxjy_total = view.findViewById(R.id.tv_total_jxjy);
        tvblsx_total = view.findViewById(R.id.tv_total_blsx);
        tvlljx_total = view.findViewById(R.id.tv_total_lljx);

        // Adding a category needs a layout id and a field in each of the three groups; a field
        // left unassigned stays null.
        tvkslz_complete = view.findViewById(R.id.tv_complete_kslz);
        tvlccz_complete = view.findViewById(R.id.tv_complete_lccz);
        tvjxyky_complete = view.findViewById(R.id.tv_complete_jxyky);
        tvjxjy_complete = view.findViewById(R.id.tv_complete_jxjy);
        tvblsx_complete = view.findViewById(R.id.tv_complete_blsx);
        tvlljx_complete = view.findViewById(R.id.tv_complete_lljx);
    }
}
