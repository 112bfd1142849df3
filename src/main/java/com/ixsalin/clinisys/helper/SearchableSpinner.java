package com.ixsalin.clinisys.helper;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SpinnerAdapter;

import androidx.appcompat.widget.AppCompatSpinner;

import java.util.ArrayList;
import java.util.Locale;

/**
 * A spinner whose tap opens a dialog listing the adapter's items under a search field. Typing keeps
 * the items whose text contains the search, ignoring case; picking one selects it in the spinner,
 * so its OnItemSelectedListener runs.
 */
public class SearchableSpinner extends AppCompatSpinner {

    private String title;
    private String positiveButton;

    public SearchableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPositiveButton(String positiveButton) {
        this.positiveButton = positiveButton;
    }

    @Override
    public boolean performClick() {
        final SpinnerAdapter adapter = getAdapter();
        if (adapter == null) {
            return false;
        }
        final ArrayList<Integer> positions = new ArrayList<>();
        final ArrayAdapter<String> listAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1);

        EditText recherche = new EditText(getContext());
        recherche.setHint("Rechercher");
        ListView liste = new ListView(getContext());
        liste.setAdapter(listAdapter);
        LinearLayout contenu = new LinearLayout(getContext());
        contenu.setOrientation(LinearLayout.VERTICAL);
        contenu.addView(recherche);
        contenu.addView(liste);

        final AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setTitle(title)
                .setView(contenu)
                .setPositiveButton(positiveButton, null)
                .create();

        liste.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setSelection(positions.get(position));
                dialog.dismiss();
            }
        });
        TextWatcher filtre = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String texte = s.toString().toLowerCase(Locale.getDefault());
                positions.clear();
                listAdapter.clear();
                for (int i = 0; i < adapter.getCount(); i++) {
                    String item = String.valueOf(adapter.getItem(i));
                    if (item.toLowerCase(Locale.getDefault()).contains(texte)) {
                        positions.add(i);
                        listAdapter.add(item);
                    }
                }
            }
        };
        recherche.addTextChangedListener(filtre);
        filtre.afterTextChanged(recherche.getText());

        dialog.show();
        return true;
    }
}
