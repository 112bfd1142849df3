/*
 * Shows one BondCmd received through the intent together with its Mvtsto lines, lets the user add
 * articles and choose an exceptional discount and a payment choice, recomputes every total on the
 * device, and then PUTs the whole order with the device position to the server at
 * clinique.getUrlCli(). At start, three authenticated GET requests run side by side: the lines,
 * the list of exceptional discounts and the parameters. Each answer ends by calling
 * calculerMontants, which computes only once every input it needs has arrived. The totals are
 * shared double fields: setAdapterMvtsto and setMontant write them, and the send button reads
 * them. A GoogleApiClient connects in onStart, checks the location settings, streams fixes into
 * mLastLocation and reverse-geocodes each fix into adresse. Sending is refused until a fix exists.
 */
package com.ixsalin.clinisys.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.AsyncTask;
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
import com.ixsalin.clinisys.adapter.DetailsBCAdapter;
import com.ixsalin.clinisys.dao.UserDAO;
import com.ixsalin.clinisys.helper.Alerte;
import com.ixsalin.clinisys.helper.GetListClinique;
import com.ixsalin.clinisys.helper.NumberFunction;
import com.ixsalin.clinisys.model.Article;
import com.ixsalin.clinisys.model.BondCmd;
import com.ixsalin.clinisys.model.Clinique;
import com.ixsalin.clinisys.model.Mvtsto;
import com.ixsalin.clinisys.model.MvtstoPK;
import com.ixsalin.clinisys.model.Param;
import com.ixsalin.clinisys.model.RemiseExcep;
import com.ixsalin.clinisys.model.User;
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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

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

import static com.ixsalin.clinisys.helper.BCFunction.getEspLiv;
import static com.ixsalin.clinisys.helper.OtherFunction.hideWidth;
import static com.ixsalin.clinisys.helper.OtherFunction.showWidth;
import static com.ixsalin.clinisys.helper.VolleyFunction.getRequestQueue;
import static com.ixsalin.clinisys.helper.VolleyFunction.onErrorMessage;
import static com.ixsalin.clinisys.webservice.REST.FIND_PARAM;
import static com.ixsalin.clinisys.webservice.REST.LIST_MVTSTOS;
import static com.ixsalin.clinisys.webservice.REST.REMISE_EXCEPT;
import static com.ixsalin.clinisys.webservice.REST.UPDATE_FACTURE_MVTSTO;

/**
 * Screen of one order, which is read-only once the order is valid. It is also its own Play
 * services connection callback and location listener, so the GPS state lives in the same instance
 * as the order it stamps.
 */
public class DetailsBCActivity extends AppCompatActivity implements
   GoogleApiClient.ConnectionCallbacks,
   GoogleApiClient.OnConnectionFailedListener, LocationListener {
    View                btnClient, btnEnvoyer, btnReturn;
    Toolbar             toolbar;
    ImageView           btnAjoutArticle;
    RecyclerView        rvDetails;
    /**
     * txtMotdepasse is bound again by each password dialog as it is built, so an OK click compares
     * the field of the dialog built last.
     */
    TextView            txtMotdepasse, description, txtAdresse, txtVille, txtLivraison, txtTVA, txtClient, txtLivrer;
    /**
     * txtDesignation, txtQte and txtRemise belong to the add-article dialog and are bound again
     * every time that dialog is built. detailAjoutArticle reads txtQte from here, so it depends on
     * those bindings still pointing at the open dialog.
     */
    EditText            txtDesignation, txtQte, txtRemise, edtTotRemise, edtTotTVA, edtTotNetHt, edtMntTTC, edtTotFodec,
                        edtAvance, edtBrut, edtNet, edtObservation;
    Spinner             spinnerRemise, spinnerChoix;

    DetailsBCAdapter    detailsBCAdapter;
    final Gson          gson = new Gson();
    UserDAO             userDAO;
    /**
     * Replaced in onCreate by the active user from UserDAO. Its token goes out as the x-auth-token
     * header on every server request of this screen.
     */
    public User         user = new User();
    /**
     * Lines of the order. A load replaces the whole list, new articles are inserted at index 0,
     * the calculations change the lines in place, and the same list is sent as the body of the
     * PUT.
     */
    ArrayList<Mvtsto>   detailBonCmds = new ArrayList<Mvtsto>();
    /**
     * Always the first entry of the static clinic list; its getUrlCli() is the base of every
     * server URL used here.
     */
    Clinique            clinique = new Clinique();
    BondCmd             bondCmd = new BondCmd();

    /**
     * Results of the last setMontant run, which zeroes them all before summing. The send button
     * formats them into the payload, so a send made before any calculation carries the loaded
     * values only where the fields were never set.
     */
    double              totalRemise = 0, totalNetHT = 0, totalPUHT = 0, totalHT = 0, totalFodec = 0, totalTVA = 0,
                        montantTTC = 0, avancdImpot = 0, PBrut = 0, PNet = 0;

    String              TAG = DetailsBCActivity.class.getSimpleName();
    /**
     * Display format with grouping, and with three decimals forced in onCreate. df2 is the payload
     * format: up to three decimals, no grouping, with a '.' separator imposed through df1 at send
     * time.
     */
    DecimalFormat       df = new DecimalFormat("###,###,###,###.###");
    DecimalFormat       df2 = new DecimalFormat("#.###");
    DecimalFormatSymbols df1 = new DecimalFormatSymbols();

    /**
     * Weights summed from the lines at load time and shown at once. setMontant later computes PNet
     * and PBrut again, and those are the values shown after that.
     */
    double              pNet = 0, pBrut = 0;
    /**
     * Last order number used for a line. A load sets it from the first line, and every new line
     * increments it before building its CV code.
     */
    int                 ordre = 0;

    ArrayList<Param>    params = new ArrayList<>();
    /**
     * These three stay empty strings until the parameter answer fills them. calculerMontants
     * treats an empty string as not yet loaded, and the password checks refuse every entry while
     * passwordRemise is empty.
     */
    String              tauxFodec = "";
    String              TTaxe = "";
    String              passwordRemise = "";
    /**
     * Sum over the lines of the exceptional discount amount times the quantity. The send loop,
     * setAdapterMvtsto and updateCalcul each set it back to zero before they accumulate.
     */
    double totalRemiseEcept;
    ArrayList<RemiseExcep> remiseExceps = new ArrayList<>();
    /**
     * True until the discount spinner has fired its first selection. That first programmatic
     * selection therefore never asks for the password.
     */
    Boolean             isFirst = true;
    /**
     * REQUEST_CODE_RECOVER_PLAY_SERVICES is static, so it is already 200 when this instance field
     * is initialised, even though it is declared further down. The settings callback in
     * onConnected acts only while this value is 200.
     */
    int pendingRequestCode = REQUEST_CODE_RECOVER_PLAY_SERVICES;
    private static int  REQUEST_CODE_RECOVER_PLAY_SERVICES = 200;
    /**
     * Percentage read from the selected discount item. It is parsed with Integer.parseInt, so
     * every spinner item must be a plain integer string.
     */
    int tauxRemiseExcept = 0;

    /// gps partie
    private GoogleApiClient                     mGoogleApiClient;
    private LocationRequest                     mLocationRequest;
    private Location                            mLastLocation;
    /**
     * Pending location-settings check, kept as a field and replaced on every connection.
     */
    PendingResult<LocationSettingsResult>       result;
    private RequestQueue request_queue;
    /**
     * Address text from the last reverse geocoding answer. It stays null until a first answer
     * arrives and is sent in the order as it stands.
     */
    String adresse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_bc);

        // Views must be bound before anything below writes to them or attaches a listener.
        setupView();

        userDAO = new UserDAO(getBaseContext());
        user = userDAO.getUserActive();
        // GetParamTask and every request below build their URLs from this clinic, so it has to be
        // set before any of them starts.
        clinique = GetListClinique.getListCliniqueStatique().get(0);
        new GetParamTask().execute();
        // With a minimum of three decimals, 1234.5 is shown as 1,234.500, with the separators of
        // the device locale.
        df.setMinimumFractionDigits(3);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // get bondCmd
        bondCmd = (BondCmd) getIntent().getSerializableExtra("bonCMD");
        Log.d("testBoon", bondCmd.toString());

        // set Data
        description.setText(Html.fromHtml("<b>Numéro : </b>"+bondCmd.getNumaffiche() + "<br> <b>N° commande : </b> "+bondCmd.getNumcmdint()));
        txtClient.setText(bondCmd.getRaisoc());
        txtLivrer.setText(bondCmd.getCliLivRaisoc());
        txtAdresse.setText(bondCmd.getAdr() + " , ");
        txtVille.setText(bondCmd.getVille());
        txtLivraison.setText(bondCmd.getAdrliv());
        txtTVA.setText(bondCmd.getCodtva());
        if (bondCmd.getMemop() != null)
            edtObservation.setText(bondCmd.getMemop());
        else edtObservation.setText("");
        // Until calculerMontants runs, these fields show the order's own totals from the server,
        // which are strings parsed with Double.valueOf. A null or non-numeric value here throws.
        edtTotTVA.setText(df.format(Double.valueOf(bondCmd.getS1Tva18())));
        edtTotNetHt.setText(df.format(Double.valueOf(bondCmd.getSnetHt())));
        edtMntTTC.setText(df.format(Double.valueOf(bondCmd.getMntbon())));
        edtTotFodec.setText(df.format(Double.valueOf(bondCmd.getSmfodec())));
        edtTotRemise.setText(df.format(Double.valueOf(bondCmd.getTotrem())));
        edtAvance.setText(df.format(Double.valueOf(bondCmd.getMnTTaxe())));

        // A valid order cannot be changed: the add and send buttons are collapsed and both
        // spinners are locked. Back and return then close the screen without asking.
        if (bondCmd.getValid()) {
            hideWidth(btnAjoutArticle);
            hideWidth(btnEnvoyer);
            spinnerRemise.setEnabled(false);
            spinnerChoix.setEnabled(false);
        } else {
            showWidth(btnAjoutArticle);
            showWidth(btnEnvoyer);
            spinnerRemise.setEnabled(true);
            spinnerChoix.setEnabled(true);
        }

        // get List Mvtsto
        getListMvtsto(bondCmd.getNumbon());

        // Its answer fills the discount spinner, and the selection event of that spinner is one of
        // the triggers of calculerMontants.
        getListRemiseExcept();

        // The payment-choice spinner is local only and needs no server answer.
        setSpinnerChoix();

        //onClick
        btnClient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(DetailsBCActivity.this, FicheClientActivity.class);
                // The client sheet receives the client code and the company name joined by three
                // spaces, a bar and three spaces.
                i.putExtra("codCli",bondCmd.getCodcli() +"   |   "+bondCmd.getRaisoc());
                // Any code other than 200 makes the settings callback in onConnected do nothing
                // while the child screen is open. onActivityResult sets it back to 200.
                pendingRequestCode = 3;
                startActivityForResult(i, 3);
            }
        });
        btnReturn.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               finishActivity(view);
           }
       });
        btnAjoutArticle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(DetailsBCActivity.this, RechercheArticleActivity.class);
                // Request 2 brings back the chosen Article in onActivityResult, which opens the
                // quantity and discount dialog.
                pendingRequestCode = 2;
                startActivityForResult(i, 2);
            }
        });

        btnEnvoyer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An order is never sent without a position. The check is on mLastLocation only,
                // so adresse may still be null.
                if (mLastLocation == null) {
                    Alerte.getAlerte(DetailsBCActivity.this, false, "Veuillez activer votre position !");
                } else {

                    // Forcing '.' as the separator makes the payload numbers parse the same
                    // whatever the device locale; 1234.5 becomes "1234.5".
                    df1.setDecimalSeparator('.');
                    df2.setDecimalFormatSymbols(df1);

                    BondCmd bonCmd = new BondCmd();
                    // Null also takes this branch, because only an empty string equals "". In that
                    // case the computed avancdImpot and the TTaxe parameter rate are sent.
                    if (!"".equals(bondCmd.gettTaxe())) {
                        Log.d("FERESSSSSSS ", String.valueOf(avancdImpot));
                        Log.d("FERESSSSSSSTEXTE ", String.valueOf(edtAvance.getText()));
                        Log.d("FERESSSSSSS ", String.valueOf(TTaxe));
                        bonCmd.setMnTTaxe(""+avancdImpot);
                        bonCmd.settTaxe(TTaxe);
                    } else {
                        bonCmd.setMnTTaxe("");
                        bonCmd.settTaxe("");
                    }

                    // Base of the TVA: the net amount plus the Fodec, formatted the same way as
                    // the other amounts.
                    String s1tva = df2.format(totalNetHT+totalFodec);
                    String mbon = df2.format(montantTTC);
                    String frais = df2.format(totalFodec);
                    String vrem = df2.format(totalRemise);
                    String totrem = df2.format(totalRemise);
                    String tvaString = df2.format(totalTVA);
                    String ndt = df2.format(totalNetHT);

                    bonCmd.setBase1tva18(s1tva);

                    bonCmd.setNumbon(bondCmd.getNumbon());
                    bonCmd.setMntbon(mbon);
                    bonCmd.setCodutil(user.getUserName());
                    bonCmd.setSmfodec(frais);
                    bonCmd.setValrem(vrem);
                    bonCmd.setTotrem(totrem);
                    // Sends the discount exactly as the spinner shows it. setSpinnerRemise later
                    // matches it back against the same strings.
                    bonCmd.setRemExept(spinnerRemise.getSelectedItem().toString());
                    bonCmd.setS1Tva18(tvaString);
                    bonCmd.setSnetHt(ndt);

                    // set espace Livree
                    bonCmd.setEspLiv(getEspLiv(spinnerChoix.getSelectedItem().toString()));
                    // An empty observation is sent as a single space, not as an empty string.
                    if (!edtObservation.getText().toString().equalsIgnoreCase("")) {
                        bonCmd.setMemop(edtObservation.getText().toString());
                    } else  {
                        bonCmd.setMemop(" ");
                    }

                    // gps
                    bonCmd.setLatitude(mLastLocation != null ? String.valueOf(mLastLocation.getLatitude()) : "");
                    bonCmd.setLongitude(mLastLocation != null ? String.valueOf(mLastLocation.getLongitude()) : "");
                    // The null checks here always pass, because the branch is only reached with a
                    // fix.
                    bonCmd.setAdresseGps(mLastLocation != null ? adresse : "");

                    // set Articles
                    if (detailBonCmds.size() == 0) {
                        Alerte.getAlerte(DetailsBCActivity.this, false, "Veuillez ajouter des articles");
                    } else {
                        // The exceptional discount is summed again from scratch with the current
                        // rate. Example: a discounted unit price of 9.0 at a rate of 10 gives 9.0
                        // − 8.1 = 0.9, which is 2.7 for a quantity of 3.
                        totalRemiseEcept = 0;
                        for (int j = 0; j < detailBonCmds.size(); j++) {
                            int qte = NumberFunction.stringToIntQte(detailBonCmds.get(j).getQuantite());
                            double montant = detailBonCmds.get(j).getPriuni() * (1 - detailBonCmds.get(j).getRemise() / 100);
                            double remiseMnt = montant - (montant *( 1 - (double) tauxRemiseExcept/100));
                            totalRemiseEcept += remiseMnt * qte;

                            // Each line carries the rate chosen for the whole order as its
                            // escompte.
                            detailBonCmds.get(j).setEscompte(tauxRemiseExcept);
                            //pour remplacer le prix unitaire par le prix qui contient 3 chiffres après la virgule.
                            detailBonCmds.get(j).setPriuni(arrondi(detailBonCmds.get(j).getPriuni()));
                        }
                        Log.d("REMISEMNTTAXE", ""+ totalRemiseEcept);
                        bonCmd.setMontantEscompte(totalRemiseEcept);
                        bonCmd.setAgent(user.getUserName());
                        bonCmd.setMvtstos(detailBonCmds);
                        // The button itself is passed in so that updateBonCmd can disable it while
                        // the request is in flight.
                        updateBonCmd(bonCmd, view);
                        Log.d("bonCmdLog", gson.toJson(bonCmd));
                    }
                }
            }
        });

        // Create an instance of GoogleAPIClient.
        if (checkGooglePlayServices()) {
            // Without Play services no client is built. onStart then never connects, mLastLocation
            // stays null and sending stays blocked.
            buildGoogleApiClient();
            createLocationRequest();
        }
    }

    /**
     * BigDecimal.valueOf goes through the shortest decimal string of the double, so 1.2345 rounds
     * half up to 1.235 and 2.0005 to 2.001. Going straight through the binary value could round
     * these down.
     */
    double arrondi(double number){
        return BigDecimal.valueOf(number)
                .setScale(3, RoundingMode.HALF_UP)
                .doubleValue();
    }

    /**
     * GET of the order's lines. The answer replaces detailBonCmds, shows the weights, builds a new
     * adapter and finally tries the full calculation.
     */
    public void getListMvtsto(String numBon) {
        String url = clinique.getUrlCli() + LIST_MVTSTOS + numBon;
        Log.d(TAG, url);
        StringRequest mvtstoRequest = new StringRequest(Request.Method.GET, url,
           new Response.Listener<String>() {
               @Override
               public void onResponse(String response) {
                   // The whole list is swapped. An adapter built earlier keeps the old list until
                   // the new one is created below.
                   detailBonCmds = gson.fromJson(response, new TypeToken<ArrayList<Mvtsto>>(){}.getType());
                   Log.d("mvtstosLOG", detailBonCmds.toString());
                   pBrut = 0;
                   pNet = 0;
                   // The loop adds to totalRemiseEcept with the rate held at that moment, and sums
                   // the weight of each line times its quantity. The weights are strings and are
                   // parsed with Double.parseDouble.
                   for (int i = 0; i < detailBonCmds.size(); i++) {
                       int qte = NumberFunction.stringToIntQte(detailBonCmds.get(i).getQuantite());
                       double quantite = qte;
                       //prixApresRemise
                       double montant = detailBonCmds.get(i).getPriuni() * (1 - detailBonCmds.get(i).getRemise() / 100);
                       double remiseMnt = montant - (montant *( 1 - (double) tauxRemiseExcept/100));
                       totalRemiseEcept += remiseMnt * qte;

                       pBrut += ( Double.parseDouble(detailBonCmds.get(i).getpBrut()) * quantite );
                       pNet += (Double.parseDouble(detailBonCmds.get(i).getpNet()) * quantite );
                   }
                   if (detailBonCmds.size() > 0) {
                       String ordreString = detailBonCmds.get(0).getMvtstoPK().getNumordre();
                       // The first line holds the highest number, because lines are numbered in
                       // reverse and new ones go to index 0. Dropping the two-letter prefix turns
                       // "CV007" into 7, and the next added line becomes CV008.
                       ordre = Integer.valueOf(ordreString.substring(2, ordreString.length()));
                       Log.d("ordreLog", ordre + " " + ordreString);
                   }
                   edtNet.setText(df.format(pNet));
                   edtBrut.setText(df.format(pBrut));

                   // The adapter gets passwordRemise as it is now. If the parameters arrive later,
                   // GetParamTask hands the value over through setPasswordRemise.
                   detailsBCAdapter = new DetailsBCAdapter(detailBonCmds, DetailsBCActivity.this, bondCmd, passwordRemise);
                   Context context = getApplicationContext();
                   LinearLayoutManager plinearLayoutManager = new LinearLayoutManager(context);
                   rvDetails.setLayoutManager(plinearLayoutManager);
                   rvDetails.setItemAnimator(new DefaultItemAnimator());
                   rvDetails.setAdapter(detailsBCAdapter);
                   // This does nothing until the discount spinner has a selection and the needed
                   // rates are loaded; the other answers call it again.
                   calculerMontants();
               }
           }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
               // onErrorMessage may handle the error itself. The generic alert appears only when
               // it returns false.
               if (!onErrorMessage(DetailsBCActivity.this, getBaseContext(), error, clinique, userDAO)) {
                   Alerte.getAlerte(DetailsBCActivity.this, false, "Une erreur est survenue !");
               }
            }
        })
        {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
               HashMap<String, String> headers = new HashMap<String, String>();
               headers.put("x-auth-token", user.getToken());
               return headers;
            }
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                String json = null;
                try {
                    json = new String(response.data, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                return Response.success(json, HttpHeaderParser.parseCacheHeaders(response));
            }
        };
       RequestQueue mRequestQueue = getRequestQueue(DetailsBCActivity.this);
       mRequestQueue.add(mvtstoRequest);
    }

    /**
     * GET of the allowed exceptional discounts. The answer fills the discount spinner, whose
     * selection then starts the calculation.
     */
    public void getListRemiseExcept() {
        String url = clinique.getUrlCli() + REMISE_EXCEPT;
        StringRequest remiseExceptRequest = new StringRequest(Request.Method.GET, url,
           new Response.Listener<String>() {
               @Override
               public void onResponse(String response) {
                   remiseExceps = gson.fromJson(response, new TypeToken<ArrayList<RemiseExcep>>(){}.getType());
                   // Replacing the adapter and selecting the saved value leads to an
                   // onItemSelected call. That is where the first calculation happens, with
                   // isFirst still true.
                   setSpinnerRemise(remiseExceps);
                   Log.d("TAGLOG", remiseExceps.toString());
               }
           }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
               if (!onErrorMessage(DetailsBCActivity.this, getBaseContext(), error, clinique, userDAO)) {
                   Alerte.getAlerte(DetailsBCActivity.this, false, "Une erreur est survenue !");
               }
            }
        })
        {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
               HashMap<String, String> headers = new HashMap<String, String>();
               headers.put("x-auth-token", user.getToken());
               return headers;
            }
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                String json = null;
                try {
                    json = new String(response.data, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                return Response.success(json, HttpHeaderParser.parseCacheHeaders(response));
            }
        };
       RequestQueue mRequestQueue = getRequestQueue(DetailsBCActivity.this);
       mRequestQueue.add(remiseExceptRequest);
    }

    public void setSpinnerRemise(ArrayList<RemiseExcep> remiseExceps) {
        ArrayList<String> list = new ArrayList<String>();
        for (int i = 0; i < remiseExceps.size(); i++) {
            // Each discount becomes its string form. These strings are what the rate parsing and
            // the comparison with "10" work on.
            list.add(remiseExceps.get(i).getRemise() + "");
        }
        final ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, list);
        spinnerRemise.setAdapter(dataAdapter);
        // The saved discount is formatted with the helper used for quantities so that it can match
        // an item string; getRemExept must be numeric, or parseDouble throws.
        String remExpt = NumberFunction.DoubleToStringQte(Double.parseDouble(bondCmd.getRemExept()));
        // The loop does not stop at the first match, so with duplicate values the last matching
        // item is selected. Without any match the spinner stays on item 0.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).equalsIgnoreCase(remExpt)) {
                spinnerRemise.setSelection(i);
            }
        }
        spinnerRemise.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                Log.d("selectedSpinner", String.valueOf(spinnerRemise.getSelectedItem()));
                // Only the value "10" requires the password, and not on the first selection event.
                // The amounts are computed again before the password is entered; a refusal selects
                // item 0, which computes them once more.
                if (!isFirst && spinnerRemise.getSelectedItem().toString().equalsIgnoreCase("10")) {
                    showAlerteMdpRemise(list, remExpt);
                }
                // Every selection, including the one made after a refused password, recomputes all
                // lines with the new rate.
                calculerMontants();
                isFirst = false;
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * The labels are fixed. The saved code is matched by passing each label through getEspLiv, so
     * this list and getEspLiv must agree.
     */
    public void setSpinnerChoix() {
        ArrayList<String> listChoix = new ArrayList<>();
        // The empty first entry is the default when no label maps to the saved code.
        listChoix.add("");
        listChoix.add("Espéce à la semaine");
        listChoix.add("Chéque à la livraison");
        listChoix.add("Espéce à la livraison");

        final ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, listChoix);
        spinnerChoix.setAdapter(dataAdapter);
        for (int i = 0; i < listChoix.size(); i++) {
            String ch = listChoix.get(i);
            if (!ch.equalsIgnoreCase("")) {
                String codeEspLiv = getEspLiv(ch);
                if (codeEspLiv.equalsIgnoreCase(bondCmd.getEspLiv())) {
                    spinnerChoix.setSelection(i);
                }
            }
        }
    }

    /**
     * Same parameter request as GetParamTask, but its answer neither refreshes the adapter's
     * password nor recomputes the amounts.
     */
    public void getParam() {
        String url = clinique.getUrlCli() + FIND_PARAM;
        Log.d(TAG, url);
        StringRequest paramRequest = new StringRequest(Request.Method.GET, url,
           new Response.Listener<String>() {
               @Override
               public void onResponse(String response) {
                   params = gson.fromJson(response, new TypeToken<ArrayList<Param>>(){}.getType());
                   Log.d("paramsLOG", String.valueOf(params.size()));
                   // Boucle pour les params
                   for (int i=0; i < params.size(); i++) {
                       // Codes are compared ignoring case. A code that appears twice keeps the
                       // value that comes last in the answer.
                       if(params.get(i).getCode().equalsIgnoreCase("tauxfodec"))
                           tauxFodec = params.get(i).getValeur();
                       else if(params.get(i).getCode().equalsIgnoreCase("TTaxe"))
                           TTaxe = params.get(i).getValeur();
                       else if(params.get(i).getCode().equalsIgnoreCase("passwordRemise"))
                           passwordRemise = params.get(i).getValeur();
                   }
                   Log.d("tauxFodec", tauxFodec.toString());
               }
           }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (!onErrorMessage(DetailsBCActivity.this, getBaseContext(), error, clinique, userDAO)) {
                   Alerte.getAlerte(DetailsBCActivity.this, false, "Une erreur est survenue !");
                }
            }
        })
        {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("x-auth-token", user.getToken());
                return headers;
            }
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                String json = null;
                try {
                    json = new String(response.data, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                return Response.success(json, HttpHeaderParser.parseCacheHeaders(response));
            }
        };
        RequestQueue mRequestQueue = getRequestQueue(DetailsBCActivity.this);
        mRequestQueue.add(paramRequest);
    }

    /**
     * PUT of the built order to the update URL. The parameter shadows the field, so the URL takes
     * the order number from the screen's own order through this.
     */
    public void updateBonCmd(final BondCmd bondCmd, final View view) {

        // Disabling the send button blocks a second tap until the answer or the error comes back.
        view.setEnabled(false);
        final String requestBody = gson.toJson(bondCmd);
        String url = clinique.getUrlCli() + UPDATE_FACTURE_MVTSTO + this.bondCmd.getNumbon();
        Log.e(TAG, requestBody);

        StringRequest stringRequest = new StringRequest(Request.Method.PUT, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("VOLLEY", response);
                Alerte.getAlerte(DetailsBCActivity.this, true, "Envoie effectué avec succès");
                // On success the caller receives RESULT_OK and the screen closes.
                setResult(RESULT_OK);
                finish();
                view.setEnabled(true);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the button works again, and the lines and totals stay as the send
                // loop left them.
                view.setEnabled(true);
                if (!onErrorMessage(DetailsBCActivity.this, DetailsBCActivity.this, error, clinique, userDAO)) {
                    Alerte.getAlerte(DetailsBCActivity.this, false, "Une erreur est survenue !");
                }
            }
        }) {
            // The body is the Gson JSON of the order, sent as UTF-8 JSON.
            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
            @Override
            public byte[] getBody() throws AuthFailureError {
                try {
                    return requestBody == null ? null : requestBody.getBytes("utf-8");
                } catch (UnsupportedEncodingException uee) {
                    VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, "utf-8");
                    return null;
                }
            }
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                String json = null;
                try {
                    json = new String(response.data, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                return Response.success(json, HttpHeaderParser.parseCacheHeaders(response));
            }
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("x-auth-token", user.getToken());
                return headers;
            }

        };
        // With no cache and zero retries in the policy, the PUT is attempted only once.
        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
           0,
           0,
           1.0f));
        RequestQueue queue = getRequestQueue(this);
        queue.add(stringRequest);
    }

    /**
     * Binds every view used by the screen. onCreate calls it before it writes any text or adds any
     * listener.
     */
    public void setupView() {
        btnReturn = findViewById(R.id.btnReturn);
        toolbar = findViewById(R.id.toolbar);
        btnAjoutArticle = findViewById(R.id.btnAjoutArticle);
        rvDetails = findViewById(R.id.rvDetails);
        description = findViewById(R.id.descrip);
        txtAdresse = findViewById(R.id.txtAdresse);
        txtVille = findViewById(R.id.txtVille);
        txtLivraison = findViewById(R.id.txtLivraison);
        txtTVA = findViewById(R.id.txtTVA);
        txtClient = findViewById(R.id.txtClient);
        txtLivrer = findViewById(R.id.txtLivrer);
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
        btnEnvoyer = findViewById(R.id.btnEnvoyer);
        btnClient = findViewById(R.id.btnClient);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Back from the search or the client sheet: onConnected checks the location settings again.
        pendingRequestCode = REQUEST_CODE_RECOVER_PLAY_SERVICES;
        // Request 2 is the article search. A RESULT_OK carries the Article under "article", and
        // the dialog is told whether its code is already in the lines and with which discount.
        if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                Article article = (Article) intent.getSerializableExtra("article");
                Log.e("articleLog", ""+article);
                showAlerteDialogAjoutArticle(article, Article.findDetailsByCode(detailBonCmds, article.getCodart()),
                   Article.findRemiseByCode(detailBonCmds, article.getCodart()));
            }
        } else {
            // Request 200 comes from the Play services error dialog or from the settings
            // resolution. Request 3, the client sheet, needs no handling here.
            if (requestCode == REQUEST_CODE_RECOVER_PLAY_SERVICES) {
                if (resultCode == RESULT_OK) {
                    // The client is built again only if the services now pass the check. connect()
                    // is called either way, so it relies on a client that already exists.
                    if (checkGooglePlayServices()) { buildGoogleApiClient(); createLocationRequest(); }
                    mGoogleApiClient.connect();
                }
            }
        }
    }

    /**
     * Builds the quantity and discount dialog for one article. It stays open until validation
     * passes, because autoDismiss is off.
     */
    public void showAlerteDialogAjoutArticle(final Article article, final Boolean existe, final int remise) {
        MaterialDialog mat = new MaterialDialog.Builder(this)
           .title("Ajout Article : ")
           .maxIconSize(40)
           .negativeText("Annuler")
           .positiveText("OK")
           .autoDismiss(false)
           .customView(R.layout.alerte_dialog_ajout_article, true)
           .onPositive(new MaterialDialog.SingleButtonCallback() {
               @Override
               public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                   // The checks run in order: quantity present, quantity non-zero, discount
                   // present, discount at most 100. The first failing check shows its alert and
                   // the dialog stays open.
                   if (txtQte.getText().toString().equalsIgnoreCase("")) {
                       Alerte.getAlerte(DetailsBCActivity.this, false, "Veuillez saisir une quantité");
                   } else if (Integer.valueOf(txtQte.getText().toString()) == 0) {
                       Alerte.getAlerte(DetailsBCActivity.this, false, "Veuillez saisir une quantité supérieur  à 0");
                   } else if (txtRemise.getText().toString().equalsIgnoreCase("")){
                       Alerte.getAlerte(DetailsBCActivity.this, false, "Veuillez saisir une remise");
                   } else if (Integer.valueOf(txtRemise.getText().toString()) > 100){
                       Alerte.getAlerte(DetailsBCActivity.this, false, "Veuillez saisir une remise inférieur  à 100");
                   } else {
                       int qte = Integer.valueOf(txtQte.getText().toString());
                       int remise = Integer.valueOf(txtRemise.getText().toString());
                       // A discount above 10 needs the password before the line is added, so 10 is
                       // the highest discount allowed without it; 11 opens the password dialog.
                       if (Integer.valueOf(txtRemise.getText().toString()) > 10){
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
        txtDesignation = mat.getView().findViewById(R.id.txtDesignation);
        txtRemise = mat.getView().findViewById(R.id.txtRemise);
        txtQte = mat.getView().findViewById(R.id.txtQte);
        txtDesignation.setText(article.getDesart());

        // A new article starts with a discount of 10, the highest one that needs no password. An
        // existing article keeps its line's discount locked, so adding to it cannot change the
        // rate.
        if (!existe) txtRemise.setText("10");
        else {
            txtRemise.setEnabled(false);
            txtRemise.setText(remise+"");
        }
        txtQte.setText("1");

        // Selection du text
        txtRemise.requestFocus();
        txtRemise.selectAll();
        // txtQte gets the focus last, so the selected "1" is replaced by the first digit typed.
        txtQte.requestFocus();
        txtQte.selectAll();

        mat.show();
    }

    /**
     * Computes every line with the selected rate: totPUHt is price × quantity, and montht is the
     * rounded unit price after both discounts × quantity. The adapter is then refreshed.
     */
    public void setAdapterMvtsto() {
        // The selected item must be an integer string; an empty or decimal item makes parseInt
        // throw.
        tauxRemiseExcept = Integer.parseInt(spinnerRemise.getSelectedItem().toString());
        totalRemiseEcept = 0;
        for (int i = 0; i < detailBonCmds.size(); i++) {
            int qte = NumberFunction.stringToIntQte(detailBonCmds.get(i).getQuantite());
            totalNetHT = totalHT * (1 - (double) tauxRemiseExcept/100);

            double montant = detailBonCmds.get(i).getPriuni() * (1 - detailBonCmds.get(i).getRemise() / 100);
            double puhtApresRemiseExcept = montant * (1 - (double) tauxRemiseExcept/100);
            double remiseMnt = montant - puhtApresRemiseExcept;
            totalRemiseEcept += remiseMnt * qte;

            double totPUHT = detailBonCmds.get(i).getPriuni() * qte;
            // The unit price is rounded before it is multiplied, matching the rounded priuni that
            // the send loop writes. Example: 8.1234 → 8.123, which is 24.369 for a quantity of 3.
            double montht = arrondi(puhtApresRemiseExcept) * qte;

            detailBonCmds.get(i).setTotPUHt(totPUHT);
            detailBonCmds.get(i).setMontht(montht);
        }
        // With more than one line the existing adapter receives the list. With zero or one line a
        // new adapter is built, which also covers the first added line.
        if (detailBonCmds.size() > 1) {
            detailsBCAdapter.updateDetailsMvtsto(detailBonCmds);
        } else {
            detailsBCAdapter = new DetailsBCAdapter(detailBonCmds, DetailsBCActivity.this, bondCmd, passwordRemise);
            Context context = getApplicationContext();
            LinearLayoutManager plinearLayoutManager = new LinearLayoutManager(context);
            rvDetails.setLayoutManager(plinearLayoutManager);
            rvDetails.setItemAnimator(new DefaultItemAnimator());
            rvDetails.setAdapter(detailsBCAdapter);
        }
        Log.d("REMISEMNTTAXE", ""+ totalRemiseEcept);
    }

    /**
     * Computes the lines and the totals once the lines, the exceptional discounts and the rates that
     * the client pays have all arrived, in whatever order their answers come.
     */
    void calculerMontants() {
        // The rates count as loaded when the client is exempt, or when each rate the client pays
        // is non-empty. Example: a client paying Fodec but not the tax needs only tauxFodec.
        boolean tauxCharges = bondCmd.getExonCli()
                || ((!bondCmd.getFodecCli() || !"".equals(tauxFodec)) && (!bondCmd.getTaxeCli() || !"".equals(TTaxe)));
        // All three inputs must be present: lines, a discount selection and the needed rates. Each
        // of the three startup answers calls this, so the last one to arrive does the work.
        if (detailBonCmds.size() > 0 && spinnerRemise.getSelectedItem() != null && tauxCharges) {
            setAdapterMvtsto();
            setMontant();
        }
    }

    /**
     * Sums the line totals and derives the Fodec, the TVA, the tax advance and the total with
     * taxes, rounding each one, then shows them all.
     */
    public void setMontant() {
        totalRemise = 0; totalNetHT = 0; totalPUHT = 0; totalHT = 0; totalFodec = 0; totalTVA = 0;
        montantTTC = 0; avancdImpot = 0; PBrut = 0; PNet = 0;

        for (int i = 0; i < detailBonCmds.size(); i++) {
            totalHT += detailBonCmds.get(i).getMontht();
            totalPUHT += detailBonCmds.get(i).getTotPUHt();
            int qte = NumberFunction.stringToIntQte(detailBonCmds.get(i).getQuantite());

            PBrut += Double.valueOf(detailBonCmds.get(i).getpBrut()) * qte;
            PNet += Double.valueOf(detailBonCmds.get(i).getpNet()) * qte;
        }
        // The net amount is the sum of the rounded line totals, and the discount shown is the gap
        // between the undiscounted prices and that net amount.
        totalNetHT = totalHT;
        totalRemise = totalPUHT - totalNetHT;


        // An exempt client pays none of the three charges, whatever its other flags say.
        if (bondCmd.getExonCli()) {
            totalFodec = 0;
            totalTVA = 0;
            avancdImpot = 0;
        } else {
            if (bondCmd.getFodecCli()) {
                // Fodec is a percentage of the net amount. With tauxFodec "1" and a net of 100, it
                // is 1.
                totalFodec =  totalNetHT * (Double.valueOf(tauxFodec) / 100);
            } else {
                totalFodec = 0;
            }

            if (bondCmd.getPaiTvaCli()) {
                // TVA is 19 % of the net amount plus the Fodec: (100 + 1) × 0.19 = 19.19.
                totalTVA = (totalNetHT + totalFodec) * (Double.valueOf(19) / 100);
            } else {
                totalTVA = 0;
            }

            if (bondCmd.getTaxeCli()) {
                // The advance applies to the net amount, the Fodec and the TVA together. With
                // TTaxe "1": 120.19 × 0.01 = 1.2019.
                avancdImpot = (totalNetHT + totalFodec + totalTVA) * (Double.valueOf(TTaxe) / 100);
            } else {
                avancdImpot = 0;
            }
        }

        // Each part is rounded before the sum, so the total with taxes equals the sum of the
        // amounts shown: 100 + 1 + 19.19 + 1.202 = 121.392.
        totalNetHT = arrondi(totalNetHT);
        totalFodec = arrondi(totalFodec);
        totalTVA = arrondi(totalTVA);
        avancdImpot = arrondi(avancdImpot);

        montantTTC = totalNetHT + totalFodec + totalTVA + avancdImpot;
        montantTTC = arrondi(montantTTC);

        edtTotRemise.setText(""+df.format(totalRemise));
        edtTotNetHt.setText(""+df.format(totalNetHT));
        edtTotFodec.setText(""+df.format(totalFodec));
        edtTotTVA.setText(""+df.format(totalTVA));
        edtMntTTC.setText(""+df.format(montantTTC));
        edtNet.setText(""+df.format(PNet));
        edtBrut.setText(""+df.format(PBrut));
        edtAvance.setText(""+df.format(avancdImpot));
    }

    /**
     * Computes only the lines whose article code matches, ignoring case, then all the totals.
     * totalRemiseEcept is rebuilt from those lines alone.
     */
    public void updateCalcul(String code) {
        tauxRemiseExcept = Integer.parseInt(spinnerRemise.getSelectedItem().toString());
        totalRemiseEcept = 0;
        for (int i = 0; i < detailBonCmds.size(); i++) {
            if (detailBonCmds.get(i).getMvtstoPK().getCodart().equalsIgnoreCase(code)) {
                int qte = NumberFunction.stringToIntQte(detailBonCmds.get(i).getQuantite());
                double totPUHT = detailBonCmds.get(i).getPriuni() * qte;
                double remiseqte = Double.valueOf(NumberFunction.stringToIntRemise(String.valueOf(detailBonCmds.get(i).getRemise())));
                //prixApresRemise
                double montant = detailBonCmds.get(i).getPriuni() * (1 - detailBonCmds.get(i).getRemise() / 100);
                double puhtApresRemiseExcept = montant * (1 - (double) tauxRemiseExcept/100);

                double remiseMnt = montant - puhtApresRemiseExcept;
                totalRemiseEcept += remiseMnt * qte;

                // This rounds in the same way as setAdapterMvtsto, so a single-line update gives
                // the same montht as a full pass.
                double netUnitaire = arrondi(puhtApresRemiseExcept);
                double montht = netUnitaire * qte;
                Log.d("PUHT", String.valueOf(totPUHT));
                Log.d("netUnitaire", String.valueOf(netUnitaire));
                Log.d("totHT", String.valueOf(montht));
                Log.d("totalRemiseEcept", String.valueOf(totalRemiseEcept));

                detailBonCmds.get(i).setTotPUHt(totPUHT);
                detailBonCmds.get(i).setMontht(montht);
            }
        }
        // The totals are summed again over all lines, so changing one line updates the order
        // totals.
        setMontant();
        // The same adapter rule as in setAdapterMvtsto: the list goes to the existing adapter only
        // when there is more than one line.
        if (detailBonCmds.size() > 1) {
            detailsBCAdapter.updateDetailsMvtsto(detailBonCmds);
        } else {
            detailsBCAdapter = new DetailsBCAdapter(detailBonCmds, DetailsBCActivity.this, bondCmd, passwordRemise);
            Context context = getApplicationContext();
            LinearLayoutManager plinearLayoutManager = new LinearLayoutManager(context);
            rvDetails.setLayoutManager(plinearLayoutManager);
            rvDetails.setItemAnimator(new DefaultItemAnimator());
            rvDetails.setAdapter(detailsBCAdapter);
        }
    }

    /**
     * Numbers the lines again, from the last line to the first, so that index 0 holds the highest
     * number. ordre ends equal to the size of the list.
     */
    public void updateNumOrdre() {
        String numOrdre = "";
        ordre=0;
        for (int i = detailBonCmds.size()-1; i > -1; i--) {
            ordre=ordre+1;
            // The code has the CV prefix with zero padding to three digits: 7 → CV007, 12 → CV012;
            // from 100 upward there is no padding, as in CV100.
            if (ordre<=9) {
                numOrdre="CV00"+ordre;
            } else {
                if (ordre<= 99) {
                    numOrdre="CV0"+ordre;
                } else {
                    if (ordre> 99) {
                        numOrdre="CV"+ordre;
                    }
                }
            }
            detailBonCmds.get(i).getMvtstoPK().setNumordre(numOrdre);
        }
    }

    /**
     * Password check for choosing the order discount "10". The dialog cannot be cancelled from
     * outside, so the user must answer it.
     */
    public void showAlerteMdpRemise(ArrayList<String> list, String remExpt) {
        MaterialDialog mat = new MaterialDialog.Builder(this)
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
                   // An empty passwordRemise never matches, so the password is always refused
                   // until the parameters are loaded.
                   if (!passwordRemise.isEmpty() && passwordRemise.equals(txtMotdepasse.getText().toString())) dialog.dismiss();
                   else {
                       // A wrong password puts the spinner back on item 0 but leaves the dialog
                       // open for another try; that change of selection also recomputes the
                       // amounts.
                       spinnerRemise.setSelection(0);
                        Alerte.getAlerte(DetailsBCActivity.this, false, "Mot de passe incorrect");
                   }
               }
           })
           .onNegative(new MaterialDialog.SingleButtonCallback() {
               @Override
               public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                   // Cancelling also gives up the discount by selecting item 0.
                   spinnerRemise.setSelection(0);
                   dialog.dismiss();
               }
           }).build();
        txtMotdepasse  = mat.getView().findViewById(R.id.txtMotdepasse);
        mat.show();
    }

    /**
     * Password check for an article discount above 10. The line is added only from the OK handler,
     * so the value returned never shows whether the password was accepted.
     */
    public boolean showAlerteMdpRemiseArticle(final MaterialDialog dialogAjout, final Article article, final Boolean existe, final int remise, final int qte) {
        MaterialDialog mat = new MaterialDialog.Builder(this)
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
                   // Once the password is accepted, the line is added and the add dialog closed
                   // before this dialog closes. A wrong password leaves both dialogs open.
                   if (!passwordRemise.isEmpty() && passwordRemise.equals(txtMotdepasse.getText().toString())) {
                       detailAjoutArticle(dialogAjout, article, existe, remise, qte);
                       dialog.dismiss();
                   } else {
                       Alerte.getAlerte(DetailsBCActivity.this, false, "Mot de passe incorrect");
                   }
               }
           })
           .onNegative(new MaterialDialog.SingleButtonCallback() {
               @Override
               public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                   dialog.dismiss();
               }
           }).build();
        txtMotdepasse  = mat.getView().findViewById(R.id.txtMotdepasse);
        mat.show();
        return false;
    }

    /**
     * Adds a line for a new article, or adds the quantity to an existing one, then computes all
     * lines and totals and closes the add dialog.
     */
    public void detailAjoutArticle(MaterialDialog dialog, Article article, Boolean existe, int remise, int qte) {

        if (!existe) {
            Mvtsto detailBonCmd = new Mvtsto();
            // The number goes up before use, so after a load whose first line was CV007 the new
            // line becomes CV008.
            ordre++;

            MvtstoPK mvtstoPK = new MvtstoPK();
            mvtstoPK.setCodart(article.getCodart());
            String numOrdre = "";

            if (ordre<=9) {
                numOrdre="CV00"+ordre;
            } else {
                if (ordre<= 99) {
                    numOrdre="CV0"+ordre;
                } else {
                    if (ordre> 99) {
                        numOrdre="CV"+ordre;
                    }
                }
            }
            Log.d("numOrdreLog", ""+numOrdre);

            mvtstoPK.setNumordre(numOrdre);

            detailBonCmd.setMvtstoPK(mvtstoPK);
            detailBonCmd.setDesart(article.getDesart());
            detailBonCmd.setPriuni(article.getPriuni());
            detailBonCmd.setRemise(remise);
            detailBonCmd.setQuantite(String.valueOf(qte));
            detailBonCmd.setpNet(article.getPnet());
            detailBonCmd.setpBrut(article.getPbrut());
            detailBonCmd.setTautva("19");
            // Inserting at index 0 keeps the highest number first, which is the order that
            // getListMvtsto and updateNumOrdre rely on.
            detailBonCmds.add(0, detailBonCmd);
        } else {
            // Every line with the same code, ignoring case, gets the extra quantity and the
            // discount from the dialog.
            for (int i=0; i<detailBonCmds.size(); i++ ) {
                if (detailBonCmds.get(i).getMvtstoPK().getCodart().equalsIgnoreCase(article.getCodart())) {
                    int qteCourante = NumberFunction.stringToIntQte(detailBonCmds.get(i).getQuantite());
                    // The added quantity is read again from txtQte instead of the qte parameter,
                    // so the dialog must still be bound.
                    qteCourante = qteCourante + Integer.valueOf(txtQte.getText().toString());
                    detailBonCmds.get(i).setQuantite(""+qteCourante);
                    detailBonCmds.get(i).setRemise(remise);
                }
            }
        }
        // The rate is applied to all lines first, then summed; setMontant alone would use old line
        // totals.
        setAdapterMvtsto();
        setMontant();
        dialog.dismiss();
    }

    /**
     * Leaving an order that is still open asks for confirmation; a valid order closes at once.
     */
    public void finishActivity(View view) {
        if (!bondCmd.getValid()) { //bon encours
            annuler();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // The same rule for the system back button, so neither path can drop an open order's edits
        // silently.
        if (!bondCmd.getValid()) { //bon encours
            annuler();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Confirmation dialog; on "oui" the screen closes without sending anything.
     */
    private void annuler() {

        new MaterialDialog.Builder(this)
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
           }).show();
    }

    /** GPS part **/
    /* Method to verify google play services on the device */
    private boolean checkGooglePlayServices() {
        // Any result other than SUCCESS shows the Play services error dialog. Its result returns
        // to onActivityResult under request code 200.
        int checkGooglePlayServices = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (checkGooglePlayServices != ConnectionResult.SUCCESS) {
      /*
       * Google Play Services is missing or update is required
       *  return code could be
       * SUCCESS,
       * SERVICE_MISSING, SERVICE_VERSION_UPDATE_REQUIRED,
       * SERVICE_DISABLED, SERVICE_INVALID.
       */
            GooglePlayServicesUtil.getErrorDialog(checkGooglePlayServices,
               this, REQUEST_CODE_RECOVER_PLAY_SERVICES).show();

            // Returning false stops the caller from building a client or a location request.
            return false;
        }

        return true;
    }

    /* Creating google api client object */
    protected synchronized void buildGoogleApiClient() {
        // The client serves only the location API, and this activity receives both its connection
        // and its failure callbacks.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
           .addConnectionCallbacks(this)
           .addOnConnectionFailedListener(this)
           .addApi(LocationServices.API).build();
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        // The settings are checked against the request built by createLocationRequest, so that
        // must have run before the client connects.
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(mLocationRequest);
        builder.setAlwaysShow(true); //this is the key ingredient

         result = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(@NonNull LocationSettingsResult result) {
                final Status status = result.getStatus();
                // While a child screen is open (code 2 or 3), the check result is ignored. No
                // settings dialog or location updates start from it.
                if (pendingRequestCode == REQUEST_CODE_RECOVER_PLAY_SERVICES) {
                    switch (status.getStatusCode()) {
                        case LocationSettingsStatusCodes.SUCCESS:
                            // The last known fix can be null, for example right after location is
                            // turned on. The updates started next fill mLastLocation later.
                            mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
                            if (mLastLocation != null) {
                                Log.d("testtttttttt", "Latitude:" + mLastLocation.getLatitude() + ", Longitude:" + mLastLocation.getLongitude());
                            }
                            startLocationUpdates();
                            break;
                        // The resolution dialog is started only if a location permission is
                        // already granted; otherwise nothing happens and no position ever arrives.
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                            try {
                                if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                                   ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                                    // Location permission is not granted
                                    return;
                                }
                                // The user's answer comes back to onActivityResult with code 200,
                                // which calls connect() again and so repeats this check.
                                status.startResolutionForResult(DetailsBCActivity.this, REQUEST_CODE_RECOVER_PLAY_SERVICES);
                            } catch (IntentSender.SendIntentException e) {

                            }
                            break;
                    }
                }
            }
        });
    }

    /**
     * Nothing reacts here: mLastLocation keeps its last value, and onStart connects again on the
     * next start.
     */
    @Override
    public void onConnectionSuspended(int cause) {
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The client exists only if the services check passed in onCreate.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect();
        }
    }

    /**
     * Starts periodic location updates when a location permission is granted
     * */
    protected void startLocationUpdates() {
        // Without a fine or coarse location permission no updates are requested, and sending stays
        // blocked unless getLastLocation gave a fix.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
           ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Location permission is not granted
            return;
        }

        LocationServices.FusedLocationApi.requestLocationUpdates(
           mGoogleApiClient, mLocationRequest, this);

    }

    /**
     * Asks for high-accuracy fixes about every 20 s, and accepts them as often as every 5 s.
     */
    protected void createLocationRequest() {
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(20000);
        mLocationRequest.setFastestInterval(5000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    @Override
    public void onLocationChanged(Location location) {
        // Each fix replaces the position and starts a reverse geocoding request, so adresse may
        // lag one fix behind.
        mLastLocation = location;
        getCoordonneesGPS(String.valueOf(location.getLatitude()), String.valueOf(mLastLocation.getLongitude()));
    }

    /**
     * Stops periodic location updates when a location permission is granted
     * */
    protected void stopLocationUpdates() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
           ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Location permission is not granted
            return;
        }
        // Updates are removed only when a permission is granted and a client exists.
        if (mGoogleApiClient != null)
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Updates stop whenever the screen is paused, and onConnected starts them again after the
        // next connection.
        stopLocationUpdates();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Disconnecting in onStop pairs with connect() in onStart, so every return to the screen
        // runs the settings check again.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
    }

    /**
     * Reverse geocoding through the Google Geocoding web service. Only the formatted address of
     * the first result is kept, in adresse.
     */
    public void getCoordonneesGPS(String latitude, String longitude) {
        request_queue = getRequestQueue(getApplicationContext());

        // FORMAT JSON
        String lien = "https://maps.googleapis.com/maps/api/geocode/json?latlng="+latitude+","+longitude+"&key=YOUR_API_KEY";

        Log.d(TAG, lien);
        JsonObjectRequest json_object_request = new JsonObjectRequest(Request.Method.GET, lien, null,
           new Response.Listener<JSONObject>() {
               @Override
               public void onResponse(JSONObject response) {
                   try {
                       // An empty results array makes getJSONObject(0) throw. The exception is
                       // caught and adresse keeps its previous value.
                       JSONArray jsonArray = response.getJSONArray("results");
                       JSONObject object = jsonArray.getJSONObject(0);
                       adresse = object.getString("formatted_address");
                   } catch (JSONException e) {
                       e.printStackTrace();
                   }
               }
           }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
               // A failure is only logged; adresse keeps its previous value.
               Log.e("ERROR", "Error occurred ", error);
            }
        });
        request_queue.add(json_object_request);
    }

    /**
     * Its background step only puts the parameter request in the queue; Volley delivers the
     * listener on the main thread, so the views can be touched from it.
     */
    private class GetParamTask extends AsyncTask<Void, Integer, Void> {
        protected void onPreExecute(){
            super.onPreExecute();
        }
        protected Void doInBackground(Void... voids){
            String url = clinique.getUrlCli() + FIND_PARAM;
            Log.d("URLPARAM", url);
            StringRequest paramRequest = new StringRequest(Request.Method.GET, url,
               new Response.Listener<String>() {
                   @Override
                   public void onResponse(String response) {
                       params = gson.fromJson(response, new TypeToken<ArrayList<Param>>(){}.getType());
                       Log.d("paramsLOG", String.valueOf(params.size()));
                       // Boucle pour les params
                       for (int i=0; i < params.size(); i++) {
                           if(params.get(i).getCode().equalsIgnoreCase("tauxfodec"))
                               tauxFodec = params.get(i).getValeur();
                           else if(params.get(i).getCode().equalsIgnoreCase("TTaxe"))
                               TTaxe = params.get(i).getValeur();
                           else if(params.get(i).getCode().equalsIgnoreCase("passwordRemise"))
                               passwordRemise = params.get(i).getValeur();
                       }
                       // The adapter may already exist with an empty password if the lines arrived
                       // first, so it is given the loaded value.
                       if (detailsBCAdapter != null) detailsBCAdapter.setPasswordRemise(passwordRemise);
                       // Parameters may be the last of the three startup answers to arrive, so
                       // they also try the full calculation.
                       calculerMontants();
                       Log.d("tauxFodec", tauxFodec.toString());
                   }
               }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (!onErrorMessage(DetailsBCActivity.this, getBaseContext(), error, clinique, userDAO)) {
                       Alerte.getAlerte(DetailsBCActivity.this, false, "Une erreur est survenue !");
                    }
                }
            })
            {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("x-auth-token", user.getToken());
                    return headers;
                }
                @Override
                protected Response<String> parseNetworkResponse(NetworkResponse response) {
                    String json = null;
                    try {
                        json = new String(response.data, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    return Response.success(json, HttpHeaderParser.parseCacheHeaders(response));
                }
            };
            RequestQueue mRequestQueue = getRequestQueue(DetailsBCActivity.this);
            mRequestQueue.add(paramRequest);
            return null;
        }
    }

}
