/*
 * Drives the client account screen for client 8829 against the test server. It checks the opening
 * balance, running balances, totals, grouping, date bounds, navigation and a reply that arrives
 * late. open logs in, starts the activity with the "code | name" extra and waits for both the five
 * entries and the pending-order amount, so every test starts from a fully loaded screen. rowCount,
 * rows and column read the RecyclerView, and rows and column also serve the other screen tests in
 * this package. Some tests use serve to delay or empty the answer of one server path.
 */
package com.ixsalin.clinisys.fiche;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.ServerTestBase;
import com.ixsalin.clinisys.activity.ConsultationFactureActivity;
import com.ixsalin.clinisys.activity.FicheClientActivity;
import com.ixsalin.clinisys.activity.SuiviCommandeActivity;
import com.ixsalin.clinisys.param.Config;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Client account: client 8829 has 500 debit / 300 credit before last year, then five entries. */
public class FicheClientJobTest extends ServerTestBase {

    private FicheClientActivity open() throws Exception {
        logIn("rep1", "pass1");
        Intent intent = new Intent(context, FicheClientActivity.class).putExtra("codCli", "8829   |   CLIENT ALPHA");
        FicheClientActivity a = Robolectric.buildActivity(FicheClientActivity.class, intent).setup().get();
        // The pending-order amount is awaited as well as the rows, so no test reads that field
        // before it is filled.
        waitUntil(() -> rowCount(a) == 5 && !text(a, R.id.txtMontantBC_Encours).isEmpty());
        return a;
    }

    @Test
    public void accountShowsOpeningBalanceEntriesRunningBalanceAndTotals() throws Exception {
        FicheClientActivity a = open();
        assertEquals("71 000 029", text(a, R.id.txtTel));
        assertEquals("1 36.358", text(a, R.id.txt_nbr_BC_Encours) + " " + text(a, R.id.txtMontantBC_Encours));
        // The opening balance is 500 debit minus 300 credit, which leaves 200.
        assertEquals("500.000 300.000 200.000", text(a, R.id.txtDebit) + " " + text(a, R.id.txtCredit) + " " + text(a, R.id.txtSolde));
        List<View> rows = rows(a);
        // Each row adds its debit to the previous balance and subtracts its credit. 200 + 63.484
        // gives 263.484, then -30, -20, -5 and +20 give 233.484, 213.484, 208.484 and 228.484.
        assertEquals(Arrays.asList("263.484", "233.484", "213.484", "208.484", "228.484"), column(rows, R.id.txtSolde));
        // Period totals: 63.484 + 20 = 83.484 debit, and 30 + 20 + 5 = 55 credit.
        assertEquals("83.484 55.000", text(a, R.id.edtTotPDebit) + " " + text(a, R.id.edtTotPCredit));
        // The overall totals add the opening and period figures: 500 + 83.484 and 300 + 55. Their
        // difference, 228.484, equals the last running balance.
        assertEquals("583.484 355.000 228.484", text(a, R.id.edtTotDebit) + " " + text(a, R.id.edtTotCredit) + " " + text(a, R.id.edtTotSolde));
        // Expected label colour of each of the five rows, in list order.
        int[] colours = {Color.BLACK, Color.BLUE, Color.BLUE, Color.parseColor("#E92769"), Color.RED};
        for (int i = 0; i < 5; i++) {
            assertEquals(colours[i], ((TextView) rows.get(i).findViewById(R.id.txtLib)).getCurrentTextColor());
        }
    }

    @Test
    public void groupedCheckboxReloadsOneRowPerDocument() throws Exception {
        FicheClientActivity a = open();
        a.findViewById(R.id.check_C).performClick();
        waitUntil(() -> rowCount(a) == 4);
        List<View> rows = rows(a);
        // The credits of 30 and 20 merge into one row of 50, so five entries become four. The
        // running balance still ends at 228.484 and the totals are unchanged.
        assertEquals(Arrays.asList("0.000", "50.000", "5.000", "0.000"), column(rows, R.id.txtCredit));
        assertEquals(Arrays.asList("263.484", "213.484", "208.484", "228.484"), column(rows, R.id.txtSolde));
        assertEquals("583.484 355.000 228.484", text(a, R.id.edtTotDebit) + " " + text(a, R.id.edtTotCredit) + " " + text(a, R.id.edtTotSolde));
    }

    @Test
    public void datePickersBoundEachOtherAndReloadFromTheNewStart() throws Exception {
        FicheClientActivity a = open();
        DatePickerDialog du = picker(a, R.id.textdatedu);
        // The start picker cannot go past the last day of Config.NEXTYEAR.
        assertEquals("31/12/" + Config.NEXTYEAR, FicheClientActivity.getDateString(du.getMaxDate()));
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DAY_OF_MONTH, -12);
        // Calls the listener directly, as a user's pick would. A start 12 days back leaves only
        // the last two entries in the period.
        du.getOnDateSetListener().onDateSet(du, start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH));
        du.dismiss();
        waitUntil(() -> rowCount(a) == 2);
        // Earlier entries move into the opening balance: 500 + 63.484 = 563.484 debit, 300 + 30 +
        // 20 = 350 credit, and 213.484 solde.
        assertEquals("563.484 350.000 213.484", text(a, R.id.txtDebit) + " " + text(a, R.id.txtCredit) + " " + text(a, R.id.txtSolde));
        assertEquals(Arrays.asList("208.484", "228.484"), column(rows(a), R.id.txtSolde));
        assertEquals("20.000 5.000", text(a, R.id.edtTotPDebit) + " " + text(a, R.id.edtTotPCredit));
        DatePickerDialog fin = picker(a, R.id.textdateFin);
        // Choosing the start raises the end picker's minimum to that same day.
        assertEquals(FicheClientActivity.getDateString(start), FicheClientActivity.getDateString(fin.getMinDate()));
        // No entry between the two dates: the total solde is the opening balance.
        Calendar end = Calendar.getInstance();
        end.add(Calendar.DAY_OF_MONTH, -11);
        fin.getOnDateSetListener().onDateSet(fin, end.get(Calendar.YEAR), end.get(Calendar.MONTH), end.get(Calendar.DAY_OF_MONTH));
        waitUntil(() -> rowCount(a) == 0);
        // An end one day after the start leaves the period empty. The period totals are therefore
        // zero and the total solde equals the opening 213.484.
        assertEquals("0.000 0.000 213.484", text(a, R.id.edtTotPDebit) + " " + text(a, R.id.edtTotPCredit) + " " + text(a, R.id.edtTotSolde));
    }

    @Test
    public void tapsOpenTrackingAndInvoiceOrSayThereIsNoPendingOrder() throws Exception {
        FicheClientActivity a = open();
        a.findViewById(R.id.linBC_EnCours).performClick();
        // Tapping the pending-order block opens order tracking for this client, marked as coming
        // from the client account.
        Intent suivi = shadowOf(a).getNextStartedActivity();
        assertEquals(SuiviCommandeActivity.class.getName(), suivi.getComponent().getClassName());
        assertEquals("FicheClient 8829", suivi.getStringExtra("activityName") + " " + suivi.getStringExtra("codeClient"));
        // Tapping the first entry opens its invoice, with number F2400101 and type FT.
        rows(a).get(0).performClick();
        Intent facture = shadowOf(a).getNextStartedActivity();
        assertEquals(ConsultationFactureActivity.class.getName(), facture.getComponent().getClassName());
        assertEquals("F2400101 FT", facture.getStringExtra("numaffiche") + " " + facture.getStringExtra("typbon"));

        // The grouped list of 8829 answers late, after 10301 was picked: it is not shown.
        AtomicBoolean lateAsked = new AtomicBoolean();
        serve("ficheClient/groupee", exchange -> {
            boolean late = exchange.getRequestURI().getQuery().contains("codCli=8829");
            // forward gets a delay of 1000 for 8829's request and 0 for any other. lateAsked is
            // set only after that call returns.
            forward(exchange, late ? 1000 : 0);
            if (late) lateAsked.set(true);
        });
        a.findViewById(R.id.check_C).performClick();
        waitUntil(lateAsked::get);
        Spinner spinner = a.findViewById(R.id.spinnerClient);
        for (int i = 0; i < spinner.getCount(); i++) {
            // Selects the spinner entry whose text starts with "10301 " while 8829's grouped reply
            // may still be on its way.
            if (spinner.getItemAtPosition(i).toString().startsWith("10301 ")) spinner.setSelection(i);
        }
        // 10301 has no entries and no pending order, so both the list and the amount drop to zero.
        waitUntil(() -> rowCount(a) == 0 && text(a, R.id.txtMontantBC_Encours).equals("0.000"));
        a.findViewById(R.id.linBC_EnCours).performClick();
        // With nothing pending, the tap shows a toast instead of opening tracking.
        assertEquals("Aucun BC trouvé", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        // The sleep is longer than the delay given to 8829's reply. The row count below is
        // therefore read after that reply had time to arrive, and it must still be zero.
        Thread.sleep(1500);
        waitUntil(() -> true);
        assertEquals(0, rowCount(a));
        assertEquals(4, networkThreads());
    }

    @Test
    public void anEmptyOpeningBalanceLoadsNothing() throws Exception {
        logIn("rep1", "pass1");
        AtomicBoolean answered = new AtomicBoolean();
        // The opening-balance endpoint answers 200 with an empty body.
        serve("ficheClient/ancienSolde", exchange -> {
            reply(exchange, 200, "");
            answered.set(true);
        });
        Intent intent = new Intent(context, FicheClientActivity.class).putExtra("codCli", "8829   |   CLIENT ALPHA");
        FicheClientActivity a = Robolectric.buildActivity(FicheClientActivity.class, intent).setup().get();
        waitUntil(() -> answered.get() && !text(a, R.id.txtMontantBC_Encours).isEmpty());
        // Gives any load that might follow the empty opening balance time to run, before checking
        // that none did.
        Thread.sleep(300);
        waitUntil(() -> true);
        assertEquals("", text(a, R.id.txtSolde));
        // A count of -1 means the list never got an adapter, not merely that it is empty.
        assertEquals(-1, rowCount(a));
    }

    /**
     * Opens the field's date picker and returns it once the fragment manager holds it under its
     * tag.
     */
    private static DatePickerDialog picker(FicheClientActivity a, int field) {
        a.findViewById(field).performClick();
        waitUntil(() -> a.getFragmentManager().findFragmentByTag("DatePickerDialog") != null);
        return (DatePickerDialog) a.getFragmentManager().findFragmentByTag("DatePickerDialog");
    }

    private static String text(FicheClientActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int rowCount(FicheClientActivity a) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) a.findViewById(R.id.rvFicheClient)).getAdapter();
        // Returns -1 when no adapter is set, so tests can tell a list that never loaded from one
        // that loaded empty.
        return adapter == null ? -1 : adapter.getItemCount();
    }

    /** The rows of the account's or the tracking's list. */
    static List<View> rows(android.app.Activity a) {
        // Any activity other than FicheClientActivity is read through R.id.rvCommande.
        RecyclerView rv = a.findViewById(a instanceof FicheClientActivity ? R.id.rvFicheClient : R.id.rvCommande);
        return rows(rv);
    }

    /**
     * Reads the text of one view id from each row, in row order. Every row must hold a TextView
     * with that id.
     */
    static List<String> column(List<View> rows, int id) {
        List<String> values = new ArrayList<>();
        for (View row : rows) values.add(((TextView) row.findViewById(id)).getText().toString());
        return values;
    }
}
