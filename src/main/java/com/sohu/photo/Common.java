/*
 * Builds hashed storage paths for numbered files and splits file paths into directory, base name
 * and extension, joining on '/'. hashFile combines getFilePath, HASHID, getFileName, the id and a
 * new extension. HASHID in turn relies on expendStr to zero-pad the id to ten digits.
 * makePathAvaliable then creates the directories that such a path needs under a base folder.
 */
package com.sohu.photo;

import java.io.File;

import org.apache.log4j.Category;

public class Common
{
    static Category cat = Category.getInstance(Common.class);

    private static String PATH_SEPARATOR = "/";
    /**
     * HASHID takes the first folder from index LASTHASH of the padded id, which is its last two
     * digits, and the second folder from the two digits before them.
     */
    private static int LASTHASH = 8;
    private static int SECONDHASH = LASTHASH - 2;


    /**
     *
     * @param fileName
     *            String
     * @param id
     *            long
     * @param fileExt
     *            String
     * @param hasdomain
     *            boolean
     * @return String
     * @throws Exception
     */

    public static String hashFile(String fileName, long id, String fileExt, boolean hasdomain) throws Exception
    {
        try
        {
            // Example: fileName "/img/a.jpg", id 12345, ext "jpg" gives name "a", path "/img" and
            // HASHID "/45/23", so the result is "/img/45/23/a12345.jpg". With hasdomain false it
            // is "/45/23/a12345.jpg". The old extension is always replaced by fileExt.
            String filename = getFileName(fileName);
            String filepath = getFilePath(fileName);
            if (hasdomain)
            {
                filename = filepath + HASHID(id) + PATH_SEPARATOR + filename + id + "." + fileExt;
            }
            else
            {
                filename = HASHID(id) + PATH_SEPARATOR + filename + id + "." + fileExt;
            }
            return filename;
        }
        catch (Exception e)
        {
            cat.error(e.toString());
            throw e;
        }
    }

    public static String hashFile(String fileName, int id, String fileExt) throws Exception
    {
        try
        {

            // The int id widens to long, and the directory part is always kept.
            return hashFile(fileName, id, fileExt, true);
        }
        catch (Exception e)
        {
            throw e;
        }
    }

    /**
     *
     * @param id
     *            long
     * @return String
     * @throws Exception
     */
    public static String HASHID(long id) throws Exception
    {
        try
        {
            // 12345 pads to "0000012345", so substring(8) is "45" and substring(6, 8) is "23". A
            // value longer than ten characters is not cut, so the first folder then takes
            // everything from index 8 on.
            String idStr = expendStr(String.valueOf(id), 10);
            String IDHASH = PATH_SEPARATOR + idStr.substring(LASTHASH) + PATH_SEPARATOR + idStr.substring(SECONDHASH, LASTHASH);

            return IDHASH;
        }
        catch (Exception e)
        {
            throw e;
        }
    }

    /**
     *
     * @param idname
     *            String
     * @param len
     *            int
     * @return String
     * @throws Exception
     */
    public static String expendStr(String idname, int len) throws Exception
    {
        try
        {
            String idnametemp;
            int lenDif = 0;
            // Left-pads with '0' up to len. A string that is already len long or longer comes back
            // unchanged.
            if (len > idname.length())
            {
                lenDif = len - idname.length();
                char append[] = new char[lenDif];
                for (int j = 0; j < lenDif; j++)
                {
                    append[j] = '0';
                }
                String appendS;
                if (lenDif > 0)
                {
                    appendS = new String(append);
                }
                else
                {
                    appendS = "";
                }
                idnametemp = appendS + idname;
            }
            else
            {
                idnametemp = idname;
            }
            return idnametemp;
        }
        catch (Exception e)
        {
            throw e;
        }
    }

    /**
     * <p>
     * 文件名获得
     * </p>
     *
     * @param fileName
     *            String
     * @return String
     * @throws Exception
     */
    public static String getFileName(String fileName) throws Exception
    {
        try
        {
            String allname;
            if (fileName != null && fileName.length() > 0)
            {
                // Takes the text from the last '/' (keeping the slash) up to the first '.' after
                // it, then drops the slash: "/a/b.tar.gz" gives "b". A name with no '/' that
                // starts with '.' leaves an empty string, so charAt(0) throws, and the error is
                // logged and rethrown.
                int i = fileName.lastIndexOf('/');
                if (i < 0) i = 0;
                allname = fileName.substring(i);
                int dotposition = 0;
                dotposition = allname.indexOf('.');
                if (dotposition < 0) dotposition = allname.length();
                allname = allname.substring(0, dotposition);
                if (allname.charAt(0) == '/') allname = allname.substring(1);
            }
            else
            {
                allname = "";
            }

            return allname;
        }
        catch (Exception e)
        {
            cat.error(new StringBuffer().append(e.toString()).append(" fileName = ").append(fileName).toString());
            throw e;
        }

    }

    /**
     * <p>
     * 文件路径获取
     * </p>
     *
     * @param fileName
     *            String
     * @return String
     * @throws Exception
     */
    public static String getFilePath(String fileName) throws Exception
    {
        try
        {
            if (fileName == null) return null;

            String pathstr = "";
            int i = fileName.lastIndexOf(PATH_SEPARATOR);
            // i <= 0 covers both no '/' and a single leading '/', so "a.jpg" and "/a.jpg" both
            // give "". "/img/a.jpg" gives "/img" without a trailing slash.
            if (i <= 0)
            {
                return "";
            }
            else
            {
                pathstr = fileName.substring(0, i);
            }

            return pathstr;
        }
        catch (Exception e)
        {
            cat.error(e.toString());
            throw e;
        }
    }

    public static String getFileExt(String fileName) throws Exception
    {
        try
        {
            if (fileName == null)
            {
                return "";
            }
            // Only the last dot counts: "a.tar.gz" gives "gz".
            int i = fileName.lastIndexOf(".");
            if (i < 0)
            {
                return "";
            }
            return fileName.substring(i + 1);
        }
        catch (Exception e)
        {
            throw e;
        }
    }

    public static final int NULL_LINK = 0;

    public static final int FILE_LINK = 1;

    public static final int FILE_NOT_EXIST = 2;

    public static final int NOT_LINK_FILE = 3;


    /**
     * Makes sure the directory that will hold base + path exists. The two are joined with nothing
     * between them, so path should begin with '/'. Example: base "/data" and path "/45/23/a.jpg"
     * create "/data/45/23". Returns false on a doubled separator or an exception, and true
     * otherwise, even when base is not an existing directory and nothing is created.
     */
    public static boolean makePathAvaliable(String base, String path)
    {
        try
        {
            String sep = PATH_SEPARATOR;
            int i = path.lastIndexOf(sep);
            File dir;

            dir = new File(base);
            if (!dir.isDirectory())
            {
                cat.debug("DDE:makePathAvaliable error: " + base + " is not exist or directory....");
                return true;
            }
            // reject paths containing a double separator
            String dbsep = sep.concat(sep);
            // The check runs on the joined string, so a base ending in '/' together with a path
            // starting with '/' is rejected too.
            if (base.concat(path).indexOf(dbsep) > -1)
            {
                cat.debug("DDE: makePathAvaliable error,find double slash with path name...");
                return false;
            }
            String p;
            // check for path exist ?
            p = base.concat(path);

            i = p.lastIndexOf(sep);
            if (i < 0)
            {
                // no separator in the path, nothing to create
                return true;
            }
            try
            {
                p = p.substring(0, i);
            }
            catch (Exception e)
            {
                cat.debug("DDE: makepathAvaliable error:path=" + p + ", sep=" + sep, e);
            }
            dir = new File(p);
            if (dir.isDirectory())
            {
                return true;
            }
            dir.mkdirs();
            return true;
        }
        catch (Exception e)
        {
            cat.debug("DDE: makePathAvaliable Error::", e);
            return false;
        }
    }
}
