// Stand-in for the IDE's library preferences page: shows its config's label and locations.
package com.m7.wide.eclipse.library;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public abstract class WsLibraryPreferencePage
{
    protected abstract WsLibraryConfig getPropertiesConfig();

    public Composite createControl( Composite parent )
    {
        Composite page = new Composite( parent, SWT.NONE );
        page.setLayout( new GridLayout( 1, false ));
        WsLibraryConfig config = getPropertiesConfig();
        String[] lines = ( config == null ? new String[] { "No library configuration." }
                           : new String[] { config.getLibraryLabel(), "Library: " + config.getDescriptor(),
                                            "Download area: " + config.getDownloadScratchLocation() } );
        for( int i = 0; i < lines.length; i++ )
            new Label( page, SWT.NONE ).setText( lines[i] );
        return page;
    }
}
