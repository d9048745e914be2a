// Stand-in for the IDE's com.m7.wide.orm.config.ORMConfigDoc: the ORM configuration's properties.
package com.m7.wide.orm.config;

import java.util.LinkedHashMap;
import java.util.Map;

public class ORMConfigDoc
{
    public String getORMPropertyValue( String name )
    {
        return (String)mProperties.get( name );
    }

    public void setORMPropertyValue( String name, String value )
    {
        mProperties.put( name, value );
    }

    public Map getORMProperties()
    {
        return mProperties;
    }

    private final Map mProperties = new LinkedHashMap();
}
