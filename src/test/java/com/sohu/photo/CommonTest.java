/*
 * Checks Common's path helpers by their expected outputs. hashFile puts the id's last four digits
 * into two folder levels and appends the id to the base name. Also covered are HASHID, zero
 * padding with expendStr, and splitting a path into folder, name and extension. A further test
 * shows makePathAvaliable creating folders under a temporary root and rejecting a double leading
 * slash.
 */
package com.sohu.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CommonTest
{
    @Rule
    public TemporaryFolder tmp = TemporaryFolder.builder().parentFolder(new File("target")).build();

    @Test
    public void hashFilePutsTheIdIntoFoldersAndName() throws Exception
    {
        // Id 12345 has last four digits 2345, giving "/45/23" (last two digits, then the two
        // before). The name is base "abc" plus the id plus the extension. With true, the URL's
        // folder part is kept in front.
        assertEquals("http://img.example/photo/45/23/abc12345.jpg",
                Common.hashFile("http://img.example/photo/abc.jpg", 12345L, "jpg", true));
        assertEquals("/45/23/abc12345.jpg", Common.hashFile("http://img.example/photo/abc.jpg", 12345L, "jpg", false));
        // In the three-argument form, an empty extension leaves the trailing dot.
        assertEquals("/45/23/abc12345.", Common.hashFile("abc.jpg", 12345, ""));
        // Only the last four digits count: 1234567890 gives "/90/78".
        assertEquals("/90/78", Common.HASHID(1234567890L));
        assertEquals("007", Common.expendStr("7", 3));
        // expendStr left-pads with zeros to the given width and never shortens a longer string.
        assertEquals("12345", Common.expendStr("12345", 3));
    }

    @Test
    public void fileNamePartsAreSplit() throws Exception
    {
        assertEquals("abc", Common.getFileName("/photo/abc.jpg"));
        assertEquals("/photo", Common.getFilePath("/photo/abc.jpg"));
        assertEquals("jpg", Common.getFileExt("/photo/abc.jpg"));
        assertEquals("", Common.getFilePath("abc.jpg"));
        assertEquals("", Common.getFileExt("abc"));
        assertEquals("abc.jpg", JarExpress.getFileName("photo/sub/abc.jpg"));
        // getFileRealName removes everything up to and including "_&@_", and returns names without
        // that marker unchanged.
        assertEquals("a.jpg", JarExpress.getFileRealName("123_&@_a.jpg"));
        assertEquals("a.jpg", JarExpress.getFileRealName("a.jpg"));
    }

    @Test
    public void makePathAvaliableCreatesFoldersButRefusesDoubleSlash()
    {
        String base = tmp.getRoot().getPath();
        assertTrue(Common.makePathAvaliable(base, "/45/23/abc12345.jpg"));
        assertTrue(new File(base, "45/23").isDirectory());

        // A path starting with "//" is refused, and no folder at all is created for it.
        assertFalse(Common.makePathAvaliable(base, "//67/89/abc.jpg"));
        assertFalse(new File(base, "67").exists());
    }
}
