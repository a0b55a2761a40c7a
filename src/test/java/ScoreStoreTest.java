/*
 * Tests ScoreStore against an in-memory record store from the phone's launcher, with no game
 * running. The tests run in name order. The first writes a record too short to read and deletes
 * the store at its end, so the second starts with an empty store. Scores are kept in descending
 * order, at most five of them. The highlight index marks where the newest score landed, and it is
 * -1 after the store is opened again.
 */
import static org.junit.Assert.*;

import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.app.Headless;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ScoreStoreTest {

    @BeforeClass
    public static void phone() {
        // the phone's launcher alone: it gives the record stores
        Headless.main(new String[] {"--rms", "memory"});
    }

    @Test
    public void aRecordCutShortReadsAsNoScores() throws Exception {
        RecordStore cut = RecordStore.openRecordStore("TianShan", true);
        // Two bytes is shorter than one int, so reading the store must give an empty list instead
        // of failing.
        cut.addRecord(new byte[] {0, 0}, 0, 2);
        cut.closeRecordStore();
        ScoreStore store = new ScoreStore();
        assertEquals(0, store.getScores().length);
        store.addScore(4);
        assertArrayEquals(new int[] {4}, store.getScores());
        store.close();
        // The store is deleted so the next test starts without a record.
        RecordStore.deleteRecordStore("TianShan");
    }

    @Test
    public void keepsTheFiveHighestInOrderAndReadsThemBack() {
        ScoreStore store = new ScoreStore();
        assertEquals(0, store.getScores().length);
        store.addScore(3);
        store.addScore(7);
        store.addScore(5);
        assertArrayEquals(new int[] {7, 5, 3}, store.getScores());
        // Ordered as 7, 5, 3, the newest score, 5, sits at index 1.
        assertEquals("the newest entry's place", 1, store.getHighlightIndex());
        store.addScore(1);
        store.addScore(9);
        store.addScore(2);
        // After six adds, the 1 falls off the end, and the newest score, 2, lands at index 4.
        assertArrayEquals("five entries at most", new int[] {9, 7, 5, 3, 2}, store.getScores());
        assertEquals(4, store.getHighlightIndex());
        store.addScore(0);
        // The 0 is below the lowest of the five kept scores, so the list does not change.
        assertArrayEquals("a lower score is dropped", new int[] {9, 7, 5, 3, 2}, store.getScores());
        store.close();

        ScoreStore reopened = new ScoreStore();
        assertArrayEquals(new int[] {9, 7, 5, 3, 2}, reopened.getScores());
        // Only an add made through this instance sets a highlight, so a fresh read shows none.
        assertEquals("nothing new to highlight", -1, reopened.getHighlightIndex());
    }
}
