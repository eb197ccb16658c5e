/*
 * Lets the user pick translations of one word and save them as favorites. The word arrives in
 * intent extras and becomes the header item at index 0; translations fill the indexes from 1 on.
 * Translations come first from FavoritesSync, and only when it adds none are they fetched on a
 * background thread from DictionaryFetcher, parsed, and then shown. The adapter calls addEntry,
 * setAllChecked, updateFilter and setWordCard. The menu's add action saves the list once at least
 * one translation is marked.
 */
package dordelin.alldict.com.base.ui.activity;

import adapter.FavoritesAdapter;

import dordelin.alldict.ruen.R;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dict.model.TranslationNode;
import app.dict.model.WordCard;

import items.ListItem;
import items.WordItem;

import database.AppDatabase;
import database.FavoritesSync;

import util.Notifier;

import api.DictionaryFetcher;

import java.util.ArrayList;

public class AddFavActivity extends AppCompatActivity {

    /**
     * Stays null when the intent carries no extras.
     */
    private TranslationNode currentWord;
    /**
     * Index 0 is always the WordItem header, and every later entry is a TranslationNode. The casts
     * in addEntry, setAllChecked and onOptionsItemSelected depend on this layout.
     */
    private ArrayList<ListItem> items;
    private FavoritesAdapter adapter;
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_fav);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            int id = extras.getInt("id");
            String word = extras.getString("name");
            int code = extras.getInt("langId");
            String transcription = extras.getString("transcription");
            currentWord = new TranslationNode(id, word, code, null);
            currentWord.setExtra(transcription);
            currentWord.setFlagged(true);
        }
        Toolbar toolbar = findViewById(R.id.toolbar_add_fav);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        recyclerView = findViewById(R.id.lvAddFav);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(llm);
        loadEntries();
    }

    private void loadEntries() {
        AppDatabase db = AppDatabase.getInstance(this);
        WordCard card = db.getWordCard();
        items = new ArrayList<>();
        items.add(new WordItem(currentWord, card));
        FavoritesSync sync = FavoritesSync.getInstance(this);
        sync.loadTranslations(items);
        // More than one item means FavoritesSync supplied at least one translation besides the
        // header, so no network fetch is needed.
        if (items.size() > 1) {
            adapter = new FavoritesAdapter(items, this);
            recyclerView.setAdapter(adapter);
            return;
        }
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Asks for translations from the word's language code into the code of its
                    // paired language.
                    String definitions = DictionaryFetcher.fetchTranslations(currentWord.getWord(), Notifier.getLanguageCode(currentWord.getCode()), Notifier.getLanguageCode(Notifier.getPairedLanguage(currentWord.getCode())));
                    // A response of 5 characters or fewer counts as no result and adds nothing.
                    if (definitions.length() > 5) {
                        // Only parts[1], the text between the first and any second "###dict"
                        // marker, is used. Each of its lines becomes a translation in the paired
                        // language.
                        String[] parts = definitions.split("\n\n###dict");
                        if (parts.length > 1) {
                            String[] lines = parts[1].split("\n");
                            for (String translationRaw : lines) {
                                TranslationNode translationNode = new TranslationNode(translationRaw, Notifier.getPairedLanguage(currentWord.getCode()));
                                items.add(translationNode);
                            }
                        } else {
                            // With no marker present, the whole response becomes a single
                            // translation.
                            TranslationNode translationNode = new TranslationNode(definitions, Notifier.getPairedLanguage(currentWord.getCode()));
                            items.add(translationNode);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The adapter is set on the UI thread even when nothing was fetched or the fetch
                // failed, so the header still shows.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter = new FavoritesAdapter(items, AddFavActivity.this);
                        recyclerView.setAdapter(adapter);
                    }
                });
            }
        });
        thread.start();
    }

    /**
     * Inserts the new translation at index 1 so it shows directly under the header, using the
     * language code of the current first translation. It does nothing when there are no
     * translations, because there is no code to copy.
     */
    public void addEntry(String word) {
        if (items.size() > 1) {
            TranslationNode firstTranslation = (TranslationNode) items.get(1);
            TranslationNode translationNode = new TranslationNode(word, firstTranslation.getCode());
            items.add(1, translationNode);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_add_fav, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_add_fav) {
            boolean markedItemFound = false;
            // Starts at 1 to skip the header.
            for (int i = 1; i < items.size(); i++) {
                TranslationNode translation = (TranslationNode) items.get(i);
                if (translation.isMarked()) {
                    markedItemFound = true;
                    break;
                }
            }
            if (markedItemFound) {
                // Passes the full list, header and unmarked entries included, to addFavorites.
                AppDatabase.getInstance(this).addFavorites(items);
                Notifier.getInstance(this).showToast(getString(R.string.added));
                finish();
            }
            // With nothing marked, the press is still consumed but the screen stays open.
            return true;
        } else if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sets the mark on each translation, skipping the header, then redraws the whole list.
     */
    public void setAllChecked(boolean state) {
        for (int i = 1; i < items.size(); i++) {
            TranslationNode translation = (TranslationNode) items.get(i);
            translation.setMarked(state);
        }
        adapter.notifyDataSetChanged();
    }

    public void updateFilter(String searchword) {
        adapter.updateFilter(searchword);
    }

    public void setWordCard(WordCard set) {
        adapter.setWordCard(set);
    }
}
