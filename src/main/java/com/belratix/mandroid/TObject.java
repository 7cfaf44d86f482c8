package com.belratix.mandroid;

/**
 * Base type of the tracking SDK's entry class; it holds nothing of its own.
 */
public abstract class TObject {
}
