/*
 * Robolectric tests for the department picker, launched the way an order screen does and filled
 * from the backend after a fresh login. One test checks the two-level list: the selected parent
 * drives the child list, and picking a child returns a combined parent-child name. The other walks
 * through the search box: typing, the keyboard search action with its delayed progress dialog, the
 * empty-result error page, and clearing by cancel or back. Each step asserts the visibility of the
 * parent list, the search results and the error page.
 */
package com.vallavia.patient.module.order.department.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.base.view.CleanEditText;
import com.base.view.SFProgressDialog;
import com.vallavia.patient.R;
import com.vallavia.patient.TestHost;
import com.vallavia.patient.module.order.department.adapter.ParamParentRecyclerAdapter;
import com.vallavia.patient.module.order.department.adapter.ParamSearchRecyclerAdapter;
import com.vallavia.patient.module.order.model.Param;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import static com.vallavia.patient.module.order.OrderTestSupport.item;
import static com.vallavia.patient.module.order.OrderTestSupport.login;
import static com.vallavia.patient.module.order.OrderTestSupport.newPhone;
import static com.vallavia.patient.module.order.OrderTestSupport.resultBundle;
import static com.vallavia.patient.module.order.OrderTestSupport.startBackend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 选择科室：一级科室默认第一个、选二级返回 "一级-二级"；输入即搜索、键盘搜索显示进度、无结果显示错误页、取消/返回清除搜索
 */
@RunWith(RobolectricTestRunner.class)
public class DepartmentActivityTest {

    @BeforeClass
    public static void backend() {
        // Started once for the class; open() logs in a new phone each time, so the tests never
        // share an account.
        startBackend();
    }

    private DepartmentActivity open() throws Exception {
        login(newPhone());
        TestHost host = Robolectric.buildActivity(TestHost.class).setup().get();
        DepartmentActivity.startActivity(host);
        ShadowActivity.IntentForResult request = shadowOf(host).getNextStartedActivityForResult();
        // The picker must be started for a result; its answer is read from the activity's own
        // result bundle.
        assertEquals(10011, request.requestCode);
        DepartmentActivity activity = Robolectric.buildActivity(DepartmentActivity.class, request.intent).setup().get();
        RecyclerView rv_parent = activity.findViewById(R.id.rv_parent);
        // Departments load asynchronously, so open() waits for at least one parent row before
        // returning.
        TestHost.waitFor(() -> rv_parent.getAdapter().getItemCount() > 0);
        return activity;
    }

    @Test
    public void picksParentThenChild() throws Exception {
        DepartmentActivity activity = open();
        RecyclerView rv_parent = activity.findViewById(R.id.rv_parent);
        RecyclerView rv_child = activity.findViewById(R.id.rv_child);
        ParamParentRecyclerAdapter parentAdapter = (ParamParentRecyclerAdapter) rv_parent.getAdapter();

        // 第一个一级科室默认选中，右边是它的二级科室
        assertTrue(parentAdapter.getItem(0).isSelected());
        // The child count equals the selected parent's sub-list size, which shows the right-hand
        // list is bound to that parent.
        assertEquals(parentAdapter.getItem(0).getList().size(), rv_child.getAdapter().getItemCount());

        item(rv_parent, 1).performClick();
        Param parent = parentAdapter.getItem(1);
        assertTrue(parent.isSelected());
        assertFalse(parentAdapter.getItem(0).isSelected());
        // Besides the model flag, the row's name view is itself marked selected.
        assertTrue(item(rv_parent, 1).findViewById(R.id.tv_name).isSelected());
        assertEquals(parent.getList().size(), rv_child.getAdapter().getItemCount());

        item(rv_child, 0).performClick();
        // A child click alone sets the result; there is no confirm button.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Param result = JSON.parseObject(resultBundle(activity).getString("Param"), Param.class);
        // The returned name joins parent and child with a hyphen, so parent "A" with child "B"
        // gives "A-B".
        assertEquals(parent.getName() + "-" + parent.getList().get(0).getName(), result.getName());
    }

    @Test
    public void searchesAtEachKeyAndClears() throws Exception {
        DepartmentActivity activity = open();
        CleanEditText edt_search = activity.findViewById(R.id.edt_search);
        RecyclerView rv_search = activity.findViewById(R.id.rv_search);
        View layout_cancel_search = activity.findViewById(R.id.layout_cancel_search);

        // 输入即搜索，关键字在结果中
        edt_search.setText("内科");
        // The cancel control appears as soon as there is text, before any results arrive.
        assertEquals(View.VISIBLE, layout_cancel_search.getVisibility());
        TestHost.waitFor(() -> rv_search.getVisibility() == View.VISIBLE && rv_search.getAdapter().getItemCount() > 0);
        // While results show, the parent list is INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.rv_parent).getVisibility());
        Param first = ((ParamSearchRecyclerAdapter) rv_search.getAdapter()).getItem(0);
        // Search results come back already in parent-child form, which is why each contains a
        // hyphen.
        assertTrue(first.getName().contains("内科") && first.getName().contains("-"));

        // 键盘上的搜索：显示进度（进度框延迟 100ms 才出现，应答更快时不出现，所以多试几次）
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        // Each try moves the clock 150 ms, past the delay, and drains the main looper so that a
        // scheduled show actually runs; the loop stops as soon as a dialog has been shown, after
        // at most five tries.
        for (int i = 0; i < 5 && ShadowDialog.getShownDialogs().isEmpty(); i++) {
            edt_search.getEditText().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            ShadowSystemClock.advanceBy(Duration.ofMillis(150));
            shadowOf(Looper.getMainLooper()).idle();
        }
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof SFProgressDialog);
        // The progress dialog must be dismissed once the search reply arrives.
        TestHost.waitFor(() -> !progress.isShowing());

        // 没有结果：错误页
        edt_search.setText("牙科急诊");
        // A term with no match switches to the error page instead of showing an empty list.
        TestHost.waitFor(() -> activity.findViewById(R.id.layout_error).getVisibility() == View.VISIBLE);
        assertEquals("没有搜索到相关内容", ((TextView) activity.findViewById(R.id.tv_error)).getText().toString());

        // 取消：清空输入，回到科室列表
        layout_cancel_search.performClick();
        assertEquals(0, edt_search.length());
        assertEquals(View.INVISIBLE, rv_search.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rv_parent).getVisibility());
        assertEquals(View.GONE, layout_cancel_search.getVisibility());
        // After cancel, the error page is INVISIBLE while the cancel control is GONE.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.layout_error).getVisibility());

        // 返回键先清除搜索，再次返回才关闭；选搜索结果返回它
        edt_search.setText("外科");
        // Waiting for exactly two results makes sure a search is on screen before back is pressed.
        TestHost.waitFor(() -> rv_search.getAdapter().getItemCount() == 2);
        activity.onBackPressed();
        assertEquals(0, edt_search.length());
        assertFalse(activity.isFinishing());

        edt_search.setText("骨");
        TestHost.waitFor(() -> rv_search.getAdapter().getItemCount() == 1);
        // A search result click returns that entry directly and finishes the picker.
        item(rv_search, 0).performClick();
        Param result = JSON.parseObject(resultBundle(activity).getString("Param"), Param.class);
        assertEquals("外科-骨科", result.getName());
        assertTrue(activity.isFinishing());
    }
}
