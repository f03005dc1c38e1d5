/*
 * Drives the nurse profile screen under Robolectric against a stub backend. Each test launches the
 * screen from a host activity through `open`, which returns only once the profile has loaded. The
 * first test checks the profile fields, the rating list with its header of services and
 * certificates, ordering a service and the schedule tab. The second checks that following needs a
 * login and that unfollowing asks first, reading the server's follow list through `followed`.
 * Login state lives in the LoginHelper singleton and is cleared after every test.
 */
package com.vallavia.patient.module.user.info.view;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.base.model.User;
import com.base.utils.net.NetRequestCallBack;
import com.base.utils.net.NetRequestInfo;
import com.base.utils.net.NetResponseInfo;
import com.vallavia.patient.R;
import com.vallavia.patient.TestHost;
import com.vallavia.patient.module.service.detail.view.ServiceDetailActivity;
import com.vallavia.patient.utils.LoginHelper;
import com.vallavia.patient.utils.net.NetLoader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.backend.BackendServer;

import static com.vallavia.patient.module.PlacesTestSupport.dialogSure;
import static com.vallavia.patient.module.PlacesTestSupport.dialogText;
import static com.vallavia.patient.module.PlacesTestSupport.login;
import static com.vallavia.patient.module.PlacesTestSupport.row;
import static com.vallavia.patient.module.PlacesTestSupport.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 护士主页：资料、接单数、星级、服务、证书、评价；时间页显示日期与时段；关注需登录，取消关注先确认
 */
@RunWith(RobolectricTestRunner.class)
public class NurseInfoActivityTest {

    /**
     * Static, so one stub instance serves both tests, and the requests it records carry over from
     * one test to the next.
     */
    private static final BackendServer SERVER = BackendServer.startForApp();

    @After
    public void logout() {
        // Without this, a session from one test would leak into the next; the follow test depends
        // on starting logged out.
        LoginHelper.getInstance().clearData();
    }

    private static NurseInfoActivity open(TestHost host, String id) {
        // The User carries only the id, parsed from a JSON literal built by concatenation, so the
        // id must be a plain string without quotes or backslashes.
        NurseInfoActivity.startActivity(host, JSON.parseObject("{\"id\":\"" + id + "\"}", User.class), true);
        // startActivity only records an intent on the host's shadow; the test takes that intent
        // and builds the screen itself, and setup() runs create, start and resume.
        NurseInfoActivity activity = Robolectric.buildActivity(NurseInfoActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        TestHost.waitFor(activity.findViewById(R.id.tv_follow)::isEnabled);// 资料加载后才能关注
        return activity;
    }

    private static String text(View parent, int id) {
        // The cast means the id must name a TextView inside parent, otherwise a ClassCastException
        // fails the test.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void showsProfileServicesRatingsAndTimes() {
        TestHost host = Robolectric.buildActivity(TestHost.class).setup().get();
        NurseInfoActivity activity = open(host, "202");
        assertEquals("李娜护士", text(activity.getWindow().getDecorView(), R.id.tv_name));
        assertTrue(text(activity.getWindow().getDecorView(), R.id.tv_experience).startsWith("护师"));
        // The count must match the pattern and must not be zero, so a default label left unbound
        // would fail.
        assertTrue(text(activity.getWindow().getDecorView(), R.id.tv_order_num).matches("接单 \\d+ 次") && !text(activity.getWindow().getDecorView(), R.id.tv_order_num).equals("接单 0 次"));
        ViewGroup stars = activity.findViewById(R.id.layout_rating_level);
        // Only the first star is checked, so the nurse must be rated at least one star.
        assertEquals(R.drawable.icon_star_checked, shadowOf(((ImageView) stars.getChildAt(0)).getDrawable()).getCreatedFromResId());

        // 评价列表：刷新头 + 资料头 + 评价 + 加载更多；头里有服务与证书
        RecyclerView rv_rating = activity.findViewById(R.id.rv_rating);
        // Subtracts the three non-rating rows named above; for example an item count of 5 means 2
        // ratings, and the header must then read 用户评价（2）.
        int ratings = rv_rating.getAdapter().getItemCount() - 3;
        assertTrue(ratings >= 1);
        View header = row(rv_rating, 1);
        assertEquals("用户评价（" + ratings + "）", text(header, R.id.tv_tips_rating));
        // Both certificates are joined with a newline into one TextView, in this order.
        assertEquals("护士执业证书\n伤口造口专科证书", text(header, R.id.tv_cert));
        RecyclerView rv_service = header.findViewById(R.id.rv_service);
        assertEquals(3, rv_service.getAdapter().getItemCount());
        // With three services present, the empty placeholder for services must stay hidden.
        assertEquals(View.GONE, header.findViewById(R.id.layout_null_data_service).getVisibility());
        assertTrue(text(row(rv_rating, 2), R.id.tv_content).length() > 0);

        // 只有一页评价：滑到底不再请求
        rv_rating.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        TestHost.waitFor(() -> true);
        // Null means this endpoint was never hit on the shared server, so the idle scroll fetched
        // no further rating page.
        assertNull(SERVER.lastRequest("app/eveluate/getDoctorEveluate.json"));

        // 可下单：点服务进入服务详情并指定该护士
        String service = text(row(rv_service, 0), R.id.tv_name);
        row(rv_service, 0).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ServiceDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The service extra is a JSON string; the check only asks that it contain the clicked
        // service's name.
        assertTrue(intent.getBundleExtra("Bundle").getString("ServiceDetail").contains(service));
        // The nurse extra must carry the id the screen was opened with, which ties the order to
        // this nurse.
        assertEquals("202", JSON.parseObject(intent.getBundleExtra("Bundle").getString("Nurse"), User.class).getId());

        // 时间页：日期行 + 所选日期的时段
        ((TabLayout) activity.findViewById(R.id.tab_type)).getTabAt(1).select();
        RecyclerView rv_date = activity.findViewById(R.id.rv_date);
        RecyclerView rv_time = activity.findViewById(R.id.rv_time);
        // The schedule loads after the tab switch, so the test waits for seven date rows before it
        // checks the layouts.
        TestHost.waitFor(() -> rv_date.getAdapter().getItemCount() == 7);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_time).getVisibility());
        // The info layout becomes INVISIBLE, not GONE, when the time tab is shown.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.layout_info).getVisibility());
        assertEquals(5, rv_time.getAdapter().getItemCount());
        row(rv_date, 1).performClick();
        // Selecting the second date rebinds the slots, and the count is expected to stay at five.
        assertEquals(5, rv_time.getAdapter().getItemCount());
    }

    /** 服务器上该用户关注的护士 id */
    private static String followed(TestHost host) {
        // A one-element array lets the anonymous callback hand back a result; null means no answer
        // has arrived yet.
        String[] ids = {null};
        // Type "2" is the value this helper relies on to list the nurses that the logged-in user
        // follows.
        NetLoader.getInstance().getNurseList(host, 0, 0, "2", null, null, null, null, null, new NetRequestCallBack() {
            @Override
            public void onSuccess(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                StringBuilder sb = new StringBuilder();
                for (User user : JSON.parseArray(responseInfo.getDataObj().optString("list"), User.class)) {
                    sb.append(user.getId()).append(' ');
                }
                // Ids are joined with spaces and trimmed; no follows gives "", one follow gives
                // just that id, and ids 203 and 205 would give "203 205".
                ids[0] = sb.toString().trim();
            }
        }, null);
        // Only onSuccess is overridden, so a failed request leaves ids[0] null and the wait does
        // not end.
        TestHost.waitFor(() -> ids[0] != null);
        return ids[0];
    }

    @Test
    public void followNeedsLoginAndUnfollowAsksFirst() {
        TestHost host = Robolectric.buildActivity(TestHost.class).setup().get();
        // Clears here as well as in @After, so the test starts logged out whatever ran earlier in
        // the class.
        LoginHelper.getInstance().clearData();
        NurseInfoActivity activity = open(host, "203");
        TextView tv_follow = activity.findViewById(R.id.tv_follow);
        assertEquals("关注", tv_follow.getText().toString());
        tv_follow.performClick();
        started(activity, 10007);// 未登录：打开登录页

        // The same tv_follow is clicked again afterwards, so the open screen must notice the new
        // session without being recreated.
        login(SERVER, host, "13966660001");
        tv_follow.performClick();// 立即关注
        TestHost.waitFor(() -> "已关注".equals(tv_follow.getText().toString()));
        // The server must now list exactly this one nurse as followed by the user.
        assertEquals("203", followed(host));

        tv_follow.performClick();// 取消关注先确认
        assertEquals(activity.getString(R.string.content_nurse_info_action_unfollow), dialogText());
        // The label keeps its followed state while the dialog is open; only confirming it sends
        // the unfollow.
        assertEquals("已关注", tv_follow.getText().toString());
        dialogSure();
        TestHost.waitFor(() -> "关注".equals(tv_follow.getText().toString()));
        // An empty string is what `followed` returns when the list is empty.
        assertEquals("", followed(host));
    }
}
