/*
 * Exercises the order-details screen on orders the server replacement lists for today, logged in
 * as rep1. open() builds the activity from an intent holding a BondCmd and waits until its lines,
 * discount spinner and remise password have loaded. cell(), delete() and text() then read the
 * screen, while dialog() and ok() drive the MaterialDialogs it opens. After a send, order() reads
 * the order back from the server to check what was stored.
 */
package com.ixsalin.clinisys.details;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.ServerTestBase;
import com.ixsalin.clinisys.activity.DetailsBCActivity;
import com.ixsalin.clinisys.activity.FicheClientActivity;
import com.ixsalin.clinisys.activity.ListBCActivity;
import com.ixsalin.clinisys.dao.ArticleDAO;
import com.ixsalin.clinisys.helper.DateFunction;
import com.ixsalin.clinisys.model.Article;
import com.ixsalin.clinisys.model.BondCmd;
import com.ixsalin.clinisys.model.User;
import com.ixsalin.clinisys.webservice.REST;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Opening an order of the day from the list and changing it (DetailsBCActivity), against the server replacement. */
public class DetailsBCJobTest extends ServerTestBase {

    /**
     * Logged-in user whose token order() uses; set by each test or by open(String, boolean).
     */
    private User user;
    /**
     * The screen under test, replaced by each call to open().
     */
    private DetailsBCActivity activity;

    /** Today's orders of rep1 ("020") with this validity, as the server lists them. */
    private BondCmd order(String numaffiche, boolean valid) throws Exception {
        // Lists orders for today's date and the given validity, then returns the one with that
        // number; a missing one fails the test with the number as message.
        ArrayList<BondCmd> orders = new Gson().fromJson(get(REST.LIST_BC + "020&date=" + DateFunction.getCurrentDate()
                + "&valid=" + valid, user.getToken()), new TypeToken<ArrayList<BondCmd>>() {
        }.getType());
        for (BondCmd o : orders) if (o.getNumaffiche().equals(numaffiche)) return o;
        throw new AssertionError(numaffiche);
    }

    /** Opens the details of an order and waits for its lines, its discounts and the parameters. */
    private DetailsBCActivity open(Intent intent) {
        activity = Robolectric.buildActivity(DetailsBCActivity.class, intent).setup().get();
        // All three load after setup; passwordRemise is read by reflection and counted as loaded
        // once it is not empty.
        waitUntil(() -> rows().getAdapter() != null && rows().getChildCount() > 0
                && spinnerRemise().getAdapter() != null
                && !"".equals(ReflectionHelpers.getField(activity, "passwordRemise")));
        return activity;
    }

    private DetailsBCActivity open(String numaffiche, boolean valid) throws Exception {
        user = logIn("rep1", "pass1");
        return open(new Intent(context, DetailsBCActivity.class).putExtra("bonCMD", order(numaffiche, valid)));
    }

    private RecyclerView rows() {
        return activity.findViewById(R.id.rvDetails);
    }

    private Spinner spinnerRemise() {
        return activity.findViewById(R.id.spinnerRemise);
    }

    /** Column of a line: 0 code, 1 designation, 2 quantity, 3 unit price, 4 discount, 5 total. */
    private TextView cell(int line, int column) {
        View row = rows().findViewHolderForAdapterPosition(line).itemView;
        // Cells are the children of rowFG in column order, so this breaks if that layout's child
        // order changes.
        return (TextView) ((ViewGroup) row.findViewById(R.id.rowFG)).getChildAt(column);
    }

    /** The delete button behind a line, shown by a swipe. */
    private View delete(int line) {
        View row = rows().findViewHolderForAdapterPosition(line).itemView;
        // Second child of the row's second child, which ties the test to the row layout.
        return ((ViewGroup) ((ViewGroup) row).getChildAt(1)).getChildAt(1);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static MaterialDialog dialog() {
        // Waits for any dialog; when one was shown earlier it returns that one at once, so callers
        // that need a new dialog wait for it first, as the exceptional discount test does.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    private static void ok(MaterialDialog dialog, int field, String value) {
        // field 0 means nothing to fill, as for the quantity dialog where only the button is
        // pressed.
        if (field != 0) ((TextView) dialog.getCustomView().findViewById(field)).setText(value);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        waitUntil(() -> true);
    }

    private static Location location() {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(36.8);
        location.setLongitude(10.18);
        return location;
    }

    @Test
    public void changeAQuantityOfAnOrderFromTheListAndSendIt() throws Exception {
        user = logIn("rep1", "pass1");
        // Enables the GPS provider in the shadow LocationManager before the list and details
        // screens start.
        shadowOf(context.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ListBCActivity list = Robolectric.buildActivity(ListBCActivity.class).setup().get();
        RecyclerView rvBC = list.findViewById(R.id.rvBC);
        waitUntil(() -> rvBC.getChildCount() > 0);
        View row = rvBC.getChildAt(0);
        assertEquals("C2412906", ((TextView) row.findViewById(R.id.txtNum)).getText().toString());
        ((ViewGroup) row.findViewById(R.id.container)).getChildAt(0).performClick();
        // Clicking the first child of the row container starts the details for result; that intent
        // is reused to build DetailsBCActivity and later to return the result.
        Intent details = shadowOf(list).getNextStartedActivityForResult().intent;
        open(details);
        assertEquals("CLIENT ALPHA", text(R.id.txtClient));
        assertEquals("COUSCOUS FIN 1KG", cell(0, 1).getText().toString());
        // ALPHA's first line is COUSCOUS FIN 1KG, in quantity 10 before the plus step, and the
        // order total is 36.358.
        assertEquals("36.358", text(R.id.edtMntTTC));

        cell(0, 2).performLongClick();
        MaterialDialog qte = dialog();
        qte.getCustomView().findViewById(R.id.btnplus).performClick();
        ok(qte, 0, null);
        // The plus button adds one, making 11 and raising the total by 2.000.
        assertEquals("11", cell(0, 2).getText().toString());
        assertEquals("38.358", text(R.id.edtMntTTC));

        activity.onLocationChanged(location());
        activity.findViewById(R.id.btnEnvoyer).performClick();
        waitUntil(() -> activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // stored with S ("Espéce à la semaine"), it keeps S
        BondCmd sent = order("C2412906", false);
        assertEquals("38.358 S", sent.getMntbon() + " " + sent.getEspLiv());
        // The stored line reads back with quantity 11.
        assertTrue(get(REST.LIST_MVTSTOS + "CVC2412906", user.getToken()).contains("\"quantite\":\"11\""));

        // Returning RESULT_OK to the list makes it reload and show the new total in its first row.
        shadowOf(list).receiveResult(details, Activity.RESULT_OK, null);
        waitUntil(() -> rvBC.getChildCount() > 0 && "38.358".equals(((TextView) rvBC.getChildAt(0)
                .findViewById(R.id.txtMontantBon)).getText().toString()));
    }

    /** Whether the rates or the lines answer last, the totals are computed and sent as they were. */
    @Test
    public void totalsWaitForTheRatesAndTheLinesWhicheverComesLast() throws Exception {
        user = logIn("rep1", "pass1");
        String[] paths = {"params", "mvtstos"};
        String[] late = new String[1];
        // Each response is forwarded from the real handler, delayed 700 ms for the path named in
        // late[0] and not at all for the other; late is a one-cell array so the handlers, set
        // once, see the path change on each pass.
        for (String path : paths) serve(path, exchange -> forward(exchange, path.equals(late[0]) ? 700 : 0));
        for (String path : paths) {
            late[0] = path;
            open(new Intent(context, DetailsBCActivity.class).putExtra("bonCMD", order("C2412906", false)));
            activity.onLocationChanged(location());
            activity.findViewById(R.id.btnEnvoyer).performClick();
            waitUntil(() -> activity.isFinishing());
            // Either way the order is sent with its stored total 36.358; the path is the assertion
            // message, naming the case that failed.
            assertEquals(path, "36.358", order("C2412906", false).getMntbon());
        }
    }

    @Test
    public void aValidOrderIsReadOnly() throws Exception {
        open("C2412905", true);
        assertEquals("4.600", text(R.id.edtNet));
        assertEquals("4.900", text(R.id.edtBrut));
        // C2412905 is listed as valid, and its discount 10 comes from the stored order.
        assertEquals("10", spinnerRemise().getSelectedItem());
        // Width 0 hides the add and send buttons.
        assertEquals(0, activity.findViewById(R.id.btnAjoutArticle).getLayoutParams().width);
        assertEquals(0, activity.findViewById(R.id.btnEnvoyer).getLayoutParams().width);
        assertFalse(spinnerRemise().isEnabled());
        assertFalse(((Spinner) activity.findViewById(R.id.spinnerChoix)).isEnabled());
        Dialog before = ShadowDialog.getLatestDialog();
        cell(0, 2).performLongClick();
        cell(0, 4).performLongClick();
        delete(0).performClick();
        waitUntil(() -> true);
        // The long presses and the delete open no dialog, so the latest dialog is still the one
        // from before.
        assertSame(before, ShadowDialog.getLatestDialog());
        activity.onBackPressed();
        // Unlike an editable order, back finishes at once without asking.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theExceptionalDiscountOf10AsksForThePasswordAndLowersTheTotals() throws Exception {
        open("C2412906", false);
        Dialog before = ShadowDialog.getLatestDialog();
        spinnerRemise().setSelection(1);
        waitUntil(() -> true);
        // Position 1 needs no password, so no new dialog appears.
        assertSame(before, ShadowDialog.getLatestDialog());

        spinnerRemise().setSelection(2);
        MaterialDialog password = dialog();
        ok(password, R.id.txtMotdepasse, "1111");
        assertEquals("Mot de passe incorrect", ShadowToast.getTextOfLatestToast());
        // A wrong password shows a toast and puts the spinner back to 0 while the dialog stays,
        // which is then closed with the negative button.
        assertEquals(0, spinnerRemise().getSelectedItemPosition());
        password.getActionButton(DialogAction.NEGATIVE).performClick();

        spinnerRemise().setSelection(2);
        // dialog() would return the old one, so the test waits for the new dialog first.
        waitUntil(() -> ShadowDialog.getLatestDialog() != password);
        ok(dialog(), R.id.txtMotdepasse, "4321");
        assertFalse(dialog().isShowing());
        assertEquals("4.870", text(R.id.edtTotRemise));
        assertEquals("27.230", text(R.id.edtTotNetHt));
        assertEquals("0.272", text(R.id.edtTotFodec));
        assertEquals("5.225", text(R.id.edtTotTVA));
        // Net 27.230 with fodec 1 % = 0.272, VAT 19 % of 27.502 = 5.225, total 27.230 + 0.272 +
        // 5.225 = 32.727.
        assertEquals("32.727", text(R.id.edtMntTTC));
    }

    @Test
    public void theDialogsRefuseWhatTheRulesForbid() throws Exception {
        open("C2412906", false);
        cell(1, 4).performLongClick();
        ok(dialog(), R.id.txtRem, "15");
        MaterialDialog password = dialog();
        ok(password, R.id.txtMotdepasse, "0000");
        assertEquals("Mot de passe incorrect", ShadowToast.getTextOfLatestToast());
        assertEquals("0", cell(1, 4).getText().toString());
        ok(password, R.id.txtMotdepasse, "4321");
        assertEquals("15", cell(1, 4).getText().toString());

        activity.findViewById(R.id.btnAjoutArticle).performClick();
        Intent search = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(search, Activity.RESULT_OK, new Intent().putExtra("article", article("A101")));
        MaterialDialog add = dialog();
        String[][] refusals = {
                {"", "10", "Veuillez saisir une quantité"},
                {"0", "10", "Veuillez saisir une quantité supérieur  à 0"},
                {"1", "", "Veuillez saisir une remise"},
                {"1", "101", "Veuillez saisir une remise inférieur  à 100"}};
        // Each case sets the discount, then the quantity through ok(), and expects its toast; the
        // add dialog stays in use throughout.
        for (String[] refusal : refusals) {
            ((TextView) add.getCustomView().findViewById(R.id.txtRemise)).setText(refusal[1]);
            ok(add, R.id.txtQte, refusal[0]);
            assertEquals(refusal[2], ShadowToast.getTextOfLatestToast());
        }
        ((TextView) add.getCustomView().findViewById(R.id.txtRemise)).setText("12");
        ok(add, R.id.txtQte, "1");
        // A discount of 12 asks for the password before the line is added, so the order still has
        // two lines.
        assertEquals("Mot de passe Remise : ", dialog().getTitleView().getText().toString());
        assertEquals(2, rows().getAdapter().getItemCount());
    }

    @Test
    public void addingAnArticleAlreadyInTheOrderKeepsItsDiscount() throws Exception {
        open("C2412906", false);
        for (String codart : new String[]{"A201", "A101"}) {
            activity.findViewById(R.id.btnAjoutArticle).performClick();
            Intent search = shadowOf(activity).getNextStartedActivityForResult().intent;
            shadowOf(activity).receiveResult(search, Activity.RESULT_OK, new Intent().putExtra("article", article(codart)));
            // Only the quantity is typed; the discount keeps what the dialog shows.
            ok(dialog(), R.id.txtQte, "2");
        }
        // A101 is new and goes on top with discount 10; A201 was already the last line and gains 2
        // to reach 6, keeping its discount 0, with no new row.
        assertEquals(3, rows().getAdapter().getItemCount());
        assertEquals("A101", cell(0, 0).getText().toString());
        assertEquals("10", cell(0, 4).getText().toString());
        assertEquals("A201", cell(2, 0).getText().toString());
        assertEquals("6", cell(2, 2).getText().toString());
        assertEquals("0", cell(2, 4).getText().toString());
    }

    @Test
    public void sendingNeedsALocationAndLines() throws Exception {
        open("C2412906", false);
        activity.findViewById(R.id.btnEnvoyer).performClick();
        assertEquals("Veuillez activer votre position !", ShadowToast.getTextOfLatestToast());
        // Deletes the last line first so the first line stays at position 0; each delete asks for
        // confirmation.
        for (int line = 1; line >= 0; line--) {
            delete(line).performClick();
            dialog().getActionButton(DialogAction.POSITIVE).performClick();
            waitUntil(() -> true);
        }
        assertEquals(0, rows().getAdapter().getItemCount());
        activity.onLocationChanged(location());
        activity.findViewById(R.id.btnEnvoyer).performClick();
        assertEquals("Veuillez ajouter des articles", ShadowToast.getTextOfLatestToast());
        // With a location but no lines, the send is refused and the screen stays open.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void theClientButtonOpensItsFicheAndBackAsksFirst() throws Exception {
        open("C2412906", false);
        activity.findViewById(R.id.btnClient).performClick();
        Intent fiche = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(FicheClientActivity.class.getName(), fiche.getComponent().getClassName());
        // The client extra is the code and the name joined with a bar.
        assertEquals("8829   |   CLIENT ALPHA", fiche.getStringExtra("codCli"));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(activity.isFinishing());
    }

    private Article article(String codart) {
        // Looks the article up in the local ArticleDAO; an unknown code fails the test.
        for (Article article : new ArticleDAO(context).getAllArticle()) {
            if (article.getCodart().equals(codart)) return article;
        }
        throw new AssertionError(codart);
    }
}
