/*
 * Exercises the title screen. On start it must read the stored preferences into Settings, pick its
 * logo by locale and show a banner, and each of its buttons must start a different screen, in
 * layout order.
 */
package jp.caldelix.touchcouple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import jp.caldelix.touchcouple.settings.Settings;

public class Screen1MainActivityTest extends ScreenTestBase {

    @Test
    public void titleLoadsSettingsAndItsButtonsOpenEachScreen() {
        // commit writes at once, so the values are stored before the screen starts. No "effect"
        // key is written, and the checks below expect effects to stay on.
        RuntimeEnvironment.getApplication().getSharedPreferences("TouchCoupleSettings", Context.MODE_PRIVATE)
                .edit().putBoolean("music", false).putBoolean("vibrate", false)
                .putString("deuaulf_name", "Ann").commit();

        // Started as the launcher starts it, from the manifest's MAIN/LAUNCHER activity.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("jp.caldelix.touchcouple");
        // Proves that the manifest makes the title screen the launcher's entry.
        assertEquals(Screen1MainActivity.class.getName(), launch.getComponent().getClassName());
        Screen1MainActivity title = Robolectric.buildActivity(Screen1MainActivity.class, launch).setup().get();

        // The stored false values replace the true ones ScreenTestBase sets, so these checks show
        // that the preferences were read.
        assertFalse(Settings.isEnableSound);
        assertTrue(Settings.isEnableEffect);
        assertFalse(Settings.isEnableVibrate);
        assertEquals("Ann", Settings.defaultName);
        ImageView logo = title.findViewById(R.id.imgTitle);
        assertEquals(R.mipmap.logo, shadowOf(logo.getDrawable()).getCreatedFromResId());
        assertNotNull(title.findViewById(R.id.adView));

        List<String> opened = new ArrayList<>();
        // The buttons are found as the logo's siblings, so the expected list follows their order
        // in the layout. A button that starts no screen leaves getNextStartedActivity null and
        // fails the test.
        ViewGroup root = (ViewGroup) logo.getParent();
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child instanceof Button) {
                child.performClick();
                opened.add(shadowOf(title).getNextStartedActivity().getComponent().getShortClassName());
            }
        }
        assertEquals(Arrays.asList(".Screen8TutorialActivity", ".Screen2SelectDifficultyActivity",
                ".Screen5RankingActivity", ".Screen7SettingActivity", ".Screen9InfoActivity"), opened);
    }

    @Test
    public void russianSystemLanguageShowsTheAlternateLogo() {
        // The default locale is process-wide, so the finally block restores it for the tests that
        // follow.
        Locale before = Locale.getDefault();
        Locale.setDefault(new Locale("ru"));
        try {
            Screen1MainActivity title = Robolectric.setupActivity(Screen1MainActivity.class);
            ImageView logo = title.findViewById(R.id.imgTitle);
            // The logo is chosen from the default locale, so Russian must give the logo_ru mipmap.
            assertEquals(R.mipmap.logo_ru, shadowOf(logo.getDrawable()).getCreatedFromResId());
        } finally {
            Locale.setDefault(before);
        }
    }
}
