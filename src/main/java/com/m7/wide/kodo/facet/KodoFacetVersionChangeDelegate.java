/*
 * Performs the Kodo facet version change. The inherited library version change runs first. Then,
 * only if the config's overwrite-license flag is set, the new version's template is copied over
 * the project. Finally the project is notified of the version change. Template selection reuses
 * getVersion and the constants of the install delegate.
 */
package com.m7.wide.kodo.facet;

import com.bea.workshop.common.wtp.java.core.libprov.LibrariesFacetVersionChangeDelegate;
import com.m7.util.UrlUtil;
import com.m7.wide.eclipse.project.facet.FacetUtil;
import com.m7.wide.jsp.facet.FacetInstallUtil;
import com.m7.wide.kodo.KodoResourceUtil;
import com.m7.wide.kodo.resources.ResourceKeys;
import com.m7.wide.project.WebProject;
import com.m7.wide.webapp.WebAppPluginMetaData;

import java.io.File;
import java.io.IOException;
import java.net.URL;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.wst.common.project.facet.core.IDelegate;
import org.eclipse.wst.common.project.facet.core.IProjectFacetVersion;

/**
 * Delegate class that runs the business logic for the facet version 
 * change operation.
 */
public class KodoFacetVersionChangeDelegate
    extends LibrariesFacetVersionChangeDelegate
    implements IDelegate
{
    @Override
    public void execute( IProject project, IProjectFacetVersion fv, 
                         Object config, IProgressMonitor monitor )
        throws CoreException
    {
        monitor.beginTask( "", 1 );     //$NON-NLS-1$
        monitor.setTaskName( KodoResourceUtil.getInstance().getMessage( 
            ResourceKeys.facetBaseName(), 
            "facet.configuring" ));

        super.execute( project, fv, config, new SubProgressMonitor( monitor, 1 ));
        
        try
        {
            // config must be a KodoFacetVersionChangeConfig. Another type throws
            // ClassCastException, and null throws NullPointerException at the flag check.
            KodoFacetVersionChangeConfig cfg = (KodoFacetVersionChangeConfig)config;
            
            if( cfg.isOverwriteLicense() ) 
            {
                WebProject webProject = FacetInstallUtil.getValidWebProject( project );
    
                if( webProject == null ) {
                    // Returning here skips facetVersionChanged and the final worked call, though
                    // the finally block still closes the monitor.
                    return;
                }
                
                int         version = 
                    KodoFacetInstallDelegate.getVersion( fv.getVersionString());
                URL         kodoBundleUrl = WebAppPluginMetaData.getMetaDataByType( 
                                                "com.m7.webapp.plugin.kodo" ).getUrl();
                String      kodoTemplateId;
                
                // Example: a target version "4.0" gives code 1 and the template
                // new-app/template/4.0/. Any version not starting with "4.0" selects the 4.1
                // template unless the assertion in getVersion stops it.
                if( version == KodoFacetInstallDelegate.Kodo40) {
                    kodoTemplateId = KodoFacetInstallDelegate.Kodo40TemplateId;
                } else {
                    assert( version == KodoFacetInstallDelegate.Kodo41);
                    kodoTemplateId = KodoFacetInstallDelegate.Kodo41TemplateId;
                }
    
                // add any files from the template for this version.
                File        kodoTemplateDir = UrlUtil.getUrlFile( 
                                                  UrlUtil.resolveUri( kodoBundleUrl, 
                                                                      kodoTemplateId ));
    
                // Unlike installation, no result is inspected here and no overwrite list is shown.
                FacetUtil.copyTemplate( kodoTemplateDir, webProject, null, true );
            }
            
            // Runs whether or not the license template was copied.
            FacetInstallUtil.facetVersionChanged( project );
            monitor.worked( 1 );
        }
        catch( IOException e )
        {
            // An IOException from resolving or copying the template becomes an ERROR status with
            // code 1, wrapped in a CoreException.
            IStatus status = new Status( IStatus.ERROR, "org.eclipse.core.runtime",
                                         1, "error copying files", e );
            throw new CoreException( status );
        }
        finally
        {
            monitor.done();
        }
    }
}
