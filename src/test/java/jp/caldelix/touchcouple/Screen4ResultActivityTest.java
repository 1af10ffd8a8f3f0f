/*
 * Drives the result screen with the extras the game sends. The screen must show the clear time
 * plus one second per miss and rank that time among the stored rows of the same level. It stores a
 * top-twenty result with the entered name on either Back or Again. The name becomes the default
 * only on Back.
 */
package jp.caldelix.touchcouple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import jp.caldelix.touchcouple.settings.Settings;
import jp.caldelix.touchcouple.utils.MySQLHelper;

public class Screen4ResultActivityTest extends ScreenTestBase {

    /**
     * Only the four extras the game sends are set; setup runs the screen through onResume.
     */
    private static Screen4ResultActivity showResult(int difficulty, String clearTime, int misses) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Screen4ResultActivity.class)
                .putExtra("difficulty", difficulty).putExtra("date_time", "2026/12/15 10:00")
                .putExtra("clear_time", clearTime).putExtra("miss_count", misses);
        return Robolectric.buildActivity(Screen4ResultActivity.class, intent).setup().get();
    }

    private static TextView view(Activity screen, int id) {
        return screen.findViewById(id);
    }

    private static String text(Activity screen, int id) {
        return view(screen, id).getText().toString();
    }

    /** The stored rows as "difficulty name time_string time_int", in order of id. */
    private static String storedRows() {
        // A separate helper over the same database the screen writes. The cursor and the database
        // are closed after reading.
        SQLiteDatabase db = new MySQLHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
        Cursor c = db.rawQuery("SELECT difficulty, user_name, time_string, time_int FROM RANKING ORDER BY id", null);
        StringBuilder rows = new StringBuilder();
        while (c.moveToNext()) {
            rows.append(c.getInt(0)).append(' ').append(c.getString(1)).append(' ')
                    .append(c.getString(2)).append(' ').append(c.getInt(3)).append(';');
        }
        c.close();
        db.close();
        return rows.toString();
    }

    private static String savedName() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("TouchCoupleSettings", Context.MODE_PRIVATE)
                .getString("deuaulf_name", null);
    }

    @Test
    public void resultAddsThePenaltyAndBackStoresTheRankedTime() {
        Screen4ResultActivity result = showResult(2, "01:58.50", 3);
        assertEquals("Normal (4x4)", text(result, R.id.txtDifficultyV));
        assertEquals("01:58.50", text(result, R.id.txtClearTimeV));
        assertEquals("3", text(result, R.id.txtMissCountV));
        // Three misses add one second each: 01:58.50 + 3.00 = 02:01.50.
        assertEquals("+3.00", text(result, R.id.txtPenaltyTimeV));
        assertEquals("02:01.50", text(result, R.id.txtResultTimeV));
        // With no stored rows, the result ranks first.
        assertEquals("Rank 1!", text(result, R.id.txtRanking));

        // The trailing space survives into the stored row and into the saved name, so the name is
        // not trimmed.
        view(result, R.id.txtNameV).setText("Bob ");
        clickButton(result, "Back");

        // time_int is the time's digits without ':' and '.': 02:01.50 gives 020150, stored as
        // 20150.
        assertEquals("2 Bob 02:01.50 20150;", storedRows());
        assertEquals("Bob ", Settings.defaultName);
        assertEquals("Bob ", savedName());
        Intent next = shadowOf(result).getNextStartedActivity();
        assertEquals(Screen1MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(result.isFinishing());
    }

    @Test
    public void equalTimesRankBehindStoredOnesAndRankTwentyIsTheLast() {
        for (int i = 0; i < 3; i++) {
            // Three rows tie the new time, and one faster row at another level must not count.
            store(1, "Tie", "01:00.00");
        }
        store(2, "Other", "00:10.00");
        Screen4ResultActivity result = showResult(1, "01:00.00", 0);
        assertEquals("0", text(result, R.id.txtPenaltyTimeV));
        // Ties rank behind the stored rows: three equal times put the new one fourth.
        assertEquals("Rank 4!", text(result, R.id.txtRanking));

        // 16 faster rows plus the 3 ties leave 19 ahead, so the result is twentieth.
        for (int i = 0; i < 16; i++) {
            store(1, "Fast", "00:30.00");
        }
        assertEquals("Rank 20!", text(showResult(1, "01:00.00", 0), R.id.txtRanking));

        // A twentieth row ahead pushes the result to 21st, outside the ranking. No rank or name
        // field is shown, and Back stores nothing.
        store(1, "Fast", "00:30.00");
        String before = storedRows();
        result = showResult(1, "01:00.00", 0);
        assertEquals(View.INVISIBLE, view(result, R.id.txtRanking).getVisibility());
        assertEquals(View.INVISIBLE, view(result, R.id.txtNameV).getVisibility());
        clickButton(result, "Back");
        assertEquals(before, storedRows());
        assertTrue(result.isFinishing());
    }

    @Test
    public void blankNameIsRefusedAndASavedDefaultNameIsKept() {
        Settings.defaultName = "Ann";
        Screen4ResultActivity result = showResult(3, "00:20.00", 0);
        assertEquals("Ann", text(result, R.id.txtNameV));

        // Spaces alone count as a blank name.
        view(result, R.id.txtNameV).setText("  ");
        clickButton(result, "Again");
        assertEquals(result.getString(R.string.msg_input_your_name), ShadowToast.getTextOfLatestToast());
        assertFalse(result.isFinishing());
        assertNull(shadowOf(result).getNextStartedActivity());
        // The refused tap must not close the screen, start another one or store a row.
        assertEquals("", storedRows());

        view(result, R.id.txtNameV).setText("Zed");
        clickButton(result, "Again");
        // 00:20.00 gives the digits 002000, stored as 2000.
        assertEquals("3 Zed 00:20.00 2000;", storedRows());
        assertEquals("Ann", Settings.defaultName);
        // Again stores the row but leaves the default name and the preferences untouched.
        assertNull(savedName());
        Intent again = shadowOf(result).getNextStartedActivity();
        assertEquals(Screen3GameActivity.class.getName(), again.getComponent().getClassName());
        // Again replays the same level.
        assertEquals(3, again.getIntExtra("difficulty", 0));
    }
}
