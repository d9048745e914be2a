// Stand-in for the IDE's com.m7.wide.orm.ORMProvider: an ORM tool's provider for a web app.
package com.m7.wide.orm;

import com.m7.wide.webapp.WebApp;

public abstract class ORMProvider
{
    public ORMProvider( WebApp webApp )
    {
        mWebApp = webApp;
    }

    public WebApp getWebApp()
    {
        return mWebApp;
    }

    public abstract ORMConfigurator getConfigurator();

    private final WebApp mWebApp;
}
