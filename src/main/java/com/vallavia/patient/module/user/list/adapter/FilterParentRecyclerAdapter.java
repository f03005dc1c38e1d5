/*
 * Draws each parent filter as a titled grid of child chips and tracks which chips are picked.
 * Selection lives in two places, the selected flag on each Param child, which sets the chip's
 * look, and selectedList; a tap goes to doSelect, which changes both together and redraws every
 * row.
 */
package com.vallavia.patient.module.user.list.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.base.adapter.BaseRecyclerAdapter;
import com.base.utils.BaseUtils;
import com.vallavia.patient.R;
import com.vallavia.patient.module.user.list.model.Param;

import java.util.ArrayList;
import java.util.List;

/**
 * 护士列表筛选面板：每行一个父项（服务类型/日期），其子项（服务/时段）为可选标签。
 * 选中的子项保存在本适配器自己的列表中，与调用方传入的列表互不影响。
 */
public class FilterParentRecyclerAdapter extends BaseRecyclerAdapter<FilterParentRecyclerAdapter.ViewHolder> {
    private final List<Param> data;
    private final List<Param> selectedList = new ArrayList<>();
    /**
     * true-多选，false-所有父项中只能选一个子项
     */
    private boolean isMultiple;

    public FilterParentRecyclerAdapter(Context context, List<Param> data) {
        super(context);
        this.data = data;
    }

    /**
     * isMultiple defaults to false, so single choice holds until this is called with true.
     */
    public void setMultiple(boolean multiple) {
        isMultiple = multiple;
    }

    /**
     * 复制一份已选子项；null为清空
     */
    public void setSelectedList(List<Param> selectedList) {
        // Only the list is replaced; the children's selected flags, which drive the chip
        // highlights, are left as they are.
        this.selectedList.clear();
        if (!BaseUtils.isEmpty(selectedList)) {
            this.selectedList.addAll(selectedList);
        }
    }

    /**
     * 当前标记的子项（不为null）
     */
    public List<Param> getSelectedList() {
        // Returns the live list, not a copy, so a caller that edits it changes the adapter's
        // selection.
        return selectedList;
    }

    @Override
    public int getItemCount() {
        return BaseUtils.getSize(data);
    }

    @Override
    public Param getItem(int position) {
        return data.get(position);
    }

    @Override
    public int getViewResourceId(int viewType) {
        return R.layout.item_filter_parent;
    }

    @Override
    public ViewHolder getViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    public void setView(ViewHolder holder, int position) {
        Param temp = getItem(position);
        holder.tv_name.setText(temp.getName());

        // Recycled rows still hold the previous parent's chips, so they are dropped before this
        // parent's children are added.
        holder.layout_child.removeAllViews();
        List<Param> childList = temp.getList();
        int size = BaseUtils.getSize(childList);
        LayoutInflater inflater = LayoutInflater.from(context);
        for (int i = 0; i < size; i++) {
            final Param child = childList.get(i);
            TextView tv_child = (TextView) inflater.inflate(R.layout.item_filter_child, holder.layout_child, false);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams((ViewGroup.MarginLayoutParams) tv_child.getLayoutParams());
            // Width 0 with column weight 1 lets the chips in a row share the grid's width equally.
            params.width = 0;
            params.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
            tv_child.setText(child.getName());
            tv_child.setSelected(child.isSelected());
            tv_child.setOnClickListener(v -> doSelect(child));
            holder.layout_child.addView(tv_child, params);
        }
    }

    private void doSelect(Param child) {
        boolean isSelected = !child.isSelected();
        // In single mode with A picked, tapping B clears every child flag across all parents and
        // empties the list, then B is set and added, leaving [B]. Tapping B again skips this block
        // because isSelected is false, and B is unset and removed, leaving [].
        if (!isMultiple && isSelected) {
            for (Param parent : data) {
                List<Param> childList = parent.getList();
                if (childList == null) continue;
                for (Param temp : childList) {
                    temp.setSelected(false);
                }
            }
            selectedList.clear();
        }
        child.setSelected(isSelected);
        if (isSelected) {
            selectedList.add(child);
        } else {
            selectedList.remove(child);
        }
        // A full refresh re-runs setView for every row, so chips cleared in other parents lose
        // their highlight too.
        notifyDataSetChanged();
    }

    class ViewHolder extends BaseRecyclerAdapter.ViewHolder {
        @BindView(R.id.tv_name)
        TextView tv_name;
        @BindView(R.id.layout_child)
        GridLayout layout_child;

        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
