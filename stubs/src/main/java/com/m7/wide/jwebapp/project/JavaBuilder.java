// Stand-in for Eclipse's Java builder of a web project: runs the sub-builders' preBuild, compiles
// the sources (all on a full build, the changed .java files otherwise) into the output folder
// with javax.tools, then runs their postBuild.
package com.m7.wide.jwebapp.project;

import com.m7.util.FileUtil;
import com.m7.wide.eclipse.Util;
import com.m7.wide.jwebapp.JavaWebApp;
import com.m7.wide.project.WebProject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.tools.ToolProvider;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IResourceDeltaVisitor;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;

public class JavaBuilder
{
    /**
     * Builds the project; changed holds the files changed since the last build, null for a full
     * build. Returns false when the compile failed.
     */
    public static boolean build( IProject project, File[] changed ) throws CoreException
    {
        WebProject webProject = Util.getWebProject( project );
        ISubJavaBuilder[] subBuilders = webProject.getSubBuilders();
        IResourceDelta delta = (changed == null ? null : delta( project, changed ));
        IProgressMonitor monitor = new NullProgressMonitor();

        for( int i = 0; i < subBuilders.length; i++ )
            subBuilders[i].preBuild( project, delta, monitor );
        boolean compiled = compile( webProject, changed );
        for( int i = 0; i < subBuilders.length; i++ )
            subBuilders[i].postBuild( project, delta, monitor );
        return compiled;
    }

    private static boolean compile( WebProject webProject, File[] changed )
    {
        File folder = webProject.getProjectFolder();
        List sources = new ArrayList();
        if( changed == null )
            sources = FileUtil.getFiles( new File( folder, WebProject.SOURCE_FOLDER ), ".java", true );
        else {
            // An incremental build compiles only the changed .java files, resolving the rest from
            // the classes already in the output folder; Eclipse's Java builder also recompiles the
            // sources that depend on them.
            for( int i = 0; i < changed.length; i++ )
                if( changed[i].getName().endsWith( ".java" ))
                    sources.add( changed[i] );
        }
        if( sources.isEmpty() )
            return true;

        File output = new File( folder, WebProject.OUTPUT_FOLDER );
        output.mkdirs();
        StringBuilder classPath = new StringBuilder();
        List files = ((JavaWebApp)webProject.getWebApp( 0 )).getClassPath();
        for( int i = 0; i < files.size(); i++ )
            classPath.append( i == 0 ? "" : File.pathSeparator ).append( files.get( i ));

        List args = new ArrayList( List.of( "-proc:none", "-d", output.getPath(), "-cp", classPath.toString() ));
        for( int i = 0; i < sources.size(); i++ )
            args.add( ((File)sources.get( i )).getPath() );
        return ToolProvider.getSystemJavaCompiler().run( null, null, null, (String[])args.toArray( new String[0] )) == 0;
    }

    /** A delta of the project holding one child a changed file. */
    private static IResourceDelta delta( IProject project, File[] changed )
    {
        final IResourceDelta[] children = new IResourceDelta[changed.length];
        for( int i = 0; i < changed.length; i++ ) {
            File file = changed[i].getAbsoluteFile();
            IFile resource = (IFile)Util.proxy( IFile.class, Map.of( "getName", file.getName(),
                                                                     "getLocation", Path.fromOSString( file.getPath() )));
            // Each changed file becomes a direct child of the project's delta, unlike Eclipse,
            // where file deltas sit under their folders' deltas; getKind and getFlags throw on
            // these proxies.
            children[i] = delta( resource, new IResourceDelta[0] );
        }
        return delta( project, children );
    }

    private static IResourceDelta delta( Object resource, final IResourceDelta[] children )
    {
        final IResourceDelta[] self = new IResourceDelta[1];
        self[0] = (IResourceDelta)Util.proxy( IResourceDelta.class, Map.of( "getResource", resource,
            "accept", (Util.Answer)args -> {
                IResourceDeltaVisitor visitor = (IResourceDeltaVisitor)args[0];
                if( visitor.visit( self[0] ))
                    for( int i = 0; i < children.length; i++ )
                        children[i].accept( visitor );
                return null;
            } ));
        return self[0];
    }
}
