package com.dravavel.plcladdersimulator;

import java.io.Serializable;
import java.util.ArrayList;

import ladder.symbol.CoilSymbol;
import ladder.symbol.ContactSymbol;

/**
 * One row of a rung: row 0 is the main wire, the others are parallel branches. The first seven
 * lists run in parallel, one entry per element in x order; typeIndexes points into the symbol list
 * of the entry's kind ('a' coilBlocks, 'b' contactBlocks, 'c' coilSymbols, 'd' contactSymbols),
 * and a 'z' entry of row 0 joins branch row branchRefs[i]. The lists are made once and never
 * replaced, so the second names below always reach the same lists (scan, upload and relink code
 * use them).
 */
public class RungRow implements Serializable {
    /**
     * The seven lists must grow and shrink together; a missed list puts every later entry of that
     * list out of step with the others.
     */
    public final ArrayList<Character> kinds = new ArrayList<>();
    public final ArrayList<Integer> positions = new ArrayList<>();
    public final ArrayList<Integer> screenPositions = new ArrayList<>();
    public final ArrayList<String> tags = new ArrayList<>();
    public final ArrayList<Integer> sourceIndexes = new ArrayList<>();
    public final ArrayList<Integer> typeIndexes = new ArrayList<>();
    public final ArrayList<Integer> branchRefs = new ArrayList<>();

    /**
     * typeIndexes points into these, so removing a symbol means lowering the typeIndexes of the
     * same kind that come after it.
     */
    public final ArrayList<CoilBlock> coilBlocks = new ArrayList<>();
    public final ArrayList<ContactBlock> contactBlocks = new ArrayList<>();
    public final ArrayList<CoilSymbol> coilSymbols = new ArrayList<>();
    public final ArrayList<ContactSymbol> contactSymbols = new ArrayList<>();

    /** x where a branch row rejoins row 0. */
    public float endX;
    /** x of the last element appended to a branch row; 0 while the row is empty. */
    public float cursorX;
    /** Tag "z"+n shared with the row-0 marker of this branch. */
    public String jumpLabel;
    /** Result of the branch in the last scan; the row-0 marker is drawn live from it. */
    public boolean jumpEnabled;

    /**
     * Field initializers run in source order, so these aliases must stay below the lists they
     * copy; placed above them they would be null.
     */
    public final ArrayList<Character> contactTypes = kinds, ops = kinds;
    public final ArrayList<String> contactNames = tags, operands = tags, tagNames = tags;
    public final ArrayList<Integer> contactAddresses = sourceIndexes, tagIndices = sourceIndexes;
    public final ArrayList<Integer> contactIndexes = typeIndexes;
    public final ArrayList<Integer> branchRows = branchRefs;
    public final ArrayList<CoilBlock> openContacts = coilBlocks;
    public final ArrayList<ContactBlock> closedContacts = contactBlocks;
    public final ArrayList<CoilSymbol> risingContacts = coilSymbols;
    public final ArrayList<ContactSymbol> fallingContacts = contactSymbols;
}
