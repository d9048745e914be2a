// Stand-in for the IDE's EJB3 ORM provider: wraps the EJB3 provider (here the Kodo one). Its
// configurator reads the project's persistence.xml.
package com.m7.wide.ejb3p;

import com.m7.wide.orm.ORMConfigurator;
import com.m7.wide.orm.ORMProvider;
import com.m7.wide.webapp.WebApp;

public class EJB3ORMProvider extends ORMProvider
{
    public EJB3ORMProvider( WebApp webApp, ORMProvider ejb3Provider )
    {
        super( webApp );
        mEJB3Provider = ejb3Provider;
    }

    public ORMProvider getEJB3Provider()
    {
        return mEJB3Provider;
    }

    public ORMConfigurator getConfigurator()
    {
        if( mConfigurator == null )
            mConfigurator = new EJB3ORMConfigurator( getWebApp(), mEJB3Provider );
        return mConfigurator;
    }

    private final ORMProvider mEJB3Provider;
    private ORMConfigurator mConfigurator;
}
