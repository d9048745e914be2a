// Stand-in for the IDE's ORM plug-in of a web app: holds the web app's ORM provider.
package com.m7.wide.orm;

import com.m7.wide.webapp.DefaultWebAppPlugin;
import com.m7.wide.webapp.WebApp;
import com.m7.wide.webapp.WebAppPluginMetaData;

public class ORMPlugin extends DefaultWebAppPlugin
{
    public static final String PLUGIN_TYPE = "com.m7.webapp.plugin.orm";

    public ORMPlugin( WebAppPluginMetaData metaData, WebApp webApp, ORMProvider provider )
    {
        super( metaData, webApp );
        mProvider = provider;
    }

    public ORMProvider getORMProvider()
    {
        return mProvider;
    }

    /** The configurator of the web app's ORM provider. */
    public static ORMConfigurator getORMConfigurator( WebApp webApp )
    {
        return ((ORMPlugin)webApp.getPlugin( PLUGIN_TYPE )).getORMProvider().getConfigurator();
    }

    private final ORMProvider mProvider;
}
