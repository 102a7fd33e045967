/*
 * Reads the classpath resource photo_config.properties and returns its trimmed ConfigHome value.
 * It returns null when the resource or the key is missing.
 */
package com.sohu.photo;

import com.sohu.photo.helper.Helper;

import java.io.InputStream;
import java.util.Properties;

class InitPropLoader
{

    public String getConfigHome()
    {


        String ConfigHome = null;
        Properties initProps = new Properties();
        InputStream in = null;

        try
        {
            //存初始化变量

            in = this.getClass().getResourceAsStream("/photo_config.properties");
            // A missing resource makes getResourceAsStream return null and load throw. That error
            // is logged and leaves initProps empty, so null is returned.
            initProps.load(in);

        }
        catch (Exception e)
        {
            Helper.info("InitPropLoader->getConfigHome", e);
        }
        finally
        {
            try
            {
                if (in != null) in.close();
            }
            catch (Exception e)
            {
            }
        }

        if (initProps != null)
        {
            ConfigHome = initProps.getProperty("ConfigHome");
            if (ConfigHome != null) ConfigHome = ConfigHome.trim();
        }

        return ConfigHome;

    }

}
