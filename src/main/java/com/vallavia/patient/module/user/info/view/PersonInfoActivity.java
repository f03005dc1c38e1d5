/*
 * Shows the signed-in user's profile screen, with the avatar, name and phone, and hands all the
 * work to a presenter. The presenter is created in onCreate and writes values back through
 * refreshAvatar, refreshName and refreshPhone. Taps on the avatar and name rows go to the
 * presenter's doAvatar and doName. Activity results and onDestroy are passed on to the presenter
 * too. The bound view fields must be filled in before setListener runs, because setListener
 * attaches the click listeners to them at once.
 */
package com.vallavia.patient.module.user.info.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.base.utils.media.ImageLoader;
import com.vallavia.patient.BaseActivity;
import com.vallavia.patient.R;
import com.vallavia.patient.module.user.info.presenter.IPersonInfoPresenter;
import com.vallavia.patient.module.user.info.presenter.PersonInfoPresenter;
import com.vallavia.patient.utils.LoginHelper;

public class PersonInfoActivity extends BaseActivity implements IPersonInfoView {

    private IPersonInfoPresenter personInfoPresenter;
    @BindView(R.id.layout_avatar)
    View layout_avatar;
    @BindView(R.id.img_avatar)
    ImageView img_avatar;
    @BindView(R.id.layout_name)
    View layout_name;
    @BindView(R.id.tv_content_name)
    TextView tv_content_name;
    @BindView(R.id.tv_content_phone)
    TextView tv_content_phone;

    /**
     * Static entry point. If the login check fails, it returns without starting the screen, so the
     * screen opens only after LoginHelper accepts the caller.
     */
    public static void startActivity(BaseActivity baseActivity) {
        if(!LoginHelper.getInstance().checkLogin(baseActivity)){
            return;
        }

        Intent intent = new Intent(baseActivity, PersonInfoActivity.class);
        baseActivity.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are handed to the presenter after the base class has handled them. This assumes
        // onCreate has already created the presenter.
        personInfoPresenter.onActivityResult(requestCode,resultCode,data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setTitleText(getString(R.string.title_activity_person_info));
        // setListener runs before initData, so personInfoPresenter is still null at this point.
        // This works because the lambda reads the field only when a row is tapped, not when the
        // listener is created.
        setListener();
        initData();
    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_person_info;
    }

    @Override
    public void initView() {

    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the base teardown. Its field is only assigned in
        // initData, so this relies on onCreate having completed.
        personInfoPresenter.onDestroy();
        super.onDestroy();
    }

    private void setListener() {
        // One listener serves both rows and chooses the action by view id; taps from any other id
        // do nothing.
        View.OnClickListener onClickListener = v -> {
            switch (v.getId()) {
                case R.id.layout_avatar:
                    personInfoPresenter.doAvatar();
                    break;
                case R.id.layout_name:
                    personInfoPresenter.doName();
                    break;
            }
        };

        layout_avatar.setOnClickListener(onClickListener);
        layout_name.setOnClickListener(onClickListener);

    }


    private void initData() {
        // The presenter gets this activity as its view; initData runs before autoRefreshData so
        // that setup comes before the first load.
        personInfoPresenter = new PersonInfoPresenter(this);
        personInfoPresenter.initData();
        personInfoPresenter.autoRefreshData();
    }

    @Override
    public void refreshAvatar(String avatar) {
        // Uses the activity field inherited from BaseActivity as the loading context.
        ImageLoader.loadAvatar(activity, avatar, img_avatar);
    }

    @Override
    public void refreshName(CharSequence name) {
        tv_content_name.setText(name);
    }

    @Override
    public void refreshPhone(CharSequence phone) {
        tv_content_phone.setText(phone);
    }

}
