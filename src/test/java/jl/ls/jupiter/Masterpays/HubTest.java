/*
 * Tests the distributor's hub: its five tab forms, the target of each drawer menu item, and
 * logout. hub() logs in as the distributor and opens a new Main_navigation_activtiy. The menu test
 * passes hub() on as a method reference, so the shared helper can get a hub whenever it needs one.
 */
package jl.ls.jupiter.Masterpays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.NavigationView;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import jl.ls.jupiter.AppTest;
import jl.ls.jupiter.Masterpays.Complain_list.Complain_list;
import jl.ls.jupiter.Masterpays.Distibuter_panel.Adduser;
import jl.ls.jupiter.Masterpays.Distibuter_panel.Change_password;
import jl.ls.jupiter.Masterpays.Distibuter_panel.Fund_tranfer;
import jl.ls.jupiter.Masterpays.Distibuter_panel.Revert_Balance;
import jl.ls.jupiter.Masterpays.Distibuter_panel.Userlist_main;
import jl.ls.jupiter.Masterpays.Recharge_Report.Recharge_transaction;
import jl.ls.jupiter.Masterpays.Recharge_Report.Search_number;
import jl.ls.jupiter.Masterpays.Recharge_main.Dth_recharge;
import jl.ls.jupiter.Masterpays.Recharge_main.Electric;
import jl.ls.jupiter.Masterpays.Recharge_main.Gas;
import jl.ls.jupiter.Masterpays.Recharge_main.Main_navigation_activtiy;
import jl.ls.jupiter.Masterpays.Recharge_main.Mobile_recharge;
import jl.ls.jupiter.Masterpays.Recharge_main.Postpaid_recharge;
import jl.ls.jupiter.Masterpays.Report_All.Report_grid;

public class HubTest extends AppTest {

    private Main_navigation_activtiy hub() {
        loggedIn(DISTRIBUTOR, DISTRIBUTOR_PASSWORD);
        return open(Main_navigation_activtiy.class);
    }

    @Test
    public void theFiveTabsHoldTheFiveForms() {
        Main_navigation_activtiy hub = hub();
        // The classes are listed in tab order, with index 0 for mobile through index 4 for gas.
        assertTabsHold(hub, Mobile_recharge.class, Dth_recharge.class, Postpaid_recharge.class, Electric.class, Gas.class);
    }

    @Test
    public void eachMenuItemOpensItsScreen() {
        // items and screens are parallel arrays of nine entries each: items[i] must open
        // screens[i], so one cannot be reordered without the other.
        int[] items = {R.id.nav_reports, R.id.nav_recent, R.id.nav_search, R.id.nav_complain, R.id.nav_adduser,
                R.id.nav_password, R.id.nav_userlist, R.id.nav_fund, R.id.nav_revert};
        Class<?>[] screens = {Report_grid.class, Recharge_transaction.class, Search_number.class, Complain_list.class,
                Adduser.class, Change_password.class, Userlist_main.class, Fund_tranfer.class, Revert_Balance.class};
        assertMenuOpens(this::hub, items, screens);
    }

    @Test
    public void logoutSendsTheLogoutBroadcastAndClosesTheHub() {
        Main_navigation_activtiy hub = hub();
        ((NavigationView) hub.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_logout, 0);
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Only the last broadcast sent is checked, so any earlier broadcasts do not affect the
        // result.
        assertEquals("com.package.ACTION_LOGOUT", sent.get(sent.size() - 1).getAction());
        assertTrue(hub.isFinishing());
    }
}
