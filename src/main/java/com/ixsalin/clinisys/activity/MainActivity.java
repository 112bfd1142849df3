/*
 * Gate shown before login that asks for an administration password until a stored preference holds
 * it. It reads the "param" preference and always fires a request for the expected password
 * parameter. When the preference is empty, it shows a non-cancelable dialog that compares the
 * typed value with the fetched one and saves it on a match. When the preference is set, it routes
 * to ListBCActivity if a user is stored, otherwise to LoginActivity.
 */
package com.ixsalin.clinisys.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.dao.UserDAO;
import com.ixsalin.clinisys.helper.Alerte;
import com.ixsalin.clinisys.helper.GetListClinique;
import com.ixsalin.clinisys.helper.OtherFunction;
import com.ixsalin.clinisys.helper.VolleyFunction;
import com.ixsalin.clinisys.model.Clinique;
import com.ixsalin.clinisys.model.Configuration;
import com.ixsalin.clinisys.model.Param;
import com.ixsalin.clinisys.model.User;
import com.ixsalin.clinisys.webservice.REST;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class MainActivity extends AppCompatActivity {

    EditText txtMotdepasse;
    UserDAO userDAO;
    final Gson gson = new Gson();
    User user = new User();
    Param params = new Param();
    Clinique clinique = new Clinique();
    String param = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);

        // get(0) requires at least one static clinic. Its URL is the base for the parameter
        // request.
        clinique = GetListClinique.getListCliniqueStatique().get(0);
        userDAO = new UserDAO(getApplicationContext());
        user = userDAO.getUserActive();
        // An empty stored value, compared ignoring case, is treated as "not yet authorised".
        param = OtherFunction.getConfigurationByParam(this, "param").getValeur();
        // The request is sent before branching, so it also goes out when the activity is about to
        // finish.
        getParam();
        if (param.equalsIgnoreCase("")) {
            showPopup();
        } else {

            if (userDAO.getAllUser().size() > 0) {
                startActivity(new Intent(getBaseContext(), ListBCActivity.class));
                MainActivity.this.finish();
            } else {
                startActivity(new Intent(getBaseContext(), LoginActivity.class));
                MainActivity.this.finish();
            }
        }

    }
    private void showPopup() {
        // Each call inflates a fresh view and rebinds txtMotdepasse, so re-showing the popup after
        // a wrong entry starts with an empty field.
        View dialogView = LayoutInflater.from(this).inflate(R.layout.alert_verif_password, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        builder.setCancelable(false);
        builder.setTitle("Autorisation administration");
        txtMotdepasse = dialogView.findViewById(R.id.txtMotdepasse);
        Log.d("passkkik", "showPopup: " + txtMotdepasse.getText());

        builder.setPositiveButton("Valider", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // params keeps its empty initial object until the response arrives, so a press
                // before then has a null code and counts as incorrect. The comparison itself is
                // exact and case-sensitive.
                if (params.getCode() != null
                        && params.getValeur().equals(String.valueOf(txtMotdepasse.getText()))) {
                    Configuration conf = new Configuration();
                    conf.setCode("param");
                    conf.setValeur(String.valueOf(txtMotdepasse.getText()));
                    // Saving the typed value makes the next launch skip this popup.
                    OtherFunction.setPreferenceParam(MainActivity.this, conf);
                    Intent loginIntent = new Intent(getBaseContext(), LoginActivity.class);
                    startActivity(loginIntent);
                    MainActivity.this.finish();
                } else {
                    Alerte.getAlerte(MainActivity.this, false, "Mot de passe incorrect");
                    // A wrong entry opens a new dialog, since the clicked one has already closed.
                    showPopup();
                }
            }

        });

        builder.setNegativeButton(getResources().getString(R.string.fermer), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Closing ends the activity without storing anything, so the popup returns on the
                // next launch.
                MainActivity.this.finish();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    public void getParam() {

        String url = clinique.getUrlCli() + REST.FIND_PARAM_PASSWORD;

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                // The third parameter Listener overrides the method onResponse() and passes
                //our String object as the data parameter
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        // The body is parsed as a single Param object, replacing the empty one the
                        // Valider check reads.
                        params = gson.fromJson(response, new TypeToken<Param>() {
                        }.getType());
                        // the value is the admin password, so only the code is logged
                        Log.d("paramMotdepass", String.valueOf(params.getCode()));
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The generic alert appears only when onErrorMessage returns false; the popup then
                // keeps rejecting every entry.
                if (!VolleyFunction.onErrorMessage(MainActivity.this, getBaseContext(), error, clinique, userDAO)) {
                    Alerte.getAlerte(MainActivity.this, false, "Une erreur est survenue !");
                }
            }
        });

        // Add the request to the RequestQueue.
        VolleyFunction.getRequestQueue(this).add(stringRequest);
    }

}
