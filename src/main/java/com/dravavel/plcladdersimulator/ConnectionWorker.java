/*
 * Runs the simulated PLC scan on its own thread. While AppState.runState is 1, each pass walks
 * every rung in AppState.rungs in order. For each rung it first reduces every branch row to a
 * single jumpEnabled flag. It then either solves row 0 and drives that rung's coils (rung type 0),
 * or runs each entry of one AppState block list whose id field equals the rung's elementId (any
 * other handled type). All inputs and outputs are IoPoint entries in AppState.memory.elements,
 * read and written in place, so whatever an earlier rung writes is already visible to later rungs
 * in the same pass. Edge contacts keep their history in each point's lastState, the shift and
 * rotate blocks keep a triggered flag so they act once per rising enable, and scanDone marks the
 * end of each pass before a 50 ms pause.
 */
package com.dravavel.plcladdersimulator;

import java.util.ArrayList;

import app.plc.ladder.LadderUtils;

/**
 * ConnectionWorker runs the ladder scan loop: while the simulation is running it evaluates every rung
 * and the function blocks linked to it, then sleeps before the next scan.
 */
public class ConnectionWorker implements Runnable {

    private ArrayList<Boolean> stateBuffer;

    /**
     * The loop in run() has no exit. An InterruptedException from either sleep is printed and the
     * loop carries on. An unchecked exception from any list get or block call below is not caught,
     * so it ends run() and stops all further scans on this thread.
     */
    @Override
    public void run() {

        // Each turn of this loop is either one full scan pass followed by a 50 ms sleep, or one
        // idle 200 ms sleep, depending on runState at the moment of the check.
        while (true) {

            // A pass runs only when runState is exactly 1. Any other value goes straight to the
            // idle sleep at the bottom, so rung drawings, block outputs and memory points all keep
            // their last values while the simulation is not running.
            if (AppState.runState == 1) {
                // scanDone stays false for the whole pass and is set true only after the last rung
                // has been handled. Code that reads it can therefore tell whether a complete pass
                // has finished since it last looked.
                AppState.scanDone = false;
                // prepareScan is called once per pass, before any rung, row or memory point is
                // read, so anything it sets up is in place for the whole pass.
                LadderUtils.prepareScan();
                stateBuffer = new ArrayList<>();
                // Both counts are taken once per pass, and the loop bounds use them. Entries
                // appended to these lists during a pass are not seen until the next pass.
                // pointCount is the upper bound for every contact and coil address check in rung
                // type 0 and in the branch rows.
                int rungCount = AppState.rungs.size();
                int pointCount = AppState.memory.elements.size();

                stateBuffer.clear(); // Ensure buffer starts empty

                // With no rungs the pass does no work but still sets scanDone and sleeps 50 ms, so
                // the thread keeps its normal rhythm.
                if (rungCount > 0) {
                    // Rungs run strictly in list order. A coil or block that writes memory in rung
                    // r is read with its new value by every rung after r in the same pass, but
                    // rungs before r see that value only on the next pass.
                    for (int r = 0; r < rungCount; r++) {

                        int rowCount = AppState.rungs.get(r).rows.size();
                        // A rung with no rows is skipped whole, including any block linked through
                        // its elementId, because the type dispatch further down sits inside this
                        // check.
                        if (rowCount > 0) {

                            // Branch rows (1..n) are evaluated first; row 0 reads their results through 'z' entries
                            if (rowCount > 1) {
                                // Every branch row, from index 1 up, is solved for every rung
                                // whatever its type, and the result is kept in that row's
                                // jumpEnabled. Row 0 of a type 0 rung reads these flags through
                                // its 'z' columns. The branch rows are solved first so that row 0
                                // reads this pass's values and not the last pass's.
                                for (int row = 1; row < rowCount; row++) {

                                    // contactTypes, contactNames, contactAddresses and
                                    // contactIndexes are parallel lists indexed by column. The
                                    // column count comes from contactTypes alone, so each of the
                                    // others must hold at least as many entries.
                                    int colCount = AppState.rungs.get(r).rows.get(row).contactTypes.size();
                                    // It defaults to TRUE. Only turns FALSE if a real AND condition is false.
                                    boolean result = true;

                                    // With no memory points the column loop is skipped and result
                                    // keeps its starting true, so every branch row then reports
                                    // jumpEnabled true.
                                    if (pointCount > 0) {
                                        // Columns of the row
                                        for (int col = 0; col < colCount; col++) {
                                            // Each column adds one term to a running AND, read
                                            // left to right. The kinds handled in branch rows are
                                            // 'a', 'b', 'c' and 'd'; any other character,
                                            // including 'z', leaves result as it was.
                                            char kind = AppState.rungs.get(r).rows.get(row).contactTypes.get(col);
                                            String name = AppState.rungs.get(r).rows.get(row).contactNames.get(col);
                                            int address = AppState.rungs.get(r).rows.get(row).contactAddresses.get(col);

                                            // A contact counts only when its address is below
                                            // pointCount and the point there still carries the
                                            // contact's name. Otherwise the term is dropped and
                                            // result passes through unchanged, so a contact whose
                                            // point was renamed or removed behaves like a closed
                                            // wire.
                                            if (kind == 'a') {

                                                // Example: columns 'a' on a true point and then 'a'
                                                // on a false point give true && true = true, then
                                                // true && false = false, and result stays false for
                                                // the rest of the row.
                                                if (address < pointCount && AppState.memory.elements.get(address).tag.equals(name)) {
                                                    // AND CONDITION: result is TRUE only if result is TRUE AND current point is TRUE
                                                    result = (result && AppState.memory.elements.get(address).state);
                                                }
                                                // contactIndex picks this contact's drawing within
                                                // openContacts, which is separate from the column
                                                // number. The drawing gets the running result up to
                                                // and including this column, not the row's final
                                                // result, so a contact left of a failing one still
                                                // shows as active.
                                                int contactIndex = AppState.rungs.get(r).rows.get(row).contactIndexes.get(col);
                                                // Pass the cumulative result to the normally open contact
                                                AppState.rungs.get(r).rows.get(row).openContacts.get(contactIndex).setActive(result);

                                            } else if (kind == 'b') {

                                                // A normally closed term passes when the point is
                                                // false. A false point gives closedActive true and
                                                // result is kept; a true point forces result false
                                                // for this column and every later one.
                                                if (address < pointCount && AppState.memory.elements.get(address).tag.equals(name)) {
                                                    boolean closedActive = !AppState.memory.elements.get(address).state;
                                                    result = (result && closedActive);
                                                }
                                                int contactIndex = AppState.rungs.get(r).rows.get(row).contactIndexes.get(col);
                                                // Closed contacts use the same contactIndex scheme,
                                                // but index closedContacts, so open and closed
                                                // contacts in one row are counted separately.
                                                AppState.rungs.get(r).rows.get(row).closedContacts.get(contactIndex).setActive(result);

                                            } else if (kind == 'c') {

                                                // rising edge
                                                if (address < pointCount && AppState.memory.elements.get(address).tag.equals(name)) {
                                                    // lastState is overwritten with the current state
                                                    // while it is read. A second edge contact on the
                                                    // same point later in this pass, or any edge contact
                                                    // in a later pass, compares against the value stored
                                                    // here, so a given change is reported as an edge
                                                    // during one pass only.
                                                    boolean previous = AppState.memory.elements.get(address).lastState;
                                                    boolean current = AppState.memory.elements.get(address).state;
                                                    AppState.memory.elements.get(address).lastState = current;
                                                    // The term passes only when previous is false and
                                                    // current is true. Example: previous false, current
                                                    // true keeps result; previous true, current true, or
                                                    // any current false, clears result. In branch rows
                                                    // edge columns change result and lastState only; no
                                                    // contact drawing is set for them.
                                                    if (!(!previous && current)) {
                                                        result = false;
                                                    }
                                                }

                                            } else if (kind == 'd') {

                                                // falling edge
                                                if (address < pointCount && AppState.memory.elements.get(address).tag.equals(name)) {
                                                    // Falling edge reads and updates lastState the same
                                                    // way as the rising edge, so the two kinds on one
                                                    // point share one history value.
                                                    boolean previous = AppState.memory.elements.get(address).lastState;
                                                    boolean current = AppState.memory.elements.get(address).state;
                                                    AppState.memory.elements.get(address).lastState = current;
                                                    // The term passes only when previous is true and
                                                    // current is false. Example: previous true, current
                                                    // false keeps result; previous false, current false
                                                    // clears it.
                                                    if (!(previous && !current)) {
                                                        result = false;
                                                    }
                                                }

                                            }
                                        }

                                    }

                                    // jumpEnabled holds the AND of every counted term in the row.
                                    // Example: an 'a' on a true point, a 'b' on a false point and
                                    // a rising edge that just occurred give true && true && true =
                                    // true, which row 0 can later OR in.
                                    AppState.rungs.get(r).rows.get(row).jumpEnabled = result;
                                }
                            }

                            // type chooses how the rest of the rung is solved. 0 is
                            // contact-and-coil logic on row 0; each other number handled below
                            // selects one AppState block list. A type with no branch here does
                            // nothing beyond the branch rows already solved.
                            int blockType = AppState.rungs.get(r).type;

                            if (blockType == 0) {

                                // Row 0 uses the same parallel column lists as the branch rows,
                                // plus branchRows, which gives the branch row index for each 'z'
                                // column.
                                int colCount = AppState.rungs.get(r).rows.get(0).contactTypes.size();

                                // If memory holds no points, row 0 is not solved and no coil is
                                // touched, so coil drawings and coil points keep their state from
                                // the last pass that ran.
                                if (pointCount > 0) {
                                    // Row 0 starts true, so a row 0 with no columns drives its
                                    // coils with true.
                                    boolean result = true;

                                    // Columns of row 0
                                    for (int col = 0; col < colCount; col++) {
                                        // Unlike the branch rows, row 0 also handles 'z' and sets
                                        // a drawing for edge contacts. Any other character is
                                        // skipped and leaves result unchanged.
                                        char kind = AppState.rungs.get(r).rows.get(0).contactTypes.get(col);
                                        String name = AppState.rungs.get(r).rows.get(0).contactNames.get(col);
                                        int address = AppState.rungs.get(r).rows.get(0).contactAddresses.get(col);

                                        if (kind == 'a') {

                                            // Row 0 checks name.equals(tag), while the branch rows
                                            // check tag.equals(name). Both require the point at
                                            // address to carry the contact's name before its state
                                            // is used.
                                            if (address < pointCount && name.equals(AppState.memory.elements.get(address).tag)) {
                                                // AND CONDITION: result is TRUE only if result is TRUE AND current point is TRUE
                                                result = (result && AppState.memory.elements.get(address).state);
                                            }
                                            // contactIndex selects the drawing inside
                                            // openContacts. The drawing gets the running result up
                                            // to this column, matching the branch-row rule.
                                            int contactIndex = AppState.rungs.get(r).rows.get(0).contactIndexes.get(col);
                                            // Pass the cumulative result to the normally open contact
                                            AppState.rungs.get(r).rows.get(0).openContacts.get(contactIndex).setActive(result);

                                        } else if (kind == 'b') {

                                            // Point false gives closedActive true and result
                                            // unchanged; point true clears result.
                                            if (address < pointCount && name.equals(AppState.memory.elements.get(address).tag)) {
                                                boolean closedActive = !AppState.memory.elements.get(address).state;
                                                result = (result && closedActive);
                                            }
                                            int contactIndex = AppState.rungs.get(r).rows.get(0).contactIndexes.get(col);
                                            // The closed contact's drawing shows the running
                                            // result after its own term.
                                            AppState.rungs.get(r).rows.get(0).closedContacts.get(contactIndex).setActive(result);

                                        } else if (kind == 'c') {

                                            // Rising edge in row 0 follows the same lastState rule
                                            // as in the branch rows. Because lastState is shared,
                                            // an edge already consumed by a branch row of this
                                            // rung earlier in the pass is not seen again here.
                                            if (address < pointCount && name.equals(AppState.memory.elements.get(address).tag)) {
                                                boolean previous = AppState.memory.elements.get(address).lastState;
                                                boolean current = AppState.memory.elements.get(address).state;
                                                AppState.memory.elements.get(address).lastState = current;
                                                if (!(!previous && current)) {
                                                    result = false;
                                                }
                                            }
                                            // Rising contacts have their own drawing list,
                                            // risingContacts, indexed by contactIndex. The drawing
                                            // is set even when the address or name check fails.
                                            int contactIndex = AppState.rungs.get(r).rows.get(0).contactIndexes.get(col);
                                            AppState.rungs.get(r).rows.get(0).risingContacts.get(contactIndex).setActive(result);

                                        } else if (kind == 'd') {

                                            // Falling edge passes only on previous true and
                                            // current false, and writes the current state back to
                                            // lastState as it is read.
                                            if (address < pointCount && name.equals(AppState.memory.elements.get(address).tag)) {
                                                boolean previous = AppState.memory.elements.get(address).lastState;
                                                boolean current = AppState.memory.elements.get(address).state;
                                                AppState.memory.elements.get(address).lastState = current;
                                                if (!(previous && !current)) {
                                                    result = false;
                                                }
                                            }
                                            int contactIndex = AppState.rungs.get(r).rows.get(0).contactIndexes.get(col);
                                            // Falling contacts have their own drawing list,
                                            // fallingContacts, indexed by contactIndex.
                                            AppState.rungs.get(r).rows.get(0).fallingContacts.get(contactIndex).setActive(result);

                                        } else if (kind == 'z') {

                                            // OR with the result of a branch row
                                            int branchRow = AppState.rungs.get(r).rows.get(0).branchRows.get(col);
                                            // The branch row named by branchRows at this column is
                                            // ORed in, with no address or name check. Example:
                                            // columns 'a' on a false point then 'z' on a branch
                                            // with jumpEnabled true give false || true = true; an
                                            // 'a' on a false point after that still turns it
                                            // false, because the OR covers only columns to its
                                            // left.
                                            result = result || AppState.rungs.get(r).rows.get(branchRow).jumpEnabled;

                                        }
                                    }

                                    // Drive the main coil
                                    AppState.rungs.get(r).selectedItem.setActive(result);
                                    // selectedIndexes holds coil addresses: index 0 for the main
                                    // coil and k + 1 for extra coil k. It must therefore hold one
                                    // more entry than items whenever there are extra coils.
                                    String coilName = AppState.rungs.get(r).selectedItem.getName();
                                    int coilAddress = AppState.rungs.get(r).selectedIndexes.get(0);
                                    int extraCount = AppState.rungs.get(r).items.size();
                                    // The main coil's mode decides how result reaches memory. A
                                    // mode other than 0 to 3 still sets the drawing but writes no
                                    // memory.
                                    int coilMode = AppState.rungs.get(r).selectedItem.getMode();

                                    // Mode 0 copies result every pass, so the point follows the
                                    // rung: true while the row is true, false as soon as it is
                                    // not.
                                    if (coilMode == 0) {
                                        // The main coil writes only when the point at its address
                                        // still carries the coil's name. On a mismatch the drawing
                                        // is still set active, but memory is left untouched.
                                        if (coilAddress < pointCount && coilName.equals(AppState.memory.elements.get(coilAddress).tag)) {
                                            AppState.memory.elements.get(coilAddress).state = result;
                                        }
                                    }
                                    else if (coilMode == 1) {
                                        // Mode 1 writes only true and only on a true result. After
                                        // one true pass the point stays true through later false
                                        // passes until some other coil or block writes it.
                                        if (result && coilAddress < pointCount && coilName.equals(AppState.memory.elements.get(coilAddress).tag)) { AppState.memory.elements.get(coilAddress).state = true; }
                                    }
                                    else if (coilMode == 2) {
                                        // Mode 2 writes false only on a true result and otherwise
                                        // leaves the point alone, so it undoes a mode 1 coil on
                                        // the same point in a later rung or pass.
                                        if (result && coilAddress < pointCount && coilName.equals(AppState.memory.elements.get(coilAddress).tag)) { AppState.memory.elements.get(coilAddress).state = false; }
                                    }
                                    else if (coilMode == 3) {
                                        // Mode 3 writes the inverse every pass: a true row makes
                                        // the point false, and a false row makes it true.
                                        if (coilAddress < pointCount && coilName.equals(AppState.memory.elements.get(coilAddress).tag)) { AppState.memory.elements.get(coilAddress).state = !result; }
                                    }

                                    // Drive the additional coils
                                    if (extraCount > 0) {
                                        // Extra coils take the same result with their own mode, in
                                        // list order after the main coil. Only the address range
                                        // is checked, not the name. If two coils share an address,
                                        // the last one written in this order decides the point for
                                        // the pass.
                                        for (int k = 0; k < extraCount; k++) {
                                            // Extra coil k takes its address from selectedIndexes
                                            // at k + 1, because index 0 belongs to the main coil.
                                            int extraAddress = AppState.rungs.get(r).selectedIndexes.get(k + 1);

                                            AppState.rungs.get(r).items.get(k).setActive(result);
                                            int extraMode = AppState.rungs.get(r).items.get(k).getMode();

                                            // The four modes act as for the main coil: 0 copies, 1
                                            // writes true on a true result, 2 writes false on a
                                            // true result, 3 writes the inverse. An unknown mode
                                            // writes nothing.
                                            if (extraMode == 0) { if (extraAddress < pointCount) { AppState.memory.elements.get(extraAddress).state = result; } }
                                            else if (extraMode == 1) { if (result && extraAddress < pointCount) { AppState.memory.elements.get(extraAddress).state = true; } }
                                            else if (extraMode == 2) { if (result && extraAddress < pointCount) { AppState.memory.elements.get(extraAddress).state = false; } }
                                            else if (extraMode == 3) { if (extraAddress < pointCount) { AppState.memory.elements.get(extraAddress).state = !result; } }
                                        }
                                    }
                                }
                            }

                            else if (blockType == 2) {

                                // Each control block whose blockIndex equals the rung's elementId
                                // is run, so several blocks can share one rung. If none match,
                                // nothing happens. The input addresses below have no range check
                                // and must index existing points.
                                int blockId = AppState.rungs.get(r).elementId; // block ID
                                int count = AppState.controlBlocks.size(); // block count

                                if (count > 0) {
                                    // The whole control block list is walked for every type 2
                                    // rung, so the work grows with rungs times blocks.
                                    for (int b = 0; b < count; b++) {

                                        if (blockId == AppState.controlBlocks.get(b).blockIndex) { // block linked to this rung
                                            // counterType 0 runs with inputs A and C only. Every
                                            // other value also reads input B and uses the
                                            // three-input evaluation.
                                            int controlMode = AppState.controlBlocks.get(b).counterType;

                                            boolean inputA = false;
                                            // An input that is not wired reads as false rather
                                            // than stopping the block, so an unwired input looks
                                            // the same as an off input.
                                            if (AppState.controlBlocks.get(b).hasInputA()) { inputA = AppState.memory.elements.get(AppState.controlBlocks.get(b).getInputA()).state; }

                                            boolean inputC = false;
                                            // Input C is read the same way as A, and a block
                                            // without it sees false on every pass.
                                            if (AppState.controlBlocks.get(b).hasInputC()) { inputC = AppState.memory.elements.get(AppState.controlBlocks.get(b).getInputC()).state; }

                                            // The powered flags of the A and C contacts are set in
                                            // every mode before evaluation. The B contact is
                                            // powered only in the three-input branch, so in mode 0
                                            // it keeps whatever it last had.
                                            AppState.controlBlocks.get(b).inputContact.setPowered(inputA);
                                            AppState.controlBlocks.get(b).resetContact.setPowered(inputC);

                                            if (controlMode == 0) {

                                                // In mode 0 the inputOn flags get the same values as
                                                // the powered flags, so the drawing and the
                                                // evaluation agree.
                                                AppState.controlBlocks.get(b).inputContact.setInputOn(inputA);
                                                AppState.controlBlocks.get(b).resetContact.setInputOn(inputC);

                                                // The block evaluates with the values just placed on
                                                // its contacts, so its state reflects this pass's
                                                // memory.
                                                AppState.controlBlocks.get(b).evaluateTwoInputs(inputA, inputC);

                                            } else {

                                                // other modes also use input B
                                                boolean inputB = false;

                                                // Input B follows the same false-when-unwired rule
                                                // as A and C.
                                                if (AppState.controlBlocks.get(b).hasInputB()) { inputB = AppState.memory.elements.get(AppState.controlBlocks.get(b).getInputB()).state; }

                                                // The down contact is powered and switched from B,
                                                // and the A and C contacts are switched from their
                                                // own inputs, before the evaluation runs.
                                                AppState.controlBlocks.get(b).downContact.setPowered(inputB);
                                                AppState.controlBlocks.get(b).inputContact.setInputOn(inputA);
                                                AppState.controlBlocks.get(b).downContact.setInputOn(inputB);
                                                AppState.controlBlocks.get(b).resetContact.setInputOn(inputC);

                                                // Evaluation with all three inputs runs after the
                                                // contacts are set, in the same order as in mode 0.
                                                AppState.controlBlocks.get(b).evaluateThreeInputs(inputA, inputB, inputC);

                                            }

                                        }

                                    }
                                }

                            }
                            else if (blockType == 1) {

                                // Logic blocks are matched on timerNumber, not on a block id or
                                // blockIndex, so the rung's elementId must equal that number.
                                int blockId = AppState.rungs.get(r).elementId; // block ID
                                int count = AppState.logicBlocks.size(); // block count

                                if (count > 0) {
                                    for (int b = 0; b < count; b++) {

                                        if (blockId == AppState.logicBlocks.get(b).timerNumber) {

                                            // timerType 2 takes a second input; every other
                                            // timerType uses one. For a one-input block
                                            // resetElement is not touched here and keeps whatever
                                            // powered state it already had.
                                            int inputCount = (AppState.logicBlocks.get(b).timerType == 2) ? 2 : 1;

                                            boolean inputA = false;
                                            // An unwired first input reads as false.
                                            if (AppState.logicBlocks.get(b).hasInputA()) {
                                                // The first input's address has no range check here
                                                // and must index an existing point.
                                                inputA = AppState.memory.elements.get(AppState.logicBlocks.get(b).getInputA()).state;
                                            }

                                            // Register the first input
                                            AppState.logicBlocks.get(b).inputElement.setPowered(inputA);

                                            if (inputCount > 1) {

                                                boolean inputB = false;
                                                // The second input is read only for timerType 2, and
                                                // reads false when unwired.
                                                if (AppState.logicBlocks.get(b).hasInputB()) {
                                                    inputB = AppState.memory.elements.get(AppState.logicBlocks.get(b).getInputB()).state;
                                                }

                                                // Register the second input
                                                AppState.logicBlocks.get(b).resetElement.setPowered(inputB);
                                            }

                                            // evaluate runs after the inputs are set on the
                                            // elements, so it sees this pass's values. It is
                                            // called once per matching block per pass.
                                            AppState.logicBlocks.get(b).evaluate(); // Execute logic

                                        }

                                    }
                                }
                            }
                            else if (blockType == 3) {

                                // Types 3 to 37 follow one pattern: walk the block list, act on
                                // each block whose getBlockId equals the rung's elementId, and
                                // skip a blocked one. Comparison blocks (3, 5 to 10, 33) have no
                                // enable wire and run on every pass while they are not blocked.
                                int blockId = AppState.rungs.get(r).elementId; // block ID
                                int count = AppState.equalBlocks.size(); // block count

                                if (count > 0) {
                                    // Each matching block in the list is handled, so two equality
                                    // blocks with the same id both get their outputs set in one
                                    // pass.
                                    for (int b = 0; b < count; b++) {
                                        // 1. Is this block linked to this specific rung execution?
                                        if (blockId == AppState.equalBlocks.get(b).getBlockId()) {

                                            // 2. IF IT IS BLOCKED, COMPLETELY SKIP MATH
                                            if (AppState.equalBlocks.get(b).isBlocked()) {
                                                // A blocked block is skipped before any memory is
                                                // read, so its output keeps the value from the last
                                                // pass it ran.
                                                continue; // Jumps to next block
                                            }

                                            // 3. Operand B
                                            double operandB;
                                            // Operand B is either a stored constant or a memory
                                            // point. Operand A is always a memory point, read with
                                            // no range check.
                                            if (AppState.equalBlocks.get(b).isConstantB()) {
                                                operandB = AppState.equalBlocks.get(b).getConstantB();
                                            } else {
                                                // Type 3 reads the point's int16 field, type 4 its
                                                // int32 and type 5 its real. Any other type,
                                                // including bit points, reads as 0. Example: an
                                                // int16 point holding 300 gives 300.0.
                                                int valueType = AppState.memory.elements.get(AppState.equalBlocks.get(b).getAddressB()).getType();
                                                if (valueType == 3) operandB = AppState.memory.elements.get(AppState.equalBlocks.get(b).getAddressB()).int16;
                                                else if (valueType == 4) operandB = AppState.memory.elements.get(AppState.equalBlocks.get(b).getAddressB()).int32;
                                                else if (valueType == 5) operandB = AppState.memory.elements.get(AppState.equalBlocks.get(b).getAddressB()).real;
                                                else operandB = 0.0f;
                                            }

                                            // 4. Operand A
                                            int typeA = AppState.memory.elements.get(AppState.equalBlocks.get(b).getAddressA()).getType();
                                            double operandA;
                                            // Operand A uses the same type rule as B. Both end up
                                            // as doubles, so a comparison can mix integer and real
                                            // points.
                                            if (typeA == 3) operandA = AppState.memory.elements.get(AppState.equalBlocks.get(b).getAddressA()).int16;
                                            else if (typeA == 4) operandA = AppState.memory.elements.get(AppState.equalBlocks.get(b).getAddressA()).int32;
                                            else if (typeA == 5) operandA = AppState.memory.elements.get(AppState.equalBlocks.get(b).getAddressA()).real;
                                            else operandA = 0.0f;

                                            // 5. Equality check
                                            if (operandA == operandB) {
                                                // Both sides are compared exactly as doubles. An
                                                // int16 of 3 equals a real of 3.0, a real of
                                                // 3.0000001 does not, and a NaN real never equals
                                                // anything, so the output is then false.
                                                AppState.equalBlocks.get(b).setOutput(true);
                                            } else {
                                                // The output is rewritten on every pass the block
                                                // runs, so it tracks the operands with no latching.
                                                AppState.equalBlocks.get(b).setOutput(false);
                                            }
                                        }
                                    }
                                }

                            } else if (blockType == 5) {

                                // Not-equal blocks follow the same match, blocked-skip and operand
                                // rules as the equality blocks.
                                int blockId = AppState.rungs.get(r).elementId; // block ID
                                int count = AppState.notEqualBlocks.size(); // block count

                                if (count > 0) {
                                    for (int b = 0; b < count; b++) {
                                        // 1. Is this block linked to this specific rung execution?
                                        if (blockId == AppState.notEqualBlocks.get(b).getBlockId()) {

                                            // 2. IF IT IS BLOCKED, COMPLETELY SKIP MATH
                                            if (AppState.notEqualBlocks.get(b).isBlocked()) {
                                                // Skipping leaves the block's output at its last
                                                // value until it is no longer blocked.
                                                continue; // Jumps to next block
                                            }

                                            // 3. Operand B
                                            double operandB;
                                            // Operand B comes from the constant when isConstantB
                                            // is set; otherwise it is read from memory.
                                            if (AppState.notEqualBlocks.get(b).isConstantB()) {
                                                operandB = AppState.notEqualBlocks.get(b).getConstantB();
                                            } else {
                                                // Types 3, 4 and 5 select the int16, int32 and real
                                                // field; any other type gives 0.0.
                                                int valueType = AppState.memory.elements.get(AppState.notEqualBlocks.get(b).getAddressB()).getType();
                                                if (valueType == 3) operandB = AppState.memory.elements.get(AppState.notEqualBlocks.get(b).getAddressB()).int16;
                                                else if (valueType == 4) operandB = AppState.memory.elements.get(AppState.notEqualBlocks.get(b).getAddressB()).int32;
                                                else if (valueType == 5) operandB = AppState.memory.elements.get(AppState.notEqualBlocks.get(b).getAddressB()).real;
                                                else operandB = 0.0f;
                                            }

                                            // 4. Operand A
                                            int typeA = AppState.memory.elements.get(AppState.notEqualBlocks.get(b).getAddressA()).getType();
                                            double operandA;
                                            // Operand A is always read from memory, with the same
                                            // type rule.
                                            if (typeA == 3) operandA = AppState.memory.elements.get(AppState.notEqualBlocks.get(b).getAddressA()).int16;
                                            else if (typeA == 4) operandA = AppState.memory.elements.get(AppState.notEqualBlocks.get(b).getAddressA()).int32;
                                            else if (typeA == 5) operandA = AppState.memory.elements.get(AppState.notEqualBlocks.get(b).getAddressA()).real;
                                            else operandA = 0.0f;

                                            // 5. not Equality check
                                            if (operandA != operandB) {
                                                // Exact double inequality. Example: A 5, B 5.0 gives
                                                // false; A 5, B 6 gives true. A NaN operand always
                                                // makes the output true.
                                                AppState.notEqualBlocks.get(b).setOutput(true);
                                            } else {
                                                AppState.notEqualBlocks.get(b).setOutput(false);
                                            }
                                        }
                                    }
                                }

                            } else if (blockType == 6) {

                                // Less-than blocks match, skip and read their operands like the
                                // other comparisons.
                                int blockId = AppState.rungs.get(r).elementId; // block ID
                                int count = AppState.lessBlocks.size(); // block count

                                if (count > 0) {
                                    for (int b = 0; b < count; b++) {
                                        // 1. Is this block linked to this specific rung execution?
                                        if (blockId == AppState.lessBlocks.get(b).getBlockId()) {

                                            // 2. IF IT IS BLOCKED, COMPLETELY SKIP MATH
                                            if (AppState.lessBlocks.get(b).isBlocked()) {
                                                // A blocked less-than block keeps its last output.
                                                continue; // Jumps to next block
                                            }

                                            // 3. Operand B
                                            double operandB;
                                            // Constant B or a memory point; points of types other
                                            // than 3, 4 and 5 read as 0.
                                            if (AppState.lessBlocks.get(b).isConstantB()) {
                                                operandB = AppState.lessBlocks.get(b).getConstantB();
                                            } else {
                                                // Type 3 reads int16, type 4 reads int32 and type 5
                                                // reads real.
                                                int valueType = AppState.memory.elements.get(AppState.lessBlocks.get(b).getAddressB()).getType();
                                                if (valueType == 3) operandB = AppState.memory.elements.get(AppState.lessBlocks.get(b).getAddressB()).int16;
                                                else if (valueType == 4) operandB = AppState.memory.elements.get(AppState.lessBlocks.get(b).getAddressB()).int32;
                                                else if (valueType == 5) operandB = AppState.memory.elements.get(AppState.lessBlocks.get(b).getAddressB()).real;
                                                else operandB = 0.0f;
                                            }

                                            // 4. Operand A
                                            int typeA = AppState.memory.elements.get(AppState.lessBlocks.get(b).getAddressA()).getType();
                                            double operandA;
                                            // Operand A follows the same read rule.
                                            if (typeA == 3) operandA = AppState.memory.elements.get(AppState.lessBlocks.get(b).getAddressA()).int16;
                                            else if (typeA == 4) operandA = AppState.memory.elements.get(AppState.lessBlocks.get(b).getAddressA()).int32;
                                            else if (typeA == 5) operandA = AppState.memory.elements.get(AppState.lessBlocks.get(b).getAddressA()).real;
                                            else operandA = 0.0f;

                                            // 5. less than check
                                            if (operandA < operandB) {
                                                // Strict comparison: A 4, B 7 gives true; A 7, B 7
                                                // gives false. Any NaN gives false.
                                                AppState.lessBlocks.get(b).setOutput(true);
                                            } else {
                                                AppState.lessBlocks.get(b).setOutput(false);
                                            }
                                        }
                                    }
                                }

                            } else if (blockType == 7) {

                                // Less-or-equal blocks use the same operand reads as the other
                                // comparisons.
                                int blockId = AppState.rungs.get(r).elementId; // block ID
                                int count = AppState.lessOrEqualBlocks.size(); // block count

                                if (count > 0) {
                                    for (int b = 0; b < count; b++) {
                                        // 1. Is this block linked to this specific rung execution?
                                        if (blockId == AppState.lessOrEqualBlocks.get(b).getBlockId()) {

                                            // 2. IF IT IS BLOCKED, COMPLETELY SKIP MATH
                                            if (AppState.lessOrEqualBlocks.get(b).isBlocked()) {
                                                // A blocked block keeps its last output.
                                                continue; // Jumps to next block
                                            }

                                            // 3. Operand B
                                            double operandB;
                                            // B is the constant when isConstantB is set, otherwise
                                            // a memory point.
                                            if (AppState.lessOrEqualBlocks.get(b).isConstantB()) {
                                                operandB = AppState.lessOrEqualBlocks.get(b).getConstantB();
                                            } else {
                                                // Types 3, 4 and 5 read int16, int32 and real; other
                                                // types read 0.
                                                int valueType = AppState.memory.elements.get(AppState.lessOrEqualBlocks.get(b).getAddressB()).getType();
                                                if (valueType == 3) operandB = AppState.memory.elements.get(AppState.lessOrEqualBlocks.get(b).getAddressB()).int16;
                                                else if (valueType == 4) operandB = AppState.memory.elements.get(AppState.lessOrEqualBlocks.get(b).getAddressB()).int32;
                                                else if (valueType == 5) operandB = AppState.memory.elements.get(AppState.lessOrEqualBlocks.get(b).getAddressB()).real;
                                                else operandB = 0.0f;
                                            }

                                            // 4. Operand A
                                            int typeA = AppState.memory.elements.get(AppState.lessOrEqualBlocks.get(b).getAddressA()).getType();
                                            double operandA;
                                            // A is always from memory.
                                            if (typeA == 3) operandA = AppState.memory.elements.get(AppState.lessOrEqualBlocks.get(b).getAddressA()).int16;
                                            else if (typeA == 4) operandA = AppState.memory.elements.get(AppState.lessOrEqualBlocks.get(b).getAddressA()).int32;
                                            else if (typeA == 5) operandA = AppState.memory.elements.get(AppState.lessOrEqualBlocks.get(b).getAddressA()).real;
                                            else operandA = 0.0f;

                                            // 5. less than or equal to check
                                            if (operandA <= operandB) {
                                                // Inclusive: A 7, B 7 gives true; A 7.5, B 7 gives
                                                // false. Any NaN gives false.
                                                AppState.lessOrEqualBlocks.get(b).setOutput(true);
                                            } else {
                                                AppState.lessOrEqualBlocks.get(b).setOutput(false);
                                            }
                                        }
                                    }
                                }

                            } else if (blockType == 8) {

                                // Greater-than blocks use the same match and operand rules.
                                int blockId = AppState.rungs.get(r).elementId; // block ID
                                int count = AppState.greaterBlocks.size(); // block count

                                if (count > 0) {
                                    for (int b = 0; b < count; b++) {
                                        // 1. Is this block linked to this specific rung execution?
                                        if (blockId == AppState.greaterBlocks.get(b).getBlockId()) {

                                            // 2. IF IT IS BLOCKED, COMPLETELY SKIP MATH
                                            if (AppState.greaterBlocks.get(b).isBlocked()) {
                                                // A blocked block keeps its last output.
                                                continue; // Jumps to next block
                                            }

                                            // 3. Operand B
                                            double operandB;
                                            // B is a constant or a point.
                                            if (AppState.greaterBlocks.get(b).isConstantB()) {
                                                operandB = AppState.greaterBlocks.get(b).getConstantB();
                                            } else {
                                                // The point's type picks the field read; unknown
                                                // types read 0.
                                                int valueType = AppState.memory.elements.get(AppState.greaterBlocks.get(b).getAddressB()).getType();
                                                if (valueType == 3) operandB = AppState.memory.elements.get(AppState.greaterBlocks.get(b).getAddressB()).int16;
                                                else if (valueType == 4) operandB = AppState.memory.elements.get(AppState.greaterBlocks.get(b).getAddressB()).int32;
                                                else if (valueType == 5) operandB = AppState.memory.elements.get(AppState.greaterBlocks.get(b).getAddressB()).real;
                                                else operandB = 0.0f;
                                            }

                                            // 4. Operand A
                                            int typeA = AppState.memory.elements.get(AppState.greaterBlocks.get(b).getAddressA()).getType();
                                            double operandA;
                                            // A is read from memory the same way.
                                            if (typeA == 3) operandA = AppState.memory.elements.get(AppState.greaterBlocks.get(b).getAddressA()).int16;
                                            else if (typeA == 4) operandA = AppState.memory.elements.get(AppState.greaterBlocks.get(b).getAddressA()).int32;
                                            else if (typeA == 5) operandA = AppState.memory.elements.get(AppState.greaterBlocks.get(b).getAddressA()).real;
                                            else operandA = 0.0f;

                                            // 5. greater than check
                                            if (operandA > operandB) {
                                                // Strict: A 8, B 7 gives true; A 7, B 7 gives false.
                                                // Any NaN gives false.
                                                AppState.greaterBlocks.get(b).setOutput(true);
                                            } else {
                                                AppState.greaterBlocks.get(b).setOutput(false);
                                            }
                                        }
                                    }
                                }

                            } else if (blockType == 9) {

                                // Greater-or-equal blocks share the comparison pattern.
                                int blockId = AppState.rungs.get(r).elementId; // block ID
                                int count = AppState.greaterOrEqualBlocks.size(); // block count

                                if (count > 0) {
                                    for (int b = 0; b < count; b++) {
                                        // 1. Is this block linked to this specific rung execution?
                                        if (blockId == AppState.greaterOrEqualBlocks.get(b).getBlockId()) {

                                            // 2. IF IT IS BLOCKED, COMPLETELY SKIP MATH
                                            if (AppState.greaterOrEqualBlocks.get(b).isBlocked()) {
                                                // A blocked block keeps its last output.
                                                continue; // Jumps to next block
                                            }

                                            // 3. Operand B
                                            double operandB;
                                            // B is a constant or a point.
                                            if (AppState.greaterOrEqualBlocks.get(b).isConstantB()) {
                                                operandB = AppState.greaterOrEqualBlocks.get(b).getConstantB();
                                            } else {
                                                // Types 3, 4 and 5 select int16, int32 and real;
                                                // others read 0.
                                                int valueType = AppState.memory.elements.get(AppState.greaterOrEqualBlocks.get(b).getAddressB()).getType();
                                                if (valueType == 3) operandB = AppState.memory.elements.get(AppState.greaterOrEqualBlocks.get(b).getAddressB()).int16;
                                                else if (valueType == 4) operandB = AppState.memory.elements.get(AppState.greaterOrEqualBlocks.get(b).getAddressB()).int32;
                                                else if (valueType == 5) operandB = AppState.memory.elements.get(AppState.greaterOrEqualBlocks.get(b).getAddressB()).real;
                                                else operandB = 0.0f;
                                            }

                                            // 4. Operand A
                                            int typeA = AppState.memory.elements.get(AppState.greaterOrEqualBlocks.get(b).getAddressA()).getType();
                                            double operandA;
                                            // A is read from memory.
                                            if (typeA == 3) operandA = AppState.memory.elements.get(AppState.greaterOrEqualBlocks.get(b).getAddressA()).int16;
                                            else if (typeA == 4) operandA = AppState.memory.elements.get(AppState.greaterOrEqualBlocks.get(b).getAddressA()).int32;
                                            else if (typeA == 5) operandA = AppState.memory.elements.get(AppState.greaterOrEqualBlocks.get(b).getAddressA()).real;
                                            else operandA = 0.0f;

                                            // 5. greater than or equal to check
                                            if (operandA >= operandB) {
                                                // Inclusive: A 7, B 7 gives true; A 6.9, B 7 gives
                                                // false. Any NaN gives false.
                                                AppState.greaterOrEqualBlocks.get(b).setOutput(true);
                                            } else {
                                                AppState.greaterOrEqualBlocks.get(b).setOutput(false);
                                            }
                                        }
                                    }
                                }

                            } else if (blockType == 10) {

                                // Range blocks test one memory value against a low and a high
                                // limit, each of which may be a constant or a point.
                                int blockId = AppState.rungs.get(r).elementId; // block ID
                                int count = AppState.rangeBlocks.size(); // block count

                                if (count > 0) {
                                    for (int b = 0; b < count; b++) {
                                        // 1. Is this block linked to this specific rung execution?
                                        if (blockId == AppState.rangeBlocks.get(b).getBlockId()) {

                                            // 2. IF IT IS BLOCKED, COMPLETELY SKIP MATH
                                            if (AppState.rangeBlocks.get(b).isBlocked()) {
                                                // A blocked range block keeps its last output.
                                                continue; // Jumps to next block
                                            }

                                            // 3. Upper limit
                                            double high;
                                            // The high limit is a constant or a point of type 3, 4
                                            // or 5; any other type gives 0.
                                            if (AppState.rangeBlocks.get(b).isConstantHigh()) {
                                                high = AppState.rangeBlocks.get(b).getConstantHigh();
                                            } else {
                                                int valueType = AppState.memory.elements.get(AppState.rangeBlocks.get(b).getHighAddress()).getType();
                                                if (valueType == 3) high = AppState.memory.elements.get(AppState.rangeBlocks.get(b).getHighAddress()).int16;
                                                else if (valueType == 4) high = AppState.memory.elements.get(AppState.rangeBlocks.get(b).getHighAddress()).int32;
                                                else if (valueType == 5) high = AppState.memory.elements.get(AppState.rangeBlocks.get(b).getHighAddress()).real;
                                                else high = 0.0f;
                                            }

                                            // 4. Lower limit
                                            double low;
                                            // The low limit follows the same rule. Nothing here
                                            // checks that low is at most high.
                                            if (AppState.rangeBlocks.get(b).isConstantLow()) {
                                                low = AppState.rangeBlocks.get(b).getConstantLow();
                                            } else {
                                                int valueType = AppState.memory.elements.get(AppState.rangeBlocks.get(b).getLowAddress()).getType();
                                                if (valueType == 3) low = AppState.memory.elements.get(AppState.rangeBlocks.get(b).getLowAddress()).int16;
                                                else if (valueType == 4) low = AppState.memory.elements.get(AppState.rangeBlocks.get(b).getLowAddress()).int32;
                                                else if (valueType == 5) low = AppState.memory.elements.get(AppState.rangeBlocks.get(b).getLowAddress()).real;
                                                else low = 0.0f;
                                            }

                                            // 5. Tested value
                                            int valueType = AppState.memory.elements.get(AppState.rangeBlocks.get(b).getValueAddress()).getType();
                                            // The tested value is always a memory point; types
                                            // other than 3, 4 and 5 read 0.
                                            double value;
                                            if (valueType == 3) value = AppState.memory.elements.get(AppState.rangeBlocks.get(b).getValueAddress()).int16;
                                            else if (valueType == 4) value = AppState.memory.elements.get(AppState.rangeBlocks.get(b).getValueAddress()).int32;
                                            else if (valueType == 5) value = AppState.memory.elements.get(AppState.rangeBlocks.get(b).getValueAddress()).real;
                                            else value = 0.0f;

                                            // Both ends are inclusive. With low 10 and high 20,
                                            // the values 10, 15 and 20 pass, and 9 and 21 fail. If
                                            // low is above high, for example low 20 and high 10,
                                            // no value can pass.
                                            if (value >= low && value <= high) {
                                                AppState.rangeBlocks.get(b).setOutput(true);
                                            } else {
                                                AppState.rangeBlocks.get(b).setOutput(false);
                                            }
                                        }
                                    }
                                }

                            } else if (blockType == 11) {

                                // Arithmetic blocks (11 to 28 and 34 to 37) add an enable wire to
                                // the common pattern and write one target point instead of an
                                // output flag.
                                int blockId = AppState.rungs.get(r).elementId; // block ID
                                int count = AppState.addBlocks.size(); // block count

                                if (count > 0) {
                                    for (int b = 0; b < count; b++) {

                                        // 1. Is this block linked to this specific rung execution?
                                        if (blockId == AppState.addBlocks.get(b).getBlockId()) {

                                            // 2. IF IT IS BLOCKED, COMPLETELY SKIP MATH
                                            if (AppState.addBlocks.get(b).isBlocked()) {
                                                // A blocked block writes nothing, so its target
                                                // keeps its value.
                                                continue; // Jumps to next block
                                            }

                                            // 3. ENABLE WIRE
                                            boolean enableState = true;

                                            // With no enable wire the block runs on every pass it
                                            // is not blocked. With one, it runs only on passes
                                            // where the enable point is true. setEnabled records
                                            // that state only when the wire exists.
                                            if (AppState.addBlocks.get(b).hasEnable()) {
                                                enableState = AppState.memory.elements.get(AppState.addBlocks.get(b).getEnableAddress()).state;

                                                AppState.addBlocks.get(b).setEnabled(enableState);
                                            }

                                            // 4. OPERATION
                                            if (enableState) {

                                                // Target Variable
                                                int target = AppState.addBlocks.get(b).getTargetAddress();

                                                // 5. operand B
                                                double operandB;
                                                // B is a constant or a memory point of type 3, 4 or
                                                // 5; other types give 0.
                                                if (AppState.addBlocks.get(b).isConstantB()) {
                                                    operandB = AppState.addBlocks.get(b).getConstantB();
                                                } else {
                                                    int valueType = AppState.memory.elements.get(AppState.addBlocks.get(b).getAddressB()).getType();
                                                    if (valueType == 3) operandB = AppState.memory.elements.get(AppState.addBlocks.get(b).getAddressB()).int16;
                                                    else if (valueType == 4) operandB = AppState.memory.elements.get(AppState.addBlocks.get(b).getAddressB()).int32;
                                                    else if (valueType == 5) operandB = AppState.memory.elements.get(AppState.addBlocks.get(b).getAddressB()).real;
                                                    else operandB = 0.0f;
                                                }

                                                // 6. operand A
                                                double operandA;
                                                // A is always read from memory.
                                                int typeA = AppState.memory.elements.get(AppState.addBlocks.get(b).getAddressA()).getType();
                                                if (typeA == 3) operandA = AppState.memory.elements.get(AppState.addBlocks.get(b).getAddressA()).int16;
                                                else if (typeA == 4) operandA = AppState.memory.elements.get(AppState.addBlocks.get(b).getAddressA()).int32;
                                                else if (typeA == 5) operandA = AppState.memory.elements.get(AppState.addBlocks.get(b).getAddressA()).real;
                                                else operandA = 0.0f;

                                                // add a and b
                                                double value = operandB + operandA;

                                                // 7. check output type in order to cast the value
                                                int targetType = AppState.memory.elements.get(target).getType();
                                                // The double sum is narrowed to the target. Type 3
                                                // goes through (short), which wraps past 16 bits:
                                                // 30000 + 10000 = 40000 is stored as -25536. Type 4
                                                // truncates toward zero and saturates at the int
                                                // limits. Type 5 keeps the double. Any other target
                                                // type is left unchanged.
                                                if (targetType == 3) AppState.memory.elements.get(target).setInt16((short) value);
                                                else if (targetType == 4) AppState.memory.elements.get(target).setInt32((int) value);
                                                else if (targetType == 5) AppState.memory.elements.get(target).setReal(value);

                                            }

                                        }
                                    }

                                }

                            } else if (blockType == 12) {

                                // Subtract blocks read operands like add blocks and compute A
                                // minus B.
                                int blockId = AppState.rungs.get(r).elementId; // block ID
                                int count = AppState.subtractBlocks.size(); // block count

                                if (count > 0) {
                                    for (int b = 0; b < count; b++) {
                                        // 1. Is this block linked to this specific rung execution?
                                        if (blockId == AppState.subtractBlocks.get(b).getBlockId()) {

                                            // 2. IF IT IS BLOCKED, COMPLETELY SKIP MATH
                                            if (AppState.subtractBlocks.get(b).isBlocked()) {
                                                // Blocked: the target keeps its value.
                                                continue; // Jumps to next block
                                            }

                                            // 3. ENABLE WIRE
                                            boolean enableState = true;

                                            // The enable wire, when present, gates the write for
                                            // this pass.
                                            if (AppState.subtractBlocks.get(b).hasEnable()) {
                                                enableState = AppState.memory.elements.get(AppState.subtractBlocks.get(b).getEnableAddress()).state;

                                                AppState.subtractBlocks.get(b).setEnabled(enableState);
                                            }

                                            // 4. OPERATION
                                            if (enableState) {

                                                // Target Variable
                                                int target = AppState.subtractBlocks.get(b).getTargetAddress();

                                                // 5. operand B
                                                double operandB;
                                                // B is the subtrahend: a constant or a point.
                                                if (AppState.subtractBlocks.get(b).isConstantB()) {
                                                    operandB = AppState.subtractBlocks.get(b).getConstantB();
                                                } else {
                                                    int valueType = AppState.memory.elements.get(AppState.subtractBlocks.get(b).getAddressB()).getType();
                                                    if (valueType == 3) operandB = AppState.memory.elements.get(AppState.subtractBlocks.get(b).getAddressB()).int16;
                                                    else if (valueType == 4) operandB = AppState.memory.elements.get(AppState.subtractBlocks.get(b).getAddressB()).int32;
                                                    else if (valueType == 5) operandB = AppState.memory.elements.get(AppState.subtractBlocks.get(b).getAddressB()).real;
                                                    else operandB = 0.0f;
                                                }

                                                // 6. operand A
                                                double operandA;
                                                int typeA = AppState.memory.elements.get(AppState.subtractBlocks.get(b).getAddressA()).getType();
                                                // A is the minuend, read from memory.
                                                if (typeA == 3) operandA = AppState.memory.elements.get(AppState.subtractBlocks.get(b).getAddressA()).int16;
                                                else if (typeA == 4) operandA = AppState.memory.elements.get(AppState.subtractBlocks.get(b).getAddressA()).int32;
                                                else if (typeA == 5) operandA = AppState.memory.elements.get(AppState.subtractBlocks.get(b).getAddressA()).real;
                                                else operandA = 0.0f;

                                                // subtract b from a
                                                double value = operandA - operandB;

                                                // 7. check output type in order to cast the value
                                                int targetType = AppState.memory.elements.get(target).getType();
                                                // Example: A 5, B 8 gives -3.0, stored as -3 in an
                                                // int16 or int32 target. 2.5 - 4 gives -1.5, which
                                                // becomes -1 in integer targets because the cast
                                                // truncates toward zero.
                                                if (targetType == 3) AppState.memory.elements.get(target).setInt16((short) value);
                                                else if (targetType == 4) AppState.memory.elements.get(target).setInt32((int) value);
                                                else if (targetType == 5) AppState.memory.elements.get(target).setReal(value);

                                            }

                                        }
                                    }

                                }

                            } else if (blockType == 13) {

                                // Multiply blocks share the operand reads and enable handling of
                                // the add block.
                                int blockId = AppState.rungs.get(r).elementId; // block ID
                                int count = AppState.multiplyBlocks.size(); // block count

                                if (count > 0) {
                                    for (int b = 0; b < count; b++) {
                                        // 1. Is this block linked to this specific rung execution?
                                        if (blockId == AppState.multiplyBlocks.get(b).getBlockId()) {

                                            // 2. IF IT IS BLOCKED, COMPLETELY SKIP MATH
                                            if (AppState.multiplyBlocks.get(b).isBlocked()) {
                                                // Blocked: nothing written.
                                                continue; // Jumps to next block
                                            }

                                            // 3. ENABLE WIRE
                                            boolean enableState = true;

                                            // The enable state is read from memory only when a
                                            // wire exists.
                                            if (AppState.multiplyBlocks.get(b).hasEnable()) {
                                                enableState = AppState.memory.elements.get(AppState.multiplyBlocks.get(b).getEnableAddress()).state;

                                                AppState.multiplyBlocks.get(b).setEnabled(enableState);
                                            }

                                            // 4. OPERATION
                                            if (enableState) {

                                                // Target Variable
                                                int target = AppState.multiplyBlocks.get(b).getTargetAddress();

                                                // 5. operand B
                                                double operandB;
                                                // B is a constant or a point.
                                                if (AppState.multiplyBlocks.get(b).isConstantB()) {
                                                    operandB = AppState.multiplyBlocks.get(b).getConstantB();
                                                } else {
                                                    int valueType = AppState.memory.elements.get(AppState.multiplyBlocks.get(b).getAddressB()).getType();
                                                    if (valueType == 3) operandB = AppState.memory.elements.get(AppState.multiplyBlocks.get(b).getAddressB()).int16;
                                                    else if (valueType == 4) operandB = AppState.memory.elements.get(AppState.multiplyBlocks.get(b).getAddressB()).int32;
                                                    else if (valueType == 5) operandB = AppState.memory.elements.get(AppState.multiplyBlocks.get(b).getAddressB()).real;
                                                    else operandB = 0.0f;
                                                }

                                                // 6. operand A
                                                double operandA;
                                                int typeA = AppState.memory.elements.get(AppState.multiplyBlocks.get(b).getAddressA()).getType();
                                                // A is read from memory.
                                                if (typeA == 3) operandA = AppState.memory.elements.get(AppState.multiplyBlocks.get(b).getAddressA()).int16;
                                                else if (typeA == 4) operandA = AppState.memory.elements.get(AppState.multiplyBlocks.get(b).getAddressA()).int32;
                                                else if (typeA == 5) operandA = AppState.memory.elements.get(AppState.multiplyBlocks.get(b).getAddressA()).real;
                                                else operandA = 0.0f;

                                                // multiply a and b
                                                double value = operandB * operandA;

                                                // 7. check output type in order to cast the value
                                                int targetType = AppState.memory.elements.get(target).getType();
                                                // Large products are narrowed the same way as sums.
                                                // 100000 * 100000 = 1e10 becomes 2147483647 in an
                                                // int32 target, and in an int16 target becomes that
                                                // int's low 16 bits, which is -1.
                                                if (targetType == 3) AppState.memory.elements.get(target).setInt16((short) value);
                                                else if (targetType == 4) AppState.memory.elements.get(target).setInt32((int) value);
                                                else if (targetType == 5) AppState.memory.elements.get(target).setReal(value);

                                            }

                                        }
                                    }

                                }

                            } else if (blockType == 14) {

                                // Divide blocks compute A / B in double and skip the write when B
                                // is zero.
                                int blockId = AppState.rungs.get(r).elementId; // block ID
                                int count = AppState.divideBlocks.size(); // block count

                                if (count > 0) {
                                    for (int b = 0; b < count; b++) {
                                        // 1. Is this block linked to this specific rung execution?
                                        if (blockId == AppState.divideBlocks.get(b).getBlockId()) {

                                            // 2. IF IT IS BLOCKED, COMPLETELY SKIP MATH
                                            if (AppState.divideBlocks.get(b).isBlocked()) {
                                                // Blocked: the target keeps its value.
                                                continue; // Jumps to next block
                                            }

                                            // 3. ENABLE WIRE
                                            boolean enableState = true;

                                            // The enable wire gates the division for this pass.
                                            if (AppState.divideBlocks.get(b).hasEnable()) {
                                                enableState = AppState.memory.elements.get(AppState.divideBlocks.get(b).getEnableAddress()).state;

                                                AppState.divideBlocks.get(b).setEnabled(enableState);
                                            }

                                            // 4. OPERATION
                                            if (enableState) {

                                                // Target Variable
                                                int target = AppState.divideBlocks.get(b).getTargetAddress();

                                                // 5. operand B (divisor)
                                                double operandB;
                                                // The divisor is a constant or a point; a
                                                // non-numeric point type reads as 0, which then
                                                // prevents the write.
                                                if (AppState.divideBlocks.get(b).isConstantB()) {
                                                    operandB = AppState.divideBlocks.get(b).getConstantB();
                                                } else {
                                                    int valueType = AppState.memory.elements.get(AppState.divideBlocks.get(b).getAddressB()).getType();
                                                    if (valueType == 3) operandB = AppState.memory.elements.get(AppState.divideBlocks.get(b).getAddressB()).int16;
                                                    else if (valueType == 4) operandB = AppState.memory.elements.get(AppState.divideBlocks.get(b).getAddressB()).int32;
                                                    else if (valueType == 5) operandB = AppState.memory.elements.get(AppState.divideBlocks.get(b).getAddressB()).real;
                                                    else operandB = 0.0f;
                                                }

                                                // 6. operand A (dividend)
                                                double operandA;
                                                int typeA = AppState.memory.elements.get(AppState.divideBlocks.get(b).getAddressA()).getType();
                                                // The dividend is always read from memory.
                                                if (typeA == 3) operandA = AppState.memory.elements.get(AppState.divideBlocks.get(b).getAddressA()).int16;
                                                else if (typeA == 4) operandA = AppState.memory.elements.get(AppState.divideBlocks.get(b).getAddressA()).int32;
                                                else if (typeA == 5) operandA = AppState.memory.elements.get(AppState.divideBlocks.get(b).getAddressA()).real;
                                                else operandA = 0.0f;

                                                // 7. check output type in order to cast the value; division by zero leaves the target unchanged
                                                int targetType = AppState.memory.elements.get(target).getType();

                                                if (targetType == 3) {
                                                    // When the divisor is 0 (or -0.0, which compares
                                                    // equal to it), nothing is written and the target
                                                    // keeps its last value. Otherwise integer targets
                                                    // truncate: 7 / 2 = 3.5 gives 3, -7 / 2 gives -3,
                                                    // and a real target gets 3.5.
                                                    if (operandB != 0.0f) AppState.memory.elements.get(target).setInt16((short) (operandA / operandB));
                                                } else if (targetType == 4) {
                                                    if (operandB != 0.0f) AppState.memory.elements.get(target).setInt32((int) (operandA / operandB));
                                                } else if (targetType == 5) {
                                                    if (operandB != 0.0f) AppState.memory.elements.get(target).setReal(operandA / operandB);
                                                }

                                            }

                                        }
                                    }

                                }

                            } else if (blockType == 17) {

                                // Power blocks raise A, the base, to B, the exponent, with
                                // Math.pow.
                                int blockId = AppState.rungs.get(r).elementId; // block ID
                                int count = AppState.powerBlocks.size(); // block count

                                if (count > 0) {
                                    for (int b = 0; b < count; b++) {
                                        // 1. Is this block linked to this specific rung execution?
                                        if (blockId == AppState.powerBlocks.get(b).getBlockId()) {

                                            // 2. IF IT IS BLOCKED, COMPLETELY SKIP MATH
                                            if (AppState.powerBlocks.get(b).isBlocked()) {
                                                // Blocked: the target is left alone.
                                                continue; // Jumps to next block
                                            }

                                            // 3. ENABLE WIRE
                                            boolean enableState = true;

                                            // The enable wire, when present, gates the write.
                                            if (AppState.powerBlocks.get(b).hasEnable()) {
                                                enableState = AppState.memory.elements.get(AppState.powerBlocks.get(b).getEnableAddress()).state;

                                                AppState.powerBlocks.get(b).setEnabled(enableState);
                                            }

                                            // 4. OPERATION
                                            if (enableState) {

                                                // Target Variable
                                                int target = AppState.powerBlocks.get(b).getTargetAddress();

                                                // 5. operand B (exponent)
                                                double operandB;
                                                // The exponent is a constant or a point.
                                                if (AppState.powerBlocks.get(b).isConstantB()) {
                                                    operandB = AppState.powerBlocks.get(b).getConstantB();
                                                } else {
                                                    int valueType = AppState.memory.elements.get(AppState.powerBlocks.get(b).getAddressB()).getType();
                                                    if (valueType == 3) operandB = AppState.memory.elements.get(AppState.powerBlocks.get(b).getAddressB()).int16;
                                                    else if (valueType == 4) operandB = AppState.memory.elements.get(AppState.powerBlocks.get(b).getAddressB()).int32;
                                                    else if (valueType == 5) operandB = AppState.memory.elements.get(AppState.powerBlocks.get(b).getAddressB()).real;
                                                    else operandB = 0.0f;
                                                }

                                                // 6. operand A (base)
                                                double operandA;
                                                int typeA = AppState.memory.elements.get(AppState.powerBlocks.get(b).getAddressA()).getType();
                                                // The base is read from memory.
                                                if (typeA == 3) operandA = AppState.memory.elements.get(AppState.powerBlocks.get(b).getAddressA()).int16;
                                                else if (typeA == 4) operandA = AppState.memory.elements.get(AppState.powerBlocks.get(b).getAddressA()).int32;
                                                else if (typeA == 5) operandA = AppState.memory.elements.get(AppState.powerBlocks.get(b).getAddressA()).real;
                                                else operandA = 0.0f;

                                                // 7. check output type in order to cast the value
                                                int targetType = AppState.memory.elements.get(target).getType();

                                                if (targetType == 3) {
                                                    // Math.pow(2, 10) gives 1024.0. A negative base with
                                                    // a fractional exponent gives NaN, which (short) and
                                                    // (int) turn into 0 and a real target stores as NaN.
                                                    // Results beyond the int range saturate in int32 and
                                                    // wrap in int16.
                                                    AppState.memory.elements.get(target).setInt16((short) Math.pow(operandA, operandB));
                                                } else if (targetType == 4) {
                                                    AppState.memory.elements.get(target).setInt32((int) Math.pow(operandA, operandB));
                                                } else if (targetType == 5) {
                                                    AppState.memory.elements.get(target).setReal(Math.pow(operandA, operandB));
                                                }

                                            }

                                        }
                                    }

                                }

                            } else if (blockType == 15) {

                                // Absolute-value blocks have a single memory source and no operand
                                // B.
                                int blockId = AppState.rungs.get(r).elementId; // block ID
                                int count = AppState.absBlocks.size(); // block count

                                if (count > 0) {
                                    for (int b = 0; b < count; b++) {
                                        // 1. Is this block linked to this specific rung execution?
                                        if (blockId == AppState.absBlocks.get(b).getBlockId()) {

                                            // 2. IF IT IS BLOCKED, COMPLETELY SKIP MATH
                                            if (AppState.absBlocks.get(b).isBlocked()) {
                                                // Blocked: nothing written.
                                                continue; // Jumps to next block
                                            }

                                            // 3. ENABLE WIRE
                                            boolean enableState = true;

                                            // The enable wire gates the write.
                                            if (AppState.absBlocks.get(b).hasEnable()) {
                                                enableState = AppState.memory.elements.get(AppState.absBlocks.get(b).getEnableAddress()).state;

                                                AppState.absBlocks.get(b).setEnabled(enableState);
                                            }

                                            // 4. OPERATION
                                            if (enableState) {

                                                // Target Variable
                                                int target = AppState.absBlocks.get(b).getTargetAddress();

                                                // get the value
                                                double value;

                                                int valueType = AppState.memory.elements.get(AppState.absBlocks.get(b).getSourceAddress()).getType();
                                                // The source point's type picks the field: 3, 4 and
                                                // 5 give int16, int32 and real; anything else gives
                                                // 0.
                                                if (valueType == 3) value = AppState.memory.elements.get(AppState.absBlocks.get(b).getSourceAddress()).int16;
                                                else if (valueType == 4) value = AppState.memory.elements.get(AppState.absBlocks.get(b).getSourceAddress()).int32;
                                                else if (valueType == 5) value = AppState.memory.elements.get(AppState.absBlocks.get(b).getSourceAddress()).real;
                                                else value = 0.0f;

                                                // 5. check output type in order to cast the value
                                                int targetType = AppState.memory.elements.get(target).getType();

                                                if (targetType == 3) {
                                                    // The absolute value is narrowed afterwards. An
                                                    // int16 source of -32768 gives 32768.0, which is
                                                    // stored back as -32768 in an int16 target. A real
                                                    // -2.7 gives 2 in integer targets and 2.7 in a real.
                                                    AppState.memory.elements.get(target).setInt16((short) Math.abs(value));
                                                } else if (targetType == 4) {
                                                    AppState.memory.elements.get(target).setInt32((int) Math.abs(value));
                                                } else if (targetType == 5) {
                                                    AppState.memory.elements.get(target).setReal(Math.abs(value));
                                                }

                                            }

                                        }
                                    }

                                }

                            } else if (blockType == 16) {

                                // Square-root blocks take one memory source.
                                int blockId = AppState.rungs.get(r).elementId; // block ID
                                int count = AppState.sqrtBlocks.size(); // block count

                                if (count > 0) {
                                    for (int b = 0; b < count; b++) {
                                        // 1. Is this block linked to this specific rung execution?
                                        if (blockId == AppState.sqrtBlocks.get(b).getBlockId()) {

                                            // 2. IF IT IS BLOCKED, COMPLETELY SKIP MATH
                                            if (AppState.sqrtBlocks.get(b).isBlocked()) {
                                                // Blocked: nothing written.
                                                continue; // Jumps to next block
                                            }

                                            // 3. ENABLE WIRE
                                            boolean enableState = true;

                                            // The enable wire gates the write.
                                            if (AppState.sqrtBlocks.get(b).hasEnable()) {
                                                enableState = AppState.memory.elements.get(AppState.sqrtBlocks.get(b).getEnableAddress()).state;

                                                AppState.sqrtBlocks.get(b).setEnabled(enableState);
                                            }

                                            // 4. OPERATION
                                            if (enableState) {

                                                // Target Variable
                                                int target = AppState.sqrtBlocks.get(b).getTargetAddress();

                                                // get the value
                                                double value;

                                                int valueType = AppState.memory.elements.get(AppState.sqrtBlocks.get(b).getSourceAddress()).getType();
                                                // Source values of types other than 3, 4 and 5 read
                                                // as 0, so their root is 0.
                                                if (valueType == 3) value = AppState.memory.elements.get(AppState.sqrtBlocks.get(b).getSourceAddress()).int16;
                                                else if (valueType == 4) value = AppState.memory.elements.get(AppState.sqrtBlocks.get(b).getSourceAddress()).int32;
                                                else if (valueType == 5) value = AppState.memory.elements.get(AppState.sqrtBlocks.get(b).getSourceAddress()).real;
                                                else value = 0.0f;

                                                // 5. check output type in order to cast the value
                                                int targetType = AppState.memory.elements.get(target).getType();

                                                if (targetType == 3) {
                                                    // The root is taken of the absolute value, so -16
                                                    // gives 4 rather than NaN. Integer targets truncate:
                                                    // 10 gives 3.162 and is stored as 3.
                                                    AppState.memory.elements.get(target).setInt16((short) Math.sqrt(Math.abs(value)));
                                                } else if (targetType == 4) {
                                                    AppState.memory.elements.get(target).setInt32((int) Math.sqrt(Math.abs(value)));
                                                } else if (targetType == 5) {
                                                    AppState.memory.elements.get(target).setReal(Math.sqrt(Math.abs(value)));
                                                }

                                            }

                                        }
                                    }

                                }

                            } else if (blockType == 18) {

                                // Arc-sine blocks take one memory source; the result is in
                                // radians.
                                int blockId = AppState.rungs.get(r).elementId; // block ID
                                int count = AppState.asinBlocks.size(); // block count

                                if (count > 0) {
                                    for (int b = 0; b < count; b++) {
                                        // 1. Is this block linked to this specific rung execution?
                                        if (blockId == AppState.asinBlocks.get(b).getBlockId()) {

                                            // 2. IF IT IS BLOCKED, COMPLETELY SKIP MATH
                                            if (AppState.asinBlocks.get(b).isBlocked()) {
                                                // Blocked: nothing written.
                                                continue; // Jumps to next block
                                            }

                                            // 3. ENABLE WIRE
                                            boolean enableState = true;

                                            // The enable wire gates the write.
                                            if (AppState.asinBlocks.get(b).hasEnable()) {
                                                enableState = AppState.memory.elements.get(AppState.asinBlocks.get(b).getEnableAddress()).state;

                                                AppState.asinBlocks.get(b).setEnabled(enableState);
                                            }

                                            // 4. OPERATION
                                            if (enableState) {

                                                // Target Variable
                                                int target = AppState.asinBlocks.get(b).getTargetAddress();

                                                // get the value
                                                double value;

                                                int valueType = AppState.memory.elements.get(AppState.asinBlocks.get(b).getSourceAddress()).getType();
                                                // Source values of types other than 3, 4 and 5 read
                                                // as 0, giving asin(0) = 0.
                                                if (valueType == 3) value = AppState.memory.elements.get(AppState.asinBlocks.get(b).getSourceAddress()).int16;
                                                else if (valueType == 4) value = AppState.memory.elements.get(AppState.asinBlocks.get(b).getSourceAddress()).int32;
                                                else if (valueType == 5) value = AppState.memory.elements.get(AppState.asinBlocks.get(b).getSourceAddress()).real;
                                                else value = 0.0f;

                                                // 5. check output type in order to cast the value
                                                int targetType = AppState.memory.elements.get(target).getType();

                                                if (targetType == 3) {
                                                    // Inputs outside -1 to 1 give NaN, which becomes 0
                                                    // in integer targets. In-range results lie between
                                                    // about -1.571 and 1.571, so integer targets can
                                                    // only get -1, 0 or 1: asin(1) is 1.571, stored as
                                                    // 1.
                                                    AppState.memory.elements.get(target).setInt16((short) Math.asin(value));
                                                } else if (targetType == 4) {
                                                    AppState.memory.elements.get(target).setInt32((int) Math.asin(value));
                                                } else if (targetType == 5) {
                                                    AppState.memory.elements.get(target).setReal(Math.asin(value));
                                                }

                                            }

                                        }
                                    }

                                }

                            } else if (blockType == 19) {

                                // Arc-cosine blocks take one memory source; the result is in
                                // radians.
                                int blockId = AppState.rungs.get(r).elementId; // block ID
                                int count = AppState.acosBlocks.size(); // block count

                                if (count > 0) {
                                    for (int b = 0; b < count; b++) {
                                        // 1. Is this block linked to this specific rung execution?
                                        if (blockId == AppState.acosBlocks.get(b).getBlockId()) {

                                            // 2. IF IT IS BLOCKED, COMPLETELY SKIP MATH
                                            if (AppState.acosBlocks.get(b).isBlocked()) {
                                                // Blocked: nothing written.
                                                continue; // Jumps to next block
                                            }

                                            // 3. ENABLE WIRE
                                            boolean enableState = true;

                                            // The enable wire gates the write.
                                            if (AppState.acosBlocks.get(b).hasEnable()) {
                                                enableState = AppState.memory.elements.get(AppState.acosBlocks.get(b).getEnableAddress()).state;

                                                AppState.acosBlocks.get(b).setEnabled(enableState);
                                            }

                                            // 4. OPERATION
                                            if (enableState) {

                                                // Target Variable
                                                int target = AppState.acosBlocks.get(b).getTargetAddress();

                                                // get the value
                                                double value;

                                                int valueType = AppState.memory.elements.get(AppState.acosBlocks.get(b).getSourceAddress()).getType();
                                                // Source values of types other than 3, 4 and 5 read
                                                // as 0, and acos(0) is about 1.571.
                                                if (valueType == 3) value = AppState.memory.elements.get(AppState.acosBlocks.get(b).getSourceAddress()).int16;
                                                else if (valueType == 4) value = AppState.memory.elements.get(AppState.acosBlocks.get(b).getSourceAddress()).int32;
                                                else if (valueType == 5) value = AppState.memory.elements.get(AppState.acosBlocks.get(b).getSourceAddress()).real;
                                                else value = 0.0f;

                                                // 5. check output type in order to cast the value
                                                int targetType = AppState.memory.elements.get(target).getType();

                                                if (targetType == 3) {
                                                    // Results lie between 0 and about 3.142, so integer
                                                    // targets get 0 to 3: acos(-1) is 3.142, stored as
                                                    // 3. Inputs outside -1 to 1 give NaN, stored as 0 in
                                                    // integer targets.
                                                    AppState.memory.elements.get(target).setInt16((short) Math.acos(value));
                                                } else if (targetType == 4) {
                                                    AppState.memory.elements.get(target).setInt32((int) Math.acos(value));
                                                } else if (targetType == 5) {
                                                    AppState.memory.elements.get(target).setReal(Math.acos(value));
                                                }

                                            }

                                        }
                                    }

                                }

                            } else if (blockType == 20) {

                                // Arc-tangent blocks take one memory source; the result is in
                                // radians.
                                int blockId = AppState.rungs.get(r).elementId; // block ID
                                int count = AppState.atanBlocks.size(); // block count

                                if (count > 0) {
                                    for (int b = 0; b < count; b++) {
                                        // 1. Is this block linked to this specific rung execution?
                                        if (blockId == AppState.atanBlocks.get(b).getBlockId()) {

                                            // 2. IF IT IS BLOCKED, COMPLETELY SKIP MATH
                                            if (AppState.atanBlocks.get(b).isBlocked()) {
                                                // Blocked: nothing written.
                                                continue; // Jumps to next block
                                            }

                                            // 3. ENABLE WIRE
                                            boolean enableState = true;

                                            // The enable wire gates the write.
                                            if (AppState.atanBlocks.get(b).hasEnable()) {
                                                enableState = AppState.memory.elements.get(AppState.atanBlocks.get(b).getEnableAddress()).state;

                                                AppState.atanBlocks.get(b).setEnabled(enableState);
                                            }

                                            // 4. OPERATION
                                            if (enableState) {

                                                // Target Variable
                                                int target = AppState.atanBlocks.get(b).getTargetAddress();

                                                // get the value
                                                double value;

                                                int valueType = AppState.memory.elements.get(AppState.atanBlocks.get(b).getSourceAddress()).getType();
                                                // Source values of types other than 3, 4 and 5 read
                                                // as 0.
                                                if (valueType == 3) value = AppState.memory.elements.get(AppState.atanBlocks.get(b).getSourceAddress()).int16;
                                                else if (valueType == 4) value = AppState.memory.elements.get(AppState.atanBlocks.get(b).getSourceAddress()).int32;
                                                else if (valueType == 5) value = AppState.memory.elements.get(AppState.atanBlocks.get(b).getSourceAddress()).real;
                                                else value = 0.0f;

                                                // 5. check output type in order to cast the value
                                                int targetType = AppState.memory.elements.get(target).getType();

                                                if (targetType == 3) {
                                                    // atan accepts any finite input. Its result lies
                                                    // strictly between about -1.571 and 1.571, so
                                                    // integer targets get -1, 0 or 1: atan(10) is 1.471,
                                                    // stored as 1.
                                                    AppState.memory.elements.get(target).setInt16((short) Math.atan(value));
                                                } else if (targetType == 4) {
                                                    AppState.memory.elements.get(target).setInt32((int) Math.atan(value));
                                                } else if (targetType == 5) {
                                                    AppState.memory.elements.get(target).setReal(Math.atan(value));
                                                }

                                            }

                                        }
                                    }

                                }

                            } else if (blockType == 21) {

                                // Cosine blocks take one memory source, read as an angle in
                                // radians.
                                int blockId = AppState.rungs.get(r).elementId; // block ID
                                int count = AppState.cosBlocks.size(); // block count

                                if (count > 0) {
                                    for (int b = 0; b < count; b++) {
                                        // 1. Is this block linked to this specific rung execution?
                                        if (blockId == AppState.cosBlocks.get(b).getBlockId()) {

                                            // 2. IF IT IS BLOCKED, COMPLETELY SKIP MATH
                                            if (AppState.cosBlocks.get(b).isBlocked()) {
                                                // Blocked: nothing written.
                                                continue; // Jumps to next block
                                            }

                                            // 3. ENABLE WIRE
                                            boolean enableState = true;

                                            // The enable wire gates the write.
                                            if (AppState.cosBlocks.get(b).hasEnable()) {
                                                enableState = AppState.memory.elements.get(AppState.cosBlocks.get(b).getEnableAddress()).state;

                                                AppState.cosBlocks.get(b).setEnabled(enableState);
                                            }

                                            // 4. OPERATION
                                            if (enableState) {

                                                // Target Variable
                                                int target = AppState.cosBlocks.get(b).getTargetAddress();

                                                // get the value
                                                double value;

                                                int valueType = AppState.memory.elements.get(AppState.cosBlocks.get(b).getSourceAddress()).getType();
                                                // Source values of types other than 3, 4 and 5 read
                                                // as 0, and cos(0) is 1.
                                                if (valueType == 3) value = AppState.memory.elements.get(AppState.cosBlocks.get(b).getSourceAddress()).int16;
                                                else if (valueType == 4) value = AppState.memory.elements.get(AppState.cosBlocks.get(b).getSourceAddress()).int32;
                                                else if (valueType == 5) value = AppState.memory.elements.get(AppState.cosBlocks.get(b).getSourceAddress()).real;
                                                else value = 0.0f;

                                                // 5. check output type in order to cast the value
                                                int targetType = AppState.memory.elements.get(target).getType();

                                                if (targetType == 3) {
                                                    // Results lie between -1 and 1, so integer targets
                                                    // truncate to -1, 0 or 1: cos(0) = 1 gives 1, and
                                                    // cos(1) = 0.540 gives 0. A real target keeps the
                                                    // fraction.
                                                    AppState.memory.elements.get(target).setInt16((short) Math.cos(value));
                                                } else if (targetType == 4) {
                                                    AppState.memory.elements.get(target).setInt32((int) Math.cos(value));
                                                } else if (targetType == 5) {
                                                    AppState.memory.elements.get(target).setReal(Math.cos(value));
                                                }

                                            }

                                        }
                                    }

                                }

                            } else if (blockType == 22) {

                                // Natural-log blocks take one memory source.
                                int blockId = AppState.rungs.get(r).elementId; // block ID
                                int count = AppState.lnBlocks.size(); // block count

                                if (count > 0) {
                                    for (int b = 0; b < count; b++) {
                                        // 1. Is this block linked to this specific rung execution?
                                        if (blockId == AppState.lnBlocks.get(b).getBlockId()) {

                                            // 2. IF IT IS BLOCKED, COMPLETELY SKIP MATH
                                            if (AppState.lnBlocks.get(b).isBlocked()) {
                                                // Blocked: nothing written.
                                                continue; // Jumps to next block
                                            }

                                            // 3. ENABLE WIRE
                                            boolean enableState = true;

                                            // The enable wire gates the write.
                                            if (AppState.lnBlocks.get(b).hasEnable()) {
                                                enableState = AppState.memory.elements.get(AppState.lnBlocks.get(b).getEnableAddress()).state;

                                                AppState.lnBlocks.get(b).setEnabled(enableState);
                                            }

                                            // 4. OPERATION
                                            if (enableState) {

                                                // Target Variable
                                                int target = AppState.lnBlocks.get(b).getTargetAddress();

                                                // get the value
                                                double value;

                                                int valueType = AppState.memory.elements.get(AppState.lnBlocks.get(b).getSourceAddress()).getType();
                                                // Source values of types other than 3, 4 and 5 read
                                                // as 0, which leads to the log of zero below.
                                                if (valueType == 3) value = AppState.memory.elements.get(AppState.lnBlocks.get(b).getSourceAddress()).int16;
                                                else if (valueType == 4) value = AppState.memory.elements.get(AppState.lnBlocks.get(b).getSourceAddress()).int32;
                                                else if (valueType == 5) value = AppState.memory.elements.get(AppState.lnBlocks.get(b).getSourceAddress()).real;
                                                else value = 0.0f;

                                                // 5. check output type in order to cast the value
                                                int targetType = AppState.memory.elements.get(target).getType();

                                                if (targetType == 3) {
                                                    // ln(100) is 4.605, stored as 4 in integer targets.
                                                    // ln(0) is negative infinity: (int) gives
                                                    // Integer.MIN_VALUE, (short) gives 0, and a real
                                                    // target stores the infinity. A negative source
                                                    // gives NaN, stored as 0 in integer targets.
                                                    AppState.memory.elements.get(target).setInt16((short) Math.log(value));
                                                } else if (targetType == 4) {
                                                    AppState.memory.elements.get(target).setInt32((int) Math.log(value));
                                                } else if (targetType == 5) {
                                                    AppState.memory.elements.get(target).setReal(Math.log(value));
                                                }

                                            }

                                        }
                                    }

                                }

                            } else if (blockType == 23) {

                                // Base-10 log blocks take one memory source.
                                int blockId = AppState.rungs.get(r).elementId; // block ID
                                int count = AppState.log10Blocks.size(); // block count

                                if (count > 0) {
                                    for (int b = 0; b < count; b++) {
                                        // 1. Is this block linked to this specific rung execution?
                                        if (blockId == AppState.log10Blocks.get(b).getBlockId()) {

                                            // 2. IF IT IS BLOCKED, COMPLETELY SKIP MATH
                                            if (AppState.log10Blocks.get(b).isBlocked()) {
                                                // Blocked: nothing written.
                                                continue; // Jumps to next block
                                            }

                                            // 3. ENABLE WIRE
                                            boolean enableState = true;

                                            // The enable wire gates the write.
                                            if (AppState.log10Blocks.get(b).hasEnable()) {
                                                enableState = AppState.memory.elements.get(AppState.log10Blocks.get(b).getEnableAddress()).state;

                                                AppState.log10Blocks.get(b).setEnabled(enableState);
                                            }

                                            // 4. OPERATION
                                            if (enableState) {

                                                // Target Variable
                                                int target = AppState.log10Blocks.get(b).getTargetAddress();

                                                // get the value
                                                double value;

                                                int valueType = AppState.memory.elements.get(AppState.log10Blocks.get(b).getSourceAddress()).getType();
                                                // Source values of types other than 3, 4 and 5 read
                                                // as 0.
                                                if (valueType == 3) value = AppState.memory.elements.get(AppState.log10Blocks.get(b).getSourceAddress()).int16;
                                                else if (valueType == 4) value = AppState.memory.elements.get(AppState.log10Blocks.get(b).getSourceAddress()).int32;
                                                else if (valueType == 5) value = AppState.memory.elements.get(AppState.log10Blocks.get(b).getSourceAddress()).real;
                                                else value = 0.0f;

                                                // 5. check output type in order to cast the value
                                                int targetType = AppState.memory.elements.get(target).getType();

                                                if (targetType == 3) {
                                                    // log10(1000) is 3, and log10(50) is 1.699, stored
                                                    // as 1 in integer targets. Zero and negative sources
                                                    // follow the ln rules: negative infinity or NaN.
                                                    AppState.memory.elements.get(target).setInt16((short) Math.log10(value));
                                                } else if (targetType == 4) {
                                                    AppState.memory.elements.get(target).setInt32((int) Math.log10(value));
                                                } else if (targetType == 5) {
                                                    AppState.memory.elements.get(target).setReal(Math.log10(value));
                                                }

                                            }

                                        }
                                    }

                                }

                            } else if (blockType == 24) {

                                // Sine blocks take one memory source, read as an angle in radians.
                                int blockId = AppState.rungs.get(r).elementId; // block ID
                                int count = AppState.sinBlocks.size(); // block count

                                if (count > 0) {
                                    for (int b = 0; b < count; b++) {
                                        // 1. Is this block linked to this specific rung execution?
                                        if (blockId == AppState.sinBlocks.get(b).getBlockId()) {

                                            // 2. IF IT IS BLOCKED, COMPLETELY SKIP MATH
                                            if (AppState.sinBlocks.get(b).isBlocked()) {
                                                // Blocked: nothing written.
                                                continue; // Jumps to next block
                                            }

                                            // 3. ENABLE WIRE
                                            boolean enableState = true;

                                            // The enable wire gates the write.
                                            if (AppState.sinBlocks.get(b).hasEnable()) {
                                                enableState = AppState.memory.elements.get(AppState.sinBlocks.get(b).getEnableAddress()).state;

                                                AppState.sinBlocks.get(b).setEnabled(enableState);
                                            }

                                            // 4. OPERATION
                                            if (enableState) {

                                                // Target Variable
                                                int target = AppState.sinBlocks.get(b).getTargetAddress();

                                                // get the value
                                                double value;

                                                int valueType = AppState.memory.elements.get(AppState.sinBlocks.get(b).getSourceAddress()).getType();
                                                // Source values of types other than 3, 4 and 5 read
                                                // as 0, and sin(0) is 0.
                                                if (valueType == 3) value = AppState.memory.elements.get(AppState.sinBlocks.get(b).getSourceAddress()).int16;
                                                else if (valueType == 4) value = AppState.memory.elements.get(AppState.sinBlocks.get(b).getSourceAddress()).int32;
                                                else if (valueType == 5) value = AppState.memory.elements.get(AppState.sinBlocks.get(b).getSourceAddress()).real;
                                                else value = 0.0f;

                                                // 5. check output type in order to cast the value
                                                int targetType = AppState.memory.elements.get(target).getType();

                                                if (targetType == 3) {
                                                    // Results lie between -1 and 1, so integer targets
                                                    // mostly get 0: sin(1) = 0.841 gives 0. A real
                                                    // target keeps the fraction.
                                                    AppState.memory.elements.get(target).setInt16((short) Math.sin(value));
                                                } else if (targetType == 4) {
                                                    AppState.memory.elements.get(target).setInt32((int) Math.sin(value));
                                                } else if (targetType == 5) {
                                                    AppState.memory.elements.get(target).setReal(Math.sin(value));
                                                }

                                            }

                                        }
                                    }

                                }

                            } else if (blockType == 25) {

                                // Tangent blocks take one memory source, read as an angle in
                                // radians.
                                int blockId = AppState.rungs.get(r).elementId; // block ID
                                int count = AppState.tanBlocks.size(); // block count

                                if (count > 0) {
                                    for (int b = 0; b < count; b++) {
                                        // 1. Is this block linked to this specific rung execution?
                                        if (blockId == AppState.tanBlocks.get(b).getBlockId()) {

                                            // 2. IF IT IS BLOCKED, COMPLETELY SKIP MATH
                                            if (AppState.tanBlocks.get(b).isBlocked()) {
                                                // Blocked: nothing written.
                                                continue; // Jumps to next block
                                            }

                                            // 3. ENABLE WIRE
                                            boolean enableState = true;

                                            // The enable wire gates the write.
                                            if (AppState.tanBlocks.get(b).hasEnable()) {
                                                enableState = AppState.memory.elements.get(AppState.tanBlocks.get(b).getEnableAddress()).state;

                                                AppState.tanBlocks.get(b).setEnabled(enableState);
                                            }

                                            // 4. OPERATION
                                            if (enableState) {

                                                // Target Variable
                                                int target = AppState.tanBlocks.get(b).getTargetAddress();

                                                // get the value
                                                double value;

                                                int valueType = AppState.memory.elements.get(AppState.tanBlocks.get(b).getSourceAddress()).getType();
                                                // Source values of types other than 3, 4 and 5 read
                                                // as 0.
                                                if (valueType == 3) value = AppState.memory.elements.get(AppState.tanBlocks.get(b).getSourceAddress()).int16;
                                                else if (valueType == 4) value = AppState.memory.elements.get(AppState.tanBlocks.get(b).getSourceAddress()).int32;
                                                else if (valueType == 5) value = AppState.memory.elements.get(AppState.tanBlocks.get(b).getSourceAddress()).real;
                                                else value = 0.0f;

                                                // 5. check output type in order to cast the value
                                                int targetType = AppState.memory.elements.get(target).getType();

                                                if (targetType == 3) {
                                                    // The result is unbounded: tan(1) = 1.557 gives 1
                                                    // and tan(1.5) = 14.10 gives 14 in integer targets.
                                                    // Larger results wrap in int16 and saturate in
                                                    // int32.
                                                    AppState.memory.elements.get(target).setInt16((short) Math.tan(value));
                                                } else if (targetType == 4) {
                                                    AppState.memory.elements.get(target).setInt32((int) Math.tan(value));
                                                } else if (targetType == 5) {
                                                    AppState.memory.elements.get(target).setReal(Math.tan(value));
                                                }

                                            }

                                        }
                                    }

                                }

                            } else if (blockType == 26) {

                                // Scale blocks compute offset + input * gain / 10000 and write the
                                // result to the target.
                                int blockId = AppState.rungs.get(r).elementId; // block ID
                                int count = AppState.scaleMeterBlocks.size(); // block count

                                if (count > 0) {
                                    for (int b = 0; b < count; b++) {
                                        // 1. Is this block linked to this specific rung execution?
                                        if (blockId == AppState.scaleMeterBlocks.get(b).getBlockId()) {

                                            // 2. IF IT IS BLOCKED, COMPLETELY SKIP MATH
                                            if (AppState.scaleMeterBlocks.get(b).isBlocked()) {
                                                // Blocked: the target keeps its value.
                                                continue; // Jumps to next block
                                            }

                                            // 3. ENABLE WIRE
                                            boolean enableState = true;

                                            // The enable wire gates the write.
                                            if (AppState.scaleMeterBlocks.get(b).hasEnable()) {
                                                enableState = AppState.memory.elements.get(AppState.scaleMeterBlocks.get(b).getEnableAddress()).state;

                                                AppState.scaleMeterBlocks.get(b).setEnabled(enableState);
                                            }

                                            // 4. OPERATION
                                            if (enableState) {

                                                // Target Variable
                                                int target = AppState.scaleMeterBlocks.get(b).getTargetAddress();

                                                // gain, in units of 1/10000
                                                double gain;

                                                if (AppState.scaleMeterBlocks.get(b).isConstantGain()) {
                                                    // The gain is a constant or a point of type 3, 4 or
                                                    // 5; other types give a gain of 0, so the output is
                                                    // just the offset.
                                                    gain = AppState.scaleMeterBlocks.get(b).getConstantGain();
                                                } else {
                                                    int gainType = AppState.memory.elements.get(AppState.scaleMeterBlocks.get(b).getGainAddress()).getType();
                                                    if (gainType == 3) gain = AppState.memory.elements.get(AppState.scaleMeterBlocks.get(b).getGainAddress()).int16;
                                                    else if (gainType == 4) gain = AppState.memory.elements.get(AppState.scaleMeterBlocks.get(b).getGainAddress()).int32;
                                                    else if (gainType == 5) gain = AppState.memory.elements.get(AppState.scaleMeterBlocks.get(b).getGainAddress()).real;
                                                    else gain = 0.0f;
                                                }

                                                // offset
                                                double offset;

                                                if (AppState.scaleMeterBlocks.get(b).isConstantOffset()) {
                                                    // The offset is read the same way as the gain.
                                                    offset = AppState.scaleMeterBlocks.get(b).getConstantOffset();
                                                } else {
                                                    int offsetType = AppState.memory.elements.get(AppState.scaleMeterBlocks.get(b).getOffsetAddress()).getType();
                                                    if (offsetType == 3) offset = AppState.memory.elements.get(AppState.scaleMeterBlocks.get(b).getOffsetAddress()).int16;
                                                    else if (offsetType == 4) offset = AppState.memory.elements.get(AppState.scaleMeterBlocks.get(b).getOffsetAddress()).int32;
                                                    else if (offsetType == 5) offset = AppState.memory.elements.get(AppState.scaleMeterBlocks.get(b).getOffsetAddress()).real;
                                                    else offset = 0.0f;

                                                }

                                                // input
                                                double input = 0.0f;
                                                // The input may also be a point of type 1 or 2.
                                                // Those are read through getRawShort, but only when
                                                // hasValue reports a value; otherwise, and for any
                                                // other unknown type, the input is 0.
                                                int inputType = AppState.memory.elements.get(AppState.scaleMeterBlocks.get(b).getInputAddress()).getType();

                                                if (inputType == 1 || inputType == 2) {
                                                    if (AppState.memory.elements.get(AppState.scaleMeterBlocks.get(b).getInputAddress()).hasValue()) {
                                                        input = AppState.memory.elements.get(AppState.scaleMeterBlocks.get(b).getInputAddress()).getRawShort();
                                                    } else {
                                                        input = 0.0f;
                                                    }
                                                }
                                                else if (inputType == 3) input = AppState.memory.elements.get(AppState.scaleMeterBlocks.get(b).getInputAddress()).int16;
                                                else if (inputType == 4) input = AppState.memory.elements.get(AppState.scaleMeterBlocks.get(b).getInputAddress()).int32;
                                                else if (inputType == 5) input = AppState.memory.elements.get(AppState.scaleMeterBlocks.get(b).getInputAddress()).real;
                                                else input = 0.0f;

                                                // A gain of 10000 gives a ratio of 1.0. Example:
                                                // gain 5000, input 200 and offset 10 give 10 + 200 *
                                                // 0.5 = 110.
                                                double ratio = gain / 10000.0f;

                                                double scaled = offset + (input * ratio);

                                                // 5. check output type in order to cast the value
                                                int targetType = AppState.memory.elements.get(target).getType();

                                                if (targetType == 3) {
                                                    // Integer targets truncate the scaled value toward
                                                    // zero, so 110.7 becomes 110.
                                                    AppState.memory.elements.get(target).setInt16((short) scaled);
                                                } else if (targetType == 4) {
                                                    AppState.memory.elements.get(target).setInt32((int) scaled);
                                                } else if (targetType == 5) {
                                                    AppState.memory.elements.get(target).setReal(scaled);
                                                }
                                                else if (targetType == 2) {
                                                    // A type 2 target is written through setInt16, and
                                                    // only when hasValue reports a value; a type 2
                                                    // target without one is left unchanged.
                                                    if (AppState.memory.elements.get(target).hasValue()) {
                                                        AppState.memory.elements.get(target).setInt16((short) scaled);
                                                    }
                                                }

                                            }

                                        }
                                    }

                                }

                            } else if (blockType == 27) {

                                // Map blocks convert an input linearly from the range xa..xb to
                                // ya..yb and clamp the result into ya..yb.
                                int blockId = AppState.rungs.get(r).elementId; // block ID
                                int count = AppState.mapBlocks.size(); // block count

                                if (count > 0) {
                                    for (int b = 0; b < count; b++) {
                                        // 1. Is this block linked to this specific rung execution?
                                        if (blockId == AppState.mapBlocks.get(b).getBlockId()) {

                                            // 2. IF IT IS BLOCKED, COMPLETELY SKIP MATH
                                            if (AppState.mapBlocks.get(b).isBlocked()) {
                                                // Blocked: the target keeps its value.
                                                continue; // Jumps to next block
                                            }

                                            // 3. ENABLE WIRE
                                            boolean enableState = true;

                                            // The enable wire gates the write.
                                            if (AppState.mapBlocks.get(b).hasEnable()) {
                                                enableState = AppState.memory.elements.get(AppState.mapBlocks.get(b).getEnableAddress()).state;

                                                AppState.mapBlocks.get(b).setEnabled(enableState);
                                            }

                                            // 4. OPERATION
                                            if (enableState) {

                                                // Target Variable
                                                int target = AppState.mapBlocks.get(b).getTargetAddress();

                                                double xa;

                                                // 5. Evaluate Xa (input minimum)
                                                if (AppState.mapBlocks.get(b).isConstantInMin()) {
                                                    // xa and the three other range ends are each a
                                                    // constant or a point of type 3, 4 or 5; other types
                                                    // read as 0.0.
                                                    xa = AppState.mapBlocks.get(b).getConstantInMin();
                                                } else {
                                                    int xt = AppState.memory.elements.get(AppState.mapBlocks.get(b).getInMinAddress()).getType();
                                                    if (xt == 3) xa = AppState.memory.elements.get(AppState.mapBlocks.get(b).getInMinAddress()).int16;
                                                    else if (xt == 4) xa = AppState.memory.elements.get(AppState.mapBlocks.get(b).getInMinAddress()).int32;
                                                    else if (xt == 5) xa = AppState.memory.elements.get(AppState.mapBlocks.get(b).getInMinAddress()).real;
                                                    else xa = 0.0;
                                                }

                                                // 6. Evaluate Xb (input maximum)
                                                double xb;
                                                if (AppState.mapBlocks.get(b).isConstantInMax()) {
                                                    // xb is the upper input end and must be above xa for
                                                    // mapping to take place.
                                                    xb = AppState.mapBlocks.get(b).getConstantInMax();
                                                } else {
                                                    int xt = AppState.memory.elements.get(AppState.mapBlocks.get(b).getInMaxAddress()).getType();
                                                    if (xt == 3) xb = AppState.memory.elements.get(AppState.mapBlocks.get(b).getInMaxAddress()).int16;
                                                    else if (xt == 4) xb = AppState.memory.elements.get(AppState.mapBlocks.get(b).getInMaxAddress()).int32;
                                                    else if (xt == 5) xb = AppState.memory.elements.get(AppState.mapBlocks.get(b).getInMaxAddress()).real;
                                                    else xb = 0.0;
                                                }

                                                // 7. Evaluate Ya (output minimum)
                                                double ya;
                                                if (AppState.mapBlocks.get(b).isConstantOutMin()) {
                                                    // ya is the lower output end; it is also the
                                                    // fallback output and the lower clamp.
                                                    ya = AppState.mapBlocks.get(b).getConstantOutMin();
                                                } else {
                                                    int yt = AppState.memory.elements.get(AppState.mapBlocks.get(b).getOutMinAddress()).getType();
                                                    if (yt == 3) ya = AppState.memory.elements.get(AppState.mapBlocks.get(b).getOutMinAddress()).int16;
                                                    else if (yt == 4) ya = AppState.memory.elements.get(AppState.mapBlocks.get(b).getOutMinAddress()).int32;
                                                    else if (yt == 5) ya = AppState.memory.elements.get(AppState.mapBlocks.get(b).getOutMinAddress()).real;
                                                    else ya = 0.0;
                                                }

                                                // 8. Evaluate Yb (output maximum)
                                                double yb;
                                                if (AppState.mapBlocks.get(b).isConstantOutMax()) {
                                                    // yb is the upper output end and the upper clamp.
                                                    yb = AppState.mapBlocks.get(b).getConstantOutMax();
                                                } else {
                                                    int yt = AppState.memory.elements.get(AppState.mapBlocks.get(b).getOutMaxAddress()).getType();
                                                    if (yt == 3) yb = AppState.memory.elements.get(AppState.mapBlocks.get(b).getOutMaxAddress()).int16;
                                                    else if (yt == 4) yb = AppState.memory.elements.get(AppState.mapBlocks.get(b).getOutMaxAddress()).int32;
                                                    else if (yt == 5) yb = AppState.memory.elements.get(AppState.mapBlocks.get(b).getOutMaxAddress()).real;
                                                    else yb = 0.0;
                                                }

                                                // 9. Evaluate X input
                                                double inX;
                                                int xs = AppState.memory.elements.get(AppState.mapBlocks.get(b).getInputAddress()).getType();
                                                // The input also accepts point types 1 and 2, read
                                                // through getRawShort when hasValue reports a value;
                                                // without one, or for any other unknown type, the
                                                // input is 0.
                                                if (xs == 1 || xs == 2) {
                                                    if (AppState.memory.elements.get(AppState.mapBlocks.get(b).getInputAddress()).hasValue()) {
                                                        inX = AppState.memory.elements.get(AppState.mapBlocks.get(b).getInputAddress()).getRawShort();
                                                    } else {
                                                        inX = 0.0;
                                                    }
                                                } else if (xs == 3) {
                                                    inX = AppState.memory.elements.get(AppState.mapBlocks.get(b).getInputAddress()).int16;
                                                } else if (xs == 4) {
                                                    inX = AppState.memory.elements.get(AppState.mapBlocks.get(b).getInputAddress()).int32;
                                                } else if (xs == 5) {
                                                    inX = AppState.memory.elements.get(AppState.mapBlocks.get(b).getInputAddress()).real;
                                                } else {
                                                    inX = 0.0;
                                                }

                                                // 10. The Mapping Math: only with non-empty, increasing ranges; otherwise the output minimum is used
                                                boolean canMap = xb != xa;
                                                // Mapping needs both ranges non-empty and
                                                // increasing. Equal ends, or a reversed range on
                                                // either side, make the output fall back to ya.
                                                if (yb == ya) canMap = false;
                                                if (xa > xb) canMap = false;
                                                if (ya > yb) canMap = false;

                                                double outY;
                                                if (canMap) {
                                                    // Example: xa 4, xb 20, ya 0, yb 100 give m = 100 /
                                                    // 16 = 6.25. An input of 12 gives 12 * 6.25 + (0 - 4
                                                    // * 6.25) = 75 - 25 = 50.
                                                    double m = (yb - ya) / (xb - xa);
                                                    outY = inX * m + (ya - xa * m);
                                                } else {
                                                    outY = ya;
                                                }

                                                // 11. Clamp
                                                double clamped;
                                                // Inputs outside xa..xb are held to the output
                                                // range: with the ranges above, 30 would map to
                                                // 162.5 and is clamped to 100. When the fallback is
                                                // used with ya above yb, for example ya 10 and yb 5,
                                                // the first test clamps it to yb, giving 5.
                                                if (outY > yb) clamped = yb;
                                                else if (outY < ya) clamped = ya;
                                                else clamped = outY;

                                                // 12. check output type in order to cast the value
                                                int targetType = AppState.memory.elements.get(target).getType();
                                                // Integer targets truncate the clamped value: 50.9
                                                // becomes 50.
                                                if (targetType == 3) AppState.memory.elements.get(target).setInt16((short) clamped);
                                                else if (targetType == 4) AppState.memory.elements.get(target).setInt32((int) clamped);
                                                else if (targetType == 5) AppState.memory.elements.get(target).setReal(clamped);
                                                else if (targetType == 2) {
                                                    // A type 2 target is written with setInt16 only when
                                                    // hasValue reports a value.
                                                    if (AppState.memory.elements.get(target).hasValue()) AppState.memory.elements.get(target).setInt16((short) clamped);
                                                }

                                            }

                                        }
                                    }

                                }

                            } else if (blockType == 28) {

                                // Move blocks copy one value, a constant or a point, into the
                                // target with the target's own type conversion.
                                int blockId = AppState.rungs.get(r).elementId; // block ID
                                int count = AppState.moveBlocks.size(); // block count

                                if (count > 0) {
                                    for (int b = 0; b < count; b++) {
                                        // 1. Is this block linked to this specific rung execution?
                                        if (blockId == AppState.moveBlocks.get(b).getBlockId()) {

                                            // 2. IF IT IS BLOCKED, COMPLETELY SKIP MATH
                                            if (AppState.moveBlocks.get(b).isBlocked()) {
                                                // Blocked: the target keeps its value.
                                                continue; // Jumps to next block
                                            }

                                            // 3. ENABLE WIRE
                                            boolean enableState = true;

                                            // The enable wire gates the copy.
                                            if (AppState.moveBlocks.get(b).hasEnable()) {
                                                enableState = AppState.memory.elements.get(AppState.moveBlocks.get(b).getEnableAddress()).state;

                                                AppState.moveBlocks.get(b).setEnabled(enableState);
                                            }

                                            // 4. OPERATION
                                            if (enableState) {

                                                // Target Variable
                                                int target = AppState.moveBlocks.get(b).getTargetAddress();

                                                double v;

                                                // 5. Evaluate source value
                                                if (AppState.moveBlocks.get(b).isConstantSource()) {
                                                    // A constant source is copied as is, subject to the
                                                    // target cast below.
                                                    v = AppState.moveBlocks.get(b).getConstantSource();
                                                } else {
                                                    int vt = AppState.memory.elements.get(AppState.moveBlocks.get(b).getSourceAddress()).getType();
                                                    // Source types 1 and 2 are read through getRawShort
                                                    // when hasValue reports a value; types 3, 4 and 5
                                                    // read their own fields; anything else gives 0.
                                                    if (vt == 1 || vt == 2) {
                                                        if (AppState.memory.elements.get(AppState.moveBlocks.get(b).getSourceAddress()).hasValue()) v = AppState.memory.elements.get(AppState.moveBlocks.get(b).getSourceAddress()).getRawShort();
                                                        else v = 0.0;
                                                    }
                                                    else if (vt == 3) v = AppState.memory.elements.get(AppState.moveBlocks.get(b).getSourceAddress()).int16;
                                                    else if (vt == 4) v = AppState.memory.elements.get(AppState.moveBlocks.get(b).getSourceAddress()).int32;
                                                    else if (vt == 5) v = AppState.memory.elements.get(AppState.moveBlocks.get(b).getSourceAddress()).real;
                                                    else v = 0.0;
                                                }

                                                // 6. check output type in order to cast the value
                                                int targetType = AppState.memory.elements.get(target).getType();
                                                // Example: a real source of 70000.6 gives 70000 in
                                                // an int32 target, 4464 in an int16 target (70000
                                                // wrapped to 16 bits), and 70000.6 in a real.
                                                if (targetType == 3) AppState.memory.elements.get(target).setInt16((short) v);
                                                else if (targetType == 4) AppState.memory.elements.get(target).setInt32((int) v);
                                                else if (targetType == 5) AppState.memory.elements.get(target).setReal(v);
                                                else if (targetType == 2) {
                                                    // A type 2 target takes the value through setInt16
                                                    // only when hasValue reports a value.
                                                    if (AppState.memory.elements.get(target).hasValue()) AppState.memory.elements.get(target).setInt16((short) v);
                                                }

                                            }

                                        }
                                    }

                                }

                            } else if (blockType == 29) {

                                // Shift-left blocks move a field of bits up by one position per
                                // rising edge of their enable point, feeding inBit into the bottom
                                // of the field and optionally reporting the bit pushed out on a
                                // carry point.
                                int blockId = AppState.rungs.get(r).elementId; // block ID
                                int count = AppState.shiftLeftBlocks.size(); // block count

                                if (count > 0) {
                                    for (int b = 0; b < count; b++) {
                                        // 1. Is this block linked to this specific rung execution?
                                        if (blockId == AppState.shiftLeftBlocks.get(b).getBlockId()) {

                                            // 2. IF IT IS BLOCKED, COMPLETELY SKIP MATH
                                            if (AppState.shiftLeftBlocks.get(b).isBlocked()) {
                                                // Blocked: no enable tracking takes place, so the
                                                // triggered flag keeps its value while blocked.
                                                continue; // Jumps to next block
                                            }

                                            // 3. ENABLE WIRE: the block runs once per rising edge of the enable input
                                            boolean enableState;

                                            // A faulted block skips the enable check entirely and
                                            // never runs. The only setFaulted(false) here is on
                                            // the run path, which is reached only after this check
                                            // passes, so nothing in this loop clears a fault once
                                            // it has been set.
                                            if (!AppState.shiftLeftBlocks.get(b).isFaulted()) {
                                                // The enable address is read with no hasEnable
                                                // check, so every shift block needs a point at
                                                // getEnableAddress. setEnabled mirrors that point's
                                                // state.
                                                enableState = AppState.memory.elements.get(AppState.shiftLeftBlocks.get(b).getEnableAddress()).state;
                                                AppState.shiftLeftBlocks.get(b).setEnabled(enableState);
                                                if (enableState) {
                                                    // triggered holds the block off after it has run.
                                                    // The first pass with enable true sets it and runs;
                                                    // later passes with enable still true skip; a pass
                                                    // with enable false clears it. Example: enable
                                                    // false, true, true, false, true runs on the second
                                                    // and fifth passes.
                                                    if (!AppState.shiftLeftBlocks.get(b).wasTriggered()) {
                                                        AppState.shiftLeftBlocks.get(b).setTriggered(true);
                                                        enableState = true;
                                                    } else {
                                                        enableState = false;
                                                    }
                                                } else {
                                                    // Dropping enable also clears the done bit, so done
                                                    // stays true from the pass in which the shift ran
                                                    // until the first pass with enable false.
                                                    AppState.shiftLeftBlocks.get(b).setTriggered(false);
                                                    if (AppState.shiftLeftBlocks.get(b).hasDoneOutput()) {
                                                        AppState.memory.elements.get(AppState.shiftLeftBlocks.get(b).getDoneAddress()).setBit(false);
                                                    }
                                                    enableState = false;
                                                }
                                            } else {
                                                enableState = false;
                                            }

                                            // 4. OPERATION
                                            if (enableState) {

                                                // The source point's type picks the method: 2 shifts
                                                // a run of consecutive points starting at src, while
                                                // 3 and 4 shift bits inside one int16 or int32
                                                // point.
                                                int src = AppState.shiftLeftBlocks.get(b).getSourceAddress();
                                                int type = AppState.memory.elements.get(src).getType();
                                                boolean carryOut = AppState.shiftLeftBlocks.get(b).hasCarryOutput();
                                                boolean doneOut = AppState.shiftLeftBlocks.get(b).hasDoneOutput();

                                                // Bit that goes INTO the array
                                                boolean inBit;
                                                // The bit shifted in is a constant or the bit value
                                                // of another point.
                                                if (AppState.shiftLeftBlocks.get(b).isConstantInput()) inBit = AppState.shiftLeftBlocks.get(b).getConstantInput();
                                                else inBit = AppState.memory.elements.get(AppState.shiftLeftBlocks.get(b).getInputAddress()).getBit();

                                                // Number of bits taking part in the shift
                                                int length;
                                                // The length is a constant or an int16 or int32
                                                // point; any other type gives 0, which the check
                                                // below rejects as a fault for types 2, 3 and 4.
                                                if (AppState.shiftLeftBlocks.get(b).isConstantLength()) length = AppState.shiftLeftBlocks.get(b).getConstantLength();
                                                else {
                                                    int lengthType = AppState.memory.elements.get(AppState.shiftLeftBlocks.get(b).getLengthAddress()).getType();
                                                    if (lengthType == 3) length = AppState.memory.elements.get(AppState.shiftLeftBlocks.get(b).getLengthAddress()).int16;
                                                    else if (lengthType == 4) length = AppState.memory.elements.get(AppState.shiftLeftBlocks.get(b).getLengthAddress()).int32;
                                                    else length = 0;
                                                }

                                                // Allowed lengths per data type; other types are not checked
                                                boolean validType;
                                                // Type 3 allows at most 15 bits and type 4 at most
                                                // 31, so the top bit of the word never takes part,
                                                // and lengths below 2 fault. Any other source type
                                                // passes this check but matches no branch below, so
                                                // the only writes are a false carry and a true done
                                                // bit.
                                                if (type == 2) validType = length >= 2 && length <= 8;
                                                else if (type == 3) validType = length >= 2 && length <= 15;
                                                else if (type == 4) validType = length >= 2 && length <= 31;
                                                else validType = true;

                                                // ALLOW TO RUN
                                                if (validType) {
                                                    ArrayList<IoPoint> chunk = new ArrayList<>();
                                                    // The fault flag is cleared before the type-specific
                                                    // work; within this branch only the end-of-array
                                                    // check can set it again.
                                                    AppState.shiftLeftBlocks.get(b).setFaulted(false);
                                                    boolean shiftedOut = false;

                                                    if (type == 2) { // run of consecutive elements

                                                        // getArrayEnd(type) gives the index just past the
                                                        // last point of that type, so available counts the
                                                        // points from src up to that end. Fewer than 2 sets
                                                        // the fault and nothing moves.
                                                        int end = LadderUtils.getArrayEnd(type);
                                                        int available = end - src;

                                                        // at least 2 elements are needed
                                                        if (available >= 2) {

                                                            // length past the end: shift everything up to the end
                                                            if (length > available) {
                                                                // A length longer than what is left is cut to the
                                                                // end: with src 5, end 8 and length 6, only points
                                                                // 5, 6 and 7 are shifted.
                                                                for (int i = src; i < end; i++) { chunk.add(AppState.memory.elements.get(i)); }
                                                                // The carry is read before the shift from the last
                                                                // point in the field, the one at end - 1. Without a
                                                                // carry output shiftedOut stays false.
                                                                shiftedOut = carryOut ? AppState.memory.elements.get(end - 1).getBit() : false;
                                                                ArrayList<IoPoint> shifted = LadderUtils.shiftLeft(chunk, inBit);
                                                                // The list returned by shiftLeft replaces the
                                                                // entries from src onwards one for one, with element
                                                                // 0 of the returned list going to src.
                                                                for (int i = src; i < end; i++) { AppState.memory.elements.set(i, shifted.get(i - src)); }

                                                            // STANDARD SHIFT
                                                            } else {
                                                                for (int i = src; i < src + length; i++) { chunk.add(AppState.memory.elements.get(i)); }
                                                                // With a length that fits, the field is exactly src
                                                                // to src + length - 1, and the carry comes from its
                                                                // last point before the shift.
                                                                shiftedOut = carryOut ? AppState.memory.elements.get(src + length - 1).getBit() : false;
                                                                ArrayList<IoPoint> shifted = LadderUtils.shiftLeft(chunk, inBit);
                                                                for (int i = src; i < src + length; i++) { AppState.memory.elements.set(i, shifted.get(i - src)); }
                                                            }

                                                        } else {
                                                            AppState.shiftLeftBlocks.get(b).setFaulted(true);
                                                        }
                                                    }
                                                    else if (type == 3) { // 16-bit word: shift the lowest 'length' bits

                                                        // For int16 the field is the low length bits of the
                                                        // raw 16-bit value.
                                                        short word = AppState.memory.elements.get(src).getRawShort();
                                                        boolean topBit;
                                                        if (carryOut) {
                                                            int top = length - 1;
                                                            // topBit is bit length - 1 of the word before the
                                                            // shift, the bit that leaves the field; for length 4
                                                            // that is bit 3.
                                                            topBit = (short) ((1 << top & word) >> top) == 1;
                                                        } else {
                                                            topBit = false;
                                                        }

                                                        // mask ends up with the low length bits set: length
                                                        // 4 gives 0b1111. With length at most 15 the short
                                                        // stays positive.
                                                        short mask = 1;
                                                        for (int i = 0; i < length - 1; i++) {
                                                            mask = (short) ((short) (mask << 1) | 1);
                                                        }
                                                        // Example: word 0b1011, length 4, inBit true. (1011
                                                        // << 1) & 1111 = 0110, then bit 0 is set to give
                                                        // 0111; topBit was 1, so the carry is true.
                                                        int moved = (word & mask) << 1 & mask;
                                                        if (inBit) {
                                                            moved |= 1;
                                                        }
                                                        // Bits above the field are kept and the shifted
                                                        // field is merged in: word 1_0000_1011 with length 4
                                                        // keeps bit 8 and becomes 1_0000_0111.
                                                        short updated = (short) ((short) (word & (short) ~mask) | moved);
                                                        AppState.memory.elements.get(src).setInt16(updated);
                                                        shiftedOut = topBit;
                                                    }
                                                    else if (type == 4) { // 32-bit word: shift the lowest 'length' bits

                                                        // For int32 the field is the low length bits of the
                                                        // raw 32-bit value, handled the same way as the
                                                        // int16 case.
                                                        int dword = AppState.memory.elements.get(src).getRawInt();
                                                        int mask = 1;
                                                        if (carryOut) {
                                                            int top = length - 1;
                                                            // The carry is computed only when a carry output
                                                            // exists; with top at most 30, shifting back down
                                                            // never reaches the sign bit.
                                                            shiftedOut = (dword & 1 << top) >> top == 1;
                                                        }
                                                        for (int i = 0; i < length - 1; i++) {
                                                            mask = mask << 1 | 1;
                                                        }
                                                        int moved = (dword & mask) << 1 & mask;
                                                        if (inBit) {
                                                            moved |= 1;
                                                        }
                                                        // This reads as moved | (dword & ~mask): the bits
                                                        // outside the field are kept and the shifted field
                                                        // replaces the low bits.
                                                        AppState.memory.elements.get(src).setInt32(moved | dword & ~mask);
                                                    }

                                                    // 5. APPLY WIRE OUT
                                                    if (carryOut) {
                                                        // The carry point is written whenever a carry output
                                                        // exists, including a false carry, so it always
                                                        // shows the bit pushed out by the latest run.
                                                        AppState.memory.elements.get(AppState.shiftLeftBlocks.get(b).getCarryAddress()).setBit(shiftedOut);
                                                    }

                                                    // done is set true after any run that passes the
                                                    // length check, even the type 2 case that faulted
                                                    // for lack of room.
                                                    if (doneOut) AppState.memory.elements.get(AppState.shiftLeftBlocks.get(b).getDoneAddress()).setBit(true);
                                                } else {
                                                    // A length outside the allowed range faults the
                                                    // block. Because faulted blocks skip the enable
                                                    // check, it stops running from the next pass on.
                                                    AppState.shiftLeftBlocks.get(b).setFaulted(true);
                                                }

                                            }

                                        }
                                    }

                                }

                            } else if (blockType == 30) {

                                // Shift-right blocks mirror the shift-left ones: one step per
                                // rising enable, inBit entering at the top of the field, and the
                                // bottom bit going to the carry point.
                                int blockId = AppState.rungs.get(r).elementId; // block ID
                                int count = AppState.shiftRightBlocks.size(); // block count

                                if (count > 0) {
                                    for (int b = 0; b < count; b++) {
                                        // 1. Is this block linked to this specific rung execution?
                                        if (blockId == AppState.shiftRightBlocks.get(b).getBlockId()) {

                                            // 2. IF IT IS BLOCKED, COMPLETELY SKIP MATH
                                            if (AppState.shiftRightBlocks.get(b).isBlocked()) {
                                                // Blocked: no enable tracking takes place and
                                                // nothing is written.
                                                continue; // Jumps to next block
                                            }

                                            // 3. ENABLE WIRE: the block runs once per rising edge of the enable input
                                            boolean enableState;

                                            // A faulted block never reaches the enable read, and
                                            // the fault is cleared only on the run path, as for
                                            // shift left.
                                            if (!AppState.shiftRightBlocks.get(b).isFaulted()) {
                                                enableState = AppState.memory.elements.get(AppState.shiftRightBlocks.get(b).getEnableAddress()).state;
                                                AppState.shiftRightBlocks.get(b).setEnabled(enableState);
                                                // The one-shot works as in shift left: the block
                                                // runs once when enable turns true and runs again
                                                // only after enable has been false for at least one
                                                // pass.
                                                if (enableState) {
                                                    if (!AppState.shiftRightBlocks.get(b).wasTriggered()) {
                                                        AppState.shiftRightBlocks.get(b).setTriggered(true);
                                                        enableState = true;
                                                    } else {
                                                        enableState = false;
                                                    }
                                                } else {
                                                    // Enable false re-arms the block and clears the done
                                                    // bit when one is wired.
                                                    AppState.shiftRightBlocks.get(b).setTriggered(false);
                                                    if (AppState.shiftRightBlocks.get(b).hasDoneOutput()) {
                                                        AppState.memory.elements.get(AppState.shiftRightBlocks.get(b).getDoneAddress()).setBit(false);
                                                    }
                                                    enableState = false;
                                                }
                                            } else {
                                                enableState = false;
                                            }

                                            // 4. OPERATION
                                            if (enableState) {

                                                // The source type decides between a run of
                                                // consecutive points (type 2) and bits inside one
                                                // word (types 3 and 4).
                                                int src = AppState.shiftRightBlocks.get(b).getSourceAddress();
                                                int type = AppState.memory.elements.get(src).getType();
                                                boolean carryOut = AppState.shiftRightBlocks.get(b).hasCarryOutput();
                                                boolean doneOut = AppState.shiftRightBlocks.get(b).hasDoneOutput();

                                                // Bit that goes INTO the array
                                                boolean inBit;
                                                // The bit entering the field is a constant or
                                                // another point's bit.
                                                if (AppState.shiftRightBlocks.get(b).isConstantInput()) inBit = AppState.shiftRightBlocks.get(b).getConstantInput();
                                                else inBit = AppState.memory.elements.get(AppState.shiftRightBlocks.get(b).getInputAddress()).getBit();

                                                // Number of bits taking part in the shift
                                                int length;
                                                // The length comes from a constant or an int16 or
                                                // int32 point; any other type gives 0.
                                                if (AppState.shiftRightBlocks.get(b).isConstantLength()) length = AppState.shiftRightBlocks.get(b).getConstantLength();
                                                else {
                                                    int lengthType = AppState.memory.elements.get(AppState.shiftRightBlocks.get(b).getLengthAddress()).getType();
                                                    if (lengthType == 3) length = AppState.memory.elements.get(AppState.shiftRightBlocks.get(b).getLengthAddress()).int16;
                                                    else if (lengthType == 4) length = AppState.memory.elements.get(AppState.shiftRightBlocks.get(b).getLengthAddress()).int32;
                                                    else length = 0;
                                                }

                                                // Allowed lengths per data type; other types are not checked
                                                boolean validType;
                                                // The same limits as shift left: 2 to 8 points, 2 to
                                                // 15 int16 bits, 2 to 31 int32 bits. Other source
                                                // types pass the check but match no branch, so only
                                                // a false carry and a true done bit are written.
                                                if (type == 2) validType = length >= 2 && length <= 8;
                                                else if (type == 3) validType = length >= 2 && length <= 15;
                                                else if (type == 4) validType = length >= 2 && length <= 31;
                                                else validType = true;

                                                // ALLOW TO RUN
                                                if (validType) {
                                                    ArrayList<IoPoint> chunk = new ArrayList<>();
                                                    // The fault flag is cleared before the shift; only
                                                    // too little room in the point array sets it again.
                                                    AppState.shiftRightBlocks.get(b).setFaulted(false);
                                                    boolean shiftedOut = false;

                                                    if (type == 2) { // run of consecutive elements

                                                        // getArrayEnd(type) marks the index just past the
                                                        // last type 2 point. A field starting within two
                                                        // points of that end faults.
                                                        int end = LadderUtils.getArrayEnd(type);
                                                        int available = end - src;

                                                        // at least 2 elements are needed
                                                        if (available >= 2) {

                                                            // length past the end: shift everything up to the end
                                                            if (length > available) {
                                                                for (int i = src; i < end; i++) { chunk.add(AppState.memory.elements.get(i)); }
                                                                // For a right shift the carry is the first point of
                                                                // the field, read before the shift moves it out.
                                                                if (carryOut) shiftedOut = chunk.get(0).getBit();
                                                                ArrayList<IoPoint> shifted = LadderUtils.shiftRight(chunk, inBit);
                                                                // Points from src up to end are replaced by the
                                                                // shifted list in order.
                                                                for (int i = src; i < end; i++) { AppState.memory.elements.set(i, shifted.get(i - src)); }

                                                            // STANDARD SHIFT
                                                            } else {
                                                                for (int i = src; i < src + length; i++) { chunk.add(AppState.memory.elements.get(i)); }
                                                                // With a length that fits, the field is src to src +
                                                                // length - 1, and the carry again comes from its
                                                                // first point.
                                                                if (carryOut) shiftedOut = chunk.get(0).getBit();
                                                                ArrayList<IoPoint> shifted = LadderUtils.shiftRight(chunk, inBit);
                                                                for (int i = src; i < src + length; i++) { AppState.memory.elements.set(i, shifted.get(i - src)); }
                                                            }

                                                        } else {
                                                            AppState.shiftRightBlocks.get(b).setFaulted(true);
                                                        }
                                                    }
                                                    else if (type == 3) { // 16-bit word: shift the lowest 'length' bits

                                                        short word = AppState.memory.elements.get(src).getRawShort();
                                                        // The carry is bit 0 before the shift; the && makes
                                                        // it false whenever there is no carry output.
                                                        shiftedOut = carryOut && (word & 1) == 1;
                                                        short mask = 1;
                                                        int top = length - 1;
                                                        for (int i = 0; i < top; i++) {
                                                            mask = (short) ((short) (mask << 1) | 1);
                                                        }
                                                        // Example: word 0b1011, length 4, inBit true. (1011
                                                        // & 1111) >> 1 = 0101, then bit 3 is set to give
                                                        // 1101, and the carry is the old bit 0, which is 1.
                                                        int moved = (word & mask) >> 1 & mask;
                                                        if (inBit) {
                                                            // inBit enters at the top of the field, bit length -
                                                            // 1, not at bit 15.
                                                            moved |= 1 << top;
                                                        }
                                                        // Bits above the field are copied from the old word
                                                        // unchanged.
                                                        short updated = (short) ((short) (word & (short) ~mask) | moved);
                                                        AppState.memory.elements.get(src).setInt16(updated);
                                                    }
                                                    else if (type == 4) { // 32-bit word: shift the lowest 'length' bits

                                                        int dword = AppState.memory.elements.get(src).getRawInt();
                                                        int mask = 1;
                                                        boolean lowBit;
                                                        if (carryOut) {
                                                            // For int32 the carry is the low bit before the
                                                            // shift, computed only when a carry output exists.
                                                            lowBit = (dword & 1) == 1;
                                                        } else {
                                                            lowBit = false;
                                                        }
                                                        int top = length - 1;
                                                        for (int i = 0; i < top; i++) {
                                                            mask = mask << 1 | 1;
                                                        }
                                                        // Same steps as int16: the field moves down one bit
                                                        // and the low bit falls off.
                                                        int moved = (dword & mask) >> 1 & mask;
                                                        if (inBit) {
                                                            moved |= 1 << top;
                                                        }
                                                        // This reads as (~mask & dword) | moved: the bits
                                                        // outside the field are kept.
                                                        AppState.memory.elements.get(src).setInt32(~mask & dword | moved);
                                                        shiftedOut = lowBit;
                                                    }

                                                    // 5. APPLY WIRE OUT
                                                    if (carryOut) {
                                                        // The carry point is written on every run with a
                                                        // carry output, including a false carry.
                                                        AppState.memory.elements.get(AppState.shiftRightBlocks.get(b).getCarryAddress()).setBit(shiftedOut);
                                                    }

                                                    // done goes true after every run that passes the
                                                    // length check.
                                                    if (doneOut) AppState.memory.elements.get(AppState.shiftRightBlocks.get(b).getDoneAddress()).setBit(true);
                                                } else {
                                                    // An invalid length faults the block, and it then
                                                    // stops running.
                                                    AppState.shiftRightBlocks.get(b).setFaulted(true);
                                                }

                                            }

                                        }
                                    }

                                }

                            } else if (blockType == 31) {

                                // Rotate-left blocks move a field left by steps positions per
                                // rising enable, wrapping each bit that leaves the top back into
                                // the bottom.
                                int blockId = AppState.rungs.get(r).elementId; // block ID
                                int count = AppState.rotateLeftBlocks.size(); // block count

                                if (count > 0) {
                                    for (int b = 0; b < count; b++) {
                                        // 1. Is this block linked to this specific rung execution?
                                        if (blockId == AppState.rotateLeftBlocks.get(b).getBlockId()) {

                                            // 2. IF IT IS BLOCKED, COMPLETELY SKIP MATH
                                            if (AppState.rotateLeftBlocks.get(b).isBlocked()) {
                                                // Blocked: no enable tracking takes place and
                                                // nothing is written.
                                                continue; // Jumps to next block
                                            }

                                            // 3. ENABLE WIRE: the block runs once per rising edge of the enable input
                                            boolean enableState;

                                            // Faulted blocks skip the enable read and never run,
                                            // as for the shift blocks.
                                            if (!AppState.rotateLeftBlocks.get(b).isFaulted()) {
                                                enableState = AppState.memory.elements.get(AppState.rotateLeftBlocks.get(b).getEnableAddress()).state;
                                                AppState.rotateLeftBlocks.get(b).setEnabled(enableState);
                                                // The block runs once when enable turns true and
                                                // again only after enable has been false for a pass.
                                                if (enableState) {
                                                    if (!AppState.rotateLeftBlocks.get(b).wasTriggered()) {
                                                        AppState.rotateLeftBlocks.get(b).setTriggered(true);
                                                        enableState = true;
                                                    } else {
                                                        enableState = false;
                                                    }
                                                } else {
                                                    // Enable false re-arms the block and clears the done
                                                    // bit.
                                                    AppState.rotateLeftBlocks.get(b).setTriggered(false);
                                                    if (AppState.rotateLeftBlocks.get(b).hasDoneOutput()) {
                                                        AppState.memory.elements.get(AppState.rotateLeftBlocks.get(b).getDoneAddress()).setBit(false);
                                                    }
                                                    enableState = false;
                                                }
                                            } else {
                                                enableState = false;
                                            }

                                            // 4. OPERATION
                                            if (enableState) {

                                                // The source type decides between a run of
                                                // consecutive points and bits inside one word.
                                                int src = AppState.rotateLeftBlocks.get(b).getSourceAddress();
                                                int type = AppState.memory.elements.get(src).getType();
                                                boolean carryOut = AppState.rotateLeftBlocks.get(b).hasCarryOutput();
                                                boolean doneOut = AppState.rotateLeftBlocks.get(b).hasDoneOutput();

                                                // Number of rotation steps
                                                int steps;
                                                // steps is a constant or an int16 or int32 point,
                                                // and any other type gives 0. There is no range
                                                // check on it: for words, zero or a negative count
                                                // leaves the bits unchanged, and the loops below run
                                                // once per step.
                                                if (AppState.rotateLeftBlocks.get(b).isConstantCount()) steps = AppState.rotateLeftBlocks.get(b).getConstantCount();
                                                else {
                                                    int stepsType = AppState.memory.elements.get(AppState.rotateLeftBlocks.get(b).getCountAddress()).getType();
                                                    if (stepsType == 3) steps = AppState.memory.elements.get(AppState.rotateLeftBlocks.get(b).getCountAddress()).int16;
                                                    else if (stepsType == 4) steps = AppState.memory.elements.get(AppState.rotateLeftBlocks.get(b).getCountAddress()).int32;
                                                    else steps = 0;
                                                }

                                                // Number of bits taking part in the rotation
                                                int length;
                                                // The length follows the same rule as in the shift
                                                // blocks.
                                                if (AppState.rotateLeftBlocks.get(b).isConstantLength()) length = AppState.rotateLeftBlocks.get(b).getConstantLength();
                                                else {
                                                    int lengthType = AppState.memory.elements.get(AppState.rotateLeftBlocks.get(b).getLengthAddress()).getType();
                                                    if (lengthType == 3) length = AppState.memory.elements.get(AppState.rotateLeftBlocks.get(b).getLengthAddress()).int16;
                                                    else if (lengthType == 4) length = AppState.memory.elements.get(AppState.rotateLeftBlocks.get(b).getLengthAddress()).int32;
                                                    else length = 0;
                                                }

                                                // Allowed lengths per data type; other types are not checked
                                                boolean validType;
                                                // Field limits are 2 to 8 points, 2 to 15 int16 bits
                                                // and 2 to 31 int32 bits. Other source types pass
                                                // and then only get the false carry and the done
                                                // bit.
                                                if (type == 2) validType = length >= 2 && length <= 8;
                                                else if (type == 3) validType = length >= 2 && length <= 15;
                                                else if (type == 4) validType = length >= 2 && length <= 31;
                                                else validType = true;

                                                // ALLOW TO RUN
                                                if (validType) {
                                                    ArrayList<IoPoint> chunk = new ArrayList<>();
                                                    // The fault flag is cleared before the rotate; only
                                                    // too little room in the array sets it again.
                                                    AppState.rotateLeftBlocks.get(b).setFaulted(false);
                                                    boolean shiftedOut = false;

                                                    if (type == 2) { // run of consecutive elements

                                                        // The type 2 field is bounded by getArrayEnd as in
                                                        // the shift blocks; fewer than 2 points left faults
                                                        // the block.
                                                        int end = LadderUtils.getArrayEnd(type);
                                                        int available = end - src;

                                                        // at least 2 elements are needed
                                                        if (available >= 2) {

                                                            // length past the end: rotate everything up to the end
                                                            if (length > available) {
                                                                // A length past the end rotates every point from src
                                                                // up to end.
                                                                for (int i = src; i < end; i++) { chunk.add(AppState.memory.elements.get(i)); }
                                                                // rotateLeft gets steps as given, with no bounds
                                                                // check here.
                                                                ArrayList<IoPoint> rotated = LadderUtils.rotateLeft(chunk, steps);
                                                                // The carry after rotating left is the first element
                                                                // of the rotated field, where the wrapped bit lands.
                                                                if (carryOut) shiftedOut = rotated.get(0).getBit();
                                                                for (int i = src; i < end; i++) { AppState.memory.elements.set(i, rotated.get(i - src)); }

                                                            // STANDARD ROTATE
                                                            } else {
                                                                for (int i = src; i < src + length; i++) { chunk.add(AppState.memory.elements.get(i)); }
                                                                // With a length that fits, exactly length points
                                                                // starting at src are rotated.
                                                                ArrayList<IoPoint> rotated = LadderUtils.rotateLeft(chunk, steps);
                                                                if (carryOut) shiftedOut = rotated.get(0).getBit();
                                                                // The rotated list replaces the field in order
                                                                // starting at src.
                                                                for (int i = src; i < src + length; i++) { AppState.memory.elements.set(i, rotated.get(i - src)); }
                                                            }

                                                        } else {
                                                            AppState.rotateLeftBlocks.get(b).setFaulted(true);
                                                        }
                                                    }
                                                    else if (type == 3) { // 16-bit word: rotate the lowest 'length' bits

                                                        // For int16 the rotated field is the low length bits
                                                        // of the raw value.
                                                        short word = AppState.memory.elements.get(src).getRawShort();
                                                        short mask = 1;
                                                        // top is the highest bit of the field; mask gets
                                                        // bits 0 to top set.
                                                        int top = length - 1;
                                                        for (int i = 0; i < top; i++) {
                                                            mask = (short) ((short) (mask << 1) | 1);
                                                        }
                                                        int bits = word & mask;
                                                        for (int i = 0; i < steps; i++) {
                                                            // Each step shifts the field left by one and brings
                                                            // the old top bit into bit 0. Example: length 4,
                                                            // bits 1001, one step: (10010 & 1111) = 0010, the
                                                            // old bit 3 is 1, giving 0011, so the carry is 1.
                                                            bits = bits << 1 & mask | (short) ((bits & 1 << top) >> top);
                                                        }
                                                        // The carry is the bit that wrapped into bit 0 on the last step.
                                                        shiftedOut = carryOut && (bits & 1) == 1;
                                                        // Bits above the field are kept from the original
                                                        // word.
                                                        short updated = (short) ((short) (word & (short) ~mask) | bits);
                                                        AppState.memory.elements.get(src).setInt16(updated);
                                                    }
                                                    else if (type == 4) { // 32-bit word: rotate the lowest 'length' bits

                                                        // For int32 the same rotate runs on the raw 32-bit
                                                        // value; with top at most 30 the sign bit stays out
                                                        // of the field.
                                                        int dword = AppState.memory.elements.get(src).getRawInt();
                                                        int mask = 1;
                                                        int top = length - 1;
                                                        for (int i = 0; i < top; i++) {
                                                            mask = mask << 1 | 1;
                                                        }
                                                        int bits = dword & mask;
                                                        for (int i = 0; i < steps; i++) {
                                                            // Each step moves the old top bit to bit 0, exactly
                                                            // as in the int16 loop.
                                                            bits = bits << 1 & mask | (bits & 1 << top) >> top;
                                                        }
                                                        // The carry is bit 0 after the last step; with no
                                                        // steps it is simply the current bit 0.
                                                        shiftedOut = carryOut && (bits & 1) == 1;
                                                        // This reads as (dword & ~mask) | bits, keeping the
                                                        // bits outside the field.
                                                        AppState.memory.elements.get(src).setInt32(dword & ~mask | bits);
                                                    }

                                                    // 5. APPLY WIRE OUT
                                                    if (carryOut) {
                                                        // The carry point is written on every run with a
                                                        // carry output.
                                                        AppState.memory.elements.get(AppState.rotateLeftBlocks.get(b).getCarryAddress()).setBit(shiftedOut);
                                                    }

                                                    // done goes true after every run that passes the
                                                    // length check.
                                                    if (doneOut) AppState.memory.elements.get(AppState.rotateLeftBlocks.get(b).getDoneAddress()).setBit(true);
                                                } else {
                                                    // An invalid length faults the block, and it then
                                                    // stops running.
                                                    AppState.rotateLeftBlocks.get(b).setFaulted(true);
                                                }

                                            }

                                        }
                                    }

                                }

                            } else if (blockType == 32) {

                                // Rotate-right blocks move a field right by steps positions per
                                // rising enable, wrapping bit 0 round to the top of the field.
                                int blockId = AppState.rungs.get(r).elementId; // block ID
                                int count = AppState.rotateRightBlocks.size(); // block count

                                if (count > 0) {
                                    for (int b = 0; b < count; b++) {
                                        // 1. Is this block linked to this specific rung execution?
                                        if (blockId == AppState.rotateRightBlocks.get(b).getBlockId()) {

                                            // 2. IF IT IS BLOCKED, COMPLETELY SKIP MATH
                                            if (AppState.rotateRightBlocks.get(b).isBlocked()) {
                                                // Blocked: nothing is tracked or written.
                                                continue; // Jumps to next block
                                            }

                                            // 3. ENABLE WIRE: the block runs once per rising edge of the enable input
                                            boolean enableState;

                                            // Faulted blocks are held off as in the other shift
                                            // and rotate blocks.
                                            if (!AppState.rotateRightBlocks.get(b).isFaulted()) {
                                                enableState = AppState.memory.elements.get(AppState.rotateRightBlocks.get(b).getEnableAddress()).state;
                                                AppState.rotateRightBlocks.get(b).setEnabled(enableState);
                                                // One run per rising edge of the enable point.
                                                if (enableState) {
                                                    if (!AppState.rotateRightBlocks.get(b).wasTriggered()) {
                                                        AppState.rotateRightBlocks.get(b).setTriggered(true);
                                                        enableState = true;
                                                    } else {
                                                        enableState = false;
                                                    }
                                                } else {
                                                    // Enable false re-arms the block and clears the done
                                                    // bit.
                                                    AppState.rotateRightBlocks.get(b).setTriggered(false);
                                                    if (AppState.rotateRightBlocks.get(b).hasDoneOutput()) {
                                                        AppState.memory.elements.get(AppState.rotateRightBlocks.get(b).getDoneAddress()).setBit(false);
                                                    }
                                                    enableState = false;
                                                }
                                            } else {
                                                enableState = false;
                                            }

                                            // 4. OPERATION
                                            if (enableState) {

                                                // The source type selects the method, as for rotate
                                                // left.
                                                int src = AppState.rotateRightBlocks.get(b).getSourceAddress();
                                                int type = AppState.memory.elements.get(src).getType();
                                                boolean carryOut = AppState.rotateRightBlocks.get(b).hasCarryOutput();
                                                boolean doneOut = AppState.rotateRightBlocks.get(b).hasDoneOutput();

                                                // Number of rotation steps
                                                int steps;
                                                // steps has no range check: zero or negative counts
                                                // run no step.
                                                if (AppState.rotateRightBlocks.get(b).isConstantCount()) steps = AppState.rotateRightBlocks.get(b).getConstantCount();
                                                else {
                                                    int stepsType = AppState.memory.elements.get(AppState.rotateRightBlocks.get(b).getCountAddress()).getType();
                                                    if (stepsType == 3) steps = AppState.memory.elements.get(AppState.rotateRightBlocks.get(b).getCountAddress()).int16;
                                                    else if (stepsType == 4) steps = AppState.memory.elements.get(AppState.rotateRightBlocks.get(b).getCountAddress()).int32;
                                                    else steps = 0;
                                                }

                                                // Number of bits taking part in the rotation
                                                int length;
                                                // The length rules match the other shift and rotate
                                                // blocks.
                                                if (AppState.rotateRightBlocks.get(b).isConstantLength()) length = AppState.rotateRightBlocks.get(b).getConstantLength();
                                                else {
                                                    int lengthType = AppState.memory.elements.get(AppState.rotateRightBlocks.get(b).getLengthAddress()).getType();
                                                    if (lengthType == 3) length = AppState.memory.elements.get(AppState.rotateRightBlocks.get(b).getLengthAddress()).int16;
                                                    else if (lengthType == 4) length = AppState.memory.elements.get(AppState.rotateRightBlocks.get(b).getLengthAddress()).int32;
                                                    else length = 0;
                                                }

                                                // Allowed lengths per data type; other types are not checked
                                                boolean validType;
                                                // The limits are 2 to 8 points, 2 to 15 bits and 2
                                                // to 31 bits.
                                                if (type == 2) validType = length >= 2 && length <= 8;
                                                else if (type == 3) validType = length >= 2 && length <= 15;
                                                else if (type == 4) validType = length >= 2 && length <= 31;
                                                else validType = true;

                                                // ALLOW TO RUN
                                                if (validType) {
                                                    ArrayList<IoPoint> chunk = new ArrayList<>();
                                                    // The fault flag is cleared here and can be set
                                                    // again only by the array-end check.
                                                    AppState.rotateRightBlocks.get(b).setFaulted(false);
                                                    boolean shiftedOut = false;

                                                    if (type == 2) { // run of consecutive elements

                                                        // The type 2 field is bounded by getArrayEnd, as
                                                        // above.
                                                        int end = LadderUtils.getArrayEnd(type);
                                                        int available = end - src;

                                                        // at least 2 elements are needed
                                                        if (available >= 2) {

                                                            // length past the end: rotate everything up to the end
                                                            if (length > available) {
                                                                for (int i = src; i < end; i++) { chunk.add(AppState.memory.elements.get(i)); }
                                                                // rotateRight receives steps unchecked.
                                                                ArrayList<IoPoint> rotated = LadderUtils.rotateRight(chunk, steps);
                                                                // Rotate right takes the carry from the last element
                                                                // of the rotated field, where element 0 wraps to.
                                                                if (carryOut) shiftedOut = rotated.get(rotated.size() - 1).getBit();
                                                                for (int i = src; i < end; i++) { AppState.memory.elements.set(i, rotated.get(i - src)); }

                                                            // STANDARD ROTATE
                                                            } else {
                                                                for (int i = src; i < src + length; i++) { chunk.add(AppState.memory.elements.get(i)); }
                                                                // With a length that fits, exactly length points
                                                                // starting at src are rotated.
                                                                ArrayList<IoPoint> rotated = LadderUtils.rotateRight(chunk, steps);
                                                                if (carryOut) shiftedOut = rotated.get(rotated.size() - 1).getBit();
                                                                // The rotated points are written back in order from
                                                                // src.
                                                                for (int i = src; i < src + length; i++) { AppState.memory.elements.set(i, rotated.get(i - src)); }
                                                            }

                                                        } else {
                                                            AppState.rotateRightBlocks.get(b).setFaulted(true);
                                                        }
                                                    }
                                                    else if (type == 3) { // 16-bit word: rotate the lowest 'length' bits

                                                        // For int16 the field is the low length bits of the
                                                        // raw value.
                                                        short word = AppState.memory.elements.get(src).getRawShort();
                                                        short mask = 1;
                                                        int top = length - 1;
                                                        for (int i = 0; i < top; i++) {
                                                            mask = (short) ((short) (mask << 1) | 1);
                                                        }
                                                        int bits = word & mask;
                                                        // wrapped keeps the bit moved from 0 to the top on
                                                        // the latest step. With zero steps it stays 0, and
                                                        // the carry is then false.
                                                        short wrapped = 0;
                                                        for (int i = 0; i < steps; i++) {
                                                            wrapped = (short) ((short) (bits & 1) << top);
                                                            // This reads as ((bits >> 1) & mask) | wrapped.
                                                            // Example: length 4, bits 1001, one step: wrapped =
                                                            // 1000, bits = 0100 | 1000 = 1100, and the carry is
                                                            // true.
                                                            bits = bits >> 1 & mask | wrapped;
                                                        }
                                                        // The carry is the bit that wrapped on the final
                                                        // step, shifted back down from the top.
                                                        shiftedOut = carryOut && (short) (wrapped >> top) == 1;
                                                        // Bits above the field are kept from the original
                                                        // word.
                                                        short updated = (short) ((short) (word & (short) ~mask) | bits);
                                                        AppState.memory.elements.get(src).setInt16(updated);
                                                    }
                                                    else if (type == 4) { // 32-bit word: rotate the lowest 'length' bits

                                                        // For int32 the same loop runs on the raw 32-bit
                                                        // value.
                                                        int dword = AppState.memory.elements.get(src).getRawInt();
                                                        int mask = 1;
                                                        int top = length - 1;
                                                        for (int i = 0; i < top; i++) {
                                                            mask = mask << 1 | 1;
                                                        }
                                                        int bits = dword & mask;
                                                        int wrapped = 0;
                                                        for (int i = 0; i < steps; i++) {
                                                            wrapped = (bits & 1) << top;
                                                            // Each step moves bit 0 to the top of the field.
                                                            bits = bits >> 1 & mask | wrapped;
                                                        }
                                                        // The carry is true only when the last step wrapped
                                                        // a 1; with zero steps it is false.
                                                        shiftedOut = carryOut && wrapped >> top == 1;
                                                        AppState.memory.elements.get(src).setInt32(dword & ~mask | bits);
                                                    }

                                                    // 5. APPLY WIRE OUT
                                                    if (carryOut) {
                                                        // The carry point is written on every run with a
                                                        // carry output.
                                                        AppState.memory.elements.get(AppState.rotateRightBlocks.get(b).getCarryAddress()).setBit(shiftedOut);
                                                    }

                                                    // done goes true after every run that passes the
                                                    // length check.
                                                    if (doneOut) AppState.memory.elements.get(AppState.rotateRightBlocks.get(b).getDoneAddress()).setBit(true);
                                                } else {
                                                    // An invalid length faults the block, and it then
                                                    // stops running.
                                                    AppState.rotateRightBlocks.get(b).setFaulted(true);
                                                }

                                            }

                                        }
                                    }

                                }

                            } else if (blockType == 33) {

                                // Mask-compare blocks test whether the masked value equals an
                                // expected pattern. They have no enable wire and run on every pass
                                // while not blocked.
                                int blockId = AppState.rungs.get(r).elementId; // block ID
                                int count = AppState.maskCompareBlocks.size(); // block count

                                if (count > 0) {
                                    for (int b = 0; b < count; b++) {
                                        // 1. Is this block linked to this specific rung execution?
                                        if (blockId == AppState.maskCompareBlocks.get(b).getBlockId()) {

                                            // 2. IF IT IS BLOCKED, COMPLETELY SKIP MATH
                                            if (AppState.maskCompareBlocks.get(b).isBlocked()) {
                                                // Blocked: the output keeps its last value.
                                                continue; // Jumps to next block
                                            }

                                            // 3. Expected value
                                            int expected;
                                            if (AppState.maskCompareBlocks.get(b).isConstantExpected()) {
                                                // expected is a constant or an int16 or int32 point;
                                                // reals and other types give 0.
                                                expected = AppState.maskCompareBlocks.get(b).getConstantExpected();
                                            } else {
                                                int expectedType = AppState.memory.elements.get(AppState.maskCompareBlocks.get(b).getExpectedAddress()).getType();
                                                if (expectedType == 3) expected = (int) AppState.memory.elements.get(AppState.maskCompareBlocks.get(b).getExpectedAddress()).int16;
                                                else if (expectedType == 4) expected = AppState.memory.elements.get(AppState.maskCompareBlocks.get(b).getExpectedAddress()).int32;
                                                else expected = 0;
                                            }

                                            // 4. Mask
                                            int mask;
                                            if (AppState.maskCompareBlocks.get(b).isConstantMask()) {
                                                // mask is read the same way; a mask of 0 makes the
                                                // masked value 0, so only an expected value of 0 can
                                                // match.
                                                mask = AppState.maskCompareBlocks.get(b).getConstantMask();
                                            } else {
                                                int maskType = AppState.memory.elements.get(AppState.maskCompareBlocks.get(b).getMaskAddress()).getType();
                                                if (maskType == 3) mask = (int) AppState.memory.elements.get(AppState.maskCompareBlocks.get(b).getMaskAddress()).int16;
                                                else if (maskType == 4) mask = AppState.memory.elements.get(AppState.maskCompareBlocks.get(b).getMaskAddress()).int32;
                                                else mask = 0;
                                            }

                                            // 5. Tested value
                                            int value;
                                            int valueType = AppState.memory.elements.get(AppState.maskCompareBlocks.get(b).getValueAddress()).getType();
                                            // The tested value accepts int16 and int32 points
                                            // only; any other type gives 0.
                                            if (valueType == 3) value = (int) AppState.memory.elements.get(AppState.maskCompareBlocks.get(b).getValueAddress()).int16;
                                            else if (valueType == 4) value = AppState.memory.elements.get(AppState.maskCompareBlocks.get(b).getValueAddress()).int32;
                                            else value = 0;

                                            // 6. masked value must equal the expected value
                                            if ((mask & value) == expected) {
                                                // Example: mask 15 and value 22 (0b10110) give 15 &
                                                // 22 = 6, so an expected value of 6 sets the output
                                                // true. If expected has any bit that mask clears, no
                                                // value can match.
                                                AppState.maskCompareBlocks.get(b).setOutput(true);
                                            } else {
                                                AppState.maskCompareBlocks.get(b).setOutput(false);
                                            }

                                        }
                                    }

                                }

                            } else if (blockType == 34) { // AND Bitwise
                                // The bitwise blocks 34 to 37 work on ints. An int16 or int32 is
                                // used as its integer value, a real is truncated toward zero (5.9
                                // takes part as 5), and any other type is 0.
                                int blockId = AppState.rungs.get(r).elementId; int count = AppState.andBlocks.size();
                                if (count > 0) {
                                    for (int b = 0; b < count; b++) {
                                        if (blockId == AppState.andBlocks.get(b).getBlockId()) {
                                            // Blocked: the target keeps its value.
                                            if (AppState.andBlocks.get(b).isBlocked()) continue;
                                            boolean enableState = true;
                                            // Without an enable wire the block runs every pass;
                                            // with one, only while the enable point is true.
                                            if (AppState.andBlocks.get(b).hasEnable()) {
                                                enableState = AppState.memory.elements.get(AppState.andBlocks.get(b).getEnableAddress()).state;
                                                AppState.andBlocks.get(b).setEnabled(enableState);
                                            }
                                            if (enableState) {
                                                int target = AppState.andBlocks.get(b).getTargetAddress();
                                                int operandB;
                                                // Operand B is a constant or a point of type 3, 4 or
                                                // 5, converted to int as described above.
                                                if (AppState.andBlocks.get(b).isConstantB()) operandB = AppState.andBlocks.get(b).getConstantB();
                                                else { int valueType = AppState.memory.elements.get(AppState.andBlocks.get(b).getAddressB()).getType(); if (valueType == 3) operandB = (int) AppState.memory.elements.get(AppState.andBlocks.get(b).getAddressB()).int16; else if (valueType == 4) operandB = AppState.memory.elements.get(AppState.andBlocks.get(b).getAddressB()).int32; else if (valueType == 5) operandB = (int) AppState.memory.elements.get(AppState.andBlocks.get(b).getAddressB()).real; else operandB = 0; }
                                                int operandA;
                                                // Operand A is always a memory point, converted the
                                                // same way.
                                                int typeA = AppState.memory.elements.get(AppState.andBlocks.get(b).getAddressA()).getType();
                                                if (typeA == 3) operandA = (int) AppState.memory.elements.get(AppState.andBlocks.get(b).getAddressA()).int16;
                                                else if (typeA == 4) operandA = AppState.memory.elements.get(AppState.andBlocks.get(b).getAddressA()).int32;
                                                else if (typeA == 5) operandA = (int) AppState.memory.elements.get(AppState.andBlocks.get(b).getAddressA()).real;
                                                else operandA = 0;
                                                int targetType = AppState.memory.elements.get(target).getType();
                                                // Example: A 12 (1100) and B 10 (1010) give 8
                                                // (1000). An int16 target keeps the low 16 bits, and
                                                // a real target receives the integer result as a
                                                // whole number.
                                                if (targetType == 3) AppState.memory.elements.get(target).setInt16((short) (operandB & operandA));
                                                else if (targetType == 4) AppState.memory.elements.get(target).setInt32((int) (operandB & operandA));
                                                else if (targetType == 5) AppState.memory.elements.get(target).setReal((int) (operandB & operandA));
                                            }
                                        }
                                    }
                                }
                            } else if (blockType == 35) { // OR Bitwise
                                // OR blocks read their operands exactly like AND blocks.
                                int blockId = AppState.rungs.get(r).elementId; int count = AppState.orBlocks.size();
                                if (count > 0) {
                                    for (int b = 0; b < count; b++) {
                                        if (blockId == AppState.orBlocks.get(b).getBlockId()) {
                                            // Blocked: nothing is written.
                                            if (AppState.orBlocks.get(b).isBlocked()) continue;
                                            boolean enableState = true;
                                            // The enable wire gates the write.
                                            if (AppState.orBlocks.get(b).hasEnable()) {
                                                enableState = AppState.memory.elements.get(AppState.orBlocks.get(b).getEnableAddress()).state;
                                                AppState.orBlocks.get(b).setEnabled(enableState);
                                            }
                                            if (enableState) {
                                                int target = AppState.orBlocks.get(b).getTargetAddress();
                                                int operandB;
                                                // B is a constant or an integer view of a point.
                                                if (AppState.orBlocks.get(b).isConstantB()) operandB = AppState.orBlocks.get(b).getConstantB();
                                                else { int valueType = AppState.memory.elements.get(AppState.orBlocks.get(b).getAddressB()).getType(); if (valueType == 3) operandB = (int) AppState.memory.elements.get(AppState.orBlocks.get(b).getAddressB()).int16; else if (valueType == 4) operandB = AppState.memory.elements.get(AppState.orBlocks.get(b).getAddressB()).int32; else if (valueType == 5) operandB = (int) AppState.memory.elements.get(AppState.orBlocks.get(b).getAddressB()).real; else operandB = 0; }
                                                int operandA;
                                                // A is always from memory.
                                                int typeA = AppState.memory.elements.get(AppState.orBlocks.get(b).getAddressA()).getType();
                                                if (typeA == 3) operandA = (int) AppState.memory.elements.get(AppState.orBlocks.get(b).getAddressA()).int16;
                                                else if (typeA == 4) operandA = AppState.memory.elements.get(AppState.orBlocks.get(b).getAddressA()).int32;
                                                else if (typeA == 5) operandA = (int) AppState.memory.elements.get(AppState.orBlocks.get(b).getAddressA()).real;
                                                else operandA = 0;
                                                int targetType = AppState.memory.elements.get(target).getType();
                                                // Example: 12 | 10 = 14 (1110). Integer results go
                                                // to int16 narrowed, to int32 as is, and to real as
                                                // a whole number.
                                                if (targetType == 3) AppState.memory.elements.get(target).setInt16((short) (operandB | operandA));
                                                else if (targetType == 4) AppState.memory.elements.get(target).setInt32((int) (operandB | operandA));
                                                else if (targetType == 5) AppState.memory.elements.get(target).setReal((int) (operandB | operandA));
                                            }
                                        }
                                    }
                                }
                            } else if (blockType == 36) { // NOT Bitwise
                                // NOT blocks take one memory source and write its bitwise
                                // complement.
                                int blockId = AppState.rungs.get(r).elementId; int count = AppState.notBlocks.size();
                                if (count > 0) {
                                    for (int b = 0; b < count; b++) {
                                        if (blockId == AppState.notBlocks.get(b).getBlockId()) {
                                            // Blocked: nothing is written.
                                            if (AppState.notBlocks.get(b).isBlocked()) continue;
                                            boolean enableState = true;
                                            // The enable wire gates the write.
                                            if (AppState.notBlocks.get(b).hasEnable()) {
                                                enableState = AppState.memory.elements.get(AppState.notBlocks.get(b).getEnableAddress()).state;
                                                AppState.notBlocks.get(b).setEnabled(enableState);
                                            }
                                            if (enableState) {
                                                int target = AppState.notBlocks.get(b).getTargetAddress();
                                                int value;
                                                // The source is converted to int: int16 and int32 as
                                                // their values, real truncated, other types 0.
                                                int valueType = AppState.memory.elements.get(AppState.notBlocks.get(b).getSourceAddress()).getType();
                                                if (valueType == 3) value = (int) AppState.memory.elements.get(AppState.notBlocks.get(b).getSourceAddress()).int16;
                                                else if (valueType == 4) value = AppState.memory.elements.get(AppState.notBlocks.get(b).getSourceAddress()).int32;
                                                else if (valueType == 5) value = (int) AppState.memory.elements.get(AppState.notBlocks.get(b).getSourceAddress()).real;
                                                else value = 0;
                                                int targetType = AppState.memory.elements.get(target).getType();
                                                // ~value equals -value - 1: 5 gives -6 and 0 gives
                                                // -1. An int16 target keeps the low 16 bits, so the
                                                // complement of 0 is stored as -1.
                                                if (targetType == 3) AppState.memory.elements.get(target).setInt16((short) (~value));
                                                else if (targetType == 4) AppState.memory.elements.get(target).setInt32(~value);
                                                else if (targetType == 5) AppState.memory.elements.get(target).setReal(~value);
                                            }
                                        }
                                    }
                                }
                            } else if (blockType == 37) { // XOR Bitwise
                                // XOR blocks read their operands exactly like AND blocks.
                                int blockId = AppState.rungs.get(r).elementId; int count = AppState.xorBlocks.size();
                                if (count > 0) {
                                    for (int b = 0; b < count; b++) {
                                        if (blockId == AppState.xorBlocks.get(b).getBlockId()) {
                                            // Blocked: nothing is written.
                                            if (AppState.xorBlocks.get(b).isBlocked()) continue;
                                            boolean enableState = true;
                                            // The enable wire gates the write.
                                            if (AppState.xorBlocks.get(b).hasEnable()) {
                                                enableState = AppState.memory.elements.get(AppState.xorBlocks.get(b).getEnableAddress()).state;
                                                AppState.xorBlocks.get(b).setEnabled(enableState);
                                            }
                                            if (enableState) {
                                                int target = AppState.xorBlocks.get(b).getTargetAddress();
                                                int operandB;
                                                // B is a constant or an integer view of a point.
                                                if (AppState.xorBlocks.get(b).isConstantB()) operandB = AppState.xorBlocks.get(b).getConstantB();
                                                else { int valueType = AppState.memory.elements.get(AppState.xorBlocks.get(b).getAddressB()).getType(); if (valueType == 3) operandB = (int) AppState.memory.elements.get(AppState.xorBlocks.get(b).getAddressB()).int16; else if (valueType == 4) operandB = AppState.memory.elements.get(AppState.xorBlocks.get(b).getAddressB()).int32; else if (valueType == 5) operandB = (int) AppState.memory.elements.get(AppState.xorBlocks.get(b).getAddressB()).real; else operandB = 0; }
                                                int operandA;
                                                // A is always from memory.
                                                int typeA = AppState.memory.elements.get(AppState.xorBlocks.get(b).getAddressA()).getType();
                                                if (typeA == 3) operandA = (int) AppState.memory.elements.get(AppState.xorBlocks.get(b).getAddressA()).int16;
                                                else if (typeA == 4) operandA = AppState.memory.elements.get(AppState.xorBlocks.get(b).getAddressA()).int32;
                                                else if (typeA == 5) operandA = (int) AppState.memory.elements.get(AppState.xorBlocks.get(b).getAddressA()).real;
                                                else operandA = 0;
                                                int targetType = AppState.memory.elements.get(target).getType();
                                                // Example: 12 ^ 10 = 6 (0110). XOR of a value with
                                                // itself gives 0, so A and B on the same point
                                                // always write 0.
                                                if (targetType == 3) AppState.memory.elements.get(target).setInt16((short) (operandB ^ operandA));
                                                else if (targetType == 4) AppState.memory.elements.get(target).setInt32((int) (operandB ^ operandA));
                                                else if (targetType == 5) AppState.memory.elements.get(target).setReal((int) (operandB ^ operandA));
                                            }
                                        }
                                    }
                                }
                            }

                        }
                    }

                }

                // Set only after every rung has been handled, so it marks the completed pass.
                AppState.scanDone = true;

                try {
                    // The 50 ms pause follows the pass, so the time from one pass start to the
                    // next is 50 ms plus however long the pass took.
                    Thread.sleep(50L);
                } catch (InterruptedException e) {
                    // Sleep clears the thread's interrupt status when it throws, so the interrupt
                    // is only printed and the loop goes on to the next pass.
                    e.printStackTrace();
                }
            } else {
                try {
                    // While not running, runState is checked every 200 ms, so a switch to 1 is
                    // picked up within about that long.
                    Thread.sleep(200L);
                } catch (InterruptedException e) {
                    // As in the running branch, an interrupt is printed and the polling loop
                    // continues.
                    e.printStackTrace();
                }
            }

        }

    }

}
