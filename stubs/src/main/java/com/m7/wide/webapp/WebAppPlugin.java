// Stand-in for the IDE's com.m7.wide.webapp.WebAppPlugin: a plug-in loaded into a web app.
package com.m7.wide.webapp;

public interface WebAppPlugin
{
    WebApp getWebApp();

    WebAppPluginMetaData getMetaData();

    boolean isEnabled();

    void setEnabled( boolean enabled );

    void configurationChanged();
}
