// Stand-in for the IDE's upgrade participant of a facet's library install record to one library
// provider.
package com.m7.wide.eclipse.project.facet;

import org.eclipse.wst.common.project.facet.core.IProjectFacet;

public class SingularLibraryProviderLibInstallRecordUpgradeParticipant
{
    public void setProjectFacet( IProjectFacet facet )
    {
        mProjectFacet = facet;
    }

    public void setLibraryProviderId( String id )
    {
        mLibraryProviderId = id;
    }

    private IProjectFacet mProjectFacet;
    private String mLibraryProviderId;
}
