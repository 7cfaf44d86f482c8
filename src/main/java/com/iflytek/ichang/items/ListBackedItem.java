/*
 * Abstract base that stores the list passed to setPlaylist in a protected field that subclasses
 * read.
 */
package com.iflytek.ichang.items;

import java.util.List;

import com.iflytek.ichang.adapter.ListAware;

public abstract class ListBackedItem implements ListAware
{
    protected List<?> items;

    @Override
	public final void setPlaylist(List<?> items) {
		this.items= items;
	}
   
  
}
