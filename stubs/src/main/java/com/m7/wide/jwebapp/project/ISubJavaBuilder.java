// Stand-in for the IDE's ISubJavaBuilder: a step run around the Java compile of a web project.
package com.m7.wide.jwebapp.project;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

public interface ISubJavaBuilder
{
    void preBuild( IProject proj, IResourceDelta delta, IProgressMonitor monitor ) throws CoreException;

    void postBuild( IProject proj, IResourceDelta delta, IProgressMonitor monitor ) throws CoreException;
}
