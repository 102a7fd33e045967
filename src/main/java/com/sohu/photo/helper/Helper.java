/*
 * Timestamped debug logging to standard output: each info overload prints "<date time>
 * label:value" when debug is on and out is non-null, and swallows any exception so logging never
 * fails the caller. The date text comes from the shared df formatter through format.
 */
package com.sohu.photo.helper;

import java.io.PrintStream;
import java.text.DateFormat;
import java.util.Date;

public final class Helper { 

    /**
     * Public and mutable, so any caller can turn all output off at runtime.
     */
    public static boolean debug = true;
    private static PrintStream out = System.out;
    /**
     * MEDIUM date with SHORT time, in the JVM default locale.
     */
    private static DateFormat df = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT);

    public static void info(String s, String info) {
        try {
            if (out!=null && debug) {
                out.println(format(System.currentTimeMillis()) + " " + s + ":" + info);
            }
        } catch ( Exception e ) {}
    }

    public static void info(String s, long info) {
        try {
            if (out!=null && debug) {
                out.println(format(System.currentTimeMillis()) + " " + s + ":" + info);
            }
        } catch ( Exception e ) {}
    }

    public static void info(String s, double info) {
        try {
            if (out!=null && debug) {
                out.println(format(System.currentTimeMillis()) + " " + s + ":" + info);
            }
        } catch ( Exception e ) {}
    }

    public static void info(String s, int info) {
        try {
            if (out!=null && debug) {
                out.println(format(System.currentTimeMillis()) + " " + s + ":" + info);
            }
        } catch ( Exception e ) {}
    }

    public static void info(String s, Object obj) {
        try {
            if (out!=null && debug) {
                // String concatenation prints a null obj as "null".
                out.println(format(System.currentTimeMillis()) + " " + s + ":" + obj);
            }
        } catch ( Exception e ) {}
    }

    /**
     * 将毫秒数格式化为日期时间字符串。
     * @param l
     */
    private static String format(long l) {
        // The millisecond count is read as time since the epoch.
        Date date = new Date(l);
        return df.format(date);
    }


}
