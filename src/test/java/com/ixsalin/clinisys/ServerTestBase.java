package com.ixsalin.clinisys;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.NetworkDispatcher;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixsalin.clinisys.dao.ArticleDAO;
import com.ixsalin.clinisys.dao.GroupArtDAO;
import com.ixsalin.clinisys.dao.UserDAO;
import com.ixsalin.clinisys.model.Article;
import com.ixsalin.clinisys.model.GroupArt;
import com.ixsalin.clinisys.model.User;
import com.ixsalin.clinisys.param.Config;
import com.ixsalin.clinisys.param.DataMock;
import com.ixsalin.clinisys.webservice.REST;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import boncommande.stub.BonCommandeServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the REST server replacement on a free loopback port for each test and points the app at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {

    protected BonCommandeServer server;
    protected final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        server = BonCommandeServer.start(0);
        Config.SERVEUR_BON_COMMANDE = server.getBaseUrl();
        DataMock.isMockVersion = false;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Answers the API path, and the paths below it, with handler in place of the server replacement. */
    protected void serve(String path, HttpHandler handler) {
        HttpServer http = ReflectionHelpers.getField(server, "http");
        http.createContext(REST.API + path, handler);
    }

    /** Lets the server replacement answer, after millis on a thread of its own so that it holds no other answer. */
    protected void forward(HttpExchange exchange, long millis) {
        new Thread(() -> {
            try {
                Thread.sleep(millis);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            ReflectionHelpers.callInstanceMethod(server, "handle", ClassParameter.from(HttpExchange.class, exchange));
        }).start();
    }

    protected static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Volley's network threads alive: one queue's four while the app shares its queue. */
    protected static long networkThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    /** Runs the main looper until the condition holds: Volley answers on its own threads. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not met in time");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The rows of the list, laid out tall enough that all of them are bound. */
    public static List<View> rows(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 5000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            rows.add(rv.getChildAt(i));
        }
        return rows;
    }

    /** Waits for a toast with this text. */
    public static void waitForToast(String text) {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Stores the user that the server's login answers, with its token, and the articles and groups,
     * as LoginActivity does after a login.
     */
    protected User logIn(String userName, String password) throws Exception {
        HttpURLConnection login = (HttpURLConnection) new URL(server.getBaseUrl() + REST.LOGIN
                + "username=" + userName + "&password=" + password).openConnection();
        login.setRequestMethod("POST");
        List<User> users = new Gson().fromJson(read(login.getInputStream()), new TypeToken<List<User>>() {
        }.getType());
        User user = users.get(0);
        user.setActive(true);
        user.setCodeCli("DEM01");
        user.setToken(login.getHeaderField("x-auth-token"));
        new UserDAO(context).addUser(user);
        ArrayList<Article> articles = new Gson().fromJson(get(REST.LIST_STOCK, user.getToken()),
                new TypeToken<ArrayList<Article>>() {
                }.getType());
        new ArticleDAO(context).addListArticle(articles);
        ArrayList<GroupArt> groups = new Gson().fromJson(get(REST.GROUP_ART, user.getToken()),
                new TypeToken<ArrayList<GroupArt>>() {
                }.getType());
        new GroupArtDAO(context).addListGroupArt(groups);
        return user;
    }

    /** A GET on the server, as the app sends it. */
    protected String get(String path, String token) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.getBaseUrl() + path).openConnection();
        connection.setRequestProperty("x-auth-token", token);
        return read(connection.getInputStream());
    }

    private static String read(InputStream in) {
        try (Scanner scanner = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A")) {
            return scanner.hasNext() ? scanner.next() : "";
        }
    }
}
