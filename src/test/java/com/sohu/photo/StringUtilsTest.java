/*
 * Checks StringUtils text helpers: HTML escaping in both directions, literal keyword highlighting,
 * ordered regex replacement, splitting, wrapping, null handling and date formatting. It also
 * checks Helper's debug printing. Its private static output stream is swapped by reflection so the
 * printed text can be read and then restored.
 */
package com.sohu.photo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;

import com.sohu.photo.helper.Helper;

import org.junit.Test;

public class StringUtilsTest
{
    @Test
    public void htmlFormatAndCharFormatAreInverse()
    {
        // A space becomes "&nbsp;", "<" and ">" become entities, and a newline becomes "<br>".
        assertEquals("a&nbsp;&lt;b&gt;<br>", StringUtils.htmlFormat("a <b>\n"));
        // Of two spaces, only the first becomes "&nbsp;" and the second stays plain.
        assertEquals("&nbsp; &quot;&amp;", StringUtils.htmlFormat("  \"&"));
        assertEquals("", StringUtils.htmlFormat(null));
        // "<BR>" in upper case is also turned back into a newline.
        assertEquals("a <b>\n\"&", StringUtils.charFormat("a&nbsp;&lt;b&gt;<BR>&quot;&amp;"));
        // Blank-only input becomes an empty string.
        assertEquals("", StringUtils.charFormat("  "));
        // The round trip keeps literal "&lt;" and "<br>" text, because htmlFormat escapes their
        // "&" and "<" first.
        assertEquals("x &lt; <br>\n", StringUtils.charFormat(StringUtils.htmlFormat("x &lt; <br>\n")));
    }

    @Test
    public void keywordsAreColouredLiterallyAndEscaped()
    {
        // The keyword is matched literally, so "+" is not a regex quantifier.
        assertEquals("<font color=red>a+b</font>", StringUtils.changeKeywordColor("a+b", "a+b"));
        // The match is escaped along with the rest, and "$1" is kept as text instead of being read
        // as a group reference.
        assertEquals("x<font color=red>&lt;$1&gt;</font>", StringUtils.changeKeywordColor("x<$1>", "<$1>"));
        assertEquals("abc", StringUtils.changeKeywordColor("abc", ""));
        // Pairs apply in order and patterns are regexes: "a1b22" becomes "x1y22", then "\d+" turns
        // "1" and "22" each into one "-", giving "x-y-".
        assertEquals("x-y-", StringUtils.replaceMulti("a1b22", new String[][] {{"a", "x"}, {"b", "y"}, {"\\d+", "-"}}));
    }

    @Test
    public void textIsSplitAndWrapped() throws Exception
    {
        // Every character of the delimiter string splits, and empty fields are kept, including the
        // trailing one.
        assertArrayEquals(new String[] {"a", "b", "", "c", ""}, StringUtils.explode("a,b;;c,", ",;"));
        // Empty input gives an empty array, not one empty field.
        assertArrayEquals(new String[0], StringUtils.explode("", ","));
        // A separator goes after every 5 characters, but not after the last, shorter piece.
        assertEquals("abcde<br>fghij<br>klm", StringUtils.limitWidth("abcdefghijklm", 5, "<br>"));
        assertEquals("", StringUtils.limitWidth(null, 5, "<br>"));
        assertEquals("", StringUtils.null2String(null));
        long time = new SimpleDateFormat("yyyy/MM/dd").parse("2024/03/05").getTime();
        // The date is parsed and formatted in the same default time zone, so the calendar day
        // survives.
        assertEquals("2024/03/05", StringUtils.formatDate(time));
    }

    @Test
    public void helperPrintsLabelAndValueWhileDebugIsOn() throws Exception
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        Field out = Helper.class.getDeclaredField("out");
        out.setAccessible(true);
        Object old = out.get(null);
        // The replacement stream autoflushes, so all printed text is in the buffer before it is
        // read.
        out.set(null, new PrintStream(bytes, true));
        try
        {
            Helper.info("upload", 42);
            Helper.debug = false;
            Helper.info("hidden", "x");
        }
        finally
        {
            // debug and the old stream are restored in finally, so a failing assertion cannot
            // leave printing switched off for other tests.
            Helper.debug = true;
            out.set(null, old);
        }
        String printed = bytes.toString().trim();
        // The line must end with the label, a colon and the value.
        assertTrue(printed, printed.endsWith(" upload:42"));
        // Being longer than the label shows text printed in front of it. The absence of "hidden"
        // shows nothing was printed while debug was off.
        assertTrue(printed, printed.length() > " upload:42".length() && !printed.contains("hidden"));
    }
}
