/*
 * Drives the Masterpays account screens, namely complaints, adding a retailer and changing the
 * password, and checks both the dialog text and the effect on the server. Each test first logs in
 * as the agent or the distributor through the inherited loggedIn. Results are read back through
 * the call helper or a follow-up screen.
 */
package jl.ls.jupiter.Masterpays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;

import jl.ls.jupiter.AppTest;
import jl.ls.jupiter.Masterpays.Complain_list.Complain_list;
import jl.ls.jupiter.Masterpays.Distibuter_panel.Adduser;
import jl.ls.jupiter.Masterpays.Distibuter_panel.Change_password;
import jl.ls.jupiter.Masterpays.Main_activity.Masterpays_main_activity;

public class AccountTest extends AppTest {

    @Test
    public void aComplaintOnARechargeIsFiledAndListed() throws Exception {
        loggedIn(AGENT, AGENT_PASSWORD);
        // The recharge is made first so that its returned id can be quoted in the complaint.
        String id = recharge(AGENT, AGENT_PASSWORD, "ZZ", "9000000008", 30);
        Complain_list complain = open(Complain_list.class);
        type(complain, R.id.enterrechargeid, id);
        type(complain, R.id.remarkid, "refund not seen");
        tap(complain, R.id.Complain);
        // Only the start of the message is checked, so any trailing text in the dialog does not
        // matter.
        assertTrue(dialogMessage().startsWith("Complain registered on recharge " + id));

        tap(complain, R.id.complainlist);
        // Tapping complainlist starts another activity, and follow hands that activity back so its
        // list can be read.
        Activity list = follow(complain);
        // The list must be laid out before getChildAt(0) returns a row view.
        RecyclerView rows = laidOut((RecyclerView) list.findViewById(R.id.complain_recycle));
        // Exactly one complaint is expected, because this test files only one.
        assertEquals(1, rows.getAdapter().getItemCount());
        View row = rows.getChildAt(0);
        assertEquals(id, text(row, R.id.id));
        assertEquals("refund not seen", text(row, R.id.remark));
        assertEquals("Pending", text(row, R.id.resp_message));
        // The recharge behind the complaint is expected to have failed, and its status text is
        // coloured Color.RED.
        assertEquals("Failure", text(row, R.id.recstatus));
        assertEquals(Color.RED, ((TextView) row.findViewById(R.id.recstatus)).getCurrentTextColor());
    }

    @Test
    public void aDistributorAddsARetailerWhoCanLogIn() throws Exception {
        loggedIn(DISTRIBUTOR, DISTRIBUTOR_PASSWORD);
        Adduser add = open(Adduser.class);
        type(add, R.id.addusername, "Maa Recharge");
        type(add, R.id.lmobilenumber1, "9822223333");
        tap(add, R.id.adduser);
        String answer = dialogMessage();
        assertTrue(answer, answer.startsWith("Retailer Maa Recharge added. Login 9822223333, password "));
        // The password is the last space-separated word of the message. For example, "... password
        // abc123" gives "abc123", so any text appended after the password would break this.
        String password = answer.substring(answer.lastIndexOf(' ') + 1);
        // A balance query that succeeds with the new login and reports Type Agent shows that the
        // retailer really exists and can log in.
        assertTrue(call("/appapi/balance?username=9822223333&pwd=" + password).contains("\"Type\":\"Agent\""));
    }

    @Test
    public void aNewPasswordMustBeConfirmedAndIsSetAsTyped() throws Exception {
        loggedIn(DISTRIBUTOR, DISTRIBUTOR_PASSWORD);
        assertNewPasswordIsConfirmedAndSetWhole(Change_password.class, DISTRIBUTOR, DISTRIBUTOR_PASSWORD);
    }

    @Test
    public void withNoAnswerEachAccountFormSaysSo() throws Exception {
        loggedIn(DISTRIBUTOR, DISTRIBUTOR_PASSWORD);
        // The api is stopped before any form is opened, so every submission below gets no answer.
        api.stop();
        // The arguments are the button id name followed by pairs of field id name and value to
        // type.
        assertFormTellsOfNoAnswer(Complain_list.class, "Complain", "enterrechargeid", "7", "remarkid", "late");
        assertFormTellsOfNoAnswer(Adduser.class, "adduser", "addusername", "Maa Recharge", "lmobilenumber1", "9822223333");
        assertFormTellsOfNoAnswer(Change_password.class, "changepass", "enteroldpass", DISTRIBUTOR_PASSWORD,
                "entrnewpass", "newer77", "comformnewpass", "newer77");
    }

    @Test
    public void changingThePasswordReturnsToTheLogin() throws Exception {
        loggedIn(DISTRIBUTOR, DISTRIBUTOR_PASSWORD);
        Change_password change = open(Change_password.class);
        type(change, R.id.enteroldpass, DISTRIBUTOR_PASSWORD);
        type(change, R.id.entrnewpass, "newer77");
        type(change, R.id.comformnewpass, "newer77");
        tap(change, R.id.changepass);
        assertEquals("Password changed", dialogMessage());
        ok();
        // Pressing OK on the success dialog is expected to start the login screen.
        assertStarted(change, Masterpays_main_activity.class);
        // "Error":0 from a balance query made with newer77 confirms that the server now holds the
        // new password.
        assertTrue(call("/appapi/balance?username=" + DISTRIBUTOR + "&pwd=newer77").contains("\"Error\":0"));
    }
}
