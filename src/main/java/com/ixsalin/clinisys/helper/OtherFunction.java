/*
 * Static helpers for Android screens: reading a file into bytes, hiding the keyboard, turning
 * Volley errors into alerts, relaxing StrictMode, parsing HTML according to SDK level, testing
 * whether a URL can be reached, collapsing or restoring views by width or height, and storing
 * string settings. getConfigurationByParam and setPreferenceParam share the "BonDeCommande"
 * preferences file, so a Configuration saved by one is read back by the other under the same code.
 */
package com.ixsalin.clinisys.helper;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.StrictMode;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.ixsalin.clinisys.dao.UserDAO;
import com.ixsalin.clinisys.model.Clinique;
import com.ixsalin.clinisys.model.Configuration;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class OtherFunction {

    /**
     * Convert Audio to byte
     * @param filename
     * @return le contenu du fichier, ou null en cas d'erreur
     */
    public static byte[] convertAudioToByte(String filename)  {
        InputStream inputStream = null;
        ByteArrayOutputStream byteBufferOutputStream = null;
        try {

            // Reads the whole file in 1024-byte chunks. A missing file or a read error prints the
            // trace and returns null, and the finally block closes the stream on every path.
            inputStream = new FileInputStream(new File(filename));
            byteBufferOutputStream = new ByteArrayOutputStream();

            int len = 0;
            byte[] buffer = new byte[1024];

            while ((len = inputStream.read(buffer)) != -1) {
                byteBufferOutputStream.write(buffer, 0, len);
            }

            return byteBufferOutputStream.toByteArray();
        } catch(FileNotFoundException e) {
            e.printStackTrace();
        }catch(IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
        }

        return null;
    }

    public static void hideSoftKeyboard(View v,Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Uses the view's window token, so v must be attached to a window for the keyboard to
        // close.
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /* Error eresponse method*/
    public static Boolean onErrorMessage(Activity activity,final Context context, VolleyError volleyError,Clinique cliniqueFromLogin,UserDAO userDAO) {
        try {
            if (volleyError instanceof NetworkError) {
                Alerte.getAlerte(context,false,"Veuillez vérifier votre connexion !");
            } else if (volleyError instanceof ServerError) {
                // A 409 shows the server's own message and description.
                if (volleyError.networkResponse.statusCode == 409){
                    Alerte.getAlerte(context,false,VolleyFunction.getResponseBodyFromVolleyError(volleyError));
                }else{
                    Alerte.getAlerte(context,false,"Le serveur ne répond pas. Veuillez réessayer !!");
                }
            } else if (volleyError instanceof AuthFailureError) {
                if (volleyError.networkResponse.statusCode == 401 || volleyError.networkResponse.statusCode == 403){
                    Alerte.getAlerte(context,false,VolleyFunction.getAuthenificationMessage(volleyError.networkResponse.statusCode));
                } else{
                    Alerte.getAlerte(context,false,"Veuillez vérifier votre connexion !");
                }
            } else if (volleyError instanceof ParseError) {
                Alerte.getAlerte(context,false,"Veuillez réessayer !!");
            } else if (volleyError instanceof NoConnectionError) {
                Alerte.getAlerte(context,false,"Veuillez vérifier votre connexion !");
            } else if (volleyError instanceof TimeoutError) {
                Alerte.getAlerte(context,false,"Délai de connection dépassé! Vérifiez votre connexion Internet.");
            }
            else return false;

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Autorise les opérations réseau sur le thread principal
     */
    public static void strictMode(){
        // permitAll lifts every StrictMode check for the calling thread only. Without it, blocking
        // network work such as isConnectedToServer on the main thread raises
        // NetworkOnMainThreadException.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
    }

    /**
     * transformer une chaines en format selon la version du sdk
     */
    public static Spanned fromHtml(String html){
        Spanned result;
        // From API 24, FROM_HTML_MODE_LEGACY keeps the parsing of the one-argument form, which
        // older devices still use.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            result = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            result = Html.fromHtml(html);
        }
        return result;
    }


    /**
     * Tester si l'adresse ip est accessible ou pas
     * @param urlAndIp
     */
    public static boolean isConnectedToServer( String urlAndIp) {
        try {
            URL myUrl = new URL(urlAndIp);
            URLConnection connection = myUrl.openConnection();
            // Only the connect step is limited to 5 seconds. True means a connection opened and no
            // response status is checked; a malformed URL, refusal or timeout gives false.
            connection.setConnectTimeout(1000 * 5);
            connection.connect();
            return true;
        } catch (Exception e) {
            MessageLog.CatchMessage(new Exception().getStackTrace(),e);
            return false;
        }
    }

    /**
     * Cache La View dans l'ecran
     * @param view
     */
    public static void hideWidth(View view){
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // The view keeps its visibility and place in the layout and only collapses.
        // getLayoutParams must be non-null, which holds once the view has a parent.
        params.width = 0;
        view.setLayoutParams(params);
    }

    /**
     * affiche La View sur l'ecran
     * @param view
     */
    public static void showWidth(View view){
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // WRAP_CONTENT does not bring back an earlier fixed or MATCH_PARENT width.
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        view.setLayoutParams(params);
    }

    /**
     * affiche La View sur l'ecran
     * @param view
     */
    public static void showView(View view){
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Inverse of hideView; like showWidth, it does not bring back an earlier fixed height.
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        view.setLayoutParams(params);
    }

    /**
     * Cache La View dans l'ecran
     * @param view
     */
    public static void hideView(View view){
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = 0;
        view.setLayoutParams(params);
    }

    public static Configuration getConfigurationByParam(Context ctx, String param) {
        Configuration configuration = new Configuration();
        try {
            SharedPreferences prefs = ctx.getSharedPreferences(
                    "BonDeCommande", Context.MODE_PRIVATE);
            // A missing key yields a Configuration whose valeur is the empty string.
            String valeur = prefs.getString(param, "");
            configuration.setCode(param);
            configuration.setValeur(valeur);
        } catch (Exception e) {
         e.printStackTrace();
        }
        return configuration;
    }

    public static void setPreferenceParam(Context ctx, Configuration config) {
        try {
            SharedPreferences.Editor editor = ctx.getSharedPreferences(
                    "BonDeCommande", Context.MODE_PRIVATE).edit();
            editor.putString(config.getCode(), config.getValeur());
            // commit writes synchronously on the calling thread, so the value is on disk when this
            // returns.
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
