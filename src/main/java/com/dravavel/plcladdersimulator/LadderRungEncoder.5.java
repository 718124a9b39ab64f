package com.dravavel.plcladdersimulator;

import app.plc.ladder.LadderUtils;

public abstract class LadderRungEncoder extends LadderState {
   
	/**
	 * Builds one "$j" record per rung in rungsA whose blockId matches the block at blockIndex,
	 * concatenated in list order; returns an empty string when no rung matches or rungsA is empty.
	 */
	static String encodeRungJ(int blockIndex) {
		
		int i, j, rungs;
		String tag,name;
		
		int ioTag, ioType;
		
		StringBuilder eBlock = new StringBuilder();
		
		int dxBlock = blocks.get(blockIndex).blockId;
		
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
		int dxBlock = blocks.get(blockIndex).blockId;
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
		int dxBlock = blocks.get(blockIndex).blockId;
		rungs = timerBlocks.size();
		tag = new String();
		name = new String();

		if(rungs>0) {
			for(j=0;j<rungs;j++) {
				if(dxBlock == timerBlocks.get(j).blockId()){
					
				    eBlock.append("$B");
				   
				    // Without a tag the two zero chars hold the place of the tag references so the
				    // data fields keep their position.
				    if(timerBlocks.get(j).hasTag()) {

					    // Input tags
						tag = timerBlocks.get(j).tagRef.nameA;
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
						tag = timerBlocks.get(j).tagRef.nameB;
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
					tag = timerBlocks.get(j).dataName();
					// dataIndex and timerIndex must be valid positions in project.ioPoints or
					// get() throws.
					ioTag = timerBlocks.get(j).dataIndex();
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
					tag = timerBlocks.get(j).timerName();
					// The timer reference is resolved with the same Bool, Int and type 5 lookups
					// as the data reference.
					ioTag = timerBlocks.get(j).timerIndex();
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

}
