/*
 * Tests the settings screen: the cache size shown and cleared, the agreement row opening a web
 * page, the version check, and logout. The backend starts in a static initialiser when the class
 * loads. open() builds a new TestHost, stores it in the field, and builds SettingActivity from the
 * intent the host started. The logout test then rebuilds MainActivity from the intent settings
 * returns, to check that the homepage item is selected.
 */
package com.vallavia.patient.module.setting.view;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.view.View;
import android.widget.TextView;

import com.base.BaseInfo;
import com.base.utils.DBHelper;
import com.vallavia.patient.R;
import com.vallavia.patient.TestHost;
import com.vallavia.patient.module.main.view.MainActivity;
import com.vallavia.patient.module.web.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 设置：缓存大小与清除、用户协议打开网页、检查版本、退出登录回到首页
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    static {
        // A static block runs once when the class loads, before any test method builds an
        // activity.
        TestHost.startBackend();
    }

    /**
     * Replaced on every open() call, so it always holds the host of the current test.
     */
    private TestHost host;

    private SettingActivity open() {
        host = Robolectric.buildActivity(TestHost.class).setup().get();
        SettingActivity.startActivity(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
    }

    @Test
    public void showsAndClearsCache() throws Exception {
        // A 300 KiB file in the app cache directory makes the shown size non-zero. The label is in
        // K units, so the wait accepts any K value other than "0K".
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cache.bin");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[300 * 1024]);
        }
        SettingActivity setting = open();
        TextView tv_content_cache = setting.findViewById(R.id.tv_content_cache);
        TestHost.waitFor(() -> tv_content_cache.getText().toString().endsWith("K")
                && !"0K".equals(tv_content_cache.getText().toString()));

        // Clicking the cache row clears at once, with no dialog: the label drops to "0K", the file
        // is deleted and a confirmation toast appears.
        setting.findViewById(R.id.layout_cache).performClick();
        TestHost.waitFor(() -> "0K".equals(tv_content_cache.getText().toString()));
        assertFalse(file.exists());
        assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void agreementOpensWebPage() {
        SettingActivity setting = open();
        setting.findViewById(R.id.layout_agreement).performClick();
        ShadowActivity.IntentForResult request = shadowOf(setting).getNextStartedActivityForResult();
        assertEquals(WebViewActivity.class.getName(), request.intent.getComponent().getClassName());
        // The agreement row passes its address under PreviewUrl inside the Bundle extra.
        assertEquals("https://www.baidu.com", request.intent.getBundleExtra("Bundle").getString("PreviewUrl"));
    }

    @Test
    public void versionIsCheckedWithServer() {
        SettingActivity setting = open();
        // The click shows a "checking" toast at once. The wait ends when a later toast replaces it
        // or a dialog containing tv_content appears.
        setting.findViewById(R.id.layout_version).performClick();
        assertEquals("正在检查新版本…", ShadowToast.getTextOfLatestToast());
        TestHost.waitFor(() -> !"正在检查新版本…".equals(ShadowToast.getTextOfLatestToast())
                || (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_content) != null));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Either server answer passes the test: a showing update dialog whose text mentions the
        // latest version, or a toast saying the app is current.
        if (dialog != null && dialog.isShowing() && dialog.findViewById(R.id.tv_content) != null) {
            // 有新版本：提示更新
            assertTrue(((TextView) dialog.findViewById(R.id.tv_content)).getText().toString().contains("最新版本"));
        } else {
            assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void logoutAsksClearsSessionAndReturnsHome() {
        // A token and secret are set so that isLogin reports true and the logout row is shown.
        BaseInfo.setToken("token-1");
        BaseInfo.setSecret("secret-1");
        SettingActivity setting = open();
        View layout_logout = setting.findViewById(R.id.layout_logout);
        assertEquals(View.VISIBLE, layout_logout.getVisibility());

        layout_logout.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(BaseInfo.isLogin());// 先询问
        dialog.findViewById(R.id.btn_right).performClick();

        assertFalse(BaseInfo.isLogin());
        assertEquals("已退出登录", ShadowToast.getTextOfLatestToast());
        // Logout returns to MainActivity with the Bundle's Type set to the homepage menu id.
        Intent main = shadowOf(setting).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(R.id.navigation_homepage, main.getBundleExtra("Bundle").getInt("Type"));

        DBHelper.getInstance().setData("key_is_first_start", false);
        // Building MainActivity from the returned intent checks that the bottom navigation honours
        // that Type extra.
        MainActivity mainActivity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        BottomNavigationView layout_bnv = mainActivity.findViewById(R.id.layout_bnv);
        assertEquals(R.id.navigation_homepage, layout_bnv.getSelectedItemId());
    }
}
