/*
 * Lazily builds one shared holder of the map data server address. The first getInstance call,
 * under the class lock, reads it using CommonModule's context, so that context must be set before
 * then. A system property named server_base_url overrides the bundled asset's value.
 */
package com.uu.view.config;

import android.content.Context;

import com.uu.common.CommonModule;

import java.io.InputStream;
import java.util.Properties;

/**
 * 地图数据服务器地址. The address is the setting server_base_url: the system property of that
 * name, or else the key of that name in the bundled asset config/config.properties.
 */
public class AppConfig
{
    private static AppConfig instance;
    
    private String serverUrl = "";
    
    public static synchronized AppConfig getInstance()
    {
        if (instance == null)
        {
            instance = new AppConfig();
            instance.load(CommonModule.getInstance().getContext());
        }
        return instance;
    }
    
    private AppConfig()
    {
    }
    
    private void load(Context context)
    {
        Properties properties = new Properties();
        InputStream stream = null;
        try
        {
            // A missing or unreadable asset is only printed, leaving the properties empty.
            stream = context.getAssets().open("config/config.properties");
            properties.load(stream);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (stream != null)
            {
                try
                {
                    stream.close();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        // With neither source giving the key, the address is the empty string, never null.
        serverUrl = System.getProperty("server_base_url", properties.getProperty("server_base_url", ""));
    }
    
    public final String getServerUrl()
    {
        return serverUrl;
    }
}
