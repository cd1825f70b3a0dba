/*
 * Shows a grid of images whose addresses come as a list of strings, each loaded with Glide into
 * the photo view of an item_image_grid row. It has no click handling, and data is set through
 * refreshDatas.
 */
package cn.gardetor.geriatrics.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.gardetor.geriatrics.R;
import cn.gardetor.geriatrics.viewholder.PhotoViewHolder;

import com.bumptech.glide.Glide;

import java.util.List;

public class PhotoAdapter extends RecyclerView.Adapter<PhotoViewHolder> {

    private LayoutInflater mInflater;
    /**
     * The caller's list of image addresses, held by reference; it is null until refreshDatas runs.
     */
    private List<String> mList;
    private Context context;

    public PhotoAdapter(Context context) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
    }

    /**
     * Unlike the other adapters, this calls notifyDataSetChanged on itself directly; a null list
     * shows no images.
     */
    public void refreshDatas(List<String> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_image_grid, parent, false);
        return new PhotoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, final int position) {

        String imagUrl = mList.get(position);
        // Glide loads asynchronously and ties the request to this view, replacing any earlier
        // request on it, so a reused holder shows the new image rather than a late-arriving old
        // one.
        Glide.with(context).load(imagUrl).into(holder.photoView);

    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

}
