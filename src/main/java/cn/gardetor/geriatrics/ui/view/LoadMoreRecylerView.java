/*
 * Wraps whatever adapter is set in a FooterAdapter, which appends one footer row while load-more
 * is enabled, and watches scrolling to ask the listener for the next page. The caller drives the
 * state: it sets STATE_COMPLETE after a page arrives, then the scroll check switches the state to
 * STATE_LOADING and calls loadMore, and when that load ends the caller sets STATE_NO_MORE,
 * STATE_EMPTY or STATE_COMPLETE. Because loadMore fires only from STATE_COMPLETE, no further
 * request starts until the caller sets that state again. The footer's text and visibility are read
 * from footerState whenever the footer row is bound.
 */
package cn.gardetor.geriatrics.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 描述：可以上拉加载更多的RecyclerView
 * 在传入的adapter后面加一个底部footer显示加载状态，滑到最后一项时回调loadMore()
 */
public class LoadMoreRecylerView extends RecyclerView {
    //footer状态
    private static final int STATE_NONE = 0;     //不显示
    private static final int STATE_LOADING = 1;  //正在加载
    private static final int STATE_NO_MORE = 2;  //没有更多了
    private static final int STATE_COMPLETE = 3; //上拉加载更多，加载完成啦
    /**
     * getFooterText returns empty text for any state other than these four, but the footer stays
     * visible, because only STATE_NONE hides it.
     */
    private static final int STATE_EMPTY = 6;    //暂无数据

    /**
     * A negative sentinel view type. Inner adapters must not return this value themselves, or
     * their rows would be created and bound as footers.
     */
    private static final int TYPE_FOOTER = -10086;

    /**
     * Starts at STATE_NONE, so checkLastItem does nothing until the caller sets STATE_COMPLETE.
     */
    private int footerState = STATE_NONE;
    private boolean footerLoadMoreEnable = false;
    private OnRecyerViewLastItemListener mListener;
    private FooterAdapter footerAdapter;

    public LoadMoreRecylerView(Context context) {
        this(context, null);
    }

    public LoadMoreRecylerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Every scroll step, in either direction, re-runs the last-item check. The state guard in
        // checkLastItem keeps it to one loadMore call per page.
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                checkLastItem();
            }
        });
    }

    public interface OnRecyerViewLastItemListener {
        void loadMore();
    }

    public void setOnRecylerViewLastItemListener(OnRecyerViewLastItemListener listener) {
        this.mListener = listener;
    }

    //是否显示footer并可以加载更多，默认不可以
    public void setFooterLoadMoreEnable(boolean enable) {
        // Switching load-more changes getItemCount by one, because the footer row is added or
        // removed, so the whole wrapper is refreshed.
        this.footerLoadMoreEnable = enable;
        if (footerAdapter != null) {
            footerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Only the footer row is redrawn. With load-more off there is no footer row, so the state is
     * just stored. Setting STATE_COMPLETE does not call loadMore by itself; that waits for the
     * next scroll event.
     */
    public void setFooterViewState(int state) {
        this.footerState = state;
        if (footerAdapter != null && footerLoadMoreEnable) {
            footerAdapter.notifyItemChanged(footerAdapter.getItemCount() - 1);
        }
    }

    //列表数据改变后刷新
    public void notifyDataSetChanged() {
        if (footerAdapter != null) {
            footerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // A null adapter clears the wrapper too. Each call builds a new wrapper that registers an
        // observer on the given adapter, and only the wrapper reaches RecyclerView, so layout
        // positions count the footer.
        footerAdapter = adapter == null ? null : new FooterAdapter(adapter);
        super.setAdapter(footerAdapter);
    }

    /**
     * 最后一项（footer）可见、上一页已加载完成且还可能有更多时，回调loadMore并显示正在加载
     */
    private void checkLastItem() {
        if (!footerLoadMoreEnable || mListener == null || footerState != STATE_COMPLETE) {
            return;
        }
        // Only LinearLayoutManager and its subclasses, such as GridLayoutManager, offer
        // findLastVisibleItemPosition here. With any other layout manager, loadMore is never
        // triggered.
        if (!(getLayoutManager() instanceof LinearLayoutManager) || footerAdapter == null) {
            return;
        }
        int last = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        // Example: 10 inner rows plus the footer give a count of 11. Once position 10, the footer,
        // is visible, last >= 10 holds and a load starts. NO_POSITION is returned when nothing is
        // laid out.
        if (last != NO_POSITION && last >= footerAdapter.getItemCount() - 1) {
            // The state changes at once, so later scroll callbacks in the same gesture fail the
            // STATE_COMPLETE guard. The adapter update and the listener call are posted because
            // RecyclerView rejects adapter notifications made while it is scrolling or computing a
            // layout.
            footerState = STATE_LOADING;
            post(new Runnable() {
                @Override
                public void run() {
                    footerAdapter.notifyItemChanged(footerAdapter.getItemCount() - 1);
                    mListener.loadMore();
                }
            });
        }
    }

    private String getFooterText() {
        switch (footerState) {
            case STATE_LOADING:
                return "正在加载...";
            case STATE_NO_MORE:
                return "没有更多了";
            case STATE_COMPLETE:
                return "上拉加载更多";
            case STATE_EMPTY:
                return "暂无数据";
            default:
                return "";
        }
    }

    /**
     * 包装外部的adapter，在最后加上footer
     */
    private class FooterAdapter extends Adapter<ViewHolder> {
        private Adapter inner;

        FooterAdapter(Adapter inner) {
            this.inner = inner;
            //外部adapter自己通知刷新时也一起刷新
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                // Every kind of change in the inner adapter is forwarded as a full refresh of the
                // wrapper. The inner adapter's item-level insert, remove and move notifications
                // therefore reach RecyclerView only as a whole-list change.
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemViewType(int position) {
            // The footer's position equals the inner count; for example, 10 inner rows put it at
            // position 10. When load-more is off, the count excludes it, so that position is never
            // asked for.
            if (position == inner.getItemCount()) {
                return TYPE_FOOTER;
            }
            return inner.getItemViewType(position);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_FOOTER) {
                TextView footer = new TextView(parent.getContext());
                // 12dp converted to pixels and truncated; for example, 36px at density 3.0.
                int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
                footer.setPadding(padding, padding, padding, padding);
                footer.setGravity(Gravity.CENTER);
                footer.setTextColor(Color.GRAY);
                footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                // The body is an empty anonymous subclass because RecyclerView.ViewHolder is
                // abstract.
                return new ViewHolder(footer) {
                };
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // The footer check goes through getItemViewType so that it matches the type used when
            // the holder was created.
            if (getItemViewType(position) == TYPE_FOOTER) {
                TextView footer = (TextView) holder.itemView;
                footer.setText(getFooterText());
                // With STATE_NONE the footer still counts as an item, but GONE gives it no size.
                footer.setVisibility(footerState == STATE_NONE ? View.GONE : View.VISIBLE);
                return;
            }
            inner.onBindViewHolder(holder, position);
        }

        @Override
        public int getItemCount() {
            // Adds exactly one row when load-more is on. With an empty inner adapter, the footer
            // alone sits at position 0, so it is the last and visible item straight away.
            return inner.getItemCount() + (footerLoadMoreEnable ? 1 : 0);
        }
    }
}
