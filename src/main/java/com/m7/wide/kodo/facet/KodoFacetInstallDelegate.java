/*
 * Installs the Kodo facet into a web project. After the inherited library install, it copies the
 * version's template files from the Kodo web app plugin bundle into the project, refreshes the
 * project folder, and registers the kodo and orm web app plugins. getVersion maps the version
 * string to one of two codes, which then select a template folder; the version change delegate
 * reuses this mapping and its constants. Copy failures surface as a CoreException.
 */
package com.m7.wide.kodo.facet;

import com.bea.workshop.common.wtp.java.core.libprov.LibrariesFacetInstallDelegate;
import com.m7.util.UrlUtil;
import com.m7.wide.WideEnv;
import com.m7.wide.eclipse.project.facet.FacetUtil;
import com.m7.wide.jsp.facet.FacetInstallUtil;
import com.m7.wide.kodo.KodoResourceUtil;
import com.m7.wide.kodo.resources.ResourceKeys;
import com.m7.wide.project.WebProject;
import com.m7.wide.webapp.WebApp;
import com.m7.wide.webapp.WebAppPlugin;
import com.m7.wide.webapp.WebAppPluginMetaData;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.wst.common.project.facet.core.IDelegate;
import org.eclipse.wst.common.project.facet.core.IProjectFacetVersion;

public class KodoFacetInstallDelegate
    extends LibrariesFacetInstallDelegate
    implements IDelegate
{
    @Override
    public void execute( IProject project, IProjectFacetVersion fv, 
                         Object config, IProgressMonitor monitor )
        throws CoreException
    {
        // Four units of work: one is handed to the superclass through a SubProgressMonitor, then
        // one each after copying, refreshing and plugin setup.
        monitor.beginTask( "", 4 );
        monitor.setTaskName( KodoResourceUtil.getInstance().getMessage( 
            ResourceKeys.facetBaseName(), "facet.configuring" ));
        FacetInstallUtil.ensureValidWebProject( project );

        super.execute( project, fv, config, new SubProgressMonitor( monitor, 1 ));

        try
        {
            WebProject webProject = FacetInstallUtil.getValidWebProject( project );

            if( webProject == null ) {
                // Returning here still runs the finally block, so the monitor is closed but no
                // template or plugins are installed.
                return;
            }
            
            WebApp      webApp = webProject.getWebApp( 0 );
            int         version = getVersion( fv.getVersionString() );
            boolean     overwrite = FacetUtil.NewWebProjectWizard_New;
            
            // add any files from the template for this version.
            URL         kodoBundleUrl = WebAppPluginMetaData.getMetaDataByType( 
                                            "com.m7.webapp.plugin.kodo" ).getUrl();
            String      versionedTemplateId;
            
            // Example: fv version "4.1" makes getVersion return 2, so new-app/template/4.1/ is
            // resolved against the bundle URL.
            if( version == Kodo40 ) {
                versionedTemplateId = Kodo40TemplateId;
            } else {
                assert version == Kodo41;
                versionedTemplateId = Kodo41TemplateId;
            }

            File        versionedTemplateDir = UrlUtil.getUrlFile( 
                                            UrlUtil.resolveUri( kodoBundleUrl, 
                                                                versionedTemplateId ));

            Map         map = FacetUtil.copyTemplate( versionedTemplateDir, webProject, 
                                                      null, true, null );

            monitor.worked( 1 );

            // The overwrite flag comes from FacetUtil.NewWebProjectWizard_New. When it is false, a
            // non-null, non-empty map returned by copyTemplate is passed to showOverwriteFiles.
            if( !overwrite && (map != null) && !map.isEmpty() ) {
                FacetInstallUtil.showOverwriteFiles( map, webProject );
            }
            
            // refresh, since we added files.
            WideEnv.getEnv().refreshPath( webProject.getProjectFolder() );
            monitor.worked( 1 );

            // Set up our plugins.
            WebAppPlugin    kodoPlugin = webApp.getPlugin( "com.m7.webapp.plugin.kodo" );
            WebAppPlugin    ormPlugin = webApp.getPlugin( "com.m7.webapp.plugin.orm" );
            
            // Both plugins go in one array, and the same wizard field is handed on as the last
            // argument.
            FacetInstallUtil.facetInstalled( project, 
                                             new WebAppPlugin[]{ kodoPlugin, ormPlugin }, 
                                             monitor, FacetUtil.NewWebProjectWizard_New );
            monitor.worked( 1 );
        }
        catch( IOException e )
        {
            // An IOException from resolving or copying the template is wrapped as an ERROR status
            // with code 1, so callers only ever see a CoreException.
            IStatus status = new Status( IStatus.ERROR, "org.eclipse.core.runtime",
                                         1, "error copying files", e );
            throw new CoreException( status );
        }
        finally
        {
            monitor.done();
        }
    }

    
    // preconditions:    version is "4.0", "4.1", etc.
    static final int getVersion( String version )
    {
        // Only the prefix is checked, so "4.0.2" maps to Kodo40. Any string not starting with
        // "4.0" returns Kodo41, and the assertion rejects non-4.1 strings only when assertions are
        // enabled. A null version throws NullPointerException.
        if( version.startsWith( "4.0" )) {
            return Kodo40;
        } else {
            assert( version.startsWith( "4.1" ));
            return Kodo41;
        }
    }


    /**
     * Version codes returned by getVersion, paired with template folders that are resolved
     * relative to the Kodo bundle URL.
     */
    static final int        Kodo40 = 1;
    static final int        Kodo41 = 2;
    static final String     Kodo40TemplateId = "new-app/template/4.0/";
    static final String     Kodo41TemplateId = "new-app/template/4.1/";
}
