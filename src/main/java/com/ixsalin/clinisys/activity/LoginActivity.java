/*
 * Shows a login form for the first clinic in the static list, or skips straight to ListBCActivity
 * when a user is already stored. On submit it checks that the server is reachable and that both
 * fields are filled. It then either accepts the mock credentials locally or POSTs the encoded
 * credentials, reading the auth token from a response header through CustomStringRequest. A
 * successful login replaces the stored user, then chains two GET requests (articles, then article
 * groups), each replacing its local table and sending the token in the x-auth-token header. The
 * shared clinique and user fields carry the base URL and token across these callbacks, and
 * mainHandler posts dialog changes onto the main thread.
 */
package com.ixsalin.clinisys.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.dao.ArticleDAO;
import com.ixsalin.clinisys.dao.GroupArtDAO;
import com.ixsalin.clinisys.dao.UserDAO;
import com.ixsalin.clinisys.helper.Alerte;
import com.ixsalin.clinisys.helper.GetListClinique;
import com.ixsalin.clinisys.helper.KeyboardUtil;
import com.ixsalin.clinisys.helper.OtherFunction;
import com.ixsalin.clinisys.helper.VolleyFunction;
import com.ixsalin.clinisys.model.Article;
import com.ixsalin.clinisys.model.Clinique;
import com.ixsalin.clinisys.model.GroupArt;
import com.ixsalin.clinisys.model.User;
import com.ixsalin.clinisys.param.DataMock;
import com.ixsalin.clinisys.webservice.REST;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginActivity extends AppCompatActivity {

    TextView txtNomClinique, txtMsg;
    EditText txtUserName, txtPassWord;
    Button btnValider;
    MaterialDialog dialog;

    TextInputLayout txtInputUsername, txtInputPassword;

    UserDAO userDAO;
    ArticleDAO articleDAO;
    GroupArtDAO groupArtDAO;
    final Gson gson = new Gson();
    /**
     * Replaced in onCreate by the first static clinic. Its URL prefixes every request, and its
     * code is copied into the saved user.
     */
    Clinique clinique = new Clinique();
    /**
     * Assigned in the login callback. Both follow-up requests read its token in getHeaders, so
     * they must run only after that assignment, which the chained calls guarantee.
     */
    User user = new User();
    ArrayList<Article> articles = new ArrayList<>();
    ArrayList<GroupArt> groupArts = new ArrayList<>();
    /**
     * Bound to the main looper, so getProgressDialog and hideProgressDialog can be called from any
     * thread and still touch the dialog on the UI thread.
     */
    Handler mainHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        txtNomClinique = findViewById(R.id.txtNomClinique);

        txtUserName = findViewById(R.id.txtUsername);
        txtUserName.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        txtUserName.addTextChangedListener(new EdiLoginTextListener());

        txtPassWord = findViewById(R.id.txtPassword);
        txtPassWord.addTextChangedListener(new EdiPasswordTextListener());

        txtMsg = findViewById(R.id.msg);
        btnValider = findViewById(R.id.btnValider);

        txtInputUsername = findViewById(R.id.txtInputUsername);
        txtInputPassword = findViewById(R.id.txtInputPassword);

        mainHandler = new Handler(getBaseContext().getMainLooper());
        userDAO = new UserDAO(getBaseContext());
        articleDAO = new ArticleDAO(getBaseContext());
        groupArtDAO = new GroupArtDAO(getBaseContext());
        OtherFunction.strictMode();

        txtNomClinique.setText("Bon de Commande");

        // get(0) requires the static clinic list to have at least one entry, or it throws.
        clinique = GetListClinique.getListCliniqueStatique().get(0);
        // A stored user means an earlier login succeeded. finish() does not end onCreate, so the
        // dialog and the click listener below are still built before the activity closes.
        if (userDAO.getAllUser().size() > 0) {
            startActivity(new Intent(getBaseContext(), ListBCActivity.class));
            LoginActivity.this.finish();
        }

        // progress(true, 0) makes the dialog an indeterminate spinner, shown for the whole login
        // chain.
        dialog = new MaterialDialog.Builder(LoginActivity.this)
                .title("Authentification")
                .content("en cours ...")
                .progress(true, 0).build();

        btnValider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reachability is tested before any validation. On failure only an alert appears
                // and the progress dialog is never shown.
                if (OtherFunction.isConnectedToServer(clinique.getUrlCli())) {
                    // The dialog is shown before the fields are checked, so each empty-field
                    // branch below must hide it again.
                    getProgressDialog();
                    String userCnct = String.valueOf(txtUserName.getText());
                    String passCnct = String.valueOf(txtPassWord.getText());

                    // The username is checked first, so when both fields are empty only the
                    // username error appears.
                    if (userCnct.length() == 0) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                txtInputUsername.setError("Veuillez saisir votre nom d'utilisateur !");
                                hideProgressDialog();
                            }
                        });
                    } else if (passCnct.length() == 0) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                txtInputPassword.setError("Veuillez saisir votre mot de passe !");
                                hideProgressDialog();
                            }
                        });
                    } else {
                        authentification(userCnct, passCnct);
                    }
                } else {
                    Alerte.getAlerte(LoginActivity.this, false, "Impossible de se connecter au serveur !");
                }
            }
        });
    }

    public void getProgressDialog() {
        try {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    dialog.show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideProgressDialog() {
        try {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    dialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void authentification(String username, String password) {
        // The flag is static and outlives this activity, so it is reset on every attempt;
        // otherwise an earlier mock login would carry over to a real one.
        DataMock.isMockVersion = false;
        // Both values are compared ignoring case. A match stores no user and sends no request.
        if (username.equalsIgnoreCase(DataMock.userMock) && password.equalsIgnoreCase(DataMock.passMock)){
            DataMock.isMockVersion = true;
            Alerte.getAlerte(LoginActivity.this, true, "Authentification effectuée avec succès ");
            KeyboardUtil.hideSoftKeyboard(LoginActivity.this);
            hideProgressDialog();
            startActivity(new Intent(LoginActivity.this.getBaseContext(), ListBCActivity.class));
            LoginActivity.this.finish();
            // Returning here skips the network login and its follow-up downloads.
            return;
        }

        String encodedPass = null;
        String encodedUserName = null;
        try {
            // Encoding keeps characters such as & or = in the credentials from splitting the query
            // string; for example "a&b" becomes "a%26b". UTF-8 is a charset every JVM must
            // support, so the catch is not expected to run.
            encodedUserName = URLEncoder.encode(username, "UTF-8");
            encodedPass = URLEncoder.encode(password, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Log.d("userCnct ", encodedUserName);
        // The credentials travel as query parameters of the POST URL rather than in a body.
        String url = clinique.getUrlCli() + REST.LOGIN + "username=" + encodedUserName + "&password=" + encodedPass;

        CustomStringRequest stringRequest = new CustomStringRequest(Request.Method.POST, url,
                new Response.Listener<CustomStringRequest.ResponseM>() {

                    @Override
                    public void onResponse(CustomStringRequest.ResponseM loginResponse) {
                        KeyboardUtil.hideSoftKeyboard(LoginActivity.this);
                        // Success is judged only by a non-empty x-auth-token header. Any non-2xx
                        // status goes to the error listener instead.
                        String token = loginResponse.headers.get("x-auth-token");
                        String response = loginResponse.response;
                        if (token != null && token.length() > 0) {
                            Alerte.getAlerte(LoginActivity.this, true, "Authentification effectuée avec succès ");

                            // The body is expected to be a JSON array of users, and only its first
                            // element is kept. An empty array would throw at get(0).
                            ArrayList<User> users = gson.fromJson(response, new TypeToken<List<User>>() {
                            }.getType());
                            Log.d("userLog", users.toString());
                            user = users.get(0);
                            user.setActive(true);
                            user.setCodeCli(clinique.getCodCli());
                            user.setToken(token);
                            // Deleting before adding leaves exactly one stored user, which is what
                            // the size() > 0 checks in onCreate rely on.
                            userDAO.deleteAllUser();
                            userDAO.addUser(user);
                            clinique.setActive(true);
                            // The list opens once the articles, then the groups, are stored.
                            getListArticle();
                        } else {
                            // A response without a token closes the spinner and shows a
                            // credentials alert, with no user stored.
                            hideProgressDialog();
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Alerte.getAlerte(LoginActivity.this, false, "Merci de vérifier votre login et mot de passe");
                                }
                            });
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every Volley failure, whether network or HTTP status, is reported as a
                // credentials problem.
                hideProgressDialog();
                Alerte.getAlerte(LoginActivity.this, false, "Merci de vérifier votre login et mot de passe");
            }
        });

        // Add the request to the RequestQueue.
        VolleyFunction.getRequestQueue(this).add(stringRequest);
    }

    /**
     * Second step of the login chain. The user is already saved at this point, so if this or the
     * next step fails, the next launch still skips to ListBCActivity.
     */
    public void getListArticle() {

        String url = clinique.getUrlCli() + REST.LIST_STOCK;

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                // The third parameter Listener overrides the method onResponse() and passes
                //our String object as the data parameter
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        // The local table is wiped and refilled, so it mirrors exactly the
                        // server's current list.
                        articles = gson.fromJson(response, new TypeToken<ArrayList<Article>>() {
                        }.getType());
                        Log.d("TAGLOG", articles.toString());
                        articleDAO.deleteAllArticle();//supprimer tout les articles
                        articleDAO.addListArticle(articles);//ajouter tout les articles
                        // Runs only on success; on failure the groups are never fetched and the
                        // list screen is never opened from here.
                        getListGroupArt();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressDialog();
                // The generic alert appears only when onErrorMessage returns false.
                if (!VolleyFunction.onErrorMessage(LoginActivity.this, getBaseContext(), error, clinique, userDAO)) {
                    Alerte.getAlerte(LoginActivity.this, false, "Une erreur est survenue !");
                }
            }
        }) {
// Add Headers to the Request
            public Map<String, String> getHeaders() throws AuthFailureError {
                // The header map is rebuilt on every send from the current user, so it always
                // carries the token saved at login.
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("x-auth-token", user.getToken());
                return headers;
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                String parsed;
                try {
                    // The body is decoded as UTF-8 whatever charset the Content-Type declares,
                    // unlike CustomStringRequest, which honours the header.
                    parsed = new String(response.data, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    parsed = null;
                }
                return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
            }
        };

        // Add the request to the RequestQueue.
        VolleyFunction.getRequestQueue(this).add(stringRequest);
    }

    /**
     * Final step of the chain. It runs only after the articles have been stored.
     */
    public void getListGroupArt() {

        String url = clinique.getUrlCli() + REST.GROUP_ART;

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                // The third parameter Listener overrides the method onResponse() and passes
                //our String object as the data parameter
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        groupArts = gson.fromJson(response, new TypeToken<ArrayList<GroupArt>>() {
                        }.getType());
                        Log.d("TAGLOG", groupArts.toString());
                        groupArtDAO.deleteAllGroupArt();//supprimer tous les groupes d'articles
                        groupArtDAO.addListGroupArt(groupArts);//ajouter tous les groupes d'articles
                        // The spinner is hidden before leaving, because this activity finishes
                        // right after.
                        hideProgressDialog();

                        Intent listBclink = new Intent(getBaseContext(), ListBCActivity.class);
                        startActivity(listBclink);
                        // Finishing removes the login screen from the back stack.
                        LoginActivity.this.finish();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgressDialog();
                if (!VolleyFunction.onErrorMessage(LoginActivity.this, getBaseContext(), error, clinique, userDAO)) {
                    Alerte.getAlerte(LoginActivity.this, false, "Une erreur est survenue !");
                }
            }
        }) {
// Add Headers to the Request
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("x-auth-token", user.getToken());
                return headers;
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                String parsed;
                try {
                    parsed = new String(response.data, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    parsed = null;
                }
                return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
            }
        };

        // Add the request to the RequestQueue.
        VolleyFunction.getRequestQueue(this).add(stringRequest);
    }


    /**
     * ********************************Text listener *************************************************
     */
    private class EdiLoginTextListener implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // count is above zero only when characters are inserted, so deleting text leaves the
            // error shown.
            if (count > 0) {
                txtInputUsername.setErrorEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
    }

    private class EdiPasswordTextListener implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Same rule as the username watcher: only typing new characters clears the password
            // error.
            if (count > 0) {
                txtInputPassword.setErrorEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
    }


    /**
     * =============================recuperer header et response en meme temps=================================================================
     */
    public class CustomStringRequest extends com.android.volley.Request<CustomStringRequest.ResponseM> {
        private Response.Listener<ResponseM> mListener;

        /**
         * Plain holder filled in parseNetworkResponse and read in the login listener; both fields
         * are accessed directly.
         */
        public class ResponseM {
            Map<String, String> headers;
            String response;
        }

        public CustomStringRequest(int method, String url, Response.Listener<ResponseM> listener,
                                   Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            this.mListener = listener;
        }

        @Override
        protected void deliverResponse(ResponseM responseM) {
            // Volley calls this on the main thread after a successful parse, which is why the
            // login listener can touch views directly.
            mListener.onResponse(responseM);
        }

        @Override
        protected Response<ResponseM> parseNetworkResponse(NetworkResponse response) {
            String parsed;
            try {
                // The charset comes from the Content-Type header; Volley falls back to ISO-8859-1
                // when none is given. An unsupported name falls back to the platform default.
                parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            } catch (UnsupportedEncodingException e) {
                parsed = new String(response.data);
            }
            ResponseM responseM = new ResponseM();
            // The full header map is passed on unfiltered; the listener picks out x-auth-token.
            responseM.headers = response.headers;
            responseM.response = parsed;
            return Response.success(responseM, HttpHeaderParser.parseCacheHeaders(response));
        }
    }

}
