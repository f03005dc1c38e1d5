/*
 * Builds action-menu views for dialogs and pop-up windows and caches one inflated view of each
 * kind per activity in two static maps. Callers pass titles with optional colors, or ready
 * MenuAction lists. getDialogView and getPopView reuse the cached view and its adapter, or inflate
 * and configure them on first use, then attach the caller's item-click listener. The pop-up
 * variant also wires its cancel row to PopWindowHelper, so PopWindowHelper.build must already have
 * been called for that activity before the row is tapped. cancel(activity) drops both cached
 * views, so the next request inflates new ones.
 */
package com.base.utils;

import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.base.BaseData;
import com.base.R;
import com.base.activity.BaseFrameActivity;
import com.base.adapter.MenuActionRecyclerAdapter;
import com.base.decoration.DividerItemDecoration;
import com.base.interfaces.OnRecyclerViewItemClickListener;
import com.base.model.MenuAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description：菜单动作帮助类
 */
public class MenuActionHelper implements BaseData {

    /**
     * Initialization-on-demand holder: the single instance is created the first time getInstance
     * touches this class, and JVM class initialization guarantees it is built exactly once.
     */
    private static class InstanceHolder {
        private static final MenuActionHelper instance = new MenuActionHelper();
    }

    public static MenuActionHelper getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Keyed by activity and static, so each cached view and its context stay referenced until
     * cancel removes the entry; the pop map works the same way.
     */
    private static final Map<BaseFrameActivity, View> viewDialogMap = new HashMap<>();
    private static final Map<BaseFrameActivity, View> viewPopMap = new HashMap<>();

    private MenuActionHelper() {
    }

    /**
     * Call when the activity goes away. Removing both entries releases the views, and the next
     * getDialogView or getPopView for that activity inflates a new layout.
     */
    public void cancel(BaseFrameActivity activity) {
        if (viewDialogMap != null) {
            viewDialogMap.remove(activity);
        }
        if (viewPopMap != null) {
            viewPopMap.remove(activity);
        }
    }

    /**
     * Sets up a vertical list with a divider in the main_line color, line_width high. It runs only
     * while the RecyclerView has no MenuActionRecyclerAdapter, because addItemDecoration adds
     * another divider on each call and would stack them.
     */
    private void setRecyclerView(BaseFrameActivity activity, RecyclerView rv_action) {
        rv_action.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_action.setLayoutManager(layoutManager);
        DividerItemDecoration itemDecoration = DividerItemDecoration.getDefault();
        itemDecoration.setDivider(new ColorDrawable(activity.getResColor(R.color.main_line)));
        itemDecoration.setDividerHeight(activity.getResDimension(R.dimen.line_width));
        rv_action.addItemDecoration(itemDecoration);
    }

    private List<MenuAction> getMenuActionList(String[] titles) {
        return getMenuActionList(titles, null);
    }

    /**
     * Turns parallel arrays into MenuAction items: titles {"Edit","Delete"} with colors {c1,c2}
     * gives two items with titles and text colors, and colors null gives titles only. Null titles
     * gives an empty list.
     */
    private List<MenuAction> getMenuActionList(String[] titles, int[] colors) {
        List<MenuAction> menuActionList = new ArrayList<>();
        if (titles != null) {
            for (int i = 0; i < titles.length; i++) {
                MenuAction menuAction = new MenuAction();
                menuAction.setTitle(titles[i]);
                // colors is read at the same index as titles, so it must be at least as long as
                // titles or an ArrayIndexOutOfBoundsException is thrown.
                if (colors != null) {
                    menuAction.setColorText(colors[i]);
                }
                menuActionList.add(menuAction);
            }
        }
        return menuActionList;
    }

    public View getDialogView(BaseFrameActivity activity, String[] titles, OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
        return getDialogView(activity, titles, null, onRecyclerViewItemClickListener);
    }

    public View getDialogView(BaseFrameActivity activity, String[] titles, int[] colors, OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
        return getDialogView(activity, getMenuActionList(titles, colors), onRecyclerViewItemClickListener);
    }

    /**
     * Returns the cached dialog view for this activity, inflating layout_menu_action on first use.
     * Repeat calls with a new list update the same view in place.
     */
    public View getDialogView(final BaseFrameActivity activity, List<MenuAction> actionList, OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
        View view = viewDialogMap.get(activity);
        if (view == null) {
            view = View.inflate(activity, R.layout.layout_menu_action, null);
            viewDialogMap.put(activity, view);
        }
        RecyclerView rv_action = (RecyclerView) view.findViewById(R.id.rv_action);
        MenuActionRecyclerAdapter adapter;
        RecyclerView.Adapter adapterTemp = rv_action.getAdapter();
        // If an adapter is already attached, only its data is swapped and refreshed. The layout
        // manager and divider set on the first call are kept.
        if (adapterTemp instanceof MenuActionRecyclerAdapter) {
            adapter = (MenuActionRecyclerAdapter) adapterTemp;
            adapter.setData(actionList);
            adapter.notifyDataSetChanged();
        } else {
            // First use for this view: configure the list once, then attach a new adapter holding
            // actionList.
            setRecyclerView(activity, rv_action);
            adapter = new MenuActionRecyclerAdapter(activity, actionList);
            rv_action.setAdapter(adapter);
        }
        // The listener is registered again on every call, on the adapter, with whatever listener
        // this call passes.
        RecyclerViewHelper.getInstance().setItemClickListener(adapter, onRecyclerViewItemClickListener);
        return view;
    }

    public View getPopView(final BaseFrameActivity activity, String[] titles, OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
        return getPopView(activity, titles, null, onRecyclerViewItemClickListener);
    }

    public View getPopView(final BaseFrameActivity activity, String[] titles, int[] colors, OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
        return getPopView(activity, getMenuActionList(titles, colors), onRecyclerViewItemClickListener);
    }

    /**
     * Same caching and adapter reuse as getDialogView, but with layout_menu_action_pop, which also
     * holds a cancel row.
     */
    public View getPopView(final BaseFrameActivity activity, List<MenuAction> actionList, OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
        View view = viewPopMap.get(activity);
        if (view == null) {
            view = View.inflate(activity, R.layout.layout_menu_action_pop, null);
            viewPopMap.put(activity, view);
        }
        RecyclerView rv_action = (RecyclerView) view.findViewById(R.id.rv_action);
        View layout_cancel_action = view.findViewById(R.id.layout_cancel_action);
        RecyclerView.Adapter adapterTemp = rv_action.getAdapter();
        if (adapterTemp instanceof MenuActionRecyclerAdapter) {
            MenuActionRecyclerAdapter adapter = (MenuActionRecyclerAdapter) adapterTemp;
            adapter.setData(actionList);
            adapter.notifyDataSetChanged();
        } else {
            setRecyclerView(activity, rv_action);
            MenuActionRecyclerAdapter adapter = new MenuActionRecyclerAdapter(activity, actionList);
            rv_action.setAdapter(adapter);
        }
        // Unlike the dialog variant, the click listener is attached through the RecyclerView, not
        // the adapter.
        RecyclerViewHelper.getInstance().setItemClickListener(rv_action, onRecyclerViewItemClickListener);
        // The cancel row closes the pop-up shown for this activity through PopWindowHelper. The
        // listener is set again on each call and captures the activity passed in.
        layout_cancel_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopWindowHelper.getInstance().dismiss(activity);
            }
        });
        return view;
    }
}
