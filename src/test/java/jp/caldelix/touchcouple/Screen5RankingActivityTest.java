/*
 * Fills the ranking table, then checks the ranking screen. It lists level 1 on opening and
 * switches lists through its spinner. Each list holds at most twenty rows, fastest first, and a
 * level with no rows shows one placeholder row.
 */
package jp.caldelix.touchcouple;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.database.DataSetObserver;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import jp.caldelix.touchcouple.settings.RankingBean;

public class Screen5RankingActivityTest extends ScreenTestBase {

    private static RankingBean row(ListAdapter list, int position) {
        // The rows are RankingBean objects taken straight from the adapter.
        return (RankingBean) list.getItem(position);
    }

    @Test
    public void eachDifficultyListsItsTopTwentyFastestFirst() {
        store(1, "Cat", "00:40.00");
        store(1, "Ann", "00:20.00");
        for (int i = 0; i < 20; i++) {
            store(2, "Slow", "02:00.00");
        }
        store(2, "Bob", "01:00.00");

        Screen5RankingActivity ranking = Robolectric.setupActivity(Screen5RankingActivity.class);
        ListView list = ranking.findViewById(R.id.lstRanking);
        // Only the two level 1 rows are shown; the level 2 rows are kept apart.
        assertEquals(2, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        // Numbers count from 1 in time order, so Ann's faster time comes first although it was
        // stored second.
        assertEquals("1", ((TextView) first.findViewById(R.id.txtNo)).getText().toString());
        assertEquals("2026/12/15 10:00", ((TextView) first.findViewById(R.id.txtDatetime)).getText().toString());
        assertEquals("Ann", ((TextView) first.findViewById(R.id.txtName)).getText().toString());
        assertEquals("00:20.00", ((TextView) first.findViewById(R.id.txtTime)).getText().toString());
        assertEquals("Cat", row(list.getAdapter(), 1).username);

        // The list view learns of new rows only through the adapter's notice.
        final int[] notified = {-1};
        // The one-element array lets the anonymous observer record the count; -1 remains if no
        // notice arrives.
        list.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notified[0] = list.getAdapter().getCount();
            }
        });
        Spinner difficulty = ranking.findViewById(R.id.spinnerDifficulty);
        // Position 1 is level 2; idling the looper delivers the spinner's selection callback.
        difficulty.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        // 21 rows are stored for level 2 but only twenty are listed, and Bob's 01:00.00 beats the
        // twenty 02:00.00 rows, so he leads.
        assertEquals(20, list.getAdapter().getCount());
        assertEquals("rows the list view was told of", 20, notified[0]);
        assertEquals("Bob", row(list.getAdapter(), 0).username);

        difficulty.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getCount());
        // With no level 3 rows, the adapter holds one placeholder numbered 0 with the no-data text
        // as its name.
        assertEquals(0, row(list.getAdapter(), 0).no);
        assertEquals(ranking.getString(R.string.txt_list_no_data), row(list.getAdapter(), 0).username);
    }
}
