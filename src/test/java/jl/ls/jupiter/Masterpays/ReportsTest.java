/*
 * Drives the report screens against seeded data. Before each test the agent logs in and makes some
 * recharges and a top-up. Each test then reaches a report through the grid, a search form or a
 * direct intent, reads the list rows as bar-joined texts and compares them with expected strings.
 * Further tests cover row colours by status, the balance button on many screens, and where back
 * leads from the recharge list.
 */
package jl.ls.jupiter.Masterpays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import jl.ls.jupiter.AppTest;
import jl.ls.jupiter.Masterpays.Complain_list.Complain_list;
import jl.ls.jupiter.Masterpays.Complain_list.Complain_list_main;
import jl.ls.jupiter.Masterpays.Distibuter_panel.Adduser;
import jl.ls.jupiter.Masterpays.Distibuter_panel.Change_password;
import jl.ls.jupiter.Masterpays.Distibuter_panel.Fund_tranfer;
import jl.ls.jupiter.Masterpays.Distibuter_panel.Revert_Balance;
import jl.ls.jupiter.Masterpays.Distibuter_panel.Userlist_main;
import jl.ls.jupiter.Masterpays.Recharge_Report.Account_Report;
import jl.ls.jupiter.Masterpays.Recharge_Report.Ladger_Account_Report;
import jl.ls.jupiter.Masterpays.Recharge_Report.Ladger_report;
import jl.ls.jupiter.Masterpays.Recharge_Report.Recharge_report;
import jl.ls.jupiter.Masterpays.Recharge_Report.Recharge_transaction;
import jl.ls.jupiter.Masterpays.Recharge_Report.Search_number;
import jl.ls.jupiter.Masterpays.Recharge_main.Main_navigation_activtiy;
import jl.ls.jupiter.Masterpays.Report_All.Refund_Report;
import jl.ls.jupiter.Masterpays.Report_All.Report_grid;

public class ReportsTest extends AppTest {
    /**
     * Ledger rows read as transaction, credit, debit, balance, for example "PAYMENT|700|0|5600".
     */
    private static final int[] LEDGER_ROW = {R.id.a_tran, R.id.credit_amount, R.id.debit_amount, R.id.a_balance};
    /**
     * The four recharge-row views in the order they are read; the expected strings give their
     * texts, such as "RA|9000000001|100|Success".
     */
    private static final int[] RECHARGE_ROW = {R.id.a_date, R.id.a_tran, R.id.credit_amount, R.id.debit_amount};

    @Before
    public void someRecharges() throws Exception {
        // Every test here runs as the agent, and the rows expected below are that account's seeded
        // entries.
        loggedIn(AGENT, AGENT_PASSWORD);
        someRechargesAndATopup();
    }

    /** Taps the report grid's cell, picks today as both dates and searches: the ledger screen it opens. */
    private Account_Report ledger(int cell, String payment) throws Exception {
        // The cell picks the ledger filter, as the payment extra checked later shows: 0 gives
        // "ALL", 2 gives "Recharge_Refund" and 3 gives "PAYMENT".
        Activity dates = gridCell(Report_grid.class, cell);
        pickToday(dates, R.id.fromdate);
        pickToday(dates, R.id.todate);
        // Only the to-date is read back, as proof that picking a date writes it into the field.
        assertEquals(today(), text(dates.getWindow().getDecorView(), R.id.todate));
        tap(dates, R.id.search);
        // The intent the date screen started is checked first and then opened itself, so the
        // ledger gets exactly the extras the grid screen set.
        Intent next = started(dates);
        assertEquals(payment, next.getStringExtra("payment"));
        assertEquals("LIVE", next.getStringExtra("type"));
        return open(Account_Report.class, next);
    }

    private static List<String> list(Activity a, int listId, int... row) {
        return rows((ListView) a.findViewById(listId), row);
    }

    @Test
    public void ledgerReportShowsEveryEntry() throws Exception {
        // Newest entry comes first. From the opening 5000: recharge 100 gives 4900, recharge 50
        // gives 4850, the refund of 50 gives 4900, and the payment of 700 gives 5600.
        assertEquals(Arrays.asList("PAYMENT|700|0|5600", "Recharge_Refund|50|0|4900", "Recharge|0|50|4850",
                "Recharge|0|100|4900"), list(ledger(0, "ALL"), R.id.ac_report_list, LEDGER_ROW));
    }

    @Test
    public void topupReportShowsTheTransfers() throws Exception {
        // A filtered ledger keeps the running balance each entry had in the full ledger.
        assertEquals(Arrays.asList("PAYMENT|700|0|5600"), list(ledger(3, "PAYMENT"), R.id.ac_report_list, LEDGER_ROW));
    }

    @Test
    public void refundReportShowsTheRefunds() throws Exception {
        assertEquals(Arrays.asList("Recharge_Refund|50|0|4900"),
                list(ledger(2, "Recharge_Refund"), R.id.ac_report_list, LEDGER_ROW));
    }

    @Test
    public void dayWiseRechargeReport() throws Exception {
        // Cell 1 opens a different date screen with its own field and button ids, and it leads to
        // the recharge list rather than the ledger.
        Activity days = gridCell(Report_grid.class, 1);
        pickToday(days, R.id.recharge_fromdate);
        pickToday(days, R.id.bus_todate);
        tap(days, R.id.recharge_submit);
        // The failed 50 to the second number is newer, so it is listed above the successful 100.
        assertEquals(Arrays.asList("XX|9000000002|50|Failure", "RA|9000000001|100|Success"),
                list(follow(days), R.id.report_list, RECHARGE_ROW));
    }

    @Test
    public void searchByNumber() throws Exception {
        Search_number search = open(Search_number.class);
        // The number goes into the field whose id is todate.
        type(search, R.id.todate, "9000000001");
        tap(search, R.id.Search);
        assertEquals(Arrays.asList("RA|9000000001|100|Success"), list(follow(search), R.id.report_list, RECHARGE_ROW));
    }

    @Test
    public void recentRechargesAreColouredByStatus() {
        // "direct" is the snumber value whose back press leads to the hub, as the last test shows.
        Intent recent = new Intent().putExtra("snumber", "direct");
        ListView list = (ListView) open(Recharge_transaction.class, recent.setClassName(
                "jl.ls.jupiter.Masterpays", Recharge_transaction.class.getName())).findViewById(R.id.report_list);
        assertEquals(Arrays.asList("XX|9000000002|50|Failure", "RA|9000000001|100|Success"), rows(list, RECHARGE_ROW));
        // Passing no convertView builds fresh rows, so the colour comes from the status alone:
        // Failure is red and Success is green.
        assertEquals(Color.RED, ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.debit_amount)).getCurrentTextColor());
        assertEquals(Color.GREEN, ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.debit_amount)).getCurrentTextColor());
    }

    @Test
    public void ledgerAccountReportWithItsExtras() {
        // The report is opened straight from its three extras, without going through the grid.
        Intent extras = new Intent().setClassName("jl.ls.jupiter.Masterpays", Ladger_Account_Report.class.getName())
                .putExtra("fromdate", today()).putExtra("todate", today()).putExtra("type", "LIVE");
        List<String> rows = list(open(Ladger_Account_Report.class, extras), R.id.ac_report_list, LEDGER_ROW);
        // Four rows are expected: the two recharges, the refund and the payment. Only membership
        // is checked here, not order.
        assertEquals(4, rows.size());
        assertTrue(rows.contains("PAYMENT|700|0|5600"));
    }

    @Test
    public void theLedgerAccountReportsBalanceButtonShowsTheBalanceOnTheScreen() {
        Intent extras = new Intent().setClassName("jl.ls.jupiter.Masterpays", Ladger_Account_Report.class.getName())
                .putExtra("fromdate", today()).putExtra("todate", today()).putExtra("type", "LIVE");
        Ladger_Account_Report report = open(Ladger_Account_Report.class, extras);
        tapBalance(report);
        // The balance tap must leave the report open, since its answer is shown on this same
        // screen.
        assertTrue(!report.isFinishing());
        // 5600 is the balance after the last seeded entry.
        assertEquals("5600", text(report.getWindow().getDecorView(), R.id.balance));
    }

    @Test
    public void eachBalanceButtonShowsTheBalanceOrThatNoAnswerCame() throws Exception {
        // Some screens need an extra to open at all, so it is added to the intent that screen()
        // returns.
        assertBalanceButtonsShow("5600", screen(Complain_list.class), screen(Complain_list_main.class), screen(Report_grid.class),
                screen(Refund_Report.class), screen(Account_Report.class), screen(Recharge_transaction.class).putExtra("snumber", "direct"),
                screen(Recharge_report.class), screen(Search_number.class), screen(Ladger_report.class).putExtra("parameter", "Ladger"),
                screen(Revert_Balance.class), screen(Adduser.class), screen(Change_password.class),
                screen(Userlist_main.class).putExtra("fund", "main"), screen(Fund_tranfer.class));
    }

    @Test
    public void backFromTheRechargeListLeadsWhereItCameFrom() {
        // The two arrays are read pairwise: each snumber value and the screen back must start for
        // it.
        String[] from = {"direct", "snumber", "daywise"};
        Class<?>[] to = {Main_navigation_activtiy.class, Search_number.class, Recharge_report.class};
        for (int i = 0; i < from.length; i++) {
            Intent intent = new Intent().setClassName("jl.ls.jupiter.Masterpays", Recharge_transaction.class.getName())
                    .putExtra("snumber", from[i]);
            Recharge_transaction list = open(Recharge_transaction.class, intent);
            list.onBackPressed();
            assertStarted(list, to[i]);
            // Besides starting the earlier screen, back must close the list itself.
            assertTrue(list.isFinishing());
        }
    }
}
