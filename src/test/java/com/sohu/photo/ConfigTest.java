/*
 * Exercises Config against a copy of conf/photo_config.xml placed in target/test-conf, the folder
 * Config is expected to report as its home. The tests read settings, add and delete one, and check
 * that the change reaches the file. They also check hashPath and the CharSet and StringUtils
 * conversions between the GBK and ISO-8859-1 encodings named in the settings.
 */
package com.sohu.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.BeforeClass;
import org.junit.Test;

public class ConfigTest
{
    @BeforeClass
    public static void copyShippedConfig() throws Exception
    {
        File dir = new File("target/test-conf");
        dir.mkdirs();
        // The settings are copied before any test, so setProperty and deleteProperty change the
        // copy and not the shipped file. REPLACE_EXISTING restarts every run from the shipped
        // contents.
        Files.copy(new File("conf/photo_config.xml").toPath(), new File(dir, "photo_config.xml").toPath(),
                StandardCopyOption.REPLACE_EXISTING);
    }

    @Test
    public void settingsAreReadSetAndDeletedInTheFile() throws Exception
    {
        assertEquals("target/test-conf", Config.getConfigHome());
        assertEquals("ISO-8859-1", Config.getProperty("system.encoding.db"));
        assertNull(Config.getProperty("system.upload.max"));

        Config.setProperty("system.upload.max", "20");
        // refreshConfig reloads from disk, so the following read proves the value was written to
        // the file, not only held in memory.
        Config.refreshConfig();
        assertEquals("20", Config.getProperty("system.upload.max"));
        String xml = new String(Files.readAllBytes(new File("target/test-conf/photo_config.xml").toPath()), "UTF-8");
        // The added path had no "max" element, so setProperty must have created one.
        assertTrue(xml.contains("<max>20</max>"));

        Config.deleteProperty("system.upload.max");
        Config.refreshConfig();
        assertNull(Config.getProperty("system.upload.max"));
        // Deleting the added setting leaves the shipped settings untouched.
        assertEquals("GBK", Config.getProperty("system.encoding.os"));
    }

    @Test
    public void hashPathTakesTheLastFourDigits()
    {
        // 123456 keeps its last four digits, 3456: first "56", then "34", each after a separator.
        assertEquals(File.separator + "56" + File.separator + "34", Config.hashPath(123456));
        // 123 is treated as 0123, giving "23" then "01".
        assertEquals(File.separator + "23" + File.separator + "01", Config.hashPath(123));
    }

    @Test
    public void encodingsFromTheSettingsConvertBothWays()
    {
        String db = CharSet.osToDB("中文");
        // osToDB turns GBK text into the ISO-8859-1 form used for the database, and so agrees with
        // gb2iso. dbToOS and iso2gb undo it.
        assertEquals(StringUtils.gb2iso("中文"), db);
        assertEquals("中文", CharSet.dbToOS(db));
        assertEquals("中文", StringUtils.iso2gb(db));
        assertEquals("中文", CharSet.convert(db, "ISO-8859-1", "GBK"));
    }

    @Test
    public void unknownCharsetGivesEmptyTextOrNullWord()
    {
        // An unknown charset name yields an empty string instead of an exception.
        assertEquals("", CharSet.convert("a", "no-such-charset", "GBK"));
        assertEquals("", CharSet.convert("a", "no-such-charset"));
        // The null cases differ: gb2iso returns the word "null", while osToDB returns null itself.
        assertEquals("null", StringUtils.gb2iso(null));
        assertNull(CharSet.osToDB(null));
    }
}
