/*
 * Verifies that the service list screen keeps its type tabs and its type list in step, on the
 * small screen set by the qualifiers. The first test waits for two tabs and selects the second. It
 * waits for the list's first visible item to become 1, then scrolls the list back and waits for
 * tab 0 to be selected again. The second test starts the screen with a ServiceType of id 2 and
 * expects tab 1 selected and position 1 scrolled to the top.
 */
package com.vallavia.patient.module.service.list.view;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.vallavia.patient.R;
import com.vallavia.patient.module.ServicesTestSupport;
import com.vallavia.patient.module.service.model.ServiceType;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.vallavia.patient.module.ServicesTestSupport.host;
import static com.vallavia.patient.module.ServicesTestSupport.nextStarted;
import static com.vallavia.patient.module.ServicesTestSupport.open;
import static com.vallavia.patient.module.ServicesTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

/**
 * 服务列表：每个类型一个标签，标签与列表联动；传入的类型被选中并滚动到
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h320dp")
public class ServiceListActivityTest {
    @BeforeClass
    public static void startBackend() {
        ServicesTestSupport.backend();// 须在 App 的 BaseData 加载之前
    }

    /**
     * Reads the position of the first at least partly visible item from the LinearLayoutManager.
     * It returns RecyclerView.NO_POSITION (-1) when nothing is laid out.
     */
    private static int firstVisible(RecyclerView rv) {
        return ((LinearLayoutManager) rv.getLayoutManager()).findFirstVisibleItemPosition();
    }

    @Test
    public void allTypesTabsAndListKeepInStep() {
        ServicesTestSupport.Host host = host();
        ServiceListActivity.startActivity(host);
        ServiceListActivity list = open(nextStarted(host));
        TabLayout tab_type = list.findViewById(R.id.tab_type);
        RecyclerView rv_type = list.findViewById(R.id.rv_type);
        waitFor("types", () -> tab_type.getTabCount() == 2 && rv_type.getChildCount() > 0);
        assertEquals("基础护理", tab_type.getTabAt(0).getText().toString());
        assertEquals("专科护理", tab_type.getTabAt(1).getText().toString());
        assertEquals(0, tab_type.getSelectedTabPosition());

        // 点标签，列表滚到该类型
        tab_type.getTabAt(1).select();
        // Selecting tab 1 must scroll the list until type 1 is its first visible row.
        waitFor("list follows tab", () -> firstVisible(rv_type) == 1);

        // 滑动列表，标签跟随
        rv_type.smoothScrollToPosition(0);
        waitFor("tab follows list", () -> tab_type.getSelectedTabPosition() == 0 && firstVisible(rv_type) == 0);
    }

    @Test
    public void givenTypeIsSelectedAndScrolledTo() {
        ServiceType type = new ServiceType();
        // Only id and name are set. The screen must match id 2 to tab 1 and list position 1.
        type.setId("2");
        type.setName("专科护理");
        ServicesTestSupport.Host host = host();
        ServiceListActivity.startActivity(host, type);
        ServiceListActivity list = open(nextStarted(host));
        TabLayout tab_type = list.findViewById(R.id.tab_type);
        RecyclerView rv_type = list.findViewById(R.id.rv_type);
        waitFor("type 2 scrolled to", () -> tab_type.getTabCount() == 2 && firstVisible(rv_type) == 1);
        assertEquals(1, tab_type.getSelectedTabPosition());
    }
}
