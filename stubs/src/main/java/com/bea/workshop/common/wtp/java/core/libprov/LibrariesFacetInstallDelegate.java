// Stand-in for the IDE's library facet install delegate: the library install is the IDE's, here
// it only reports progress.
package com.bea.workshop.common.wtp.java.core.libprov;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.wst.common.project.facet.core.IProjectFacetVersion;

public class LibrariesFacetInstallDelegate
{
    public void execute( IProject project, IProjectFacetVersion fv, Object config, IProgressMonitor monitor )
        throws CoreException
    {
        monitor.beginTask( "", 1 );
        monitor.done();
    }
}
