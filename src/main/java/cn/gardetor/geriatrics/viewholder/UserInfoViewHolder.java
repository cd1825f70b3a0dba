/*
 * Holds one list item view and looks up its button once, so that an adapter can set the button's
 * content on each bind.
 */
package cn.gardetor.geriatrics.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import cn.gardetor.geriatrics.R;

public class UserInfoViewHolder extends RecyclerView.ViewHolder {
    public Button btn;

    public UserInfoViewHolder(View itemView) {
        super(itemView);
        btn = (Button)itemView.findViewById(R.id.btn_content);
    }
}
