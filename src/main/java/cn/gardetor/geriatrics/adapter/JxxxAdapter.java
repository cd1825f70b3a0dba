/*
 * Shows one row per PxjdListBean, each row holding the entry's name and six fixed course blocks,
 * where a course lands in the block whose label matches its title. A screen builds the adapter
 * with a context and an optional click listener, then hands in the list through refreshDatas.
 * RecyclerView then drives getItemCount, onCreateViewHolder and onBindViewHolder. Rows are
 * inflated from item_pxjd_list and reach their fields through PxjdViewHolder. Tapping a row passes
 * its position back to the listener, so the caller maps that index onto the same list it supplied.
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
import cn.gardetor.geriatrics.viewholder.PxjdViewHolder;

import java.util.List;

public class JxxxAdapter extends RecyclerView.Adapter<PxjdViewHolder> {

    private LayoutInflater mInflater;
    /**
     * The caller's own list object, held by reference and not copied; it stays null until
     * refreshDatas runs, and getItemCount reports that as zero rows.
     */
    private List<PxjdListBean> mList;
    /**
     * May be null; the click handler checks for that before calling it.
     */
    private OnItemClickListener listener;

    public JxxxAdapter(Context mContext, OnItemClickListener listener) {
        this.listener = listener;
        this.mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Replaces the whole list and calls notifyDataSetChanged on the passed view rather than on
     * this adapter, so that view must be the one this adapter is attached to. Passing a null list
     * leaves no rows.
     */
    public void refreshDatas(List<PxjdListBean> mList, LoadMoreRecylerView recylerView) {
        this.mList = mList;
        recylerView.notifyDataSetChanged();
    }

    @Override
    public PxjdViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_pxjd_list, parent, false);
        return new PxjdViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PxjdViewHolder holder, final int position) {
        // RecyclerView only binds positions below getItemCount, so mList is non-null here and
        // position is in range.
        PxjdListBean pxjdListBean = mList.get(position);
        holder.tvname.setText(pxjdListBean.getName());

        List<PxjdListBean.CourseBean> mCourseList = mList.get(position).getCourse();
        // Every course field is cleared first, so a missing title or an empty course list leaves
        // nothing of the entry a reused row showed before.
        for (TextView field : new TextView[]{holder.tvkslz, holder.tvkslz_total, holder.tvkslz_complete,
                holder.tvlccz, holder.tvlccz_total, holder.tvlccz_complete, holder.tvlljx, holder.tvlljx_total, holder.tvlljx_complete,
                holder.tvblsx, holder.tvblsx_total, holder.tvblsx_complete, holder.tvjxyky, holder.tvjxyky_total, holder.tvjxyky_complete,
                holder.tvjxjy, holder.tvjxjy_total, holder.tvjxjy_complete}) {
            field.setText("");
        }
        // A null or empty course list leaves every block blank after the clearing above.
        if (mCourseList != null && mCourseList.size() > 0) {

            for (int i = 0; i < mCourseList.size(); i++) {
                PxjdListBean.CourseBean mCourseBean = mCourseList.get(i);
                // Courses are placed by title, not by index. A title matching none of the six
                // labels is ignored, and when two courses share a title the later one overwrites
                // the earlier in the same fields. For example, courses titled 理论教学 then 科室轮转 fill
                // the tvlljx fields and then the tvkslz fields, and all other blocks stay blank.
                switch (mCourseBean.getTitle()) {
                    case "科室轮转"://科室轮转
                        holder.tvkslz.setText(mCourseBean.getName());
                        holder.tvkslz_total.setText(mCourseBean.getTotal());
                        holder.tvkslz_complete.setText(mCourseBean.getComplete());
                        break;
                    case "临床操作"://临床操作
                        holder.tvlccz.setText(mCourseBean.getName());
                        holder.tvlccz_total.setText(mCourseBean.getTotal());
                        holder.tvlccz_complete.setText(mCourseBean.getComplete());
                        break;
                    case "理论教学"://理论教学
                        holder.tvlljx.setText(mCourseBean.getName());
                        holder.tvlljx_total.setText(mCourseBean.getTotal());
                        holder.tvlljx_complete.setText(mCourseBean.getComplete());
                        break;
                    case "病历书写"://病历书写
                        holder.tvblsx.setText(mCourseBean.getName());
                        holder.tvblsx_total.setText(mCourseBean.getTotal());
                        holder.tvblsx_complete.setText(mCourseBean.getComplete());
                        break;
                    case "教学与科研"://教学与科研
                        holder.tvjxyky.setText(mCourseBean.getName());
                        holder.tvjxyky_total.setText(mCourseBean.getTotal());
                        holder.tvjxyky_complete.setText(mCourseBean.getComplete());
                        break;
                    case "继续教育"://继续教育
                        holder.tvjxjy.setText(mCourseBean.getName());
                        holder.tvjxjy_total.setText(mCourseBean.getTotal());
                        holder.tvjxjy_complete.setText(mCourseBean.getComplete());
                        break;
                }
            }
        }

        // A fresh listener is set on every bind and reports the position captured at bind time;
        // the caller looks that index up in the list it passed to refreshDatas.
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
        // A null list counts as zero rows, so onBindViewHolder is never reached before data
        // arrives.
        return mList != null ? mList.size() : 0;
    }

}
