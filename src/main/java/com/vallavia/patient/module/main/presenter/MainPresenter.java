/*
 * Keeps a four-page ViewPager and a bottom navigation bar in step, and forwards screen events to
 * the pages. initAdapter fills fragmentList and sets the pager adapter, while setListener maps
 * menu clicks to pages and swipes back to menu items through the shared PAGE_IDS order. A welcome
 * result other than RESULT_OK closes the screen, other results go to the order page, and refreshes
 * go to each page whose view exists. initAdapter must run before onActivityResult uses
 * orderFragment.
 */
package com.vallavia.patient.module.main.presenter;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;

import com.base.BaseData;
import com.vallavia.patient.BaseActivity;
import com.vallavia.patient.BaseFragment;
import com.vallavia.patient.module.event.view.EventFragment;
import com.vallavia.patient.module.homepage.view.HomepageFragment;
import com.vallavia.patient.module.main.view.IMainView;
import com.vallavia.patient.module.main.view.MainActivity;
import com.vallavia.patient.module.mine.view.MineFragment;
import com.vallavia.patient.module.order.view.OrderFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页面presenter：首页、订单、活动、我的四个页面与底部导航联动
 */
public class MainPresenter implements IMainPresenter, BaseData {

    /**
     * 页面顺序与底部导航菜单项顺序一致
     */
    private static final int[] PAGE_IDS = new int[]{MainActivity.PAGE_ID_HOMEPAGE, MainActivity.PAGE_ID_ORDER,
            MainActivity.PAGE_ID_EVENT, MainActivity.PAGE_ID_MINE};

    private final IMainView mainView;
    /**
     * Pages in pager order, where index i belongs to menu item PAGE_IDS[i].
     */
    private final List<BaseFragment> fragmentList = new ArrayList<>();
    /**
     * Kept separately so activity results can reach the order page.
     */
    private OrderFragment orderFragment;

    public MainPresenter(IMainView mainView) {
        this.mainView = mainView;
    }

    @Override
    public void setListener() {
        BottomNavigationView layout_bnv = mainView.getBottomNavigationView();
        ViewPager vp_content = mainView.getViewPager();
        // 点击底部导航切换页面
        layout_bnv.setOnNavigationItemSelectedListener(item -> {
            // A linear search turns a menu id into a page index; for example, PAGE_ID_EVENT gives
            // 2. Passing false skips the animated scroll.
            for (int i = 0; i < PAGE_IDS.length; i++) {
                if (PAGE_IDS[i] == item.getItemId()) {
                    vp_content.setCurrentItem(i, false);
                    return true;
                }
            }
            // Returning false leaves an unknown item unselected.
            return false;
        });
        // 滑动页面时选中对应的底部导航
        vp_content.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                Menu menu = layout_bnv.getMenu();
                // PAGE_IDS is indexed by position, so the pager must not hold more pages than
                // PAGE_IDS has entries.
                menu.findItem(PAGE_IDS[position]).setChecked(true);
            }
        });
    }

    @Override
    public void initAdapter() {
        BaseActivity activity = mainView.getBaseActivity();
        FragmentManager manager = activity.getSupportFragmentManager();

        orderFragment = OrderFragment.getInstance(manager);
        // Clearing first keeps a repeated call from adding every page twice.
        fragmentList.clear();
        fragmentList.add(HomepageFragment.getInstance(manager));
        fragmentList.add(orderFragment);
        fragmentList.add(EventFragment.getInstance(manager));
        fragmentList.add(MineFragment.getInstance(manager));

        mainView.setAdapter(new FragmentPagerAdapter(manager) {
            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public int getCount() {
                return fragmentList.size();
            }
        });
        // A limit of three with four pages keeps every created page alive when switching tabs.
        mainView.getViewPager().setOffscreenPageLimit(PAGE_IDS.length - 1);
    }

    /**
     * 返回键：关闭主页面
     */
    @Override
    public void onBackPressed() {
        mainView.getBaseActivity().finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A welcome result ends here and never reaches the order page.
        if (requestCode == REQUEST_WELCOME) {
            // 未看完欢迎页就返回，关闭主页面，下次启动仍显示欢迎页
            if (resultCode != Activity.RESULT_OK) {
                mainView.getBaseActivity().finish();
            }
            return;
        }

        // 订单页面（详情、取消、评价等）的结果交给订单页
        if (isViewCreated(orderFragment)) {
            orderFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 登录后刷新已创建的页面
     */
    @Override
    public void autoRefreshData() {
        // If initAdapter has not run, the list is empty and nothing is refreshed.
        for (BaseFragment fragment : fragmentList) {
            if (isViewCreated(fragment)) {
                fragment.autoRefreshData();
            }
        }
    }

    /**
     * ViewPager按需创建页面，未创建视图的页面还没有presenter
     */
    private boolean isViewCreated(@NonNull Fragment fragment) {
        // isAdded alone is not enough, since an added fragment may not have created its view yet.
        return fragment.isAdded() && fragment.getView() != null;
    }
}
