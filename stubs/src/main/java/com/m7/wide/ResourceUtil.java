// Stand-in for the IDE's com.m7.wide.ResourceUtil: the base of the plug-in's resource helper.
package com.m7.wide;

public class ResourceUtil
{
}
