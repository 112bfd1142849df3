/*
 * Checks the article search screen against the six articles rep1 gets, narrowing the list by the
 * text field and by the group spinner. Filtering is asynchronous, so after each change the test
 * polls until the adapter reaches the expected count.
 */
package com.ixsalin.clinisys.ajout;

import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.ServerTestBase;
import com.ixsalin.clinisys.activity.RechercheArticleActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

/** The article search: text filter on code or designation, and the group spinner. */
public class RechercheArticleTest extends ServerTestBase {

    @Test
    public void filtersByTextAndByGroup() throws Exception {
        logIn("rep1", "pass1");
        RechercheArticleActivity activity = Robolectric.buildActivity(RechercheArticleActivity.class).setup().get();
        RecyclerView rvArticle = activity.findViewById(R.id.rvArticle);
        EditText edtRecherche = activity.findViewById(R.id.edtRecherche);
        assertEquals(6, rvArticle.getAdapter().getItemCount());

        // "huile d" narrows "huile"; the shorter "hu" searches all articles again; "a10" matches codes,
        // and "a20", of the same length, searches all articles again too.
        String[] queries = {"HUILE", "huile d", "hu", "", "a10", "a20", ""};
        // counts[i] is the expected size after queries[i]; matching ignores case, as HUILE and
        // huile d show, and the empty text brings back all six.
        int[] counts = {2, 1, 2, 6, 2, 2, 6};
        for (int i = 0; i < queries.length; i++) {
            edtRecherche.setText(queries[i]);
            // Copied to a local so the lambda captures a fixed value on each pass.
            int count = counts[i];
            waitUntil(() -> rvArticle.getAdapter().getItemCount() == count);
        }

        Spinner spinnerGroupArt = activity.findViewById(R.id.spinnerGroupArt);
        // Reads the label at position 3 through the dropdown view, which needs a parent, to
        // confirm that position is the HUILES group.
        TextView label = (TextView) spinnerGroupArt.getAdapter().getDropDownView(3, null, new FrameLayout(activity));
        assertEquals("HUILES", label.getText().toString());
        spinnerGroupArt.setSelection(3);
        waitUntil(() -> rvArticle.getAdapter().getItemCount() == 2);
        // The text filter applies within the chosen group: of its two articles, one matches olive.
        edtRecherche.setText("olive");
        waitUntil(() -> rvArticle.getAdapter().getItemCount() == 1);
        spinnerGroupArt.setSelection(0);
        // Back on group 0 the text filter still holds, leaving the one olive article until the
        // text is cleared.
        waitUntil(() -> rvArticle.getAdapter().getItemCount() == 1);
        edtRecherche.setText("");
        waitUntil(() -> rvArticle.getAdapter().getItemCount() == 6);
    }
}
