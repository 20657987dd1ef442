package jl.ls.jupiter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Adapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import rechargeapi.RechargeApi;

/** Runs each test against a fresh recharge API stand-in, reached through the JVM's proxy settings. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Logins are digit strings, as the login screen's number keypad expects.
     */
    public static final String DISTRIBUTOR = "9800000001", DISTRIBUTOR_PASSWORD = "dist123";
    public static final String AGENT = "9800000002", AGENT_PASSWORD = "agent123";
    /** What the screens tell when a request gets no answer, and what the money-moving ones tell. */
    public static final String FAILED = "Request failed, please try again",
            FAILED_CHECK_REPORT = "Request failed. Check the report before you try again";

    protected RechargeApi api;

    @Before
    public void startApi() throws Exception {
        api = new RechargeApi(0);
        for (String scheme : new String[] {"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", String.valueOf(api.port()));
        }
        // background work runs inline; its result is posted to the main looper
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void stopApi() throws Exception {
        api.stop();
        // Every test fails if any request carried a password over plain http.
        assertEquals("requests that sent a password over plain http", new ArrayList<String>(), api.clearTextPasswords());
    }

    /**
     * Runs everything posted to the main looper, such as AsyncTask results and dialog clicks.
     */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Writes "Logindetail" as a successful login does. */
    protected static void loggedIn(String user, String password) {
        // Only userId and password are written. Screens that read other Logindetail keys get their
        // defaults.
        SharedPreferences.Editor e = RuntimeEnvironment.getApplication()
                .getSharedPreferences("Logindetail", Context.MODE_PRIVATE).edit();
        e.putString("userId", user).putString("password", password).commit();
    }

    protected static <T extends Activity> T open(Class<T> screen) {
        return open(screen, screen(screen));
    }

    protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() runs create, start and resume. idle() then runs what those steps posted.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    /** Opens the screen that the activity started last, with the intent it sent. */
    protected static Activity follow(Activity from) throws Exception {
        Intent next = started(from);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        return open((Class<Activity>) screen, next);
    }

    protected static Intent started(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started", next);
        return next;
    }

    protected static void assertStarted(Activity from, Class<?> screen) {
        assertEquals(screen.getName(), started(from).getComponent().getClassName());
    }

    protected static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    protected static void tap(View root, int id) {
        ((Button) root.findViewById(id)).performClick();
        idle();
    }

    protected static void type(Activity a, int id, String text) {
        type(a.getWindow().getDecorView(), id, text);
    }

    protected static void tap(Activity a, int id) {
        tap(a.getWindow().getDecorView(), id);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The message of the dialog shown last, then dismissed. */
    protected static String dialogMessage() {
        // shown is kept for ok(). The reset makes the next call fail unless a new dialog appears.
        shown = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("no dialog", shown);
        ShadowAlertDialog.reset();
        return String.valueOf(shadowOf(shown).getMessage());
    }

    private static AlertDialog shown;

    /** Taps the OK button of the dialog that dialogMessage read. */
    protected static void ok() {
        // The positive button is tried first, then the neutral one; the login alert uses the
        // neutral button.
        for (int which : new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEUTRAL}) {
            if (shown.getButton(which) != null && shown.getButton(which).getVisibility() == View.VISIBLE) {
                shown.getButton(which).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("the dialog has no OK button");
    }

    /** Each row of the list as the texts of the given views, joined by '|'. */
    protected static List<String> rows(ListView list, int... ids) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A null convertView makes every row a fresh view; reused() covers recycling.
            rows.add(row(list.getAdapter().getView(i, null, list), ids));
        }
        return rows;
    }

    /** The texts of the row's given views, joined by '|'. */
    protected static String row(View row, int... ids) {
        List<String> texts = new ArrayList<>();
        for (int id : ids) texts.add(text(row, id));
        return String.join("|", texts);
    }

    /** The adapter's second row, drawn into the view that its first row had: as a list reuses its rows. */
    protected static View reused(Adapter rows) {
        // If getView leaves any field unset, row 0's text stays visible in row 1.
        return rows.getView(1, rows.getView(0, null, null), null);
    }

    /** Taps a date field and takes the date its picker offers: today. */
    protected static void pickToday(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
        // The last dialog shown must be the date picker. Its positive button takes the date it
        // opened with.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The page of the hub's pager at the given tab, once it is shown. */
    @SuppressWarnings("unchecked")
    protected static <T extends Fragment> T page(FragmentActivity hub, int tab, Class<T> form) {
        ((TabLayout) hub.findViewById(id(hub, "tab_layout"))).getTabAt(tab).select();
        idle();
        // Checks that selecting the tab also moved the pager.
        assertEquals(tab, ((ViewPager) hub.findViewById(id(hub, "pager"))).getCurrentItem());
        for (Fragment f : hub.getSupportFragmentManager().getFragments()) {
            // Only a resumed instance of the form class counts.
            if (form.isInstance(f) && f.isResumed()) return (T) f;
        }
        throw new AssertionError("no " + form.getSimpleName() + " at tab " + tab);
    }

    /** Picks the operator on the hub's form at the tab, fills it and taps its button; returns the answer, checking the debit. */
    protected String rechargeOnForm(FragmentActivity hub, int tab, Class<? extends Fragment> form, int operator,
                                    int numberId, int buttonId, String number, int amount) {
        View page = page(hub, tab, form).getView();
        ((Spinner) page.findViewById(id(hub, "operatorspinner"))).setSelection(operator);
        idle();
        long before = balance(AGENT);
        type(page, numberId, number);
        type(page, id(hub, "amount"), String.valueOf(amount));
        tap(page, buttonId);
        String answer = dialogMessage();
        assertEquals(answer, before - amount, balance(AGENT));
        return answer;
    }

    /** Each tab of the hub, in order, names and shows its form. */
    protected static void assertTabsHold(FragmentActivity hub, Class<?>... forms) {
        TabLayout tabs = (TabLayout) hub.findViewById(id(hub, "tab_layout"));
        String[] names = {"Mobile", "DTH", "Postpaid", "Electricity", "Gas"};
        assertEquals(names.length, tabs.getTabCount());
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], String.valueOf(tabs.getTabAt(i).getText()));
            @SuppressWarnings("unchecked")
            Fragment page = page(hub, i, (Class<Fragment>) forms[i]);
            assertTrue(page.getView().isShown());
        }
    }

    /** Each drawer item of a fresh hub opens its screen and closes the hub; recent recharges come "direct". */
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected static void assertMenuOpens(Supplier<? extends Activity> hubs, int[] items, Class<?>[] screens) {
        for (int i = 0; i < items.length; i++) {
            Activity hub = hubs.get();
            ((NavigationView) hub.findViewById(id(hub, "nav_view"))).getMenu().performIdentifierAction(items[i], 0);
            Intent next = started(hub);
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            assertTrue(hub.isFinishing());
            if (screens[i].getSimpleName().equals("Recharge_transaction")) {
                assertEquals("direct", next.getStringExtra("snumber"));
            }
            open((Class) screens[i], next);
        }
    }

    /** Opens the report grid and taps the cell: the screen that the cell opens. */
    protected static <T extends Activity> Activity gridCell(Class<T> grid, int cell) throws Exception {
        T screen = open(grid);
        GridView cells = (GridView) screen.findViewById(id(screen, "maingrid"));
        // getChildAt counts from the first visible cell, so cell is also the position only while
        // the grid is scrolled to the top.
        cells.performItemClick(cells.getChildAt(cell), cell, cell);
        return follow(screen);
    }

    /** The recycler view laid out on a phone-sized area, so that its rows exist. */
    protected static RecyclerView laidOut(RecyclerView rows) {
        // The list is measured and laid out at exactly 480 by 800 so that it creates its row
        // views.
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 800);
        return rows;
    }

    /** The agent's recharges of RA 100 (a success) and XX 50 (refunded), then a topup of 700 from its distributor. */
    protected static void someRechargesAndATopup() throws Exception {
        recharge(AGENT, AGENT_PASSWORD, "RA", "9000000001", 100);
        recharge(AGENT, AGENT_PASSWORD, "XX", "9000000002", 50);
        // The distributor moves 700 to the agent.
        call("/appapi/fund_transfer/addBalance?username=" + DISTRIBUTOR + "&pwd=" + DISTRIBUTOR_PASSWORD
                + "&OthersId=" + AGENT + "&amount=700&remark=topup");
    }

    /** With the API gone, each form at its tab, in order, tells that the recharge got no answer. */
    @SuppressWarnings("unchecked")
    protected void assertEachFormTellsOfNoAnswer(FragmentActivity hub, Class<?>... forms) throws Exception {
        api.stop();
        for (int tab = 0; tab < forms.length; tab++) {
            View page = page(hub, tab, (Class<Fragment>) forms[tab]).getView();
            // The mobile form has a "number" field and a "recharge" button. The others use
            // "vinumber" and "dthrechagre".
            boolean mobile = page.findViewById(id(hub, "number")) != null;
            type(page, id(hub, mobile ? "number" : "vinumber"), "9876543210");
            type(page, id(hub, "amount"), "10");
            tap(page, id(hub, mobile ? "recharge" : "dthrechagre"));
            assertEquals(forms[tab].getSimpleName(), FAILED_CHECK_REPORT, dialogMessage());
        }
    }

    /** The hub is closed while its first form's recharge runs: the answer finds no screen, and nothing breaks. */
    protected void assertLeavingMidRechargeIsQuiet(Class<? extends FragmentActivity> hubs, Class<? extends Fragment> form) {
        ActivityController<? extends FragmentActivity> hub = Robolectric.buildActivity(hubs).setup();
        idle();
        View page = page(hub.get(), 0, form).getView();
        type(page, id(hub.get(), "number"), "9876543210");
        type(page, id(hub.get(), "amount"), "10");
        page.findViewById(id(hub.get(), "recharge")).performClick();
        // The hub is destroyed before idle(), so the posted result arrives after its screen is
        // gone.
        hub.pause().stop().destroy();
        idle();
        // The debit still happened: 5000 less the 10 sent.
        assertEquals(4990, balance(AGENT));
    }

    /** With the API gone, the screen's form, filled in and sent, tells that the request failed. */
    protected static void assertFormTellsOfNoAnswer(Class<? extends Activity> screen, String button, String... fieldsAndTexts) {
        Activity form = open(screen);
        for (int i = 0; i < fieldsAndTexts.length; i += 2) type(form, id(form, fieldsAndTexts[i]), fieldsAndTexts[i + 1]);
        tap(form, id(form, button));
        assertEquals(screen.getSimpleName(), FAILED, dialogMessage());
    }

    /** On the form at each of the tabs, a picked number loses its dashes, spaces and country prefix. */
    @SuppressWarnings("unchecked")
    protected static void assertPickedContactsFillTheNumber(FragmentActivity hub, int[] tabs, Class<?>... forms) {
        for (int i = 0; i < tabs.length; i++) {
            View page = page(hub, tabs[i], (Class<Fragment>) forms[i]).getView();
            // Both dash and space separators must reduce to the ten bare digits.
            for (String picked : new String[] {"+91-98765-43210", "+91 98765 43210"}) {
                pickContact(hub, page, picked);
                assertEquals(forms[i].getSimpleName() + " " + picked, "9876543210", text(page, id(hub, "number")));
            }
        }
    }

    /** The screen that the intent opens. */
    protected static Intent screen(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    /** Each screen's balance button shows the balance; with the API gone, each tells that the request failed. */
    @SuppressWarnings("unchecked")
    protected void assertBalanceButtonsShow(String balance, Intent... screens) throws Exception {
        for (String shown : new String[] {balance, FAILED}) {
            for (Intent screen : screens) {
                Class<AppCompatActivity> c = (Class<AppCompatActivity>) Class.forName(screen.getComponent().getClassName());
                tapBalance(open(c, screen));
                assertEquals(c.getSimpleName(), shown, dialogMessage());
            }
            api.stop();
        }
    }

    /** Taps the balance button in the screen's action bar. */
    protected static void tapBalance(AppCompatActivity screen) {
        // The balance button is in the action bar's custom view, not the activity's content.
        screen.getSupportActionBar().getCustomView().findViewById(id(screen, "imageView6")).performClick();
        idle();
    }

    /** A new password must be typed twice alike; one with '&', '+' and a space is then set whole. */
    protected static void assertNewPasswordIsConfirmedAndSetWhole(Class<? extends Activity> screen, String user, String password)
            throws Exception {
        Activity change = open(screen);
        type(change, id(change, "enteroldpass"), password);
        // The two entries differ only in their last character.
        type(change, id(change, "entrnewpass"), "p&ss +7");
        type(change, id(change, "comformnewpass"), "p&ss +8");
        tap(change, id(change, "changepass"));
        assertEquals("Password does not match", String.valueOf(((EditText) change.findViewById(id(change, "comformnewpass"))).getError()));
        type(change, id(change, "comformnewpass"), "p&ss +7");
        tap(change, id(change, "changepass"));
        assertEquals("Password changed", dialogMessage());
        // The check logs in with the new password URL-encoded: "p&ss +7" becomes "p%26ss+%2B7".
        assertTrue(call("/appapi/balance?username=" + user + "&pwd=" + URLEncoder.encode("p&ss +7", "UTF-8")).contains("\"Error\":0"));
    }

    private static int id(Activity hub, String name) {
        // Ids are looked up by name in the screen's own package, so the same helpers serve both
        // the Masterpays and lsrecharge apps.
        return hub.getResources().getIdentifier(name, "id", hub.getPackageName());
    }

    /** A test's own contacts provider, standing in for the phone's: one contact, whatever the uri. */
    public static class Contacts extends ContentProvider {
        public static final Uri PICKED = Uri.parse("content://test.contacts/phones/1");
        public static String number;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor c = new MatrixCursor(new String[] {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.NUMBER});
            // Every query, whatever its uri or selection, returns this single row with the number
            // the test set.
            c.addRow(new Object[] {"Ravi", number});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Taps the form's contacts button and picks a contact with the number from the hub's picker result. */
    protected static void pickContact(FragmentActivity hub, View form, String number) {
        Contacts.number = number;
        // Registered under the authority that PICKED names, so the form's query of the returned
        // uri reaches this provider.
        Robolectric.setupContentProvider(Contacts.class, "test.contacts");
        form.findViewById(id(hub, "image1")).performClick();
        Intent pick = shadowOf(hub).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The picker result carries PICKED as its data, as a contacts picker would return a chosen
        // phone.
        shadowOf(hub).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Contacts.PICKED));
        idle();
    }

    /** Calls the stand-in directly, for what no screen of the app under test does. */
    protected static String call(String pathAndQuery) throws Exception {
        URLConnection c = new URL("https://www.api.example" + pathAndQuery).openConnection();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(c.getInputStream(), "UTF-8"))) {
            return r.readLine();
        }
    }

    /** A recharge made straight at the stand-in; returns its id. */
    protected static String recharge(String login, String password, String code, String number, int amount) throws Exception {
        // Values are put into the URL unencoded, so callers pass only plain digits and codes.
        // txnpwd is sent empty.
        String answer = call("/appapi/recharge?username=" + login + "&pwd=" + password + "&operatorcode=" + code
                + "&number=" + number + "&amount=" + amount + "&txnpwd=");
        // This takes the digits after ", id ". If the answer has no such part, replaceAll finds no
        // match and the whole answer is returned.
        return answer.replaceAll(".*, id (\\d+).*", "$1");
    }

    protected long balance(String login) {
        return api.balanceOf(login);
    }

    protected static String today() {
        // Two-digit day and month, then the four-digit year, separated by dashes.
        return new java.text.SimpleDateFormat("dd-MM-yyyy").format(new java.util.Date());
    }
}
