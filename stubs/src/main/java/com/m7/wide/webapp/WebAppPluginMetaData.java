// Stand-in for the IDE's com.m7.wide.webapp.WebAppPluginMetaData: a plug-in's type and bundle URL.
// The IDE knows the Kodo and ORM plug-ins from its start; their bundle root is the folder the
// Kodo plug-in's classes are loaded from.
package com.m7.wide.webapp;

import com.m7.wide.kodo.KodoPlugin;
import com.m7.wide.orm.ORMPlugin;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class WebAppPluginMetaData
{
    public static WebAppPluginMetaData getMetaDataByType( String type )
    {
        return (WebAppPluginMetaData)sByType.get( type );
    }

    private WebAppPluginMetaData( String type, URL url )
    {
        mType = type;
        mUrl = url;
    }

    public String getType()
    {
        return mType;
    }

    public URL getUrl()
    {
        return mUrl;
    }

    private final String mType;
    private final URL mUrl;
    private static final Map sByType = new HashMap();

    static {
        URL bundle = KodoPlugin.class.getProtectionDomain().getCodeSource().getLocation();
        sByType.put( KodoPlugin.PLUGIN_TYPE, new WebAppPluginMetaData( KodoPlugin.PLUGIN_TYPE, bundle ));
        sByType.put( ORMPlugin.PLUGIN_TYPE, new WebAppPluginMetaData( ORMPlugin.PLUGIN_TYPE, bundle ));
    }
}
