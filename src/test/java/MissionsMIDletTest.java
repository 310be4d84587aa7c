/*
 * Starts the MIDlet in MicroEmulator's headless mode before each test and waits until the menu is
 * on screen. The tests then drive the menu through keyPressed and check the selection, the sound
 * level, help paging, starting the game and leaving it, and exit. SoundPlayer's static player
 * field is read by reflection to see what sound is loaded, and HelpScreen is built at chosen sizes
 * to check its row counts.
 */
import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;
import java.util.concurrent.Callable;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.media.Player;
import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

public class MissionsMIDletTest {
    private MissionsMIDlet midlet;
    private GameOptions menu;

    @Before
    public void launch() throws Exception {
        Headless.main(new String[] {"--usesystemclassloader", "MissionsMIDlet"});
        waitFor(() -> MIDletBridge.getCurrentMIDlet() instanceof MissionsMIDlet
                && Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent() instanceof GameOptions);
        midlet = (MissionsMIDlet) MIDletBridge.getCurrentMIDlet();
        menu = (GameOptions) current();
    }

    private Displayable current() {
        return Display.getDisplay(midlet).getCurrent();
    }

    /**
     * Polls up to 100 times at 50 ms, about five seconds, then asserts once more, so a timeout
     * fails the test instead of passing silently.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100 && !condition.call(); i++) {
            Thread.sleep(50);
        }
        assertTrue(condition.call());
    }

    /**
     * getKeyCode turns a game action into a key code that getGameAction maps back, so each press
     * goes through keyPressed's own translation.
     */
    private static void press(GameOptions canvas, int action, int times) {
        for (int i = 0; i < times; i++) {
            canvas.keyPressed(canvas.getKeyCode(action));
        }
    }

    /**
     * The tests expect this to be null after stopAll and after a dropped request.
     */
    private static Player player() throws Exception {
        Field field = SoundPlayer.class.getDeclaredField("player");
        field.setAccessible(true);
        return (Player) field.get(null);
    }

    private GameCanvas startGame() throws Exception {
        press(menu, Canvas.FIRE, 1);
        // Waits for both the screen switch and the player reaching STARTED, because the player is
        // only started when the game thread calls sound.run.
        waitFor(() -> current() instanceof GameCanvas && player() != null && player().getState() == Player.STARTED);
        return (GameCanvas) current();
    }

    @Test
    public void launchShowsTheMenu() {
        assertEquals(0, menu.page);
        assertEquals(0, menu.selected);
        assertTrue(menu.soundLevel > 0);
    }

    @Test
    public void soundLevelChangesWithinZeroToThree() {
        // DOWN selects the sound item. Three RIGHTs go from 2 to 3 and stop there, four LEFTs go
        // down to 0 and stop, and FIRE then cycles 0 to 1.
        press(menu, Canvas.DOWN, 1);
        press(menu, Canvas.RIGHT, 3);
        assertEquals(3, menu.soundLevel);
        press(menu, Canvas.LEFT, 4);
        assertEquals(0, menu.soundLevel);
        press(menu, Canvas.FIRE, 1);
        assertEquals(1, menu.soundLevel);
    }

    @Test
    public void helpAndAboutScrollWithinTheirRowsAndComeBack() {
        // Two DOWNs select help, item 2, and the two extra presses past helpRows check the cap.
        press(menu, Canvas.DOWN, 2);
        press(menu, Canvas.FIRE, 1);
        assertEquals(2, menu.page);
        press(menu, Canvas.DOWN, menu.help.helpRows + 2);
        assertEquals(menu.help.helpRows, menu.help.scrollPos);
        press(menu, Canvas.FIRE, 1);
        press(menu, Canvas.DOWN, 1);
        press(menu, Canvas.FIRE, 1);
        assertEquals(3, menu.page);
        assertEquals(0, menu.help.scrollPos);
        assertTrue(menu.help.aboutRows > 0);
        press(menu, Canvas.DOWN, menu.help.aboutRows + 2);
        assertEquals(menu.help.aboutRows, menu.help.scrollPos);
        press(menu, Canvas.UP, menu.help.aboutRows + 2);
        assertEquals(0, menu.help.scrollPos);
        // This DOWN scrolls the about page to 1, so the checks below show that FIRE resets
        // scrollPos and that the selection stays on about.
        press(menu, Canvas.DOWN, 1);
        press(menu, Canvas.FIRE, 1);
        assertEquals(0, menu.page);
        assertEquals(0, menu.help.scrollPos);
        assertEquals(3, menu.selected);
    }

    @Test
    public void startRunsTheGameWithItsMusic() throws Exception {
        GameCanvas game = startGame();
        assertTrue(game.running);
    }

    @Test
    public void startAppWhileTheGameRunsComesBackToIt() throws Exception {
        GameCanvas game = startGame();
        // Showing the menu and then calling startApp must bring back the running game, not the
        // menu.
        Display.getDisplay(midlet).setCurrent(menu);
        midlet.startApp();
        assertSame(game, current());
    }

    @Test
    public void backEndsTheGameAndStopsTheSound() throws Exception {
        GameCanvas game = startGame();
        // MIDP offers no getter for a Displayable's commands or listener, so both are read by
        // reflection. The first command is the BACK that GameCanvas adds.
        Method commands = Displayable.class.getDeclaredMethod("getCommands");
        Method listener = Displayable.class.getDeclaredMethod("getCommandListener");
        commands.setAccessible(true);
        listener.setAccessible(true);
        Command back = (Command) ((Vector) commands.invoke(game)).elementAt(0);
        assertEquals(Command.BACK, back.getCommandType());
        ((CommandListener) listener.invoke(game)).commandAction(back, game);
        assertFalse(game.running);
        assertNull(player());
        waitFor(() -> current() == menu);
    }

    @Test
    public void exitDestroysTheMIDlet() throws Exception {
        press(menu, Canvas.UP, 1);
        press(menu, Canvas.FIRE, 1);
        waitFor(() -> MIDletBridge.getCurrentMIDlet() != midlet);
    }

    @Test
    public void soundPlayerDropsLowIdsAndSilenceAndOnlyLoadsFrom50() throws Exception {
        // A request for 11, then a request for 15 at sound level 0, each leave the player null. A
        // request for 65 at level 2 only loads it to REALIZED.
        SoundPlayer sound = new SoundPlayer(menu);
        sound.stopAll();
        sound.addSound((byte) 11, (byte) 1);
        sound.run();
        assertNull(player());
        menu.soundLevel = 0;
        sound.addSound((byte) 15, (byte) 1);
        sound.run();
        assertNull(player());
        menu.soundLevel = 2;
        sound.addSound((byte) 65, (byte) 1);
        sound.run();
        assertEquals(Player.REALIZED, player().getState());
        sound.stopAll();
    }

    @Test
    public void soundPlayerKeepsAFlagZeroRequestWhileASoundPlays() throws Exception {
        SoundPlayer sound = new SoundPlayer(menu);
        // The flag-0 request queued behind the playing flag-1 request waits. Once the first player
        // is stopped, the next run replaces it with a new, started player.
        sound.addSound((byte) 15, (byte) 1);
        sound.addSound((byte) 15, (byte) 0);
        sound.run();
        Player playing = player();
        assertEquals(Player.STARTED, playing.getState());
        sound.run();
        assertSame(playing, player());
        playing.stop();
        sound.run();
        assertNotSame(playing, player());
        assertEquals(Player.STARTED, player().getState());
        sound.stopAll();
    }

    @Test
    public void helpScreenWrapsAtTheWidthItIsGiven() {
        // Widths are counted in wide characters so the test holds whatever the font size: a width
        // of 8 characters must wrap into more about rows than a width of 20.
        int charWidth = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM).charWidth('好');
        assertTrue(new HelpScreen(charWidth * 8, 208).aboutRows > new HelpScreen(charWidth * 20, 208).aboutRows);
    }

    @Test
    public void helpScreenReservesNoBlankRowAfterALineThatFillsItsRows() {
        Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
        // 6 characters to a row: the help lines of 6 take 1 row each, those of 9 and 13 take 2
        // and 3, the other eight 1: 15 rows, one of them on screen.
        assertEquals(14, new HelpScreen(font.charWidth('好') * 7, font.getHeight() * 3 + 4).helpRows);
    }
}
