/*
 * Computes fixed layout sizes once, when the class loads, from the height of the medium plain
 * system font.
 */
import javax.microedition.lcdui.Font;

public final class UiLayout
{

    public static final int fontHeight;
    public static final int lineHeight;
    public static final int boxWidth;
    public static final int frameWidth;
    public static final int doubleFontHeight;
    public static final int textHeight;
    public static final int buttonHeight;
    public static final int screenHeight;

    static 
    {
        fontHeight = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM).getHeight();
        lineHeight = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM).getHeight();
        // With a 20-pixel font, boxWidth is 175, frameWidth 200, buttonHeight 52 and screenHeight
        // 218.
        boxWidth = 150 + fontHeight + 5;
        frameWidth = boxWidth + fontHeight + 5;
        doubleFontHeight = fontHeight << 1;
        textHeight = fontHeight;
        buttonHeight = doubleFontHeight + 12;
        screenHeight = 196 + fontHeight + 2;
    }
}
