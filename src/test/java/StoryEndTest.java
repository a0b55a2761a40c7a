import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The story after the snake: herbs to the wise man, the bandits, the boss and the win screen. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StoryEndTest {
    static final int SKILLS = 1, BELL = 51;
    static GameScreen game;

    @BeforeClass
    public static void start() throws Exception {
        game = Phone.start();
        Phone.newGame();
        // where the wise man's dialog and the won snake fight leave the story
        game.storyFlag = 3;
        game.herbCount = 3;
        game.showNpc = false;
        game.playerX = 14;
        game.playerY = 2;
        Phone.press(Phone.UP);
        game.townX = 2;
        game.townY = 18;
        Phone.press(Phone.UP);
        assertEquals("the wise man's house", 7, game.scene);
    }

    @Test
    public void a_herbDialogMovesTheStoryToFour() throws Exception {
        game.forestX = 7;
        game.forestY = 6;
        Phone.press(Phone.FIVE);
        assertEquals(42, game.npc.step);
        Phone.press(Phone.FIVE);
        Phone.waitFor("the timed lines", () -> game.npc.step == 45);
        Phone.press(Phone.FIVE);
        assertEquals(7, game.scene);
        assertEquals(4, game.storyFlag);
        assertEquals(3, game.elixirCount);

        Phone.press(Phone.FIVE);
        assertEquals("the wise man's next dialog", 46, game.npc.step);
        Phone.waitFor("the timed lines", () -> game.npc.step == 48);
        Phone.press(Phone.FIVE, 2);
        assertEquals(7, game.scene);
    }

    @Test
    public void b_palaceNorthIsOpenAndTheBanditsFight() throws Exception {
        game.forestX = 2;
        game.forestY = 13;
        Phone.press(Phone.DOWN);
        game.townX = 14;
        game.townY = 29;
        Phone.press(Phone.DOWN);
        game.playerX = 29;
        game.playerY = 25;
        Phone.press(Phone.RIGHT);
        assertEquals("the palace", 5, game.scene);
        game.palaceX = 12;
        game.palaceY = 18;
        Phone.press(Phone.UP, 2);
        assertEquals("north of row 17", 16, game.palaceY);

        game.palaceX = 20;
        game.palaceY = 15;
        Phone.waitFor("the bandits", () -> game.scene == 16 && game.npc.step == 51);
        Phone.press(Phone.FIVE, 2);
        assertEquals("the bandit fight", 12, game.scene);
        while (game.scene == 12) {
            Phone.fightRound(SKILLS, Phone.FIVE, BELL);
        }
        assertEquals(5, game.scene);
        assertFalse("the bandits are gone", game.showBoss);
    }

    @Test
    public void c_bossFightWonShowsTheWinScreen() throws Exception {
        game.palaceX = 9;
        game.palaceY = 17;
        Phone.press(Phone.FIVE);
        assertEquals(16, game.scene);
        Phone.waitFor("the boss's line", () -> game.npc.step == 54);
        Phone.press(Phone.FIVE, 2);
        assertEquals("the boss fight", 8, game.scene);
        while (game.scene == 8) {
            Phone.fightRound(SKILLS, Phone.FIVE, BELL);
        }
        assertEquals(15, game.scene);
        assertTrue(game.winShown);
        Phone.press(Phone.SOFT_RIGHT);
        assertEquals("the main menu", 1, game.scene);
    }
}
