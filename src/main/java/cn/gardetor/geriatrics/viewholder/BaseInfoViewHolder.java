/*
 * Holds the single Button with id btn_content from one list item view, looked up once at
 * construction.
 */
package cn.gardetor.geriatrics.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import cn.gardetor.geriatrics.R;

public class BaseInfoViewHolder extends RecyclerView.ViewHolder {
    public Button btn;

    public BaseInfoViewHolder(View view) {
        super(view);
        btn = view.findViewById(R.id.btn_content);
    }
}
