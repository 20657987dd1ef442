package jl.ls.jupiter.lsrecharge;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import jl.ls.jupiter.AppTest;
import jl.ls.jupiter.lsrecharge.Main_activity.Lsrecharge_main_activity;
import jl.ls.jupiter.lsrecharge.Recharge_main.Main_navigation_activtiy;

public class LoginTest extends AppTest {

    @Test
    public void rightCredentialsOpenTheHubAndFillLogindetail() {
        Lsrecharge_main_activity login = open(Lsrecharge_main_activity.class);
        type(login, R.id.username1, AGENT);
        type(login, R.id.password, AGENT_PASSWORD);
        tap(login, R.id.login);
        assertStarted(login, Main_navigation_activtiy.class);
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("Logindetail", Context.MODE_PRIVATE);
        assertEquals(AGENT, prefs.getString("userId", ""));
        assertEquals(AGENT_PASSWORD, prefs.getString("password", ""));
        assertEquals("Agent", prefs.getString("usertype", ""));
        assertEquals("5000", prefs.getString("balance", ""));
    }
}
