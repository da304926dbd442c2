// Stand-in for the BRVAH adapter library (not served by the registry): written from this app's calls only.
package com.chad.library.adapter.base;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over the caller's own list (the same reference, so the caller changes it
 * and calls notify*): one layout per row, filled by convert(). Rows report clicks and long clicks.
 * Load-more: once a RequestLoadMoreListener is set, reaching the end of the list (by scrolling or
 * because the rows do not fill it) asks for the next page, one request at a time, until
 * loadMoreEnd() or setEnableLoadMore(false).
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    protected static final String TAG = BaseQuickAdapter.class.getSimpleName();

    protected Context mContext;
    private final int mLayoutResId;
    private final List<T> mData;
    private RecyclerView mRecyclerView;
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;
    private RequestLoadMoreListener mLoadMoreListener;
    private boolean mLoadMoreEnable;
    private boolean mLoading;
    private boolean mLoadMoreEnd;

    public BaseQuickAdapter(int layoutResId, @Nullable List<T> data) {
        mLayoutResId = layoutResId;
        mData = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(K helper, T item);

    @SuppressWarnings("unchecked")
    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        // The app's adapters all use BaseViewHolder itself as K.
        final K holder = (K) new BaseViewHolder(LayoutInflater.from(mContext).inflate(mLayoutResId, parent, false));
        holder.itemView.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                mOnItemClickListener.onItemClick(this, v, position);
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            int position = holder.getAdapterPosition();
            return mOnItemLongClickListener != null && position != RecyclerView.NO_POSITION
                    && mOnItemLongClickListener.onItemLongClick(this, v, position);
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        convert(holder, mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
    }

    /** Sets the adapter on recyclerView (if not yet) and remembers it for getViewByPosition. */
    public void bindToRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        mContext = recyclerView.getContext();
        if (recyclerView.getAdapter() != this) {
            recyclerView.setAdapter(this);
        }
    }

    /** The view viewId in the row shown at position, or null when that row is not on screen. */
    @Nullable
    public View getViewByPosition(int position, int viewId) {
        if (mRecyclerView == null) {
            return null;
        }
        RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForLayoutPosition(position);
        return holder instanceof BaseViewHolder ? ((BaseViewHolder) holder).getView(viewId) : null;
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        mLoadMoreListener = listener;
        setEnableLoadMore(true);
        if (mRecyclerView == null) {
            mRecyclerView = recyclerView;
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // Also called with 0, 0 after a layout that changed the visible rows.
                if (getItemCount() > 0 && !canScrollForward(rv)) {
                    requestLoadMore(rv);
                }
            }
        });
    }

    private void requestLoadMore(RecyclerView rv) {
        if (mLoadMoreListener == null || !mLoadMoreEnable || mLoading || mLoadMoreEnd) {
            return;
        }
        mLoading = true;
        // Posted: the listener may change the list, which is not allowed during a layout.
        rv.post(() -> mLoadMoreListener.onLoadMoreRequested());
    }

    private static boolean canScrollForward(RecyclerView rv) {
        return rv.canScrollVertically(1) || rv.canScrollHorizontally(1);
    }

    /**
     * After the next layout, turns load-more off when the rows already shown do not fill the list
     * (it cannot scroll). A list with no rows yet is left as it is.
     */
    public void disableLoadMoreIfNotFullPage() {
        if (mRecyclerView == null || getItemCount() == 0) {
            return;
        }
        final RecyclerView rv = mRecyclerView;
        rv.post(() -> {
            if (getItemCount() > 0 && !canScrollForward(rv) && !rv.canScrollVertically(-1)
                    && !rv.canScrollHorizontally(-1)) {
                setEnableLoadMore(false);
            }
        });
    }

    public void setEnableLoadMore(boolean enable) {
        mLoadMoreEnable = enable;
        mLoading = false;
        mLoadMoreEnd = false;
    }

    public boolean isLoading() {
        return mLoading;
    }

    /** The page arrived; more may follow. */
    public void loadMoreComplete() {
        mLoading = false;
        mLoadMoreEnd = false;
    }

    /** The last page arrived: no more requests until setEnableLoadMore(true) or loadMoreComplete(). */
    public void loadMoreEnd() {
        mLoading = false;
        mLoadMoreEnd = true;
    }

    /** The page failed; the next time the end is reached it is asked for again. */
    public void loadMoreFail() {
        mLoading = false;
    }

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }
}
