/*
 * Lets a context supply a page name, which SongItemClickListener logs as an analytics event.
 */
package com.iflytek.ichang.items;

public interface PageNameProvider{
    String getPageName();
}
