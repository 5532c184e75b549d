/*
 * Breaks a string into display lines that fit a pixel width for a given Font.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;

public final class TextWrapper {
    // Splits text into lines at '$' and wherever a line would exceed maxWidth.
    public static String[] wrapText(String input, int maxWidth, Font font) {
        StringBuffer buf = new StringBuffer();
        // A growable list of lines, turned into an array at the end.
        Vector lines = new Vector(10, 10);
        int length = input.length();

        for (int i = 0; i < length; ++i) {
            // '$' is a forced line break that is itself dropped.
            if (input.charAt(i) == '$') {
                lines.addElement(buf.toString());
                buf.delete(0, buf.length());
            } else {
                buf.append(input.charAt(i));
                if (font.stringWidth(buf.toString()) > maxWidth) {
                    buf.deleteCharAt(buf.length() - 1);
                    lines.addElement(buf.toString());
                    buf.delete(0, buf.length());
                    // The character that overflowed is removed from this line, and stepping i back
                    // makes it the first character of the next line.
                    --i;
                }
            }
        }

        // Trailing text becomes the last line. A final '$' adds no empty line, but two '$' in a
        // row produce an empty line.
        if (buf.length() > 0) {
            lines.addElement(buf.toString());
        }

        String[] result = new String[lines.size()];

        for (int i = 0; i < lines.size(); ++i) {
            result[i] = (String) lines.elementAt(i);
        }

        return result;
    }
}
