/*
 * Builds and sends a purchase order (BondCmd) for one chosen client. onCreate wires the views,
 * then starts three authenticated GET requests that fill the client list, the exceptional-discount
 * choices and the parameters (numbering, fodec rate, tax rate, discount password). Articles come
 * back from RechercheArticleActivity and are confirmed in a dialog. They land as Mvtsto rows in
 * detailBonCmds, where setAdapterMvtsto prices each row and setMontant sums the rows into the
 * shared totals fields and the summary boxes. Sending needs a GPS fix from the fused location
 * client, which also feeds a reverse-geocoded address, and posts the whole order as JSON before
 * closing with RESULT_OK.
 */
package com.ixsalin.clinisys.activity;

import android.Manifest;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.adapter.AjoutBCAdapter;
import com.ixsalin.clinisys.dao.ArticleDAO;
import com.ixsalin.clinisys.dao.UserDAO;
import com.ixsalin.clinisys.helper.Alerte;
import com.ixsalin.clinisys.helper.BCFunction;
import com.ixsalin.clinisys.helper.DateFunction;
import com.ixsalin.clinisys.helper.GetListClinique;
import com.ixsalin.clinisys.helper.NumberFunction;
import com.ixsalin.clinisys.helper.SearchableSpinner;
import com.ixsalin.clinisys.helper.VolleyFunction;
import com.ixsalin.clinisys.model.Article;
import com.ixsalin.clinisys.model.BondCmd;
import com.ixsalin.clinisys.model.Client;
import com.ixsalin.clinisys.model.Clinique;
import com.ixsalin.clinisys.model.Mvtsto;
import com.ixsalin.clinisys.model.MvtstoPK;
import com.ixsalin.clinisys.model.Param;
import com.ixsalin.clinisys.model.RemiseExcep;
import com.ixsalin.clinisys.model.User;
import com.ixsalin.clinisys.webservice.REST;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.maps.android.SphericalUtil;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the Play Services connection callbacks and the location listener, so
 * mGoogleApiClient drives onConnected, onConnectionFailed and onLocationChanged below.
 */
public class AjoutBCActivity extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {

    RecyclerView rvDetails;
    EditText txtQte,txtRemise;
    EditText txtDesignation;
    ArticleDAO articleDAO;
    UserDAO userDAO;
    ImageView btnAjoutArticle;
    final Gson gson = new Gson();
    /**
     * Replaced in onCreate by the active user from UserDAO; its token authenticates every clinic
     * request and its responsible code selects the client list.
     */
    public User user = new User();
    /**
     * Order lines, newest first: detailAjoutArticle inserts at index 0, so updateNumOrdre numbers
     * them from the end. The list is emptied whenever another client is picked and is sent as the
     * order's mvtstos.
     */
    ArrayList<Mvtsto> detailBonCmds = new ArrayList<>();
    AjoutBCAdapter ajoutBCAdapter;
    String TAG = "DetailsBCActivity";
    /**
     * Server client list. Spinner position p maps to clients.get(p - 1) because both spinners
     * start with a blank entry.
     */
    ArrayList<Client> clients = new ArrayList<>();
    TextView description;
    View btnReturn;
    Toolbar toolbar;
    SearchableSpinner spinnerClient,spinnerLivrer;
    TextView txtAdresse,txtVille, txtLivraison,txtTVA;
    View btnEnvoyer,btnClient;
    EditText edtMntTTC,edtTotTVA,edtTotNetHt,edtTotFodec,edtTotRemise, edtObservation;
    Spinner spinnerRemise,spinnerChoix;
    /**
     * Order totals shared by setMontant, which resets and fills them, and the send button, which
     * copies them into the BondCmd; they are only current after setMontant has run.
     */
    double totalRemise = 0;
    double totalNetHT = 0;
    double totalPUHT = 0;
    double totalHT = 0;
    double totalFodec = 0;
    double totalTVA = 0;
    double montantTTC = 0;
    double avancdImpot = 0;
    double PBrut = 0;
    double PNet = 0;
    /**
     * df shows totals with grouping and exactly three decimals, because onCreate sets the minimum
     * fraction digits, e.g. 1234.5 becomes 1,234.500 with locale symbols. df2 writes the sent
     * values with at most three decimals and, once the send button sets df1's separator, with a
     * dot.
     */
    DecimalFormat df = new DecimalFormat("###,###,###,###.###");
    DecimalFormat df2 = new DecimalFormat("#.###");
    DecimalFormatSymbols df1 = new DecimalFormatSymbols();
    ArrayList<Param> params = new ArrayList<>();
    private GoogleApiClient mGoogleApiClient;
    private LocationRequest mLocationRequest;
    /**
     * Request code for both the Play Services error dialog and the location-settings prompt, so
     * either result reaches the same branch of onActivityResult.
     */
    private static int REQUEST_CODE_RECOVER_PLAY_SERVICES = 200;
    /**
     * Filled by getParam from the parameter list. tauxFodec and TTaxe are percentage strings that
     * setMontant parses with Double.valueOf, so they must be loaded before any total is computed.
     */
    String numcv1 = "",numBon = "",numCmdInt = "",numAffiche = "", tauxFodec = "", TTaxe = "";
    String passwordRemise = "";
    private Location mLastLocation;
    String adresse;
    /**
     * Counter behind the CV-prefixed line numbers; it grows only when a new article is added and
     * is rebuilt by updateNumOrdre.
     */
    int ordre = 0;
    EditText edtBrut,edtNet,edtAvance;
    TextView txtMotdepasse;
    Clinique clinique = new Clinique();
    /**
     * Exceptional-discount choices from the server; spinnerRemise is built from this list in the
     * same order.
     */
    ArrayList<RemiseExcep> remiseExceps = new ArrayList<>();
    private RequestQueue request_queue;
    PendingResult<LocationSettingsResult> result;
    double totalRemiseEcept;
    /**
     * Gates the location-settings callback in onConnected. It is set to 1 or 2 while the search or
     * client screens are open and goes back to REQUEST_CODE_RECOVER_PLAY_SERVICES on return, so
     * settings results arriving in between are ignored.
     */
    int pendingRequestCode = REQUEST_CODE_RECOVER_PLAY_SERVICES;
    /**
     * Exceptional discount percentage read from spinnerRemise by setAdapterMvtsto and
     * updateCalcul, applied on top of each row's own discount.
     */
    int tauxRemiseExcept = 0;

    /**
     * Order matters here. The views must be found before the toolbar and listeners are set, and
     * user and clinique must be loaded before the requests, since each request reads the clinic
     * URL and the user's token. The clinic is always the first entry of the static list.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ajout_bc);
        setupView();
        articleDAO = new ArticleDAO(getBaseContext());
        userDAO = new UserDAO(getBaseContext());
        user = userDAO.getUserActive();
        clinique = GetListClinique.getListCliniqueStatique().get(0);
        df.setMinimumFractionDigits(3);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The three requests run in parallel and their callbacks fill spinners and parameters
        // whenever they arrive, so nothing below may assume they have completed.
        getListClient(user.getCodResp());
        setSpinnerChoix();
        getListRemiseExcept();
        getParam();

        btnReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishActivity(view);
            }
        });


        // Adding an article needs a chosen client that is not blocked. An exonerated client must
        // also have an exoneration end date that compareDateString does not report as exceeded by
        // today (result 1).
        btnAjoutArticle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (spinnerClient.getSelectedItem() != null) {
                    if (spinnerClient.getSelectedItem().toString().equalsIgnoreCase("")) {
                        Alerte.getAlerte(AjoutBCActivity.this, false, "Veuillez choisir un client");
                    } else if (!spinnerClient.getSelectedItem().toString().equalsIgnoreCase("")) {
                        // Minus one for the blank first spinner entry.
                        int pos = spinnerClient.getSelectedItemPosition() - 1;
                        if (clients.get(pos).getEtat()) {
                            Alerte.getAlerte(AjoutBCActivity.this, false, "Client bloqué !");
                        } else if (clients.get(pos).getExon() && clients.get(pos).getdFExo() != null && DateFunction.compareDateString(DateFunction.getCurrentDate(), clients.get(pos).getdFExo()) == 1) {
                            Alerte.getAlerte(AjoutBCActivity.this, false, "Date fin éxonération dépassée !");
                        } else {
                            Intent intent = new Intent(AjoutBCActivity.this, RechercheArticleActivity.class);
                            // Set before launching so the location-settings callback stays silent
                            // while the search screen is in front; the chosen article comes back
                            // through onActivityResult with request code 1.
                            pendingRequestCode = 1;
                            startActivityForResult(intent, pendingRequestCode);
                        }
                    }
                }
            }
        });

        btnClient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (spinnerClient.getSelectedItem() != null) {
                    if (spinnerClient.getSelectedItem().toString().equalsIgnoreCase("")) {
                        Alerte.getAlerte(AjoutBCActivity.this, false, "Veuillez choisir un client");
                    } else {
                        int pos = spinnerClient.getSelectedItemPosition() - 1;
                        Intent intent = new Intent(AjoutBCActivity.this, FicheClientActivity.class);
                        // The extra carries the same code and name label that the client spinner
                        // shows.
                        intent.putExtra("codCli", clients.get(pos).getCodCli() + "   |   " + clients.get(pos).getRaiSoc());
                        pendingRequestCode = 2;
                        startActivityForResult(intent, pendingRequestCode);
                    }
                }
            }
        });

        // Sending re-runs the client checks, builds a BondCmd from the current totals and lines,
        // and posts it. The button is hidden at once so the order cannot be sent twice, and it is
        // shown again only for an empty order or a failed post.
        btnEnvoyer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A location fix is mandatory because the order carries the agent's coordinates,
                // address and distance to the client.
                if(mLastLocation == null){
                    Alerte.getAlerte(AjoutBCActivity.this,false,"Veuillez activer votre position !");
                } else {
                // Forces a dot decimal separator on df2, so every amount string sent to the server
                // uses it whatever the device locale.
                df1.setDecimalSeparator('.');
                df2.setDecimalFormatSymbols(df1);
                // Missing parameters trigger a new asynchronous getParam, whose reply arrives only
                // after this click has been handled.
                if ("".equals(tauxFodec)) {
                    getParam();
                }
                if (spinnerClient.getSelectedItem() != null) {
                    if (spinnerClient.getSelectedItem().toString().equalsIgnoreCase("")) {
                        Alerte.getAlerte(AjoutBCActivity.this, false, "Veuillez choisir un client");
                    } else {
                        int pos = spinnerClient.getSelectedItemPosition() - 1;
                        if (clients.get(pos).getEtat()) {
                            Alerte.getAlerte(AjoutBCActivity.this, false, "Client bloqué !");
                        } else if (clients.get(pos).getExon() && clients.get(pos).getdFExo() != null && DateFunction.compareDateString(DateFunction.getCurrentDate(), clients.get(pos).getdFExo()) == 1) {
                            Alerte.getAlerte(AjoutBCActivity.this, false, "Date fin éxonération dépassée !");
                        } else {
                            btnEnvoyer.setVisibility(View.INVISIBLE);

                            // A client without coordinates is given 0,0 so the parse below cannot
                            // fail; the distance is then measured from that point.
                            if (clients.get(pos).getLatitude() == null) {
                                clients.get(pos).setLatitude("0");
                                clients.get(pos).setLongitude("0");
                            }
                            double distanceClientPlussieurs = 0;
                            if (mLastLocation != null && clients.get(pos).getLatitude() != null) {
                                LatLng latLgPointA = new LatLng(Double.parseDouble(clients.get(pos).getLatitude()), Double.parseDouble(clients.get(pos).getLongitude()));
                                LatLng latLgPointB = new LatLng(mLastLocation.getLatitude(), mLastLocation.getLongitude());
                                // Great-circle distance in metres between the client's stored
                                // position and the current fix, sent with the order as the GPS
                                // distance.
                                distanceClientPlussieurs = SphericalUtil.computeDistanceBetween(latLgPointA, latLgPointB);
                            }
                            Log.d("distanceLog", "" + distanceClientPlussieurs);

                                BondCmd bcMG = new BondCmd();
                                bcMG.setCodcli(clients.get(spinnerClient.getSelectedItemPosition() - 1).getCodCli());
                                bcMG.setCodResponsable(user.getCodResp());
                                // The fodec rate is sent only for clients flagged for fodec, and
                                // the tax rate and amount only for clients flagged for the tax,
                                // matching the conditions in setMontant.
                                if (clients.get(spinnerClient.getSelectedItemPosition() - 1).getFodec()) {
                                    bcMG.setTaufodec(tauxFodec);
                                } else {
                                    bcMG.setTaufodec("");
                                }
                                if (clients.get(spinnerClient.getSelectedItemPosition() - 1).getTaxe()) {
                                    bcMG.setMnTTaxe("" + avancdImpot);
                                    bcMG.settTaxe(TTaxe);
                                } else {
                                    bcMG.setMnTTaxe("");
                                    bcMG.settTaxe("");
                                }
                                // Base for TVA: net HT plus fodec, the same base that setMontant
                                // multiplies by 0.19.
                                bcMG.setBase1tva18(df2.format(totalNetHT + totalFodec));
                                bcMG.setMntbon(df2.format(montantTTC));
                                bcMG.setCodutil(user.getUserName());
                                bcMG.setSmfodec(df2.format(totalFodec));
                                bcMG.setValrem(df2.format(totalRemise));
                                bcMG.setTotrem(df2.format(totalRemise));
                                // The selected exceptional-discount percentage is sent as its
                                // label text.
                                bcMG.setRemExept(spinnerRemise.getSelectedItem().toString());
                                bcMG.setS1Tva18(df2.format(totalTVA));
                                bcMG.setSnetHt(df2.format(totalNetHT));
                                bcMG.setEspLiv(BCFunction.getEspLiv(spinnerChoix.getSelectedItem().toString()));
                                // The delivery client and address come from the delivery spinner
                                // with the same minus-one offset; a blank selection sends empty
                                // strings.
                                if (!spinnerLivrer.getSelectedItem().toString().equalsIgnoreCase("")) {
                                    bcMG.setCliLivCode(clients.get(spinnerLivrer.getSelectedItemPosition() - 1).getCodCli());
                                    bcMG.setAdrliv(clients.get(spinnerLivrer.getSelectedItemPosition() - 1).getAdrLiv());
                                } else {
                                    bcMG.setCliLivCode("");
                                    bcMG.setAdrliv("");
                                }
                                if (!edtObservation.getText().toString().equalsIgnoreCase("")) {
                                    bcMG.setMemop(edtObservation.getText().toString());
                                } else {
                                    // An empty observation is sent as a single space rather than
                                    // an empty string.
                                    bcMG.setMemop(" ");
                                }
                                bcMG.setLatitude(mLastLocation != null ? String.valueOf(mLastLocation.getLatitude()) : "");
                                bcMG.setLongitude(mLastLocation != null ? String.valueOf(mLastLocation.getLongitude()) : "");
                                bcMG.setAdresseGps(mLastLocation != null ?adresse: "");
                                bcMG.setDistanceGps(distanceClientPlussieurs);
                                // An order without lines is refused, and the send button is shown
                                // again after a one-second pause on the calling thread.
                                if (detailBonCmds.size() == 0) {
                                    Alerte.getAlerte(AjoutBCActivity.this, false, "Veuillez ajouter des articles");
                                    try {
                                        Thread.sleep(1000);
                                        btnEnvoyer.setVisibility(View.VISIBLE);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    // The exceptional-discount amount is rebuilt from scratch over
                                    // every line, because updateCalcul leaves it holding only one
                                    // line's amount.
                                    totalRemiseEcept = 0;
                                    for (int g = 0; g < detailBonCmds.size(); g++) {
                                        Log.d("exon589", "RaiSoc: " + clients.get(spinnerClient.getSelectedItemPosition() - 1).getRaiSoc() + "exon:" + clients.get(spinnerClient.getSelectedItemPosition() - 1).getExon());
                                        // For exonerated clients, every line's TVA rate and code
                                        // are forced to 0 before sending.
                                        if (clients.get(spinnerClient.getSelectedItemPosition() - 1).getExon()) {
                                            Log.d("exon589", "exonoere tva");
                                            detailBonCmds.get(g).setTautva("0");
                                            detailBonCmds.get(g).setCodtva("0");
                                        }
                                        int qte = NumberFunction.stringToIntQte(detailBonCmds.get(g).getQuantite());
                                        double puht = detailBonCmds.get(g).getPriuni();
                                        // Example: priuni 10 with a row discount of 10 and an
                                        // exceptional discount of 5 gives 9, then 8.55 per unit.
                                        // With quantity 3 the exceptional discount adds (9 - 8.55)
                                        // * 3 = 1.35.
                                        double puhtApresRemise = (puht * (1 - Double.valueOf(detailBonCmds.get(g).getRemise()) / 100));
                                        double puhtApresRemiseExcept = puhtApresRemise * (1 - (double) tauxRemiseExcept / 100);
                                        totalRemiseEcept = totalRemiseEcept + (puhtApresRemise - puhtApresRemiseExcept) * qte;
                                        // Each line carries the exceptional rate as its escompte,
                                        // and its unit price is passed through
                                        // NumberFunction.arrondi before sending.
                                        detailBonCmds.get(g).setEscompte(tauxRemiseExcept);
                                        detailBonCmds.get(g).setPriuni(NumberFunction.arrondi(detailBonCmds.get(g).getPriuni()));
                                    }
                                    bcMG.setMontantEscompte(totalRemiseEcept);
                                    bcMG.setAgent(user.getUserName());
                                    bcMG.setMvtstos(detailBonCmds);
                                    // AddBonCmd disables the clicked view for the duration of the
                                    // post.
                                    AddBonCmd(bcMG, view);
                                    Log.d("bonCmdLog", "" + gson.toJson(bcMG));
                                }
                            }
                        }
                    }
                }
            }
        });


        // Location is set up only when Play Services is usable. Otherwise checkGooglePlayServices
        // has shown its error dialog and mGoogleApiClient stays null, so onStart does not connect.
        if (checkGooglePlayServices()) {
            // If this check succeeds, proceed with normal processing.
            // Otherwise, prompt user to get valid Play Services APK.
            buildGoogleApiClient();
            createLocationRequest();
        }
    }


    /**
     * Loads the clients of the responsible code s. Gson parses the JSON array into clients,
     * replacing the list both spinners index into, and both spinners are then rebuilt from it.
     */
    public void getListClient(String s) {
        String url = clinique.getUrlCli() + REST.LIST_CLIENTS + s;
        Log.d(TAG, url);
        StringRequest request = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        clients = gson.fromJson(response, new TypeToken<ArrayList<Client>>() {
                        }.getType());
                        Log.d("clientsLOG", clients.toString());
                        // Both spinners are rebuilt from the same list, which keeps their
                        // positions aligned with clients index + 1.
                        setSpinnerClient(clients);
                        setSpinnerLivrer(clients);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // When VolleyFunction.onErrorMessage returns false, a generic alert is shown.
                if (!VolleyFunction.onErrorMessage(AjoutBCActivity.this, getBaseContext(),error,clinique, userDAO)) {
                    Alerte.getAlerte(AjoutBCActivity.this, false, "Une erreur est survenue !");
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                // Every request to the clinic server authenticates with the active user's token in
                // the x-auth-token header.
                headers.put("x-auth-token", user.getToken());
                return headers;
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {

                // The body is decoded as UTF-8 whatever the response charset says; a failed decode
                // yields a null string that is still delivered as a success.
                String parsed;
                try {
                    parsed = new String(response.data, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    parsed = null;
                    e.printStackTrace();
                }

                return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
            }
        };
        // Queued requests still carrying the empty tag, such as an earlier client-list request,
        // are cancelled before this one is added, so only the newest reply refills the spinners.
        request.setTag("");
        VolleyFunction.getRequestQueue(getApplicationContext()).cancelAll("");
        // 60-second timeout, one retry, with the backoff multiplier at 1 so the retry keeps the
        // same timeout.
        request.setRetryPolicy(new DefaultRetryPolicy(
                60000,
                1,
                1.0f));
        VolleyFunction.getRequestQueue(getApplicationContext()).add(request);


    }

    /**
     * Position 0 is a blank entry, so the list opens with no client chosen. The other entries are
     * code and name labels that the listener matches back to clients by text.
     */
    public void setSpinnerClient(final ArrayList<Client> clients) {
        spinnerClient.setTitle("Client : ");
        spinnerClient.setPositiveButton("Fermer");
        ArrayList<String> categories = new ArrayList<String>();

        categories.add("");
        for (int i = 0; i < clients.size(); i++) {
            categories.add(clients.get(i).getCodCli() + "   |   " + clients.get(i).getRaiSoc());

        }


        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, categories);


        spinnerClient.setAdapter(dataAdapter);


        // On a real choice, the matching client fills the address, city and TVA fields and moves
        // the delivery spinner to the same client (position i + 1). It also warns if the client is
        // blocked or the exoneration has expired, and empties the order lines so the totals
        // restart at zero.
        spinnerClient.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.d("selectedSpinner", String.valueOf(spinnerClient.getSelectedItem()));
                for (int i = 0; i < clients.size(); i++) {
                    if ((clients.get(i).getCodCli() + "   |   " + clients.get(i).getRaiSoc()).equalsIgnoreCase(String.valueOf(spinnerClient.getSelectedItem()))) {

                        txtAdresse.setText(clients.get(i).getAdrFac() + " , ");

                        txtVille.setText(clients.get(i).getVilleFac());

                        txtTVA.setText(clients.get(i).getCodTVA());

                        spinnerLivrer.setSelection(i + 1);

                        txtLivraison.setText(clients.get(i).getAdrLiv());
                        if(clients.get(i).getEtat()){
                            Alerte.getAlerte(AjoutBCActivity.this,false,"Client bloqué !");
                        } else if(clients.get(i).getExon() && clients.get(i).getdFExo() !=null && DateFunction.compareDateString(DateFunction.getCurrentDate(),clients.get(i).getdFExo())== 1) {
                            Alerte.getAlerte(AjoutBCActivity.this,false,"Date fin éxonération dépassée !");
                        }
                        // setMontant below reads spinnerClient's position, which already points at
                        // the new client at this point.
                        detailBonCmds.clear();
                        setAdapterMvtsto();
                        setMontant();

                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


    }

    /**
     * The delivery spinner lists names only, with the same blank first entry, so its positions
     * line up with the client spinner and with clients index + 1.
     */
    public void setSpinnerLivrer(final ArrayList<Client> clients) {
        spinnerLivrer.setTitle("A livrer : ");
        spinnerLivrer.setPositiveButton("Fermer");
        ArrayList<String> categories = new ArrayList<String>();

        categories.add("");
        for (int i = 0; i < clients.size(); i++) {
            categories.add(clients.get(i).getRaiSoc());

        }

        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, categories);


        spinnerLivrer.setAdapter(dataAdapter);

        spinnerLivrer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Matches by name and shows that client's delivery address; a blank choice clears
                // the field.
                for (int i = 0; i < clients.size(); i++) {
                    // On selecting a spinner item
                    if (clients.get(i).getRaiSoc().equalsIgnoreCase(String.valueOf(spinnerLivrer.getSelectedItem()))) {

                        txtLivraison.setText(clients.get(i).getAdrLiv());

                    }
                    if (spinnerLivrer.getSelectedItem().equals("")) {
                        txtLivraison.setText("");
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * Fetches the exceptional-discount choices and builds spinnerRemise from them. The first item
     * becomes the default rate and is also the one a rejected password falls back to.
     */
    public void getListRemiseExcept() {
        String url = clinique.getUrlCli() + REST.REMISE_EXCEPT;
        StringRequest request = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        remiseExceps = gson.fromJson(response, new TypeToken<ArrayList<RemiseExcep>>() {
                        }.getType());
                        setSpinnerRemise(remiseExceps);
                        Log.d("TAGLOG", remiseExceps.toString());
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (!VolleyFunction.onErrorMessage(AjoutBCActivity.this, getBaseContext(),error,clinique, userDAO)) {
                    Alerte.getAlerte(AjoutBCActivity.this, false, "Une erreur est survenue !");
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("x-auth-token", user.getToken());
                return headers;
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                String parsed;
                try {
                    parsed = new String(response.data, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    parsed = null;
                    e.printStackTrace();
                }

                return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
            }
        };
        VolleyFunction.getRequestQueue(this).add(request);

    }

    /**
     * The labels are the discount values as text, which setAdapterMvtsto and updateCalcul parse
     * back with Integer.parseInt, so they must be whole numbers.
     */
    public void setSpinnerRemise(final ArrayList<RemiseExcep> remiseExceps) {

        ArrayList<String> categories = new ArrayList<String>();

        for (int i = 0; i < remiseExceps.size(); i++) {
            categories.add("" + remiseExceps.get(i).getRemise());
        }

        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, categories);


        spinnerRemise.setAdapter(dataAdapter);


        spinnerRemise.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.d("selectedSpinner", String.valueOf(spinnerRemise.getSelectedItem()));

                // Choosing the rate labelled 10 asks for the discount password; a wrong or
                // cancelled entry sets the spinner back to position 0.
                if (spinnerRemise.getSelectedItem().toString().equalsIgnoreCase("10")) {
                    showAlerteMdpRemise();
                }


                // With lines present, the new rate is applied at once: rows are repriced first,
                // then totals are recomputed.
                if (detailBonCmds.size() > 0) {
                    setAdapterMvtsto();
                    setMontant();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The payment-choice listener is installed here too; it only logs the selection.
        spinnerChoix.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.d("selectedSpinner", String.valueOf(spinnerChoix.getSelectedItem()));


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * Fixed payment and delivery choices with a blank first entry; the send button passes the
     * chosen label to BCFunction.getEspLiv.
     */
    public void setSpinnerChoix() {

        ArrayList<String> categories = new ArrayList<String>();

        categories.add("");
        categories.add("Espéce à la semaine");
        categories.add("Chéque à la livraison");
        categories.add("Espéce à la livraison");


        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, categories);


        spinnerChoix.setAdapter(dataAdapter);
    }

    /**
     * Reads the parameter list and keeps the values it recognises by code, ignoring case. Other
     * codes are ignored, and a missing code leaves its field unchanged.
     */
    public void getParam() {
        String url = clinique.getUrlCli() + REST.FIND_PARAM;
        Log.d(TAG, url);
        StringRequest request = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        params = gson.fromJson(response, new TypeToken<ArrayList<Param>>() {
                        }.getType());
                        Log.d("paramsLOG", params.toString());
                        for (int j = 0; j < params.size(); j++) {
                            if (params.get(j).getCode().equalsIgnoreCase("cv1")) {
                                numcv1 = params.get(j).getValeur();

                            } else if (params.get(j).getCode().equalsIgnoreCase("cv2")) {
                                // The displayed number concatenates cv1 and cv2, so it depends on
                                // the cv1 entry coming before cv2 in the reply. numBon adds the CV
                                // prefix, e.g. cv1 12 and cv2 345 give 12345 and CV12345.
                                numAffiche = numcv1.concat(params.get(j).getValeur());
                                numBon = "CV" + numcv1.concat(params.get(j).getValeur());
                            } else if (params.get(j).getCode().equalsIgnoreCase("numcmdint")) {
                                numCmdInt = params.get(j).getValeur();
                            } else if (params.get(j).getCode().equalsIgnoreCase("tauxfodec")) {
                                tauxFodec = params.get(j).getValeur();
                            } else if (params.get(j).getCode().equalsIgnoreCase("TTaxe")) {
                                TTaxe = params.get(j).getValeur();
                            } else if (params.get(j).getCode().equalsIgnoreCase("passwordRemise")) {
                                passwordRemise = params.get(j).getValeur();
                            }
                        }
                        // The header shows the order number and the internal command number as
                        // soon as the parameters arrive.
                        description.setText(Html.fromHtml("<b>Numéro : </b>" + numAffiche + "<br> <b>N° commande : </b> " + numCmdInt));

                        Log.d("testParam", numBon + " " + numCmdInt);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (!VolleyFunction.onErrorMessage(AjoutBCActivity.this, getBaseContext(),error,clinique, userDAO)) {
                    Alerte.getAlerte(AjoutBCActivity.this, false, "Une erreur est survenue !");
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("x-auth-token", user.getToken());
                return headers;
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {

                String parsed;
                try {
                    parsed = new String(response.data, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    parsed = null;
                    e.printStackTrace();
                }

                return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
            }
        };
        VolleyFunction.getRequestQueue(this).add(request);


    }


    /**
     * Rounds half up to three decimals through BigDecimal.valueOf, which starts from the double's
     * shortest decimal text, so 0.2565 becomes 0.257 and 1.2345 becomes 1.235.
     */
    double arrondi(double value) {
        return BigDecimal.valueOf(value).setScale(3, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * Reprices every line with the current exceptional rate and refreshes the list; setMontant
     * must follow to turn the row amounts into totals. For each row, totPUHt is priuni * qte and
     * montht is the doubly discounted unit price, rounded to three decimals, times qte.
     */
    public void setAdapterMvtsto() {

        // The selected label must parse as an int, so spinnerRemise must already hold items from
        // getListRemiseExcept.
        tauxRemiseExcept = Integer.parseInt(spinnerRemise.getSelectedItem().toString());
        double montantRemiseEcept = 0;
        for (int g = 0; g < detailBonCmds.size(); g++) {
            int qte = NumberFunction.stringToIntQte(detailBonCmds.get(g).getQuantite());
            totalNetHT = totalHT * (1 - (double) tauxRemiseExcept / 100);
            double puht = detailBonCmds.get(g).getPriuni();
            double puhtApresRemise = (puht * (1 - Double.valueOf(detailBonCmds.get(g).getRemise()) / 100));
            double puhtApresRemiseExcept = puhtApresRemise * (1 - (double) tauxRemiseExcept / 100);
            montantRemiseEcept = montantRemiseEcept + (puhtApresRemise - puhtApresRemiseExcept) * qte;

            double PUHtMvt = detailBonCmds.get(g).getPriuni() * qte;
            // Rounding happens per unit before multiplying, e.g. a unit price of 8.5547 rounds to
            // 8.555, so quantity 2 gives 17.11.
            double PNetHtMvt = arrondi(puhtApresRemiseExcept) * qte;
            detailBonCmds.get(g).setTotPUHt(PUHtMvt);
            detailBonCmds.get(g).setMontht(PNetHtMvt);
        }
        // Sum of every row's exceptional discount, replacing the previous value.
        totalRemiseEcept = montantRemiseEcept;
        // A fresh adapter is built while the list has zero or one lines, which covers the first
        // line and the list emptied by a client change. With more lines the existing adapter just
        // receives the list again. The adapter gets passwordRemise as it is at the moment of
        // creation.
        if (detailBonCmds.size() > 1) {
            ajoutBCAdapter.updateDetailsMvtsto(detailBonCmds);
        } else {
            ajoutBCAdapter = new AjoutBCAdapter(detailBonCmds, this, passwordRemise);
            LinearLayoutManager RecyclerViewLayoutManager = new LinearLayoutManager(getApplicationContext());
            rvDetails.setLayoutManager(RecyclerViewLayoutManager);
            rvDetails.setItemAnimator(new DefaultItemAnimator());
            rvDetails.setAdapter(ajoutBCAdapter);

        }
        Log.d(TAG, "setAdapterMvtsto: montantRemiseEcept::" + totalRemiseEcept);
    }

    /**
     * Recomputes all totals from the rows' montht, totPUHt, gross and net prices, then applies the
     * chosen client's fodec, TVA and tax flags. It needs a chosen client (spinner position above
     * 0) and a loaded tauxFodec and TTaxe.
     */
    public void setMontant() {

        totalRemise = 0;
        totalNetHT = 0;
        totalPUHT = 0;
        totalHT = 0;
        totalFodec = 0;
        totalTVA = 0;
        montantTTC = 0;
        avancdImpot = 0;
        PBrut = 0;
        PNet = 0;
        for (int i = 0; i < detailBonCmds.size(); i++) {

            // totalHT sums the net line amounts and totalPUHT the undiscounted ones, so their
            // difference is the total discount, including the exceptional part.
            totalHT = totalHT + detailBonCmds.get(i).getMontht();
            totalPUHT = totalPUHT + detailBonCmds.get(i).getTotPUHt();

            int qte = NumberFunction.stringToIntQte(detailBonCmds.get(i).getQuantite());
            // Gross and net prices per line are summed weighted by quantity; these two totals are
            // only displayed.
            PBrut = PBrut + Double.valueOf(detailBonCmds.get(i).getpBrut()) * qte;
            PNet = PNet + Double.valueOf(detailBonCmds.get(i).getpNet()) * qte;
        }
        totalNetHT = totalHT;
        totalRemise = totalPUHT - totalHT;

        int pos = spinnerClient.getSelectedItemPosition() - 1;
        Log.d("posLogClient", "" + String.valueOf(clients.get(pos)));
        // Exonerated clients pay no fodec, TVA or tax, whatever their other flags.
        if (clients.get(pos).getExon()) {
            totalFodec = 0;
            totalTVA = 0;
            avancdImpot = 0;

        } else {
            if (clients.get(pos).getFodec()) {
                // Worked example with net HT 25.65, fodec rate 1 and tax rate 1: fodec is 0.2565,
                // TVA is (25.65 + 0.2565) * 0.19 = 4.922235, and the tax is (25.65 + 0.2565 +
                // 4.922235) * 0.01 = 0.30828735.
                totalFodec = (totalNetHT) * (Double.valueOf(tauxFodec) / 100);
            } else {
                totalFodec = 0;
            }
            if (clients.get(pos).getPaiTVA()) {

                // TVA is a flat 19 percent of net HT plus fodec, the same rate stamped on each new
                // line.
                if (Double.valueOf(19) == 19) {
                    totalTVA = (totalNetHT + totalFodec) * 0.19;
                }
            } else {
                totalTVA = 0;
            }
            if (clients.get(pos).getTaxe()) {
                avancdImpot = (totalNetHT + totalFodec + totalTVA) * (Double.valueOf(TTaxe) / 100);
            } else {
                avancdImpot = 0;
            }
        }

        // Each component is rounded before summing, so the example gives 25.65 + 0.257 + 4.922 +
        // 0.308 = 31.137, while TVA and tax were computed from the unrounded inputs.
        totalNetHT = arrondi(totalNetHT);
        totalFodec = arrondi(totalFodec);
        totalTVA = arrondi(totalTVA);
        avancdImpot = arrondi(avancdImpot);
        montantTTC = totalNetHT + totalFodec + totalTVA + avancdImpot;
        montantTTC = arrondi(montantTTC);
        Log.d(TAG, "setMontant: montantTTC:: " + montantTTC + " totalNetHT: " + totalNetHT + " totalFodec: " + totalFodec + " totalTVA:" + totalTVA + " avancdImpot:" + avancdImpot);
        edtTotRemise.setText("" + df.format(totalRemise));
        edtTotNetHt.setText("" + df.format(totalNetHT));
        edtTotFodec.setText("" + df.format(totalFodec));
        edtTotTVA.setText("" + df.format(totalTVA));
        edtMntTTC.setText("" + df.format(montantTTC));
        edtNet.setText("" + df.format(PNet));
        edtBrut.setText("" + df.format(PBrut));
        edtAvance.setText("" + df.format(avancdImpot));
    }


    /**
     * Posts the order as UTF-8 JSON with the user's token. On success it alerts, returns RESULT_OK
     * to the caller and finishes. On failure it re-enables the view, waits a second, shows the
     * send button again and reports the error.
     */
    public void AddBonCmd(BondCmd bc, final View v) {



        v.setEnabled(false);
        // Serialized once here, so later changes to bc do not alter the body.
        final String json = gson.toJson(bc);
        Log.d("REG_ADD", json);
        String url = clinique.getUrlCli() + REST.ADD_FACTURE_MVTSTO;
        Log.d("UrlLOg", url);
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG,response);
                Alerte.getAlerte(AjoutBCActivity.this, true, "Envoie effectué avec succès !");
                setResult(RESULT_OK);
                finish();
                v.setEnabled(true);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                v.setEnabled(true);
                try {
                    Thread.sleep(1000);
                    btnEnvoyer.setVisibility(View.VISIBLE);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (!VolleyFunction.onErrorMessage(AjoutBCActivity.this, AjoutBCActivity.this,error,clinique, userDAO)) {
                    Alerte.getAlerte(AjoutBCActivity.this, false, "Une erreur est survenue !");
                }
            }
        }) {
            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                try {
                    return json == null ? null : json.getBytes("utf-8");
                } catch (UnsupportedEncodingException uee) {
                    VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", json, "utf-8");
                    return null;
                }
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                String parsed = null;
                try {
                    parsed = new String(response.data, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    Log.d("FERESSSSSSSSSSSSSSS ", "eeeeeeeeeeeeeeeeeeeee");
                    e.printStackTrace();
                }

                return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("x-auth-token", user.getToken());
                return headers;
            }
        };

        // No caching and no retries, so a post that fails or times out is never resent
        // automatically.
        request.setShouldCache(false);
        request.setRetryPolicy(new DefaultRetryPolicy(0, 0, 1.0f));
        VolleyFunction.getRequestQueue(this).add(request);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("aaaaaaa", "" + requestCode);
        // Back from the search or the client sheet: onConnected checks the location settings again.
        pendingRequestCode = REQUEST_CODE_RECOVER_PLAY_SERVICES;

        // Request code 1 is the article search. The chosen Article comes back in the article
        // extra, and whether its code is already among the lines decides between adding a row and
        // increasing an existing one.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                Article article = (Article) data.getSerializableExtra("article");
                Log.e("articleLog", "" + article);
                Boolean existe = Article.findDetailsByCode(detailBonCmds, article.getCodart());
                showAlerteDialogAjoutArticle(article, existe);

            }
        } else if (requestCode == REQUEST_CODE_RECOVER_PLAY_SERVICES) {
            if (resultCode == RESULT_OK) {
                if (checkGooglePlayServices()) {
                    buildGoogleApiClient();
                    createLocationRequest();
                }
                mGoogleApiClient.connect();
            }
        }
    }


    /**
     * Asks for a quantity and a line discount, prefilled with 1 and 10. autoDismiss is off, so
     * invalid input keeps the dialog open behind an alert.
     */
    public void showAlerteDialogAjoutArticle(final Article article, final Boolean existe) {
        final MaterialDialog alerteDialog = new MaterialDialog.Builder(this)
                .title("Ajout Article : ")
                .maxIconSize(40)
                .negativeText("Annuler")
                .positiveText("OK")
                .autoDismiss(false)
                .customView(R.layout.alerte_dialog_ajout_article, true)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {


                        // Checks run in order: quantity present, quantity not 0, discount present,
                        // discount at most 100.
                        if (txtQte.getText().toString().equalsIgnoreCase("")) {
                            Alerte.getAlerte(AjoutBCActivity.this, false, "Veuillez saisir une quantité");
                        } else if (Integer.valueOf(txtQte.getText().toString()) == 0) {
                            Alerte.getAlerte(AjoutBCActivity.this, false, "Veuillez saisir une quantité supérieur  à 0");
                        } else if (txtRemise.getText().toString().equalsIgnoreCase("")) {
                            Alerte.getAlerte(AjoutBCActivity.this, false, "Veuillez saisir une remise");
                        } else if (Integer.valueOf(txtRemise.getText().toString()) > 100) {
                            Alerte.getAlerte(AjoutBCActivity.this, false, "Veuillez saisir une remise inférieur  à 100");
                        } else {
                            int qte = Integer.valueOf(txtQte.getText().toString());
                            int remise = Integer.valueOf(txtRemise.getText().toString());
                            // A line discount above 10 needs the discount password before the line
                            // is added; 10 or less is added at once.
                            if (Integer.valueOf(txtRemise.getText().toString()) > 10) {
                                showAlerteMdpRemiseArticle(dialog, article, existe, remise, qte);
                            } else {
                                detailAjoutArticle(dialog, article, existe, remise, qte);
                            }
                        }
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                }).build();

        // These fields are activity members, so detailAjoutArticle and the password dialog read
        // the inputs of the dialog opened last.
        txtDesignation = alerteDialog.getView().findViewById(R.id.txtDesignation);
        txtRemise = alerteDialog.getView().findViewById(R.id.txtRemise);
        txtQte = alerteDialog.getView().findViewById(R.id.txtQte);
        txtDesignation.setText(article.getDesart());
        txtRemise.setText("10");
        txtQte.setText("1");
        txtRemise.requestFocus();
        txtRemise.selectAll();

        // Focus ends on the quantity field with its text selected, so typing replaces the 1.
        txtQte.requestFocus();
        txtQte.selectAll();

        alerteDialog.show();
    }

    /**
     * A new article gets a line numbered from ordre, inserted at the top with the article's price
     * and a TVA rate of 19. An article already present keeps its price, gets the quantity typed in
     * txtQte added to its own, and has its discount replaced. In both cases rows and totals are
     * recomputed and the input dialog is closed.
     */
    public void detailAjoutArticle(MaterialDialog dialog, Article article, Boolean existe, int remise, int qte) {

        if (!existe) {
            Mvtsto d = new Mvtsto();

            ordre = ordre + 1;
            MvtstoPK pk = new MvtstoPK();
            pk.setCodart(article.getCodart());
            String numOrdre;
            // Zero-padded to three digits: ordre 7 gives CV007, 42 gives CV042 and 120 gives
            // CV120.
            if (ordre <= 9) {
                numOrdre = "CV00" + ordre;
            } else if (ordre <= 99) {
                numOrdre = "CV0" + ordre;
            } else if (ordre > 99) {
                numOrdre = "CV" + ordre;
            } else {
                numOrdre = "";
            }
            Log.d("numOrdreLog", "" + numOrdre);
            pk.setNumordre(numOrdre);
            d.setMvtstoPK(pk);
            d.setDesart(article.getDesart());
            d.setPriuni(article.getPriuni());
            d.setRemise(remise);
            d.setQuantite(String.valueOf(qte));
            d.setpNet(article.getPnet());
            d.setpBrut(article.getPbrut());
            d.setTautva("19");
            detailBonCmds.add(0, d);


        } else {
            for (int i = 0; i < detailBonCmds.size(); i++) {
                if (detailBonCmds.get(i).getMvtstoPK().getCodart().equalsIgnoreCase(article.getCodart())) {
                    // Example: an existing quantity of 3 plus 2 typed gives 5.
                    int qteddition = Integer.valueOf(detailBonCmds.get(i).getQuantite()) + Integer.valueOf(txtQte.getText().toString());
                    detailBonCmds.get(i).setQuantite("" + qteddition);
                    detailBonCmds.get(i).setRemise(remise);
                }
            }

        }
        setAdapterMvtsto();
        setMontant();
        dialog.dismiss();
    }

    /**
     * Reprices only the line whose article code matches, with the current exceptional rate, then
     * recomputes all totals. totalRemiseEcept is reset and ends up holding only that line's
     * exceptional discount; the send button rebuilds it over all lines.
     */
    public void updateCalcul(String codeArt) {

        tauxRemiseExcept = Integer.parseInt(spinnerRemise.getSelectedItem().toString());
        totalRemiseEcept = 0;
        for (int i = 0; i < detailBonCmds.size(); i++) {
            if (detailBonCmds.get(i).getMvtstoPK().getCodart().equalsIgnoreCase(codeArt)) {
                int qte = NumberFunction.stringToIntQte(detailBonCmds.get(i).getQuantite());
                double PUHT = detailBonCmds.get(i).getPriuni() * qte;
                double remise = Double.valueOf(NumberFunction.stringToIntRemise(String.valueOf(detailBonCmds.get(i).getRemise())));
                double puht = detailBonCmds.get(i).getPriuni();
                double puhtApresRemise = (puht * (1 - Double.valueOf(detailBonCmds.get(i).getRemise()) / 100));
                double puhtApresRemiseExcept = puhtApresRemise * (1 - (double) tauxRemiseExcept / 100);
                totalRemiseEcept = totalRemiseEcept + (puhtApresRemise - puhtApresRemiseExcept) * qte;
                double puht_expt = arrondi(puhtApresRemiseExcept);
                double montantHT = puht_expt * qte;
                Log.d("PUHT", String.valueOf(PUHT));
                Log.d("netUnitaire", String.valueOf(puht_expt));
                Log.d("totHT", String.valueOf(montantHT));
                Log.d("FERESSSSS", String.valueOf(totalRemiseEcept));

                detailBonCmds.get(i).setTotPUHt(PUHT);
                detailBonCmds.get(i).setMontht(montantHT);

            }
        }
        setMontant();
    }

    /**
     * Renumbers lines from the oldest (last index) upward as CV001, CV002 and so on, so the
     * numbers run without gaps after removals. ordre ends equal to the line count, ready for the
     * next addition.
     */
    public void updateNumOrdre() {
        ordre = 0;
        String numOrdre ="";
        for (int i = detailBonCmds.size()-1; i >-1; i--) {
            ordre = ordre + 1;

            if (ordre <= 9) {
                numOrdre = "CV00" + ordre;
            } else if (ordre <= 99) {
                numOrdre = "CV0" + ordre;
            } else if (ordre > 99) {
                numOrdre = "CV" + ordre;
            }
            detailBonCmds.get(i).getMvtstoPK().setNumordre(numOrdre);
        }
    }
    //button return in interface

    public void finishActivity(View view) {
        // Leaving with lines present asks for confirmation first, while an empty order closes at
        // once; the hardware back button below follows the same rule.
        if(detailBonCmds.size()>0){
            annuler();
        } else {
            finish();
        }
    }

    //button physical (return)

    @Override
    public void onBackPressed() {
        if(detailBonCmds.size()>0){
            annuler();
        } else {
            super.onBackPressed();
        }
    }


    /**
     * Confirmation dialog: only the positive button finishes the activity, and the negative one
     * keeps the order on screen.
     */
    private void annuler() {
        final MaterialDialog materialDialog = new MaterialDialog.Builder(AjoutBCActivity.this)

                .title("Confirmation")
                .content(getResources().getString(R.string.Voulezvousquitter))
                .positiveText(getResources().getString(R.string.oui))
                .negativeText(getResources().getString(R.string.annuler))
                .autoDismiss(false)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        finish();
                        dialog.dismiss();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();

                    }
                })
                .show();
    }


    /**
     * Not cancelable and not auto-dismissed, so it closes only on a correct password or Annuler.
     * An empty passwordRemise, i.e. parameters not yet loaded, rejects every entry.
     */
    public void showAlerteMdpRemise() {
        Log.d(TAG, "showAlerteMdpRemise");
        final MaterialDialog alerteDialog = new MaterialDialog.Builder(this)
                .title("Mot de passe Remise : ")
                .maxIconSize(40)
                .negativeText("Annuler")
                .positiveText("OK")
                .autoDismiss(false)
                .cancelable(false)
                .customView(R.layout.alert_verif_password_remise, true)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                        if (!passwordRemise.isEmpty() && passwordRemise.equals(txtMotdepasse.getText().toString())) {
                            dialog.dismiss();
                        } else {
                            // Rejection falls back to the first discount entry. If that changes
                            // the selection, spinnerRemise's listener fires again and reprices the
                            // lines.
                            spinnerRemise.setSelection(0);
                            Alerte.getAlerte(AjoutBCActivity.this, false, "Mot de passe incorrect");
                        }
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        spinnerRemise.setSelection(0);
                        dialog.dismiss();

                    }
                }).build();

        txtMotdepasse = alerteDialog.getView().findViewById(R.id.txtMotdepasse);

        alerteDialog.show();
    }

    /**
     * Guards a line discount above 10. A correct password adds the line through
     * detailAjoutArticle, which also closes the article dialog; a wrong one only alerts and leaves
     * both dialogs open. The outcome is delivered through the callbacks, not through the returned
     * value.
     */
    public boolean showAlerteMdpRemiseArticle(final MaterialDialog dialogAjout, final Article article, final Boolean existe, final int remise, final int qte) {
        Log.d(TAG, "showAlerteMdpRemiseArticle");
        final MaterialDialog alerteDialog = new MaterialDialog.Builder(this)
                .title("Mot de passe Remise : ")
                .maxIconSize(40)
                .negativeText("Annuler")
                .positiveText("OK")
                .autoDismiss(false)
                .cancelable(false)
                .customView(R.layout.alert_verif_password_remise, true)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                        if (!passwordRemise.isEmpty() && passwordRemise.equals(txtMotdepasse.getText().toString())) {
                            detailAjoutArticle(dialogAjout, article, existe, remise, qte);
                            dialog.dismiss();

                        } else {
                            Alerte.getAlerte(AjoutBCActivity.this, false, "Mot de passe incorrect");
                        }
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();

                    }
                }).build();

        // txtMotdepasse is shared with showAlerteMdpRemise, so it points at the password field of
        // whichever dialog was built last.
        txtMotdepasse = alerteDialog.getView().findViewById(R.id.txtMotdepasse);

        alerteDialog.show();
        return false;
    }


    /**
     * Must run right after setContentView, since every listener and request callback uses these
     * view fields.
     */
    public void setupView() {
        btnReturn = findViewById(R.id.btnReturn);
        toolbar = findViewById(R.id.toolbar);
        btnAjoutArticle = findViewById(R.id.btnAjoutArticle);
        rvDetails = findViewById(R.id.rvDetails);
        description = findViewById(R.id.descrip);
        btnEnvoyer = findViewById(R.id.btnEnvoyer);
        btnClient = findViewById(R.id.btnClient);
        txtAdresse = findViewById(R.id.txtAdresse);
        txtVille = findViewById(R.id.txtVille);
        txtLivraison = findViewById(R.id.txtLivraison);
        txtTVA = findViewById(R.id.txtTVA);
        spinnerClient = findViewById(R.id.spinnerClient);
        spinnerLivrer = findViewById(R.id.spinnerLivrer);
        spinnerRemise = findViewById(R.id.spinnerRemise);
        spinnerChoix = findViewById(R.id.spinnerChoix);
        edtTotTVA = findViewById(R.id.edtTotTVA);
        edtTotNetHt = findViewById(R.id.edtTotNetHt);
        edtTotRemise = findViewById(R.id.edtTotRemise);
        edtMntTTC = findViewById(R.id.edtMntTTC);
        edtTotFodec = findViewById(R.id.edtTotFodec);
        edtAvance = findViewById(R.id.edtAvance);
        edtBrut = findViewById(R.id.edtBrut);
        edtNet = findViewById(R.id.edtNet);
        edtObservation = findViewById(R.id.edtObservation);


    }

    /*
    GOOGLE API CLIENT
     */

    //Method to check google play service
    private boolean checkGooglePlayServices() {
        // On any status other than SUCCESS, it shows the Play Services error dialog with
        // REQUEST_CODE_RECOVER_PLAY_SERVICES, whose outcome reaches onActivityResult, and returns
        // false.
        int checkGooglePlayServices = GooglePlayServicesUtil.isGooglePlayServicesAvailable(
                this);
        if (checkGooglePlayServices != ConnectionResult.SUCCESS) {
        /*
         * google play services is missing or update is required
         *  return code could be
         * SUCCESS,
         * SERVICE_MISSING, SERVICE_VERSION_UPDATE_REQUIRED,
         * SERVICE_DISABLED, SERVICE_INVALID.
         */
            GooglePlayServicesUtil.getErrorDialog(checkGooglePlayServices,
                    this, REQUEST_CODE_RECOVER_PLAY_SERVICES).show();

            return false;
        }

        return true;
    }

    /**
     * Client for the location API, with this activity as connection and failure callbacks; it is
     * connected in onStart and disconnected in onStop.
     */
    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override

    public void onConnected(Bundle connectionHint) {
        // Checks the device location settings against mLocationRequest each time the client
        // connects, with setAlwaysShow(true) passed to the settings request.
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(mLocationRequest);

        builder.setAlwaysShow(true);
        result = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());

        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {
                final Status status = result.getStatus();
                // Results are ignored while a screen launched from here is pending
                // (pendingRequestCode 1 or 2).
                if (pendingRequestCode == REQUEST_CODE_RECOVER_PLAY_SERVICES) {
                    switch (status.getStatusCode()) {
                        case LocationSettingsStatusCodes.SUCCESS:
                            // The settings are fine: the last known position is taken right away
                            // and may be null, then continuous updates keep mLastLocation fresh.
                            mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
                            if (mLastLocation != null) {
                                Log.d("testtttttttt", "Latitude" + ":" + mLastLocation.getLatitude() + ", " + "Longitude" + ":" + mLastLocation.getLongitude());
                            }
                            startLocationUpdates();
                            break;
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                            // Shows the system prompt to change the settings, and its answer
                            // arrives in onActivityResult under
                            // REQUEST_CODE_RECOVER_PLAY_SERVICES. The prompt is skipped when
                            // neither location permission is granted.
                            try {
                                // Show the dialog by calling startResolutionForResult(),
                                // and check the result in onActivityResult().
                                if ((ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                                        && (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
                                    return;
                                }
                                status.startResolutionForResult(AjoutBCActivity.this, REQUEST_CODE_RECOVER_PLAY_SERVICES);
                            } catch (IntentSender.SendIntentException ignored) {
                            }
                            break;
                    }
                }
            }
        });
    }

    @Override
    protected void onStart() {
        // Connecting here and disconnecting in onStop reruns onConnected's settings check every
        // time the screen comes back.
        super.onStart();
        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect();
        }

    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    protected void startLocationUpdates() {
        // Without fine or coarse location permission no updates are requested, and mLastLocation
        // keeps whatever getLastLocation returned.
        if ((ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                && (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
            return;
        }
        LocationServices.FusedLocationApi.requestLocationUpdates(
                mGoogleApiClient, mLocationRequest, this);
    }

    protected void createLocationRequest() {
        // Requests a fix every 20 seconds at high accuracy, accepting fixes as often as every 5
        // seconds.
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(20000);
        mLocationRequest.setFastestInterval(5000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    @Override
    public void onLocationChanged(Location location) { //mise a jour de la position
        // Each new fix replaces mLastLocation and starts a reverse-geocoding request, so adresse
        // lags behind the coordinates until that reply arrives.
        mLastLocation = location;
        getCoordonneesGPS(String.valueOf(location.getLatitude()), String.valueOf(mLastLocation.getLongitude()));

    }

    /**
     * Called from onPause so no updates run while the screen is hidden; updates restart only from
     * the settings callback after a reconnect.
     */
    protected void stopLocationUpdates() {
        if ((ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                && (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
            return;
        }
        if (mGoogleApiClient != null) {
            LocationServices.FusedLocationApi.removeLocationUpdates(
                    mGoogleApiClient, this);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        stopLocationUpdates();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Disconnecting here pairs with the connect in onStart, so every return to the screen goes
        // through onConnected again.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }

    }


    /**
     * Reverse-geocodes the position with the Google Geocoding API and keeps the first result's
     * formatted_address in adresse. A network error is only logged, and adresse keeps its previous
     * value.
     */
    public void getCoordonneesGPS(String latitude, String longitude) {

        request_queue = VolleyFunction.getRequestQueue(getApplicationContext());

        String url = "https://maps.googleapis.com/maps/api/geocode/json?" + "latlng=" + latitude + "," + longitude + "&key="+"YOUR_API_KEY";

        Log.d(TAG, url);

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONArray results = response.getJSONArray("results");
                            // An empty results array makes getJSONObject(0) throw a JSONException,
                            // which is caught, so adresse keeps its previous value.
                            JSONObject zero = results.getJSONObject(0);
                            adresse = zero.getString("formatted_address");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("ERROR", "Error occurred ", error);
                    }
                }
        );
        request_queue.add(request);
    }
}
