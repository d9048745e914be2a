// Stand-in for the IDE's com.m7.wide.webapp.WebApp: a web project's app and its plug-ins by type.
package com.m7.wide.webapp;

import com.m7.wide.project.WebProject;

import java.util.LinkedHashMap;
import java.util.Map;

public class WebApp
{
    public WebApp( WebProject project )
    {
        mProject = project;
    }

    public WebProject getProject()
    {
        return mProject;
    }

    public void addPlugin( WebAppPlugin plugin )
    {
        mPlugins.put( plugin.getMetaData().getType(), plugin );
    }

    public WebAppPlugin getPlugin( String type )
    {
        return (WebAppPlugin)mPlugins.get( type );
    }

    public WebAppPlugin[] getPlugins()
    {
        return (WebAppPlugin[])mPlugins.values().toArray( new WebAppPlugin[0] );
    }

    private final WebProject mProject;
    private final Map mPlugins = new LinkedHashMap();
}
