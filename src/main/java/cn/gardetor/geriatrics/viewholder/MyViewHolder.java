/*
 * Finds child views by id on first request and caches them in a SparseArray, so any item layout
 * can be bound without a dedicated holder class.
 */
package cn.gardetor.geriatrics.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class MyViewHolder extends RecyclerView.ViewHolder{
    private View convertView;
    private SparseArray<View> mViewHolder;
    public MyViewHolder(View itemView) {
        super(itemView);
        convertView = itemView;
        if (mViewHolder == null) {
            mViewHolder = new SparseArray<>();
            // The cache also replaces any earlier tag on the item view.
            itemView.setTag(mViewHolder);
        }
    }

    public static MyViewHolder create(Context context, int layoutId, ViewGroup parent) {
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new MyViewHolder(itemView);
    }

    public static MyViewHolder create(View convertView) {
        return new MyViewHolder(convertView);
    }

    public <T extends View> T getView(int viewId) {
        View view = mViewHolder.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            mViewHolder.put(viewId, view);
        }
        // The cast is unchecked: T comes from the caller's assignment, so a wrong type throws
        // ClassCastException there, and an id absent from the layout yields null.
        return (T) view;
    }
}
