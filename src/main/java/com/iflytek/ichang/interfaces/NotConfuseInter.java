package com.iflytek.ichang.interfaces;

/**
 * Marks classes whose names and members must stay as written (native bindings, JavaScript
 * bridges, JSON models): obfuscation keeps whatever implements it.
 */
public interface NotConfuseInter {
}
