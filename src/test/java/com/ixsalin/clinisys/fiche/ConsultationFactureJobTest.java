/*
 * Checks the invoice screen against the test server, with an invoice number and type passed as
 * extras. Those extras drive the header, totals, weights, line list and discount spinner. Each
 * screen is built with Robolectric and then polled with waitUntil, because its data arrives after
 * setup. The same intent is reused twice: for a second invoice that carries the advance tax, and,
 * after the line endpoint is made to answer an empty array, for a third load showing that the
 * header and totals do not depend on the lines.
 */
package com.ixsalin.clinisys.fiche;

import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.ServerTestBase;
import com.ixsalin.clinisys.activity.ConsultationFactureActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class ConsultationFactureJobTest extends ServerTestBase {

    @Test
    public void invoiceShowsHeaderLinesWeightsAndTotals() throws Exception {
        logIn("rep1", "pass1");
        Intent intent = new Intent(context, ConsultationFactureActivity.class)
                .putExtra("numaffiche", "F2400101").putExtra("typbon", "FT");
        ConsultationFactureActivity a = Robolectric.buildActivity(ConsultationFactureActivity.class, intent).setup().get();
        RecyclerView rv = a.findViewById(R.id.rvDetails);
        Spinner remise = a.findViewById(R.id.spinnerRemise);
        waitUntil(() -> rv.getAdapter() != null && remise.getAdapter() != null);

        assertEquals("N° Facture : F2400101 N° commande : C2412901", text(a, R.id.descrip).replaceAll("\\s+", " "));
        assertEquals("CLIENT ALPHA / CLIENT ALPHA / VILLE A", text(a, R.id.txtClient) + " / " + text(a, R.id.txtLivrer) + " / " + text(a, R.id.txtVille));
        // The totals chain adds up: 52.820 net plus 0.528 fodec plus 10.136 TVA gives the 63.484
        // TTC.
        assertEquals("52.820 5.180 0.528 10.136 63.484", text(a, R.id.edtTotNetHt) + " " + text(a, R.id.edtTotRemise) + " "
                + text(a, R.id.edtTotFodec) + " " + text(a, R.id.edtTotTVA) + " " + text(a, R.id.edtMntTTC));
        // The two weight fields, brut then net, are checked as one string.
        assertEquals("20.200 19.200", text(a, R.id.edtBrut) + " " + text(a, R.id.edtNet));

        List<View> rows = rows(rv);
        assertEquals(Arrays.asList("A001", "A201"), FicheClientJobTest.column(rows, R.id.txtCodArt));
        assertEquals(Arrays.asList("20", "10"), FicheClientJobTest.column(rows, R.id.txtQte));
        assertEquals(Arrays.asList("21.600", "34.000"), FicheClientJobTest.column(rows, R.id.txtTotalHT));

        // A stored invoice is only displayed: its 5 discount is selected, but both spinners stay
        // disabled.
        assertEquals("5", remise.getSelectedItem());
        assertFalse(remise.isEnabled());
        assertFalse(a.findViewById(R.id.spinnerChoix).isEnabled());

        // CLIENT BETA pays the advance tax: TTC 54.518 = 45.360 + 8.618 + 0.540
        Intent beta = new Intent(intent).putExtra("numaffiche", "F2400102");
        ConsultationFactureActivity taxed = Robolectric.buildActivity(ConsultationFactureActivity.class, beta).setup().get();
        waitUntil(() -> text(taxed, R.id.edtMntTTC).length() > 0);
        assertEquals("0.540 54.518", text(taxed, R.id.edtAvance) + " " + text(taxed, R.id.edtMntTTC));
        // networkThreads must still report 4 once both screens have loaded.
        assertEquals(4, networkThreads());

        // An invoice whose lines come back empty still shows its header and totals.
        serve("mvtstos", exchange -> reply(exchange, 200, "[]"));
        ConsultationFactureActivity empty = Robolectric.buildActivity(ConsultationFactureActivity.class, intent).setup().get();
        RecyclerView emptyRows = empty.findViewById(R.id.rvDetails);
        waitUntil(() -> emptyRows.getAdapter() != null && text(empty, R.id.edtMntTTC).length() > 0);
        // The screen shows 0 rows yet the same 63.484 TTC as the first screen, so the totals come
        // from the invoice header and are not summed from the lines.
        assertEquals("0 63.484", emptyRows.getAdapter().getItemCount() + " " + text(empty, R.id.edtMntTTC));
    }

    /**
     * Every id passed here must be a TextView in the activity's layout, or the cast fails.
     */
    private static String text(ConsultationFactureActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
