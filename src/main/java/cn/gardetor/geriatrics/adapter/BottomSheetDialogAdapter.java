/*
 * Fills a list of button rows from a mixed List<Object>. Each row's label is chosen by the
 * element's runtime type. A tap hands the element itself, not its position, to a
 * BottomSheetDialogOnItemClickListener. setDatas replaces the data as a whole and triggers a full
 * rebind. A null list shows no rows.
 */
package cn.gardetor.geriatrics.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.gardetor.geriatrics.R;
import cn.gardetor.geriatrics.bean.BaseInfoBean;
import cn.gardetor.geriatrics.bean.ScoreBean;
import cn.gardetor.geriatrics.itype.BottomSheetDialogOnItemClickListener;
import cn.gardetor.geriatrics.response.TypeListResponse;
import cn.gardetor.geriatrics.viewholder.BaseInfoViewHolder;

import java.util.List;

public class BottomSheetDialogAdapter extends RecyclerView.Adapter<BaseInfoViewHolder> {
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Elements of mixed types. Only String, BaseInfoBean.Education, BaseInfoBean.Academic,
     * ScoreBean and TypeListResponse.ResBean get a label in onBindViewHolder.
     */
    private List<Object> mList;
    private BottomSheetDialogOnItemClickListener listener;


    public BottomSheetDialogAdapter(Context context,BottomSheetDialogOnItemClickListener listener) {
        mContext = context;
        this.listener=listener;
        inflater = LayoutInflater.from(mContext);
    }

    public void setDatas(List<Object> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

    @Override
    public BaseInfoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=inflater.inflate(R.layout.itme_bottom_sheet_dialog, parent, false);
        return new BaseInfoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseInfoViewHolder holder, int position) {
        // The click listener below captures this element, so the caller receives the object and
        // does not have to index back into the list.
        final Object obj = mList.get(position);
        // Strings are shown through toString, and the four bean types through getTitle. An element
        // of any other type leaves the button text unchanged, so a recycled holder keeps the label
        // from its previous binding, while a tap still passes that element.
        if (obj instanceof String) {
            holder.btn.setText(obj.toString());
        }
        else if(obj instanceof BaseInfoBean.Education){
            holder.btn.setText(((BaseInfoBean.Education) obj).getTitle());
        }
        else if(obj instanceof BaseInfoBean.Academic){
            holder.btn.setText(((BaseInfoBean.Academic) obj).getTitle());
        }
        else if(obj instanceof ScoreBean){
            holder.btn.setText(((ScoreBean) obj).getTitle());
        }
        else if(obj instanceof TypeListResponse.ResBean){
            holder.btn.setText(((TypeListResponse.ResBean) obj).getTitle());
        }
        holder.btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBottomItemClick(obj);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return mList !=null ? mList.size() : 0;
    }
}
