package com.vallavia.patient;

import android.view.View;

import com.base.BaseData;
import com.base.utils.net.NetRequestFailCallBack;
import com.base.utils.net.NetResponseInfo;

/**
 * @描述 BaseActivity 与 BaseFragment 统一实现的接口
 */
public interface IBaseView extends BaseData {

    /**
     * 自动刷新或更新数据
     */
    void autoRefreshData();

    /**
     * 返回所在的 BaseActivity, 防止转换错误
     *
     * @return 对应的 BaseActivity
     */
    BaseActivity getBaseActivity();

    /**
     * 返回 自己, 防止转换错误
     *
     * @return 如果自己是 Fragment 则返回自己, 否则 null
     */
    BaseFragment getBaseFragment();

    /**
     * @return 如果父是 Fragment 则返回 BaseFragment, 否则 null
     */
    BaseFragment getParentBaseFragment();

    /**
     * 跟 Local 加载 Loading 相结合
     *
     * @see #showProgress(String)
     */
    void showProgress();

    /**
     * 跟 Local 加载 Loading 相结合
     *
     * @see #showProgress()
     */
    void showProgress(String message);

    /**
     * 跟 Local 加载 Loading 相结合
     *
     * @see #showProgress()
     * @see #showProgress(String)
     */
    void dismissProgress();

    /**
     * 网络错误,提示 Dialog
     */
    void showNetFailureDialog(NetResponseInfo responseInfo);

    /**
     * 网络错误,提示 Dialog 并且 取消加载或者 重试加载
     */
    void showNetFailureReloadDialog(NetResponseInfo responseInfo, NetRequestFailCallBack failCallBack);

    /**
     * 显示页面运行错误,例如数据为空等, 如果子类不想用 此状态, 可以空实现 此方法, 并且空实现 dismissError()
     */
    void showError();

    /**
     * @param resID 图标资源，可为空 0
     * @param text  文字, 可为空 null
     */
    void showError(int resID, CharSequence text);

    /**
     * @param buttonText 按钮文字,为空,不显示按钮
     */
    void showError(int resID, CharSequence text, CharSequence buttonText, View.OnClickListener listener);

    /**
     * Text-only form of the error state, with no icon and no button. If the error state is not
     * used, it can be left empty along with dismissError().
     */
    void showError(CharSequence text);

    /**
     * 没有错误,隐藏 提示
     */
    void dismissError();
}
