/*
 * Renders two scrollable full-screen text pages, an about page and a help page, onto a MIDP
 * Graphics. The constructor fixes the characters per row from the width of one CJK glyph, then
 * works out for each page how many rows overflow the band between the header and footer rules. The
 * caller then moves the public scrollPos and calls paintAbout or paintHelp. Both paint methods
 * draw a title, two green rules, a clipped text area filled by drawWrapped (which hands long lines
 * to drawWrappedString) and a proportional scroll thumb.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class HelpScreen
{
    private static Font font;
    /**
     * Width of one CJK ideograph, used as the width of every character so that wrapping by
     * character count keeps full-width text inside the screen.
     */
    private static int charWidth = (font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM)).charWidth('好');
    private static int fontHeight = font.getHeight();
    private int width = 176;
    private int height = 208;
    /**
     * Scroll offset in font heights, shared by both pages; the thumb reaches the bottom of its
     * track when it equals aboutRows or helpRows.
     */
    public int scrollPos = 0;
    /**
     * Rows by which the about text overflows its area, that is the largest useful scrollPos; 0
     * when everything fits.
     */
    public int aboutRows = 0;
    public int helpRows = 0;
    private final int charsPerLine;
    private final String[] aboutLines = { "【游戏名称】", "生化危机3D(示例工作室正版)", "【版本】", "1.0", "【开发商】", "示例工作室", "【发行商】", "示例工作室授权示范数码集团在中国大陆从事本游戏的商业运行。示范数码集团同时负责处理本游戏的运行的相关客服服务及技术支持。", "【客服电话】", "000-00000000", "【客服邮箱】", "service@publisher.example" };

    private final String[] helpLines = { "【瞄准】", "导航键左/右或数字键4/6", "【射击】", "数字键5", "【添装弹药】", "导航键下或数字键8", "【手榴弹】", "数字键1", "【紧急喷雾】", "数字键0", "【绿色草药】", "数字键3" };

    public HelpScreen(int w, int h)
    {
        this.width = w;
        this.height = h;
        // One character is held back as a margin; for example, width 176 with 12-pixel glyphs
        // gives 176/12-1 = 13 characters per row.
        this.charsPerLine = w / charWidth - 1;
        // Text area height: the screen minus the header and footer bands of fontHeight+2 each.
        int len = this.height - (fontHeight << 1) - 4;
        this.aboutRows = countRows(this.aboutLines, this.charsPerLine, len);
        this.helpRows = countRows(this.helpLines, this.charsPerLine, len);
    }

    public final void paintAbout(Graphics g)
    {
        int offsetY = fontHeight + 2;
        int clipHeight = this.height - (offsetY << 1);
        g.setColor(0);
        g.fillRect(0, 0, this.width, this.height);

        g.setColor(16777215);
        g.drawString("关于", this.width >> 1, 1, 17);

        g.setColor(65280);
        g.drawLine(0, this.height - offsetY, this.width, this.height - offsetY);
        g.drawLine(0, offsetY, this.width, offsetY);

        g.setClip(0, offsetY, this.width, clipHeight);

        // Text starts just under the top rule and moves up one font height per scroll step; the
        // clip hides anything that spills over the rules.
        drawWrapped(g, this.aboutLines, 1, offsetY - this.scrollPos * fontHeight, this.charsPerLine, 16777215);

        // The track is 100 pixels long, or 200 on screens taller than 250, and is centred
        // vertically.
        int scrollBorder = this.height > 250 ? 200 : 100;
        g.setColor(13421772);
        g.fillRect(this.width - 6, (this.height - scrollBorder >> 1) - 1, 4, scrollBorder + 3);
        g.setColor(39168);
        if (this.aboutRows > 0) {
            // The thumb is half the track long and slides over the other half in proportion to
            // scrollPos/aboutRows; for example, track 100, 20 rows and scrollPos 10 give an offset
            // of 50*10/20 = 25.
            g.fillRect(this.width - 5, (this.height - scrollBorder >> 1) + ((scrollBorder >> 1) * this.scrollPos / this.aboutRows) + 1, 2, scrollBorder >> 1);
        }
        else {
            // With nothing to scroll the thumb fills the whole track, and this branch also avoids
            // dividing by zero.
            g.fillRect(this.width - 5, (this.height - scrollBorder >> 1) + 1, 2, scrollBorder);
        }
        // Restores the full clip so later drawing on this Graphics is not confined to the text
        // area.
        g.setClip(0, 0, this.width, this.height);
    }

    /**
     * Same layout and scroll-bar arithmetic as paintAbout, applied to helpLines and helpRows.
     */
    public final void paintHelp(Graphics g)
    {
        int offsetY = fontHeight + 2;
        int clipHeight = this.height - (offsetY << 1);
        g.setColor(0);
        g.fillRect(0, 0, this.width, this.height);

        g.setColor(16777215);
        g.drawString("帮助", this.width >> 1, 1, 17);

        g.setColor(65280);
        g.drawLine(0, this.height - offsetY, this.width, this.height - offsetY);
        g.drawLine(0, offsetY, this.width, offsetY);

        g.setClip(0, offsetY, this.width, clipHeight);

        drawWrapped(g, this.helpLines, 1, offsetY - this.scrollPos * fontHeight, this.charsPerLine, 16777215);

        int scrollBorder = this.height > 250 ? 200 : 100;
        g.setColor(13421772);
        g.fillRect(this.width - 6, (this.height - scrollBorder >> 1) - 1, 4, scrollBorder + 3);
        g.setColor(39168);
        if (this.helpRows > 0) {
            g.fillRect(this.width - 5, (this.height - scrollBorder >> 1) + ((scrollBorder >> 1) * this.scrollPos / this.helpRows) + 1, 2, scrollBorder >> 1);
        }
        else {
            g.fillRect(this.width - 5, (this.height - scrollBorder >> 1) + 1, 2, scrollBorder);
        }
        g.setClip(0, 0, this.width, this.height);
    }

    private void drawWrapped(Graphics g, String[] lines, int xOffset, int startY, int maxWidth, int color)
    {
        int nbrLines = lines.length;
        int nextLineY = 0;
        g.setColor(16777215);
        g.setFont(font);

        for (int i = 0; i < nbrLines; i++) {
            int len = lines[i].length();
            // A line starting with a space counts as length 0, so it is drawn on one row without
            // wrapping.
            if (lines[i].charAt(0) == ' ')
                len = 0;
            if (len < maxWidth) {
                // Rows whose top is at or above 0 or at or below the screen height are skipped;
                // partly visible rows are trimmed by the caller's clip.
                if (startY + nextLineY * fontHeight > 0 && startY + nextLineY * fontHeight < this.height) {
                    g.drawString(lines[i], 1, startY + nextLineY * fontHeight, 0);
                }
                nextLineY++;
            }
            else {
                int y = startY + nextLineY * fontHeight;
                drawWrappedString(g, lines[i], xOffset, y, maxWidth, color);
                // As many rows as drawWrappedString draws, rounded up.
                nextLineY += (len + maxWidth - 1) / maxWidth;
            }
        }
    }

    /**
     * Splits text into consecutive slices of maxWidth characters, one per row, with the last slice
     * taking the remainder; for example, 30 characters at 13 per row give rows of 13, 13 and 4.
     */
    private void drawWrappedString(Graphics g, String text, int x, int y, int maxWidth, int color)
    {
        int lineCount = 0;
        int strLen = 0;

        if ((strLen = text.length()) == 0) {
            return;
        }
        // The row count is the ceiling of strLen/maxWidth.
        lineCount = strLen / maxWidth;
        if (strLen % maxWidth != 0) {
            lineCount++;
        }
        g.setColor(color);
        if (strLen < maxWidth) {
            g.drawSubstring(text, 0, strLen, x, y, 0);
        }
        else if (strLen % maxWidth == 0) {
            for (int i = 0; i < lineCount; i++)
                if (y + i * fontHeight > 0 && y + i * fontHeight < this.height)
                    g.drawSubstring(text, i * maxWidth, maxWidth, x, y + i * fontHeight, 0);
        }
        else if (strLen % maxWidth != 0) {
            int i = 0;
            for (i = 0; i < lineCount - 1; i++) {
                if (y + i * fontHeight > 0 && y + i * fontHeight < this.height)
                    g.drawSubstring(text, i * maxWidth, maxWidth, x, y + i * fontHeight, 0);
            }
            if (y + i * fontHeight > 0 && y + i * fontHeight < this.height)
                g.drawSubstring(text, (lineCount - 1) * maxWidth, strLen - (lineCount - 1) * maxWidth, x, y + i * fontHeight, 0);
        }
    }

    /**
     * Counts one row for each line shorter than maxWidth and the ceiling of length/maxWidth
     * otherwise, then subtracts the rows that fit in height and clamps at 0; for example, 30 rows
     * with height 160 and fontHeight 16 leave 30-10 = 20.
     */
    private static int countRows(String[] lines, int maxWidth, int height)
    {
        int nbrRows = 0;
        int nbrLines = lines.length;

        for (int i = 0; i < nbrLines; i++) {
            if (lines[i].length() < maxWidth) {
                nbrRows++;
            }
            else {
                int len = lines[i].length();
                nbrRows += (len + maxWidth - 1) / maxWidth;
            }
        }
        int numRows = nbrRows - height / fontHeight;
        return numRows < 0 ? 0 : numRows;
    }
}
