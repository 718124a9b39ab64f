package com.dravavel.plcladdersimulator;

/** Other name of LadderElement (one idCounter). */
public abstract class LadderView extends LadderElement {
}
