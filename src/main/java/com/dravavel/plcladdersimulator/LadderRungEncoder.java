package com.dravavel.plcladdersimulator;

import app.plc.ladder.LadderUtils;
import ladder.WIFI_LadderUtils;

/**
 * LadderRungEncoder - encodes a rung into a single compact text string.
 */
public abstract class LadderRungEncoder extends AppState {
    /**
     * Encodes the rung at the given index into a compact string.
     *
     * @param rungArrayElement index into the global rung list
     * @return encoded rung string, or an empty string if no elements were found
     */
    static String encodeRung(int rungArrayElement) {
        int tempIntA;
        int tempIntB;
        int tempIntMax;
        int tempIntA2;
        byte tempByte;
        char tempChar;
        // rungArrayElement must be a valid index into rungs. The rung's id, not its position, is
        // what elements are matched against.
        int rungEleId = rungs.get(rungArrayElement).elementId;
        int numberOfRungElements = scaleMeterBlocks.size();
        String encodedRungString = new String();
        String finalRungString = new String();
        StringBuilder stringBuilder;
        stringBuilder = new StringBuilder();

        // With no elements at all, the loop is skipped and an empty string is returned. A rung
        // that matches no element also gives an empty string.
        if (numberOfRungElements > 0) {
            // Every element in the global list is scanned, and the ones belonging to this rung are
            // written in list order. Reordering elements changes the encoded string.
            for (tempIntA = 0; tempIntA < numberOfRungElements; tempIntA++)
                if (rungEleId == scaleMeterBlocks.get(tempIntA).getRungId()) {
                    // Marks the start of every element of the rung
                    stringBuilder.append("$H");
                    // Instruction type, or two zero chars when the element has none
                    if (scaleMeterBlocks.get(tempIntA).hasInstruction()) {
                        // The type name is tried against all three name lists. One name can add a
                        // code from each list it appears in, or from none, so the number of type
                        // chars varies.
                        String temp1String = scaleMeterBlocks.get(tempIntA).instruction.typeName;
                        tempIntMax = nameLists.primaryTypeNames.size();
                        if (tempIntMax > 0) {
                            for (tempIntB = 0; tempIntB < tempIntMax; tempIntB++) {
                                if (temp1String.equals(nameLists.primaryTypeNames.get(tempIntB))) {
                                    stringBuilder.append(LadderUtils.encodePrimaryType(tempIntB));
                                }
                            }
                        }

                        temp1String = scaleMeterBlocks.get(tempIntA).instruction.typeName;
                        tempIntMax = nameLists.secondaryTypeNames.size();
                        if (tempIntMax > 0) {
                                for (tempIntB = 0; tempIntB < tempIntMax; tempIntB++) {
                                    if (temp1String.equals(nameLists.secondaryTypeNames.get(tempIntB))) {
                                        stringBuilder.append(LadderUtils.encodeSecondaryType(tempIntB));
                                    }
                                }
                        }

                        // The subtype name is compared with equals, so subTypeName must not be
                        // null when the element has an instruction.
                        temp1String = scaleMeterBlocks.get(tempIntA).instruction.subTypeName;
                        tempIntMax = nameLists.subTypeNames.size();
                        if (tempIntMax > 0) {
                            for (tempIntB = 0; tempIntB < tempIntMax; tempIntB++) {
                                if (temp1String.equals(nameLists.subTypeNames.get(tempIntB))) {
                                    stringBuilder.append(LadderUtils.encodeSubType(tempIntB));
                                }
                            }
                        }
                    } else {
                        // These two zero chars take the place of the type codes for an element
                        // with no instruction.
                        stringBuilder.append((char) 0);
                        stringBuilder.append((char) 0);
                    }
                    // First operand: its tag is encoded by the tag's kind
                    String tempString = scaleMeterBlocks.get(tempIntA).getFirstOperandName();

                    // The operand's tag index must be a valid position in tagTable.tags. Otherwise
                    // get throws, and the whole encoding stops with no partial result.
                    switch(tagTable.tags.get(scaleMeterBlocks.get(tempIntA)
                            .getFirstOperandTagIndex()).getKind()) {
                        // Register and timer tags are looked up by name in a block of the tag
                        // table that begins at the start index. Each position start + n, for n
                        // below the count, must exist in tagTable.tags. The code written is the
                        // offset n, not the absolute tag index.
                        case 3 -> {
                            tempIntA2 = LadderUtils.getIntRegisterStart();
                            int tempIntMaxC = tagCounts.intRegisterCount;

                            if (tempIntMaxC > 0) {
                                for (int tempIntC = 0; tempIntC < tempIntMaxC; tempIntC++) {
                                    // None of these lookup loops stop at the first match. If a
                                    // name appears twice in a block or name list, its code is
                                    // appended twice. If it appears nowhere, nothing is appended,
                                    // and the element record is shorter than usual.
                                    if(tempString.equals(tagTable.tags.get(tempIntC + tempIntA2).getTag())) {
                                        // Int registers also pass the tag's format, so two int
                                        // registers with the same offset but different formats can
                                        // produce different codes.
                                        stringBuilder.append(LadderUtils.encodeIntRegister(tempIntC, tagTable.tags.get(tempIntC + tempIntA2).getFormat()));
                                    }
                                }
                            }
                        }
                        case 4 -> {
                            tempIntA2 = LadderUtils.getLongRegisterStart();
                            int tempIntMaxC = tagCounts.longRegisterCount;

                            if (tempIntMaxC > 0) {
                                for (int tempIntC = 0; tempIntC < tempIntMaxC; tempIntC++) {
                                    if(tempString.equals(tagTable.tags.get(tempIntC + tempIntA2).getTag())) {
                                        stringBuilder.append(LadderUtils.encodeLongRegister(tempIntC));
                                    }
                                }
                            }
                        }
                        // An undefined bit tag only sets encodingError and writes nothing for
                        // this operand. Encoding goes on with the next operand, so the caller has
                        // to check the flag to know the string is incomplete.
                        case 2 -> {
                            // An undefined tag is only flagged
                            if (!tagTable.tags.get(scaleMeterBlocks.get(tempIntA).getFirstOperandTagIndex()).isDefined()) {
                                encodingError = true;

                            } else {
                                boolean tempOutputRequest = tagTable.tags.get(scaleMeterBlocks.get(tempIntA).getFirstOperandTagIndex()).hasAlternateCode();
                                tempIntMax = nameLists.bitNames.size();

                                if (tempIntMax > 0) {
                                    for (tempIntB = 0; tempIntB < tempIntMax; tempIntB++) {
                                        if(tempString.equals(nameLists.bitNames.get(tempIntB))) {
                                            // Only the first operand checks hasAlternateCode. For
                                            // the second operand, a kind-2 bit is always written
                                            // with the plain bit code.
                                            if (tempOutputRequest) {
                                                stringBuilder.append(LadderUtils.encodeAlternateBit(tempIntB));
                                            } else {
                                                stringBuilder.append(LadderUtils.encodeBit(tempIntB));
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        case 5 -> {
                            tempIntA2 = LadderUtils.getTimerStart();
                            int tempIntMaxC = tagCounts.timerCount;

                            if (tempIntMaxC > 0) {
                                for (int tempIntC = 0; tempIntC < tempIntMaxC; tempIntC++) {
                                    if(tempString.equals(tagTable.tags.get(tempIntC + tempIntA2).getTag())) {
                                        stringBuilder.append(LadderUtils.encodeTimer(tempIntC));
                                    }
                                }
                            }
                        }
                        // Other kinds write nothing for this operand. The element still keeps its
                        // "$H" and type chars.
                        default -> {
                        }
                    }

                    // Second operand
                    tempString = scaleMeterBlocks.get(tempIntA).getSecondOperandName();

                    switch(tagTable.tags.get(scaleMeterBlocks.get(tempIntA)
                            .getSecondOperandTagIndex()).getKind()) {
                        // Kind 1 is handled only for the second operand, and its name is looked up
                        // in the output bit names. For the other operands, a kind-1 tag writes
                        // nothing.
                        case 1 -> {
                            if (!tagTable.tags.get(scaleMeterBlocks.get(tempIntA).getSecondOperandTagIndex()).isDefined()) {
                                encodingError = true;

                            } else {
                            tempIntMax = nameLists.outputBitNames.size();

                            if (tempIntMax > 0) {
                                for (tempIntB = 0; tempIntB < tempIntMax; tempIntB++) {
                                    if(tempString.equals(nameLists.outputBitNames.get(tempIntB))) {
                                        stringBuilder.append(LadderUtils.encodeOutputBit(tempIntB));
                                    }
                                }
                            }
                            }
                        }
                        case 2 -> {
                            if (!tagTable.tags.get(scaleMeterBlocks.get(tempIntA).getSecondOperandTagIndex()).isDefined()) {
                                encodingError = true;

                            } else {
                                tempIntMax = nameLists.bitNames.size();

                                if (tempIntMax > 0) {
                                    for (tempIntB = 0; tempIntB < tempIntMax; tempIntB++) {
                                        if(tempString.equals(nameLists.bitNames.get(tempIntB))) {
                                                stringBuilder.append(LadderUtils.encodeBit(tempIntB));
                                        }
                                    }
                                }
                            }
                        }
                        case 3 -> {
                            tempIntA2 = LadderUtils.getIntRegisterStart();
                            int tempIntMaxC = tagCounts.intRegisterCount;

                            if (tempIntMaxC > 0) {
                                for (int tempIntC = 0; tempIntC < tempIntMaxC; tempIntC++) {
                                    if(tempString.equals(tagTable.tags.get(tempIntC + tempIntA2).getTag())) {
                                        stringBuilder.append(LadderUtils.encodeIntRegister(tempIntC, tagTable.tags.get(tempIntC + tempIntA2).getFormat()));
                                    }
                                }
                            }
                        }
                        case 4 -> {
                            tempIntA2 = LadderUtils.getLongRegisterStart();
                            int tempIntMaxC = tagCounts.longRegisterCount;

                            if (tempIntMaxC > 0) {
                                for (int tempIntC = 0; tempIntC < tempIntMaxC; tempIntC++) {
                                    if(tempString.equals(tagTable.tags.get(tempIntC + tempIntA2).getTag())) {
                                        stringBuilder.append(LadderUtils.encodeLongRegister(tempIntC));
                                    }
                                }
                            }
                        }
                        case 5 -> {
                            tempIntA2 = LadderUtils.getTimerStart();
                            int tempIntMaxC = tagCounts.timerCount;

                            if (tempIntMaxC > 0) {
                                for (int tempIntC = 0; tempIntC < tempIntMaxC; tempIntC++) {
                                    if(tempString.equals(tagTable.tags.get(tempIntC + tempIntA2).getTag())) {
                                        stringBuilder.append(LadderUtils.encodeTimer(tempIntC));
                                    }
                                }
                            }
                        }
                        // Other kinds add nothing for the second operand.
                        default -> {
                        }
                    }

                    // Third operand: a constant, or a tag
                    if (scaleMeterBlocks.get(tempIntA).isThirdOperandConstant()) {
                        // The constant is split by the masks into three chars, highest part first,
                        // followed by two zero chars
                        tempChar = (char) (int) scaleMeterBlocks.get(tempIntA).getThirdOperandConstant();
                        // The constant is narrowed to a 16-bit char first, so only its low 16 bits
                        // are encoded. For example, 70000 becomes 4464 (70000 − 65536), and −1
                        // becomes 65535. The high part is shifted down by 14 and the middle part
                        // by 7, so together with the low part the three chars cover the whole char
                        // through the masks.
                        tempByte = (byte) (char) ((char) (tempChar & highBitsMask) >> 14);

                        // The value goes through a byte before becoming a char again. A part of
                        // 128 or more would come back sign-extended to a char at or above 0xFF80,
                        // so each masked and shifted part has to stay below 128 to be written
                        // unchanged.
                        stringBuilder.append((char) tempByte);

                        tempByte = (byte) (char) ((char) (midBitsMask & tempChar) >> 7);

                        stringBuilder.append((char) tempByte);

                        tempByte = (byte) (char) (lowBitsMask & tempChar);

                        stringBuilder.append((char) tempByte);

                        // These two zero chars follow the three constant chars. A constant operand
                        // therefore always takes exactly five chars, with no tag code after it.
                        stringBuilder.append((char) 0);
                        stringBuilder.append((char) 0);
                    } else { // Three zero chars in place of the constant, then the tag
                        stringBuilder.append((char) 0);
                        stringBuilder.append((char) 0);
                        stringBuilder.append((char) 0);
                        tempString = scaleMeterBlocks.get(tempIntA).getThirdOperandName();
                        switch(tagTable.tags.get(scaleMeterBlocks.get(tempIntA)
                                .getThirdOperandTagIndex()).getKind()) {
                            case 3 -> {
                                tempIntA2 = LadderUtils.getIntRegisterStart();
                                int tempIntMaxC = tagCounts.intRegisterCount;

                                if (tempIntMaxC > 0) {
                                    for (int tempIntC = 0; tempIntC < tempIntMaxC; tempIntC++) {
                                        if (tempString.equals(tagTable.tags.get(tempIntC + tempIntA2).getTag())) {
                                            stringBuilder.append(LadderUtils.encodeIntRegister(tempIntC, tagTable.tags.get(tempIntC + tempIntA2).getFormat()));
                                        }
                                    }
                                }
                            }
                            case 4 -> {
                                tempIntA2 = LadderUtils.getLongRegisterStart();
                                int tempIntMaxC = tagCounts.longRegisterCount;

                                if (tempIntMaxC > 0) {
                                    for (int tempIntC = 0; tempIntC < tempIntMaxC; tempIntC++) {
                                        if (tempString.equals(tagTable.tags.get(tempIntC + tempIntA2).getTag())) {
                                            stringBuilder.append(LadderUtils.encodeLongRegister(tempIntC));
                                        }
                                    }
                                }
                            }
                            case 5 -> {
                                tempIntA2 = LadderUtils.getTimerStart();
                                int tempIntMaxC = tagCounts.timerCount;

                                if (tempIntMaxC > 0) {
                                    for (int tempIntC = 0; tempIntC < tempIntMaxC; tempIntC++) {
                                        if (tempString.equals(tagTable.tags.get(tempIntC + tempIntA2).getTag())) {
                                            stringBuilder.append(LadderUtils.encodeTimer(tempIntC));
                                        }
                                    }
                                }
                            }
                            // Bit kinds are not handled here, so a kind-1 or kind-2 third operand
                            // leaves just the three zero chars.
                            default -> {
                            }
                        }
                    }


                    // Fourth operand: a constant, or a tag
                    if (scaleMeterBlocks.get(tempIntA).isFourthOperandConstant()) {
                        // This uses the same 16-bit narrowing and three-way split as the third
                        // operand, for example 70000 becomes 4464.
                        tempChar = (char) (int) scaleMeterBlocks.get(tempIntA).getFourthOperandConstant();
                        tempByte = (byte) (char) ((char) (tempChar & highBitsMask) >> 14);

                        stringBuilder.append((char) tempByte);

                        tempByte = (byte) (char) ((char) (midBitsMask & tempChar) >> 7);

                        stringBuilder.append((char) tempByte);

                        tempByte = (byte) (char) (lowBitsMask & tempChar);

                        stringBuilder.append((char) tempByte);

                        stringBuilder.append((char) 0);
                        stringBuilder.append((char) 0);
                    } else {
                        // These three zero chars mark a tag operand, the same as for the third
                        // operand.
                        stringBuilder.append((char) 0);
                        stringBuilder.append((char) 0);
                        stringBuilder.append((char) 0);
                        tempString = scaleMeterBlocks.get(tempIntA).getFourthOperandName();
                        switch(tagTable.tags.get(scaleMeterBlocks.get(tempIntA)
                                .getFourthOperandTagIndex()).getKind()) {
                            case 3 -> {
                                tempIntA2 = LadderUtils.getIntRegisterStart();
                                int tempIntMaxC = tagCounts.intRegisterCount;

                                if (tempIntMaxC > 0) {
                                    for (int tempIntC = 0; tempIntC < tempIntMaxC; tempIntC++) {
                                        if (tempString.equals(tagTable.tags.get(tempIntC + tempIntA2).getTag())) {
                                            stringBuilder.append(LadderUtils.encodeIntRegister(tempIntC, tagTable.tags.get(tempIntC + tempIntA2).getFormat()));
                                        }
                                    }
                                }
                            }
                            case 4 -> {
                                tempIntA2 = LadderUtils.getLongRegisterStart();
                                int tempIntMaxC = tagCounts.longRegisterCount;

                                if (tempIntMaxC > 0) {
                                    for (int tempIntC = 0; tempIntC < tempIntMaxC; tempIntC++) {
                                        if (tempString.equals(tagTable.tags.get(tempIntC + tempIntA2).getTag())) {
                                            stringBuilder.append(LadderUtils.encodeLongRegister(tempIntC));
                                        }
                                    }
                                }
                            }
                            case 5 -> {
                                tempIntA2 = LadderUtils.getTimerStart();
                                int tempIntMaxC = tagCounts.timerCount;

                                if (tempIntMaxC > 0) {
                                    for (int tempIntC = 0; tempIntC < tempIntMaxC; tempIntC++) {
                                        if (tempString.equals(tagTable.tags.get(tempIntC + tempIntA2).getTag())) {
                                            stringBuilder.append(LadderUtils.encodeTimer(tempIntC));
                                        }
                                    }
                                }
                            }
                            // As with the third operand, only register and timer kinds are written
                            // after the zeros.
                            default -> {
                            }
                        }
                    }
                }
        }

        // The result holds raw control chars, including zero, so it must be stored or sent in a
        // way that keeps every char.
        return stringBuilder.toString();
    }

// Static helpers that encode the contact and coil elements of a rung into the app's text format.

	// Encodes one rung: contact and branch refs, attributes, tags, masks
	static String encodeRung2(int selectedRow) {

		int selectedRungId = rungs.get(selectedRow).elementId;
		int rungsEntries   = scaleBlocks.size();
		String tempLiteralSection = new String();
		String expressionElements = new String();

		StringBuilder sbExport2 = new StringBuilder();

		// If we have some contacts
		if (rungsEntries > 0) {

			// For all contacts
			for (int rungIndex = 0; rungIndex < rungsEntries; rungIndex++) {

				// If the rung_id matches this rung we will work on it
				if (selectedRungId == scaleBlocks.get(rungIndex).getRungId()) {

					// Write the transition keyword + type
					sbExport2.append("$G");

					// Write the contact address ref if one exists, two zero chars if not
					if (scaleBlocks.get(rungIndex).hasRef()) {
						String zoneName = scaleBlocks.get(rungIndex).addressRef.baseName;
						int iCount = symbolTables.inputNames.size();
						if (iCount > 0) {
							for (int i = 0; i < iCount; i++) {
								if (zoneName.equals(symbolTables.inputNames.get(i))) {
									sbExport2.append(LadderUtils.formatIndexI(i));
								}
							}
						}
						int oCount = symbolTables.outputNames.size(); // get total number of Outputs
						if (oCount > 0) {
							for (int i = 0; i < oCount; i++) {
								if (zoneName.equals(symbolTables.outputNames.get(i))) {
									sbExport2.append(LadderUtils.formatIndexO(i));
								}
							}
						}
						String offsetName = scaleBlocks.get(rungIndex).addressRef.offsetName;
						int rCount = symbolTables.registerNames.size(); // get total number of Registers
						if (rCount > 0) {
							for (int i = 0; i < rCount; i++) {
								if (offsetName.equals(symbolTables.registerNames.get(i))) {
									sbExport2.append(LadderUtils.formatRegisterRef(i));
								}
							}
						}
					}

					else
					{
						sbExport2.append('\u0000');
						sbExport2.append('\u0000');
					}

					// Branch A: first tag

					String branchATag = scaleBlocks.get(rungIndex).getResultTag();
					int branchATagType = project.ioPoints.get(scaleBlocks.get(rungIndex).getFirstIndex()).getType();

					switch (branchATagType) {

						case 2:

							if (project.ioPoints.get(scaleBlocks.get(rungIndex).getFirstIndex()).isAnalog()) {

								boolean flagBAnalog = project.ioPoints.get(scaleBlocks.get(rungIndex).getFirstIndex()).isServo();

								int bCount = symbolTables.bitNames.size(); // get total number of Bit
								if (bCount > 0) {
									for (int i = 0; i < bCount; i++) {
										if (branchATag.equals(symbolTables.bitNames.get(i))) {
											sbExport2.append(flagBAnalog ? LadderUtils.formatCounterRef(i) : LadderUtils.formatIndexOAlt(i));
										}
									}
								}

							} else {
								encodingError = true;
							}
							break;

						case 3:

							int _offsetInputs = LadderUtils.findFirstInputIndex();
							int iCountX = counts.ioCount;

							if (iCountX > 0) {
								for (int i = 0; i < iCountX; i++) {
									if (branchATag.equals(project.ioPoints.get(i + _offsetInputs).getTag())) {
										sbExport2.append(LadderUtils.buildElementAddress(i, project.ioPoints.get(i + _offsetInputs).getName()));
									}
								}
							}
							break;

						case 4:

							int _offsetOutputs = LadderUtils.findFirstOutputIndex();
							int dCount = counts.bitCount;

							if (dCount > 0) {
								for (int i = 0; i < dCount; i++) {
									if (branchATag.equals(project.ioPoints.get(i + _offsetOutputs).getTag())) {
										sbExport2.append(LadderUtils.formatBitAddress(i));
									}
								}
							}
							break;

						case 5:

							int _offsetTimers = LadderUtils.findFirstType5Index();
							int tCount = counts.timerCount;
							if (tCount > 0) {
								for (int i = 0; i < tCount; i++) {
									if (branchATag.equals(project.ioPoints.get(i + _offsetTimers).getTag())) {
										sbExport2.append(LadderUtils.formatTimerRef(i));
									}
								}
							}
							break;
					}
					// Branch B: second tag

					String branchBTag     = scaleBlocks.get(rungIndex).getFirstTag();
					int branchBTagType = project.ioPoints.get(scaleBlocks.get(rungIndex).getSecondIndex()).getType();

					switch (branchBTagType) {

						case 1:

							if (project.ioPoints.get(scaleBlocks.get(rungIndex).getSecondIndex()).isAnalog()) {

								int wCount = symbolTables.pointerNames.size();
								if (wCount > 0) {
									for (int i = 0; i < wCount; i++) {
										if (branchBTag.equals(symbolTables.pointerNames.get(i))) {
											sbExport2.append(LadderUtils.formatIndexP(i));
										}
									}
								}

							} else {
								encodingError = true;
							}
							break;

						case 2:

							if (project.ioPoints.get(scaleBlocks.get(rungIndex).getSecondIndex()).isAnalog()) {

								int bCount = symbolTables.bitNames.size(); // get total number of Bit
								if (bCount > 0) {
									for (int i = 0; i < bCount; i++) {
										if (branchBTag.equals(symbolTables.bitNames.get(i))) {
											sbExport2.append(LadderUtils.formatIndexOAlt(i));
										}
									}
								}
							} else {
								encodingError = true;
							}
							break;

						case 3:

							int _offsetInputs = LadderUtils.findFirstInputIndex();
							int iCountX = counts.ioCount;

							if (iCountX > 0) {
								for (int i = 0; i < iCountX; i++) {
									if (branchBTag.equals(project.ioPoints.get(i + _offsetInputs).getTag())) {
										sbExport2.append(LadderUtils.buildElementAddress(i, project.ioPoints.get(i + _offsetInputs).getName()));
									}
								}
							}
							break;

						case 4:

							int _offsetOutputs = LadderUtils.findFirstOutputIndex();
							int dCount = counts.bitCount;

							if (dCount > 0) {
								for (int i = 0; i < dCount; i++) {
									if (branchBTag.equals(project.ioPoints.get(i + _offsetOutputs).getTag())) {
										sbExport2.append(LadderUtils.formatBitAddress(i));
									}
								}
							}
							break;

						case 5:

							int _offsetTimers = LadderUtils.findFirstType5Index();
							int tCount = counts.timerCount;

							if (tCount > 0) {
								for (int i = 0; i < tCount; i++) {
									if (branchBTag.equals(project.ioPoints.get(i + _offsetTimers).getTag())) {
										sbExport2.append(LadderUtils.formatTimerRef(i));
									}
								}
							}
							break;
					}

					// If the first literal is used, write it in three parts followed by two zero chars
					if (scaleBlocks.get(rungIndex).hasLiteral()) {
						char literal = (char) (int) scaleBlocks.get(rungIndex).getLiteral();

						char one = (char) Integer.valueOf((char) (maskLow & literal)).byteValue();
						char two = (char) Integer.valueOf((char) ((char) (maskMid & literal) >> 7)).byteValue();
						char three = (char) Integer.valueOf((char) ((char) (literal & maskHigh) >> 14)).byteValue();

						sbExport2.append(three);
						sbExport2.append(two);
						sbExport2.append(one);
						sbExport2.append('\u0000'); // 0
						sbExport2.append('\u0000'); // 0
					}
					// If we do not use first Literal write three zero chars and the element address
					else {
						sbExport2.append('\u0000'); // 0
						sbExport2.append('\u0000'); // 0
						sbExport2.append('\u0000'); // 0

						String branchCTag = scaleBlocks.get(rungIndex).getTag3();
						int branchCTagType = project.ioPoints.get(scaleBlocks.get(rungIndex).getIndex3()).getType();

						switch (branchCTagType) {

							case 3:

								int _offsetInputs = LadderUtils.findFirstInputIndex();
								int iCountX = counts.ioCount;

								if (iCountX > 0) {
									for (int i = 0; i < iCountX; i++) {
										if (branchCTag.equals(project.ioPoints.get(i + _offsetInputs).getTag())) {
											sbExport2.append(LadderUtils.buildElementAddress(i, project.ioPoints.get(i + _offsetInputs).getName()));
										}
									}
								}
								break;

							case 4:

								int _offsetOutputs = LadderUtils.findFirstOutputIndex();
								int dCount = counts.bitCount;

								if (dCount > 0) {
									for (int i = 0; i < dCount; i++) {
										if (branchCTag.equals(project.ioPoints.get(i + _offsetOutputs).getTag())) {
											sbExport2.append(LadderUtils.formatBitAddress(i));
										}
									}
								}
								break;

							case 5:

								int _offsetTimers = LadderUtils.findFirstType5Index();
								int tCount = counts.timerCount;
								if (tCount > 0) {
									for (int i = 0; i < tCount; i++) {
										if (branchCTag.equals(project.ioPoints.get(i + _offsetTimers).getTag())) {
											sbExport2.append(LadderUtils.formatTimerRef(i));
										}
									}
								}
								break;
						}
					}
					// If the second literal is used, write it in three parts followed by two zero chars
					if (scaleBlocks.get(rungIndex).isLiteralB()) {
						char literal = (char) (int) scaleBlocks.get(rungIndex).getLiteralB();

						char one = (char) Integer.valueOf((char) (maskLow & literal)).byteValue();
						char two = (char) Integer.valueOf((char) ((char) (maskMid & literal) >> 7)).byteValue();
						char three = (char) Integer.valueOf((char) ((char) (literal & maskHigh) >> 14)).byteValue();

						sbExport2.append(three);
						sbExport2.append(two);
						sbExport2.append(one);
						sbExport2.append('\u0000'); // 0
						sbExport2.append('\u0000'); // 0
					} else {
						sbExport2.append('\u0000'); // 0
						sbExport2.append('\u0000'); // 0
						sbExport2.append('\u0000'); // 0

						String branchDTag = scaleBlocks.get(rungIndex).getTag4();
						int branchDTagType = project.ioPoints.get(scaleBlocks.get(rungIndex).getIndex4()).getType();

						switch (branchDTagType) {

							case 3:

								int _offsetInputs = LadderUtils.findFirstInputIndex();
								int iCountX = counts.ioCount;

								if (iCountX > 0) {
									for (int i = 0; i < iCountX; i++) {
										if (branchDTag.equals(project.ioPoints.get(i + _offsetInputs).getTag())) {
											sbExport2.append(LadderUtils.buildElementAddress(i, project.ioPoints.get(i + _offsetInputs).getName()));
										}
									}
								}
								break;

							case 4:

								int _offsetOutputs = LadderUtils.findFirstOutputIndex();
								int dCount = counts.bitCount;

								if (dCount > 0) {
									for (int i = 0; i < dCount; i++) {
										if (branchDTag.equals(project.ioPoints.get(i + _offsetOutputs).getTag())) {
											sbExport2.append(LadderUtils.formatBitAddress(i));
										}
									}
								}
								break;

							case 5:

								int _offsetTimers = LadderUtils.findFirstType5Index();
								int tCount = counts.timerCount;
								if (tCount > 0) {
									for (int i = 0; i < tCount; i++) {
										if (branchDTag.equals(project.ioPoints.get(i + _offsetTimers).getTag())) {
											sbExport2.append(LadderUtils.formatTimerRef(i));
										}
									}
								}
								break;
						}
					}
					// If the third literal is used, write it in three parts followed by two zero chars
					if (scaleBlocks.get(rungIndex).isLiteralC()) {
						char literal = (char) (int) scaleBlocks.get(rungIndex).getLiteralC();

						char one = (char) Integer.valueOf((char) (maskLow & literal)).byteValue();
						char two = (char) Integer.valueOf((char) ((char) (maskMid & literal) >> 7)).byteValue();
						char three = (char) Integer.valueOf((char) ((char) (literal & maskHigh) >> 14)).byteValue();

						sbExport2.append(three);
						sbExport2.append(two);
						sbExport2.append(one);
						sbExport2.append('\u0000'); // 0
						sbExport2.append('\u0000'); // 0
					} else {
						sbExport2.append('\u0000'); // 0
						sbExport2.append('\u0000'); // 0
						sbExport2.append('\u0000'); // 0

						String branchETag = scaleBlocks.get(rungIndex).getTag5();
						int branchETagType = project.ioPoints.get(scaleBlocks.get(rungIndex).getIndex5()).getType();

						switch (branchETagType) {

							case 3:

								int _offsetInputs = LadderUtils.findFirstInputIndex();
								int iCountX = counts.ioCount;

								if (iCountX > 0) {
									for (int i = 0; i < iCountX; i++) {
										if (branchETag.equals(project.ioPoints.get(i + _offsetInputs).getTag())) {
											sbExport2.append(LadderUtils.buildElementAddress(i, project.ioPoints.get(i + _offsetInputs).getName()));
										}
									}
								}
								break;

							case 4:

								int _offsetOutputs = LadderUtils.findFirstOutputIndex();
								int dCount = counts.bitCount;

								if (dCount > 0) {
									for (int i = 0; i < dCount; i++) {
										if (branchETag.equals(project.ioPoints.get(i + _offsetOutputs).getTag())) {
											sbExport2.append(LadderUtils.formatBitAddress(i));
										}
									}
								}
								break;

							case 5:

								int _offsetTimers = LadderUtils.findFirstType5Index();
								int tCount = counts.timerCount;
								if (tCount > 0) {
									for (int i = 0; i < tCount; i++) {
										if (branchETag.equals(project.ioPoints.get(i + _offsetTimers).getTag())) {
											sbExport2.append(LadderUtils.formatTimerRef(i));
										}
									}
								}
								break;
						}
					}
					// If the fourth literal is used, write it in three parts followed by two zero chars
					if (scaleBlocks.get(rungIndex).isLiteralD()) {
						char literal = (char) (int) scaleBlocks.get(rungIndex).getLiteralD();

						char one = (char) Integer.valueOf((char) (maskLow & literal)).byteValue();
						char two = (char) Integer.valueOf((char) ((char) (maskMid & literal) >> 7)).byteValue();
						char three = (char) Integer.valueOf((char) ((char) (literal & maskHigh) >> 14)).byteValue();

						sbExport2.append(three);
						sbExport2.append(two);
						sbExport2.append(one);
						sbExport2.append('\u0000'); // 0
						sbExport2.append('\u0000'); // 0
					} else {
						sbExport2.append('\u0000'); // 0
						sbExport2.append('\u0000'); // 0
						sbExport2.append('\u0000'); // 0

						String branchFTag = scaleBlocks.get(rungIndex).getTag6();
						int branchFTagType = project.ioPoints.get(scaleBlocks.get(rungIndex).getIndex6()).getType();

						switch (branchFTagType) {

							case 3:

								int _offsetInputs = LadderUtils.findFirstInputIndex();
								int iCountX = counts.ioCount;
								if (iCountX > 0) {
									for (int i = 0; i < iCountX; i++) {
										if (branchFTag.equals(project.ioPoints.get(i + _offsetInputs).getTag())) {
											sbExport2.append(LadderUtils.buildElementAddress(i, project.ioPoints.get(i + _offsetInputs).getName()));
										}
									}
								}
								break;

							case 4:

								int _offsetOutputs = LadderUtils.findFirstOutputIndex();
								int dCount = counts.bitCount;
								if (dCount > 0) {
									for (int i = 0; i < dCount; i++) {
										if (branchFTag.equals(project.ioPoints.get(i + _offsetOutputs).getTag())) {
											sbExport2.append(LadderUtils.formatBitAddress(i));
										}
									}
								}
								break;

							case 5:

								int _offsetTimers = LadderUtils.findFirstType5Index();
								int tCount = counts.timerCount;
								if (tCount > 0) {
									for (int i = 0; i < tCount; i++) {
										if (branchFTag.equals(project.ioPoints.get(i + _offsetTimers).getTag())) {
											sbExport2.append(LadderUtils.formatTimerRef(i));
										}
									}
								}
								break;
						}
					}
				}
			}
		}
		String out = sbExport2.toString();
		return out;
	}

	// Encodes one rung: coil refs and tags
	static String encodeEndElements(int selectedRow) {

		int selectedRungId = rungs.get(selectedRow).elementId;
		int coilsEntries = cosBlocks.size();
		String tempLiteralSection = new String();
		String expressionElements = new String();
		StringBuilder sbExport3 = new StringBuilder();

		// If we have some coils
		if (coilsEntries > 0) {

			// For all coils
			for (int rungIndex = 0; rungIndex < coilsEntries; rungIndex++) {

				// If the rung_id matches this rung we will work on it
				if (selectedRungId == cosBlocks.get(rungIndex).getRungId()) {

					// Write the transition keyword
					sbExport3.append("$E");

					// Write the Coil address ref if one exists, two zero chars if not

					if(cosBlocks.get(rungIndex).hasRef())
					{
						String zoneName = cosBlocks.get(rungIndex).coilAddressRef.baseName;
						int iCount = symbolTables.inputNames.size();
						if (iCount > 0) {
							for (int i = 0; i < iCount; i++) {
								if (zoneName.equals(symbolTables.inputNames.get(i))) {
									sbExport3.append(LadderUtils.formatIndexI(i));
								}
							}
						}
						int oCount = symbolTables.outputNames.size(); // get total number of Outputs
						if (oCount > 0) {
							for (int i = 0; i < oCount; i++) {
								if (zoneName.equals(symbolTables.outputNames.get(i))) {
									sbExport3.append(LadderUtils.formatIndexO(i));
								}
							}
						}
						String offsetName = cosBlocks.get(rungIndex).coilAddressRef.offsetName;
						int rCount = symbolTables.registerNames.size(); // get total number of Registers
						if (rCount > 0) {
							for (int i = 0; i < rCount; i++) {
								if (offsetName.equals(symbolTables.registerNames.get(i))) {
									sbExport3.append(LadderUtils.formatRegisterRef(i));
								}
							}
						}
					}

					else
					{
						sbExport3.append('\u0000');
						sbExport3.append('\u0000');
					}

					// Branch A: First source tag name

					String branchATag     = cosBlocks.get(rungIndex).getFirstTag();
					int branchATagType = project.ioPoints.get(cosBlocks.get(rungIndex).getFirstIndex()).getType();

					switch (branchATagType) {

						case 3:
							int _offsetInputs = LadderUtils.findFirstInputIndex();
							int iCountX = counts.ioCount;
							if (iCountX > 0) {
								for (int i = 0; i < iCountX; i++) {
									if (branchATag.equals(project.ioPoints.get(i + _offsetInputs).getTag())) {
										sbExport3.append(LadderUtils.buildElementAddress(i, project.ioPoints.get(i + _offsetInputs).getName()));
									}
								}
							}
							break;

						case 4:

							// Get global index of first output in project.ioPoints
							int _offsetO = LadderUtils.findFirstOutputIndex();
							// Get total number of Bits
							int dC = counts.bitCount;
							// If we have some Bits
							if (dC > 0) {
								for (int j = 0; j < dC; j++) {
									// Write the formatted bit address when the tag matches
									if (branchATag.equals(project.ioPoints.get(j + _offsetO).getTag())) {
										sbExport3.append(LadderUtils.formatBitAddress(j));
									}
								}
							}
							break;

						case 5:

							// Get global index of first Timer in project.ioPoints
							int _offsetT = LadderUtils.findFirstType5Index();
							// Get total number of Timers
							int tC = counts.timerCount;
							// If we have some Timers
							if (tC > 0) {
								for (int j = 0; j < tC; j++) {
									// Write the formatted timer ref when the tag matches
									if (branchATag.equals(project.ioPoints.get(j + _offsetT).getTag())) {
										sbExport3.append(LadderUtils.formatTimerRef(j));
									}
								}
							}
							break;
					}

					// Branch B: Second source first tag name

					String branchBTag  = cosBlocks.get(rungIndex).getResultTag();
					int branchBIndex = cosBlocks.get(rungIndex).getSecondIndex();
					int branchBTagType = project.ioPoints.get(branchBIndex).getType();

					switch (branchBTagType) {

						case 3:
							int _offsetInputs = LadderUtils.findFirstInputIndex();
							int iCountX = counts.ioCount;
							if (iCountX > 0) {
								for (int i = 0; i < iCountX; i++) {
									if (branchBTag.equals(project.ioPoints.get(i + _offsetInputs).getTag())) {
										sbExport3.append(LadderUtils.buildElementAddress(i, project.ioPoints.get(i + _offsetInputs).getName()));
									}
								}
							}
							break;

						case 4:

							// Get global index of first output in project.ioPoints
							int _offsetO = LadderUtils.findFirstOutputIndex();
							// Get total number of Bits
							int dC  = counts.bitCount;
							// If we have some Bits
							if (dC > 0) {
								for (int j = 0; j < dC; j++) {
									// Write the formatted bit address when the tag matches
									if (branchBTag.equals(project.ioPoints.get(j + _offsetO).getTag())) {
										sbExport3.append(LadderUtils.formatBitAddress(j));
									}
								}
							}
							break;

						case 5:

							// Get global index of first Timer in project.ioPoints
							int _offsetT = LadderUtils.findFirstType5Index();
							// Get total number of Timers
							int tC = counts.timerCount;
							// If we have some Timers
							if (tC > 0) {
								for (int j = 0; j < tC; j++) {
									// Write the formatted timer ref when the tag matches
									if (branchBTag.equals(project.ioPoints.get(j + _offsetT).getTag())) {
										sbExport3.append(LadderUtils.formatTimerRef(j));
									}
								}
							}
							break;

						}

					}

				}
			}

			String out = sbExport3.toString();
			return out;
	}


    /**
     * Builds the "$w" records for every entry in writes whose owner id matches the owner of
     * ioPoints[ref]. Entries are emitted in list order and concatenated. If nothing matches, the
     * result is an empty string. The record length is not fixed: a symbol matching no table entry
     * appends nothing, and a symbol matching several entries appends once per match.
     */
    static String encodeWrite(int ref) {
        StringBuilder escapeSequence = new StringBuilder();
        // Only the owner id of the chosen I/O point is used. ref must be a valid index into
        // ioPoints.
        int thisId = rungs.get(ref).elementId;
        int writeCount = writes.size();
        String symbol = new String();
        String symbol2 = new String();
        if (writeCount > 0) {
            for (int i = 0; i < writeCount; i++) {
                if (thisId == writes.get(i).getOwnerId()) {
                    escapeSequence.append("$w");
                    // An indirect write encodes the primary name by looking it up in tagNames and
                    // then aliasNames, and the secondary name by looking it up in labelNames. Each
                    // hit appends its formatted index.
                    if (writes.get(i).isIndirect()) {
                        symbol = writes.get(i).operand.primaryName;
                        int len = symbolTable.tagNames.size();
                        if (len > 0) {
                            for (int t = 0; t < len; t++) {
                                // Every match appends, not just the first. A name listed twice in
                                // tagNames produces two index fields.
                                if (symbol.equals(symbolTable.tagNames.get(t))) {
                                    escapeSequence.append(LadderUtils.formatIndexI(t));
                                }
                            }
                        }
                        // aliasNames is searched even after a tagNames hit, so a name present in
                        // both tables appends two fields.
                        len = symbolTable.aliasNames.size();
                        if (len > 0) {
                            for (int s = 0; s < len; s++) {
                                if (symbol.equals(symbolTable.aliasNames.get(s))) {
                                    escapeSequence.append(LadderUtils.formatIndexO(s));
                                }
                            }
                        }
                        symbol2 = writes.get(i).operand.secondaryName;
                        len = symbolTable.labelNames.size();
                        if (len > 0) {
                            for (int s = 0; s < len; s++) {
                                if (symbol2.equals(symbolTable.labelNames.get(s))) {
                                    escapeSequence.append(LadderUtils.formatRegisterRef(s));
                                }
                            }
                        }
                    } else {
                        // Two zero chars take the place of the indirect references, so a direct
                        // write is marked by these two chars after "$w".
                        escapeSequence.append((char) 0x0);
                        escapeSequence.append((char) 0x0);
                    }
                    // The first operand's element type is read from project.elements at the index
                    // given by getSymbolType. That index must be valid, or get throws.
                    symbol = writes.get(i).getSymbol();
                    int index = writes.get(i).getSymbolType();
                    int symbolType = project.elements.get(index).getType();
                    // Types 3, 4 and 5 (INT, DINT, REAL) map to register, bit-address and timer
                    // references. Any other type appends nothing for this operand.
                    switch (symbolType) {
                        case 3:
                            // The INT points are scanned as a contiguous block of inputCount
                            // elements, starting at the index returned by findFirstInputIndex.
                            // The position o within that block is what gets encoded, not the
                            // absolute element index.
                            int fOut = LadderUtils.findFirstInputIndex();
                            int maxOut = elementCounts.inputCount;
                            if (maxOut > 0) {
                                for (int o = 0; o < maxOut; o++) {
                                    // Operands are matched by tag text. Two points that share a
                                    // tag each append an address.
                                    if (symbol.equals(project.elements.get(fOut + o).getTag())) {
                                        escapeSequence.append(LadderUtils.buildElementAddress(o, project.elements.get(fOut + o).getName()));
                                    }
                                }
                            }
                            break;
                        case 4:
                            // The DINT points are scanned as a contiguous block of outputCount elements,
                            // starting at findFirstOutputIndex. The encoded bit address is the
                            // position n within that block.
                            int fIn = LadderUtils.findFirstOutputIndex();
                            int maxIn = elementCounts.outputCount;
                            if (maxIn > 0) {
                                for (int n = 0; n < maxIn; n++) {
                                    if (symbol.equals(project.elements.get(fIn + n).getTag())) {
                                        escapeSequence.append(LadderUtils.formatBitAddress(n));
                                    }
                                }
                            }
                            break;
                        case 5:
                            // Type 5 elements are scanned as a contiguous block of timerCount
                            // elements, starting at findFirstType5Index. The encoded reference is
                            // the position n within that block.
                            int fTim = LadderUtils.findFirstType5Index();
                            int maxTim = elementCounts.timerCount;
                            if (maxTim > 0) {
                                for (int n = 0; n < maxTim; n++) {
                                    if (symbol.equals(project.elements.get(fTim + n).getTag())) {
                                        escapeSequence.append(LadderUtils.formatTimerRef(n));
                                    }
                                }
                            }
                            break;
                        default:
                            break;
                    }
                    // The second operand is always encoded, whether the entry is indirect or not.
                    // It uses the same type mapping as the first operand.
                    symbol = writes.get(i).getSecondSymbol();
                    int index2 = writes.get(i).getSecondIndex();
                    int symbolType2 = project.elements.get(index2).getType();
                    switch (symbolType2) {
                        case 3:
                            int fOut = LadderUtils.findFirstInputIndex();
                            int maxOut = elementCounts.inputCount;
                            if (maxOut > 0) {
                                for (int o = 0; o < maxOut; o++) {
                                    if (symbol.equals(project.elements.get(fOut + o).getTag())) {
                                        escapeSequence.append(LadderUtils.buildElementAddress(o, project.elements.get(fOut + o).getName()));
                                    }
                                }
                            }
                            break;
                        case 4:
                            int fIn = LadderUtils.findFirstOutputIndex();
                            int maxIn = elementCounts.outputCount;
                            if (maxIn > 0) {
                                for (int n = 0; n < maxIn; n++) {
                                    if (symbol.equals(project.elements.get(fIn + n).getTag())) {
                                        escapeSequence.append(LadderUtils.formatBitAddress(n));
                                    }
                                }
                            }
                            break;
                        case 5:
                            int fTim = LadderUtils.findFirstType5Index();
                            int maxTim = elementCounts.timerCount;
                            if (maxTim > 0) {
                                for (int n = 0; n < maxTim; n++) {
                                    if (symbol.equals(project.elements.get(fTim + n).getTag())) {
                                        escapeSequence.append(LadderUtils.formatTimerRef(n));
                                    }
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }
        // The result is the concatenation of all matching records. Callers cannot tell where one
        // record ends except by the "$w" markers and the field layout.
        return escapeSequence.toString();
    }

    /**
     * Builds the "$s" records for every entry in sets owned by ioPoints[ref].ownerId, in list
     * order. Each record holds: the indirect reference or two zero chars; the second operand;
     * either the literal's three parts plus two zeros, or three zeros plus the third operand; and
     * then the fourth operand. An empty string results when no set matches.
     */
    static String encodeSet(int ref) {
        StringBuilder escapeSequence = new StringBuilder();
        int thisId = rungs.get(ref).elementId;
        int setCount = sets.size();
        String symbol = new String();
        if (setCount > 0) {
            for (int i = 0; i < setCount; i++) {
                if (thisId == sets.get(i).getOwnerId()) {
                    escapeSequence.append("$s");
                    // Unlike writes and forces, an indirect set encodes a single symbol. The
                    // element type chooses which name table is searched: type 0 uses labelNames, 1
                    // uses altNames and 2 uses refNames.
                    if (sets.get(i).isIndirect()) {
                        symbol = sets.get(i).getSymbol();
                        int index = sets.get(i).getSymbolType();
                        int symbolType = project.elements.get(index).getType();
                        // A type other than 0, 1 or 2 appends nothing here, and no zero
                        // placeholders are added either. The record is then shorter than that of a
                        // direct set.
                        switch (symbolType) {
                            case 0:
                                int len = symbolTable.labelNames.size();
                                if (len > 0) {
                                    for (int s = 0; s < len; s++) {
                                        // Every matching label appends a register reference, so
                                        // duplicate names produce repeated fields.
                                        if (symbol.equals(symbolTable.labelNames.get(s))) {
                                            escapeSequence.append(LadderUtils.formatRegisterRef(s));
                                        }
                                    }
                                }
                                break;
                            case 1:
                                int lenA = symbolTable.altNames.size();
                                if (lenA > 0) {
                                    for (int s = 0; s < lenA; s++) {
                                        if (symbol.equals(symbolTable.altNames.get(s))) {
                                            escapeSequence.append(LadderUtils.formatIndexI(s));
                                        }
                                    }
                                }
                                break;
                            case 2:
                                int lenR = symbolTable.refNames.size();
                                if (lenR > 0) {
                                    for (int s = 0; s < lenR; s++) {
                                        if (symbol.equals(symbolTable.refNames.get(s))) {
                                            escapeSequence.append(LadderUtils.formatIndexO(s));
                                        }
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                    } else {
                        // Two zero chars take the place of the indirect reference for a direct
                        // set.
                        escapeSequence.append((char) 0x0);
                        escapeSequence.append((char) 0x0);
                    }
                    // The second operand is encoded for every matching set, using the same output,
                    // input and timer mapping as encodeWrite.
                    symbol = sets.get(i).getSecondSymbol();
                    int index2 = sets.get(i).getSecondIndex();
                    int symbolType2 = project.elements.get(index2).getType();
                    switch (symbolType2) {
                        case 3:
                            int fOut = LadderUtils.findFirstInputIndex();
                            int maxOut = elementCounts.inputCount;
                            if (maxOut > 0) {
                                for (int o = 0; o < maxOut; o++) {
                                    if (symbol.equals(project.elements.get(fOut + o).getTag())) {
                                        escapeSequence.append(LadderUtils.buildElementAddress(o, project.elements.get(fOut + o).getName()));
                                    }
                                }
                            }
                            break;
                        case 4:
                            int fIn = LadderUtils.findFirstOutputIndex();
                            int maxIn = elementCounts.outputCount;
                            if (maxIn > 0) {
                                for (int n = 0; n < maxIn; n++) {
                                    if (symbol.equals(project.elements.get(fIn + n).getTag())) {
                                        escapeSequence.append(LadderUtils.formatBitAddress(n));
                                    }
                                }
                            }
                            break;
                        case 5:
                            int fTim = LadderUtils.findFirstType5Index();
                            int maxTim = elementCounts.timerCount;
                            if (maxTim > 0) {
                                for (int n = 0; n < maxTim; n++) {
                                    if (symbol.equals(project.elements.get(fTim + n).getTag())) {
                                        escapeSequence.append(LadderUtils.formatTimerRef(n));
                                    }
                                }
                            }
                            break;
                        default:
                            break;
                    }
                    // A literal set carries its value inline. A non-literal set refers to a third
                    // operand instead. Both paths place three chars ahead of the remaining fields.
                    if (sets.get(i).isLiteral()) {
                        // Literal split into three parts (shifted by 0, 7 and 14 bits), high part written first
                        char writeValue = (char) (int) sets.get(i).getLiteralValue();
                        char setLS = (char) Integer.valueOf((char) (maskLow & writeValue)).byteValue();
                        char setMID = (char) Integer.valueOf((char) ((char) (maskMid & writeValue) >> 7)).byteValue();
                        char setMS = (char) Integer.valueOf((char) ((char) (writeValue & maskHigh) >> 14)).byteValue();
                        escapeSequence.append(setMS);
                        escapeSequence.append(setMID);
                        escapeSequence.append(setLS);
                        // Two zero chars follow the three literal parts, so the literal branch
                        // always adds five chars before the fourth operand.
                        escapeSequence.append((char) 0x0);
                        escapeSequence.append((char) 0x0);

                    } else {
                        // Three zero chars take the place of the three literal parts. A
                        // non-literal entry then gives the third operand's reference where a
                        // literal entry has its two trailing zeros.
                        escapeSequence.append((char) 0x0);
                        escapeSequence.append((char) 0x0);
                        escapeSequence.append((char) 0x0);
                        // The third operand is only read when the set is not literal, so its index
                        // may hold anything on literal entries.
                        symbol = sets.get(i).getThirdSymbol();
                        int index3 = sets.get(i).getThirdIndex();
                        int symbolType3 = project.elements.get(index3).getType();
                        switch (symbolType3) {
                            case 3:
                                int fOut = LadderUtils.findFirstInputIndex();
                                int maxOut = elementCounts.inputCount;
                                if (maxOut > 0) {
                                    for (int o = 0; o < maxOut; o++) {
                                        if (symbol.equals(project.elements.get(fOut + o).getTag())) {
                                            escapeSequence.append(LadderUtils.buildElementAddress(o, project.elements.get(fOut + o).getName()));
                                        }
                                    }
                                }
                                break;
                            case 4:
                                int fIn = LadderUtils.findFirstOutputIndex();
                                int maxIn = elementCounts.outputCount;
                                if (maxIn > 0) {
                                    for (int n = 0; n < maxIn; n++) {
                                        if (symbol.equals(project.elements.get(fIn + n).getTag())) {
                                            escapeSequence.append(LadderUtils.formatBitAddress(n));
                                        }
                                    }
                                }
                                break;
                            case 5:
                                int fTim = LadderUtils.findFirstType5Index();
                                int maxTim = elementCounts.timerCount;
                                if (maxTim > 0) {
                                    for (int n = 0; n < maxTim; n++) {
                                        if (symbol.equals(project.elements.get(fTim + n).getTag())) {
                                            escapeSequence.append(LadderUtils.formatTimerRef(n));
                                        }
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                    }
                    // The fourth operand closes every set record, whether the set is literal or
                    // not.
                    symbol = sets.get(i).getFourthSymbol();
                    int index4 = sets.get(i).getFourthIndex();
                    int symbolType4 = project.elements.get(index4).getType();
                    switch (symbolType4) {
                        case 3:
                            int fOut = LadderUtils.findFirstInputIndex();
                            int maxOut = elementCounts.inputCount;
                            if (maxOut > 0) {
                                for (int o = 0; o < maxOut; o++) {
                                    if (symbol.equals(project.elements.get(fOut + o).getTag())) {
                                        escapeSequence.append(LadderUtils.buildElementAddress(o, project.elements.get(fOut + o).getName()));
                                    }
                                }
                            }
                            break;
                        case 4:
                            int fIn = LadderUtils.findFirstOutputIndex();
                            int maxIn = elementCounts.outputCount;
                            if (maxIn > 0) {
                                for (int n = 0; n < maxIn; n++) {
                                    if (symbol.equals(project.elements.get(fIn + n).getTag())) {
                                        escapeSequence.append(LadderUtils.formatBitAddress(n));
                                    }
                                }
                            }
                            break;
                        case 5:
                            int fTim = LadderUtils.findFirstType5Index();
                            int maxTim = elementCounts.timerCount;
                            if (maxTim > 0) {
                                for (int n = 0; n < maxTim; n++) {
                                    if (symbol.equals(project.elements.get(fTim + n).getTag())) {
                                        escapeSequence.append(LadderUtils.formatTimerRef(n));
                                    }
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }
        return escapeSequence.toString();
    }

    /**
     * Builds the "$F" records for forces owned by ioPoints[ref].ownerId. The layout is the same as
     * encodeWrite: the indirect primary and secondary references, or two zeros, then the first and
     * second operands. No literal or third operand is encoded. An empty string results when no
     * force matches.
     */
    static String encodeForce(int ref) {
        StringBuilder escapeSequence = new StringBuilder();
        int thisId = rungs.get(ref).elementId;
        int forceCount = forces.size();
        String symbol = new String();
        String symbol2 = new String();
        if (forceCount > 0) {
            for (int i = 0; i < forceCount; i++) {
                if (thisId == forces.get(i).getOwnerId()) {
                    escapeSequence.append("$F");
                    // The primary name is searched in tagNames and aliasNames, and the secondary
                    // name in labelNames. Each hit appends, and no hit appends nothing.
                    if (forces.get(i).isIndirect()) {
                        symbol = forces.get(i).operand.primaryName;
                        int len = symbolTable.tagNames.size();
                        if (len > 0) {
                            for (int t = 0; t < len; t++) {
                                if (symbol.equals(symbolTable.tagNames.get(t))) {
                                    escapeSequence.append(LadderUtils.formatIndexI(t));
                                }
                            }
                        }
                        len = symbolTable.aliasNames.size();
                        if (len > 0) {
                            for (int s = 0; s < len; s++) {
                                if (symbol.equals(symbolTable.aliasNames.get(s))) {
                                    escapeSequence.append(LadderUtils.formatIndexO(s));
                                }
                            }
                        }
                        symbol2 = forces.get(i).operand.secondaryName;
                        len = symbolTable.labelNames.size();
                        if (len > 0) {
                            for (int s = 0; s < len; s++) {
                                if (symbol2.equals(symbolTable.labelNames.get(s))) {
                                    escapeSequence.append(LadderUtils.formatRegisterRef(s));
                                }
                            }
                        }
                    } else {
                        // Two zero chars take the place of the indirect references for a direct
                        // force.
                        escapeSequence.append((char) 0x0);
                        escapeSequence.append((char) 0x0);
                    }

                    // The first operand's type comes from project.elements at getSymbolType's
                    // index. Only types 3, 4 and 5 append anything.
                    symbol = forces.get(i).getSymbol();
                    int index = forces.get(i).getSymbolType();
                    int symbolType = project.elements.get(index).getType();
                    switch (symbolType) {
                        case 3:
                            int fOut = LadderUtils.findFirstInputIndex();
                            int maxOut = elementCounts.inputCount;
                            if (maxOut > 0) {
                                for (int o = 0; o < maxOut; o++) {
                                    if (symbol.equals(project.elements.get(fOut + o).getTag())) {
                                        escapeSequence.append(LadderUtils.buildElementAddress(o, project.elements.get(fOut + o).getName()));
                                    }
                                }
                            }
                            break;
                        case 4:
                            int fIn = LadderUtils.findFirstOutputIndex();
                            int maxIn = elementCounts.outputCount;
                            if (maxIn > 0) {
                                for (int n = 0; n < maxIn; n++) {
                                    if (symbol.equals(project.elements.get(fIn + n).getTag())) {
                                        escapeSequence.append(LadderUtils.formatBitAddress(n));
                                    }
                                }
                            }
                            break;
                        case 5:
                            int fTim = LadderUtils.findFirstType5Index();
                            int maxTim = elementCounts.timerCount;
                            if (maxTim > 0) {
                                for (int n = 0; n < maxTim; n++) {
                                    if (symbol.equals(project.elements.get(fTim + n).getTag())) {
                                        escapeSequence.append(LadderUtils.formatTimerRef(n));
                                    }
                                }
                            }
                            break;
                        default:
                            break;
                    }
                    // The second operand is always encoded after the first, for both direct and
                    // indirect forces.
                    symbol = forces.get(i).getSecondSymbol();
                    int index2 = forces.get(i).getSecondIndex();
                    int symbolType2 = project.elements.get(index2).getType();
                    switch (symbolType2) {
                        case 3:
                            int fOut = LadderUtils.findFirstInputIndex();
                            int maxOut = elementCounts.inputCount;
                            if (maxOut > 0) {
                                for (int o = 0; o < maxOut; o++) {
                                    if (symbol.equals(project.elements.get(fOut + o).getTag())) {
                                        escapeSequence.append(LadderUtils.buildElementAddress(o, project.elements.get(fOut + o).getName()));
                                    }
                                }
                            }
                            break;
                        case 4:
                            int fIn = LadderUtils.findFirstOutputIndex();
                            int maxIn = elementCounts.outputCount;
                            if (maxIn > 0) {
                                for (int n = 0; n < maxIn; n++) {
                                    if (symbol.equals(project.elements.get(fIn + n).getTag())) {
                                        escapeSequence.append(LadderUtils.formatBitAddress(n));
                                    }
                                }
                            }
                            break;
                        case 5:
                            int fTim = LadderUtils.findFirstType5Index();
                            int maxTim = elementCounts.timerCount;
                            if (maxTim > 0) {
                                for (int n = 0; n < maxTim; n++) {
                                    if (symbol.equals(project.elements.get(fTim + n).getTag())) {
                                        escapeSequence.append(LadderUtils.formatTimerRef(n));
                                    }
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }
        return escapeSequence.toString();
    }



    /**
     * Builds the "$q" records for queries owned by ioPoints[ref].ownerId, using the same layout as
     * encodeSet: the indirect reference or two zeros, the second operand, the literal parts or the
     * third operand, and then the fourth operand. An empty string results when no query matches.
     */
    static String encodeQuery(int ref) {
        StringBuilder escapeSequence = new StringBuilder();
        int thisId = rungs.get(ref).elementId;
        int queryCount = queries.size();
        String symbol = new String();
        if (queryCount > 0) {
            for (int i = 0; i < queryCount; i++) {
                if (thisId == queries.get(i).getOwnerId()) {
                    escapeSequence.append("$q");
                    if (queries.get(i).isIndirect()) {
                        symbol = queries.get(i).getSymbol();
                        int index = queries.get(i).getSymbolType();
                        int symbolType = project.elements.get(index).getType();
                        // Type 0 is looked up in labelNames, 1 in altNames and 2 in refNames. Any
                        // other type appends nothing, and no placeholder is added.
                        switch (symbolType) {
                            case 0:
                                int len = symbolTable.labelNames.size();
                                if (len > 0) {
                                    for (int s = 0; s < len; s++) {
                                        if (symbol.equals(symbolTable.labelNames.get(s))) {
                                            escapeSequence.append(LadderUtils.formatRegisterRef(s));
                                        }
                                    }
                                }
                                break;
                            case 1:
                                int lenA = symbolTable.altNames.size();
                                if (lenA > 0) {
                                    for (int s = 0; s < lenA; s++) {
                                        if (symbol.equals(symbolTable.altNames.get(s))) {
                                            escapeSequence.append(LadderUtils.formatIndexI(s));
                                        }
                                    }
                                }
                                break;
                            case 2:
                                int lenR = symbolTable.refNames.size();
                                if (lenR > 0) {
                                    for (int s = 0; s < lenR; s++) {
                                        if (symbol.equals(symbolTable.refNames.get(s))) {
                                            escapeSequence.append(LadderUtils.formatIndexO(s));
                                        }
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                    } else {
                        // Two zero chars take the place of the indirect reference for a direct
                        // query.
                        escapeSequence.append((char) 0x0);
                        escapeSequence.append((char) 0x0);
                    }
                    // The second operand is encoded for every matching query, whatever its
                    // indirect or literal flags.
                    symbol = queries.get(i).getSecondSymbol();
                    int index2 = queries.get(i).getSecondIndex();
                    int symbolType2 = project.elements.get(index2).getType();
                    switch (symbolType2) {
                        case 3:
                            int fOut = LadderUtils.findFirstInputIndex();
                            int maxOut = elementCounts.inputCount;
                            if (maxOut > 0) {
                                for (int o = 0; o < maxOut; o++) {
                                    if (symbol.equals(project.elements.get(fOut + o).getTag())) {
                                        escapeSequence.append(LadderUtils.buildElementAddress(o, project.elements.get(fOut + o).getName()));
                                    }
                                }
                            }
                            break;
                        case 4:
                            int fIn = LadderUtils.findFirstOutputIndex();
                            int maxIn = elementCounts.outputCount;
                            if (maxIn > 0) {
                                for (int n = 0; n < maxIn; n++) {
                                    if (symbol.equals(project.elements.get(fIn + n).getTag())) {
                                        escapeSequence.append(LadderUtils.formatBitAddress(n));
                                    }
                                }
                            }
                            break;
                        case 5:
                            int fTim = LadderUtils.findFirstType5Index();
                            int maxTim = elementCounts.timerCount;
                            if (maxTim > 0) {
                                for (int n = 0; n < maxTim; n++) {
                                    if (symbol.equals(project.elements.get(fTim + n).getTag())) {
                                        escapeSequence.append(LadderUtils.formatTimerRef(n));
                                    }
                                }
                            }
                            break;
                        default:
                            break;
                    }
                    // The literal path emits five chars: the three value parts and two zeros. The
                    // non-literal path emits three zeros followed by the third operand's
                    // reference.
                    if (queries.get(i).isLiteral()) {
                        // Literal split into three parts (shifted by 0, 7 and 14 bits), high part written first
                        char writeValue = (char) queries.get(i).getLiteralValue();
                        char setLS = (char) Integer.valueOf((char) (maskLow & writeValue)).byteValue();
                        char setMID = (char) Integer.valueOf((char) ((char) (maskMid & writeValue) >> 7)).byteValue();
                        char setMS = (char) Integer.valueOf((char) ((char) (writeValue & maskHigh) >> 14)).byteValue();
                        escapeSequence.append(setMS);
                        escapeSequence.append(setMID);
                        escapeSequence.append(setLS);
                        escapeSequence.append((char) 0x0);
                        escapeSequence.append((char) 0x0);
                    } else {
                        // Three zero chars take the place of the literal parts, as in encodeSet.
                        // The third operand's reference follows.
                        escapeSequence.append((char) 0x0);
                        escapeSequence.append((char) 0x0);
                        escapeSequence.append((char) 0x0);
                        symbol = queries.get(i).getThirdSymbol();
                        int index3 = queries.get(i).getThirdIndex();
                        int symbolType3 = project.elements.get(index3).getType();
                        switch (symbolType3) {
                            case 3:
                                int fOut = LadderUtils.findFirstInputIndex();
                                int maxOut = elementCounts.inputCount;
                                if (maxOut > 0) {
                                    for (int o = 0; o < maxOut; o++) {
                                        if (symbol.equals(project.elements.get(fOut + o).getTag())) {
                                            escapeSequence.append(LadderUtils.buildElementAddress(o, project.elements.get(fOut + o).getName()));
                                        }
                                    }
                                }
                                break;
                            case 4:
                                int fIn = LadderUtils.findFirstOutputIndex();
                                int maxIn = elementCounts.outputCount;
                                if (maxIn > 0) {
                                    for (int n = 0; n < maxIn; n++) {
                                        if (symbol.equals(project.elements.get(fIn + n).getTag())) {
                                            escapeSequence.append(LadderUtils.formatBitAddress(n));
                                        }
                                    }
                                }
                                break;
                            case 5:
                                int fTim = LadderUtils.findFirstType5Index();
                                int maxTim = elementCounts.timerCount;
                                if (maxTim > 0) {
                                    for (int n = 0; n < maxTim; n++) {
                                        if (symbol.equals(project.elements.get(fTim + n).getTag())) {
                                            escapeSequence.append(LadderUtils.formatTimerRef(n));
                                        }
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                    }
                    // The fourth operand ends each query record.
                    symbol = queries.get(i).getFourthSymbol();
                    int index4 = queries.get(i).getFourthIndex();
                    int symbolType4 = project.elements.get(index4).getType();
                    switch (symbolType4) {
                        case 3:
                            int fOut = LadderUtils.findFirstInputIndex();
                            int maxOut = elementCounts.inputCount;
                            if (maxOut > 0) {
                                for (int o = 0; o < maxOut; o++) {
                                    if (symbol.equals(project.elements.get(fOut + o).getTag())) {
                                        escapeSequence.append(LadderUtils.buildElementAddress(o, project.elements.get(fOut + o).getName()));
                                    }
                                }
                            }
                            break;
                        case 4:
                            int fIn = LadderUtils.findFirstOutputIndex();
                            int maxIn = elementCounts.outputCount;
                            if (maxIn > 0) {
                                for (int n = 0; n < maxIn; n++) {
                                    if (symbol.equals(project.elements.get(fIn + n).getTag())) {
                                        escapeSequence.append(LadderUtils.formatBitAddress(n));
                                    }
                                }
                            }
                            break;
                        case 5:
                            int fTim = LadderUtils.findFirstType5Index();
                            int maxTim = elementCounts.timerCount;
                            if (maxTim > 0) {
                                for (int n = 0; n < maxTim; n++) {
                                    if (symbol.equals(project.elements.get(fTim + n).getTag())) {
                                        escapeSequence.append(LadderUtils.formatTimerRef(n));
                                    }
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }
        return escapeSequence.toString();
    }



/**
 * Turns contacts, coils and timers into marker-prefixed strings, one rung group at a time. Each
 * record is the concatenation of its slots with no separator or length field. A slot whose tag
 * matches nothing adds no characters, and a slot whose io type has no case here adds nothing
 * either, so record length varies and the reader must know the slot order.
 */

    /** Encode all contacts belonging to the given row index. */
    static String encodeContacts(int rungIndex) {
        StringBuilder sb = new StringBuilder();
        // Matching goes by groupId rather than by rungIndex, so several rungs that share a groupId
        // all pick up the same contacts.
        int logicalRow = rungs.get(rungIndex).elementId;
        int contactCount = xorGates.size();

        String primary = "";

        if (contactCount > 0) {
            for (int i = 0; i < contactCount; i++) {
                // This records the contact's position in the order the contacts list holds, not a
                // sorted order, so reordering that list reorders the output.
                if (logicalRow == xorGates.get(i).getRungIndex()) {

                    // Marker for a contact
                    sb.append("$n");

                    // ------------------------------------------------------------
                    // Primary tag — named path
                    // ------------------------------------------------------------
                    if (xorGates.get(i).isNamed()) {
                        // The symbol is matched against a name list chosen by the io type of the
                        // first io point, so the symbol and getFirstIoIndex must refer to the same
                        // point.
                        primary = xorGates.get(i).getSymbol();

                        // getFirstIoIndex must be a valid index into project.ioPoints, or get
                        // throws. Types 0, 1 and 2 are handled here. Any other type leaves the
                        // primary slot empty, which differs from the two zero chars written for an
                        // unnamed contact.
                        int ioType = project.ioPoints.get(xorGates.get(i).getFirstIoIndex()).getType();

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
                    String secondTag = xorGates.get(i).getFirstTag();
                    // The second tag is always encoded, named or not, so getSecondIoIndex must
                    // point at an existing io point for every contact.
                    int secondType = project.ioPoints.get(xorGates.get(i).getSecondIoIndex()).getType();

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
                    if (xorGates.get(i).isBitMode()) {
                        char value = (char) xorGates.get(i).getBitValue();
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
                        String thirdTag = xorGates.get(i).getOtherTag();
                        int thirdType = project.ioPoints.get(xorGates.get(i).getOtherIoIndex()).getType();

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
                    String fourthTag = xorGates.get(i).getResultTag();
                    int fourthType = project.ioPoints.get(xorGates.get(i).getThirdIoIndex()).getType();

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
        int logicalRow = rungs.get(rungIndex).elementId;
        int coilCount = sineBlocks.size();

        // primary and source are overwritten before each use, so their starting values are never
        // read.
        String primary = "";
        String source = "";

        if (coilCount > 0) {
            for (int i = 0; i < coilCount; i++) {
                if (logicalRow == sineBlocks.get(i).getRungIndex()) {

                    // Marker for a coil
                    sb.append("$y");

                    // ------------------------------------------------------------
                    // Source tags
                    // ------------------------------------------------------------
                    if (sineBlocks.get(i).hasDetails()) {
                        // The input tag is checked against both the input and the output name
                        // lists, and each match appends a reference, so a tag found in both lists
                        // yields two references.
                        source = sineBlocks.get(i).details.inputTag;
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
                        source = sineBlocks.get(i).details.registerTag;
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
                    primary = sineBlocks.get(i).getSymbol();
                    // getIoIndex must be a valid index into project.ioPoints. Only io types 3, 4
                    // and 5 produce an address here.
                    int primaryType = project.ioPoints.get(sineBlocks.get(i).getIoIndex()).getType();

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
                    String secondary = sineBlocks.get(i).getResultTag();
                    int secondaryType = project.ioPoints.get(sineBlocks.get(i).getSecondIoIndex()).getType();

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
        int logicalRow = rungs.get(rungIndex).elementId;
        int timerCount = tangentBlocks.size();

        String primary = "";
        String source = "";

        if (timerCount > 0) {
            for (int i = 0; i < timerCount; i++) {
                if (logicalRow == tangentBlocks.get(i).getRungIndex()) {

                    // Marker for a timer
                    sb.append("$A");

                    // ------------------------------------------------------------
                    // Source tags
                    // ------------------------------------------------------------
                    if (tangentBlocks.get(i).hasDetails()) {
                        // As with coils, the input tag may match in both the input and output
                        // lists and emit two references, and the register tag is appended after
                        // them.
                        source = tangentBlocks.get(i).details.inputTag;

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
                        source = tangentBlocks.get(i).details.registerTag;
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
                    primary = tangentBlocks.get(i).getSymbol();
                    // The timer's own symbol is usually of type 5, which resolves it against the
                    // block of type 5 points starting at findFirstType5Index, sized by
                    // counts.timerCount.
                    int primaryType = project.ioPoints.get(tangentBlocks.get(i).getIoIndex()).getType();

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
                    String secondary = tangentBlocks.get(i).getResultTag();
                    // getSecondIoIndex must be valid for every timer that is encoded, or get
                    // throws.
                    int secondaryType = project.ioPoints.get(tangentBlocks.get(i).getSecondIoIndex()).getType();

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

   
	/**
	 * Builds one "$j" record per rung in rungsA whose blockId matches the block at blockIndex,
	 * concatenated in list order; returns an empty string when no rung matches or rungsA is empty.
	 */
	static String encodeRungJ(int blockIndex) {
		
		int i, j, rungs;
		String tag,name;
		
		int ioTag, ioType;
		
		StringBuilder eBlock = new StringBuilder();
		
		int dxBlock = ladderElements.get(blockIndex).elementId;
		
		rungs = rungsA.size();
		
		tag = new String();
		name = new String();

		// Every symbol lookup below appends once per matching entry, so a tag listed twice appends
		// twice and a tag found nowhere appends nothing; fields then shift and the record length
		// changes.
		if(rungs>0) {
			for(j=0;j<rungs;j++) {
				// Rungs of other blocks are skipped, so only the rungs of this block end up in the
				// output.
				if(dxBlock == rungsA.get(j).blockId()){
				    eBlock.append("$j");
				    // Input tags
				    tag = rungsA.get(j).tags.nameA;
				    i=symbols.inputTags.size();
				    if(i>0) {
					    for(int k=0;k<i;k++) {
						  if(tag.equals(symbols.inputTags.get(k)))
							eBlock.append(LadderUtils.formatIndexI(k));		
					    }				    	
				    }
				    // Output tags
				    i=symbols.outputTags.size();
				    if(i>0) {
					    for(int k=0;k<i;k++) {
					      if(tag.equals(symbols.outputTags.get(k)))
						         eBlock.append(LadderUtils.formatIndexO(k));
						  }    	
				    }	
					// Relay tags
					tag = rungsA.get(j).tags.nameB;
					i=symbols.relayTags.size();
					if(i>0) {
						for(int k=0;k<i;k++) {
						   if(tag.equals(symbols.relayTags.get(k)))
								eBlock.append(LadderUtils.formatRegisterRef(k));
						}
					}
					// Process optional first addressable data reference
					if(rungsA.get(j).hasFirstOperand()) {
						tag = rungsA.get(j).firstOperandName();
						// The operand index must be a valid position in project.ioPoints or get()
						// throws.
						ioType = project.ioPoints.get(rungsA.get(j).firstOperandIndex()).getType();
						switch(ioType) {
						   case 0: // Relay tags
								i=symbols.relayTags.size();
								if(i>0) {
									for(int n=0;n<i;n++) {
									   if(tag.equals(symbols.relayTags.get(n)))
											eBlock.append(LadderUtils.formatRegisterRef(n));								
									}
								}	
							break;
					
						   case 2: // Timer tags
								i=symbols.timerTags.size();
								if(i>0) {
								   for(int m=0;m<i;m++) {
										if(tag.equals(symbols.timerTags.get(m)))
											eBlock.append(LadderUtils.formatIndexO(m));
								   }
								}
							break;
					
						   // Types other than relay and timer append nothing here, unlike the
						   // absent-operand branch which appends two zero chars.
						   default: // VOID THIS OPTION
							break;
						}
						
					} else {
						// Two zero chars stand in for the missing operand so the following fields
						// keep their position.
						eBlock.append('\0');
						eBlock.append('\0');
					}
					
					// Process optional second addressable data reference
					if(rungsA.get(j).hasSecondOperand()) {
						tag = rungsA.get(j).secondOperandName();
						ioType = project.ioPoints.get(rungsA.get(j).secondOperandIndex()).getType();
						switch(ioType) {
						   case 0: // Relay tags
								i=symbols.relayTags.size();
								if(i>0) {
									for(int n=0;n<i;n++) {
									   if(tag.equals(symbols.relayTags.get(n)))
											eBlock.append(LadderUtils.formatRegisterRef(n));								
									}
								}	
							break;					   
						   case 2: // Timer tags
								i=symbols.timerTags.size();
								if(i>0) {
								   for(int m=0;m<i;m++) {
									   if(tag.equals(symbols.timerTags.get(m)))
									       eBlock.append(LadderUtils.formatIndexO(m));
								   }
								}
							break;				
						   default: // VOID THIS OPTION
							break;
						}						
					} else {
						eBlock.append('\0');
						eBlock.append('\0');
					}
					
					// Process input tag
					tag = rungsA.get(j).inputName();
					ioTag = rungsA.get(j).inputIndex();
					ioType = project.ioPoints.get(ioTag).getType();
					
					// Types other than 2, 3 and 4 have no case here, so neither the prefix char
					// nor a reference is appended.
					switch(ioType) {
					// Timer tags as index
						case 2:
							// Timer inputs are marked with a zero char and Bool or Int inputs with
							// a one char before the reference.
							eBlock.append('\0');
							i=symbols.timerTags.size();
							if(i>0) {
								for(int n=0;n<i;n++) {
									if(tag.equals(symbols.timerTags.get(n)))
									    eBlock.append(LadderUtils.formatIndexO(n));
								}
							}
						break;
						
						case 3: //Bool
							eBlock.append('\1');
							// ioType is reused here as a base offset into project.ioPoints, not a
							// type; the Bool points are expected to sit in one run of
							// counts.boolCount entries starting at that index.
							ioType=LadderUtils.findFirstInputIndex();
							i=counts.boolCount;
							if(i>0) {
								for(int n=0;n<i;n++) {
									if(tag.equals(project.ioPoints.get(n+ioType).getTag()))
									   eBlock.append(LadderUtils.buildElementAddress
							                   (n, project.ioPoints.get(n+ioType).getName()));								
								}
							}
						   break;
						   
						case 4: //Int
							eBlock.append('\1');
							// Same reuse of ioType as a base offset, here for the run of
							// counts.intCount Int points.
							ioType=LadderUtils.findFirstOutputIndex();
							i=counts.intCount;
							if(i>0) {
								for(int n=0;n<i;n++) {
									if(tag.equals(project.ioPoints.get(n+ioType).getTag()))
										eBlock.append(LadderUtils.formatBitAddress(n));
								}
							}
						   break;
					}
					
					
					// A coil writes its set state plus two zero chars; otherwise a zero char is
					// followed by the output reference.
					if(rungsA.get(j).isCoil()) {
					// Process coil or output tag
						if(rungsA.get(j).isCoilSet()) {
							eBlock.append('\1');
						} else {
							eBlock.append('\0');
						}
						eBlock.append('\0');
						eBlock.append('\0');
						
					} else {
						eBlock.append('\0');
						
						tag = rungsA.get(j).outputName();
						ioTag = rungsA.get(j).outputIndex();
						ioType = project.ioPoints.get(ioTag).getType();
						
						// Output types outside 0, 1 and 2 append nothing after the leading zero
						// char.
						switch(ioType) {
						// Counter tags as index
							case 1:
								i=symbols.counterTags.size();
								if(i>0) {
									for(int n=0;n<i;n++) {
										if(tag.equals(symbols.counterTags.get(n)))
											eBlock.append(LadderUtils.formatIndexI(n));
									}
								}
							 break;
							
							case 2:
								i=symbols.timerTags.size();
								if(i>0) {
									for(int n=0;n<i;n++) {
										if(tag.equals(symbols.timerTags.get(n)))
											eBlock.append(LadderUtils.formatIndexO(n));
									}
								}
								break;
								
								
							case 0:	// Relay tags as index 						
								i=symbols.relayTags.size();
								if(i>0) {
									for(int n=0;n<i;n++) {
										if(tag.equals(symbols.relayTags.get(n)))
											eBlock.append(LadderUtils.formatRegisterRef(n));									}
								}
								break;
						}
					}
					
					if(rungsA.get(j).hasBitGroup()) {
						// Split the value into three chars, high part first
						char bitA;
						// The value is cast to char, so only its low 16 bits survive; the three
						// parts below are cut from those 16 bits.
						bitA = (char) rungsA.get(j).bitGroupValue();
						byte byteA;
						// Low part comes from maskLow; the (byte) cast keeps only 8 bits, so any
						// mask bit above bit 7 is lost here.
						byteA = (byte) Integer.valueOf((char) (bitA & maskLow)).shortValue();
						byte byteB;
						// Middle part is shifted right by 7 and high part by 14, so the masks are
						// expected to select consecutive 7-bit groups, e.g. a value of 300 gives
						// high 0, middle 2, low 44.
						byteB = (byte) Integer.valueOf((char) ((char) (bitA & maskMid) >> 7)).shortValue();
						byte byteC;
						byteC = (byte) Integer.valueOf((char) ((char) (bitA & maskHigh)>> 14)).shortValue();
	
						// Order on the wire is high, middle, low, followed by two zero chars, five
						// chars in all; the else branch pads only three zeros before the word
						// reference.
						eBlock.append((char)byteC);
						eBlock.append((char)byteB);
						eBlock.append((char)byteA);	
						eBlock.append('\0');
						eBlock.append('\0');
						
					} else {
						eBlock.append('\0');
						eBlock.append('\0');
						eBlock.append('\0');
	
						// Process word addressable data reference
						tag = rungsA.get(j).wordName();
						ioTag = rungsA.get(j).wordIndex();
						ioType = project.ioPoints.get(ioTag).getType();
						
						switch(ioType) {
							case 3:
								ioType=LadderUtils.findFirstInputIndex();
								i=counts.boolCount;
								if(i>0) {
									for(int n=0;n<i;n++) {
										if(tag.equals(project.ioPoints.get(n+ioType).getTag()))
											eBlock.append(LadderUtils.buildElementAddress
											        (n, project.ioPoints.get(n+ioType).getName()));
													
											     								
									}
								}
								break;
								
							case 4:
								ioType=LadderUtils.findFirstOutputIndex();
								i=counts.intCount;
								if(i>0) {
									for(int n=0;n<i;n++) {
										if(tag.equals(project.ioPoints.get(n+ioType).getTag()))
											eBlock.append(LadderUtils.formatBitAddress(n));
									}
								}
								break;	
								
							case 5:
								ioType=LadderUtils.findFirstType5Index();
								i=counts.realCount;
								if(i>0) {
									for(int n=0;n<i;n++) {
										if(tag.equals(project.ioPoints.get(n+ioType).getTag()))
											eBlock.append(LadderUtils.formatTimerRef(n));
									}
								}
								break;
								
							case 0:	// RELAY TAGS
							case 1: // COUNTER TAGS
							case 2: // TIMER TAGS
							default:
								break;
						}
					}
					
				}
			}
		}
		return 	eBlock.toString();
	}
	
	/**
	 * Same layout as encodeRungJ, but reads rungsB and starts each record with "$k"; keep the two
	 * in step when changing the format.
	 */
	static String encodeRungK(int blockIndex) {
		
		int i, j, rungs;
		String tag, name;
		int ioTag, ioType;
		
		StringBuilder eBlock = new StringBuilder();
		int dxBlock = ladderElements.get(blockIndex).elementId;
		rungs = rungsB.size();
		tag = new String();
		name = new String();

		if(rungs>0) {
			for(j=0;j<rungs;j++) {
				// Only rungs belonging to the block at blockIndex are encoded, in rungsB order.
				if(dxBlock == rungsB.get(j).blockId()){
					
					eBlock.append("$k");
				   // Input tags
					tag = rungsB.get(j).tags.nameA;
					i=symbols.inputTags.size();
					if(i>0) {
						for(int k=0;k<i;k++) {
							if(tag.equals(symbols.inputTags.get(k)))
							   eBlock.append(LadderUtils.formatIndexI(k));									
						}
					}	
					
					// Output tags
					i=symbols.outputTags.size();
					if(i>0) {
						for(int k=0;k<i;k++) {
							if(tag.equals(symbols.outputTags.get(k)))
								eBlock.append(LadderUtils.formatIndexO(k));	
						}				    	
					}	
					
					// Relay tags
					tag = rungsB.get(j).tags.nameB;
					i=symbols.relayTags.size();
					if(i>0) {
						for(int k=0;k<i;k++) {
							if(tag.equals(symbols.relayTags.get(k)))
								eBlock.append(LadderUtils.formatRegisterRef(k));
						}
					}
					
					// Process optional first addressable data reference
					if(rungsB.get(j).hasFirstOperand()) {
						tag = rungsB.get(j).firstOperandName();
						ioType = project.ioPoints.get(rungsB.get(j).firstOperandIndex()).getType();
						
						switch(ioType) {
							case 0: // Relay tags
								i=symbols.relayTags.size();
								if(i>0) {
									for(int n=0;n<i;n++) {
										if(tag.equals(symbols.relayTags.get(n)))
											eBlock.append(LadderUtils.formatRegisterRef(n));								
									}
								}	
								break;
								
							case 2: // Timer tags
								i=symbols.timerTags.size();
								if(i>0) {
									for(int m=0;m<i;m++) {
										if(tag.equals(symbols.timerTags.get(m)))
											eBlock.append(LadderUtils.formatIndexO(m));
									}
								}
								break;
								
							default: // VOID THIS OPTION
								break;
						}							
					} else {
						// Two zero chars keep the field positions when the first operand is
						// absent.
						eBlock.append('\0');
						eBlock.append('\0');
					}
					
					// Process optional second addressable data reference
					if(rungsB.get(j).hasSecondOperand()) {
						tag = rungsB.get(j).secondOperandName();
						ioType = project.ioPoints.get(rungsB.get(j).secondOperandIndex()).getType();
						
						switch(ioType) {
							case 0: // Relay tags
								i=symbols.relayTags.size();
								if(i>0) {
									for(int n=0;n<i;n++) {
										if(tag.equals(symbols.relayTags.get(n)))
											eBlock.append(LadderUtils.formatRegisterRef(n));								
									}
								}				
								break;
							
							case 2: // Timer tags
								i=symbols.timerTags.size();
								if(i>0) {
									for(int m=0;m<i;m++) {
										if(tag.equals(symbols.timerTags.get(m)))
											eBlock.append(LadderUtils.formatIndexO(m));
									}
								 }
								break;
								
							default: // VOID THIS OPTION
								break;
						}						
					} else {						
						// Two zero chars keep the field positions when the second operand is
						// absent.
						eBlock.append('\0');
						eBlock.append('\0');
					}
					
					// Process input tag
					tag = rungsB.get(j).inputName();
					ioTag = rungsB.get(j).inputIndex();
					ioType = project.ioPoints.get(ioTag).getType();
					
					switch(ioType) {
						// Timer tags as index
						case 2:
							eBlock.append('\0');
							i=symbols.timerTags.size();
							if(i>0) {
								for(int n=0;n<i;n++) {
									if(tag.equals(symbols.timerTags.get(n)))
										eBlock.append(LadderUtils.formatIndexO(n));
								}
							}
							break;
							
						case 3: //Bool
							eBlock.append('\1');
							// ioType now holds the start index of the Bool run in
							// project.ioPoints, not a type.
							ioType=LadderUtils.findFirstInputIndex();
							i=counts.boolCount;
						    if(i>0) {
						    	for(int n=0;n<i;n++) {
						    		if(tag.equals(project.ioPoints.get(n+ioType).getTag()))
						    			eBlock.append(LadderUtils.buildElementAddress
						    					     (n, project.ioPoints.get(n+ioType).getName()));											     								
						    	}					    						
						    }
						    break;				    	
							
						case 4: //Int
							eBlock.append('\1');
							// ioType now holds the start index of the Int run in project.ioPoints.
							ioType=LadderUtils.findFirstOutputIndex();
							i=counts.intCount;
							if(i>0) {
								for(int n=0;n<i;n++) {
									if(tag.equals(project.ioPoints.get(n+ioType).getTag()))
										eBlock.append(LadderUtils.formatBitAddress(n));	
								}
							}					    	
							break;
					}
					
					// Process coil or output tag
					if(rungsB.get(j).isCoil()) {
					
						if(rungsB.get(j).isCoilSet()) {
							eBlock.append('\1');
						} else {
							eBlock.append('\0');
						}
						eBlock.append('\0');
						eBlock.append('\0');
						
					} else {
						eBlock.append('\0');
	
						tag = rungsB.get(j).outputName();
						ioTag = rungsB.get(j).outputIndex();
						ioType = project.ioPoints.get(ioTag).getType();
						
						switch(ioType) {
							case 1:// Counter tags as index
								i=symbols.counterTags.size();
								if(i>0) {
									for(int n=0;n<i;n++) {
										if(tag.equals(symbols.counterTags.get(n)))
										   eBlock.append(LadderUtils.formatIndexI(n));
									}
								}
								break;
								
							case 2:
								i=symbols.timerTags.size();
								if(i>0) {
									for(int n=0;n<i;n++) {
										if(tag.equals(symbols.timerTags.get(n)))
									       eBlock.append(LadderUtils.formatIndexO(n));
									}
								}
								break;
								
							case 0:	// Relay tags as index 						
								i=symbols.relayTags.size();
								if(i>0) {
									for(int n=0;n<i;n++) {
										if(tag.equals(symbols.relayTags.get(n)))
								           eBlock.append(LadderUtils.formatRegisterRef(n));
									}
								}
								break;
						}
					}
					
					if(rungsB.get(j).hasBitGroup()) {
						
						// Split the value into three chars, high part first
						char bitA;
						// Same three-part split as in encodeRungJ: 16 bits kept, parts shifted by
						// 0, 7 and 14, high part written first.
						bitA = (char) rungsB.get(j).bitGroupValue();
						byte byteA;
						byteA = (byte) Integer.valueOf((char) (bitA & maskLow)).shortValue();
						byte byteB;
						byteB = (byte) Integer.valueOf((char) ((char) (bitA & maskMid) >> 7)).shortValue();
						byte byteC;
						byteC = (byte) Integer.valueOf((char) ((char) (bitA & maskHigh)>> 14)).shortValue();
	
						eBlock.append((char)byteC);
						eBlock.append((char)byteB);
						eBlock.append((char)byteA);	
						eBlock.append('\0');
						eBlock.append('\0');
						
					} else {
						eBlock.append('\0');
						eBlock.append('\0');
						eBlock.append('\0');
	
						// Process word addressable data reference
						tag = rungsB.get(j).wordName();
						ioTag = rungsB.get(j).wordIndex();
						ioType = project.ioPoints.get(ioTag).getType();
						
						switch(ioType) {
							case 3: // BOOL TAGS
								ioType=LadderUtils.findFirstInputIndex();
								i=counts.boolCount;
								if(i>0) {
									for(int n=0;n<i;n++) {
										if(tag.equals(project.ioPoints.get(n+ioType).getTag()))
											eBlock.append(LadderUtils.buildElementAddress
											             (n, project.ioPoints.get(n+ioType).getName()));	
										     								
									}
								}					    	
								break;
								
							case 4: // INT TAGS
								ioType=LadderUtils.findFirstOutputIndex();
								i=counts.intCount;
								if(i>0) {
									for(int n=0;n<i;n++) {
										if(tag.equals(project.ioPoints.get(n+ioType).getTag()))
											eBlock.append(LadderUtils.formatBitAddress(n));
									}
								}
								break;
								
							case 5:
								// Real points are looked up from the index returned by
								// findFirstType5Index over counts.realCount entries.
								ioType=LadderUtils.findFirstType5Index();
								i=counts.realCount;
								if(i>0) {
									for(int n=0;n<i;n++) {
										if(tag.equals(project.ioPoints.get(n+ioType).getTag()))
									       eBlock.append(LadderUtils.formatTimerRef(n));
									}
								}
								break;
								
							case 0:	// RELAY TAGS
							case 1: // COUNTER TAGS
							case 2: // TIMER TAGS		
							default:
								break;			    
						}
					}
				}
			}
		}
		return 	eBlock.toString();
	}
	
	/**
	 * Builds one "$B" record per entry of timerBlocks in the block at blockIndex: tag references,
	 * then the data reference, then the timer reference.
	 */
	static String encodeRungB(int blockIndex) {
		
		int i, j, rungs;
		String tag, name;
		int ioTag, ioType;
		
		StringBuilder eBlock = new StringBuilder();
		int dxBlock = ladderElements.get(blockIndex).elementId;
		rungs = notGates.size();
		tag = new String();
		name = new String();

		if(rungs>0) {
			for(j=0;j<rungs;j++) {
				if(dxBlock == notGates.get(j).blockId()){
					
				    eBlock.append("$B");
				   
				    // Without a tag the two zero chars hold the place of the tag references so the
				    // data fields keep their position.
				    if(notGates.get(j).hasTag()) {

					    // Input tags
						tag = notGates.get(j).tagRef.nameA;
						i=symbols.inputTags.size();
						if(i>0) {
							for(int k=0;k<i;k++) {
								if(tag.equals(symbols.inputTags.get(k)))
								   eBlock.append(LadderUtils.formatIndexI(k));								
							}
						} 
						
						// Output tags
						i=symbols.outputTags.size();
						if(i>0) {
							for(int k=0;k<i;k++) {
								if(tag.equals(symbols.outputTags.get(k)))
								  eBlock.append(LadderUtils.formatIndexO(k));
							}
						}
								
						// Relay tags
						tag = notGates.get(j).tagRef.nameB;
						i=symbols.relayTags.size();
						if(i>0) {
							for(int k=0;k<i;k++) {
								if(tag.equals(symbols.relayTags.get(k)))
									eBlock.append(LadderUtils.formatRegisterRef(k));
							}
						}
						
					} else {						
						eBlock.append('\0');
						eBlock.append('\0');
					}
					
					// Process first addressable data reference
					tag = notGates.get(j).dataName();
					// dataIndex and timerIndex must be valid positions in project.ioPoints or
					// get() throws.
					ioTag = notGates.get(j).dataIndex();
					ioType = project.ioPoints.get(ioTag).getType();
					
					switch(ioType) {
						case 3: // BOOL TAGS
							ioType=LadderUtils.findFirstInputIndex();
							i=counts.boolCount;
							if(i>0) {
								for(int n=0;n<i;n++) {
									if(tag.equals(project.ioPoints.get(n+ioType).getTag()))
										eBlock.append(LadderUtils.buildElementAddress
										             (n, project.ioPoints.get(n+ioType).getName()));											     								
								}
							}					    	
							break;
							
						case 4: // INT TAGS
							ioType=LadderUtils.findFirstOutputIndex();
							i=counts.intCount;
							if(i>0) {
								for(int n=0;n<i;n++) {
									if(tag.equals(project.ioPoints.get(n+ioType).getTag()))
										eBlock.append(LadderUtils.formatBitAddress(n));
								}
							}
							break;
							
						case 5:
							ioType=LadderUtils.findFirstType5Index();
							i=counts.realCount;
							if(i>0) {
								for(int n=0;n<i;n++) {
									if(tag.equals(project.ioPoints.get(n+ioType).getTag()))
									   eBlock.append(LadderUtils.formatTimerRef(n));
								}
							}
							break;
							
						// Relay, counter and timer types, and any unknown type, append nothing for
						// this reference.
						case 0:	// RELAY TAGS
						case 1: // COUNTER TAGS
						case 2: // TIMER TAGS		
						default:
							break;			    
					}					
					
					// Process second addressable data reference
					tag = notGates.get(j).timerName();
					// The timer reference is resolved with the same Bool, Int and type 5 lookups
					// as the data reference.
					ioTag = notGates.get(j).timerIndex();
					ioType = project.ioPoints.get(ioTag).getType();
					
					switch(ioType) {
						case 3: // BOOL TAGS
							ioType=LadderUtils.findFirstInputIndex();
							i=counts.boolCount;
							if(i>0) {
								for(int n=0;n<i;n++) {
									if(tag.equals(project.ioPoints.get(n+ioType).getTag()))
										eBlock.append(LadderUtils.buildElementAddress
										             (n, project.ioPoints.get(n+ioType).getName()));											     								
								}
							}					    	
							break;
							
						case 4: // INT TAGS
							ioType=LadderUtils.findFirstOutputIndex();
							i=counts.intCount;
							if(i>0) {
								for(int n=0;n<i;n++) {
									if(tag.equals(project.ioPoints.get(n+ioType).getTag()))
										eBlock.append(LadderUtils.formatBitAddress(n));
								}
							}
							break;
							
						case 5:
							ioType=LadderUtils.findFirstType5Index();
							i=counts.realCount;
							if(i>0) {
								for(int n=0;n<i;n++) {
									if(tag.equals(project.ioPoints.get(n+ioType).getTag()))
										eBlock.append(LadderUtils.formatTimerRef(n));
								}
							}
							break;
							
						case 0:	// RELAY TAGS
						case 1: // COUNTER TAGS
						case 2: // TIMER TAGS		
						default:
							break;			    
					}
				}
			}
		}
		return 	eBlock.toString();
	}


/*
 * Static helpers that encode the entry lists of a rung: uses, actions,
 * fields and events.
 */
	/**
	 * Encodes the use entries of a rung.
	 * 
	 * @param r  index of the rung in the rung list
	 */
	static String encodeUses(int r) {
		// $u, then the references of the linked tags; a constant takes three
		// chars, highest part first, followed by two zero chars
		StringBuilder EUL = new StringBuilder();
		// Entries are matched by rung id, not by position, so r only selects the rung whose id is
		// compared against each entry's getRungId().
		int rungFind = rungs.get(r).elementId;
		
		new String();
		String inputName;
		
		// Entries are emitted in the order of the equation list. If no entry has this rung id, or
		// the list is empty, the result is an empty string.
		int count = useEquations.size();
		if (count > 0) {
			for (int i = 0; i < count; i++) {
				if (rungFind == useEquations.get(i).getRungId()) {
					EUL.append("$u");
					// Without a first tag, two zero chars keep its slot in the entry so the later
					// fields stay at the same place.
					if (useEquations.get(i).hasFirstTag()) { //the first tag is optional
						inputName = useEquations.get(i).getExtraTag();
						// Types with no case here append nothing for the first tag.
						switch(AppState.project.ioPoints.get(useEquations.get(i).getFirstTagIndex()).getType()) {
						case 0: //register
							int size = AppState.tagLists.registerTags.size();
							if (size > 0) {
								for (int j = 0; j < size; j++) {
									// Every list position whose tag equals the name appends a
									// reference, so a duplicated tag yields more than one
									// reference.
									if (inputName.equals(AppState.tagLists.registerTags.get(j))) {
										//the item was found, get the address reference 
										EUL.append(LadderUtils.formatRegisterRef(j));
									}
								}
							}
							break;
						case 1: //discrete input
							size = AppState.tagLists.inputTags.size();
							if (size > 0) {
								for (int j = 0; j < size; j++) {
									if (inputName.equals(AppState.tagLists.inputTags.get(j))) {
										//the item was found, get the address reference 
										EUL.append(LadderUtils.formatIndexI(j));
									}
								}
							}
							break;
						case 2: //discrete output
							size = AppState.tagLists.outputTags.size();
							if (size > 0) {
								for (int j = 0; j < size; j++) {
									if (inputName.equals(AppState.tagLists.outputTags.get(j))) {
										//the item was found, get the address reference 
										EUL.append(LadderUtils.formatIndexO(j));
									}
								}
							}
							break;
						}
					}
					else {
						EUL.append((char)0);
						EUL.append((char)0);
					}
						
					// The append order below (first tag, second tag, constant or padded third tag,
					// fourth tag) is the layout the entry is read back in. Reordering these blocks
					// changes the encoded format.
					inputName = useEquations.get(i).getFirstTag();
					switch (AppState.project.ioPoints.get(useEquations.get(i).getSecondTagIndex()).getType()) {
					case 3: //input
						// The lookup assumes the inputs sit contiguously in ioPoints from the
						// first input index for inputCount points, and j is the position within
						// that run.
						int count2 = LadderUtils.findFirstInputIndex(); //find the first input index
						int use = AppState.ioCounts.inputCount; //find the number of inputs
						if (use > 0) {
							for (int j = 0; j < use; j++) {
								// The reference is built from the position j within the inputs and
								// the point's name, not from its ioPoints index.
								if (inputName.equals(AppState.project.ioPoints.get(j + count2).getTag())) {
									//the item was found, get the address reference 
									EUL.append(LadderUtils.buildElementAddress(j, AppState.project.ioPoints.get(count2 + j).getName()));
								}
							}
						}
						break;
					case 4: //output
						count2 = LadderUtils.findFirstOutputIndex(); //find the first output index
						int reg = AppState.ioCounts.outputCount; //number of outputs
						if (reg > 0) {
							for (int j = 0; j < reg; j++) {
								if (inputName.equals(AppState.project.ioPoints.get(j + count2).getTag())) {
									//the item was found, get the address reference 
									EUL.append(LadderUtils.formatBitAddress(j));
								}
							}
						}
						break;
					case 5:
						count2 = LadderUtils.findFirstType5Index(); //find the first index of type 5
						reg = AppState.ioCounts.type5Count; //number of type 5 points
						if (reg > 0) {
							for (int j = 0; j < reg; j++) {
								if (inputName.equals(AppState.project.ioPoints.get(j + count2).getTag())) {
									//the item was found, get the address reference 
									EUL.append(LadderUtils.formatTimerRef(j));
								}
							}
						}
						break;
					}
					if (useEquations.get(i).isConstant()) {
						// The constant is narrowed to a 16-bit char before splitting, so only its
						// low 16 bits can be encoded.
						char value = (char) (int) useEquations.get(i).getConstant();
						// Each part is masked, shifted down (by 0, 7 or 14 bits) and cut to its
						// low eight bits by byteValue before it is appended as one char.
						char low = (char) Integer.valueOf((char) (lowMask & value)).byteValue();
						char mid = (char) Integer.valueOf((char) ((char) (midMask & value) >> 7)).byteValue();
						// The high part is appended before mid and low. Together with the two zero
						// chars after low, a constant always takes five chars.
						EUL.append((char) Integer.valueOf((char) ((char) (value & highMask) >> 14)).byteValue()); //highest part first
						EUL.append(mid);
						EUL.append(low);
						EUL.append((char)0);
						EUL.append((char)0);
					}
					else {
						// padding in place of the constant
						EUL.append((char)0);
						EUL.append((char)0);
						EUL.append((char)0);
						inputName = useEquations.get(i).getSecondTag();
						// The third tag is only read when the entry is not a constant, so a
						// constant entry has no third tag reference at all.
						switch (AppState.project.ioPoints.get(useEquations.get(i).getThirdTagIndex()).getType()) {
						case 3: //input
							int count2 = LadderUtils.findFirstInputIndex(); //find the first input index
							int use = AppState.ioCounts.inputCount; //find the number of inputs
							if (use > 0) {
								for (int j = 0; j < use; j++) {
									if (inputName.equals(AppState.project.ioPoints.get(j + count2).getTag())) {
										//the item was found, get the address reference 
										EUL.append(LadderUtils.buildElementAddress(j, AppState.project.ioPoints.get(j + count2).getName()));
									}
								}
							}
							break;
						case 4: //output
							count2 = LadderUtils.findFirstOutputIndex(); //find the first output index
							int reg = AppState.ioCounts.outputCount; //number of outputs
							if (reg > 0) {
								for (int j = 0; j < reg; j++) {
									if (inputName.equals(AppState.project.ioPoints.get(j + count2).getTag())) {
										//the item was found, get the address reference 
										EUL.append(LadderUtils.formatBitAddress(j));
									}
								}
							}
							break;
						case 5:
							count2 = LadderUtils.findFirstType5Index(); //find the first index of type 5
							reg = AppState.ioCounts.type5Count; //number of type 5 points
							if (reg > 0) {
								for (int j = 0; j < reg; j++) {
									if (inputName.equals(AppState.project.ioPoints.get(j + count2).getTag())) {
										//the item was found, get the address reference 
										EUL.append(LadderUtils.formatTimerRef(j));
									}
								}
							}
							break;
						}
						
					}
					// The fourth tag is written for both constant and tag entries.
					inputName = useEquations.get(i).getResultTag();
					switch(AppState.project.ioPoints.get(useEquations.get(i).getFourthTagIndex()).getType()) {
					case 3: //input
						int count2 = LadderUtils.findFirstInputIndex(); //find the first input index
						int use = AppState.ioCounts.inputCount; //find the number of inputs
						if (use > 0) {
							for (int j = 0; j < use; j++) {
								if (inputName.equals(AppState.project.ioPoints.get(j + count2).getTag())) {
									//the item was found, get the address reference 
									EUL.append(LadderUtils.buildElementAddress(j, AppState.project.ioPoints.get(j + count2).getName()));
								}
							}
						}
						break;
					case 4: //output
						count2 = LadderUtils.findFirstOutputIndex(); //find the first output index
						int reg = AppState.ioCounts.outputCount; //number of outputs
						if (reg > 0) {
							for (int j = 0; j < reg; j++) {
								if (inputName.equals(AppState.project.ioPoints.get(j + count2).getTag())) {
									//the item was found, get the address reference 
									EUL.append(LadderUtils.formatBitAddress(j));
								}
							}
						}
						break;
					case 5:
						count2 = LadderUtils.findFirstType5Index(); //find the first index of type 5
						reg = AppState.ioCounts.type5Count; //number of type 5 points
						if (reg > 0) {
							for (int j = 0; j < reg; j++) {
								if (inputName.equals(AppState.project.ioPoints.get(j + count2).getTag())) {
									//the item was found, get the address reference 
									EUL.append(LadderUtils.formatTimerRef(j));
								}
							}
						}
						break;
					}
				}
			}
		}
		return EUL.toString();
	}

	/**
	 * Encodes the action entries of a rung.
	 * 
	 * @param r  index of the rung in the rung list
	 */
	static String encodeActions(int r) {
		// $a, then the references of the linked tags; a constant takes three
		// chars, highest part first, followed by two zero chars
		StringBuilder EUL = new StringBuilder();
		// As with uses, the rung is looked up by position and then matched by its id.
		int rungFind = rungs.get(r).elementId;
		String inputName;
		new String();
		
		int count2 = 0;
		int count = actionEquations.size();
		if (count > 0) { //continue if there are actions
			//loop through the actions to find those of the rung
			for (int i = 0; i < count; i++) {
				if (rungFind == actionEquations.get(i).getRungId()) { //the action belongs to the rung
					// Action entries have no optional first tag and no fourth tag, so each entry
					// is $a, first tag, second tag, then the constant or the padded third tag.
					EUL.append("$a");
					inputName = actionEquations.get(i).getResultTag();
					// Only register and discrete output first tags are encoded. Other types append
					// nothing here.
					switch(AppState.project.ioPoints.get(actionEquations.get(i).getFirstTagIndex()).getType()) {
					case 0: //register
						int size = AppState.tagLists.registerTags.size();
						if (size > 0) {
							for (int j = 0; j < size; j++) {
								if (inputName.equals(AppState.tagLists.registerTags.get(j))) {
									//the item was found, get the address reference 
									EUL.append(LadderUtils.formatRegisterRef(j));
								}
							}
						}
						break;
					case 2: //discrete output
						size = AppState.tagLists.outputTags.size();
						if (size > 0) {
							for (int j = 0; j < size; j++) {
								if (inputName.equals(AppState.tagLists.outputTags.get(j))) {
									//the item was found, get the address reference 
									EUL.append(LadderUtils.formatIndexO(j));
								}
							}
						}
						break;
					}
					inputName = AppState.actionEquations.get(i).getFirstTag();
					switch (AppState.project.ioPoints.get(AppState.actionEquations.get(i).getSecondTagIndex()).getType()) {
					case 3: //input
						count2 = LadderUtils.findFirstInputIndex(); //find the first input index
						int use = AppState.ioCounts.inputCount; //find the number of inputs
						if (use > 0) {
							for (int j = 0; j < use; j++) {
								// The index j + count2 relies on inputs being stored contiguously
								// from the first input index.
								if (inputName.equals(AppState.project.ioPoints.get(j + count2).getTag())) {
									//the item was found, get the address reference 
									EUL.append(LadderUtils.buildElementAddress(j, AppState.project.ioPoints.get(j + count2).getName()));
								}
							}
						}
						break;
					case 4: //output
						count2 = LadderUtils.findFirstOutputIndex(); //find the first output index
						int reg = AppState.ioCounts.outputCount; //number of outputs
						if (reg > 0) {
							for (int j = 0; j < reg; j++) {
								if (inputName.equals(AppState.project.ioPoints.get(j + count2).getTag())) {
									//the item was found, get the address reference 
									EUL.append(LadderUtils.formatBitAddress(j));
								}
							}
						}
						break;
					case 5:
						count2 = LadderUtils.findFirstType5Index(); //find the first index of type 5
						reg = AppState.ioCounts.type5Count; //number of type 5 points
						if (reg > 0) {
							for (int j = 0; j < reg; j++) {
								if (inputName.equals(AppState.project.ioPoints.get(j + count2).getTag())) {
									//the item was found, get the address reference 
									EUL.append(LadderUtils.formatTimerRef(j));
								}
							}
						}
						break;
					}
					//VALUE
					if (actionEquations.get(i).isConstant()) {
						// The value is narrowed to a char, so only the low 16 bits take part in
						// the three parts below.
						char value = (char) (int) AppState.actionEquations.get(i).getConstant();
						char low = (char) Integer.valueOf((char) (lowMask & value)).byteValue();
						char mid = (char) Integer.valueOf((char) ((char) (midMask & value) >> 7)).byteValue();
						// The high part comes first, then mid and low, then two zero chars, giving
						// five chars for a constant.
						EUL.append((char) Integer.valueOf((char) ((char) (value & highMask) >> 14)).byteValue()); //highest part first
						EUL.append(mid);
						EUL.append(low);
						EUL.append((char)0);
						EUL.append((char)0);
					}
					else { //write the tag in place of the value
						// padding in place of the constant
						EUL.append((char)0);
						EUL.append((char)0);
						EUL.append((char)0);
						inputName = AppState.actionEquations.get(i).getSecondTag();
						switch (AppState.project.ioPoints.get(AppState.actionEquations.get(i).getThirdTagIndex()).getType()) {
						case 3: //input
							count2 = LadderUtils.findFirstInputIndex(); //find the first input index
							int use = AppState.ioCounts.inputCount; //find the number of inputs
							if (use > 0) {
								for (int j = 0; j < use; j++) {
									if (inputName.equals(AppState.project.ioPoints.get(j + count2).getTag())) {
										//the item was found, get the address reference 
										EUL.append(LadderUtils.buildElementAddress(j, AppState.project.ioPoints.get(j + count2).getName()));
									}
								}
							}
							break;
						case 4: //output
							count2 = LadderUtils.findFirstOutputIndex(); //find the first output index
							int reg = AppState.ioCounts.outputCount; //number of outputs
							if (reg > 0) {
								for (int j = 0; j < reg; j++) {
									if (inputName.equals(AppState.project.ioPoints.get(j + count2).getTag())) {
										//the item was found, get the address reference 
										EUL.append(LadderUtils.formatBitAddress(j));
									}
								}
							}
							break;
						case 5:
							count2 = LadderUtils.findFirstType5Index(); //find the first index of type 5
							reg = AppState.ioCounts.type5Count; //number of type 5 points
							if (reg > 0) {
								for (int j = 0; j < reg; j++) {
									if (inputName.equals(AppState.project.ioPoints.get(j + count2).getTag())) {
										//the item was found, get the address reference 
										EUL.append(LadderUtils.formatTimerRef(j));
									}
								}
							}
							break;
						}
						
					}
				}
			}
			
		}
		return EUL.toString();
	}
	
	/**
	 * Encodes the field entries of a rung.
	 * 
	 * @param r  index of the rung in the rung list
	 */
	static String encodeFields(int r) {
		// $f, then the references of the linked tags; a constant takes three
		// chars, highest part first, followed by two zero chars
		StringBuilder EUL = new StringBuilder();
		// Fields are matched by rung id in the same way as uses and actions.
		int rungFind = rungs.get(r).elementId;
		String inputName;
		new String();
		int count = fieldEquations.size();
		int count2 = 0;
		if (count > 0) { //continue if there are fields
			//loop through the fields to find those of the rung
			for (int i = 0; i < count; i++) {
				if (rungFind == fieldEquations.get(i).getRungId()) { //the field belongs to the rung
					// A field entry has the same layout as an action entry, with the $f marker.
					EUL.append("$f");
					inputName = fieldEquations.get(i).getResultTag();
					// Only register and discrete output types are encoded for the first tag.
					switch(AppState.project.ioPoints.get(fieldEquations.get(i).getFirstTagIndex()).getType()) {
					case 0: //register
						count2 = AppState.tagLists.registerTags.size();
						if (count2 > 0) {
							for (int j = 0; j < count2; j++) {
								if (inputName.equals(AppState.tagLists.registerTags.get(j))) {
									//the item was found, get the address reference 
									EUL.append(LadderUtils.formatRegisterRef(j));
								}
							}
						}
						break;
					case 2: //discrete output
						count2 = AppState.tagLists.outputTags.size();
						if (count2 > 0) {
							for (int j = 0; j < count2; j++) {
								if (inputName.equals(AppState.tagLists.outputTags.get(j))) {
									//the item was found, get the address reference 
									EUL.append(LadderUtils.formatIndexO(j));
								}
							}
						}
						break;
					}
						
					inputName = fieldEquations.get(i).getFirstTag();
					switch (AppState.project.ioPoints.get(fieldEquations.get(i).getSecondTagIndex()).getType()) {
					case 3: //input
						count2 = LadderUtils.findFirstInputIndex(); //find the first input index
						int use = AppState.ioCounts.inputCount; //find the number of inputs
						if (use > 0) {
							for (int j = 0; j < use; j++) {
								if (inputName.equals(AppState.project.ioPoints.get(j + count2).getTag())) {
									//the item was found, get the address reference 
									EUL.append(LadderUtils.buildElementAddress(j, AppState.project.ioPoints.get(j + count2).getName()));
								}
							}
						}
						break;
					case 4: //output
						count2 = LadderUtils.findFirstOutputIndex(); //find the first output index
						int reg = AppState.ioCounts.outputCount; //number of outputs
						if (reg > 0) {
							for (int j = 0; j < reg; j++) {
								if (inputName.equals(AppState.project.ioPoints.get(j + count2).getTag())) {
									//the item was found, get the address reference 
									EUL.append(LadderUtils.formatBitAddress(j));
								}
							}
						}
						break;
					case 5:
						count2 = LadderUtils.findFirstType5Index(); //find the first index of type 5
						reg = AppState.ioCounts.type5Count; //number of type 5 points
						if (reg > 0) {
							for (int j = 0; j < reg; j++) {
								if (inputName.equals(AppState.project.ioPoints.get(j + count2).getTag())) {
									//the item was found, get the address reference 
									EUL.append(LadderUtils.formatTimerRef(j));
								}
							}
						}
						break;
					}
					if (fieldEquations.get(i).isConstant()) {
						// The constant is split in the same way as in the other encoders, so a
						// reader can decode all four entry kinds alike.
						char value = (char) (int) AppState.fieldEquations.get(i).getConstant();
						char low = (char) Integer.valueOf((char) (lowMask & value)).byteValue();
						char mid = (char) Integer.valueOf((char) ((char) (midMask & value) >> 7)).byteValue();
						EUL.append((char) Integer.valueOf((char) ((char) (value & highMask) >> 14)).byteValue()); //highest part first
						EUL.append(mid);
						EUL.append(low);
						EUL.append((char)0);
						EUL.append((char)0);
					}
					else {
						// padding in place of the constant
						EUL.append((char)0);
						EUL.append((char)0);
						EUL.append((char)0);
						inputName = fieldEquations.get(i).getSecondTag();
						switch (AppState.project.ioPoints.get(fieldEquations.get(i).getThirdTagIndex()).getType()) {
						case 3: //input
							count2 = LadderUtils.findFirstInputIndex(); //find the first input index
							int use = AppState.ioCounts.inputCount; //find the number of inputs
							if (use > 0) {
								for (int j = 0; j < use; j++) {
									if (inputName.equals(AppState.project.ioPoints.get(j + count2).getTag())) {
										//the item was found, get the address reference 
										EUL.append(LadderUtils.buildElementAddress(j, AppState.project.ioPoints.get(j + count2).getName()));
									}
								}
							}
							break;
						case 4: //output
							count2 = LadderUtils.findFirstOutputIndex(); //find the first output index
							int reg = AppState.ioCounts.outputCount; //number of outputs
							if (reg > 0) {
								for (int j = 0; j < reg; j++) {
									if (inputName.equals(AppState.project.ioPoints.get(j + count2).getTag())) {
										//the item was found, get the address reference 
										EUL.append(LadderUtils.formatBitAddress(j));
									}
								}
							}
							break;
						case 5:
							count2 = LadderUtils.findFirstType5Index(); //find the first index of type 5
							reg = AppState.ioCounts.type5Count; //number of type 5 points
							if (reg > 0) {
								for (int j = 0; j < reg; j++) {
									if (inputName.equals(AppState.project.ioPoints.get(j + count2).getTag())) {
										//the item was found, get the address reference 
										EUL.append(LadderUtils.formatTimerRef(j));
									}
								}
							}
							break;
						}
						
					}
				}
			}
		}
		return EUL.toString();
	}
	
	/**
	 * Encodes the event entries of a rung.
	 * 
	 * @param r  index of the rung in the rung list
	 */
	static String encodeEvents(int r) {
		// $e, then the references of the linked tags; a constant takes three
		// chars, highest part first, followed by two zero chars
		StringBuilder EUL = new StringBuilder();
		// Events are matched by rung id, and entries keep the order of the event list.
		int rungFind = rungs.get(r).elementId;
		String inputName;
		new String();
		
		int count = eventEquations.size();
		int count2 = 0;
		if (count > 0) { //continue if there are events
			//loop through the events to find those of the rung
			for (int i = 0; i < count; i++) {
				if (rungFind == eventEquations.get(i).getRungId()) { //the event belongs to the rung
					// An event entry has the same layout as an action entry, with the $e marker.
					EUL.append("$e");
					inputName = eventEquations.get(i).getResultTag();
					// Only register and discrete output first tags are encoded, and other types
					// append nothing.
					switch(AppState.project.ioPoints.get(eventEquations.get(i).getFirstTagIndex()).getType()) {
					case 0: //register
						count2 = AppState.tagLists.registerTags.size();
						if (count2 > 0) {
							for (int j = 0; j < count2; j++) {
								if (inputName.equals(AppState.tagLists.registerTags.get(j))) {
									//the item was found, get the address reference 
									EUL.append(LadderUtils.formatRegisterRef(j));
								}
							}
						}
						break;
					case 2: //discrete output
						count2 = AppState.tagLists.outputTags.size();
						if (count2 > 0) {
							for (int j = 0; j < count2; j++) {
								if (inputName.equals(AppState.tagLists.outputTags.get(j))) {
									//the item was found, get the address reference 
									EUL.append(LadderUtils.formatIndexO(j));
								}
							}
						}
						break;
					}
						
					inputName = eventEquations.get(i).getFirstTag();
					switch (AppState.project.ioPoints.get(eventEquations.get(i).getSecondTagIndex()).getType()) {
					case 3: //input
						count2 = LadderUtils.findFirstInputIndex(); //find the first input index
						int use = AppState.ioCounts.inputCount; //find the number of inputs
						if (use > 0) {
							for (int j = 0; j < use; j++) {
								if (inputName.equals(AppState.project.ioPoints.get(j + count2).getTag())) {
									//the item was found, get the address reference 
									EUL.append(LadderUtils.buildElementAddress(j, AppState.project.ioPoints.get(j + count2).getName()));
								}
							}
						}
						break;
					case 4: //output
						count2 = LadderUtils.findFirstOutputIndex(); //find the first output index
						int reg = AppState.ioCounts.outputCount; //number of outputs
						if (reg > 0) {
							for (int j = 0; j < reg; j++) {
								if (inputName.equals(AppState.project.ioPoints.get(j + count2).getTag())) {
									//the item was found, get the address reference 
									EUL.append(LadderUtils.formatBitAddress(j));
								}
							}
						}
						break;
					case 5:
						count2 = LadderUtils.findFirstType5Index(); //find the first index of type 5
						reg = AppState.ioCounts.type5Count; //number of type 5 points
						if (reg > 0) {
							for (int j = 0; j < reg; j++) {
								if (inputName.equals(AppState.project.ioPoints.get(j + count2).getTag())) {
									//the item was found, get the address reference 
									EUL.append(LadderUtils.formatTimerRef(j));
								}
							}
						}
						break;
					}
					if (eventEquations.get(i).isConstant()) {
						// The value is narrowed to 16 bits and split into three parts, the highest
						// first.
						char value = (char) (int) AppState.eventEquations.get(i).getConstant();
						char low = (char) Integer.valueOf((char) (lowMask & value)).byteValue();
						char mid = (char) Integer.valueOf((char) ((char) (midMask & value) >> 7)).byteValue();
						EUL.append((char) Integer.valueOf((char) ((char) (value & highMask) >> 14)).byteValue()); //highest part first
						EUL.append(mid);
						EUL.append(low);
						EUL.append((char)0);
						EUL.append((char)0);
					}
					else {
						// padding in place of the constant
						EUL.append((char)0);
						EUL.append((char)0);
						EUL.append((char)0);
						inputName = eventEquations.get(i).getSecondTag();
						switch (AppState.project.ioPoints.get(eventEquations.get(i).getThirdTagIndex()).getType()) {
						case 3: //input
							count2 = LadderUtils.findFirstInputIndex(); //find the first input index
							int use = AppState.ioCounts.inputCount; //find the number of inputs
							if (use > 0) {
								for (int j = 0; j < use; j++) {
									if (inputName.equals(AppState.project.ioPoints.get(j + count2).getTag())) {
										//the item was found, get the address reference 
										EUL.append(LadderUtils.buildElementAddress(j, AppState.project.ioPoints.get(j + count2).getName()));
									}
								}
							}
							break;
						case 4: //output
							count2 = LadderUtils.findFirstOutputIndex(); //find the first output index
							int reg = AppState.ioCounts.outputCount; //number of outputs
							if (reg > 0) {
								for (int j = 0; j < reg; j++) {
									if (inputName.equals(AppState.project.ioPoints.get(j + count2).getTag())) {
										//the item was found, get the address reference 
										EUL.append(LadderUtils.formatBitAddress(j));
									}
								}
							}
							break;
						case 5:
							count2 = LadderUtils.findFirstType5Index(); //find the first index of type 5
							reg = AppState.ioCounts.type5Count; //number of type 5 points
							if (reg > 0) {
								for (int j = 0; j < reg; j++) {
									if (inputName.equals(AppState.project.ioPoints.get(j + count2).getTag())) {
										//the item was found, get the address reference 
										EUL.append(LadderUtils.formatTimerRef(j));
									}
								}
							}
							break;
						}
						
					}
				}
			}
		}
		return EUL.toString();
	}

// Static helpers that build the encoded text for data, header and instruction elements of a ladder rung.
    //-------------------------------------------------------//
    //-                                                     -//
    //- Supported ladder element encoding                    -//
    //-                                                     -//
    //-------------------------------------------------------//
    static String encodeDataElement(int ladderIndex)
    {
        StringBuilder dataTarget = new StringBuilder();

        // The rung element's type is matched against each entry's element index. It is not used as
        // a position in the entry list.
        int ladderElementIndex = rungs.get(ladderIndex).elementId;
        int ladderDataCount = dataElements.size();

        String currentLadderDataTargetElementAddress =new String();
        String currentLadderDataSourceAElementAddress =new String();
        String currentLadderDataSourceBElementAddress =new String();

        // If there are no data entries, the method skips everything and returns an empty string.
        if(ladderDataCount>0)
        {
            for(int index=0;index<ladderDataCount;index++)
            {
                // This is not a search for one match: every matching entry appends its own "$D"
                // block.
                if(ladderElementIndex==dataElements.get(index).getElementIndex())
                {
                    dataTarget.append('$');
                    dataTarget.append('D');

                    // When there is a target, its bit address is looked up in the input table and
                    // then the output table, and its register address in the register table. Each
                    // lookup appends one reference per equal entry. A duplicated address in a
                    // table therefore appends more than one reference, and an address found in no
                    // table appends nothing.
                    if(dataElements.get(index).hasTarget())
                    {
                        // The bit address is compared with both the input and the output tables.
                        // It can add a reference from each table if it appears in both.
                        currentLadderDataTargetElementAddress = dataElements.get(index).target.bitAddress;
                        int i1count=addressTable.inputAddresses.size();
                        if(i1count>0)
                        {
                            for(int i1=0;i1<i1count;i1++)
                            {
                                if(currentLadderDataTargetElementAddress.equals(addressTable.inputAddresses.get(i1)))
                                {
                                    dataTarget.append(LadderUtils.formatIndexI(i1));
                                }
                            }
                        }
                        int o1count = addressTable.outputAddresses.size();
                        if (o1count > 0)
                        {
                            for (int o1 = 0; o1 < o1count; o1++)
                            {
                                if (currentLadderDataTargetElementAddress.equals(addressTable.outputAddresses.get(o1)))
                                {
                                    dataTarget.append(LadderUtils.formatIndexO(o1));
                                }
                            }
                        }
                        // The same variable is reused here to hold the register address. The
                        // bit-address lookups above must run before this reassignment.
                        currentLadderDataTargetElementAddress = dataElements.get(index).target.registerAddress;
                        int r1count = addressTable.registerAddresses.size();
                        if (r1count > 0)
                        {
                            for (int r1 = 0; r1 < r1count; r1++)
                            {
                                if (currentLadderDataTargetElementAddress.equals(addressTable.registerAddresses.get(r1)))
                                {
                                    dataTarget.append(LadderUtils.formatRegisterRef(r1));
                                }
                            }
                        }
                    }
                    else
                    {
                        // Without a target, two zero chars stand in its place. The sources then
                        // follow at the same position as in an entry that has a target.
                        dataTarget.append('\0');
                        dataTarget.append('\0');
                    }

                    // Source A's program index selects the element whose data type decides which
                    // address family is searched. The address string itself is what gets compared
                    // inside that family.
                    currentLadderDataSourceAElementAddress = dataElements.get(index).getSourceAAddress();
                    int currentLadderDataSourceAProgramElement = dataElements.get(index).getSourceAProgramIndex();

                    // A data type other than 5, 3 or 4 falls to default and appends nothing for
                    // this source.
                    switch (programData.elements.get(currentLadderDataSourceAProgramElement).getDataType())
                    {
                        case 5:
                        {
                            // Elements of a family are expected to sit together in
                            // programData.elements, starting at this first index and spanning the
                            // family's count from memoryLayout. For example, with a first index of
                            // 10 and a count of 3, the loop checks elements 10, 11 and 12 and
                            // emits the positions 0, 1 and 2.
                            int wminus= LadderUtils.findFirstType5Index();
                            int w1count = memoryLayout.timerCount;
                            if (w1count > 0)
                            {
                                for (int w1 = 0; w1 < w1count; w1++)
                                {
                                    // The position written out is the offset inside the family
                                    // (w1), not the absolute index in programData.elements.
                                    if (currentLadderDataSourceAElementAddress.equals(programData.elements.get(w1+wminus).getAddress()))
                                    {
                                        dataTarget.append(LadderUtils.formatTimerRef(w1));
                                    }
                                }
                            }
                            break;
                        }
                        case 3:
                        {
                            // The input family starts at its own first index. The emitted address
                            // is built from the offset together with that element's address
                            // format.
                            int uminus= LadderUtils.findFirstInputIndex();
                            int u1count = memoryLayout.inputCount;
                            if (u1count > 0)
                            {
                                for (int u1 = 0; u1 < u1count; u1++)
                                {
                                    if (currentLadderDataSourceAElementAddress.equals(programData.elements.get(u1 + uminus).getAddress()))
                                    {
                                        dataTarget.append(LadderUtils.buildElementAddress(u1, programData.elements.get(u1 + uminus).getAddressFormat()));
                                    }
                                }
                            }
                            break;
                        }
                        case 4:
                        {
                            // For the output family, the offset is written through
                            // formatBitAddress.
                            int vminus= LadderUtils.findFirstOutputIndex();
                            int v1count = memoryLayout.outputCount;
                            if (v1count > 0)
                            {
                                for (int v1 = 0; v1 < v1count; v1++)
                                {
                                    if (currentLadderDataSourceAElementAddress.equals(programData.elements.get(v1 + vminus).getAddress()))
                                    {
                                        dataTarget.append(LadderUtils.formatBitAddress(v1));
                                    }
                                }
                            }
                            break;
                        }
                        default:
                            break;
                    }

                    // Source B is encoded with the same type rules as source A and is appended
                    // right after it.
                    currentLadderDataSourceBElementAddress = dataElements.get(index).getSourceBAddress();
                    int currentLadderDataSourceBProgramElement = dataElements.get(index).getSourceBProgramIndex();

                    // As with source A, a type with no matching case appends nothing, so the block
                    // is shorter.
                    switch (programData.elements.get(currentLadderDataSourceBProgramElement).getDataType())
                    {
                        case 5:
                        {
                            int wminus= LadderUtils.findFirstType5Index();
                            int w1count = memoryLayout.timerCount;
                            if (w1count > 0)
                            {
                                for (int w1 = 0; w1 < w1count; w1++)
                                {
                                    if (currentLadderDataSourceBElementAddress.equals(programData.elements.get(w1 + wminus).getAddress()))
                                    {
                                        dataTarget.append(LadderUtils.formatTimerRef(w1));
                                    }
                                }
                            }
                            break;
                        }
                        case 3:
                        {
                            int uminus= LadderUtils.findFirstInputIndex();
                            int u1count = memoryLayout.inputCount;
                            if (u1count > 0)
                            {
                                for (int u1 = 0; u1 < u1count; u1++)
                                {
                                    if (currentLadderDataSourceBElementAddress.equals(programData.elements.get(u1 + uminus).getAddress()))
                                    {
                                        dataTarget.append(LadderUtils.buildElementAddress(u1, programData.elements.get(u1 + uminus).getAddressFormat()));
                                    }
                                }
                            }
                            break;
                        }
                        case 4:
                        {
                            int vminus= LadderUtils.findFirstOutputIndex();
                            int v1count = memoryLayout.outputCount;
                            if (v1count > 0)
                            {
                                for (int v1 = 0; v1 < v1count; v1++)
                                {
                                    if (currentLadderDataSourceBElementAddress.equals(programData.elements.get(v1 + vminus).getAddress()))
                                    {
                                        dataTarget.append(LadderUtils.formatBitAddress(v1));
                                    }
                                }
                            }
                            break;
                        }
                        default:
                            break;
                    }
                }
            }
        }
        return(dataTarget.toString());
    }

    /**
     * Builds the "$h" block for every header entry whose element index equals the rung element's
     * type. Each block holds a destination reference, a reference operand, then two operand slots
     * that hold either a constant or an address.
     */
    static String encodeHeaderElement(int ladderIndex)
    {
        StringBuilder intermediateTarget=new StringBuilder();

        int intermediateCurrentLadderElementIndex= rungs.get(ladderIndex).elementId;
        int intermediateLadderCount= headerElements.size();

        // This variable is reused in turn for the destination, reference, first operand and second
        // operand addresses.
        String currentLadderAddress=new String();

        // If there are no header entries, the result is an empty string.
        if(intermediateLadderCount>0)
        {
            for(int index=0;index<intermediateLadderCount;index++)
            {
                // Every matching header entry appends its own "$h" block.
                if(intermediateCurrentLadderElementIndex== headerElements.get(index).getElementIndex())
                {
                    intermediateTarget.append('$');
                    intermediateTarget.append('h');

                    currentLadderAddress= headerElements.get(index).getDestinationAddress();

                    int intermediateDestinationProgramIndex= headerElements.get(index).getDestinationProgramIndex();

                    // The destination is looked up by the type of the element at its program
                    // index. Type 0 uses the register table, type 2 uses the digital output table,
                    // and any other type appends nothing.
                    switch(programData.elements.get(intermediateDestinationProgramIndex).getDataType())
                    {
                        case 0:
                        {
                            int h1count = addressTable.registerAddresses.size();
                            if (h1count > 0)
                            {
                                for (int h1 = 0; h1 < h1count; h1++)
                                {
                                    if (currentLadderAddress.equals(addressTable.registerAddresses.get(h1)))
                                    {
                                        intermediateTarget.append(LadderUtils.formatRegisterRef(h1));
                                    }
                                }
                            }
                            break;
                        }
                        case 2:
                        {
                            int j1count = addressTable.outputAddresses.size();
                            if (j1count > 0)
                            {
                                for (int j1 = 0; j1 < j1count; j1++)
                                {
                                    if (currentLadderAddress.equals(addressTable.outputAddresses.get(j1)))
                                    {
                                        // Output destinations are written with formatIndexO using
                                        // the output's position in the output table.
                                        intermediateTarget.append(LadderUtils.formatIndexO(j1));
                                    }
                                }
                            }
                            break;
                        }
                        default:
                            break;
                    }

                    // The reference operand is resolved after the destination and is appended
                    // directly behind it.
                    currentLadderAddress=  headerElements.get(index).getReferenceAddress();
                    int intermediateReferenceProgramIndex= headerElements.get(index).getReferenceProgramIndex();

                    // The reference accepts the output (4) and input (3) families only. Any other
                    // type appends nothing.
                    switch(programData.elements.get(intermediateReferenceProgramIndex).getDataType())
                    {
                        case 4:
                        {
                            int vminus= LadderUtils.findFirstOutputIndex();
                            int v1count=memoryLayout.outputCount;
                            if(v1count>0)
                            {
                                for(int v1=0;v1<v1count;v1++)
                                {
                                    if(currentLadderAddress.equals(programData.elements.get(v1+vminus).getAddress()))
                                    {
                                        intermediateTarget.append(LadderUtils.formatBitAddress(v1));
                                    }
                                }
                            }
                            break;
                        }
                        case 3:
                        {
                            int uminus= LadderUtils.findFirstInputIndex();
                            int u1count = memoryLayout.inputCount;
                            if (u1count > 0)
                            {
                                for (int u1 = 0; u1 < u1count; u1++)
                                {
                                    if (currentLadderAddress.equals(programData.elements.get(u1 + uminus).getAddress()))
                                    {
                                        intermediateTarget.append(LadderUtils.buildElementAddress(u1, programData.elements.get(u1 + uminus).getAddressFormat()));
                                    }
                                }
                            }
                            break;
                        }
                        default:
                            break;
                    }

                    // A constant operand is written as three chars taken from its value followed by two zero chars;
                    // otherwise three zero chars precede the operand's address.

                    if( headerElements.get(index).isFirstConstant())
                    {
                        // The constant is narrowed to a char, so only its low 16 bits reach the
                        // masks below.
                        char bcdData= (char) headerElements.get(index).getFirstConstant();

                        // Each part is isolated with a mask and, for the upper two parts, shifted
                        // right by 7 and by 14. byteValue then keeps only the low 8 bits of each
                        // result.
                        char bits0_7_byte1=  (char) (MASK_START_BIT0_STOP_BIT7 & bcdData);
                        char bits0_7_byte=  (char) Integer.valueOf(bits0_7_byte1).byteValue();

                        char bits8_15_byte1= (char) (MASK_START_BIT8_STOP_BIT15 & bcdData);
                        char bits8_15_byte=  (char) Integer.valueOf((char) (bits8_15_byte1>>7)).byteValue();

                        char bits16_23_data= (char) (bcdData & MASK_START_BIT16_STOP_BIT23);
                        char bits16_23_byte=  (char) Integer.valueOf((char) (bits16_23_data>>14)).byteValue();

                        // The order in which the parts are written, bits16_23 then bits8_15 then
                        // bits0_7, is what the reader of this string receives. Reordering these
                        // appends changes the encoding.
                        intermediateTarget.append(bits16_23_byte);
                        intermediateTarget.append(bits8_15_byte);
                        intermediateTarget.append(bits0_7_byte);
                        // The two trailing zero chars keep a constant slot at five chars, the same
                        // as three zeros plus an address reference.
                        intermediateTarget.append((char)0x00);
                        intermediateTarget.append((char)0x00);
                    }
                    else
                    {
                        // For an address operand, the three leading zero chars take the place of
                        // the constant value.
                        intermediateTarget.append((char)0x00);
                        intermediateTarget.append((char)0x00);
                        intermediateTarget.append((char)0x00);

                        currentLadderAddress=  headerElements.get(index).getFirstOperandAddress();
                        intermediateReferenceProgramIndex= headerElements.get(index).getFirstOperandProgramIndex();

                        // This switch has no default case. A type other than 4, 3 or 5 leaves only
                        // the three zero chars in this slot.
                        switch(programData.elements.get(intermediateReferenceProgramIndex).getDataType())
                        {
                            case 4:
                            {
                                int vminus= LadderUtils.findFirstOutputIndex();
                                int v1count = memoryLayout.outputCount;
                                if (v1count > 0)
                                {
                                    for (int v1 = 0; v1 < v1count; v1++)
                                    {
                                        if (currentLadderAddress.equals(programData.elements.get(v1 + vminus).getAddress()))
                                        {
                                            intermediateTarget.append(LadderUtils.formatBitAddress(v1));
                                        }
                                    }
                                }
                                break;
                            }
                            case 3:
                            {
                                int uminus = LadderUtils.findFirstInputIndex();
                                int u1count = memoryLayout.inputCount;
                                if (u1count > 0)
                                {
                                    for (int u1 = 0; u1 < u1count; u1++)
                                    {
                                        if (currentLadderAddress.equals(programData.elements.get(u1 + uminus).getAddress()))
                                        {
                                            intermediateTarget.append(LadderUtils.buildElementAddress(u1, programData.elements.get(u1 + uminus).getAddressFormat()));
                                        }
                                    }
                                }
                                break;
                            }
                            case 5:
                            {
                                int tminus = LadderUtils.findFirstType5Index();
                                int t1count = memoryLayout.timerCount;
                                if (t1count > 0)
                                {
                                    for (int t1 = 0; t1 < t1count; t1++)
                                    {
                                        if (currentLadderAddress.equals(programData.elements.get(t1 + tminus).getAddress()))
                                        {
                                            intermediateTarget.append(LadderUtils.formatTimerRef(t1));
                                        }
                                    }
                                }
                                break;
                            }
                        }
                    }

                    // The second operand follows the same layout as the first: either three value
                    // chars and two zeros, or three zeros and an address.
                    if(headerElements.get(index).isSecondConstant())
                    {
                        char bcdData= (char) headerElements.get(index).getSecondConstant();

                        char bits0_7_byte1=  (char) (MASK_START_BIT0_STOP_BIT7 & bcdData);
                        char bits0_7_byte=  (char) Integer.valueOf(bits0_7_byte1).byteValue();

                        char bits8_15_byte1=  (char) (MASK_START_BIT8_STOP_BIT15 & bcdData);
                        char bits8_15_byte=  (char) Integer.valueOf((char) (bits8_15_byte1>>7)).byteValue();

                        char bits16_23_data=  (char) (bcdData & MASK_START_BIT16_STOP_BIT23);
                        char bits16_23_byte=  (char) Integer.valueOf((char) (bits16_23_data>>14)).byteValue();

                        intermediateTarget.append(bits16_23_byte);
                        intermediateTarget.append(bits8_15_byte);
                        intermediateTarget.append(bits0_7_byte);
                        intermediateTarget.append((char)0x00);
                        intermediateTarget.append((char)0x00);
                    }
                    else
                    {
                        intermediateTarget.append((char)0x00);
                        intermediateTarget.append((char)0x00);
                        intermediateTarget.append((char)0x00);

                        currentLadderAddress=  headerElements.get(index).getSecondOperandAddress();
                        intermediateReferenceProgramIndex= headerElements.get(index).getSecondOperandProgramIndex();

                        // As with the first operand, a type outside 4, 3 and 5 adds no address
                        // after the zeros.
                        switch(programData.elements.get(intermediateReferenceProgramIndex).getDataType())
                        {
                            case 4:
                            {
                                int vminus= LadderUtils.findFirstOutputIndex();
                                int v1count = memoryLayout.outputCount;
                                if (v1count > 0)
                                {
                                    for (int v1 = 0; v1 < v1count; v1++)
                                    {
                                        if (currentLadderAddress.equals(programData.elements.get(v1 + vminus).getAddress()))
                                        {
                                            intermediateTarget.append(LadderUtils.formatBitAddress(v1));
                                        }
                                    }
                                }
                                break;
                            }
                            case 3:
                            {
                                int uminus = LadderUtils.findFirstInputIndex();
                                int u1count = memoryLayout.inputCount;
                                if (u1count > 0)
                                {
                                    for (int u1 = 0; u1 < u1count; u1++)
                                    {
                                        if (currentLadderAddress.equals(programData.elements.get(u1 + uminus).getAddress()))
                                        {
                                            intermediateTarget.append(LadderUtils.buildElementAddress(u1, programData.elements.get(u1 + uminus).getAddressFormat()));
                                        }
                                    }
                                }
                                break;
                            }
                            case 5:
                            {
                                int tminus = LadderUtils.findFirstType5Index();
                                int t1count = memoryLayout.timerCount;
                                if (t1count > 0)
                                {
                                    for (int t1 = 0; t1 < t1count; t1++)
                                    {
                                        if (currentLadderAddress.equals(programData.elements.get(t1 + tminus).getAddress()))
                                        {
                                            intermediateTarget.append(LadderUtils.formatTimerRef(t1));
                                        }
                                    }
                                }
                                break;
                            }
                        }
                    }


                }
            }
        }
        return(intermediateTarget.toString());
    }

    /**
     * Builds the "$i" block for every instruction entry whose element index equals the rung
     * element's type. Each block holds a target, operand A (an address or a constant) and operand
     * B.
     */
    static String encodeInstructionElement(int ladderIndex)
    {
        StringBuilder instructionTarget = new StringBuilder();
        int ladderInstructionElement = rungs.get(ladderIndex).elementId;
        int ladderInstructionCount = instructionElements.size();
        String currentLadderInstructionATarget = new String();
        String currentLadderInstructionBTarget = new String();

        // If there are no instruction entries, the result is an empty string.
        if (ladderInstructionCount > 0)
        {
            for (int ladderInstructionIndex = 0; ladderInstructionIndex < ladderInstructionCount; ladderInstructionIndex++)
            {
                // Every matching instruction entry appends its own "$i" block.
                if (ladderInstructionElement == instructionElements.get(ladderInstructionIndex).getElementIndex())
                {
                    instructionTarget.append('$').append('i');

                    // Target handling matches the data encoder: the bit address is looked up in
                    // the input and output tables, then the register address in the register
                    // table.
                    if (instructionElements.get(ladderInstructionIndex).hasTarget())
                    {
                        currentLadderInstructionATarget = instructionElements.get(ladderInstructionIndex).target.bitAddress;
                        int i1count = addressTable.inputAddresses.size();
                        if (i1count > 0)
                        {
                            for (int i1index = 0; i1index < i1count; i1index++)
                            {
                                if (currentLadderInstructionATarget.equals(addressTable.inputAddresses.get(i1index)))
                                {
                                    instructionTarget.append(LadderUtils.formatIndexI(i1index));
                                }
                            }
                        }

                        int o1count = addressTable.outputAddresses.size();
                        if (o1count > 0)
                        {
                            for (int o1index = 0; o1index < o1count; o1index++)
                            {
                                if (currentLadderInstructionATarget.equals(addressTable.outputAddresses.get(o1index)))
                                {
                                    instructionTarget.append(LadderUtils.formatIndexO(o1index));
                                }
                            }
                        }

                        // The target variable is reused here for the register address. From the
                        // switch below onward it holds operand A's address.
                        currentLadderInstructionATarget = instructionElements.get(ladderInstructionIndex).target.registerAddress;
                        int r1count = addressTable.registerAddresses.size();
                        if (r1count > 0)
                        {
                            for (int r1index = 0; r1index < r1count; r1index++)
                            {
                                if (currentLadderInstructionATarget.equals(addressTable.registerAddresses.get(r1index)))
                                {
                                    instructionTarget.append(LadderUtils.formatRegisterRef(r1index));
                                }
                            }
                        }
                    }
                    else
                    {
                        // Without a target, two zero chars stand in its place.
                        instructionTarget.append((char) 0x00);
                        instructionTarget.append((char) 0x00);
                    }

                    // Operand B's program index is read before the constant branch, because
                    // operand B is encoded in both branches.
                    int currentElementBProgramIndex = instructionElements.get(ladderInstructionIndex).getOperandBProgramIndex();

                    // In the instruction layout the order is reversed from the header layout. An
                    // address operand is written first, followed by three zero chars. A constant
                    // is written as two zero chars followed by its three value chars.
                    if (!instructionElements.get(ladderInstructionIndex).isConstant())
                    {
                        currentLadderInstructionATarget = instructionElements.get(ladderInstructionIndex).getOperandAAddress();
                        int currentElementAProgramIndex = instructionElements.get(ladderInstructionIndex).getOperandAProgramIndex();

                        switch (programData.elements.get(currentElementAProgramIndex).getDataType())
                        {
                            // Type 1 (pulse) and type 2 (counter) are encoded only when the
                            // element is assigned. Otherwise encodingError is set and nothing is
                            // appended for operand A, but the trailing zeros and operand B are
                            // still written.
                            case 1:
                            {
                                if (programData.elements.get(currentElementAProgramIndex).isAssigned())
                                {
                                    int p1count = addressTable.pulseAddresses.size();
                                    if (p1count > 0)
                                    {
                                        for (int p1 = 0; p1 < p1count; p1++)
                                        {
                                            if (currentLadderInstructionATarget.equals(addressTable.pulseAddresses.get(p1)))
                                            {
                                                instructionTarget.append(LadderUtils.formatIndexP(p1));
                                            }
                                        }
                                    }
                                }
                                else
                                {
                                    // encodingError is only ever set to true here. Encoding of
                                    // this rung continues, so callers must check the flag after
                                    // the string is built.
                                    encodingError = true;
                                }
                                break;
                            }
                            case 4:
                            {
                                int ominus = LadderUtils.findFirstOutputIndex();
                                int o1count = memoryLayout.outputCount;
                                if (o1count > 0)
                                {
                                    for (int o1 = 0; o1 < o1count; o1++)
                                    {
                                        if (currentLadderInstructionATarget.equals(programData.elements.get(o1 + ominus).getAddress()))
                                        {
                                            instructionTarget.append(LadderUtils.formatBitAddress(o1));
                                        }
                                    }
                                }
                                break;
                            }
                            case 3:
                            {
                                int iminus = LadderUtils.findFirstInputIndex();
                                int i1count = memoryLayout.inputCount;
                                if (i1count > 0)
                                {
                                    for (int i1 = 0; i1 < i1count; i1++)
                                    {
                                        if (currentLadderInstructionATarget.equals(programData.elements.get(i1 + iminus).getAddress()))
                                        {
                                            instructionTarget.append(LadderUtils.buildElementAddress(i1, programData.elements.get(i1 + iminus).getAddressFormat()));
                                        }
                                    }
                                }
                                break;
                            }

                            case 2:
                            {
                                if (programData.elements.get(currentElementAProgramIndex).isAssigned())
                                {
                                    int j1count = addressTable.counterAddresses.size();
                                    if (j1count > 0)
                                    {
                                        for (int j1 = 0; j1 < j1count; j1++)
                                        {
                                            if (currentLadderInstructionATarget.equals(addressTable.counterAddresses.get(j1)))
                                            {
                                                // Counters used as operand A always use
                                                // formatIndexOAlt. The inverted choice applies only
                                                // to operand B.
                                                instructionTarget.append(LadderUtils.formatIndexOAlt(j1));
                                            }
                                        }
                                    }
                                }
                                else
                                {
                                    encodingError = true;
                                }
                                break;
                            }
                            case 5:
                            {
                                int tminus = LadderUtils.findFirstType5Index();
                                int t1count = memoryLayout.timerCount;
                                if (t1count > 0)
                                {
                                    for (int t1 = 0; t1 < t1count; t1++)
                                    {
                                        if (currentLadderInstructionATarget.equals(programData.elements.get(t1 + tminus).getAddress()))
                                        {
                                            instructionTarget.append(LadderUtils.formatTimerRef(t1));
                                        }
                                    }
                                }
                                break;
                            }

                        }
                        // These zeros are written whether or not a reference was found, so the
                        // slot always ends with three zero chars.
                        instructionTarget.append((char) 0x00);
                        instructionTarget.append((char) 0x00);
                        instructionTarget.append((char) 0x00);
                    }
                    else
                    {
                        instructionTarget.append((char) 0x00);
                        instructionTarget.append((char) 0x00);

                        // The constant is narrowed to a char. The masks and shifts below then
                        // split it the same way as the header constants, with the shifts by 7 and
                        // 14.
                        char bcdData = (char) (int) instructionElements.get(ladderInstructionIndex).getConstant();

                        char bits0_7_byte1 = (char) (MASK_START_BIT0_STOP_BIT7 & bcdData);
                        char bits0_7_byte = (char) Integer.valueOf(bits0_7_byte1).byteValue();

                        char bits8_15_byte1 = (char) (MASK_START_BIT8_STOP_BIT15 & bcdData);
                        char bits8_15_byte = (char) Integer.valueOf((char) (bits8_15_byte1 >> 7)).byteValue();

                        char bits16_23_data = (char) (bcdData & MASK_START_BIT16_STOP_BIT23);
                        char bits16_23_byte = (char) Integer.valueOf((char) (bits16_23_data >> 14)).byteValue();

                        // The parts are written high to low, matching the header constant order.
                        instructionTarget.append(bits16_23_byte);
                        instructionTarget.append(bits8_15_byte);
                        instructionTarget.append(bits0_7_byte);
                    }

                    // Second operand reference
                    currentLadderInstructionBTarget = instructionElements.get(ladderInstructionIndex).getOperandBAddress();

                    // Operand B accepts types 2, 5, 4 and 3. Any other type appends nothing, and
                    // the block ends after operand A.
                    switch (programData.elements.get(currentElementBProgramIndex).getDataType())
                    {
                        case 2:
                        {
                            // An unassigned counter sets encodingError and appends nothing for
                            // operand B.
                            if (programData.elements.get(currentElementBProgramIndex).isAssigned())
                            {
                                boolean invert = programData.elements.get(currentElementBProgramIndex).isInverted();
                                int j1count = addressTable.counterAddresses.size();
                                if (j1count > 0)
                                {
                                    for (int j1 = 0; j1 < j1count; j1++)
                                    {
                                        if (currentLadderInstructionBTarget.equals(addressTable.counterAddresses.get(j1)))
                                        {
                                            // An inverted counter element is written with
                                            // formatCounterRef. A non-inverted one is written with
                                            // formatIndexOAlt.
                                            instructionTarget.append(invert?LadderUtils.formatCounterRef(j1):LadderUtils.formatIndexOAlt(j1));
                                        }
                                    }
                                }
                            }
                            else
                            {
                                encodingError = true;
                            }
                            break;
                        }
                        case 5:
                        {
                            int tminus = LadderUtils.findFirstType5Index();
                            int t1count = memoryLayout.timerCount;
                            if (t1count > 0)
                            {
                                for (int t1 = 0; t1 < t1count; t1++)
                                {
                                    if (currentLadderInstructionBTarget.equals(programData.elements.get(t1 + tminus).getAddress()))
                                    {
                                        instructionTarget.append(LadderUtils.formatTimerRef(t1));
                                    }
                                }
                            }
                            break;
                        }
                        case 4:
                        {
                            int ominus = LadderUtils.findFirstOutputIndex();
                            int o1count = memoryLayout.outputCount;
                            if (o1count > 0)
                            {
                                for (int o1 = 0; o1 < o1count; o1++)
                                {
                                    if (currentLadderInstructionBTarget.equals(programData.elements.get(o1 + ominus).getAddress()))
                                    {
                                        instructionTarget.append(LadderUtils.formatBitAddress(o1));
                                    }
                                }
                            }
                            break;
                        }
                        case 3:
                        {
                            int iminus = LadderUtils.findFirstInputIndex();
                            int i1count = memoryLayout.inputCount;
                            if (i1count > 0)
                            {
                                for (int i1 = 0; i1 < i1count; i1++)
                                {
                                    if (currentLadderInstructionBTarget.equals(programData.elements.get(i1 + iminus).getAddress()))
                                    {
                                        instructionTarget.append(LadderUtils.buildElementAddress(i1, programData.elements.get(i1 + iminus).getAddressFormat()));
                                    }
                                }
                            }
                            break;
                        }
                    }
                }
            }
        }
        return (instructionTarget.toString());
    }


/**
 * Encodes the operand blocks of one rung as a string. Each method scans one global list and writes
 * a record for every entry whose rung id matches. Entries are written in list order, and an empty
 * list gives an empty string.
 */

    /**
     * Builds the "$t" records for the timers on the rung at rungIndex. An index outside rungs
     * throws before any output is written.
     */
    static String encodeTimer(int rungIndex) {
        StringBuilder output = new StringBuilder();
        int rungId = rungs.get(rungIndex).elementId;
        int timerCount = subtractBlocks.size();
        String signalTag = new String();
        // When there are no timers, nothing is appended and the result is the empty string.
        if (timerCount > 0) {
            for (int timerIndex = 0; timerIndex < timerCount; timerIndex++) {
                // Matches on the rung's id, not its index, so timers must carry the id of the rung
                // they belong to.
                if (rungId == subtractBlocks.get(timerIndex).getRungId()) {
                    output.append("$t");
                    // The first field is either a name-list reference or, when there is no first
                    // operand, two zero chars. Either way the later fields stay in the same order.
                    if (subtractBlocks.get(timerIndex).hasFirstOperand()) {
                        signalTag = subtractBlocks.get(timerIndex).getFirstOperandTag();
                        // The element type picks the name list to search: 0 for register names, 1
                        // for indexI names, 2 for indexO names. Any other type appends nothing to
                        // this field.
                        switch (project.elements.get(subtractBlocks.get(timerIndex).getFirstOperandIndex()).getType()) {
                            case 0:
                                int listSize0 = tagNames.registerNames.size();
                                if (listSize0 > 0) {
                                    for (int i = 0; i < listSize0; i++) {
                                        // Every name equal to the tag appends a reference. A
                                        // duplicate name therefore writes the field twice, and an
                                        // unknown tag writes nothing, which shortens the record.
                                        if (signalTag.equals(tagNames.registerNames.get(i))) {
                                            output.append(LadderUtils.formatRegisterRef(i));
                                        }
                                    }
                                }
                                break;
                            case 1:
                                int listSize1 = tagNames.indexINames.size();
                                if (listSize1 > 0) {
                                    for (int i = 0; i < listSize1; i++) {
                                        if (signalTag.equals(tagNames.indexINames.get(i))) {
                                            output.append(LadderUtils.formatIndexI(i));
                                        }
                                    }
                                }
                                break;
                            case 2:
                                int listSize2 = tagNames.indexONames.size();
                                if (listSize2 > 0) {
                                    for (int i = 0; i < listSize2; i++) {
                                        if (signalTag.equals(tagNames.indexONames.get(i))) {
                                            output.append(LadderUtils.formatIndexO(i));
                                        }
                                    }
                                }
                                break;
                        }
                    } else {
                        output.append((char) 0);
                        output.append((char) 0);
                    }

                    // The second operand is looked up among project elements, not name lists.
                    // Types 3, 4 and 5 select the input, output or type-5 block. Any other type
                    // writes nothing.
                    String operandTag3 = subtractBlocks.get(timerIndex).getSecondOperandTag();
                    switch (project.elements.get(subtractBlocks.get(timerIndex).getSecondOperandIndex()).getType()) {
                        case 3:
                            // Assumes the inputs sit in project.elements as one run of
                            // ioCounts.inputCount entries starting here. If the count reaches past
                            // the end of the list, get throws.
                            int inputStartIndex3 = LadderUtils.findFirstInputIndex();
                            int inputCount3 = ioCounts.inputCount;
                            if (inputCount3 > 0) {
                                for (int i = 0; i < inputCount3; i++) {
                                    if (operandTag3.equals(project.elements.get(inputStartIndex3 + i).getTag())) {
                                        // The input reference uses both the position inside the
                                        // input block and the element's name, while outputs and
                                        // type-5 entries use only the position.
                                        output.append(LadderUtils.buildElementAddress(i, project.elements.get(inputStartIndex3 + i).getName()));
                                    }
                                }
                            }
                            break;
                        case 4:
                            int outputStartIndex3 = LadderUtils.findFirstOutputIndex();
                            int outputCount3 = ioCounts.outputCount;
                            if (outputCount3 > 0) {
                                for (int i = 0; i < outputCount3; i++) {
                                    if (operandTag3.equals(project.elements.get(outputStartIndex3 + i).getTag())) {
                                        output.append(LadderUtils.formatBitAddress(i));
                                    }
                                }
                            }
                            break;
                        case 5:
                            int registerStartIndex3 = LadderUtils.findFirstType5Index();
                            int registerCount3 = ioCounts.registerCount;
                            if (registerCount3 > 0) {
                                for (int i = 0; i < registerCount3; i++) {
                                    if (operandTag3.equals(project.elements.get(registerStartIndex3 + i).getTag())) {
                                        output.append(LadderUtils.formatTimerRef(i));
                                    }
                                }
                            }
                            break;
                    }
                    // The third field always takes five chars plus an optional reference. A
                    // constant writes three value chars and two zeros. A non-constant writes three
                    // zeros and then the reference, so the two layouts can be told apart by the
                    // leading chars.
                    if (subtractBlocks.get(timerIndex).isConstant()) {
                        // Constant value split by the masks into three parts, most significant first
                        char delayValue1 = (char) (int) subtractBlocks.get(timerIndex).getConstantValue();
                        // byteValue keeps 8 bits and sign-extends, so a part whose bit 7 is set
                        // turns into a char of 0xFF80 or more, not a value below 256. For example,
                        // byte -1 becomes char 65535.
                        char delayByte21 = (char) Integer.valueOf((char) (lowBitsMask & delayValue1)).byteValue();
                        // Shifted right by 7 after masking, so this part holds the bits the middle
                        // mask selects, moved down to the bottom.
                        char delayByte11 = (char) Integer.valueOf((char) ((char) (midBitsMask & delayValue1) >> 7)).byteValue();
                        // Shifted right by 14, the highest of the three parts.
                        char delayByte01 = (char) Integer.valueOf((char) ((char) (delayValue1 & highBitsMask) >> 14)).byteValue();
                        // Written most significant first. Any reader has to recombine the parts in
                        // this same order.
                        output.append(delayByte01);
                        output.append(delayByte11);
                        output.append(delayByte21);
                        output.append((char) 0);
                        output.append((char) 0);
                    } else {
                        output.append((char) 0);
                        output.append((char) 0);
                        output.append((char) 0);
                        String operandTag4 = subtractBlocks.get(timerIndex).getThirdOperandTag();
                        // Same element lookup as the second operand, applied to the third operand.
                        switch (project.elements.get(subtractBlocks.get(timerIndex).getThirdOperandIndex()).getType()) {
                            case 3:
                                int inputStartIndex4 = LadderUtils.findFirstInputIndex();
                                int inputCount4 = ioCounts.inputCount;
                                if (inputCount4 > 0) {
                                    for (int i = 0; i < inputCount4; i++) {
                                        if (operandTag4.equals(project.elements.get(inputStartIndex4 + i).getTag())) {
                                            output.append(LadderUtils.buildElementAddress(i, project.elements.get(inputStartIndex4 + i).getName()));
                                        }
                                    }
                                }
                                break;
                            case 4:
                                int outputStartIndex4 = LadderUtils.findFirstOutputIndex();
                                int outputCount4 = ioCounts.outputCount;
                                if (outputCount4 > 0) {
                                    for (int i = 0; i < outputCount4; i++) {
                                        if (operandTag4.equals(project.elements.get(outputStartIndex4 + i).getTag())) {
                                            output.append(LadderUtils.formatBitAddress(i));
                                        }
                                    }
                                }
                                break;
                            case 5:
                                int registerStartIndex4 = LadderUtils.findFirstType5Index();
                                int registerCount4 = ioCounts.registerCount;
                                if (registerCount4 > 0) {
                                    for (int i = 0; i < registerCount4; i++) {
                                        if (operandTag4.equals(project.elements.get(registerStartIndex4 + i).getTag())) {
                                            output.append(LadderUtils.formatTimerRef(i));
                                        }
                                    }
                                }
                                break;
                        }
                    }
                    // The fourth operand is written last for every timer, whether or not it has a
                    // constant.
                    String operandTag5 = subtractBlocks.get(timerIndex).getFourthOperandTag();
                    switch (project.elements.get(subtractBlocks.get(timerIndex).getFourthOperandIndex()).getType()) {
                        case 3:
                            int inputStartIndex5 = LadderUtils.findFirstInputIndex();
                            int inputCount5 = ioCounts.inputCount;
                            if (inputCount5 > 0) {
                                for (int i = 0; i < inputCount5; i++) {
                                    if (operandTag5.equals(project.elements.get(inputStartIndex5 + i).getTag())) {
                                        output.append(LadderUtils.buildElementAddress(i, project.elements.get(inputStartIndex5 + i).getName()));
                                    }
                                }
                            }
                            break;
                        case 4:
                            int outputStartIndex5 = LadderUtils.findFirstOutputIndex();
                            int outputCount5 = ioCounts.outputCount;
                            if (outputCount5 > 0) {
                                for (int i = 0; i < outputCount5; i++) {
                                    if (operandTag5.equals(project.elements.get(outputStartIndex5 + i).getTag())) {
                                        output.append(LadderUtils.formatBitAddress(i));
                                    }
                                }
                            }
                            break;
                        case 5:
                            int registerStartIndex5 = LadderUtils.findFirstType5Index();
                            int registerCount5 = ioCounts.registerCount;
                            if (registerCount5 > 0) {
                                for (int i = 0; i < registerCount5; i++) {
                                    if (operandTag5.equals(project.elements.get(registerStartIndex5 + i).getTag())) {
                                        output.append(LadderUtils.formatTimerRef(i));
                                    }
                                }
                            }
                            break;
                    }
                }
            }
        }
        return output.toString();
    }

    /**
     * Builds the "$b" records for the bools on the rung at rungIndex. Unlike the other encoders,
     * there is no check for a missing first operand, so no two-zero placeholder is ever written
     * here.
     */
    static String encodeBool(int rungIndex) {
        StringBuilder output = new StringBuilder();
        int rungId = rungs.get(rungIndex).elementId;
        int boolCount = bools.size();
        String boolTag = new String();
        if (boolCount > 0) {
            for (int boolIndex = 0; boolIndex < boolCount; boolIndex++) {
                if (rungId == bools.get(boolIndex).getRungId()) {
                    output.append("$b");
                    boolTag = bools.get(boolIndex).getFirstOperandTag();
                    // Types 0 and 2 search the register and indexO names. Type 1 is matched but
                    // appends nothing, just like an unknown type.
                    switch (project.elements.get(bools.get(boolIndex).getFirstOperandIndex()).getType()) {
                        case 0:
                            int listSize0 = tagNames.registerNames.size();
                            if (listSize0 > 0) {
                                for (int i = 0; i < listSize0; i++) {
                                    // A duplicate name appends the reference again, and a tag with
                                    // no match appends nothing.
                                    if (boolTag.equals(tagNames.registerNames.get(i))) {
                                        output.append(LadderUtils.formatRegisterRef(i));
                                    }
                                }
                            }
                            break;
                        case 1:
                            break;
                        case 2:
                            int listSize2 = tagNames.indexONames.size();
                            if (listSize2 > 0) {
                                for (int i = 0; i < listSize2; i++) {
                                    if (boolTag.equals(tagNames.indexONames.get(i))) {
                                        output.append(LadderUtils.formatIndexO(i));
                                    }
                                }
                            }
                            break;
                    }
                    // The second operand uses the same element-block lookup by type 3, 4 or 5 as
                    // the timer records.
                    String boolTag3 = bools.get(boolIndex).getSecondOperandTag();
                    switch (project.elements.get(bools.get(boolIndex).getSecondOperandIndex()).getType()) {
                        case 3:
                            int inputStartIndex3 = LadderUtils.findFirstInputIndex();
                            int inputCount3 = ioCounts.inputCount;
                            if (inputCount3 > 0) {
                                for (int i = 0; i < inputCount3; i++) {
                                    if (boolTag3.equals(project.elements.get(inputStartIndex3 + i).getTag())) {
                                        output.append(LadderUtils.buildElementAddress(i, project.elements.get(inputStartIndex3 + i).getName()));
                                    }
                                }
                            }
                            break;
                        case 4:
                            int outputStartIndex3 = LadderUtils.findFirstOutputIndex();
                            int outputCount3 = ioCounts.outputCount;
                            if (outputCount3 > 0) {
                                for (int i = 0; i < outputCount3; i++) {
                                    if (boolTag3.equals(project.elements.get(outputStartIndex3 + i).getTag())) {
                                        output.append(LadderUtils.formatBitAddress(i));
                                    }
                                }
                            }
                            break;
                        case 5:
                            int registerStartIndex3 = LadderUtils.findFirstType5Index();
                            int registerCount3 = ioCounts.registerCount;
                            if (registerCount3 > 0) {
                                for (int i = 0; i < registerCount3; i++) {
                                    if (boolTag3.equals(project.elements.get(registerStartIndex3 + i).getTag())) {
                                        output.append(LadderUtils.formatTimerRef(i));
                                    }
                                }
                            }
                            break;
                    }
                    // Same five-char layout as the timers: three value chars and two zeros for a
                    // constant, otherwise three zeros and an operand reference.
                    if (bools.get(boolIndex).isConstant()) {
                        // Constant value split by the masks into three parts, most significant first
                        char boolValue1 = (char) (int) bools.get(boolIndex).getConstantValue();
                        // byteValue sign-extends. A part with bit 7 set is written as a char of
                        // 0xFF80 or above.
                        char delayByte21 = (char) Integer.valueOf((char) (lowBitsMask & boolValue1)).byteValue();
                        char delayByte11 = (char) Integer.valueOf((char) ((char) (midBitsMask & boolValue1) >> 7)).byteValue();
                        char delayByte01 = (char) Integer.valueOf((char) ((char) (boolValue1 & highBitsMask) >> 14)).byteValue();
                        // Most significant part first.
                        output.append(delayByte01);
                        output.append(delayByte11);
                        output.append(delayByte21);
                        output.append((char) 0);
                        output.append((char) 0);
                    } else {
                        output.append((char) 0);
                        output.append((char) 0);
                        output.append((char) 0);
                        // The non-constant case reads the third operand and appends its element
                        // reference after the three zeros.
                        String boolTag5 = bools.get(boolIndex).getThirdOperandTag();
                        switch (project.elements.get(bools.get(boolIndex).getThirdOperandIndex()).getType()) {
                            case 3:
                                int inputStartIndex5 = LadderUtils.findFirstInputIndex();
                                int inputCount5 = ioCounts.inputCount;
                                if (inputCount5 > 0) {
                                    for (int i = 0; i < inputCount5; i++) {
                                        if (boolTag5.equals(project.elements.get(inputStartIndex5 + i).getTag())) {
                                            output.append(LadderUtils.buildElementAddress(i, project.elements.get(inputStartIndex5 + i).getName()));
                                        }
                                    }
                                }
                                break;
                            case 4:
                                int outputStartIndex5 = LadderUtils.findFirstOutputIndex();
                                int outputCount5 = ioCounts.outputCount;
                                if (outputCount5 > 0) {
                                    for (int i = 0; i < outputCount5; i++) {
                                        if (boolTag5.equals(project.elements.get(outputStartIndex5 + i).getTag())) {
                                            output.append(LadderUtils.formatBitAddress(i));
                                        }
                                    }
                                }
                                break;
                            case 5:
                                int registerStartIndex5 = LadderUtils.findFirstType5Index();
                                int registerCount5 = ioCounts.registerCount;
                                if (registerCount5 > 0) {
                                    for (int i = 0; i < registerCount5; i++) {
                                        if (boolTag5.equals(project.elements.get(registerStartIndex5 + i).getTag())) {
                                            output.append(LadderUtils.formatTimerRef(i));
                                        }
                                    }
                                }
                                break;
                        }
                    }
                }
            }
        }
        return output.toString();
    }

    /**
     * Builds the "$p" records for the pointers on the rung at rungIndex. There is no constant
     * branch, so a pointer record holds only references apart from the placeholder.
     */
    static String encodePointer(int rungIndex) {
        StringBuilder output = new StringBuilder();
        int rungId = rungs.get(rungIndex).elementId;
        int pointerCount = pointers.size();
        String sourceTag = new String();
        String sourceTag1 = new String();
        if (pointerCount > 0) {
            for (int pointerIndex = 0; pointerIndex < pointerCount; pointerIndex++) {
                if (rungId == pointers.get(pointerIndex).getRungId()) {
                    output.append("$p");
                    // With a first operand, the base tag is looked up in both pointer name lists
                    // and the offset tag in the register names. Without one, two zero chars are
                    // written.
                    if (pointers.get(pointerIndex).hasFirstOperand()) {
                        // The base tag is searched in the pointerI names and then in the pointerO
                        // names. A tag present in both lists writes both references, indexI first.
                        sourceTag = pointers.get(pointerIndex).operandRef.baseTag;
                        int listSize1 = tagNames.pointerINames.size();
                        if (listSize1 > 0) {
                            for (int i = 0; i < listSize1; i++) {
                                if (sourceTag.equals(tagNames.pointerINames.get(i))) {
                                    output.append(LadderUtils.formatIndexI(i));
                                }
                            }
                        }
                        int listSize2 = tagNames.pointerONames.size();
                        if (listSize2 > 0) {
                            for (int i = 0; i < listSize2; i++) {
                                if (sourceTag.equals(tagNames.pointerONames.get(i))) {
                                    output.append(LadderUtils.formatIndexO(i));
                                }
                            }
                        }
                        // sourceTag is reused for the offset. The offset reference always follows
                        // the base reference.
                        sourceTag = pointers.get(pointerIndex).operandRef.offsetTag;
                        int listSize = tagNames.registerNames.size();
                        if (listSize > 0) {
                            for (int i = 0; i < listSize; i++) {
                                // The offset must be a register name. An unknown offset appends
                                // nothing.
                                if (sourceTag.equals(tagNames.registerNames.get(i))) {
                                    output.append(LadderUtils.formatRegisterRef(i));
                                }
                            }
                        }
                    } else {
                        output.append((char) 0);
                        output.append((char) 0);
                    }
                    // The second operand uses the element-block lookup by type 3, 4 or 5.
                    String operandTag3 = pointers.get(pointerIndex).getSecondOperandTag();
                    switch (project.elements.get(pointers.get(pointerIndex).getSecondOperandIndex()).getType()) {
                        case 3:
                            int inputStartIndex3 = LadderUtils.findFirstInputIndex();
                            int inputCount3 = ioCounts.inputCount;
                            if (inputCount3 > 0) {
                                for (int i = 0; i < inputCount3; i++) {
                                    if (operandTag3.equals(project.elements.get(inputStartIndex3 + i).getTag())) {
                                        output.append(LadderUtils.buildElementAddress(i, project.elements.get(inputStartIndex3 + i).getName()));
                                    }
                                }
                            }
                            break;
                        case 4:
                            int outputStartIndex3 = LadderUtils.findFirstOutputIndex();
                            int outputCount3 = ioCounts.outputCount;
                            if (outputCount3 > 0) {
                                for (int i = 0; i < outputCount3; i++) {
                                    if (operandTag3.equals(project.elements.get(outputStartIndex3 + i).getTag())) {
                                        output.append(LadderUtils.formatBitAddress(i));
                                    }
                                }
                            }
                            break;
                        case 5:
                            int registerStartIndex3 = LadderUtils.findFirstType5Index();
                            int registerCount3 = ioCounts.registerCount;
                            if (registerCount3 > 0) {
                                for (int i = 0; i < registerCount3; i++) {
                                    if (operandTag3.equals(project.elements.get(registerStartIndex3 + i).getTag())) {
                                        output.append(LadderUtils.formatTimerRef(i));
                                    }
                                }
                            }
                            break;
                    }
                    // The third operand is the pointer's last field. It is written directly, with
                    // no zero padding before it.
                    String targetTag3 = pointers.get(pointerIndex).getThirdOperandTag();
                    switch (project.elements.get(pointers.get(pointerIndex).getThirdOperandIndex()).getType()) {
                        case 3:
                            int inputStartIndex5 = LadderUtils.findFirstInputIndex();
                            int inputCount5 = ioCounts.inputCount;
                            if (inputCount5 > 0) {
                                for (int i = 0; i < inputCount5; i++) {
                                    if (targetTag3.equals(project.elements.get(inputStartIndex5 + i).getTag())) {
                                        output.append(LadderUtils.buildElementAddress(i, project.elements.get(inputStartIndex5 + i).getName()));
                                    }
                                }
                            }
                            break;
                        case 4:
                            int outputStartIndex5 = LadderUtils.findFirstOutputIndex();
                            int outputCount5 = ioCounts.outputCount;
                            if (outputCount5 > 0) {
                                for (int i = 0; i < outputCount5; i++) {
                                    if (targetTag3.equals(project.elements.get(outputStartIndex5 + i).getTag())) {
                                        output.append(LadderUtils.formatBitAddress(i));
                                    }
                                }
                            }
                            break;
                        case 5:
                            int registerStartIndex5 = LadderUtils.findFirstType5Index();
                            int registerCount5 = ioCounts.registerCount;
                            if (registerCount5 > 0) {
                                for (int i = 0; i < registerCount5; i++) {
                                    if (targetTag3.equals(project.elements.get(registerStartIndex5 + i).getTag())) {
                                        output.append(LadderUtils.formatTimerRef(i));
                                    }
                                }
                            }
                            break;
                    }
                }
            }
        }
        return output.toString();
    }

    /**
     * Builds the "$o" records for the outputs on the rung at rungIndex. The layout is the same as
     * a timer record: first operand or two zeros, second operand, a five-char value block with an
     * optional reference, and then the fourth operand.
     */
    static String encodeOutput(int rungIndex) {
        StringBuilder output = new StringBuilder();
        int rungId = rungs.get(rungIndex).elementId;
        int outputCount = mulBlocks.size();
        String outputTag = new String();
        if (outputCount > 0) {
            for (int outputIndex = 0; outputIndex < outputCount; outputIndex++) {
                if (rungId == mulBlocks.get(outputIndex).getRungId()) {
                    output.append("$o");
                    // Without a first operand, two zero chars hold the field's place.
                    if (mulBlocks.get(outputIndex).hasFirstOperand()) {
                        outputTag = mulBlocks.get(outputIndex).getFirstOperandTag();
                        // The type selects the register, indexI or indexO name list. Any other
                        // type writes nothing.
                        switch (project.elements.get(mulBlocks.get(outputIndex).getFirstOperandIndex()).getType()) {
                            case 0:
                                int listSize0 = tagNames.registerNames.size();
                                if (listSize0 > 0) {
                                    for (int i = 0; i < listSize0; i++) {
                                        // Each equal name appends a reference, so duplicates
                                        // repeat the field and a missing tag drops it.
                                        if (outputTag.equals(tagNames.registerNames.get(i))) {
                                            output.append(LadderUtils.formatRegisterRef(i));
                                        }
                                    }
                                }
                                break;
                            case 1:
                                int listSize1 = tagNames.indexINames.size();
                                if (listSize1 > 0) {
                                    for (int i = 0; i < listSize1; i++) {
                                        if (outputTag.equals(tagNames.indexINames.get(i))) {
                                            output.append(LadderUtils.formatIndexI(i));
                                        }
                                    }
                                }
                                break;
                            case 2:
                                int listSize2 = tagNames.indexONames.size();
                                if (listSize2 > 0) {
                                    for (int i = 0; i < listSize2; i++) {
                                        if (outputTag.equals(tagNames.indexONames.get(i))) {
                                            output.append(LadderUtils.formatIndexO(i));
                                        }
                                    }
                                }
                                break;
                        }
                    } else {
                        output.append((char) 0);
                        output.append((char) 0);
                    }
                    // The second operand is looked up in the input, output or type-5 block of
                    // project.elements.
                    String outputTag3 = mulBlocks.get(outputIndex).getSecondOperandTag();
                    switch (project.elements.get(mulBlocks.get(outputIndex).getSecondOperandIndex()).getType()) {
                        case 3:
                            int inputStartIndex3 = LadderUtils.findFirstInputIndex();
                            int inputCount3 = ioCounts.inputCount;
                            if (inputCount3 > 0) {
                                for (int i = 0; i < inputCount3; i++) {
                                    if (outputTag3.equals(project.elements.get(inputStartIndex3 + i).getTag())) {
                                        output.append(LadderUtils.buildElementAddress(i, project.elements.get(inputStartIndex3 + i).getName()));
                                    }
                                }
                            }
                            break;
                        case 4:
                            // Assumes the outputs are contiguous in project.elements from the
                            // first output index for ioCounts.outputCount entries.
                            int outputStartIndex3 = LadderUtils.findFirstOutputIndex();
                            int outputCount3 = ioCounts.outputCount;
                            if (outputCount3 > 0) {
                                for (int i = 0; i < outputCount3; i++) {
                                    if (outputTag3.equals(project.elements.get(outputStartIndex3 + i).getTag())) {
                                        output.append(LadderUtils.formatBitAddress(i));
                                    }
                                }
                            }
                            break;
                        case 5:
                            // Assumes the type-5 elements are contiguous from findFirstType5Index
                            // for ioCounts.registerCount entries.
                            int registerStartIndex3 = LadderUtils.findFirstType5Index();
                            int registerCount3 = ioCounts.registerCount;
                            if (registerCount3 > 0) {
                                for (int i = 0; i < registerCount3; i++) {
                                    if (outputTag3.equals(project.elements.get(registerStartIndex3 + i).getTag())) {
                                        output.append(LadderUtils.formatTimerRef(i));
                                    }
                                }
                            }
                            break;
                    }
                    // A constant writes three value chars and two zeros. Otherwise three zeros
                    // come first, followed by the third operand's reference.
                    if (mulBlocks.get(outputIndex).isConstant()) {
                        // Constant value split by the masks into three parts, most significant first
                        char outputValue = (char) mulBlocks.get(outputIndex).getConstantValue();
                        // byteValue sign-extends each part, so a part with bit 7 set becomes a
                        // char of 0xFF80 or above.
                        char outputByte = (char) Integer.valueOf((char) (lowBitsMask & outputValue)).byteValue();
                        char timerByte1 = (char) Integer.valueOf((char) ((char) (midBitsMask & outputValue) >> 7)).byteValue();
                        char indexByte = (char) Integer.valueOf((char) ((char) (outputValue & highBitsMask) >> 14)).byteValue();
                        // The parts go out in the order high, middle, low.
                        output.append(indexByte);
                        output.append(timerByte1);
                        output.append(outputByte);
                        output.append((char) 0);
                        output.append((char) 0);
                    } else {
                        output.append((char) 0);
                        output.append((char) 0);
                        output.append((char) 0);
                        // The third operand's reference is written only when the value is not
                        // constant.
                        String targetTag5 = mulBlocks.get(outputIndex).getThirdOperandTag();
                        switch (project.elements.get(mulBlocks.get(outputIndex).getThirdOperandIndex()).getType()) {
                            case 3:
                                int inputStartIndex5 = LadderUtils.findFirstInputIndex();
                                int inputCount5 = ioCounts.inputCount;
                                if (inputCount5 > 0) {
                                    for (int i = 0; i < inputCount5; i++) {
                                        if (targetTag5.equals(project.elements.get(inputStartIndex5 + i).getTag())) {
                                            output.append(LadderUtils.buildElementAddress(i, project.elements.get(inputStartIndex5 + i).getName()));
                                        }
                                    }
                                }
                                break;
                            case 4:
                                int outputStartIndex5 = LadderUtils.findFirstOutputIndex();
                                int outputCount5 = ioCounts.outputCount;
                                if (outputCount5 > 0) {
                                    for (int i = 0; i < outputCount5; i++) {
                                        if (targetTag5.equals(project.elements.get(outputStartIndex5 + i).getTag())) {
                                            output.append(LadderUtils.formatBitAddress(i));
                                        }
                                    }
                                }
                                break;
                            case 5:
                                int registerStartIndex5 = LadderUtils.findFirstType5Index();
                                int registerCount5 = ioCounts.registerCount;
                                if (registerCount5 > 0) {
                                    for (int i = 0; i < registerCount5; i++) {
                                        if (targetTag5.equals(project.elements.get(registerStartIndex5 + i).getTag())) {
                                            output.append(LadderUtils.formatTimerRef(i));
                                        }
                                    }
                                }
                                break;
                        }
                    }
                    // The fourth operand always ends the output record, in both the constant and
                    // non-constant cases.
                    String nextTag = mulBlocks.get(outputIndex).getFourthOperandTag();
                    switch (project.elements.get(mulBlocks.get(outputIndex).getFourthOperandIndex()).getType()) {
                        case 3:
                            int inputStartIndex6 = LadderUtils.findFirstInputIndex();
                            int inputCount6 = ioCounts.inputCount;
                            if (inputCount6 > 0) {
                                for (int i = 0; i < inputCount6; i++) {
                                    if (nextTag.equals(project.elements.get(inputStartIndex6 + i).getTag())) {
                                        output.append(LadderUtils.buildElementAddress(i, project.elements.get(inputStartIndex6 + i).getName()));
                                    }
                                }
                            }
                            break;
                        case 4:
                            // A matching output writes a bit address built from its position
                            // inside the output block only.
                            int outputStartIndex6 = LadderUtils.findFirstOutputIndex();
                            int outputCount6 = ioCounts.outputCount;
                            if (outputCount6 > 0) {
                                for (int i = 0; i < outputCount6; i++) {
                                    if (nextTag.equals(project.elements.get(outputStartIndex6 + i).getTag())) {
                                        output.append(LadderUtils.formatBitAddress(i));
                                    }
                                }
                            }
                            break;
                        case 5:
                            int registerStartIndex6 = LadderUtils.findFirstType5Index();
                            int registerCount6 = ioCounts.registerCount;
                            if (registerCount6 > 0) {
                                for (int i = 0; i < registerCount6; i++) {
                                    if (nextTag.equals(project.elements.get(registerStartIndex6 + i).getTag())) {
                                        output.append(LadderUtils.formatTimerRef(i));
                                    }
                                }
                            }
                            break;
                    }
                }
            }
        }
        return output.toString();
    }


    // Encodes every line element that belongs to the given rung; each element starts with "$l"
    static String encodeLine(int rungIndex) {
        StringBuilder builder = new StringBuilder();
        int targetTypesId = rungs.get(rungIndex).elementId;
        int numLines = rotateLeftBlocks.size();
        String strForIoPoint = new String();
        new String();
        int i;
        int j;
        int i_index;
        if (numLines <= 0) {
            // Nothing to encode
        }
        else{
            for (i = 0;i < numLines;i++) {
                if (targetTypesId == rotateLeftBlocks.get(i).getRungId()) {
                    builder.append("$l");
                    strForIoPoint = rotateLeftBlocks.get(i).binding.ioTag;
                    int inputSize = symbols.inputTags.size();
                    if (inputSize > 0) {
                        for (j = 0; j < inputSize; j++) {
                            if (strForIoPoint.equals(symbols.inputTags.get(j))) {
                                builder.append(LadderUtils.formatIndexI(j));
                            }
                        }
                    }
                    int outputSize = symbols.outputTags.size();
                    if (outputSize > 0) {
                        for (j = 0; j < outputSize; j++) {
                            if (strForIoPoint.equals(symbols.outputTags.get(j))) {
                                builder.append(LadderUtils.formatIndexO(j));
                            }
                        }
                    }
                    strForIoPoint = rotateLeftBlocks.get(i).binding.memoryTag;
                    int outputSize1 = symbols.memoryTags.size();
                    if (outputSize1 > 0) {
                        for (j = 0; j < outputSize1; j++) {
                            if (strForIoPoint.equals(symbols.memoryTags.get(j))) {
                                builder.append(LadderUtils.formatRegisterRef(j));
                            }
                        }
                    }
                    if (rotateLeftBlocks.get(i).hasFirstSource()) {
                        strForIoPoint = rotateLeftBlocks.get(i).getFirstSourceTag();
                        int tmpIoPIntType = project.ioPoints.get((rotateLeftBlocks.get(i).getFirstSourceIndex())).getType();
                        switch (tmpIoPIntType) {
                            case 0:
                                outputSize1 = symbols.memoryTags.size();
                                if (outputSize1 > 0) {
                                    for (j = 0; j < outputSize1; j++) {
                                        if (strForIoPoint.equals(symbols.memoryTags.get(j))) {
                                            builder.append(LadderUtils.formatRegisterRef(j));
                                        }
                                    }
                                }
                                break;
                            case 2:
                                int outputSize4 = symbols.dataTags.size();
                                if (outputSize4 > 0) {
                                    for (j = 0; j < outputSize4; j++) {
                                        if (strForIoPoint.equals(symbols.dataTags.get(j))) {
                                            builder.append(LadderUtils.formatIndexO(j));
                                        }
                                    }
                                }
                                break;
                        }
                    } else {
                        builder.append((char) Integer.valueOf('\0').byteValue());
                        builder.append((char) Integer.valueOf('\0').byteValue());
                    }
                    if (rotateLeftBlocks.get(i).hasSecondSource()) {
                        strForIoPoint = rotateLeftBlocks.get(i).getSecondSourceTag();
                        int tmpIoPIntType = project.ioPoints.get((rotateLeftBlocks.get(i).getSecondSourceIndex())).getType();
                        switch (tmpIoPIntType) {
                            case 0:
                                outputSize1 = symbols.memoryTags.size();
                                if (outputSize1 > 0) {
                                    for (j = 0; j < outputSize1; j++) {
                                        if (strForIoPoint.equals(symbols.memoryTags.get(j))) {
                                            builder.append(LadderUtils.formatRegisterRef(j));
                                        }
                                    }
                                }
                                break;
                            case 2:
                                int outputSize4 = symbols.dataTags.size();
                                if (outputSize4 > 0) {
                                    for (j = 0; j < outputSize4; j++) {
                                        if (strForIoPoint.equals(symbols.dataTags.get(j))) {
                                            builder.append(LadderUtils.formatIndexO(j));
                                        }
                                    }
                                }
                                break;
                        }
                    } else {
                        builder.append((char) Integer.valueOf('\0').byteValue());
                        builder.append((char) Integer.valueOf('\0').byteValue());
                    }
                    strForIoPoint = rotateLeftBlocks.get(i).getTargetTag();
                    int tmpIoPIntType = project.ioPoints.get((rotateLeftBlocks.get(i).getTargetIndex())).getType();
                    switch (tmpIoPIntType) {
                        case 2:
                            builder.append((char) Integer.valueOf('\0').byteValue());
                            int outputSize4 = symbols.dataTags.size();
                            if (outputSize4 > 0) {
                                for (j = 0; j < outputSize4; j++) {
                                    if (strForIoPoint.equals(symbols.dataTags.get(j))) {
                                        builder.append(LadderUtils.formatIndexO(j));
                                    }
                                }
                            }
                            break;
                        case 4:
                            builder.append((char) Integer.valueOf('\u0001').byteValue());

                            i_index = LadderUtils.findFirstOutputIndex();
                            int outputSize3 = ioCounts.outputCount;
                            if (outputSize3 > 0) {
                                for (j = 0; j < outputSize3; j++) {
                                    if (strForIoPoint.equals(project.ioPoints.get(j + i_index).getTag())) {
                                        builder.append(LadderUtils.formatBitAddress(j));
                                    }
                                }
                            }
                            break;
                        case 3:
                            builder.append((char) Integer.valueOf('\u0001').byteValue());

                            i_index = LadderUtils.findFirstInputIndex();
                            int intArraySize2 = ioCounts.inputCount;
                            if (intArraySize2 > 0) {
                                for (j = 0; j < intArraySize2; j++) {
                                    if (strForIoPoint.equals(project.ioPoints.get(j + i_index).getTag())) {
                                        builder.append(LadderUtils.buildElementAddress(j, project.ioPoints.get(j + i_index).getName()));
                                    }
                                }
                            }
                            break;
                    }
                    if (rotateLeftBlocks.get(i).isFirstConstant()) {
                        int indexVal3 = rotateLeftBlocks.get(i).getFirstConstant();
                        // Split the constant into three bit groups, written highest first
                        char ch1, ch2, ch3;

                        ch1 = (char) Integer.valueOf((char) (int) indexVal3 & (char) (int) lowBitsMask).byteValue();
                        ch2 = (char) Integer.valueOf(((char) (int) indexVal3 & (char) (int) midBitsMask) >> 7).byteValue();
                        ch3 = (char) Integer.valueOf(((char) (int) indexVal3 & (char) (int) highBitsMask) >> 14).byteValue();
                        builder.append(ch3);
                        builder.append(ch2);
                        builder.append(ch1);
                        builder.append((char) Integer.valueOf('\u0000').byteValue());
                        builder.append((char) Integer.valueOf('\u0000').byteValue());
                    } else {
                        builder.append((char) Integer.valueOf('\u0000').byteValue());
                        builder.append((char) Integer.valueOf('\u0000').byteValue());
                        builder.append((char) Integer.valueOf('\u0000').byteValue());

                        strForIoPoint = rotateLeftBlocks.get(i).getFirstOperandTag();
                        tmpIoPIntType = project.ioPoints.get((rotateLeftBlocks.get(i).getFirstOperandIndex())).getType();
                        switch (tmpIoPIntType) {
                            case 3:
                                i_index = LadderUtils.findFirstInputIndex();
                                int intArraySize2 = ioCounts.inputCount;
                                if (intArraySize2 > 0) {
                                    for (j = 0; j < intArraySize2; j++) {
                                        if (strForIoPoint.equals(project.ioPoints.get(j + i_index).getTag())) {
                                            builder.append(LadderUtils.buildElementAddress(j, project.ioPoints.get(j + i_index).getName()));
                                        }
                                    }
                                }
                                break;
                            case 4:
                                i_index = LadderUtils.findFirstOutputIndex();
                                int outputSize3 = ioCounts.outputCount;
                                if (outputSize3 > 0) {
                                    for (j = 0; j < outputSize3; j++) {
                                        if (strForIoPoint.equals(project.ioPoints.get(j + i_index).getTag())) {
                                            builder.append(LadderUtils.formatBitAddress(j));
                                        }
                                    }
                                }
                                break;
                            case 5:
                                i_index = LadderUtils.findFirstType5Index();
                                int timerSize = ioCounts.timerCount;
                                if (timerSize > 0) {
                                    for (j = 0; j < timerSize; j++) {
                                        if (strForIoPoint.equals(project.ioPoints.get(j + i_index).getTag())) {
                                            builder.append(LadderUtils.formatTimerRef(j));
                                        }
                                    }
                                }
                                break;
                        }
                    }
                    if (rotateLeftBlocks.get(i).isSecondConstant()) {
                        int indexVal3 = rotateLeftBlocks.get(i).getSecondConstant();
                        // Split the constant into three bit groups, written highest first
                        char ch1, ch2, ch3;
                        ch1 = (char) Integer.valueOf((char) (int) indexVal3 & (char) (int) lowBitsMask).byteValue();
                        ch2 = (char) Integer.valueOf(((char) (int) indexVal3 & (char) (int) midBitsMask) >> 7).byteValue();
                        ch3 = (char) Integer.valueOf(((char) (int) indexVal3 & (char) (int) highBitsMask) >> 14).byteValue();
                        builder.append(ch3);
                        builder.append(ch2);
                        builder.append(ch1);
                        builder.append('\u0000');
                        builder.append('\u0000');
                    } else {

                        builder.append((char) Integer.valueOf('\u0000').byteValue());
                        builder.append((char) Integer.valueOf('\u0000').byteValue());
                        builder.append((char) Integer.valueOf('\u0000').byteValue());

                        strForIoPoint = rotateLeftBlocks.get(i).getSecondOperandTag();
                        tmpIoPIntType = project.ioPoints.get((rotateLeftBlocks.get(i).getSecondOperandIndex())).getType();
                        switch (tmpIoPIntType) {
                            case 3:
                                i_index = LadderUtils.findFirstInputIndex();
                                int intArraySize2 = ioCounts.inputCount;
                                if (intArraySize2 > 0) {
                                    for (j = 0; j < intArraySize2; j++) {
                                        if (strForIoPoint.equals(project.ioPoints.get(j + i_index).getTag())) {
                                            builder.append(LadderUtils.buildElementAddress(j, project.ioPoints.get(j + i_index).getName()));
                                        }
                                    }
                                }
                                break;
                            case 4:
                                i_index = LadderUtils.findFirstOutputIndex();
                                int outputSize3 = ioCounts.outputCount;
                                if (outputSize3 > 0) {
                                    for (j = 0; j < outputSize3; j++) {
                                        if (strForIoPoint.equals(project.ioPoints.get(j + i_index).getTag())) {
                                            builder.append(LadderUtils.formatBitAddress(j));
                                        }
                                    }
                                }
                                break;
                            case 5:
                                i_index = LadderUtils.findFirstType5Index();
                                int timerSize = ioCounts.timerCount;
                                if (timerSize > 0) {
                                    for (j = 0; j < timerSize; j++) {
                                        if (strForIoPoint.equals(project.ioPoints.get(j + i_index).getTag())) {
                                            builder.append(LadderUtils.formatTimerRef(j));
                                        }
                                    }
                                }
                                break;
                        }
                    }
                }
            }
        }
        return builder.toString();
    }

    // Encodes every marked line element that belongs to the given rung; each element starts with "$m"
    static String encodeMarkedLine(int rungIndex) {
        StringBuilder builder = new StringBuilder();
        int targetTypesId = rungs.get(rungIndex).elementId;
        int numLines = markedLines.size();
        String strForIoPoint = new String();
        new String();
        int i;
        int j;
        int i_index;
        if (numLines <= 0) {
            // Nothing to encode
        }
        else{
            for (i = 0;i < numLines;i++) {
                if (targetTypesId == markedLines.get(i).getRungId()) {
                    builder.append("$m");
                    strForIoPoint = markedLines.get(i).binding.ioTag;
                    int inputSize = symbols.inputTags.size();
                    if (inputSize > 0) {
                        for (j = 0; j < inputSize; j++) {
                            if (strForIoPoint.equals(symbols.inputTags.get(j))) {
                                builder.append(LadderUtils.formatIndexI(j));
                            }
                        }
                    }
                    int outputSize = symbols.outputTags.size();
                    if (outputSize > 0) {
                        for (j = 0; j < outputSize; j++) {
                            if (strForIoPoint.equals(symbols.outputTags.get(j))) {
                                builder.append(LadderUtils.formatIndexO(j));
                            }
                        }
                    }
                    strForIoPoint = markedLines.get(i).binding.memoryTag;
                    int outputSize1 = symbols.memoryTags.size();
                    if (outputSize1 > 0) {
                        for (j = 0; j < outputSize1; j++) {
                            if (strForIoPoint.equals(symbols.memoryTags.get(j))) {
                                builder.append(LadderUtils.formatRegisterRef(j));
                            }
                        }
                    }
                    if (markedLines.get(i).hasFirstSource()) {
                        strForIoPoint = markedLines.get(i).getFirstSourceTag();
                        int tmpIoPIntType = project.ioPoints.get((markedLines.get(i).getFirstSourceIndex())).getType();
                        switch (tmpIoPIntType) {
                            case 0:
                                outputSize1 = symbols.memoryTags.size();
                                if (outputSize1 > 0) {
                                    for (j = 0; j < outputSize1; j++) {
                                        if (strForIoPoint.equals(symbols.memoryTags.get(j))) {
                                            builder.append(LadderUtils.formatRegisterRef(j));
                                        }
                                    }
                                }
                                break;
                            case 2:
                                int outputSize4 = symbols.dataTags.size();
                                if (outputSize4 > 0) {
                                    for (j = 0; j < outputSize4; j++) {
                                        if (strForIoPoint.equals(symbols.dataTags.get(j))) {
                                            builder.append(LadderUtils.formatIndexO(j));
                                        }
                                    }
                                }
                                break;
                        }
                    } else {
                        builder.append((char) Integer.valueOf('\0').byteValue());
                        builder.append((char) Integer.valueOf('\0').byteValue());
                    }
                    if (markedLines.get(i).hasSecondSource()) {
                        strForIoPoint = markedLines.get(i).getSecondSourceTag();
                        int tmpIoPIntType = project.ioPoints.get((markedLines.get(i).getSecondSourceIndex())).getType();
                        switch (tmpIoPIntType) {
                            case 0:
                                outputSize1 = symbols.memoryTags.size();
                                if (outputSize1 > 0) {
                                    for (j = 0; j < outputSize1; j++) {
                                        if (strForIoPoint.equals(symbols.memoryTags.get(j))) {
                                            builder.append(LadderUtils.formatRegisterRef(j));
                                        }
                                    }
                                }
                                break;
                            case 2:
                                int outputSize4 = symbols.dataTags.size();
                                if (outputSize4 > 0) {
                                    for (j = 0; j < outputSize4; j++) {
                                        if (strForIoPoint.equals(symbols.dataTags.get(j))) {
                                            builder.append(LadderUtils.formatIndexO(j));
                                        }
                                    }
                                }
                                break;
                        }
                    } else {
                        builder.append((char) Integer.valueOf('\0').byteValue());
                        builder.append((char) Integer.valueOf('\0').byteValue());
                    }
                    strForIoPoint = markedLines.get(i).getTargetTag();
                    int tmpIoPIntType = project.ioPoints.get((markedLines.get(i).getTargetIndex())).getType();
                    switch (tmpIoPIntType) {
                        case 2:
                            builder.append((char) Integer.valueOf('\0').byteValue());
                            int outputSize4 = symbols.dataTags.size();
                            if (outputSize4 > 0) {
                                for (j = 0; j < outputSize4; j++) {
                                    if (strForIoPoint.equals(symbols.dataTags.get(j))) {
                                        builder.append(LadderUtils.formatIndexO(j));
                                    }
                                }
                            }
                            break;
                        case 4:
                            builder.append((char) Integer.valueOf('\u0001').byteValue());

                            i_index = LadderUtils.findFirstOutputIndex();
                            int outputSize3 = ioCounts.outputCount;
                            if (outputSize3 > 0) {
                                for (j = 0; j < outputSize3; j++) {
                                    if (strForIoPoint.equals(project.ioPoints.get(j + i_index).getTag())) {
                                        builder.append(LadderUtils.formatBitAddress(j));
                                    }
                                }
                            }
                            break;
                        case 3:
                            builder.append((char) Integer.valueOf('\u0001').byteValue());

                            i_index = LadderUtils.findFirstInputIndex();
                            int intArraySize2 = ioCounts.inputCount;
                            if (intArraySize2 > 0) {
                                for (j = 0; j < intArraySize2; j++) {
                                    if (strForIoPoint.equals(project.ioPoints.get(j + i_index).getTag())) {
                                        builder.append(LadderUtils.buildElementAddress(j, project.ioPoints.get(j + i_index).getName()));
                                    }
                                }
                            }
                            break;
                    }
                    if (markedLines.get(i).isFirstConstant()) {
                        int indexVal3 = markedLines.get(i).getFirstConstant();
                        // Split the constant into three bit groups, written highest first
                        char ch1, ch2, ch3;

                        ch1 = (char) Integer.valueOf((char) (int) indexVal3 & (char) (int) lowBitsMask).byteValue();
                        ch2 = (char) Integer.valueOf(((char) (int) indexVal3 & (char) (int) midBitsMask) >> 7).byteValue();
                        ch3 = (char) Integer.valueOf(((char) (int) indexVal3 & (char) (int) highBitsMask) >> 14).byteValue();
                        builder.append(ch3);
                        builder.append(ch2);
                        builder.append(ch1);
                        builder.append((char) Integer.valueOf('\u0000').byteValue());
                        builder.append((char) Integer.valueOf('\u0000').byteValue());
                    } else {
                        builder.append((char) Integer.valueOf('\u0000').byteValue());
                        builder.append((char) Integer.valueOf('\u0000').byteValue());
                        builder.append((char) Integer.valueOf('\u0000').byteValue());

                        strForIoPoint = markedLines.get(i).getFirstOperandTag();
                        tmpIoPIntType = project.ioPoints.get((markedLines.get(i).getFirstOperandIndex())).getType();
                        switch (tmpIoPIntType) {
                            case 3:
                                i_index = LadderUtils.findFirstInputIndex();
                                int intArraySize2 = ioCounts.inputCount;
                                if (intArraySize2 > 0) {
                                    for (j = 0; j < intArraySize2; j++) {
                                        if (strForIoPoint.equals(project.ioPoints.get(j + i_index).getTag())) {
                                            builder.append(LadderUtils.buildElementAddress(j, project.ioPoints.get(j + i_index).getName()));
                                        }
                                    }
                                }
                                break;
                            case 4:
                                i_index = LadderUtils.findFirstOutputIndex();
                                int outputSize3 = ioCounts.outputCount;
                                if (outputSize3 > 0) {
                                    for (j = 0; j < outputSize3; j++) {
                                        if (strForIoPoint.equals(project.ioPoints.get(j + i_index).getTag())) {
                                            builder.append(LadderUtils.formatBitAddress(j));
                                        }
                                    }
                                }
                                break;
                            case 5:
                                i_index = LadderUtils.findFirstType5Index();
                                int timerSize = ioCounts.timerCount;
                                if (timerSize > 0) {
                                    for (j = 0; j < timerSize; j++) {
                                        if (strForIoPoint.equals(project.ioPoints.get(j + i_index).getTag())) {
                                            builder.append(LadderUtils.formatTimerRef(j));
                                        }
                                    }
                                }
                                break;
                        }
                    }
                    if (markedLines.get(i).isSecondConstant()) {
                        int indexVal3 = markedLines.get(i).getSecondConstant();
                        // Split the constant into three bit groups, written highest first
                        char ch1, ch2, ch3;
                        ch1 = (char) Integer.valueOf((char) (int) indexVal3 & (char) (int) lowBitsMask).byteValue();
                        ch2 = (char) Integer.valueOf(((char) (int) indexVal3 & (char) (int) midBitsMask) >> 7).byteValue();
                        ch3 = (char) Integer.valueOf(((char) (int) indexVal3 & (char) (int) highBitsMask) >> 14).byteValue();
                        builder.append(ch3);
                        builder.append(ch2);
                        builder.append(ch1);
                        builder.append((char) Integer.valueOf('\u0000').byteValue());
                        builder.append((char) Integer.valueOf('\u0000').byteValue());
                    } else {

                        builder.append((char) Integer.valueOf('\u0000').byteValue());
                        builder.append((char) Integer.valueOf('\u0000').byteValue());
                        builder.append((char) Integer.valueOf('\u0000').byteValue());

                        strForIoPoint = markedLines.get(i).getSecondOperandTag();
                        tmpIoPIntType = project.ioPoints.get((markedLines.get(i).getSecondOperandIndex())).getType();
                        switch (tmpIoPIntType) {
                            case 3:
                                i_index = LadderUtils.findFirstInputIndex();
                                int intArraySize2 = ioCounts.inputCount;
                                if (intArraySize2 > 0) {
                                    for (j = 0; j < intArraySize2; j++) {
                                        if (strForIoPoint.equals(project.ioPoints.get(j + i_index).getTag())) {
                                            builder.append(LadderUtils.buildElementAddress(j, project.ioPoints.get(j + i_index).getName()));
                                        }
                                    }
                                }
                                break;
                            case 4:
                                i_index = LadderUtils.findFirstOutputIndex();
                                int outputSize3 = ioCounts.outputCount;
                                if (outputSize3 > 0) {
                                    for (j = 0; j < outputSize3; j++) {
                                        if (strForIoPoint.equals(project.ioPoints.get(j + i_index).getTag())) {
                                            builder.append(LadderUtils.formatBitAddress(j));
                                        }
                                    }
                                }
                                break;
                            case 5:
                                i_index = LadderUtils.findFirstType5Index();
                                int timerSize = ioCounts.timerCount;
                                if (timerSize > 0) {
                                    for (j = 0; j < timerSize; j++) {
                                        if (strForIoPoint.equals(project.ioPoints.get(j + i_index).getTag())) {
                                            builder.append(LadderUtils.formatTimerRef(j));
                                        }
                                    }
                                }
                                break;
                        }
                    }
                }
            }
        }
        return builder.toString();
    }

}
