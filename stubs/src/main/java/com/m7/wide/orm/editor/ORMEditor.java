// Stand-in for the IDE's ORM editor type.
package com.m7.wide.orm.editor;

public interface ORMEditor
{
}
