/*
 * Per-token run flag; HttpTester's read loop stops once it is false.
 */
package com.iflytek.aichang.tv.dnstools;

final class TestState {
    boolean running;

    TestState() {
        running = true;
    }
}
