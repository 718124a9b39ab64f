package com.dravavel.plcladdersimulator;

import ladder.WIFI_LadderUtils;

/**
 * Turns contacts, coils and timers into marker-prefixed strings, one rung group at a time. Each
 * record is the concatenation of its slots with no separator or length field. A slot whose tag
 * matches nothing adds no characters, and a slot whose io type has no case here adds nothing
 * either, so record length varies and the reader must know the slot order.
 */
public abstract class LadderRungEncoder extends AppState {

    /** Encode all contacts belonging to the given row index. */
    static String encodeContacts(int rungIndex) {
        StringBuilder sb = new StringBuilder();
        // Matching goes by groupId rather than by rungIndex, so several rungs that share a groupId
        // all pick up the same contacts.
        int logicalRow = rungs.get(rungIndex).groupId;
        int contactCount = contacts.size();

        String primary = "";

        if (contactCount > 0) {
            for (int i = 0; i < contactCount; i++) {
                // This records the contact's position in the order the contacts list holds, not a
                // sorted order, so reordering that list reorders the output.
                if (logicalRow == contacts.get(i).getRungIndex()) {

                    // Marker for a contact
                    sb.append("$n");

                    // ------------------------------------------------------------
                    // Primary tag — named path
                    // ------------------------------------------------------------
                    if (contacts.get(i).isNamed()) {
                        // The symbol is matched against a name list chosen by the io type of the
                        // first io point, so the symbol and getFirstIoIndex must refer to the same
                        // point.
                        primary = contacts.get(i).getSymbol();

                        // getFirstIoIndex must be a valid index into project.ioPoints, or get
                        // throws. Types 0, 1 and 2 are handled here. Any other type leaves the
                        // primary slot empty, which differs from the two zero chars written for an
                        // unnamed contact.
                        int ioType = project.ioPoints.get(contacts.get(i).getFirstIoIndex()).getType();

                        switch (ioType) {

                            case 0: {
                                int n = tagLists.registerNames.size();
                                if (n > 0) {
                                    for (int j = 0; j < n; j++) {
                                        // There is no break after a match, so a name listed twice
                                        // is appended twice and the record grows by an extra
                                        // reference.
                                        if (primary.equals(tagLists.registerNames.get(j))) {
                                            sb.append(WIFI_LadderUtils.formatRegisterRef(j));
                                        }
                                    }
                                }
                                break;
                            }

                            case 1: {
                                int n = tagLists.inputNamesAlt.size();
                                if (n > 0) {
                                    for (int j = 0; j < n; j++) {
                                        if (primary.equals(tagLists.inputNamesAlt.get(j))) {
                                            sb.append(WIFI_LadderUtils.formatIndexI(j));
                                        }
                                    }
                                }
                                break;
                            }

                            case 2: {
                                int n = tagLists.outputNamesAlt.size();
                                if (n > 0) {
                                    for (int j = 0; j < n; j++) {
                                        if (primary.equals(tagLists.outputNamesAlt.get(j))) {
                                            sb.append(WIFI_LadderUtils.formatIndexO(j));
                                        }
                                    }
                                }
                                break;
                            }
                        }

                    } else {
                        // Not named: two zero bytes
                        sb.append((char) 0x00);
                        sb.append((char) 0x00);
                    }

                    // ------------------------------------------------------------
                    // Second tag
                    // ------------------------------------------------------------
                    String secondTag = contacts.get(i).getSecondTag();
                    // The second tag is always encoded, named or not, so getSecondIoIndex must
                    // point at an existing io point for every contact.
                    int secondType = project.ioPoints.get(contacts.get(i).getSecondIoIndex()).getType();

                    switch (secondType) {

                        case 3: {
                            // Types 3, 4 and 5 index project.ioPoints as a contiguous block
                            // starting at the first point of that kind. For example, with
                            // firstInputIndex 10 and inputCount 4, points 10 to 13 are checked,
                            // and j is the offset within that block, 0 to 3. If the count runs
                            // past the end of ioPoints, get throws.
                            int firstInputIndex = WIFI_LadderUtils.findFirstInputIndex();
                            int count = counts.inputCount;
                            if (count > 0) {
                                for (int j = 0; j < count; j++) {
                                    // This compares against getTag, while only the input address
                                    // also passes getName to buildElementAddress. The output and
                                    // timer addresses are built from the offset alone.
                                    if (secondTag.equals(project.ioPoints.get(j + firstInputIndex).getTag())) {
                                        sb.append(WIFI_LadderUtils.buildElementAddress(j, project.ioPoints.get(j + firstInputIndex).getName()));
                                    }
                                }
                            }
                            break;
                        }

                        case 4: {
                            int firstOutputIndex = WIFI_LadderUtils.findFirstOutputIndex();
                            int count = counts.outputCount;
                            if (count > 0) {
                                for (int j = 0; j < count; j++) {
                                    if (secondTag.equals(project.ioPoints.get(j + firstOutputIndex).getTag())) {
                                        sb.append(WIFI_LadderUtils.formatBitAddress(j));
                                    }
                                }
                            }
                            break;
                        }

                        case 5: {
                            int firstTimerIndex = WIFI_LadderUtils.findFirstType5Index();
                            int count = counts.timerCount;
                            if (count > 0) {
                                for (int j = 0; j < count; j++) {
                                    if (secondTag.equals(project.ioPoints.get(j + firstTimerIndex).getTag())) {
                                        sb.append(WIFI_LadderUtils.formatTimerRef(j));
                                    }
                                }
                            }
                            break;
                        }
                    }

                    // ------------------------------------------------------------
                    // Bit mode packing
                    // ------------------------------------------------------------
                    if (contacts.get(i).isBitMode()) {
                        char value = (char) contacts.get(i).getBitValue();
                        // The cast to char happens before the shift, so each group is masked at
                        // full width and then moved down by 7 or 14 bits; keep the shift amounts
                        // in step with the masks.
                        char a = (char)((char) (value & maskLow) );
                        char b = (char)((char) (value & maskMid) >> 7);
                        char c = (char)((char) (value & maskHigh) >> 14);

                        // The three groups are written most significant first (c, b, a), and the
                        // decoder reads them in that order, so swapping these appends changes the
                        // value read.
                        sb.append((char) Integer.valueOf(c).byteValue());
                        sb.append((char) Integer.valueOf(b).byteValue());
                        sb.append((char) Integer.valueOf(a).byteValue());

                        // Bit mode writes three value chars plus two zero chars, and the other
                        // branch writes three zero chars plus the third-slot tag, so in both
                        // branches the contact holds a three-char slot before the variable part.
                        sb.append((char) 0x00);
                        sb.append((char) 0x00);
                    } else {
                        // No packing
                        sb.append((char) 0x00);
                        sb.append((char) 0x00);
                        sb.append((char) 0x00);

                        // ------------------------------------------------------------
                        // Third‑slot tag
                        // ------------------------------------------------------------
                        String thirdTag = contacts.get(i).getOtherTag();
                        int thirdType = project.ioPoints.get(contacts.get(i).getOtherIoIndex()).getType();

                        switch (thirdType) {

                            case 3: {
                                int firstInputIndex = WIFI_LadderUtils.findFirstInputIndex();
                                int count = counts.inputCount;
                                if (count > 0) {
                                    for (int j = 0; j < count; j++) {
                                        if (thirdTag.equals(project.ioPoints.get(j + firstInputIndex).getTag())) {
                                            sb.append(WIFI_LadderUtils.buildElementAddress(j, project.ioPoints.get(j + firstInputIndex).getName()));
                                        }
                                    }
                                }
                                break;
                            }

                            case 4: {
                                int firstOutputIndex = WIFI_LadderUtils.findFirstOutputIndex();
                                int count = counts.outputCount;
                                if (count > 0) {
                                    for (int j = 0; j < count; j++) {
                                        if (thirdTag.equals(project.ioPoints.get(j + firstOutputIndex).getTag())) {
                                            sb.append(WIFI_LadderUtils.formatBitAddress(j));
                                        }
                                    }
                                }
                                break;
                            }

                            case 5: {
                                int firstTimerIndex = WIFI_LadderUtils.findFirstType5Index();
                                int count = counts.timerCount;
                                if (count > 0) {
                                    for (int j = 0; j < count; j++) {
                                        if (thirdTag.equals(project.ioPoints.get(j + firstTimerIndex).getTag())) {
                                            sb.append(WIFI_LadderUtils.formatTimerRef(j));
                                        }
                                    }
                                }
                                break;
                            }
                        }
                    }

                    // ------------------------------------------------------------
                    // Fourth‑slot tag
                    // ------------------------------------------------------------
                    String fourthTag = contacts.get(i).getThirdTag();
                    int fourthType = project.ioPoints.get(contacts.get(i).getThirdIoIndex()).getType();

                    switch (fourthType) {

                        case 3: {
                            int firstInputIndex = WIFI_LadderUtils.findFirstInputIndex();
                            int count = counts.inputCount;
                            if (count > 0) {
                                for (int j = 0; j < count; j++) {
                                    if (fourthTag.equals(project.ioPoints.get(j + firstInputIndex).getTag())) {
                                        sb.append(WIFI_LadderUtils.buildElementAddress(j, project.ioPoints.get(j + firstInputIndex).getName()));
                                    }
                                }
                            }
                            break;
                        }

                        case 4: {
                            int firstOutputIndex = WIFI_LadderUtils.findFirstOutputIndex();
                            int count = counts.outputCount;
                            if (count > 0) {
                                for (int j = 0; j < count; j++) {
                                    if (fourthTag.equals(project.ioPoints.get(j + firstOutputIndex).getTag())) {
                                        sb.append(WIFI_LadderUtils.formatBitAddress(j));
                                    }
                                }
                            }
                            break;
                        }

                        case 5: {
                            int firstTimerIndex = WIFI_LadderUtils.findFirstType5Index();
                            int count = counts.timerCount;
                            if (count > 0) {
                                for (int j = 0; j < count; j++) {
                                    if (fourthTag.equals(project.ioPoints.get(j + firstTimerIndex).getTag())) {
                                        sb.append(WIFI_LadderUtils.formatTimerRef(j));
                                    }
                                }
                            }
                            break;
                        }
                    }
                }
            }
        }

        return sb.toString();
    }

    /** Encode all coils belonging to the given row index. */
    static String encodeCoils(int rungIndex) {
        StringBuilder sb = new StringBuilder();
        int logicalRow = rungs.get(rungIndex).groupId;
        int coilCount = coils.size();

        // primary and source are overwritten before each use, so their starting values are never
        // read.
        String primary = "";
        String source = "";

        if (coilCount > 0) {
            for (int i = 0; i < coilCount; i++) {
                if (logicalRow == coils.get(i).getRungIndex()) {

                    // Marker for a coil
                    sb.append("$y");

                    // ------------------------------------------------------------
                    // Source tags
                    // ------------------------------------------------------------
                    if (coils.get(i).hasDetails()) {
                        // The input tag is checked against both the input and the output name
                        // lists, and each match appends a reference, so a tag found in both lists
                        // yields two references.
                        source = coils.get(i).details.inputTag;
                        // Try input names
                        int n = tagLists.inputNames.size();
                        if (n > 0) {
                            for (int j = 0; j < n; j++) {
                                if (source.equals(tagLists.inputNames.get(j))) {
                                    sb.append(WIFI_LadderUtils.formatIndexI(j));
                                }
                            }
                        }
                        // Try output names
                        n = tagLists.outputNames.size();
                        if (n > 0) {
                            for (int j = 0; j < n; j++) {
                                if (source.equals(tagLists.outputNames.get(j))) {
                                    sb.append(WIFI_LadderUtils.formatIndexO(j));
                                }
                            }
                        }
                        // Try register names
                        source = coils.get(i).details.registerTag;
                        n = tagLists.registerNames.size();
                        if (n > 0) {
                            for (int j = 0; j < n; j++) {
                                if (source.equals(tagLists.registerNames.get(j))) {
                                    sb.append(WIFI_LadderUtils.formatRegisterRef(j));
                                }
                            }
                        }

                    } else {
                        // Two zero chars stand in for the source slot when there are no details,
                        // so that later slots keep their place.
                        sb.append((char) 0x00);
                        sb.append((char) 0x00);
                    }

                    // ------------------------------------------------------------
                    // Primary tag
                    // ------------------------------------------------------------
                    primary = coils.get(i).getSymbol();
                    // getIoIndex must be a valid index into project.ioPoints. Only io types 3, 4
                    // and 5 produce an address here.
                    int primaryType = project.ioPoints.get(coils.get(i).getIoIndex()).getType();

                    switch (primaryType) {

                        case 3: {
                            int firstInputIndex = WIFI_LadderUtils.findFirstInputIndex();
                            int count = counts.inputCount;
                            if (count > 0) {
                                for (int j = 0; j < count; j++) {
                                    if (primary.equals(project.ioPoints.get(j + firstInputIndex).getTag())) {
                                        sb.append(WIFI_LadderUtils.buildElementAddress(j, project.ioPoints.get(j + firstInputIndex).getName()));
                                    }
                                }
                            }
                            break;
                        }

                        case 4: {
                            int firstOutputIndex = WIFI_LadderUtils.findFirstOutputIndex();
                            int count = counts.outputCount;
                            if (count > 0) {
                                for (int j = 0; j < count; j++) {
                                    if (primary.equals(project.ioPoints.get(j + firstOutputIndex).getTag())) {
                                        sb.append(WIFI_LadderUtils.formatBitAddress(j));
                                    }
                                }
                            }
                            break;
                        }

                        case 5: {
                            int firstTimerIndex = WIFI_LadderUtils.findFirstType5Index();
                            int count = counts.timerCount;
                            if (count > 0) {
                                for (int j = 0; j < count; j++) {
                                    if (primary.equals(project.ioPoints.get(j + firstTimerIndex).getTag())) {
                                        sb.append(WIFI_LadderUtils.formatTimerRef(j));
                                    }
                                }
                            }
                            break;
                        }
                    }

                    // ------------------------------------------------------------
                    // Secondary tag
                    // ------------------------------------------------------------
                    String secondary = coils.get(i).getSecondTag();
                    int secondaryType = project.ioPoints.get(coils.get(i).getSecondIoIndex()).getType();

                    switch (secondaryType) {

                        case 3: {
                            int firstInputIndex = WIFI_LadderUtils.findFirstInputIndex();
                            int count = counts.inputCount;
                            if (count > 0) {
                                for (int j = 0; j < count; j++) {
                                    if (secondary.equals(project.ioPoints.get(j + firstInputIndex).getTag())) {
                                        sb.append(WIFI_LadderUtils.buildElementAddress(j, project.ioPoints.get(j + firstInputIndex).getName()));
                                    }
                                }
                            }
                            break;
                        }

                        case 4: {
                            int firstOutputIndex = WIFI_LadderUtils.findFirstOutputIndex();
                            int count = counts.outputCount;
                            if (count > 0) {
                                for (int j = 0; j < count; j++) {
                                    if (secondary.equals(project.ioPoints.get(j + firstOutputIndex).getTag())) {
                                        sb.append(WIFI_LadderUtils.formatBitAddress(j));
                                    }
                                }
                            }
                            break;
                        }

                        case 5: {
                            int firstTimerIndex = WIFI_LadderUtils.findFirstType5Index();
                            int count = counts.timerCount;
                            if (count > 0) {
                                for (int j = 0; j < count; j++) {
                                    if (secondary.equals(project.ioPoints.get(j + firstTimerIndex).getTag())) {
                                        sb.append(WIFI_LadderUtils.formatTimerRef(j));
                                    }
                                }
                            }
                            break;
                        }
                    }
                }
            }
        }

        return sb.toString();
    }

    /** Encode all timers belonging to the given row index. */
    static String encodeTimers(int rungIndex) {
        StringBuilder sb = new StringBuilder();
        int logicalRow = rungs.get(rungIndex).groupId;
        int timerCount = timers.size();

        String primary = "";
        String source = "";

        if (timerCount > 0) {
            for (int i = 0; i < timerCount; i++) {
                if (logicalRow == timers.get(i).getRungIndex()) {

                    // Marker for a timer
                    sb.append("$A");

                    // ------------------------------------------------------------
                    // Source tags
                    // ------------------------------------------------------------
                    if (timers.get(i).hasDetails()) {
                        // As with coils, the input tag may match in both the input and output
                        // lists and emit two references, and the register tag is appended after
                        // them.
                        source = timers.get(i).details.inputTag;

                        // Try input names
                        int n = tagLists.inputNames.size();
                        if (n > 0) {
                            for (int j = 0; j < n; j++) {
                                if (source.equals(tagLists.inputNames.get(j))) {
                                    sb.append(WIFI_LadderUtils.formatIndexI(j));
                                }
                            }
                        }

                        // Try output names
                        n = tagLists.outputNames.size();
                        if (n > 0) {
                            for (int j = 0; j < n; j++) {
                                if (source.equals(tagLists.outputNames.get(j))) {
                                    sb.append(WIFI_LadderUtils.formatIndexO(j));
                                }
                            }
                        }

                        // Try register names
                        source = timers.get(i).details.registerTag;
                        n = tagLists.registerNames.size();
                        if (n > 0) {
                            for (int j = 0; j < n; j++) {
                                if (source.equals(tagLists.registerNames.get(j))) {
                                    sb.append(WIFI_LadderUtils.formatRegisterRef(j));
                                }
                            }
                        }

                    } else {
                        // The placeholder keeps the source slot two chars wide when there are no
                        // details.
                        sb.append((char) 0x00);
                        sb.append((char) 0x00);
                    }

                    // ------------------------------------------------------------
                    // Primary tag
                    // ------------------------------------------------------------
                    primary = timers.get(i).getSymbol();
                    // The timer's own symbol is usually of type 5, which resolves it against the
                    // block of type 5 points starting at findFirstType5Index, sized by
                    // counts.timerCount.
                    int primaryType = project.ioPoints.get(timers.get(i).getIoIndex()).getType();

                    switch (primaryType) {

                        case 3: {
                            int firstInputIndex = WIFI_LadderUtils.findFirstInputIndex();
                            int count = counts.inputCount;
                            if (count > 0) {
                                for (int j = 0; j < count; j++) {
                                    if (primary.equals(project.ioPoints.get(j + firstInputIndex).getTag())) {
                                        sb.append(WIFI_LadderUtils.buildElementAddress(j, project.ioPoints.get(j + firstInputIndex).getName()));
                                    }
                                }
                            }
                            break;
                        }

                        case 4: {
                            int firstOutputIndex = WIFI_LadderUtils.findFirstOutputIndex();
                            int count = counts.outputCount;
                            if (count > 0) {
                                for (int j = 0; j < count; j++) {
                                    if (primary.equals(project.ioPoints.get(j + firstOutputIndex).getTag())) {
                                        sb.append(WIFI_LadderUtils.formatBitAddress(j));
                                    }
                                }
                            }
                            break;
                        }

                        case 5: {
                            // The start of the type 5 block is looked up again on every slot, so
                            // changes to ioPoints made between calls are picked up, but all slots
                            // in one call assume the list does not change.
                            int firstTimerIndex = WIFI_LadderUtils.findFirstType5Index();
                            int count = counts.timerCount;
                            if (count > 0) {
                                for (int j = 0; j < count; j++) {
                                    if (primary.equals(project.ioPoints.get(j + firstTimerIndex).getTag())) {
                                        sb.append(WIFI_LadderUtils.formatTimerRef(j));
                                    }
                                }
                            }
                            break;
                        }
                    }

                    // ------------------------------------------------------------
                    // Secondary tag
                    // ------------------------------------------------------------
                    String secondary = timers.get(i).getSecondTag();
                    // getSecondIoIndex must be valid for every timer that is encoded, or get
                    // throws.
                    int secondaryType = project.ioPoints.get(timers.get(i).getSecondIoIndex()).getType();

                    switch (secondaryType) {

                        case 3: {
                            int firstInputIndex = WIFI_LadderUtils.findFirstInputIndex();
                            int count = counts.inputCount;
                            if (count > 0) {
                                for (int j = 0; j < count; j++) {
                                    if (secondary.equals(project.ioPoints.get(j + firstInputIndex).getTag())) {
                                        sb.append(WIFI_LadderUtils.buildElementAddress(j, project.ioPoints.get(j + firstInputIndex).getName()));
                                    }
                                }
                            }
                            break;
                        }

                        case 4: {
                            int firstOutputIndex = WIFI_LadderUtils.findFirstOutputIndex();
                            int count = counts.outputCount;
                            if (count > 0) {
                                for (int j = 0; j < count; j++) {
                                    if (secondary.equals(project.ioPoints.get(j + firstOutputIndex).getTag())) {
                                        sb.append(WIFI_LadderUtils.formatBitAddress(j));
                                    }
                                }
                            }
                            break;
                        }

                        case 5: {
                            int firstTimerIndex = WIFI_LadderUtils.findFirstType5Index();
                            int count = counts.timerCount;
                            if (count > 0) {
                                for (int j = 0; j < count; j++) {
                                    if (secondary.equals(project.ioPoints.get(j + firstTimerIndex).getTag())) {
                                        sb.append(WIFI_LadderUtils.formatTimerRef(j));
                                    }
                                }
                            }
                            break;
                        }
                    }
                }
            }
        }

        return sb.toString();
    }
}
