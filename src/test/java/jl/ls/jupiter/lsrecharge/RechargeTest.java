/*
 * Tests each recharge form on the hub's tabs. The agent logs in and a hub is opened before every
 * test. Each test fills one page's number and amount and taps its button, then checks the server's
 * answer for the right number, amount and operator ref. Other tests cover a short number refused
 * on the form, contacts picked into the number field, the message when no answer comes, and
 * leaving the hub while a recharge is still running.
 */
package jl.ls.jupiter.lsrecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;

import jl.ls.jupiter.AppTest;
import jl.ls.jupiter.lsrecharge.Recharge_main.Dth_recharge;
import jl.ls.jupiter.lsrecharge.Recharge_main.Electric;
import jl.ls.jupiter.lsrecharge.Recharge_main.Gas;
import jl.ls.jupiter.lsrecharge.Recharge_main.Main_navigation_activtiy;
import jl.ls.jupiter.lsrecharge.Recharge_main.Mobile_recharge;
import jl.ls.jupiter.lsrecharge.Recharge_main.Postpaid_recharge;

public class RechargeTest extends AppTest {
    /**
     * A fresh hub opened by openHub before each test.
     */
    private Main_navigation_activtiy hub;

    @Before
    public void openHub() {
        loggedIn(AGENT, AGENT_PASSWORD);
        hub = open(Main_navigation_activtiy.class);
    }

    @Test
    public void mobileRechargeAfterAShortNumberIsRefused() {
        // Page 0 of the hub holds the mobile form.
        View form = page(hub, 0, Mobile_recharge.class).getView();
        // Five digits are too short, so the form refuses the number itself.
        type(form, R.id.number, "98765");
        type(form, R.id.amount, "10");
        tap(form, R.id.recharge);
        assertEquals("Please Enter Valid Number", String.valueOf(((EditText) form.findViewById(R.id.number)).getError()));
        // An unchanged 5000 shows the refused recharge never reached the server.
        assertEquals(5000, balance(AGENT));

        // The same hub page then takes a valid ten-digit number and returns the server's answer
        // text.
        String answer = rechargeOnForm(hub, 0, Mobile_recharge.class, 13, R.id.number, R.id.recharge, "9876543210", 149);
        assertTrue(answer, answer.startsWith("Recharge Success. Number 9876543210, amount 149"));
        assertTrue(answer, answer.contains("operator ref JIO"));
    }

    @Test
    public void dthRecharge() {
        // DTH, electricity and gas share the vinumber field and the dthrechagre button, while
        // mobile and postpaid use number and recharge.
        String answer = rechargeOnForm(hub, 1, Dth_recharge.class, 4, R.id.vinumber, R.id.dthrechagre, "301234", 300);
        assertTrue(answer, answer.contains("operator ref DD"));
    }

    @Test
    public void postpaidBill() {
        String answer = rechargeOnForm(hub, 2, Postpaid_recharge.class, 1, R.id.number, R.id.recharge, "9123456780", 499);
        assertTrue(answer, answer.contains("operator ref PI"));
    }

    @Test
    public void electricityBillGoesOutWithTheTorrentCode() {
        // The operator ref in the answer shows which operator code the form sent.
        String answer = rechargeOnForm(hub, 3, Electric.class, 0, R.id.vinumber, R.id.dthrechagre, "100200300", 1200);
        assertTrue(answer, answer.startsWith("Recharge Success"));
        assertTrue(answer, answer.contains("operator ref DA"));
    }

    @Test
    public void gasBill() {
        String answer = rechargeOnForm(hub, 4, Gas.class, 0, R.id.vinumber, R.id.dthrechagre, "5550001", 650);
        assertTrue(answer, answer.startsWith("Recharge Success. Number 5550001, amount 650"));
    }

    @Test
    public void aPickedContactFillsTheNumberWithoutItsCountryPrefix() {
        // Only pages 0 and 2, mobile and postpaid, are checked for contact picking.
        assertPickedContactsFillTheNumber(hub, new int[] {0, 2}, Mobile_recharge.class, Postpaid_recharge.class);
    }

    @Test
    public void aRechargeThatGetsNoAnswerSaysSoOnEachForm() throws Exception {
        assertEachFormTellsOfNoAnswer(hub, Mobile_recharge.class, Dth_recharge.class, Postpaid_recharge.class, Electric.class, Gas.class);
    }

    @Test
    public void leavingTheHubWhileARechargeRunsBreaksNothing() {
        // Finishing the hub while a mobile recharge is in flight must not fail when the answer
        // comes back.
        assertLeavingMidRechargeIsQuiet(Main_navigation_activtiy.class, Mobile_recharge.class);
    }
}
