// Stand-in for the IDE's com.m7.wide.webapp.DefaultWebAppPlugin. A plug-in starts disabled; the
// facet install enables it.
package com.m7.wide.webapp;

public class DefaultWebAppPlugin implements WebAppPlugin
{
    public DefaultWebAppPlugin( WebAppPluginMetaData metaData, WebApp webApp )
    {
        mMetaData = metaData;
        mWebApp = webApp;
    }

    public WebApp getWebApp()
    {
        return mWebApp;
    }

    public WebAppPluginMetaData getMetaData()
    {
        return mMetaData;
    }

    public boolean isEnabled()
    {
        return mEnabled;
    }

    public void setEnabled( boolean enabled )
    {
        mEnabled = enabled;
    }

    public void configurationChanged()
    {
    }

    private final WebAppPluginMetaData mMetaData;
    private final WebApp mWebApp;
    private boolean mEnabled;
}
