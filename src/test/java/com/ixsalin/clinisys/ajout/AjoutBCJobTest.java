/*
 * Drives the order-creation screen end to end under Robolectric, against the server replacement,
 * logged in as rep1 before every test. Each test opens the activity through open(), which waits
 * for the clients, the discounts and the order header to arrive. It then picks a client with
 * pick() and adds lines with add(), which skips the real search by handing back an article read
 * from ArticleDAO and answers the quantity and discount dialog with fill(). Dialog and listener
 * work is posted, so every helper idles the main looper after a click. Results are checked on
 * screen through text() and assertTotals(), and on the server by reading the sent order and its
 * lines back.
 */
package com.ixsalin.clinisys.ajout;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.ServerTestBase;
import com.ixsalin.clinisys.activity.AjoutBCActivity;
import com.ixsalin.clinisys.activity.RechercheArticleActivity;
import com.ixsalin.clinisys.dao.ArticleDAO;
import com.ixsalin.clinisys.model.Article;
import com.ixsalin.clinisys.webservice.REST;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Creating an order (AjoutBCActivity) against the server replacement, on the default screen with native
 * graphics, which measure text as a phone does. Clients of rep1: 1 ALPHA .. 5 EPSILON.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AjoutBCJobTest extends ServerTestBase {

    /**
     * Session token of rep1, set again before each test and used for the direct server reads in
     * sent() and the line listing.
     */
    String token;

    @Before
    public void logInRep1() throws Exception {
        token = logIn("rep1", "pass1").getToken();
    }

    @Test
    public void sendsAnOrderPickedThroughTheSearch() throws Exception {
        AjoutBCActivity activity = open();
        activity.findViewById(R.id.spinnerClient).performClick();
        // Opening the client spinner shows a dialog whose ListView holds the clients; clicking row
        // 1 picks ALPHA, and its town fills txtVille.
        shadowOf(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class)).performItemClick(1);
        assertEquals("VILLE A", text(activity, R.id.txtVille));

        activity.findViewById(R.id.btnAjoutArticle).performClick();
        // The search really runs this time: the intent the add button started builds
        // RechercheArticleActivity, its second row is clicked, and the search's result code and
        // intent are fed back. That line is A002, taken 3 at 5 %, as the server listing at the end
        // shows.
        Intent started = shadowOf(activity).getNextStartedActivity();
        RechercheArticleActivity recherche = Robolectric.buildActivity(RechercheArticleActivity.class, started).setup().get();
        ((RecyclerView) recherche.findViewById(R.id.rvArticle)).getChildAt(1).performClick();
        shadowOf(activity).receiveResult(started, shadowOf(recherche).getResultCode(), shadowOf(recherche).getResultIntent());
        fill((MaterialDialog) ShadowDialog.getLatestDialog(), "3", "5");
        // On the default screen, every line of a longer order is shown, the newest first.
        for (String codart : new String[]{"A001", "A101", "A102", "A201"}) add(activity, codart, "1", "0");
        RecyclerView rvDetails = activity.findViewById(R.id.rvDetails);
        List<String> shown = new ArrayList<>();
        // Collects the code of every row the RecyclerView has laid out as a child, so all five
        // appearing means the screen fits them.
        for (int i = 0; i < rvDetails.getChildCount(); i++) shown.add(((TextView) rvDetails.getChildAt(i).findViewById(R.id.txtCodArt)).getText().toString());
        assertEquals(Arrays.asList("A201", "A102", "A101", "A001", "A002"), shown);

        ((Spinner) activity.findViewById(R.id.spinnerChoix)).setSelection(1);
        ((Spinner) activity.findViewById(R.id.spinnerLivrer)).setSelection(2);
        ((EditText) activity.findViewById(R.id.edtObservation)).setText("Livrer le matin");
        activity.onLocationChanged(location());
        activity.findViewById(R.id.btnEnvoyer).performClick();
        // Sending finishes the activity only after the server answers, so the test polls for it.
        waitUntil(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // C2412908 is the number the new order is stored under; sent() reads it back by that
        // number and type CV.
        JsonObject order = sent("C2412908");
        // The joined fields show ALPHA as code 8829, the payment choice at position 1 as espLiv S,
        // the delivery choice at position 2 as cliLivCode 10220, the observation as memop, and
        // snetHt.
        assertEquals("8829 S 10220 Livrer le matin 12.924", order.get("codcli").getAsString() + " " + order.get("espLiv").getAsString()
                + " " + order.get("cliLivCode").getAsString() + " " + order.get("memop").getAsString() + " " + order.get("snetHt").getAsString());
        List<String> lines = new ArrayList<>();
        // Lines are listed under CV followed by the order number, matching typbon CV in sent();
        // they come back in the on-screen order, newest first, each with quantity and discount.
        for (JsonElement e : JsonParser.parseString(get(REST.LIST_MVTSTOS + "CVC2412908", token)).getAsJsonArray()) {
            JsonObject line = e.getAsJsonObject();
            lines.add(line.getAsJsonObject("mvtstoPK").get("codart").getAsString() + " " + line.get("quantite").getAsString() + " " + line.get("remise").getAsString());
        }
        assertEquals(Arrays.asList("A201 1 0.0", "A102 1 0.0", "A101 1 0.0", "A001 1 0.0", "A002 3 5.0"), lines);
        assertEquals(4, networkThreads());
    }

    @Test
    public void totalsFollowTheClientFlagsAndChanges() throws Exception {
        AjoutBCActivity activity = open();
        // 10 x 1.200 at 5 %: 11.400 net. BETA: VAT 19 % and 1 % advance tax; EPSILON: exonerated.
        pick(activity, 2);
        add(activity, "A001", "10", "5");
        // BETA: 10 x 1.200 = 12.000, less 5 % = 0.600, net 11.400; VAT 19 % of 11.400 = 2.166;
        // advance 1 % of 11.400 + 2.166 = 13.566 gives 0.136; total 11.400 + 2.166 + 0.136 =
        // 13.702.
        assertTotals(activity, "0.600 11.400 0.000 2.166 0.136 13.702");
        pick(activity, 5);
        add(activity, "A001", "10", "5");
        // Picking another client starts afresh: after this second add the totals are those of one
        // line, not two.
        assertTotals(activity, "0.600 11.400 0.000 0.000 0.000 11.400");
        // ALPHA: 1 % fodec and VAT on net + fodec; the same article again adds 5, then the exceptional 5 %.
        pick(activity, 1);
        add(activity, "A001", "10", "5");
        // ALPHA: fodec 1 % of 11.400 = 0.114; VAT 19 % of 11.514 = 2.188; total 11.400 + 0.114 +
        // 2.188 = 13.702, the same sum reached another way.
        assertTotals(activity, "0.600 11.400 0.114 2.188 0.000 13.702");
        add(activity, "A001", "5", "5");
        ((Spinner) activity.findViewById(R.id.spinnerRemise)).setSelection(1);
        idle();
        // 15 x 1.200 = 18.000 less 5 % gives 17.100; the exceptional 5 % brings it to 16.245, so
        // the discount is 18.000 - 16.245 = 1.755; fodec 0.162, VAT 19 % of 16.407 = 3.117, total
        // 19.524.
        assertTotals(activity, "1.755 16.245 0.162 3.117 0.000 19.524");
        assertEquals("7.800 7.500", text(activity, R.id.edtBrut) + " " + text(activity, R.id.edtNet));
    }

    @Test
    public void articleDialogRefusesBadValuesAndAsksTheDiscountPassword() throws Exception {
        AjoutBCActivity activity = open();
        pick(activity, 1);
        MaterialDialog dialog = offer(activity, "A001");
        // Each refusal shows its toast and leaves the dialog in use, so the same dialog is
        // refilled for the next case.
        fill(dialog, "", "5");
        waitForToast("Veuillez saisir une quantité");
        fill(dialog, "0", "5");
        waitForToast("Veuillez saisir une quantité supérieur  à 0");
        fill(dialog, "2", "");
        waitForToast("Veuillez saisir une remise");
        fill(dialog, "2", "101");
        waitForToast("Veuillez saisir une remise inférieur  à 100");
        fill(dialog, "2", "15");
        // A discount of 15 asks for a password, unlike the 5 used elsewhere, and a wrong one adds
        // nothing, so the net stays 0.000.
        password("0000");
        waitForToast("Mot de passe incorrect");
        assertEquals("0.000", text(activity, R.id.edtTotNetHt));
        // With the right password the line is added: 2 x 1.200 = 2.400, 15 % = 0.360, net 2.040.
        password("4321");
        assertEquals("0.360 2.040", text(activity, R.id.edtTotRemise) + " " + text(activity, R.id.edtTotNetHt));

        // The exceptional discount 10 asks the password too; a wrong one puts the spinner back to 0.
        Spinner spinnerRemise = activity.findViewById(R.id.spinnerRemise);
        // A wrong password for the exceptional 10 is refused first; position 2 is then chosen
        // again and accepted, and 2.040 less 10 % gives 1.836.
        assertDiscount10Refused(spinnerRemise, "1234");
        spinnerRemise.setSelection(2);
        idle();
        password("4321");
        assertEquals("10 1.836", spinnerRemise.getSelectedItem() + " " + text(activity, R.id.edtTotNetHt));
    }

    @Test
    public void withoutItsPasswordInTheParametersTheExceptionalDiscountStaysShut() throws Exception {
        JsonArray params = JsonParser.parseString(get(REST.FIND_PARAM, token)).getAsJsonArray();
        JsonArray withoutPassword = new JsonArray();
        for (JsonElement param : params) {
            if (!param.getAsJsonObject().get("code").getAsString().equals("passwordRemise")) withoutPassword.add(param);
        }
        // Serves the parameter list without its passwordRemise entry, so the activity has no
        // password to compare against; even an empty answer is then refused and the spinner falls
        // back to 0.
        serve("params", exchange -> reply(exchange, 200, withoutPassword.toString()));
        assertDiscount10Refused(open().findViewById(R.id.spinnerRemise), "");
    }

    static void assertDiscount10Refused(Spinner spinnerRemise, String password) {
        // Position 2 is the exceptional 10; the given text answers the password dialog, and the
        // refusal toast and the spinner back on 0 are expected.
        spinnerRemise.setSelection(2);
        idle();
        password(password);
        waitForToast("Mot de passe incorrect");
        assertEquals("0", spinnerRemise.getSelectedItem());
    }

    @Test
    public void lineEditsFollowTheTotalsAndBackAsksFirst() throws Exception {
        AjoutBCActivity activity = open();
        pick(activity, 2);
        add(activity, "A001", "10", "5");
        add(activity, "A101", "1", "0");
        RecyclerView rvDetails = activity.findViewById(R.id.rvDetails);
        // Advances the main looper clock by 100 ms so delayed posted work runs before rows are
        // looked up by adapter position.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Rows: A101 then A001 (the row ids are overwritten with the position, so txtQte of row 1 has id 1).
        // A long press on A001's quantity, plus one: 11 x 1.140 + 2.100; then A101 is removed.
        rvDetails.findViewHolderForAdapterPosition(1).itemView.findViewById(1).performLongClick();
        MaterialDialog qte = (MaterialDialog) ShadowDialog.getLatestDialog();
        qte.findViewById(R.id.btnplus).performClick();
        qte.getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        assertEquals("14.640", text(activity, R.id.edtTotNetHt));
        // Row 0 is A101, the newest; its first Button is used as the delete control, and
        // confirming removes the line, leaving 11 x 1.140 = 12.540 and one row.
        find(rvDetails.findViewHolderForAdapterPosition(0).itemView, Button.class).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        assertEquals("12.540 1", text(activity, R.id.edtTotNetHt) + " " + rvDetails.getAdapter().getItemCount());

        // Back does not leave at once: it shows a confirmation, and only its positive button
        // finishes the activity.
        activity.onBackPressed();
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.Voulezvousquitter), confirm.getContentView().getText().toString());
        assertFalse(activity.isFinishing());
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sendNeedsALocationAndLinesThenSendsCashOnDelivery() throws Exception {
        AjoutBCActivity activity = open();
        pick(activity, 1);
        activity.findViewById(R.id.btnEnvoyer).performClick();
        // Without any location the send is refused before the lines are looked at; with a location
        // but no lines it is refused for the lines.
        waitForToast("Veuillez activer votre position !");
        activity.onLocationChanged(location());
        activity.findViewById(R.id.btnEnvoyer).performClick();
        waitForToast("Veuillez ajouter des articles");
        add(activity, "A001", "1", "0");
        ((Spinner) activity.findViewById(R.id.spinnerChoix)).setSelection(3);
        activity.findViewById(R.id.btnEnvoyer).performClick();
        waitUntil(activity::isFinishing);
        // The payment choice at position 3 is stored as espLiv E.
        assertEquals("E", sent("C2412908").get("espLiv").getAsString());
    }

    @Test
    public void blockedAndPastExonerationClientsGetNoArticle() throws Exception {
        AjoutBCActivity activity = open();
        pick(activity, 3);
        // Client 3 is blocked and client 4's exoneration end date is past; both show a toast, and
        // the add button then starts no search.
        waitForToast("Client bloqué !");
        activity.findViewById(R.id.btnAjoutArticle).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        pick(activity, 4);
        waitForToast("Date fin éxonération dépassée !");
        activity.findViewById(R.id.btnAjoutArticle).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    AjoutBCActivity open() {
        AjoutBCActivity activity = Robolectric.buildActivity(AjoutBCActivity.class).setup().get();
        Spinner spinnerClient = activity.findViewById(R.id.spinnerClient);
        Spinner spinnerRemise = activity.findViewById(R.id.spinnerRemise);
        // All three arrive after setup, so the test polls until the client spinner holds more than
        // its first entry, the discount spinner has entries and the header shows the order-number
        // line; acting earlier would pick from empty spinners.
        waitUntil(() -> spinnerClient.getCount() > 1 && spinnerRemise.getCount() > 0
                && text(activity, R.id.descrip).contains("N° commande : I"));
        return activity;
    }

    static void pick(AjoutBCActivity activity, int position) {
        ((Spinner) activity.findViewById(R.id.spinnerClient)).setSelection(position);
        // Selecting a position triggers the client's checks and totals through the spinner
        // listener, which idling lets run.
        idle();
    }

    void add(AjoutBCActivity activity, String codart, String qte, String remise) {
        fill(offer(activity, codart), qte, remise);
    }

    /** Hands the stored article back as the search does; answers the quantity / discount dialog. */
    MaterialDialog offer(AjoutBCActivity activity, String codart) {
        // The search is never run: the article with that code is read from ArticleDAO and returned
        // as its result with RESULT_OK. With no stored article of that code nothing is delivered
        // and the latest dialog, whichever it is, is returned.
        activity.findViewById(R.id.btnAjoutArticle).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        for (Article article : new ArticleDAO(context).getAllArticle()) {
            if (article.getCodart().equals(codart)) {
                shadowOf(activity).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("article", article));
            }
        }
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    static void fill(MaterialDialog dialog, String qte, String remise) {
        ((EditText) dialog.findViewById(R.id.txtQte)).setText(qte);
        ((EditText) dialog.findViewById(R.id.txtRemise)).setText(remise);
        // The positive button makes the activity check both fields, then either toast a refusal or
        // add the line, possibly after a password dialog.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        idle();
    }

    static void password(String password) {
        // Works on whatever dialog was shown last, so it must follow the step that opened the
        // password dialog.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.txtMotdepasse)).setText(password);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        idle();
    }

    static void assertTotals(AjoutBCActivity activity, String expected) {
        // Order of the joined totals: discount, net before tax, fodec, VAT, advance, total with
        // tax.
        int[] ids = {R.id.edtTotRemise, R.id.edtTotNetHt, R.id.edtTotFodec, R.id.edtTotTVA, R.id.edtAvance, R.id.edtMntTTC};
        StringBuilder totals = new StringBuilder();
        for (int id : ids) totals.append(totals.length() > 0 ? " " : "").append(text(activity, id));
        assertEquals(expected, totals.toString());
    }

    JsonObject sent(String numaffiche) throws Exception {
        return JsonParser.parseString(get(REST.FIND_BY_NUMAFFICHE + "numaffiche=" + numaffiche + "&typbon=CV", token)).getAsJsonObject();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Location location() {
        // Any fix serves: the send only needs onLocationChanged to have been called with one.
        Location location = new Location("gps");
        location.setLatitude(36.0);
        location.setLongitude(10.0);
        return location;
    }

    static <T extends View> T find(View view, Class<T> type) {
        // Depth-first, pre-order: the view itself if it matches, else the first match among its
        // descendants, else null.
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
