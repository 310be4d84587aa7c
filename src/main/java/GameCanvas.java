import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

/**
 * Stand-in for the 3D play (aiming, shooting, reloading and the rest that the help lists), which
 * is not in these sources: it paints a plain placeholder scene, plays the background music and
 * goes back to the options menu on its BACK command.
 */
public final class GameCanvas
        extends Canvas
        implements Runnable, CommandListener
{
    public boolean running = false;
    private MissionsMIDlet midlet = null;
    private GameOptions options = null;
    private SoundPlayer sound = null;

    public GameCanvas(MissionsMIDlet midlet, GameOptions options) {
        this.midlet = midlet;
        this.options = options;
        // The menu starts play through this reference, so a GameCanvas must exist before the start
        // item is chosen.
        options.game = this;
        this.sound = new SoundPlayer(options);
        addCommand(new Command("菜单", Command.BACK, 1));
        setCommandListener(this);
    }

    public void start() {
        // This is set before the thread starts, or its loop would exit at once.
        this.running = true;
        Display.getDisplay(this.midlet).setCurrent(this);
        // The sound is only queued here; the loop thread plays it on its first pass.
        this.sound.addSound((byte) 15, (byte) 1);
        new Thread(this).start();
    }

    public void run() {
        while (this.running) {
            // Holding the player's lock keeps a BACK from stopping the sound while it starts.
            synchronized (this.sound) {
                if (this.running) {
                    this.sound.run();
                }
            }
            repaint();
            try {
                Thread.sleep(50L);
            }
            catch (InterruptedException exception) {}
        }
    }

    public void commandAction(Command command, Displayable displayable) {
        // The flag is cleared before the lock is taken. The loop rechecks it under that lock, so
        // no sound can start again after stopAll.
        this.running = false;
        synchronized (this.sound) {
            this.sound.stopAll();
        }
        Display.getDisplay(this.midlet).setCurrent(this.options);
    }

    protected void paint(Graphics g) {
        int w = getWidth();
        int h = getHeight();
        g.setColor(3355494);
        g.fillRect(0, 0, w, h >> 1);
        g.setColor(3359744);
        // h - (h >> 1) covers odd heights: at 207 the halves are 103 and 104 rows.
        g.fillRect(0, h >> 1, w, h - (h >> 1));
        g.setColor(16711680);
        g.drawLine((w >> 1) - 8, h >> 1, (w >> 1) + 8, h >> 1);
        g.drawLine(w >> 1, (h >> 1) - 8, w >> 1, (h >> 1) + 8);
        g.setColor(16777215);
        g.drawString("游戏主体", w >> 1, 2, 17);
    }
}
