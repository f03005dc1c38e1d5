/*
 * Starts the short and long text edit pages from a TestHost and takes the for-result intent the
 * host recorded. It builds the edit page from that intent and checks the request code, prefilled
 * text, length limit, character counter, returned Bundle and back prompt.
 */
package com.vallavia.patient.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.base.view.CleanEditText;
import com.vallavia.patient.BaseActivity;
import com.vallavia.patient.TestHost;
import com.vallavia.patient.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 文本编辑页：以 "Bundle"/"Content" 返回编辑结果；短文本页限制长度
 */
@RunWith(RobolectricTestRunner.class)
public class TextEditActivityTest {

    /**
     * Robolectric records startActivityForResult instead of launching; this returns the latest
     * recorded request with its code and intent.
     */
    private static ShadowActivity.IntentForResult started(BaseActivity host) {
        return shadowOf(host).getNextStartedActivityForResult();
    }

    @Test
    public void shortEditReturnsTextAndKeepsLimit() {
        TestHost host = Robolectric.buildActivity(TestHost.class).setup().get();
        TextEditShortActivity.startActivity(host, "昵称", "小王", "请输入昵称", 5);
        ShadowActivity.IntentForResult request = started(host);
        // The short editor must use request code 10004; the long one below uses 10005.
        assertEquals(10004, request.requestCode);

        TextEditShortActivity edit = Robolectric.buildActivity(TextEditShortActivity.class, request.intent).setup().get();
        CleanEditText edt_input = edit.findViewById(R.id.edt_input);
        // getRight1 serves as the save action: clicking it below finishes the page with a result.
        TextView save = edit.getRight1();
        assertEquals("小王", edt_input.getText().toString());

        edt_input.setText("");
        assertFalse(save.isEnabled());// 不允许保存空内容
        edt_input.setText("一二三四五六七");
        // Setting seven characters leaves five, so the limit of 5 passed to startActivity also
        // caps text set in code.
        assertEquals("一二三四五", edt_input.getText().toString());// 最多 5 个字

        save.performClick();
        assertTrue(edit.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        Intent result = shadowOf(edit).getResultIntent();
        // The result text is carried in a Bundle extra named "Bundle", under the key "Content".
        assertEquals("一二三四五", result.getBundleExtra("Bundle").getString("Content"));
    }

    @Test
    public void longEditReturnsTextAndCounts() {
        TestHost host = Robolectric.buildActivity(TestHost.class).setup().get();
        // A null prefill is accepted; the counter below starts from what is typed.
        TextEditLongActivity.startActivity(host, "描述", null, "请输入", 100);
        ShadowActivity.IntentForResult request = started(host);
        assertEquals(10005, request.requestCode);

        TextEditLongActivity edit = Robolectric.buildActivity(TextEditLongActivity.class, request.intent).setup().get();
        EditText edt_input = edit.findViewById(R.id.edt_input);
        TextView tv_limit = edit.findViewById(R.id.tv_limit);
        edt_input.setText("今天下午三点");
        // The counter shows current length over the maximum: six characters out of 100.
        assertEquals("6/100", tv_limit.getText().toString());

        edit.getRight1().performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertEquals("今天下午三点", shadowOf(edit).getResultIntent().getBundleExtra("Bundle").getString("Content"));
    }

    @Test
    public void backAfterEditAsksBeforeLeaving() {
        TestHost host = Robolectric.buildActivity(TestHost.class).setup().get();
        // A null hint is accepted here.
        TextEditShortActivity.startActivity(host, "昵称", "小王", null, 12);
        TextEditShortActivity edit = Robolectric.buildActivity(TextEditShortActivity.class, started(host).intent).setup().get();
        CleanEditText edt_input = edit.findViewById(R.id.edt_input);
        edt_input.setText("小李");
        edit.onBackPressed();
        // Back with changed text keeps the page open so a confirm prompt can be shown first.
        assertFalse(edit.isFinishing());// 先弹框询问
    }
}
