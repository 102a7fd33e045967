/*
 * Re-encodes text by turning a string into bytes in one charset and decoding those bytes in
 * another. dbToOS and osToDB fix the pair to the database and OS encodings, which Config supplies
 * when the class loads. Null passes through, and an encoding failure yields "".
 */
package com.sohu.photo;

/**
 * <p>
 * Title: 字符串处理类
 * </p>
 * <p>
 * Description: 用于字符 转换
 * </p>
 */

public class CharSet
{
    public static String convert(String s, String schar, String tchar)
    {
        try
        {
            if (s == null) return s;
            return new String(s.getBytes(schar), tchar);
        }
        catch (Exception e)
        {
            return "";
        }
    }

    public static String convert(String s, String schar)
    {
        try
        {
            if (s == null) return s;
            // The bytes are decoded with the platform's default charset.
            return new String(s.getBytes(schar));
        }
        catch (Exception e)
        {
            return "";
        }
    }

    private static String dbcode = Config.getProperty("system.encoding.db");

    private static String oscode = Config.getProperty("system.encoding.os");

    public static String dbToOS(String s)
    {
        if (s == null) return null;
        return convert(s, dbcode, oscode);
    }

    public static String osToDB (String s)
    {
        if (s == null) return null;
        return convert(s, oscode, dbcode);
    }

}
