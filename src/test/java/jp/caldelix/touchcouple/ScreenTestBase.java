/*
 * Shared base of the Robolectric screen tests. Before each test it registers the two music tracks
 * with the shadow media player and resets the Settings flags and name. Its helpers start the game,
 * write ranking rows and press dialog and text buttons. Others read the board's cards, find its
 * single pair and wait out the delay before the game judges two picks.
 */
package jp.caldelix.touchcouple;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import jp.caldelix.touchcouple.settings.Settings;
import jp.caldelix.touchcouple.utils.MySQLHelper;

/** What the screen tests share: the host's media tracks, fresh settings, the game and stored results. */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTestBase {

    @Before
    public void setUpHost() {
        // The host's part: Robolectric's media player plays only the tracks registered with it.
        for (int track : new int[] {R.raw.bgm1, R.raw.bgm2}) {
            // The MediaInfo gives a 1000 ms duration and no preparation delay; a track that is not
            // registered cannot be played by the shadow player.
            ShadowMediaPlayer.addMediaInfo(source(track), new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
        // Settings holds static fields that outlive a test in the same process. Every test
        // therefore starts with music, effects and vibration on and an empty name.
        Settings.isEnableSound = true;
        Settings.isEnableEffect = true;
        Settings.isEnableVibrate = true;
        Settings.defaultName = "";
    }

    /** The data source that MediaPlayer.create gives a raw track. */
    static DataSource source(int track) {
        // The package's android.resource URI with the resource id; it must equal what create
        // builds, or the registration above does not apply.
        return DataSource.toDataSource("android.resource://jp.caldelix.touchcouple/" + track);
    }

    /** Starts the game as the difficulty screen does. */
    static Screen3GameActivity startGame(int difficulty) {
        return gameController(difficulty).get();
    }

    /** Starts the game as startGame does, keeping the controller that pauses and destroys it. */
    static ActivityController<Screen3GameActivity> gameController(int difficulty) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Screen3GameActivity.class)
                .putExtra("difficulty", difficulty);
        // setup runs create, start and resume, so the game's start dialog is already showing when
        // this returns.
        return Robolectric.buildActivity(Screen3GameActivity.class, intent).setup();
    }

    /** Stores a result row as the result screen does. */
    static void store(int difficulty, String name, String time) {
        SQLiteDatabase db = new MySQLHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("difficulty", difficulty);
        values.put("user_name", name);
        values.put("date_time", "2026/12/15 10:00");
        values.put("time_string", time);
        // time_int keeps just the digits: 01:00.00 gives 010000, which parseInt reads as 10000. In
        // this fixed format, numeric order matches time order.
        values.put("time_int", Integer.parseInt(time.replaceAll("[:.]", "")));
        db.insert("RANKING", null, values);
        db.close();
    }

    /** Presses OK on the dialog shown last. */
    static void clickOk() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs what OK posted, such as showing the next dialog.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the button that shows this text. */
    static void clickButton(Activity screen, String text) {
        ArrayList<View> found = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Exactly one view may match. findViewsWithText matches case-insensitively on contained
        // text, so no button label may contain another one.
        assertEquals(text, 1, found.size());
        found.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The cards of the game's board, column by column. */
    static List<Button> cards(Activity game) {
        List<Button> cards = new ArrayList<>();
        // All five columns are read at every level. On smaller boards the spare columns must hold
        // no children, since every child counts as a card and must be a Button.
        for (int id : new int[] {R.id.linearLayout1, R.id.linearLayout2, R.id.linearLayout3,
                R.id.linearLayout4, R.id.linearLayout5}) {
            ViewGroup column = game.findViewById(id);
            for (int i = 0; i < column.getChildCount(); i++) {
                cards.add((Button) column.getChildAt(i));
            }
        }
        return cards;
    }

    /** The two cards with equal labels; fails unless there is exactly one such pair. */
    static Button[] pair(List<Button> cards) {
        Button[] pair = null;
        int pairs = 0;
        for (int i = 0; i < cards.size(); i++) {
            for (int j = i + 1; j < cards.size(); j++) {
                // Each index pair i < j is compared once, so three equal labels would count as
                // three pairs and fail the check.
                if (cards.get(i).getText().toString().equals(cards.get(j).getText().toString())) {
                    pair = new Button[] {cards.get(i), cards.get(j)};
                    pairs++;
                }
            }
        }
        assertEquals("pairs on the board", 1, pairs);
        return pair;
    }

    /** A card whose label differs from this card's. */
    static Button unequalTo(List<Button> cards, Button card) {
        for (Button other : cards) {
            if (!other.getText().toString().equals(card.getText().toString())) {
                return other;
            }
        }
        // Thrown when every label on the board is the same, so no miss can be set up.
        throw new AssertionError("all labels are equal");
    }

    /** Lets the game's 300 ms wait pass in real time, then runs its 10 ms clock loop. */
    static void letPairResolve() throws InterruptedException {
        // 320 ms leaves 20 ms beyond the game's 300 ms wait. The 20 ms of looper time then spans
        // two 10 ms ticks, so the clock loop sees the wait as over at least once.
        Thread.sleep(320);
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
    }
}
