/*
 * Base fragment that requires its host activity to be a BaseFrameActivity and any parent fragment
 * to be a BaseFrameFragment. It wraps the subclass's content layout inside a base layout that
 * carries an error panel. It also tracks real visibility across nested fragments. Visibility
 * signals come from onHiddenChanged, setUserVisibleHint, onResume and onStop, and all of them go
 * through setVisibleToUser, which calls onVisibleToUser when the state changes and the fragment is
 * attached and added. isVisibleToUserLast keeps the last requested state even when dispatch is
 * skipped or intercepted, so onResume can restore it later. Permission results are passed through
 * EasyPermissions to an optional listener.
 */
package com.base.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.base.BaseData;
import com.base.R;
import com.base.activity.BaseFrameActivity;
import com.base.utils.BaseUtils;
import com.base.utils.LogUtil;
import com.base.utils.PermissionHelper;

import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * description:Fragment基类 : 1、统一生命周期规范 ; 2、感知嵌套Fragment的可见状态
 * 宿主Activity必须继承 BaseFrameActivity,父Fragment必须继承 BaseFrameFragment
 */
public abstract class BaseFrameFragment extends Fragment implements BaseData, EasyPermissions.PermissionCallbacks {
    /**
     * Fragment当前是否可见,为状态已经改变过后的当前状态
     */
    public boolean isVisibleToUser;
    /**
     * 视图刚创建,尚未分发过可见状态
     */
    private boolean isFirstCreate;

    /**
     * 父Fragment
     */
    public BaseFrameFragment parentFragment;
    /**
     * 关联的父Activity
     */
    public BaseFrameActivity activity;

    private ImageView img_error;
    private TextView tv_error;
    private View layout_error;
    private TextView tv_error_action;

    /**
     * 是否拦截可见状态变化的分发,设置时会同时作用于所有子Fragment
     */
    private boolean isInterceptVisibleChange = false;
    /**
     * 权限回调
     */
    private PermissionHelper.PermissionListener permissionListener;
    /**
     * 记录最近一次的可见状态值,即使可见状态变化被拦截也会记录
     */
    private boolean isVisibleToUserLast;

    /**
     * Resolves the typed activity and parent references once, at attach time, and fails fast with
     * IllegalArgumentException when either has the wrong type; a top-level fragment leaves
     * parentFragment null.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        LogUtil.i("onAttach：" + getFragmentName());
        // 宿主Activity必须继承BaseFrameActivity
        if (getActivity() instanceof BaseFrameActivity) {
            activity = (BaseFrameActivity) getActivity();
        } else {
            throw new IllegalArgumentException("Activity 必须继承 BaseFrameActivity");
        }
        Fragment fragment = getParentFragment();
        if (fragment == null) {
            return;
        }
        if (fragment instanceof BaseFrameFragment) {
            parentFragment = (BaseFrameFragment) fragment;
        } else {
            throw new IllegalArgumentException("Fragment 必须继承 BaseFrameFragment");
        }

    }

    /**
     * 将内容布局加入基础布局中,基础布局提供错误提示UI
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.i("onCreateView：" + getFragmentName());
        // The base layout is inflated with the activity, so onAttach must already have set
        // activity.
        ViewGroup layout = (ViewGroup) View.inflate(activity, R.layout.fragment_base, null);

        layout_error = layout.findViewById(R.id.layout_error);
        img_error = layout.findViewById(R.id.img_error);
        tv_error = layout.findViewById(R.id.tv_error);
        tv_error_action = layout.findViewById(R.id.tv_error_action);

        View frameLayout = View.inflate(activity, getContentViewResourceId(), null);
        // The order matters: arguments are read before ButterKnife binds the views, and initView
        // sees bound views; loadData and setListener run after that.
        initData(getArguments());
        ButterKnife.bind(this, frameLayout);
        initView(frameLayout);
        loadData();
        setListener();
        // This lets the first onResume dispatch visibility. It is cleared once setVisibleToUser
        // actually dispatches a change.
        isFirstCreate = true;
        // Index 0 puts the content ahead of the base layout's own children in child order, so the
        // error views are drawn after it.
        layout.addView(frameLayout, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return layout;
    }

    /**
     * 调用时刻: 切换显示隐藏
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Recorded before the guards, so the requested state survives the early returns and
        // interception below.
        isVisibleToUserLast = !hidden;
        // A null activity means the call came before onAttach; only the class name is logged and
        // nothing is dispatched.
        if (activity == null) {
            LogUtil.i("onHiddenChanged：" + getClass().getName() + " " + hidden);
            return;
        }
        if
        (!isAdded()) {
            LogUtil.i("onHiddenChanged：" + getFragmentName() + " " + hidden);
            return;
        }
        LogUtil.i("onHiddenChanged：" + getFragmentName() + " " + hidden);
        // When intercepting, only isVisibleToUserLast changes; setInterceptVisibleChange also sets
        // this flag on the children.
        if (isInterceptVisibleChange) {
            return;
        }
        // The fragment updates itself first, then pushes the same state to children that were last
        // visible.
        setVisibleToUser(!hidden);
        setChildVisibleToUser(!hidden);
    }

    /**
     * 调用时刻: 切换显示隐藏
     *
     * @param isVisibleToUser true:可见;false:不可见
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisibleToUserLast = isVisibleToUser;
        if (activity == null) {
            LogUtil.i("setUserVisibleHint：" + getClass().getName() + " " + isVisibleToUser);
            return;
        }
        if (!isAdded()) {
            LogUtil.i("setUserVisibleHint：" + getFragmentName() + " " + isVisibleToUser);
            return;
        }
        LogUtil.i("setUserVisibleHint：" + getFragmentName() + " " + isVisibleToUser);
        if (isInterceptVisibleChange) {
            return;
        }
        setVisibleToUser(isVisibleToUser);
        setChildVisibleToUser(isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.i("onResume：" + getFragmentName());
        // 首次创建且自身未隐藏、与父Fragment可见,或上一次为可见状态且父Fragment上一次也可见
        if ((isFirstCreate && getUserVisibleHint() && !isHidden() && getParentFragmentVisibleToUser()) || (isVisibleToUserLast && getParentFragmentLastVisibleToUser())) {
            setVisibleToUser(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.i("onPause：" + getFragmentName());
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtil.i("onStop：" + getFragmentName());
        // Only false is dispatched here. isVisibleToUserLast is not cleared, which is what lets
        // onResume bring the state back.
        if (isVisibleToUserLast) {
            setVisibleToUser(false);
        }
    }

    /**
     * 在onCreateView中执行
     */
    public abstract void setListener();

    /**
     * 在onCreateView中执行
     */
    public abstract void loadData();

    /**
     * 在 initData 和 ButterKnife.bind 之后执行
     */
    public abstract void initView(View view);

    /**
     * 初始化参数
     */
    public abstract void initData(Bundle bundle);

    public abstract int getContentViewResourceId();

    /**
     * 功能描述:获取当前Fragment名称
     */
    public abstract String getFragmentName();

    /**
     * description:获取父Fragment的完全可见状态 true:可见;false:不可见
     */
    private boolean getParentFragmentVisibleToUser() {
        Fragment fragment;
        // With no parent, or a parent that is not a BaseFrameFragment, this returns true. With a
        // BaseFrameFragment parent it returns that parent's current isVisibleToUser.
        return (fragment = getParentFragment()) instanceof BaseFrameFragment && ((BaseFrameFragment) fragment).isVisibleToUser || !(fragment instanceof BaseFrameFragment);
    }

    /**
     * description:获取父Fragment经上一次操作后的可见状态 true:可见;false:不可见
     */
    private boolean getParentFragmentLastVisibleToUser() {
        Fragment fragment;
        // Same rule as above, but it reads the parent's last requested state rather than its
        // dispatched one.
        return (fragment = getParentFragment()) instanceof BaseFrameFragment && ((BaseFrameFragment) fragment).isVisibleToUserLast || !(fragment instanceof BaseFrameFragment);
    }

    /**
     * 功能描述:将可见状态传递给上一次处于可见状态的子Fragment
     *
     * @param isVisibleToUser true:可见;false:不可见
     */
    private void setChildVisibleToUser(boolean isVisibleToUser) {
        LogUtil.i("setChildVisibleToUser：" + getFragmentName() + " " + isVisibleToUser);
        List<Fragment> fragmentList;
        if (BaseUtils.isEmpty(fragmentList = getChildFragmentManager().getFragments())) {
            //无子Fragment
            return;
        }
        BaseFrameFragment child;
        for (Fragment fragment : fragmentList) {
            // Only children whose last state was visible are updated. For example, in a pager,
            // tabs other than the current one had hint false, so they stay invisible when the
            // parent is shown again.
            if (fragment instanceof BaseFrameFragment && (child = (BaseFrameFragment) fragment).isVisibleToUserLast) {
                // This reaches direct children; setVisibleToUser itself does not call
                // setChildVisibleToUser.
                child.setVisibleToUser(isVisibleToUser);
            }
        }
    }

    /**
     * 功能描述:设置Fragment可见状态方法
     *
     * @param isVisibleToUser true:可见;false:不可见
     */
    private void setVisibleToUser(boolean isVisibleToUser) {
        // Repeated calls with the same value do nothing, so onVisibleToUser fires once per actual
        // change.
        if (this.isVisibleToUser == isVisibleToUser) {
            return;
        }
        // The new value is stored even when the attach checks below stop the callback.
        this.isVisibleToUser = isVisibleToUser;
        if (activity == null) {
            LogUtil.i("setVisibleToUser：" + getClass().getName() + " " + isVisibleToUser);
            return;
        }
        if
        (!isAdded()) {
            LogUtil.i("setVisibleToUser：" + getFragmentName() + " " + isVisibleToUser);
            return;
        }
        LogUtil.i("setVisibleToUser：" + getFragmentName() + " " + isVisibleToUser);
        // After the first real dispatch, onResume no longer uses its first-create clause.
        isFirstCreate = false;
        // Only true is copied into isVisibleToUserLast; a false dispatch leaves it unchanged.
        if (isVisibleToUser) {
            isVisibleToUserLast = true;
        }
        onVisibleToUser(isVisibleToUser);
    }

    /**
     * description:获取Fragment经上一次操作后的可见状态 true:可见;false:不可见
     */
    public boolean isVisibleToUserLast() {
        return isVisibleToUserLast;
    }

    /**
     * 功能描述：可见状态改变时回调
     *
     * @param isVisibleToUser true:可见;false:不可见
     */
    public void onVisibleToUser(boolean isVisibleToUser) {
    }

    /**
     * 设置是否拦截可见状态改变的分发,同时递归设置给所有子Fragment
     */
    public void setInterceptVisibleChange(boolean interceptVisibleChange) {
        // Unlike visibility dispatch, this walks the whole subtree recursively through each
        // BaseFrameFragment child.
        isInterceptVisibleChange = interceptVisibleChange;
        List<Fragment> fragments;
        if (BaseUtils.isEmpty(fragments = getChildFragmentManager().getFragments())) {
            return;
        }
        for (Fragment fragment : fragments) {
            if (fragment instanceof BaseFrameFragment) {
                ((BaseFrameFragment) fragment).setInterceptVisibleChange(interceptVisibleChange);
            }
        }
    }

    /**
     * The overloads fill in defaults: no image (0), the default empty-data text, and no action
     * button.
     */
    public void showError() {
        showError(null);
    }

    public void showError(CharSequence content) {
        showError(0, content);
    }

    public void showError(final int imgRes, final CharSequence content) {
        showError(imgRes, content, null, null);
    }

    public void showError(final int imgRes, final CharSequence content, final CharSequence action, final View.OnClickListener listener) {
        // Needs the views found in onCreateView; calling it before the view exists would
        // dereference null fields.
        layout_error.setVisibility(View.VISIBLE);
        // Any resource id of zero or below hides the image.
        if (imgRes <= 0) {
            img_error.setVisibility(View.GONE);
        } else {
            img_error.setVisibility(View.VISIBLE);
            img_error.setImageResource(imgRes);
        }
        // An empty or null message falls back to R.string.null_data_content.
        tv_error.setText(BaseUtils.isEmpty(content) ? getString(R.string.null_data_content) : content);
        // The action button appears only when action text is given; the listener is attached only
        // in that case.
        if (BaseUtils.isEmpty(action)) {
            tv_error_action.setVisibility(View.GONE);
        } else {
            tv_error_action.setVisibility(View.VISIBLE);
            tv_error_action.setText(action);
            tv_error_action.setOnClickListener(listener);
        }
    }

    public void dismissError() {
        // INVISIBLE keeps the panel's space in the layout instead of removing it.
        layout_error.setVisibility(View.INVISIBLE);
    }

    public void setPermissionListener(PermissionHelper.PermissionListener permissionListener) {
        this.permissionListener = permissionListener;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions turns the raw result into calls to onPermissionsGranted and
        // onPermissionsDenied on this fragment.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        LogUtil.i("onPermissionsGranted：" + requestCode + " : " + perms.toString());
        // The listener is optional; with none set, the result is only logged.
        if (permissionListener != null) {
            permissionListener.onPermissionsGranted();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        LogUtil.i("onPermissionsDenied：" + requestCode + " : " + perms.toString());
        // When any permission was permanently denied, a dialog offering the app settings screen is
        // shown. The listener is still told about the denial afterwards.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(activity)
                    .setRationale(R.string.tips_permission_ask_again)
                    .setTitle(getString(R.string.warm_prompt))
                    .setPositiveButton(getString(R.string.setting))
                    .setNegativeButton(getString(R.string.cancel))
                    .setRequestCode(16061)
                    .build()
                    .show();
        }
        if (permissionListener != null) {
            permissionListener.onPermissionsDenied();
        }
    }


}
