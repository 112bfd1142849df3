/*
 * Shows one invoice read-only. onCreate reads the numaffiche and typbon extras, takes the first
 * clinic as the server base, and fetches the invoice. That response fills the header and stored
 * totals, queues three more GET requests (parameters, stock lines, exceptional discounts) and
 * builds the payment-choice spinner. Every request sends the active user's token in x-auth-token
 * and decodes its body as UTF-8. The callbacks write shared fields (facture, params, tauxFodec,
 * TTaxe, passwordRemise, detailBonCmds) as they arrive. setMontant recomputes totals from those
 * fields, so it needs the lines and the tax parameters loaded first.
 */
package com.ixsalin.clinisys.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.adapter.ConsultationFactureAdapter;
import com.ixsalin.clinisys.dao.UserDAO;
import com.ixsalin.clinisys.helper.Alerte;
import com.ixsalin.clinisys.helper.BCFunction;
import com.ixsalin.clinisys.helper.GetListClinique;
import com.ixsalin.clinisys.helper.NumberFunction;
import com.ixsalin.clinisys.helper.VolleyFunction;
import com.ixsalin.clinisys.model.Clinique;
import com.ixsalin.clinisys.model.Facture;
import com.ixsalin.clinisys.model.Mvtsto;
import com.ixsalin.clinisys.model.Param;
import com.ixsalin.clinisys.model.RemiseExcep;
import com.ixsalin.clinisys.model.User;
import com.ixsalin.clinisys.webservice.REST;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ConsultationFactureActivity extends AppCompatActivity {

    /**
     * One Gson instance parses every response; each callback passes a TypeToken so generic lists
     * such as ArrayList<Mvtsto> keep their element type.
     */
    final Gson gson = new Gson();

    public User user = new User();
    UserDAO userDAO;
    /**
     * Lines of the displayed invoice; replaced as a whole in getListMvtsto and read again by
     * setMontant.
     */
    ArrayList<Mvtsto> detailBonCmds = new ArrayList<>();

    /**
     * Only its getUrlCli() is used here, as the prefix of every request URL.
     */
    Clinique clinique = new Clinique();

    Toolbar toolbar;
    RecyclerView rvDetails;
    TextView description, txtAdresse, txtVille, txtLivraison, txtTVA, txtClient, txtLivrer;
    Spinner spinnerRemise, spinnerChoix;
    EditText edtTotTVA, edtTotNetHt, edtTotRemise, edtMntTTC, edtTotFodec, edtAvance, edtBrut, edtNet, edtObservation;


    ConsultationFactureAdapter consultationFactureAdapter;
    /**
     * Replaced by the parsed response in getFactureByNumaffiche; later callbacks and the adapter
     * read this instance.
     */
    Facture facture = new Facture();
    /**
     * Running totals rebuilt from zero on each setMontant call; they are not touched by the
     * loading callbacks.
     */
    double totalRemise = 0, totalNetHT = 0, totalPUHT = 0, totalHT = 0, totalFodec = 0, totalTVA = 0, montantTTC = 0, avancdImpot = 0, PBrut = 0, PNet = 0;

    String TAG = "DetailsBCActivity";
    /**
     * Groups thousands and, once onCreate sets three minimum fraction digits, prints for example
     * 1234.5 as "1,234.500" in an English locale; separators follow the default locale.
     */
    DecimalFormat df = new DecimalFormat("###,###,###,###.###");
    /**
     * pNet and pBrut are filled by getListMvtsto, while PNet and PBrut belong to setMontant; both
     * pairs use the same per-line formula.
     */
    double pNet = 0;
    double pBrut = 0;
    /**
     * Number parsed from the first line's numordre after its two-character prefix; it stays 0 when
     * the invoice has no lines.
     */
    int ordre = 0;
    ArrayList<Param> params = new ArrayList<>();

    /**
     * These three stay empty strings until getParam's response arrives; setMontant passes
     * tauxFodec and TTaxe to Double.valueOf, which throws on an empty string.
     */
    String tauxFodec = "";
    String TTaxe = "";
    String passwordRemise = "";

    ArrayList<RemiseExcep> remiseExceps = new ArrayList<>();

    Boolean isFirst = true;
    String numaffiche = "";
    String typbon = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_consultation_facture);

        setupView();
        // Set before any callback formats an amount, so every displayed value shows at least three
        // decimals.
        df.setMinimumFractionDigits(3);
        userDAO = new UserDAO(getBaseContext());

        // The token of this user goes into every request header built below.
        user = userDAO.getUserActive();

        // get(0) means the first configured clinic always serves this screen.
        clinique = GetListClinique.getListCliniqueStatique().get(0);

        setSupportActionBar(toolbar);
        // getSupportActionBar() is non-null here because setSupportActionBar was called on the
        // line above.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        numaffiche = getIntent().getStringExtra("numaffiche");
        typbon = getIntent().getStringExtra("typbon");

        // Entry point of the loading chain; every other request is started from this request's
        // success callback.
        getFactureByNumaffiche(numaffiche, typbon);
    }

    /*--------------------getFactureByNumaffiche------------------*/
    public void getFactureByNumaffiche(String numaffiche,String typbon) {
        // The query values are concatenated as they come from the intent, without URL encoding.
        String url = clinique.getUrlCli() + REST.FIND_BY_NUMAFFICHE + "numaffiche=" + numaffiche+"&typbon=" + typbon;
        Log.d("yyyyyyyyyyyy", url);

        StringRequest request = new StringRequest(Request.Method.GET, url,

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // Replaces the whole facture field, so the adapter and later callbacks see
                        // only this parsed object.
                        facture = gson.fromJson(response, new TypeToken<Facture>() {
                        }.getType());
                        // Html.fromHtml renders the bold labels and the line break inside one
                        // TextView.
                        description.setText(Html.fromHtml("<b>N° Facture : </b>" + facture.getNumaffiche() + "<br> <b>N° commande : </b> " + facture.getNumpiece()));
                        txtClient.setText(facture.getRaisoc());
                        txtLivrer.setText(facture.getCliLivRaisoc());
                        txtAdresse.setText(facture.getAdr() + " , ");
                        txtVille.setText(facture.getVille());
                        txtLivraison.setText(facture.getAdrliv());
                        txtTVA.setText(facture.getCodtva());
                        if (facture.getMemop() != null) {
                            edtObservation.setText(facture.getMemop());
                        } else {
                            edtObservation.setText("");
                        }
                        // Each stored amount is a string parsed with Double.valueOf; a null or
                        // non-numeric value throws here and stops the rest of this callback.
                        edtTotTVA.setText(df.format(Double.valueOf(facture.getS1Tva18())));
                        edtTotNetHt.setText(df.format(Double.valueOf(facture.getSnetHt())));
                        edtMntTTC.setText(df.format(Double.valueOf(facture.getMntbon())));
                        edtTotFodec.setText(df.format(Double.valueOf(facture.getSmfodec())));
                        edtTotRemise.setText(df.format(Double.valueOf(facture.getTotrem())));
                        edtAvance.setText(df.format(Double.valueOf(facture.getMnTTaxe())));
                        // getEtatbon() is unboxed, so a null state throws. The final enabled state
                        // is set later by setSpinnerRemise and setSpinnerChoix, which both disable
                        // their spinner.
                        if (facture.getEtatbon()) {
                            spinnerRemise.setEnabled(false);
                            spinnerChoix.setEnabled(false);
                        } else {
                            spinnerRemise.setEnabled(true);
                            spinnerChoix.setEnabled(true);
                        }

                        // The three requests are queued without waiting on each other, so their
                        // callbacks can run in any order. setSpinnerChoix runs at once because it
                        // only needs facture.
                        getParam();
                        getListMvtsto(facture.getNumbon());
                        getListRemiseExcept();
                        setSpinnerChoix();


                    }


                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // onErrorMessage returns true when it has handled the error itself;
                        // otherwise a generic alert is shown.
                        if (!VolleyFunction.onErrorMessage(ConsultationFactureActivity.this, getBaseContext(), error, clinique, userDAO))
                            Alerte.getAlerte(ConsultationFactureActivity.this, false, "Une erreur est survenue !");
                    }
                }

        ) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                Map<String, String> headers = new HashMap<>();

                // The token is read when Volley builds the request, not when the request object is
                // created.
                String token = user.getToken();
                headers.put("x-auth-token", token);

                return headers;
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                // The body is decoded as UTF-8 whatever charset the response headers give. Java
                // guarantees UTF-8 support, so the catch branch does not run in practice.
                String jsonString = null;
                try {
                    jsonString = new String(response.data, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                return Response.success(jsonString, HttpHeaderParser.parseCacheHeaders(response));
            }
        };

        // Every call goes through the app's one request queue.
        com.android.volley.RequestQueue queue = VolleyFunction.getRequestQueue(ConsultationFactureActivity.this);

        queue.add(request);
    }

    public void getListMvtsto(String numbon) {
        // numbon is appended straight after the endpoint path, with no parameter name.
        String url = clinique.getUrlCli() + REST.LIST_MVTSTOS + numbon;
        Log.d(TAG, url);

        StringRequest request = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        detailBonCmds = gson.fromJson(response, new TypeToken<ArrayList<Mvtsto>>() {
                        }.getType());
                        Log.d("mvtstosLOG", detailBonCmds.toString());
                        // Reset before summing so that a repeated response does not add to the
                        // previous totals.
                        pBrut = 0;
                        pNet = 0;
                        for (int i = 0; i < detailBonCmds.size(); i++) {
                            // The quantity arrives as text and is converted by NumberFunction
                            // before any product is formed.
                            int qte = NumberFunction.stringToIntQte(detailBonCmds.get(i).getQuantite());
                            double prixUnit = detailBonCmds.get(i).getPriuni();
                            double totPUHT = prixUnit * qte;
                            // Line discount as a percentage, e.g. priuni 12.5 and qte 4 give
                            // totPUHT 50; remise 10 gives totHT 50 × 0.9 = 45.
                            double totHT = totPUHT * (1 - (detailBonCmds.get(i).getRemise() / 100.0));
                            // Both computed amounts are stored on the line itself, because
                            // setMontant and the adapter read them from there.
                            detailBonCmds.get(i).setTotPUHt(totPUHT);
                            detailBonCmds.get(i).setMontht(totHT);

                            // pBrut and pNet are per-unit strings; each is parsed and multiplied
                            // by the line quantity, e.g. "0.250" × 4 adds 1.0.
                            pBrut += Double.parseDouble(detailBonCmds.get(i).getpBrut()) * qte;
                            pNet += Double.parseDouble(detailBonCmds.get(i).getpNet()) * qte;

                        }

                        // the order number follows a two-character prefix; an invoice without lines has none
                        if (detailBonCmds.size() > 0) {
                            String numordre = detailBonCmds.get(0).getMvtstoPK().getNumordre();
                            // The text after the prefix must parse as an int, or valueOf throws.
                            ordre = Integer.valueOf(numordre.substring(2, numordre.length()));
                            Log.d("ordreLog", ordre + " " + numordre);
                        }

                        edtNet.setText(df.format(pNet));
                        edtBrut.setText(df.format(pBrut));

                        // The adapter receives passwordRemise as it stands when this callback
                        // runs, since getParam's response may not have arrived yet.
                        consultationFactureAdapter = new ConsultationFactureAdapter(detailBonCmds, ConsultationFactureActivity.this, facture,passwordRemise);
                        Context context = getApplicationContext();
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);

                        // A fresh layout manager and adapter are attached on every response,
                        // replacing any earlier list.
                        rvDetails.setLayoutManager(linearLayoutManager);
                        rvDetails.setItemAnimator(new DefaultItemAnimator());
                        rvDetails.setAdapter(consultationFactureAdapter);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (!VolleyFunction.onErrorMessage(ConsultationFactureActivity.this, getBaseContext(), error, clinique, userDAO))
                            Alerte.getAlerte(ConsultationFactureActivity.this, false, "Une erreur est survenue !");
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("x-auth-token", user.getToken());
                return headers;
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                String jsonString = null;
                try {
                    jsonString = new String(response.data, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                return Response.success(jsonString, HttpHeaderParser.parseCacheHeaders(response));
            }
        };

        com.android.volley.RequestQueue queue = VolleyFunction.getRequestQueue(this);
        queue.add(request);

    }

    public void getListRemiseExcept() {

        String url = clinique.getUrlCli() + REST.REMISE_EXCEPT;
        StringRequest request = new StringRequest(Request.Method.GET, url,

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // Replaces the whole discount list. facture is already set because this
                        // request is only started from the invoice callback.
                        remiseExceps = gson.fromJson(response, new TypeToken<ArrayList<RemiseExcep>>() {
                        }.getType());

                        setSpinnerRemise(remiseExceps);

                        Log.d("TAGLOG", remiseExceps.toString());
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (!VolleyFunction.onErrorMessage(ConsultationFactureActivity.this, getBaseContext(), error, clinique, userDAO))
                            Alerte.getAlerte(ConsultationFactureActivity.this, false, "Une erreur est survenue !");
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                String token = user.getToken();
                headers.put("x-auth-token", token);
                return headers;
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                String jsonString = null;
                try {
                    jsonString = new String(response.data, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                return Response.success(jsonString,
                        HttpHeaderParser.parseCacheHeaders(response));
            }
        };

        com.android.volley.RequestQueue queue = VolleyFunction.getRequestQueue(this);
        queue.add(request);
    }

    /**
     * Lists the exceptional discount rates and selects the one stored on the invoice.
     */
    public void setSpinnerRemise(ArrayList<RemiseExcep> list) {

        ArrayList<String> listRemise = new ArrayList<String>();

        for (int i = 0; i < list.size(); i++)
            listRemise.add(list.get(i).getRemise() + "");

        ArrayAdapter spinnerAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, listRemise);
        spinnerRemise.setAdapter(spinnerAdapter);

        // The invoice's remExept string is parsed and then formatted by NumberFunction so that it
        // can compare with the list texts. If no entry matches, the first item stays selected. If
        // several match, the last one wins.
        String strRemise = NumberFunction.DoubleToStringQte(Double.parseDouble(facture.getRemExept()));
        for (int i = 0; i < listRemise.size(); i++) {

            if (listRemise.get(i).equalsIgnoreCase(strRemise))
                spinnerRemise.setSelection(i);

        }

        // Left disabled whatever etatbon set, so the discount cannot be changed on this screen.
        spinnerRemise.setEnabled(false);
    }

    public void setSpinnerChoix() {

        ArrayList<String> listChoix = new ArrayList<String>();
        // Index 0 is the blank default, kept when no entry matches.
        listChoix.add("");
        listChoix.add("Espéce à la semaine");
        listChoix.add("Chéque à la livraison");
        listChoix.add("Espéce à la livraison");

        ArrayAdapter spinnerAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, listChoix);
        spinnerChoix.setAdapter(spinnerAdapter);

        for (int i = 0; i < listChoix.size(); i++) {

            String choix = listChoix.get(i);
            // The blank first entry is skipped. Entries are matched on their code against
            // espLiv. A null espLiv matches nothing and the blank entry stays selected.
            if (!choix.equalsIgnoreCase(""))
                if (BCFunction.getEspLiv(choix).equalsIgnoreCase(facture.getEspLiv()))
                    spinnerChoix.setSelection(i);

        }

        // Disabled after selection, like the discount spinner, so the choice is display-only.
        spinnerChoix.setEnabled(false);

    }

    /*----------------------------get param----------------------------*/
    public void getParam() {

        String url = clinique.getUrlCli() + REST.FIND_PARAM;

        Log.d(TAG, url);

        StringRequest request = new StringRequest(Request.Method.GET, url,

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        params = gson.fromJson(response, new TypeToken<ArrayList<Param>>() {
                        }.getType());
                        Log.d("paramsLOG", "" + params.size());

                        // Codes match case-insensitively. A later duplicate code overwrites an
                        // earlier one, and a missing code leaves its field as an empty string.
                        for (int i = 0; i < params.size(); i++) {

                            if (params.get(i).getCode().equalsIgnoreCase("tauxfodec")) {
                                tauxFodec = params.get(i).getValeur();

                            } else if (params.get(i).getCode().equalsIgnoreCase("TTaxe")) {
                                TTaxe = params.get(i).getValeur();

                            } else if (params.get(i).getCode().equalsIgnoreCase("passwordRemise")) {
                                passwordRemise = params.get(i).getValeur();

                            }
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (!VolleyFunction.onErrorMessage(ConsultationFactureActivity.this, getBaseContext(), error, clinique, userDAO))
                            Alerte.getAlerte(ConsultationFactureActivity.this, false, "Une erreur est survenue !");
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                Map<String, String> headers = new HashMap<>();

                String token = user.getToken();
                headers.put("x-auth-token", token);

                return headers;
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                String jsonString = null;
                try {
                    jsonString = new String(response.data, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                return Response.success(jsonString, HttpHeaderParser.parseCacheHeaders(response));
            }
        };

        com.android.volley.RequestQueue queue = VolleyFunction.getRequestQueue(this);

        queue.add(request);
    }

    /**
     * Must run after setContentView, because findViewById searches the inflated layout and would
     * return null before it.
     */
    public void setupView() {
        toolbar = findViewById(R.id.toolbar);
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
    }

    /**
     * Recomputes every total from the loaded lines and the selected exceptional discount, then
     * overwrites the displayed amounts.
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

        // The selected entry's text must parse as an int, so a text such as "5.0" throws. With no
        // selected item, getSelectedItem() returns null and toString() throws.
        int spinRem = Integer.valueOf(spinnerRemise.getSelectedItem().toString());

        for (int i = 0; i < detailBonCmds.size(); i++) {
            totalHT += detailBonCmds.get(i).getMontht();
            totalPUHT += detailBonCmds.get(i).getTotPUHt();
            int qte = NumberFunction.stringToIntQte(detailBonCmds.get(i).getQuantite());
            PBrut += Double.valueOf(detailBonCmds.get(i).getpBrut()) * qte;
            PNet += Double.valueOf(detailBonCmds.get(i).getpNet()) * qte;
        }

        // The exceptional discount applies on top of the line discounts, e.g. totalHT 45 with
        // spinRem 10 gives 45 × 0.9 = 40.5.
        totalNetHT = totalHT * (1 - (Double.valueOf(spinRem) / 100));

        // Covers both discount levels against the undiscounted sum: 50 − 40.5 = 9.5.
        totalRemise = totalPUHT - totalNetHT;


        // For an exempt client, fodec, TVA and the tax advance are all zero and the total equals
        // totalNetHT.
        if (!facture.getExonCli()) {

            if (facture.getFodecCli())
                totalFodec = totalNetHT * (Double.valueOf(tauxFodec) / 100);
            else
                totalFodec = 0;

            if (facture.getPaiTvaCli()) {
                // TVA is a fixed 19% of net plus fodec, not a parameter: (40.5 + 0.405) × 0.19 =
                // 7.77195.
                totalTVA = (totalNetHT + totalFodec) * (Double.valueOf(19) / 100);
            } else
                totalTVA = 0;

            if (facture.getTaxeCli())
                avancdImpot = (totalNetHT + totalFodec + totalTVA) * (Double.valueOf(TTaxe) / 100);
            else
                avancdImpot = 0;

        } else {

            totalFodec = 0;
            totalTVA = 0;
            avancdImpot = 0;

        }

        // Continuing the example: 40.5 + 0.405 + 7.77195 + 0.4867695 = 49.1637195, shown by df as
        // "49.164".
        montantTTC = totalNetHT + totalFodec + totalTVA + avancdImpot;

        edtTotRemise.setText("" + df.format(totalRemise));

        edtTotNetHt.setText("" + df.format(totalNetHT));

        edtTotFodec.setText("" + df.format(totalFodec));


        edtTotTVA.setText("" + df.format(totalTVA));


        edtMntTTC.setText("" + df.format(montantTTC));


        // PNet and PBrut use the same per-unit times quantity sums as getListMvtsto, so they
        // repeat the values shown after loading.
        edtNet.setText("" + df.format(PNet));
        edtBrut.setText("" + df.format(PBrut));

        edtAvance.setText("" + df.format(avancdImpot));

    }


    /*---------------------finishActivity-----------------*/
    public void finishActivity(View view) {
        // Takes a View so it can serve as a click handler; it only closes this screen.
        finish();
    }
    /*---------------------onBackPressed-----------------*/
    @Override
    public void onBackPressed() {
        // Delegates to the default back behaviour, which also finishes the activity.
        super.onBackPressed();

    }

}
