/*
 * Runs the signed-in user's profile screen, reading the cached user in BaseInfo.user and pushing
 * avatar, name and phone to the view. An avatar change starts in doAvatar with the media selector.
 * A GIF is uploaded directly; any other image goes through PhotoCrop, whose result comes back
 * through onActivityResult and is then uploaded. A finished upload hands its MFile to
 * doUpdateAvatar. A name change starts in doName, which opens the short text editor; its result
 * returns under REQUEST_NAME and is sent by doUpdateName. Each successful update re-renders from
 * BaseInfo.user, and onDestroy cancels any upload still running.
 */
package com.vallavia.patient.module.user.info.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.base.BaseData;
import com.base.BaseInfo;
import com.base.model.MFile;
import com.base.utils.BaseUtils;
import com.base.utils.LogUtil;
import com.base.utils.ToastHelper;
import com.base.utils.media.FileUtils;
import com.base.utils.media.MediaHelper;
import com.base.utils.media.MediaSelector;
import com.base.utils.media.PhotoCrop;
import com.base.utils.net.NetRequestCallBack;
import com.base.utils.net.NetRequestFailCallBack;
import com.base.utils.net.NetRequestInfo;
import com.base.utils.net.NetResponseInfo;
import com.vallavia.patient.BaseActivity;
import com.vallavia.patient.R;
import com.vallavia.patient.activity.TextEditShortActivity;
import com.vallavia.patient.module.user.info.view.IPersonInfoView;
import com.vallavia.patient.utils.net.NetLoader;
import com.vallavia.patient.utils.net.NetUpload;

import java.util.List;

import org.json.JSONObject;

public class PersonInfoPresenter implements IPersonInfoPresenter, BaseData {

    private final IPersonInfoView personInfoView;

    public PersonInfoPresenter(IPersonInfoView personInfoView) {
        this.personInfoView = personInfoView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result with no intent is dropped here, before the crop check, so a crop or edit that
        // returns no data has no effect.
        if (data == null) return;
        Bundle bundle = data.getBundleExtra("Bundle");
        // The crop result is checked before the request code; a non-empty list means this result
        // came from PhotoCrop, and only its first path is uploaded.
        List<String> pathCropList = MediaHelper.getInstance().getPhotoCropResult(requestCode, resultCode, data);
        if (!BaseUtils.isEmpty(pathCropList)) {
            String path = pathCropList.get(0);
            doUpload(path);
        } else if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_NAME:
                    if (bundle == null) return;
                    String content = bundle.getString("Content");
                    // No request is sent when the edited text equals the cached name; if no user
                    // is cached, the comparison is skipped and the update always goes out.
                    if (BaseInfo.user != null && BaseUtils.equals(content, BaseInfo.user.getName())) return;
                    doUpdateName(content);
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        // NetUpload is a shared singleton, so leaving the screen stops its running upload and its
        // callbacks no longer reach this view.
        NetUpload.getInstance().cancel();
    }

    /**
     * Shows a preparing tip, replaces it with NetUpload's progress text on each onLoading tick,
     * and on success passes the server's MFile to doUpdateAvatar. Null is passed where the other
     * requests pass a reload callback.
     */
    private void doUpload(String path) {
        LogUtil.i("doUpload path: " + path);
        BaseActivity activity = personInfoView.getBaseActivity();
        personInfoView.showProgress(activity.getString(R.string.tips_upload_prepare));
        NetUpload.getInstance().doUpload(activity, path, new NetRequestCallBack() {
            @Override
            public void onLoading(int progress) {
                super.onLoading(progress);
                String loadingTips = NetUpload.getInstance().getLoadingTips(activity, progress);
                personInfoView.showProgress(loadingTips);
            }

            @Override
            public void onSuccess(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                MFile mFile = responseInfo.getmFile();
                doUpdateAvatar(mFile);
            }
        }, null);
    }

    /**
     * The reload callback retries with the same MFile, so the file is not uploaded a second time.
     */
    private void doUpdateAvatar(final MFile mFile) {
        personInfoView.showProgress();
        NetLoader.getInstance().doUpdateAvatar(personInfoView.getBaseActivity(), mFile, new NetRequestCallBack() {
            @Override
            public void onSuccess(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                refreshUser();
                ToastHelper.getInstance().showShort(R.string.tips_person_info_update_success_avatar);
            }

            @Override
            public void onFailure(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
            }
        }, new NetRequestFailCallBack() {
            @Override
            public void onReload() {
                doUpdateAvatar(mFile);
            }
        });
    }

    /**
     * The reload callback resends the same name that was originally requested.
     */
    private void doUpdateName(final String name) {
        personInfoView.showProgress();
        NetLoader.getInstance().doUpdateName(personInfoView.getBaseActivity(), name, new NetRequestCallBack() {
            @Override
            public void onSuccess(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                refreshUser();
                ToastHelper.getInstance().showShort(R.string.tips_person_info_update_success_name);
            }

            @Override
            public void onFailure(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
            }
        }, new NetRequestFailCallBack() {
            @Override
            public void onReload() {
                doUpdateName(name);
            }
        });
    }

    @Override
    public void initData() {
        refreshUser();
    }

    /**
     * With no cached user, nulls are pushed so the view clears all three fields instead of keeping
     * stale values.
     */
    private void refreshUser() {
        if (BaseInfo.user != null) {
            personInfoView.refreshAvatar(BaseInfo.user.getAvatar());
            personInfoView.refreshName(BaseInfo.user.getName());
            personInfoView.refreshPhone(BaseInfo.user.getPhone());
        } else {
            personInfoView.refreshAvatar(null);
            personInfoView.refreshName(null);
            personInfoView.refreshPhone(null);
        }
    }

    @Override
    public void autoRefreshData() {
        personInfoView.showProgress();
        downRefreshData();
    }

    @Override
    public void downRefreshData() {
        getData();
    }

    private void getData() {
        // Fetches the profile; the reload callback goes through autoRefreshData, so a retry shows
        // progress again.
        NetLoader.getInstance().getPersonInfo(personInfoView.getBaseActivity(), new NetRequestCallBack() {
            @Override
            public void onSuccess(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                refreshData(responseInfo.getDataObj());
            }

            @Override
            public void onFailure(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
            }
        }, new NetRequestFailCallBack() {
            @Override
            public void onReload() {
                autoRefreshData();
            }
        });
    }

    /**
     * The response body is not parsed here; a non-null object only triggers a re-render from
     * BaseInfo.user.
     */
    private void refreshData(JSONObject dataObj) {
        if (dataObj == null) return;
        refreshUser();
    }

    @Override
    public void doAvatar() {
        final BaseActivity activity = personInfoView.getBaseActivity();
        MediaSelector.with(activity).start(new MediaSelector.Callback() {
            @Override
            public void onResult(List<String> pathList) {
                super.onResult(pathList);
                // Only the first selected path is used.
                String path = pathList.get(0);
                if (FileUtils.isGif(path)) {
                    doUpload(path);
                } else {
                    // The cropped image comes back later through onActivityResult, which then
                    // uploads it.
                    PhotoCrop.with(activity).sourcePath(path).start();
                }
            }
        });
    }

    @Override
    public void doName() {
        BaseActivity activity = personInfoView.getBaseActivity();
        String title = activity.getString(R.string.title_person_info_name);
        String content = null;
        if (BaseInfo.user != null) {
            content = BaseInfo.user.getName();
        }
        String hint = activity.getString(R.string.hint_person_info_name);
        // The editor's result returns to onActivityResult with REQUEST_NAME, carrying the text as
        // "Content" inside the "Bundle" extra.
        TextEditShortActivity.startActivity(activity, title, content, hint, 12, -1, REQUEST_NAME);
    }

    /**
     * The request code shared by doName and the switch in onActivityResult; the two must stay
     * equal.
     */
    private static final int REQUEST_NAME = 11001;
}
