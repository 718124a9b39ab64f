package com.dravavel.plcladdersimulator;

import app.plc.ladder.LadderUtils;

// Static helpers that encode the contact and coil elements of a rung into the app's text format.
public abstract class LadderRungEncoder extends AppState {

	// Encodes one rung: contact and branch refs, attributes, tags, masks
	static String encodeRung2(int selectedRow) {

		int selectedRungId = rungs.get(selectedRow).rungId;
		int rungsEntries   = contacts.size();
		String tempLiteralSection = new String();
		String expressionElements = new String();

		StringBuilder sbExport2 = new StringBuilder();

		// If we have some contacts
		if (rungsEntries > 0) {

			// For all contacts
			for (int rungIndex = 0; rungIndex < rungsEntries; rungIndex++) {

				// If the rung_id matches this rung we will work on it
				if (selectedRungId == contacts.get(rungIndex).getRungId()) {

					// Write the transition keyword + type
					sbExport2.append("$G");

					// Write the contact address ref if one exists, two zero chars if not
					if (contacts.get(rungIndex).hasRef()) {
						String zoneName = contacts.get(rungIndex).addressRef.baseName;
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
						String offsetName = contacts.get(rungIndex).addressRef.offsetName;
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

					String branchATag = contacts.get(rungIndex).getFirstTag();
					int branchATagType = project.ioPoints.get(contacts.get(rungIndex).getFirstIndex()).getType();

					switch (branchATagType) {

						case 2:

							if (project.ioPoints.get(contacts.get(rungIndex).getFirstIndex()).isAnalog()) {

								boolean flagBAnalog = project.ioPoints.get(contacts.get(rungIndex).getFirstIndex()).isServo();

								int bCount = symbolTables.bitNames.size(); // get total number of Bit
								if (bCount > 0) {
									for (int i = 0; i < bCount; i++) {
										if (branchATag.equals(symbolTables.bitNames.get(i))) {
											sbExport2.append(flagBAnalog ? LadderUtils.formatCounterRef(i) : LadderUtils.formatIndexOAlt(i));
										}
									}
								}

							} else {
								unresolved = true;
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

					String branchBTag     = contacts.get(rungIndex).getSecondTag();
					int branchBTagType = project.ioPoints.get(contacts.get(rungIndex).getSecondIndex()).getType();

					switch (branchBTagType) {

						case 1:

							if (project.ioPoints.get(contacts.get(rungIndex).getSecondIndex()).isAnalog()) {

								int wCount = symbolTables.pointerNames.size();
								if (wCount > 0) {
									for (int i = 0; i < wCount; i++) {
										if (branchBTag.equals(symbolTables.pointerNames.get(i))) {
											sbExport2.append(LadderUtils.formatIndexP(i));
										}
									}
								}

							} else {
								unresolved = true;
							}
							break;

						case 2:

							if (project.ioPoints.get(contacts.get(rungIndex).getSecondIndex()).isAnalog()) {

								int bCount = symbolTables.bitNames.size(); // get total number of Bit
								if (bCount > 0) {
									for (int i = 0; i < bCount; i++) {
										if (branchBTag.equals(symbolTables.bitNames.get(i))) {
											sbExport2.append(LadderUtils.formatIndexOAlt(i));
										}
									}
								}
							} else {
								unresolved = true;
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
					if (contacts.get(rungIndex).hasLiteral()) {
						char literal = (char) (int) contacts.get(rungIndex).getLiteral();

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

						String branchCTag = contacts.get(rungIndex).getTag3();
						int branchCTagType = project.ioPoints.get(contacts.get(rungIndex).getIndex3()).getType();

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
					if (contacts.get(rungIndex).isLiteralB()) {
						char literal = (char) (int) contacts.get(rungIndex).getLiteralB();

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

						String branchDTag = contacts.get(rungIndex).getTag4();
						int branchDTagType = project.ioPoints.get(contacts.get(rungIndex).getIndex4()).getType();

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
					if (contacts.get(rungIndex).isLiteralC()) {
						char literal = (char) (int) contacts.get(rungIndex).getLiteralC();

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

						String branchETag = contacts.get(rungIndex).getTag5();
						int branchETagType = project.ioPoints.get(contacts.get(rungIndex).getIndex5()).getType();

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
					if (contacts.get(rungIndex).isLiteralD()) {
						char literal = (char) (int) contacts.get(rungIndex).getLiteralD();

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

						String branchFTag = contacts.get(rungIndex).getTag6();
						int branchFTagType = project.ioPoints.get(contacts.get(rungIndex).getIndex6()).getType();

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

		int selectedRungId = rungs.get(selectedRow).rungId;
		int coilsEntries = coils.size();
		String tempLiteralSection = new String();
		String expressionElements = new String();
		StringBuilder sbExport3 = new StringBuilder();

		// If we have some coils
		if (coilsEntries > 0) {

			// For all coils
			for (int rungIndex = 0; rungIndex < coilsEntries; rungIndex++) {

				// If the rung_id matches this rung we will work on it
				if (selectedRungId == coils.get(rungIndex).getRungId()) {

					// Write the transition keyword
					sbExport3.append("$E");

					// Write the Coil address ref if one exists, two zero chars if not

					if(coils.get(rungIndex).hasRef())
					{
						String zoneName = coils.get(rungIndex).coilAddressRef.baseName;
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
						String offsetName = coils.get(rungIndex).coilAddressRef.offsetName;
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

					String branchATag     = coils.get(rungIndex).getFirstTag();
					int branchATagType = project.ioPoints.get(coils.get(rungIndex).getFirstIndex()).getType();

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

					String branchBTag  = coils.get(rungIndex).getSecondTag();
					int branchBIndex = coils.get(rungIndex).getSecondIndex();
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
}
