/** Stand-in for the Actions ibluz bluetooth speaker SDK (com.actions.ibluz.d.c): listener of the speaker link. */
package com.actions.ibluz.d;

/**
 * The speaker link: a() when a speaker is connected, b() when it is lost.
 */
public interface c {
    void a();

    void b();
}
