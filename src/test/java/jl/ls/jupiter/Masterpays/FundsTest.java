/*
 * Tests the distributor's money screens: the user list, fund transfer and revert. It also checks
 * the failure paths and where Back leads. Every test starts logged in as the distributor. The
 * expected figures imply an opening balance of 50000 for the distributor and 5000 for the agent. A
 * transfer or revert must be preceded by a getdetail lookup, which reveals the send fields.
 */
package jl.ls.jupiter.Masterpays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import jl.ls.jupiter.AppTest;
import jl.ls.jupiter.Masterpays.Distibuter_panel.Fund_tranfer;
import jl.ls.jupiter.Masterpays.Distibuter_panel.Revert_Balance;
import jl.ls.jupiter.Masterpays.Distibuter_panel.Userlist_main;
import jl.ls.jupiter.Masterpays.Recharge_main.Main_navigation_activtiy;

public class FundsTest extends AppTest {

    @Before
    public void asTheDistributor() {
        loggedIn(DISTRIBUTOR, DISTRIBUTOR_PASSWORD);
    }

    /**
     * The fund extra decides where Back leads: "funduserlist" returns to Fund_tranfer and "main"
     * returns to the hub, as the last test checks.
     */
    private static Intent userList(String fund) {
        return new Intent(RuntimeEnvironment.getApplication(), Userlist_main.class).putExtra("fund", fund);
    }

    @Test
    public void aRowOfTheUserListOpensFundTransferWithItsId() throws Exception {
        Userlist_main users = open(Userlist_main.class, userList("main"));
        ListView list = (ListView) users.findViewById(R.id.bustlist);
        // Each row is read as its three fields joined by "|". A single expected entry means the
        // agent is the only user listed.
        assertEquals(Arrays.asList(AGENT + "|Om Mobile Shop|5000"),
                rows(list, R.id.lusername1, R.id.lbusinessname1, R.id.lbalance1));
        // Clicks row 0 with a freshly built view of it, with position 0 and id 0, as a tap on the
        // list would.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Fund_tranfer fund = (Fund_tranfer) follow(users);
        assertEquals(AGENT, text(fund.getWindow().getDecorView(), R.id.userid));
    }

    @Test
    public void aFundTransferOverHttpsMovesTheAmount() {
        Fund_tranfer fund = open(Fund_tranfer.class);
        type(fund, R.id.userid, AGENT);
        tap(fund, R.id.getdetail);
        assertEquals("Om Mobile Shop", text(fund.getWindow().getDecorView(), R.id.usernameadd));
        // The send button becomes visible only after a successful lookup; the failure tests below
        // expect it to stay INVISIBLE.
        assertEquals(View.VISIBLE, fund.findViewById(R.id.sendmoney).getVisibility());
        type(fund, R.id.addamount, "1500");
        type(fund, R.id.remarkid, "float");
        tap(fund, R.id.sendmoney);
        // The distributor goes from 50000 to 50000 - 1500 = 48500, and the agent from 5000 to 5000
        // + 1500 = 6500.
        assertEquals("Transferred 1500 to Om Mobile Shop (" + AGENT + "). Your balance is 48500", dialogMessage());
        assertEquals(6500, balance(AGENT));
        ok();
        assertStarted(fund, Main_navigation_activtiy.class);
    }

    @Test
    public void aRevertMovesTheAmountBack() {
        Revert_Balance revert = open(Revert_Balance.class);
        type(revert, R.id.userid, AGENT);
        tap(revert, R.id.getdetail);
        assertEquals("5000", text(revert.getWindow().getDecorView(), R.id.addbalance));
        type(revert, R.id.addamount, "2000");
        type(revert, R.id.remarkid, "month end");
        tap(revert, R.id.sendmoney);
        // A revert runs the other way: the distributor goes from 50000 to 50000 + 2000 = 52000,
        // and the agent from 5000 to 5000 - 2000 = 3000.
        assertEquals("Reverted 2000 from Om Mobile Shop (" + AGENT + "). Your balance is 52000", dialogMessage());
        assertEquals(3000, balance(AGENT));
    }

    @Test
    public void withNoAnswerTheTransferAndTheRevertSaySoAndTheLookupKeepsSendingHidden() throws Exception {
        Fund_tranfer fund = open(Fund_tranfer.class);
        Revert_Balance revert = open(Revert_Balance.class);
        // Both screens do their lookup while the api still answers, so their send fields are shown
        // before the api is stopped.
        for (Activity screen : new Activity[] {fund, revert}) {
            type(screen, R.id.userid, AGENT);
            tap(screen, R.id.getdetail);
            type(screen, R.id.addamount, "100");
            type(screen, R.id.remarkid, "float");
        }
        api.stop();
        for (Activity screen : new Activity[] {fund, revert}) {
            // Sending now fails with FAILED_CHECK_REPORT. A repeated lookup then fails with FAILED
            // and hides the send button again.
            tap(screen, R.id.sendmoney);
            assertEquals(FAILED_CHECK_REPORT, dialogMessage());
            tap(screen, R.id.getdetail);
            assertEquals(FAILED, dialogMessage());
            assertEquals(View.INVISIBLE, screen.findViewById(R.id.sendmoney).getVisibility());
        }
        // The agent still holds the opening 5000, so neither failed send moved any money.
        assertEquals(5000, balance(AGENT));
    }

    @Test
    public void anUnknownIdKeepsTheSendFieldsHidden() {
        Revert_Balance revert = open(Revert_Balance.class);
        type(revert, R.id.userid, "9899999999");
        tap(revert, R.id.getdetail);
        assertEquals("Invalid User Id", dialogMessage());
        // The send button and both input fields all stay hidden after the rejected lookup.
        for (int id : new int[] {R.id.sendmoney, R.id.addamount, R.id.remarkid}) {
            assertEquals(View.INVISIBLE, revert.findViewById(id).getVisibility());
        }
    }

    @Test
    public void backFromTheUserListLeadsWhereItCameFrom() {
        Userlist_main fromFund = open(Userlist_main.class, userList("funduserlist"));
        fromFund.onBackPressed();
        assertStarted(fromFund, Fund_tranfer.class);
        Userlist_main fromHub = open(Userlist_main.class, userList("main"));
        fromHub.onBackPressed();
        assertStarted(fromHub, Main_navigation_activtiy.class);
        // The hub case must also finish the list screen; this is checked only for that case.
        assertTrue(fromHub.isFinishing());
    }
}
