// A small stand-in for the persistent-search library (com.quinny898.library.persistentsearch), which no registry here serves, written from its callers.
package com.quinny898.library.persistentsearch;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A search bar, hidden until revealFromMenuItem shows it: a close button, the text field and a
 * clear button. The SearchListener hears the opening, each change of the text, the search action
 * of the keyboard, the clearing and the closing.
 */
public class SearchBox extends FrameLayout {

    public interface MenuListener {
        void onMenuClick();
    }

    public interface SearchListener {
        void onSearchOpened();

        void onSearchCleared();

        void onSearchClosed();

        void onSearchTermChanged(String term);

        void onSearch(String query);

        void onResultClick(SearchResult result);
    }

    private final EditText search;
    private SearchListener searchListener;

    public SearchBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);

        ImageButton fermer = new ImageButton(context);
        fermer.setImageResource(android.R.drawable.ic_menu_revert);
        fermer.setBackgroundColor(Color.TRANSPARENT);
        fermer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (searchListener != null) {
                    searchListener.onSearchClosed();
                }
            }
        });

        search = new EditText(context);
        search.setHint("Rechercher");
        search.setSingleLine(true);
        search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (searchListener != null) {
                    searchListener.onSearchTermChanged(s.toString());
                }
            }
        });
        search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (searchListener != null) {
                    searchListener.onSearch(getSearchText());
                }
                return true;
            }
        });

        ImageButton effacer = new ImageButton(context);
        effacer.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        effacer.setBackgroundColor(Color.TRANSPARENT);
        effacer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                search.setText("");
                if (searchListener != null) {
                    searchListener.onSearchCleared();
                }
            }
        });

        LinearLayout barre = new LinearLayout(context);
        barre.addView(fermer);
        barre.addView(search, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        barre.addView(effacer);
        addView(barre);
        setVisibility(GONE);
    }

    /**
     * Shows the box with its text field focused. onSearchOpened comes once the view is posted, so
     * a listener set right after this call hears it.
     */
    public void revealFromMenuItem(int id, Activity activity) {
        setVisibility(VISIBLE);
        search.requestFocus();
        post(new Runnable() {
            @Override
            public void run() {
                if (searchListener != null) {
                    searchListener.onSearchOpened();
                }
            }
        });
    }

    /**
     * The id and activity are ignored and the box just turns GONE at once, with no animation and
     * no onSearchClosed call. The library instead plays a circular hide, as its name says.
     */
    public void hideCircularly(Activity activity) {
        setVisibility(GONE);
    }

    public String getSearchText() {
        return search.getText().toString();
    }

    /** The box shows no menu button, so this listener is never called. */
    public void setMenuListener(MenuListener menuListener) {
    }

    public void setSearchListener(SearchListener searchListener) {
        this.searchListener = searchListener;
    }
}
