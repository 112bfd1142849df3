/*
 * Small replacement of the app's REST server ("bon-commande-core"), which can't be had here. It serves the
 * paths of com.ixsalin.clinisys.webservice.REST on 127.0.0.1 from in-memory data, loaded from a fresh copy
 * of seed.json (class path) at each start.
 */
package boncommande.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BonCommandeServer {

    private static final String API = "/bon-commande-core/api/";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    /* Fields an update (PUT factures/{numbon}) leaves as they are. */
    private static final Set<String> KEPT = new HashSet<>(Arrays.asList(
            "numbon", "numaffiche", "typbon", "datbon", "codcli", "numcmdint", "valid", "mvtstos"));

    private final HttpServer http;
    private final JsonObject data;
    private final Set<String> tokens = new HashSet<>();

    /** An error answer: status and a {message, description} body. */
    private static class Fail extends RuntimeException {
        final int status;
        final String description;

        Fail(int status, String message, String description) {
            super(message);
            this.status = status;
            this.description = description;
        }
    }

    private BonCommandeServer(HttpServer http, JsonObject data) {
        this.http = http;
        this.data = data;
    }

    /** Starts on 127.0.0.1:port (0 = a free port) with a fresh copy of the seed. */
    public static BonCommandeServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        BonCommandeServer server = new BonCommandeServer(http, loadSeed());
        http.createContext("/", server::handle);
        http.start();
        return server;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** "http://127.0.0.1:PORT", the value for Config.SERVEUR_BON_COMMANDE. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        BonCommandeServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("bon-commande-core on " + server.getBaseUrl());
    }

    private static JsonObject loadSeed() throws IOException {
        try (InputStream in = BonCommandeServer.class.getResourceAsStream("/seed.json")) {
            if (in == null) throw new IOException("seed.json is not on the class path");
            JsonObject seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            dated(seed, "factures", "datbon");
            dated(seed, "ficheClient", "dateOpr");
            dated(seed, "notifications", "dateAct");
            for (JsonObject facture : list(seed, "factures")) lines(facture);
            return seed;
        }
    }

    /* Turns each "daysAgo" into a date field holding today minus that many days. */
    private static void dated(JsonObject seed, String key, String field) {
        for (JsonObject o : list(seed, key)) {
            if (o.has("daysAgo")) {
                o.addProperty(field, LocalDate.now().minusDays(o.remove("daysAgo").getAsLong()).toString());
            }
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        JsonElement answer;
        try {
            String path = ex.getRequestURI().getPath();
            if (!path.startsWith(API)) {
                send(ex, 200, "OK", "text/plain; charset=UTF-8");
                return;
            }
            answer = dispatch(ex, ex.getRequestMethod() + " " + path.substring(API.length()), query(ex.getRequestURI().getRawQuery()));
        } catch (Fail f) {
            status = f.status;
            JsonObject body = new JsonObject();
            body.addProperty("message", f.getMessage());
            body.addProperty("description", f.description);
            answer = body;
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            JsonObject body = new JsonObject();
            body.addProperty("message", "Erreur serveur");
            body.addProperty("description", String.valueOf(e));
            answer = body;
        }
        send(ex, status, GSON.toJson(answer), "application/json; charset=UTF-8");
    }

    private JsonElement dispatch(HttpExchange ex, String route, Map<String, String> q) throws IOException {
        if (route.equals("POST users/login")) return login(ex, q);
        if (route.equals("GET params/password")) return data.get("paramPassword");
        if (!tokens.contains(ex.getRequestHeaders().getFirst("x-auth-token"))) {
            throw new Fail(401, "Accès refusé", "Jeton x-auth-token absent ou inconnu");
        }
        switch (route) {
            case "GET params":
            case "GET remiseExceps":
            case "GET articles":
            case "GET groupArts":
                return data.get(route.substring(4));
            case "GET clients/findByCodResponsable":
                return array(filter("clients", o -> eq(o, "codRep", q.get("codResp"))));
            case "POST factures":
                return addOrder(body(ex));
            case "GET factures/findByCodeResponsableAndDateAndValid":
                return headers(filter("factures", o -> isOrder(o) && eq(o, "codResponsable", q.get("codResp"))
                        && eq(o, "datbon", q.get("date")) && bool(o, "valid") == Boolean.parseBoolean(q.get("valid"))));
            case "GET mvtstos/findByNumbon": {
                JsonObject facture = first(filter("factures", o -> eq(o, "numbon", q.get("numbon"))));
                return facture == null ? new JsonArray() : facture.get("mvtstos");
            }
            case "GET factures/findByNumaffiche": {
                JsonObject facture = first(filter("factures", o -> eq(o, "numaffiche", q.get("numaffiche")) && eq(o, "typbon", q.get("typbon"))));
                if (facture == null) throw new Fail(404, "Facture introuvable", q.get("typbon") + " " + q.get("numaffiche"));
                return header(facture);
            }
            case "GET factures/bcEncours": {
                List<JsonObject> pending = filter("factures", o -> isOrder(o) && !bool(o, "valid") && eq(o, "codcli", q.get("codeClient")));
                double sum = 0;
                for (JsonObject o : pending) sum += num(o, "mntbon");
                JsonObject answer = new JsonObject();
                answer.addProperty("nbrBC_Encours", String.valueOf(pending.size()));
                answer.addProperty("montatntBC_Encours", fmt(sum));
                return answer;
            }
            case "GET factures/findByCodResponsableAndDate":
                return suivi(filter("factures", o -> isOrder(o) && eq(o, "codResponsable", q.get("codResp"))
                        && str(o, "datbon").compareTo(q.get("dateDebut")) >= 0 && str(o, "datbon").compareTo(q.get("dateFin")) <= 0));
            case "GET factures/findByClientCodCliAndTypbon":
                return suivi(filter("factures", o -> isOrder(o) && !bool(o, "valid") && eq(o, "codcli", q.get("codCli"))));
            case "GET ficheClient":
                return array(fiche(q, false));
            case "GET ficheClient/groupee":
                return array(fiche(q, true));
            case "GET ficheClient/ancienSolde": {
                String debut = iso(q.get("dateDebut"));
                float debit = 0, credit = 0;
                for (JsonObject o : filter("ficheClient", o -> eq(o, "codCli", q.get("codCli")) && str(o, "dateOpr").compareTo(debut) < 0)) {
                    debit += num(o, "debit");
                    credit += num(o, "credit");
                }
                JsonObject answer = new JsonObject();
                answer.addProperty("solde", debit - credit);
                answer.addProperty("sumCredit", credit);
                answer.addProperty("sumDebit", debit);
                return answer;
            }
            case "GET notifications/findByCodResponsable": {
                List<JsonObject> found = filter("notifications", o -> eq(o, "codRep", q.get("codResp")));
                found.sort(Comparator.comparing((JsonObject o) -> str(o, "dateAct") + str(o, "heureAct")).reversed());
                return array(found);
            }
        }
        if (route.startsWith("PUT factures/")) return updateOrder(route.substring("PUT factures/".length()), body(ex));
        if (route.startsWith("PUT users/password/")) {
            JsonObject user = first(filter("users", o -> eq(o, "userName", route.substring("PUT users/password/".length()))));
            String passWord = str(body(ex), "passWord");
            if (user == null) throw new Fail(404, "Utilisateur introuvable", route);
            if (passWord.isEmpty()) throw new Fail(400, "Mot de passe vide", "passWord manquant");
            user.addProperty("passWord", passWord);
            return user;
        }
        throw new Fail(404, "Introuvable", route);
    }

    private JsonElement login(HttpExchange ex, Map<String, String> q) {
        JsonObject user = first(filter("users", o -> eq(o, "userName", q.get("username")) && eq(o, "passWord", q.get("password"))));
        if (user == null) throw new Fail(401, "Authentification refusée", "Nom d'utilisateur ou mot de passe incorrect");
        String token = UUID.randomUUID().toString();
        tokens.add(token);
        ex.getResponseHeaders().set("x-auth-token", token);
        JsonArray answer = new JsonArray();
        answer.add(user.deepCopy());
        return answer;
    }

    /* A new order: numbered from params cv1/cv2 and numcmdint (which then move on), dated today, not valid. */
    private JsonElement addOrder(JsonObject bc) {
        JsonObject client = first(filter("clients", o -> eq(o, "codCli", str(bc, "codcli"))));
        if (client == null) throw new Fail(400, "Client introuvable", "codcli " + str(bc, "codcli"));
        String numaffiche = param("cv1").get("valeur").getAsString() + param("cv2").get("valeur").getAsString();
        bc.addProperty("numbon", "CV" + numaffiche);
        bc.addProperty("numaffiche", numaffiche);
        bc.addProperty("typbon", "CV");
        bc.addProperty("datbon", LocalDate.now().toString());
        bc.add("numcmdint", param("numcmdint").get("valeur"));
        bc.addProperty("valid", false);
        bc.add("raisoc", client.get("raiSoc"));
        bc.add("adr", client.get("adrFac"));
        bc.add("ville", client.get("villeFac"));
        bc.add("codtva", client.get("codTVA"));
        bc.addProperty("assujetti", String.valueOf(bool(client, "assujetti")));
        bc.add("exonCli", client.get("exon"));
        bc.add("fodecCli", client.get("fodec"));
        bc.add("paiTvaCli", client.get("paiTVA"));
        bc.add("taxeCli", client.get("taxe"));
        bc.add("latitudeClient", client.get("latitude"));
        bc.add("longitudeClient", client.get("longitude"));
        bc.addProperty("dernierModificateur", "");
        if (str(bc, "codResponsable").isEmpty()) bc.add("codResponsable", client.get("codRep"));
        JsonObject livre = first(filter("clients", o -> eq(o, "codCli", str(bc, "cliLivCode"))));
        if (livre == null) {
            livre = client;
            bc.add("cliLivCode", client.get("codCli"));
        }
        bc.add("cliLivRaisoc", livre.get("raiSoc"));
        if (str(bc, "adrliv").isEmpty()) bc.add("adrliv", livre.get("adrLiv"));
        if (str(bc, "mnTTaxe").isEmpty()) bc.addProperty("mnTTaxe", "0");
        lines(bc);
        for (String code : new String[]{"cv2", "numcmdint"}) {
            param(code).addProperty("valeur", next(param(code).get("valeur").getAsString()));
        }
        data.getAsJsonArray("factures").add(bc);
        return bc;
    }

    /* An update from DetailsBCActivity: new totals and lines, refused once the order is valid. */
    private JsonElement updateOrder(String numbon, JsonObject bc) {
        JsonObject order = first(filter("factures", o -> isOrder(o) && eq(o, "numbon", numbon)));
        if (order == null) throw new Fail(404, "Bon de commande introuvable", numbon);
        if (bool(order, "valid")) throw new Fail(400, "Facture a été validée", "Le bon " + numbon + " ne peut plus être modifié");
        for (Map.Entry<String, JsonElement> e : bc.entrySet()) {
            if (!KEPT.contains(e.getKey()) && !e.getValue().isJsonNull()) order.add(e.getKey(), e.getValue());
        }
        if (str(order, "mnTTaxe").isEmpty()) order.addProperty("mnTTaxe", "0");
        if (bc.has("mvtstos")) order.add("mvtstos", bc.get("mvtstos"));
        lines(order);
        return order;
    }

    /* Ties each line to its document; a line with no delivery yet has all of its quantity left (qtecom). */
    private static void lines(JsonObject facture) {
        if (!facture.has("mvtstos") || !facture.get("mvtstos").isJsonArray()) facture.add("mvtstos", new JsonArray());
        for (JsonElement e : facture.getAsJsonArray("mvtstos")) {
            JsonObject line = e.getAsJsonObject();
            if (!line.has("mvtstoPK")) line.add("mvtstoPK", new JsonObject());
            JsonObject pk = line.getAsJsonObject("mvtstoPK");
            pk.add("numbon", facture.get("numbon"));
            if (!pk.has("coddep")) pk.addProperty("coddep", "01");
            if (!pk.has("lot")) pk.addProperty("lot", "");
            line.add("typbon", facture.get("typbon"));
            line.add("numaffiche", facture.get("numaffiche"));
            line.add("datbon", facture.get("datbon"));
            if (!line.has("codutil")) line.add("codutil", facture.get("codutil"));
            if (!line.has("qtecom")) line.add("qtecom", line.get("quantite"));
        }
    }

    /* Order tracking: FactureSuivi with its MvtstoSuivi lines (quantite ordered, qtecom still to deliver). */
    private static JsonArray suivi(List<JsonObject> orders) {
        orders.sort(Comparator.comparing((JsonObject o) -> str(o, "datbon") + str(o, "numbon")).reversed());
        JsonArray answer = new JsonArray();
        for (JsonObject o : orders) {
            JsonObject f = new JsonObject();
            for (String k : new String[]{"numbon", "typbon", "numaffiche", "datbon", "raisoc", "codResponsable", "mntbon", "numcmdint"}) {
                f.add(k, o.get(k));
            }
            JsonArray dtos = new JsonArray();
            double net = 0, brut = 0;
            for (JsonElement e : o.getAsJsonArray("mvtstos")) {
                JsonObject line = e.getAsJsonObject(), pk = line.getAsJsonObject("mvtstoPK"), d = new JsonObject();
                for (String k : new String[]{"codart", "numbon", "coddep", "lot", "numordre"}) d.add(k, pk.get(k));
                for (String k : new String[]{"typbon", "datbon", "desart", "quantite", "qtecom", "pnet", "pbrut"}) d.add(k, line.get(k));
                net += num(line, "pnet") * num(line, "quantite");
                brut += num(line, "pbrut") * num(line, "quantite");
                dtos.add(d);
            }
            f.add("mvtstoSuiviDTOs", dtos);
            f.addProperty("sumPoiNet", fmt(net));
            f.addProperty("sumPoiBrut", fmt(brut));
            answer.add(f);
        }
        return answer;
    }

    /* Account entries of one client between two dd/MM/yyyy dates, optionally one per document with summed amounts. */
    private List<JsonObject> fiche(Map<String, String> q, boolean grouped) {
        String debut = iso(q.get("dateDebut")), fin = iso(q.get("dateFin"));
        List<JsonObject> rows = filter("ficheClient", o -> eq(o, "codCli", q.get("codCli"))
                && str(o, "dateOpr").compareTo(debut) >= 0 && str(o, "dateOpr").compareTo(fin) <= 0);
        rows.sort(Comparator.comparing((JsonObject o) -> str(o, "dateOpr")));
        if (!grouped) return rows;
        Map<String, JsonObject> byDoc = new LinkedHashMap<>();
        for (JsonObject o : rows) {
            JsonObject doc = byDoc.get(str(o, "numBon"));
            if (doc == null) {
                byDoc.put(str(o, "numBon"), o.deepCopy());
            } else {
                doc.addProperty("debit", num(doc, "debit") + num(o, "debit"));
                doc.addProperty("credit", num(doc, "credit") + num(o, "credit"));
            }
        }
        return new ArrayList<>(byDoc.values());
    }

    private JsonObject param(String code) {
        JsonObject p = first(filter("params", o -> eq(o, "code", code)));
        if (p == null) throw new Fail(500, "Paramètre manquant", code);
        return p;
    }

    /* "12908" -> "12909", "I2412308" -> "I2412309": the trailing number plus one, same width. */
    private static String next(String value) {
        Matcher m = Pattern.compile("(\\d+)$").matcher(value);
        if (!m.find()) return value + "1";
        String n = new BigInteger(m.group(1)).add(BigInteger.ONE).toString();
        StringBuilder pad = new StringBuilder();
        for (int i = n.length(); i < m.group(1).length(); i++) pad.append('0');
        return value.substring(0, m.start()) + pad + n;
    }

    private static boolean isOrder(JsonObject o) {
        return "CV".equals(str(o, "typbon"));
    }

    private static JsonArray headers(List<JsonObject> orders) {
        orders.sort(Comparator.comparing((JsonObject o) -> str(o, "numbon")).reversed());
        JsonArray answer = new JsonArray();
        for (JsonObject o : orders) answer.add(header(o));
        return answer;
    }

    private static JsonObject header(JsonObject facture) {
        JsonObject copy = facture.deepCopy();
        copy.remove("mvtstos");
        return copy;
    }

    private List<JsonObject> filter(String key, Predicate<JsonObject> test) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject o : list(data, key)) if (test.test(o)) found.add(o);
        return found;
    }

    private static List<JsonObject> list(JsonObject root, String key) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : root.getAsJsonArray(key)) all.add(e.getAsJsonObject());
        return all;
    }

    private static JsonObject first(List<JsonObject> found) {
        return found.isEmpty() ? null : found.get(0);
    }

    private static JsonArray array(List<JsonObject> found) {
        JsonArray answer = new JsonArray();
        for (JsonObject o : found) answer.add(o);
        return answer;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static boolean eq(JsonObject o, String key, String value) {
        return value != null && value.equals(str(o, key));
    }

    private static boolean bool(JsonObject o, String key) {
        return Boolean.parseBoolean(str(o, key));
    }

    private static float num(JsonObject o, String key) {
        String s = str(o, key);
        return s.isEmpty() ? 0 : Float.parseFloat(s);
    }

    private static String fmt(double value) {
        return String.format(Locale.ROOT, "%.3f", value);
    }

    /* "dd/MM/yyyy" (as FicheClientActivity sends it) -> "yyyy-MM-dd". */
    private static String iso(String date) {
        if (date == null) throw new Fail(400, "Date manquante", "dateDebut / dateFin");
        String[] p = date.split("/");
        return p.length == 3 ? p[2] + "-" + p[1] + "-" + p[0] : date;
    }

    private static Map<String, String> query(String raw) throws UnsupportedEncodingException {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) q.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
        return q;
    }

    private static JsonObject body(HttpExchange ex) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        InputStream in = ex.getRequestBody();
        for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
        JsonElement body = JsonParser.parseString(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
        if (!body.isJsonObject()) throw new Fail(400, "Corps JSON attendu", ex.getRequestURI().getPath());
        return body.getAsJsonObject();
    }

    private static void send(HttpExchange ex, int status, String text, String type) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
