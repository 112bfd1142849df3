/*
 * Tests the representative's order list screen. It covers today's orders from the test server, the
 * modified-by marker, search, opening details, the GPS check before opening an order, BCAdapter's
 * filter on DataMock data, and the menu actions. The list is read through the adapter's items
 * rather than its views. Rows are tapped through the row view whose id is the position. An order
 * sent by post straight to the server stands for what the add screen would save, and receiveResult
 * then plays that screen's return so the list reloads.
 */
package com.ixsalin.clinisys.list;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.ServerTestBase;
import com.ixsalin.clinisys.activity.AjoutBCActivity;
import com.ixsalin.clinisys.activity.DetailsBCActivity;
import com.ixsalin.clinisys.activity.ListBCActivity;
import com.ixsalin.clinisys.activity.LoginActivity;
import com.ixsalin.clinisys.adapter.BCAdapter;
import com.ixsalin.clinisys.adapter.NotificationAdapter;
import com.ixsalin.clinisys.dao.UserDAO;
import com.ixsalin.clinisys.model.BondCmd;
import com.ixsalin.clinisys.model.Notification;
import com.ixsalin.clinisys.model.User;
import com.ixsalin.clinisys.param.DataMock;
import com.ixsalin.clinisys.webservice.REST;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ListBCJobTest extends ServerTestBase {

    @Test
    public void listsTodaysOrdersSearchesAndOpensDetails() throws Exception {
        logIn("rep1", "pass1");
        setGps(true);
        ListBCActivity activity = Robolectric.buildActivity(ListBCActivity.class).setup().get();
        RecyclerView rv = activity.findViewById(R.id.rvBC);
        // Polls because the list is filled after setup.
        waitUntil(() -> shown(rv).size() == 2);
        // today's not valid order, then today's valid one; yesterday's and rep2's are left out
        assertEquals(Arrays.asList("CVC2412906", "CVC2412905"), shown(rv));
        // the not valid order that someone else changed says who did
        ImageView icModif = rows(rv).get(0).findViewById(R.id.icModif);
        assertEquals(View.VISIBLE, icModif.getVisibility());
        // Tapping the marker shows a popup whose content view is the TextView checked next.
        icModif.performClick();
        TextView tooltip = (TextView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("Modifié par superviseur", tooltip.getText().toString());

        ((EditText) activity.findViewById(R.id.edtRecherche)).setText("alpha");
        waitUntil(() -> shown(rv).size() == 1);
        assertEquals(Arrays.asList("CVC2412906"), shown(rv));

        rowView(rv).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(DetailsBCActivity.class.getName(), started.intent.getComponent().getClassName());
        // Details is started for a result with request code 1, carrying the order as a
        // Serializable under "bonCMD".
        assertEquals(1, started.requestCode);
        assertEquals("CVC2412906", ((BondCmd) started.intent.getSerializableExtra("bonCMD")).getNumbon());
    }

    @Test
    public void tappingARowWithTheGpsOffOffersItsSettings() {
        DataMock.isMockVersion = true;
        setGps(false);
        ListBCActivity activity = Robolectric.buildActivity(ListBCActivity.class).setup().get();
        shadowOf(activity).getNextStartedActivityForResult(); // the location permissions asked at start
        rowView(activity.findViewById(R.id.rvBC)).performClick();
        // With the GPS provider off, the tap starts no activity and shows a dialog instead.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // Runs the main looper's pending work, so the positive button's action has taken effect
        // before the started intent is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    /** Narrowing, another query of the same length, widening by a removed character, and a new search after the field was cleared. */
    @Test
    public void filterNarrowsAndWidens() {
        // Parses DataMock's order JSON into BondCmd objects with Gson for a standalone adapter.
        ArrayList<BondCmd> orders = new Gson().fromJson(DataMock.findByCodeResponsableAndDateAndValid(),
                new TypeToken<ArrayList<BondCmd>>() {
                }.getType());
        BCAdapter adapter = new BCAdapter(orders, context, null);
        assertEquals(Arrays.asList("CVC2412908"), filter(adapter, "c2412908"));
        // Each search runs over the full set, so after narrowing to CVC2412908, another number of
        // the same length still finds CVC2412907.
        assertEquals(Arrays.asList("CVC2412907"), filter(adapter, "c2412907"));
        // Removing a character widens the result back to both orders.
        assertEquals(Arrays.asList("CVC2412908", "CVC2412907"), filter(adapter, "c24129"));
        assertEquals(2, filter(adapter, "").size());
        // After an empty search, a client name finds CVC2412907.
        assertEquals(Arrays.asList("CVC2412907"), filter(adapter, "beta"));
        assertEquals(2, filter(adapter, "").size());
    }

    @Test
    public void newOrderReloadsNotificationsAndLogout() throws Exception {
        User user = logIn("rep1", "pass1");
        ListBCActivity activity = Robolectric.buildActivity(ListBCActivity.class).setup().get();
        RecyclerView rv = activity.findViewById(R.id.rvBC);
        waitUntil(() -> shown(rv).size() == 2);

        shadowOf(activity).clickMenuItem(R.id.action_ajout_bc);
        Intent ajout = shadowOf(activity).getNextStartedActivity();
        assertEquals(AjoutBCActivity.class.getName(), ajout.getComponent().getClassName());
        // The new order is written to the server before the result is delivered, so the reload
        // triggered by RESULT_OK finds 3 orders.
        post(REST.ADD_FACTURE_MVTSTO, user.getToken(), "{\"codcli\":\"10520\",\"codResponsable\":\"020\",\"mntbon\":\"12.500\"}");
        shadowOf(activity).receiveResult(ajout, Activity.RESULT_OK, null);
        waitUntil(() -> shown(rv).size() == 3);

        shadowOf(activity).clickMenuItem(R.id.action_notification);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        RecyclerView rvNotification = find(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // Collected as a set, so neither the order of notifications nor repeats affect the check.
        Set<String> clients = ((NotificationAdapter) rvNotification.getAdapter()).getItems().stream()
                .map(Notification::getCodCli).collect(Collectors.toSet());
        assertEquals(new HashSet<>(Arrays.asList("10301", "8829")), clients);

        shadowOf(activity).clickMenuItem(R.id.action_deconnexion);
        // Logging out removes every stored user and returns to the login screen.
        assertTrue(new UserDAO(context).getAllUser().isEmpty());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private void setGps(boolean on) {
        // Switches the GPS provider on Robolectric's shadow location manager, which the list
        // screen checks before opening an order.
        shadowOf(context.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
    }

    private static List<String> shown(RecyclerView rv) {
        BCAdapter adapter = (BCAdapter) rv.getAdapter();
        // Returns an empty list while no adapter is set, so a wait on its size keeps polling.
        return adapter == null ? new ArrayList<>() : numbons(adapter.getItems());
    }

    private static List<String> numbons(List<BondCmd> orders) {
        return orders.stream().map(BondCmd::getNumbon).collect(Collectors.toList());
    }

    /** The first row's detail part: BCAdapter sets its id to the row's position. */
    private static View rowView(RecyclerView rv) {
        return rows(rv).get(0).findViewById(0);
    }

    private static List<String> filter(BCAdapter adapter, String text) {
        // A one-element array lets the lambda set the flag.
        boolean[] done = {false};
        // Android filtering completes asynchronously. The listener runs after the results are
        // published, which is when getItems holds the new list.
        adapter.getFilter().filter(text, count -> done[0] = true);
        waitUntil(() -> done[0]);
        return numbons(adapter.getItems());
    }

    /**
     * Depth-first search for the first RecyclerView under the dialog's decor view, or null if
     * there is none.
     */
    private static RecyclerView find(View view) {
        if (view instanceof RecyclerView) return (RecyclerView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private void post(String path, String token, String body) throws Exception {
        // Goes straight to the test server with HttpURLConnection, under the token returned by
        // logIn.
        HttpURLConnection connection = (HttpURLConnection) new URL(server.getBaseUrl() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("x-auth-token", token);
        connection.setRequestProperty("Content-Type", "application/json");
        // try-with-resources closes the body stream before the response code is read.
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // Fails the test unless the server answers 200.
        assertEquals(200, connection.getResponseCode());
    }
}
