/*
 * Checks the settings screen. Its toggles start from the Settings flags, and each tap flips a flag
 * and writes it to the preferences at once. The music toggle stops and restarts the background
 * player. The name field is saved when the screen pauses.
 */
package jp.caldelix.touchcouple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.widget.EditText;
import android.widget.ToggleButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import jp.caldelix.touchcouple.settings.Settings;

public class Screen7SettingActivityTest extends ScreenTestBase {

    @Test
    public void togglesShowAndSaveEachSettingAndTheNameIsSavedOnLeaving() {
        // Effects start off here, so an unchecked toggle shows that the flag was read.
        Settings.isEnableEffect = false;
        Settings.defaultName = "Ann";
        ActivityController<Screen7SettingActivity> controller =
                Robolectric.buildActivity(Screen7SettingActivity.class).setup();
        Screen7SettingActivity settings = controller.get();
        ToggleButton music = settings.findViewById(R.id.btnSound);
        ToggleButton effect = settings.findViewById(R.id.btnEffect);
        ToggleButton vibrate = settings.findViewById(R.id.btnVibrate);
        EditText name = settings.findViewById(R.id.txtNameV);
        assertTrue(music.isChecked());
        assertFalse(effect.isChecked());
        assertTrue(vibrate.isChecked());
        assertEquals("Ann", name.getText().toString());
        SharedPreferences prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences("TouchCoupleSettings", Context.MODE_PRIVATE);

        // Kept so the test can check that this player stops once music is turned off.
        MediaPlayer playing = settings.mMediaPlayer;
        music.performClick();
        assertFalse(Settings.isEnableSound);
        assertFalse(prefs.getBoolean("music", true));
        assertFalse(playing.isPlaying());
        // Turning music back on must leave a playing player in mMediaPlayer.
        music.performClick();
        assertTrue(prefs.getBoolean("music", false));
        assertTrue(settings.mMediaPlayer.isPlaying());

        effect.performClick();
        assertTrue(Settings.isEnableEffect);
        assertTrue(prefs.getBoolean("effect", false));
        vibrate.performClick();
        assertFalse(Settings.isEnableVibrate);
        assertFalse(prefs.getBoolean("vibrate", true));

        name.setText("Zed");
        // Pausing saves the edited name to both Settings and the preferences.
        controller.pause();
        assertEquals("Zed", Settings.defaultName);
        assertEquals("Zed", prefs.getString("deuaulf_name", null));
    }
}
