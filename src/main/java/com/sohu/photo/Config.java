/*
 * Keeps the photo settings in a statically cached XMLData parsed from photo_config.xml, which sits
 * in a directory named by InitPropLoader. The get, set and delete methods load it on first use,
 * and refreshConfig parses it again. hashPath maps an id to a two-level folder.
 */
package com.sohu.photo;

import com.sohu.photo.helper.Helper;
import com.sohu.photo.xml.XMLData;

import java.io.File;

public class Config
{


    private static XMLData config = null;
    private static String ConfigHome = null;
    private static boolean configed = false;
    private final static String CACHE_CONFIG_FILE = "photo_config.xml";


   public static String getConfigHome()
    {

        if (ConfigHome == null)
        {
            ConfigHome = new InitPropLoader().getConfigHome();
        }
        return ConfigHome;

    }


    //延迟加载属性文件，
    public static String getProperty(String name)
    {
        if (config == null)
        {
           loadProperties();
        }
        return config.getProperty(name);
    }

    //延迟加载属性文件，
    public static void setProperty(String name, String value)
    {
        if (config == null)
        {
            loadProperties();
        }
        config.setProperty(name, value);
    }
    //延迟加载属性文件，
    public static void deleteProperty(String name)
    {
        if (config == null)
        {
            loadProperties();
        }
        config.deleteProperty(name);
    }

    public static void refreshConfig()
    {
        //重新加载配置文件
        loadProperties();
    }

	/*
	 * 转换ID为路径
	 * 返回的目录格式为：/ID后两位/ID倒数第三到第四位，不足四位的ID前面补0
	 */

    public static String hashPath(int id)
	{
    	// Prefixing "000" guarantees at least four characters. Id 7 gives "0007", so the result is
    	// "/07/00"; id 12345 gives "/45/23". Separators follow the platform, unlike Common.HASHID.
    	String ids = "000" +  id;

    	return File.separator
    			+ ids.substring((ids.length()-2),ids.length())
    			+File.separator
    			+ids.substring((ids.length()-4),(ids.length()-2));
	}

    private static boolean loadProperties()
    {//读入配置文件
        try
        {
        	// The home directory is resolved once and reused by later reloads.
        	if ( ConfigHome == null )
        		ConfigHome = new InitPropLoader().getConfigHome();

			config = new XMLData(ConfigHome + File.separator + CACHE_CONFIG_FILE);
            //配置信息加载进去		
            return true;
        }
        catch (Exception e)
        {
			Helper.info("Config->loadProperties", e);
            // Failures are only logged, and true is returned either way.
            return true;
        }
    }


}
