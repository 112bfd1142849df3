/*
 * Drives the password-change screen through its widgets under Robolectric, with the test server
 * behind it. One test makes a valid change. It checks the green success message, the emptied
 * fields and the new password stored locally, then checks that a fresh login refuses the old
 * password and accepts the new one. The other test walks through every refusal, each with its own
 * red message, and through a non-JSON server error, checking each time that the stored password
 * stays pass1. Every attempt goes through submit, which fills the three fields, clicks Valider and
 * drains the main looper.
 */
package com.ixsalin.clinisys.login;

import android.graphics.Color;
import android.widget.EditText;
import android.widget.TextView;

import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.ServerTestBase;
import com.ixsalin.clinisys.activity.ChangerPassActivity;
import com.ixsalin.clinisys.activity.ListBCActivity;
import com.ixsalin.clinisys.activity.LoginActivity;
import com.ixsalin.clinisys.dao.UserDAO;

import org.junit.Test;
import org.robolectric.Robolectric;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Changing one's password (ChangerPassActivity). */
public class ChangerPassJobTest extends ServerTestBase {

    @Test
    public void changeGoesToServerAndStoredUser() throws Exception {
        // Leaves rep1/pass1 as the active stored user, which the later UserDAO assertions read
        // back.
        logIn("rep1", "pass1");
        ChangerPassActivity screen = Robolectric.buildActivity(ChangerPassActivity.class).setup().get();
        TextView msg = screen.findViewById(R.id.msg);
        submit(screen, "pass1", "neuf7", "neuf7");
        // The success text is polled rather than read right after submit, since it only appears
        // once the server has answered.
        waitUntil(() -> "Opération effectuée avec succés !".equals(msg.getText().toString()));
        // Success is shown in this green; every refusal in the other test uses Color.RED instead.
        assertEquals(Color.parseColor("#149500"), msg.getCurrentTextColor());
        // After a success all three fields are emptied, so a second click would hit the
        // empty-fields refusal.
        for (int id : new int[]{R.id.txtAncienPass, R.id.txtPassword, R.id.txtPasswordConf}) {
            assertEquals("", ((EditText) screen.findViewById(id)).getText().toString());
        }
        // The change is written to the local user as well, not only sent to the server.
        assertEquals("neuf7", new UserDAO(context).getUserActive().getPassWord());

        // After a logout, the login refuses the old password and accepts the new one.
        new UserDAO(context).deleteAllUser();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        LoginJobTest.submit(login, "rep1", "pass1");
        // The old password now fails at the server, so a toast shows and no screen is started.
        waitForToast("Merci de vérifier votre login et mot de passe");
        assertNull(shadowOf(login).getNextStartedActivity());
        LoginJobTest.submit(login, "rep1", "neuf7");
        // peek leaves the intent queued so that getNextStartedActivity on the next line can still
        // read it.
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(ListBCActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusalsShowTheirOwnMessageInRed() throws Exception {
        logIn("rep1", "pass1");
        ChangerPassActivity screen = Robolectric.buildActivity(ChangerPassActivity.class).setup().get();
        TextView msg = screen.findViewById(R.id.msg);
        // Each row holds current, new and confirmation passwords and the expected message. All
        // three empty gives one combined message, while a single empty field gets its own. PASS1
        // and NEUF7 show that both comparisons are case-sensitive, and the last row refuses a new
        // password equal to the old one.
        String[][] cases = {
                {"", "", "", "Veuillez remplir tout les champs !"},
                {"", "neuf7", "neuf7", "Veuillez saisir le mot de passe actuel"},
                {"pass1", "", "neuf7", "Veuillez saisir le nouveau mot de passe"},
                {"pass1", "neuf7", "", "Veuillez retapez le nouveau mot de passe"},
                {"pass2", "neuf7", "neuf7", "Votre mot de passe actuel est incorrect"},
                {"PASS1", "neuf7", "neuf7", "Votre mot de passe actuel est incorrect"},
                {"pass1", "neuf7", "neuf8", "Vous devez saisir le même mot de passe deux fois afin de le confirmer"},
                {"pass1", "neuf7", "NEUF7", "Vous devez saisir le même mot de passe deux fois afin de le confirmer"},
                {"pass1", "pass1", "pass1", "le mot de passe doit être différent de l'ancien"}};
        for (String[] c : cases) {
            // Clearing first means a message left over from the previous row cannot satisfy this
            // row's assertion.
            msg.setText("");
            submit(screen, c[0], c[1], c[2]);
            assertEquals(c[3], msg.getText().toString());
            assertEquals(Color.RED, msg.getCurrentTextColor());
        }
        // None of the refusals reached the stored password.
        assertEquals("pass1", new UserDAO(context).getUserActive().getPassWord());

        // A server error whose body is no JSON gets the server's own alert.
        serve("users/password", exchange -> reply(exchange, 500, "<html>Erreur</html>"));
        submit(screen, "pass1", "neuf7", "neuf7");
        // This failure shows as a toast, not in msg, and the stored password stays as it was.
        waitForToast("Le serveur ne répond pas. Veuillez réessayer !!");
        assertEquals("pass1", new UserDAO(context).getUserActive().getPassWord());
        screen.findViewById(R.id.btnAnnuler).performClick();
        // Annuler finishes the screen without any further check.
        assertTrue(screen.isFinishing());
    }

    /**
     * Shared by both tests; it fills the fields in the order current, new, confirmation.
     */
    private static void submit(ChangerPassActivity screen, String current, String password, String confirmation) {
        ((EditText) screen.findViewById(R.id.txtAncienPass)).setText(current);
        ((EditText) screen.findViewById(R.id.txtPassword)).setText(password);
        ((EditText) screen.findViewById(R.id.txtPasswordConf)).setText(confirmation);
        screen.findViewById(R.id.btnValider).performClick();
        // Runs whatever the click posted to the main looper before the caller asserts.
        shadowOf(getMainLooper()).idle();
    }
}
