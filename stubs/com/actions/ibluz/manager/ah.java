/** Stand-in for the Actions ibluz bluetooth speaker SDK (com.actions.ibluz.manager.ah): control of a connected speaker. */
package com.actions.ibluz.manager;

/**
 * a(command) sends a command built by a_2.a(key, value); a() ends the control session.
 */
public interface ah {
    void a(int command);

    void a();
}
