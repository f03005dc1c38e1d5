/*
 * Lists Param search results by name and colors every occurrence of the current keyword in the
 * main color. setKeyword only stores the string: rows already on screen keep their old spans until
 * they are rebound, so callers set the keyword and then refresh the adapter. The result list is
 * the caller's, held by reference.
 */
package com.vallavia.patient.module.order.department.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.base.adapter.BaseRecyclerAdapter;
import com.base.utils.BaseUtils;
import com.vallavia.patient.R;
import com.vallavia.patient.module.order.model.Param;

import java.util.List;

/**
 * 科室搜索结果（"一级科室-二级科室"），关键字高亮
 */
public class ParamSearchRecyclerAdapter extends BaseRecyclerAdapter<ParamSearchRecyclerAdapter.ViewHolder> {
    private final List<Param> data;
    /**
     * May be null or empty, in which case names are shown with no highlighting.
     */
    private String keyword;//搜索关键字

    public ParamSearchRecyclerAdapter(Context context, List<Param> data) {
        super(context);
        this.data = data;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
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
        return R.layout.item_param;
    }

    @Override
    public ViewHolder getViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    public void setView(ViewHolder holder, int position) {
        Param temp = getItem(position);
        // A null name becomes empty so that SpannableString and indexOf always get a string.
        String name = temp.getName() == null ? "" : temp.getName();
        SpannableString sp = new SpannableString(name);
        if (!BaseUtils.isEmpty(keyword)) {
            int color = context.getResources().getColor(R.color.main);
            // Matching is case-sensitive, as String.indexOf is.
            int index = name.indexOf(keyword);
            while (index >= 0) {
                sp.setSpan(new ForegroundColorSpan(color), index, index + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Search resumes after the end of the last match, so matches never overlap: name
                // "aaa" with keyword "aa" finds 0, resumes at 2, finds nothing, and colors only
                // characters 0 to 1.
                index = name.indexOf(keyword, index + keyword.length());
            }
        }
        // A new span string is built on every bind, so spans from a recycled row never carry over
        // to the next one.
        holder.tv_name.setText(sp);
    }

    class ViewHolder extends BaseRecyclerAdapter.ViewHolder {
        @BindView(R.id.tv_name)
        TextView tv_name;

        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
