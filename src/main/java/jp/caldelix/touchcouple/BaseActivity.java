/*
 * Gives every screen its background music and a banner slot. onResume makes a looping player for
 * idBgm when music is on, and onPause releases it, so a player exists only between those two
 * calls. getDifficultyName turns a level number into its text from a string array.
 */
package jp.caldelix.touchcouple;

import android.media.MediaPlayer;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.ads.AdView;

import jp.caldelix.touchcouple.settings.Settings;

/**
 * Base of every screen: plays the screen's background music (idBgm) while it is in front and
 * music is on, and holds the screen's banner.
 */
public class BaseActivity extends AppCompatActivity {

    /** Raw track of the background music, set by BaseSound1Activity or BaseSound2Activity. */
    protected int idBgm;
    /**
     * Null while the screen is paused or while music is off; onPause relies on that null to skip
     * the release.
     */
    protected MediaPlayer mMediaPlayer;
    protected AdView mAdView;

    @Override
    protected void onResume() {
        super.onResume();
        // Started here and not in onCreate, because the subclasses set idBgm after super.onCreate.
        if (Settings.isEnableSound) {
            mMediaPlayer = MediaPlayer.create(this, idBgm);
            // create returns null when the track cannot be played.
            if (mMediaPlayer != null) {
                mMediaPlayer.setLooping(true);
                mMediaPlayer.start();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            // Cleared so that a second onPause, or one reached without a player, does nothing.
            mMediaPlayer = null;
        }
    }

    /** Name of difficulty 1, 2 or 3, as the ranking screen's spinner lists it. */
    protected String getDifficultyName(int difficulty) {
        String[] names = getResources().getStringArray(R.array.difficulty_names);
        // Levels count from 1, so level 2 picks names[1]. A level of 0, or one past the array's
        // end, gives an empty string instead of throwing.
        return (difficulty >= 1 && difficulty <= names.length) ? names[difficulty - 1] : "";
    }
}
