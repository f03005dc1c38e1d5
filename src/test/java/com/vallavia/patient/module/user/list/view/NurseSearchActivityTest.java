/*
 * Checks that the nurse search screen queries the stub backend each time the keyword changes and
 * sends the coordinates it was started with. When nothing matches it shows the search-specific
 * empty message. The keyboard search action must request a progress dialog that is cancelled once
 * results return; `isProgressPending` reads that state by reflection. Tapping a result opens the
 * nurse profile.
 */
package com.vallavia.patient.module.user.list.view;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.base.model.User;
import com.base.utils.ProgressHelper;
import com.base.view.SFProgressDialog;
import com.base.view.CleanEditText;
import com.vallavia.patient.R;
import com.vallavia.patient.TestHost;
import com.vallavia.patient.module.user.info.view.NurseInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Map;

import stub.backend.BackendServer;

import static com.vallavia.patient.module.PlacesTestSupport.isEmptyViewShown;
import static com.vallavia.patient.module.PlacesTestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 搜索护士：每次改关键字就搜索；键盘搜索键带进度；无结果显示搜索空提示；点护士进入主页
 */
@RunWith(RobolectricTestRunner.class)
public class NurseSearchActivityTest {

    /**
     * The stub backend that records the search requests checked below.
     */
    private static final BackendServer SERVER = BackendServer.startForApp();

    /** 该页面的进度框已要求显示（ProgressHelper 每个页面一个 SFProgressDialog） */
    private static boolean isProgressPending(Activity activity) {
        try {
            // Reads ProgressHelper's private static map of dialogs by reflection; no entry for the
            // activity means no dialog was ever requested.
            Field mapField = ProgressHelper.class.getDeclaredField("progressDialogMap");
            mapField.setAccessible(true);
            Object dialog = ((Map<?, ?>) mapField.get(null)).get(activity);
            if (dialog == null) return false;
            // The dialog's private isNeedShow flag is true from the show request until it is
            // cancelled.
            Field flag = SFProgressDialog.class.getDeclaredField("isNeedShow");
            flag.setAccessible(true);
            return flag.getBoolean(dialog);
        } catch (ReflectiveOperationException e) {
            // Wraps reflection failures, so a renamed field fails the test instead of reading as
            // "not pending".
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void searchesOnEachChangeAndOpensNurse() {
        TestHost host = Robolectric.buildActivity(TestHost.class).setup().get();
        NurseSearchActivity.startActivity(host, 39.9125, 116.4170);// 护士列表的搜索框
        NurseSearchActivity activity = Robolectric.buildActivity(NurseSearchActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        CleanEditText edt_search = activity.findViewById(R.id.edt_search);
        RecyclerView rv_nurse = activity.findViewById(R.id.rv_nurse);

        edt_search.setText("王");
        // No header or footer rows here, so the item count is the number of matches: one for this
        // keyword.
        TestHost.waitFor(() -> rv_nurse.getAdapter().getItemCount() == 1);
        // The keyword is sent exactly as typed, along with the start latitude.
        assertEquals("王", SERVER.lastRequest("app/doctor/search.json").getJSONObject("parameters").getString("keyword"));
        assertEquals(39.9125, SERVER.lastRequest("app/doctor/search.json").getJSONObject("parameters").getDoubleValue("latitude"), 1e-6);
        assertFalse(isEmptyViewShown(activity));

        edt_search.setText("没有这个人");
        TestHost.waitFor(() -> rv_nurse.getAdapter().getItemCount() == 0);
        assertTrue(isEmptyViewShown(activity));
        // The empty view shows the search-specific message, not a generic one.
        assertEquals(activity.getString(R.string.tips_null_data_search), ((TextView) activity.findViewById(R.id.tv_error)).getText().toString());

        // 键盘搜索键：显示进度后搜索
        edt_search.getEditText().setText("护师");
        TestHost.waitFor(() -> rv_nurse.getAdapter().getItemCount() == 3);
        edt_search.getEditText().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(isProgressPending(activity));// 进度框延迟 100ms 显示，结果回来即取消
        TestHost.waitFor(() -> !isProgressPending(activity));
        assertFalse(isEmptyViewShown(activity));

        // With no header row, row 0 is the first result.
        row(rv_nurse, 0).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(NurseInfoActivity.class.getName(), intent.getComponent().getClassName());
        User nurse = JSON.parseObject(intent.getBundleExtra("Bundle").getString("Nurse"), User.class);
        // The opened nurse's title contains the keyword searched for.
        assertTrue(nurse.getTitle().contains("护师"));
    }
}
