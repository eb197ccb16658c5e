/*
 * Shows a player screen for one word card: it builds the card from the launching intent's extras,
 * themes the window by the card's color, and offers two spinners for playback scope and order
 * whose positions are saved in AppPreferences. Each spinner change stores the scope on
 * PlayerManager, prepares its playlist and rebuilds the pager with one page per playlist entry, so
 * a page index equals a playlist position. Buttons and page swipes send action intents to
 * PlayerService. A PLAY_ACTION broadcast moves the pager and swaps the play/pause icon.
 */
package dordelin.alldict.com.base.ui.activity;

import adapter.OptionAdapter;
import adapter.ViewPagerAdapter;

import dordelin.alldict.com.base.service.PlayerService;
import dordelin.alldict.com.base.util.ViewPagerCustomDuration;
import dordelin.alldict.ruen.R;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.dict.model.SortOption;
import app.dict.model.ThemeOption;
import app.dict.model.TranslationNode;
import app.dict.model.WordCard;

import fragment.TrackFragment;

import util.AppPreferences;
import util.Notifier;
import util.PlayerManager;

import java.util.ArrayList;
import java.util.List;

public class PlayerActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    /**
     * Built from the "id", "name", "color" and "image" extras; stays null when the intent has no
     * extras, which ends the screen at once.
     */
    private WordCard wordCard;
    private Spinner typeSpinner;
    private Spinner orderSpinner;
    private ThemeOption theme;

    private ImageButton playButton;

    /**
     * Null until the first onResume; the null check there keeps it from being registered twice.
     */
    private PlayerReceiver receiver;

    private ViewPagerCustomDuration pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Hardware volume keys adjust the media stream while this screen is in front, and the
        // screen stays on during playback.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            wordCard = new WordCard(
                    extras.getInt("id"),
                    extras.getString("name"),
                    extras.getString("color"),
                    extras.getString("image"));
        }
        // Without extras nothing below runs: no layout, views or spinners are set up, a stop
        // request goes to the service and the screen closes.
        if (wordCard == null) {
            stopForegroundService();
            finish();
        } else {

            // The theme must be set before setContentView so the inflated layout and the
            // colorPrimary attributes resolved below use the card's colors.
            theme = ThemeOption.findTheme(wordCard.getColor());
            setTheme(theme.getThemeRes());

            // Status and navigation bar colors can only be set from API 21 on, so older devices
            // keep the default bars.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setNavigationBarColor(resolveThemeColor(R.attr.colorPrimary));
                getWindow().setStatusBarColor(resolveThemeColor(R.attr.colorPrimaryDark));
            }

            setContentView(R.layout.activity_player);


            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setTitle(null);
            }

            pager = findViewById(R.id.pager);
            playButton = findViewById(R.id.btnPlayPause);

            findViewById(R.id.btnPrevious).setOnClickListener(this);
            findViewById(R.id.btnNext).setOnClickListener(this);
            findViewById(R.id.btnInterval).setOnClickListener(this);

            ((TextView) (findViewById(R.id.tvPlayOnInfo)))
                    .setText(getString(R.string.play) + ":");

            playButton.setOnClickListener(this);

            orderSpinner = findViewById(R.id.spPlayerOrder);
            // The saved sort index is both passed to the adapter as its selected row and used as
            // the spinner selection; it must fit the five entries of buildOrderOptions.
            OptionAdapter orderAdapter = new OptionAdapter(this, buildOrderOptions(), AppPreferences.getInstance(this).getSortIndex());
            orderSpinner.setAdapter(orderAdapter);
            orderSpinner.setSelection(AppPreferences.getInstance(this).getSortIndex());
            orderSpinner.setOnItemSelectedListener(this);

            typeSpinner = findViewById(R.id.spPlayerType);

            // Same pattern as the order spinner, with the saved scope index pointing into the
            // three entries of buildTypeOptions.
            OptionAdapter typeAdapter = new OptionAdapter(this, buildTypeOptions(), AppPreferences.getInstance(this).getScopeIndex());
            typeSpinner.setAdapter(typeAdapter);
            typeSpinner.setSelection(AppPreferences.getInstance(this).getScopeIndex());
            typeSpinner.setOnItemSelectedListener(this);

            setupPager();

            // Must come after both spinners are set up, because it reads their selected items.
            updatePlayer();
        }
    }

    private void setupPager() {
        // Every page change, by swipe or by setCurrentItem, stores the new position in
        // PlayerManager and asks the service to play that item.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                PlayerManager.getInstance().setPosition(position);
                Intent intent = new Intent(PlayerActivity.this, PlayerService.class);
                intent.setAction("action.play");
                startService(intent);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // One page is kept on each side, and with clipping off the neighbouring pages can draw
        // outside the pager's padding.
        pager.setOffscreenPageLimit(1);
        pager.setClipToPadding(false);
        pager.setClipChildren(false);
        pager.setScrollDurationFactor(2);
    }

    /**
     * Looks up a theme attribute with reference resolving on and returns its data, which for a
     * color attribute is the packed color value.
     */
    private int resolveThemeColor(int color) {
        TypedValue value = new TypedValue();
        getTheme().resolveAttribute(color, value, true);
        return value.data;
    }

    /**
     * List order is the saved scope index: 0 ALL, 1 WORD, 2 TRANSLATION; reordering it changes
     * what stored indices mean.
     */
    private List<SortOption> buildTypeOptions() {
        List<SortOption> options = new ArrayList<>();
        options.add(new SortOption(getString(R.string.all), SortOption.PlaybackScope.ALL, false, false));
        options.add(new SortOption(getString(R.string.word), SortOption.PlaybackScope.WORD, false, false));
        options.add(new SortOption(getString(R.string.translation), SortOption.PlaybackScope.TRANSLATION, false, false));
        return options;
    }

    /**
     * List order is the saved sort index: 0 NAME_UP, 1 DATE_DOWN, 2 NAME_DOWN, 3 DATE_UP, 4
     * RANDOM. The name and date labels each appear twice and are told apart only by the scope and
     * the two flags.
     */
    private List<SortOption> buildOrderOptions() {
        List<SortOption> options = new ArrayList<>();
        options.add(new SortOption(getString(R.string.sort_by_name), SortOption.PlaybackScope.NAME_UP, false, true));
        options.add(new SortOption(getString(R.string.sort_by_date), SortOption.PlaybackScope.DATE_DOWN, true, true));
        options.add(new SortOption(getString(R.string.sort_by_name), SortOption.PlaybackScope.NAME_DOWN, true, true));
        options.add(new SortOption(getString(R.string.sort_by_date), SortOption.PlaybackScope.DATE_UP, false, true));
        options.add(new SortOption(getString(R.string.random), SortOption.PlaybackScope.RANDOM, false, false));
        return options;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The service gets the stop request whenever the screen is destroyed; the receiver stays
        // registered from onResume until here.
        stopForegroundService();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    private void resetPlayButton() {
        if (playButton != null) {
            playButton.setImageResource(R.drawable.ic_play_circle_outline_white_48dp);
        }
    }

    /**
     * Sent through startService, so the stop request is delivered as an action the service handles
     * rather than by stopping the service directly.
     */
    private void stopForegroundService() {
        Intent stopIntent = new Intent(this, PlayerService.class);
        stopIntent.setAction("action.stopforeground");
        startService(stopIntent);
    }

    public ThemeOption getThemeOption() {
        return theme;
    }

    /**
     * Assumes every item in the type adapter is a SortOption.
     */
    private SortOption.PlaybackScope getPlaybackScope() {
        SortOption selected = (SortOption) typeSpinner.getSelectedItem();
        return selected.getScope();
    }

    /**
     * A new adapter is built on each call, so old pages are replaced. The "id" argument is the
     * loop index, not a word id, which keeps pages matched to playlist positions even when words
     * repeat; an empty playlist gives an empty pager.
     */
    public void populatePages() {
        if (pager != null) {
            List<TranslationNode> playlist = PlayerManager.getInstance()
                    .getPlaylist();
            ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
            int i = 0;
            for (TranslationNode word : playlist) {
                Bundle bundle = new Bundle();
                bundle.putString("name", word.getWord());
                bundle.putInt("id", i);
                Fragment fragment = new TrackFragment();
                fragment.setArguments(bundle);
                adapter.addFragment(fragment, word.getWord());
                i++;
            }
            pager.setAdapter(adapter);
        }
    }

    public void updatePlayer() {
        // The scope is stored before prepare is called with the card and the selected order, and
        // the pages are rebuilt afterwards from the prepared playlist.
        PlayerManager.getInstance().setScope(getPlaybackScope());
        PlayerManager
                .getInstance()
                .prepare(
                        this,
                        wordCard,
                        (SortOption) orderSpinner.getSelectedItem());
        // Preparing a new playlist shows the play icon again until playback is requested.
        playButton.setImageResource(R.drawable.ic_play_circle_outline_white_48dp);

        populatePages();
    }

    @Override
    public void onClick(View v) {
        Intent serviceIntent = null;
        int id = v.getId();
        if (id == R.id.btnNext) {
            serviceIntent = new Intent(this, PlayerService.class);
            serviceIntent.setAction("action.next");
            startService(serviceIntent);
        } else if (id == R.id.btnPrevious) {
            serviceIntent = new Intent(this, PlayerService.class);
            serviceIntent.setAction("action.prev");
            startService(serviceIntent);
        } else if (id == R.id.btnPlayPause) {
            serviceIntent = new Intent(this, PlayerService.class);
            serviceIntent.setAction("action.stream");
            startService(serviceIntent);
            showPauseButton();
        } else if (id == R.id.btnInterval) {
            // The stored pause is in milliseconds and is shown in seconds, for example 1500 gives
            // "1.5" and 2000 gives "2.0".
            int time = AppPreferences.getInstance(this).getWordPause();
            Notifier.getInstance(this).showToast(
                    getString(R.string.pause_interval) + ": "
                            + time / 1000.0);
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int index, long id) {
        // The parent's id decides which spinner changed; the index is saved so the next launch
        // restores it, and the player is prepared again for any selection with a view.
        if (view != null) {
            int viewId = parent.getId();
            if (viewId == R.id.spPlayerType) {
                OptionAdapter adapter = (OptionAdapter) typeSpinner.getAdapter();
                adapter.setSelected(index);
                adapter.notifyDataSetChanged();

                AppPreferences.getInstance(this).setScopeIndex(index);
            } else if (viewId == R.id.spPlayerOrder) {
                OptionAdapter orderAdapter = (OptionAdapter) orderSpinner.getAdapter();
                orderAdapter.setSelected(index);
                orderAdapter.notifyDataSetChanged();

                AppPreferences.getInstance(this).setSortIndex(index);
            }
            updatePlayer();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action bar's up arrow just closes this screen.
            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration happens on the first resume only.
        if (receiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("PLAY_ACTION");
            receiver = new PlayerReceiver();
            registerReceiver(receiver, filter);
        }
    }

    private void showPauseButton() {
        playButton.setImageResource(R.drawable.ic_pause_circle_outline_white_48dp);
    }

    public class PlayerReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action name comes from the "methode" extra; intents without it are ignored.
            if (intent != null && intent.hasExtra("methode")) {
                String methode = intent.getStringExtra("methode");
                switch (methode) {
                    case "action.stop":
                        resetPlayButton();
                        break;
                    case "action.play":
                        showPauseButton();
                        // falls through: playing also advances to the next item
                    case "action.next":
                        // PlayerManager advances first, then the pager follows its position. If
                        // the page actually changes, the page listener fires and sends
                        // "action.play" to the service for that position.
                        PlayerManager.getInstance().next();

                        pager.setCurrentItem(PlayerManager.getInstance().getPosition());

                        break;
                    case "action.prev":
                        // Mirrors "action.next": step back in PlayerManager, then move the pager
                        // to its position.
                        PlayerManager.getInstance().previous();
                        pager.setCurrentItem(PlayerManager.getInstance().getPosition());
                        break;
                }
            }
        }
    }
}
