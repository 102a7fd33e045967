/*
 * String helpers for web pages: GBK and ISO-8859-1 re-encoding, HTML escaping of plain text for
 * display and its partial reversal, delimiter splitting, date formatting, chained regex
 * replacement and keyword highlighting. changeKeywordColor builds a one-pair table for
 * replaceMulti and escapes the keyword with escapeHtml. The static methods keep no shared state.
 */
package com.sohu.photo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils
{
    /*
     * null2String(String str)
     * This Method return "" if str is null,
     * else return str.
     *
     */

    public static String null2String(String str)
    {
        return str == null?"":str;
    }

    /*
     * gb2iso(String str)
     * This Method return string change format from GBK to ISO8859-1
     *
     */

    public static String gb2iso(String str)
    {
        try
        {
            // On any failure, a null str included, the literal string "null" is returned, not
            // null; iso2gb below behaves the same way.
            return new String(str.getBytes("GBK"),"iso8859-1");
        }
        catch(Exception ex)
        {
            return "null";
        }
    }

    /*
     * iso2gb(String str)
     * This Method return string change format from ISO8859-1 to GBK
     *
     */

    public static String iso2gb(String str)
    {
        try
        {
            return new String(str.getBytes("iso8859-1"),"GBK");
        }
        catch(Exception ex)
        {
            return "null";
        }
    }

    /*
     * htmlFormat(String text)
     * @param  text  the text to format.
     * @return text  the formatted string.
     */
    public static String htmlFormat(String text){
        if(text == null ){return "";}
        // Extra capacity leaves room for entities, which are longer than the characters they
        // replace.
        StringBuffer buffer = new StringBuffer(text.length()+256);
        char temp[] = text.toCharArray();
        // width counts display columns on the current line and drives the tab-stop padding for
        // '\r'.
        int width=0;
        char last = '$';

        for(int i=0 ; i < temp.length ; ++i){
            char ch = temp[i];
            switch(ch){
                case '\r':
                    {
                        // Rounds width up to the next multiple of 8: at width 3, t is 8 and five
                        // &nbsp; are appended; at 0 or 8 nothing is added.
                        int t = ((width+7)/8)*8;
                        if(t > width){
                            for(int j = width; j < t; ++j){
                                buffer.append("&nbsp;");
                            }
                        }
                        width=t;
                        break;
                    }
                case '\n':
                    buffer.append("<br>");
                    width=0;
                    break;
                case ' ':
                    // Runs of spaces alternate &nbsp; and a plain space, so three spaces give
                    // "&nbsp; &nbsp;"; resetting ch to '$' makes the next space start over with
                    // &nbsp;.
                    if(last != ' ')
                        buffer.append("&nbsp;");
                    else{
                        buffer.append(' ');
                        ch='$';
                    }
                    width++;
                    break;

                case '<':
                    buffer.append("&lt;");
                    width++;
                    break;
                case '>':
                    buffer.append("&gt;");
                    width++;
                    break;
                case '"':
                    buffer.append("&quot;");
                    width++;
                    break;
                case '&':
                    buffer.append("&amp;");
                    width++;
                    break;
                case 0x00:
                    break;
                default:
                    // Characters above 0x100, such as CJK text, count as two columns.
                    if (ch > 0x100)
                        width +=2;
                    else
                        width ++;
                    buffer.append(ch);
            }
            last = ch;
        }
        return buffer.toString();
    }

    /*
     * charFormat(String str)
     * This Method turns HTML entities and <br> tags back into plain characters
     *
     */

    public static String charFormat(String text)
    {
        String strRet = null;
        // Blank input, including whitespace only, returns "" rather than the text.
        if(text == null || text.trim().equals(""))
        {
            return "";
        }
        else
        {
			try
			{
				strRet = text;
				strRet = strRet.replaceAll("<br>", "\n");
				strRet = strRet.replaceAll("<BR>", "\n");
				strRet = strRet.replaceAll("&lt;", "<");
				strRet = strRet.replaceAll("&gt;", ">");
				strRet = strRet.replaceAll("&quot;", "\"");
				strRet = strRet.replaceAll("&nbsp;", " ");
				// &amp; is decoded last so that "&amp;lt;" becomes the literal "&lt;" and not "<".
				strRet = strRet.replaceAll("&amp;", "&");
			}
			catch(Exception e)
			{
				System.out.println("charFormat Exception in StringUtils :" + e.getMessage());
				e.printStackTrace();
			}          
            return strRet;
        }
    }

    /* explode a string into substr
     * @param source  origin string
     * @param delim  characters that split the string
     * @return the parts between the delimiters.
     */

    public static String[] explode(String source, String delim)
    {
        int last = 0;
		Vector v = new Vector();
        // Every character in delim acts as a delimiter on its own; adjacent delimiters yield empty
        // pieces.
        for(int i = 0; i < source.length(); i++)
        {
            if (delim.indexOf(source.charAt(i)) != -1)
            {
                v.add(source.substring(last, i));
                last = i + 1;
            }
        }
        // A trailing delimiter adds a final empty piece: explode("a,,b,", ",") gives ["a", "",
        // "b", ""], while an empty source gives an empty array.
        if (last < source.length())
        {
            v.add(source.substring(last));
        }
        else if (source.length() > 0 && last == source.length())
        {
            v.add("");
        }
		String[] a = new String[v.size()];
	    System.arraycopy(v.toArray(), 0, a, 0, v.size());
        return a;
	}

    /*
     * @param time
     * @return String
     * This Method formats the time as yyyy/MM/dd
     *
     */
    public static String formatDate(long time){
        try
        {
            Date date = new Date(time);
            // A new formatter per call avoids sharing SimpleDateFormat, which is not thread-safe;
            // the JVM default time zone applies.
            SimpleDateFormat formatter=new SimpleDateFormat("yyyy/MM/dd");
            return formatter.format(date) ;
        }catch(Exception e)
        {
            return "";
        }
    }

    /*
     * replaceMulti(String str, String[][] ref)
     * @param str
     * @param ref  pairs of regex and replacement
     *
     */
    public static String replaceMulti(String str, String[][] ref)
    {
        String strRet = str;
        if(str != null && ref != null)
        {
        strRet = str;
          // Pairs run in order on the previous result, so a later pattern also sees text inserted
          // by an earlier replacement; a null str or ref returns str unchanged.
          for(int i = 0; i < ref.length; i++)
          {
          strRet = strRet.replaceAll(ref[i][0], ref[i][1]);
          }
      }
        return strRet;
    }

    public static String changeKeywordColor(String str, String keyword)
        {
            String strRet = str;
            if(keyword != null && !keyword.equals(""))
            {
                
        String[][] ref = {{"",""}};
        
        // quote makes the keyword match literally and quoteReplacement keeps any $ or \ in it from
        // acting as group references; matching is case-sensitive, and keyword "a<b" becomes <font
        // color=red>a&lt;b</font>.
        ref[0][0] = Pattern.quote(keyword);
        ref[0][1] = "<font color=red>" + Matcher.quoteReplacement(escapeHtml(keyword)) + "</font>";
        
        strRet = StringUtils.replaceMulti(str,ref);
            }
            return strRet;
        }

    private static String escapeHtml(String text)
    {
        // Unlike htmlFormat it also escapes the single quote and leaves spaces and line breaks
        // untouched.
        StringBuffer buffer = new StringBuffer(text.length() + 16);
        for (int i = 0; i < text.length(); i++)
        {
            char ch = text.charAt(i);
            switch (ch)
            {
                case '<': buffer.append("&lt;"); break;
                case '>': buffer.append("&gt;"); break;
                case '"': buffer.append("&quot;"); break;
                case '\'': buffer.append("&#39;"); break;
                case '&': buffer.append("&amp;"); break;
                default: buffer.append(ch);
            }
        }
        return buffer.toString();
    }
     
     //按指定宽度插入分隔符
      int width=6;
      String gap="<br>";
      
      public static String limitWidth(String str,int width,String gap){
          if(str==null){
              return "";
          }else{
              String temp=str;
              str = "";
              // Each pass cuts width characters and appends gap, so only a positive width ends the
              // loop; "abcdefgh" with width 3 gives "abc<br>def<br>gh", and no gap follows the
              // last chunk.
              while(temp.length()>width){  
                  str += temp.substring(0,width)+gap;
                  temp=temp.substring(width);
              }
          str+=temp;
          return str; 
           }
     }




}
