import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The rabbit's and the wise man's dialogs, with the quest events between them, in story order. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DialogQuestTest {
    /**
     * Shared by every test, so the scene, positions and counts carry over from one test to the
     * next.
     */
    static GameScreen game;

    @BeforeClass
    public static void start() throws Exception {
        game = Phone.start();
        Phone.newGame();
        // On the world map, scene 2, pressAt sets playerX and playerY, so this stands the hero on
        // the rabbit cave's door before pressing UP.
        Phone.pressAt(15, 24, Phone.UP);
        assertEquals("rabbit cave", 6, game.scene);
    }

    @Test
    public void a_rabbitDialogAdvancesByKeyAndByTimeThenMovesTheStory() throws Exception {
        // In the cave, scene 6, pressAt moves houseX and houseY, so this puts the hero at the
        // rabbit and opens the dialog at step 1.
        talk(16, 18);
        assertEquals(1, game.npc.step);
        // Each press of 5 moves one step forward, so five presses take step 1 to step 6.
        Phone.press(Phone.FIVE, 5);
        assertEquals(6, game.npc.step);
        Phone.press(Phone.FIVE);
        // Some lines move forward on their own after a while, so the test waits for the step
        // instead of pressing a key. waitFor gives up after 120 seconds.
        Phone.waitFor("the timed line", () -> game.npc.step == 8);
        Phone.press(Phone.FIVE);
        Phone.waitFor("the timed line", () -> game.npc.step == 10);
        Phone.press(Phone.FIVE);
        assertEquals(11, game.npc.step);
        // The story flag does not change until the last line is closed, which the next two asserts
        // confirm.
        assertEquals(0, game.storyFlag);
        Phone.press(Phone.FIVE);
        assertEquals(6, game.scene);
        assertEquals(1, game.storyFlag);
    }

    @Test
    public void b_alexipharmicInTheHouse() throws Exception {
        // The cave's exit, then the door at 2, 18 of the next area, lead into the wise man's
        // house, scene 7.
        Phone.pressAt(3, 2, Phone.UP);
        Phone.pressAt(2, 18, Phone.UP);
        assertEquals("the wise man's house", 7, game.scene);
        // The wise man's place in the house gives no dialog at this point, so the scene stays 7
        // rather than changing to 16.
        Phone.pressAt(7, 6, Phone.FIVE);
        assertEquals("nobody there to talk to", 7, game.scene);
        Phone.pressAt(12, 5, Phone.FIVE);
        // The pick-up shows after some frames, so the test waits for hasPoisonCure before it
        // checks the count.
        Phone.waitFor("the alexipharmic", () -> game.hasPoisonCure == 1);
        assertEquals(1, game.poisonCureCount);
    }

    @Test
    public void c_rabbitSecondDialogGivesBellAndElixir() throws Exception {
        Phone.pressAt(2, 13, Phone.DOWN);
        Phone.pressAt(15, 26, Phone.UP);
        talk(16, 18);
        // With story flag 1, the rabbit's dialog starts at step 12 rather than at step 1.
        assertEquals(12, game.npc.step);
        Phone.press(Phone.FIVE, 5);
        Phone.waitFor("the timed line", () -> game.npc.step == 18);
        Phone.press(Phone.FIVE);
        Phone.waitFor("the timed line", () -> game.npc.step == 20);
        Phone.press(Phone.FIVE);
        Phone.waitFor("the timed lines", () -> game.npc.step == 24);
        Phone.press(Phone.FIVE);
        assertEquals(6, game.scene);
        assertEquals(2, game.storyFlag);
        assertEquals(1, game.bellCount);
        assertEquals(1, game.elixirCount);
        assertEquals("the rabbit drank the alexipharmic", 0, game.poisonCureCount);
    }

    @Test
    public void d_waterForTheWiseMan() throws Exception {
        Phone.pressAt(29, 31, Phone.DOWN);
        Phone.pressAt(29, 25, Phone.RIGHT);
        assertEquals("the palace", 5, game.scene);
        talk(4, 22);
        // Without water the wise man's dialog stops at step 26, and four presses close it and
        // leave the palace shown.
        assertEquals("he asks for water", 26, game.npc.step);
        Phone.press(Phone.FIVE, 4);
        assertEquals(5, game.scene);

        Phone.pressAt(4, 23, Phone.FIVE);
        Phone.waitFor("the water", () -> game.hasWater == 1);

        // With hasWater set, the same spot opens the dialog at step 30.
        talk(4, 22);
        assertEquals(30, game.npc.step);
        Phone.press(Phone.FIVE);
        Phone.waitFor("the timed line", () -> game.npc.step == 32);
        Phone.press(Phone.FIVE, 4);
        Phone.waitFor("the timed lines", () -> game.npc.step == 41);
        Phone.press(Phone.FIVE);
        assertEquals(5, game.scene);
        assertEquals(3, game.storyFlag);
        assertEquals(1, game.scrollCount);
        assertFalse("the wise man went home", game.oldManInPalace);
    }

    /** Stands the hero at x, y of the current area and presses 5. */
    private static void talk(int x, int y) throws Exception {
        Phone.pressAt(x, y, Phone.FIVE);
        // Scene 16 is the dialog scene, so this fails early if the spot at x, y did not reach a
        // speaker.
        assertEquals("a dialog", 16, game.scene);
    }
}
