/*
 * Shows a landscape list of customer order-tracking lines, one row per stock-movement line of each
 * invoice fetched from the first clinic's server. It works in one of two modes chosen by the
 * "activityName" intent extra. With "FicheClient", invoices are fetched for the intent's
 * "codeClient" and the date row is hidden. Otherwise they are fetched for the active user's
 * responsible code between two dates, which default to seven days before and after today. Every
 * date change and every swipe-to-refresh calls getListFactures again, and each response replaces
 * the adapter that the search box filters.
 */
package com.ixsalin.clinisys.activity;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Filter;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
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
import com.ixsalin.clinisys.adapter.SuiviCommandeAdapter;
import com.ixsalin.clinisys.dao.UserDAO;
import com.ixsalin.clinisys.helper.Alerte;
import com.ixsalin.clinisys.helper.DateFunction;
import com.ixsalin.clinisys.helper.GetListClinique;
import com.ixsalin.clinisys.helper.VolleyFunction;
import com.ixsalin.clinisys.model.Clinique;
import com.ixsalin.clinisys.model.CommandeSuivi;
import com.ixsalin.clinisys.model.FactureSuivi;
import com.ixsalin.clinisys.model.MvtstoSuivi;
import com.ixsalin.clinisys.model.User;
import com.ixsalin.clinisys.webservice.REST;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quinny898.library.persistentsearch.SearchBox;
import com.quinny898.library.persistentsearch.SearchResult;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SuiviCommandeActivity extends AppCompatActivity {

    /**
     * Both dialogs are rebuilt each time getDateDu or getDateFin runs.
     */
    DatePickerDialog datePickerDialog,datePickerDialogFin;
    EditText textdatedu, textdateFin;
    /**
     * calendarDD holds the start date and calendarDF the end date. Each one caps the other's
     * picker, so the chosen range cannot be inverted.
     */
    Calendar   calendarDD,calendarDF;
    Toolbar toolbar;
    SuiviCommandeAdapter suiviCommandeAdapter;
    RecyclerView rvCommande;
    /**
     * Replaced wholesale by the parsed list on each successful response.
     */
    ArrayList<FactureSuivi> factureSuivis = new ArrayList<>();
    Gson gson = new Gson();
    /**
     * Matches the text written into the two date fields, so it can parse them back into the
     * calendars.
     */
    SimpleDateFormat sdformat = new SimpleDateFormat("dd/MM/yyyy");
    UserDAO userDAO;
    User user;
    Clinique clinique;
    SwipeRefreshLayout swipeRefreshLayout;
    SearchBox search;
    /**
     * Stays null when the intent has no "activityName" extra. Only the exact value "FicheClient"
     * switches to client mode.
     */
    String activityNameExtra = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suivi_commande);
        // forcer Paysage
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        // getStringExtra returns null when the key is absent, which is why every later check tests
        // for null first.
        activityNameExtra = getIntent().getStringExtra("activityName");
        textdatedu = findViewById(R.id.textdatedu);
        textdateFin = findViewById(R.id.textdateFin);
        rvCommande = findViewById(R.id.rvCommande);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        search = findViewById(R.id.searchbox);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Suivi des commandes client");
        // Only the search item opens anything, yet every item click is reported as handled by
        // returning true.
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.action_search) {
                    openSearch();
                }
                return true;
            }
        });

        userDAO = new UserDAO(getApplicationContext());
        user = userDAO.getUserActive();
        // Only the first clinic of the static list is used, and its getUrlCli value is the base of
        // every request URL.
        clinique = GetListClinique.getListCliniqueStatique().get(0);

        // date du jour - 1 semaine
        textdatedu.setText(DateFunction.addDayToDate(DateFunction.getDateNow(),-7));
        // date du jour + 1 semaine
        textdateFin.setText(DateFunction.addDayToDate(DateFunction.getDateNow(),7));

        //  date en calendar
        calendarDD =  Calendar.getInstance();
        calendarDF =  Calendar.getInstance();
        // If either text fails to parse, the exception is only printed. That calendar keeps the
        // current time, so its picker opens on today and bounds the other picker with today.
        try {
            //Setting the date to the given date
            calendarDD.setTime(sdformat.parse(String.valueOf(textdatedu.getText())));
            calendarDF.setTime(sdformat.parse(String.valueOf(textdateFin.getText())));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // This is the first load. In client mode the two dates are computed but the URL ignores
        // them.
        getListFactures(user.getCodResp(), DateFunction.convertDateFormat(textdatedu.getText().toString()),DateFunction.convertDateFormat(textdateFin.getText().toString()));

        // A pull of 50 is enough to trigger a refresh.
        swipeRefreshLayout.setDistanceToTriggerSync(50);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The date fields are re-read on each refresh, so dates picked since onCreate are
                // used.
                getListFactures(user.getCodResp(), DateFunction.convertDateFormat(textdatedu.getText().toString()),DateFunction.convertDateFormat(textdateFin.getText().toString()));
            }
        });
    }

    /**
     * Builds the URL for the current mode, sends one tagged GET, and on success parses and
     * flattens the invoices into a new adapter. codResp and the dates are used only outside client
     * mode.
     */
    public void getListFactures (String codResp,String dateDebut, String dateFin){
        // The spinner stays visible until either the success or the error listener turns it off.
        swipeRefreshLayout.setRefreshing(true);
        String url="";
        // tester si on ouvre l'activity a partir dela fiche client
        if(activityNameExtra!=null && activityNameExtra.equals("FicheClient")){
            // The client code is read from the intent on every call, so refreshes always target
            // the same client.
            String codeClient = getIntent().getStringExtra("codeClient");
            url = clinique.getUrlCli() + "/bon-commande-core/api/factures/findByClientCodCliAndTypbon?codCli="+codeClient;
            // Hides the date row because this URL carries no dates.
            findViewById(R.id.linearDate).setVisibility(View.GONE);
        }else{
            // codResp is appended directly after REST.LIST_FACTURE_SUIVI, then dateDebut and
            // dateFin are added as extra query parameters.
            url = clinique.getUrlCli() + REST.LIST_FACTURE_SUIVI + codResp+"&dateDebut="+dateDebut+"&dateFin="+dateFin;
        }

        Log.d("UrlFacture",url);
        StringRequest request = new StringRequest(
                Request.Method.GET,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Gson turns the JSON array into a list of FactureSuivi. The TypeToken
                        // keeps the element type that erasure would otherwise lose.
                        factureSuivis = gson.fromJson(response,
                                new TypeToken<ArrayList<FactureSuivi>>(){}.getType());
                        Log.d("TAGLOG", factureSuivis.toString());

                        ArrayList<CommandeSuivi> commandeSuivis = new ArrayList<>();
                        // Flattens one level. For example, an invoice with three movement lines
                        // yields three rows that repeat its display number, date, company name,
                        // internal order number and net and gross weight sums. An invoice with no
                        // lines yields none.
                        for(int i=0; i<factureSuivis.size(); i++){
                            FactureSuivi factureSuivi = factureSuivis.get(i);
                           for(int j=0; j<factureSuivi.getMvtstoSuiviDTOs().size(); j++){
                               CommandeSuivi commandeSuivi=  new CommandeSuivi(factureSuivi.getNumaffiche(), factureSuivi.getDatbon(),factureSuivi.getRaisoc(), factureSuivi.getNumcmdint(), factureSuivi.getMvtstoSuiviDTOs().get(j), factureSuivi.getSumPoiNet(), factureSuivi.getSumPoiBrut());
                               commandeSuivis.add(commandeSuivi);
                           }

                        }
                        Log.d("commandeSuivis", commandeSuivis.toString());

                        // A fresh adapter replaces the previous one, so a filter applied to the
                        // old adapter is not carried over to the new list.
                        suiviCommandeAdapter = new SuiviCommandeAdapter(commandeSuivis, SuiviCommandeActivity.this);
                        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
                        rvCommande.setLayoutManager(mLayoutManager);
                        rvCommande.setAdapter(suiviCommandeAdapter);
                        swipeRefreshLayout.setRefreshing(false);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        swipeRefreshLayout.setRefreshing(false);
                        // onErrorMessage handles the errors it knows and returns true for them.
                        // The generic alert is shown only when it returns false.
                        if (!VolleyFunction.onErrorMessage(SuiviCommandeActivity.this, getBaseContext(), error, clinique, userDAO))
                            Alerte.getAlerte(SuiviCommandeActivity.this, false, "Une erreur est survenue !");
                    }
                }
        ) {
            // Each call sends the active user's token in the x-auth-token header.
            @Override public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String,String> headers = new HashMap<>();
                headers.put("x-auth-token", user.getToken());
                return headers;
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                String result = null;
                try {
                    result = new String(response.data, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // The response's cache headers are kept for Volley's cache entry.
                return Response.success(result,HttpHeaderParser.parseCacheHeaders(response));
            }
        };
        request.setTag("SuiviCommande");
        // Pending requests with the same tag are cancelled first. A slower response for an older
        // date range therefore cannot arrive after the newer one and overwrite the list.
        VolleyFunction.getRequestQueue(this.getApplicationContext()).cancelAll("SuiviCommande");
        // Waits 15000 ms per attempt, with Volley's default retry count and backoff multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(15000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleyFunction.getRequestQueue(this.getApplicationContext()).add(request);

    }


    /**
     * Takes a View so it can serve as a click handler. Opens the start-date picker on calendarDD's
     * current day.
     */
    public void getDateDu (View v){

        datePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                // monthOfYear is zero-based, which is what Calendar.set expects, so no offset is
                // applied.
                calendarDD.set(year, monthOfYear, dayOfMonth);
                textdatedu.setText(DateFunction.getDateString(calendarDD));

                // Reloads immediately with the new start date and the current end text.
                getListFactures(user.getCodResp(), DateFunction.convertDateFormat(textdatedu.getText().toString()),DateFunction.convertDateFormat(textdateFin.getText().toString()));
            }
        }, calendarDD.get(Calendar.YEAR), calendarDD.get(Calendar.MONTH), calendarDD.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.setCancelText("Annuler");
        datePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                // Cancelling empties the start field while calendarDD keeps its previous date. A
                // later refresh then passes an empty start text to convertDateFormat.
                textdatedu.setText("");
            }
        });
        datePickerDialog.setThemeDark(false);
        // The start date cannot be set later than the current end date.
        datePickerDialog.setMaxDate(calendarDF);
        datePickerDialog.showYearPickerFirst(false);
        datePickerDialog.setAccentColor(Color.parseColor("#2770B0"));
        datePickerDialog.setTitle("Choisir Date");
        datePickerDialog.show(getFragmentManager(), "DatePickerDialog");
    }


    /**
     * Mirror of getDateDu for the end date, working on calendarDF.
     */
    public void getDateFin (View v){


        datePickerDialogFin = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                // Stores the picked day so it becomes the lower bound the next start picker must
                // not exceed.
                calendarDF.set(year, monthOfYear, dayOfMonth);
                textdateFin.setText(DateFunction.getDateString(calendarDF));

                getListFactures(user.getCodResp(), DateFunction.convertDateFormat(textdatedu.getText().toString()),DateFunction.convertDateFormat(textdateFin.getText().toString()));
            }
        }, calendarDF.get(Calendar.YEAR), calendarDF.get(Calendar.MONTH), calendarDF.get(Calendar.DAY_OF_MONTH));
        datePickerDialogFin.setCancelText("Annuler");
        datePickerDialogFin.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                // Same as for the start field: the text is cleared but calendarDF keeps its last
                // date.
                textdateFin.setText("");
            }
        });
        datePickerDialogFin.setThemeDark(false);
        // The end date cannot be set earlier than the current start date.
        datePickerDialogFin.setMinDate(calendarDD);
        datePickerDialogFin.showYearPickerFirst(false);
        datePickerDialogFin.setAccentColor(Color.parseColor("#2770B0"));
        datePickerDialogFin.setTitle("Choisir Date");
        datePickerDialogFin.show(getFragmentManager(), "DatePickerDialog");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // In client mode, finishing returns to the screen that opened this one. Otherwise
            // ListBCActivity is started explicitly before finishing.
            case android.R.id.home:
                //Logique de test pour retourner a la bonne action précédente
                if(activityNameExtra!=null && activityNameExtra.equals("FicheClient")){
                    finish();
                    Log.d("TAGfffffe", "onOptionsItemSelected: exxtra name");
                }else{
                    startActivity(new Intent(SuiviCommandeActivity.this, ListBCActivity.class));
                    finish();
                }
                return true;


            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Unlike the toolbar home button, back always opens ListBCActivity, whatever mode the screen
     * was opened in.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(SuiviCommandeActivity.this, ListBCActivity.class));
        finish();
        // The super call finishes the activity too, which finish has already done.
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.search_menu, menu);
        // Returning true makes the inflated search menu visible.
        return true;
    }

    /**
     * Reveals the search box from the toolbar's search item and wires its callbacks. Only opening,
     * closing and term changes do any work.
     */
    @SuppressLint("NewApi")
    public void openSearch() {
        search.revealFromMenuItem(R.id.action_search, this);
        search.setMenuListener(new SearchBox.MenuListener() {

            @Override
            public void onMenuClick() {
            }

        });
        search.setSearchListener(new SearchBox.SearchListener() {

            @Override
            public void onSearchOpened() {
                // Fades the toolbar from the primary color to white over 500 ms, interpolating the
                // ARGB channels on each frame.
                ArgbEvaluator argbEvaluator = new ArgbEvaluator();
                final ValueAnimator valueAnimator = new ValueAnimator();
                // animation de la barre : couleur primaire -> blanc
                valueAnimator.setIntValues(getResources().getColor(R.color.colorPrimary), Color.parseColor("#FFFFFF"));
                valueAnimator.setEvaluator(argbEvaluator);
                valueAnimator.setDuration(500);
                valueAnimator
                        .addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                toolbar.setBackgroundColor((Integer) animation
                                        .getAnimatedValue());
                            }

                        });
                valueAnimator.start();
            }

            @Override
            public void onSearchCleared() {

            }

            @Override
            public void onSearchClosed() {
                // Resets the toolbar color in one step instead of animating back, then hides the
                // box.
                toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                closeSearch();
            }

            @Override
            public void onSearchTermChanged(String term) {
                // The term is lowercased with the default locale before being handed to the
                // adapter's filter.
                String textLowerCase = term.toLowerCase(Locale.getDefault());
                rechercheString(textLowerCase);
            }

            @Override
            public void onSearch(String query) {

            }

            @Override
            public void onResultClick(SearchResult result) {

            }

        });
    }
    /**
     * Hides the search box with a circular animation. The toolbar title is cleared only when no
     * search text remains.
     */
    protected void closeSearch(){
        search.hideCircularly(this);
        if(search.getSearchText().isEmpty()) toolbar.setTitle("");
    }

    /**
     * suiviCommandeAdapter is assigned only in onResponse, so before a completed load there is
     * nothing to filter. The filter runs asynchronously and the result count is ignored.
     */
    public void rechercheString(String textLowerCase){
        if (suiviCommandeAdapter == null) return;
        suiviCommandeAdapter.getFilter().filter(textLowerCase,
                new Filter.FilterListener() {
                    @Override
                    public void onFilterComplete(int count) {

                    }
                }
        );

    }
}
