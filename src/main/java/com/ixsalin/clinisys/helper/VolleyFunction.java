package com.ixsalin.clinisys.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.RequestQueue;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.ixsalin.clinisys.activity.LoginActivity;
import com.ixsalin.clinisys.dao.UserDAO;
import com.ixsalin.clinisys.model.Clinique;
import com.ixsalin.clinisys.param.DataMock;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;

import org.apache.commons.lang3.StringUtils;

public class VolleyFunction {
    /**
     * Created lazily by getRequestQueue; the synchronized method keeps two threads from building
     * separate queues.
     */
    private static RequestQueue requestQueue;

    /** The app's one request queue: its worker threads are started once and shared by every screen. */
    public static synchronized RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            // The application context keeps this static queue from holding a finished activity
            // alive.
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * Shows an alert for a Volley failure and returns true, or returns false for an unlisted type
     * or when anything throws, for example a ServerError with no networkResponse. In mock mode
     * every error counts as handled, with no alert.
     */
    public static Boolean onErrorMessage(Activity activity,final Context context, VolleyError volleyError,Clinique cliniqueFromLogin,UserDAO userDAO) {
        if(DataMock.isMockVersion){
            return true;
        }
        try {
            if (volleyError instanceof NetworkError) {
                Alerte.getAlerte(activity,false,"Veuillez vérifier votre connexion !");
            } else if (volleyError instanceof ServerError) {
                if (volleyError.networkResponse.statusCode == 409){
                    Alerte.getAlerte(activity,false,VolleyFunction.getResponseBodyFromVolleyError(volleyError));
                }else{
                   // Other server errors show their body message only when it equals "Facture a
                   // été validée", ignoring case. Otherwise, a body without a message included, the
                   // generic text is shown.
                   String test =  VolleyFunction.getResponseBody(volleyError);
                    if("Facture a été validée".equalsIgnoreCase(test)){
                        Alerte.getAlerte(activity,false,VolleyFunction.getResponseBody(volleyError));
                    }else{
                        Alerte.getAlerte(activity,false,"Le serveur ne répond pas. Veuillez réessayer !!");
                    }

                }
            } else if (volleyError instanceof AuthFailureError) {
                // A 401 or 403 shows its message and then ends the session through tokenFailed;
                // other auth failures only show the connection text.
                if (volleyError.networkResponse.statusCode == 401 || volleyError.networkResponse.statusCode == 403){
                    Alerte.getAlerte(activity,false,VolleyFunction.getAuthenificationMessage(volleyError.networkResponse.statusCode));
                    VolleyFunction.tokenFailed(activity,context,cliniqueFromLogin,userDAO);
                } else{
                    Alerte.getAlerte(activity,false,"Veuillez vérifier votre connexion !");
                }
            } else if (volleyError instanceof ParseError) {
                Alerte.getAlerte(activity,false,"Veuillez réessayer !!");
            } else if (volleyError instanceof NoConnectionError) {
                Alerte.getAlerte(activity,false,"Veuillez vérifier votre connexion !");
            } else if (volleyError instanceof TimeoutError) {
                Alerte.getAlerte(activity,false,"Délai de connection dépassé! Vérifiez votre connexion Internet.");
            }
            else return false;

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Opens LoginActivity with the clinic as the "Clinique" extra, deletes the stored user for
     * that clinic code, then finishes act. NEW_TASK lets context be a non-activity context. The
     * first exception stops the remaining steps.
     */
    public static void tokenFailed(Activity act,Context context,Clinique cliniqueFromLogin,UserDAO userDAO){
        try {

            Intent i = new Intent(context, LoginActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("Clinique",cliniqueFromLogin);
            context.startActivity(i);
            userDAO.deleteUserByCodeCli(cliniqueFromLogin.getCodCli());
            act.finish();

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static  String getResponseBodyFromVolleyError(VolleyError volleyError){
        String res = "Erreur !";
        Gson gson = new Gson();
        try {
            NetworkResponse response = volleyError.networkResponse;
            // With no response or no data the result stays "Erreur !". Only
            // UnsupportedEncodingException is caught, so invalid JSON throws to the caller, which
            // in onErrorMessage ends in its catch and returns false.
            if (response != null && response.data != null) {
                String jsonError = new String(response.data,"UTF-8");
                ResponseBody enumResp = gson.fromJson(jsonError, ResponseBody.class);
                // A message "conflit" with description "x" gives "Conflit \n x"; capitalize only
                // upper-cases the first character.
                res = StringUtils.capitalize(enumResp.getMessage() + " \n " + enumResp.getDescription() );
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Like getResponseBodyFromVolleyError, but returns only the message, or "Erreur !" when the
     * body is empty or not JSON.
     */
    public static  String getResponseBody(VolleyError error){
        Gson gson = new Gson();
     String result = "Erreur !";
        try {
            NetworkResponse response = error.networkResponse;
            if (response != null && response.data != null) {
                String jsonError = new String(response.data,"UTF-8");
                ResponseBody responseBody = gson.fromJson(jsonError, ResponseBody.class);
                // StringUtils.capitalize returns null for a null message, so result can be null,
                // and the equalsIgnoreCase check in onErrorMessage then fails.
                result = StringUtils.capitalize(responseBody.getMessage());
            }
        } catch (UnsupportedEncodingException | RuntimeException e) {
            e.printStackTrace();
        }
        return result;

    }

    /**
     * Any code other than 401 or 403 gives "Erreur !", but onErrorMessage only calls this with
     * those two.
     */
    public static String getAuthenificationMessage(int statusCode){
        String res = "Erreur !";
        try {
            switch (statusCode){
                case 401 : res = "Accès refusé !"; break;
                case 403 : res = "Vous n'avez pas l'autorisation !"; break;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return res;
    }

}
