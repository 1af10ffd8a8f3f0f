/*
 * Plays the game screen through its dialogs and card taps. Each board must hold exactly one pair
 * of equal labels. A wrong pick counts a miss and plays the ng sound, and a right one plays ok and
 * vibrates. After ten boards the result screen starts with the level, the misses and the times.
 * The game judges two picks only after a real-time wait, so every pair of taps is followed by
 * letPairResolve.
 */
package jp.caldelix.touchcouple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class Screen3GameActivityTest extends ScreenTestBase {

    /** Labels of boards 1, 2 and 3; the kinds repeat from board 4 on. */
    private static final String[] LABEL_KINDS = {"[1-9][0-9]?", "[A-Z]", "[a-z]"};

    /** Checks the board's size, label kind and single pair, then taps the pair. */
    private static void clearBoard(Screen3GameActivity game, int board, int size) throws InterruptedException {
        // Fails if the previous pair did not move the counter on.
        assertEquals(board + " / 10", ((TextView) game.findViewById(R.id.txtGameNo)).getText().toString());
        List<Button> cards = cards(game);
        assertEquals(size, cards.size());
        for (Button card : cards) {
            assertTrue(card.getText().toString().matches(LABEL_KINDS[(board - 1) % 3]));
        }
        Button[] pair = pair(cards);
        pair[0].performClick();
        pair[1].performClick();
        // Without the wait, the next board has not yet been dealt when the caller checks it.
        letPairResolve();
    }

    @Test
    public void playerPlaysTenBoardsWithOneMissAndReachesTheResult() throws InterruptedException {
        Screen3GameActivity game = startGame(3);
        // The first column stays hidden until OK is pressed on the start dialog.
        assertEquals(View.INVISIBLE, game.findViewById(R.id.linearLayout1).getVisibility());
        clickOk();
        assertEquals(View.VISIBLE, game.findViewById(R.id.linearLayout1).getVisibility());

        List<Button> cards = cards(game);
        Button[] pair = pair(cards);
        // A miss is played before the ten boards, so the result must report exactly one.
        Button other = unequalTo(cards, pair[0]);
        pair[0].performClick();
        other.performClick();
        letPairResolve();
        // mSoundPool is private and is read by reflection; renaming the field breaks this test.
        SoundPool sounds = ReflectionHelpers.getField(game, "mSoundPool");
        assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.ng));

        for (int board = 1; board <= 10; board++) {
            // Every board at level 3 holds 25 cards, and the tenth pair ends the game.
            clearBoard(game, board, 25);
        }
        assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.ok));
        Vibrator vibrator = (Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE);
        // The test expects a 50 ms vibration after a correct pair.
        assertEquals(50, shadowOf(vibrator).getMilliseconds());

        Intent result = shadowOf(game).getNextStartedActivity();
        assertEquals(Screen4ResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(3, result.getIntExtra("difficulty", 0));
        assertEquals(1, result.getIntExtra("miss_count", 0));
        // Eleven waits of 320 ms lie between OK and the last pair.
        String clearTime = result.getStringExtra("clear_time");
        // The bound follows from the waits: 11 × 320 ms = 3.52 s, so the clock cannot show less.
        // The pattern is minutes, seconds and hundredths.
        assertTrue(clearTime, clearTime.matches("\\d\\d:\\d\\d\\.\\d\\d") && clearTime.compareTo("00:03.52") >= 0);
        assertFalse(result.getStringExtra("date_time").isEmpty());
        // The game closes itself once it has started the result screen.
        assertTrue(game.isFinishing());
    }

    @Test
    public void leavingWithBackStopsTheClock() throws InterruptedException {
        ActivityController<Screen3GameActivity> controller = gameController(1);
        clickOk();
        // Back must stop the clock; the controller then runs the rest of the teardown.
        controller.get().onBackPressed();
        controller.pause().stop().destroy();

        TextView time = controller.get().findViewById(R.id.txtTime);
        String shown = time.getText().toString();
        // A real sleep followed by a looper run would let a clock still ticking every 10 ms change
        // the text at least once.
        Thread.sleep(30);
        ShadowLooper.idleMainLooper(30, TimeUnit.MILLISECONDS);
        assertEquals(shown, time.getText().toString());
    }

    @Test
    public void eachBoardSizeAndLabelKindHoldsExactlyOnePair() throws InterruptedException {
        // Level 1 is a 3×3 board and level 2 is 4×4. Three boards per level cover all three label
        // kinds.
        for (int[] levelAndSize : new int[][] {{1, 9}, {2, 16}}) {
            Screen3GameActivity game = startGame(levelAndSize[0]);
            clickOk();
            for (int board = 1; board <= 3; board++) {
                clearBoard(game, board, levelAndSize[1]);
            }
        }
    }

    @Test
    public void missTurnsBothCardsBackAndTappingAPickedCardUnpicksIt() throws InterruptedException {
        Screen3GameActivity game = startGame(1);
        clickOk();
        List<Button> cards = cards(game);
        Button[] pair = pair(cards);
        Button other = unequalTo(cards, pair[0]);

        pair[0].performClick();
        assertTrue(pair[0].isSelected());
        // A second tap on the same card unpicks it rather than pairing the card with itself.
        pair[0].performClick();
        assertFalse(pair[0].isSelected());

        pair[0].performClick();
        other.performClick();
        // Taps while the two picks are shown are ignored.
        pair[1].performClick();
        assertFalse(pair[1].isSelected());
        letPairResolve();

        assertFalse(pair[0].isSelected());
        assertFalse(other.isSelected());
        // missCount is private and is read by reflection.
        assertEquals(1, (int) ReflectionHelpers.getField(game, "missCount"));
        // A miss does not move on to the next board.
        assertEquals("1 / 10", ((TextView) game.findViewById(R.id.txtGameNo)).getText().toString());
    }

    /**
     * Builds the pair dialog by hand with the two labels the game would pass. It idles the looper
     * so that the fragment's dialog has been created before getDialog returns it.
     */
    private static Dialog showPairDialog(Screen3GameActivity game, Button card1, Button card2) {
        Bundle args = new Bundle();
        args.putString("card_char_1", card1.getText().toString());
        args.putString("card_char_2", card2.getText().toString());
        Screen3GameActivity.AlertDialogFragment dialog = new Screen3GameActivity.AlertDialogFragment();
        dialog.setArguments(args);
        dialog.show(game.getFragmentManager(), "pair");
        shadowOf(Looper.getMainLooper()).idle();
        return dialog.getDialog();
    }

    @Test
    public void pairDialogShowsBothCardsAndItsOkCallsNextCard() {
        // The start dialog stays open, so the clock loop does not resolve the picks: the dialog does.
        Screen3GameActivity game = startGame(1);
        List<Button> cards = cards(game);
        Button[] pair = pair(cards);
        Button other = unequalTo(cards, pair[0]);
        pair[0].performClick();
        other.performClick();

        Dialog dialog = showPairDialog(game, pair[0], other);
        // The dialog's cards are Buttons that show the picked labels.
        assertEquals(pair[0].getText(), ((Button) dialog.findViewById(R.id.imgCard1)).getText().toString());
        assertEquals(other.getText(), ((Button) dialog.findViewById(R.id.imgCard2)).getText().toString());
        assertEquals(game.getString(R.string.msg_text_incorrect),
                ((TextView) dialog.findViewById(R.id.txtResult)).getText().toString());
        // OK on a wrong pair counts the miss and unpicks the cards.
        dialog.findViewById(R.id.btnOK).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, (int) ReflectionHelpers.getField(game, "missCount"));
        assertFalse(pair[0].isSelected());

        pair[0].performClick();
        pair[1].performClick();
        dialog = showPairDialog(game, pair[0], pair[1]);
        assertEquals(game.getString(R.string.msg_text_correct),
                ((TextView) dialog.findViewById(R.id.txtResult)).getText().toString());
        // OK on a correct pair deals the next board.
        dialog.findViewById(R.id.btnOK).performClick();
        assertEquals("2 / 10", ((TextView) game.findViewById(R.id.txtGameNo)).getText().toString());
    }
}
