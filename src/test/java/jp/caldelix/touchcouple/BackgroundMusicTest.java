/*
 * Checks through Robolectric's media player shadow that a menu screen loops bgm1 while it is
 * resumed and drops its player on pause, that the game loops bgm2, and that no player is made with
 * music off.
 */
package jp.caldelix.touchcouple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import jp.caldelix.touchcouple.settings.Settings;

public class BackgroundMusicTest extends ScreenTestBase {

    private static void assertLooping(int track, MediaPlayer player) {
        assertEquals(source(track), shadowOf(player).getDataSource());
        assertTrue(player.isPlaying());
        assertTrue(player.isLooping());
    }

    @Test
    public void menuScreensPlayBgm1AndTheGameBgm2WhileInFront() {
        ActivityController<Screen9InfoActivity> menu = Robolectric.buildActivity(Screen9InfoActivity.class).setup();
        // setup has already run onResume, so the player exists here.
        assertLooping(R.raw.bgm1, menu.get().mMediaPlayer);
        menu.pause();
        // onPause has released the player and nulled the field.
        assertNull(menu.get().mMediaPlayer);

        assertLooping(R.raw.bgm2, startGame(1).mMediaPlayer);
    }

    @Test
    public void nothingPlaysWhenMusicIsOff() {
        // Set before the screens start because onResume reads the flag; ScreenTestBase turns it
        // back on before each test.
        Settings.isEnableSound = false;
        assertNull(Robolectric.setupActivity(Screen9InfoActivity.class).mMediaPlayer);
        assertNull(startGame(1).mMediaPlayer);
    }
}
