/*
 * Shows one card per PxjdListBean, with the entry's name as the title and its courses laid into
 * six numbered slots by their order in the course list, not by their titles. Callers build it with
 * a context and an optional click listener, supply data through refreshDatas, and get row taps
 * back as positions. Rows come from item_jxxx through JxxxViewHolder. Each bind clears all slots
 * and then fills them from course index 0 upward.
 */
package cn.gardetor.geriatrics.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.gardetor.geriatrics.R;
import cn.gardetor.geriatrics.bean.PxjdListBean;
import cn.gardetor.geriatrics.itype.OnItemClickListener;
import cn.gardetor.geriatrics.ui.view.LoadMoreRecylerView;
import cn.gardetor.geriatrics.viewholder.JxxxViewHolder;

import java.util.List;

/**
 *   教学信息adapter
 *   把列表中的信息都展示在一个item界面
 */
public class JxxxAdapter2 extends RecyclerView.Adapter<JxxxViewHolder> {

    private LayoutInflater mInflater;
    /**
     * The caller's list object, held by reference; it is null until refreshDatas runs and is then
     * counted as zero rows.
     */
    private List<PxjdListBean> mList;
    /**
     * Optional; a null listener makes row taps do nothing.
     */
    private OnItemClickListener listener;

    public JxxxAdapter2(Context mContext, OnItemClickListener listener) {
        this.listener = listener;
        this.mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Swaps in the new list and calls notifyDataSetChanged on the given view rather than on the
     * adapter itself; a null list yields an empty view.
     */
    public void refreshDatas(List<PxjdListBean> mList, LoadMoreRecylerView recylerView) {
        this.mList = mList;
        recylerView.notifyDataSetChanged();
    }

    @Override
    public JxxxViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_jxxx, parent, false);
        return new JxxxViewHolder(view);
    }

    @Override
    public void onBindViewHolder(JxxxViewHolder holder, final int position) {
        // Only reached for positions below getItemCount, so the list is non-null and the index is
        // valid.
        PxjdListBean pxjdListBean = mList.get(position);
        holder.tvtitle.setText(pxjdListBean.getName());
        List<PxjdListBean.CourseBean> mCourseList = mList.get(position).getCourse();
        // All six slots are cleared first, so a reused row keeps nothing of the entry it showed before.
        for (TextView slot : new TextView[]{holder.tvname1, holder.tvcomplete1, holder.tvtotal1,
                holder.tvname2, holder.tvcomplete2, holder.tvtotal2, holder.tvname3, holder.tvcomplete3, holder.tvtotal3,
                holder.tvname4, holder.tvcomplete4, holder.tvtotal4, holder.tvname5, holder.tvcomplete5, holder.tvtotal5,
                holder.tvname6, holder.tvcomplete6, holder.tvtotal6}) {
            slot.setText("");
        }
        // A null or empty course list leaves all six slots blank, as cleared above.
        if (mCourseList != null && mCourseList.size() > 0) {
            // Slot numbers follow list order, not title, so the same course can sit in different
            // slots for different entries if the data orders them differently. Each filled slot
            // gets the course's name, completed count and total.
            for (int i = 0; i < mCourseList.size(); i++) {
                PxjdListBean.CourseBean mCourseBean = mCourseList.get(i);
                // Only indexes 0 to 5 have slots. With 8 courses, slots 1 to 6 are filled and
                // indexes 6 and 7 are dropped. With 3 courses, slots 4 to 6 stay empty.
                switch (i) {
                    case 0:
                        holder.tvname1.setText(mCourseBean.getName());
                        holder.tvcomplete1.setText(mCourseBean.getComplete());
                        holder.tvtotal1.setText(mCourseBean.getTotal());
                        break;
                    case 1:
                        holder.tvname2.setText(mCourseBean.getName());
                        holder.tvcomplete2.setText(mCourseBean.getComplete());
                        holder.tvtotal2.setText(mCourseBean.getTotal());
                        break;
                    case 2:
                        holder.tvname3.setText(mCourseBean.getName());
                        holder.tvcomplete3.setText(mCourseBean.getComplete());
                        holder.tvtotal3.setText(mCourseBean.getTotal());
                        break;
                    case 3:
                        holder.tvname4.setText(mCourseBean.getName());
                        holder.tvcomplete4.setText(mCourseBean.getComplete());
                        holder.tvtotal4.setText(mCourseBean.getTotal());
                        break;
                    case 4:
                        holder.tvname5.setText(mCourseBean.getName());
                        holder.tvcomplete5.setText(mCourseBean.getComplete());
                        holder.tvtotal5.setText(mCourseBean.getTotal());
                        break;
                    case 5:
                        holder.tvname6.setText(mCourseBean.getName());
                        holder.tvcomplete6.setText(mCourseBean.getComplete());
                        holder.tvtotal6.setText(mCourseBean.getTotal());
                        break;
                }
            }
        }
        // Each bind installs a new listener that reports the position captured at bind time, so
        // the caller must read that index from the same list it supplied.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Returning 0 for a null list keeps onBindViewHolder from running before data is set.
        return mList != null ? mList.size() : 0;
    }

}
