/*
 * Exercises the personal info screen for a logged-in user against the stub backend. The test opens
 * the screen from a host and waits for the phone number to load. It then edits the nickname
 * through the short text editor, hands the result back with `deliver`, and checks the name the
 * server stores and its request log. Last it drives the avatar flow through the photo picker and
 * the crop screen, standing in for the crop by copying the input file to the output URI, and waits
 * for the success toast and for the server's avatar field.
 */
package com.vallavia.patient.module.user.info.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.base.view.CleanEditText;
import com.huantansheng.easyphotos.ui.EasyPhotosActivity;
import com.vallavia.patient.R;
import com.vallavia.patient.TestHost;
import com.vallavia.patient.activity.TextEditShortActivity;
import com.vallavia.patient.utils.LoginHelper;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import stub.backend.BackendServer;

import static com.vallavia.patient.module.PlacesTestSupport.deliver;
import static com.vallavia.patient.module.PlacesTestSupport.login;
import static com.vallavia.patient.module.PlacesTestSupport.started;
import static com.vallavia.patient.module.order.OrderTestSupport.find;
import static com.vallavia.patient.module.order.OrderTestSupport.putImages;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 个人信息：显示头像、昵称、手机号；头像从相册选取、uCrop 裁剪、上传后设置；昵称用短文本编辑（12 字）修改
 */
@RunWith(RobolectricTestRunner.class)
public class PersonInfoActivityTest {

    private static final BackendServer SERVER = BackendServer.startForApp();

    @After
    public void logout() {
        // Clears the login singleton so the session made here does not reach other test classes'
        // runs.
        LoginHelper.getInstance().clearData();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void changesAvatarAndName() throws Exception {
        String phone = "13988880001";
        TestHost host = Robolectric.buildActivity(TestHost.class).setup().get();
        login(SERVER, host, phone);
        PersonInfoActivity.startActivity(host);// “我的”页的用户信息行
        PersonInfoActivity activity = Robolectric.buildActivity(PersonInfoActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // The phone appears only after user info has loaded, so waiting on it also makes the name
        // check below reliable.
        TestHost.waitFor(() -> text(activity, R.id.tv_content_phone).equals(phone));
        assertEquals(SERVER.user(phone).getString("name"), text(activity, R.id.tv_content_name));

        // 昵称：短文本编辑，最多 12 字，改了才保存
        activity.findViewById(R.id.layout_name).performClick();
        // Takes the for-result intent expected with request code 11001 and builds the editor from
        // it directly.
        ShadowActivity.IntentForResult request = started(activity, 11001);
        TextEditShortActivity edit = Robolectric.buildActivity(TextEditShortActivity.class, request.intent).setup().get();
        CleanEditText edt_input = edit.findViewById(R.id.edt_input);
        assertEquals(SERVER.user(phone).getString("name"), edt_input.getText().toString());
        edt_input.setText("一二三四五六七八九十一二三四");
        // Fourteen characters are typed but only twelve remain, so the input enforces the
        // 12-character cap.
        assertEquals(12, edt_input.length());
        edt_input.setText("小明");
        edit.getRight1().performClick();
        // Passes the editor's result code and intent back to the info screen as its activity
        // result.
        deliver(activity, request, edit);
        TestHost.waitFor(() -> text(activity, R.id.tv_content_name).equals("小明"));
        assertEquals("小明", SERVER.user(phone).getString("name"));
        // The toast must carry the name-update success text, confirming the save went through the
        // server.
        assertEquals(activity.getString(R.string.tips_person_info_update_success_name), ShadowToast.getTextOfLatestToast());
        // 没改的昵称不发请求
        Object sent = SERVER.lastRequest("app/homepage/updateUserNickName.json");
        activity.findViewById(R.id.layout_name).performClick();
        request = started(activity, 11001);
        edit = Robolectric.buildActivity(TextEditShortActivity.class, request.intent).setup().get();
        // Saves without editing, so the text is still the current name.
        edit.getRight1().performClick();
        deliver(activity, request, edit);
        assertEquals(sent, SERVER.lastRequest("app/homepage/updateUserNickName.json"));

        // 头像：相册选图 → uCrop 裁剪 → 上传（显示进度）→ 设置
        putImages(1);
        activity.findViewById(R.id.layout_avatar).performClick();
        // 相册第一格是拍照，选第一张照片
        ShadowActivity.IntentForResult albumRequest = shadowOf(activity).getNextStartedActivityForResult();
        EasyPhotosActivity album = Robolectric.buildActivity(EasyPhotosActivity.class, albumRequest.intent).setup().get();
        View root = album.getWindow().getDecorView();
        ((GridView) find(root, v -> v instanceof GridView)).performItemClick(null, 1, 1);
        // Matches the button by its label's prefix, so anything after 完成 in the label does not
        // matter.
        find(root, v -> v instanceof TextView && ((TextView) v).getText().toString().startsWith("完成")).performClick();
        // Robolectric does not route results between separately built activities, so the album's
        // result is handed back by hand.
        shadowOf(activity).receiveResult(albumRequest.intent, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
        TestHost.waitFor(() -> true);
        // The picked image goes on to the crop screen, launched for result with
        // UCrop.REQUEST_CROP.
        request = started(activity, UCrop.REQUEST_CROP);
        assertEquals(UCropActivity.class.getName(), request.intent.getComponent().getClassName());
        Uri input = request.intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        Uri output = request.intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        // The crop screen never runs; copying the input over the output file leaves a real image
        // where the crop result is expected.
        Files.copy(new File(input.getPath()).toPath(), new File(output.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        // Clears earlier toasts so the wait below cannot match the nickname toast shown before.
        ShadowToast.reset();
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        // Upload and update are asynchronous, so the toast is the signal that the avatar was set.
        TestHost.waitFor(() -> activity.getString(R.string.tips_person_info_update_success_avatar).equals(ShadowToast.getTextOfLatestToast()));
        // The server must now hold a non-empty avatar for this user.
        assertFalse(SERVER.user(phone).getString("avatar").isEmpty());
        assertTrue(SERVER.lastRequest("app/common/uploadeMyPic.json") != null);
    }
}
