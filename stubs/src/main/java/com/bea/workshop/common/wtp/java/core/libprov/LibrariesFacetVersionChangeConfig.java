// Stand-in for the IDE's library facet version change config: a property map.
package com.bea.workshop.common.wtp.java.core.libprov;

import java.util.HashMap;
import java.util.Map;

public class LibrariesFacetVersionChangeConfig
{
    public Object getProperty( String property )
    {
        return mProperties.get( property );
    }

    public void setProperty( String property, Object value )
    {
        mProperties.put( property, value );
    }

    private final Map mProperties = new HashMap();
}
