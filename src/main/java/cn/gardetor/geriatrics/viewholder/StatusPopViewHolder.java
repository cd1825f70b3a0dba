/*
 * Shows a status filter list in a popup window below an anchor view and reports the chosen status.
 * The constructor reads the login user type, then builds the popup and fills the adapter from the
 * fragment type and user type. A tap on an item or on the backdrop dismisses the popup. An item
 * tap then passes the chosen bean to the PopWindowClickListener.
 */
package cn.gardetor.geriatrics.viewholder;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import cn.gardetor.geriatrics.R;
import cn.gardetor.geriatrics.adapter.StatusPopAdapter;
import cn.gardetor.geriatrics.bean.StatuListBean;
import cn.gardetor.geriatrics.itype.PopWindowClickListener;
import cn.gardetor.geriatrics.itype.StatusOnItemClickListener;
import cn.gardetor.geriatrics.utils.UserInfoManager;

import java.util.ArrayList;
import java.util.List;

public class StatusPopViewHolder implements View.OnClickListener, StatusOnItemClickListener {
    public static final String STATUSALL = "-1";//全部

    /**
     * Fragment type codes passed to the constructor; loadDatas switches on them to choose the
     * status entries.
     */
    public static final int TYPE_KSLZ = 1;
    public static final int TYPE_LCCZ = 2;
    public static final int TYPE_JXDK = 3;
    public static final int TYPE_JXCF = 4;
    public static final int TYPE_PXJD = 5;

    private String user_type = "";//用户类型

    private Context mContext;
    private PopupWindow mPopWindow;
    private LinearLayout ll_root;
    private RecyclerView recylerView;
    private StatusPopAdapter adapter;
    private List<StatuListBean> datas = new ArrayList<>();

    private OnDismissListener onDismissListener;

    private int mFragmentType;
    private List<StatuListBean> mList;
    private PopWindowClickListener listener;
    /**
     * Popup height in pixels, passed in by the caller; the width always matches the parent.
     */
    private int height;

    public StatusPopViewHolder(Context context, int type, List<StatuListBean> list, PopWindowClickListener listener, int h) {
        this.mContext = context;
        mFragmentType = type;
        mList = list;
        this.listener = listener;
        height = h;
        // The user type must be read before initPopWindow, because loadDatas uses it to pick the
        // entries.
        user_type = UserInfoManager.getLoginInfo(context).getType();
        initPopWindow();
    }

    private void initPopWindow() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.status_popwindow_layout,null);
        // The inflated root fills the popup, so ll_root acts as the backdrop that onClick uses to
        // dismiss.
        mPopWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, height);
        ll_root = (LinearLayout)view.findViewById(R.id.ll_root);
        recylerView = (RecyclerView)view.findViewById(R.id.recylerView);
        recylerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new StatusPopAdapter(mContext, this);
        recylerView.setAdapter(adapter);

        loadDatas();

        ll_root.setOnClickListener(this);
    }

    private void loadDatas() {
        // Every list starts with the all entry, using STATUSALL as its id.
        datas.clear();
        datas.add(new StatuListBean(STATUSALL,"全部"));
        switch (mFragmentType) {
            case TYPE_KSLZ:
                if ("2".equals(user_type)) {
                    if (mList != null) {
                        // From here on, datas is the caller's list itself, so the all entry added
                        // above is dropped and later changes to datas act on that list.
                        datas = mList;
                    }
                } else if ("3".equals(user_type)) {
                 datas.add(new StatuListBean("1", "待确认"));
                 datas.add(new StatuListBean("0", "已驳回"));
                 datas.add(new StatuListBean("2", "待评价"));
                 datas.add(new StatuListBean("4", "已完成"));
                }

                // Any other user type gets only the all entry.
                adapter.setDatas(datas);

                break;
            case TYPE_LCCZ:
                if ("2".equals(user_type)) {
                    if (mList != null) {
                        datas = mList;
                    }
                } else if ("3".equals(user_type) || "4".equals(user_type)){
                    datas.add(new StatuListBean("0", "已驳回"));
                    datas.add(new StatuListBean("1", "待确认"));
                    datas.add(new StatuListBean("2", "已完成"));
                    datas.add(new StatuListBean("3", "已失效"));
                }
                adapter.setDatas(datas);
                break;
            case TYPE_JXDK:
                if ("2".equals(user_type)){
                    datas.add(new StatuListBean("0", "未签到"));
                    datas.add(new StatuListBean("1", "已签到"));
                    datas.add(new StatuListBean("2", "已过期"));
                } else if ("3".equals(user_type)) {
                    datas.add(new StatuListBean("0", "未完成"));
                    datas.add(new StatuListBean("1", "已完成"));
                }
                adapter.setDatas(datas);
                break;
            case TYPE_JXCF:
                if ("2".equals(user_type)) {
                    datas.add(new StatuListBean("0", "未参加"));
                    datas.add(new StatuListBean("1", "已参加"));
                    datas.add(new StatuListBean("2", "已过期"));
                    // The adapter is only filled for user type "2"; for other user types, and for
                    // TYPE_PXJD, it stays empty until showPopWindow(View, List) fills it.
                    adapter.setDatas(datas);
                }
                break;
            case TYPE_PXJD:
                break;
        }
    }

    /**
     * Toggles the popup: it shows it when hidden and dismisses it when showing.
     */
    public void showPopWindow(View v) {
        if (mPopWindow != null && !mPopWindow.isShowing()) {
            // On API 24 and above, the popup is placed at x 0 and just below the anchor in window
            // coordinates, e.g. anchor top 200 plus height 48 gives y 248. mContext must be an
            // Activity for this cast.
            if (Build.VERSION.SDK_INT >= 24) {
                int[] point = new int[2];
                v.getLocationInWindow(point);
                mPopWindow.showAtLocation(((Activity)mContext).getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, point[1] + v.getHeight());
            } else {
                mPopWindow.showAsDropDown(v);
            }
        } else {
            dismissPopWindow();
        }
    }

    /**
     * Replaces the entries with an all entry whose id is the empty string, not STATUSALL, followed
     * by the given list, which must not be null.
     */
    public void showPopWindow(View v, List<StatuListBean> mList) {
        datas.clear();
        datas.add(new StatuListBean("","全部"));
        datas.addAll(mList);
        adapter.setDatas(datas);
        showPopWindow(v);
    }
    public boolean isShowing() {
        return mPopWindow.isShowing();
    }

    public void dismissPopWindow() {
        // The dismiss listener fires only when a showing popup is actually dismissed.
        if (mPopWindow != null && mPopWindow.isShowing()) {
            mPopWindow.dismiss();
            if (onDismissListener != null) {
                onDismissListener.onDismiss();
            }
        }
    }

    /*点击蒙板关闭popWindow*/
    @Override
    public void onClick(View v) {
        dismissPopWindow();

    }


    @Override
    public void onItemClick(StatuListBean statuListBean) {
        // The popup is dismissed first, so the dismiss listener runs before the item callback.
        dismissPopWindow();
        if (listener != null) {
            listener.popWindowClickCallback(statuListBean);
        }
    }
    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    public interface OnDismissListener {
        void onDismiss();
    }
}
