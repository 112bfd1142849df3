/*
 * Shows one client's account statement. The screen first loads the user's client list into a
 * searchable spinner. Picking a client fetches two things at once: a summary of the client's
 * pending orders (BC), and the opening balance before the start date. The balance response then
 * loads the statement lines between the two dates. Each step is a Volley GET that sends the active
 * user's token and decodes the body as UTF-8 before Gson parses it. The fields client, ancienSolde
 * and the two calendars are shared between steps. The checkbox and both date pickers re-run the
 * same balance-then-lines chain.
 */
package com.ixsalin.clinisys.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.adapter.FicheClientAdapter;
import com.ixsalin.clinisys.dao.UserDAO;
import com.ixsalin.clinisys.helper.Alerte;
import com.ixsalin.clinisys.helper.GetListClinique;
import com.ixsalin.clinisys.helper.MessageLog;
import com.ixsalin.clinisys.helper.SearchableSpinner;
import com.ixsalin.clinisys.helper.VolleyFunction;
import com.ixsalin.clinisys.model.AncienSolde;
import com.ixsalin.clinisys.model.BC_Encours;
import com.ixsalin.clinisys.model.Client;
import com.ixsalin.clinisys.model.Clinique;
import com.ixsalin.clinisys.model.FicheClient;
import com.ixsalin.clinisys.model.User;
import com.ixsalin.clinisys.param.Config;
import com.ixsalin.clinisys.webservice.REST;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class FicheClientActivity extends AppCompatActivity {

    /**
     * One Gson instance, shared by all four response handlers.
     */
    final Gson gson = new Gson();
    /**
     * Replaced in onCreate by the active user from the DAO. Its token goes into every request
     * header, and its getCodResp() selects which clients are listed.
     */
    public User user = new User();
    /**
     * Replaced in onCreate by the first entry of the static clinic list. Its getUrlCli() is the
     * base of every request URL.
     */
    Clinique clinique = new Clinique();

    Toolbar toolbar;
    SwipeRefreshLayout swipeRefreshLayout;
    SearchableSpinner spinnerClient;
    TextView txtTel, txtDebit,txtCredit,txtSolde, txtMontantBC_Encours, txt_nbr_BC_Encours;
    EditText edtTotDebit,edtTotCredit,edtTotSolde, edtTotPDebit, edtTotPCredit;
    CheckBox check_C;

    String TAG = "FICHE_CLIENT";
    ArrayList<Client> clients = new ArrayList<>();
    /**
     * The client currently selected. It starts as an empty Client, so the getRaiSoc() null checks
     * block balance reloads until a client has been picked from the list.
     */
    Client client = new Client();

    UserDAO userDAO;

    Calendar calendarDD, calendarDF;
    EditText textdatedu, textdateFin;
    DatePickerDialog datePickerDialog;
    /**
     * Reads the default dates in onCreate. It matches the dd/MM/yyyy text that getDateString
     * writes back into the date fields.
     */
    SimpleDateFormat sdformat = new SimpleDateFormat("dd/MM/yyyy");

    RecyclerView rvFicheClient;
    FicheClientAdapter ficheClientAdapter;
    ArrayList<FicheClient> ficheClients = new ArrayList<>();
    /**
     * Opening balance before the start date, set by getAncienSolde. getListFC starts its running
     * balance and its overall totals from it.
     */
    AncienSolde ancienSolde = new AncienSolde();

    /**
     * Statement totals. Each ledger response resets them to zero before summing, so reloads do not
     * add up.
     */
    float totalCredit = 0 , totalDebit = 0;

    /**
     * Together with setMinimumFractionDigits(3) in onCreate, every amount shows three decimals. In
     * a locale with comma grouping and dot decimals, 1234.5 formats as 1,234.500.
     */
    DecimalFormat df = new DecimalFormat("###,###,###,###.###");

    /**
     * Extra from the caller. It is compared with the full spinner label "code   |   name", so
     * preselection happens only when the extra holds that exact label (case ignored).
     */
    String codCli = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fiche_client);
        setupView();
        // The DAO must exist before any request, because the token and responsible code come from
        // the user it returns.
        userDAO = new UserDAO(getBaseContext());
        user = userDAO.getUserActive();
        clinique = GetListClinique.getListCliniqueStatique().get(0);
        codCli = getIntent().getStringExtra("codCli");
        // Pull-to-refresh is disabled. The layout is used only to show its progress indicator
        // while getListFC runs.
        swipeRefreshLayout.setEnabled(false);
        df.setMinimumFractionDigits(3);
        // The default range runs from 1 January of Config.LASTYEAR to 31 December of
        // Config.NEXTYEAR.
        textdatedu.setText("01/01/" + String.valueOf(Config.LASTYEAR));
        textdateFin.setText("31/12/"+ String.valueOf(Config.NEXTYEAR));
        calendarDD = Calendar.getInstance();
        calendarDF = Calendar.getInstance();
        // Parses the default texts back into the calendars. This way the pickers open on these
        // dates and the min/max limits apply. If parsing fails, the calendars keep the current
        // time.
        try {
            calendarDD.setTime(sdformat.parse(textdatedu.getText().toString()));
            calendarDF.setTime(sdformat.parse(textdateFin.getText().toString()));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Fiche Client");

        // Up navigation from the toolbar returns RESULT_OK to the caller and closes the screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FicheClientActivity.this.setResult(RESULT_OK);
                FicheClientActivity.this.finish();
            }
        });

        // The first request. Nothing else loads until this list has filled the spinner.
        getListClient(user.getCodResp());


        // Toggling the checkbox reloads from the balance, since getListFC reads check_C to choose
        // its endpoint. Both guards must pass: a client taken from the list (name not null) and a
        // spinner not on the blank first entry.
        check_C.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (client.getRaiSoc() != null)
                    if (!spinnerClient.getSelectedItem().toString().equalsIgnoreCase("")) {
                        getAncienSolde(client.getCodCli(), textdatedu.getText().toString());
                    }
            }
        });

        // Opens the order tracking screen only when the shown order count is not "0"; otherwise a
        // toast is shown. The caller name and client code travel as extras.
        findViewById(R.id.linBC_EnCours).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentSuiviCommande = new Intent(getApplicationContext(),
                        SuiviCommandeActivity.class);
                intentSuiviCommande.putExtra("activityName", "FicheClient");
                intentSuiviCommande.putExtra("codeClient", client.getCodCli());
                if (!txt_nbr_BC_Encours.getText().toString().equals("0"))
                    startActivity(intentSuiviCommande);
                else
                    Alerte.getToast(FicheClientActivity.this, "Aucun BC trouvé");
            }
        });

    }

    /**
     * Fetches the clients of one responsible code and hands them to setSpinnerClient. The code is
     * appended directly to the list path.
     */
    public void getListClient(String codeResponsable) {
        String url = clinique.getUrlCli() + REST.LIST_CLIENTS + codeResponsable;

        Log.d(TAG, url);

        StringRequest request = new StringRequest(Request.Method.GET, url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        final Type type = new TypeToken<ArrayList<Client>>() {
                        }.getType();
                        // Replaces the whole list; the spinner is rebuilt from this new list.
                        clients = gson.fromJson(response, type);
                        Log.d("clientsLOG", clients.toString());
                        setSpinnerClient(clients);
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Stops the progress indicator. onErrorMessage returning false means it did not
                // handle the error, so a generic alert is shown instead.
                swipeRefreshLayout.setRefreshing(false);
                if (!VolleyFunction.onErrorMessage(FicheClientActivity.this, getBaseContext(), error, clinique, userDAO))
                    Alerte.getAlerte(FicheClientActivity.this, false, "Une erreur est survenue !");
            }
        }) {
            //This is for Headers If You Needed
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                // Every request in this screen authenticates with this header, built when Volley
                // asks for headers.
                headers.put("x-auth-token", user.getToken());
                return headers;
            }

            @Override
            protected com.android.volley.Response<String> parseNetworkResponse(NetworkResponse response) {
                String utf8String = null;
                try {
                    utf8String = new String(response.data, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                return com.android.volley.Response.success(utf8String, HttpHeaderParser.parseCacheHeaders(response));
            }
        };

        // This request, the balance request and the ledger request all use the empty tag. Adding
        // any one of them first drops any pending request tagged "", so only the newest of them
        // completes.
        request.setTag("");
        VolleyFunction.getRequestQueue(getApplicationContext()).cancelAll("");
        // 60-second timeout with one retry.
        request.setRetryPolicy(new DefaultRetryPolicy(60000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleyFunction.getRequestQueue(getApplicationContext()).add(request);
    }

    /**
     * Fills the spinner with "code   |   name" labels, preselects the client passed by the caller,
     * and loads data whenever a client is chosen.
     */
    public void setSpinnerClient(ArrayList<Client> listC) {

        spinnerClient.setTitle("Client : ");
        spinnerClient.setPositiveButton("Fermer");

        ArrayList<String> categories = new ArrayList<>();
        // The blank first entry means no client is selected. It also shifts every label one
        // position past its list index.
        categories.add("");
        for (int i = 0; i < listC.size(); i++)
            categories.add(listC.get(i).getCodCli() + "   |   " + listC.get(i).getRaiSoc());

        ArrayAdapter<String> adapter_spin = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, categories);
        spinnerClient.setAdapter(adapter_spin);
        // Because of the blank entry, a match at list index i selects position i+1. For example, a
        // label equal to listC[2] selects position 3.
        if(codCli != null)
            for (int i = 0; i<listC.size();i++)
                if((listC.get(i).getCodCli() + "   |   " + listC.get(i).getRaiSoc()).equalsIgnoreCase(codCli))
                    spinnerClient.setSelection(i+1);


        spinnerClient.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.d("selectedSpinner", String.valueOf(spinnerClient.getSelectedItem()));
                // Finds the client by rebuilding each label and comparing it without case. The
                // blank entry matches nothing, so choosing it keeps the previous client and its
                // figures. If labels repeat, each match sends requests and the last match becomes
                // the client.
                for (int i = 0; i < listC.size(); i++) {
                    if ((listC.get(i).getCodCli() + "   |   " + listC.get(i).getRaiSoc()).equalsIgnoreCase(String.valueOf(spinnerClient.getSelectedItem()))) {

                        txtTel.setText(listC.get(i).getTel());
                        client = listC.get(i);
                        Log.d("clientLog", client + "");
                        // The order summary and the balance are requested side by side. The
                        // balance response then triggers the ledger load.
                        getBC_Encours(client);
                        getAncienSolde(client.getCodCli(), textdatedu.getText().toString());

                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }
    /**
     * The parameter hides the field of the same name, but only its code is used here.
     */
    void getBC_Encours(Client client){
        String url = clinique.getUrlCli() + REST.BC_ENCOURS + "?codeClient=" + client.getCodCli();
        Log.d("TAG_url_BC_encours", url);
        StringRequest request = new StringRequest(Request.Method.GET, url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        final Type type = new TypeToken<BC_Encours>() {
                        }.getType();
                        BC_Encours  bcEncours = gson.fromJson(response,type);

                        // The amount arrives as text and is parsed to a double. It is shown with
                        // exactly three decimals; "1500.5" shows as 1500.500 in a dot-decimal
                        // locale.
                        double montantBC = Double.parseDouble(bcEncours.getMontatntBC_Encours());
                        DecimalFormat decimalFormat = new DecimalFormat("0.000");

                        txtMontantBC_Encours.setText(decimalFormat.format(montantBC));
                        // The count is shown as received. The click handler on linBC_EnCours
                        // compares this text with "0".
                        txt_nbr_BC_Encours.setText(bcEncours.getNbrBC_Encours());
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                swipeRefreshLayout.setRefreshing(false);
                if (!VolleyFunction.onErrorMessage(FicheClientActivity.this, getBaseContext(), error, clinique, userDAO))
                    Alerte.getAlerte(FicheClientActivity.this, false, "Une erreur est survenue !");
            }
        }) {
            //This is for Headers If You Needed
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("x-auth-token", user.getToken());
                return headers;
            }

            @Override
            protected com.android.volley.Response<String> parseNetworkResponse(NetworkResponse response) {
                String utf8String = null;
                try {
                    utf8String = new String(response.data, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                return com.android.volley.Response.success(utf8String, HttpHeaderParser.parseCacheHeaders(response));
            }
        };

        // Its own tag: the balance and list requests that follow cancel only each other.
        request.setTag("BC_Encours");
        // With its own tag, a newer order summary drops only an older one still pending.
        VolleyFunction.getRequestQueue(getApplicationContext()).cancelAll("BC_Encours");
        request.setRetryPolicy(new DefaultRetryPolicy(60000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleyFunction.getRequestQueue(getApplicationContext()).add(request);
    }

    /**
     * Fetches the client's opening balance before dateDebut. The date goes into the query as
     * dd/MM/yyyy text, unencoded.
     */
    public void getAncienSolde(String id_client, String dateDebut) {
        String url = clinique.getUrlCli() + REST.ANCIEN_SOLDE + id_client + "&dateDebut=" + dateDebut;

        Log.d(TAG, url);

        StringRequest request = new StringRequest(Request.Method.GET, url,
                response -> {
                    final Type type = new TypeToken<AncienSolde>() {
                    }.getType();
                    // Stored in the field because getListFC reads it later for the running balance
                    // and totals.
                    ancienSolde = gson.fromJson(response, type);
                    // An empty body gives null: nothing is shown and the list is not loaded.
                    if (ancienSolde == null) return;
                    txtDebit.setText(df.format(ancienSolde.getSumDebit()));
                    txtCredit.setText(df.format(ancienSolde.getSumCredit()));
                    txtSolde.setText(df.format(ancienSolde.getSolde()));
                    if (ancienSolde != null) {
                        // The ledger is requested only after the balance is stored, so the running
                        // balance starts from the right value. It uses the field client and the
                        // current date texts at response time, not the id_client argument.
                        getListFC(client.getCodCli(), textdatedu.getText().toString(), textdateFin.getText().toString());
                    }
                    Log.d("ancienSoldeLOG", ancienSolde.toString());
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                swipeRefreshLayout.setRefreshing(false);
                if (!VolleyFunction.onErrorMessage(FicheClientActivity.this, getBaseContext(), error, clinique, userDAO))
                    Alerte.getAlerte(FicheClientActivity.this, false, "Une erreur est survenue !");
            }
        }) {
            //This is for Headers If You Needed
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("x-auth-token", user.getToken());
                return headers;
            }

            @Override
            protected com.android.volley.Response<String> parseNetworkResponse(NetworkResponse response) {
                String utf8String = null;
                try {
                    utf8String = new String(response.data, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                return com.android.volley.Response.success(utf8String, HttpHeaderParser.parseCacheHeaders(response));
            }
        };

        request.setTag("");
        // Also drops a pending ledger load from an earlier selection or date change.
        VolleyFunction.getRequestQueue(getApplicationContext()).cancelAll("");
        request.setRetryPolicy(new DefaultRetryPolicy(60000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleyFunction.getRequestQueue(getApplicationContext()).add(request);
    }

    /**
     * Loads the statement lines for the period. It sorts them by date, computes a running balance
     * and the period and overall totals, then shows the lines in the RecyclerView.
     */
    public void getListFC(String id_client, String dateDebut, String dateFin) {
        swipeRefreshLayout.setRefreshing(true);
        String url;
        // A checked box selects the grouped statement endpoint; otherwise the detailed one is
        // used. Both take the same client and date parameters.
        if(check_C.isChecked())
            url = clinique.getUrlCli() + REST.FICHE_CLIENT_GROUPEE + id_client + "&dateDebut=" + dateDebut + "&dateFin=" + dateFin;
        else
            url = clinique.getUrlCli() + REST.FICHE_CLIENT + id_client + "&dateDebut=" + dateDebut + "&dateFin=" + dateFin;

        Log.d(TAG, url);

        StringRequest request = new StringRequest(Request.Method.GET, url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        final Type type = new TypeToken<ArrayList<FicheClient>>() {
                        }.getType();
                        ficheClients = gson.fromJson(response, type);

                        Log.d("TAGLOG", ficheClients.toString());

                        // Sorted ascending by operation date, because the running balance below
                        // depends on this order.
                        Collections.sort(ficheClients, (ficheClient1, ficheClient2) -> ficheClient1.getDateOpr().compareTo(ficheClient2.getDateOpr()));

                        int i;
                        // Starts from the opening balance. Both branches below add debit minus
                        // credit to the previous balance. Example: opening 100 with lines (debit
                        // 50, credit 0) then (0, 30) gives balances 150 and 120.
                        float solde = ancienSolde.getSolde();
                        totalCredit = 0;
                        totalDebit = 0;
                        for ( i = 0; i < ficheClients.size(); i++) {
                            if (i == 0) {
                                solde = ancienSolde.getSolde() + ficheClients.get(i).getDebit() - ficheClients.get(i).getCredit();
                                ficheClients.get(i).setSolde(solde);
                            } else {
                                solde += ficheClients.get(i).getDebit() - ficheClients.get(i).getCredit();
                                ficheClients.get(i).setSolde(solde);
                            }
                            totalDebit += ficheClients.get(i).getDebit();
                            totalCredit += ficheClients.get(i).getCredit();
                        }
                        // Totals for the period only. In the example above, debit 50 and credit
                        // 30.
                        edtTotPDebit.setText(df.format(totalDebit));
                        edtTotPCredit.setText(df.format(totalCredit));

                        // Adds the debit and credit sums from before the period. With earlier sums
                        // of 400 and 300, the example shows overall totals of 450 and 330.
                        totalDebit += ancienSolde.getSumDebit();
                        totalCredit += ancienSolde.getSumCredit();

                        edtTotDebit.setText(df.format(totalDebit));
                        edtTotCredit.setText(df.format(totalCredit));
                        // With an empty list the loop never runs, so the opening balance is shown.
                        edtTotSolde.setText(df.format(solde));

                        // A new adapter, layout manager and animator are installed on every load,
                        // so the list is rebuilt from the sorted data.
                        ficheClientAdapter = new FicheClientAdapter(ficheClients, FicheClientActivity.this);

                        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
                        rvFicheClient.setLayoutManager(layoutManager);
                        rvFicheClient.setItemAnimator(new DefaultItemAnimator());
                        rvFicheClient.setAdapter(ficheClientAdapter);

                        swipeRefreshLayout.setRefreshing(false);
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                swipeRefreshLayout.setRefreshing(false);
                if (!VolleyFunction.onErrorMessage(FicheClientActivity.this, getBaseContext(), error, clinique, userDAO))
                    Alerte.getAlerte(FicheClientActivity.this, false, "Une erreur est survenue !");
            }
        }) {
            //This is for Headers If You Needed
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("x-auth-token", user.getToken());
                return headers;
            }

            @Override
            protected com.android.volley.Response<String> parseNetworkResponse(NetworkResponse response) {
                String utf8String = null;
                try {
                    utf8String = new String(response.data, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                return com.android.volley.Response.success(utf8String, HttpHeaderParser.parseCacheHeaders(response));
            }
        };

        request.setTag("");
        VolleyFunction.getRequestQueue(getApplicationContext()).cancelAll("");
        // Shorter timeout than the other requests: 15 seconds with one retry.
        request.setRetryPolicy(new DefaultRetryPolicy(15000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleyFunction.getRequestQueue(getApplicationContext()).add(request);
    }

    /**
     * Takes a View so it can serve as a click handler. It opens a picker for the start date,
     * limited to no later than the end date.
     */
    public void getDateDu(View v) {
        datePickerDialog = DatePickerDialog.newInstance(
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {

                        // set() changes only the date fields; the time of day stays from the
                        // earlier value.
                        calendarDD.set(year, monthOfYear, dayOfMonth);
                        textdatedu.setText(getDateString(calendarDD));

                        // A new start date changes the opening balance, so the chain restarts from
                        // getAncienSolde once a client is selected.
                        if (client.getRaiSoc() != null)
                            if (!spinnerClient.getSelectedItem().toString().equalsIgnoreCase(""))
                                getAncienSolde(client.getCodCli(), textdatedu.getText().toString());
                    }
                }, calendarDD.get(Calendar.YEAR), calendarDD.get(Calendar.MONTH),
                calendarDD.get(Calendar.DAY_OF_MONTH)
        );
        datePickerDialog.setThemeDark(false);
        datePickerDialog.setMaxDate(calendarDF);
        datePickerDialog.showYearPickerFirst(false);
        datePickerDialog.setAccentColor(Color.parseColor("#2770B0"));
        datePickerDialog.setTitle("Choisir Date");
        datePickerDialog.show(getFragmentManager(), "DatePickerDialog");
    }

    /**
     * Formats a Calendar as dd/MM/yyyy, zero-padding day and month. MONTH is zero-based, hence the
     * +1: day 5 with MONTH 2 becomes "05/03/" followed by the year. The "00" pattern leaves
     * four-digit years unchanged. If formatting throws, the error is logged and "" is returned.
     */
    public static String getDateString(Calendar c) {
        String date = "";
        try {
            NumberFormat formatter = new DecimalFormat("00");
            String day = formatter.format(c.get(Calendar.DAY_OF_MONTH));
            String month = formatter.format(c.get(Calendar.MONTH) + 1);
            String year = formatter.format(c.get(Calendar.YEAR));
            date = day + "/" + month + "/" + year;
        } catch (Exception e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
        }
        return date;
    }

    /**
     * Picker for the end date, limited to no earlier than the start date. The reload still begins
     * with the balance at the start date, and getListFC then reads the new end date from the
     * field.
     */
    public void getDateFin(View v) {
        datePickerDialog = DatePickerDialog.newInstance(
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {

                        calendarDF.set(year, monthOfYear, dayOfMonth);
                        textdateFin.setText(getDateString(calendarDF));

                        if (client.getRaiSoc() != null)
                            if (!spinnerClient.getSelectedItem().toString().equalsIgnoreCase(""))
                                getAncienSolde(client.getCodCli(), textdatedu.getText().toString());
                    }
                }, calendarDF.get(Calendar.YEAR), calendarDF.get(Calendar.MONTH),
                calendarDF.get(Calendar.DAY_OF_MONTH)
        );
        datePickerDialog.setThemeDark(false);
        datePickerDialog.setMinDate(calendarDD);
        datePickerDialog.showYearPickerFirst(false);
        datePickerDialog.setAccentColor(Color.parseColor("#2770B0"));
        datePickerDialog.setTitle("Choisir Date");
        datePickerDialog.show(getFragmentManager(), "DatePickerDialog");
    }

    /**
     * The home item opens the order list screen and closes this one, returning true to mark the
     * item as handled. Other items go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                Intent intent = new Intent(FicheClientActivity.this, ListBCActivity.class);
                startActivity(intent);
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onBackPressed() {
        this.setResult(RESULT_OK);
        finish();
        super.onBackPressed();
    }

    /**
     * Binds every view field. It must run after setContentView and before any listener or request
     * touches these fields, which is how onCreate orders it.
     */
    public void setupView() {
        toolbar = findViewById(R.id.toolbar);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        spinnerClient = findViewById(R.id.spinnerClient);
        txtTel = findViewById(R.id.txtTel);
        txtDebit = findViewById(R.id.txtDebit);
        txtCredit = findViewById(R.id.txtCredit);
        txtSolde = findViewById(R.id.txtSolde);
        textdatedu = findViewById(R.id.textdatedu);
        textdateFin = findViewById(R.id.textdateFin);
        rvFicheClient = findViewById(R.id.rvFicheClient);
        edtTotDebit = findViewById(R.id.edtTotDebit);
        edtTotCredit = findViewById(R.id.edtTotCredit);
        edtTotSolde = findViewById(R.id.edtTotSolde);
        edtTotPDebit = findViewById(R.id.edtTotPDebit);
        edtTotPCredit = findViewById(R.id.edtTotPCredit);
        check_C = findViewById(R.id.check_C);
        txt_nbr_BC_Encours = findViewById(R.id.txt_nbr_BC_Encours);
        txtMontantBC_Encours = findViewById(R.id.txtMontantBC_Encours);
    }

}
