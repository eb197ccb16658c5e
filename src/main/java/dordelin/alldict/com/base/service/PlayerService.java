/*
 * Plays words through a WordPlayer in response to start intents. The word comes from
 * PlayerManager's current word, and the playback scope decides what is queued. When a word
 * finishes, a background thread waits the configured pause and then broadcasts "action.play" under
 * the "PLAY_ACTION" action, so a receiver can move playback on and restart it. Prev and next only
 * rebroadcast their action. Stop releases the player, broadcasts "action.stop" and ends the
 * service.
 */
package dordelin.alldict.com.base.service;

import app.dict.model.SortOption;
import app.dict.model.TranslationNode;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import util.AppPreferences;
import util.PlayerManager;
import util.WordPlayer;

public class PlayerService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so clients control the service only through start intents.
        return null;
    }

    /**
     * The player is created lazily by startPlayback and rebuilt by the stream toggle, and
     * stopPlayback releases it.
     */
    WordPlayer player;
    /**
     * The flag is read only when a WordPlayer is constructed, so changing it has no effect on a
     * player that already exists.
     */
    private boolean streaming = false;

    private void createPlayer() {
        Log.i("ForegroundService", "createPlayer " + streaming);
        player = new WordPlayer(this, streaming) {
            @Override
            public void onWordFinished() {
                // Interrupting the earlier pause thread cancels its pending broadcast, so only the
                // most recently finished word triggers "action.play".
                if (playThread != null) {
                    playThread.interrupt();
                }
                playThread = new Thread() {
                    @Override
                    public void run() {
                        long wordPause = AppPreferences.getInstance(PlayerService.this).getWordPause();
                        try {
                            // An interrupt during the pause returns without broadcasting. This
                            // happens when another word finishes or the service is destroyed.
                            Thread.sleep(wordPause);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            return;
                        }
                        broadcastAction("action.play");
                    }
                };
                playThread.start();
            }

            @Override
            public void onStopRequested() {
                stopPlayback();
            }
        };
    }

    private void startPlayback() {
        // A set without words has nothing to play: playback stops and the screen shows play again.
        if (PlayerManager.getInstance().getPlaylist().isEmpty()) {
            stopPlayback();
            return;
        }
        if (player == null) {
            createPlayer();
        }
        TranslationNode currentWord = PlayerManager.getInstance().getCurrentWord(this);
        // queueWords clears what was queued before, so a repeated play request restarts from the
        // current word.
        queueWords(currentWord, player);
    }

    /**
     * Clears the queue and then fills it by scope. ALL plays the word and enqueues each child.
     * WORD plays only the word. TRANSLATION plays the first child and enqueues the rest, and a
     * word without children queues nothing. Any other scope leaves the queue empty.
     */
    private void queueWords(TranslationNode currentWord, WordPlayer player) {
        player.clearQueue();
        SortOption.PlaybackScope scope = PlayerManager.getInstance().getPlaybackScope();
        if (scope == SortOption.PlaybackScope.ALL) {
            player.playWord(currentWord);
            for (TranslationNode child : currentWord.getChildren()) {
                player.enqueueWord(child);
            }
        } else if (scope == SortOption.PlaybackScope.WORD) {
            player.playWord(currentWord);
        } else if (scope == SortOption.PlaybackScope.TRANSLATION) {
            boolean first = true;
            for (TranslationNode child : currentWord.getChildren()) {
                if (first) {
                    player.playWord(child);
                    first = false;
                } else {
                    player.enqueueWord(child);
                }
            }
        }
    }

    private void stopPlayback() {
        if (player != null) {
            player.clearQueue();
            player.release();
        }
        // The "action.stop" broadcast lets listeners reset their controls. After that the service
        // drops foreground state and stops itself.
        broadcastAction("action.stop");
        stopForeground(true);
        stopSelf();
    }

    /**
     * Holds only the latest pause thread. onWordFinished and onDestroy interrupt it.
     */
    private Thread playThread;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("ForegroundService", "In onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            Log.i("ForegroundService", "onStartCommand " + intent.getAction());
            String action = intent.getAction();
            if ("action.prev".equals(action)) {
                skipPrevious();
            } else if ("action.play".equals(action)) {
                startPlayback();
            } else if ("action.stop".equals(action)) {
                stopPlayback();
            } else if ("action.next".equals(action)) {
                skipNext();
            } else if ("action.stopforeground".equals(action)) {
                stopPlayback();
            } else if ("action.stream".equals(action)) {
                // Toggles streaming. Turning it on always builds a new player so the new flag
                // takes effect, because startPlayback only creates one when none exists; the old
                // one is released first.
                if (streaming) {
                    streaming = false;
                    stopPlayback();
                } else {
                    streaming = true;
                    if (player != null) {
                        player.release();
                    }
                    createPlayer();
                    startPlayback();
                }
            }
        }
        // START_STICKY lets the system restart the service with a null intent, which the null
        // check above skips.
        return START_STICKY;
    }

    private void skipNext() {
        broadcastAction("action.next");
    }

    private void skipPrevious() {
        broadcastAction("action.prev");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (playThread != null) {
            playThread.interrupt();
        }
        Log.i("ForegroundService", "In onDestroy");
    }

    /**
     * Runs from both the main thread and the pause threads. The extra key "methode" carries the
     * requested action.
     */
    private synchronized void broadcastAction(String method) {
        Intent intent = new Intent();
        intent.setAction("PLAY_ACTION");
        intent.putExtra("methode", method);
        sendBroadcast(intent);
    }
}
