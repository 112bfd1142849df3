package com.ixsalin.clinisys.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.adapter.ArticleAdapter;
import com.ixsalin.clinisys.adapter.GroupArtAdapter;
import com.ixsalin.clinisys.dao.ArticleDAO;
import com.ixsalin.clinisys.dao.GroupArtDAO;
import com.ixsalin.clinisys.model.Article;
import com.ixsalin.clinisys.model.GroupArt;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Picks an article among those stored at login; ArticleAdapter returns it in the "article" extra.
 */
public class RechercheArticleActivity extends AppCompatActivity {

    Toolbar toolbar;
    Spinner spinnerGroupArt;
    EditText edtRecherche;
    RecyclerView rvArticle;
    ArticleAdapter articleAdapter;
    ArticleDAO articleDAO;
    ArrayList<GroupArt> groupArts = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recherche_article);
        toolbar = findViewById(R.id.toolbar);
        spinnerGroupArt = findViewById(R.id.spinnerGroupArt);
        edtRecherche = findViewById(R.id.edtRecherche);
        rvArticle = findViewById(R.id.rvArticle);
        rvArticle.setLayoutManager(new LinearLayoutManager(this));
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Articles");

        articleDAO = new ArticleDAO(getBaseContext());
        setAdapter(articleDAO.getAllArticle());

        // Entry 0 stands for all articles, so the spinner's first selection keeps the full list.
        groupArts.add(new GroupArt("", "Tous les articles"));
        groupArts.addAll(new GroupArtDAO(getBaseContext()).getAllGroupArt());
        spinnerGroupArt.setAdapter(new GroupArtAdapter(this, android.R.layout.simple_spinner_item, groupArts));
        spinnerGroupArt.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                setAdapter(position == 0 ? articleDAO.getAllArticle()
                        : articleDAO.getArticleByFamArt(groupArts.get(position).getGroupArt()));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        edtRecherche.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                filtrer();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    void setAdapter(ArrayList<Article> articles) {
        articleAdapter = new ArticleAdapter(this, this, articles);
        rvArticle.setAdapter(articleAdapter);
        if (edtRecherche.getText().length() > 0) filtrer();
    }

    // ArticleAdapter compares the pattern with lowercased codes and designations.
    void filtrer() {
        articleAdapter.getFilter().filter(edtRecherche.getText().toString().toLowerCase(Locale.getDefault()));
    }
}
