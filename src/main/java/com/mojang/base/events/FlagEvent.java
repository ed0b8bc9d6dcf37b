package com.mojang.base.events;

/**
 * A settled connectivity state: connected or not, and who saw it.
 */
public final class FlagEvent {
    /**
     * True means connected. A repeat or a passing state such as CONNECTING posts nothing.
     */
    public final boolean flag;
    public final Object sender;

    public FlagEvent(boolean flag, Object sender) {
        this.flag = flag;
        this.sender = sender;
    }
}
