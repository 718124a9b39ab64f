/*
 * Turns the ladder program held in AppState into the text lines that make up an upload, and stores
 * them in AppState.devices.lines. run first zeroes each counter's accumulator element.
 * loadDeviceState then marks used input, output and memory slots and copies short, int and float
 * element values into the array set chosen by AppState.boardType, which the three getters read
 * back. run then queues one chunked line per register, a 'w' line with the register counts, and
 * the lines for each rung, testing contacts and writing coil results into element state as it
 * goes. AppState.uploadDone is set true when the pass finishes.
 */
package com.dravavel.plcladdersimulator;

import app.plc.ladder.LadderUtils;
import java.util.ArrayList;

/**
 * Keeps no upload result of its own. Every input comes from static AppState fields and every
 * output goes back into them, chiefly AppState.devices.lines, the diagram element states and
 * AppState.uploadDone. run reads and writes those shared lists without any locking of its own, so
 * it works on whatever AppState holds while the pass runs.
 */
public class UploadTask implements Runnable
{
	private ArrayList<Boolean> boolFlags;

	// Marks the used inputs, outputs and memories and copies the numeric registers for the current mode
	private void loadDeviceState()
	{
		// Each used input is found by matching its name against every diagram element's tag. A
		// match writes '~' at the input's own index i, not at the element's index, so the marker
		// arrays follow the order of AppState.ioNames.inputs. Several matching elements just
		// rewrite the same slot. This code never clears a slot, so a slot with no matching element
		// keeps whatever it held before.
		int inputCount = AppState.ioNames.inputs.size();
		int memoryCount = AppState.diagram.elements.size();
		if (inputCount > 0)
		{
			for (int i = 0; i < inputCount; i++)
			{
				String inputName = AppState.ioNames.inputs.get(i);
				if (memoryCount > 0)
				{
					for (int j = 0; j < memoryCount; j++)
					{
						// The test is inputName.equals(tag), so a null name in the input list
						// would throw NullPointerException, while a null element tag simply fails
						// to match.
						if (inputName.equals(AppState.diagram.elements.get(j).tag))
						{
							// AppState.boardType picks one of three parallel array sets: 2 uses
							// the mem2 arrays, 4 and 7 through 10 use the alt arrays, and every
							// other value, including 0, 1, 3, 5 and 6, falls to the mem1 arrays.
							// The same grouping is repeated in every switch of this class,
							// including the three getters, so a change to it must be made in all
							// of them or values will be read from a set that was never filled.
							switch (AppState.boardType)
							{
								case 2:
									AppState.devices.mem2Inputs[i] = '~';
									break;
								case 4:
								case 7:
								case 8:
								case 9:
								case 10:
									AppState.devices.altInputs[i] = '~';
									break;
								default:
									AppState.devices.mem1Inputs[i] = '~';
									break;
							}
						}
					}
				}
			}
		}
		// Outputs use the same tag match as inputs and write into the output marker array of the
		// selected set. If the name at index 3 of AppState.ioNames.outputs equals some element's
		// tag, position 3 of that array becomes '~'.
		int outputCount = AppState.ioNames.outputs.size();
		memoryCount = AppState.diagram.elements.size();
		if (outputCount > 0)
		{
			for (int i = 0; i < outputCount; i++)
			{
				String outputName = AppState.ioNames.outputs.get(i);
				if (memoryCount > 0)
				{
					for (int j = 0; j < memoryCount; j++)
					{
						if (outputName.equals(AppState.diagram.elements.get(j).tag))
						{
							switch (AppState.boardType)
							{
								case 2:
									AppState.devices.mem2Outputs[i] = '~';
									break;
								case 4:
								case 7:
								case 8:
								case 9:
								case 10:
									AppState.devices.altOutputs[i] = '~';
									break;
								default:
									AppState.devices.mem1Outputs[i] = '~';
									break;
							}
						}
					}
				}
			}
		}
		// Memory buffers differ from inputs and outputs: their names are compared with each
		// element's address rather than its tag. run follows the same rule and looks memory
		// operands up by address. For example, if buffer entry 5 equals some element's address,
		// slot 5 of the memory marker array is marked.
		int memCount = AppState.ioNames.memBuffers.size();
		memoryCount = AppState.diagram.elements.size();
		if (memCount > 0)
		{
			for (int i = 0; i < memCount; i++)
			{
				String memName = AppState.ioNames.memBuffers.get(i);
				if (memoryCount > 0)
				{
					for (int j = 0; j < memoryCount; j++)
					{
						if (memName.equals(AppState.diagram.elements.get(j).address))
						{
							switch (AppState.boardType)
							{
								case 2:
									AppState.devices.mem2Mem[i] = '~';
									break;
								case 4:
								case 7:
								case 8:
								case 9:
								case 10:
									AppState.devices.altMem[i] = '~';
									break;
								default:
									AppState.devices.mem1Mem[i] = '~';
									break;
							}
						}
					}
				}
			}
		}
		// The short registers are taken as a contiguous run of diagram elements. shortOffset is
		// the first index LadderUtils reports and shortCount the number of elements, so elements
		// shortOffset through shortOffset + shortCount - 1 are copied in order; with offset 4 and
		// count 3, elements 4, 5 and 6 fill slots 0, 1 and 2. Count and offset are stored in
		// AppState.devices before copying, and run sizes its 'N' loop from that stored count.
		int shortCount = LadderUtils.countInputElements();
		int shortOffset = LadderUtils.findFirstInputIndex();
		AppState.devices.shortCount = shortCount;
		AppState.devices.shortOffset = shortOffset;
		// A count of zero skips the copy and leaves the short arrays untouched. The stored count
		// of zero is what stops run from sending any 'N' lines.
		if (shortCount > 0)
		{
			short value;
			for (int i = 0; i < shortCount; i++)
			{
				switch (AppState.boardType)
				{
					case 2:
						// Element i + shortOffset is read, so the offset shifts the whole window.
						// An element list shorter than offset plus count throws
						// IndexOutOfBoundsException, and the selected short array needs at least
						// shortCount slots.
						value = AppState.diagram.elements.get(i + shortOffset).shortValue();
						AppState.devices.shortValuesMode2[i] = value;
						break;
					case 4:
					case 7:
					case 8:
					case 9:
					case 10:
						value = AppState.diagram.elements.get(i + shortOffset).shortValue();
						AppState.devices.shortValuesAlt[i] = value;
						break;
					default:
						value = AppState.diagram.elements.get(i + shortOffset).shortValue();
						AppState.devices.shortValues[i] = value;
						break;
				}
			}
		}
		// Int registers use the count and first index of output elements from LadderUtils in the
		// same way. Each element's intValue lands in slot i of the selected int array, and run
		// later sends these as 'L' lines.
		int intCount = LadderUtils.countOutputElements();
		int intOffset = LadderUtils.findFirstOutputIndex();
		AppState.devices.intCount = intCount;
		AppState.devices.intOffset = intOffset;
		if (intCount > 0)
		{
			int value;
			for (int i = 0; i < intCount; i++)
			{
				switch (AppState.boardType)
				{
					case 2:
						value = AppState.diagram.elements.get(i + intOffset).intValue();
						AppState.devices.intValuesMode2[i] = value;
						break;
					case 4:
					case 7:
					case 8:
					case 9:
					case 10:
						value = AppState.diagram.elements.get(i + intOffset).intValue();
						AppState.devices.intValuesAlt[i] = value;
						break;
					default:
						value = AppState.diagram.elements.get(i + intOffset).intValue();
						AppState.devices.intValues[i] = value;
						break;
				}
			}
		}
		// Float registers come from the elements LadderUtils counts as type 5 and are copied the
		// same way. The float cast makes the stored value a float whatever floatValue returns, and
		// run sends these as 'F' lines.
		int floatCount = LadderUtils.countType5Elements();
		int floatOffset = LadderUtils.findFirstType5Index();
		AppState.devices.floatCount = floatCount;
		AppState.devices.floatOffset = floatOffset;
		if (floatCount > 0)
		{
			float value;
			for (int i = 0; i < floatCount; i++)
			{
				switch (AppState.boardType)
				{
					case 2:
						value = (float) AppState.diagram.elements.get(i + floatOffset).floatValue();
						AppState.devices.floatValuesMode2[i] = value;
						break;
					case 4:
					case 7:
					case 8:
					case 9:
					case 10:
						value = (float) AppState.diagram.elements.get(i + floatOffset).floatValue();
						AppState.devices.floatValuesAlt[i] = value;
						break;
					default:
						value = (float) AppState.diagram.elements.get(i + floatOffset).floatValue();
						AppState.devices.floatValues[i] = value;
						break;
				}
			}
		}
	}

	/**
	 * Reads slot index from the int array that loadDeviceState filled, using the same boardType
	 * grouping. It returns meaningful data only after loadDeviceState has run with the same
	 * AppState.boardType. An index at or past the array length throws
	 * ArrayIndexOutOfBoundsException; run keeps index below AppState.devices.intCount.
	 */
	private int getIntAt(int index)
	{
		int value = 0;
		switch (AppState.boardType)
		{
			case 2:
				value = AppState.devices.intValuesMode2[index];
				break;
			case 4:
			case 7:
			case 8:
			case 9:
			case 10:
				value = AppState.devices.intValuesAlt[index];
				break;
			default:
				value = AppState.devices.intValues[index];
				break;
		}
		return value;
	}

	/**
	 * Short counterpart of getIntAt: returns slot index of the short array picked by boardType.
	 * run reads it for each index below AppState.devices.shortCount when building 'N' lines, so
	 * the stored count and the array contents must come from the same loadDeviceState call.
	 */
	private short getShortAt(int index)
	{
		short value = 0;
		switch (AppState.boardType)
		{
			case 2:
				value = AppState.devices.shortValuesMode2[index];
				break;
			case 4:
			case 7:
			case 8:
			case 9:
			case 10:
				value = AppState.devices.shortValuesAlt[index];
				break;
			default:
				value = AppState.devices.shortValues[index];
				break;
		}
		return value;
	}

	/**
	 * Float counterpart of getIntAt. run converts the returned value to its raw IEEE 754 bits
	 * before chunking, so the value read here is sent bit for bit rather than rounded to an
	 * integer.
	 */
	private float getFloatAt(int index)
	{
		float value = 0f;
		switch (AppState.boardType)
		{
			case 2:
				value = AppState.devices.floatValuesMode2[index];
				break;
			case 4:
			case 7:
			case 8:
			case 9:
			case 10:
				value = AppState.devices.floatValuesAlt[index];
				break;
			default:
				value = AppState.devices.floatValues[index];
				break;
		}
		return value;
	}

	/**
	 * Zeroes the diagram element at each counter's accumulator index. run calls it before
	 * loadDeviceState, so if an accumulator element lies inside one of the copied register ranges,
	 * its copied value is 0 rather than its earlier value. An empty counter list does nothing.
	 */
	private void resetCoils()
	{
		int size = AppState.counters.size();
		int elementIndex;
		if (size > 0)
		{
			for (int i = 0; i < size; i++)
			{
				// getAccumIndex is used as a direct position in AppState.diagram.elements, so it
				// must be a valid index or get throws IndexOutOfBoundsException. setValue(0)
				// changes the element's value; its boolean state is left as it was.
				elementIndex = AppState.counters.get(i).getAccumIndex();
				AppState.diagram.elements.get(elementIndex).setValue(0);
			}
		}
	}

	/**
	 * Rebuilds AppState.devices.lines from scratch in a fixed order: register lines ('N' shorts,
	 * 'L' ints, 'F' floats), then one 'w' line with the three counts, then the lines for each rung
	 * in AppState.rungs order. With no rungs nothing is queued, though the accumulator reset and
	 * the register copy still happen.
	 */
	@Override
	public void run()
	{
		// isBusy is cleared as the first step, before any encoding, and nothing later in run sets
		// it again.
		AppState.isBusy = false;
		// The encoders read the INT/DINT/REAL counts of the current tag table.
		AppState.elementCounts.refresh();
		int rungSize;
		int cellCount;
		int oCount;
		int opCode;
		boolean isRised;
		boolean cellRised;
		String operand;
		int j;
		int inputVar;
		int outputVar;
		int memoryVar;
		// Order matters here. The accumulator reset must come before loadDeviceState copies
		// register values, and loadDeviceState must come before any getter, because the getters
		// read only what it stored.
		resetCoils();
		loadDeviceState();
		boolFlags = new ArrayList<>(); 
		rungSize = AppState.rungs.size();
		// Every later loop over diagram elements uses this single count, read once before any rung
		// is encoded.
		int mainCount = AppState.diagram.elements.size();
		boolFlags.clear();
		// The list is cleared before anything is added, so lines from an earlier run never
		// survive. If the pass throws part way, only the lines queued up to that point remain, and
		// uploadDone is not set, because it is assigned only at the very end.
		AppState.devices.lines.clear();
		if (rungSize > 0)
		{
			// line is the working buffer for every emitted string. After each emission it is set
			// back to an empty string so the next line does not inherit text.
			String line = new StringBuilder().toString();
			char shortCountChar = 0;
			int shortCount = AppState.devices.shortCount;
			// shortCountChar carries the count as a raw char code for the 'w' line, so a count of
			// 3 becomes the char with code 3, not the digit '3'. A count above 65535 would wrap in
			// the char cast.
			if (shortCount > 0)
			{
				shortCountChar = (char) shortCount;
				// register values are sent split into masked chunks
				for (int i = 0; i < AppState.devices.shortCount; i++)
				{
					// val is a short, so in val & mask0 it is sign-extended to int first. A
					// negative short such as -1 becomes 0xFFFFFFFF before masking, which puts its
					// sign bits into every higher position a mask may keep.
					short val = getShortAt(i);
					char b0 = (char)(val & AppState.mask0);
					// byteValue keeps the low 8 bits of the chunk, and casting that byte back to
					// char sign-extends it. A byte of 0x80 or above therefore becomes a char from
					// 0xFF80 to 0xFFFF rather than 0x80 to 0xFF; whether a chunk can reach bit 7
					// depends on the masks in AppState.
					char b0val = (char) Integer.valueOf(b0).byteValue();
					// Each chunk is masked and shifted by a multiple of 7 (7, 14, 21, 28) before
					// it is narrowed to char; the masks come from AppState.
					char b1 = (char)((char) (val & AppState.mask1) >> 7);
					char b1val = (char) Integer.valueOf(b1).byteValue();
					// Shorts take only three chunks, at shifts 0, 7 and 14. The masked value is
					// cast to char before shifting, so only its low 16 bits reach the shift.
					char b2 = (char)((char) (val & AppState.mask2) >> 14);
					char b2val = (char) Integer.valueOf(b2).byteValue();
					// Each short register becomes one four-char line: 'N', then the chunks from
					// lowest to highest shift. Three short registers give three 'N' lines in slot
					// order, and all of them come before any 'L' line.
					line = new StringBuilder().append("N").append(b0val).append(b1val).append(b2val).toString();
					AppState.devices.lines.add(line);
					line = new StringBuilder().toString();
				}
			}
			char intCountChar = 0;
			int intCount = AppState.devices.intCount;
			if (intCount > 0)
			{
				// intCountChar is set the same way as the short count, as a raw char code that is
				// used only in the 'w' line.
				intCountChar = (char) intCount;
				for (int i = 0; i < AppState.devices.intCount; i++)
				{
					// Ints take five chunks, at shifts 0, 7, 14, 21 and 28, which reach 35 bits
					// and so cover all 32. The first two chunks are cast to char before the shift,
					// as in the short path. Chunks at 14, 21 and 28 use the unsigned shift >>> on
					// the full int, which fills with zeros from the left whatever the top bit of
					// the masked value is.
					int val = getIntAt(i);
					char b0 = (char)(val & AppState.mask0);
					char b0val = (char) Integer.valueOf(b0).byteValue();
					char b1 = (char)((char) (val & AppState.mask1) >> 7);
					char b1val = (char) Integer.valueOf(b1).byteValue();
					char b2 = (char)((val & AppState.mask3) >>> 14);
					char b2val = (char) Integer.valueOf(b2).byteValue();
					char b3 = (char)((val & AppState.mask4) >>> 21);
					char b3val = (char) Integer.valueOf(b3).byteValue();
					char b4 = (char)((val & AppState.mask5) >>> 28);
					char b4val = (char) Integer.valueOf(b4).byteValue();
					// Each int register becomes a six-char line: 'L' followed by the five chunks,
					// low bits first.
					line = new StringBuilder().append("L").append(b0val).append(b1val).append(b2val).append(b3val).append(b4val).toString();
					AppState.devices.lines.add(line);
					line = new StringBuilder().toString();
				}
			}
			char floatCountChar = 0;
			int floatCount = AppState.devices.floatCount;
			if (floatCount > 0)
			{
				floatCountChar = (char) floatCount;
				for (int i = 0; i < AppState.devices.floatCount; i++)
				{
					// floatToIntBits gives the raw IEEE 754 pattern, so 1.0f is sent as the bits
					// 0x3F800000, not as 1. That method also collapses every NaN into the single
					// pattern 0x7fc00000. From here the chunks follow the int path exactly.
					int val = Float.floatToIntBits(getFloatAt(i));
					char b0 = (char)(val & AppState.mask0);
					char b0val = (char) Integer.valueOf(b0).byteValue();
					char b1 = (char)((char) (val & AppState.mask1) >> 7);
					char b1val = (char) Integer.valueOf(b1).byteValue();
					char b2 = (char)((val & AppState.mask3) >>> 14);
					char b2val = (char) Integer.valueOf(b2).byteValue();
					char b3 = (char)((val & AppState.mask4) >>> 21);
					char b3val = (char) Integer.valueOf(b3).byteValue();
					char b4 = (char)((val & AppState.mask5) >>> 28);
					char b4val = (char) Integer.valueOf(b4).byteValue();
					// 'F' marks a float register line, laid out like the 'L' line: six chars, the
					// prefix and then five chunks.
					line = new StringBuilder().append("F").append(b0val).append(b1val).append(b2val).append(b3val).append(b4val).toString();
					AppState.devices.lines.add(line);
					line = new StringBuilder().toString();
				}
			}
			// The 'w' line follows all register lines and holds the three counts as raw char codes
			// in the order short, int, float. With 2 shorts, no ints and 1 float it is 'w', char
			// 2, char 0, char 1. A kind with no registers still adds char 0, because each count
			// char starts at 0.
			line = new StringBuilder().append("w").append(shortCountChar).append(intCountChar).append(floatCountChar).toString();
			AppState.devices.lines.add(line);
			line = new StringBuilder().toString();
			
			// lineCount records how many lines come before the rung lines. The 'w' line was just
			// added, so it equals the register lines plus one; with 2 shorts and 1 float that is
			// 4. Rung lines added later do not change it.
			if (AppState.devices.lines.size() > 0)
			{
				AppState.lineCount = AppState.devices.lines.size();
			}
			else
			{
				AppState.lineCount = 0;
			}
			
			// Rungs are encoded in list order, and each one gets its own cellLines and line2. What
			// carries over from one rung to the next is the element state written by type 0 coils.
			for (int i = 0; i < rungSize; i++)
			{
				// rows holds the rung's cells: row 0 is the path that ends in the coil, and rows 1
				// onward are branches that row 0 pulls in through 'z' ops. A rung with no rows
				// fails the cellCount check below and emits no line at all, whatever its type.
				cellCount = AppState.rungs.get(i).rows.size();
				ArrayList<String> cellLines = new ArrayList<>();
				String line2 = new StringBuilder().toString();
				// cellLines gets cellCount + 1 slots, each prefilled with the text "null". The
				// branch loop fills slots 1 to cellCount - 1, and those are the only slots row 0's
				// 'z' ops read.
				for (int k = 0; k <= cellCount; k++)
				{
					cellLines.add("null");
				}
				if (cellCount > 0)
				{
					// encode every parallel cell; the rung's own cell 0 refers to them by tag
					for (int jj = 1; jj < cellCount; jj++)
					{
						// Each branch line starts with '|' and collects the codes of its operands.
						// The branch result starts true and is ANDed with each matched contact, so
						// one failing contact makes the whole branch false.
						line = new StringBuilder().append('|').toString();
						oCount = AppState.rungs.get(i).rows.get(jj).ops.size();
						cellRised = true;
						for (int z = 0; z < oCount; z++)
						{
							// ops and operands are parallel lists read at the same position z, so
							// operands must have at least as many entries as ops.
							opCode = AppState.rungs.get(i).rows.get(jj).ops.get(z);
							operand = AppState.rungs.get(i).rows.get(jj).operands.get(z);
							// 'a' ANDs in the element's state as it is and writes no prefix letter
							// before the index code, unlike 'b', 'c' and 'd'. An operand that
							// matches no element address leaves both the result and the line
							// unchanged.
							if (opCode == 'a')
							{
								if (mainCount > 0)
								{
									// Every element whose address equals the operand is applied,
									// not just the first. Two elements with the same address both
									// AND their states into the result and both append their
									// codes.
									for (j = 0; j < mainCount; j++)
									{
										if (operand.equals(AppState.diagram.elements.get(j).address))
										{
											if (cellRised == true && AppState.diagram.elements.get(j).state == true)
											{
												cellRised = true;
											}
											else
											{
												cellRised = false;
											}
											// The input and output lists are matched by the
											// element's tag, while the memory list below is
											// matched by the operand address itself. If the tag is
											// in neither the input nor the output list and the
											// address is not a memory buffer name, 'a' leaves no
											// trace in the line. A null tag would throw
											// NullPointerException on equals.
											String tag = AppState.diagram.elements.get(j).tag;
											inputVar = AppState.ioNames.inputs.size();
											if (inputVar > 0)
											{
												for (int k = 0; k < inputVar; k++)
												{
													if (tag.equals(AppState.ioNames.inputs.get(k)))
													{
														// Inputs 0 to 9 are written as 'I' and the index;
														// any index above 9 is written as 'i' and the index
														// minus 10, with no upper limit. Index 4 gives "I4",
														// 14 gives "i4" and 25 gives "i15".
														if (k > 9)
														{
															char ch1 = 105;
															line = new StringBuilder().append(line).append(ch1).append(k - 10).toString();
														}
														else
														{
															char ch1 = 73;
															line = new StringBuilder().append(line).append(ch1).append(k).toString();
														}
													}
												}
											}
											outputVar = AppState.ioNames.outputs.size();
											if (outputVar > 0)
											{
												for (int k = 0; k < outputVar; k++)
												{
													if (tag.equals(AppState.ioNames.outputs.get(k)))
													{
														// Outputs use the same split, with 'O' for 0 to 9
														// and 'k' above 9, so output 11 is written "k1".
														if (k > 9)
														{
															char ch1 = 107;
															line = new StringBuilder().append(line).append(ch1).append(k - 10).toString();
														}
														else
														{
															char ch1 = 79;
															line = new StringBuilder().append(line).append(ch1).append(k).toString();
														}
													}
												}
											}
											// The memory list is compared with the operand rather
											// than the tag, so an element whose tag is an input or
											// output name and whose address is also a buffer name
											// gets two codes back to back.
											memoryVar = AppState.ioNames.memBuffers.size();
											if (memoryVar > 0)
											{
												for (int k = 0; k < memoryVar; k++)
												{
													if (operand.equals(AppState.ioNames.memBuffers.get(k)))
													{
														// Memory indices map as: 0-9 'V' k, 10-19 'v' k-10,
														// 20-29 'U' k-20, 30-39 'u' k-30, 40-49 'A' k-40,
														// 50-59 'a' k-50, 60-68 'c' k-60. Index 45 is "A5"
														// and 63 is "c3"; an index of 69 or more takes the
														// last inner branch and is written as 'V' followed
														// by k itself.
														if (k <= 59 || k >= 69)
														{
															if (k > 49 && k <= 59)
															{
																char ch1 = 97;
																line = new StringBuilder().append(line).append(ch1).append(k - 50).toString();
															}
															else if (k > 39 && k <= 49)
															{
																char ch1 = 65;
																line = new StringBuilder().append(line).append(ch1).append(k - 40).toString();
															}
															else if (k > 29 && k <= 39)
															{
																char ch1 = 117;
																line = new StringBuilder().append(line).append(ch1).append(k - 30).toString();
															}
															else if (k > 19 && k <= 29)
															{
																char ch1 = 85;
																line = new StringBuilder().append(line).append(ch1).append(k - 20).toString();
															}
															else if (k > 9 && k <= 19)
															{
																char ch1 = 118;
																line = new StringBuilder().append(line).append(ch1).append(k - 10).toString();
															}
															else
															{
																char ch1 = 86;
																line = new StringBuilder().append(line).append(ch1).append(k).toString();
															}
														}
														else
														{
															char ch1 = 99;
															line = new StringBuilder().append(line).append(ch1).append(k - 60).toString();
														}
													}
												}
											}
										}
									}
								}
							}
							else if (opCode == 'b')
							{
								if (mainCount > 0)
								{
									for (j = 0; j < mainCount; j++)
									{
										if (operand.equals(AppState.diagram.elements.get(j).address))
										{
											// 'b' inverts the element state before ANDing it in,
											// so the contact passes only when the element is
											// false. If the branch is still true and the element
											// is false, the branch stays true; if the element is
											// true, the branch becomes false and stays so.
											isRised = AppState.diagram.elements.get(j).state;
											if (!isRised)
											{
												isRised = true;
											}
											else
											{
												isRised = false;
											}
											if (cellRised == true && isRised == true)
											{
												cellRised = true;
											}
											else
											{
												cellRised = false;
											}
											// 'b' writes '~' (char 126) before the index code, so
											// a 'b' contact on input 2 appears as "~I2". The
											// prefix is written even when the tag is in no list.
											char ch1 = 126;
											line = new StringBuilder().append(line).append(ch1).toString();
											String tag = AppState.diagram.elements.get(j).tag;
											inputVar = AppState.ioNames.inputs.size();
											if (inputVar > 0)
											{
												for (int k = 0; k < inputVar; k++)
												{
													// ch1 is reused here: it held '~' and is now
													// overwritten with the input letter. The '~' already
													// appended to the line is not affected.
													if (tag.equals(AppState.ioNames.inputs.get(k)))
													{
														if (k > 9)
														{
															ch1 = 105;
															line = new StringBuilder().append(line).append(ch1).append(k - 10).toString();
														}
														else
														{
															ch1 = 73;
															line = new StringBuilder().append(line).append(ch1).append(k).toString();
														}
													}
												}
											}
											outputVar = AppState.ioNames.outputs.size();
											if (outputVar > 0)
											{
												for (int k = 0; k < outputVar; k++)
												{
													// An element whose tag is in both the input and the
													// output list gets both codes after the single '~',
													// input code first, for example "~I1O1".
													if (tag.equals(AppState.ioNames.outputs.get(k)))
													{
														if (k > 9)
														{
															char ch2 = 107;
															line = new StringBuilder().append(line).append(ch2).append(k - 10).toString();
														}
														else
														{
															char ch2 = 79;
															line = new StringBuilder().append(line).append(ch2).append(k).toString();
														}
													}
												}
											}
											memoryVar = AppState.ioNames.memBuffers.size();
											if (memoryVar > 0)
											{
												for (int k = 0; k < memoryVar; k++)
												{
													// The memory lookup compares the operand, which is
													// the element address, with
													// AppState.ioNames.memBuffers and uses the same
													// letter ranges as the 'a' branch. Memory 12 becomes
													// "v2".
													if (operand.equals(AppState.ioNames.memBuffers.get(k)))
													{
														if (k <= 59 || k >= 69)
														{
															if (k > 49 && k <= 59)
															{
																char ch2 = 97;
																line = new StringBuilder().append(line).append(ch2).append(k - 50).toString();
															}
															else if (k > 39 && k <= 49)
															{
																char ch2 = 65;
																line = new StringBuilder().append(line).append(ch2).append(k - 40).toString();
															}
															else if (k > 29 && k <= 39)
															{
																char ch2 = 117;
																line = new StringBuilder().append(line).append(ch2).append(k - 30).toString();
															}
															else if (k > 19 && k <= 29)
															{
																char ch2 = 85;
																line = new StringBuilder().append(line).append(ch2).append(k - 20).toString();
															}
															else if (k > 9 && k <= 19)
															{
																char ch2 = 118;
																line = new StringBuilder().append(line).append(ch2).append(k - 10).toString();
															}
															else
															{
																char ch2 = 86;
																line = new StringBuilder().append(line).append(ch2).append(k).toString();
															}
														}
														else
														{
															char ch2 = 99;
															line = new StringBuilder().append(line).append(ch2).append(k - 60).toString();
														}
													}
												}
											}
										}
									}
								}
							}
							else if (opCode == 'c')
							{
								if (mainCount > 0)
								{
									for (j = 0; j < mainCount; j++)
									{
										if (operand.equals(AppState.diagram.elements.get(j).address))
										{
											// 'c' tests the element exactly as 'b' does, passing
											// only on a false element, and differs only in its
											// prefix char.
											isRised = AppState.diagram.elements.get(j).state;
											if (!isRised)
											{
												isRised = true;
											}
											else
											{
												isRised = false;
											}
											if (cellRised == true && isRised == true)
											{
												cellRised = true;
											}
											else
											{
												cellRised = false;
											}

											// 'c' writes 'e' (char 101) before the index code, so
											// a 'c' contact on input 0 reads "eI0" where 'b' gives
											// "~I0".
											char ch2 = 101;
											line = new StringBuilder().append(line).append(ch2).toString();
											String tag = AppState.diagram.elements.get(j).tag;
											inputVar = AppState.ioNames.inputs.size();

											if (inputVar > 0)
											{
												for (int k = 0; k < inputVar; k++)
												{
													// Tag lookups use exact, case-sensitive
													// String.equals, so "X1" and "x1" are different
													// names here.
													if (tag.equals(AppState.ioNames.inputs.get(k)))
													{
														if (k > 9)
														{
															char ch = 105;
															line = new StringBuilder().append(line).append(ch).append(k - 10).toString();
														}
														else
														{
															char ch = 73;
															line = new StringBuilder().append(line).append(ch).append(k).toString();
														}
													}
												}
											}
											outputVar = AppState.ioNames.outputs.size();

											if (outputVar > 0)
											{
												for (int k = 0; k < outputVar; k++)
												{
													if (tag.equals(AppState.ioNames.outputs.get(k)))
													{
														if (k > 9)
														{
															char ch = 107;
															line = new StringBuilder().append(line).append(ch).append(k - 10).toString();
														}
														else
														{
															char ch = 79;
															line = new StringBuilder().append(line).append(ch).append(k).toString();
														}
													}
												}
											}
											memoryVar = AppState.ioNames.memBuffers.size();

											if (memoryVar > 0)
											{
												for (int k = 0; k < memoryVar; k++)
												{
													// A 'c' contact on memory 33 adds "eu3": the 'e'
													// prefix, then 'u' for the 30 to 39 range, then 3
													// for 33 minus 30.
													if (operand.equals(AppState.ioNames.memBuffers.get(k)))
													{
														if (k <= 59 || k >= 69)
														{
															if (k > 49 && k <= 59)
															{
																char ch = 97;
																line = new StringBuilder().append(line).append(ch).append(k - 50).toString();
															}
															else if (k > 39 && k <= 49)
															{
																char ch = 65;
																line = new StringBuilder().append(line).append(ch).append(k - 40).toString();
															}
															else if (k > 29 && k <= 39)
															{
																char ch = 117;
																line = new StringBuilder().append(line).append(ch).append(k - 30).toString();
															}
															else if (k > 19 && k <= 29)
															{
																char ch = 85;
																line = new StringBuilder().append(line).append(ch).append(k - 20).toString();
															}
															else if (k > 9 && k <= 19)
															{
																char ch = 118;
																line = new StringBuilder().append(line).append(ch).append(k - 10).toString();
															}
															else
															{
																char ch = 86;
																line = new StringBuilder().append(line).append(ch).append(k).toString();
															}
														}
														else
														{
															char ch = 99;
															line = new StringBuilder().append(line).append(ch).append(k - 60).toString();
														}
													}
												}
											}
										}
									}
								}
							}
							else if (opCode == 'd')
							{
								if (mainCount > 0)
								{
									for (j = 0; j < mainCount; j++)
									{
										if (operand.equals(AppState.diagram.elements.get(j).address))
										{
											// 'd' also passes only on a false element. Its line
											// differs from those of 'b' and 'c' only in its
											// prefix.
											isRised = AppState.diagram.elements.get(j).state;
											if (!isRised)
											{
												isRised = true;
											}
											else
											{
												isRised = false;
											}
											if (cellRised == true && isRised == true)
											{
												cellRised = true;
											}
											else
											{
												cellRised = false;
											}

											// 'd' writes 'f' (char 102), so input 0 appears as
											// "fI0".
											char ch3 = 102;
											line = new StringBuilder().append(line).append(ch3).toString();
											String tag = AppState.diagram.elements.get(j).tag;
											inputVar = AppState.ioNames.inputs.size();

											if (inputVar > 0)
											{
												for (int k = 0; k < inputVar; k++)
												{
													if (tag.equals(AppState.ioNames.inputs.get(k)))
													{
														if (k > 9)
														{
															char ch = 105;
															line = new StringBuilder().append(line).append(ch).append(k - 10).toString();
														}
														else
														{
															char ch = 73;
															line = new StringBuilder().append(line).append(ch).append(k).toString();
														}
													}
												}
											}
											outputVar = AppState.ioNames.outputs.size();

											if (outputVar > 0)
											{
												for (int k = 0; k < outputVar; k++)
												{
													// Output 10 is the first index written with the
													// other letter: it becomes "k0", and a 'd' contact
													// on it reads "fk0".
													if (tag.equals(AppState.ioNames.outputs.get(k)))
													{
														if (k > 9)
														{
															char ch = 107;
															line = new StringBuilder().append(line).append(ch).append(k - 10).toString();
														}
														else
														{
															char ch = 79;
															line = new StringBuilder().append(line).append(ch).append(k).toString();
														}
													}
												}
											}
											memoryVar = AppState.ioNames.memBuffers.size();

											if (memoryVar > 0)
											{
												for (int k = 0; k < memoryVar; k++)
												{
													// The loop does not stop at the first match, so a
													// name listed twice in memBuffers produces two
													// memory codes.
													if (operand.equals(AppState.ioNames.memBuffers.get(k)))
													{
														if (k <= 59 || k >= 69)
														{
															if (k > 49 && k <= 59)
															{
																char ch = 97;
																line = new StringBuilder().append(line).append(ch).append(k - 50).toString();
															}
															else if (k > 39 && k <= 49)
															{
																char ch = 65;
																line = new StringBuilder().append(line).append(ch).append(k - 40).toString();
															}
															else if (k > 29 && k <= 39)
															{
																char ch = 117;
																line = new StringBuilder().append(line).append(ch).append(k - 30).toString();
															}
															else if (k > 19 && k <= 29)
															{
																char ch = 85;
																line = new StringBuilder().append(line).append(ch).append(k - 20).toString();
															}
															else if (k > 9 && k <= 19)
															{
																char ch = 118;
																line = new StringBuilder().append(line).append(ch).append(k - 10).toString();
															}
															else
															{
																char ch = 86;
																line = new StringBuilder().append(line).append(ch).append(k).toString();
															}
														}
														else
														{
															char ch = 99;
															line = new StringBuilder().append(line).append(ch).append(k - 60).toString();
														}
													}
												}
											}
										}
									}
								}
							}
						}
						// The branch result is stored on the row so row 0 can OR it in through a
						// 'z' op. A branch that no row-0 op refers to is still evaluated, but its
						// text never reaches a queued line.
						AppState.rungs.get(i).rows.get(jj).jumpEnabled = cellRised;
						// The slot index equals the row index, which is how the 'z' handler later
						// finds a branch's text from the row it matched on.
						cellLines.set(jj, line);
					}
					// line2 is still empty here, so this resets line before the type dispatch; the
					// type 0 branch then restarts it as "R".
					line = line2;
					// type selects how the rung is encoded. 0 builds a contact line from rows, 2
					// and 1 emit lines from AppState.counters and AppState.timers, and 3 and 5 to
					// 37 hand the rung index to InstructionNames. Type 4 and any type outside 0 to
					// 37 match no branch, so such a rung emits nothing.
					int type = AppState.rungs.get(i).type;
					if (type == 0)
					{
						line2 = new StringBuilder().append('R').toString();
						line = line2;
						oCount = AppState.rungs.get(i).rows.get(0).ops.size();
						// Row 0 starts its own result at true, so a row 0 with no ops leaves the
						// value given to the coil true.
						cellRised = true;
						for (int z = 0; z < oCount; z++)
						{
							opCode = AppState.rungs.get(i).rows.get(0).ops.get(z);
							operand = AppState.rungs.get(i).rows.get(0).operands.get(z);
							// Row 0 contacts follow the same rules as branch contacts: 'a' ANDs
							// the state, while 'b', 'c' and 'd' AND its inverse and add their
							// prefix char.
							if (opCode == 'a')
							{
								if (mainCount > 0)
								{
									for (j = 0; j < mainCount; j++)
									{
										if (operand.equals(AppState.diagram.elements.get(j).address))
										{
											if (cellRised == true && AppState.diagram.elements.get(j).state == true)
											{
												cellRised = true;
											}
											else
											{
												cellRised = false;
											}
											// Row 0 codes follow the leading 'R', so a rung whose
											// only contact is an 'a' on input 3 starts "RI3".
											String tag = AppState.diagram.elements.get(j).tag;
											inputVar = AppState.ioNames.inputs.size();

											if (inputVar > 0)
											{
												for (int k = 0; k < inputVar; k++)
												{
													if (tag.equals(AppState.ioNames.inputs.get(k)))
													{
														if (k > 9)
														{
															char ch = 105;
															line = new StringBuilder().append(line).append(ch).append(k - 10).toString();
														}
														else
														{
															char ch = 73;
															line = new StringBuilder().append(line).append(ch).append(k).toString();
														}
													}
												}
											}
											outputVar = AppState.ioNames.outputs.size();

											if (outputVar > 0)
											{
												for (int k = 0; k < outputVar; k++)
												{
													// Row 0 uses the same output letters as the
													// branches, so a contact on output 2 adds "O2" right
													// after whatever the row holds so far.
													if (tag.equals(AppState.ioNames.outputs.get(k)))
													{
														if (k > 9)
														{
															char ch = 107;
															line = new StringBuilder().append(line).append(ch).append(k - 10).toString();
														}
														else
														{
															char ch = 79;
															line = new StringBuilder().append(line).append(ch).append(k).toString();
														}
													}
												}
											}
											memoryVar = AppState.ioNames.memBuffers.size();
											if (memoryVar > 0)
											{
												for (int k = 0; k < memoryVar; k++)
												{
													if (operand.equals(AppState.ioNames.memBuffers.get(k)))
													{
														// Memory 59 is the last index in the 'a' range and
														// is written "a9"; memory 60 moves to the 'c' range
														// as "c0".
														if (k <= 59 || k >= 69)
														{
															if (k > 49 && k <= 59)
															{
																char ch = 97;
																line = new StringBuilder().append(line).append(ch).append(k - 50).toString();
															}
															else if (k > 39 && k <= 49)
															{
																char ch = 65;
																line = new StringBuilder().append(line).append(ch).append(k - 40).toString();
															}
															else if (k > 29 && k <= 39)
															{
																char ch = 117;
																line = new StringBuilder().append(line).append(ch).append(k - 30).toString();
															}
															else if (k > 19 && k <= 29)
															{
																char ch = 85;
																line = new StringBuilder().append(line).append(ch).append(k - 20).toString();
															}
															else if (k > 9 && k <= 19)
															{
																char ch = 118;
																line = new StringBuilder().append(line).append(ch).append(k - 10).toString();
															}
															else
															{
																char ch = 86;
																line = new StringBuilder().append(line).append(ch).append(k).toString();
															}
														}
														else
														{
															char ch = 99;
															line = new StringBuilder().append(line).append(ch).append(k - 60).toString();
														}
													}
												}
											}
										}
									}
								}
							}
							else if (opCode == 'b')
							{
								if (mainCount > 0)
								{
									for (j = 0; j < mainCount; j++)
									{
										if (operand.equals(AppState.diagram.elements.get(j).address))
										{
											isRised = AppState.diagram.elements.get(j).state;
											if (!isRised)
											{
												isRised = true;
											}
											else
											{
												isRised = false;
											}
											if (cellRised == true && isRised == true)
											{
												cellRised = true;
											}
											else
											{
												cellRised = false;
											}
											// As in the branches, '~' comes before the index code,
											// and ch is then reused for the input letter.
											char ch = 126;
											line = new StringBuilder().append(line).append(ch).toString();
											String tag = AppState.diagram.elements.get(j).tag;
											inputVar = AppState.ioNames.inputs.size();
											if (inputVar > 0)
											{
												for (int k = 0; k < inputVar; k++)
												{
													if (tag.equals(AppState.ioNames.inputs.get(k)))
													{
														if (k > 9)
														{
															ch = 105;
															line = new StringBuilder().append(line).append(ch).append(k - 10).toString();
														}
														else
														{
															ch = 73;
															line = new StringBuilder().append(line).append(ch).append(k).toString();
														}
													}
												}
											}
											outputVar = AppState.ioNames.outputs.size();
											if (outputVar > 0)
											{
												for (int k = 0; k < outputVar; k++)
												{
													if (tag.equals(AppState.ioNames.outputs.get(k)))
													{
														if (k > 9)
														{
															char ch2 = 107;
															line = new StringBuilder().append(line).append(ch2).append(k - 10).toString();
														}
														else
														{
															char ch2 = 79;
															line = new StringBuilder().append(line).append(ch2).append(k).toString();
														}
													}
												}
											}
											memoryVar = AppState.ioNames.memBuffers.size();
											if (memoryVar > 0)
											{
												for (int k = 0; k < memoryVar; k++)
												{
													// A 'b' contact on memory 22 in row 0 adds "~U2":
													// 'U' covers 20 to 29, and 22 minus 20 gives 2.
													if (operand.equals(AppState.ioNames.memBuffers.get(k)))
													{
														if (k <= 59 || k >= 69)
														{
															if (k > 49 && k <= 59)
															{
																char ch2 = 97;
																line = new StringBuilder().append(line).append(ch2).append(k - 50).toString();
															}
															else if (k > 39 && k <= 49)
															{
																char ch2 = 65;
																line = new StringBuilder().append(line).append(ch2).append(k - 40).toString();
															}
															else if (k > 29 && k <= 39)
															{
																char ch2 = 117;
																line = new StringBuilder().append(line).append(ch2).append(k - 30).toString();
															}
															else if (k > 19 && k <= 29)
															{
																char ch2 = 85;
																line = new StringBuilder().append(line).append(ch2).append(k - 20).toString();
															}
															else if (k > 9 && k <= 19)
															{
																char ch2 = 118;
																line = new StringBuilder().append(line).append(ch2).append(k - 10).toString();
															}
															else
															{
																char ch2 = 86;
																line = new StringBuilder().append(line).append(ch2).append(k).toString();
															}
														}
														else
														{
															char ch2 = 99;
															line = new StringBuilder().append(line).append(ch2).append(k - 60).toString();
														}
													}
												}
											}
										}
									}
								}
							}
							else if (opCode == 'c')
							{
								if (mainCount > 0)
								{
									for (j = 0; j < mainCount; j++)
									{
										if (operand.equals(AppState.diagram.elements.get(j).address))
										{
											isRised = AppState.diagram.elements.get(j).state;
											if (!isRised)
											{
												isRised = true;
											}
											else
											{
												isRised = false;
											}
											if (cellRised == true && isRised == true)
											{
												cellRised = true;
											}
											else
											{
												cellRised = false;
											}
											// In row 0 'c' is the same inverted test with the 'e'
											// prefix, so "eI5" in a main line is a 'c' op on input
											// 5.
											char ch = 101;
											line = new StringBuilder().append(line).append(ch).toString();
											String tag = AppState.diagram.elements.get(j).tag;
											inputVar = AppState.ioNames.inputs.size();
											if (inputVar > 0)
											{
												for (int k = 0; k < inputVar; k++)
												{
													if (tag.equals(AppState.ioNames.inputs.get(k)))
													{
														if (k > 9)
														{
															ch = 105;
															line = new StringBuilder().append(line).append(ch).append(k - 10).toString();
														}
														else
														{
															ch = 73;
															line = new StringBuilder().append(line).append(ch).append(k).toString();
														}
													}
												}
											}
											outputVar = AppState.ioNames.outputs.size();
											if (outputVar > 0)
											{
												for (int k = 0; k < outputVar; k++)
												{
													if (tag.equals(AppState.ioNames.outputs.get(k)))
													{
														if (k > 9)
														{
															char ch2 = 107;
															line = new StringBuilder().append(line).append(ch2).append(k - 10).toString();
														}
														else
														{
															char ch2 = 79;
															line = new StringBuilder().append(line).append(ch2).append(k).toString();
														}
													}
												}
											}
											memoryVar = AppState.ioNames.memBuffers.size();
											if (memoryVar > 0)
											{
												for (int k = 0; k < memoryVar; k++)
												{
													if (operand.equals(AppState.ioNames.memBuffers.get(k)))
													{
														if (k <= 59 || k >= 69)
														{
															if (k > 49 && k <= 59)
															{
																char ch2 = 97;
																line = new StringBuilder().append(line).append(ch2).append(k - 50).toString();
															}
															else if (k > 39 && k <= 49)
															{
																char ch2 = 65;
																line = new StringBuilder().append(line).append(ch2).append(k - 40).toString();
															}
															else if (k > 29 && k <= 39)
															{
																char ch2 = 117;
																line = new StringBuilder().append(line).append(ch2).append(k - 30).toString();
															}
															else if (k > 19 && k <= 29)
															{
																char ch2 = 85;
																line = new StringBuilder().append(line).append(ch2).append(k - 20).toString();
															}
															else if (k > 9 && k <= 19)
															{
																char ch2 = 118;
																line = new StringBuilder().append(line).append(ch2).append(k - 10).toString();
															}
															else
															{
																char ch2 = 86;
																line = new StringBuilder().append(line).append(ch2).append(k).toString();
															}
														}
														else
														{
															char ch2 = 99;
															line = new StringBuilder().append(line).append(ch2).append(k - 60).toString();
														}
													}
												}
											}
										}
									}
								}
							}
							else if (opCode == 'd')
							{
								if (mainCount > 0)
								{
									for (j = 0; j < mainCount; j++)
									{
										if (operand.equals(AppState.diagram.elements.get(j).address))
										{
											isRised = AppState.diagram.elements.get(j).state;
											if (!isRised)
											{
												isRised = true;
											}
											else
											{
												isRised = false;
											}
											if (cellRised == true && isRised == true)
											{
												cellRised = true;
											}
											else
											{
												cellRised = false;
											}

											// In row 0 'd' likewise inverts the state and writes
											// 'f' first.
											char ch = 102;
											line = new StringBuilder().append(line).append(ch).toString();
											String tag = AppState.diagram.elements.get(j).tag;
											inputVar = AppState.ioNames.inputs.size();
											if (inputVar > 0)
											{
												for (int k = 0; k < inputVar; k++)
												{
													if (tag.equals(AppState.ioNames.inputs.get(k)))
													{
														if (k > 9)
														{
															ch = 105;
															line = new StringBuilder().append(line).append(ch).append(k - 10).toString();
														}
														else
														{
															ch = 73;
															line = new StringBuilder().append(line).append(ch).append(k).toString();
														}
													}
												}
											}
											outputVar = AppState.ioNames.outputs.size();
											if (outputVar > 0)
											{
												for (int k = 0; k < outputVar; k++)
												{
													if (tag.equals(AppState.ioNames.outputs.get(k)))
													{
														if (k > 9)
														{
															char ch2 = 107;
															line = new StringBuilder().append(line).append(ch2).append(k - 10).toString();
														}
														else
														{
															char ch2 = 79;
															line = new StringBuilder().append(line).append(ch2).append(k).toString();
														}
													}
												}
											}
											memoryVar = AppState.ioNames.memBuffers.size();
											if (memoryVar > 0)
											{
												for (int k = 0; k < memoryVar; k++)
												{
													if (operand.equals(AppState.ioNames.memBuffers.get(k)))
													{
														if (k <= 59 || k >= 69)
														{
															if (k > 49 && k <= 59)
															{
																char ch2 = 97;
																line = new StringBuilder().append(line).append(ch2).append(k - 50).toString();
															}
															else if (k > 39 && k <= 49)
															{
																char ch2 = 65;
																line = new StringBuilder().append(line).append(ch2).append(k - 40).toString();
															}
															else if (k > 29 && k <= 39)
															{
																char ch2 = 117;
																line = new StringBuilder().append(line).append(ch2).append(k - 30).toString();
															}
															else if (k > 19 && k <= 29)
															{
																char ch2 = 85;
																line = new StringBuilder().append(line).append(ch2).append(k - 20).toString();
															}
															else if (k > 9 && k <= 19)
															{
																char ch2 = 118;
																line = new StringBuilder().append(line).append(ch2).append(k - 10).toString();
															}
															else
															{
																char ch2 = 86;
																line = new StringBuilder().append(line).append(ch2).append(k).toString();
															}
														}
														else
														{
															char ch2 = 99;
															line = new StringBuilder().append(line).append(ch2).append(k - 60).toString();
														}
													}
												}
											}
										}
									}
								}
							}
							else if (opCode == 'z')
							{
								// A 'z' op ORs in every branch whose jumpLabel equals its operand,
								// scanning rows 1 to cellCount - 1. The OR applies to the series
								// result built so far, and contacts after the 'z' still AND
								// against the combined value. With an 'a' contact on input 0 off
								// and a matching branch holding an 'a' on input 1 that is on, the
								// result goes false, then true, and the line reads "RI0|I1}".
								for (j = 1; j < cellCount; j++)
								{
									if (operand.equals(AppState.rungs.get(i).rows.get(j).jumpLabel))
									{
										if (cellRised == true || AppState.rungs.get(i).rows.get(j).jumpEnabled == true)
										{
											cellRised = true;
										}
										else
										{
											cellRised = false;
										}
										// The branch text, which begins with '|', is spliced into
										// the main line and closed with '}', so each branch
										// appears as a bracketed group at the place of its 'z' op.
										// A label that matches no branch adds nothing and leaves
										// the result unchanged.
										String lastLine = new StringBuilder().append(line).append(cellLines.get(j)).toString();
										line = lastLine;
										char ch = 125;
										line = new StringBuilder().append(line).append(ch).toString();
									}
								}
							}
						}
						// The rung's coil comes from selectedItem: getOp chooses the coil kind and
						// getOperand gives the element address it drives.
						String par1 = AppState.rungs.get(i).selectedItem.getOperand();
						opCode = AppState.rungs.get(i).selectedItem.getOp();

						// saveAlowed turns true only when at least one coil operand, here or among
						// the extra items, matches an element address. Without such a match the
						// whole rung line is dropped, even though its contacts were evaluated.
						boolean saveAlowed = false;
						if (mainCount > 0)
						{
							// Kind 0 writes the computed result into the element's state and
							// appends 'C'. Kinds 2, 1 and 3 do the same but add 'l', 'L' or 'n'
							// after the 'C'. Any other kind matches no branch, writes no state and
							// adds nothing.
							if (opCode == 0)
							{
								for (j = 0; j < mainCount; j++)
								{
									if (par1.equals(AppState.diagram.elements.get(j).address))
									{
										// The write happens before the next rung is encoded. A
										// later rung with an 'a' contact on the same address
										// therefore tests this new value, while earlier rungs
										// already used the old one.
										AppState.diagram.elements.get(j).state = cellRised;
										char ch = 67;
										line = new StringBuilder().append(line).append(ch).toString();
										String tag = AppState.diagram.elements.get(j).tag;
										// Coil operands are looked up among outputs by tag and
										// among memory buffers by address only. The input list is
										// not searched, so an input used as a coil adds just 'C'
										// and no index.
										outputVar = AppState.ioNames.outputs.size();
										if (outputVar > 0)
										{
											for (int k = 0; k < outputVar; k++)
											{
												if (tag.equals(AppState.ioNames.outputs.get(k)))
												{
													if (k > 9)
													{
														char ch1 = 107;
														line = new StringBuilder().append(line).append(ch1).append(k - 10).toString();
													}
													else
													{
														char ch1 = 79;
														line = new StringBuilder().append(line).append(ch1).append(k).toString();
													}
												}
											}
										}
										memoryVar = AppState.ioNames.memBuffers.size();
										if (memoryVar > 0)
										{
											for (int k = 0; k < memoryVar; k++)
											{
												// The main coil's memory lookup compares par1, the
												// coil's address, with the buffer names, so kind 0
												// on memory 15 ends the line with "Cv5".
												if (par1.equals(AppState.ioNames.memBuffers.get(k)))
												{
													if (k <= 59 || k >= 69)
													{
														if (k > 49 && k <= 59)
														{
															char ch1 = 97;
															line = new StringBuilder().append(line).append(ch1).append(k - 50).toString();
														}
														else if (k > 39 && k <= 49)
														{
															char ch1 = 65;
															line = new StringBuilder().append(line).append(ch1).append(k - 40).toString();
														}
														else if (k > 29 && k <= 39)
														{
															char ch1 = 117;
															line = new StringBuilder().append(line).append(ch1).append(k - 30).toString();
														}
														else if (k > 19 && k <= 29)
														{
															char ch1 = 85;
															line = new StringBuilder().append(line).append(ch1).append(k - 20).toString();
														}
														else if (k > 9 && k <= 19)
														{
															char ch1 = 118;
															line = new StringBuilder().append(line).append(ch1).append(k - 10).toString();
														}
														else
														{
															char ch1 = 86;
															line = new StringBuilder().append(line).append(ch1).append(k).toString();
														}
													}
													else
													{
														char ch1 = 99;
														line = new StringBuilder().append(line).append(ch1).append(k - 60).toString();
													}
												}
											}
										}
										// If several elements share the address, each gets the
										// same result and each adds 'C' and its codes again.
										saveAlowed = true;
									}
								}
							}
							else if (opCode == 2)
							{
								for (j = 0; j < mainCount; j++)
								{
									if (par1.equals(AppState.diagram.elements.get(j).address))
									{
										// Kind 2 writes 'C' then 'l', so output 2 driven this way
										// ends the line with "ClO2".
										AppState.diagram.elements.get(j).state = cellRised;
										char ch = 67;
										line = new StringBuilder().append(line).append(ch).toString();
										ch = 108;
										line = new StringBuilder().append(line).append(ch).toString();
										String tag = AppState.diagram.elements.get(j).tag;
										outputVar = AppState.ioNames.outputs.size();
										if (outputVar > 0)
										{
											for (int k = 0; k < outputVar; k++)
											{
												if (tag.equals(AppState.ioNames.outputs.get(k)))
												{
													if (k > 9)
													{
														char ch1 = 107;
														line = new StringBuilder().append(line).append(ch1).append(k - 10).toString();
													}
													else
													{
														char ch1 = 79;
														line = new StringBuilder().append(line).append(ch1).append(k).toString();
													}
												}
											}
										}
										memoryVar = AppState.ioNames.memBuffers.size();
										if (memoryVar > 0)
										{
											for (int k = 0; k < memoryVar; k++)
											{
												if (par1.equals(AppState.ioNames.memBuffers.get(k)))
												{
													if (k <= 59 || k >= 69)
													{
														if (k > 49 && k <= 59)
														{
															char ch1 = 97;
															line = new StringBuilder().append(line).append(ch1).append(k - 50).toString();
														}
														else if (k > 39 && k <= 49)
														{
															char ch1 = 65;
															line = new StringBuilder().append(line).append(ch1).append(k - 40).toString();
														}
														else if (k > 29 && k <= 39)
														{
															char ch1 = 117;
															line = new StringBuilder().append(line).append(ch1).append(k - 30).toString();
														}
														else if (k > 19 && k <= 29)
														{
															char ch1 = 85;
															line = new StringBuilder().append(line).append(ch1).append(k - 20).toString();
														}
														else if (k > 9 && k <= 19)
														{
															char ch1 = 118;
															line = new StringBuilder().append(line).append(ch1).append(k - 10).toString();
														}
														else
														{
															char ch1 = 86;
															line = new StringBuilder().append(line).append(ch1).append(k).toString();
														}
													}
													else
													{
														char ch1 = 99;
														line = new StringBuilder().append(line).append(ch1).append(k - 60).toString();
													}
												}
											}
										}
										saveAlowed = true;
									}
								}
							}
							else if (opCode == 1)
							{
								for (j = 0; j < mainCount; j++)
								{
									if (par1.equals(AppState.diagram.elements.get(j).address))
									{
										// Kind 1 writes 'C' then 'L', so output 12 ends the line
										// with "CLk2".
										AppState.diagram.elements.get(j).state = cellRised;
										char ch = 67;
										line = new StringBuilder().append(line).append(ch).toString();
										ch = 76;
										line = new StringBuilder().append(line).append(ch).toString();
										String tag = AppState.diagram.elements.get(j).tag;
										outputVar = AppState.ioNames.outputs.size();
										if (outputVar > 0)
										{
											for (int k = 0; k < outputVar; k++)
											{
												if (tag.equals(AppState.ioNames.outputs.get(k)))
												{
													if (k > 9)
													{
														char ch1 = 107;
														line = new StringBuilder().append(line).append(ch1).append(k - 10).toString();
													}
													else
													{
														char ch1 = 79;
														line = new StringBuilder().append(line).append(ch1).append(k).toString();
													}
												}
											}
										}
										memoryVar = AppState.ioNames.memBuffers.size();
										if (memoryVar > 0)
										{
											for (int k = 0; k < memoryVar; k++)
											{
												if (par1.equals(AppState.ioNames.memBuffers.get(k)))
												{
													if (k <= 59 || k >= 69)
													{
														if (k > 49 && k <= 59)
														{
															char ch1 = 97;
															line = new StringBuilder().append(line).append(ch1).append(k - 50).toString();
														}
														else if (k > 39 && k <= 49)
														{
															char ch1 = 65;
															line = new StringBuilder().append(line).append(ch1).append(k - 40).toString();
														}
														else if (k > 29 && k <= 39)
														{
															char ch1 = 117;
															line = new StringBuilder().append(line).append(ch1).append(k - 30).toString();
														}
														else if (k > 19 && k <= 29)
														{
															char ch1 = 85;
															line = new StringBuilder().append(line).append(ch1).append(k - 20).toString();
														}
														else if (k > 9 && k <= 19)
														{
															char ch1 = 118;
															line = new StringBuilder().append(line).append(ch1).append(k - 10).toString();
														}
														else
														{
															char ch1 = 86;
															line = new StringBuilder().append(line).append(ch1).append(k).toString();
														}
													}
													else
													{
														char ch1 = 99;
														line = new StringBuilder().append(line).append(ch1).append(k - 60).toString();
													}
												}
											}
										}
										saveAlowed = true;
									}
								}

							}
							else if (opCode == 3)
							{
								for (j = 0; j < mainCount; j++)
								{
									if (par1.equals(AppState.diagram.elements.get(j).address))
									{
										// Kind 3 writes 'C' then 'n', so memory 41 ends the line
										// with "CnA1".
										AppState.diagram.elements.get(j).state = cellRised;
										char ch = 67;
										line = new StringBuilder().append(line).append(ch).toString();
										ch = 110;
										line = new StringBuilder().append(line).append(ch).toString();
										String tag = AppState.diagram.elements.get(j).tag;
										outputVar = AppState.ioNames.outputs.size();
										if (outputVar > 0)
										{
											for (int k = 0; k < outputVar; k++)
											{
												if (tag.equals(AppState.ioNames.outputs.get(k)))
												{
													if (k > 9)
													{
														char ch1 = 107;
														line = new StringBuilder().append(line).append(ch1).append(k - 10).toString();
													}
													else
													{
														char ch1 = 79;
														line = new StringBuilder().append(line).append(ch1).append(k).toString();
													}
												}
											}
										}
										memoryVar = AppState.ioNames.memBuffers.size();
										if (memoryVar > 0)
										{
											for (int k = 0; k < memoryVar; k++)
											{
												if (par1.equals(AppState.ioNames.memBuffers.get(k)))
												{
													if (k <= 59 || k >= 69)
													{
														if (k > 49 && k <= 59)
														{
															char ch1 = 97;
															line = new StringBuilder().append(line).append(ch1).append(k - 50).toString();
														}
														else if (k > 39 && k <= 49)
														{
															char ch1 = 65;
															line = new StringBuilder().append(line).append(ch1).append(k - 40).toString();
														}
														else if (k > 29 && k <= 39)
														{
															char ch1 = 117;
															line = new StringBuilder().append(line).append(ch1).append(k - 30).toString();
														}
														else if (k > 19 && k <= 29)
														{
															char ch1 = 85;
															line = new StringBuilder().append(line).append(ch1).append(k - 20).toString();
														}
														else if (k > 9 && k <= 19)
														{
															char ch1 = 118;
															line = new StringBuilder().append(line).append(ch1).append(k - 10).toString();
														}
														else
														{
															char ch1 = 86;
															line = new StringBuilder().append(line).append(ch1).append(k).toString();
														}
													}
													else
													{
														char ch1 = 99;
														line = new StringBuilder().append(line).append(ch1).append(k - 60).toString();
													}
												}
											}
										}
										saveAlowed = true;
									}
								}
							}
							// Extra items add more coil targets to the same line. They append
							// their codes but never write element state, so only the selectedItem
							// coil takes the computed result.
							int extraLine = AppState.rungs.get(i).items.size();
							if (extraLine > 0)
							{
								for (int k = 0; k < extraLine; k++)
								{
									par1 = AppState.rungs.get(i).items.get(k).getOperand();
									opCode = AppState.rungs.get(i).items.get(k).getOp();

									// Kind 0 extra items add only the index code, with no letter
									// before it. Kinds 2, 1 and 3 add 'l', 'L' or 'n' before the
									// code but, unlike the main coil, no 'C'.
									if (opCode == 0)
									{
										for (int jk = 0; jk < mainCount; jk++)
										{
											if (par1.equals(AppState.diagram.elements.get(jk).address))
											{
												// Extra items use the main coil's lookup rules:
												// outputs by the element's tag, memory buffers by
												// address, inputs never.
												String tag = AppState.diagram.elements.get(jk).tag;
												outputVar = AppState.ioNames.outputs.size();
												if (outputVar > 0)
												{
													for (int h = 0; h < outputVar; h++)
													{
														if (tag.equals(AppState.ioNames.outputs.get(h)))
														{
															if (h > 9)
															{
																char ch1 = 107;
																line = new StringBuilder().append(line).append(ch1).append(h - 10).toString();
															}
															else
															{
																char ch1 = 79;
																line = new StringBuilder().append(line).append(ch1).append(h).toString();
															}
														}
													}
												}
												memoryVar = AppState.ioNames.memBuffers.size();
												if (memoryVar > 0)
												{
													for (int h = 0; h < memoryVar; h++)
													{
														if (par1.equals(AppState.ioNames.memBuffers.get(h)))
														{
															if (h <= 59 || h >= 69)
															{
																if (h > 49 && h <= 59)
																{
																	char ch1 = 97;
																	line = new StringBuilder().append(line).append(ch1).append(h - 50).toString();
																}
																else if (h > 39 && h <= 49)
																{
																	char ch1 = 65;
																	line = new StringBuilder().append(line).append(ch1).append(h - 40).toString();
																}
																else if (h > 29 && h <= 39)
																{
																	char ch1 = 117;
																	line = new StringBuilder().append(line).append(ch1).append(h - 30).toString();
																}
																else if (h > 19 && h <= 29)
																{
																	char ch1 = 85;
																	line = new StringBuilder().append(line).append(ch1).append(h - 20).toString();
																}
																else if (h > 9 && h <= 19)
																{
																	char ch1 = 118;
																	line = new StringBuilder().append(line).append(ch1).append(h - 10).toString();
																}
																else
																{
																	char ch1 = 86;
																	line = new StringBuilder().append(line).append(ch1).append(h).toString();
																}
															}
															else
															{
																char ch1 = 99;
																line = new StringBuilder().append(line).append(ch1).append(h - 60).toString();
															}
														}
													}
												}
												// Any matched extra item sets saveAlowed, so a rung
												// whose selectedItem misses every address is still
												// queued if one extra item hits.
												saveAlowed = true;
											}
										}
									}
									else if (opCode == 2)
									{
										for (j = 0; j < mainCount; j++)
										{
											if (par1.equals(AppState.diagram.elements.get(j).address))
											{
												// A kind 2 extra item on output 5 appends "lO5".
												char ch = 108;
												line = new StringBuilder().append(line).append(ch).toString();
												String tag = AppState.diagram.elements.get(j).tag;
												outputVar = AppState.ioNames.outputs.size();
												if (outputVar > 0)
												{
													for (int h = 0; h < outputVar; h++)
													{
														if (tag.equals(AppState.ioNames.outputs.get(h)))
														{
															if (h > 9)
															{
																char ch1 = 107;
																line = new StringBuilder().append(line).append(ch1).append(h - 10).toString();
															}
															else
															{
																char ch1 = 79;
																line = new StringBuilder().append(line).append(ch1).append(h).toString();
															}
														}
													}
												}
												memoryVar = AppState.ioNames.memBuffers.size();
												if (memoryVar > 0)
												{
													for (int h = 0; h < memoryVar; h++)
													{
														if (par1.equals(AppState.ioNames.memBuffers.get(h)))
														{
															if (h <= 59 || h >= 69)
															{
																if (h > 49 && h <= 59)
																{
																	char ch1 = 97;
																	line = new StringBuilder().append(line).append(ch1).append(h - 50).toString();
																}
																else if (h > 39 && h <= 49)
																{
																	char ch1 = 65;
																	line = new StringBuilder().append(line).append(ch1).append(h - 40).toString();
																}
																else if (h > 29 && h <= 39)
																{
																	char ch1 = 117;
																	line = new StringBuilder().append(line).append(ch1).append(h - 30).toString();
																}
																else if (h > 19 && h <= 29)
																{
																	char ch1 = 85;
																	line = new StringBuilder().append(line).append(ch1).append(h - 20).toString();
																}
																else if (h > 9 && h <= 19)
																{
																	char ch1 = 118;
																	line = new StringBuilder().append(line).append(ch1).append(h - 10).toString();
																}
																else
																{
																	char ch1 = 86;
																	line = new StringBuilder().append(line).append(ch1).append(h).toString();
																}
															}
															else
															{
																char ch1 = 99;
																line = new StringBuilder().append(line).append(ch1).append(h - 60).toString();
															}
														}
													}
												}
												saveAlowed = true;
											}
										}
									}
									else if (opCode == 1)
									{
										for (j = 0; j < mainCount; j++)
										{
											if (par1.equals(AppState.diagram.elements.get(j).address))
											{
												// A kind 1 extra item on output 10 appends "Lk0".
												char ch = 76;
												line = new StringBuilder().append(line).append(ch).toString();
												String tag = AppState.diagram.elements.get(j).tag;
												outputVar = AppState.ioNames.outputs.size();
												if (outputVar > 0)
												{
													for (int h = 0; h < outputVar; h++)
													{
														if (tag.equals(AppState.ioNames.outputs.get(h)))
														{
															if (h > 9)
															{
																char ch1 = 107;
																line = new StringBuilder().append(line).append(ch1).append(h - 10).toString();
															}
															else
															{
																char ch1 = 79;
																line = new StringBuilder().append(line).append(ch1).append(h).toString();
															}
														}
													}
												}
												memoryVar = AppState.ioNames.memBuffers.size();
												if (memoryVar > 0)
												{
													for (int h = 0; h < memoryVar; h++)
													{
														if (par1.equals(AppState.ioNames.memBuffers.get(h)))
														{
															if (h <= 59 || h >= 69)
															{
																if (h > 49 && h <= 59)
																{
																	char ch1 = 97;
																	line = new StringBuilder().append(line).append(ch1).append(h - 50).toString();
																}
																else if (h > 39 && h <= 49)
																{
																	char ch1 = 65;
																	line = new StringBuilder().append(line).append(ch1).append(h - 40).toString();
																}
																else if (h > 29 && h <= 39)
																{
																	char ch1 = 117;
																	line = new StringBuilder().append(line).append(ch1).append(h - 30).toString();
																}
																else if (h > 19 && h <= 29)
																{
																	char ch1 = 85;
																	line = new StringBuilder().append(line).append(ch1).append(h - 20).toString();
																}
																else if (h > 9 && h <= 19)
																{
																	char ch1 = 118;
																	line = new StringBuilder().append(line).append(ch1).append(h - 10).toString();
																}
																else
																{
																	char ch1 = 86;
																	line = new StringBuilder().append(line).append(ch1).append(h).toString();
																}
															}
															else
															{
																char ch1 = 99;
																line = new StringBuilder().append(line).append(ch1).append(h - 60).toString();
															}
														}
													}
												}
												saveAlowed = true;
											}
										}
									}
									else if (opCode == 3)
									{
										for (j = 0; j < mainCount; j++)
										{
											if (par1.equals(AppState.diagram.elements.get(j).address))
											{
												// A kind 3 extra item on memory 3 appends "nV3".
												char ch = 110;
												line = new StringBuilder().append(line).append(ch).toString();
												String tag = AppState.diagram.elements.get(j).tag;
												outputVar = AppState.ioNames.outputs.size();
												if (outputVar > 0)
												{
													for (int h = 0; h < outputVar; h++)
													{
														if (tag.equals(AppState.ioNames.outputs.get(h)))
														{
															if (h > 9)
															{
																char ch1 = 107;
																line = new StringBuilder().append(line).append(ch1).append(h - 10).toString();
															}
															else
															{
																char ch1 = 79;
																line = new StringBuilder().append(line).append(ch1).append(h).toString();
															}
														}
													}
												}
												memoryVar = AppState.ioNames.memBuffers.size();
												if (memoryVar > 0)
												{
													for (int h = 0; h < memoryVar; h++)
													{
														if (par1.equals(AppState.ioNames.memBuffers.get(h)))
														{
															if (h <= 59 || h >= 69)
															{
																if (h > 49 && h <= 59)
																{
																	char ch1 = 97;
																	line = new StringBuilder().append(line).append(ch1).append(h - 50).toString();
																}
																else if (h > 39 && h <= 49)
																{
																	char ch1 = 65;
																	line = new StringBuilder().append(line).append(ch1).append(h - 40).toString();
																}
																else if (h > 29 && h <= 39)
																{
																	char ch1 = 117;
																	line = new StringBuilder().append(line).append(ch1).append(h - 30).toString();
																}
																else if (h > 19 && h <= 29)
																{
																	char ch1 = 85;
																	line = new StringBuilder().append(line).append(ch1).append(h - 20).toString();
																}
																else if (h > 9 && h <= 19)
																{
																	char ch1 = 118;
																	line = new StringBuilder().append(line).append(ch1).append(h - 10).toString();
																}
																else
																{
																	char ch1 = 86;
																	line = new StringBuilder().append(line).append(ch1).append(h).toString();
																}
															}
															else
															{
																char ch1 = 99;
																line = new StringBuilder().append(line).append(ch1).append(h - 60).toString();
															}
														}
													}
												}
												saveAlowed = true;
											}
										}
									}
								}
							}
							// The line is queued only when a coil matched. Rung lines are not
							// counted in lineCount, which was fixed before the rung loop.
							if (saveAlowed)
							{
								// lines longer than 55 characters continue on a second line starting with 'r'
								if (line.length() > 55)
								{
									// Only one split is made. A 70-char line becomes its first 55
									// chars, then "r" plus the other 15, a 16-char line; a
									// remainder longer than 55 chars is not split again.
									String shortLine = line.substring(0, 55);
									AppState.devices.lines.add(shortLine);
									String lastCols = line.substring(55);
									line = new StringBuilder().toString();
									char ch1 = 114;
									line = new StringBuilder().append(line).append(ch1).toString();
									String lastString = line;
									line = new StringBuilder().append(lastString).append(lastCols).toString();
									AppState.devices.lines.add(line);
									line = new StringBuilder().toString();
								}
								else
								{
									// A line of 55 chars or fewer is queued whole.
									AppState.devices.lines.add(line);
									line = new StringBuilder().toString();
								}
							}
						}
					}
					else if (type == 2)
					{
						// Block rungs emit one line per entry in AppState.counters whose blockIndex
						// equals this rung's elementId; a rung with no matching block emits nothing.
						int group = AppState.rungs.get(i).elementId;
						// A counter's blockIndex ties it to the rung. Several counters with the
						// same blockIndex each produce their own line, in AppState.counters order.
						int groupLength = AppState.counters.size();
						int groupId;
						boolean operandPresent;
						if (groupLength > 0)
						{
							for (int z = 0; z < groupLength; z++)
							{
								groupId = AppState.counters.get(z).blockIndex;
								if (group == groupId)
								{
									operandPresent = false;
									char ch1 = 66;
									// The line opens with 'B', or with 'b' when counterType is 1.
									// Type 1 also adds down contact and down coil fields near the
									// end.
									if (AppState.counters.get(z).counterType == 1)
									{
										ch1 = 98;
									}
									line = new StringBuilder().append(line).append(ch1).toString();
									// The input contact is looked up by its tagName in inputs,
									// outputs and memory buffers, in that order. Here even the
									// memory list is compared with the tag name itself. A name
									// found in no list writes nothing, so this field can be empty.
									operand = AppState.counters.get(z).inputContact.tagName;
									inputVar = AppState.ioNames.inputs.size();
									if (inputVar > 0)
									{
										for (j = 0; j < inputVar; j++)
										{
											// Counter names are compared directly with the list
											// entries; a name equal to input 13 writes "i3" right
											// after the 'B' or 'b'.
											if (operand.equals(AppState.ioNames.inputs.get(j)))
											{
												if (j > 9)
												{
													ch1 = 105;
													line = new StringBuilder().append(line).append(ch1).append(j - 10).toString();
												}
												else
												{
													ch1 = 73;
													line = new StringBuilder().append(line).append(ch1).append(j).toString();
												}
											}
										}
									}
									outputVar = AppState.ioNames.outputs.size();
									if (outputVar > 0)
									{
										for (j = 0; j < outputVar; j++)
										{
											if (operand.equals(AppState.ioNames.outputs.get(j)))
											{
												if (j > 9)
												{
													ch1 = 107;
													line = new StringBuilder().append(line).append(ch1).append(j - 10).toString();
												}
												else
												{
													ch1 = 79;
													line = new StringBuilder().append(line).append(ch1).append(j).toString();
												}
											}
										}
									}
									operand = AppState.counters.get(z).inputContact.tagName;
									memoryVar = AppState.ioNames.memBuffers.size();
									if (memoryVar > 0)
									{
										for (j = 0; j < memoryVar; j++)
										{
											if (operand.equals(AppState.ioNames.memBuffers.get(j)))
											{
												if (j <= 59 || j >= 69)
												{
													if (j > 49 && j <= 59)
													{
														ch1 = 97;
														line = new StringBuilder().append(line).append(ch1).append(j - 50).toString();
													}
													else if (j > 39 && j <= 49)
													{
														ch1 = 65;
														line = new StringBuilder().append(line).append(ch1).append(j - 40).toString();
													}
													else if (j > 29 && j <= 39)
													{
														ch1 = 117;
														line = new StringBuilder().append(line).append(ch1).append(j - 30).toString();
													}
													else if (j > 19 && j <= 29)
													{
														ch1 = 85;
														line = new StringBuilder().append(line).append(ch1).append(j - 20).toString();
													}
													else if (j > 9 && j <= 19)
													{
														ch1 = 118;
														line = new StringBuilder().append(line).append(ch1).append(j - 10).toString();
													}
													else
													{
														ch1 = 86;
														line = new StringBuilder().append(line).append(ch1).append(j).toString();
													}
												}
												else
												{
													ch1 = 99;
													line = new StringBuilder().append(line).append(ch1).append(j - 60).toString();
												}
											}
										}
									}
									// The reset contact follows with the same three lookups and
									// likewise writes nothing when its name is in no list.
									operand = AppState.counters.get(z).resetContact.tagName;
									inputVar = AppState.ioNames.inputs.size();
									if (inputVar > 0)
									{
										for (j = 0; j < inputVar; j++)
										{
											if (operand.equals(AppState.ioNames.inputs.get(j)))
											{
												if (j > 9)
												{
													ch1 = 105;
													line = new StringBuilder().append(line).append(ch1).append(j - 10).toString();
												}
												else
												{
													ch1 = 73;
													line = new StringBuilder().append(line).append(ch1).append(j).toString();

												}
											}
										}
									}
									outputVar = AppState.ioNames.outputs.size();
									if (outputVar > 0)
									{
										for (j = 0; j < outputVar; j++)
										{
											if (operand.equals(AppState.ioNames.outputs.get(j)))
											{
												if (j > 9)
												{
													ch1 = 107;
													line = new StringBuilder().append(line).append(ch1).append(j - 10).toString();
												}
												else
												{
													ch1 = 79;
													line = new StringBuilder().append(line).append(ch1).append(j).toString();
												}
											}
										}
									}
									operand = AppState.counters.get(z).resetContact.tagName;
									memoryVar = AppState.ioNames.memBuffers.size();
									if (memoryVar > 0)
									{
										for (j = 0; j < memoryVar; j++)
										{
											if (operand.equals(AppState.ioNames.memBuffers.get(j)))
											{
												if (j <= 59 || j >= 69)
												{
													if (j > 49 && j <= 59)
													{
														ch1 = 97;
														line = new StringBuilder().append(line).append(ch1).append(j - 50).toString();
													}
													else if (j > 39 && j <= 49)
													{
														ch1 = 65;
														line = new StringBuilder().append(line).append(ch1).append(j - 40).toString();
													}
													else if (j > 29 && j <= 39)
													{
														ch1 = 117;
														line = new StringBuilder().append(line).append(ch1).append(j - 30).toString();
													}
													else if (j > 19 && j <= 29)
													{
														ch1 = 85;
														line = new StringBuilder().append(line).append(ch1).append(j - 20).toString();
													}
													else if (j > 9 && j <= 19)
													{
														ch1 = 118;
														line = new StringBuilder().append(line).append(ch1).append(j - 10).toString();
													}
													else
													{
														ch1 = 86;
														line = new StringBuilder().append(line).append(ch1).append(j).toString();
													}
												}
												else
												{
													ch1 = 99;
													line = new StringBuilder().append(line).append(ch1).append(j - 60).toString();
												}
											}
										}
									}
									// Unlike type 0 coils, which find outputs through an element's
									// tag, the counter coil's address string is compared with the
									// output and memory names directly. operandPresent records any
									// hit.
									operand = AppState.counters.get(z).coil.address;
									outputVar = AppState.ioNames.outputs.size();
									if (outputVar > 0)
									{
										for (j = 0; j < outputVar; j++)
										{
											if (operand.equals(AppState.ioNames.outputs.get(j)))
											{
												if (j > 9)
												{
													ch1 = 107;
													line = new StringBuilder().append(line).append(ch1).append(j - 10).toString();
												}
												else
												{
													ch1 = 79;
													line = new StringBuilder().append(line).append(ch1).append(j).toString();
												}
												operandPresent = true;
											}
										}
									}
									operand = AppState.counters.get(z).coil.address;
									memoryVar = AppState.ioNames.memBuffers.size();
									if (memoryVar > 0)
									{
										for (j = 0; j < memoryVar; j++)
										{

											if (operand.equals(AppState.ioNames.memBuffers.get(j)))
											{
												if (j <= 59 || j >= 69)
												{
													if (j > 49 && j <= 59)
													{
														ch1 = 97;
														line = new StringBuilder().append(line).append(ch1).append(j - 50).toString();
													}
													else if (j > 39 && j <= 49)
													{
														ch1 = 65;
														line = new StringBuilder().append(line).append(ch1).append(j - 40).toString();
													}
													else if (j > 29 && j <= 39)
													{
														ch1 = 117;
														line = new StringBuilder().append(line).append(ch1).append(j - 30).toString();
													}
													else if (j > 19 && j <= 29)
													{
														ch1 = 85;
														line = new StringBuilder().append(line).append(ch1).append(j - 20).toString();
													}
													else if (j > 9 && j <= 19)
													{
														ch1 = 118;
														line = new StringBuilder().append(line).append(ch1).append(j - 10).toString();
													}
													else
													{
														ch1 = 86;
														line = new StringBuilder().append(line).append(ch1).append(j).toString();
													}
												}
												else
												{
													ch1 = 99;
													line = new StringBuilder().append(line).append(ch1).append(j - 60).toString();
												}
												operandPresent = true;
											}
										}
									}
									// A coil address in neither list writes "s0" ('s' then '0'),
									// so the coil field is never empty.
									if (!operandPresent)
									{
										char ch2 = 115;
										line = new StringBuilder().append(line).append(ch2).toString();
										ch2 = 48;
										line = new StringBuilder().append(line).append(ch2).toString();
									}
									// operandPresent is reset before the up coil, so a hit on the
									// first coil cannot hide a missing up coil; that case still
									// writes "s0".
									operandPresent = false;
									operand = AppState.counters.get(z).upCoil.address;
									outputVar = AppState.ioNames.outputs.size();
									if (outputVar > 0)
									{
										for (j = 0; j < outputVar; j++)
										{
											if (operand.equals(AppState.ioNames.outputs.get(j)))
											{
												if (j > 9)
												{
													ch1 = 107;
													line = new StringBuilder().append(line).append(ch1).append(j - 10).toString();
												}
												else
												{
													ch1 = 79;
													line = new StringBuilder().append(line).append(ch1).append(j).toString();
												}
												operandPresent = true;
											}
										}
									}
									operand = AppState.counters.get(z).upCoil.address;
									memoryVar = AppState.ioNames.memBuffers.size();
									if (memoryVar > 0)
									{
										for (j = 0; j < memoryVar; j++)
										{
											if (operand.equals(AppState.ioNames.memBuffers.get(j)))
											{
												if (j <= 59 || j >= 69)
												{
													if (j > 49 && j <= 59)
													{
														ch1 = 97;
														line = new StringBuilder().append(line).append(ch1).append(j - 50).toString();
													}
													else if (j > 39 && j <= 49)
													{
														ch1 = 65;
														line = new StringBuilder().append(line).append(ch1).append(j - 40).toString();
													}
													else if (j > 29 && j <= 39)
													{
														ch1 = 117;
														line = new StringBuilder().append(line).append(ch1).append(j - 30).toString();
													}
													else if (j > 19 && j <= 29)
													{
														ch1 = 85;
														line = new StringBuilder().append(line).append(ch1).append(j - 20).toString();
													}
													else if (j > 9 && j <= 19)
													{
														ch1 = 118;
														line = new StringBuilder().append(line).append(ch1).append(j - 10).toString();
													}
													else
													{
														ch1 = 86;
														line = new StringBuilder().append(line).append(ch1).append(j).toString();
													}
												}
												else
												{
													ch1 = 99;
													line = new StringBuilder().append(line).append(ch1).append(j - 60).toString();
												}
												operandPresent = true;
											}
										}
									}
									if (!operandPresent)
									{
										char ch2 = 115;
										line = new StringBuilder().append(line).append(ch2).toString();
										ch2 = 48;
										line = new StringBuilder().append(line).append(ch2).toString();
									}
									// 'P' comes before two register references: the values
									// LadderUtils.findOutputSlotIndex returns for presetIndex and
									// accumIndex, appended in string form with no separator. If
									// those calls return 2 and 3, the text is "P23".
									char ch3 = 80;
									line = new StringBuilder().append(line).append(ch3).toString();
									line = new StringBuilder().append(line).append(LadderUtils.findOutputSlotIndex(AppState.counters.get(z).presetIndex)).toString();
									line = new StringBuilder().append(line).append(LadderUtils.findOutputSlotIndex(AppState.counters.get(z).accumIndex)).toString();
									// Only counterType 1 adds the down contact, looked up like the
									// input contact, and the down coil, written like the other
									// coils with "s0" when missing. Every other type appends four
									// '~' chars instead.
									if (AppState.counters.get(z).counterType == 1)
									{
										operand = AppState.counters.get(z).downContact.tagName;
										inputVar = AppState.ioNames.inputs.size();
										if (inputVar > 0)
										{
											for (j = 0; j < inputVar; j++)
											{
												if (operand.equals(AppState.ioNames.inputs.get(j)))
												{
													if (j > 9)
													{
														ch1 = 105;
														line = new StringBuilder().append(line).append(ch1).append(j - 10).toString();
													}
													else
													{
														ch1 = 73;
														line = new StringBuilder().append(line).append(ch1).append(j).toString();
													}
												}
											}
										}
										outputVar = AppState.ioNames.outputs.size();
										if (outputVar > 0)
										{
											for (j = 0; j < outputVar; j++)
											{
												if (operand.equals(AppState.ioNames.outputs.get(j)))
												{
													if (j > 9)
													{
														ch1 = 107;
														line = new StringBuilder().append(line).append(ch1).append(j - 10).toString();
													}
													else
													{
														ch1 = 79;
														line = new StringBuilder().append(line).append(ch1).append(j).toString();
													}
												}
											}
										}
										operand = AppState.counters.get(z).downContact.tagName;
										memoryVar = AppState.ioNames.memBuffers.size();
										if (memoryVar > 0)
										{
											for (j = 0; j < memoryVar; j++)
											{
												if (operand.equals(AppState.ioNames.memBuffers.get(j)))
												{
													if (j <= 59 || j >= 69)
													{
														if (j > 49 && j <= 59)
														{
															ch1 = 97;
															line = new StringBuilder().append(line).append(ch1).append(j - 50).toString();
														}
														else if (j > 39 && j <= 49)
														{
															ch1 = 65;
															line = new StringBuilder().append(line).append(ch1).append(j - 40).toString();
														}
														else if (j > 29 && j <= 39)
														{
															ch1 = 117;
															line = new StringBuilder().append(line).append(ch1).append(j - 30).toString();
														}
														else if (j > 19 && j <= 29)
														{
															ch1 = 85;
															line = new StringBuilder().append(line).append(ch1).append(j - 20).toString();
														}
														else if (j > 9 && j <= 19)
														{
															ch1 = 118;
															line = new StringBuilder().append(line).append(ch1).append(j - 10).toString();
														}
														else
														{
															ch1 = 86;
															line = new StringBuilder().append(line).append(ch1).append(j).toString();
														}
													}
													else
													{
														ch1 = 99;
														line = new StringBuilder().append(line).append(ch1).append(j - 60).toString();
													}
												}
											}
										}
										// operandPresent is reset here too, so the "s0" decision
										// for the down coil depends only on the down coil.
										operandPresent = false;
										operand = AppState.counters.get(z).downCoil.address;
										outputVar = AppState.ioNames.outputs.size();
										if (outputVar > 0)
										{
											for (j = 0; j < outputVar; j++)
											{
												if (operand.equals(AppState.ioNames.outputs.get(j)))
												{
													if (j > 9)
													{
														ch1 = 107;
														line = new StringBuilder().append(line).append(ch1).append(j - 10).toString();
													}
													else
													{
														ch1 = 79;
														line = new StringBuilder().append(line).append(ch1).append(j).toString();
													}
													operandPresent = true;
												}
											}
										}
										operand = AppState.counters.get(z).downCoil.address;
										memoryVar = AppState.ioNames.memBuffers.size();
										if (memoryVar > 0)
										{
											for (j = 0; j < memoryVar; j++)
											{
												if (operand.equals(AppState.ioNames.memBuffers.get(j)))
												{
													if (j <= 59 || j >= 69)
													{
														if (j > 49 && j <= 59)
														{
															ch1 = 97;
															line = new StringBuilder().append(line).append(ch1).append(j - 50).toString();
														}
														else if (j > 39 && j <= 49)
														{
															ch1 = 65;
															line = new StringBuilder().append(line).append(ch1).append(j - 40).toString();
														}
														else if (j > 29 && j <= 39)
														{
															ch1 = 117;
															line = new StringBuilder().append(line).append(ch1).append(j - 30).toString();
														}
														else if (j > 19 && j <= 29)
														{
															ch1 = 85;
															line = new StringBuilder().append(line).append(ch1).append(j - 20).toString();
														}
														else if (j > 9 && j <= 19)
														{
															ch1 = 118;
															line = new StringBuilder().append(line).append(ch1).append(j - 10).toString();
														}
														else
														{
															ch1 = 86;
															line = new StringBuilder().append(line).append(ch1).append(j).toString();
														}
													}
													else
													{
														ch1 = 99;
														line = new StringBuilder().append(line).append(ch1).append(j - 60).toString();
													}
													operandPresent = true;
												}
											}
										}
										if (!operandPresent)
										{
											char ch2 = 115;
											line = new StringBuilder().append(line).append(ch2).toString();
											ch2 = 48;
											line = new StringBuilder().append(line).append(ch2).toString();
										}
									}
									else
									{
										// The four '~' fill the positions that the down contact
										// and down coil take on type 1 counters.
										char ch2 = 126;
										line = new StringBuilder().append(line).append(ch2).toString();
										line = new StringBuilder().append(line).append(ch2).toString();
										line = new StringBuilder().append(line).append(ch2).toString();
										line = new StringBuilder().append(line).append(ch2).toString();
									}
									// Counter lines are queued without the 55-char split used for
									// type 0 rungs and without any match check, so a counter line
									// is emitted even if none of its names matched.
									AppState.devices.lines.add(line);
									line = new StringBuilder().toString();
								}
							}
						}
					}
					else if (type == 1)
					{
						// Coil rungs emit one line per entry in AppState.timers whose timerNumber equals
						// this rung's elementId.
						char val;
						int group = AppState.rungs.get(i).elementId;
						int groupLength = AppState.timers.size();
						int groupId;
						boolean operandPresent;
						if (groupLength > 0)
						{
							for (int z = 0; z < groupLength; z++)
							{
								// timerNumber is compared with the rung's elementId, and each
								// matching timer gives its own line, in AppState.timers order.
								groupId = AppState.timers.get(z).timerNumber;
								if (group == groupId)
								{
									operandPresent = false;
									// timerType 0, 1 and 2 open the line with 't', 'T' or 'S'. Any
									// other timerType writes no opening letter, but the rest of
									// the line is still built.
									if (AppState.timers.get(z).timerType == 0)
									{
										val = 116;
										line = new StringBuilder().append(line).append(val).toString();
									}
									else if (AppState.timers.get(z).timerType == 1)
									{
										val = 84;
										line = new StringBuilder().append(line).append(val).toString();
									}
									else if (AppState.timers.get(z).timerType == 2)
									{
										val = 83;
										line = new StringBuilder().append(line).append(val).toString();
									}
									// The timer's input element is looked up by tagName in inputs,
									// outputs and memory buffers, and writes nothing when it is in
									// none.
									operand = AppState.timers.get(z).inputElement.tagName;
									inputVar = AppState.ioNames.inputs.size();
									if (inputVar > 0)
									{
										for (j = 0; j < inputVar; j++)
										{
											if (operand.equals(AppState.ioNames.inputs.get(j)))
											{
												if (j > 9)
												{
													char ch1 = 105;
													line = new StringBuilder().append(line).append(ch1).append(j - 10).toString();
												}
												else
												{
													char ch1 = 73;
													line = new StringBuilder().append(line).append(ch1).append(j).toString();
												}
											}
										}
									}
									outputVar = AppState.ioNames.outputs.size();
									if (outputVar > 0)
									{
										for (j = 0; j < outputVar; j++)
										{
											if (operand.equals(AppState.ioNames.outputs.get(j)))
											{
												if (j > 9)
												{
													char ch1 = 107;
													line = new StringBuilder().append(line).append(ch1).append(j - 10).toString();
												}
												else
												{
													char ch1 = 79;
													line = new StringBuilder().append(line).append(ch1).append(j).toString();
												}
											}
										}
									}
									operand = AppState.timers.get(z).inputElement.tagName;
									memoryVar = AppState.ioNames.memBuffers.size();
									if (memoryVar > 0)
									{
										for (j = 0; j < memoryVar; j++)
										{
											if (operand.equals(AppState.ioNames.memBuffers.get(j)))
											{
												if (j <= 59 || j >= 69)
												{
													if (j > 49 && j <= 59)
													{
														char ch1 = 97;
														line = new StringBuilder().append(line).append(ch1).append(j - 50).toString();
													}
													else if (j > 39 && j <= 49)
													{
														char ch1 = 65;
														line = new StringBuilder().append(line).append(ch1).append(j - 40).toString();
													}
													else if (j > 29 && j <= 39)
													{
														char ch1 = 117;
														line = new StringBuilder().append(line).append(ch1).append(j - 30).toString();
													}
													else if (j > 19 && j <= 29)
													{
														char ch1 = 85;
														line = new StringBuilder().append(line).append(ch1).append(j - 20).toString();
													}
													else if (j > 9 && j <= 19)
													{
														char ch1 = 118;
														line = new StringBuilder().append(line).append(ch1).append(j - 10).toString();
													}
													else
													{
														char ch1 = 86;
														line = new StringBuilder().append(line).append(ch1).append(j).toString();
													}
												}
												else
												{
													char ch1 = 99;
													line = new StringBuilder().append(line).append(ch1).append(j - 60).toString();
												}
											}
										}
									}
									// contacts must hold at least two entries, or get throws
									// IndexOutOfBoundsException. Entries 0 and 1 are written by
									// address like the counter coils, each with "s0" when it is in
									// neither outputs nor memory buffers.
									operand = AppState.timers.get(z).contacts.get(0).address;
									outputVar = AppState.ioNames.outputs.size();
									char ch;
									if (outputVar > 0)
									{
										for (j = 0; j < outputVar; j++)
										{
											if (operand.equals(AppState.ioNames.outputs.get(j)))
											{
												if (j > 9)
												{
													ch = 107;
													line = new StringBuilder().append(line).append(ch).append(j - 10).toString();
												}
												else
												{
													ch = 79;
													line = new StringBuilder().append(line).append(ch).append(j).toString();
												}
												operandPresent = true;
											}
										}
									}
									operand = AppState.timers.get(z).contacts.get(0).address;
									memoryVar = AppState.ioNames.memBuffers.size();
									if (memoryVar > 0)
									{
										for (j = 0; j < memoryVar; j++)
										{
											if (operand.equals(AppState.ioNames.memBuffers.get(j)))
											{
												if (j <= 59 || j >= 69)
												{
													if (j > 49 && j <= 59)
													{
														ch = 97;
														line = new StringBuilder().append(line).append(ch).append(j - 50).toString();
													}
													else if (j > 39 && j <= 49)
													{
														ch = 65;
														line = new StringBuilder().append(line).append(ch).append(j - 40).toString();
													}
													else if (j > 29 && j <= 39)
													{
														ch = 117;
														line = new StringBuilder().append(line).append(ch).append(j - 30).toString();
													}
													else if (j > 19 && j <= 29)
													{
														ch = 85;
														line = new StringBuilder().append(line).append(ch).append(j - 20).toString();
													}
													else if (j > 9 && j <= 19)
													{
														ch = 118;
														line = new StringBuilder().append(line).append(ch).append(j - 10).toString();
													}
													else
													{
														ch = 86;
														line = new StringBuilder().append(line).append(ch).append(j).toString();
													}
												}
												else
												{
													ch = 99;
													line = new StringBuilder().append(line).append(ch).append(j - 60).toString();
												}
												operandPresent = true;
											}
										}
									}
									// A timer whose first contact is in neither list gets "s0"
									// there, so that field is never empty.
									if (!operandPresent)
									{
										ch = 115;
										line = new StringBuilder().append(line).append(ch).toString();
										ch = 48;
										line = new StringBuilder().append(line).append(ch).toString();
									}
									// operandPresent is reset, so the "s0" for the second contact
									// is decided on its own.
									operandPresent = false;
									operand = AppState.timers.get(z).contacts.get(1).address;
									outputVar = AppState.ioNames.outputs.size();
									if (outputVar > 0)
									{
										for (j = 0; j < outputVar; j++)
										{
											if (operand.equals(AppState.ioNames.outputs.get(j)))
											{
												if (j > 9)
												{
													ch = 107;
													line = new StringBuilder().append(line).append(ch).append(j - 10).toString();
												}
												else
												{
													ch = 79;
													line = new StringBuilder().append(line).append(ch).append(j).toString();
												}
												operandPresent = true;
											}
										}
									}
									operand = AppState.timers.get(z).contacts.get(1).address;
									memoryVar = AppState.ioNames.memBuffers.size();
									if (memoryVar > 0)
									{
										for (j = 0; j < memoryVar; j++)
										{
											if (operand.equals(AppState.ioNames.memBuffers.get(j)))
											{
												if (j <= 59 || j >= 69)
												{
													if (j > 49 && j <= 59)
													{
														ch = 97;
														line = new StringBuilder().append(line).append(ch).append(j - 50).toString();
													}
													else if (j > 39 && j <= 49)
													{
														ch = 65;
														line = new StringBuilder().append(line).append(ch).append(j - 40).toString();
													}
													else if (j > 29 && j <= 39)
													{
														ch = 117;
														line = new StringBuilder().append(line).append(ch).append(j - 30).toString();
													}
													else if (j > 19 && j <= 29)
													{
														ch = 85;
														line = new StringBuilder().append(line).append(ch).append(j - 20).toString();
													}
													else if (j > 9 && j <= 19)
													{
														ch = 118;
														line = new StringBuilder().append(line).append(ch).append(j - 10).toString();
													}
													else
													{
														ch = 86;
														line = new StringBuilder().append(line).append(ch).append(j).toString();
													}
												}
												else
												{
													ch = 99;
													line = new StringBuilder().append(line).append(ch).append(j - 60).toString();
												}
												operandPresent = true;
											}
										}
									}
									if (!operandPresent)
									{
										ch = 115;
										line = new StringBuilder().append(line).append(ch).toString();
										ch = 48;
										line = new StringBuilder().append(line).append(ch).toString();
									}
									// timeBaseMode is appended in string form, followed by the
									// LadderUtils slot values for presetRegister and
									// accumRegister, again with no separators.
									line = new StringBuilder().append(line).append(AppState.timers.get(z).timeBaseMode).toString();
									line = new StringBuilder().append(line).append(LadderUtils.findOutputSlotIndex(AppState.timers.get(z).presetRegister)).toString();
									line = new StringBuilder().append(line).append(LadderUtils.findOutputSlotIndex(AppState.timers.get(z).accumRegister)).toString();
									// Only timerType 2 ('S') adds a reset element field, looked up
									// like the input element.
									if (AppState.timers.get(z).timerType == 2)
									{
										operand = AppState.timers.get(z).resetElement.tagName;
										inputVar = AppState.ioNames.inputs.size();
										if (inputVar > 0)
										{
											for (j = 0; j < inputVar; j++)
											{
												if (operand.equals(AppState.ioNames.inputs.get(j)))
												{
													if (j > 9)
													{
														ch = 105;
														line = new StringBuilder().append(line).append(ch).append(j - 10).toString();
													}
													else
													{
														ch = 73;
														line = new StringBuilder().append(line).append(ch).append(j).toString();
													}
												}
											}
										}
										outputVar = AppState.ioNames.outputs.size();
										if (outputVar > 0)
										{
											for (j = 0; j < outputVar; j++)
											{
												if (operand.equals(AppState.ioNames.outputs.get(j)))
												{
													if (j > 9)
													{
														ch = 107;
														line = new StringBuilder().append(line).append(ch).append(j - 10).toString();
													}
													else
													{
														ch = 79;
														line = new StringBuilder().append(line).append(ch).append(j).toString();
													}
												}
											}
										}
										operand = AppState.timers.get(z).resetElement.tagName;
										memoryVar = AppState.ioNames.memBuffers.size();
										if (memoryVar > 0)
										{
											for (j = 0; j < memoryVar; j++)
											{
												if (operand.equals(AppState.ioNames.memBuffers.get(j)))
												{
													if (j <= 59 || j >= 69)
													{
														if (j > 49 && j <= 59)
														{
															ch = 97;
															line = new StringBuilder().append(line).append(ch).append(j - 50).toString();
														}
														else if (j > 39 && j <= 49)
														{
															ch = 65;
															line = new StringBuilder().append(line).append(ch).append(j - 40).toString();
														}
														else if (j > 29 && j <= 39)
														{
															ch = 117;
															line = new StringBuilder().append(line).append(ch).append(j - 30).toString();
														}
														else if (j > 19 && j <= 29)
														{
															ch = 85;
															line = new StringBuilder().append(line).append(ch).append(j - 20).toString();
														}
														else if (j > 9 && j <= 19)
														{
															ch = 118;
															line = new StringBuilder().append(line).append(ch).append(j - 10).toString();
														}
														else
														{
															ch = 86;
															line = new StringBuilder().append(line).append(ch).append(j).toString();
														}
													}
													else
													{
														ch = 99;
														line = new StringBuilder().append(line).append(ch).append(j - 60).toString();
													}
												}
											}
										}
									}
									else
									{
										// 't' and 'T' timers, and timers of any other type except
										// 2, end in "~~" where an 'S' timer has its reset code.
										char ch2 = 126;
										line = new StringBuilder().append(line).append(ch2).toString();
										line = new StringBuilder().append(line).append(ch2).toString();
									}
									// Timer lines, like counter lines, are queued without length
									// splitting.
									AppState.devices.lines.add(line);
									line = new StringBuilder().toString();
								}
							}
						}
					}
					else if (type == 3)
					{
						// For types 3 and 5 to 37 the whole line comes from InstructionNames,
						// which receives the rung index i. The line is queued as returned, with no
						// splitting and no match check.
						line = InstructionNames.encodeKind3(i);
						AppState.devices.lines.add(line);
						line = new StringBuilder().toString();
					}
					else if (type == 5)
					{
						line = InstructionNames.encodeKind5(i);
						AppState.devices.lines.add(line);
						line = new StringBuilder().toString();
					}
					else if (type == 6)
					{
						line = InstructionNames.encodeKind6(i);
						AppState.devices.lines.add(line);
						line = new StringBuilder().toString();
					}
					else if (type == 7)
					{
						line = InstructionNames.encodeKind7(i);
						AppState.devices.lines.add(line);
						line = new StringBuilder().toString();
					}
					else if (type == 8)
					{
						line = InstructionNames.encodeKind8(i);
						AppState.devices.lines.add(line);
						line = new StringBuilder().toString();
					}
					else if (type == 9)
					{
						line = InstructionNames.encodeKind9(i);
						AppState.devices.lines.add(line);
						line = new StringBuilder().toString();
					}
					else if (type == 10)
					{
						line = InstructionNames.encodeKind10(i);
						AppState.devices.lines.add(line);
						line = new StringBuilder().toString();
					}
					else if (type == 11)
					{
						line = InstructionNames.encodeKind11(i);
						AppState.devices.lines.add(line);
						line = new StringBuilder().toString();
					}
					else if (type == 12)
					{
						line = InstructionNames.encodeKind12(i);
						AppState.devices.lines.add(line);
						line = new StringBuilder().toString();
					}
					else if (type == 13)
					{
						line = InstructionNames.encodeKind13(i);
						AppState.devices.lines.add(line);
						line = new StringBuilder().toString();
					}
					else if (type == 14)
					{
						line = InstructionNames.encodeKind14(i);
						AppState.devices.lines.add(line);
						line = new StringBuilder().toString();
					}
					else if (type == 15)
					{
						line = InstructionNames.encodeKind15(i);
						AppState.devices.lines.add(line);
						line = new StringBuilder().toString();
					}
					else if (type == 16)
					{
						line = InstructionNames.encodeKind16(i);
						AppState.devices.lines.add(line);
						line = new StringBuilder().toString();
					}
					else if (type == 17)
					{
						line = InstructionNames.encodeKind17(i);
						AppState.devices.lines.add(line);
						line = new StringBuilder().toString();
					}
					else if (type == 18)
					{
						line = InstructionNames.encodeKind18(i);
						AppState.devices.lines.add(line);
						line = new StringBuilder().toString();
					}
					else if (type == 19)
					{
						line = InstructionNames.encodeKind19(i);
						AppState.devices.lines.add(line);
						line = new StringBuilder().toString();
					}
					else if (type == 20)
					{
						line = InstructionNames.encodeKind20(i);
						AppState.devices.lines.add(line);
						line = new StringBuilder().toString();
					}
					else if (type == 21)
					{
						line = InstructionNames.encodeKind21(i);
						AppState.devices.lines.add(line);
						line = new StringBuilder().toString();
					}
					else if (type == 22)
					{
						line = InstructionNames.encodeKind22(i);
						AppState.devices.lines.add(line);
						line = new StringBuilder().toString();
					}
					else if (type == 23)
					{
						line = InstructionNames.encodeKind23(i);
						AppState.devices.lines.add(line);
						line = new StringBuilder().toString();
					}
					else if (type == 24)
					{
						line = InstructionNames.encodeKind24(i);
						AppState.devices.lines.add(line);
						line = new StringBuilder().toString();
					}
					else if (type == 25)
					{
						line = InstructionNames.encodeKind25(i);
						AppState.devices.lines.add(line);
						line = new StringBuilder().toString();
					}
					else if (type == 26)
					{
						line = InstructionNames.encodeKind26(i);
						AppState.devices.lines.add(line);
						line = new StringBuilder().toString();
					}
					else if (type == 27)
					{
						line = InstructionNames.encodeKind27(i);
						AppState.devices.lines.add(line);
						line = new StringBuilder().toString();
					}
					else if (type == 28)
					{
						line = InstructionNames.encodeKind28(i);
						AppState.devices.lines.add(line);
						line = new StringBuilder().toString();
					}
					else if (type == 29)
					{
						line = InstructionNames.encodeKind29(i);
						AppState.devices.lines.add(line);
						line = new StringBuilder().toString();
					}
					else if (type == 30)
					{
						line = InstructionNames.encodeKind30(i);
						AppState.devices.lines.add(line);
						line = new StringBuilder().toString();
					}
					else if (type == 31)
					{
						line = InstructionNames.encodeKind31(i);
						AppState.devices.lines.add(line);
						line = new StringBuilder().toString();
					}
					else if (type == 32)
					{
						line = InstructionNames.encodeKind32(i);
						AppState.devices.lines.add(line);
						line = new StringBuilder().toString();
					}
					else if (type == 33)
					{
						line = InstructionNames.encodeKind33(i);
						AppState.devices.lines.add(line);
						line = new StringBuilder().toString();
					}
					else if (type == 34)
					{
						line = InstructionNames.encodeKind34(i);
						AppState.devices.lines.add(line);
						line = new StringBuilder().toString();
					}
					else if (type == 35)
					{
						line = InstructionNames.encodeKind35(i);
						AppState.devices.lines.add(line);
						line = new StringBuilder().toString();
					}
					else if (type == 36)
					{
						line = InstructionNames.encodeKind36(i);
						AppState.devices.lines.add(line);
						line = new StringBuilder().toString();
					}
					else if (type == 37)
					{
						line = InstructionNames.encodeKind37(i);
						AppState.devices.lines.add(line);
						line = new StringBuilder().toString();
					}
				}
			}
		}
		// uploadDone is set whether or not any line was queued, including when there are no rungs.
		// It is reached only if nothing above threw.
		AppState.uploadDone = true;
	}
}
