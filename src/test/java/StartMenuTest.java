/*
 * Checks the start-up sequence and the main menu on the headless phone: the logos and title run
 * through to the menu with music on, the five entries wrap, Help and About open and close, and the
 * last entry ends the MIDlet. The tests share one game and run in name order, and each leaves the
 * cursor on entry 0, except d_, which ends the game. Entry 2 opens Help, scene 17, and entry 3
 * opens About, scene 18.
 */
import static org.junit.Assert.*;

import javax.microedition.midlet.MIDlet;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartMenuTest {
    static GameScreen game;

    @BeforeClass
    public static void start() throws Exception {
        game = Phone.start();
    }

    @Test
    public void a_startShowsLogosTitleAndMenu() {
        assertTrue("second logo shown", game.logoDone);
        assertFalse("title finished", game.storyActive || game.introStep4);
        assertEquals(1, game.scene);
        assertTrue(game.mainMenuActive);
        assertNotNull("music player", game.music);
        assertTrue(game.musicOn);
    }

    @Test
    public void b_menuWrapsOverFiveEntries() throws Exception {
        assertEquals(0, game.tabIndex);
        Phone.press(Phone.UP);
        // UP from entry 0 wraps to entry 4, and DOWN from 4 wraps back to 0.
        assertEquals(4, game.tabIndex);
        Phone.press(Phone.DOWN);
        assertEquals(0, game.tabIndex);
        Phone.press(Phone.DOWN, 3);
        assertEquals(3, game.tabIndex);
        Phone.press(Phone.UP, 3);
        assertEquals(0, game.tabIndex);
    }

    @Test
    public void c_helpAndAboutOpenScrollAndReturn() throws Exception {
        Phone.press(Phone.DOWN, 2);
        Phone.press(Phone.FIVE);
        assertEquals(17, game.scene);
        // The right soft key closes Help, and the cursor goes back to entry 0, not 2.
        Phone.press(Phone.SOFT_RIGHT);
        assertEquals(1, game.scene);
        assertEquals(0, game.tabIndex);

        Phone.press(Phone.DOWN, 3);
        Phone.press(Phone.FIVE);
        assertEquals(18, game.scene);
        Phone.press(Phone.DOWN);
        // About has pages 0 to 2. DOWN and UP move one page at a time and stop at either end
        // instead of wrapping.
        assertEquals(1, game.textScroll);
        Phone.press(Phone.DOWN, 2);
        assertEquals("About stops at its last page", 2, game.textScroll);
        Phone.press(Phone.UP, 3);
        assertEquals("About stops at its first page", 0, game.textScroll);
        Phone.press(Phone.SOFT_RIGHT);
        assertEquals(1, game.scene);
        assertTrue(game.mainMenuActive);
    }

    @Test
    public void d_lastEntryEndsTheMidlet() throws Exception {
        // With no player, ending the MIDlet must still work and must turn musicOn off.
        game.music = null; // as when yy.mid can't be played
        Phone.press(Phone.UP);
        assertEquals(4, game.tabIndex);
        Phone.press(Phone.FIVE);
        // Once the game ends, the phone shows something other than TianShanMIDlet, so the test
        // waits for that.
        Phone.waitFor("another MIDlet", () -> !(MIDletBridge.getCurrentMIDlet() instanceof TianShanMIDlet));
        MIDlet current = MIDletBridge.getCurrentMIDlet();
        assertNotSame(Phone.midlet, current);
        assertFalse(game.musicOn);
    }
}
