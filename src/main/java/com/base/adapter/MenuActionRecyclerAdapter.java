/*
 * Shows a list of MenuAction entries in one layout, each row a title whose color comes from the
 * action. getItemCount goes through BaseUtils.getSize, so a null list shows zero rows. setData
 * only swaps the reference and sends no notification, so callers must call a notify method
 * afterwards.
 */
package com.base.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.base.R;
import com.base.model.MenuAction;
import com.base.utils.BaseUtils;

import java.util.List;

/**
 * 菜单动作列表适配器
 */
public class MenuActionRecyclerAdapter extends BaseRecyclerAdapter<MenuActionRecyclerAdapter.ViewHolder> {

    private List<MenuAction> data;

    public MenuActionRecyclerAdapter(Context context, List<MenuAction> data) {
        super(context);
        this.data = data;
    }

    public void setData(List<MenuAction> data) {
        this.data = data;
    }

    @Override
    public int getItemCount() {
        return BaseUtils.getSize(data);
    }

    @Override
    public MenuAction getItem(int position) {
        // position must lie within data; setView only passes positions below getItemCount.
        return data.get(position);
    }

    @Override
    public int getViewResourceId(int viewType) {
        return R.layout.item_menu_action;
    }

    @Override
    public ViewHolder getViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    public void setView(ViewHolder holder, int position) {
        MenuAction temp = getItem(position);
        holder.tv_title.setText(temp.getTitle());
        // -1 为默认颜色，否则为颜色资源
        int colorRes = temp.getColorText() == -1 ? R.color.main_font : temp.getColorText();
        // The chosen value is a color resource id and is resolved against context on every bind.
        holder.tv_title.setTextColor(ContextCompat.getColor(context, colorRes));
    }

    /**
     * Shadows the base ViewHolder. Its super constructor runs ButterKnife.bind, and tv_title is
     * then found by id directly.
     */
    public class ViewHolder extends BaseRecyclerAdapter.ViewHolder {
        final TextView tv_title;

        ViewHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
        }
    }
}
