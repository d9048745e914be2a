/*
 * Action config for Kodo facet version changes that adds a boolean overwrite-license flag. The
 * flag can be read and written through its accessors or through the generic property interface
 * under LICENSE_PROP. create() supplies new instances with the flag false.
 */
package com.m7.wide.kodo.facet;

import com.bea.workshop.common.wtp.java.core.libprov.LibrariesFacetVersionChangeConfig;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.wst.common.project.facet.core.IActionConfigFactory;

public class KodoFacetVersionChangeConfig
    extends LibrariesFacetVersionChangeConfig
    implements IActionConfigFactory
{
    public static final String      LICENSE_PROP = "OVERWRITE_LICENSE";
    
    public boolean isOverwriteLicense() {
        return mOverwriteLicense;
    }
    
    
    public void setOverwriteLicense( boolean overwrite ) {
        mOverwriteLicense = overwrite;
    }
    
    
    @Override
    public Object getProperty( String property )
    {
        // The flag is returned autoboxed as a Boolean. A null property name throws
        // NullPointerException.
        if( property.equals( LICENSE_PROP )) {
            return isOverwriteLicense();
        }
        else {
            return super.getProperty( property ); 
        }
    }
    
    
    public void setProperty( String property, Object value )
    {
        if( property.equals( LICENSE_PROP )) {
            // The value must be a Boolean: any other type throws ClassCastException, and null
            // throws NullPointerException.
            setOverwriteLicense( ((Boolean)value).booleanValue() );
        }
        else {
            super.setProperty( property, value );
        }
    }


    /**
     * Creates an IActionConfig instance.
     */
    public Object create()
        throws CoreException
    {
        return new KodoFacetVersionChangeConfig();
    }
    
    
    private boolean             mOverwriteLicense;
}
