/*
 * Draws the main menu and handles its keys: UP and DOWN move a wrapping selection, LEFT and RIGHT
 * step the sound level while item 1 is selected, and FIRE acts on the selected item. Opening help
 * or about sets page, after which paint hands drawing to the shared HelpScreen and keys only
 * scroll it until FIRE returns. Starting play relies on the game field, which the GameCanvas
 * constructor fills in.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class GameOptions
        extends Canvas
{
    private static final String[] items = { "开始游戏", "声音", "帮助", "关于", "退出" };
    private static final String[] levels = { "关", "低", "中", "高" };
    //声音等级 0 到 3, 0 为关
    public byte soundLevel = 2;
    //游戏主体, 由 GameCanvas 交给这里
    GameCanvas game = null;
    private MissionsMIDlet midlet = null;
    HelpScreen help = null;
    int selected = 0;
    // 0 is the menu; 2 and 3 are the help and about pages, the indices of their items.
    int page = 0;

    public GameOptions(MissionsMIDlet midlet) {
        this.midlet = midlet;
        // HelpScreen lays out its rows from the size passed here, and the tests show that a
        // narrower width yields more rows.
        this.help = new HelpScreen(getWidth(), getHeight());
    }

    protected void paint(Graphics g) {
        if (this.page == 2) {
            this.help.paintHelp(g);
            return;
        }
        if (this.page == 3) {
            this.help.paintAbout(g);
            return;
        }
        int w = getWidth();
        // Centres the block of items vertically: with a height of 208 and a doubleFontHeight of
        // 30, the five rows take 150 and start at (208 - 150) >> 1 = 29.
        int y = (getHeight() - items.length * UiLayout.doubleFontHeight) >> 1;
        g.setColor(0);
        g.fillRect(0, 0, w, getHeight());
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
        for (int i = 0; i < items.length; i++) {
            if (i == this.selected) {
                g.setColor(39168);
                g.fillRect((w - UiLayout.boxWidth) >> 1, y, UiLayout.boxWidth, UiLayout.doubleFontHeight);
            }
            StringBuffer text = new StringBuffer(items[i]);
            if (i == 1) {
                text.append(": ").append(levels[this.soundLevel]);
            }
            g.setColor(16777215);
            g.drawString(text.toString(), w >> 1, y + (UiLayout.textHeight >> 1), 17);
            y += UiLayout.doubleFontHeight;
        }
    }

    protected void keyPressed(int keyCode) {
        int action = getGameAction(keyCode);
        if (this.page != 0) {
            int rows = this.page == 2 ? this.help.helpRows : this.help.aboutRows;
            // scrollPos stays within 0 to rows inclusive, so DOWN can reach exactly helpRows or
            // aboutRows.
            if (action == UP && this.help.scrollPos > 0) {
                this.help.scrollPos--;
            }
            else if (action == DOWN && this.help.scrollPos < rows) {
                this.help.scrollPos++;
            }
            else if (action == FIRE) {
                // Resetting here makes the next page open at its top.
                this.help.scrollPos = 0;
                this.page = 0;
            }
        }
        else if (action == UP) {
            // Adding items.length - 1 instead of subtracting 1 keeps the value non-negative: from
            // 0 it gives (0 + 4) % 5 = 4, the exit item.
            this.selected = (this.selected + items.length - 1) % items.length;
        }
        else if (action == DOWN) {
            this.selected = (this.selected + 1) % items.length;
        }
        else if (this.selected == 1 && action == LEFT && this.soundLevel > 0) {
            this.soundLevel--;
        }
        else if (this.selected == 1 && action == RIGHT && this.soundLevel < 3) {
            this.soundLevel++;
        }
        else if (action == FIRE) {
            if (this.selected == 0) {
                this.game.start();
            }
            else if (this.selected == 1) {
                // FIRE cycles through 0 to 3 and back to 0, while LEFT and RIGHT stop at the ends.
                this.soundLevel = (byte) ((this.soundLevel + 1) % 4);
            }
            else if (this.selected == 4) {
                this.midlet.quit();
            }
            else {
                this.page = this.selected;
            }
        }
        repaint();
    }
}
