/*
 * Tests the login screen. The tests cover a successful login that opens the hub and stores the
 * account in the "Logindetail" preferences, a wrong password, no answer from the server, the
 * remember-me refill with its clear button, the forgot-password dialog, and that the logout
 * receiver is removed once the screen is destroyed.
 */
package jl.ls.jupiter.lsrecharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import jl.ls.jupiter.AppTest;
import jl.ls.jupiter.lsrecharge.Main_activity.Lsrecharge_main_activity;
import jl.ls.jupiter.lsrecharge.Recharge_main.Main_navigation_activtiy;

public class LoginTest extends AppTest {

    /**
     * The remember box is set before the tap, so the login itself decides whether the fields are
     * kept.
     */
    private Lsrecharge_main_activity login(String user, String password, boolean remember) {
        Lsrecharge_main_activity login = open(Lsrecharge_main_activity.class);
        type(login, R.id.username1, user);
        type(login, R.id.password, password);
        ((android.widget.CheckBox) login.findViewById(R.id.checkBox)).setChecked(remember);
        tap(login, R.id.login);
        return login;
    }

    @Test
    public void rightCredentialsOpenTheHubAndFillLogindetail() {
        // Logging in with remember off still fills the preferences that the other screens read the
        // account from.
        assertStarted(login(AGENT, AGENT_PASSWORD, false), Main_navigation_activtiy.class);
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("Logindetail", Context.MODE_PRIVATE);
        assertEquals(AGENT, prefs.getString("userId", ""));
        assertEquals(AGENT_PASSWORD, prefs.getString("password", ""));
        assertEquals("Agent", prefs.getString("usertype", ""));
        // 5000 is the agent's opening balance, the same figure the report tests count from.
        assertEquals("5000", prefs.getString("balance", ""));
    }

    @Test
    public void wrongPasswordShowsTheAnswer() {
        Lsrecharge_main_activity login = login(AGENT, "wrong", false);
        assertEquals("Invalid username or password", dialogMessage());
        // A refused login starts no other screen.
        assertEquals(null, org.robolectric.Shadows.shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void aLoginThatGetsNoAnswerSaysSo() throws Exception {
        api.stop();
        login(AGENT, AGENT_PASSWORD, false);
        assertEquals(FAILED, dialogMessage());
    }

    @Test
    public void aClosedLoginListensForTheLogoutNoLonger() {
        // Exactly one receiver must answer the logout action while the login lives, and none once
        // it is destroyed; a receiver left behind would stay registered after the screen is gone.
        Intent logout = new Intent("com.package.ACTION_LOGOUT");
        ActivityController<Lsrecharge_main_activity> login = Robolectric.buildActivity(Lsrecharge_main_activity.class).setup();
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(logout).size());
        login.pause().stop().destroy();
        assertEquals(0, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(logout).size());
    }

    @Test
    public void rememberMeRefillsTheFieldsAndClearEmptiesThem() {
        // Remember is on, so a fresh login screen must show the same user and password.
        login(DISTRIBUTOR, DISTRIBUTOR_PASSWORD, true);
        Lsrecharge_main_activity again = open(Lsrecharge_main_activity.class);
        assertEquals(DISTRIBUTOR, text(again.getWindow().getDecorView(), R.id.username1));
        assertEquals(DISTRIBUTOR_PASSWORD, text(again.getWindow().getDecorView(), R.id.password));
        tap(again, R.id.clear);
        assertEquals("", text(again.getWindow().getDecorView(), R.id.username1));
        assertEquals("", text(again.getWindow().getDecorView(), R.id.password));
    }

    @Test
    public void forgotPasswordAnswersForARegisteredNumber() {
        Lsrecharge_main_activity login = open(Lsrecharge_main_activity.class);
        login.findViewById(R.id.forgot).performClick();
        // The forgot link opens an alert dialog that holds the form, so the fields are looked up
        // in its window.
        View form = ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getWindow().getDecorView();
        type(form, R.id.userid, AGENT);
        tap(form, R.id.submit);
        assertTrue(dialogMessage().contains("sent to your registered mobile number " + AGENT));
    }
}
