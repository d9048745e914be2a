// Stand-in for the IDE's FacetUtil: copies a facet's template folder into a project folder.
package com.m7.wide.eclipse.project.facet;

import com.m7.wide.project.WebProject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Map;
import java.util.TreeMap;

public class FacetUtil
{
    /** True while the new-project wizard runs. */
    public static boolean NewWebProjectWizard_New = false;

    public static void copyTemplate( File templateDir, WebProject project, Object filter, boolean overwrite )
        throws IOException
    {
        copyTemplate( templateDir, project, filter, overwrite, null );
    }

    /**
     * Copies the template's files to the same places in the project folder, replacing existing
     * ones only when overwrite is set. Returns the files that were there already, by relative path.
     */
    public static Map copyTemplate( File templateDir, WebProject project, Object filter, boolean overwrite,
                                    Object monitor )
        throws IOException
    {
        Map existing = new TreeMap();
        copy( templateDir, project.getProjectFolder(), "", overwrite, existing );
        return existing;
    }

    private static void copy( File from, File to, String path, boolean overwrite, Map existing )
        throws IOException
    {
        File[] files = from.listFiles();
        if( files == null )
            throw new IOException( "no template folder " + from );
        to.mkdirs();
        for( int i = 0; i < files.length; i++ ) {
            File target = new File( to, files[i].getName() );
            String relative = path + files[i].getName();
            if( files[i].isDirectory() )
                copy( files[i], target, relative + "/", overwrite, existing );
            else {
                if( target.exists() )
                    existing.put( relative, target );
                if( overwrite || !target.exists() )
                    Files.copy( files[i].toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING );
            }
        }
    }
}
