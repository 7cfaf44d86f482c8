/*
 * Declares an empty final class with no fields or methods.
 */
package com.belratix.mandroid;

public final class TrackPlaceholder
{

}
