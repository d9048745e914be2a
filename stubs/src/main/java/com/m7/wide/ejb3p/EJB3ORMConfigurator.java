// Stand-in for the IDE's EJB3 configurator: the configuration file is the project's
// src/META-INF/persistence.xml and the mapped classes are its <class> names. Connection property
// names are those of the wrapped EJB3 provider.
package com.m7.wide.ejb3p;

import com.m7.wide.orm.ORMConfigurator;
import com.m7.wide.orm.ORMProvider;
import com.m7.wide.orm.config.ConfigConnectionInfoPropNames;
import com.m7.wide.webapp.WebApp;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.NodeList;

public class EJB3ORMConfigurator extends ORMConfigurator
{
    public EJB3ORMConfigurator( WebApp webApp, ORMProvider ejb3Provider )
    {
        super( webApp );
        mEJB3Provider = ejb3Provider;
    }

    protected URL computeConfigFileUrl()
    {
        try {
            return persistenceFile().toURI().toURL();
        } catch( MalformedURLException e ) {
            throw new IllegalStateException( e );
        }
    }

    protected Set computeMappingClasses()
    {
        Set result = new LinkedHashSet();
        if( !persistenceFile().isFile() )
            return result;
        try {
            NodeList classes = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse( persistenceFile() ).getElementsByTagName( "class" );
            for( int i = 0; i < classes.getLength(); i++ )
                result.add( classes.item( i ).getTextContent().trim() );
        } catch( Exception e ) {
            throw new IllegalStateException( "cannot read " + persistenceFile(), e );
        }
        return result;
    }

    public ConfigConnectionInfoPropNames getConnectionInfoPropNames()
    {
        return mEJB3Provider.getConfigurator().getConnectionInfoPropNames();
    }

    private File persistenceFile()
    {
        return new File( getWebApp().getProject().getProjectFolder(), "src/META-INF/persistence.xml" );
    }

    private final ORMProvider mEJB3Provider;
}
