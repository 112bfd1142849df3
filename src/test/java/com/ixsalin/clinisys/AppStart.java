package com.ixsalin.clinisys;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixsalin.clinisys.activity.MainActivity;
import com.ixsalin.clinisys.param.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import boncommande.stub.BonCommandeServer;

/**
 * The start command of the README: starts the REST server replacement, launches MainActivity under
 * Robolectric pointed at it, and prints the screen that opened and the texts it shows. Its name
 * matches no test pattern, so the test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        BonCommandeServer server = BonCommandeServer.start(0);
        Config.SERVEUR_BON_COMMANDE = server.getBaseUrl();
        try {
            Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            ServerTestBase.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
            System.out.println("Écran : " + activity.getClass().getSimpleName());
            print(activity.getWindow().getDecorView());
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog.isShowing()) {
                print(dialog.getWindow().getDecorView());
            }
        } finally {
            server.stop();
        }
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
