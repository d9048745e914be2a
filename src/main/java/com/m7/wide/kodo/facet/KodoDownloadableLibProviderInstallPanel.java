/*
 * Extends the downloadable library provider install panel with Kodo license controls. When the
 * operation's parent config is a version change, a checked box is added, and its state is copied
 * into the Kodo version change config on every selection. A read-only license notice is always
 * appended below it.
 */
package com.m7.wide.kodo.facet;

import com.bea.workshop.common.wtp.java.core.libprov.LibrariesFacetVersionChangeConfig;
import com.m7.wide.jsp.facet.DownloadableLibProviderInstallPanel;
import com.m7.wide.kodo.KodoResourceUtil;
import com.m7.wide.kodo.resources.ResourceKeys;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

public class KodoDownloadableLibProviderInstallPanel 
    extends DownloadableLibProviderInstallPanel 
{
    @Override
    public void createControl( Composite parent )
    {
        super.createControl( parent );
        
        // The checkbox exists only for version changes. Otherwise mLicenseButton stays null, and
        // checkboxChanged is only reached from inside this branch.
        if( isVersionChange() ) {
            mLicenseButton = new Button( parent, SWT.CHECK );
            GridData gd = new GridData( GridData.FILL_HORIZONTAL );
            
            mLicenseButton.setText( "Overwrite license.bea file" );
            mLicenseButton.setSelection( true );
            mLicenseButton.setLayoutData( gd );
    
            mLicenseButton.addSelectionListener( new SelectionListener() {
                public void widgetDefaultSelected( SelectionEvent e ) {
                    checkboxChanged();
                }
                
                public void widgetSelected( SelectionEvent e ) {
                    checkboxChanged();
                }
            } );
            // Pushes the default checked state into the config right away, so the overwrite flag
            // is true even if the user never touches the box.
            checkboxChanged();
        }
        
        Text licenseMessage = new Text( parent, SWT.READ_ONLY | SWT.WRAP );
        GridData gd = new GridData( GridData.FILL_HORIZONTAL );

        // Reserves room for four wrapped lines of the license message.
        gd.heightHint = 4 * licenseMessage.getLineHeight();
        licenseMessage.setText( KodoResourceUtil.getInstance().getMessage( 
            ResourceKeys.facetBaseName(), "facet.license" ));
        licenseMessage.setLayoutData( gd );
    }
    
    private boolean isVersionChange()
    {
        if( getOperationConfig().getParent() instanceof LibrariesFacetVersionChangeConfig )
            return true;
        else
            return false;
    }
    
    
    private void checkboxChanged()
    {
        // isVersionChange accepts any LibrariesFacetVersionChangeConfig, but the flag is stored
        // only when the parent is the Kodo subclass. With any other parent the box has no effect.
        if( getOperationConfig().getParent() instanceof KodoFacetVersionChangeConfig )
        {
            KodoFacetVersionChangeConfig cfg = 
                (KodoFacetVersionChangeConfig)getOperationConfig().getParent();
            cfg.setOverwriteLicense( mLicenseButton.getSelection() );
        }
    }
    
    
    private Button  mLicenseButton;
}
