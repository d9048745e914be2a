package com.m7.wide.kodo.facet;

import com.m7.wide.eclipse.project.facet.SingularLibraryProviderLibInstallRecordUpgradeParticipant;

import org.eclipse.wst.common.project.facet.core.IProjectFacet;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;

/**
 * Upgrades the lib installation record of the Kodo facet to the
 * library provider based record format.
 */
public final class KodoFacetLibInstallRecordUpgradeParticipant
    extends SingularLibraryProviderLibInstallRecordUpgradeParticipant
{
    public KodoFacetLibInstallRecordUpgradeParticipant( )
    {
        // Binds this upgrade to the "workshop.kodo" facet and records it against the Kodo
        // downloadable library provider id.
        IProjectFacet facet = ProjectFacetsManager.getProjectFacet( "workshop.kodo" );
        
        this.setProjectFacet( facet );
        this.setLibraryProviderId( KODO_LIB_PROVIDER );
    }
    
    private static final String KODO_LIB_PROVIDER = "kodo-downloadable-libraries-provider"; //$NON-NLS-1$
}
