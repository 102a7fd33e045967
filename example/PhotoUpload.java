/*
 * 示例：像网站处理一次上传那样，解压一个照片压缩包，按照片 ID 把照片放到照片根目录下。
 * 用法：PhotoUpload <zip 文件> <照片根目录> <第一个照片 ID>
 */

import com.sohu.photo.Common;
import com.sohu.photo.Config;
import com.sohu.photo.JarExpress;

import java.io.File;
import java.io.FileInputStream;

public class PhotoUpload
{
    public static void main(String[] args) throws Exception
    {
        // args[0] is the zip file, args[1] the photo root and args[2] the first id, so all three
        // must be given or indexing throws before any work is done.
        String root = args[1];
        int firstId = Integer.parseInt(args[2]);
        // The work folder sits under the photo root and is named with the current milliseconds, so
        // separate runs unpack into separate folders.
        String work = root + File.separator + "upload" + System.currentTimeMillis();

        JarExpress jar = new JarExpress();
        FileInputStream in = new FileInputStream(args[0]);
        // dealJar unpacks the archive flat into the work folder and returns how many files it
        // wrote; getFileNameTab lists those unpacked paths in positions 0 to count-1.
        int count = jar.dealJar(in, work);
        in.close();

        String[] names = new String[count];
        int[] ids = new int[count];
        for (int i = 0; i < count; i++)
        {
            ids[i] = firstId + i;
            // getFileRealName drops the "123_&@_" style prefix, so a file unpacked from "a.jpg"
            // with id 12345 gets the relative name "/45/23/a12345.", and move adds ".jpg" under
            // the root.
            names[i] = Common.hashFile(JarExpress.getFileRealName((String) jar.getFileNameTab().get(i)), ids[i], "", false);
        }
        // move must come after both arrays are filled, and it fills the id-keyed maps that the
        // printing loop reads.
        jar.move(names, ids, root);
        new File(work).delete();

        for (int i = 0; i < count; i++)
        {
            System.out.println(ids[i] + "  " + jar.getFileRealName().get(ids[i]) + "  ->  " + jar.getFileNames().get(ids[i]));
        }
        System.out.println("ConfigHome: " + Config.getConfigHome());
        System.out.println("system.encoding.os: " + Config.getProperty("system.encoding.os")
                + ", system.encoding.db: " + Config.getProperty("system.encoding.db"));
    }
}
