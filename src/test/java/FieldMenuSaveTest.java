/*
 * Drives the main menu's Continue entry, the field menu's tabs and its save on the headless phone,
 * and reads back the record that the save writes. The tests share one game and run in name order.
 * a_ runs before any save exists, and c_ depends on the return tab's choice that b_ leaves behind.
 * The save is checked in three ways: the RecordStore bytes, a freshly built GameScreen, and
 * Continue after the story flag is disturbed.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FieldMenuSaveTest {
    static GameScreen game;

    @BeforeClass
    public static void start() throws Exception {
        game = Phone.start();
    }

    @Test
    public void a_continueWithoutASaveDoesNothing() throws Exception {
        // DOWN moves the main menu to its second entry. With no save, 5 leaves the scene at 1 even
        // after two frames, and UP puts the cursor back for the next test.
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIVE);
        Phone.frames(2);
        assertEquals(1, game.scene);
        Phone.press(Phone.UP);
    }

    @Test
    public void b_fieldMenuTabsItemsElixirAndWayBack() throws Exception {
        Phone.newGame();
        // The left soft key on the map opens the field menu, scene 9, on its first tab.
        Phone.press(Phone.SOFT_LEFT);
        assertEquals(9, game.scene);
        Phone.press(Phone.RIGHT);
        assertTrue("items tab", game.itemMenu && !game.statusVisible);
        Phone.press(Phone.DOWN);
        // The cursor values are positions, not indexes. The first DOWN moves to row 45, three more
        // go past the first column's end to column 62, row 19, and UP from there goes to column
        // 12, row 97.
        assertEquals(45, Phone.get("cursorRow"));
        Phone.press(Phone.DOWN, 3);
        assertEquals("second column", 62, Phone.get("cursorCol"));
        assertEquals(19, Phone.get("cursorRow"));
        Phone.press(Phone.UP);
        assertEquals("the elixir's place", 12, Phone.get("cursorCol"));
        assertEquals(97, Phone.get("cursorRow"));

        // The count is set by hand, so the elixir can be used without finding one first.
        game.elixirCount = 1;
        Phone.press(Phone.FIVE);
        assertEquals(0, game.elixirCount);
        // The elixir raises hero HP by a fifth: 360 is 300 plus 60. The following asserts pin the
        // attack base, the enemy's damage and the attack skill's damage after its use.
        assertEquals("the elixir adds a fifth", 360, Phone.get("heroHp"));
        assertEquals(120, Phone.get("attackBase"));
        assertEquals("the enemy hits softer", 14, Phone.get("enemyDamage"));
        assertEquals("the attack skill still hurts", 86, Phone.get("attackSkillDamage"));

        Phone.press(Phone.RIGHT);
        assertTrue("skills tab", game.skillMenu && !game.itemMenu);
        // Tab 1 is skills, so two more RIGHT presses reach tab 3 and then tab 4, the return tab.
        Phone.press(Phone.RIGHT, 2);
        assertTrue("return tab", game.backMenu);
        Phone.press(Phone.FIVE);
        assertEquals("back to the same map", 2, game.scene);
        // Going back to the map resets the tab index to 0, so the next opening of the menu starts
        // on the first tab.
        assertEquals(0, game.menuIndex);

        Phone.press(Phone.SOFT_LEFT);
        // LEFT from tab 0 wraps around to the last tab, 4.
        Phone.press(Phone.LEFT);
        assertEquals("the tabs wrap", 4, game.menuIndex);
        // DOWN moves the return tab to its second choice, the main menu. The choice stays as
        // menuSubIndex, which c_ checks.
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIVE);
        assertEquals("the main menu", 1, game.scene);
        assertTrue(game.mainMenuActive);
    }

    @Test
    public void c_saveWritesTheStoreAndContinueResumes() throws Exception {
        Phone.newGame();
        Phone.press(Phone.RIGHT);
        byte x = game.playerX;
        // The flag is set directly, so the save can be seen to keep a value other than the one a
        // new game starts with.
        game.storyFlag = 2;
        Phone.press(Phone.SOFT_LEFT);
        // Three RIGHT presses from tab 0 reach tab 3, the save tab.
        Phone.press(Phone.RIGHT, 3);
        Phone.press(Phone.FIVE);
        assertEquals(1, game.saveFlag);

        RecordStore store = RecordStore.openRecordStore("TianShan", false);
        // Record 1 of the TianShan store starts with five ints in this order; only these five are
        // checked.
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
        assertEquals("entries", 3, in.readInt());
        assertEquals("no highlight", -1, in.readInt());
        assertEquals("difficulty", 1, in.readInt());
        assertEquals("progress", 0, in.readInt());
        assertEquals("story", 2, in.readInt());
        store.closeRecordStore();
        // A new GameScreen on the same MIDlet must find the record on its own and set saveFlag to
        // 1.
        GameScreen restarted = new GameScreen(Phone.midlet);
        assertEquals("a restarted game finds the save", 1, restarted.saveFlag);

        Phone.press(Phone.RIGHT);
        assertEquals("the return tab keeps its last choice", 1, game.menuSubIndex);
        Phone.press(Phone.FIVE);
        assertEquals(1, game.scene);
        // Continue must bring back the saved 2, not keep this 0.
        game.storyFlag = 0; // as a lost fight leaves it
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIVE);
        assertEquals("Continue", 2, game.scene);
        // x is the player position read before the save, so this shows that Continue restores the
        // position too.
        assertEquals(x, game.playerX);
        assertEquals(2, game.storyFlag);
    }
}
