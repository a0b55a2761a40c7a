/*
 * Plays the snake fight and the wolf fight through the fight menu on the headless phone. Each
 * round goes through Phone.fightRound, which waits for the menu, moves down to the row, presses
 * the keys and waits for the round to end. The tests share one game and run in name order. b_
 * walks into the rabbit cave, and c_ and d_ then meet the wolf there by pacing. Numbers are read
 * from the bar widths and from private fields through reflection.
 */
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FightTest {
    /**
     * These are fight menu rows as fightRound counts them, starting from 0 and reached by DOWN.
     * The order is items, skills, attack, defend, flee, not the order in which they are declared.
     */
    static final int ITEMS = 0, ATTACK = 2, SKILLS = 1, DEFEND = 3, FLEE = 4;
    static GameScreen game;

    @BeforeClass
    public static void start() throws Exception {
        game = Phone.start();
        Phone.newGame();
        game.storyFlag = 3;
        Phone.pressAt(14, 2, Phone.UP);
        assertEquals("town", 3, game.scene);
    }

    @Test
    public void a_snakeFightCommandsAndWinGivesHerbs() throws Exception {
        // Putting the town position on the snake's column at row 9 starts the snake fight, scene
        // 10, without walking there.
        game.townX = game.sheX;
        game.townY = 9;
        Phone.waitFor("the snake fight", () -> game.scene == 10);

        Phone.fightRound(ITEMS, Phone.FIVE);
        assertTrue("5 opens the item box", game.menuOpen);
        // Key 48 is the '0' key's code.
        Phone.press(48);
        assertFalse("0 closes it", game.menuOpen);

        Phone.fightRound(ATTACK, Phone.FIVE);
        assertEquals("attack lowers the enemy's bar", 38, game.enemyBarWidth);
        // Both bars are 40 wide when full. HP 280 of 300 gives 37 after rounding down, and the hit
        // was 20.
        assertEquals("the enemy's turn lowers the player's bar", 37, game.heroBarWidth);
        assertEquals(280, Phone.get("heroHp"));

        Phone.fightRound(DEFEND, Phone.FIVE);
        // Defending cuts the same 20-point hit to a quarter, 5, so HP goes from 280 to 275.
        assertEquals("a defended round takes a quarter of the hit", 275, Phone.get("heroHp"));
        assertEquals(38, game.enemyBarWidth);

        // Key 49, the '1' key, picks the healing skill, which adds 30: 275 + 30 = 305.
        Phone.fightRound(SKILLS, Phone.FIVE, 49);
        assertEquals("the healing skill", 305, Phone.get("heroHp"));

        // Key 51, the '3' key, picks the attack skill, used again in each loop round until the
        // fight scene ends.
        Phone.fightRound(SKILLS, Phone.FIVE, 51);
        assertEquals("the attack skill lowers the enemy's bar", 30, game.enemyBarWidth);
        while (game.scene == 10) {
            Phone.fightRound(SKILLS, Phone.FIVE, 51);
        }
        assertEquals("back in the town", 3, game.scene);
        assertEquals(3, game.herbCount);
        assertFalse(game.sheVisible);
        // The enemy's bar is reset to full when the fight ends.
        assertEquals(40, game.enemyBarWidth);
    }

    @Test
    public void b_fleeingFromTheWolf() throws Exception {
        Phone.pressAt(15, 26, Phone.UP);
        assertEquals("rabbit cave", 6, game.scene);
        meetTheWolf();
        Phone.fightRound(FLEE, Phone.FIVE);
        assertEquals(6, game.scene);
        // Fleeing also puts the menu back on row 0.
        assertEquals(0, game.fightMenuRow);
    }

    @Test
    public void c_wonWolfFightReturnsToTheRabbitCave() throws Exception {
        meetTheWolf();
        while (game.scene == 11) {
            Phone.fightRound(SKILLS, Phone.FIVE, 51);
        }
        assertEquals(6, game.scene);
        assertEquals(40, game.enemyBarWidth);
        // A won wolf fight resets the enemy's HP to 400.
        assertEquals(400, Phone.get("enemyHp"));
    }

    @Test
    public void d_lostFightShowsGameOverThenTheMenu() throws Exception {
        meetTheWolf();
        Phone.waitForFightMenu();
        // HP 20 is low enough that the enemy's turn in this round ends the fight as lost.
        Phone.set("heroHp", 20);
        Phone.fightRound(ATTACK, Phone.FIVE);
        assertEquals(15, game.scene);
        assertTrue("game over", game.passShown);
        // Losing refills the hero's HP to 300, and the right soft key then leaves the game over
        // screen, scene 15, for the main menu with the story reset to 0.
        assertEquals("full health for the next fight", 300, Phone.get("heroHp"));
        Phone.press(Phone.SOFT_RIGHT);
        assertEquals(1, game.scene);
        assertTrue(game.mainMenuActive);
        assertEquals(0, game.storyFlag);
    }

    /** Walks to and fro in the rabbit cave until the wolf attacks. */
    private static void meetTheWolf() throws Exception {
        // In the cave, scene 6, the hero's position is houseX. The walk turns at 25 and at 8, so
        // it stays inside the cave, and the step count stops the loop after 2000 presses.
        int direction = Phone.RIGHT;
        for (int steps = 0; game.scene == 6 && steps < 2000; steps++) {
            if (game.houseX >= 25) {
                direction = Phone.LEFT;
            } else if (game.houseX <= 8) {
                direction = Phone.RIGHT;
            }
            Phone.press(direction);
        }
        assertEquals("the wolf fight", 11, game.scene);
    }
}
