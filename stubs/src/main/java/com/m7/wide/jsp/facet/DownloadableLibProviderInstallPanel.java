// Stand-in for the IDE's install panel of a downloadable library provider. The IDE hands it the
// operation config, whose parent is the facet action's config.
package com.m7.wide.jsp.facet;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class DownloadableLibProviderInstallPanel
{
    public static class OperationConfig
    {
        public OperationConfig( Object parent )
        {
            mParent = parent;
        }

        public Object getParent()
        {
            return mParent;
        }

        private final Object mParent;
    }

    public void setOperationConfig( OperationConfig config )
    {
        mConfig = config;
    }

    public OperationConfig getOperationConfig()
    {
        return mConfig;
    }

    public void createControl( Composite parent )
    {
        parent.setLayout( new GridLayout( 1, false ));
        new Label( parent, SWT.NONE ).setText( "The library is downloaded into the project." );
    }

    private OperationConfig mConfig;
}
