// Stand-in for the IDE's com.m7.wide.eclipse.Util: the workspace of project folders. The Eclipse
// objects handed to the plug-in are proxies answering only the methods it calls.
package com.m7.wide.eclipse;

import com.m7.wide.project.WebProject;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.IJavaProject;

public class Util
{
    /** An answer computed from the call's arguments. */
    public interface Answer
    {
        Object answer( Object[] args ) throws Throwable;
    }

    /** A proxy of type answering the methods named in answers with the value or Answer given. */
    public static Object proxy( final Class type, final Map answers )
    {
        return Proxy.newProxyInstance( Util.class.getClassLoader(), new Class[] { type }, ( p, m, args ) -> {
            // Every call, equals, hashCode and toString included, comes through this handler, so a
            // proxy throws UnsupportedOperationException for any method not named in answers,
            // where a workspace IProject or IResourceDelta answers all of them.
            if( !answers.containsKey( m.getName() ))
                throw new UnsupportedOperationException( type.getName() + "." + m.getName() );
            Object answer = answers.get( m.getName() );
            return answer instanceof Answer ? ((Answer)answer).answer( args ) : answer;
        } );
    }

    public static synchronized IProject getProject( File folder )
    {
        File dir = folder.getAbsoluteFile();
        sFolders.put( dir.getName(), dir );
        return (IProject)proxy( IProject.class, Map.of( "getName", dir.getName(),
                                                        "getLocation", Path.fromOSString( dir.getPath() )));
    }

    public static synchronized File getProjectFolder( String projectName )
    {
        return (File)sFolders.get( projectName );
    }

    /** The project's web project, null when its folder has no WebContent/WEB-INF. */
    public static synchronized WebProject getWebProject( IProject proj )
    {
        File dir = getProjectFolder( proj.getName() );
        if( !new File( dir, "WebContent/WEB-INF" ).isDirectory() )
            return null;
        WebProject result = (WebProject)sWebProjects.get( dir );
        if( result == null ) {
            result = new WebProject( dir );
            sWebProjects.put( dir, result );
        }
        return result;
    }

    public static IJavaProject getJavaProject( IProject proj )
    {
        return (IJavaProject)proxy( IJavaProject.class, Map.of( "getProject", proj,
            "getOutputLocation", new Path( "/" + proj.getName() + "/" + WebProject.OUTPUT_FOLDER )));
    }

    private static final Map sFolders = new HashMap();
    private static final Map sWebProjects = new HashMap();
}
