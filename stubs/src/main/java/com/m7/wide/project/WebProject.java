// Stand-in for the IDE's com.m7.wide.project.WebProject: a web project folder with sources in
// src/, classes in build/classes/ and libraries in WebContent/WEB-INF/lib/. Opening one loads the
// plug-ins into its web app as the IDE does: the Kodo plug-in, an ORM plug-in whose provider is an
// EJB3 provider around the Kodo provider, and the Kodo build step.
package com.m7.wide.project;

import com.m7.wide.ejb3p.EJB3ORMProvider;
import com.m7.wide.jwebapp.JavaWebApp;
import com.m7.wide.jwebapp.project.ISubJavaBuilder;
import com.m7.wide.kodo.KodoORMProvider;
import com.m7.wide.kodo.KodoPlugin;
import com.m7.wide.kodo.KodoSubBuilder;
import com.m7.wide.orm.ORMPlugin;
import com.m7.wide.webapp.WebApp;
import com.m7.wide.webapp.WebAppPluginMetaData;

import java.io.File;

public class WebProject
{
    public static final String SOURCE_FOLDER = "src";
    public static final String OUTPUT_FOLDER = "build/classes";
    public static final String LIB_FOLDER = "WebContent/WEB-INF/lib";

    public WebProject( File folder )
    {
        mFolder = folder;
        mWebApp = new JavaWebApp( this );
        mWebApp.addPlugin( new KodoPlugin( WebAppPluginMetaData.getMetaDataByType( KodoPlugin.PLUGIN_TYPE ), mWebApp ));
        mWebApp.addPlugin( new ORMPlugin( WebAppPluginMetaData.getMetaDataByType( ORMPlugin.PLUGIN_TYPE ), mWebApp,
                                          new EJB3ORMProvider( mWebApp, new KodoORMProvider( mWebApp ))));
        mSubBuilders = new ISubJavaBuilder[] { new KodoSubBuilder() };
    }

    public File getProjectFolder()
    {
        return mFolder;
    }

    public String getProjectName()
    {
        return mFolder.getName();
    }

    public WebApp getWebApp( int index )
    {
        return mWebApp;
    }

    public ISubJavaBuilder[] getSubBuilders()
    {
        return mSubBuilders;
    }

    private final File mFolder;
    private final JavaWebApp mWebApp;
    private final ISubJavaBuilder[] mSubBuilders;
}
