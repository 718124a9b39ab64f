package com.dravavel.plcladdersimulator;

/** Base of the rung and block classes; idCounter numbers every rung and block made. */
public abstract class LadderElement extends LadderState {
    /**
     * Static, so LadderElement, LadderView and every subclass share one counter; nothing here
     * resets it.
     */
    public static int idCounter;
}
