/*
 * Tests the main hub screen after an agent login. The tests check that its five tabs hold the five
 * recharge forms in order, that each menu item starts its screen, and that logout closes both the
 * hub and an earlier open login screen.
 */
package jl.ls.jupiter.lsrecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.NavigationView;

import org.junit.Test;

import jl.ls.jupiter.AppTest;
import jl.ls.jupiter.lsrecharge.Complain_list.Complain_list;
import jl.ls.jupiter.lsrecharge.Distibuter_panel.Adduser;
import jl.ls.jupiter.lsrecharge.Distibuter_panel.Change_password;
import jl.ls.jupiter.lsrecharge.Main_activity.Lsrecharge_main_activity;
import jl.ls.jupiter.lsrecharge.Other_Detail.AboutUs;
import jl.ls.jupiter.lsrecharge.Other_Detail.Bank_detail;
import jl.ls.jupiter.lsrecharge.Other_Detail.Help;
import jl.ls.jupiter.lsrecharge.Recharge_Report.Recharge_transaction;
import jl.ls.jupiter.lsrecharge.Recharge_Report.Search_number;
import jl.ls.jupiter.lsrecharge.Recharge_main.Dth_recharge;
import jl.ls.jupiter.lsrecharge.Recharge_main.Electric;
import jl.ls.jupiter.lsrecharge.Recharge_main.Gas;
import jl.ls.jupiter.lsrecharge.Recharge_main.Main_navigation_activtiy;
import jl.ls.jupiter.lsrecharge.Recharge_main.Mobile_recharge;
import jl.ls.jupiter.lsrecharge.Recharge_main.Postpaid_recharge;
import jl.ls.jupiter.lsrecharge.Report_All.Report_grid;

public class HubTest extends AppTest {

    /**
     * Each call logs in and opens a new hub.
     */
    private Main_navigation_activtiy hub() {
        loggedIn(AGENT, AGENT_PASSWORD);
        return open(Main_navigation_activtiy.class);
    }

    @Test
    public void theFiveTabsHoldTheFiveForms() {
        Main_navigation_activtiy hub = hub();
        // Tab positions 0 to 4 hold these forms in this order; RechargeTest relies on the same
        // positions.
        assertTabsHold(hub, Mobile_recharge.class, Dth_recharge.class, Postpaid_recharge.class, Electric.class, Gas.class);
    }

    @Test
    public void eachMenuItemOpensItsScreen() {
        // The items and screens arrays are read pairwise.
        int[] items = {R.id.nav_reports, R.id.nav_recent, R.id.nav_search, R.id.nav_complain, R.id.nav_adduser,
                R.id.nav_password, R.id.nav_bank, R.id.nav_help, R.id.nav_about};
        Class<?>[] screens = {Report_grid.class, Recharge_transaction.class, Search_number.class, Complain_list.class,
                Adduser.class, Change_password.class, Bank_detail.class, Help.class, AboutUs.class};
        // The hub is passed as a supplier so the helper can get a hub whenever it needs one.
        assertMenuOpens(this::hub, items, screens);
    }

    @Test
    public void logoutClosesTheHubAndTheLogin() {
        // The login is opened first so that logout has a second screen to close.
        Lsrecharge_main_activity login = open(Lsrecharge_main_activity.class);
        Main_navigation_activtiy hub = hub();
        ((NavigationView) hub.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_logout, 0);
        // Lets pending main-thread work run before checking, so the logout has reached both
        // screens.
        idle();
        assertTrue(hub.isFinishing());
        assertTrue(login.isFinishing());
    }
}
