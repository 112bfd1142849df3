/*
 * Exercises the order-tracking screen: the default listing of the logged-in representative's
 * orders, search-box filtering, opening from a client account, and linked date pickers. open logs
 * in, builds the activity from the given intent and waits until the list holds the expected number
 * of order lines. headers reduces the list to order numbers where a row shows its order title and
 * blanks elsewhere, so the grouping by order can be compared as one list. rowCount and
 * findEditText read the list and the search field straight from the view tree.
 */
package com.ixsalin.clinisys.fiche;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.ServerTestBase;
import com.ixsalin.clinisys.activity.SuiviCommandeActivity;
import com.ixsalin.clinisys.helper.DateFunction;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static com.ixsalin.clinisys.fiche.FicheClientJobTest.column;
import static org.junit.Assert.assertEquals;

/** Tracking of rep1's orders: C2412903 (3 days ago, 3 lines), C2412904 (1, 2), C2412905 and C2412906 (today, 1 and 2). */
public class SuiviCommandeJobTest extends ServerTestBase {

    private SuiviCommandeActivity open(Intent intent, int rows) throws Exception {
        logIn("rep1", "pass1");
        SuiviCommandeActivity a = Robolectric.buildActivity(SuiviCommandeActivity.class, intent).setup().get();
        waitUntil(() -> rowCount(a) == rows);
        return a;
    }

    @Test
    public void listsLinesOfTheRepresentativesOrdersOfLastAndNextWeek() throws Exception {
        SuiviCommandeActivity a = open(new Intent(context, SuiviCommandeActivity.class), 8);
        // The start date defaults to seven days before today.
        assertEquals(DateFunction.addDayToDate(DateFunction.getDateNow(), -7), ((EditText) a.findViewById(R.id.textdatedu)).getText().toString());
        List<View> rows = FicheClientJobTest.rows(a);
        // Newest orders come first, and only the first line of each order shows its number. The
        // orders' 2 + 1 + 2 + 3 lines make the 8 rows.
        assertEquals(Arrays.asList("C2412906", "", "C2412905", "C2412904", "", "C2412903", "", ""), headers(rows));
        assertEquals("CLIENT ALPHA", column(rows, R.id.txtRaisoc).get(0));
        // C2412903's couscous: 12 ordered, 4 left, so 8 delivered
        assertEquals("COUSCOUS FIN 1KG 12 8 4", column(rows, R.id.txtDesignation).get(5) + " " + column(rows, R.id.txtQteCom).get(5)
                + " " + column(rows, R.id.txtQteLivree).get(5) + " " + column(rows, R.id.txtReliquat).get(5));
    }

    @Test
    public void searchBoxTypingNarrowsRowsAndErasingWidensThem() throws Exception {
        SuiviCommandeActivity a = open(new Intent(context, SuiviCommandeActivity.class), 8);
        Toolbar toolbar = a.findViewById(R.id.toolbar);
        waitUntil(() -> toolbar.getMenu().findItem(R.id.action_search) != null);
        toolbar.getMenu().performIdentifierAction(R.id.action_search, 0);
        View box = a.findViewById(R.id.searchbox);
        // Triggering the search action makes the search box visible.
        assertEquals(View.VISIBLE, box.getVisibility());
        EditText field = findEditText(box);
        field.setText("HUILE");
        // Three lines, spread over the orders, match "HUILE".
        waitUntil(() -> rowCount(a) == 3);
        assertEquals(Arrays.asList("HUILE VEGETALE 1L", "HUILE VEGETALE 1L", "HUILE D'OLIVE 1L"), column(FicheClientJobTest.rows(a), R.id.txtDesignation));
        // Other text of the same length searches all the lines again.
        field.setText("COUSC");
        // "COUSC" has the same length as "HUILE" but is matched against all lines, not just the
        // three shown, giving 2 rows.
        waitUntil(() -> rowCount(a) == 2);
        field.setText("h");
        // A single character matches more lines again: 5 of the 8.
        waitUntil(() -> rowCount(a) == 5);
        field.setText("");
        // Clearing the field restores all 8 lines.
        waitUntil(() -> rowCount(a) == 8);
        // networkThreads must still report 4 after all the searches.
        assertEquals(4, networkThreads());
    }

    @Test
    public void searchTypedBeforeTheListArrivesIsHarmless() throws Exception {
        logIn("rep1", "pass1");
        // The list reply is held back by 2000 so the search can be typed before it arrives.
        serve("factures/findByCodResponsableAndDate", exchange -> forward(exchange, 2000));
        SuiviCommandeActivity a = Robolectric.buildActivity(SuiviCommandeActivity.class).setup().get();
        Toolbar toolbar = a.findViewById(R.id.toolbar);
        waitUntil(() -> toolbar.getMenu().findItem(R.id.action_search) != null);
        toolbar.getMenu().performIdentifierAction(R.id.action_search, 0);
        findEditText(a.findViewById(R.id.searchbox)).setText("h");
        // Typing with no list loaded neither fails nor creates an adapter.
        assertEquals(-1, rowCount(a));
        // When the delayed list arrives, all 8 lines are shown, not only the lines the typed "h"
        // would match.
        waitUntil(() -> rowCount(a) == 8);
    }

    @Test
    public void openedFromClientAccountListsThatClientsOrdersWithoutDateBar() throws Exception {
        Intent intent = new Intent(context, SuiviCommandeActivity.class).putExtra("activityName", "FicheClient").putExtra("codeClient", "8829");
        SuiviCommandeActivity a = open(intent, 2);
        // Opened from a client account, the screen hides the date bar and lists only that client's
        // order, C2412906, with its two lines.
        assertEquals(View.GONE, a.findViewById(R.id.linearDate).getVisibility());
        assertEquals(Arrays.asList("C2412906", ""), headers(FicheClientJobTest.rows(a)));
    }

    @Test
    public void datePickersBoundEachOtherAndReload() throws Exception {
        SuiviCommandeActivity a = open(new Intent(context, SuiviCommandeActivity.class), 8);
        a.findViewById(R.id.textdatedu).performClick();
        waitUntil(() -> a.getFragmentManager().findFragmentByTag("DatePickerDialog") != null);
        DatePickerDialog du = (DatePickerDialog) a.getFragmentManager().findFragmentByTag("DatePickerDialog");
        // The start picker allows dates up to seven days after today.
        assertEquals(DateFunction.addDayToDate(DateFunction.getDateNow(), 7), DateFunction.getDateString(du.getMaxDate()));
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DAY_OF_MONTH, -2);
        du.getOnDateSetListener().onDateSet(du, start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH));
        du.dismiss();
        // A start two days back keeps today's and yesterday's orders: 2 + 1 + 2 = 5 lines.
        waitUntil(() -> rowCount(a) == 5);
        a.findViewById(R.id.textdateFin).performClick();
        // Both pickers share one tag, so the end picker is recognised as whatever fragment now
        // holds that tag instead of the start one.
        waitUntil(() -> a.getFragmentManager().findFragmentByTag("DatePickerDialog") != du);
        DatePickerDialog fin = (DatePickerDialog) a.getFragmentManager().findFragmentByTag("DatePickerDialog");
        // The end picker's minimum is the chosen start day.
        assertEquals(DateFunction.getDateString(start), DateFunction.getDateString(fin.getMinDate()));
    }

    private static List<String> headers(List<View> rows) {
        List<String> numbers = column(rows, R.id.txtNumAffiche);
        for (int i = 0; i < rows.size(); i++) {
            // A row whose title block has zero height shows no order number, so its entry becomes
            // an empty string.
            if (rows.get(i).findViewById(R.id.linTitle).getHeight() == 0) numbers.set(i, "");
        }
        return numbers;
    }

    private static int rowCount(SuiviCommandeActivity a) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) a.findViewById(R.id.rvCommande)).getAdapter();
        // Returns -1 while no adapter is set, which tells a list not yet received from an empty
        // one.
        return adapter == null ? -1 : adapter.getItemCount();
    }

    /**
     * Depth-first search returning the first EditText under the view, or null if there is none.
     */
    private static EditText findEditText(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
