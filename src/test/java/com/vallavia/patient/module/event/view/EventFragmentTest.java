/*
 * Checks that the event tab of the main screen lists events from the stub backend and that tapping
 * one opens EventDetailActivity. MainScreen launches the main activity and switches to the event
 * tab; rows are counted through ServicesTestSupport.rows. Starts left over from launching are
 * drained before the click, so nextStarted returns only the intent the click produced.
 */
package com.vallavia.patient.module.event.view;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.vallavia.patient.R;
import com.vallavia.patient.module.ServicesTestSupport;
import com.vallavia.patient.module.event.detail.view.EventDetailActivity;
import com.vallavia.patient.module.event.model.Event;
import com.vallavia.patient.module.main.view.MainActivity;
import com.vallavia.patient.module.main.view.MainScreen;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.vallavia.patient.module.ServicesTestSupport.nextStarted;
import static com.vallavia.patient.module.ServicesTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

/**
 * 活动页：分页列出活动，点击进入活动详情
 */
@RunWith(RobolectricTestRunner.class)
public class EventFragmentTest {
    @BeforeClass
    public static void startBackend() {
        ServicesTestSupport.backend();// 须在 App 的 BaseData 加载之前
    }

    @Test
    public void listsEventsAndOpensDetail() {
        MainScreen main = MainScreen.launch();
        EventFragment events = main.tab(MainActivity.PAGE_ID_EVENT);
        LRecyclerView rv_event = events.getView().findViewById(R.id.rv_event);
        // Both conditions are needed: three event rows from the backend, and more than one child
        // laid out so adapter position 1 has a view holder to click.
        waitFor("events", () -> ServicesTestSupport.rows(rv_event) == 3 && rv_event.getChildCount() > 1);

        ServicesTestSupport.drainStarted();
        // 位置0是下拉刷新头，位置1是第一个活动
        rv_event.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent intent = nextStarted(main.activity);
        assertEquals(EventDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The event travels as a JSON string under "Event" inside the "Bundle" extra; fastjson
        // parses it back into Event so its id and title can be checked.
        Event event = JSON.parseObject(intent.getBundleExtra("Bundle").getString("Event"), Event.class);
        assertEquals("401", event.getId());
        assertEquals("新人专享：首单立减20元", event.getTitle());
    }
}
