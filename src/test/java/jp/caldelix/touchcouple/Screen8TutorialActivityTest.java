/*
 * Steps the tutorial screen through its chain of dialogs, in which each step waits for one
 * expected tap: pick btn1, unpick it, pick btn8, then tap btn6 to make the pair. The pair brings
 * the eighth dialog, the ok sound, a 50 ms vibration, animations and the picked look on both
 * cards. The second test checks that taps out of turn are ignored and show no dialog.
 */
package jp.caldelix.touchcouple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.SoundPool;
import android.os.Vibrator;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

public class Screen8TutorialActivityTest extends ScreenTestBase {

    /**
     * A fresh screen for every test from startTutorial, with the three cards that the steps use.
     */
    private Screen8TutorialActivity tutorial;
    private Button btn1, btn6, btn8;

    @Before
    public void startTutorial() {
        tutorial = Robolectric.setupActivity(Screen8TutorialActivity.class);
        btn1 = tutorial.findViewById(R.id.btn1);
        btn6 = tutorial.findViewById(R.id.btn6);
        btn8 = tutorial.findViewById(R.id.btn8);
    }

    private static void assertDialogs(int count) {
        // Counts every dialog shown so far, which serves as the tutorial's step counter.
        assertEquals(count, ShadowDialog.getShownDialogs().size());
    }

    private static int background(Button button) {
        // button2 is the picked look and button1 the unpicked one, as the steps below show.
        return shadowOf(button.getBackground()).getCreatedFromResId();
    }

    @Test
    public void tutorialLeadsThroughPickUnpickAndThePair() {
        // The first four dialogs only explain; OK on each of the first three shows the next, and
        // the fourth waits for a tap.
        for (int i = 0; i < 4; i++) {
            clickOk();
        }
        btn1.performClick();
        assertEquals(R.drawable.button2, background(btn1));
        clickOk();
        btn1.performClick();
        assertEquals(R.drawable.button1, background(btn1));
        clickOk();
        btn8.performClick();
        clickOk();
        btn6.performClick();

        // Seven dialogs before the pair plus the final one make eight.
        assertDialogs(8);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(tutorial.getString(R.string.msg_text_tutorial_8), message.getText().toString());
        SoundPool sounds = ReflectionHelpers.getField(tutorial, "mSoundPool");
        assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.ok));
        Vibrator vibrator = (Vibrator) tutorial.getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(50, shadowOf(vibrator).getMilliseconds());
        assertNotNull(btn6.getAnimation());
        assertNotNull(btn8.getAnimation());
        assertEquals(R.drawable.button2, background(btn6));
        assertEquals(R.drawable.button2, background(btn8));
    }

    @Test
    public void tutorialIgnoresTapsOutOfTurn() {
        btn1.performClick();
        // A tap before the first dialog is dismissed shows nothing new.
        assertDialogs(1);
        for (int i = 0; i < 4; i++) {
            clickOk();
        }
        btn6.performClick();
        // btn6 before btn1 is picked is ignored, so the count stays at four.
        assertDialogs(4);
        btn1.performClick();
        clickOk();
        btn6.performClick();
        // While the step asks for btn1 to be unpicked, btn6 is ignored.
        assertDialogs(5);
        btn1.performClick();
        clickOk();
        btn1.performClick();
        // Once unpicked, btn1 is out of turn, so the count stays at six.
        assertDialogs(6);
        btn6.performClick();
        clickOk();
        btn6.performClick();
        assertDialogs(7);
        SoundPool sounds = ReflectionHelpers.getField(tutorial, "mSoundPool");
        // No pair has been made yet, so the ok sound has not played.
        assertFalse(shadowOf(sounds).wasResourcePlayed(R.raw.ok));
        btn8.performClick();
        // Tapping btn8 completes the pair and brings the eighth dialog.
        assertDialogs(8);
    }
}
