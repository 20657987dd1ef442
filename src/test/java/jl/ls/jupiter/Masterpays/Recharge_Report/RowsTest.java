/*
 * Checks that three report list adapters clear every field, and the status colour, of a row they
 * are given back for their next entry. Each adapter gets two entries. The row is taken as rebuilt
 * for the second entry, and the test asserts it holds only the second entry's values. Blank fields
 * must come out blank.
 */
package jl.ls.jupiter.Masterpays.Recharge_Report;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import jl.ls.jupiter.AppTest;
import jl.ls.jupiter.Masterpays.R;

/** A row that the list hands back for its next entry shows none of the entry before. */
public class RowsTest extends AppTest {

    /**
     * Fields left as empty strings are the ones the reused row must show as blank rather than keep
     * from the earlier entry.
     */
    private static Report_get_set_a entry(String credit, String debit, String from, String to) {
        Report_get_set_a e = new Report_get_set_a();
        e.setCredit(credit);
        e.setDebit(debit);
        e.setfrom(from);
        e.setto(to);
        return e;
    }

    @Test
    public void aReusedRowShowsOnlyItsOwnEntry() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        Report_get_set success = new Report_get_set(), pending = new Report_get_set();
        success.setStatus("Success");
        success.setOperator_id("RA000001");
        pending.setStatus("Pending");
        // The empty operator id must replace "RA000001" in the handed-back row, so the expected
        // text is "Pending" followed by nothing after the bar.
        pending.setOperator_id("");
        View pendingRow = reused(new Report_row_adpator1(screen, R.layout.recharge_report_listview_custome, Arrays.asList(success, pending)));
        assertEquals("Pending|", row(pendingRow, R.id.debit_amount, R.id.operator_id));
        // Black rather than a status colour means the reused row had its colour reset, not only
        // its text.
        assertEquals(Color.BLACK, ((TextView) pendingRow.findViewById(R.id.debit_amount)).getCurrentTextColor());

        // The first entry fills only credit and from, and the second fills only debit and to.
        // Every field of the second row therefore differs from the first, giving "|100||" plus the
        // agent.
        List<Report_get_set_a> entries = Arrays.asList(entry("700", "", DISTRIBUTOR, ""), entry("", "100", "", AGENT));
        // Copying into an ArrayList of Report_get_set1 compiles only because Report_get_set_a is a
        // Report_get_set1, so one entry list feeds both adapters.
        for (ArrayAdapter<?> rows : Arrays.<ArrayAdapter<?>>asList(
                new Report_row_adpator(screen, R.layout.ladger_account_report_custome, new ArrayList<Report_get_set1>(entries)),
                new Report_row_adpator_a(screen, R.layout.account_report_custome, entries))) {
            assertEquals("|100||" + AGENT, row(reused(rows), R.id.credit_amount, R.id.debit_amount, R.id.from, R.id.touser));
        }
    }
}
