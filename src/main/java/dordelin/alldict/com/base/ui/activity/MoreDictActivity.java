/*
 * Shows language-pair dictionaries as a searchable list, sorted by name, in a vertical
 * RecyclerView, with a toolbar whose up arrow closes the screen. On creation the full catalogue is
 * built in memory, sorted by display name, and shown unfiltered by running the filter with an
 * empty query. Once the options menu is inflated, the toolbar search field is wired so that each
 * text change or submit reruns the same filter, which installs a new adapter over the matching
 * subset. The master list is not changed between searches, so clearing the query brings back every
 * entry.
 */
package dordelin.alldict.com.base.ui.activity;

import adapter.DictListAdapter;

import dordelin.alldict.ruen.R;

import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dict.model.DictEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * The list view and master list are set during onCreate. The menu item and search view exist only
 * after onCreateOptionsMenu, which the framework calls after onCreate, so the first unfiltered
 * list is already showing before search is wired.
 */
public class MoreDictActivity extends AppCompatActivity {
    /**
     * Set once in onCreate and reused by every filter call, which swaps its adapter rather than
     * creating a new view.
     */
    private RecyclerView recyclerView;
    /**
     * Full sorted catalogue. Filtering reads it but never changes it, which is what lets an empty
     * query bring every entry back.
     */
    private ArrayList<DictEntry> dictionaries;
    /**
     * Assigned in onCreateOptionsMenu just before setupSearchView reads it, and null until the
     * menu is inflated.
     */
    private MenuItem searchMenuItem;
    /**
     * Kept as a field so the query listener can call clearFocus on it after a submit.
     */
    private SearchView searchView;
    /**
     * Builds the screen in a fixed order. The layout must be inflated before any findViewById
     * call, and the toolbar must be installed as the action bar before getSupportActionBar can
     * return it. The list must be loaded before the first filter, which iterates it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the findViewById calls, otherwise they return null and the toolbar
        // calls that follow throw.
        setContentView(R.layout.activity_more_dict);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setLogo(R.drawable.ic_shop_white_36dp);
        // getSupportActionBar can return null, so the up arrow is enabled only when an action bar
        // is present. The home click handled in onOptionsItemSelected comes from this arrow.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        recyclerView = findViewById(R.id.lvDicList);
        // A RecyclerView with no layout manager lays out no rows, so one is attached before any
        // adapter is set.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // VERTICAL is already the LinearLayoutManager default; setting it here makes the
        // one-column, top-to-bottom list explicit.
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Must run before filterDictionaries, which loops over the dictionaries field and would
        // throw a NullPointerException if it were still null.
        loadDictionaries();

        // Every string contains the empty string, so this shows the whole sorted catalogue until
        // the user types a query.
        filterDictionaries("");
    }

    /**
     * Inflates the toolbar menu and hooks up search; returning true tells the framework to display
     * the menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu resource must contain the action_search_dict item, or findItem returns null and
        // setupSearchView fails on its first call.
        getMenuInflater().inflate(R.menu.menu_more_dict, menu);
        // Stored before setupSearchView because that method reads this field to get the action
        // view.
        searchMenuItem = menu.findItem(R.id.action_search_dict);
        setupSearchView();
        return true;
    }

    /**
     * Handles only the toolbar up arrow; every other item falls through to the base class.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the id reported when the up arrow enabled in onCreate is tapped.
        if (item.getItemId() == android.R.id.home) {
            // Ends this activity; returning true below marks the click as consumed so nothing else
            // handles it.
            finish();
            return true;
        }

        // Lets the base class handle any other item and report whether it did.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Rebuilds the in-memory catalogue from scratch on each call. Each entry pairs a display name
     * with a short code string, and the whole list is sorted by display name at the end. Entries
     * are appended grouped by their code rather than by name, so the final sort is what gives the
     * order the user sees. Nothing in this file reads the code string; only getName is used, for
     * sorting and filtering.
     */
    private void loadDictionaries() {
        // Replacing the list rather than appending to it means a second call does not duplicate
        // entries.
        dictionaries = new ArrayList<>();
        // Names follow the form "Source - Target". The filter matches against the whole string, so
        // a query can hit either language or the separator.
        dictionaries.add(new DictEntry("Afrikaans - English", "afen"));
        dictionaries.add(new DictEntry("Arabic - Bulgarian", "arbg"));
        dictionaries.add(new DictEntry("Arabic - Czech", "arcs"));
        dictionaries.add(new DictEntry("Arabic - Danish", "arda"));
        dictionaries.add(new DictEntry("Arabic - German", "arde"));
        dictionaries.add(new DictEntry("Arabic - Greek", "arel"));
        dictionaries.add(new DictEntry("Arabic - English", "aren"));
        dictionaries.add(new DictEntry("Arabic - Spanish", "ares"));
        dictionaries.add(new DictEntry("Arabic - Persian", "arfa"));
        dictionaries.add(new DictEntry("Arabic - Finnish", "arfi"));
        dictionaries.add(new DictEntry("Arabic - French", "arfr"));
        dictionaries.add(new DictEntry("Arabic - Hindi", "arhi"));
        dictionaries.add(new DictEntry("Arabic - Hungarian", "arhu"));
        dictionaries.add(new DictEntry("Arabic - Armenian", "arhy"));
        dictionaries.add(new DictEntry("Arabic - Indonesian", "arid"));
        dictionaries.add(new DictEntry("Arabic - Italian", "arit"));
        dictionaries.add(new DictEntry("Arabic - Hebrew", "ariw"));
        dictionaries.add(new DictEntry("Arabic - Japanese", "arja"));
        dictionaries.add(new DictEntry("Arabic - Korean", "arko"));
        dictionaries.add(new DictEntry("Arabic - Dutch", "arnl"));
        dictionaries.add(new DictEntry("Arabic - Norwegian", "arno"));
        dictionaries.add(new DictEntry("Arabic - Polish", "arpl"));
        dictionaries.add(new DictEntry("Arabic - Portuguese", "arpt"));
        dictionaries.add(new DictEntry("Arabic - Romanian", "arro"));
        dictionaries.add(new DictEntry("Arabic - Russian", "arru"));
        dictionaries.add(new DictEntry("Arabic - Slovak", "arsk"));
        dictionaries.add(new DictEntry("Arabic - Swedish", "arsv"));
        dictionaries.add(new DictEntry("Arabic - Thai", "arth"));
        dictionaries.add(new DictEntry("Arabic - Turkish", "artr"));
        dictionaries.add(new DictEntry("Arabic - Ukrainian", "aruk"));
        dictionaries.add(new DictEntry("Arabic - Vietnamese", "arvi"));
        dictionaries.add(new DictEntry("Azerbaijani - English", "azen"));
        dictionaries.add(new DictEntry("Azerbaijani - Russian", "azru"));
        dictionaries.add(new DictEntry("Belarusian - English", "been"));
        dictionaries.add(new DictEntry("Bulgarian - German", "bgde"));
        dictionaries.add(new DictEntry("Bulgarian - English", "bgen"));
        dictionaries.add(new DictEntry("Bulgarian - Spanish", "bges"));
        dictionaries.add(new DictEntry("Bulgarian - Finnish", "bgfi"));
        dictionaries.add(new DictEntry("Bulgarian - Italian", "bgit"));
        dictionaries.add(new DictEntry("Bulgarian - Dutch", "bgnl"));
        dictionaries.add(new DictEntry("Bulgarian - Polish", "bgpl"));
        dictionaries.add(new DictEntry("Bulgarian - Portuguese", "bgpt"));
        dictionaries.add(new DictEntry("Bulgarian - Romanian", "bgro"));
        dictionaries.add(new DictEntry("Bulgarian - Russian", "bgru"));
        dictionaries.add(new DictEntry("Bengali - English", "bnen"));
        dictionaries.add(new DictEntry("Bosnian - English", "bsen"));
        dictionaries.add(new DictEntry("Catalan - English", "caen"));
        // Codes are not all four characters long, as here and for Hmong; nothing in this file
        // depends on their length.
        dictionaries.add(new DictEntry("Cebuano - English", "ceben"));
        dictionaries.add(new DictEntry("Czech - German", "csde"));
        dictionaries.add(new DictEntry("Czech - Greek", "csel"));
        dictionaries.add(new DictEntry("Czech - English", "csen"));
        dictionaries.add(new DictEntry("Czech - Spanish", "cses"));
        dictionaries.add(new DictEntry("Czech - French", "csfr"));
        dictionaries.add(new DictEntry("Czech - Italian", "csit"));
        dictionaries.add(new DictEntry("Czech - Japanese", "csja"));
        dictionaries.add(new DictEntry("Czech - Dutch", "csnl"));
        dictionaries.add(new DictEntry("Czech - Polish", "cspl"));
        dictionaries.add(new DictEntry("Czech - Portuguese", "cspt"));
        dictionaries.add(new DictEntry("Czech - Romanian", "csro"));
        dictionaries.add(new DictEntry("Czech - Russian", "csru"));
        dictionaries.add(new DictEntry("Czech - Swedish", "cssv"));
        dictionaries.add(new DictEntry("Czech - Turkish", "cstr"));
        dictionaries.add(new DictEntry("Czech - Ukrainian", "csuk"));
        // Added between the Czech and Danish groups, but the name starts with W, so the sort moves
        // it down between "Vietnamese - English" and "Yiddish - English".
        dictionaries.add(new DictEntry("Welsh - English", "cyen"));
        dictionaries.add(new DictEntry("Danish - German", "dade"));
        dictionaries.add(new DictEntry("Danish - English", "daen"));
        dictionaries.add(new DictEntry("Danish - Spanish", "daes"));
        dictionaries.add(new DictEntry("Danish - Finnish", "dafi"));
        dictionaries.add(new DictEntry("Danish - French", "dafr"));
        dictionaries.add(new DictEntry("Danish - Italian", "dait"));
        dictionaries.add(new DictEntry("Danish - Dutch", "danl"));
        dictionaries.add(new DictEntry("Danish - Norwegian", "dano"));
        dictionaries.add(new DictEntry("Danish - Polish", "dapl"));
        dictionaries.add(new DictEntry("Danish - Portuguese", "dapt"));
        dictionaries.add(new DictEntry("Danish - Romanian", "daro"));
        dictionaries.add(new DictEntry("Danish - Russian", "daru"));
        dictionaries.add(new DictEntry("Danish - Swedish", "dasv"));
        dictionaries.add(new DictEntry("Danish - Chinese", "dazh"));
        dictionaries.add(new DictEntry("German - Greek", "deel"));
        dictionaries.add(new DictEntry("German - English", "deen"));
        dictionaries.add(new DictEntry("German - Spanish", "dees"));
        dictionaries.add(new DictEntry("German - Persian", "defa"));
        dictionaries.add(new DictEntry("German - Hungarian", "dehu"));
        dictionaries.add(new DictEntry("German - Indonesian", "deid"));
        dictionaries.add(new DictEntry("German - Italian", "deit"));
        dictionaries.add(new DictEntry("German - Hebrew", "deiw"));
        dictionaries.add(new DictEntry("German - Japanese", "deja"));
        dictionaries.add(new DictEntry("German - Mongolian", "demn"));
        dictionaries.add(new DictEntry("German - Norwegian", "deno"));
        dictionaries.add(new DictEntry("German - Polish", "depl"));
        dictionaries.add(new DictEntry("German - Portuguese", "dept"));
        dictionaries.add(new DictEntry("German - Romanian", "dero"));
        dictionaries.add(new DictEntry("German - Russian", "deru"));
        dictionaries.add(new DictEntry("German - Slovak", "desk"));
        dictionaries.add(new DictEntry("German - Swedish", "desv"));
        dictionaries.add(new DictEntry("German - Swahili", "desw"));
        dictionaries.add(new DictEntry("German - Thai", "deth"));
        dictionaries.add(new DictEntry("German - Filipino", "detl"));
        dictionaries.add(new DictEntry("German - Turkish", "detr"));
        dictionaries.add(new DictEntry("German - Ukrainian", "deuk"));
        dictionaries.add(new DictEntry("German - Vietnamese", "devi"));
        dictionaries.add(new DictEntry("Greek - English", "elen"));
        dictionaries.add(new DictEntry("Greek - Hebrew", "eliw"));
        dictionaries.add(new DictEntry("Greek - Portuguese", "elpt"));
        dictionaries.add(new DictEntry("Greek - Russian", "elru"));
        dictionaries.add(new DictEntry("Greek - Swedish", "elsv"));
        dictionaries.add(new DictEntry("Esperanto - English", "eoen"));
        dictionaries.add(new DictEntry("Spanish - Bengali", "esbn"));
        dictionaries.add(new DictEntry("Spanish - Greek", "esel"));
        dictionaries.add(new DictEntry("Spanish - English", "esen"));
        dictionaries.add(new DictEntry("Spanish - Persian", "esfa"));
        dictionaries.add(new DictEntry("Spanish - Hebrew", "esiw"));
        dictionaries.add(new DictEntry("Spanish - Malay", "esms"));
        dictionaries.add(new DictEntry("Spanish - Swedish", "essv"));
        dictionaries.add(new DictEntry("Spanish - Swahili", "essw"));
        dictionaries.add(new DictEntry("Spanish - Thai", "esth"));
        dictionaries.add(new DictEntry("Spanish - Filipino", "estl"));
        dictionaries.add(new DictEntry("Spanish - Turkish", "estr"));
        dictionaries.add(new DictEntry("Spanish - Ukrainian", "esuk"));
        dictionaries.add(new DictEntry("Spanish - Chinese", "eszh"));
        dictionaries.add(new DictEntry("Estonian - English", "eten"));
        dictionaries.add(new DictEntry("Basque - English", "euen"));
        dictionaries.add(new DictEntry("Persian - English", "faen"));
        dictionaries.add(new DictEntry("Persian - Russian", "faru"));
        dictionaries.add(new DictEntry("Finnish - German", "fide"));
        dictionaries.add(new DictEntry("Finnish - English", "fien"));
        dictionaries.add(new DictEntry("Finnish - Spanish", "fies"));
        dictionaries.add(new DictEntry("Finnish - French", "fifr"));
        dictionaries.add(new DictEntry("Finnish - Italian", "fiit"));
        dictionaries.add(new DictEntry("Finnish - Norwegian", "fino"));
        dictionaries.add(new DictEntry("Finnish - Polish", "fipl"));
        dictionaries.add(new DictEntry("Finnish - Portuguese", "fipt"));
        dictionaries.add(new DictEntry("Finnish - Russian", "firu"));
        dictionaries.add(new DictEntry("Finnish - Swedish", "fisv"));
        dictionaries.add(new DictEntry("Finnish - Ukrainian", "fiuk"));
        dictionaries.add(new DictEntry("Finnish - Chinese", "fizh"));
        dictionaries.add(new DictEntry("French - Bulgarian", "frbg"));
        dictionaries.add(new DictEntry("French - Bengali", "frbn"));
        dictionaries.add(new DictEntry("French - German", "frde"));
        dictionaries.add(new DictEntry("French - Greek", "frel"));
        dictionaries.add(new DictEntry("French - English", "fren"));
        dictionaries.add(new DictEntry("French - Spanish", "fres"));
        dictionaries.add(new DictEntry("French - Persian", "frfa"));
        dictionaries.add(new DictEntry("French - Hindi", "frhi"));
        dictionaries.add(new DictEntry("French - Hungarian", "frhu"));
        dictionaries.add(new DictEntry("French - Indonesian", "frid"));
        dictionaries.add(new DictEntry("French - Italian", "frit"));
        dictionaries.add(new DictEntry("French - Hebrew", "friw"));
        dictionaries.add(new DictEntry("French - Japanese", "frja"));
        dictionaries.add(new DictEntry("French - Kazakh", "frkk"));
        dictionaries.add(new DictEntry("French - Korean", "frko"));
        dictionaries.add(new DictEntry("French - Mongolian", "frmn"));
        dictionaries.add(new DictEntry("French - Malay", "frms"));
        dictionaries.add(new DictEntry("French - Norwegian", "frno"));
        dictionaries.add(new DictEntry("French - Polish", "frpl"));
        dictionaries.add(new DictEntry("French - Portuguese", "frpt"));
        dictionaries.add(new DictEntry("French - Romanian", "frro"));
        dictionaries.add(new DictEntry("French - Russian", "frru"));
        dictionaries.add(new DictEntry("French - Slovak", "frsk"));
        dictionaries.add(new DictEntry("French - Swedish", "frsv"));
        dictionaries.add(new DictEntry("French - Swahili", "frsw"));
        dictionaries.add(new DictEntry("French - Thai", "frth"));
        dictionaries.add(new DictEntry("French - Filipino", "frtl"));
        dictionaries.add(new DictEntry("French - Turkish", "frtr"));
        dictionaries.add(new DictEntry("French - Ukrainian", "fruk"));
        dictionaries.add(new DictEntry("French - Vietnamese", "frvi"));
        dictionaries.add(new DictEntry("French - Chinese", "frzh"));
        dictionaries.add(new DictEntry("Irish - English", "gaen"));
        dictionaries.add(new DictEntry("Galician - English", "glen"));
        dictionaries.add(new DictEntry("Gujarati - English", "guen"));
        dictionaries.add(new DictEntry("Hausa - English", "haen"));
        dictionaries.add(new DictEntry("Hindi - Bengali", "hibn"));
        dictionaries.add(new DictEntry("Hindi - German", "hide"));
        dictionaries.add(new DictEntry("Hindi - English", "hien"));
        dictionaries.add(new DictEntry("Hindi - Spanish", "hies"));
        dictionaries.add(new DictEntry("Hindi - Persian", "hifa"));
        dictionaries.add(new DictEntry("Hindi - Indonesian", "hiid"));
        dictionaries.add(new DictEntry("Hindi - Italian", "hiit"));
        dictionaries.add(new DictEntry("Hindi - Hebrew", "hiiw"));
        dictionaries.add(new DictEntry("Hindi - Japanese", "hija"));
        dictionaries.add(new DictEntry("Hindi - Korean", "hiko"));
        dictionaries.add(new DictEntry("Hindi - Malay", "hims"));
        dictionaries.add(new DictEntry("Hindi - Portuguese", "hipt"));
        dictionaries.add(new DictEntry("Hindi - Russian", "hiru"));
        dictionaries.add(new DictEntry("Hindi - Thai", "hith"));
        dictionaries.add(new DictEntry("Hindi - Filipino", "hitl"));
        dictionaries.add(new DictEntry("Hindi - Chinese", "hizh"));
        dictionaries.add(new DictEntry("Hmong - English", "hmnen"));
        // Added among the H entries, but the sort moves it into the C names. It lands after
        // "Chinese - Polish" and before "Czech - Dutch", since 'h' < 'r' < 'z' at the second
        // character.
        dictionaries.add(new DictEntry("Croatian - English", "hren"));
        dictionaries.add(new DictEntry("Haitian Creole - English", "hten"));
        dictionaries.add(new DictEntry("Hungarian - Bulgarian", "hubg"));
        dictionaries.add(new DictEntry("Hungarian - Czech", "hucs"));
        dictionaries.add(new DictEntry("Hungarian - Greek", "huel"));
        dictionaries.add(new DictEntry("Hungarian - English", "huen"));
        dictionaries.add(new DictEntry("Hungarian - Spanish", "hues"));
        dictionaries.add(new DictEntry("Hungarian - Italian", "huit"));
        dictionaries.add(new DictEntry("Hungarian - Polish", "hupl"));
        dictionaries.add(new DictEntry("Hungarian - Portuguese", "hupt"));
        dictionaries.add(new DictEntry("Hungarian - Romanian", "huro"));
        dictionaries.add(new DictEntry("Hungarian - Russian", "huru"));
        dictionaries.add(new DictEntry("Hungarian - Turkish", "hutr"));
        dictionaries.add(new DictEntry("Hungarian - Ukrainian", "huuk"));
        dictionaries.add(new DictEntry("Armenian - English", "hyen"));
        dictionaries.add(new DictEntry("Armenian - Russian", "hyru"));
        dictionaries.add(new DictEntry("Armenian - Turkish", "hytr"));
        dictionaries.add(new DictEntry("Indonesian - English", "iden"));
        dictionaries.add(new DictEntry("Indonesian - Spanish", "ides"));
        dictionaries.add(new DictEntry("Indonesian - Italian", "idit"));
        dictionaries.add(new DictEntry("Indonesian - Hebrew", "idiw"));
        dictionaries.add(new DictEntry("Indonesian - Japanese", "idja"));
        dictionaries.add(new DictEntry("Indonesian - Portuguese", "idpt"));
        dictionaries.add(new DictEntry("Indonesian - Russian", "idru"));
        dictionaries.add(new DictEntry("Indonesian - Thai", "idth"));
        dictionaries.add(new DictEntry("Indonesian - Filipino", "idtl"));
        dictionaries.add(new DictEntry("Indonesian - Turkish", "idtr"));
        dictionaries.add(new DictEntry("Indonesian - Vietnamese", "idvi"));
        dictionaries.add(new DictEntry("Indonesian - Chinese", "idzh"));
        dictionaries.add(new DictEntry("Igbo - English", "igen"));
        dictionaries.add(new DictEntry("Icelandic - English", "isen"));
        dictionaries.add(new DictEntry("Italian - Bengali", "itbn"));
        dictionaries.add(new DictEntry("Italian - Greek", "itel"));
        dictionaries.add(new DictEntry("Italian - English", "iten"));
        dictionaries.add(new DictEntry("Italian - Spanish", "ites"));
        dictionaries.add(new DictEntry("Italian - Persian", "itfa"));
        dictionaries.add(new DictEntry("Italian - Hebrew", "itiw"));
        dictionaries.add(new DictEntry("Italian - Japanese", "itja"));
        dictionaries.add(new DictEntry("Italian - Kazakh", "itkk"));
        dictionaries.add(new DictEntry("Italian - Korean", "itko"));
        dictionaries.add(new DictEntry("Italian - Mongolian", "itmn"));
        dictionaries.add(new DictEntry("Italian - Malay", "itms"));
        dictionaries.add(new DictEntry("Italian - Norwegian", "itno"));
        dictionaries.add(new DictEntry("Italian - Polish", "itpl"));
        dictionaries.add(new DictEntry("Italian - Portuguese", "itpt"));
        dictionaries.add(new DictEntry("Italian - Romanian", "itro"));
        dictionaries.add(new DictEntry("Italian - Russian", "itru"));
        dictionaries.add(new DictEntry("Italian - Slovak", "itsk"));
        dictionaries.add(new DictEntry("Italian - Swedish", "itsv"));
        dictionaries.add(new DictEntry("Italian - Swahili", "itsw"));
        dictionaries.add(new DictEntry("Italian - Thai", "itth"));
        dictionaries.add(new DictEntry("Italian - Filipino", "ittl"));
        dictionaries.add(new DictEntry("Italian - Turkish", "ittr"));
        dictionaries.add(new DictEntry("Italian - Ukrainian", "ituk"));
        dictionaries.add(new DictEntry("Italian - Vietnamese", "itvi"));
        dictionaries.add(new DictEntry("Italian - Chinese", "itzh"));
        dictionaries.add(new DictEntry("Hebrew - English", "iwen"));
        dictionaries.add(new DictEntry("Hebrew - Japanese", "iwja"));
        dictionaries.add(new DictEntry("Hebrew - Romanian", "iwro"));
        dictionaries.add(new DictEntry("Hebrew - Russian", "iwru"));
        dictionaries.add(new DictEntry("Japanese - Bengali", "jabn"));
        dictionaries.add(new DictEntry("Japanese - English", "jaen"));
        dictionaries.add(new DictEntry("Japanese - Spanish", "jaes"));
        dictionaries.add(new DictEntry("Japanese - Korean", "jako"));
        dictionaries.add(new DictEntry("Japanese - Portuguese", "japt"));
        dictionaries.add(new DictEntry("Japanese - Russian", "jaru"));
        dictionaries.add(new DictEntry("Japanese - Swahili", "jasw"));
        dictionaries.add(new DictEntry("Japanese - Thai", "jath"));
        dictionaries.add(new DictEntry("Japanese - Filipino", "jatl"));
        dictionaries.add(new DictEntry("Japanese - Vietnamese", "javi"));
        dictionaries.add(new DictEntry("Japanese - Chinese", "jazh"));
        dictionaries.add(new DictEntry("Javanese - English", "jwen"));
        dictionaries.add(new DictEntry("Georgian - English", "kaen"));
        dictionaries.add(new DictEntry("Kazakh - English", "kken"));
        dictionaries.add(new DictEntry("Khmer - English", "kmen"));
        dictionaries.add(new DictEntry("Kannada - English", "knen"));
        dictionaries.add(new DictEntry("Korean - Bengali", "kobn"));
        dictionaries.add(new DictEntry("Korean - German", "kode"));
        dictionaries.add(new DictEntry("Korean - English", "koen"));
        dictionaries.add(new DictEntry("Korean - Spanish", "koes"));
        dictionaries.add(new DictEntry("Korean - Indonesian", "koid"));
        dictionaries.add(new DictEntry("Korean - Malay", "koms"));
        dictionaries.add(new DictEntry("Korean - Portuguese", "kopt"));
        dictionaries.add(new DictEntry("Korean - Russian", "koru"));
        dictionaries.add(new DictEntry("Korean - Swahili", "kosw"));
        dictionaries.add(new DictEntry("Korean - Thai", "koth"));
        dictionaries.add(new DictEntry("Korean - Filipino", "kotl"));
        dictionaries.add(new DictEntry("Korean - Vietnamese", "kovi"));
        dictionaries.add(new DictEntry("Korean - Chinese", "kozh"));
        dictionaries.add(new DictEntry("Latin - English", "laen"));
        dictionaries.add(new DictEntry("Lao - English", "loen"));
        dictionaries.add(new DictEntry("Lithuanian - English", "lten"));
        dictionaries.add(new DictEntry("Latvian - English", "lven"));
        dictionaries.add(new DictEntry("Malagasy - English", "mgen"));
        dictionaries.add(new DictEntry("Maori - English", "mien"));
        dictionaries.add(new DictEntry("Macedonian - English", "mken"));
        dictionaries.add(new DictEntry("Malayalam - English", "mlen"));
        dictionaries.add(new DictEntry("Mongolian - Bengali", "mnbn"));
        dictionaries.add(new DictEntry("Mongolian - English", "mnen"));
        dictionaries.add(new DictEntry("Mongolian - Spanish", "mnes"));
        dictionaries.add(new DictEntry("Mongolian - Russian", "mnru"));
        dictionaries.add(new DictEntry("Mongolian - Thai", "mnth"));
        dictionaries.add(new DictEntry("Mongolian - Filipino", "mntl"));
        dictionaries.add(new DictEntry("Mongolian - Chinese", "mnzh"));
        dictionaries.add(new DictEntry("Marathi - English", "mren"));
        dictionaries.add(new DictEntry("Malay - English", "msen"));
        dictionaries.add(new DictEntry("Maltese - English", "mten"));
        dictionaries.add(new DictEntry("Nepali - English", "neen"));
        dictionaries.add(new DictEntry("Dutch - German", "nlde"));
        dictionaries.add(new DictEntry("Dutch - Greek", "nlel"));
        dictionaries.add(new DictEntry("Dutch - English", "nlen"));
        dictionaries.add(new DictEntry("Dutch - Spanish", "nles"));
        dictionaries.add(new DictEntry("Dutch - French", "nlfr"));
        dictionaries.add(new DictEntry("Dutch - Hindi", "nlhi"));
        dictionaries.add(new DictEntry("Dutch - Hungarian", "nlhu"));
        dictionaries.add(new DictEntry("Dutch - Indonesian", "nlid"));
        dictionaries.add(new DictEntry("Dutch - Italian", "nlit"));
        dictionaries.add(new DictEntry("Dutch - Hebrew", "nliw"));
        dictionaries.add(new DictEntry("Dutch - Japanese", "nlja"));
        dictionaries.add(new DictEntry("Dutch - Korean", "nlko"));
        dictionaries.add(new DictEntry("Dutch - Norwegian", "nlno"));
        dictionaries.add(new DictEntry("Dutch - Polish", "nlpl"));
        dictionaries.add(new DictEntry("Dutch - Portuguese", "nlpt"));
        dictionaries.add(new DictEntry("Dutch - Romanian", "nlro"));
        dictionaries.add(new DictEntry("Dutch - Russian", "nlru"));
        dictionaries.add(new DictEntry("Dutch - Slovak", "nlsk"));
        dictionaries.add(new DictEntry("Dutch - Swedish", "nlsv"));
        dictionaries.add(new DictEntry("Dutch - Turkish", "nltr"));
        dictionaries.add(new DictEntry("Dutch - Ukrainian", "nluk"));
        dictionaries.add(new DictEntry("Dutch - Chinese", "nlzh"));
        dictionaries.add(new DictEntry("Norwegian - English", "noen"));
        dictionaries.add(new DictEntry("Norwegian - Spanish", "noes"));
        dictionaries.add(new DictEntry("Norwegian - Polish", "nopl"));
        dictionaries.add(new DictEntry("Norwegian - Portuguese", "nopt"));
        dictionaries.add(new DictEntry("Norwegian - Russian", "noru"));
        dictionaries.add(new DictEntry("Norwegian - Swedish", "nosv"));
        dictionaries.add(new DictEntry("Norwegian - Chinese", "nozh"));
        dictionaries.add(new DictEntry("Chichewa - English", "nyen"));
        dictionaries.add(new DictEntry("Punjabi - English", "paen"));
        dictionaries.add(new DictEntry("Polish - English", "plen"));
        dictionaries.add(new DictEntry("Polish - Spanish", "ples"));
        dictionaries.add(new DictEntry("Polish - Malay", "plms"));
        dictionaries.add(new DictEntry("Polish - Portuguese", "plpt"));
        dictionaries.add(new DictEntry("Polish - Romanian", "plro"));
        dictionaries.add(new DictEntry("Polish - Russian", "plru"));
        dictionaries.add(new DictEntry("Polish - Slovak", "plsk"));
        dictionaries.add(new DictEntry("Polish - Swedish", "plsv"));
        dictionaries.add(new DictEntry("Polish - Thai", "plth"));
        dictionaries.add(new DictEntry("Polish - Filipino", "pltl"));
        dictionaries.add(new DictEntry("Polish - Turkish", "pltr"));
        dictionaries.add(new DictEntry("Polish - Ukrainian", "pluk"));
        dictionaries.add(new DictEntry("Portuguese - English", "pten"));
        dictionaries.add(new DictEntry("Portuguese - Spanish", "ptes"));
        dictionaries.add(new DictEntry("Portuguese - Persian", "ptfa"));
        dictionaries.add(new DictEntry("Portuguese - Hebrew", "ptiw"));
        dictionaries.add(new DictEntry("Portuguese - Romanian", "ptro"));
        dictionaries.add(new DictEntry("Portuguese - Russian", "ptru"));
        dictionaries.add(new DictEntry("Portuguese - Swedish", "ptsv"));
        dictionaries.add(new DictEntry("Portuguese - Swahili", "ptsw"));
        dictionaries.add(new DictEntry("Portuguese - Turkish", "pttr"));
        dictionaries.add(new DictEntry("Portuguese - Ukrainian", "ptuk"));
        dictionaries.add(new DictEntry("Romanian - Greek", "roel"));
        dictionaries.add(new DictEntry("Romanian - English", "roen"));
        dictionaries.add(new DictEntry("Romanian - Spanish", "roes"));
        dictionaries.add(new DictEntry("Romanian - Russian", "roru"));
        dictionaries.add(new DictEntry("Romanian - Turkish", "rotr"));
        dictionaries.add(new DictEntry("Russian - English", "ruen"));
        dictionaries.add(new DictEntry("Russian - Spanish", "rues"));
        dictionaries.add(new DictEntry("Russian - Swedish", "rusv"));
        dictionaries.add(new DictEntry("Russian - Swahili", "rusw"));
        dictionaries.add(new DictEntry("Russian - Thai", "ruth"));
        dictionaries.add(new DictEntry("Russian - Turkish", "rutr"));
        dictionaries.add(new DictEntry("Russian - Ukrainian", "ruuk"));
        dictionaries.add(new DictEntry("Russian - Vietnamese", "ruvi"));
        dictionaries.add(new DictEntry("Sinhala - English", "sien"));
        dictionaries.add(new DictEntry("Slovak - Czech", "skcs"));
        dictionaries.add(new DictEntry("Slovak - English", "sken"));
        dictionaries.add(new DictEntry("Slovak - Spanish", "skes"));
        dictionaries.add(new DictEntry("Slovak - Hungarian", "skhu"));
        dictionaries.add(new DictEntry("Slovak - Russian", "skru"));
        dictionaries.add(new DictEntry("Slovenian - English", "slen"));
        dictionaries.add(new DictEntry("Somali - English", "soen"));
        // Added near the end, but it sorts second overall. Against "Afrikaans - English" the
        // second characters are 'f' (102) and 'l' (108), so Afrikaans stays first. Against the
        // "Arabic" names 'l' comes before 'r', so Albanian precedes them all.
        dictionaries.add(new DictEntry("Albanian - English", "sqen"));
        dictionaries.add(new DictEntry("Serbian - English", "sren"));
        dictionaries.add(new DictEntry("Sesotho - English", "sten"));
        dictionaries.add(new DictEntry("Sundanese - English", "suen"));
        dictionaries.add(new DictEntry("Swedish - English", "sven"));
        dictionaries.add(new DictEntry("Swedish - Turkish", "svtr"));
        dictionaries.add(new DictEntry("Swedish - Ukrainian", "svuk"));
        dictionaries.add(new DictEntry("Swedish - Chinese", "svzh"));
        dictionaries.add(new DictEntry("Swahili - English", "swen"));
        dictionaries.add(new DictEntry("Tamil - English", "taen"));
        dictionaries.add(new DictEntry("Telugu - English", "teen"));
        dictionaries.add(new DictEntry("Thai - English", "then"));
        dictionaries.add(new DictEntry("Thai - Vietnamese", "thvi"));
        dictionaries.add(new DictEntry("Filipino - English", "tlen"));
        dictionaries.add(new DictEntry("Turkish - Greek", "trel"));
        dictionaries.add(new DictEntry("Turkish - English", "tren"));
        dictionaries.add(new DictEntry("Ukrainian - English", "uken"));
        dictionaries.add(new DictEntry("Urdu - English", "uren"));
        dictionaries.add(new DictEntry("Uzbek - English", "uzen"));
        dictionaries.add(new DictEntry("Vietnamese - English", "vien"));
        dictionaries.add(new DictEntry("Yiddish - English", "yien"));
        dictionaries.add(new DictEntry("Yoruba - English", "yoen"));
        dictionaries.add(new DictEntry("Chinese - German", "zhde"));
        dictionaries.add(new DictEntry("Chinese - Polish", "zhpl"));
        dictionaries.add(new DictEntry("Zulu - English", "zuen"));

        // Collections.sort is stable, so entries with equal names keep their insertion order.
        // Order comes from String.compareTo, which compares char values left to right and is
        // case-sensitive; every name here starts with a capital. Example: "Arabic - Armenian" is
        // added after "Arabic - Hungarian" but sorts first among the Arabic names. After the
        // shared prefix "Arabic - ", its 'A' is compared against 'B', 'C', and so on.
        Collections.sort(dictionaries, new Comparator<DictEntry>() {
            @Override
            public int compare(DictEntry o1, DictEntry o2) {
                // A negative result places o1 first. A null name would make this call throw a
                // NullPointerException and abort the sort.
                return o1.getName().compareTo(o2.getName());
            }
        });
    }

    /**
     * Installs a new adapter over the entries whose display name contains the query, ignoring
     * case. Matching is a plain substring test, not a prefix or word test, so hits can come from
     * the middle of a name. Example: "rus" matches "Arabic - Russian" and "Russian - English", and
     * also "Belarusian - English", because "belarusian" contains "rus". A query that matches
     * nothing installs an adapter over an empty list. It is called from onCreate with "" and from
     * both search callbacks.
     */
    private void filterDictionaries(String query) {
        // A new list on each call, so the master list is never trimmed and a later, broader query
        // can still find every entry.
        ArrayList<DictEntry> filteredList = new ArrayList<>();
        // Walking the already sorted master list keeps the results in alphabetical order without
        // sorting again.
        for (DictEntry dictionary : dictionaries) {
            // Both sides are lower-cased, so "ENG", "Eng" and "eng" all match "Afrikaans -
            // English".
            if (dictionary.getName().toLowerCase().contains(query.toLowerCase())) {
                filteredList.add(dictionary);
            }
        }

        // A new adapter is built on every call rather than updating the previous one. It receives
        // the filtered list and this activity.
        DictListAdapter filteredAdapter = new DictListAdapter(filteredList, this);
        // setAdapter replaces whatever adapter the list held, so the rows shown switch to the new
        // subset.
        recyclerView.setAdapter(filteredAdapter);
    }

    /**
     * Connects the toolbar's search action view to the filter. It reads searchMenuItem, so it runs
     * only from onCreateOptionsMenu after that field is assigned.
     */
    private void setupSearchView() {
        // The cast expects the menu item's action view to be an androidx SearchView; any other
        // view type throws ClassCastException here.
        searchView = (SearchView) searchMenuItem.getActionView();
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // Passes the view whatever searchable configuration the system holds for this activity's
        // component name.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        // Both callbacks run the same filter, so results follow the text as it is typed and again
        // on submit.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            // Runs on every edit, including clearing the field. Clearing passes "" and shows the
            // full list again; returning true marks the change as handled.
            @Override
            public boolean onQueryTextChange(String newText) {
                filterDictionary(newText);
                return true;
            }

            // Helper on the listener that forwards to the activity's filterDictionaries, giving
            // both callbacks one shared call path.
            private void filterDictionary(String text) {
                filterDictionaries(text);
            }

            // Returning true tells the SearchView the listener handled the submit, so it does not
            // perform its default action of launching a search intent.
            @Override
            public boolean onQueryTextSubmit(String query) {
                filterDictionary(query);
                // Takes focus off the search field after a submit. The change callback has usually
                // already filtered on the same text, so the filter call above rebuilds the same
                // result.
                searchView.clearFocus();
                return true;
            }
        });
    }
}
