/*
 * Caches the ImageView with id photo from a list item, found once when the holder is constructed.
 */
package cn.gardetor.geriatrics.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import cn.gardetor.geriatrics.R;

public class PhotoViewHolder extends RecyclerView.ViewHolder {
    public ImageView photoView;

    public PhotoViewHolder(View itemView) {
        super(itemView);
        photoView = (ImageView) itemView.findViewById(R.id.photo);
    }
}
