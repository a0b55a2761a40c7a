/*
 * Checks the world on the headless phone: the intro scroll, walking with the view following the
 * hero, every door between the areas and back, and how palace trees are drawn when the view
 * scrolls. The tests share one game and run in name order. The hero's position carries from one
 * test to the next, and c_ leaves the hero in the town, which d_ starts from. Phone.pressAt
 * chooses which position fields to set from the scene, so each door is tested from a set spot.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class WorldTest {
    static GameScreen game;

    @BeforeClass
    public static void start() throws Exception {
        game = Phone.start();
    }

    @Test
    public void a_newGameScrollsTheIntroAndOpensTheWorld() throws Exception {
        // On the main menu, 5 on entry 0 starts a new game in scene 2, with the intro scrolling.
        Phone.press(Phone.FIVE);
        assertEquals(2, game.scene);
        assertTrue(game.introScroll);
        int y = game.introTextY;
        Phone.frames(2);
        assertTrue("the intro scrolls by itself", game.introTextY < y);
        y = game.introTextY;
        Phone.press(Phone.FIVE);
        // A press of 5 moves the intro text up by at least 50, beyond its own scrolling.
        assertTrue("5 skips ahead", game.introTextY <= y - 50);
        Phone.waitFor("the intro to end", () -> {
            // The press is inside the condition, so each check also moves the intro on until it
            // ends.
            Phone.press(Phone.FIVE);
            return !game.introScroll;
        });
        Phone.waitFor("the curtain to open", () -> game.curtainWidth == 0 && game.curtainX == 176);
        // The world map, mapData3, is 31 by 31 cells.
        assertEquals("31 rows", 31, game.mapData3.length);
        assertEquals("31 columns", 31, game.mapData3[0].length);
    }

    @Test
    public void b_heroWalksAndTheViewFollows() throws Exception {
        assertEquals(4, game.playerX);
        Phone.press(Phone.RIGHT);
        assertEquals(5, game.playerX);
        assertEquals(0, game.heroMapX);
        Phone.press(Phone.RIGHT);
        assertEquals(6, game.playerX);
        // The view stays at 0 while x is 5, and shifts one column when x reaches 6. Going back to
        // 5 returns it to 0, and y follows the same way at 7 and 6.
        assertEquals("the view follows", 1, game.heroMapX);
        Phone.press(Phone.DOWN, 3);
        assertEquals(7, game.playerY);
        assertEquals(1, game.heroMapY);
        Phone.press(Phone.UP);
        assertEquals(6, game.playerY);
        assertEquals(0, game.heroMapY);
        Phone.press(Phone.LEFT);
        assertEquals(5, game.playerX);
        assertEquals(0, game.heroMapX);

        // A 0 cell on the hero's path blocks the step, and 25 lets it through again. The cell is
        // put back so later walking is not changed.
        game.mapData3[6][6] = 0;
        Phone.press(Phone.RIGHT);
        assertEquals("a cell that is not walkable stops the hero", 5, game.playerX);
        game.mapData3[6][6] = 25;
        Phone.press(Phone.RIGHT);
        assertEquals(6, game.playerX);
    }

    @Test
    public void c_doorsLeadToEachAreaAndBack() throws Exception {
        Phone.pressAt(14, 2, Phone.UP);
        // assertPlace gets the area's x and y as they are read here, right after the door is used.
        assertPlace(3, game.townX, 14, game.townY, 29);
        Phone.press(Phone.DOWN);
        assertPlace(2, game.playerX, 14, game.playerY, 2);

        Phone.pressAt(15, 24, Phone.UP);
        assertPlace(6, game.houseX, 29, game.houseY, 31);
        assertEquals("rabbit cave rows", 32, game.mapData15.length);
        assertEquals("rabbit cave columns", 33, game.mapData15[0].length);
        Phone.press(Phone.DOWN);
        assertPlace(2, game.playerX, 15, game.playerY, 24);

        Phone.pressAt(29, 25, Phone.RIGHT);
        assertPlace(5, game.palaceX, 0, game.palaceY, 25);
        Phone.press(Phone.LEFT);
        assertPlace(2, game.playerX, 29, game.playerY, 25);

        // The town door, then the east door at 29, 21, lead to the cave. Its west exit goes back
        // to the same town spot.
        Phone.pressAt(14, 2, Phone.UP);
        Phone.pressAt(29, 21, Phone.RIGHT);
        assertPlace(4, game.caveX, 0, game.caveY, 21);
        Phone.press(Phone.LEFT);
        assertPlace(3, game.townX, 29, game.townY, 21);

        Phone.pressAt(29, 21, Phone.RIGHT);
        // The cave's door at 10, 17 opens into the palace at 22, 5, a different spot from the
        // world map's entrance at 0, 25.
        Phone.pressAt(10, 17, Phone.UP);
        assertPlace(5, game.palaceX, 22, game.palaceY, 5);

        // The palace's west exit at 1, 25, then the town door and the house door, bring the hero
        // into the house, scene 7, whose positions are forestX and forestY.
        Phone.pressAt(1, 25, Phone.LEFT);
        Phone.pressAt(14, 2, Phone.UP);
        Phone.pressAt(2, 18, Phone.UP);
        assertPlace(7, game.forestX, 2, game.forestY, 13);
        assertEquals("house rows", 14, game.houseMap3.length);
        Phone.press(Phone.DOWN);
        assertPlace(3, game.townX, 2, game.townY, 17);
    }

    @Test
    public void d_palaceTreesKeepTheirPlaceWhenTheViewScrolls() throws Exception {
        Phone.pressAt(14, 29, Phone.DOWN);
        Phone.pressAt(29, 25, Phone.RIGHT);
        assertEquals("the palace", 5, game.scene);
        game.palaceX = 10;
        game.palaceY = 10;
        game.palaceViewY = 1;
        // The game paints into an off-screen image the size of the screen, so single pixels can be
        // read back.
        Image screen = Image.createImage(176, 208);
        game.paint(screen.getGraphics());
        int[] drawn = new int[1];
        int[] tree = new int[1];
        // Pixel 4, 60 of the painted screen must equal the top-left pixel of shuImg, which shows
        // the tree drawn at its map place with palaceViewY set to 1.
        screen.getRGB(drawn, 0, 1, 4, 60, 1, 1);
        game.shuImg.getRGB(tree, 0, 1, 0, 0, 1, 1);
        assertEquals("the tree at column -1, row 4", tree[0], drawn[0]);
    }

    private static void assertPlace(int scene, int x, int expectedX, int y, int expectedY) {
        assertEquals("area", scene, game.scene);
        assertEquals("x", expectedX, x);
        assertEquals("y", expectedY, y);
    }
}
