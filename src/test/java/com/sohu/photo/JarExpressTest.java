/*
 * Drives JarExpress over zip archives built in memory. dealJarReal unpacks with folder paths kept.
 * dealJar unpacks flat into one folder, naming each file with a digits-and-"_&@_" prefix and
 * recording the paths in getFileNameTab in archive order. move and copy then take those unpacked
 * files, by position, to final names under a photo root. Along the way they fill maps from id to
 * final path, from id to original name and from original name to id.
 */
package com.sohu.photo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.jar.JarOutputStream;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JarExpressTest
{
    @Rule
    public TemporaryFolder tmp = TemporaryFolder.builder().parentFolder(new File("target")).build();

    // an archive as the zip tool writes it: every entry STORED with its size and CRC
    private static InputStream storedZip(String... namesAndTexts) throws Exception
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        // Arguments come in name/text pairs; an odd count would index past the end at i + 1.
        for (int i = 0; i < namesAndTexts.length; i += 2)
        {
            byte[] data = namesAndTexts[i + 1].getBytes("UTF-8");
            ZipEntry entry = new ZipEntry(namesAndTexts[i]);
            CRC32 crc = new CRC32();
            crc.update(data);
            // A STORED entry needs its size and CRC set before putNextEntry, or ZipOutputStream
            // throws a ZipException.
            entry.setMethod(ZipEntry.STORED);
            entry.setSize(data.length);
            entry.setCrc(crc.getValue());
            zip.putNextEntry(entry);
            zip.write(data);
            zip.closeEntry();
        }
        zip.close();
        return new ByteArrayInputStream(bytes.toByteArray());
    }

    private static String read(File file) throws Exception
    {
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }

    @Test
    public void dealJarRealKeepsFoldersAndSkipsEntriesOutsideDest() throws Exception
    {
        File dest = tmp.newFolder("dest");
        JarExpress jar = new JarExpress();
        // The entries are a file, a folder entry, a file inside it, a zero-length file, and a path
        // that climbs out of dest. Only the two non-empty files inside dest are counted.
        int count = jar.dealJarReal(storedZip("a.jpg", "AAA", "sub/", "", "sub/b.png", "BB", "empty.txt", "",
                "../evil.jpg", "E"), dest.getPath());

        assertEquals(2, count);
        assertEquals(2, jar.fileCount());
        assertEquals("AAA", read(new File(dest, "a.jpg")));
        assertEquals("BB", read(new File(dest, "sub/b.png")));
        assertFalse(new File(dest, "empty.txt").exists());
        // "../evil.jpg" would resolve to the temporary root, so checking there shows nothing was
        // written outside dest.
        assertFalse(new File(tmp.getRoot(), "evil.jpg").exists());
    }

    @Test
    public void dealJarPutsFilesFlatWithTimePrefix() throws Exception
    {
        File dest = tmp.newFolder("dest");
        JarExpress jar = new JarExpress();
        // Both b.png entries from different folders end up in dest with their own contents, and
        // neither overwrites the other.
        assertEquals(3, jar.dealJar(storedZip("a.jpg", "AAA", "sub/b.png", "BB", "other/b.png", "C"), dest.getPath()));

        String first = (String) jar.getFileNameTab().get(0);
        // Each flat name is a run of digits, then "_&@_", then the entry's own file name.
        assertTrue(new File(first).getName().matches("\\d+_&@_a\\.jpg"));
        assertEquals(dest.getPath(), new File(first).getParent());
        assertEquals("BB", read(new File((String) jar.getFileNameTab().get(1))));
        assertEquals("C", read(new File((String) jar.getFileNameTab().get(2))));
    }

    @Test
    public void entriesOfUnknownLengthAreUnpacked() throws Exception
    {
        byte[] data = new byte[2500];
        // (byte) i wraps every 256 values, so the 2500 bytes are not all alike and a misplaced
        // block would show.
        for (int i = 0; i < data.length; i++)
            data[i] = (byte) i;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // With the default DEFLATED method and no size set, size and CRC are written after the
        // data. The reader learns the length only by reading to the end of the entry.
        JarOutputStream out = new JarOutputStream(bytes);
        out.putNextEntry(new ZipEntry("sub/c.jpg"));
        out.write(data);
        out.closeEntry();
        out.close();

        File dest = tmp.newFolder("dest");
        assertEquals(1, new JarExpress().dealJarReal(new ByteArrayInputStream(bytes.toByteArray()), dest.getPath()));
        assertArrayEquals(data, Files.readAllBytes(new File(dest, "sub/c.jpg").toPath()));

        JarExpress flat = new JarExpress();
        // A fresh ByteArrayInputStream is needed because the first one was read to the end.
        assertEquals(1, flat.dealJar(new ByteArrayInputStream(bytes.toByteArray()), dest.getPath()));
        assertArrayEquals(data, Files.readAllBytes(new File((String) flat.getFileNameTab().get(0)).toPath()));
    }

    @Test
    public void moveToHashedNamesRecordsIdsAndNames() throws Exception
    {
        String root = tmp.newFolder("photo").getPath();
        JarExpress jar = new JarExpress();
        jar.dealJar(storedZip("a.jpg", "AAA", "b.png", "BB"), tmp.newFolder("work").getPath());
        String tmpA = (String) jar.getFileNameTab().get(0);
        int[] ids = {12345, 12346};
        String[] names = new String[2];
        for (int i = 0; i < 2; i++)
            names[i] = Common.hashFile(JarExpress.getFileRealName((String) jar.getFileNameTab().get(i)), ids[i], "", false);

        assertTrue(jar.move(names, ids, root));
        // Id 12345 gives "/45/23/a12345", and move restores ".jpg" from the original name.
        assertEquals("AAA", read(new File(root + "/45/23/a12345.jpg")));
        assertEquals("BB", read(new File(root + "/46/23/b12346.png")));
        // move removes the unpacked source file.
        assertFalse(new File(tmpA).exists());
        assertEquals(root + "/45/23/a12345.jpg", jar.getFileNames().get(12345));
        // getFileEntityId is keyed by the original file name, not by the unpacked path.
        assertEquals(12346, jar.getFileEntityId().get("b.png"));
        assertEquals("a.jpg", jar.getFileRealName().get(12345));

        // Three names and ids against two unpacked files: the length mismatch makes move and copy
        // return false.
        assertFalse(jar.move(new String[3], new int[3], root));
        assertFalse(jar.copy(new String[3], new int[3], root));
    }

    @Test
    public void copyKeepsTheSourceAndPlainMoveAddsTheExtension() throws Exception
    {
        String root = tmp.newFolder("photo").getPath();
        JarExpress jar = new JarExpress();
        jar.dealJar(storedZip("a.jpg", "AAA"), tmp.newFolder("work").getPath());
        String tmpA = (String) jar.getFileNameTab().get(0);

        // copy leaves the unpacked file in place, which is why the later move in this test can
        // still use it.
        assertTrue(jar.copy(new String[] {"/45/23/a12345."}, new int[] {12345}, root));
        assertEquals("AAA", read(new File(root + "/45/23/a12345.jpg")));
        assertEquals(12345, jar.getFileEntityId().get("a.jpg"));

        // This form takes full target paths without an extension and appends the original
        // extension.
        assertTrue(jar.move(new String[] {root + "/new/a"}));
        assertEquals("AAA", read(new File(root + "/new/a.jpg")));
        assertFalse(new File(tmpA).exists());
        assertFalse(jar.move(new String[2]));
    }

    @Test
    public void writeFileCopiesAStream() throws Exception
    {
        byte[] data = new byte[2500];
        // Only the last byte is non-zero, so a copy cut short would differ at the end.
        data[2499] = 7;
        File dest = new File(tmp.getRoot(), "sub/copy.jpg");
        // The "sub" folder does not exist yet, so writeFile must create the parent folder.
        JarExpress.writeFile(new ByteArrayInputStream(data), dest.getPath());
        assertArrayEquals(data, Files.readAllBytes(dest.toPath()));
    }
}
