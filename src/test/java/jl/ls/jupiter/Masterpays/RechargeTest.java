/*
 * Tests recharges made from the agent's hub tabs. Before each test the agent logs in and the hub
 * is opened. rechargeOnForm takes the tab index, the form class, a number, the number field and
 * button ids, the number to recharge and the amount, and returns the dialog text. The tab indexes
 * 0 to 4 map to mobile, DTH, postpaid, electricity and gas.
 */
package jl.ls.jupiter.Masterpays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;

import jl.ls.jupiter.AppTest;
import jl.ls.jupiter.Masterpays.Recharge_main.Dth_recharge;
import jl.ls.jupiter.Masterpays.Recharge_main.Electric;
import jl.ls.jupiter.Masterpays.Recharge_main.Gas;
import jl.ls.jupiter.Masterpays.Recharge_main.Main_navigation_activtiy;
import jl.ls.jupiter.Masterpays.Recharge_main.Mobile_recharge;
import jl.ls.jupiter.Masterpays.Recharge_main.Postpaid_recharge;

public class RechargeTest extends AppTest {
    private Main_navigation_activtiy hub;

    @Before
    public void openHub() {
        loggedIn(AGENT, AGENT_PASSWORD);
        hub = open(Main_navigation_activtiy.class);
    }

    @Test
    public void mobileRechargeThenOkReturnsToAFreshHub() {
        // The reply must start with the number and amount and contain an operator reference
        // starting with RA.
        String answer = rechargeOnForm(hub, 0, Mobile_recharge.class, 1, R.id.number, R.id.recharge, "9876543210", 199);
        assertTrue(answer, answer.startsWith("Recharge Success. Number 9876543210, amount 199"));
        assertTrue(answer, answer.contains("operator ref RA"));
        ok();
        Intent next = started(hub);
        assertEquals(Main_navigation_activtiy.class.getName(), next.getComponent().getClassName());
        // The flags must equal exactly NEW_TASK | CLEAR_TOP; any extra flag fails the test.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, next.getFlags());
    }

    @Test
    public void dthRecharge() {
        String answer = rechargeOnForm(hub, 1, Dth_recharge.class, 1, R.id.vinumber, R.id.dthrechagre, "301234", 250);
        assertTrue(answer, answer.contains("operator ref DT"));
    }

    @Test
    public void postpaidBill() {
        String answer = rechargeOnForm(hub, 2, Postpaid_recharge.class, 7, R.id.number, R.id.recharge, "9123456780", 399);
        assertTrue(answer, answer.contains("operator ref JP"));
    }

    @Test
    public void electricityBill() {
        String answer = rechargeOnForm(hub, 3, Electric.class, 1, R.id.vinumber, R.id.dthrechagre, "44001122", 900);
        assertTrue(answer, answer.contains("operator ref EUG"));
    }

    @Test
    public void gasAsksToContactTheAdmin() {
        View page = page(hub, 4, Gas.class).getView();
        type(page, R.id.vinumber, "5550001");
        type(page, R.id.amount, "650");
        tap(page, R.id.dthrechagre);
        assertEquals("Please Contact Admin", dialogMessage());
        // The agent's balance stays at the opening 5000, so the gas request charged nothing.
        assertEquals(5000, balance(AGENT));
    }

    @Test
    public void aPickedContactFillsTheNumberWithoutItsCountryPrefix() {
        // The tab indexes 0 and 2 pair in order with Mobile_recharge and Postpaid_recharge.
        assertPickedContactsFillTheNumber(hub, new int[] {0, 2}, Mobile_recharge.class, Postpaid_recharge.class);
    }

    @Test
    public void aRechargeThatGetsNoAnswerSaysSoOnEachForm() throws Exception {
        // Gas is not in this list; it answers with the admin message rather than making a
        // recharge, as gasAsksToContactTheAdmin shows.
        assertEachFormTellsOfNoAnswer(hub, Mobile_recharge.class, Dth_recharge.class, Postpaid_recharge.class, Electric.class);
    }

    @Test
    public void leavingTheHubWhileARechargeRunsBreaksNothing() {
        assertLeavingMidRechargeIsQuiet(Main_navigation_activtiy.class, Mobile_recharge.class);
    }
}
