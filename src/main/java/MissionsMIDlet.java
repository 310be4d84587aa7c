/*
 * Entry point that builds the options screen and the game canvas, then chooses which of the two
 * the display shows.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class MissionsMIDlet
        extends MIDlet
{
    //游戏设置
    private GameOptions menuScreen = null;
    //游戏主体
    private GameCanvas gameScreen = null;

    public MissionsMIDlet() {
        menuScreen = new GameOptions(this);
        // The canvas receives the options screen, so that screen is created first.
        gameScreen = new GameCanvas(this, menuScreen);
    }

    protected void startApp() {
        // On each start or resume the running game returns to the display; otherwise the options
        // screen is shown.
        if (this.gameScreen.running) {
            Display.getDisplay(this).setCurrent(this.gameScreen);
        }
        else {
            Display.getDisplay(this).setCurrent(this.menuScreen);
        }
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }

    public final synchronized void quit() {
        try {
            // Any exception from shutdown is swallowed.
            this.destroyApp(false);
            this.notifyDestroyed();
        }
        catch (Exception exception) {}
    }
}
