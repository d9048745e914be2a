/*
 * Tests of the facet side: the install delegate, the version change delegate and its config, the
 * download panel, and the libraries preferences page config. Projects come from TestProjects, and
 * facet versions are proxies that answer only getVersionString. Expected UI texts are read from
 * the facet resource bundle rather than written into the tests. The panel tests build real SWT
 * shells on the default display, so they need a display to run.
 */
package com.m7.wide.kodo.facet;

import static org.junit.Assert.*;

import com.m7.wide.WideEnv;
import com.m7.wide.eclipse.Util;
import com.m7.wide.eclipse.library.WsLibraryConfig;
import com.m7.wide.eclipse.project.facet.FacetUtil;
import com.m7.wide.jsp.facet.DownloadableLibProviderInstallPanel.OperationConfig;
import com.m7.wide.kodo.KodoPlugin;
import com.m7.wide.kodo.TestProjects;
import com.m7.wide.webapp.WebAppPluginMetaData;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.wst.common.project.facet.core.IProjectFacetVersion;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Facet install, version change, install panel and preferences page. */
public class KodoFacetTest
{
    @Rule
    public TemporaryFolder mTemp = new TemporaryFolder();

    private static IProjectFacetVersion version( String version )
    {
        return (IProjectFacetVersion)Util.proxy( IProjectFacetVersion.class, Map.of( "getVersionString", version ));
    }

    /**
     * Throws MissingResourceException if the key is not in the bundle.
     */
    private static String facetText( String key )
    {
        return ResourceBundle.getBundle( "com.m7.wide.kodo.resources.facet-resources" ).getString( key );
    }

    @Test
    public void installCopiesTheTemplateAndEnablesThePlugins() throws Exception
    {
        File folder = mTemp.newFolder();
        IProject project = TestProjects.create( folder, TestProjects.OPENJPA );
        // The existing license.bea holds "old"; the length of 0 asserted after install shows it
        // was replaced by the template's empty copy.
        TestProjects.write( folder, "license.bea", "old" );
        PrintStream out = System.out;
        ByteArrayOutputStream shown = new ByteArrayOutputStream();
        // Standard output is captured to check that install prints a message naming license.bea.
        // It is restored in finally even if execute throws.
        System.setOut( new PrintStream( shown, true ));
        try {
            new KodoFacetInstallDelegate().execute( project, version( "4.1" ), null, new NullProgressMonitor() );
        } finally {
            System.setOut( out );
        }
        assertEquals( 0, new File( folder, "license.bea" ).length() );
        assertTrue( shown.toString().contains( "license.bea" ));
        KodoPlugin plugin = TestProjects.plugin( project );
        // Install enables both the Kodo plug-in and the orm plug-in.
        assertTrue( plugin.isEnabled() );
        assertTrue( plugin.getWebApp().getPlugin( "com.m7.webapp.plugin.orm" ).isEnabled() );

        try {
            // A bare folder without the TestProjects layout makes install fail with CoreException.
            new KodoFacetInstallDelegate().execute( Util.getProject( mTemp.newFolder() ), version( "4.1" ), null,
                                                    new NullProgressMonitor() );
            fail();
        } catch( CoreException expected ) {
        }
    }

    @Test
    public void versionChangeCopiesTheTemplateOnlyWhenAsked() throws Exception
    {
        File folder = mTemp.newFolder();
        IProject project = TestProjects.create( folder, TestProjects.OPENJPA );
        KodoPlugin plugin = TestProjects.plugin( project );
        assertEquals( KodoPlugin.KODO_4_1, plugin.getKodoVersion() );
        // With the OpenJPA jar removed, the change to 4.0 leaves the plug-in reporting 4.0.
        new File( folder, "WebContent/WEB-INF/lib/openjpa-all-3.2.2.jar" ).delete();

        KodoFacetVersionChangeConfig config = (KodoFacetVersionChangeConfig)new KodoFacetVersionChangeConfig().create();
        // With the flag false no license.bea appears, and since the project had none, its absence
        // shows nothing was copied.
        config.setProperty( KodoFacetVersionChangeConfig.LICENSE_PROP, Boolean.FALSE );
        new KodoFacetVersionChangeDelegate().execute( project, version( "4.0" ), config, new NullProgressMonitor() );
        assertFalse( new File( folder, "license.bea" ).exists() );
        assertEquals( KodoPlugin.KODO_4_0, plugin.getKodoVersion() );

        // The same config object is reused with the flag now true, and this time the file is
        // copied.
        config.setProperty( KodoFacetVersionChangeConfig.LICENSE_PROP, Boolean.TRUE );
        new KodoFacetVersionChangeDelegate().execute( project, version( "4.0" ), config, new NullProgressMonitor() );
        assertTrue( new File( folder, "license.bea" ).exists() );
    }

    @Test
    public void versionChangeConfigPassesOtherPropertiesToItsSuperclass() throws Exception
    {
        KodoFacetVersionChangeConfig config = (KodoFacetVersionChangeConfig)new KodoFacetVersionChangeConfig().create();
        // A config made by create() reads FALSE, not null, for the license property. Setting that
        // property drives isOverwriteLicense, and any other key is stored and read back like a
        // plain property.
        assertEquals( Boolean.FALSE, config.getProperty( KodoFacetVersionChangeConfig.LICENSE_PROP ));
        config.setProperty( KodoFacetVersionChangeConfig.LICENSE_PROP, Boolean.TRUE );
        assertTrue( config.isOverwriteLicense() );
        config.setProperty( "other", "value" );
        assertEquals( "value", config.getProperty( "other" ));
    }

    /**
     * Returns the shell's children in creation order. The shell is left open.
     */
    private static List panel( Object facetConfig )
    {
        Shell shell = new Shell( Display.getDefault() );
        KodoDownloadableLibProviderInstallPanel panel = new KodoDownloadableLibProviderInstallPanel();
        panel.setOperationConfig( new OperationConfig( facetConfig ));
        panel.createControl( shell );
        return new ArrayList( List.of( shell.getChildren() ));
    }

    @Test
    public void panelOffersTheLicenseBoxOnAVersionChange() throws Exception
    {
        // This config is made with new, not create(); the panel still shows the box selected and
        // sets overwriting on.
        KodoFacetVersionChangeConfig config = new KodoFacetVersionChangeConfig();
        List controls = panel( config );
        Button box = (Button)controls.stream().filter( c -> c instanceof Button ).findFirst().get();
        assertEquals( "Overwrite license.bea file", box.getText() );
        assertTrue( box.getSelection() );
        assertTrue( config.isOverwriteLicense() );
        box.setSelection( false );
        // SWT's setSelection sends no event, so the test fires Selection itself to run the panel's
        // listener.
        box.notifyListeners( SWT.Selection, null );
        assertFalse( config.isOverwriteLicense() );

        // A null config stands for install: there is no checkbox, and the last child must be a
        // read-only Text holding the bundle's license text.
        List install = panel( null );
        assertFalse( install.stream().anyMatch( c -> c instanceof Button ));
        Text notice = (Text)install.get( install.size() - 1 );
        assertEquals( facetText( "facet.license" ), notice.getText() );
        assertTrue( (notice.getStyle() & SWT.READ_ONLY) != 0 );
        ((Control)install.get( 0 )).getShell().dispose();
    }

    @Test
    public void preferencesPageConfigIsTheBundlesAndRetriedAfterAnError() throws Exception
    {
        // The descriptor lies under the plug-in's bundle folder, the scratch location under the
        // environment's scratch folder, and the label comes from facet.title.
        WsLibraryConfig config = new KodoLibrariesPreferencePage().getPropertiesConfig();
        File bundle = new File( WebAppPluginMetaData.getMetaDataByType( KodoPlugin.PLUGIN_TYPE ).getUrl().toURI() );
        assertEquals( new File( bundle, "new-app/kodo.jarlib" ), config.getDescriptor() );
        assertEquals( new File( WideEnv.getEnv().getScratchFolder(), ".jarlib/kodo" ), config.getDownloadScratchLocation() );
        assertEquals( facetText( "facet.title" ), config.getLibraryLabel() );

        File jarlib = config.getDescriptor();
        File moved = new File( jarlib.getPath() + ".moved" );
        final List warnings = new ArrayList();
        // Counts WARNING records on the logger the page reports its failure to.
        Handler handler = new Handler() {
            public void publish( LogRecord record ) {
                if( record.getLevel() == Level.WARNING )
                    warnings.add( record );
            }
            public void flush() {
            }
            public void close() {
            }
        };
        Logger.getLogger( "com.m7.wide.unhandled" ).addHandler( handler );
        // With the descriptor renamed away, a new page returns null and logs exactly one warning.
        // The finally block restores the file and the handler, because later tests need the
        // descriptor.
        assertTrue( jarlib.renameTo( moved ));
        KodoLibrariesPreferencePage page = new KodoLibrariesPreferencePage();
        try {
            assertNull( page.getPropertiesConfig() );
            assertEquals( 1, warnings.size() );
        } finally {
            moved.renameTo( jarlib );
            Logger.getLogger( "com.m7.wide.unhandled" ).removeHandler( handler );
        }
        // The same page now returns a config, so a failed lookup is not kept and is retried on the
        // next call.
        assertNotNull( page.getPropertiesConfig() );
    }
}
