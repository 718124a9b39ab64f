package com.dravavel.plcladdersimulator;

/** Other name of LadderState: AppState.x, LadderState.x and a bare x reach the same static. */
public abstract class AppState extends LadderState {
}
