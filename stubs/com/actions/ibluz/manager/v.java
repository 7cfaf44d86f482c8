/** Stand-in for the Actions ibluz bluetooth speaker SDK (com.actions.ibluz.manager.v): answers of the speaker. */
package com.actions.ibluz.manager;

/**
 * The speaker's answer to a command: a(command key, result) with result 0 done, 1 refused.
 */
public interface v {
    void a(int key, int result);
}
