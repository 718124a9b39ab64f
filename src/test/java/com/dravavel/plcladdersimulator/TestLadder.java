package com.dravavel.plcladdersimulator;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

/** Setup shared by the tests that build tags and rungs. */
public final class TestLadder {
    private TestLadder() {
    }

    /** As the editor view does on its first draw: empty lists, a new tag table, 320 base length. */
    public static void reset() throws Exception {
        for (Field f : LadderState.class.getDeclaredFields()) {
            if (f.getType() == ArrayList.class && Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
                f.setAccessible(true);
                f.set(null, new ArrayList<>());
            }
        }
        LadderState.project = new LadderDesign();
        LadderState.linkAliases();
        LadderState.setBaseLength(320);
        LadderState.screenWidth = 1080;
    }
}
