// Stand-in for the IDE's FacetInstallUtil: the web project checks and the plug-in steps of a
// facet install or version change.
package com.m7.wide.jsp.facet;

import com.m7.wide.eclipse.Util;
import com.m7.wide.project.WebProject;
import com.m7.wide.webapp.WebAppPlugin;

import java.util.Iterator;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class FacetInstallUtil
{
    public static WebProject getValidWebProject( IProject project )
    {
        return Util.getWebProject( project );
    }

    public static void ensureValidWebProject( IProject project ) throws CoreException
    {
        if( getValidWebProject( project ) == null )
            throw new CoreException( new Status( IStatus.ERROR, "com.m7.wide", "not a web project: " + project.getName() ));
    }

    public static void showOverwriteFiles( Map files, WebProject project )
    {
        for( Iterator iter = files.keySet().iterator(); iter.hasNext(); )
            System.out.println( "overwritten in " + project.getProjectName() + ": " + iter.next() );
    }

    /** Enables the plug-ins the facet brings. */
    public static void facetInstalled( IProject project, WebAppPlugin[] plugins, IProgressMonitor monitor,
                                       boolean newProject )
    {
        for( int i = 0; i < plugins.length; i++ )
            plugins[i].setEnabled( true );
    }

    /** Tells the web app's plug-ins that their configuration changed. */
    public static void facetVersionChanged( IProject project )
    {
        WebAppPlugin[] plugins = getValidWebProject( project ).getWebApp( 0 ).getPlugins();
        for( int i = 0; i < plugins.length; i++ )
            plugins[i].configurationChanged();
    }
}
