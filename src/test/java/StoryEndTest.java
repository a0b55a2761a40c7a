/*
 * Plays the end of the story on the headless phone, starting from a state set by hand rather than
 * from earlier dialogs. The tests share one game and run in name order. They cover the herb dialog
 * in the wise man's house, the open way north in the palace, the bandit fight and the boss fight
 * with its win screen. Each fight is won by repeating the skills row with key 51.
 */
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The story after the snake: herbs to the wise man, the bandits, the boss and the win screen. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StoryEndTest {
    /**
     * SKILLS is the fight menu row, and BELL is the '3' key code that picks the skill after 5.
     */
    static final int SKILLS = 1, BELL = 51;
    static GameScreen game;

    @BeforeClass
    public static void start() throws Exception {
        game = Phone.start();
        Phone.newGame();
        // where the wise man's dialog and the won snake fight leave the story
        game.storyFlag = 3;
        game.herbCount = 3;
        game.oldManInPalace = false;
        Phone.pressAt(14, 2, Phone.UP);
        // The town door at 14, 2, then the house door at 2, 18, bring the hero into scene 7.
        Phone.pressAt(2, 18, Phone.UP);
        assertEquals("the wise man's house", 7, game.scene);
    }

    @Test
    public void a_herbDialogMovesTheStoryToFour() throws Exception {
        Phone.pressAt(7, 6, Phone.FIVE);
        // With story flag 3 and three herbs, the wise man's dialog starts at step 42.
        assertEquals(42, game.npc.step);
        Phone.press(Phone.FIVE);
        Phone.waitFor("the timed lines", () -> game.npc.step == 45);
        Phone.press(Phone.FIVE);
        assertEquals(7, game.scene);
        assertEquals(4, game.storyFlag);
        // Handing over the herbs sets the story to 4 and leaves three elixirs.
        assertEquals(3, game.elixirCount);

        Phone.press(Phone.FIVE);
        // A new 5 on the same spot opens the next dialog at step 46, which goes on by itself to
        // 48.
        assertEquals("the wise man's next dialog", 46, game.npc.step);
        Phone.waitFor("the timed lines", () -> game.npc.step == 48);
        Phone.press(Phone.FIVE, 2);
        assertEquals(7, game.scene);
    }

    @Test
    public void b_palaceNorthIsOpenAndTheBanditsFight() throws Exception {
        Phone.pressAt(2, 13, Phone.DOWN);
        Phone.pressAt(14, 29, Phone.DOWN);
        Phone.pressAt(29, 25, Phone.RIGHT);
        assertEquals("the palace", 5, game.scene);
        Phone.pressAt(12, 18, Phone.UP);
        Phone.press(Phone.UP);
        // Two UP presses from row 18 reach row 16, so the way north of row 17 is open at story
        // flag 4.
        assertEquals("north of row 17", 16, game.palaceY);

        game.palaceX = 20;
        game.palaceY = 15;
        // Standing at 20, 15 starts the bandits' dialog by itself, with no key pressed, and it
        // reaches step 51.
        Phone.waitFor("the bandits", () -> game.scene == 16 && game.npc.step == 51);
        Phone.press(Phone.FIVE, 2);
        // Two presses close the dialog and start the bandit fight, scene 12.
        assertEquals("the bandit fight", 12, game.scene);
        while (game.scene == 12) {
            Phone.fightRound(SKILLS, Phone.FIVE, BELL);
        }
        assertEquals(5, game.scene);
        assertFalse("the bandits are gone", game.showBandits);
    }

    @Test
    public void c_bossFightWonShowsTheWinScreen() throws Exception {
        Phone.pressAt(9, 17, Phone.FIVE);
        assertEquals(16, game.scene);
        // Pressing 5 at 9, 17 opens the boss's dialog, which reaches step 54 on its own.
        Phone.waitFor("the boss's line", () -> game.npc.step == 54);
        Phone.press(Phone.FIVE, 2);
        assertEquals("the boss fight", 8, game.scene);
        while (game.scene == 8) {
            Phone.fightRound(SKILLS, Phone.FIVE, BELL);
        }
        // Winning the boss fight shows the win screen in scene 15, and the right soft key goes
        // back to the main menu.
        assertEquals(15, game.scene);
        assertTrue(game.winShown);
        Phone.press(Phone.SOFT_RIGHT);
        assertEquals("the main menu", 1, game.scene);
    }
}
