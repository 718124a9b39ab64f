package com.dravavel.plcladdersimulator;

import app.plc.ladder.LadderUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

import org.robolectric.RuntimeEnvironment;

/** Setup shared by the tests that build tags and rungs. */
public final class TestLadder {
    private TestLadder() {
    }

    /** As the editor view does on its first draw: empty lists, a new tag table with its SYS_ tags, 320 base length, and the editor view. */
    public static void reset() throws Exception {
        // Every static, non-final ArrayList field gets a fresh list. Final fields cannot be set
        // this way and are left as they are.
        for (Field f : LadderState.class.getDeclaredFields()) {
            if (f.getType() == ArrayList.class && Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
                f.setAccessible(true);
                f.set(null, new ArrayList<>());
            }
        }
        LadderState.project = new LadderDesign();
        // Runs after the new tag table is in place.
        LadderState.linkAliases();
        LadderState.setBaseLength(320);
        // The width RungTest expects for every rung bitmap.
        LadderState.screenWidth = 1080;
        // Built only for its side effects; the view itself is discarded.
        new Vista(RuntimeEnvironment.getApplication(), null);
        // The SYS_ tags go into the new table, ahead of any tag a test adds.
        LadderUtils.initSystemVarsIfMissing();
    }

    /** Adds a tag with that label and type to the app's tag table; returns its tag. */
    public static String add(String name, int type) {
        return LadderState.project.addNamedElement(name, type, 0, false, false);
    }

    /** Position of a tag in the app's tag table, -1 when absent. */
    public static int at(String tag) {
        // Linear scan that returns the first matching tag.
        for (int i = 0; i < LadderState.project.elements.size(); i++) {
            if (LadderState.project.elements.get(i).getTag().equals(tag)) {
                return i;
            }
        }
        return -1;
    }
}
