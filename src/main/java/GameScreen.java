/*
 * Runs a tile-based adventure game on a Nokia full-screen canvas. A thread started by the
 * constructor calls handleKey, update, playMusic and repaint roughly every 200 ms, and paint draws
 * whatever the short field scene selects. The scenes are: logo (0), title menu (1), six walkable
 * maps (2 to 7), four turn-based fights (8, 10, 11, 12), an in-game menu (9), a result screen
 * (15), dialogue (16) and two help pages (17, 18). setScene drops the old scene's images and loads
 * the new scene's pictures and .mapx tile layers. Nearly all state lives in fields these methods
 * share, and storyFlag, hasWater, hasPoisonCure, item counts and npc.step carry story progress
 * from one scene to the next.
 */
import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

/**
 * Game canvas and game loop in one object. It implements Runnable so the constructor can start a
 * thread on its own run method, and it extends FullCanvas so paint covers the whole display and
 * the soft keys reach keyPressed as codes -6 and -7, as the constructor's key fields record.
 */
public class GameScreen extends FullCanvas implements Runnable {
    /**
     * Owning MIDlet. handleKey calls its exitApp when the last title-menu entry is confirmed.
     */
    public TianShanMIDlet midlet;
    /**
     * Persistent store of three ints: difficulty, gameProgress and storyFlag, in that order. The
     * constructor checks it for a saved triple, the title menu's continue entry reads it and the
     * menu's save tab writes it.
     */
    protected ScoreStore saveData;
    /**
     * Hero sprite pair. Each map scene in paint sets its playerX/playerY and secondX/secondY
     * pixels from tile coordinates before calling paintSprites, and the movement keys advance its
     * frame columns and choose its facing rows.
     */
    public SpriteView hero = new SpriteView();
    /**
     * One shared tile renderer for all map scenes. Before each draw, paint points tilesImage,
     * startX/startY and both layers at the current scene's data, so no setting from the previous
     * scene carries over.
     */
    public TileMap map = new TileMap();
    byte screenWidth;
    byte screenHeight;
    Font font = Font.getDefaultFont();
    /**
     * Top y of the first intro line in scene 2. update lowers it by one pixel per tick and the
     * fire key by another 50, and the intro ends once it reaches -300, because introTextY + 280 <=
     * -20 then holds.
     */
    int introTextY = 208;
    /**
     * Dialogue state. handleKey and update move npc.step through numbered lines, and paint in
     * scene 16 has npc.paintDialog draw the current line over the speakImg box.
     */
    public DialogScreen npc = new DialogScreen();
    /**
     * Minimum gap in milliseconds between two game ticks. run polls every framePeriodMs and runs a
     * tick only when more than this has passed since the last one.
     */
    int frameDelayMs = 200;
    /**
     * Last key pressed, held until it is released. handleKey reads it on every tick, so holding a
     * key repeats its action once per tick: one tile of walking, one menu row, and so on.
     */
    int keyCode = 0;
    /**
     * Page of the scene 18 text. Each page moves the lines up 140 px, and handleKey keeps the
     * value between 0 and 2.
     */
    int textScroll = 0;
    /**
     * Counts loop passes that did not run a tick. It is reset to 0 whenever a tick runs.
     */
    private int skippedFrames = 0;
    /**
     * Time of the last tick, compared against frameDelayMs in run. It starts at 0, so the first
     * pass always runs a tick.
     */
    private long lastFrameTime = 0L;
    private static final int frameSkipLimit = 50;
    /**
     * Polling period of run. Each pass sleeps for whatever remains of 20 ms after its own work.
     */
    private static final int framePeriodMs = 20;
    /**
     * Ends the run loop once set. Only endGame sets it, and only when the scene is not 0 or 1.
     */
    private boolean finished;
    /**
     * Set together with finished by endGame.
     */
    private boolean stopRequested;
    /**
     * Scratch rectangles reused on every tick for the collision tests in update. The tests are in
     * screen pixels: the hero against the patrolling sprite in scene 3, and against the first
     * bandit in scene 5.
     */
    Rect heroRect = new Rect(0, 0, 0, 0);
    Rect targetRect = new Rect(0, 0, 0, 0);
    Rect banditRect = new Rect(0, 0, 0, 0);
    /**
     * Current scene number, -1 until startGame selects 0. Every method switches on it. Change it
     * only through setScene, which also loads the images paint needs for the new value.
     */
    public short scene = -1;
    /**
     * Hero tile position (column, row) in scene 2, the map built from 01-03.mapx. paint turns it
     * into pixels relative to heroMapX/heroMapY.
     */
    byte playerX = 4;
    byte playerY = 4;
    /**
     * Hero tile position in scene 3, the map built from 04-06.mapx. Doors in scenes 2, 4 and 6
     * overwrite it before switching here.
     */
    byte townX = 14;
    byte townY = 30;
    /**
     * Hero tile position in scene 4, the map built from 07-09.mapx. Doors in scenes 3 and 5
     * overwrite it before switching here.
     */
    byte caveX = 6;
    byte caveY = 6;
    /**
     * Hero tile position in scene 5, the map built from 10-12.mapx. handleKey also matches it
     * against fixed tiles to start dialogues and the water notice.
     */
    byte palaceX = 1;
    byte palaceY = 24;
    /**
     * Hero tile position in scene 6, the map built from 1-3.mapx. Any step here can start the
     * random fight of scene 11.
     */
    byte houseX = 4;
    byte houseY = 4;
    /**
     * Hero tile position in scene 7, which uses houseImg tiles and the house1-3.mapx layers.
     */
    byte forestX = 2;
    byte forestY = 13;
    /**
     * Tile coordinates of the shuImg decorations. paint draws each one at (x - view x) * 16, so a
     * negative value such as shuY1 = -3 places the image partly above the map's first row. Pairs
     * 1-4 belong to scene 2, 5-6 to scene 3 and 7-17 to scene 5.
     */
    byte shuX1 = 6;
    byte shuY1 = -3;
    byte shuX2 = 29;
    byte shuY2 = -2;
    byte shuX3 = 29;
    byte shuY3 = 3;
    byte shuX4 = 28;
    byte shuY4 = 8;
    byte shuX5 = 6;
    byte shuY5 = 29;
    byte shuX6 = 4;
    byte shuY6 = 11;
    byte shuX7 = -1;
    byte shuY7 = -1;
    byte shuX8 = -1;
    byte shuY8 = 4;
    byte shuX9 = 3;
    byte shuY9 = 3;
    byte shuX10 = -2;
    byte shuY10 = 8;
    byte shuX11 = 0;
    byte shuY11 = 11;
    byte shuX12 = 1;
    byte shuY12 = 17;
    byte shuX13 = 5;
    byte shuY13 = 17;
    byte shuX14 = 8;
    byte shuY14 = 8;
    byte shuX15 = 12;
    byte shuY15 = 8;
    byte shuX16 = 16;
    byte shuY16 = 8;
    byte shuX17 = 20;
    byte shuY17 = 8;
    /**
     * Tile positions of fangImg. fangX1/fangY1 is drawn in scene 3 and fangX2/fangY2 in scene 5.
     */
    byte fangX1 = 1;
    byte fangY1 = 12;
    byte fangX2 = 6;
    byte fangY2 = 12;
    /**
     * Tile positions of zhangaiImg. Pairs 3-11 are drawn in scene 5, pair 1 in scene 2 and pair 2
     * in scene 4.
     */
    byte zhangaiX3 = 11;
    byte zhangaiY3 = 11;
    byte zhangaiX4 = 15;
    byte zhangaiY4 = 11;
    byte zhangaiX5 = 19;
    byte zhangaiY5 = 11;
    byte zhangaiX6 = 2;
    byte zhangaiY6 = 16;
    byte zhangaiX7 = 4;
    byte zhangaiY7 = 14;
    byte zhangaiX8 = 22;
    byte zhangaiY8 = 10;
    byte zhangaiX9 = 24;
    byte zhangaiY9 = 9;
    byte zhangaiX10 = 26;
    byte zhangaiY10 = 8;
    byte zhangaiX11 = 28;
    byte zhangaiY11 = 6;
    byte zhangaiX1 = 7;
    byte zhangaiY1 = 14;
    byte zhangaiX2 = 22;
    byte zhangaiY2 = 1;
    /**
     * Tile positions of the two bandit images in scene 5. Only the first pair feeds the collision
     * box that starts the bandit dialogue.
     */
    byte shanzeiX1 = 21;
    byte shanzeiY1 = 15;
    byte shanzei2X = 22;
    byte shanzei2Y = 15;
    /**
     * Tile position of the patrolling sprite in scene 3. update walks sheX back and forth between
     * 3 and 8.
     */
    byte sheX = 3;
    byte sheY = 8;
    /**
     * Tile position of bossImg in scene 5.
     */
    byte bossX = 9;
    byte bossY = 14;
    /**
     * Tile position of rabbitImg in scene 6.
     */
    byte rabbitX = 16;
    byte rabbitY = 16;
    /**
     * Tile position of oldManImg in scene 5. Once oldManInPalace is false, the image is drawn at
     * the fixed tile (7, 4) of scene 7 instead.
     */
    byte oldManX = 4;
    byte oldManY = 20;
    /**
     * Story progress from 0 to 4. Finishing a dialogue raises it: 1 after step 11, 2 after step
     * 24, 3 after step 41, 4 after step 45 or 46. It is also loaded from a save and set back to 0
     * when the result screen is left. Doors, dialogue triggers and the scene 3 fight all check it.
     */
    byte storyFlag = 0;
    /**
     * Becomes 1 once the poison cure notice in scene 7 has timed out. The scene 6 dialogue trigger
     * reads it to choose a step.
     */
    byte hasPoisonCure;
    /**
     * Becomes 1 once the water notice in scene 5 has timed out. It decides whether the old man's
     * dialogue starts at step 26 or step 30.
     */
    byte hasWater;
    /**
     * Equal to 1 when a saved triple exists or has just been written. The title menu's continue
     * entry loads a save only in that case.
     */
    byte saveFlag;
    /**
     * Scales the elixir's stat gains and raises the percentage multipliers to 5 + difficulty. It
     * is the first value of a save.
     */
    int difficulty = 1;
    /**
     * Written as the second value of the save triple and restored from it.
     */
    int gameProgress = 0;
    int unusedCount = 0;
    /**
     * Current hero HP. Counterattacks subtract enemyDamage, or a quarter of it while defending,
     * and the heal skill adds healSkillGain. The bar derived from it is clamped at 40 px.
     */
    private int heroHp = 300;
    /**
     * Full-HP reference used for heroBarWidth. Java runs field initialisers in order, so this
     * copies the 300 already stored in heroHp.
     */
    private int heroHpFull = heroHp;
    /**
     * Base stats and percentage multipliers. The status panel shows them, and using an elixir
     * rebuilds enemyDamage, attackDamage and attackSkillDamage from them.
     */
    private int attackBase = 100;
    private int defenseBase = 100;
    private int enemyAttackBase = 120;
    private int enemyDefenseBase = 80;
    private int defenseMult = 5;
    private int attackMult = 5;
    /**
     * Multiplier applied to the hero's attack term when an elixir recalculates attackSkillDamage.
     */
    private int attackSkillFactor = 2;
    /**
     * HP added when the heal-skill animation finishes.
     */
    private int healSkillGain = 50;
    /**
     * Boss HP in scene 8. bossHpFull keeps the starting 550 as the bar's reference.
     */
    private int bossHp = 550;
    private int bossHpFull = bossHp;
    /**
     * HP of the enemy in scenes 10, 11 and 12. All three share this field, and each resets it to
     * enemyHpFull after a win.
     */
    private int enemyHp = 400;
    private int enemyHpFull = enemyHp;
    /**
     * Damage per hit: enemyDamage to the hero, attackSkillDamage and attackDamage to the enemy.
     * They start at 20, 80 and 20 and change only when an elixir is used.
     */
    private int enemyDamage = 20;
    private int attackSkillDamage = 80;
    private int attackDamage = 20;
    /**
     * Enemy multiplier in the elixir formulas. Using an elixir sets it to 5 + difficulty.
     */
    private int enemyMult = 5;
    /**
     * Inventory counts shown in the item tab. Dialogue steps and the scene 10 win mostly set them
     * to fixed values rather than adding to them.
     */
    int magicPillCount = 0;
    int bellCount = 0;
    int poisonCureCount = 0;
    int elixirCount = 0;
    int scrollCount = 0;
    int herbCount = 0;
    /**
     * Vertical offset of fightMapImg. update runs the fight entry slide and the menu-row wrap only
     * while it is 0, its starting value.
     */
    int fightScrollY = 0;
    /**
     * Scene 2 reveal curtain. After the intro text, update narrows the top black band
     * (curtainWidth) and pushes the bottom band's left edge right (curtainX), 20 px per tick each.
     * At that rate both reach their clamps of 0 and 176 after nine ticks, and handleKey waits for
     * exactly that before accepting movement.
     */
    int curtainWidth = 176;
    int curtainX = 0;
    /**
     * Screen x of the enemy and hero HP bar frames. They start at -32 and 128, and the fight entry
     * slides them to 15 and 120.
     */
    private int enemyBarX = -32;
    private int heroBarX = 128;
    /**
     * Item-tab cursor. Its column is 12 or 62 and its row is 19, 45, 71 or 97, in 26-px steps.
     * paint matches these exact pairs to decide which description box to show.
     */
    private int cursorCol = 12;
    private int cursorRow = 19;
    /**
     * Widths in pixels of the red HP bars, from 0 to 40. Each hit recomputes them as 40 * hp /
     * full with the remainder dropped.
     */
    int heroBarWidth = 40;
    int enemyBarWidth = 40;
    /**
     * Screen x of the hero in fights. It starts at 186, slides to 130 during the entry and returns
     * there after each attack.
     */
    int playerFightX = 186;
    /**
     * Screen x of the enemy in fights. It starts at -20, slides to 25 during the entry, lunges
     * right during a counterattack and is left at 8 afterwards.
     */
    int enemyX = -20;
    /**
     * Counts how many times the enemy has been hidden during its hit blink. The counterattack
     * waits until it is back to 0.
     */
    int enemyCounter = 0;
    /**
     * Counts how many times the hero has been hidden during the blink after a counterattack. At 5
     * the fight menu returns.
     */
    int turnCounter = 0;
    /**
     * Screen x of the attack-skill effect. It starts at 100, moves 20 px left per tick and is
     * reset to 75 after each use.
     */
    int attackSkillX = 100;
    /**
     * Selected fight-menu row, 0 to 4. handleKey moves it one past either end, and update wraps it
     * in the same tick, before the repaint.
     */
    byte fightMenuRow;
    /**
     * Column of the 32-px enemy frame. It counts down from 3 during a counterattack and is reset
     * to 3 afterwards; the boss-fight entry sets it to 0.
     */
    byte enemyFrame = 3;
    /**
     * Column of the 16-px hero frame. It counts down from 4 during an attack and is reset to 4
     * afterwards; the boss-fight entry sets it to 0.
     */
    byte attackFrame = 4;
    /**
     * Selected tab of the in-game menu, 0 to 4: status, items, skills, save, back. handleKey wraps
     * it around.
     */
    byte menuIndex = 0;
    /**
     * Selected row of the back tab. Row 0 returns to the scene in lastChapter and row 1 goes to
     * the title.
     */
    byte menuSubIndex = 0;
    /**
     * Each flag shows a notice in scene 7 or scene 5 until shortTimer expires. update then grants
     * the item.
     */
    boolean poisonCureMessageShown;
    boolean waterMessageShown;
    /**
     * True while the old man is drawn in scene 5. Dialogue step 41 clears it, and scene 7 then
     * draws him instead.
     */
    boolean oldManInPalace = true;
    /**
     * While true, the scene 3 sprite is drawn and can start fight 10. Winning that fight clears
     * it.
     */
    boolean sheVisible = true;
    /**
     * While true, the bandits are drawn and touching them can start the step 50 dialogue in scene
     * 5. Winning fight 12 clears it.
     */
    boolean showBandits = true;
    /**
     * Frame columns of the attack-skill effect (24-px cells) and the heal-skill effect (32-px
     * cells).
     */
    byte attackSkillFrame = 3;
    byte healSkillFrame = 0;
    /**
     * Scene the menu's back tab returns to. Each map scene's left soft key stores its own number
     * here before opening scene 9.
     */
    byte lastChapter;
    /**
     * Walk-cycle column (0 to 2) and facing row of the scene 3 sprite sheet. Row 1 is used while
     * sheX rises and row 0 while it falls.
     */
    byte sheFrame = 0;
    byte sheDirection = 0;
    /**
     * Images loaded by setScene for the scenes that use them. setScene sets some of them back to
     * null when their scene ends.
     */
    Image bgImg;
    Image logoImg1;
    Image logoImg2;
    Image ziImg;
    Image menuImg;
    Image mapImg;
    Image unusedImg;
    Image shuImg;
    Image fangImg;
    Image zhangaiImg;
    Image bossImg;
    Image shanzei1Img;
    Image shanzei2Img;
    Image houseImg;
    Image sheImg;
    Image fightMapImg;
    Image playerFightImg;
    Image fightMenuImg;
    Image bossFightImg;
    Image sheFightImg;
    Image shanzeiFightImg;
    Image langFightImg;
    Image speakImg;
    Image caoImg;
    Image superGjImg;
    Image xiaoyaoImg;
    Image xiaojinengImg;
    Image upHpImg;
    Image jiuhuaImg;
    Image rabbitImg;
    Image mapMenuImg;
    Image skillImg;
    Image menu1Img;
    Image statusImg;
    Image thingsImg;
    Image bellImg;
    Image poisonCureImg;
    Image elixirImg;
    Image scrollImg;
    Image backImg;
    Image oldManImg;
    Image herbImg;
    Image winImg;
    Image passImg;
    Image helpImg;
    /**
     * Timers with their periods. shortTimer paces the logo, the item notices and the fights.
     * animTimer paces the title steps and the timed dialogue lines. moveTimer paces the scene 3
     * sprite's steps.
     */
    Timeout shortTimer = new Timeout(3000);
    Timeout animTimer = new Timeout(1000);
    Timeout moveTimer = new Timeout(180);
    /**
     * Scene 0 logo sequence: logoImg1 first, logoImg2 after one shortTimer period, then scene 1
     * after another period.
     */
    boolean logoVisible = true;
    boolean logoDone;
    boolean logoFirst = true;
    /**
     * Title-scene stages. storyActive shows ziImg while the four introStep flags clear one
     * animTimer expiry apart; handleKey then switches to mainMenuActive.
     */
    boolean storyActive;
    boolean introStep1 = true;
    boolean introStep2 = true;
    boolean introStep3 = true;
    boolean introStep4 = true;
    boolean mainMenuActive;
    /**
     * Set by the first paint of the title menu. handleKey ignores menu keys until it is set.
     */
    boolean menuReady;
    /**
     * Scene 2 shows the scrolling intro text while this is true and the map once it is false.
     */
    boolean introScroll = true;
    boolean introDone = false;
    /**
     * While true, the fight menu is shown and accepts attack and attack-skill input. Each action
     * hides it, and the end of the hero's blink after a counterattack shows it again.
     */
    boolean fightMenuVisible = true;
    boolean unusedFlag2 = true;
    /**
     * Attack request raised by handleKey and consumed by update's attack animation.
     */
    boolean attackRequested;
    /**
     * Counterattack in progress, or due once the enemy's hit blink ends.
     */
    boolean turnPending;
    boolean enemyVisible = true;
    boolean playerVisible = true;
    /**
     * enemyHit runs the enemy's hit blink, and enemyTurn runs the hero's blink after a
     * counterattack.
     */
    boolean enemyHit;
    boolean enemyTurn;
    boolean unusedFlag1 = false;
    boolean hasBell = false;
    /**
     * Choose the image scene 15 draws: winImg after the boss falls, passImg after the hero's bar
     * reaches 0 in any fight.
     */
    boolean winShown = false;
    boolean passShown = false;
    /**
     * Heal-skill animation running; update advances healSkillFrame while it is set.
     */
    boolean healSkillActive = false;
    /**
     * Fight sub-boxes: menuOpen is the item box of row 0 and subMenuOpen the skill box of row 1.
     * While either is open, the menu row cannot move.
     */
    boolean menuOpen = false;
    boolean subMenuOpen = false;
    /**
     * Attack-skill animation running; update moves the effect and applies attackSkillDamage when
     * it ends.
     */
    boolean attackSkillActive = false;
    /**
     * Defend request raised by handleKey; update turns it into an immediate counterattack with
     * reduced damage.
     */
    boolean defendRequested = false;
    /**
     * Which panel the menu scene draws under its tab strip. handleKey sets exactly one of these
     * flags for tabs 0, 1, 2 and 4.
     */
    boolean statusVisible = true;
    boolean skillMenu = false;
    boolean itemMenu = false;
    boolean backMenu = false;
    boolean firstMenuOpen = false;
    /**
     * Set by the defend action. The next counterattack deals enemyDamage / 4 (20 / 4 = 5 at the
     * start) and clears the flag.
     */
    boolean defending = false;
    /**
     * Set at the end of the logo sequence. playMusic starts the player only while it is true.
     */
    boolean musicOn;
    /**
     * Selected title-menu entry, 0 to 4, wrapped in update.
     */
    byte tabIndex = 0;
    /**
     * Tile layers read from .mapx files by setScene, indexed [row][column]. In each map scene the
     * first two layers of a trio are drawn by TileMap as ground and objects, and the third is only
     * read to decide where the hero may step.
     */
    byte[][] mapData1;
    byte[][] mapData2;
    byte[][] mapData3;
    byte[][] mapData4;
    byte[][] mapData5;
    byte[][] mapData6;
    byte[][] mapData7;
    byte[][] mapData8;
    byte[][] mapData9;
    byte[][] mapData10;
    byte[][] mapData11;
    byte[][] mapData12;
    byte[][] mapData13;
    byte[][] mapData14;
    byte[][] mapData15;
    /**
     * Layers of scene 7, read from house1-3.mapx. houseMap3 is its walk layer.
     */
    byte[][] houseMap1;
    byte[][] houseMap2;
    byte[][] houseMap3;
    /**
     * Size of the most recently read .mapx layer. Each load overwrites it, so after setScene it
     * holds the size of the third layer.
     */
    byte mapHeight;
    byte mapWidth;
    /**
     * Source rectangle reused by every sprite-sheet draw through Util.drawClipped.
     */
    Rect clipRect;
    /**
     * Top-left tile of the view in each map scene. paint subtracts it from hero and object tiles
     * to get pixel positions, and the movement keys shift it within each map's limits.
     */
    byte heroMapX = 0;
    byte heroMapY = 0;
    byte townViewX = 8;
    byte townViewY = 18;
    byte caveViewX = 0;
    byte caveViewY = 0;
    byte palaceViewX = 0;
    byte palaceViewY = 18;
    byte houseViewX = 0;
    byte houseViewY = 0;
    byte forestViewX = 0;
    byte forestViewY = 0;
    // 按键 键码定义
    final int keyUp;
    final int keyDown;
    final int keyLeft;
    final int keyRight;
    final int key0;
    final int key1;
    final int key2;
    final int key3;
    final int key4;
    final int key5;
    final int key6;
    final int key7;
    final int key8;
    final int key9;
    final int keySoftLeft;
    final int keySoftRight;
    final int keyFire;
    /**
     * MIDI player created from yy.mid by the constructor. It stays null if creation fails, and
     * playMusic checks for that.
     */
    public Player music;
    InputStream unusedStream;

    /**
     * Sets the key codes, prepares the music player, checks for a save and starts the game thread.
     * The scene stays -1 until startGame, so until then the thread's ticks change nothing and
     * paint draws nothing.
     */
    public GameScreen(TianShanMIDlet midlet) {
        // Arrow and soft-key codes as FullCanvas reports them. The number keys use the ASCII codes
        // of '0' to '9', as Canvas does, and the handlers below compare against the same literals.
        keyUp = -1;
        keyDown = -2;
        keyLeft = -3;
        keyRight = -4;
        key0 = 48;
        key1 = 49;
        key2 = 50;
        key3 = 51;
        key4 = 52;
        key5 = 53;
        key6 = 54;
        key7 = 55;
        key8 = 56;
        key9 = 57;
        keySoftLeft = -6;
        keySoftRight = -7;
        keyFire = -5;

        // A failure here is only printed. music then stays null, and playMusic does nothing.
        try {
            music = Manager.createPlayer(this.getClass().getResourceAsStream("yy.mid"), "audio/midi");
        } catch (IOException e) {
            System.out.println("1:" + e);
        } catch (MediaException e) {
            System.out.println("2:" + e);
        } catch (Exception e) {
            System.out.println("3:" + e);
        }

        // A stored array of exactly three values marks a save the title menu may load.
        this.saveData = new ScoreStore();
        if (this.saveData.getScores().length == 3) {
            this.saveFlag = 1;
        }
        this.midlet = midlet;
        (new Thread(this)).start();
        screenWidth = (byte) this.getWidth();
        screenHeight = (byte) this.getHeight();
        this.clipRect = new Rect(0, 0, 0, 0);
        // Each text-drawing branch of paint asks for this same small proportional font again
        // before drawing.
        this.font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    }

    /**
     * Enters scene 0. setScene loads both logo images, and paint then runs the logo sequence.
     */
    void startGame() {
        this.setScene((short) 0);
    }

    /**
     * Stops the game loop unless the logo or the title is showing. In scenes 0 and 1 the call has
     * no effect.
     */
    void endGame() {
        switch (this.scene) {
            case 0:
            case 1:
                break;
            default:
                this.stopRequested = true;
                this.finished = true;
        }

    }

    /**
     * Called once per tick. MMAPI's start returns at once for a player already in the started
     * state, so repeated calls keep a single playback going; a MediaException is ignored and the
     * next tick tries again.
     */
    public void playMusic() {
        if (musicOn && this.music != null) {
            try {
                this.music.start();
            } catch (MediaException e) {
            }

        }
    }

    /**
     * Polling loop. Each pass runs a tick only when more than frameDelayMs has passed since the
     * last one, then sleeps out the rest of framePeriodMs. With 200 and 20 ms, ticks land about
     * 200 to 220 ms apart, so any counter stepped once per tick moves about five steps a second.
     */
    public void run() {
        while (!this.finished) {
            long startTime = System.currentTimeMillis();
            if (System.currentTimeMillis() - this.lastFrameTime > this.frameDelayMs) {
                this.lastFrameTime = System.currentTimeMillis();
                // Keys are handled first so that update acts on requests raised in this tick, and
                // repaint comes last so the frame shows the updated state.
                this.handleKey();
                this.update();
                this.playMusic();
                this.repaint();
                this.skippedFrames = 0;
            } else {
                // A pass that finds less than frameDelayMs elapsed only counts itself and sleeps.
                ++this.skippedFrames;
            }

            // Sleeping for the remainder keeps each pass at about 20 ms. A pass that took longer
            // goes straight on to the next.
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed < framePeriodMs) {
                try {
                    Thread.sleep(framePeriodMs - elapsed);
                } catch (InterruptedException e) {
                }
            }
        }

    }

    /**
     * Draws the current scene. In scene 0 it also advances the logo sequence and switches to the
     * title. Map scenes set the hero's pixels from tile coordinates, load the shared TileMap with
     * their own layers and draw fixed objects at (tile - view) * 16. Fight scenes draw the bars,
     * the menu and sprite-sheet frames chosen by the frame fields.
     */
    protected void paint(Graphics g) {
        switch (this.scene) {
            case 0:
                if (logoVisible) {
                    // 4 | 0x10 is Graphics.LEFT | Graphics.TOP, so the image's top-left corner
                    // goes at the given point. 16 | 4 further down is the same anchor.
                    g.drawImage(this.logoImg1, 0, 0, 4 | 0x10);
                }
                // First shortTimer expiry: show the second logo, restart the timer for the second
                // wait and stop drawing the first logo.
                if (this.logoFirst) {
                    if (this.shortTimer.isExpired()) {
                        g.drawImage(this.logoImg2, 0, 0, 4 | 0x10);
                        this.shortTimer.restart();

                        this.logoFirst = false;
                        this.logoVisible = false;
                        this.logoDone = true;
                    }

                }
                // Second expiry: turn the music on, enter the title with the story text showing,
                // and restart the timer.
                if (this.logoDone) {
                    if (this.shortTimer.isExpired()) {
                        this.musicOn = true;
                        // setScene releases logoImg1 and logoImg2 here, so no later part of this
                        // branch may draw them.
                        this.setScene((short) 1);
                        storyActive = true;
                        firstMenuOpen = true;
                        this.shortTimer.restart();
                    }
                }

                break;
            case 1:

                g.drawImage(this.bgImg, 0, 0, 16 | 4);

                if (this.storyActive) {
                    g.drawImage(this.ziImg, 0, 0, 16 | 4);
                }

                // menuImg holds a plain column and a highlighted column 80 px apart. The whole
                // plain column is drawn first. The clip is then narrowed to the 20-px row of
                // tabIndex and the image drawn 80 px further left, so that row shows highlighted.
                // For tabIndex 2 the clip starts at y = 26 + 2 * 26 = 78.
                if (this.mainMenuActive) {
                    // Marks the menu as drawn, which unlocks the menu keys in handleKey.
                    this.menuReady = true;
                    g.setClip(6, 26, 80, 144);
                    g.drawImage(this.menuImg, 6, 26, 16 | 4);
                    g.setClip(6, 26 + this.tabIndex * 26, 80, 20);
                    g.drawImage(this.menuImg, -74, 26, 16 | 4);
                }
                break;
            case 2:

                // Once the intro has ended, draw the map. Hero pixels are relative to the view:
                // playerX 4 with heroMapX 0 gives x = 64.
                if (!this.introScroll) {
                    this.hero.playerX = (this.playerX - this.heroMapX) * 16;
                    this.hero.secondX = (this.playerX - this.heroMapX) * 16;
                    this.hero.playerY = (this.playerY - this.heroMapY) * 16;
                    // The second hero sprite sits one tile (16 px) above the first, at row playerY
                    // - 1.
                    this.hero.secondY = (this.playerY - 1 - this.heroMapY) * 16;
                    this.map.tilesImage = this.mapImg;
                    this.map.startX = this.heroMapX;
                    this.map.startY = this.heroMapY;
                    this.map.groundLayer = this.mapData1;
                    this.map.objectLayer = this.mapData2;
                    this.map.paint(g);
                    this.hero.paintSprites(g);
                    // Restores the full 176 x 208 clip before the objects are drawn, whatever clip
                    // the earlier draws left behind.
                    g.setClip(0, 0, 176, 208);
                    g.drawImage(this.shuImg, (this.shuX1 - this.map.startX) * 16, (this.shuY1 - this.map.startY) * 16, 16 | 4);
                    g.drawImage(this.shuImg, (this.shuX2 - this.map.startX) * 16, (this.shuY2 - this.map.startY) * 16, 16 | 4);
                    g.drawImage(this.shuImg, (this.shuX3 - this.map.startX) * 16, (this.shuY3 - this.map.startY) * 16, 16 | 4);
                    g.drawImage(this.shuImg, (this.shuX4 - this.map.startX) * 16, (this.shuY4 - this.map.startY) * 16, 16 | 4);
                    g.drawImage(this.zhangaiImg, (this.zhangaiX1 - this.map.startX) * 16, (this.zhangaiY1 - this.map.startY) * 16, 16 | 4);
                }
                // Curtain: the top half is covered from x 0 for curtainWidth px, and the bottom
                // half from curtainX to the right edge. As update shrinks one and grows the other,
                // the map is revealed from opposite sides. Once both are done, the bands have no
                // width on screen.
                g.setClip(0, 0, 176, 208);
                g.setColor(0);
                g.fillRect(0, 0, this.curtainWidth, 104);
                g.fillRect(this.curtainX, 104, 176, 208);
                g.setFont(this.font);
                g.setColor(170, 200, 255);
                // Lines are 20 px apart, starting at introTextY, so the whole block rises as
                // update lowers introTextY.
                if (this.introScroll) {
                    String[] introText = new String[]{"Long time ago, there was a lovely ", "kind girl named Charming Daki. She ", "dreamed of eating a bunch of ", "crystalline candied haw and having ", "no homework every day. One day  ", "she was sitting by the river for a ", "long time, having nothing to do. ", "She felt boring and sleepy soon.  ", "She was considering whether the ", "trouble of picking up daisies can ", "be counteracted by the funny of ", "making up a daisy chain or not. ", "Meanwhile, a white rabbits with ", "a pair of pink eyes ran across ", "her. She loved her so much and ", "wanted  to own her as her pets. ", "She chased her and went into ", "the mountain, But she had never ", "considered how to come back…"};
                    for (int i = 0; i < introText.length; ++i) {
                        g.drawString(introText[i], 0, this.introTextY + 20 * i, 16 | 4);
                    }
                }
                break;
            case 3:
                // Same layout as scene 2 with the scene 3 fields: townX 14 and townViewX 8 give x
                // = (14 - 8) * 16 = 96.
                this.hero.playerX = (this.townX - this.townViewX) * 16;
                this.hero.secondX = (this.townX - this.townViewX) * 16;
                this.hero.playerY = (this.townY - this.townViewY) * 16;
                this.hero.secondY = (this.townY - 1 - this.townViewY) * 16;
                this.map.tilesImage = this.mapImg;
                this.map.startX = this.townViewX;
                this.map.startY = this.townViewY;
                this.map.groundLayer = this.mapData4;
                this.map.objectLayer = this.mapData5;
                this.map.paint(g);
                this.hero.paintSprites(g);
                g.setClip(0, 0, 176, 208);
                // The sprite sheet has 32 x 32 cells: column sheFrame gives the step and row
                // sheDirection the facing. The sprite disappears after fight 10 is won.
                if (this.sheVisible) {
                    this.clipRect.setBounds(0 + this.sheFrame * 32, 0 + this.sheDirection * 32, 32, 32);
                    Util.drawClipped(g, this.sheImg, this.clipRect, (this.sheX - this.map.startX) * 16, (this.sheY - this.map.startY) * 16);
                }

                g.drawImage(this.shuImg, (this.shuX5 - this.map.startX) * 16, (this.shuY5 - this.map.startY) * 16, 16 | 4);
                g.drawImage(this.shuImg, (this.shuX6 - this.map.startX) * 16, (this.shuY6 - this.map.startY) * 16, 16 | 4);
                g.drawImage(this.fangImg, (this.fangX1 - this.map.startX) * 16, (this.fangY1 - this.map.startY) * 16, 16 | 4);
                break;
            case 4:

                // Scene 4: hero and view from the cave fields, layers 7 and 8, walk layer 9 in
                // handleKey.
                this.hero.playerX = (this.caveX - this.caveViewX) * 16;
                this.hero.secondX = (this.caveX - this.caveViewX) * 16;
                this.hero.playerY = (this.caveY - this.caveViewY) * 16;
                this.hero.secondY = (this.caveY - 1 - this.caveViewY) * 16;
                this.map.tilesImage = this.mapImg;
                this.map.startX = this.caveViewX;
                this.map.startY = this.caveViewY;
                this.map.groundLayer = this.mapData7;
                this.map.objectLayer = this.mapData8;
                this.map.paint(g);
                this.hero.paintSprites(g);
                g.setClip(0, 0, 176, 208);
                // This object is placed against caveViewX/caveViewY directly; they hold the same
                // values as map.startX/startY set above.
                g.drawImage(this.zhangaiImg, (this.zhangaiX2 - this.caveViewX) * 16, (this.zhangaiY2 - this.caveViewY) * 16, 16 | 4);
                break;
            case 5:
                // Scene 5: hero and view from the palace fields, layers 10 and 11, walk layer 12
                // in handleKey.
                this.hero.playerX = (this.palaceX - this.palaceViewX) * 16;
                this.hero.secondX = (this.palaceX - this.palaceViewX) * 16;
                this.hero.playerY = (this.palaceY - this.palaceViewY) * 16;
                this.hero.secondY = (this.palaceY - 1 - this.palaceViewY) * 16;
                this.map.tilesImage = this.mapImg;
                this.map.startX = this.palaceViewX;
                this.map.startY = this.palaceViewY;
                this.map.groundLayer = this.mapData10;
                this.map.objectLayer = this.mapData11;
                this.map.paint(g);
                this.hero.paintSprites(g);
                g.setClip(0, 0, 176, 208);
                // The old man stands here until dialogue step 41 moves him to scene 7.
                if (this.oldManInPalace) {
                    g.drawImage(this.oldManImg, (this.oldManX - this.map.startX) * 16, (this.oldManY - this.map.startY) * 16, 16 | 4);
                }

                // Notice box shown after pressing fire at tile (4, 23). update hides it and sets
                // hasWater once shortTimer expires.
                if (this.waterMessageShown) {
                    g.drawImage(this.speakImg, 1, 176, 16 | 4);
                    g.setColor(255, 0, 0);
                    g.drawString("get water", 6, 180, 16 | 4);
                }

                // The bandits vanish after fight 12 is won.
                if (this.showBandits) {
                    g.drawImage(this.shanzei1Img, (this.shanzeiX1 - this.map.startX) * 16, (this.shanzeiY1 - this.map.startY) * 16, 16 | 4);
                    g.drawImage(this.shanzei2Img, (this.shanzei2X - this.map.startX) * 16, (this.shanzei2Y - this.map.startY) * 16, 16 | 4);
                }

                g.drawImage(this.bossImg, (this.bossX - this.map.startX) * 16, (this.bossY - this.map.startY) * 16, 16 | 4);
                g.drawImage(this.shuImg, (this.shuX7 - this.map.startX) * 16, (this.shuY7 - this.map.startY) * 16, 16 | 4);
                g.drawImage(this.shuImg, (this.shuX8 - this.map.startX) * 16, (this.shuY8 - this.map.startY) * 16, 16 | 4);
                g.drawImage(this.shuImg, (this.shuX9 - this.map.startX) * 16, (this.shuY9 - this.map.startY) * 16, 16 | 4);
                g.drawImage(this.shuImg, (this.shuX10 - this.map.startX) * 16, (this.shuY10 - this.map.startY) * 16, 16 | 4);
                g.drawImage(this.shuImg, (this.shuX11 - this.map.startX) * 16, (this.shuY11 - this.map.startY) * 16, 16 | 4);
                g.drawImage(this.shuImg, (this.shuX12 - this.map.startX) * 16, (this.shuY12 - this.map.startY) * 16, 16 | 4);
                g.drawImage(this.shuImg, (this.shuX13 - this.map.startX) * 16, (this.shuY13 - this.map.startY) * 16, 16 | 4);
                g.drawImage(this.shuImg, (this.shuX14 - this.map.startX) * 16, (this.shuY14 - this.map.startY) * 16, 16 | 4);
                g.drawImage(this.shuImg, (this.shuX15 - this.map.startX) * 16, (this.shuY15 - this.map.startY) * 16, 16 | 4);
                g.drawImage(this.shuImg, (this.shuX16 - this.map.startX) * 16, (this.shuY16 - this.map.startY) * 16, 16 | 4);
                g.drawImage(this.shuImg, (this.shuX17 - this.map.startX) * 16, (this.shuY17 - this.map.startY) * 16, 16 | 4);

                g.drawImage(this.fangImg, (this.fangX2 - this.map.startX) * 16, (this.fangY2 - this.map.startY) * 16, 16 | 4);
                g.drawImage(this.zhangaiImg, (this.zhangaiX3 - this.map.startX) * 16, (this.zhangaiY3 - this.map.startY) * 16, 16 | 4);
                g.drawImage(this.zhangaiImg, (this.zhangaiX4 - this.map.startX) * 16, (this.zhangaiY4 - this.map.startY) * 16, 16 | 4);
                g.drawImage(this.zhangaiImg, (this.zhangaiX5 - this.map.startX) * 16, (this.zhangaiY5 - this.map.startY) * 16, 16 | 4);
                g.drawImage(this.zhangaiImg, (this.zhangaiX6 - this.map.startX) * 16, (this.zhangaiY6 - this.map.startY) * 16, 16 | 4);
                g.drawImage(this.zhangaiImg, (this.zhangaiX7 - this.map.startX) * 16, (this.zhangaiY7 - this.map.startY) * 16, 16 | 4);
                g.drawImage(this.zhangaiImg, (this.zhangaiX8 - this.map.startX) * 16, (this.zhangaiY8 - this.map.startY) * 16, 16 | 4);
                g.drawImage(this.zhangaiImg, (this.zhangaiX9 - this.map.startX) * 16, (this.zhangaiY9 - this.map.startY) * 16, 16 | 4);
                g.drawImage(this.zhangaiImg, (this.zhangaiX10 - this.map.startX) * 16, (this.zhangaiY10 - this.map.startY) * 16, 16 | 4);
                g.drawImage(this.zhangaiImg, (this.zhangaiX10 - this.map.startX) * 16, (this.zhangaiY10 - this.map.startY) * 16, 16 | 4);
                g.drawImage(this.zhangaiImg, (this.zhangaiX11 - this.map.startX) * 16, (this.zhangaiY11 - this.map.startY) * 16, 16 | 4);
                break;
            case 6:
                // Scene 6: hero and view from the house fields, layers 13 and 14, walk layer 15 in
                // handleKey.
                this.hero.playerX = (this.houseX - this.houseViewX) * 16;
                this.hero.secondX = (this.houseX - this.houseViewX) * 16;
                this.hero.playerY = (this.houseY - this.houseViewY) * 16;
                this.hero.secondY = (this.houseY - 1 - this.houseViewY) * 16;
                this.map.tilesImage = this.mapImg;
                this.map.startX = this.houseViewX;
                this.map.startY = this.houseViewY;
                this.map.groundLayer = this.mapData13;
                this.map.objectLayer = this.mapData14;
                this.map.paint(g);
                this.hero.paintSprites(g);
                g.setClip(0, 0, 176, 208);
                g.drawImage(this.rabbitImg, (this.rabbitX - this.map.startX) * 16, (this.rabbitY - this.map.startY) * 16, 16 | 4);
                break;
            case 7:
                // Scene 7 draws with houseImg as its tile set instead of mapImg, and houseMap1 and
                // houseMap2 as its layers.
                this.hero.playerX = (this.forestX - this.forestViewX) * 16;
                this.hero.secondX = (this.forestX - this.forestViewX) * 16;
                this.hero.playerY = (this.forestY - this.forestViewY) * 16;
                this.hero.secondY = (this.forestY - 1 - this.forestViewY) * 16;
                this.map.tilesImage = this.houseImg;
                this.map.startX = this.forestViewX;
                this.map.startY = this.forestViewY;
                this.map.groundLayer = this.houseMap1;
                this.map.objectLayer = this.houseMap2;
                this.map.paint(g);
                this.hero.paintSprites(g);
                g.setClip(0, 0, 176, 208);

                // Notice shown after pressing fire at (12, 5) with storyFlag 1. update grants the
                // cure once shortTimer expires.
                if (this.poisonCureMessageShown) {
                    g.drawImage(this.speakImg, 1, 176, 16 | 4);
                    g.setColor(255, 0, 0);
                    g.drawString("Obtained the Alexipharmic", 6, 180, 16 | 4);
                }

                // After dialogue step 41 the old man appears at the fixed tile (7, 4) here.
                if (!this.oldManInPalace) {
                    g.drawImage(this.oldManImg, (7 - this.map.startX) * 16, (4 - this.map.startY) * 16, 16 | 4);
                }

                break;
            // Boss fight. Scenes 10, 11 and 12 repeat this drawing with their own enemy sheet,
            // placed at y 150 instead of 153.
            case 8:
                g.setColor(0);
                g.fillRect(0, 0, 176, 208);
                g.drawImage(this.fightMapImg, 0, this.fightScrollY, 16 | 4);
                // HP bars: caoImg is the frame, and the red fill inset by 2 px is heroBarWidth or
                // enemyBarWidth wide, at most 40.
                g.drawImage(this.caoImg, this.enemyBarX, 130, 16 | 4);
                g.setColor(255, 0, 0);
                g.fillRect(this.enemyBarX + 2, 130 + 2, this.enemyBarWidth, 7);
                g.drawImage(this.caoImg, this.heroBarX, 130, 16 | 4);
                g.setColor(255, 0, 0);
                g.fillRect(this.heroBarX + 2, 130 + 2, this.heroBarWidth, 7);
                // Fight-menu rows are 20 px tall. The image's left 44 px are plain and its right
                // 44 px highlighted, so the second draw at x -44, clipped to row fightMenuRow,
                // highlights that row; row 3 covers y 60 to 80.
                if (this.fightMenuVisible) {
                    g.setClip(0, 0, 44, 100);
                    g.drawImage(this.fightMenuImg, 0, 0, 16 | 4);
                    g.setClip(0, 0 + this.fightMenuRow * 20, 44, 20);
                    g.drawImage(this.fightMenuImg, -44, 0, 16 | 4);
                }

                g.setClip(0, 0, 176, 208);
                if (this.enemyVisible) {
                    // Enemy frame enemyFrame from a strip of 32 x 32 cells. Frame 3 is the pose a
                    // counterattack counts down from.
                    this.clipRect.setBounds(0 + this.enemyFrame * 32, 0, 32, 32);
                    Util.drawClipped(g, this.bossFightImg, this.clipRect, this.enemyX, 153);
                }

                if (this.playerVisible) {
                    // Hero frames are 16 x 32 cells, and column attackFrame is drawn. The hero
                    // blinks while playerVisible toggles after a counterattack.
                    this.clipRect.setBounds(0 + this.attackFrame * 16, 0, 16, 32);
                    Util.drawClipped(g, this.playerFightImg, this.clipRect, this.playerFightX, 150);
                }

                // Skill effects are drawn while their animations run. The heal effect always stays
                // at x 124.
                if (this.attackSkillActive) {
                    this.clipRect.setBounds(0 + this.attackSkillFrame * 24, 0, 24, 24);
                    Util.drawClipped(g, this.superGjImg, this.clipRect, this.attackSkillX, 155);
                }

                if (this.healSkillActive) {
                    this.clipRect.setBounds(0 + this.healSkillFrame * 32, 0, 32, 48);
                    Util.drawClipped(g, this.upHpImg, this.clipRect, 94 + 30, 135);
                }

                // Item box of menu row 0. It lists only the magic pills, and only when at least
                // one is held.
                if (this.menuOpen) {
                    g.drawImage(this.xiaoyaoImg, 50, 2, 16 | 4);
                    if (this.magicPillCount > 0) {
                        g.drawImage(this.jiuhuaImg, 50, 4, 16 | 4);
                        this.font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
                        g.setFont(this.font);
                        g.setColor(0, 0, 0);
                        g.drawString("Magic Pills", 50 + 18, 4, 16 | 4);
                        g.drawString("5: Confirm", 50 + 12, 18, 16 | 4);
                        g.drawString("0:back", 50 + 12 + 32, 18, 16 | 4);
                    }
                }

                // Skill box of menu row 1. Key 1 starts the heal and key 3 the attack skill.
                if (this.subMenuOpen) {
                    g.drawImage(this.xiaojinengImg, 56, 0, 16 | 4);
                    this.font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
                    g.setFont(this.font);
                    g.setColor(255, 0, 0);
                    g.drawString("1: Have recovered ", 56 + 4, 4, 16 | 4);
                    g.drawString("to HP200", 60, 18, 16 | 4);
                    g.drawString("3: Enemy’s  ", 60, 40, 16 | 4);
                    g.drawString("Attack * 2", 60, 54, 16 | 4);
                }

                break;
            case 9:

                // Menu scene: the tab strip image goes first, then the panel of the selected tab
                // over it, then the tab strip again with the selected tab highlighted.
                g.drawImage(this.mapMenuImg, 0, 2, 16 | 4);
                // Status panel: current HP, the attack and defence bases, and the two percentage
                // multipliers.
                if (this.statusVisible) {
                    g.drawImage(this.statusImg, 2, 16, 16 | 4);
                    this.font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
                    g.setFont(this.font);
                    g.setColor(0, 0, 0);
                    g.drawString("" + this.heroHp, 95, 30, 16 | 4);
                    g.drawString("" + this.attackBase, 95, 30 + 22, 16 | 4);
                    g.drawString("" + this.defenseBase, 95, 30 + 44, 16 | 4);
                    g.drawString("" + this.attackMult + "%", 95, 95, 16 | 4);
                    g.drawString("" + this.defenseMult + "%", 95, 116, 16 | 4);
                }

                // Item panel: an icon and count for each held item in two columns, the cursor
                // rectangle at cursorCol/cursorRow, and a description box for the item under the
                // cursor.
                if (this.itemMenu) {
                    g.fillRect(3, 16, 126, 122);
                    g.setColor(0, 0, 0);
                    g.drawImage(this.thingsImg, 2, 16, 16 | 4);
                    g.drawRect(this.cursorCol, this.cursorRow, 49, 25);
                    g.setColor(0, 0, 0);
                    if (this.magicPillCount > 0) {
                        g.drawImage(this.jiuhuaImg, 16, 24, 16 | 4);
                        this.font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
                        g.setFont(this.font);
                        g.setColor(0, 0, 0);
                        g.drawString("x " + this.magicPillCount, 24 + 16, 28, 16 | 4);
                    }

                    if (this.bellCount > 0) {
                        g.drawImage(this.bellImg, 16, 50, 16 | 4);
                        this.font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
                        g.setFont(this.font);
                        g.setColor(0, 0, 0);
                        g.drawString("x " + this.bellCount, 24 + 16, 54, 16 | 4);
                    }

                    if (this.poisonCureCount > 0) {
                        g.drawImage(this.poisonCureImg, 16, 76, 16 | 4);
                        this.font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
                        g.setFont(this.font);
                        g.setColor(0, 0, 0);
                        g.drawString("x " + this.poisonCureCount, 24 + 16, 80, 16 | 4);
                    }

                    if (this.elixirCount > 0) {
                        g.drawImage(this.elixirImg, 16, 102, 16 | 4);
                        this.font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
                        g.setFont(this.font);
                        g.setColor(0, 0, 0);
                        g.drawString("x " + this.elixirCount, 24 + 16, 106, 16 | 4);
                    }

                    if (this.scrollCount > 0) {
                        g.drawImage(this.scrollImg, 66, 24, 16 | 4);
                        this.font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
                        g.setFont(this.font);
                        g.setColor(0, 0, 0);
                        g.drawString("x " + this.scrollCount, 66 + 24, 28, 16 | 4);
                    }

                    if (this.herbCount > 0) {
                        g.drawImage(this.herbImg, 66, 50, 16 | 4);
                        this.font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
                        g.setFont(this.font);
                        g.setColor(0, 0, 0);
                        g.drawString("x " + this.herbCount, 66 + 24, 54, 16 | 4);
                    }

                    // A description appears only when the cursor sits on an item's exact cell and
                    // that item is held. Left-column items show it in a box on the right (x 62),
                    // right-column items in a box on the left (x 0).
                    if (this.magicPillCount > 0 && this.cursorCol == 12 && this.cursorRow == 19) {
                        g.fillRect(62, 19, 64, 64);
                        g.setColor(0, 0, 0);
                        this.font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
                        g.setFont(this.font);
                        g.setColor(255, 0, 0);
                        g.drawString("Magic Pills", 64, 25, 16 | 4);
                        g.drawString("HP recovers by 50 points", 64, 45, 16 | 4);
                    }

                    if (this.bellCount > 0 && this.cursorCol == 12 && this.cursorRow == 45) {
                        g.fillRect(62, 19, 64, 64);
                        g.setColor(0, 0, 0);
                        this.font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
                        g.setFont(this.font);
                        g.setColor(255, 0, 0);
                        g.drawString("Bell", 64, 25, 16 | 4);
                        g.drawString("The bell that ", 64, 45, 16 | 4);
                        g.drawString("the rabbits wear.", 64, 65, 16 | 4);
                    }

                    if (this.poisonCureCount > 0 && this.cursorCol == 12 && this.cursorRow == 71) {
                        g.fillRect(62, 19, 64, 64);
                        g.setColor(0, 0, 0);
                        this.font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
                        g.setFont(this.font);
                        g.setColor(255, 0, 0);
                        g.drawString("Alexipharmic", 64, 25, 16 | 4);
                        g.drawString("Recover from ", 64, 45, 16 | 4);
                        g.drawString("poisoning", 64, 65, 16 | 4);
                    }

                    if (this.elixirCount > 0 && this.cursorCol == 12 && this.cursorRow == 97) {
                        g.fillRect(62, 19, 64, 64);
                        g.setColor(0, 0, 0);
                        this.font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
                        g.setFont(this.font);
                        g.setColor(255, 0, 0);
                        g.drawString("Elixir", 64, 19, 16 | 4);
                        g.drawString("Increase life", 64, 32, 16 | 4);
                        g.drawString(" Attack,", 64, 45, 16 | 4);
                        g.drawString(" Defense", 64, 58, 16 | 4);
                        g.drawString("by 1 time", 64, 71, 16 | 4);
                    }

                    if (this.scrollCount > 0 && this.cursorCol == 62 && this.cursorRow == 19) {
                        g.fillRect(0, 19, 64, 64);
                        g.setColor(0, 0, 0);
                        this.font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
                        g.setFont(this.font);
                        g.setColor(255, 0, 0);
                        g.drawString("Scroll", 2, 25, 16 | 4);
                        g.drawString("Trick ", 2, 45, 16 | 4);
                        g.drawString("Scroll", 2, 65, 16 | 4);
                    }

                    if (this.herbCount > 0 && this.cursorCol == 62 && this.cursorRow == 45) {
                        g.fillRect(0, 19, 64, 64);
                        g.setColor(0, 0, 0);
                        this.font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
                        g.setFont(this.font);
                        g.setColor(255, 0, 0);
                        g.drawString("Herb", 2, 25, 16 | 4);
                        g.drawString("Herb for ", 2, 45, 16 | 4);
                        g.drawString("confecting Elixir", 2, 65, 16 | 4);
                    }
                }

                // Skill panel: fixed text describing the heal and attack skills.
                if (this.skillMenu) {
                    g.fillRect(3, 16, 126, 122);
                    g.setColor(0, 0, 0);
                    g.drawImage(this.skillImg, 2, 16, 16 | 4);
                    this.font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
                    g.setFont(this.font);
                    g.setColor(255, 0, 0);
                    g.drawString("Super Healing Skill: ", 20 + 2, 34, 16 | 4);
                    g.drawString("Have recovered to HP200", 20 + 2, 50, 16 | 4);
                    g.drawString("Increase Attack Skill:", 20 + 2, 76, 16 | 4);
                    g.drawString(" Enemy’s Attack * 2", 20 + 2, 92, 16 | 4);
                }

                // Back panel: backImg holds plain and highlighted columns 64 px apart, and the
                // clip picks row menuSubIndex, 32 px apart, to show highlighted.
                if (this.backMenu) {
                    g.fillRect(3, 16, 126, 122);
                    g.setColor(0, 0, 0);
                    g.setClip(2, 16, 64, 80);
                    g.drawImage(this.backImg, 2, 16, 16 | 4);
                    g.setClip(2, 16 + this.menuSubIndex * 32, 64, 40);
                    g.drawImage(this.backImg, -62, 16, 16 | 4);
                }

                // Redraws the tab strip last. It is clipped to the strip, then to the 25-px cell
                // of menuIndex with the image shifted up 15 px, which shows the image's lower band
                // in that cell only. menuIndex 2 gives the cell from x 51 to 76.
                g.setClip(1, 1, 126, 16);
                g.drawImage(this.mapMenuImg, 1, 1, 16 | 4);
                g.setClip(1 + this.menuIndex * 25, 1, 25, 16);
                g.drawImage(this.mapMenuImg, 1, -15, 16 | 4);
                break;
            // Fight with sheFightImg, started by touching the scene 3 sprite. The rest matches
            // scene 8.
            case 10:
                g.setColor(0);
                g.fillRect(0, 0, 176, 208);
                g.drawImage(this.fightMapImg, 0, this.fightScrollY, 16 | 4);
                g.drawImage(this.caoImg, this.enemyBarX, 130, 16 | 4);
                g.setColor(255, 0, 0);
                g.fillRect(this.enemyBarX + 2, 130 + 2, this.enemyBarWidth, 7);
                g.drawImage(this.caoImg, this.heroBarX, 130, 16 | 4);
                g.setColor(255, 0, 0);
                g.fillRect(this.heroBarX + 2, 130 + 2, this.heroBarWidth, 7);
                if (this.fightMenuVisible) {
                    g.setClip(0, 0, 44, 100);
                    g.drawImage(this.fightMenuImg, 0, 0, 16 | 4);
                    g.setClip(0, 0 + this.fightMenuRow * 20, 44, 20);
                    g.drawImage(this.fightMenuImg, -44, 0, 16 | 4);
                }

                g.setClip(0, 0, 176, 208);
                if (this.enemyVisible) {
                    this.clipRect.setBounds(0 + this.enemyFrame * 32, 0, 32, 32);
                    Util.drawClipped(g, this.sheFightImg, this.clipRect, this.enemyX, 150);
                }

                if (this.playerVisible) {
                    this.clipRect.setBounds(0 + this.attackFrame * 16, 0, 16, 32);
                    Util.drawClipped(g, this.playerFightImg, this.clipRect, this.playerFightX, 150);
                }

                if (this.attackSkillActive) {
                    this.clipRect.setBounds(0 + this.attackSkillFrame * 24, 0, 24, 24);
                    Util.drawClipped(g, this.superGjImg, this.clipRect, this.attackSkillX, 155);
                }

                if (this.healSkillActive) {
                    this.clipRect.setBounds(0 + this.healSkillFrame * 32, 0, 32, 48);
                    Util.drawClipped(g, this.upHpImg, this.clipRect, 94 + 30, 135);
                }

                if (this.menuOpen) {
                    g.drawImage(this.xiaoyaoImg, 50, 2, 16 | 4);
                    if (this.magicPillCount > 0) {
                        g.drawImage(this.jiuhuaImg, 50, 4, 16 | 4);
                        this.font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
                        g.setFont(this.font);
                        g.setColor(0, 0, 0);
                        g.drawString("Magic Pills", 50 + 18, 4, 16 | 4);
                        g.drawString("5:use", 50 + 12, 18, 16 | 4);
                        g.drawString("0:back", 50 + 12 + 32, 18, 16 | 4);
                    }
                }

                if (this.subMenuOpen) {
                    g.drawImage(this.xiaojinengImg, 56, 0, 16 | 4);
                    this.font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
                    g.setFont(this.font);
                    g.setColor(255, 0, 0);
                    g.drawString("1: Have recovered ", 56 + 4, 4, 16 | 4);
                    g.drawString("to HP200", 60, 18, 16 | 4);
                    g.drawString("3: Enemy’s  ", 60, 40, 16 | 4);
                    g.drawString("Attack * 2", 60, 54, 16 | 4);
                }
                break;
            // Fight with langFightImg, started by a random step in scene 6.
            case 11:
                g.setColor(0);
                g.fillRect(0, 0, 176, 208);
                g.drawImage(this.fightMapImg, 0, this.fightScrollY, 16 | 4);
                g.drawImage(this.caoImg, this.enemyBarX, 130, 16 | 4);
                g.setColor(255, 0, 0);
                g.fillRect(this.enemyBarX + 2, 130 + 2, this.enemyBarWidth, 7);
                g.drawImage(this.caoImg, this.heroBarX, 130, 16 | 4);
                g.setColor(255, 0, 0);
                g.fillRect(this.heroBarX + 2, 130 + 2, this.heroBarWidth, 7);
                if (this.fightMenuVisible) {
                    g.setClip(0, 0, 44, 100);
                    g.drawImage(this.fightMenuImg, 0, 0, 16 | 4);
                    g.setClip(0, 0 + this.fightMenuRow * 20, 44, 20);
                    g.drawImage(this.fightMenuImg, -44, 0, 16 | 4);
                }

                g.setClip(0, 0, 176, 208);
                if (this.enemyVisible) {
                    this.clipRect.setBounds(0 + this.enemyFrame * 32, 0, 32, 32);
                    Util.drawClipped(g, this.langFightImg, this.clipRect, this.enemyX, 150);
                }

                if (this.playerVisible) {
                    this.clipRect.setBounds(0 + this.attackFrame * 16, 0, 16, 32);
                    Util.drawClipped(g, this.playerFightImg, this.clipRect, this.playerFightX, 150);
                }

                if (this.attackSkillActive) {
                    this.clipRect.setBounds(0 + this.attackSkillFrame * 24, 0, 24, 24);
                    Util.drawClipped(g, this.superGjImg, this.clipRect, this.attackSkillX, 155);
                }

                if (this.healSkillActive) {
                    this.clipRect.setBounds(0 + this.healSkillFrame * 32, 0, 32, 48);
                    Util.drawClipped(g, this.upHpImg, this.clipRect, 94 + 30, 135);
                }

                if (this.menuOpen) {
                    g.drawImage(this.xiaoyaoImg, 50, 2, 16 | 4);
                    if (this.magicPillCount > 0) {
                        g.drawImage(this.jiuhuaImg, 50, 4, 16 | 4);
                        this.font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
                        g.setFont(this.font);
                        g.setColor(0, 0, 0);
                        g.drawString("Magic Pills", 50 + 18, 4, 16 | 4);
                        g.drawString("5:use", 50 + 12, 18, 16 | 4);
                        g.drawString("0:back", 50 + 12 + 32, 18, 16 | 4);
                    }
                }

                if (this.subMenuOpen) {
                    g.drawImage(this.xiaojinengImg, 56, 0, 16 | 4);
                    this.font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
                    g.setFont(this.font);
                    g.setColor(255, 0, 0);
                    g.drawString("1: Have recovered ", 56 + 4, 4, 16 | 4);
                    g.drawString("to HP200", 60, 18, 16 | 4);
                    g.drawString("3: Enemy’s  ", 60, 40, 16 | 4);
                    g.drawString("Attack * 2", 60, 54, 16 | 4);
                }
                break;
            // Fight with shanzeiFightImg, started from dialogue step 52.
            case 12:
                g.setColor(0);
                g.fillRect(0, 0, 176, 208);
                g.drawImage(this.fightMapImg, 0, this.fightScrollY, 16 | 4);
                g.drawImage(this.caoImg, this.enemyBarX, 130, 16 | 4);
                g.setColor(255, 0, 0);
                g.fillRect(this.enemyBarX + 2, 130 + 2, this.enemyBarWidth, 7);
                g.drawImage(this.caoImg, this.heroBarX, 130, 16 | 4);
                g.setColor(255, 0, 0);
                g.fillRect(this.heroBarX + 2, 130 + 2, this.heroBarWidth, 7);
                if (this.fightMenuVisible) {
                    g.setClip(0, 0, 44, 100);
                    g.drawImage(this.fightMenuImg, 0, 0, 16 | 4);
                    g.setClip(0, 0 + this.fightMenuRow * 20, 44, 20);
                    g.drawImage(this.fightMenuImg, -44, 0, 16 | 4);
                }

                g.setClip(0, 0, 176, 208);
                if (this.enemyVisible) {
                    this.clipRect.setBounds(0 + this.enemyFrame * 32, 0, 32, 32);
                    Util.drawClipped(g, this.shanzeiFightImg, this.clipRect, this.enemyX, 150);
                }

                if (this.playerVisible) {
                    this.clipRect.setBounds(0 + this.attackFrame * 16, 0, 16, 32);
                    Util.drawClipped(g, this.playerFightImg, this.clipRect, this.playerFightX, 150);
                }

                if (this.attackSkillActive) {
                    this.clipRect.setBounds(0 + this.attackSkillFrame * 24, 0, 24, 24);
                    Util.drawClipped(g, this.superGjImg, this.clipRect, this.attackSkillX, 155);
                }

                if (this.healSkillActive) {
                    this.clipRect.setBounds(0 + this.healSkillFrame * 32, 0, 32, 48);
                    Util.drawClipped(g, this.upHpImg, this.clipRect, 94 + 30, 135);
                }

                if (this.menuOpen) {
                    g.drawImage(this.xiaoyaoImg, 50, 2, 16 | 4);
                    if (this.magicPillCount > 0) {
                        g.drawImage(this.jiuhuaImg, 50, 4, 16 | 4);
                        this.font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
                        g.setFont(this.font);
                        g.setColor(0, 0, 0);
                        g.drawString("Magic Pills", 50 + 18, 4, 16 | 4);
                        g.drawString("5:use", 50 + 12, 18, 16 | 4);
                        g.drawString("0:back", 50 + 12 + 32, 18, 16 | 4);
                    }
                }

                if (this.subMenuOpen) {
                    g.drawImage(this.xiaojinengImg, 56, 0, 16 | 4);
                    this.font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
                    g.setFont(this.font);
                    g.setColor(255, 0, 0);
                    g.drawString("1: Have recovered ", 56 + 4, 4, 16 | 4);
                    g.drawString("to HP200", 60, 18, 16 | 4);
                    g.drawString("3: Enemy’s  ", 60, 40, 16 | 4);
                    g.drawString("Attack * 2", 60, 54, 16 | 4);
                }
                break;
            // Result screen: winImg or passImg, depending on the flag set by the fight that ended.
            case 15:
                if (this.winShown) {
                    g.drawImage(this.winImg, 0, 0, 16 | 4);
                }

                if (this.passShown) {
                    g.drawImage(this.passImg, 0, 0, 16 | 4);
                }
                break;
            // Dialogue: npc draws the current step's text over the speakImg box.
            case 16:
                g.drawImage(this.speakImg, 1, 176, 16 | 4);
                this.npc.paintDialog(g);
                break;
            // Key help page with fixed text over helpImg.
            case 17:
                g.drawImage(this.helpImg, 0, 0, 16 | 4);
                this.font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
                g.setFont(this.font);
                g.setColor(255, 0, 0);
                g.drawString("Key 2- up", 30, 31, 16 | 4);
                g.drawString("Key 8- down", 30, 45, 16 | 4);
                g.drawString("Key 4- left", 30, 59, 16 | 4);
                g.drawString("Key 6- right", 30, 73, 16 | 4);
                g.drawString("Key 5- Enter into menu", 30, 87, 16 | 4);
                g.drawString("confirm/dialogue/investigate", 30, 101, 16 | 4);
                g.drawString("Left Key- menu", 30, 115, 16 | 4);
                g.drawString("Right Key- Back", 30, 129, 16 | 4);
                break;
            // Scrolling text page. Lines are 14 px apart, and each textScroll page moves them up
            // 140 px inside a clip 140 px high that starts at y 31.
            case 18:
                g.drawImage(this.helpImg, 0, 0, 16 | 4);
                this.font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
                g.setFont(this.font);
                g.setColor(255, 0, 0);
                g.setClip(32, 31, 170, 140);
                String[] helpText = new String[]{"Northwind is a ", "professional company ", "which deals in mobile ", "games and other mobile ", "products,you can find ", "the best and cheapest ", "games here which can ", "make your game ", "experience much more ", "wonderful, each game ", "is selected carefully ", "by our professional ", "staffs in order to ", "make you satisfied. ", "If you have any ", "questions or ", "suggestions, please ", "login our website ", "www.northwind.example ", "to find the answers ", "or email us at ", "support@northwind.example, ", "we will be always ", "there and waiting ", "for you!"};
                for (int i = 0; i < helpText.length; ++i) {
                    g.drawString(helpText[i], 32, 31 + 14 * i - this.textScroll * 140, 16 | 4);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Advances timers, animations and fights by one tick for the current scene. It runs after
     * handleKey, so it acts on requests raised by this tick's keys. Every fight scene runs the
     * same sequence in the same order: entry slide, hero actions, enemy hit blink, counterattack,
     * hero blink and the end checks.
     */
    public void update() {
        switch (this.scene) {
            case 1:
                // The four intro steps clear one after another. Each waits for a fresh animTimer
                // expiry, because the timer is restarted after every step.
                if (this.storyActive) {
                    if (this.introStep1) {
                        if (this.animTimer.isExpired()) {
                            this.introStep1 = false;
                            this.animTimer.restart();
                        }
                    }

                    if (!this.introStep1 && this.introStep2) {
                        if (this.animTimer.isExpired()) {
                            this.introStep2 = false;
                            this.animTimer.restart();
                        }
                    }

                    if (!this.introStep1 && !this.introStep2 && this.introStep3) {
                        if (this.animTimer.isExpired()) {
                            this.introStep3 = false;
                            this.animTimer.restart();
                        }
                    }

                    if (!this.introStep1 && !this.introStep2 && !this.introStep3 && this.introStep4) {
                        if (this.animTimer.isExpired()) {
                            this.introStep4 = false;
                            this.animTimer.restart();
                        }
                    }
                }

                // handleKey can move tabIndex one past either end; wrap it before the next paint.
                if (this.mainMenuActive) {
                    if (this.tabIndex < 0) {
                        this.tabIndex = 4;
                    }

                    if (this.tabIndex > 4) {
                        this.tabIndex = 0;
                    }
                }
                break;
            case 2:
                // The text rises one pixel per tick. At -300 the intro ends, and from the next
                // lines on the curtain opens 20 px per tick.
                if (this.introScroll) {
                    --this.introTextY;
                }

                if (this.introTextY + 280 <= -20) {
                    this.introScroll = false;
                }

                if (!this.introScroll) {
                    this.curtainWidth -= 20;
                    this.curtainX += 20;
                    if (this.curtainWidth <= 0) {
                        this.curtainWidth = 0;
                    }

                    if (this.curtainX >= 176) {
                        this.curtainX = 176;
                    }
                }

                // Walking increments the frame columns; keep them within 0 to 2. Every map scene
                // repeats this check.
                if (this.hero.playerFrameX > 2) {
                    this.hero.playerFrameX = 0;
                }

                if (this.hero.secondFrameX > 2) {
                    this.hero.secondFrameX = 0;
                }
                break;
            case 3:
                // Overlap, in screen pixels, of the hero's 16 x 16 tile with the sprite's 32 x 32
                // box. Touching it starts fight 10, but only from storyFlag 3.
                if (sheVisible) {
                    heroRect.setBounds((this.townX - this.map.startX) * 16, (this.townY - this.map.startY) * 16, 16, 16);
                    this.targetRect.setBounds((this.sheX - this.map.startX) * 16, (this.sheY - this.map.startY) * 16, 32, 32);
                    if (heroRect.intersects(this.targetRect) && this.storyFlag >= 3) {
                        this.setScene((short) 10);
                    }
                }
                if (this.hero.playerFrameX > 2) {
                    this.hero.playerFrameX = 0;
                }

                if (this.hero.secondFrameX > 2) {
                    this.hero.secondFrameX = 0;
                }

                // Patrol: while sheDirection is 1, the sprite steps one tile right per moveTimer
                // expiry until x 8, then turns. While it is 0, the sprite steps left down to 3 and
                // turns again. Each step also advances the walk column through 0 to 2.
                if (this.sheDirection == 1 && this.sheX < 8 && this.moveTimer.isExpired()) {
                    ++this.sheFrame;
                    if (this.sheFrame > 2) {
                        this.sheFrame = 0;
                    }

                    ++this.sheX;
                    if (this.sheX >= 8) {
                        this.sheX = 8;
                    }

                    this.moveTimer.restart();
                }

                if (this.sheX == 8) {
                    this.sheDirection = 0;
                }

                if (this.sheDirection == 0 && this.sheX > 3 && this.moveTimer.isExpired()) {
                    ++this.sheFrame;
                    if (this.sheFrame > 2) {
                        this.sheFrame = 0;
                    }

                    --this.sheX;
                    if (this.sheX < 3) {
                        this.sheX = 3;
                    }

                    this.moveTimer.restart();
                }

                if (this.sheX == 3) {
                    this.sheDirection = 1;
                }
                break;
            case 4:
                if (this.hero.playerFrameX > 2) {
                    this.hero.playerFrameX = 0;
                }

                if (this.hero.secondFrameX > 2) {
                    this.hero.secondFrameX = 0;
                }
                break;
            case 5:
                // Touching the first bandit at storyFlag 4 opens the dialogue at step 50. The
                // restarted animTimer makes step 50 move on to 51 one expiry later.
                if (this.showBandits) {
                    this.heroRect.setBounds((this.palaceX - this.map.startX) * 16, (this.palaceY - this.map.startY) * 16, 16, 16);
                    this.banditRect.setBounds((this.shanzeiX1 - this.map.startX) * 16, (this.shanzeiY1 - this.map.startY) * 16, 32, 24);
                    if (this.heroRect.intersects(this.banditRect) && this.storyFlag == 4) {
                        this.setScene((short) 16);
                        this.npc.step = 50;
                        this.animTimer.restart();
                    }
                }

                // When shortTimer expires, hide the water notice and record the water for the old
                // man's dialogue.
                if (this.waterMessageShown && this.shortTimer.isExpired()) {
                    this.waterMessageShown = false;
                    this.hasWater = 1;
                    this.shortTimer.restart();
                }

                if (this.hero.playerFrameX > 2) {
                    this.hero.playerFrameX = 0;
                }

                if (this.hero.secondFrameX > 2) {
                    this.hero.secondFrameX = 0;
                }
                break;
            case 6:
                if (this.hero.playerFrameX > 2) {
                    this.hero.playerFrameX = 0;
                }

                if (this.hero.secondFrameX > 2) {
                    this.hero.secondFrameX = 0;
                }
                break;
            case 7:
                // Same for the poison cure: the item is granted once the notice has shown for a
                // shortTimer period, and the count is set to 1.
                if (this.poisonCureMessageShown && this.shortTimer.isExpired()) {
                    this.poisonCureMessageShown = false;
                    this.hasPoisonCure = 1;
                    this.poisonCureCount = 1;
                    this.shortTimer.restart();
                }

                if (this.hero.playerFrameX > 2) {
                    this.hero.playerFrameX = 0;
                }

                if (this.hero.secondFrameX > 2) {
                    this.hero.secondFrameX = 0;
                }
                break;
            case 8:
                // handleKey moves fightMenuRow one past either end; wrap it back into 0 to 4. Only
                // the scene 11 menu has an action on row 4.
                if (this.fightMenuVisible && this.fightScrollY == 0) {
                    if (this.fightMenuRow > 4) {
                        this.fightMenuRow = 0;
                    }

                    if (this.fightMenuRow < 0) {
                        this.fightMenuRow = 4;
                    }
                }

                // Entry slide: the bars and fighters move toward their rest positions and clamp
                // there. From heroBarX 128, enemyBarX -32, enemyX -20 and playerFightX 186 they
                // settle after 1, 3, 9 and 10 ticks. The clamps run on every tick, so they also
                // pull fighters moved by an attack or lunge back to rest before that tick's next
                // animation step.
                if (this.fightScrollY == 0) {
                    this.heroBarX -= 20;
                    if (this.heroBarX <= 120) {
                        this.heroBarX = 120;
                    }

                    this.enemyBarX += 20;
                    if (this.enemyBarX >= 15) {
                        this.enemyBarX = 15;
                    }

                    this.enemyX += 5;
                    if (this.enemyX >= 25) {
                        this.enemyX = 25;
                    }

                    this.playerFightX -= 6;
                    if (this.playerFightX <= 130) {
                        this.playerFightX = 130;
                    }
                }

                // Hero attack: five ticks, attackFrame 4 down through 0 to -1, which ends it. The
                // slide above has just clamped playerFightX back to 130, so each attack tick draws
                // the hero at 130 - 80 = 50. On the last tick the hero returns to 130, the enemy
                // starts blinking, the counterattack is queued and the damage lands.
                if (this.attackRequested) {
                    this.fightMenuVisible = false;
                    --this.attackFrame;
                    this.playerFightX -= 80;
                    if (this.attackFrame <= -1) {
                        this.attackFrame = 4;
                        if (this.attackFrame == 4) {
                            this.attackRequested = false;
                        }
                    }

                    if (!this.attackRequested) {
                        this.enemyHit = true;
                        this.attackFrame = 4;
                        this.playerFightX = 130;
                        this.turnPending = true;
                        this.bossHp -= this.attackDamage;
                        // (40 * hp - 40 * hp % full) / full is 40 * hp / full with the remainder
                        // dropped. After one hit: 40 * 530 = 21200, 21200 % 550 = 300 and (21200 -
                        // 300) / 550 = 38 px.
                        this.enemyBarWidth = (40 * this.bossHp - 40 * this.bossHp % this.bossHpFull) / this.bossHpFull;
                    }

                    this.shortTimer.restart();
                }

                // Attack skill: attackSkillFrame goes 3, 2, 1 and ends at 0 after three ticks,
                // moving the effect 20 px left each tick from its start (100 the first time, 75
                // after that). attackSkillDamage is then applied and the counterattack queued.
                if (this.attackSkillActive) {
                    this.fightMenuVisible = false;
                    --this.attackSkillFrame;
                    this.attackSkillX -= 20;
                    if (this.attackSkillFrame <= 0) {
                        this.attackSkillFrame = 3;
                        if (this.attackSkillFrame == 3) {
                            this.attackSkillActive = false;
                        }
                    }

                    if (!this.attackSkillActive) {
                        this.enemyHit = true;
                        this.attackSkillFrame = 3;
                        this.attackSkillX = 75;
                        this.turnPending = true;
                        this.bossHp -= this.attackSkillDamage;
                        this.enemyBarWidth = (40 * this.bossHp - 40 * this.bossHp % this.bossHpFull) / this.bossHpFull;
                    }

                    this.shortTimer.restart();
                }

                // Heal skill: frames 1 to 7 show, and frame 8 ends it on the eighth tick. It adds
                // healSkillGain and queues the counterattack, and enemyCounter is cleared so that
                // counterattack can start on this same tick. From heroHp 280, 330 gives 40 * 330 /
                // 300 = 44, clamped to 40.
                if (this.healSkillActive) {
                    this.fightMenuVisible = false;
                    ++this.healSkillFrame;
                    if (this.healSkillFrame > 7) {
                        this.healSkillFrame = 0;
                        this.healSkillActive = false;
                        this.turnPending = true;
                        this.enemyCounter = 0;
                        this.heroHp += this.healSkillGain;
                        this.heroBarWidth = (40 * this.heroHp - 40 * this.heroHp % this.heroHpFull) / this.heroHpFull;
                        if (this.heroBarWidth >= 40) {
                            this.heroBarWidth = 40;
                        }
                    }
                }

                // Defend has no animation. enemyCounter is already 0, so the counterattack below
                // starts on this same tick with reduced damage.
                if (this.defendRequested) {
                    this.defendRequested = false;
                    this.fightMenuVisible = false;
                    this.turnPending = true;
                    this.defending = true;
                }

                // Hit blink: the enemy toggles visibility each tick and enemyCounter counts the
                // hides. The fifth hide, on the ninth tick, ends the blink. Only then is the bar
                // checked, so a win is shown after the blink.
                if (this.enemyHit) {
                    if (this.enemyVisible) {
                        this.enemyVisible = false;
                        ++this.enemyCounter;
                    } else {
                        this.enemyVisible = true;
                    }

                    if (this.enemyCounter >= 5) {
                        this.enemyHit = false;
                        this.enemyVisible = true;
                        this.enemyCounter = 0;
                        // Boss defeated: go to scene 15 with the win image.
                        if (this.enemyBarWidth <= 0) {
                            this.setScene((short) 15);
                            this.winShown = true;
                        }
                    }
                }

                // Counterattack. The enemyCounter == 0 gate makes it wait for the hit blink, since
                // the blink raises the counter on the very tick the attack ends. From enemyFrame 3
                // it takes four ticks (2, 1, 0, -1), and the slide has just reset enemyX to 25, so
                // the lunge draws at 25 + 65 = 90.
                if (this.turnPending && this.enemyCounter == 0) {
                    --this.enemyFrame;
                    this.enemyX += 65;
                    if (this.enemyFrame <= -1) {
                        this.enemyFrame = 3;
                        if (this.enemyFrame == 3) {
                            this.turnPending = false;
                        }
                    }

                    // End of the lunge: the enemy is left at x 8 (the slide brings it back to 25
                    // over four ticks), the hero's blink starts and the damage lands. That is 20
                    // normally, giving a bar of 40 * 280 / 300 = 37 px, or 20 / 4 = 5 while
                    // defending.
                    if (!this.turnPending) {
                        this.enemyFrame = 3;
                        this.enemyX = 8;
                        this.enemyTurn = true;
                        if (!this.defending) {
                            this.heroHp -= this.enemyDamage;
                            this.heroBarWidth = (40 * this.heroHp - 40 * this.heroHp % this.heroHpFull) / this.heroHpFull;
                        }

                        if (this.defending) {
                            this.enemyCounter = 0;
                            this.heroHp -= this.enemyDamage / 4;
                            this.heroBarWidth = (40 * this.heroHp - 40 * this.heroHp % this.heroHpFull) / this.heroHpFull;
                            this.defending = false;
                        }
                    }

                    this.shortTimer.restart();
                }

                // Hero blink after a counterattack, counted in turnCounter like the enemy's. When
                // it ends the menu comes back.
                if (this.enemyTurn) {
                    if (this.playerVisible) {
                        this.playerVisible = false;
                        ++this.turnCounter;
                    } else {
                        this.playerVisible = true;
                    }

                    if (this.turnCounter >= 5) {
                        this.fightMenuVisible = true;
                        this.enemyTurn = false;
                        this.playerVisible = true;
                        this.turnCounter = 0;
                    }

                    // This check passes only on the tick the blink has just ended. If the bar is
                    // at 0 or below, the fight ends in scene 15 with passImg, and full HP is
                    // restored for the next attempt.
                    if (this.heroBarWidth <= 0 && this.playerVisible && !this.enemyTurn && this.playerVisible) {
                        this.setScene((short) 15);
                        this.passShown = true;
                        this.heroBarWidth = 40;
                        this.heroHp = this.heroHpFull;
                    }
                }
                break;
            // Same fight sequence as scene 8, but against enemyHp and enemyHpFull.
            case 10:
                if (this.fightMenuVisible && this.fightScrollY == 0) {
                    if (this.fightMenuRow > 4) {
                        this.fightMenuRow = 0;
                    }

                    if (this.fightMenuRow < 0) {
                        this.fightMenuRow = 4;
                    }
                }

                if (this.fightScrollY == 0) {
                    this.heroBarX -= 20;
                    if (this.heroBarX <= 120) {
                        this.heroBarX = 120;
                    }

                    this.enemyBarX += 20;
                    if (this.enemyBarX >= 15) {
                        this.enemyBarX = 15;
                    }

                    this.enemyX += 5;
                    if (this.enemyX >= 25) {
                        this.enemyX = 25;
                    }

                    this.playerFightX -= 6;
                    if (this.playerFightX <= 130) {
                        this.playerFightX = 130;
                    }
                }

                if (this.attackRequested) {
                    this.fightMenuVisible = false;
                    --this.attackFrame;
                    this.playerFightX -= 80;
                    if (this.attackFrame <= -1) {
                        this.attackFrame = 4;
                        if (this.attackFrame == 4) {
                            this.attackRequested = false;
                        }
                    }

                    if (!this.attackRequested) {
                        this.enemyHit = true;
                        this.attackFrame = 4;
                        this.playerFightX = 130;
                        this.turnPending = true;
                        this.enemyHp -= this.attackDamage;
                        this.enemyBarWidth = (40 * this.enemyHp - 40 * this.enemyHp % this.enemyHpFull) / this.enemyHpFull;
                    }

                    this.shortTimer.restart();
                }

                if (this.attackSkillActive) {
                    this.fightMenuVisible = false;
                    --this.attackSkillFrame;
                    this.attackSkillX -= 20;
                    if (this.attackSkillFrame <= 0) {
                        this.attackSkillFrame = 3;
                        if (this.attackSkillFrame == 3) {
                            this.attackSkillActive = false;
                        }
                    }

                    if (!this.attackSkillActive) {
                        this.enemyHit = true;
                        this.attackSkillFrame = 3;
                        this.attackSkillX = 75;
                        this.turnPending = true;
                        this.enemyHp -= this.attackSkillDamage;
                        this.enemyBarWidth = (40 * this.enemyHp - 40 * this.enemyHp % this.enemyHpFull) / this.enemyHpFull;
                    }

                    this.shortTimer.restart();
                }

                if (this.healSkillActive) {
                    this.fightMenuVisible = false;
                    ++this.healSkillFrame;
                    if (this.healSkillFrame > 7) {
                        this.healSkillFrame = 0;
                        this.healSkillActive = false;
                        this.turnPending = true;
                        this.enemyCounter = 0;
                        this.heroHp += this.healSkillGain;
                        this.heroBarWidth = (40 * this.heroHp - 40 * this.heroHp % this.heroHpFull) / this.heroHpFull;
                        if (this.heroBarWidth >= 40) {
                            this.heroBarWidth = 40;
                        }

                        this.enemyCounter = 0;
                    }
                }

                if (this.defendRequested) {
                    this.defendRequested = false;
                    this.fightMenuVisible = false;
                    this.turnPending = true;
                    this.defending = true;
                }

                if (this.enemyHit) {
                    if (this.enemyVisible) {
                        this.enemyVisible = false;
                        ++this.enemyCounter;
                    } else {
                        this.enemyVisible = true;
                    }

                    if (this.enemyCounter >= 5) {
                        this.enemyHit = false;
                        this.enemyVisible = true;
                        this.enemyCounter = 0;
                        // Win: the sprite is no longer drawn and cannot collide, herbCount 3 meets
                        // the forest dialogue's condition at (7, 6), and enemyHp and enemyX are
                        // reset because scenes 11 and 12 use the same fields.
                        if (this.enemyBarWidth <= 0) {
                            this.sheVisible = false;
                            this.herbCount = 3;
                            this.setScene((short) 3);
                            this.heroBarWidth = 40;
                            this.enemyBarWidth = 40;
                            this.enemyHp = this.enemyHpFull;
                            this.enemyX = -20;
                        }
                    }
                }

                if (this.turnPending && this.enemyCounter == 0) {
                    --this.enemyFrame;
                    this.enemyX += 65;
                    if (this.enemyFrame <= -1) {
                        this.enemyFrame = 3;
                        if (this.enemyFrame == 3) {
                            this.turnPending = false;
                        }
                    }

                    if (!this.turnPending) {
                        this.enemyFrame = 3;
                        this.enemyX = 8;
                        this.enemyTurn = true;
                        if (!this.defending) {
                            this.heroHp -= this.enemyDamage;
                            this.heroBarWidth = (40 * this.heroHp - 40 * this.heroHp % this.heroHpFull) / this.heroHpFull;
                        }

                        if (this.defending) {
                            this.enemyCounter = 0;
                            this.heroHp -= this.enemyDamage / 4;
                            this.heroBarWidth = (40 * this.heroHp - 40 * this.heroHp % this.heroHpFull) / this.heroHpFull;
                            this.defending = false;
                        }
                    }

                    this.shortTimer.restart();
                }

                if (this.enemyTurn) {
                    if (this.playerVisible) {
                        this.playerVisible = false;
                        ++this.turnCounter;
                    } else {
                        this.playerVisible = true;
                    }

                    if (this.turnCounter >= 5) {
                        this.fightMenuVisible = true;
                        this.enemyTurn = false;
                        this.playerVisible = true;
                        this.turnCounter = 0;
                    }

                    if (this.heroBarWidth <= 0 && this.playerVisible && !this.enemyTurn && this.playerVisible) {
                        this.setScene((short) 15);
                        this.passShown = true;
                        this.heroBarWidth = 40;
                        this.heroHp = this.heroHpFull;
                    }
                }
                break;
            // Same fight sequence against enemyHp for the random fight of scene 6.
            case 11:
                if (this.fightMenuVisible && this.fightScrollY == 0) {
                    if (this.fightMenuRow > 4) {
                        this.fightMenuRow = 0;
                    }

                    if (this.fightMenuRow < 0) {
                        this.fightMenuRow = 4;
                    }
                }

                if (this.fightScrollY == 0) {
                    this.heroBarX -= 20;
                    if (this.heroBarX <= 120) {
                        this.heroBarX = 120;
                    }

                    this.enemyBarX += 20;
                    if (this.enemyBarX >= 15) {
                        this.enemyBarX = 15;
                    }

                    this.enemyX += 5;
                    if (this.enemyX >= 25) {
                        this.enemyX = 25;
                    }

                    this.playerFightX -= 6;
                    if (this.playerFightX <= 130) {
                        this.playerFightX = 130;
                    }
                }

                if (this.attackRequested) {
                    this.fightMenuVisible = false;
                    --this.attackFrame;
                    this.playerFightX -= 80;
                    if (this.attackFrame <= -1) {
                        this.attackFrame = 4;
                        if (this.attackFrame == 4) {
                            this.attackRequested = false;
                        }
                    }

                    if (!this.attackRequested) {
                        this.enemyHit = true;
                        this.attackFrame = 4;
                        this.playerFightX = 130;
                        this.turnPending = true;
                        this.enemyHp -= this.attackDamage;
                        this.enemyBarWidth = (40 * this.enemyHp - 40 * this.enemyHp % this.enemyHpFull) / this.enemyHpFull;
                    }

                    this.shortTimer.restart();
                }

                if (this.attackSkillActive) {
                    this.fightMenuVisible = false;
                    --this.attackSkillFrame;
                    this.attackSkillX -= 20;
                    if (this.attackSkillFrame <= 0) {
                        this.attackSkillFrame = 3;
                        if (this.attackSkillFrame == 3) {
                            this.attackSkillActive = false;
                        }
                    }

                    if (!this.attackSkillActive) {
                        this.enemyHit = true;
                        this.attackSkillFrame = 3;
                        this.attackSkillX = 75;
                        this.turnPending = true;
                        this.enemyHp -= this.attackSkillDamage;
                        this.enemyBarWidth = (40 * this.enemyHp - 40 * this.enemyHp % this.enemyHpFull) / this.enemyHpFull;
                    }

                    this.shortTimer.restart();
                }

                if (this.healSkillActive) {
                    this.fightMenuVisible = false;
                    ++this.healSkillFrame;
                    if (this.healSkillFrame > 7) {
                        this.healSkillFrame = 0;
                        this.healSkillActive = false;
                        this.turnPending = true;
                        this.enemyCounter = 0;
                        this.heroHp += this.healSkillGain;
                        this.heroBarWidth = (40 * this.heroHp - 40 * this.heroHp % this.heroHpFull) / this.heroHpFull;
                        if (this.heroBarWidth >= 40) {
                            this.heroBarWidth = 40;
                        }
                    }
                }

                if (this.defendRequested) {
                    this.defendRequested = false;
                    this.fightMenuVisible = false;
                    this.turnPending = true;
                    this.defending = true;
                }

                if (this.enemyHit) {
                    if (this.enemyVisible) {
                        this.enemyVisible = false;
                        ++this.enemyCounter;
                    } else {
                        this.enemyVisible = true;
                    }

                    if (this.enemyCounter >= 5) {
                        this.enemyHit = false;
                        this.enemyVisible = true;
                        this.enemyCounter = 0;
                        if (this.enemyBarWidth <= 0) {
                            // A win returns to scene 6. setScene keeps the house fields, so the
                            // hero resumes on the tile where the fight started.
                            this.setScene((short) 6);
                            this.heroBarWidth = 40;
                            this.enemyBarWidth = 40;
                            this.enemyHp = this.enemyHpFull;
                            this.enemyX = -20;
                        }
                    }
                }

                if (this.turnPending && this.enemyCounter == 0) {
                    --this.enemyFrame;
                    this.enemyX += 65;
                    if (this.enemyFrame <= -1) {
                        this.enemyFrame = 3;
                        if (this.enemyFrame == 3) {
                            this.turnPending = false;
                        }
                    }

                    if (!this.turnPending) {
                        this.enemyFrame = 3;
                        this.enemyX = 8;
                        this.enemyTurn = true;
                        if (!this.defending) {
                            this.heroHp -= this.enemyDamage;
                            this.heroBarWidth = (40 * this.heroHp - 40 * this.heroHp % this.heroHpFull) / this.heroHpFull;
                        }

                        if (this.defending) {
                            this.enemyCounter = 0;
                            this.heroHp -= this.enemyDamage / 4;
                            this.heroBarWidth = (40 * this.heroHp - 40 * this.heroHp % this.heroHpFull) / this.heroHpFull;
                            this.defending = false;
                        }
                    }

                    this.shortTimer.restart();
                }

                if (this.enemyTurn) {
                    if (this.playerVisible) {
                        this.playerVisible = false;
                        ++this.turnCounter;
                    } else {
                        this.playerVisible = true;
                    }

                    if (this.turnCounter >= 5) {
                        this.fightMenuVisible = true;
                        this.enemyTurn = false;
                        this.playerVisible = true;
                        this.turnCounter = 0;
                    }

                    if (this.heroBarWidth <= 0 && this.playerVisible && !this.enemyTurn && this.playerVisible) {
                        this.setScene((short) 15);
                        this.passShown = true;
                        this.heroBarWidth = 40;
                        this.heroHp = this.heroHpFull;
                    }
                }
                break;
            // Same fight sequence against enemyHp for the bandit fight.
            case 12:
                if (this.fightMenuVisible && this.fightScrollY == 0) {
                    if (this.fightMenuRow > 4) {
                        this.fightMenuRow = 0;
                    }

                    if (this.fightMenuRow < 0) {
                        this.fightMenuRow = 4;
                    }
                }

                if (this.fightScrollY == 0) {
                    this.heroBarX -= 20;
                    if (this.heroBarX <= 120) {
                        this.heroBarX = 120;
                    }

                    this.enemyBarX += 20;
                    if (this.enemyBarX >= 15) {
                        this.enemyBarX = 15;
                    }

                    this.enemyX += 5;
                    if (this.enemyX >= 25) {
                        this.enemyX = 25;
                    }

                    this.playerFightX -= 6;
                    if (this.playerFightX <= 130) {
                        this.playerFightX = 130;
                    }
                }

                if (this.attackRequested) {
                    this.fightMenuVisible = false;
                    --this.attackFrame;
                    this.playerFightX -= 80;
                    if (this.attackFrame <= -1) {
                        this.attackFrame = 4;
                        if (this.attackFrame == 4) {
                            this.attackRequested = false;
                        }
                    }

                    if (!this.attackRequested) {
                        this.enemyHit = true;
                        this.attackFrame = 4;
                        this.playerFightX = 130;
                        this.turnPending = true;
                        this.enemyHp -= this.attackDamage;
                        this.enemyBarWidth = (40 * this.enemyHp - 40 * this.enemyHp % this.enemyHpFull) / this.enemyHpFull;
                    }

                    this.shortTimer.restart();
                }

                if (this.attackSkillActive) {
                    this.fightMenuVisible = false;
                    --this.attackSkillFrame;
                    this.attackSkillX -= 20;
                    if (this.attackSkillFrame <= 0) {
                        this.attackSkillFrame = 3;
                        if (this.attackSkillFrame == 3) {
                            this.attackSkillActive = false;
                        }
                    }

                    if (!this.attackSkillActive) {
                        this.enemyHit = true;
                        this.attackSkillFrame = 3;
                        this.attackSkillX = 75;
                        this.turnPending = true;
                        this.enemyHp -= this.attackSkillDamage;
                        this.enemyBarWidth = (40 * this.enemyHp - 40 * this.enemyHp % this.enemyHpFull) / this.enemyHpFull;
                    }

                    this.shortTimer.restart();
                }

                if (this.healSkillActive) {
                    this.fightMenuVisible = false;
                    ++this.healSkillFrame;
                    if (this.healSkillFrame > 7) {
                        this.healSkillFrame = 0;
                        this.healSkillActive = false;
                        this.turnPending = true;
                        this.enemyCounter = 0;
                        this.heroHp += this.healSkillGain;
                        this.heroBarWidth = (40 * this.heroHp - 40 * this.heroHp % this.heroHpFull) / this.heroHpFull;
                        if (this.heroBarWidth >= 40) {
                            this.heroBarWidth = 40;
                        }
                    }
                }

                if (this.defendRequested) {
                    this.defendRequested = false;
                    this.fightMenuVisible = false;
                    this.turnPending = true;
                    this.defending = true;
                }

                if (this.enemyHit) {
                    if (this.enemyVisible) {
                        this.enemyVisible = false;
                        ++this.enemyCounter;
                    } else {
                        this.enemyVisible = true;
                    }

                    if (this.enemyCounter >= 5) {
                        this.enemyHit = false;
                        this.enemyVisible = true;
                        this.enemyCounter = 0;
                        if (this.enemyBarWidth <= 0) {
                            // A win removes the bandits, so the scene 5 collision cannot start
                            // their dialogue again.
                            this.showBandits = false;
                            this.setScene((short) 5);
                            this.heroBarWidth = 40;
                            this.enemyBarWidth = 40;
                            this.enemyHp = this.enemyHpFull;
                            this.enemyX = -20;
                        }
                    }
                }

                if (this.turnPending && this.enemyCounter == 0) {
                    --this.enemyFrame;
                    this.enemyX += 65;
                    if (this.enemyFrame <= -1) {
                        this.enemyFrame = 3;
                        if (this.enemyFrame == 3) {
                            this.turnPending = false;
                        }
                    }

                    if (!this.turnPending) {
                        this.enemyFrame = 3;
                        this.enemyX = 8;
                        this.enemyTurn = true;
                        if (!this.defending) {
                            this.heroHp -= this.enemyDamage;
                            this.heroBarWidth = (40 * this.heroHp - 40 * this.heroHp % this.heroHpFull) / this.heroHpFull;
                        }

                        if (this.defending) {
                            this.enemyCounter = 0;
                            this.heroHp -= this.enemyDamage / 4;
                            this.heroBarWidth = (40 * this.heroHp - 40 * this.heroHp % this.heroHpFull) / this.heroHpFull;
                            this.defending = false;
                        }
                    }

                    this.shortTimer.restart();
                }

                if (this.enemyTurn) {
                    if (this.playerVisible) {
                        this.playerVisible = false;
                        ++this.turnCounter;
                    } else {
                        this.playerVisible = true;
                    }

                    if (this.turnCounter >= 5) {
                        this.fightMenuVisible = true;
                        this.enemyTurn = false;
                        this.playerVisible = true;
                        this.turnCounter = 0;
                    }

                    if (this.heroBarWidth <= 0 && this.playerVisible && !this.enemyTurn && this.playerVisible) {
                        this.setScene((short) 15);
                        this.passShown = true;
                        this.heroBarWidth = 40;
                        this.heroHp = this.heroHpFull;
                    }
                }
                break;
            case 16:

                // Timed dialogue lines: at these steps the next line comes when animTimer expires,
                // not on a key. A check that advances without restarting the timer lets the next
                // check fire in the same tick. For example, step 21 becomes 22 and then, with the
                // timer still expired, 23 at once; 23 then waits a full period for 24.
                if (this.npc.step == 7 && this.animTimer.isExpired()) {
                    this.npc.step = 8;
                }

                if (this.npc.step == 9 && this.animTimer.isExpired()) {
                    this.npc.step = 10;
                }

                if (this.npc.step == 17 && this.animTimer.isExpired()) {
                    this.npc.step = 18;
                }

                if (this.npc.step == 19 && this.animTimer.isExpired()) {
                    this.npc.step = 20;
                }

                if (this.npc.step == 21 && this.animTimer.isExpired()) {
                    this.npc.step = 22;
                }

                // Restarting here makes the following step wait a full period.
                if (this.npc.step == 22 && this.animTimer.isExpired()) {
                    this.npc.step = 23;
                    this.animTimer.restart();
                }

                if (this.npc.step == 23 && this.animTimer.isExpired()) {
                    this.npc.step = 24;
                    this.animTimer.restart();
                }

                if (this.npc.step == 31 && this.animTimer.isExpired()) {
                    this.npc.step = 32;
                }

                // Steps 36 and 37 pass through to 38 in one tick. 39, 40 and 41 then follow one
                // expiry apart, and 41 waits for a key.
                if (this.npc.step == 36 && this.animTimer.isExpired()) {
                    this.npc.step = 37;
                }

                if (this.npc.step == 37 && this.animTimer.isExpired()) {
                    this.npc.step = 38;
                    this.animTimer.restart();
                }

                if (this.npc.step == 38 && this.animTimer.isExpired()) {
                    this.npc.step = 39;
                    this.animTimer.restart();
                }

                if (this.npc.step == 39 && this.animTimer.isExpired()) {
                    this.npc.step = 40;
                    this.animTimer.restart();
                }

                if (this.npc.step == 40 && this.animTimer.isExpired()) {
                    this.npc.step = 41;
                    this.animTimer.restart();
                }

                // Step 43 passes through 44 to 45 in one tick, and 45 then waits for a key.
                if (this.npc.step == 43 && this.animTimer.isExpired()) {
                    this.npc.step = 44;
                }

                if (this.npc.step == 44 && this.animTimer.isExpired()) {
                    this.npc.step = 45;
                    this.animTimer.restart();
                }

                // Step 46 is entered with a restarted timer; after one expiry it passes through 47
                // to 48 in one tick.
                if (this.npc.step == 46 && this.animTimer.isExpired()) {
                    this.npc.step = 47;
                }

                if (this.npc.step == 47 && this.animTimer.isExpired()) {
                    this.npc.step = 48;
                    this.animTimer.restart();
                }

                // The bandit collision sets step 50 with a restarted timer, so 51 follows one
                // expiry later.
                if (this.npc.step == 50 && this.animTimer.isExpired()) {
                    this.npc.step = 51;
                }

                // The scene 5 trigger at (9, 17) sets step 53 the same way; a key press also moves
                // it on.
                if (this.npc.step == 53 && this.animTimer.isExpired()) {
                    this.npc.step = 54;
                }
                break;
            default:
                break;
        }

    }

    /**
     * Stores the code for handleKey to read on the following ticks. Only the latest key is kept.
     */
    protected void keyPressed(int keyCode) {
        this.keyCode = keyCode;
    }

    /**
     * Clearing keyCode stops the repeat, and both frame columns go back to 1, the standing pose
     * between walk frames.
     */
    protected void keyReleased(int keyCode) {
        this.keyCode = 0;
        if (this.keyCode == 0) {
            this.hero.playerFrameX = 1;
            this.hero.secondFrameX = 1;
        }
    }

    /**
     * Turns the held keyCode into moves and requests for the current scene. Each map direction
     * follows one pattern: set the facing row, advance the walk frame, step only if the
     * neighbouring cell of the walk layer holds the scene's walkable value, scroll the view while
     * the hero is inside a band, then check door tiles that switch scenes and place the hero. The
     * left soft key (-6) opens the menu, and fire (-5) or 5 acts on the hero's tile.
     */
    public void handleKey() {
        switch (this.scene) {
            case 1:
                // After the four intro steps, wait one more animTimer expiry, then replace the
                // story text with the menu.
                if (!this.introStep1 && !this.introStep2 && !this.introStep3 && !this.introStep4 && this.animTimer.isExpired()) {
                    this.storyActive = false;
                    this.mainMenuActive = true;
                    this.animTimer.restart();
                }

                // Keys count only once paint has drawn the menu. Up/2 and down/8 move tabIndex,
                // which update wraps.
                if (this.mainMenuActive && this.menuReady) {
                    if (keyCode == -1 || keyCode == 50) {
                        --this.tabIndex;
                    }

                    if (keyCode == -2 || keyCode == 56) {
                        ++this.tabIndex;
                    }

                    switch (keyCode) {
                        case -5:
                        case 53:
                            // Entries: 0 new game through the scene 2 intro, 1 continue (only with
                            // a save), 2 key help, 3 text page, 4 exit.
                            switch (this.tabIndex) {
                                case 0:
                                    this.setScene((short) 2);
                                    this.introScroll = true;
                                    break;
                                case 1:
                                    // Continue restores the three saved values and enters scene 2.
                                    if (this.saveFlag == 1) {
                                        int[] saved = this.saveData.getScores();
                                        this.difficulty = saved[0];
                                        this.gameProgress = saved[1];
                                        this.storyFlag = (byte) saved[2];
                                        this.setScene((short) 2);
                                    }
                                    break;
                                case 2:
                                    this.setScene((short) 17);
                                    break;
                                case 3:
                                    this.setScene((short) 18);
                                    break;
                                case 4:
                                    this.midlet.exitApp();
                                    break;
                                default:
                                    break;
                            }
                            break;
                        default:
                            break;
                    }
                }
                break;
            case 2:
                // Fire or 5 during the intro moves the text up 50 px, on top of update's 1 px per
                // tick.
                if (this.introScroll && (keyCode == 53 || keyCode == -5)) {
                    this.introTextY -= 50;
                }

                // Movement waits until the curtain is fully open.
                if (!this.introScroll && this.curtainWidth == 0 && this.curtainX == 176) {
                    switch (keyCode) {
                        // The left soft key opens the menu and remembers scene 2 for its back tab.
                        case -6:
                            this.setScene((short) 9);
                            this.lastChapter = 2;
                            break;
                        case -4:
                        case 54: // key 6- right
                            // Hero sheet rows used in every map scene: 2 for right, 1 for left, 0
                            // for down, 3 for up.
                            this.hero.playerFrameY = 2;
                            this.hero.secondFrameY = 2;
                            ++this.hero.playerFrameX;
                            ++this.hero.secondFrameX;
                            System.out.println("mapQX++=" + this.heroMapX);
                            // Only a cell value of 25 in mapData3 lets the hero step. The view
                            // follows while playerX is 6 to 25 and stops at 20, which with 11
                            // visible columns (176 / 16) shows columns 20 to 30. Stepping from 5
                            // to 6 moves heroMapX from 0 to 1, keeping the hero at x (6 - 1) * 16
                            // = 80.
                            if (this.playerX < 30) {
                                switch (this.mapData3[this.playerY][this.playerX + 1]) {
                                    case 25:
                                        ++this.playerX;
                                        if (this.playerX > 5 && this.playerX <= 25) {
                                            ++this.heroMapX;
                                            if (this.heroMapX >= 20) {
                                                this.heroMapX = 20;
                                            }
                                        }

                                        System.out.println("heroQX=" + this.playerX + "mapQX=" + this.heroMapX);
                                }
                            }

                            // Column 30 in rows 24 to 26 enters scene 5 at column 0 of the same
                            // row, with the view eight rows above it.
                            switch (this.playerX) {
                                case 30:
                                    switch (this.playerY) {
                                        case 24:
                                            this.setScene((short) 5);
                                            this.palaceX = 0;
                                            this.palaceY = 24;
                                            this.palaceViewX = 0;
                                            this.palaceViewY = 16;
                                            break;
                                        case 25:
                                            this.setScene((short) 5);
                                            this.palaceX = 0;
                                            this.palaceY = 25;
                                            this.palaceViewX = 0;
                                            this.palaceViewY = 17;
                                            break;
                                        case 26:
                                            this.setScene((short) 5);
                                            this.palaceX = 0;
                                            this.palaceY = 26;
                                            this.palaceViewX = 0;
                                            this.palaceViewY = 18;
                                    }
                            }
                            break;
                        case -3:
                        case 52: // key 4- left
                            this.hero.playerFrameY = 1;
                            this.hero.secondFrameY = 1;
                            ++this.hero.playerFrameX;
                            ++this.hero.secondFrameX;
                            System.out.println(" mapQY--=" + this.heroMapX);
                            // Mirror of the right move: the view scrolls back while playerX ends
                            // at 5 to 24, and stops at 0.
                            if (this.playerX >= 1) {
                                switch (this.mapData3[this.playerY][this.playerX - 1]) {
                                    case 25:
                                        --this.playerX;
                                        if (this.playerX >= 5 && this.playerX < 25) {
                                            --this.heroMapX;
                                            if (this.heroMapX <= 0) {
                                                this.heroMapX = 0;
                                            }
                                        }

                                        System.out.println("heroQX=" + this.playerX + "mapQX=" + this.heroMapX + "choosex" + this.hero.secondFrameX);
                                }
                            }
                            break;
                        case -2:
                        case 56: // key 8- down
                            this.hero.playerFrameY = 0;
                            this.hero.secondFrameY = 0;
                            ++this.hero.playerFrameX;
                            ++this.hero.secondFrameX;
                            System.out.println("PlayerY=" + this.playerY + "ViewY=" + this.heroMapY);
                            // Down: walkable value 25 below. The view follows for rows 7 to 25 and
                            // stops at 18, which with 13 visible rows (208 / 16) reaches row 30.
                            if (this.playerY < 30) {
                                switch (this.mapData3[this.playerY + 1][this.playerX]) {
                                    case 25:
                                        ++this.playerY;
                                        if (this.playerY > 6 && this.playerY <= 25) {
                                            ++this.heroMapY;
                                            if (this.heroMapY >= 18) {
                                                this.heroMapY = 18;
                                            }
                                        }

                                        System.out.println("PlayerY=" + this.playerY + "ViewY=" + this.heroMapY);
                                }
                            }
                            break;
                        case -1:
                        case 50: // key 2- up
                            this.hero.playerFrameY = 3;
                            this.hero.secondFrameY = 3;
                            ++this.hero.playerFrameX;
                            ++this.hero.secondFrameX;
                            System.out.println("mapQY--=" + this.heroMapY);
                            // Up stops at row 1, and the door checks run after the move attempt.
                            if (this.playerY > 1) {
                                switch (this.mapData3[this.playerY - 1][this.playerX]) {
                                    case 25:
                                        --this.playerY;
                                        if (this.playerY >= 6 && this.playerY < 25) {
                                            --this.heroMapY;
                                            if (this.heroMapY <= 0) {
                                                this.heroMapY = 0;
                                            }

                                            System.out.println("PlayerY=" + this.playerY + "ViewY=" + this.heroMapY);
                                        }
                                }

                                // Door tiles reached while moving up: row 1 in columns 14, 15 and
                                // 22 leads to the bottom edge of scene 3, and row 23 in columns 14
                                // and 15 leads into scene 6 near its bottom-right.
                                switch (this.playerX) {
                                    case 14:
                                        switch (this.playerY) {
                                            case 1:
                                                this.setScene((short) 3);
                                                this.townX = 14;
                                                this.townY = 29;
                                                this.townViewX = 8;
                                                this.townViewY = 18;
                                                this.hero.playerFrameY = 3;
                                                this.hero.secondFrameY = 3;
                                                break;
                                            case 23:
                                                this.setScene((short) 6);
                                                this.houseX = 28;
                                                this.houseY = 29;
                                                this.houseViewX = 20;
                                                this.houseViewY = 18;
                                                this.hero.playerFrameY = 3;
                                                this.hero.secondFrameY = 3;
                                        }
                                        break;
                                    case 15:
                                        switch (this.playerY) {
                                            case 1:
                                                this.setScene((short) 3);
                                                this.townX = 15;
                                                this.townY = 30;
                                                this.townViewX = 9;
                                                this.townViewY = 18;
                                                this.hero.playerFrameY = 3;
                                                this.hero.secondFrameY = 3;
                                                break;
                                            case 23:
                                                this.setScene((short) 6);
                                                this.houseX = 29;
                                                this.houseY = 31;
                                                this.houseViewX = 20;
                                                this.houseViewY = 18;
                                                this.hero.playerFrameY = 3;
                                                this.hero.secondFrameY = 3;
                                        }
                                        break;
                                    case 22:
                                        if (this.playerY <= 1) {
                                            this.setScene((short) 3);
                                            this.townX = 22;
                                            this.townY = 30;
                                            this.townViewX = 16;
                                            this.townViewY = 18;
                                            this.hero.playerFrameY = 3;
                                            this.hero.secondFrameY = 3;
                                        }
                                        break;
                                    case 23:
                                        this.setScene((short) 3);
                                        this.townX = 23;
                                        this.townY = 30;
                                        this.townViewX = 17;
                                        this.townViewY = 18;
                                        this.hero.playerFrameY = 3;
                                        this.hero.secondFrameY = 3;
                                }
                            }
                    }
                }
                break;
            case 3:
                // Scene 3 keys follow the scene 2 pattern with the town fields and mapData6.
                switch (keyCode) {
                    case -6:
                        this.setScene((short) 9);
                        this.lastChapter = 3;
                        break;
                    case -4:
                    case 54: // key 6- right
                        this.hero.playerFrameY = 2;
                        this.hero.secondFrameY = 2;
                        ++this.hero.playerFrameX;
                        ++this.hero.secondFrameX;
                        System.out.println("mapQX++=" + this.townViewX);
                        // Walkable value 25 in mapData6; the scrolling bands match scene 2.
                        if (this.townX < 30) {
                            switch (this.mapData6[this.townY][this.townX + 1]) {
                                case 25:
                                    ++this.townX;
                                    if (this.townX > 5 && this.townX <= 25) {
                                        ++this.townViewX;
                                        if (this.townViewX >= 20) {
                                            this.townViewX = 20;
                                        }
                                    }

                                    System.out.println("heroQX=" + this.townX + "mapQX=" + this.townViewX);
                            }
                        }

                        // Column 30 in rows 9 to 11 and 21 to 22 leads to scene 4's left edge in
                        // the same row.
                        switch (this.townX) {
                            case 30:
                                switch (this.townY) {
                                    case 9:
                                        this.setScene((short) 4);
                                        this.caveViewX = 0;
                                        this.caveViewY = 4;
                                        this.caveX = 1;
                                        this.caveY = 9;
                                        break;
                                    case 10:
                                        this.setScene((short) 4);
                                        this.caveViewX = 0;
                                        this.caveViewY = 5;
                                        this.caveX = 1;
                                        this.caveY = 10;
                                        break;
                                    case 11:
                                        this.setScene((short) 4);
                                        this.caveViewX = 0;
                                        this.caveViewY = 6;
                                        this.caveX = 1;
                                        this.caveY = 11;
                                        break;
                                    case 21:
                                        this.setScene((short) 4);
                                        this.caveViewX = 0;
                                        this.caveViewY = 16;
                                        this.caveX = 0;
                                        this.caveY = 21;
                                        break;
                                    case 22:
                                        this.setScene((short) 4);
                                        this.caveViewX = 0;
                                        this.caveViewY = 17;
                                        this.caveX = 0;
                                        this.caveY = 22;
                                }
                        }
                        break;
                    case -3:
                    case 52: // key 4- left
                        this.hero.playerFrameY = 1;
                        this.hero.secondFrameY = 1;
                        ++this.hero.playerFrameX;
                        ++this.hero.secondFrameX;
                        // Left move; there is no door on this side.
                        if (this.townX >= 1) {
                            switch (this.mapData6[this.townY][this.townX - 1]) {
                                case 25:
                                    --this.townX;
                                    if (this.townX >= 5 && this.townX < 25) {
                                        --this.townViewX;
                                        if (this.townViewX <= 0) {
                                            this.townViewX = 0;
                                        }
                                    }

                                    System.out.println("heroQX=" + this.townX + "mapQX=" + this.townViewX);
                            }
                        }
                        break;
                    case -2:
                    case 56: // key 8- down
                        this.hero.playerFrameY = 0;
                        this.hero.secondFrameY = 0;
                        ++this.hero.playerFrameX;
                        ++this.hero.secondFrameX;
                        System.out.println("PlayerY=" + this.townY + "ViewY=" + this.townViewY);
                        // Down move. Row 30 in columns 14, 15, 22 and 23 returns to scene 2 at row
                        // 2, below the doors that led here.
                        if (this.townY < 30) {
                            switch (this.mapData6[this.townY + 1][this.townX]) {
                                case 25:
                                    ++this.townY;
                                    if (this.townY > 6 && this.townY <= 25) {
                                        ++this.townViewY;
                                        if (this.townViewY >= 18) {
                                            this.townViewY = 18;
                                        }
                                    }

                                    System.out.println("PlayerY=" + this.playerY + "ViewY=" + this.heroMapY);
                            }

                            switch (this.townY) {
                                case 30:
                                    switch (this.townX) {
                                        case 14:
                                            this.setScene((short) 2);
                                            this.playerX = 14;
                                            this.playerY = 2;
                                            this.heroMapX = 8;
                                            this.heroMapY = 0;
                                            this.hero.playerFrameY = 0;
                                            this.hero.secondFrameY = 0;
                                            break;
                                        case 15:
                                            this.setScene((short) 2);
                                            this.playerX = 15;
                                            this.playerY = 2;
                                            this.heroMapX = 9;
                                            this.heroMapY = 0;
                                            this.hero.playerFrameY = 0;
                                            this.hero.secondFrameY = 0;
                                            break;
                                        case 22:
                                            this.setScene((short) 2);
                                            this.playerX = 22;
                                            this.playerY = 2;
                                            this.heroMapX = 16;
                                            this.heroMapY = 0;
                                            this.hero.playerFrameY = 0;
                                            this.hero.secondFrameY = 0;
                                            break;
                                        case 23:
                                            this.setScene((short) 2);
                                            this.playerX = 23;
                                            this.playerY = 2;
                                            this.heroMapX = 17;
                                            this.heroMapY = 0;
                                            this.hero.playerFrameY = 0;
                                            this.hero.secondFrameY = 0;
                                    }
                            }
                        }
                        break;
                    case -1:
                    case 50: // key 2- up
                        this.hero.playerFrameY = 3;
                        this.hero.secondFrameY = 3;
                        ++this.hero.playerFrameX;
                        ++this.hero.secondFrameX;
                        System.out.println("mapQY--=" + this.townViewY);
                        if (this.townY > 1) {
                            switch (this.mapData6[this.townY - 1][this.townX]) {
                                case 25:
                                    --this.townY;
                                    // Before storyFlag 3 the hero cannot go above row 11. The step
                                    // is undone and the view set to 6, and the band rule below
                                    // then lowers it to 5.
                                    if (this.storyFlag < 3 && this.townY <= 11) {
                                        this.townY = 11;
                                        this.townViewY = 6;
                                    }

                                    if (this.townY >= 6 && this.townY < 25) {
                                        --this.townViewY;
                                        if (this.townViewY <= 0) {
                                            this.townViewY = 0;
                                        }

                                        System.out.println("PlayerY=" + this.townY + "ViewY=" + this.townViewY);
                                    }
                            }
                        }

                        // Up-move door tiles: (2, 17) enters scene 7, (15, 25) and (16, 25) enter
                        // scene 6 near its top, and (6, 8) and (7, 8) enter scene 6 at its
                        // top-left.
                        switch (this.townX) {
                            case 2:
                                switch (this.townY) {
                                    case 17:
                                        this.setScene((short) 7);
                                }
                        }

                        switch (this.townX) {
                            case 15:
                                switch (this.townY) {
                                    case 25:
                                        this.setScene((short) 6);
                                        this.houseX = 17;
                                        this.houseY = 2;
                                        this.houseViewX = 9;
                                        this.houseViewY = 0;
                                        this.hero.playerFrameY = 0;
                                        this.hero.secondFrameY = 0;
                                }
                                break;
                            case 16:
                                switch (this.townY) {
                                    case 25:
                                        this.setScene((short) 6);
                                        this.houseX = 18;
                                        this.houseY = 2;
                                        this.houseViewX = 9;
                                        this.houseViewY = 0;
                                        this.hero.playerFrameY = 0;
                                        this.hero.secondFrameY = 0;
                                }
                        }

                        switch (this.townX) {
                            case 6:
                                switch (this.townY) {
                                    case 8:
                                        this.setScene((short) 6);
                                        this.houseX = 3;
                                        this.houseY = 2;
                                        this.houseViewX = 0;
                                        this.houseViewY = 0;
                                        this.hero.playerFrameY = 0;
                                        this.hero.secondFrameY = 0;
                                }
                                break;
                            case 7:
                                switch (this.townY) {
                                    case 8:
                                        this.setScene((short) 6);
                                        this.houseX = 4;
                                        this.houseY = 2;
                                        this.houseViewX = 0;
                                        this.houseViewY = 0;
                                        this.hero.playerFrameY = 0;
                                        this.hero.secondFrameY = 0;
                                }
                        }
                }
                break;
            case 4:
                // Scene 4 keys follow the same pattern with the cave fields and mapData9.
                switch (keyCode) {
                    case -6:
                        this.setScene((short) 9);
                        this.lastChapter = 4;
                        break;
                    case -4:
                    case 54: // key 6- right
                        this.hero.playerFrameY = 2;
                        this.hero.secondFrameY = 2;
                        ++this.hero.playerFrameX;
                        ++this.hero.secondFrameX;
                        System.out.println("mapQX++=" + this.caveViewX);
                        // Walkable value 25 in mapData9. The horizontal band here runs to column
                        // 26.
                        if (this.caveX < 30) {
                            switch (this.mapData9[this.caveY][this.caveX + 1]) {
                                case 25:
                                    ++this.caveX;
                                    if (this.caveX > 5 && this.caveX <= 26) {
                                        ++this.caveViewX;
                                        if (this.caveViewX >= 20) {
                                            this.caveViewX = 20;
                                        }
                                    }

                                    System.out.println("heroQX=" + this.caveX + "mapQX=" + this.caveViewX);
                            }
                        }
                        break;
                    case -3:
                    case 52: // key 4- left
                        this.hero.playerFrameY = 1;
                        this.hero.secondFrameY = 1;
                        ++this.hero.playerFrameX;
                        ++this.hero.secondFrameX;
                        if (this.caveX >= 1) {
                            switch (this.mapData9[this.caveY][this.caveX - 1]) {
                                case 25:
                                    --this.caveX;
                                    if (this.caveX >= 5 && this.caveX < 26) {
                                        --this.caveViewX;
                                        if (this.caveViewX <= 0) {
                                            this.caveViewX = 0;
                                        }
                                    }

                                    System.out.println("heroQX=" + this.caveX + "mapQX=" + this.caveViewX);
                            }
                        }

                        // Column 0 in rows 9 to 11 and 21 to 22 returns to scene 3 next to its
                        // right edge.
                        switch (this.caveX) {
                            case 0:
                                switch (this.caveY) {
                                    case 9:
                                        this.setScene((short) 3);
                                        this.townViewX = 19;
                                        this.townViewY = 6;
                                        this.townX = 30;
                                        this.townY = 9;
                                        break;
                                    case 10:
                                        this.setScene((short) 3);
                                        this.townViewX = 19;
                                        this.townViewY = 7;
                                        this.townX = 29;
                                        this.townY = 10;
                                        break;
                                    case 11:
                                        this.setScene((short) 3);
                                        this.townViewX = 19;
                                        this.townViewY = 8;
                                        this.townX = 29;
                                        this.townY = 11;
                                        break;
                                    case 21:
                                        this.setScene((short) 3);
                                        this.townViewX = 19;
                                        this.townViewY = 15;
                                        this.townX = 29;
                                        this.townY = 21;
                                        break;
                                    case 22:
                                        this.setScene((short) 3);
                                        this.townViewX = 19;
                                        this.townViewY = 16;
                                        this.townX = 29;
                                        this.townY = 22;
                                }
                        }
                        break;
                    case -2:
                    case 56: // key 8- down
                        this.hero.playerFrameY = 0;
                        this.hero.secondFrameY = 0;
                        ++this.hero.playerFrameX;
                        ++this.hero.secondFrameX;
                        System.out.println("PlayerY=" + this.caveY + "ViewY=" + this.caveViewY);
                        if (this.caveY < 30) {
                            switch (this.mapData9[this.caveY + 1][this.caveX]) {
                                case 25:
                                    ++this.caveY;
                                    if (this.caveY > 6 && this.caveY <= 25) {
                                        ++this.caveViewY;
                                        if (this.caveViewY >= 18) {
                                            this.caveViewY = 18;
                                        }
                                    }

                                    System.out.println("PlayerY=" + this.caveY + "ViewY=" + this.caveViewY);
                            }
                        }
                        break;
                    case -1:
                    case 50: // key 2- up
                        this.hero.playerFrameY = 3;
                        this.hero.secondFrameY = 3;
                        ++this.hero.playerFrameX;
                        ++this.hero.secondFrameX;
                        System.out.println("mapQY--=" + this.caveViewY);
                        if (this.caveY > 1) {
                            switch (this.mapData9[this.caveY - 1][this.caveX]) {
                                case 25:
                                    --this.caveY;
                                    if (this.caveY >= 6 && this.caveY < 25) {
                                        --this.caveViewY;
                                        if (this.caveViewY <= 0) {
                                            this.caveViewY = 0;
                                        }

                                        System.out.println("PlayerY=" + this.caveY + "ViewY=" + this.caveViewY);
                                    }
                            }
                        }

                        // Row 16 at columns 10 and 11 leads to scene 5 at row 5.
                        switch (this.caveY) {
                            case 16:
                                switch (this.caveX) {
                                    case 10:
                                        this.setScene((short) 5);
                                        this.palaceViewX = 15;
                                        this.palaceViewY = 0;
                                        this.palaceX = 22;
                                        this.palaceY = 5;
                                        this.hero.playerFrameY = 0;
                                        this.hero.secondFrameY = 0;
                                        break;
                                    case 11:
                                        this.setScene((short) 5);
                                        this.palaceViewX = 15;
                                        this.palaceViewY = 0;
                                        this.palaceX = 23;
                                        this.palaceY = 5;
                                        this.hero.playerFrameY = 0;
                                        this.hero.secondFrameY = 0;
                                }
                        }
                }
                break;
            case 5:
                switch (keyCode) {
                    case -6:
                        this.setScene((short) 9);
                        this.lastChapter = 5;
                        break;
                    case -5:
                    case 53:
                        // Fire or 5 on specific tiles: (4, 22) starts the old man's dialogue, (4,
                        // 23) shows the water notice, and (9, 17) starts the step 53 dialogue at
                        // storyFlag 4.
                        switch (this.palaceX) {
                            case 4:
                                switch (this.palaceY) {
                                    case 22:
                                        // Three exclusive cases: before storyFlag 2, step 25; at 2
                                        // without water, step 26; at 2 with water, step 30. Higher
                                        // flags start nothing here.
                                        if (this.storyFlag < 2) {
                                            this.setScene((short) 16);
                                            this.npc.step = 25;
                                        }

                                        if (this.storyFlag == 2 && this.hasWater != 1) {
                                            this.setScene((short) 16);
                                            this.npc.step = 26;
                                        }

                                        if (this.storyFlag == 2 && this.hasWater == 1) {
                                            this.setScene((short) 16);
                                            this.npc.step = 30;
                                        }
                                        break;
                                    case 23:
                                        this.waterMessageShown = true;
                                }
                                break;
                            case 9:
                                switch (this.palaceY) {
                                    case 17:
                                        if (this.storyFlag == 4) {
                                            this.setScene((short) 16);
                                            this.npc.step = 53;
                                            this.animTimer.restart();
                                        }
                                }
                        }
                        break;
                    case -4:
                    case 54: // key 6- right
                        this.hero.playerFrameY = 2;
                        this.hero.secondFrameY = 2;
                        ++this.hero.playerFrameX;
                        ++this.hero.secondFrameX;
                        System.out.println("mapQX++=" + this.palaceViewX);
                        if (this.palaceX < 30) {
                            // Walkable value 25 in mapData12; the scrolling bands match scene 2.
                            switch (this.mapData12[this.palaceY][this.palaceX + 1]) {
                                case 25:
                                    ++this.palaceX;
                                    if (this.palaceX > 5 && this.palaceX <= 25) {
                                        ++this.palaceViewX;
                                        if (this.palaceViewX >= 20) {
                                            this.palaceViewX = 20;
                                        }
                                    }

                                    System.out.println("heroQX=" + this.palaceX + "mapQX=" + this.palaceViewX);
                            }
                        }
                        break;
                    case -3:
                    case 52: // key 4- left
                        this.hero.playerFrameY = 1;
                        this.hero.secondFrameY = 1;
                        ++this.hero.playerFrameX;
                        ++this.hero.secondFrameX;
                        if (this.palaceX >= 1) {
                            switch (this.mapData12[this.palaceY][this.palaceX - 1]) {
                                case 25:
                                    --this.palaceX;
                                    if (this.palaceX >= 5 && this.palaceX < 25) {
                                        --this.palaceViewX;
                                        if (this.palaceViewX <= 0) {
                                            this.palaceViewX = 0;
                                        }
                                    }

                                    System.out.println("heroQX=" + this.palaceX + "mapQX=" + this.palaceViewX);
                            }
                        }

                        // Column 0 in rows 24 to 26 returns to scene 2's column 29, the mirror of
                        // the door at scene 2's column 30.
                        switch (this.palaceX) {
                            case 0:
                                switch (this.palaceY) {
                                    case 24:
                                        this.setScene((short) 2);
                                        this.playerX = 29;
                                        this.playerY = 24;
                                        this.heroMapX = 19;
                                        this.heroMapY = 16;
                                        break;
                                    case 25:
                                        this.setScene((short) 2);
                                        this.playerX = 29;
                                        this.playerY = 25;
                                        this.heroMapX = 19;
                                        this.heroMapY = 17;
                                        break;
                                    case 26:
                                        this.setScene((short) 2);
                                        this.playerX = 29;
                                        this.playerY = 26;
                                        this.heroMapX = 19;
                                        this.heroMapY = 18;
                                }
                        }
                        break;
                    case -2:
                    case 56: // key 8- down
                        this.hero.playerFrameY = 0;
                        this.hero.secondFrameY = 0;
                        ++this.hero.playerFrameX;
                        ++this.hero.secondFrameX;
                        System.out.println("PlayerY=" + this.palaceY + "ViewY=" + this.palaceViewY);
                        if (this.palaceY < 30) {
                            switch (this.mapData12[this.palaceY + 1][this.palaceX]) {
                                case 25:
                                    ++this.palaceY;
                                    if (this.palaceY > 6 && this.palaceY <= 25) {
                                        ++this.palaceViewY;
                                        if (this.palaceViewY >= 18) {
                                            this.palaceViewY = 18;
                                        }
                                    }

                                    System.out.println("PlayerY=" + this.palaceY + "ViewY=" + this.palaceViewY);
                            }
                        }
                        break;
                    case -1:
                    case 50: // key 2- up
                        this.hero.playerFrameY = 3;
                        this.hero.secondFrameY = 3;
                        ++this.hero.playerFrameX;
                        ++this.hero.secondFrameX;
                        System.out.println("mapQY--=" + this.palaceViewY);
                        if (this.palaceY > 1) {
                            switch (this.mapData12[this.palaceY - 1][this.palaceX]) {
                                case 25:
                                    --this.palaceY;
                                    // Before storyFlag 4, rows above 17 are closed. The hero is
                                    // put back at row 17 with the view at 9, and the band rule
                                    // then lowers the view to 8.
                                    if (this.storyFlag < 4 && this.palaceY <= 17) {
                                        this.palaceY = 17;
                                        this.palaceViewY = 9;
                                    }

                                    if (this.palaceY >= 6 && this.palaceY < 25) {
                                        --this.palaceViewY;
                                        if (this.palaceViewY <= 0) {
                                            this.palaceViewY = 0;
                                        }

                                        System.out.println("PlayerY=" + this.palaceY + "ViewY=" + this.palaceViewY);
                                    }
                            }
                        }

                        // Row 3 at columns 22 and 23 goes back into scene 4 at row 18.
                        switch (this.palaceY) {
                            case 3:
                                switch (this.palaceX) {
                                    case 22:
                                        this.setScene((short) 4);
                                        this.caveViewX = 5;
                                        this.caveViewY = 13;
                                        this.caveX = 10;
                                        this.caveY = 18;
                                        this.hero.playerFrameY = 0;
                                        this.hero.secondFrameY = 0;
                                        break;
                                    case 23:
                                        this.setScene((short) 4);
                                        this.caveViewX = 6;
                                        this.caveViewY = 13;
                                        this.caveX = 11;
                                        this.caveY = 18;
                                        this.hero.playerFrameY = 0;
                                        this.hero.secondFrameY = 0;
                                }
                        }
                }
                break;
            case 6:
                switch (keyCode) {
                    case -6:
                        this.setScene((short) 9);
                        this.lastChapter = 6;
                        break;
                    case -5:
                    case 53:
                        // Fire or 5 at (16, 18) starts a dialogue. Step 1 is the default, and the
                        // checks below override it: storyFlag 1 with the cure gives 12, storyFlag
                        // 1 without it gives 11, and any other flag with the cure gives 24.
                        switch (this.houseX) {
                            case 16:
                                switch (this.houseY) {
                                    case 18:
                                        this.setScene((short) 16);
                                        this.npc.step = 1;
                                        if (this.storyFlag == 1 && this.hasPoisonCure == 1) {
                                            this.setScene((short) 16);
                                            this.npc.step = 12;
                                        }

                                        if (this.storyFlag == 1 && this.hasPoisonCure != 1) {
                                            this.setScene((short) 16);
                                            this.npc.step = 11;
                                        }

                                        if (this.storyFlag != 1 && this.hasPoisonCure == 1) {
                                            this.setScene((short) 16);
                                            this.npc.step = 24;
                                        }
                                }
                        }
                        break;
                    case -4:
                    case 54: // key 6- right
                        this.hero.playerFrameY = 2;
                        this.hero.secondFrameY = 2;
                        ++this.hero.playerFrameX;
                        ++this.hero.secondFrameX;
                        System.out.println("mapQX++=" + this.houseViewX);
                        // The walkable value in mapData15 is 11. Each step can start fight 11: it
                        // does when the new coordinate equals a value drawn by Util.randomRange(0,
                        // 30).
                        if (this.houseX < 28) {
                            switch (this.mapData15[this.houseY][this.houseX + 1]) {
                                case 11:
                                    ++this.houseX;
                                    if (this.houseX == Util.randomRange(0, 30)) {
                                        this.setScene((short) 11);
                                    }

                                    // This map's view band: columns 7 to 27 scroll right, up to a
                                    // view of 22.
                                    if (this.houseX > 6 && this.houseX <= 27) {
                                        ++this.houseViewX;
                                        if (this.houseViewX >= 22) {
                                            this.houseViewX = 22;
                                        }
                                    }

                                    System.out.println("heroQX=" + this.houseX + "mapQX=" + this.houseViewX);
                            }
                        }
                        break;
                    case -3:
                    case 52: // key 4- left
                        this.hero.playerFrameY = 1;
                        this.hero.secondFrameY = 1;
                        ++this.hero.playerFrameX;
                        ++this.hero.secondFrameX;
                        if (this.houseX >= 1) {
                            switch (this.mapData15[this.houseY][this.houseX - 1]) {
                                case 11:
                                    --this.houseX;
                                    if (this.houseX == Util.randomRange(0, 30)) {
                                        this.setScene((short) 11);
                                    }

                                    if (this.houseX >= 6 && this.houseX < 27) {
                                        --this.houseViewX;
                                        if (this.houseViewX <= 0) {
                                            this.houseViewX = 0;
                                        }
                                    }

                                    System.out.println("heroQX=" + this.houseX + "mapQX=" + this.houseViewX);
                            }
                        }
                        break;
                    case -2:
                    case 56: // key 8- down
                        this.hero.playerFrameY = 0;
                        this.hero.secondFrameY = 0;
                        ++this.hero.playerFrameX;
                        ++this.hero.secondFrameX;
                        System.out.println("PlayerY=" + this.houseY + "ViewY=" + this.houseViewY);
                        // Down move, allowed up to row 31; the view is capped at 19.
                        if (this.houseY < 31) {
                            switch (this.mapData15[this.houseY + 1][this.houseX]) {
                                case 11:
                                    ++this.houseY;
                                    if (this.houseY == Util.randomRange(0, 30)) {
                                        this.setScene((short) 11);
                                    }

                                    if (this.houseY > 5 && this.houseY <= 25) {
                                        ++this.houseViewY;
                                        if (this.houseViewY >= 19) {
                                            this.houseViewY = 19;
                                        }
                                    }

                                    System.out.println("PlayerY=" + this.houseY + "ViewY=" + this.houseViewY);
                            }
                        }

                        // Row 31 at columns 28 and 29 returns to scene 2 at row 24.
                        switch (this.houseY) {
                            case 31:
                                switch (this.houseX) {
                                    case 28:
                                        this.setScene((short) 2);
                                        this.playerX = 14;
                                        this.playerY = 24;
                                        this.heroMapX = 9;
                                        this.heroMapY = 18;
                                        this.hero.playerFrameY = 0;
                                        this.hero.secondFrameY = 0;
                                        break;
                                    case 29:
                                        this.setScene((short) 2);
                                        this.playerX = 15;
                                        this.playerY = 24;
                                        this.heroMapX = 10;
                                        this.heroMapY = 18;
                                        this.hero.playerFrameY = 0;
                                        this.hero.secondFrameY = 0;
                                }
                        }
                        break;
                    case -1:
                    case 50: // key 2- up
                        this.hero.playerFrameY = 3;
                        this.hero.secondFrameY = 3;
                        ++this.hero.playerFrameX;
                        ++this.hero.secondFrameX;
                        System.out.println("mapQY--=" + this.palaceViewY);
                        if (this.houseY > 1) {
                            switch (this.mapData15[this.houseY - 1][this.houseX]) {
                                case 11:
                                    --this.houseY;
                                    if (this.houseY == Util.randomRange(0, 30)) {
                                        this.setScene((short) 11);
                                    }

                                    if (this.houseY >= 5 && this.houseY < 25) {
                                        --this.houseViewY;
                                        if (this.houseViewY <= 0) {
                                            this.houseViewY = 0;
                                        }

                                        System.out.println("PlayerY=" + this.palaceY + "ViewY=" + this.palaceViewY + "PlayerX=" + this.palaceX);
                                    }
                            }
                        }

                        // Row 1 at columns 3, 4, 17 and 18 returns to scene 3, one row below the
                        // doors that led here.
                        switch (this.houseY) {
                            case 1:
                                switch (this.houseX) {
                                    case 3:
                                        this.setScene((short) 3);
                                        this.townX = 6;
                                        this.townY = 9;
                                        this.townViewX = 0;
                                        this.townViewY = 0;
                                        this.hero.playerFrameY = 0;
                                        this.hero.secondFrameY = 0;
                                        break;
                                    case 4:
                                        this.setScene((short) 3);
                                        this.townX = 7;
                                        this.townY = 9;
                                        this.townViewX = 0;
                                        this.townViewY = 0;
                                        this.hero.playerFrameY = 0;
                                        this.hero.secondFrameY = 0;
                                        break;
                                    case 17:
                                        this.setScene((short) 3);
                                        this.townX = 15;
                                        this.townY = 27;
                                        this.townViewX = 9;
                                        this.townViewY = 18;
                                        this.hero.playerFrameY = 0;
                                        this.hero.secondFrameY = 0;
                                        break;
                                    case 18:
                                        this.setScene((short) 3);
                                        this.townX = 16;
                                        this.townY = 27;
                                        this.townViewX = 10;
                                        this.townViewY = 18;
                                        this.hero.playerFrameY = 0;
                                        this.hero.secondFrameY = 0;
                                }
                        }
                }
                break;
            case 7:
                switch (keyCode) {
                    case -6:
                        this.setScene((short) 9);
                        this.lastChapter = 7;
                        break;
                    case -5:
                    case 53:
                        // Fire or 5: at (12, 5) with storyFlag 1 the poison cure notice starts. At
                        // (7, 6) a dialogue starts: step 42 at storyFlag 3 with three herbs, step
                        // 46 at storyFlag 4.
                        switch (this.forestX) {
                            case 12:
                                switch (this.forestY) {
                                    case 5:
                                        if (this.storyFlag == 1) {
                                            this.poisonCureMessageShown = true;
                                        }
                                }
                        }

                        switch (this.forestX) {
                            case 7:
                                switch (this.forestY) {
                                    case 6:
                                        if (this.storyFlag == 3 && this.herbCount == 3) {
                                            this.setScene((short) 16);
                                            this.npc.step = 42;
                                        }

                                        if (this.storyFlag == 4) {
                                            this.setScene((short) 16);
                                            this.npc.step = 46;
                                            this.animTimer.restart();
                                        }
                                }
                        }
                        break;
                    case -4:
                    case 54: // key 6- right
                        this.hero.playerFrameY = 2;
                        this.hero.secondFrameY = 2;
                        ++this.hero.playerFrameX;
                        ++this.hero.secondFrameX;
                        System.out.println("mapQX++=" + this.forestViewX);
                        // Scene 7 is smaller: walkable value 1 in houseMap3, columns up to 12, and
                        // the view capped at 3 across and 1 down.
                        if (this.forestX < 12) {
                            switch (this.houseMap3[this.forestY][this.forestX + 1]) {
                                case 1:
                                    ++this.forestX;
                                    if (this.forestX > 5 && this.forestX <= 9) {
                                        ++this.forestViewX;
                                        if (this.forestViewX >= 3) {
                                            this.forestViewX = 3;
                                        }
                                    }

                                    System.out.println("heroQX=" + this.forestX + "mapQX=" + this.forestViewX);
                            }
                        }
                        break;
                    case -3:
                    case 52: // key 4- left
                        this.hero.playerFrameY = 1;
                        this.hero.secondFrameY = 1;
                        ++this.hero.playerFrameX;
                        ++this.hero.secondFrameX;
                        if (this.forestX >= 1) {
                            switch (this.houseMap3[this.forestY][this.forestX - 1]) {
                                case 1:
                                    --this.forestX;
                                    if (this.forestX >= 5 && this.forestX < 9) {
                                        --this.forestViewX;
                                        if (this.forestViewX <= 0) {
                                            this.forestViewX = 0;
                                        }
                                    }

                                    System.out.println("heroQX=" + this.forestX + "mapQX=" + this.forestViewX);
                            }
                        }
                        break;
                    case -2:
                    case 56: // key 8- down
                        this.hero.playerFrameY = 0;
                        this.hero.secondFrameY = 0;
                        ++this.hero.playerFrameX;
                        ++this.hero.secondFrameX;
                        System.out.println("PlayerY=" + this.forestY + "ViewY=" + this.forestViewY);
                        if (this.forestY < 13) {
                            switch (this.houseMap3[this.forestY + 1][this.forestX]) {
                                case 1:
                                    ++this.forestY;
                                    if (this.forestY > 6 && this.forestY <= 7) {
                                        ++this.forestViewY;
                                        if (this.forestViewY >= 1) {
                                            this.forestViewY = 1;
                                        }
                                    }

                                    System.out.println("PlayerY=" + this.forestY + "ViewY=" + this.forestViewY);
                            }
                        }

                        // Row 13 at columns 2 and 3 leaves for scene 3.
                        switch (this.forestX) {
                            case 2:
                                switch (this.forestY) {
                                    case 13:
                                        this.setScene((short) 3);
                                        this.caveX = 2;
                                        this.forestViewX = 0;
                                        this.caveY = 16;
                                        this.caveViewY = 12;
                                }
                                break;
                            case 3:
                                switch (this.forestY) {
                                    case 13:
                                        this.setScene((short) 3);
                                        this.caveX = 2;
                                        this.caveViewX = 0;
                                        this.caveY = 16;
                                        this.caveViewY = 12;
                                }
                        }
                        break;
                    case -1:
                    case 50: // key 2- up
                        this.hero.playerFrameY = 3;
                        this.hero.secondFrameY = 3;
                        ++this.hero.playerFrameX;
                        ++this.hero.secondFrameX;
                        System.out.println("mapQY--=" + this.forestViewY);
                        if (this.forestY > 1) {
                            switch (this.houseMap3[this.forestY - 1][this.forestX]) {
                                case 1:
                                    --this.forestY;
                                    if (this.forestY >= 6 && this.forestY < 7) {
                                        --this.forestViewY;
                                        if (this.forestViewY <= 1) {
                                            this.forestViewY = 0;
                                        }

                                        System.out.println("PlayerY=" + this.forestY + "ViewY=" + this.forestViewY);
                                    }
                            }
                        }
                }
                break;
            case 8:
                // The menu row moves only once the entry slide has finished, with all four rest
                // positions reached, and while no sub-box is open. update then wraps the row.
                if (this.heroBarX == 120 && this.enemyBarX == 15 && this.enemyX == 25 && this.playerFightX == 130 && !this.menuOpen && !this.subMenuOpen) {
                    switch (keyCode) {
                        case -2:
                        case 56:
                            ++this.fightMenuRow;
                            break;
                        case -1:
                        case 50:
                            --this.fightMenuRow;
                    }
                }

                // Actions by row: 0 item box, 1 skill box, 2 attack, 3 defend. Attack and attack
                // skill need the menu visible, which keeps a held 5 from starting another attack
                // while one runs.
                switch (this.fightMenuRow) {
                    case 0:
                        if (keyCode == 53) {
                            this.menuOpen = true;
                        }

                        if (this.menuOpen) {
                            if (keyCode == 53) {
                            }

                            if (keyCode == 48) {
                                this.menuOpen = false;
                            }
                        }
                        break;
                    case 1:
                        if (keyCode == 53) {
                            this.subMenuOpen = true;
                        }

                        if (this.subMenuOpen) {
                            // Key 1 starts the heal, key 3 the attack skill, key 0 closes; each
                            // one closes the box.
                            if (keyCode == 49) {
                                this.subMenuOpen = false;
                                this.healSkillActive = true;
                            }

                            if (keyCode == 51 && this.fightMenuVisible) {
                                this.subMenuOpen = false;
                                this.attackSkillActive = true;
                            }

                            if (keyCode == 48) {
                                this.subMenuOpen = false;
                            }
                        }
                        break;
                    case 2:
                        if (keyCode == 53 && this.fightMenuVisible) {
                            this.attackRequested = true;
                        }
                        break;
                    case 3:
                        if (keyCode == 53) {
                            this.defendRequested = true;
                        }
                }
                break;
            case 9:
                // Left and right move menuIndex with wrap-around and set the panel flags for tabs
                // 0, 1, 2 and 4.
                if (keyCode == -3 || keyCode == 52) {
                    --this.menuIndex;
                    if (this.menuIndex < 0) {
                        this.menuIndex = 4;
                    }

                    if (this.menuIndex == 0) {
                        this.statusVisible = true;
                        this.skillMenu = false;
                        this.itemMenu = false;
                        this.backMenu = false;
                    }

                    if (this.menuIndex == 1) {
                        this.statusVisible = false;
                        this.skillMenu = false;
                        this.itemMenu = true;
                        this.backMenu = false;
                    }

                    if (this.menuIndex == 2) {
                        this.statusVisible = false;
                        this.skillMenu = true;
                        this.itemMenu = false;
                        this.backMenu = false;
                    }

                    if (this.menuIndex == 4) {
                        this.statusVisible = false;
                        this.skillMenu = false;
                        this.itemMenu = false;
                        this.backMenu = true;
                    }
                }

                if (keyCode == -4 || keyCode == 54) {
                    ++this.menuIndex;
                    if (this.menuIndex > 4) {
                        this.menuIndex = 0;
                    }

                    if (this.menuIndex == 0) {
                        this.statusVisible = true;
                        this.skillMenu = false;
                        this.itemMenu = false;
                        this.backMenu = false;
                    }

                    if (this.menuIndex == 1) {
                        this.statusVisible = false;
                        this.skillMenu = false;
                        this.itemMenu = true;
                        this.backMenu = false;
                    }

                    if (this.menuIndex == 2) {
                        this.statusVisible = false;
                        this.skillMenu = true;
                        this.itemMenu = false;
                        this.backMenu = false;
                    }

                    if (this.menuIndex == 4) {
                        this.statusVisible = false;
                        this.skillMenu = false;
                        this.itemMenu = false;
                        this.backMenu = true;
                    }
                }

                // The item cursor walks a 2 x 4 grid in column order. Moving up past row 19 jumps
                // to the bottom of the other column, and moving down past 97 to the top of the
                // other column. From (12, 19), three downs reach (12, 97) and one more gives (62,
                // 19).
                if ((keyCode == -1 || keyCode == 50) && this.menuIndex == 1) {
                    switch (this.cursorCol) {
                        case 12:
                            this.cursorRow -= 26;
                            if (this.cursorRow < 19) {
                                this.cursorCol = 62;
                                this.cursorRow = 97;
                            }
                            break;
                        case 62:
                            this.cursorRow -= 26;
                            if (this.cursorRow < 19) {
                                this.cursorCol = 12;
                                this.cursorRow = 97;
                            }
                    }
                }

                if ((keyCode == -2 || keyCode == 56) && this.menuIndex == 1) {
                    switch (this.cursorCol) {
                        case 12:
                            this.cursorRow += 26;
                            if (this.cursorRow > 97) {
                                this.cursorCol = 62;
                                this.cursorRow = 19;
                            }
                            break;
                        case 62:
                            this.cursorRow += 26;
                            if (this.cursorRow > 97) {
                                this.cursorCol = 12;
                                this.cursorRow = 19;
                            }
                    }
                }

                // 5 on the elixir cell uses one elixir. Every stat grows by its whole fifths times
                // difficulty, the multipliers become 5 + difficulty, and the damage values are
                // rebuilt as (attack * mult - defence * mult) / 10 with the remainder dropped. At
                // difficulty 1 from the starting stats: heroHp 300 becomes 360, attackBase 100
                // becomes 120, enemyAttackBase 120 becomes 144, defenseBase 100 becomes 120,
                // enemyDefenseBase 80 becomes 96, and the multipliers become 6.
                if (keyCode == 53 && this.cursorRow == 97 && this.menuIndex == 1 && this.cursorCol == 12 && this.elixirCount > 0) {
                    --this.elixirCount;
                    if (this.elixirCount <= 0) {
                        this.elixirCount = 0;
                    }

                    // x + (x - x % 5) / 5 * d adds d times the whole fifths of x: 300 + 60 * 1 =
                    // 360.
                    this.heroHp = this.heroHp + (this.heroHp - this.heroHp % 5) / 5 * this.difficulty;
                    this.heroHpFull = this.heroHpFull + (this.heroHpFull - this.heroHpFull % 5) / 5 * this.difficulty;
                    this.attackBase = this.attackBase + (this.attackBase - this.attackBase % 5) / 5 * this.difficulty;
                    this.enemyAttackBase = this.enemyAttackBase + (this.enemyAttackBase - this.enemyAttackBase % 5) / 5 * this.difficulty;
                    this.defenseBase = this.defenseBase + (this.defenseBase - this.defenseBase % 5) / 5 * this.difficulty;
                    this.enemyDefenseBase = this.enemyDefenseBase + (this.enemyDefenseBase - this.enemyDefenseBase % 5) / 5 * this.difficulty;
                    this.defenseMult = 5 + this.difficulty;
                    this.attackMult = 5 + this.difficulty;
                    this.enemyMult = 5 + this.difficulty;
                    // Enemy HP is rebuilt from the hero's: bossHp = 360 + 250 = 610 and enemyHp =
                    // 360 + 100 = 460 after the first elixir.
                    this.bossHp = this.heroHp + 250;
                    this.enemyHp = this.heroHpFull + 100;
                    // With those numbers: enemyDamage = (144 * 6 - 120 * 6) / 10 = 14,
                    // attackDamage = (120 * 6 - 96 * 6) / 10 = 14, and attackSkillDamage = (2 *
                    // 120 * 6 - 96 * 6) / 10 = 864 / 10 = 86.
                    this.enemyDamage = (this.enemyAttackBase * this.enemyMult - this.defenseBase * this.defenseMult - (this.enemyAttackBase * this.enemyMult - this.defenseBase * this.defenseMult) % 10) / 10;
                    this.attackDamage = (this.attackBase * this.attackMult - this.enemyDefenseBase * this.enemyMult - (this.attackBase * this.attackMult - this.enemyDefenseBase * this.enemyMult) % 10) / 10;
                    this.attackSkillDamage = (this.attackSkillFactor * this.attackBase * this.attackMult - this.enemyDefenseBase * this.enemyMult - (this.attackSkillFactor * this.attackBase * this.attackMult - this.enemyDefenseBase * this.enemyMult) % 10) / 10;
                }

                // Back tab: up and down toggle menuSubIndex between 0 and 1.
                if ((keyCode == -1 || keyCode == 50) && this.menuIndex == 4) {
                    --this.menuSubIndex;
                    if (this.menuSubIndex < 0) {
                        this.menuSubIndex = 1;
                    }
                }

                if ((keyCode == -2 || keyCode == 56) && this.menuIndex == 4) {
                    ++this.menuSubIndex;
                    if (this.menuSubIndex > 1) {
                        this.menuSubIndex = 0;
                    }
                }

                // Row 0 returns to the scene in lastChapter and resets the menu to its status tab.
                // setScene reloads that scene's images, and its positions are kept.
                if (keyCode == 53 && this.menuSubIndex == 0 && this.menuIndex == 4) {
                    switch (this.lastChapter) {
                        case 2:
                            this.setScene((short) 2);
                            this.menuIndex = 0;
                            this.statusVisible = true;
                            this.skillMenu = false;
                            this.itemMenu = false;
                            this.backMenu = false;
                            break;
                        case 3:
                            this.setScene((short) 3);
                            this.menuIndex = 0;
                            this.statusVisible = true;
                            this.skillMenu = false;
                            this.itemMenu = false;
                            this.backMenu = false;
                            break;
                        case 4:
                            this.setScene((short) 4);
                            this.menuIndex = 0;
                            this.statusVisible = true;
                            this.skillMenu = false;
                            this.itemMenu = false;
                            this.backMenu = false;
                            break;
                        case 5:
                            this.setScene((short) 5);
                            this.menuIndex = 0;
                            this.statusVisible = true;
                            this.skillMenu = false;
                            this.itemMenu = false;
                            this.backMenu = false;
                            break;
                        case 6:
                            this.setScene((short) 6);
                            this.menuIndex = 0;
                            this.statusVisible = true;
                            this.skillMenu = false;
                            this.itemMenu = false;
                            this.backMenu = false;
                            break;
                        case 7:
                            this.setScene((short) 7);
                            this.menuIndex = 0;
                            this.statusVisible = true;
                            this.skillMenu = false;
                            this.itemMenu = false;
                            this.backMenu = false;
                    }
                }

                // Row 1 goes to the title menu with the first entry selected.
                if (keyCode == 53 && this.menuSubIndex == 1 && this.menuIndex == 4) {
                    this.setScene((short) 1);
                    this.mainMenuActive = true;
                    this.tabIndex = 0;
                    this.firstMenuOpen = true;
                    this.menuIndex = 0;
                    this.statusVisible = true;
                    this.skillMenu = false;
                    this.itemMenu = false;
                    this.backMenu = false;
                }

                // 5 on tab 3 writes difficulty, gameProgress and storyFlag, and marks a save as
                // present so continue works at once.
                if (keyCode == 53 && this.menuIndex == 3) {
                    this.saveFlag = 1;
                    if (this.saveFlag == 1) {
                        this.saveData.setScores(new int[] {this.difficulty, this.gameProgress, this.storyFlag});
                    }
                }
                break;
            case 10:
                // Same fight-menu handling as scene 8.
                if (this.heroBarX == 120 && this.enemyBarX == 15 && this.enemyX == 25 && this.playerFightX == 130 && !this.menuOpen && !this.subMenuOpen) {
                    switch (keyCode) {
                        case -2:
                        case 56:
                            ++this.fightMenuRow;
                            break;
                        case -1:
                        case 50:
                            --this.fightMenuRow;
                    }
                }

                switch (this.fightMenuRow) {
                    case 0:
                        if (keyCode == 53) {
                            this.menuOpen = true;
                        }

                        if (this.menuOpen) {
                            if (keyCode == 53) {
                            }

                            if (keyCode == 48) {
                                this.menuOpen = false;
                            }
                        }
                        break;
                    case 1:
                        if (keyCode == 53) {
                            this.subMenuOpen = true;
                        }

                        if (this.subMenuOpen) {
                            if (keyCode == 49) {
                                this.subMenuOpen = false;
                                this.healSkillActive = true;
                            }

                            if (keyCode == 51 && this.fightMenuVisible) {
                                this.subMenuOpen = false;
                                this.attackSkillActive = true;
                            }

                            if (keyCode == 48) {
                                this.subMenuOpen = false;
                            }
                        }
                        break;
                    case 2:
                        if (keyCode == 53 && this.fightMenuVisible) {
                            this.attackRequested = true;
                        }
                        break;
                    case 3:
                        if (keyCode == 53) {
                            this.defendRequested = true;
                        }
                }
                break;
            case 11:
                // Same fight-menu handling, plus row 4.
                if (this.heroBarX == 120 && this.enemyBarX == 15 && this.enemyX == 25 && this.playerFightX == 130 && !this.menuOpen && !this.subMenuOpen) {
                    switch (keyCode) {
                        case -2:
                        case 56:
                            ++this.fightMenuRow;
                            break;
                        case -1:
                        case 50:
                            --this.fightMenuRow;
                    }
                }

                switch (this.fightMenuRow) {
                    case 0:
                        if (keyCode == 53) {
                            this.menuOpen = true;
                        }

                        if (this.menuOpen) {
                            if (keyCode == 53) {
                            }

                            if (keyCode == 48) {
                                this.menuOpen = false;
                            }
                        }
                        break;
                    case 1:
                        if (keyCode == 53) {
                            this.subMenuOpen = true;
                        }

                        if (this.subMenuOpen) {
                            if (keyCode == 49) {
                                this.subMenuOpen = false;
                                this.healSkillActive = true;
                            }

                            if (keyCode == 51 && this.fightMenuVisible) {
                                this.subMenuOpen = false;
                                this.attackSkillActive = true;
                            }

                            if (keyCode == 48) {
                                this.subMenuOpen = false;
                            }
                        }
                        break;
                    case 2:
                        if (keyCode == 53 && this.fightMenuVisible) {
                            this.attackRequested = true;
                        }
                        break;
                    case 3:
                        if (keyCode == 53) {
                            this.defendRequested = true;
                        }
                        break;
                    // Only this fight uses row 4: 5 returns to scene 6 with both bars at 40 and
                    // the menu back on row 0.
                    case 4:
                        if (keyCode == 53) {
                            this.setScene((short) 6);
                            this.heroBarWidth = 40;
                            this.enemyBarWidth = 40;
                            this.fightMenuRow = 0;
                        }
                }
                break;
            case 12:
                // Same fight-menu handling as scene 8.
                if (this.heroBarX == 120 && this.enemyBarX == 15 && this.enemyX == 25 && this.playerFightX == 130 && !this.menuOpen && !this.subMenuOpen) {
                    switch (keyCode) {
                        case -2:
                        case 56:
                            ++this.fightMenuRow;
                            break;
                        case -1:
                        case 50:
                            --this.fightMenuRow;
                    }
                }

                switch (this.fightMenuRow) {
                    case 0:
                        if (keyCode == 53) {
                            this.menuOpen = true;
                        }

                        if (this.menuOpen) {
                            if (keyCode == 53) {
                            }

                            if (keyCode == 48) {
                                this.menuOpen = false;
                            }
                        }
                        break;
                    case 1:
                        if (keyCode == 53) {
                            this.subMenuOpen = true;
                        }

                        if (this.subMenuOpen) {
                            if (keyCode == 49) {
                                this.subMenuOpen = false;
                                this.healSkillActive = true;
                            }

                            if (keyCode == 51 && this.fightMenuVisible) {
                                this.subMenuOpen = false;
                                this.attackSkillActive = true;
                            }

                            if (keyCode == 48) {
                                this.subMenuOpen = false;
                            }
                        }
                        break;
                    case 2:
                        if (keyCode == 53 && this.fightMenuVisible) {
                            this.attackRequested = true;
                        }
                        break;
                    case 3:
                        if (keyCode == 53) {
                            this.defendRequested = true;
                        }
                }
                break;
            case 15:
                // The right soft key (-7) returns to the title and resets storyFlag to 0.
                switch (keyCode) {
                    case -7:
                        this.setScene((short) 1);
                        this.mainMenuActive = true;
                        this.tabIndex = 0;
                        this.storyFlag = 0;
                        break;
                    default:
                        break;
                }
                break;
            case 16:
                // Fire or 5 advances the dialogue. Steps that update advances on a timer have no
                // case here and ignore the key. Steps that end a conversation set story flags or
                // items and return to a map scene.
                switch (keyCode) {
                    case -5:
                    case 53:
                        switch (this.npc.step) {
                            case 1:
                                this.npc.step = 2;
                                break;
                            case 2:
                                this.npc.step = 3;
                                break;
                            case 3:
                                this.npc.step = 4;
                                break;
                            case 4:
                                this.npc.step = 5;
                                break;
                            case 5:
                                this.npc.step = 6;
                                break;
                            case 6:
                                this.npc.step = 7;
                                this.animTimer.restart();
                                break;
                            case 8:
                                this.npc.step = 9;
                                this.animTimer.restart();
                                break;
                            case 10:
                                this.npc.step = 11;
                                break;
                            case 11:
                                // End of the first conversation: storyFlag becomes 1.
                                this.storyFlag = 1;
                                this.setScene((short) 6);
                                break;
                            case 12:
                                this.npc.step = 13;
                                break;
                            case 13:
                                this.npc.step = 14;
                                break;
                            case 14:
                                this.npc.step = 15;
                                break;
                            case 15:
                                this.npc.step = 16;
                                break;
                            case 16:
                                this.npc.step = 17;
                                this.animTimer.restart();
                                break;
                            case 18:
                                this.npc.step = 19;
                                this.animTimer.restart();
                                break;
                            case 20:
                                this.npc.step = 21;
                                this.animTimer.restart();
                                break;
                            case 24:
                                // Trading the cure: storyFlag 2, one elixir and the bell, and the
                                // cure count cleared.
                                this.storyFlag = 2;
                                this.elixirCount = 1;
                                this.poisonCureCount = 0;
                                this.bellCount = 1;
                                this.setScene((short) 6);
                                break;
                            case 25:
                                this.setScene((short) 5);
                                break;
                            case 26:
                                this.npc.step = 27;
                                break;
                            case 27:
                                this.npc.step = 28;
                                break;
                            case 28:
                                this.npc.step = 29;
                                break;
                            case 29:
                                this.setScene((short) 5);
                                break;
                            case 30:
                                this.npc.step = 31;
                                this.animTimer.restart();
                                break;
                            case 32:
                                this.npc.step = 33;
                                break;
                            case 33:
                                this.npc.step = 34;
                                break;
                            case 34:
                                this.npc.step = 35;
                                break;
                            case 35:
                                this.npc.step = 36;
                                this.animTimer.restart();
                                break;
                            case 41:
                                // storyFlag 3: one scroll, elixirs set to 2, and the old man moves
                                // from scene 5 to scene 7.
                                this.storyFlag = 3;
                                this.scrollCount = 1;
                                this.elixirCount = 2;
                                this.oldManInPalace = false;
                                this.setScene((short) 5);
                                break;
                            case 42:
                                this.npc.step = 43;
                                this.animTimer.restart();
                                break;
                            case 45:
                                // storyFlag 4 with elixirs set to 3.
                                this.storyFlag = 4;
                                this.elixirCount = 3;
                                this.setScene((short) 7);
                                break;
                            case 46:
                                this.storyFlag = 4;
                                this.setScene((short) 7);
                                break;
                            case 48:
                                this.npc.step = 49;
                                break;
                            case 49:
                                this.setScene((short) 7);
                                break;
                            case 51:
                                this.npc.step = 52;
                                break;
                            case 52:
                                // Leads into the bandit fight.
                                this.setScene((short) 12);
                                break;
                            case 53:
                                // A key on step 53 jumps straight to 54.
                                this.npc.step = 53;
                                this.npc.step = 54;
                                break;
                            case 54:
                                this.npc.step = 55;
                                break;
                            case 55:
                                // Starts the boss fight: the enemy off screen at -20, bars full,
                                // menu on row 0 and both fighters on frame 0, so the first attack
                                // and the first counterattack each take a single tick.
                                this.setScene((short) 8);
                                this.enemyX = -20;
                                this.heroBarWidth = 40;
                                this.enemyBarWidth = 40;
                                this.enemyHp = this.enemyHpFull;
                                this.fightMenuRow = 0;
                                this.attackFrame = 0;
                                this.enemyFrame = 0;
                                break;
                            default:
                                break;
                        }
                        break;
                    default:
                        break;
                }
                break;
            case 17:
                // The right soft key returns to the title.
                switch (keyCode) {
                    case -7:
                        this.setScene((short) 1);
                        this.mainMenuActive = true;
                        this.tabIndex = 0;
                        break;
                    default:
                        break;
                }
                break;
            case 18:
                // The right soft key returns to the title and resets the page. 2 and 8 page the
                // text within 0 to 2.
                switch (keyCode) {
                    case -7:
                        this.setScene((short) 1);
                        this.mainMenuActive = true;
                        this.textScroll = 0;
                        this.tabIndex = 0;
                        break;
                    case 50:
                        --this.textScroll;
                        if (this.textScroll < 0) {
                            this.textScroll = 0;
                        }
                        break;
                    case 56:
                        ++this.textScroll;
                        if (this.textScroll > 2) {
                            this.textScroll = 2;
                        }
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }

    }

    // Releases the images of the current scene, then loads the resources of the new one.
    public void setScene(short scene) {
        // Does nothing when the scene is unchanged, so re-entering the current scene keeps the
        // data already loaded.
        if (this.scene != scene) {
            // Drops references to images only the old scene used. System.gc then asks the VM to
            // reclaim them before the next scene's images are decoded.
            switch (this.scene) {
                case 0:
                    this.logoImg1 = null;
                    this.logoImg2 = null;
                    break;
                case 1:
                    this.bgImg = null;
                    this.ziImg = null;
                    this.menuImg = null;
                    break;
                case 2:
                    this.mapImg = null;
                    break;
                case 3:
                    this.mapImg = null;
                    break;
                case 4:
                    this.mapImg = null;
                    break;
                case 5:
                    this.mapImg = null;
                    this.oldManImg = null;
                    this.speakImg = null;
                    break;
                case 6:
                    this.mapImg = null;
                    break;
                case 7:
                    this.houseImg = null;
                    this.oldManImg = null;
                    break;
                case 15:
                    this.helpImg = null;
                    break;
                case 16:
                    this.speakImg = null;
                    break;
                default:
                    break;
            }
            System.gc();
            this.scene = scene;
            // .mapx files: width byte, height byte, then one row of tiles per line
            InputStream mapIn;
            // Each map scene loads its images and then three layers. An IOException prints a
            // message and skips the rest of that scene's loading.
            switch (scene) {
                case 0:
                    try {
                        this.logoImg1 = Image.createImage("/logo1.png");
                        this.logoImg2 = Image.createImage("/logo2.png");
                    } catch (IOException e) {
                        System.out.println("no picture");
                    }
                    break;
                case 1:
                    try {
                        this.bgImg = Image.createImage("/fangmian.png");
                        this.ziImg = Image.createImage("/zi.png");
                        this.menuImg = Image.createImage("/menu.png");
                    } catch (IOException e) {
                        System.out.println("no picture");
                    }
                    break;
                case 2:
                    try {
                        this.zhangaiImg = Image.createImage("/zhangai-.png");
                        this.shuImg = Image.createImage("/shu-.png");
                        this.mapImg = Image.createImage("/map.png");
                        mapIn = this.getClass().getResourceAsStream("/01.mapx");
                        this.mapWidth = (byte) mapIn.read();
                        this.mapHeight = (byte) mapIn.read();
                        // Each layer is indexed [row][column], matching lookups such as
                        // mapData3[playerY][playerX + 1] in handleKey.
                        this.mapData1 = new byte[this.mapHeight][this.mapWidth];

                        for (int i = 0; i < this.mapHeight; ++i) {
                            mapIn.read(this.mapData1[i]);
                        }
                        mapIn.close();
                        InputStream mapIn2 = this.getClass().getResourceAsStream("/02.mapx");
                        this.mapWidth = (byte) mapIn2.read();
                        this.mapHeight = (byte) mapIn2.read();
                        this.mapData2 = new byte[this.mapHeight][this.mapWidth];

                        for (int i = 0; i < this.mapHeight; ++i) {
                            mapIn2.read(this.mapData2[i]);
                        }
                        mapIn2.close();
                        InputStream mapIn3 = this.getClass().getResourceAsStream("/03.mapx");
                        this.mapWidth = (byte) mapIn3.read();
                        this.mapHeight = (byte) mapIn3.read();
                        this.mapData3 = new byte[this.mapHeight][this.mapWidth];

                        for (int i = 0; i < this.mapHeight; ++i) {
                            mapIn3.read(this.mapData3[i]);
                        }
                        mapIn3.close();
                    } catch (IOException e) {
                        System.out.println("no picture");
                    }
                    break;
                case 3:
                    try {
                        this.zhangaiImg = Image.createImage("/zhangai-.png");
                        this.fangImg = Image.createImage("/fang-.png");
                        this.shuImg = Image.createImage("/shu-.png");
                        this.mapImg = Image.createImage("/map.png");
                        this.sheImg = Image.createImage("/she.png");
                        mapIn = this.getClass().getResourceAsStream("/04.mapx");
                        this.mapWidth = (byte) mapIn.read();
                        this.mapHeight = (byte) mapIn.read();
                        this.mapData4 = new byte[this.mapHeight][this.mapWidth];

                        for (int i = 0; i < this.mapHeight; ++i) {
                            mapIn.read(this.mapData4[i]);
                        }
                        mapIn.close();
                        InputStream mapIn2 = this.getClass().getResourceAsStream("/05.mapx");
                        this.mapWidth = (byte) mapIn2.read();
                        this.mapHeight = (byte) mapIn2.read();
                        this.mapData5 = new byte[this.mapHeight][this.mapWidth];

                        for (int i = 0; i < this.mapHeight; ++i) {
                            mapIn2.read(this.mapData5[i]);
                        }
                        mapIn2.close();
                        InputStream mapIn3 = this.getClass().getResourceAsStream("/06.mapx");
                        this.mapWidth = (byte) mapIn3.read();
                        this.mapHeight = (byte) mapIn3.read();
                        this.mapData6 = new byte[this.mapHeight][this.mapWidth];

                        for (int i = 0; i < this.mapHeight; ++i) {
                            mapIn3.read(this.mapData6[i]);
                        }
                        mapIn3.close();
                    } catch (IOException e) {
                        System.out.println("no picture");
                    }
                    break;
                case 4:
                    try {
                        this.zhangaiImg = Image.createImage("/zhangai-.png");
                        this.mapImg = Image.createImage("/map.png");
                        mapIn = this.getClass().getResourceAsStream("/07.mapx");
                        this.mapWidth = (byte) mapIn.read();
                        this.mapHeight = (byte) mapIn.read();
                        this.mapData7 = new byte[this.mapHeight][this.mapWidth];

                        for (int i = 0; i < this.mapHeight; ++i) {
                            mapIn.read(this.mapData7[i]);
                        }
                        mapIn.close();
                        InputStream mapIn2 = this.getClass().getResourceAsStream("/08.mapx");
                        this.mapWidth = (byte) mapIn2.read();
                        this.mapHeight = (byte) mapIn2.read();
                        this.mapData8 = new byte[this.mapHeight][this.mapWidth];

                        for (int i = 0; i < this.mapHeight; ++i) {
                            mapIn2.read(this.mapData8[i]);
                        }
                        mapIn2.close();
                        InputStream mapIn3 = this.getClass().getResourceAsStream("/09.mapx");
                        this.mapWidth = (byte) mapIn3.read();
                        this.mapHeight = (byte) mapIn3.read();
                        this.mapData9 = new byte[this.mapHeight][this.mapWidth];

                        for (int i = 0; i < this.mapHeight; ++i) {
                            mapIn3.read(this.mapData9[i]);
                        }
                        mapIn3.close();
                    } catch (IOException e) {
                        System.out.println("no picture");
                    }
                    break;
                case 5:
                    try {
                        this.shanzei1Img = Image.createImage("/shanzei1.png");
                        this.shanzei2Img = Image.createImage("/shanzei2.png");
                        this.bossImg = Image.createImage("/BOSS.png");
                        this.zhangaiImg = Image.createImage("/zhangai-.png");
                        this.fangImg = Image.createImage("/fang-.png");
                        this.shuImg = Image.createImage("/shu-.png");
                        this.speakImg = Image.createImage("/speak.png");
                        this.oldManImg = Image.createImage("/laotouzhan=.png");
                        this.mapImg = Image.createImage("/map.png");
                        mapIn = this.getClass().getResourceAsStream("/10.mapx");
                        this.mapWidth = (byte) mapIn.read();
                        this.mapHeight = (byte) mapIn.read();
                        this.mapData10 = new byte[this.mapHeight][this.mapWidth];

                        for (int i = 0; i < this.mapHeight; ++i) {
                            mapIn.read(this.mapData10[i]);
                        }
                        mapIn.close();
                        InputStream mapIn2 = this.getClass().getResourceAsStream("/11.mapx");
                        this.mapWidth = (byte) mapIn2.read();
                        this.mapHeight = (byte) mapIn2.read();
                        this.mapData11 = new byte[this.mapHeight][this.mapWidth];

                        for (int i = 0; i < this.mapHeight; ++i) {
                            mapIn2.read(this.mapData11[i]);
                        }
                        mapIn2.close();
                        InputStream mapIn3 = this.getClass().getResourceAsStream("/12.mapx");
                        this.mapWidth = (byte) mapIn3.read();
                        this.mapHeight = (byte) mapIn3.read();
                        this.mapData12 = new byte[this.mapHeight][this.mapWidth];

                        for (int i = 0; i < this.mapHeight; ++i) {
                            mapIn3.read(this.mapData12[i]);
                        }
                        mapIn3.close();
                    } catch (IOException e) {
                        System.out.println("no picture");
                    }
                    break;
                case 6:
                    try {
                        this.rabbitImg = Image.createImage("/tuzi.png");
                        // Scene 6 keeps its tiles from dong.png in the shared mapImg field.
                        this.mapImg = Image.createImage("/dong.png");
                        mapIn = this.getClass().getResourceAsStream("/1.mapx");
                        this.mapWidth = (byte) mapIn.read();
                        this.mapHeight = (byte) mapIn.read();
                        this.mapData13 = new byte[this.mapHeight][this.mapWidth];

                        for (int i = 0; i < this.mapHeight; ++i) {
                            mapIn.read(this.mapData13[i]);
                        }
                        mapIn.close();
                        InputStream mapIn2 = this.getClass().getResourceAsStream("/2.mapx");
                        this.mapWidth = (byte) mapIn2.read();
                        this.mapHeight = (byte) mapIn2.read();
                        this.mapData14 = new byte[this.mapHeight][this.mapWidth];

                        for (int i = 0; i < this.mapHeight; ++i) {
                            mapIn2.read(this.mapData14[i]);
                        }
                        mapIn2.close();
                        InputStream mapIn3 = this.getClass().getResourceAsStream("/3.mapx");
                        this.mapWidth = (byte) mapIn3.read();
                        this.mapHeight = (byte) mapIn3.read();
                        this.mapData15 = new byte[this.mapHeight][this.mapWidth];

                        for (int i = 0; i < this.mapHeight; ++i) {
                            mapIn3.read(this.mapData15[i]);
                        }
                        mapIn3.close();
                    } catch (IOException e) {
                        System.out.println("no picture");
                    }
                    break;
                case 7:
                    try {
                        // Scene 7's tiles come from house.png in houseImg, and its third layer,
                        // houseMap3, is the walk layer checked for value 1.
                        this.houseImg = Image.createImage("/house.png");
                        this.speakImg = Image.createImage("/speak.png");
                        this.oldManImg = Image.createImage("/laotouzhan=.png");
                        mapIn = this.getClass().getResourceAsStream("/house1.mapx");
                        this.mapWidth = (byte) mapIn.read();
                        this.mapHeight = (byte) mapIn.read();
                        this.houseMap1 = new byte[this.mapHeight][this.mapWidth];

                        for (int i = 0; i < this.mapHeight; ++i) {
                            mapIn.read(this.houseMap1[i]);
                        }
                        mapIn.close();
                        InputStream mapIn2 = this.getClass().getResourceAsStream("/house2.mapx");
                        this.mapWidth = (byte) mapIn2.read();
                        this.mapHeight = (byte) mapIn2.read();
                        this.houseMap2 = new byte[this.mapHeight][this.mapWidth];

                        for (int i = 0; i < this.mapHeight; ++i) {
                            mapIn2.read(this.houseMap2[i]);
                        }
                        mapIn2.close();
                        InputStream mapIn3 = this.getClass().getResourceAsStream("/house3.mapx");
                        this.mapWidth = (byte) mapIn3.read();
                        this.mapHeight = (byte) mapIn3.read();
                        this.houseMap3 = new byte[this.mapHeight][this.mapWidth];

                        for (int i = 0; i < this.mapHeight; ++i) {
                            mapIn3.read(this.houseMap3[i]);
                        }
                        mapIn3.close();
                    } catch (IOException e) {
                        System.out.println("no picture");
                    }
                    break;
                case 8:
                    try {
                        // The four fight scenes load the same images and differ only in the enemy
                        // sheet.
                        this.fightMapImg = Image.createImage("/fightmap.png");
                        this.caoImg = Image.createImage("/Cao.png");
                        this.fightMenuImg = Image.createImage("/fightmenu.png");
                        this.bossFightImg = Image.createImage("/bossfight.png");
                        this.playerFightImg = Image.createImage("/playerfight.png");
                        this.superGjImg = Image.createImage("/supergj-2.png");
                        this.xiaoyaoImg = Image.createImage("/xiaoyao.png");
                        this.xiaojinengImg = Image.createImage("/xiaojineng.png");
                        this.upHpImg = Image.createImage("/uphp.png");
                        this.jiuhuaImg = Image.createImage("/jiuhuayuluwan.png");
                    } catch (IOException e) {
                        System.out.println("没有图片");
                    }
                    break;
                case 9:
                    try {
                        // Images for the menu tabs, the panels and every item icon, including the
                        // back panel's highlight strip.
                        this.mapMenuImg = Image.createImage("/MapMenu.png");
                        this.skillImg = Image.createImage("/jineng.png");
                        this.menu1Img = Image.createImage("/menu1.png");
                        this.statusImg = Image.createImage("/zhuangtai.png");
                        this.thingsImg = Image.createImage("/things.png");
                        this.jiuhuaImg = Image.createImage("/jiuhuayuluwan.png");
                        this.bellImg = Image.createImage("/lingdang.png");
                        this.poisonCureImg = Image.createImage("/jieduyao.png");
                        this.elixirImg = Image.createImage("/xiandan.png");
                        this.scrollImg = Image.createImage("/shujuanzhou.png");
                        this.herbImg = Image.createImage("/caoyao.png");
                        this.backImg = Image.createImage("/fanhui.png");
                    } catch (IOException e) {
                        System.out.println("没有图片");
                    }
                    break;
                case 10:
                    try {
                        this.fightMapImg = Image.createImage("/fightmap.png");
                        this.caoImg = Image.createImage("/Cao.png");
                        this.fightMenuImg = Image.createImage("/fightmenu.png");
                        this.sheFightImg = Image.createImage("/shefight.png");
                        this.playerFightImg = Image.createImage("/playerfight.png");
                        this.superGjImg = Image.createImage("/supergj-2.png");
                        this.xiaoyaoImg = Image.createImage("/xiaoyao.png");
                        this.xiaojinengImg = Image.createImage("/xiaojineng.png");
                        this.upHpImg = Image.createImage("/uphp.png");
                        this.jiuhuaImg = Image.createImage("/jiuhuayuluwan.png");
                    } catch (IOException e) {
                        System.out.println("没有图片");
                    }
                    break;
                case 11:
                    try {
                        this.fightMapImg = Image.createImage("/fightmap.png");
                        this.caoImg = Image.createImage("/Cao.png");
                        this.fightMenuImg = Image.createImage("/fightmenu.png");
                        this.langFightImg = Image.createImage("/langfight.png");
                        this.playerFightImg = Image.createImage("/playerfight.png");
                        this.superGjImg = Image.createImage("/supergj-2.png");
                        this.xiaoyaoImg = Image.createImage("/xiaoyao.png");
                        this.xiaojinengImg = Image.createImage("/xiaojineng.png");
                        this.upHpImg = Image.createImage("/uphp.png");
                        this.jiuhuaImg = Image.createImage("/jiuhuayuluwan.png");
                    } catch (IOException e) {
                        System.out.println("没有图片");
                    }
                    break;
                case 12:
                    try {
                        this.fightMapImg = Image.createImage("/fightmap.png");
                        this.caoImg = Image.createImage("/Cao.png");
                        this.fightMenuImg = Image.createImage("/fightmenu.png");
                        this.shanzeiFightImg = Image.createImage("/shanzeifight.png");
                        this.playerFightImg = Image.createImage("/playerfight.png");
                        this.superGjImg = Image.createImage("/supergj-2.png");
                        this.xiaoyaoImg = Image.createImage("/xiaoyao.png");
                        this.xiaojinengImg = Image.createImage("/xiaojineng.png");
                        this.upHpImg = Image.createImage("/uphp.png");
                        this.jiuhuaImg = Image.createImage("/jiuhuayuluwan.png");
                    } catch (IOException e) {
                        System.out.println("没有图片");
                    }
                    break;
                case 15:
                    try {
                        // Both result images are loaded, and the winShown or passShown flag picks
                        // which one is drawn.
                        this.winImg = Image.createImage("/win.png");
                        this.passImg = Image.createImage("/pass.png");
                    } catch (IOException e) {
                        System.out.println("没有图片");
                    }
                    break;
                case 16:
                    try {
                        this.speakImg = Image.createImage("/speak.png");
                    } catch (IOException e) {
                        System.out.println("没有图片");
                    }
                    break;
                case 17:
                case 18:
                    try {
                        // Both help pages draw over the same background image.
                        this.helpImg = Image.createImage("/shuoming.png");
                    } catch (IOException e) {
                        System.out.println("没有图片");
                    }
                    break;
                default:
                    break;
            }

        }
    }
}
