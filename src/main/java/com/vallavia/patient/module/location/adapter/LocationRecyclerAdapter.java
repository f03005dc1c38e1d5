/*
 * Shows a list of Address entries as rows with a name, an optional detail line and a selection
 * mark. setKeyword stores the text that getNameStyle highlights in each name. setView reads it on
 * every bind, so a new keyword shows only after the rows are bound again. The list is kept by
 * reference, and selection comes from each Address's own selected flag rather than from state in
 * this adapter.
 */
package com.vallavia.patient.module.location.adapter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.base.adapter.BaseRecyclerAdapter;
import com.base.model.Address;
import com.base.utils.BaseUtils;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.vallavia.patient.BaseActivity;
import com.vallavia.patient.R;

import java.util.List;

/**
 * 位置列表（周边地点 / 关键字搜索结果）
 * 名称中的搜索关键字用主色标出，选中的地点显示勾选
 */
public class LocationRecyclerAdapter extends BaseRecyclerAdapter<LocationRecyclerAdapter.ViewHolder> {

    /**
     * Kept as BaseActivity rather than Context because getNameStyle needs getResColor for the
     * highlight colour.
     */
    private final BaseActivity activity;
    private final List<Address> data;
    private LRecyclerViewAdapter rvAdapter;//外层包装（周边列表有，搜索列表没有）
    /**
     * May be left null or empty, in which case names are shown without styling.
     */
    private String keyword;

    public LocationRecyclerAdapter(BaseActivity activity, List<Address> data) {
        super(activity);
        this.activity = activity;
        this.data = data;
    }

    public void setRvAdapter(LRecyclerViewAdapter rvAdapter) {
        this.rvAdapter = rvAdapter;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public int getItemCount() {
        return BaseUtils.getSize(data);
    }

    @Override
    public Address getItem(int position) {
        return data.get(position);
    }

    @Override
    public int getViewResourceId(int viewType) {
        return R.layout.item_location;
    }

    @Override
    public ViewHolder getViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    public void setView(ViewHolder holder, int position) {
        Address temp = getItem(position);
        holder.tv_name.setText(getNameStyle(temp.getName()));
        String detail = temp.getDetail();
        holder.tv_detail.setText(detail);
        // An empty detail hides the line with GONE, so the row shrinks to the name alone.
        holder.tv_detail.setVisibility(BaseUtils.isEmpty(detail) ? View.GONE : View.VISIBLE);
        // INVISIBLE rather than GONE keeps the mark's space, so rows keep the same layout whether
        // or not they are selected.
        holder.img_state.setVisibility(temp.isSelected() ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 名称中第一次出现的关键字变色
     */
    private CharSequence getNameStyle(String name) {
        // If either the name or the keyword is empty, the name is returned unchanged with no
        // highlight.
        if (BaseUtils.isEmpty(name) || BaseUtils.isEmpty(keyword)) return name;
        // indexOf is case-sensitive and finds only the first match. For the name "Park Road Park"
        // and the keyword "Park", start is 0 and the span covers 0 to 4, the first "Park" only.
        int start = name.indexOf(keyword);
        if (start < 0) return name;
        SpannableString spannable = new SpannableString(name);
        // The end index is exclusive, and EXCLUSIVE_EXCLUSIVE stops the span from growing when
        // text is inserted at either edge.
        spannable.setSpan(new ForegroundColorSpan(activity.getResColor(R.color.main)),
                start, start + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    class ViewHolder extends BaseRecyclerAdapter.ViewHolder {
        @BindView(R.id.tv_name)
        TextView tv_name;
        @BindView(R.id.tv_detail)
        TextView tv_detail;
        @BindView(R.id.img_state)
        ImageView img_state;

        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
