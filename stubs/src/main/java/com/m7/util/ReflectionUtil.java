// Stand-in for the IDE's com.m7.util.ReflectionUtil: looks classes and members up by name in a
// given class loader. Parameter types are class names as Class.getName() gives them; null means none.
package com.m7.util;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class ReflectionUtil
{
    private static final Class[] PRIMITIVES = { boolean.class, byte.class, char.class, short.class,
                                                int.class, long.class, float.class, double.class };

    public static Constructor findConstructor( ClassLoader cl, String className, String[] paramTypes )
        throws ClassNotFoundException, NoSuchMethodException
    {
        return Class.forName( className, true, cl ).getConstructor( toClasses( cl, paramTypes ));
    }

    public static Method findMethod( ClassLoader cl, String className, String name, String[] paramTypes )
        throws ClassNotFoundException, NoSuchMethodException
    {
        return findMethod( cl, Class.forName( className, true, cl ), name, paramTypes );
    }

    public static Method findMethod( ClassLoader cl, Class cls, String name, String[] paramTypes )
        throws ClassNotFoundException, NoSuchMethodException
    {
        return cls.getMethod( name, toClasses( cl, paramTypes ));
    }

    private static Class[] toClasses( ClassLoader cl, String[] names )
        throws ClassNotFoundException
    {
        Class[] result = new Class[names == null ? 0 : names.length];
        for( int i = 0; i < result.length; i++ ) {
            for( int p = 0; p < PRIMITIVES.length && result[i] == null; p++ ) {
                if( PRIMITIVES[p].getName().equals( names[i] ))
                    result[i] = PRIMITIVES[p];
            }
            if( result[i] == null )
                result[i] = Class.forName( names[i], false, cl );
        }
        return result;
    }
}
