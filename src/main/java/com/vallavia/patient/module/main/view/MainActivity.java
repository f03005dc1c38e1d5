/*
 * Main screen that hosts a ViewPager of pages and a bottom navigation bar, with a MainPresenter
 * taking back presses, activity results, listener setup, adapter creation and auto refresh.
 * setListener and initData both dereference mainPresenter, which is only created in initView, so
 * initView must have run before onCreate reaches them. The page to show travels as an int "Type"
 * inside a "Bundle" extra and holds a navigation item id. loadIntent reads it at creation and
 * falls back to the homepage, while onNewIntent reads it on relaunch and switches only when it is
 * present.
 */
package com.vallavia.patient.module.main.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.base.utils.DBHelper;
import com.base.utils.LogUtil;
import com.base.utils.PermissionHelper;
import com.vallavia.patient.BaseActivity;
import com.vallavia.patient.R;
import com.vallavia.patient.module.main.presenter.IMainPresenter;
import com.vallavia.patient.module.main.presenter.MainPresenter;
import com.vallavia.patient.module.welcome.WelcomeActivity;
import com.vallavia.patient.utils.StatusBarHelper;

public class MainActivity extends BaseActivity implements IMainView {
    @BindView(R.id.layout_bnv)
    BottomNavigationView layout_bnv;
    @BindView(R.id.vp_content)
    ViewPager vp_content;

    private IMainPresenter mainPresenter;

    @Override
    public boolean isBackVisible() {
        return false;
    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_main;
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so default back handling happens only if the
        // presenter does it.
        mainPresenter.onBackPressed();
    }

    @Override
    public void initView() {
        //去除图标着色
        layout_bnv.setItemIconTintList(null);

        StatusBarHelper.getInstance().setTransparent(activity);

        // setListener and initData rely on this field being set here; calling them earlier would
        // throw a NullPointerException.
        mainPresenter = new MainPresenter(this);
    }

    public static void startActivity(Context context) {
        // Passing -1 leaves "Type" out of the bundle, so a fresh start shows the default page and
        // a relaunch keeps the current one.
        startActivity(context, -1);
    }

    public static void startActivity(Context context, int type) {
        Intent intent = new Intent(context, MainActivity.class);

        Bundle b = new Bundle();
        // -1 is the "no page" sentinel; real values are navigation item ids such as the PAGE_ID_
        // constants.
        if (type != -1) b.putInt("Type", type);

        intent.putExtra("Bundle", b);
        // NEW_TASK allows a non-activity context to start it; CLEAR_TOP with SINGLE_TOP removes
        // activities above an existing instance and delivers the intent to onNewIntent instead of
        // recreating it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtil.i("onNewIntent：" + intent);
        // Stores the new intent so later getIntent calls see its extras rather than the ones from
        // the first launch.
        setIntent(intent);

        // 新 Intent 生效
        int type = -1;
        if (intent != null) {
            Bundle b = intent.getBundleExtra("Bundle");
            if (b != null)
                type = b.getInt("Type", -1);
        }
        // For example, startActivity(context) from elsewhere only brings this screen forward
        // without changing the page.
        if (type != -1) {
            selectPage(type);
        }
    }

    private void loadIntent() {
        int type = MainActivity.PAGE_ID_DEFAULT;
        Intent intent = getIntent();
        if (intent != null) {
            Bundle b = intent.getBundleExtra("Bundle");
            if (b != null)
                type = b.getInt("Type", MainActivity.PAGE_ID_DEFAULT);
        }

        selectPage(type);
    }

    /**
     * The first-start flag is checked on every selection, so while it is still true the welcome
     * screen can open from both loadIntent and onNewIntent.
     */
    private void selectPage(int type) {
        // 首次启动时显示欢迎页
        if (DBHelper.getInstance().getData("key_is_first_start", true)) {
            WelcomeActivity.startActivity(activity);

        }

        // A type that is not a menu item id of layout_bnv selects nothing.
        layout_bnv.setSelectedItemId(type);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The base class handles the result first, then the presenter gets it.
        mainPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setTitleBarVisibility(false);
        // setListener runs before initData, whose loadIntent selects the first navigation item, so
        // any listener the presenter registers sees that selection.
        setListener();
        initData();
    }

    /**
     * listener
     */
    private void setListener() {
        mainPresenter.setListener();
    }

    /**
     * initData
     */
    private void initData() {
        showProgress();
        // The adapter is built before loadIntent so the pager has content when the first page is
        // selected.
        mainPresenter.initAdapter();

        loadIntent();

        // 请求权限
        requestPermissionStorage();
    }

    // 请求权限：读写权限
    private void requestPermissionStorage() {
        // The notification check follows the storage request whatever its outcome, because both
        // callbacks make the same call.
        PermissionHelper.getInstance().requestStorage(this.activity, new PermissionHelper.PermissionListener() {
            @Override
            public void onPermissionsGranted() {
                PermissionHelper.getInstance().checkNotification(activity);
            }

            @Override
            public void onPermissionsDenied() {
                PermissionHelper.getInstance().checkNotification(activity);
            }
        });
    }

    @Override
    public void autoRefreshData() {
        super.autoRefreshData();

        mainPresenter.autoRefreshData();
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        vp_content.setAdapter(adapter);
    }

    @Override
    public ViewPager getViewPager() {
        return vp_content;
    }

    @Override
    public BottomNavigationView getBottomNavigationView() {
        return layout_bnv;
    }

    /**
     * These are navigation menu item ids, so they can go straight into setSelectedItemId and the
     * "Type" extra.
     */
    public static final int PAGE_ID_HOMEPAGE = R.id.navigation_homepage;
    public static final int PAGE_ID_ORDER = R.id.navigation_order;
    public static final int PAGE_ID_EVENT = R.id.navigation_event;
    public static final int PAGE_ID_MINE = R.id.navigation_mine;

    public static final int PAGE_ID_DEFAULT = PAGE_ID_HOMEPAGE;
}
