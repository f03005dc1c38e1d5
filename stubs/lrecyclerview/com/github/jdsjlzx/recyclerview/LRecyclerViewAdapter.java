/*
 * Stand-in for com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter (LRecyclerView library).
 * Why: LRecyclerView is not served. Written from the app's callers (presenters wrapping their list
 * adapters, HomepageFragment.addHeaderView, RefreshLoadMoreHelper.getRealPosition).
 * It wraps the app's adapter: position 0 is always the pull-refresh header, then the header views
 * added with addHeaderView, then the inner adapter's items, and last the load-more footer.
 * Changes the inner adapter announces are forwarded at the shifted positions.
 */
package com.github.jdsjlzx.recyclerview;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "rawtypes"})
public class LRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_REFRESH_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;
    private static final int TYPE_HEADER_BASE = Integer.MIN_VALUE + 2;

    private final RecyclerView.Adapter innerAdapter;
    private final List<View> headerViews = new ArrayList<>();
    private View refreshHeader;
    private View loadMoreFooter;

    public LRecyclerViewAdapter(RecyclerView.Adapter innerAdapter) {
        this.innerAdapter = innerAdapter;
        super.setHasStableIds(innerAdapter.hasStableIds());
        innerAdapter.registerAdapterDataObserver(new InnerObserver());
    }

    RecyclerView.Adapter getInnerAdapter() {
        return innerAdapter;
    }

    /**
     * 添加头部 View，显示在下拉刷新头之后、列表内容之前（设置给列表后仍可添加）
     */
    public void addHeaderView(View view) {
        if (view == null || headerViews.contains(view)) return;
        headerViews.add(view);
        notifyItemInserted(headerViews.size());
    }

    public int getHeaderViewsCount() {
        return headerViews.size();
    }

    /**
     * Called by LRecyclerView when this adapter is set on it.
     */
    void setRefreshHeader(View refreshHeader) {
        this.refreshHeader = refreshHeader;
    }

    void setLoadMoreFooter(View loadMoreFooter) {
        this.loadMoreFooter = loadMoreFooter;
    }

    /**
     * Wrapper position of the inner adapter's first item.
     */
    private int innerOffset() {
        return 1 + headerViews.size();
    }

    private boolean isOwnType(int viewType) {
        return viewType == TYPE_REFRESH_HEADER || viewType == TYPE_FOOTER
                || (viewType >= TYPE_HEADER_BASE && viewType < TYPE_HEADER_BASE + headerViews.size());
    }

    @Override
    public int getItemCount() {
        return innerOffset() + innerAdapter.getItemCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) return TYPE_REFRESH_HEADER;
        if (position < innerOffset()) return TYPE_HEADER_BASE + position - 1;
        int innerPosition = position - innerOffset();
        if (innerPosition < innerAdapter.getItemCount()) {
            int type = innerAdapter.getItemViewType(innerPosition);
            if (isOwnType(type)) {
                throw new IllegalStateException("view type " + type + " is reserved by LRecyclerViewAdapter");
            }
            return type;
        }
        return TYPE_FOOTER;
    }

    @Override
    public long getItemId(int position) {
        int innerPosition = position - innerOffset();
        if (position >= innerOffset() && innerPosition < innerAdapter.getItemCount()) {
            return innerAdapter.getItemId(innerPosition);
        }
        return RecyclerView.NO_ID;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_REFRESH_HEADER) {
            view = refreshHeader != null ? refreshHeader : emptyView(parent);
        } else if (viewType == TYPE_FOOTER) {
            view = loadMoreFooter != null ? loadMoreFooter : emptyView(parent);
        } else if (isOwnType(viewType)) {
            view = headerViews.get(viewType - TYPE_HEADER_BASE);
        } else {
            return innerAdapter.onCreateViewHolder(parent, viewType);
        }
        // A fixed view can only have one parent; take it from a list it was shown in before.
        ViewParent oldParent = view.getParent();
        if (oldParent instanceof ViewGroup) {
            ((ViewGroup) oldParent).removeView(view);
        }
        return new FixedViewHolder(view);
    }

    private static View emptyView(ViewGroup parent) {
        View view = new View(parent.getContext());
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        return view;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FixedViewHolder) return;
        innerAdapter.onBindViewHolder(holder, position - innerOffset());
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (holder instanceof FixedViewHolder) return;
        innerAdapter.onBindViewHolder(holder, position - innerOffset(), payloads);
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        if (!(holder instanceof FixedViewHolder)) innerAdapter.onViewRecycled(holder);
    }

    @Override
    public boolean onFailedToRecycleView(@NonNull RecyclerView.ViewHolder holder) {
        return holder instanceof FixedViewHolder || innerAdapter.onFailedToRecycleView(holder);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        if (!(holder instanceof FixedViewHolder)) innerAdapter.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        if (!(holder instanceof FixedViewHolder)) innerAdapter.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        innerAdapter.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        innerAdapter.onDetachedFromRecyclerView(recyclerView);
    }

    private static class FixedViewHolder extends RecyclerView.ViewHolder {
        FixedViewHolder(View itemView) {
            super(itemView);
            setIsRecyclable(false);
        }
    }

    /**
     * Passes the inner adapter's change notices on, shifted past the refresh header and header views.
     */
    private class InnerObserver extends RecyclerView.AdapterDataObserver {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            notifyItemRangeChanged(positionStart + innerOffset(), itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            notifyItemRangeChanged(positionStart + innerOffset(), itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyItemRangeInserted(positionStart + innerOffset(), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyItemRangeRemoved(positionStart + innerOffset(), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            for (int i = 0; i < itemCount; i++) {
                notifyItemMoved(fromPosition + innerOffset() + i, toPosition + innerOffset() + i);
            }
        }
    }
}
