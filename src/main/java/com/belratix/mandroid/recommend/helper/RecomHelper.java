/*
 * Empty final helper type with no members; AdDispView keeps a field of this type.
 */
package com.belratix.mandroid.recommend.helper;

public final class RecomHelper {
}
