/*
 * Wraps a Robolectric-built MainActivity and exposes its bottom navigation view and content pager,
 * with helpers that tap a bottom item and read the fragment the pager currently shows. launch
 * marks the welcome pages as seen before building the activity, while of wraps an activity already
 * built elsewhere, for example from a specific intent. tab and homepageLoaded both poll with
 * ServicesTestSupport.waitFor and read the page through page(), so they return only once the
 * current fragment has what they wait for.
 */
package com.vallavia.patient.module.main.view;

import android.support.design.internal.BottomNavigationItemView;
import android.support.design.internal.BottomNavigationMenuView;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.vallavia.patient.R;
import com.vallavia.patient.module.ServicesTestSupport;

import org.robolectric.Robolectric;

/**
 * The main screen started as the launcher starts it, with the welcome pages already seen.
 */
public final class MainScreen {
    public final MainActivity activity;
    public final BottomNavigationView layout_bnv;
    public final ViewPager vp_content;

    private MainScreen(MainActivity activity) {
        this.activity = activity;
        // The views are looked up once here, so the activity must already have its content view
        // when of is called; setup() in launch takes it through create, start and resume first.
        this.layout_bnv = activity.findViewById(R.id.layout_bnv);
        this.vp_content = activity.findViewById(R.id.vp_content);
    }

    public static MainScreen launch() {
        ServicesTestSupport.seenWelcome();
        return of(Robolectric.buildActivity(MainActivity.class).setup().get());
    }

    public static MainScreen of(MainActivity activity) {
        return new MainScreen(activity);
    }

    /** taps a bottom item and returns the page the pager shows */
    @SuppressWarnings("unchecked")
    public <T extends Fragment> T tab(int itemId) {
        // This relies on the BottomNavigationView's first child being the menu view and on each of
        // that view's children being an item view; both casts fail otherwise.
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) layout_bnv.getChildAt(0);
        for (int i = 0; i < menuView.getChildCount(); i++) {
            BottomNavigationItemView item = (BottomNavigationItemView) menuView.getChildAt(i);
            // The item whose menu id matches is clicked, just as a user tap would. If the id is
            // not in the menu, nothing is clicked and the method returns whatever page is already
            // current.
            if (item.getItemData().getItemId() == itemId) {
                item.performClick();
            }
        }
        // Waits until the current pager page has a view, so callers can look up views in it
        // straight away.
        ServicesTestSupport.waitFor("tab page", () -> page() != null && page().getView() != null);
        return (T) page();
    }

    /** waits until the homepage tab has shown what the server sent */
    public View homepageLoaded() {
        ServicesTestSupport.waitFor("homepage", () -> {
            View root = page() == null ? null : page().getView();
            RecyclerView rv_banner = root == null ? null : root.findViewById(R.id.rv_banner);
            // Loading counts as finished only when the banner list has an adapter holding at least
            // one item.
            return rv_banner != null && rv_banner.getAdapter() != null && rv_banner.getAdapter().getItemCount() > 0;
        });
        return page().getView();
    }

    public Fragment page() {
        // Asks the pager's adapter for the item at the current position and treats the result as
        // the shown fragment.
        return (Fragment) vp_content.getAdapter().instantiateItem(vp_content, vp_content.getCurrentItem());
    }
}
