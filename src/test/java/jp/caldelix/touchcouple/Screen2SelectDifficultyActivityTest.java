/*
 * Walks the difficulty screen's buttons in layout order and expects each to start the game with
 * difficulty 1, 2 and 3 in turn. The toolbar's up item must then close the screen.
 */
package jp.caldelix.touchcouple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;

public class Screen2SelectDifficultyActivityTest extends ScreenTestBase {

    @Test
    public void eachButtonStartsTheGameAtItsLevelAndUpCloses() {
        Screen2SelectDifficultyActivity screen = Robolectric.setupActivity(Screen2SelectDifficultyActivity.class);
        ViewGroup root = (ViewGroup) screen.findViewById(R.id.toolbar).getParent();
        int level = 0;
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof Button) {
                root.getChildAt(i).performClick();
                Intent started = shadowOf(screen).getNextStartedActivity();
                assertEquals(Screen3GameActivity.class.getName(), started.getComponent().getClassName());
                // The pre-increment ties the n-th button found to level n; the default of 0 would
                // show a missing extra.
                assertEquals(++level, started.getIntExtra("difficulty", 0));
            }
        }
        // Fails if the layout holds more or fewer than three buttons.
        assertEquals(3, level);

        // android.R.id.home is the item id the up arrow sends.
        screen.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(screen.isFinishing());
    }
}
