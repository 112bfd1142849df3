/*
 * Lets the signed-in user change their password: onCreate loads the active user from UserDAO and
 * the first clinic from GetListClinique, and the confirm button's listener validates the three
 * fields before calling updateUser. updateUser sends a JSON PUT through Volley to the clinic's
 * URL, carrying the user's token as a header. On success it writes the new password to the local
 * database and to the in-memory user, so a second change in the same session is checked against
 * the new value.
 */
package com.ixsalin.clinisys.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.dao.UserDAO;
import com.ixsalin.clinisys.helper.Alerte;
import com.ixsalin.clinisys.helper.GetListClinique;
import com.ixsalin.clinisys.helper.MessageLog;
import com.ixsalin.clinisys.helper.OtherFunction;
import com.ixsalin.clinisys.helper.VolleyFunction;
import com.ixsalin.clinisys.model.Clinique;
import com.ixsalin.clinisys.model.User;
import com.ixsalin.clinisys.webservice.REST;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class ChangerPassActivity extends Activity {
	EditText txtAncienPass, txtPassword, txtPasswordConf;
	UserDAO userDAO;
	Button btnValider, btnAnnuler;
	final Gson gson = new Gson();
	public User user = new User();
	TextView txtMsg;
	Clinique clinique = new Clinique();
	String TAG = "USER";

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_changer_pass);

		userDAO = new UserDAO(getBaseContext());

		txtMsg = findViewById(R.id.msg);
		txtAncienPass = findViewById(R.id.txtAncienPass);
		txtPassword = findViewById(R.id.txtPassword);
		txtPasswordConf = findViewById(R.id.txtPasswordConf);
		btnValider = findViewById(R.id.btnValider);
		btnAnnuler = findViewById(R.id.btnAnnuler);
		// Later checks compare against this user's stored password and build the request from its
		// user name, token and code.
		user = userDAO.getUserActive();
		// Every request in this screen goes to the first clinic in the static list, so that list
		// must not be empty.
		clinique = GetListClinique.getListCliniqueStatique().get(0);

		btnValider.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				try {

					txtMsg.setTextColor(Color.parseColor("#FF0000"));
					// The general message appears only when all three fields are empty; otherwise
					// the checks below run in order and only the first failing one is shown.
					if (txtAncienPass.getText().toString().equals("") && txtPassword.getText().toString().equals("")
							&& txtPasswordConf.getText().toString().equals("")) {
						txtMsg.setText("Veuillez remplir tout les champs !");
					} else if (txtAncienPass.getText().toString().equalsIgnoreCase("")) {
						txtMsg.setText("Veuillez saisir le mot de passe actuel");
					} else if (txtPassword.getText().toString().equalsIgnoreCase("")) {
						txtMsg.setText("Veuillez saisir le nouveau mot de passe");
					} else if (txtPasswordConf.getText().toString().equalsIgnoreCase("")) {
						txtMsg.setText("Veuillez retapez le nouveau mot de passe");
					} else if (!txtAncienPass.getText().toString().equals(user.getPassWord())) {
						txtMsg.setText("Votre mot de passe actuel est incorrect");
					} else if (!txtPassword.getText().toString().equals(txtPasswordConf.getText().toString())) {
						txtMsg.setText("Vous devez saisir le même mot de passe deux fois afin de le confirmer");
					} else if (txtAncienPass.getText().toString().equals(txtPassword.getText().toString())) {
						txtMsg.setText("le mot de passe doit être différent de l'ancien");
					} else {

						// Only the user name and the new password are filled, so these two values
						// make up the JSON body sent to the server.
						User userUpdate = new User();
						userUpdate.setUserName(user.getUserName());
						userUpdate.setPassWord(txtPassword.getText().toString());
						updateUser(userUpdate, v);
					}
				} catch (Exception e) {
					MessageLog.CatchMessage(new Exception().getStackTrace(), e);
				}
			}
		});

		btnAnnuler.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					finish();
				} catch (Exception e) {
					MessageLog.CatchMessage(new Exception().getStackTrace(), e);
				}
			}
		});

	}

	public void updateUser(final User userUpdate, final View v) {
		
		// Disabling the tapped button blocks duplicate submissions, and both callbacks turn it
		// back on.
		v.setEnabled(false);
		
		final String json = gson.toJson(userUpdate);
		// The user name is appended to the clinic base URL plus the REST.UPDATE_PASSWORD path, so
		// it also appears in the body.
		String url = clinique.getUrlCli() + REST.UPDATE_PASSWORD + userUpdate.getUserName();
		Log.d("UrlLOg", url);
		StringRequest request = new StringRequest(Request.Method.PUT, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Log.d(TAG, response);
				txtMsg.setTextColor(Color.parseColor("#149500"));
				txtMsg.setText("Opération effectuée avec succés !");
				// The local record is keyed by the user's code, not by the user name used in the
				// URL.
				userDAO.updatePasswordUser(user.getCodeCli(), userUpdate.getPassWord());
				txtAncienPass.setText("");
				txtPassword.setText("");
				txtPasswordConf.setText("");

				user.setPassWord(userUpdate.getPassWord());
				OtherFunction.hideSoftKeyboard(v, getBaseContext());
				v.setEnabled(true);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				v.setEnabled(true);
				// When VolleyFunction.onErrorMessage returns false, a generic alert is shown
				// instead.
				if (!VolleyFunction.onErrorMessage(ChangerPassActivity.this, ChangerPassActivity.this, error, clinique, userDAO))
					Alerte.getAlerte(ChangerPassActivity.this, false, "Une erreur est survenue !");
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
				// The response body is discarded and replaced by the status code text, so
				// onResponse logs something like "200" rather than server content; with a null
				// response it stays empty.
				String responseString = "";
				if (response != null) {
					responseString = String.valueOf(response.statusCode);

				}
				return Response.success(responseString, HttpHeaderParser.parseCacheHeaders(response));
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = new HashMap<String, String>();
				// The server authorises the change using the active user's token, not the old
				// password.
				headers.put("x-auth-token", user.getToken());
				return headers;
			}
		};
		// Caching is off and the retry policy allows zero retries, so each tap sends the PUT only
		// once.
		request.setShouldCache(false);
		request.setRetryPolicy(new DefaultRetryPolicy(0, 0, 1.0F));
		RequestQueue requestQueue = VolleyFunction.getRequestQueue(this);
		requestQueue.add(request);

	}

}
