/*
 * Shows one trainee's progress as a list: a header row with name and grade from a PxjdBean, then
 * one row for each course in that bean. Courses with id "1" or "2" get an expandable block with
 * one line per sub-item, each showing completed over total. All other courses show a single
 * completed/total score. Rows appear only after refreshDatas supplies a bean; until then
 * getItemCount is 0.
 */
package cn.gardetor.geriatrics.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.gardetor.geriatrics.R;
import cn.gardetor.geriatrics.bean.PxjdBean;
import cn.gardetor.geriatrics.utils.CommonUtil;
import cn.gardetor.geriatrics.viewholder.PxjdDetailKslzLcczViewHolder;
import cn.gardetor.geriatrics.viewholder.PxjdDetailUserViewHolder;

import java.util.List;

public class PxjdDetailAdapter extends RecyclerView.Adapter {

    private LayoutInflater mInflater;
    /**
     * Null until refreshDatas runs; getItemCount returns 0 while it is null, so onBindViewHolder
     * never reads it in that state.
     */
    private PxjdBean mPxjdBean;

    public PxjdDetailAdapter(Context mContext) {
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Returns 0 only for the header row and 1 for every course row.
     */
    @Override
    public int getItemViewType(int position) {
        int type;
        if (position == 0) {
            type = 0;
        } else {
            type = 1;
        }
        return type;
    }

    /**
     * Replaces the whole bean and redraws every row, since there is no finer change notification.
     */
    public void refreshDatas(PxjdBean pxjdBean) {
        mPxjdBean = pxjdBean;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == 0) {
            View view = mInflater.inflate(R.layout.item_pxjd_detail_user, parent, false);
            holder = new PxjdDetailUserViewHolder(view);
        } else {
            View view = mInflater.inflate(R.layout.item_pxjd_detail_kslz_lccz, parent, false);
            holder = new PxjdDetailKslzLcczViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's own view type decides, not the latest getItemViewType call, which may have
        // been made for another position.
        if (holder.getItemViewType() == 0) {
            ((PxjdDetailUserViewHolder) holder).nameView.setText(mPxjdBean.getName());
            ((PxjdDetailUserViewHolder) holder).nameView2.setText(mPxjdBean.getGrade());
        } else {
            final PxjdDetailKslzLcczViewHolder mHolder = ((PxjdDetailKslzLcczViewHolder) holder);
            List<PxjdBean.CourseBean> mCourseList = mPxjdBean.getCourse();
            // Position 0 is the header, so course index is position minus one; for example,
            // position 3 binds course index 2.
            PxjdBean.CourseBean courseBean = mCourseList.get(position - 1);
            if (courseBean.getId().equals("4")) {
                mHolder.titleView.setText(courseBean.getName());
            } else {
                mHolder.titleView.setText(courseBean.getName());
            }
            // Holders are reused across courses, so sub-item views added for an earlier course
            // must be dropped before binding this one.
            mHolder.ll_content.removeAllViews();

            // Ids are compared as strings, so a course id of 1 sent as "01" would take the plain
            // score branch.
            if (courseBean.getId().equals("1") || courseBean.getId().equals("2")) {
                mHolder.arrawView.setVisibility(View.VISIBLE);
                mHolder.scoreView.setVisibility(View.GONE);
                mHolder.ll_content.removeAllViews();
                List<PxjdBean.CourseBean.ListBean> mClistBeanList = courseBean.getList();
                if (mClistBeanList != null && mClistBeanList.size() > 0) {
                    for (int i = 0; i < mClistBeanList.size(); i++) {
                        PxjdBean.CourseBean.ListBean mClistBean = mClistBeanList.get(i);
                        View contentView = mInflater.inflate(R.layout.item_pxjd_detail_content, mHolder.ll_content, false);
                        RelativeLayout rl_tips = (RelativeLayout) contentView.findViewById(R.id.rl_tips);
                        TextView tiypeView = (TextView) contentView.findViewById(R.id.type);
                        TextView titleView = (TextView) contentView.findViewById(R.id.title);
                        TextView scoreView = (TextView) contentView.findViewById(R.id.score);
                        View footer_line = contentView.findViewById(R.id.footer_line);
                        titleView.setText(mClistBean.getTitle());
                        // The completed part is drawn in orange and "/total" follows in the
                        // default colour; for example, complete "3" and total 5 read "3/5" with
                        // only "3" coloured.
                        String score = mClistBean.getComplete();
                        Spannable mSpannableText = new SpannableString(score);
                        mSpannableText.setSpan(new ForegroundColorSpan(CommonUtil.getResources().getColor(R.color.color_FE8208)), 0, score.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // append is correct here because contentView was freshly inflated, so
                        // scoreView starts empty.
                        scoreView.append(mSpannableText);
                        scoreView.append("/" + mClistBean.getTotal());
                        // The divider under each sub-item is hidden only under the last one; a
                        // single sub-item therefore has no divider.
                        if (i == mClistBeanList.size() - 1) {
                            footer_line.setVisibility(View.GONE);
                        } else {
                            footer_line.setVisibility(View.VISIBLE);
                        }
                        // Only the first sub-item carries the tip header, and its label depends on
                        // the adapter position: 1 gives 科室 and 2 gives 操作类型. At any other position
                        // rl_tips keeps its inflated visibility.
                        if (i == 0) {
                            if (position == 1) {
                                rl_tips.setVisibility(View.VISIBLE);
                                tiypeView.setText("科室");
                            } else if (position == 2) {
                                rl_tips.setVisibility(View.VISIBLE);
                                tiypeView.setText("操作类型");
                            }
                        } else {
                            rl_tips.setVisibility(View.GONE);
                        }
                        mHolder.ll_content.addView(contentView);
                    }
                }
                // The expanded state lives only in the holder's views, not in the bean. Each click
                // flips ll_content's visibility and sets the title's selected state and the arrow
                // image to match.
                mHolder.rl_expand.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mHolder.ll_content.getVisibility() == View.VISIBLE) {
                            mHolder.ll_content.setVisibility(View.GONE);
                            mHolder.titleView.setSelected(false);
                            mHolder.arrawView.setImageResource(R.drawable.arraw_bottom);
                        } else {
                            mHolder.ll_content.setVisibility(View.VISIBLE);
                            mHolder.titleView.setSelected(true);
                            mHolder.arrawView.setImageResource(R.drawable.arraw_top);
                        }
                    }
                });
            } else {
                // The score is built with append, so text left by an earlier bind of this holder
                // must be cleared first.
                mHolder.scoreView.setText("");
                mHolder.ll_content.setVisibility(View.GONE);
                mHolder.arrawView.setVisibility(View.GONE);
                mHolder.scoreView.setVisibility(View.VISIBLE);
                // String.valueOf turns whatever getComplete returns into text, so the span covers
                // its full printed length.
                String score = String.valueOf(courseBean.getComplete());
                Spannable mSpannableText = new SpannableString(score);
                mSpannableText.setSpan(new ForegroundColorSpan(CommonUtil.getResources().getColor(R.color.color_FE8208)), 0, score.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mHolder.scoreView.append(mSpannableText);
                mHolder.scoreView.append("/" + courseBean.getTotal());

            }
        }
    }

    @Override
    public int getItemCount() {
        // Counts the header plus one row per course; a bean without a course list still shows the
        // header (1), and no bean shows nothing (0).
        return mPxjdBean == null ? 0 : mPxjdBean.getCourse() != null ? mPxjdBean.getCourse().size() + 1 : 1;
    }
}
