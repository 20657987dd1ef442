/*
 * Tests the account screens of the app against a stub server. The tests cover filing a complaint
 * and seeing it listed, a distributor adding a retailer, changing the password with and without a
 * matching confirmation, the forms' message when no answer comes, and the plain info screens.
 * Where a result lives on the server, the test checks it through a direct API call rather than
 * only through the screen.
 */
package jl.ls.jupiter.lsrecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;

import jl.ls.jupiter.AppTest;
import jl.ls.jupiter.lsrecharge.Complain_list.Complain_list;
import jl.ls.jupiter.lsrecharge.Complain_list.Complain_list_main;
import jl.ls.jupiter.lsrecharge.Distibuter_panel.Adduser;
import jl.ls.jupiter.lsrecharge.Distibuter_panel.Change_password;
import jl.ls.jupiter.lsrecharge.Main_activity.Lsrecharge_main_activity;
import jl.ls.jupiter.lsrecharge.Other_Detail.AboutUs;
import jl.ls.jupiter.lsrecharge.Other_Detail.Bank_detail;
import jl.ls.jupiter.lsrecharge.Other_Detail.Help;
import jl.ls.jupiter.lsrecharge.Recharge_main.Main_navigation_activtiy;

public class AccountTest extends AppTest {

    @Test
    public void aComplaintOnARechargeIsFiledAndListed() throws Exception {
        loggedIn(AGENT, AGENT_PASSWORD);
        // The recharge is made by a direct call and returns its id, which the complaint form must
        // accept.
        String id = recharge(AGENT, AGENT_PASSWORD, "RV", "9000000009", 20);
        Complain_list complain = open(Complain_list.class);
        // A wrong id is tried first, and the form must refuse it with the server's message.
        type(complain, R.id.enterrechargeid, "999");
        type(complain, R.id.remarkid, "not credited");
        tap(complain, R.id.Complain);
        assertEquals("No recharge with id 999 was found in your account", dialogMessage());
        // The remark is still typed from before, so only the id changes on the second try.
        type(complain, R.id.enterrechargeid, id);
        tap(complain, R.id.Complain);
        assertTrue(dialogMessage().startsWith("Complain registered on recharge " + id));

        tap(complain, R.id.complainlist);
        Activity list = follow(complain);
        // The RecyclerView is laid out so that it creates its child rows; getChildAt(0) needs
        // that.
        RecyclerView rows = laidOut((RecyclerView) list.findViewById(R.id.complain_recycle));
        assertEquals(1, rows.getAdapter().getItemCount());
        View row = rows.getChildAt(0);
        assertEquals(id, text(row, R.id.id));
        assertEquals("9000000009", text(row, R.id.mobile));
        assertEquals("not credited", text(row, R.id.remark));
        assertEquals("Success", text(row, R.id.recstatus));
        // The status text is coloured green for Success, as in the recharge lists.
        assertEquals(android.graphics.Color.GREEN, ((android.widget.TextView) row.findViewById(R.id.recstatus)).getCurrentTextColor());
    }

    @Test
    public void aDistributorAddsARetailerWhoCanLogIn() throws Exception {
        loggedIn(DISTRIBUTOR, DISTRIBUTOR_PASSWORD);
        Adduser add = open(Adduser.class);
        type(add, R.id.addusername, "Sai Telecom");
        type(add, R.id.lmobilenumber1, "9811112222");
        tap(add, R.id.adduser);
        String answer = dialogMessage();
        assertTrue(answer, answer.startsWith("Retailer Sai Telecom added. Login 9811112222, password "));
        // The new password is the last word of the answer. Logging in with it through the balance
        // call, which reports Error 0, proves the account exists.
        String password = answer.substring(answer.lastIndexOf(' ') + 1);
        assertTrue(call("/appapi/balance?username=9811112222&pwd=" + password).contains("\"Error\":0"));
    }

    @Test
    public void changingThePasswordReturnsToTheLogin() throws Exception {
        loggedIn(AGENT, AGENT_PASSWORD);
        Change_password change = open(Change_password.class);
        type(change, R.id.enteroldpass, AGENT_PASSWORD);
        type(change, R.id.entrnewpass, "fresh42");
        type(change, R.id.comformnewpass, "fresh42");
        tap(change, R.id.changepass);
        assertEquals("Password changed", dialogMessage());
        // Dismissing the message is what leads back to the login screen.
        ok();
        assertStarted(change, Lsrecharge_main_activity.class);
        // The old password is not checked; only that the new one now works.
        assertTrue(call("/appapi/balance?username=" + AGENT + "&pwd=fresh42").contains("\"Error\":0"));
    }

    @Test
    public void aNewPasswordMustBeConfirmedAndIsSetAsTyped() throws Exception {
        loggedIn(AGENT, AGENT_PASSWORD);
        assertNewPasswordIsConfirmedAndSetWhole(Change_password.class, AGENT, AGENT_PASSWORD);
    }

    @Test
    public void withNoAnswerEachAccountFormSaysSo() throws Exception {
        loggedIn(DISTRIBUTOR, DISTRIBUTOR_PASSWORD);
        // With the stub server stopped, every request fails, and each form must say so.
        api.stop();
        // Arguments after the form class are the button id name, then pairs of field id name and
        // text to type.
        assertFormTellsOfNoAnswer(Complain_list.class, "Complain", "enterrechargeid", "7", "remarkid", "late");
        assertFormTellsOfNoAnswer(Adduser.class, "adduser", "addusername", "Sai Telecom", "lmobilenumber1", "9811112222");
        assertFormTellsOfNoAnswer(Change_password.class, "changepass", "enteroldpass", DISTRIBUTOR_PASSWORD,
                "entrnewpass", "fresh42", "comformnewpass", "fresh42");
    }

    @Test
    public void helpAboutUsAndBankDetailsOpen() {
        loggedIn(AGENT, AGENT_PASSWORD);
        assertTrue(open(Help.class).getWindow().getDecorView().isShown());
        assertTrue(open(AboutUs.class).getWindow().getDecorView().isShown());
        Bank_detail bank = open(Bank_detail.class);
        // Back from the bank details returns to the hub.
        bank.onBackPressed();
        assertStarted(bank, Main_navigation_activtiy.class);
    }
}
