// Stand-in for the IDE's com.m7.wide.orm.ORMConfigurator: caches the configuration file URL and
// the mapped classes over the compute methods, writes connection info into a configuration
// document, and tells its listeners of a configuration change.
package com.m7.wide.orm;

import com.m7.wide.orm.config.ConfigConnectionInfo;
import com.m7.wide.orm.config.ConfigConnectionInfoPropNames;
import com.m7.wide.orm.config.ORMConfigDoc;
import com.m7.wide.webapp.WebApp;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public abstract class ORMConfigurator
{
    public ORMConfigurator( WebApp webApp )
    {
        mWebApp = webApp;
    }

    public WebApp getWebApp()
    {
        return mWebApp;
    }

    protected abstract URL computeConfigFileUrl();

    protected abstract Set computeMappingClasses();

    public abstract ConfigConnectionInfoPropNames getConnectionInfoPropNames();

    public URL getConfigFileUrl()
    {
        if( mConfigFileUrl == null )
            mConfigFileUrl = computeConfigFileUrl();
        return mConfigFileUrl;
    }

    public Set getMappingClasses()
    {
        if( mMappingClasses == null )
            mMappingClasses = computeMappingClasses();
        return mMappingClasses;
    }

    /** Writes the five connection values under their property names; true if any value changed. */
    public boolean setConnectionInfo( ConfigConnectionInfo cci, ORMConfigDoc configDoc )
    {
        ConfigConnectionInfoPropNames names = getConnectionInfoPropNames();
        String[] keys = { names.getUrl(), names.getDriverName(), names.getUserName(),
                          names.getPassword(), names.getSchema() };
        String[] values = { cci.getUrl(), cci.getDriverName(), cci.getUserName(),
                            cci.getPassword(), cci.getSchema() };
        boolean changed = false;
        for( int i = 0; i < keys.length; i++ ) {
            if( !Objects.equals( configDoc.getORMPropertyValue( keys[i] ), values[i] )) {
                configDoc.setORMPropertyValue( keys[i], values[i] );
                changed = true;
            }
        }
        return changed;
    }

    public void addConfiguratorListener( ORMConfiguratorListener listener )
    {
        if( !mListeners.contains( listener ))
            mListeners.add( listener );
    }

    public void configurationChanged()
    {
        mConfigFileUrl = null;
        mMappingClasses = null;
        for( int i = 0; i < mListeners.size(); i++ )
            ((ORMConfiguratorListener)mListeners.get( i )).configurationChanged();
    }

    private final WebApp mWebApp;
    private final List mListeners = new ArrayList();
    private URL mConfigFileUrl;
    private Set mMappingClasses;
}
