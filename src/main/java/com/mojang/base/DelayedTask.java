/*
 * Holds the wrapped runnable, name, last start time and delay of one repeating task.
 */
package com.mojang.base;

final class DelayedTask {
    Runnable action;
    public String name;
    public long lastRun;
    long delay;
}
