// Stand-in for the IDE's com.m7.wide.jwebapp.JavaWebApp: the app's classes are its output folder
// and the jars of WebContent/WEB-INF/lib.
package com.m7.wide.jwebapp;

import com.bea.workshop.common.util.classloader.JarClassLoader;
import com.m7.util.FileUtil;
import com.m7.wide.project.WebProject;
import com.m7.wide.webapp.WebApp;

import java.io.File;
import java.util.List;

public class JavaWebApp extends WebApp
{
    public JavaWebApp( WebProject project )
    {
        super( project );
    }

    public boolean hasClass( String className )
    {
        JarClassLoader loader = getAppClassLoader();
        try {
            loader.loadClass( className );
            return true;
        } catch( ClassNotFoundException | LinkageError e ) {
            return false;
        } finally {
            loader.close();
        }
    }

    public JarClassLoader getAppClassLoader()
    {
        return new JarClassLoader( getClassPath() );
    }

    /** The output folder, then the library jars. */
    public List getClassPath()
    {
        File folder = getProject().getProjectFolder();
        List files = FileUtil.getFiles( new File( folder, WebProject.LIB_FOLDER ), ".jar", false );
        files.add( 0, new File( folder, WebProject.OUTPUT_FOLDER ));
        return files;
    }
}
