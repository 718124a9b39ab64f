package com.dravavel.plcladdersimulator;

import app.plc.ladder.LadderUtils;

/*
 * Static helpers that encode the entry lists of a rung: uses, actions,
 * fields and events.
 */
public abstract class LadderRungEncoder extends AppState {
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
		int rungFind = rungs.get(r).id;
		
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
						inputName = useEquations.get(i).getFirstTag();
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
					inputName = useEquations.get(i).getSecondTag();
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
						inputName = useEquations.get(i).getThirdTag();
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
					inputName = useEquations.get(i).getFourthTag();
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
		int rungFind = rungs.get(r).id;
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
					inputName = actionEquations.get(i).getFirstTag();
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
					inputName = AppState.actionEquations.get(i).getSecondTag();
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
						inputName = AppState.actionEquations.get(i).getThirdTag();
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
		int rungFind = rungs.get(r).id;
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
					inputName = fieldEquations.get(i).getFirstTag();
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
						
					inputName = fieldEquations.get(i).getSecondTag();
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
						inputName = fieldEquations.get(i).getThirdTag();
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
		int rungFind = rungs.get(r).id;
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
					inputName = eventEquations.get(i).getFirstTag();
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
						
					inputName = eventEquations.get(i).getSecondTag();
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
						inputName = eventEquations.get(i).getThirdTag();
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
}
