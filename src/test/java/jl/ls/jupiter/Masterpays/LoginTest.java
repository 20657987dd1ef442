/*
 * Tests the Masterpays login screen. The login helper opens the screen, types a user and password
 * and taps login, then returns the screen for inspection. Correct credentials must start the hub
 * and fill the Logindetail preferences. A wrong password must show the server's answer, and an
 * empty field must be marked, without leaving the screen in either case.
 */
package jl.ls.jupiter.Masterpays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import jl.ls.jupiter.AppTest;
import jl.ls.jupiter.Masterpays.Main_activity.Masterpays_main_activity;
import jl.ls.jupiter.Masterpays.Recharge_main.Main_navigation_activtiy;

public class LoginTest extends AppTest {

    private Masterpays_main_activity login(String user, String password) {
        Masterpays_main_activity login = open(Masterpays_main_activity.class);
        type(login, R.id.username1, user);
        type(login, R.id.password, password);
        tap(login, R.id.login);
        return login;
    }

    @Test
    public void rightCredentialsOpenTheHubAndFillLogindetail() {
        assertStarted(login(DISTRIBUTOR, DISTRIBUTOR_PASSWORD), Main_navigation_activtiy.class);
        // A successful login stores the user's id, password, name, balance and type in the
        // Logindetail preferences. An empty default makes a missing key fail the comparison.
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("Logindetail", Context.MODE_PRIVATE);
        assertEquals(DISTRIBUTOR, prefs.getString("userId", ""));
        assertEquals(DISTRIBUTOR_PASSWORD, prefs.getString("password", ""));
        assertEquals("Shree Distributors", prefs.getString("agent_name", ""));
        assertEquals("50000", prefs.getString("balance", ""));
        assertEquals("Distributor", prefs.getString("usertype", ""));
    }

    @Test
    public void aWrongPasswordShowsTheAnswerAndAnEmptyFieldIsMarked() {
        Masterpays_main_activity login = login(DISTRIBUTOR, "wrong");
        assertEquals("Invalid username or password", dialogMessage());
        // No activity may be started after the rejected login.
        assertNull(shadowOf(login).getNextStartedActivity());

        // Clearing only the password shows that the empty check marks that field alone.
        type(login, R.id.password, "");
        tap(login, R.id.login);
        // String.valueOf turns a missing error into "null", so the assertion fails with a readable
        // value instead of a null comparison.
        assertEquals("Enter Pass", String.valueOf(((EditText) login.findViewById(R.id.password)).getError()));
        assertNull(((EditText) login.findViewById(R.id.username1)).getError());
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
