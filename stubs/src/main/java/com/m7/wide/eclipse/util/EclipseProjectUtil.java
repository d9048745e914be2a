// Stand-in for the IDE's EclipseProjectUtil: maps a workspace path /project/... to the file system.
package com.m7.wide.eclipse.util;

import com.m7.wide.eclipse.Util;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

public class EclipseProjectUtil
{
    public static IPath getFullPath( IPath workspacePath )
    {
        return Path.fromOSString( Util.getProjectFolder( workspacePath.segment( 0 ) ).getPath() )
            .append( workspacePath.removeFirstSegments( 1 ));
    }
}
