/*
 * Holds only viewType; subclasses such as FileItem add the row's data.
 */
package com.scanengine.clean.files.ui.listitem;

/**
 * A row of a file list; viewType picks how the row is drawn.
 */
public class BaseListItem {
    public int viewType;
}
