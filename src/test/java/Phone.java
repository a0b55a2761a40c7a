import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Starts TianShan on MicroEmulator's headless phone and presses its keys as a player does. */
class Phone {
    /**
     * MIDP key codes: the digits as ASCII, with 2, 4, 6 and 8 for the directions and 5 to confirm;
     * the soft keys are negative.
     */
    static final int UP = 50, DOWN = 56, LEFT = 52, RIGHT = 54, FIVE = 53, SOFT_LEFT = -6, SOFT_RIGHT = -7;

    interface Condition {
        boolean holds() throws Exception;
    }

    static TianShanMIDlet midlet;
    static GameScreen game;

    /** Starts the game and waits for the main menu. */
    static GameScreen start() throws Exception {
        // --usesystemclassloader loads the MIDlet's classes from the classpath, so the casts to
        // TianShanMIDlet and GameScreen below hold; --rms memory keeps record stores in memory.
        Headless.main(new String[] {"--usesystemclassloader", "--rms", "memory", "TianShanMIDlet"});
        // The MIDlet and its screen appear later, so the current Displayable is polled until it is
        // a GameScreen.
        waitFor("the game screen", () -> {
            MIDlet m = MIDletBridge.getCurrentMIDlet();
            Displayable d = m instanceof TianShanMIDlet ? Display.getDisplay(m).getCurrent() : null;
            midlet = (TianShanMIDlet) m;
            game = d instanceof GameScreen ? (GameScreen) d : null;
            return game != null;
        });
        waitFor("the main menu", () -> game.scene == 1 && game.mainMenuActive && game.menuReady);
        return game;
    }

    /** Chooses "new game" on the main menu, skips the intro with 5 and waits for the world map. */
    static void newGame() throws Exception {
        game.tabIndex = 0;
        press(FIVE);
        waitFor("the world map", () -> game.scene == 2);
        // Each 5 skips part of the intro, so it is pressed until the scroll ends.
        while (game.introScroll) {
            press(FIVE);
        }
        // The curtain is open when its width is 0 and it sits at x 176, the screen's width.
        waitFor("the curtain to open", () -> game.curtainWidth == 0 && game.curtainX == 176);
    }

    /** In a fight: waits for the command menu, picks the row with 8, presses the keys, waits for the round's end. */
    static void fightRound(int row, int... keys) throws Exception {
        // Remembered so that leaving the fight ends the waits below.
        int fight = game.scene;
        waitForFightMenu();
        // The menu has five rows, so more than five DOWNs means the cursor is stuck or the fight
        // has ended.
        for (int i = 0; game.fightMenuRow != row; i++) {
            assertTrue("the fight menu takes 8", i < 5 && game.scene == fight);
            press(DOWN);
        }
        for (int key : keys) {
            press(key);
        }
        // The round is over when the fight scene is left, or when the menu is back with no enemy
        // turn running.
        waitFor("the round's end", () -> game.scene != fight || game.fightMenuVisible && !game.enemyTurn);
        frames(1);
    }

    static void waitForFightMenu() throws Exception {
        // The fighters must be at x 25 and 130 with no turn or hit pending; a key pressed earlier
        // could be lost.
        waitFor("the fight menu", () -> game.fightMenuVisible && game.enemyX == 25 && game.playerFightX == 130
                && !game.enemyTurn && !game.turnPending && !game.enemyHit);
    }

    static void waitFor(String what, Condition c) throws Exception {
        // Fails after 120 s instead of hanging; the condition is polled every 5 ms.
        long deadline = System.currentTimeMillis() + 120000;
        while (!c.holds()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(5);
        }
    }

    /** Holds the key through one frame of the game loop, which reads the key once a frame. */
    static void press(int key) throws Exception {
        // The loop reads keys once a frame, so the key is held until lastFrameTime changes, then
        // until 60 ms past that frame's start, and only then released.
        long before = (Long) get("lastFrameTime");
        game.keyPressed(key);
        waitFor("a frame", () -> (Long) get("lastFrameTime") != before);
        long frame = (Long) get("lastFrameTime");
        waitFor("the frame to end", () -> System.currentTimeMillis() - frame >= 60);
        game.keyReleased(key);
    }

    /** Stands the hero at x, y of the area shown, then presses the key. */
    static void pressAt(int x, int y, int key) throws Exception {
        // Field prefix by scene, from scene 2 to 7; for example, scene 6 sets houseX and houseY.
        // Any other scene throws. The fields are bytes, hence the casts.
        String area = new String[] {"player", "town", "cave", "palace", "house", "forest"}[game.scene - 2];
        set(area + "X", (byte) x);
        set(area + "Y", (byte) y);
        press(key);
    }

    static void press(int key, int times) throws Exception {
        for (int i = 0; i < times; i++) {
            press(key);
        }
    }

    /** Waits some frames, so that timed events have their chance to happen. */
    static void frames(int n) throws Exception {
        for (int i = 0; i < n; i++) {
            long before = (Long) get("lastFrameTime");
            waitFor("a frame", () -> (Long) get("lastFrameTime") != before);
        }
    }

    static Object get(String name) throws Exception {
        return field(name).get(game);
    }

    static void set(String name, Object value) throws Exception {
        field(name).set(game, value);
    }

    private static Field field(String name) throws Exception {
        // getDeclaredField finds only GameScreen's own fields, not inherited ones; setAccessible
        // opens the private ones.
        Field f = GameScreen.class.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
