/*
 * Shows nurses as rows of avatar, name, optional label, follow marker and a summary line of title
 * and distance, and opens the nurse's page when a row is tapped. setKeyword colours the first
 * match of the keyword inside each name, and setRvAdapter passes the wrapper used to turn a tapped
 * position back into a data index. The keyword is read while binding, so a new one shows only
 * after rows are bound again.
 */
package com.vallavia.patient.module.user.list.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.base.adapter.BaseRecyclerAdapter;
import com.base.model.User;
import com.base.utils.BaseUtils;
import com.base.utils.media.ImageLoader;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.vallavia.patient.BaseActivity;
import com.vallavia.patient.R;
import com.vallavia.patient.module.user.info.view.NurseInfoActivity;
import com.vallavia.patient.utils.NumberUtils;
import com.vallavia.patient.utils.RefreshLoadMoreHelper;

import java.util.List;

/**
 * 护士列表（附近/推荐/关注、搜索结果），点击护士进入护士主页
 */
public class NurseListRecyclerAdapter extends BaseRecyclerAdapter<NurseListRecyclerAdapter.ViewHolder> {
    private final List<User> data;
    /**
     * 外包的LRecyclerViewAdapter，搜索列表没有（为null）
     */
    private LRecyclerViewAdapter rvAdapter;
    /**
     * 搜索关键字，姓名中高亮显示
     */
    private String keyword;

    public NurseListRecyclerAdapter(Context context, List<User> data) {
        super(context);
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
    public User getItem(int position) {
        return data.get(position);
    }

    @Override
    public int getViewResourceId(int viewType) {
        return R.layout.item_nurse_list;
    }

    @Override
    public ViewHolder getViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    public void setView(ViewHolder holder, int position) {
        User temp = getItem(position);
        String label = temp.getLabel();

        ImageLoader.loadAvatar((BaseActivity) context, temp.getAvatar(), holder.img_avatar);
        holder.tv_name.setText(getNameHighlight(temp.getNameNurse(context)));
        // An empty label hides the label view, so a recycled row does not keep the last nurse's
        // label.
        holder.tv_label.setVisibility(BaseUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
        holder.tv_label.setText(label);
        // The follow marker is set both ways on each bind for the same reason.
        holder.layout_follow.setVisibility(temp.isFollow() ? View.VISIBLE : View.GONE);

        String distance = NumberUtils.getDistanceStr((BaseActivity) context, temp.getDistance());
        String title = temp.getTitle();
        // With title T and distance D this gives T, three spaces, then D; an empty title leaves
        // just D.
        holder.tv_resume.setText(BaseUtils.isEmpty(title) ? distance : title + "   " + distance);
    }

    /**
     * 姓名中的关键字用主色显示
     */
    private CharSequence getNameHighlight(String name) {
        // When either the name or the keyword is empty, the name is returned unchanged with no
        // span.
        if (BaseUtils.isEmpty(name) || BaseUtils.isEmpty(keyword)) {
            return name;
        }
        // indexOf is case-sensitive and finds only the first match: name "Lin Lin" with keyword
        // "Lin" gives start 0, so characters 0 to 3 are coloured and the second "Lin" at index 4
        // stays plain.
        int start = name.indexOf(keyword);
        if (start < 0) {
            return name;
        }
        SpannableString sp = new SpannableString(name);
        // The span runs from start to start plus the keyword length, and SPAN_EXCLUSIVE_EXCLUSIVE
        // keeps it from growing if text is inserted at either end.
        sp.setSpan(new ForegroundColorSpan(((BaseActivity) context).getResColor(R.color.main)),
                start, start + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sp;
    }

    class ViewHolder extends BaseRecyclerAdapter.ViewHolder {
        @BindView(R.id.img_avatar)
        ImageView img_avatar;
        @BindView(R.id.tv_name)
        TextView tv_name;
        @BindView(R.id.tv_label)
        TextView tv_label;
        @BindView(R.id.layout_follow)
        View layout_follow;
        @BindView(R.id.tv_resume)
        TextView tv_resume;

        ViewHolder(View itemView) {
            super(itemView);
            // 列表外包LRecyclerViewAdapter时，需去掉头部得到数据下标
            itemView.setOnClickListener(v -> {
                int position = RefreshLoadMoreHelper.getInstance().getRealPosition(getAdapterPosition(), rvAdapter);
                NurseInfoActivity.startActivity((BaseActivity) context, getItem(position), true);
            });
        }
    }
}
