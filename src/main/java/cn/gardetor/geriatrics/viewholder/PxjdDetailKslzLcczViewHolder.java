/*
 * Caches the views of one item: title, score and type TextViews, an arrow ImageView, a
 * LinearLayout and a RelativeLayout, each found once by id in the constructor.
 */
package cn.gardetor.geriatrics.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.gardetor.geriatrics.R;

public class PxjdDetailKslzLcczViewHolder extends RecyclerView.ViewHolder {
    public ImageView arrawView;
    public TextView titleView, scoreView, typeView;
    public LinearLayout ll_content;
    public RelativeLayout rl_expand;

    public PxjdDetailKslzLcczViewHolder(View itemView) {
        super(itemView);
        titleView = (TextView) itemView.findViewById(R.id.title);
        scoreView = (TextView) itemView.findViewById(R.id.score);
        typeView = (TextView) itemView.findViewById(R.id.type);
        // arrawView is bound to id arraw; as with every field here, an id absent from the layout
        // leaves its field null.
        arrawView = (ImageView) itemView.findViewById(R.id.arraw);
        ll_content = (LinearLayout) itemView.findViewById(R.id.ll_content);
        rl_expand = (RelativeLayout) itemView.findViewById(R.id.rl_expand);
    }
}
