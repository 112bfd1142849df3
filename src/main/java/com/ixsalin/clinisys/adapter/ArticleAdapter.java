/*
 * Lists articles on the search screen, filters them as the user types, and returns the tapped
 * article to RechercheArticleActivity. articlesListRecherche keeps the full list given to the
 * constructor, while articlesList holds the rows shown. The filter reads the full list, and its
 * publishResults replaces the shown one. A row click puts the chosen Article into the result
 * Intent under the key article, sets RESULT_OK and finishes the activity.
 */
package com.ixsalin.clinisys.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.activity.RechercheArticleActivity;
import com.ixsalin.clinisys.helper.KeyboardUtil;
import com.ixsalin.clinisys.helper.MessageLog;
import com.ixsalin.clinisys.model.Article;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Locale;

public class ArticleAdapter extends RecyclerView.Adapter<ArticleAdapter.MyViewHolder> implements Filterable {

    /**
     * Rows currently shown. It starts as the constructor's list and is replaced by each filter
     * result, so positions always refer to this list.
     */
    private ArrayList<Article> articlesList;
    /**
     * Full list that every search runs against. It is assigned only in the constructor.
     */
    private ArrayList<Article> articlesListRecherche;
    private Context context;
    DecimalFormat df = new DecimalFormat("###,###,###,###.###");
    private RechercheArticleActivity rechercheArticleActivity;
    private ArticleFilter articleFilter;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtCodeArt;
        TextView txtDesignation;
        TextView txtPUHT;
        LinearLayout linRow;
        View itemView;

        MyViewHolder(View view) {
            super(view);

            txtCodeArt = view.findViewById(R.id.txtCodeArt);
            txtDesignation = view.findViewById(R.id.txtDesignation);
            txtPUHT = view.findViewById(R.id.txtPUHT);
            linRow = view.findViewById(R.id.linRow);
            itemView = view;

        }
    }

    public ArticleAdapter(Context context, RechercheArticleActivity rechercheArticleActivity, ArrayList<Article> articlesList) {
        this.articlesList = articlesList;
        this.articlesListRecherche = articlesList;
        this.context = context;
        this.rechercheArticleActivity = rechercheArticleActivity;

    }

    /**
     * Counts only the rows currently shown, the same list getItem and getItems read.
     */
    public int getCount() {
        return articlesList.size();
    }

    public Article getItem(int position) {
        return articlesList.get(position);
    }

    public ArrayList<Article> getItems() {
        return this.articlesList;
    }

    @Override
    public int getItemCount() {
        if (articlesList != null) {
            return articlesList.size();
        } else {
            return 0;
        }
    }

    @Override
    public Filter getFilter() {
        // Created on first use and then reused, so repeated getFilter calls share one
        // ArticleFilter.
        if (articleFilter == null) {
            articleFilter = new ArticleFilter();
        }

        return articleFilter;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_article, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // Forces three decimals, so a price of 12.5 shows as 12.500.
        df.setMinimumFractionDigits(3);

        Article article = articlesList.get(position);
        holder.txtCodeArt.setText(article.getCodart());
        holder.txtDesignation.setText(article.getDesart());
        holder.txtPUHT.setText("" + df.format(article.getPriuni()));


        if (position % 2 == 1) {
            //Pair
            holder.itemView.setBackgroundColor(Color.WHITE);
        } else {
            //impair
            holder.itemView.setBackgroundColor(Color.parseColor("#EFF8FB"));
        }


        // The row index travels in the view id and indexes the shown list, which after filtering
        // is the filtered result.
        holder.itemView.setId(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int pos = v.getId();

                // The keyboard is hidden before the activity finishes. The Article is placed in
                // the Intent, so its type must be Serializable or Parcelable for putExtra to
                // accept it.
                KeyboardUtil.hideSoftKeyboard(rechercheArticleActivity);

                Intent returnIntent = new Intent();
                returnIntent.putExtra("article", articlesList.get(pos));
                rechercheArticleActivity.setResult(Activity.RESULT_OK, returnIntent);

                rechercheArticleActivity.finish();
            }
        });
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private class ArticleFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            // The constraint is compared unchanged against lowercased fields, so a pattern such as
            // ab12 matches an article whose code is AB12.
            String filterPattern = constraint.toString();

            FilterResults results = new FilterResults();

            // We implement here the filter logic
            if (filterPattern.length() > 0) {
                // We perform filtering operation
                ArrayList<Article> filterList = new ArrayList<Article>();

                // Every query searches the full list, which this worker thread only reads. A match
                // in either the code or the designation keeps the article; both are lowercased with
                // the default locale before comparison.
                for (int i = 0; i < articlesListRecherche.size(); i++) {
                    if (articlesListRecherche.get(i).getCodart().toLowerCase(Locale.getDefault()).contains(filterPattern)
                            || articlesListRecherche.get(i).getDesart().toLowerCase(Locale.getDefault()).contains(filterPattern)) {
                        filterList.add(articlesListRecherche.get(i));
                    }
                }

                results.count = filterList.size();
                results.values = filterList;

            } else {
                // If there is no filtering then we reinitialize the data with the whole data set.
                results.count = articlesListRecherche.size();
                // Empty input hands back the full list itself, not a copy.
                results.values = articlesListRecherche;
            }

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {

            try {
                // Runs on the UI thread. Replacing articlesList here is what the adapter then
                // draws, and a failing cast or redraw is logged through MessageLog with the
                // current stack trace.
                articlesList = (ArrayList<Article>) results.values;
                notifyDataSetChanged();
            } catch (Exception e) {

                MessageLog.CatchMessage(new Exception().getStackTrace(), e);
            }
        }
    }

}
