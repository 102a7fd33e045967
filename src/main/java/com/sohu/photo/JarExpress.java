/*
 * Unpacks JAR or ZIP entries from a stream into a directory, then relocates the unpacked files
 * with external move or copy commands. dealJar or dealJarReal fills fileNameTab with the written
 * paths in entry order. move and copy pair the i-th name they receive with the i-th path there, so
 * extraction must come first and the arrays must follow the same order. dealJar prefixes each file
 * with a timestamp and fileSepStr. getFileRealName strips that prefix to recover the entry's own
 * name for the maps filled by the three-argument move and copy.
 */
package com.sohu.photo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;
import java.util.jar.JarInputStream;
import java.util.zip.ZipEntry;

/**
 * <p>Description:类似与unjar的解压缩实现</p>
 */

public class JarExpress
{
    /**
     * Paths are appended in extraction order, and nothing here removes them, so a later extraction
     * on the same instance adds after the earlier ones.
     */
    private Vector fileNameTab = null;//用于标识所有临时解压缩路径下的文件名
    /**
     * Keys are Integer photo ids, and values are the destination paths built by move or copy.
     */
    private Hashtable fileNameHas = null;//用于mv 命令中保存ID和子目录下的文件中
    /**
     * Keys are entry names; if a name repeats, the id from the last file handled wins.
     */
    private Hashtable fileEntityIdHas = null;//保存路径下的文件名和Id的映射
    private Hashtable realFileNameHas = null;//保存Id和带有原始的文件名的映射

    /**
     * dealJar writes "<millis>" + this + "<entry name>", and getFileRealName splits on its first
     * occurrence.
     */
    public static String fileSepStr = "_&@_"; //用于分割用户输入的文件名和文件名规则用的
    public static String pathsep = System.getProperty("file.separator"); //系统路径分割符
    /**
     * Read chunk size; each chunk is appended through its own writeFile call, which opens and
     * closes the file.
     */
    public static int MAX_BUFF = 1000; //BUFF大小
    public JarExpress()
    {
        fileNameTab = new Vector();
        fileNameHas = new Hashtable();
        fileEntityIdHas = new Hashtable();
        realFileNameHas = new Hashtable();

    }
    public Vector getFileNameTab()
    {
        return this.fileNameTab;
    }
    public Hashtable getFileNames()
    {
        return fileNameHas;
    }
    public Hashtable getFileEntityId()
    {
        return fileEntityIdHas;
    }
    public Hashtable getFileRealName()
    {
        return realFileNameHas;
    }
    public int fileCount()
    {
        return this.fileNameTab.size();
    }


    //将路径名中的分隔符转为操作系统的分割符
    private String modifyPathSep(String pathstr)
    {
        // Rewrites whichever slash is not the platform separator: "a/b\c" becomes "a\b\c" on
        // Windows and "a/b/c" elsewhere.
        if (pathstr == null) return pathstr;
        if (pathsep.equals("\\"))
            pathstr = pathstr.replace('/', '\\');
        else if (pathsep.equals("/"))
            pathstr = pathstr.replace('\\', '/');
        return pathstr;

    }
    //从一个路径字符串中截取文件名
    public static String getFileName(String pathstr)
    {
        try
        {
            if (pathstr == null) return pathstr;
            if (pathsep.equals("\\"))
                pathstr = pathstr.replace('/', '\\');
            else if (pathsep.equals("/"))
                pathstr = pathstr.replace('\\', '/');
            // After normalizing, the text past the last separator is the name: "x\y/z.jpg" gives
            // "z.jpg" on either platform.
            int pos = pathstr.lastIndexOf(pathsep);
            if (pos < 0) return pathstr;
            return pathstr.substring(pos + 1);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return pathstr;
        }
    }

    /**
     * Extracts entries with their relative paths kept under destdir and returns how many files
     * received data. It skips directories, entries that declare size 0, entries that resolve
     * outside destdir and entries that yield no bytes. An exception ends the walk and returns the
     * count so far, leaving earlier files on disk.
     */
    public int dealJarReal(InputStream ins, String destdir)
    {
        int filecount = 0;
        try
        {

            // JarInputStream reads a leading manifest itself, so that entry is not returned by
            // getNextEntry.
            JarInputStream jins = new JarInputStream(ins);

            ZipEntry jarentry = null;
            long datasize = 0;
            String filename = null;
            byte[] databuff = new byte[MAX_BUFF];
            int readbyte = 0;
            long already_read = 0;
            String destFileName = null;
            destdir = modifyPathSep(destdir);
            while ((jarentry = jins.getNextEntry()) != null)
            {

                if (jarentry.isDirectory())
                    continue;
                // getSize is -1 when the entry header does not give a size, and such entries are
                // read until read reports the end of the entry.
                datasize = jarentry.getSize();
                filename = jarentry.getName();
                filename = modifyPathSep(filename);
                if (datasize != 0)
                {
                    already_read = 0;
                    destFileName = new StringBuffer().append(destdir).append(pathsep).append(filename).toString();
                    if (!isWithin(destdir + pathsep, destFileName))
                        continue;
                    try
                    {
                        File thisFile = new File(destFileName);
                        // writeFile appends, so any existing file at this path is deleted first to
                        // keep its old bytes out of the result.
                        thisFile.delete();

                    }
                    catch (Exception e)
                    {}

                    while (already_read < datasize || datasize < 0)
                    {
                        readbyte = jins.read(databuff, 0, MAX_BUFF);
                        if (readbyte < 0) break;
                        already_read += readbyte;
                        writeFile(databuff, readbyte, destFileName);
                    }
                    if (already_read == 0) continue;
                    fileNameTab.add(destFileName);
                    filecount++;

                }
            }

            return filecount;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return filecount;
        }

    }

    public int dealJar(InputStream ins, String destdir)
    {
        int filecount = 0;
        try
        {

            JarInputStream jins = new JarInputStream(ins);
            ZipEntry jarentry = null;
            long datasize = 0;
            String filename = null;
            byte[] databuff = new byte[MAX_BUFF];
            int readbyte = 0;
            long already_read = 0;
            long currentTime = 0;
            String destFileName = null;
            destdir = modifyPathSep(destdir);

            while ((jarentry = jins.getNextEntry()) != null)
            {

                if (jarentry.isDirectory())
                    continue;
                datasize = jarentry.getSize();
                filename = jarentry.getName();
                filename = getFileName(filename);
                // The prefix grows by at least one per entry even within one millisecond. Two
                // entries read at clock 1000 get 1000 and 1001, so names from one call stay
                // distinct.
                currentTime = Math.max(System.currentTimeMillis(), currentTime + 1);
                if (datasize != 0)
                {
                    already_read = 0;
                    destFileName = new StringBuffer().append(destdir).append(pathsep).append(currentTime).append(fileSepStr).
                            append(filename).toString();
                    while (already_read < datasize || datasize < 0)
                    {
                        readbyte = jins.read(databuff, 0, MAX_BUFF);
                        if (readbyte < 0) break;
                        already_read += readbyte;
                        writeFile(databuff, readbyte, destFileName);
                    }
                    if (already_read == 0) continue;
                    fileNameTab.add(destFileName);
                    filecount++;

                }
            }

            return filecount;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return filecount;
        }

    }

    //判断目标文件是否位于指定目录之下
    private static boolean isWithin(String base, String target)
    {
        try
        {
            // Both paths are canonicalized, which resolves ".." and symbolic links. base gets a
            // trailing separator so that "/tmp/up" does not accept "/tmp/upload/x". An IOException
            // counts as outside.
            String basePath = new File(base).getCanonicalPath();
            if (!basePath.endsWith(File.separator))
                basePath = basePath + File.separator;
            return new File(target).getCanonicalPath().startsWith(basePath);
        }
        catch (IOException e)
        {
            return false;
        }
    }

    public static String osVersion()
    {
        return System.getProperty("os.name");
    }
    public static boolean isWin()
    {
        String osver = osVersion();
        osver = osver.toLowerCase();
        if (osver.indexOf("win") >= 0)
            return true;
        else
            return false;
    }

    public boolean move(String[] fileName)
    {
        try
        {
            Process process = null;
            String[] command = new String[3];
            String fileext = null;
            File parent = null;
            if (isWin())
                command[0] = "move";
            else
                command[0] = "mv";
            if (fileName == null || fileName.length > this.fileNameTab.size())
            {

                return false;
            }
            for (int i = 0; i < fileName.length; i++)
            {
                try
                {
                    if (fileName[i] != null)
                    {
                        parent = (new File(new File(fileName[i]).getParent()));
                        if (!parent.exists())
                        {
                            parent.mkdirs();
                        }

                        command[1] = (String) this.fileNameTab.elementAt(i);
                        fileext = Common.getFileExt(command[1]);
                        command[2] = new StringBuffer().append(fileName[i]).append(".").append(fileext).toString();
                        // exec with an array starts the command directly, without a shell. waitFor
                        // makes each command finish before the next one starts.
                        process = Runtime.getRuntime().exec(command);
                        process.waitFor();
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }


            return true;

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return false;
    }
    public static String getFileRealName(String str)
    {
        if (str == null)
            return str;
        // Only the first separator counts: "/tmp/up/1000_&@_a.jpg" gives "a.jpg". A string without
        // it is returned whole.
        int pos = str.indexOf(fileSepStr);
        if (pos >= 0)
            return str.substring(pos + fileSepStr.length());
        else
            return str;

    }
    /**
     * Moves the i-th extracted file to fileRoot + fileName[i] + the source's extension, with no
     * '.' added: "/photos" + "/45/23/p1." + "jpg" gives "/photos/45/23/p1.jpg". The target is
     * recorded under photoIds[i], and the entry's own name is recorded both ways in the other two
     * maps. If photoIds is shorter than fileName, each extra file is still moved, then its id
     * lookup throws and it stays out of the maps.
     */
    public boolean move(String[] fileName, int[] photoIds, String fileRoot)
    {

        try
        {
            Process process = null;
            String[] command = new String[3];
            String fileext = null;
            Integer intobj = null;
            File parent = null;
            String filestr = "";

            if (isWin())
                command[0] = "move";
            else
                command[0] = "mv";
            if (fileName == null || fileName.length > this.fileNameTab.size())
            {

                return false;
            }
            for (int i = 0; i < fileName.length; i++)
            {
                try
                {
                    if (fileName[i] != null)
                    {
                        parent = (new File(new File(new StringBuffer().append(fileRoot).append(fileName[i]).toString()).getParent()));
                        if (!parent.exists())
                        {
                            parent.mkdirs();
                        }

                        command[1] = (String) this.fileNameTab.elementAt(i);
                        fileext = Common.getFileExt(command[1]);
                        command[2] = new StringBuffer().append(fileRoot).append(fileName[i]).append(fileext).toString();
                        process = Runtime.getRuntime().exec(command);
                        process.waitFor();
                        intobj = new Integer(photoIds[i]);
                        fileNameHas.put(intobj, command[2]);
			/*用于保存源文件名和photo文件ID对换*/
                        filestr = getFileRealName(command[1]);
                        fileEntityIdHas.put(filestr, intobj);
                        realFileNameHas.put(intobj, filestr);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }


            return true;

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return false;
    }
    /**
     * 文件拷贝功能
     */
    public boolean copy(String[] fileName, int[] photoIds, String fileRoot)
    {

        try
        {
            Process process = null;
            String[] command = new String[3];
            String fileext = null;
            Integer intobj = null;
            File parent = null;
            String filestr = "";

            // Same steps and maps as the three-argument move, but cp or copy leaves the extracted
            // file in place.
            if (isWin())
                command[0] = "copy";
            else
                command[0] = "cp";
            if (fileName == null || fileName.length > this.fileNameTab.size())
            {

                return false;
            }
            for (int i = 0; i < fileName.length; i++)
            {
                try
                {
                    if (fileName[i] != null)
                    {
                        parent = (new File(new File(new StringBuffer().append(fileRoot).append(fileName[i]).toString()).getParent()));
                        if (!parent.exists())
                        {
                            parent.mkdirs();
                        }

                        command[1] = (String) this.fileNameTab.elementAt(i);
                        fileext = Common.getFileExt(command[1]);
                        command[2] = new StringBuffer().append(fileRoot).append(fileName[i]).append(fileext).toString();
                        process = Runtime.getRuntime().exec(command);
                        process.waitFor();
                        intobj = new Integer(photoIds[i]);
                        fileNameHas.put(intobj, command[2]);
                        filestr = getFileRealName(command[1]);
                        fileEntityIdHas.put(filestr, intobj);
                        realFileNameHas.put(intobj, filestr);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            return true;

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return false;
    }




    /**
     * Copies the stream to destfile chunk by chunk until read returns nothing. The stream is left
     * open, and any error is dropped silently.
     */
    public static void writeFile(InputStream ins, String destfile)
    {
        try
        {
            byte[] databuff = new byte[MAX_BUFF];
            int readbyte = 0;
            while ((readbyte = ins.read(databuff, 0, MAX_BUFF)) > 0)
            {
                writeFile(databuff, readbyte, destfile);
            }

        }
        catch (Exception e)
        {

        }

    }
    /**
     * Appends bytelen bytes to destfile, creating its parent directories first. Opening in append
     * mode on every call lets callers build a file one chunk at a time. Errors are only printed,
     * so callers cannot detect a failed write.
     */
    public static void writeFile(byte[] data, int bytelen, String destfile)
    {

        try
        {
            File file = new File(destfile);
            File parentObj = new File(file.getParent());
            if (!parentObj.exists())
                parentObj.mkdirs();

            FileOutputStream fs = new FileOutputStream(destfile, true);
            fs.write(data, 0, bytelen);
            fs.flush();
            fs.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
