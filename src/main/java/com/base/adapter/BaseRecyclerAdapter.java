/*
 * Base class for RecyclerView adapters that inflate one layout per view type and hand binding to
 * subclasses. onCreateViewHolder inflates the resource from getViewResourceId and wraps it through
 * getViewHolder. onBindViewHolder attaches the shared click listener when one is set, then calls
 * setView. Because ViewHolder runs ButterKnife.bind in its constructor, subclass holders have
 * annotated views injected before their own constructor body runs.
 */
package com.base.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.base.interfaces.OnRecyclerViewItemClickListener;

import butterknife.ButterKnife;

/**
 * RecyclerView 适配器基类：子类给出条目布局、ViewHolder 与绑定
 */
public abstract class BaseRecyclerAdapter<VH extends BaseRecyclerAdapter.ViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * Comes from the constructor; subclasses use it to resolve resources such as colors.
     */
    protected Context context;
    /**
     * 由 RecyclerViewHelper.setItemClickListener 设置；为null时不接管条目点击
     */
    private OnRecyclerViewItemClickListener onItemClickListener;

    public BaseRecyclerAdapter(Context context) {
        this.context = context;
    }

    public abstract Object getItem(int position);

    public abstract int getViewResourceId(int viewType);

    public abstract VH getViewHolder(View view, int viewType);

    public abstract void setView(VH holder, int position);

    public void setOnItemClickListener(OnRecyclerViewItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view itself, while parent is still
        // passed so the layout params in the XML are resolved against it.
        View view = LayoutInflater.from(parent.getContext()).inflate(getViewResourceId(viewType), parent, false);
        return getViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull final VH holder, int position) {
        // The listener is attached only at bind time, so a listener set after rows are bound
        // reaches a row only once that row is rebound; clearing it later leaves old click handlers
        // in place, but the null check inside makes them do nothing.
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 列表刷新、位置未知时不处理点击
                    if (onItemClickListener != null && holder.getAdapterPosition() >= 0) {
                        onItemClickListener.onItemClick(holder);
                    }
                }
            });
        }
        setView(holder, position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
