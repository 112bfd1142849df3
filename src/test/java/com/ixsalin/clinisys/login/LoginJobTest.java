/*
 * Covers the way into the app: the admin-password gate shown by MainActivity, the login form
 * against the test server, the demo login built on DataMock, and the return to login when the
 * server refuses a stored token. Tests start activities with Robolectric and follow the intents
 * each one starts through next(). next() consumes the intent, so it also checks which screen comes
 * next. Slow, server-driven results are awaited with waitUntil or waitForToast. Quick ones are
 * read right after submit or press, each of which drains the main looper. gate reads
 * MainActivity's private params field by reflection to know when the gate dialog is ready.
 */
package com.ixsalin.clinisys.login;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonParser;
import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.ServerTestBase;
import com.ixsalin.clinisys.activity.ListBCActivity;
import com.ixsalin.clinisys.activity.LoginActivity;
import com.ixsalin.clinisys.activity.MainActivity;
import com.ixsalin.clinisys.dao.ArticleDAO;
import com.ixsalin.clinisys.dao.GroupArtDAO;
import com.ixsalin.clinisys.dao.UserDAO;
import com.ixsalin.clinisys.helper.OtherFunction;
import com.ixsalin.clinisys.model.Configuration;
import com.ixsalin.clinisys.model.Param;
import com.ixsalin.clinisys.model.User;
import com.ixsalin.clinisys.param.Config;
import com.ixsalin.clinisys.param.DataMock;
import com.ixsalin.clinisys.webservice.REST;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Logging in: start, unlock, login (real and demo), and the way back to login on 401. */
public class LoginJobTest extends ServerTestBase {

    /**
     * Shared by every test, both to inspect the stored users and to clear them.
     */
    private final UserDAO userDAO = new UserDAO(context);

    @Test
    public void firstStartUnlocksThenLoginStoresUserArticlesAndGroups() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog gate = gate(main);
        ((EditText) gate.findViewById(R.id.txtMotdepasse)).setText("adm2024");
        // The right admin password is kept as the configuration value of code "param".
        press(gate, DialogInterface.BUTTON_POSITIVE);
        assertEquals("adm2024", OtherFunction.getConfigurationByParam(context, "param").getValeur());

        // Builds the login from the intent MainActivity actually started, so it is set up as in
        // the app.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next(main, LoginActivity.class)).setup().get();
        submit(login, "rep1", "pass1");
        // The login only starts a screen once the server has answered and the data has been
        // stored.
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        // The list opens with the articles and groups already stored.
        int storedArticles = new ArticleDAO(context).getAllArticle().size();
        // Counted before anything else runs, proving the data was already there when the list
        // intent appeared.
        int storedGroups = new GroupArtDAO(context).getAllGroupArt().size();
        next(login, ListBCActivity.class);
        User user = userDAO.getUserActive();
        assertEquals("rep1", user.getUserName());
        assertEquals("020", user.getCodResp());
        assertEquals("DEM01", user.getCodeCli());
        // The server's own lists, fetched with the user's token, are the reference counts.
        int articles = JsonParser.parseString(get(REST.LIST_STOCK, user.getToken())).getAsJsonArray().size();
        int groups = JsonParser.parseString(get(REST.GROUP_ART, user.getToken())).getAsJsonArray().size();
        // Joined into one string so that a failure shows both counts at once.
        assertEquals(articles + " " + groups, storedArticles + " " + storedGroups);
        // Guards against both sides being zero, which would pass the equality above on its own.
        assertTrue(articles > 0 && groups > 0);
    }

    @Test
    public void passwordGateAndLaterStarts() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog gate = gate(main);
        ((EditText) gate.findViewById(R.id.txtMotdepasse)).setText("adm2023");
        press(gate, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Mot de passe incorrect", String.valueOf(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(main).getNextStartedActivity());
        // A wrong password leaves the stored value empty and no screen is started.
        assertEquals("", OtherFunction.getConfigurationByParam(context, "param").getValeur());

        MainActivity closed = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog closing = gate(closed);
        // The negative button finishes the activity instead of going on to login.
        press(closing, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(closed.isFinishing());
        assertNull(shadowOf(closed).getNextStartedActivity());

        // With the password already stored, later starts skip the gate and route by the stored
        // user: to the list while one is active, and back to login once the users are deleted.
        Configuration conf = new Configuration();
        conf.setCode("param");
        conf.setValeur("adm2024");
        OtherFunction.setPreferenceParam(context, conf);
        logIn("rep1", "pass1");
        next(Robolectric.buildActivity(MainActivity.class).setup().get(), ListBCActivity.class);
        userDAO.deleteAllUser();
        next(Robolectric.buildActivity(MainActivity.class).setup().get(), LoginActivity.class);
    }

    @Test
    public void loginRefusals() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Empty fields are caught in the form itself, shown as the error of each TextInputLayout.
        submit(login, "", "");
        assertEquals("Veuillez saisir votre nom d'utilisateur !",
                String.valueOf(((TextInputLayout) login.findViewById(R.id.txtInputUsername)).getError()));
        submit(login, "rep1", "");
        assertEquals("Veuillez saisir votre mot de passe !",
                String.valueOf(((TextInputLayout) login.findViewById(R.id.txtInputPassword)).getError()));
        submit(login, "rep1", "pass2");
        waitForToast("Merci de vérifier votre login et mot de passe");
        assertNull(shadowOf(login).getNextStartedActivity());
        // A refused login stores no user.
        assertTrue(userDAO.getAllUser().isEmpty());

        // Binds a free loopback port and closes it again at once, leaving an address that refuses
        // connections. Config is pointed at it for the next login.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            Config.SERVEUR_BON_COMMANDE = "http://127.0.0.1:" + closed.getLocalPort();
        }
        LoginActivity offline = Robolectric.buildActivity(LoginActivity.class).setup().get();
        submit(offline, "rep1", "pass1");
        // Read right after submit with no wait, so this toast is already shown when submit
        // returns.
        assertEquals("Impossible de se connecter au serveur !", String.valueOf(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(offline).getNextStartedActivity());
    }

    /** The server knows no "admin": only the demo branch can open the list. */
    @Test
    public void demoLoginOpensListOfMockOrders() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The demo credentials take the mock branch, which sets the flag and stores no user.
        submit(login, DataMock.userMock, DataMock.passMock);
        assertTrue(DataMock.isMockVersion);
        assertTrue(userDAO.getAllUser().isEmpty());
        ListBCActivity list = Robolectric.buildActivity(ListBCActivity.class, next(login, ListBCActivity.class)).setup().get();
        // The list is filled from the mock orders, two of them.
        assertEquals(2, ((RecyclerView) list.findViewById(R.id.rvBC)).getAdapter().getItemCount());
    }

    @Test
    public void refusedTokenLogsOutToLogin() {
        // Stores an active user directly with a token the server never issued, so the list's first
        // request is refused.
        User user = new User();
        user.setUserName("rep1");
        user.setPassWord("pass1");
        user.setGrp("REP");
        user.setCodResp("020");
        user.setCodeCli("DEM01");
        user.setActive(true);
        user.setToken("jeton-inconnu");
        userDAO.addUser(user);
        ListBCActivity list = Robolectric.buildActivity(ListBCActivity.class).setup().get();
        // The refusal clears the stored users, returns to login and finishes the list.
        waitForToast("Accès refusé !");
        assertTrue(userDAO.getAllUser().isEmpty());
        next(list, LoginActivity.class);
        assertTrue(list.isFinishing());
    }

    /** Waits for the admin password to arrive, then returns the dialog that asks for it. */
    private static AlertDialog gate(MainActivity main) throws Exception {
        // params is private, so it is read by reflection; a non-null code means the admin password
        // has arrived from the server.
        Field params = MainActivity.class.getDeclaredField("params");
        params.setAccessible(true);
        waitUntil(() -> {
            try {
                return ((Param) params.get(main)).getCode() != null;
            } catch (IllegalAccessException e) {
                // The lambda cannot throw the checked exception, so it is turned into a test
                // failure.
                throw new AssertionError(e);
            }
        });
        // Assumes the gate is the latest dialog shown once params is set.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** The dialog's buttons answer through a handler. */
    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Package-private so that ChangerPassJobTest can log in through the same form.
     */
    static void submit(LoginActivity login, String userName, String password) {
        ((EditText) login.findViewById(R.id.txtUsername)).setText(userName);
        ((EditText) login.findViewById(R.id.txtPassword)).setText(password);
        login.findViewById(R.id.btnValider).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** The next screen started from activity, checked to be screen. */
    private static Intent next(Activity activity, Class<?> screen) {
        // Removes the intent from the queue, so a second call on the same activity gives the
        // following intent. If none was started, the result is null and the next line fails with a
        // NullPointerException.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
