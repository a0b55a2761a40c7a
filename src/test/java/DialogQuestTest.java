import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The rabbit's and the wise man's dialogs, with the quest events between them, in story order. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DialogQuestTest {
    static GameScreen game;

    @BeforeClass
    public static void start() throws Exception {
        game = Phone.start();
        Phone.newGame();
        game.playerX = 15;
        game.playerY = 24;
        Phone.press(Phone.UP);
        assertEquals("rabbit cave", 6, game.scene);
    }

    @Test
    public void a_rabbitDialogAdvancesByKeyAndByTimeThenMovesTheStory() throws Exception {
        talk(16, 18);
        assertEquals(1, game.npc.step);
        Phone.press(Phone.FIVE, 5);
        assertEquals(6, game.npc.step);
        Phone.press(Phone.FIVE);
        Phone.waitFor("the timed line", () -> game.npc.step == 8);
        Phone.press(Phone.FIVE);
        Phone.waitFor("the timed line", () -> game.npc.step == 10);
        Phone.press(Phone.FIVE);
        assertEquals(11, game.npc.step);
        assertEquals(0, game.storyFlag);
        Phone.press(Phone.FIVE);
        assertEquals(6, game.scene);
        assertEquals(1, game.storyFlag);
    }

    @Test
    public void b_alexipharmicInTheHouse() throws Exception {
        game.houseX = 3;
        game.houseY = 2;
        Phone.press(Phone.UP);
        game.townX = 2;
        game.townY = 18;
        Phone.press(Phone.UP);
        assertEquals("the wise man's house", 7, game.scene);
        game.forestX = 12;
        game.forestY = 5;
        Phone.press(Phone.FIVE);
        Phone.waitFor("the alexipharmic", () -> game.palaceFlagB == 1);
        assertEquals(1, game.poisonCureCount);
    }

    @Test
    public void c_rabbitSecondDialogGivesBellAndElixir() throws Exception {
        game.forestX = 2;
        game.forestY = 13;
        Phone.press(Phone.DOWN);
        game.townX = 15;
        game.townY = 26;
        Phone.press(Phone.UP);
        talk(16, 18);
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
        game.houseX = 29;
        game.houseY = 31;
        Phone.press(Phone.DOWN);
        game.playerX = 29;
        game.playerY = 25;
        Phone.press(Phone.RIGHT);
        assertEquals("the palace", 5, game.scene);
        talk(4, 22);
        assertEquals("he asks for water", 26, game.npc.step);
        Phone.press(Phone.FIVE, 4);
        assertEquals(5, game.scene);

        game.palaceY = 23;
        Phone.press(Phone.FIVE);
        Phone.waitFor("the water", () -> game.palaceFlagA == 1);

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
        assertFalse("the wise man went home", game.showNpc);
    }

    /** Stands the hero at x, y of the current area and presses 5. */
    private static void talk(int x, int y) throws Exception {
        if (game.scene == 6) {
            game.houseX = (byte) x;
            game.houseY = (byte) y;
        } else {
            game.palaceX = (byte) x;
            game.palaceY = (byte) y;
        }
        Phone.press(Phone.FIVE);
        assertEquals("a dialog", 16, game.scene);
    }
}
