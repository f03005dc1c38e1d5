/*
 * Drives the invite-code screen for a user with no code bound yet. With empty input, submit only
 * shows a hint toast and sends no request; an unknown code brings up the server's message in a
 * dialog and keeps the form; the inviter's real code gives a success toast and replaces the input
 * and button with a text naming the inviter. Last, the single clickable span in the tips text
 * opens InviteActivity. The inviter logs in first only so its code can be read from the server,
 * then the friend logs in.
 */
package com.vallavia.patient.module.invite.view;

import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.vallavia.patient.R;
import com.vallavia.patient.TestHost;
import com.vallavia.patient.utils.LoginHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.backend.BackendServer;

import static com.vallavia.patient.module.PlacesTestSupport.dialogText;
import static com.vallavia.patient.module.PlacesTestSupport.login;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * 填写邀请码：未绑定时显示输入框和提交；提交绑定后显示已绑定；错误的码显示服务器的提示；提示文字链接到邀请页
 */
@RunWith(RobolectricTestRunner.class)
public class InviteCodeFillActivityTest {

    /**
     * Created once when the class loads, before any test logs in.
     */
    private static final BackendServer SERVER = BackendServer.startForApp();

    @After
    public void logout() {
        LoginHelper.getInstance().clearData();
    }

    @Test
    public void bindsCodeThenShowsBoundState() {
        TestHost host = Robolectric.buildActivity(TestHost.class).setup().get();
        String inviter = "13944440001";
        login(SERVER, host, inviter);
        String code = SERVER.user(inviter).getString("inviteCode");
        login(SERVER, host, "13944440002");
        InviteCodeFillActivity.startActivity(host);
        InviteCodeFillActivity activity = Robolectric.buildActivity(InviteCodeFillActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        EditText edt_input = activity.findViewById(R.id.edt_input);
        View btn_submit = activity.findViewById(R.id.btn_submit);
        TextView tv_content = activity.findViewById(R.id.tv_content);
        // The form becomes visible only after the screen has learned the binding state, so it is
        // polled.
        TestHost.waitFor(() -> btn_submit.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, edt_input.getVisibility());
        assertEquals(View.INVISIBLE, tv_content.getVisibility());

        // Comparing the last bind request before and after the empty submit shows the click sent
        // nothing, whatever was recorded earlier.
        Object before = SERVER.lastRequest("app/invite/bindInviteCode.json");// 服务器共用，别的测试可能已发过
        btn_submit.performClick();// 空：只提示
        assertEquals(activity.getString(R.string.hint_invite_code_fill), ShadowToast.getTextOfLatestToast());
        assertEquals(before, SERVER.lastRequest("app/invite/bindInviteCode.json"));

        // A code the backend does not know, which makes it answer with an error message.
        edt_input.setText("NOSUCH");
        btn_submit.performClick();
        // Only a showing dialog that has a message view counts, so a dialog without tv_content is
        // not taken for the server's reply.
        TestHost.waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();// 服务器的提示
            return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.tv_content) != null;
        });
        assertEquals("邀请码不存在", dialogText());
        // A rejected code leaves the submit button visible so the user can try again.
        assertEquals(View.VISIBLE, btn_submit.getVisibility());

        edt_input.setText(code);
        btn_submit.performClick();
        TestHost.waitFor(() -> activity.getString(R.string.tips_invite_code_fill_bind_success).equals(ShadowToast.getTextOfLatestToast()));
        TestHost.waitFor(() -> tv_content.getVisibility() == View.VISIBLE);
        // The bound text is the format string filled with the inviter's phone number.
        assertEquals(activity.getString(R.string.content_invite_code_fill_bind, inviter), tv_content.getText().toString());
        assertEquals(View.INVISIBLE, btn_submit.getVisibility());
        assertEquals(View.INVISIBLE, edt_input.getVisibility());

        // 提示中的“去邀请好友”打开邀请页
        TextView tv_tips = activity.findViewById(R.id.tv_tips);
        // The tips text must be a Spanned with exactly one ClickableSpan; its onClick is called
        // directly because a click on the TextView does not pick a position inside the span.
        ClickableSpan[] spans = ((Spanned) tv_tips.getText()).getSpans(0, tv_tips.length(), ClickableSpan.class);
        assertEquals(1, spans.length);
        spans[0].onClick(tv_tips);
        assertEquals(InviteActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
