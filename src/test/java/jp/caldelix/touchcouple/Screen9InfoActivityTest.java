/*
 * Checks that the info screen shows the version text and a twelve-entry history list, newest
 * first, from history_1_7_1 down to history_1_0_0.
 */
package jp.caldelix.touchcouple;

import static org.junit.Assert.assertEquals;

import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class Screen9InfoActivityTest extends ScreenTestBase {

    @Test
    public void infoShowsTheVersionAndTwelveHistoryEntriesNewestFirst() {
        Screen9InfoActivity info = Robolectric.setupActivity(Screen9InfoActivity.class);
        assertEquals("1.7.1", ((TextView) info.findViewById(R.id.txtInfoVersionV)).getText().toString());
        ListAdapter history = ((ListView) info.findViewById(R.id.listHistory)).getAdapter();
        // Adding a history string means raising this count and the index of the oldest entry.
        assertEquals(12, history.getCount());
        assertEquals(info.getString(R.string.history_1_7_1), history.getItem(0));
        assertEquals(info.getString(R.string.history_1_0_0), history.getItem(11));
    }
}
