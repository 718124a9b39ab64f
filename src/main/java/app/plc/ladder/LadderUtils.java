/*
 * Gives the ladder interpreter static helpers that all work on state inherited from LadderState:
 * boardType, the shared element table, the timer and counter lists, the rungs, the many
 * instruction-block lists and the view. Board lookups turn boardType into widths, sizes, names and
 * families. Small formatters turn a number into one letter plus a digit, chosen by bands of ten,
 * and scans count or locate elements by their type code. Other helpers add timer and counter tags
 * and return their positions, fill clock tags from Calendar, and shift or rotate the bits of an
 * IoPoint list in place. Every step method calls elementTable.shiftIndices and then
 * relinkAllReferences, which resolves each stored element position again by tag name and refreshes
 * the view, so stored positions only match the table again after that relink.
 */
package app.plc.ladder;

import com.dravavel.plcladdersimulator.CounterBlock;
import com.dravavel.plcladdersimulator.IoPoint;
import com.dravavel.plcladdersimulator.LadderState;
import com.dravavel.plcladdersimulator.TimerBlock;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Utilidades para el intérprete ladder.
 */
public abstract class LadderUtils extends LadderState {

	/**
	 * Returns 4 unless boardType matches: 16 for boardType 2 and for 7, 8 and 9, and 24 for
	 * boardType 4. getBusWidth runs the same comparisons and returns the same number for every
	 * boardType, so changing one without the other makes their results differ.
	 */
	public static int getDataWidth() {
		int nWidth = 4;
		if(boardType == 2){
			nWidth = 16;
		} else if(boardType == 4){
			nWidth = 24;
		} else if(boardType == 7 || boardType == 8 || boardType == 9){
			nWidth = 16;
		}
		return nWidth;
	}

	/**
	 * Picks a fixed length per boardType: 672 for 1, 3, 5 and 6; 2865 for 2, 7, 8 and 9; 23100 for
	 * 4. Any other value matches no case and leaves nLength at 0, so an unknown board yields 0
	 * rather than an error, and callers that size something from this must handle 0.
	 */
	public static int getMemorySize(){
		int nLength = 0;

		switch(boardType) {
			case (byte) (1):
				nLength = 672;
				break;
			case (byte) (2):
				nLength = 2865;
				break;
			case (byte) (3):
			case (byte) (5):
			case (byte) (6):
				nLength = 672;
				break;
			case (byte) (4):
				nLength = 23100;
				break;
			case (byte) (7):
			case (byte) (8):
			case (byte) (9):
				nLength = 2865;
				break;
		}
		return nLength;
	}

	/**
	 * Returns the display string for boardType 1 to 9. sName starts with the same string as case
	 * 1, so any value outside 1 to 9, including 0 or a negative, silently gets the type-1 name
	 * instead of an empty string or an error.
	 */
	public static String getBoardName(){
		String sName = "Arduino UNO";

		switch(boardType) {
			case (byte) (1):
				sName = "Arduino UNO";
				break;
			case (byte) (2):
				sName = "Arduino Mega";
				break;
			case (byte) (3):
				sName = "Arduino Nano";
				break;
			case (byte) (4):
				sName = "Arduino Due";
				break;
			case (byte) (5):
				sName = "Arduino Leonardo";
				break;
			case (byte) (6):
				sName = "Arduino Pro Mini";
				break;
			case (byte) (7):
				sName = "MH-ET LIVE ESP32";
				break;
			case (byte) (8):
				sName = "NodeMCU V3 LUA ESP8266";
				break;
			case (byte) (9):
				sName = "M5Stack ESP32";
				break;
		}

		return sName;
	}

	/**
	 * Default 4, then 16 for boardType 2, 7, 8 or 9 and 24 for boardType 4; the mapping is the
	 * same as in getDataWidth, so both must be edited together to keep giving equal results.
	 */
	public static int getBusWidth(){
		int nWidth = 4;
		if(boardType == 2){
			nWidth = 16;
		} else if(boardType == 4){
			nWidth = 24;
		} else if(boardType == 7 || boardType == 8 || boardType == 9){
			nWidth = 16;
		}
		return nWidth;
	}

	/**
	 * A boardType outside 1–9 gives family 0.
	 */
	public static int getBoardFamily(){
		// Families by boardType: 1, 3 and 5 give 2; 2 gives 3; 4 gives 4; 6, 7, 8 and 9 give 1.
		// For example boardType 6 gives family 1, even though isArduinoUnoLike groups 6 with 1, 3
		// and 5.
		int nFamily = 0;
		switch(boardType) {
			case (byte) (1):
			case (byte) (3):
			case (byte) (5):
				nFamily = 2;
				break;
			case (byte) (2):
				nFamily = 3;
				break;
			case (byte) (4):
				nFamily = 4;
				break;
			case (byte) (6):
			case (byte) (7):
			case (byte) (8):
			case (byte) (9):
				nFamily = 1;
				break;
		}
		return nFamily;
	}

	/**
	 * Turns a number into one letter plus a digit by bands of ten, removing the tens: 0–9 give L,
	 * 10–19 H, 20–29 h, 30–39 J, 40–49 j, 50–59 K. Example: 37 lands in the J band and yields
	 * "J7". Anything outside 0–59 falls to L with the raw number, so 60 gives "L60" and -2 gives
	 * "L-2". encodeLongRegister returns this result.
	 */
	public static String formatBitAddress(int b){
		int nInteger = 0;

		StringBuilder Name = new StringBuilder();
		// Each band test carries both bounds and the bands do not overlap, so reordering these
		// branches would not change any result.
		if((b > 49) && (b <= 59)) {
			Name.append('K');
			nInteger = b - 50;
		} else if((b > 39) && (b <= 49)) {
			Name.append('j');
			nInteger = b - 40;
		} else if((b > 29) && (b <= 39)) {
			Name.append('J');
			nInteger = b - 30;
		} else if((b > 19) && (b <= 29)) {
			Name.append('h');
			nInteger = b - 20;
		} else if((b > 9) && (b <= 19)) {
			Name.append('H');
			nInteger = b - 10;
		} else {
			Name.append('L');
			nInteger = b;
		}
		Name.append(nInteger);
		return Name.toString();
	}

	/**
	 * Walks the whole element table once and counts the entries whose getType() is 4; an empty
	 * table skips the loop and returns 0.
	 */
	public static int countOutputElements(){
		/*
		Counts the elements of type 4.
		 */
		int k = 0;
		int nCount = 0;
		if(elementTable.elements.size() > 0){
			for(k = 0; k < elementTable.elements.size(); k++){
				if(elementTable.elements.get(k).getType() == 4){
					nCount = nCount + 1;
				}
			}
		}
		return nCount;
	}

	/**
	 * Returns what the element at position nItem reports through getIndex(), which is a value
	 * stored on the element and not nItem itself; a position outside the table fails inside get.
	 */
	public static int getElementIndexValue(int nItem){
		return elementTable.elements.get(nItem).getIndex();
	}

	/**
	 * Builds a four-character tag: the letter D followed by three chars holding parts of the
	 * current day of month. The value is cut into three pieces with LadderState.lowMask,
	 * middleMask and highMask, the middle piece shifted down 7 bits and the high piece 14 bits.
	 * Each piece is narrowed through byteValue() before it is cast back to char and appended.
	 * getHourTag, getMinuteTag, getMonthTag, getSecondTag and getYearTag repeat these steps with
	 * another Calendar field and another prefix letter.
	 */
	public static String getDayOfMonthTag(){
		char cLow = 0;
		char cMiddle = 0;
		char cHigh = 0;
		char Value = 0;
		StringBuilder Name = new StringBuilder();
		// Calendar.getInstance() reads the current time in the default time zone at each call, so
		// tags built one after another can fall on either side of a day, hour or minute boundary.
		Calendar date = Calendar.getInstance();
		Value = (char) date.get(Calendar.DAY_OF_MONTH);
		Name.append("D");
		cLow = (char)(Value & LadderState.lowMask);
		cLow = (char) Integer.valueOf(cLow).byteValue();
		cMiddle = (char)((Value & LadderState.middleMask) >> 7);
		cMiddle = (char) Integer.valueOf(cMiddle).byteValue();
		cHigh = (char)((Value & LadderState.highMask) >> 14);
		cHigh = (char) Integer.valueOf(cHigh).byteValue();
		// The pieces go in low, middle, high order after the prefix, so anything reading the tag
		// back must take them in that same order.
		Name.append(cLow).append(cMiddle).append(cHigh);
		return Name.toString();
	}

	/**
	 * Returns the position of the first type-4 element; the loop condition tests bCoil, so the
	 * scan stops after the first hit. When the table is empty or holds no type-4 element, f stays
	 * 0, which cannot be told apart from a match at position 0. getLongRegisterStart returns this
	 * value.
	 */
	public static int findFirstOutputIndex(){
		/*
		Index of the first element of type 4.
		 */
		int j = 0;
		int f = 0;
		boolean bCoil = false;
		if(elementTable.elements.size() > 0){
			for(j = 0; (j < elementTable.elements.size()) && (!bCoil); j++){
				if(elementTable.elements.get(j).getType() == 4) {
					bCoil = true;
					f = j;
				}
			}
		}
		return f;
	}

	/**
	 * Same early-stopping scan as findFirstOutputIndex, but for type 3; the result is 0 both when
	 * the first type-3 element is at position 0 and when there is none. getIntRegisterStart
	 * returns this value.
	 */
	public static int findFirstInputIndex(){
		/*
		Index of the first element of type 3.
		 */
		int j = 0;
		int f = 0;
		boolean bNO = false;
		if(elementTable.elements.size() > 0){
			for(j = 0; (j < elementTable.elements.size()) && (!bNO); j++){
				if(elementTable.elements.get(j).getType() == 3) {
					bNO = true;
					f = j;
				}
			}
		}
		return f;
	}

	/**
	 * Same scan for type 5, also giving 0 for an empty table or no match; getTimerStart returns
	 * this value.
	 */
	public static int findFirstType5Index(){
		/*
		Getting first type 5 within the elements array.
		 */
		int j = 0;
		int f = 0;
		boolean bType5 = false;
		if(elementTable.elements.size() > 0){
			for(j = 0; (j < elementTable.elements.size()) && (!bType5); j++){
				if(elementTable.elements.get(j).getType() == 5) {
					bType5 = true;
					f = j;
				}
			}
		}
		return f;
	}

	/**
	 * Same three-part packing as getDayOfMonthTag, with prefix H and Calendar.HOUR_OF_DAY, which
	 * runs 0 to 23 on a 24-hour clock.
	 */
	public static String getHourTag(){
		char cLow = 0;
		char cMiddle = 0;
		char cHigh = 0;
		char Value = 0;
		StringBuilder Name = new StringBuilder();
		Calendar date = Calendar.getInstance();
		Value = (char) date.get(Calendar.HOUR_OF_DAY);
		Name.append("H");
		cLow = (char)(Value & LadderState.lowMask);
		cLow = (char) Integer.valueOf(cLow).byteValue();
		cMiddle = (char)((Value & LadderState.middleMask) >> 7);
		cMiddle = (char) Integer.valueOf(cMiddle).byteValue();
		cHigh = (char)((Value & LadderState.highMask) >> 14);
		cHigh = (char) Integer.valueOf(cHigh).byteValue();
		Name.append(cLow).append(cMiddle).append(cHigh);
		return Name.toString();
	}

	public static String formatIndexI(int b){
		int nInteger = 0;
		StringBuilder Name = new StringBuilder();
		if(b > 9) {
			Name.append('i');
			nInteger = b - 10;
		} else {
			Name.append('I');
			nInteger = b;
		}
		Name.append(nInteger);
		return Name.toString();
	}

	/**
	 * A "SYS_" name that is not listed
	 * yields just "y". Other names map Index by tens: 0–9 give D, 10–19 give d, 20–29 give M and
	 * 30–39 give N. Example: 23 gives "M3". Values outside 0–39 keep D with the raw number.
	 */
	public static String buildElementAddress(int Index, String Element){
		// A null Element throws NullPointerException at startsWith, before either branch runs.
		StringBuilder Name = new StringBuilder();
		if(Element.startsWith("SYS_")) {
			Name.append("y");
			// A switch on a String compares with equals, so the match is case-sensitive:
			// "SYS_YEAR" gives "y0" and so on up to "SYS_SECONDS" giving "y6", while "sys_year"
			// would not take this branch at all.
			switch(Element) {
				case "SYS_YEAR":
					Name.append(0);
					break;
				case "SYS_MONTH":
					Name.append(1);
					break;
				case "SYS_DAY_WEEK":
					Name.append(2);
					break;
				case "SYS_DAY":
					Name.append(3);
					break;
				case "SYS_HOUR":
					Name.append(4);
					break;
				case "SYS_MINUTE":
					Name.append(5);
					break;
				case "SYS_SECONDS":
					Name.append(6);
					break;
			}
		} else {
			// Index is the parameter itself and is rewritten here; since Java passes the int by
			// value, the caller's variable keeps its original number.
			if(Index > 29 && Index <= 39){
				Name.append('N');
				Index = Index - 30;
			} else if(Index > 19 && Index <= 29) {
				Name.append('M');
				Index = Index - 20;
			} else if(Index > 9 && Index <= 19) {
				Name.append('d');
				Index = Index - 10;
			} else {
				Name.append('D');
			}
			Name.append(Index);
		}
		return Name.toString();
	}

	/**
	 * Counts the type-3 elements over the whole table; an empty table returns 0.
	 */
	public static int countInputElements(){
		/*
		Counts the elements of type 3.
		 */
		int k = 0;
		int nCount = 0;
		if(elementTable.elements.size() > 0){
			for(k = 0; k < elementTable.elements.size(); k++){
				if(elementTable.elements.get(k).getType() == 3){
					nCount = nCount + 1;
				}
			}
		}
		return nCount;
	}

	/**
	 * Same three-part packing as getDayOfMonthTag, with prefix P and Calendar.MINUTE, which runs 0
	 * to 59.
	 */
	public static String getMinuteTag(){
		char cLow = 0;
		char cMiddle = 0;
		char cHigh = 0;
		char Value = 0;
		StringBuilder Name = new StringBuilder();
		Calendar date = Calendar.getInstance();
		Value = (char) date.get(Calendar.MINUTE);
		Name.append("P");
		cLow = (char)(Value & LadderState.lowMask);
		cLow = (char) Integer.valueOf(cLow).byteValue();
		cMiddle = (char)((Value & LadderState.middleMask) >> 7);
		cMiddle = (char) Integer.valueOf(cMiddle).byteValue();
		cHigh = (char)((Value & LadderState.highMask) >> 14);
		cHigh = (char) Integer.valueOf(cHigh).byteValue();
		Name.append(cLow).append(cMiddle).append(cHigh);
		return Name.toString();
	}

	/**
	 * Same packing with prefix M and Calendar.MONTH, which counts from 0, so January packs as 0
	 * and December as 11; updateSystemTime stores SYS_MONTH on the same 0-based scale.
	 */
	public static String getMonthTag(){
		char cLow = 0;
		char cMiddle = 0;
		char cHigh = 0;
		char Value = 0;
		StringBuilder Name = new StringBuilder();
		Calendar date = Calendar.getInstance();
		Value = (char) date.get(Calendar.MONTH);
		Name.append("M");
		cLow = (char)(Value & LadderState.lowMask);
		cLow = (char) Integer.valueOf(cLow).byteValue();
		cMiddle = (char)((Value & LadderState.middleMask) >> 7);
		cMiddle = (char) Integer.valueOf(cMiddle).byteValue();
		cHigh = (char)((Value & LadderState.highMask) >> 14);
		cHigh = (char) Integer.valueOf(cHigh).byteValue();
		Name.append(cLow).append(cMiddle).append(cHigh);
		return Name.toString();
	}

	/**
	 * Values above 9 give 'k' plus b - 10, the rest 'O' plus b: 10 gives "k0" and 7 gives "O7".
	 * encodeSecondaryType returns this result.
	 */
	public static String formatIndexO(int b){
		int nInteger = 0;
		StringBuilder Name = new StringBuilder();
		if(b > 9) {
			Name.append('k');
			nInteger = b - 10;
		} else {
			Name.append('O');
			nInteger = b;
		}
		Name.append(nInteger);
		return Name.toString();
	}

	/**
	 * Returns the tag of the element at position b; the empty String made first is replaced at
	 * once. getElementNameAt and getElementLabel do the same lookup, and all three fail inside get
	 * for a position outside the table.
	 */
	public static String getElementName(int b){
		/*
		 * Return the element name based on the index.
		 */
		String sElement = new String();
		sElement = elementTable.elements.get(b).getTag();
		return sElement;
	}

	/**
	 * Bands of ten: 0–9 give F, 10–19 E, 20–29 g and 30–39 G, each with the tens removed, so 21
	 * gives "g1". Values outside 0–39 fall to F with the raw number, such as 45 giving "F45".
	 * encodeTimer returns this result.
	 */
	public static String formatTimerRef(int b){
		int nInteger = 0;
		StringBuilder Name = new StringBuilder();
		if((b > 29) && (b <= 39)) {
			Name.append('G');
			nInteger = b - 30;
		} else if((b > 19) && (b <= 29)) {
			Name.append('g');
			nInteger = b - 20;
		} else if((b > 9) && (b <= 19)) {
			Name.append('E');
			nInteger = b - 10;
		} else {
			Name.append('F');
			nInteger = b;
		}
		Name.append(nInteger);
		return Name.toString();
	}

	/**
	 * Counts the type-5 elements over the whole table; an empty table returns 0.
	 */
	public static int countType5Elements(){
		/*
		Counts the elements of type 5.
		 */
		int k = 0;
		int nCount = 0;
		if (elementTable.elements.size() > 0) {
			for (k = 0; k < elementTable.elements.size(); k++) {
				if (elementTable.elements.get(k).getType() == 5) {
					nCount = nCount + 1;
				}
			}
		}
		return nCount;
	}

	/**
	 * Same three-part packing with prefix k and Calendar.SECOND, which runs 0 to 59 here.
	 */
	public static String getSecondTag(){
		char cLow = 0;
		char cMiddle = 0;
		char cHigh = 0;
		char Value = 0;
		StringBuilder Name = new StringBuilder();
		Calendar date = Calendar.getInstance();
		Value = (char) date.get(Calendar.SECOND);
		Name.append("k");
		cLow = (char)(Value & LadderState.lowMask);
		cLow = (char) Integer.valueOf(cLow).byteValue();
		cMiddle = (char)((Value & LadderState.middleMask) >> 7);
		cMiddle = (char) Integer.valueOf(cMiddle).byteValue();
		cHigh = (char)((Value & LadderState.highMask) >> 14);
		cHigh = (char) Integer.valueOf(cHigh).byteValue();
		Name.append(cLow).append(cMiddle).append(cHigh);
		return Name.toString();
	}

	/**
	 * Values above 9 give 'X' plus b - 10, the rest 'x' plus b, so 11 gives "X1" and 3 gives "x3";
	 * here the upper-case letter marks the higher band, the reverse of formatIndexI.
	 * encodeAlternateBit returns this result.
	 */
	public static String formatCounterRef(int b){
		int nInteger = 0;
		StringBuilder Name = new StringBuilder();
		if(b > 9) {
			Name.append('X');
			nInteger = b - 10;
		} else {
			Name.append('x');
			nInteger = b;
		}
		Name.append(nInteger);
		return Name.toString();
	}

	/**
	 * Unlike the other findFirst scans, this loop walks the whole table; the !bType0 test keeps
	 * the first type-0 position once found. Any nType other than 2 skips the scan and returns 0,
	 * and so does a table with no type-0 element, which getArrayEnd relies on.
	 */
	public static int findFirstType0Index(int nType){
		/*
		Index of the first element of type 0, only looked up when nType is 2.
		 */
		int j = 0;
		int f = 0;
		boolean bType0 = false;
		if((elementTable.elements.size() > 0) && (nType == 2)){
			for(j = 0; j < elementTable.elements.size(); j++){
				if((!bType0) && (elementTable.elements.get(j).getType() == 0)) {
					bType0 = true;
					f = j;
				}
			}
		}
		return f;
	}

	/**
	 * Seven bands: 0–9 give V, 10–19 v, 20–29 U, 30–39 u, 40–49 A, 50–59 a and 60–68 c, each with
	 * the tens removed, so 47 gives "A7" and 63 gives "c3". The c band's upper bound is strict, so
	 * 69 and above, like negatives, fall to V with the raw number, and 69 gives "V69".
	 * encodeSubType returns this result.
	 */
	public static String formatRegisterRef(int b){
		int nInteger = 0;
		StringBuilder Name = new StringBuilder();

		if((b > 59) && (b < 69)) {
			Name.append('c');
			nInteger = b - 60;
		} else if((b > 49) && (b <= 59)) {
			Name.append('a');
			nInteger = b - 50;
		} else if((b > 39) && (b <= 49)) {
			Name.append('A');
			nInteger = b - 40;
		} else if((b > 29) && (b <= 39)) {
			Name.append('u');
			nInteger = b - 30;
		} else if((b > 19) && (b <= 29)) {
			Name.append('U');
			nInteger = b - 20;
		} else if((b > 9) && (b <= 19)) {
			Name.append('v');
			nInteger = b - 10;
		} else {
			Name.append('V');
			nInteger = b;
		}
		Name.append(nInteger);
		return Name.toString();
	}

	/**
	 * Adds seven short tags, SYS_YEAR through SYS_SECONDS, each with value 0, in that order.
	 * updateSystemTime later writes the clock into elements with these names, and
	 * buildElementAddress maps the same names to "y0" through "y6".
	 */
	public static void resetSystemVars(){
		elementTable.addShortTag("SYS_YEAR", (short) 0);
		elementTable.addShortTag("SYS_MONTH", (short) 0);
		elementTable.addShortTag("SYS_DAY_WEEK", (short) 0);
		elementTable.addShortTag("SYS_DAY", (short) 0);
		elementTable.addShortTag("SYS_HOUR", (short) 0);
		elementTable.addShortTag("SYS_MINUTE", (short) 0);
		elementTable.addShortTag("SYS_SECONDS", (short) 0);
	}

	public static String getYearTag(){
		char cLow = 0;
		char cMiddle = 0;
		char cHigh = 0;
		char Value = 0;
		StringBuilder Name = new StringBuilder();
		Calendar date = Calendar.getInstance();
		Value = (char) date.get(Calendar.YEAR);
		Name.append("Y");
		cLow = (char)(Value & LadderState.lowMask);
		cLow = (char) Integer.valueOf(cLow).byteValue();
		cMiddle = (char)((Value & LadderState.middleMask) >> 7);
		cMiddle = (char) Integer.valueOf(cMiddle).byteValue();
		cHigh = (char)((Value & LadderState.highMask) >> 14);
		cHigh = (char) Integer.valueOf(cHigh).byteValue();
		Name.append(cLow).append(cMiddle).append(cHigh);
		return Name.toString();
	}

	/**
	 * Runs resetSystemVars only when no type-3 element carries one of the seven SYS_ names. A
	 * single match is enough to skip the reset, so a table holding only some of the seven does not
	 * get the rest added. Elements of other types are not checked, even when their names match.
	 */
	public static void initSystemVarsIfMissing(){
		boolean bReset = true;
		if(elementTable.elements.size() > 0){
			for(IoPoint Element : elementTable.elements){
				if(Element.getType() == 3) {
					String sElement = "";
					sElement = Element.getName();
					switch(sElement) {
						case "SYS_YEAR":
						case "SYS_MONTH":
						case "SYS_DAY_WEEK":
						case "SYS_DAY":
						case "SYS_HOUR":
						case "SYS_MINUTE":
						case "SYS_SECONDS":
							bReset = false;
							break;
					}
				}
			}
		}
		if(bReset){
			resetSystemVars();
		}
	}

	/**
	 * Returns true for boardType 2, 4, 7, 8 and 9, the same set for which getDataWidth and
	 * getBusWidth return more than 4.
	 */
	public static boolean isEspBoard(){
		return boardType == 2 || boardType == 4 || boardType == 7 || boardType == 8 || boardType == 9;
	}

	/**
	 * Adds the accumulator tag for the timer numbered by the shared TimerBlock.nextTimerNumber,
	 * with value 0, and returns where it sits in the element table. With no timers yet, that
	 * shared number is reset to 0 and the tag uses 0. tagFormat 1 gives names like "T3:ACCUM"; any
	 * other format gives "T4:3/ACCUM". The tag is added before the search, so the search is
	 * expected to find it.
	 */
	public static int getTimerAccumIndex(){
		int z = 0;
		String sName = new String();
		int SIZE = 0;
		SIZE = timers.size();
		if (SIZE > 0) {
			z = TimerBlock.nextTimerNumber;
		} else {
			TimerBlock.nextTimerNumber = 0;
		}
		if (tagFormat == 1) {
			sName = "T" + z + ":ACCUM";
		} else {
			sName = "T" + "4:" + z + "/ACCUM";
		}
		elementTable.addDintTag(sName, 0);
		int k = 0;
		z = 0;
		// Linear search by getName(), while relinkAllReferences matches on getTag(). There is no
		// break, so if the name appears more than once the last position wins, and when nothing
		// matches z stays 0.
		int nTotal = elementTable.elements.size();
		if (nTotal > 0) {
			for (k = 0; k < nTotal; k++) {
				if (elementTable.elements.get(k).getName().equals(sName)) {
					z = k;
				}
			}
		}
		return z;
	}

	/**
	 * Forwards to the element's clear(); a position outside the table fails inside get.
	 * pulseElement, releaseElement and setElementValue forward to pulse(), release() and
	 * setValue() in the same way.
	 */
	public static void clearElementFlag(int nIndex){
		elementTable.elements.get(nIndex).clear();
	}

	/**
	 * Same pattern for counters: with tagFormat 1 the tag reads "C2:ACCUM", otherwise
	 * "C5:2/ACCUM". CounterBlock.nextBlockIndex resets to 0 when no counters exist.
	 */
	public static int getCounterAccumIndex(){
		String sName = new String();
		int z = 0;
		int k = 0;
		int SIZE = 0;
		SIZE = counters.size();
		if (SIZE > 0) {
			z = CounterBlock.nextBlockIndex;
		} else {
			CounterBlock.nextBlockIndex = 0;
		}
		if (tagFormat == 1) {
			sName = "C" + z + ":ACCUM";
		} else {
			sName = "C" + "5:" + z + "/ACCUM";
		}
		elementTable.addDintTag(sName, 0);
		// z is reused: after naming the tag it becomes the search result, the last position whose
		// name equals sName, or 0 when none does.
		z = 0;
		int nTotal = elementTable.elements.size();
		if (nTotal > 0) {
			for (k = 0; k < nTotal; k++) {
				if (elementTable.elements.get(k).getName().equals(sName)) {
					z = k;
				}
			}
		}
		return z;
	}

	public static void pulseElement(int nIndex){
		elementTable.elements.get(nIndex).pulse();
	}

	/**
	 * Adds the preset tag for counter CounterBlock.nextBlockIndex with nValue as its starting
	 * value and returns its position, found by the same last-match name search. Names follow the
	 * accumulator pattern with PRESET: "C2:PRESET" for tagFormat 1 and "C5:2/PRESET" otherwise.
	 * With an empty counters list this call also resets nextBlockIndex to 0, as
	 * getCounterAccumIndex does.
	 */
	public static int setCounterPreset(int nValue){
		String sName = new String();
		int z = 0;
		int k = 0;
		int SIZE = 0;
		SIZE = counters.size();
		if (SIZE > 0) {
			z = CounterBlock.nextBlockIndex;
		} else {
			CounterBlock.nextBlockIndex = 0;
		}
		if (tagFormat == 1) {
			sName = "C" + z + ":PRESET";
		} else {
			sName = "C" + "5:" + z + "/PRESET";
		}
		elementTable.addDintTag(sName, nValue);
		z = 0;
		int nTotal = elementTable.elements.size();
		if (nTotal > 0) {
			for (k = 0; k < nTotal; k++) {
				if (elementTable.elements.get(k).getName().equals(sName)) {
					z = k;
				}
			}
		}
		return z;
	}

	public static void releaseElement(int nIndex){
		elementTable.elements.get(nIndex).release();
	}

	/**
	 * Timer counterpart of setCounterPreset: adds "T3:PRESET" (tagFormat 1) or "T4:3/PRESET" with
	 * value nValue for timer TimerBlock.nextTimerNumber and returns its last-matching position, or
	 * 0. An empty timers list resets that shared number to 0 first.
	 */
	public static int setTimerPreset(int nValue){
		String sName = new String();
		int z = 0;
		int k = 0;
		int SIZE = 0;
		SIZE = timers.size();
		if (SIZE > 0) {
			z = TimerBlock.nextTimerNumber;
		} else {
			TimerBlock.nextTimerNumber = 0;
		}
		if (tagFormat == 1) {
			sName = "T" + z + ":PRESET";
		} else {
			sName = "T" + "4:" + z + "/PRESET";
		}
		elementTable.addDintTag(sName, nValue);
		z = 0;
		int nTotal = elementTable.elements.size();
		if (nTotal > 0) {
			for (k = 0; k < nTotal; k++) {
				if (elementTable.elements.get(k).getName().equals(sName)) {
					z = k;
				}
			}
		}
		return z;
	}

	/**
	 * Calls evaluate() on every element whose type is below 3, in table order; type 3 and above
	 * are left alone. SIZE is read once before the loop, so evaluate() must not add or remove
	 * elements while this runs.
	 */
	public static void evaluateBasicElements(){
		int k = 0;
		int SIZE = elementTable.elements.size();
		if(SIZE > 0){
			for (k = 0; k < SIZE; k++) {
				if (elementTable.elements.get(k).getType() < 3) {
					elementTable.elements.get(k).evaluate();
				}
			}
		}
	}

	/**
	 * Takes the stored index of bitRotateBlocks entry nIndex and calls elementTable.shiftIndices
	 * from the next position with only the fifth flag set, the same call stepBitRotateUp makes
	 * from getLastIndex(). relinkAllReferences then runs because it recomputes every position held
	 * by rungs and blocks from tag names, which brings them back in line with the table.
	 */
	public static void stepTimerEnable(int nIndex){
		int nStart = 0;
		nStart = bitRotateBlocks.get(nIndex).getIndex();
		elementTable.shiftIndices(nStart + 1, false, false, false, false, true, false);
		relinkAllReferences();
	}

	/**
	 * Rotates the bits of Target toward higher positions nShift times, the last bit wrapping to
	 * position 0. In each pass position j's old bit goes into the carry and the previous carry is
	 * written into j. Example: bits 1,0,0 become 0,1,0 after one pass and 0,0,1 after two. The
	 * IoPoint objects are changed in place and the same list is returned; nShift of 0 or less, or
	 * an empty list, leaves it as it was.
	 */
	public static ArrayList<IoPoint> rotateListLeft(ArrayList<IoPoint> Target, int nShift){
		int i = 0;
		int j = 0;
		// The carry is kept from one pass to the next.
		boolean bCarry = false;
		boolean bTemp = false;
		int SIZE = Target.size();
		if(SIZE > 0){
			for(i = 0; i < nShift; i++){
				for(j = 0; j < SIZE; j++){
					IoPoint Data = Target.get(j);
					bTemp = Data.getBit();
					Data.setBit(bCarry);
					Target.set(j, Data);
					bCarry = bTemp;
				}
				// After the pass the carry holds the old last bit; writing it to position 0
				// replaces the value put there at j = 0, which closes the ring.
				IoPoint Data = Target.get(0);
				Data.setBit(bCarry);
				Target.set(0, Data);
			}
		}
		return Target;
	}

	/**
	 * Same as stepTimerEnable but reads bitGetRotateBlocks entry nIndex and sets only the sixth
	 * flag, matching stepBitGetRotateUp, then relinks.
	 */
	public static void stepTimerFlag(int nIndex){
		int nStart = 0;
		nStart = bitGetRotateBlocks.get(nIndex).getIndex();
		elementTable.shiftIndices(nStart + 1, false, false, false, false, false, true);
		relinkAllReferences();
	}

	/**
	 * Rotates toward lower positions: walking down from the end, each bit moves one place lower
	 * and the old bit at 0 wraps to the last position. Example: 1,0,0 becomes 0,0,1 after one pass
	 * and 0,1,0 after two. Like rotateListLeft it changes the IoPoints in place, returns the same
	 * list, and does nothing for nShift of 0 or less.
	 */
	public static ArrayList<IoPoint> rotateListRight(ArrayList<IoPoint> Target, int nShift){
		int i = 0;
		int Temp = 0;
		// The carry is kept from one pass to the next.
		boolean bCarry = false;
		boolean bTemp = false;
		int SIZE = Target.size();
		if(SIZE > 0){
			for(i = 0; i < nShift; i++){
				Temp = SIZE;
				while(Temp > 0){
					IoPoint Data = Target.get(Temp - 1);
					bTemp = Data.getBit();
					Data.setBit(bCarry);
					Target.set(Temp - 1, Data);
					bCarry = bTemp;
					Temp--;
				}
				// The carry now holds the old bit from position 0; it replaces what the pass wrote
				// into the last position from the previous carry.
				IoPoint Data = Target.get(SIZE - 1);
				Data.setBit(bCarry);
				Target.set(SIZE - 1, Data);
			}
		}
		return Target;
	}

	/**
	 * Shifts from one past the stored index of bitFillBlocks entry nIndex with only the third flag
	 * set, then relinks; stepBitFillUp makes the same call from getLastIndex().
	 */
	public static void stepBitFill(int nIndex){
		int nStart = 0;
		nStart = bitFillBlocks.get(nIndex).getIndex();
		elementTable.shiftIndices(nStart + 1, false, false, true, false, false, false);
		relinkAllReferences();
	}

	public static void setElementValue(int nIndex, int nValue){
		elementTable.elements.get(nIndex).setValue(nValue);
	}

	/**
	 * Shifts from one past the stored index of bitShiftBlocks entry nIndex with only the fourth
	 * flag set, then relinks; stepBitShiftUp starts from getLastIndex() instead.
	 */
	public static void stepBitShift(int nIndex){
		int nStart = 0;
		nStart = bitShiftBlocks.get(nIndex).getIndex();
		elementTable.shiftIndices(nStart + 1, false, false, false, true, false, false);
		relinkAllReferences();
	}

	/**
	 * Shifts the bits one place toward higher positions, feeding bInsert in at position 0; the old
	 * last bit is dropped, with no wrap as in rotateListLeft. Example: bits 1,0,1 with bInsert
	 * true become 1,1,0. An empty list is returned untouched.
	 */
	public static ArrayList<IoPoint> shiftListForward(ArrayList<IoPoint> Target, boolean bInsert){
		int j = 0;
		boolean bCarry = false;
		boolean bTemp = false;
		int SIZE = Target.size();
		if(SIZE > 0){
			bCarry = bInsert;
			for(j = 0; j < SIZE; j++) {
				IoPoint Data = Target.get(j);
				bTemp = Data.getBit();
				Data.setBit(bCarry);
				Target.set(j, Data);
				bCarry = bTemp;
			}
		}
		return Target;
	}

	/**
	 * Shifts from one past counter nIndex's stored index with only the first flag set, then
	 * relinks; stepCounterNext starts from the counter's getLastIndex() instead.
	 */
	public static void stepCounterPlus(int nIndex){
		int nStart = 0;
		nStart = counters.get(nIndex).getIndex();
		elementTable.shiftIndices(nStart + 1, true, false, false, false, false, false);
		relinkAllReferences();
	}

	/**
	 * Shifts toward lower positions, feeding bInsert in at the last position; the old bit at 0 is
	 * dropped. Example: 1,0,1 with bInsert false becomes 0,1,0.
	 */
	public static ArrayList<IoPoint> shiftListBackward(ArrayList<IoPoint> Target, boolean bInsert){
		int j = 0;
		boolean bCarry = false;
		boolean bTemp = false;
		int SIZE = Target.size();
		if(SIZE > 0){
			bCarry = bInsert;
			for(j = SIZE; j > 0; j--) {
				IoPoint Data = Target.get(j - 1);
				bTemp = Data.getBit();
				Data.setBit(bCarry);
				Target.set(j - 1, Data);
				bCarry = bTemp;
			}
		}
		return Target;
	}

	/**
	 * Shifts from one past timer nIndex's stored index with only the second flag set, then
	 * relinks; stepTimerNext starts from getLastIndex() instead.
	 */
	public static void stepTimer(int nIndex){
		int nStart = 0;
		nStart = timers.get(nIndex).getIndex();
		elementTable.shiftIndices(nStart + 1, false, true, false, false, false, false);
		relinkAllReferences();
	}

	/**
	 * Recomputes every stored element position from tag names: rungs first, then counters, timers
	 * and each family of instruction blocks, and finally view.refresh(). Each lookup is a linear
	 * scan over all QUANTITY elements with no break, so when a tag occurs twice the highest
	 * position wins, and the cost grows with references times elements. QUANTITY is read once at
	 * the start, so the table must not change while this runs.
	 */
	public static void relinkAllReferences(){
		int j = 0;
		int k = 0;
		int SIZE = 0;
		int nLength = 0;
		int QUANTITY = 0;
		int PARTS = 0;
		int p = 0;
		int nCompare = 0;

		String sRef = new String();
		// Each rung holds rows, and each row keeps kinds, tagNames and tagIndices addressed with
		// the same p, so those three lists must stay the same length.
		SIZE = rungs.size();
		QUANTITY = elementTable.elements.size();

		if(SIZE > 0){
			for(j = 0; j < SIZE; j++){
				PARTS = rungs.get(j).rows.size();
				if(PARTS > 0){
					for(k = 0; k < PARTS; k++){
						nLength = rungs.get(j).rows.get(k).kinds.size();
						if((QUANTITY > 0) && (nLength > 0)){
							for(p = 0; p < nLength; p++){
								sRef = rungs.get(j).rows.get(k).tagNames.get(p);
								// References whose kind is 'z' are left with their old index.
								if(rungs.get(j).rows.get(k).kinds.get(p) != 'z'){
									// When no element carries the tag, tagIndices keeps its old
									// value; nothing marks a rung reference as unresolved.
									for(nCompare = 0; nCompare < QUANTITY; nCompare++){
										if(sRef.equals(elementTable.elements.get(nCompare).getTag())){
											rungs.get(j).rows.get(k).tagIndices.set(p, nCompare);
										}
									}
								}
							}
						}
					}
				}
				// Slot 0 of selectedIndexes belongs to the main coil. The extra coils use slots k + 1
				// below, so the list must hold one more entry than items.
				sRef = rungs.get(j).selectedItem.getTagName();
				// Slot 0 is written only when the main coil's tag is found and selectedIndexes
				// exists; otherwise it keeps its previous value.
				for(nCompare = 0; nCompare < QUANTITY; nCompare++){
					if(sRef.equals(elementTable.elements.get(nCompare).getTag())){
						if(rungs.get(j).selectedIndexes != null){
							rungs.get(j).selectedIndexes.set(0, nCompare);
						}
					}
				}
				// A null items list skips the extra coils, so only slot 0 can change for that
				// rung.
				if(rungs.get(j).items != null){
					nLength = rungs.get(j).items.size();
					if(nLength > 0){
						for(k = 0; k < nLength; k++){
							/*
							 * Correcting the index reference.
							 */
							sRef = rungs.get(j).items.get(k).getTagName();
							for(p = 0; p < QUANTITY; p++){
								if(sRef.equals(elementTable.elements.get(p).getTag())){
									// This writes selectedIndexes without checking it for null, unlike
									// the header branch above.
									rungs.get(j).selectedIndexes.set(k + 1, p);
								}
							}
						}
					}
				}
			}
		}

		// For each counter that has a count tag, the last matching position is stored and k is set
		// as a found flag. With no match the counter is marked not linked and missing. A later
		// match does not set these flags back within this method.
		nLength = counters.size();
		if(nLength > 0){
			for(j = 0; j < nLength; j++){
				if(counters.get(j).hasCountTag()){
					sRef = counters.get(j).getCountTag();
					k = 0;
					if(QUANTITY > 0){
						for(p = 0; p < QUANTITY; p++){
							if(elementTable.elements.get(p).getTag().equals(sRef)){
								counters.get(j).setCountIndex(p);
								k = 1;
							}
						}
					}
					if(k == 0){
						counters.get(j).setCountLinked(false);
						counters.get(j).setCountMissing(true);
					}
				}
			}
		}

		// Same rule for the preset tag: last match stored, otherwise setPresetLinked(false) and
		// setPresetMissing(true).
		nLength = counters.size();
		if(nLength > 0){
			for(j = 0; j < nLength; j++){
				if(counters.get(j).hasPresetTag()){
					sRef = counters.get(j).getPresetTag();
					k = 0;
					if(QUANTITY > 0){
						for(p = 0; p < QUANTITY; p++){
							if(elementTable.elements.get(p).getTag().equals(sRef)){
								counters.get(j).setPresetIndex(p);
								k = 1;
							}
						}
					}
					if(k == 0){
						counters.get(j).setPresetLinked(false);
						counters.get(j).setPresetMissing(true);
					}
				}
			}
		}

		// Same rule for the counter output tag, guarded by hasOutputTag, so counters without one
		// are skipped.
		nLength = counters.size();
		if(nLength > 0){
			for(j = 0; j < nLength; j++){
				if(counters.get(j).hasOutputTag()){
					sRef = counters.get(j).getOutputTag();
					k = 0;
					if(QUANTITY > 0){
						for(p = 0; p < QUANTITY; p++){
							if(elementTable.elements.get(p).getTag().equals(sRef)){
								counters.get(j).setOutputIndex(p);
								k = 1;
							}
						}
					}
					if(k == 0){
						counters.get(j).setOutputLinked(false);
						counters.get(j).setOutputMissing(true);
					}
				}
			}
		}

		// The accumulator lookup has no has-check and no missing flag: an unmatched tag simply
		// leaves the old index in place.
		nLength = counters.size();
		if(nLength > 0){
			for(j = 0; j < nLength; j++){
				sRef = counters.get(j).getAccumTag();
				if(QUANTITY > 0){
					for(p = 0; p < QUANTITY; p++){
						if(elementTable.elements.get(p).getTag().equals(sRef)){
							counters.get(j).setAccumIndex(p);
						}
					}
				}
			}
		}

		// nLength still holds counters.size() from the accumulator pass; the preset-value tag
		// resolves the same silent way.
		if(nLength > 0){
			for(j = 0; j < nLength; j++){
				sRef = counters.get(j).getPresetValueTag();
				if(QUANTITY > 0){
					for(p = 0; p < QUANTITY; p++){
						if(elementTable.elements.get(p).getTag().equals(sRef)){
							counters.get(j).setPresetValueIndex(p);
						}
					}
				}
			}
		}

		// Timer output tags follow the counter rule: only when present, last match stored,
		// otherwise not linked and missing.
		nLength = timers.size();
		if(nLength > 0){
			for(j = 0; j < nLength; j++){
				if(timers.get(j).hasOutputTag()){
					sRef = timers.get(j).getOutputTag();
					k = 0;
					if(QUANTITY > 0){
						for(p = 0; p < QUANTITY; p++){
							if(elementTable.elements.get(p).getTag().equals(sRef)){
								timers.get(j).setOutputIndex(p);
								k = 1;
							}
						}
					}
					if(k == 0){
						timers.get(j).setOutputLinked(false);
						timers.get(j).setOutputMissing(true);
					}
				}
			}
		}

		// Enable is the one link here set both ways each run: true on a match, false when no
		// element has the tag.
		nLength = timers.size();
		if(nLength > 0){
			for(j = 0; j < nLength; j++){
				sRef = timers.get(j).getEnableTag();
				k = 0;
				if(QUANTITY > 0){
					for(p = 0; p < QUANTITY; p++){
						if(elementTable.elements.get(p).getTag().equals(sRef)){
							timers.get(j).setEnableIndex(p);
							timers.get(j).setEnableLinked(true);
							k = 1;
						}
					}
				}
				if(k == 0){
					timers.get(j).setEnableLinked(false);
				}
			}
		}

		// Flag and base tags update silently like the counter accumulator; nLength carries
		// timers.size() into the base pass that follows.
		nLength = timers.size();
		if(nLength > 0){
			for(j = 0; j < (int)nLength; j++){
				sRef = timers.get(j).getFlagTag();
				if(QUANTITY > 0){
					for(p = 0; p < QUANTITY; p++){
						if(elementTable.elements.get(p).getTag().equals(sRef)){
							timers.get(j).setFlagIndex(p);
						}
					}
				}
			}
		}

		if(nLength > 0){
			for(j = 0; j < (int)nLength; j++){
				sRef = timers.get(j).getBaseTag();
				if(QUANTITY > 0){
					for(p = 0; p < QUANTITY; p++){
						if(elementTable.elements.get(p).getTag().equals(sRef)){
							timers.get(j).setBaseIndex(p);
						}
					}
				}
			}
		}

		// doUnlessBlocks, doUntilBlocks, forLoopBlocks, toggleBitBlocks, jumpOverBlocks and
		// jumpIfBlocks share one shape: first tag, second tag only when not a constant, then
		// result tag. An unmatched first or second sets its Missing flag, and an unmatched result
		// calls setResultMissing(true, true).
		nLength = doUnlessBlocks.size();
		if(nLength > 0){
			for(j = 0; j < nLength; j++){
				sRef = doUnlessBlocks.get(j).getFirstTag();
				k = 0;
				if(QUANTITY > 0){
					for(p = 0; p < QUANTITY; p++){
						if(elementTable.elements.get(p).getTag().equals(sRef)){
							doUnlessBlocks.get(j).setFirstIndex(p);
							k = 1;
						}
					}
				}
				if(k == 0){
					doUnlessBlocks.get(j).setFirstMissing(true);
				}
			}
		}
		if(nLength > 0){
			for(j = 0; j < nLength; j++){
				// A constant second operand has no element behind it, so it is skipped rather than
				// flagged as missing.
				if(!doUnlessBlocks.get(j).isSecondConstant()){
					sRef = doUnlessBlocks.get(j).getSecondTag();
					k = 0;
					if(QUANTITY > 0){
						for(p = 0; p < QUANTITY; p++){
							if(elementTable.elements.get(p).getTag().equals(sRef)){
								doUnlessBlocks.get(j).setSecondIndex(p);
								k = 1;
							}
						}
					}
					if(k == 0){
						doUnlessBlocks.get(j).setSecondMissing(true);
					}
				}
			}
		}
		if(nLength > 0){
			for(j = 0; j < nLength; j++){
				sRef = doUnlessBlocks.get(j).getResultTag();
				k = 0;
				if(QUANTITY > 0){
					for(p = 0; p < QUANTITY; p++){
						if(elementTable.elements.get(p).getTag().equals(sRef)){
							doUnlessBlocks.get(j).setResultIndex(p);
							k = 1;
						}
					}
				}
				if(k == 0){
					doUnlessBlocks.get(j).setResultMissing(true, true);
				}
			}
		}

		// Same three passes as doUnlessBlocks: first, second unless constant, result with the
		// two-argument missing call.
		nLength = doUntilBlocks.size();
		if(nLength > 0){
			for(j = 0; j < nLength; j++){
				sRef = doUntilBlocks.get(j).getFirstTag();
				k = 0;
				if(QUANTITY > 0){
					for(p = 0; p < QUANTITY; p++){
						if(elementTable.elements.get(p).getTag().equals(sRef)){
							doUntilBlocks.get(j).setFirstIndex(p);
							k = 1;
						}
					}
				}
				if(k == 0){
					doUntilBlocks.get(j).setFirstMissing(true);
				}
			}
		}
		if(nLength > 0){
			for(j = 0; j < nLength; j++){
				if(!doUntilBlocks.get(j).isSecondConstant()){
					sRef = doUntilBlocks.get(j).getSecondTag();
					k = 0;
					if(QUANTITY > 0){
						for(p = 0; p < QUANTITY; p++){
							if(elementTable.elements.get(p).getTag().equals(sRef)){
								doUntilBlocks.get(j).setSecondIndex(p);
								k = 1;
							}
						}
					}
					if(k == 0){
						doUntilBlocks.get(j).setSecondMissing(true);
					}
				}
			}
		}
		if(nLength > 0){
			for(j = 0; j < nLength; j++){
				sRef = doUntilBlocks.get(j).getResultTag();
				k = 0;
				if(QUANTITY > 0){
					for(p = 0; p < QUANTITY; p++){
						if(elementTable.elements.get(p).getTag().equals(sRef)){
							doUntilBlocks.get(j).setResultIndex(p);
							k = 1;
						}
					}
				}
				if(k == 0){
					doUntilBlocks.get(j).setResultMissing(true, true);
				}
			}
		}

		// forLoopBlocks resolves first, non-constant second and result exactly like the two
		// families above.
		nLength = forLoopBlocks.size();
		if(nLength > 0){
			for(j = 0; j < nLength; j++){
				sRef = forLoopBlocks.get(j).getFirstTag();
				k = 0;
				if(QUANTITY > 0){
					for(p = 0; p < QUANTITY; p++){
						if(elementTable.elements.get(p).getTag().equals(sRef)){
							forLoopBlocks.get(j).setFirstIndex(p);
							k = 1;
						}
					}
				}
				if(k == 0){
					forLoopBlocks.get(j).setFirstMissing(true);
				}
			}
		}
		if(nLength > 0){
			for(j = 0; j < nLength; j++){
				if(!forLoopBlocks.get(j).isSecondConstant()){
					sRef = forLoopBlocks.get(j).getSecondTag();
					k = 0;
					if(QUANTITY > 0){
						for(p = 0; p < QUANTITY; p++){
							if(elementTable.elements.get(p).getTag().equals(sRef)){
								forLoopBlocks.get(j).setSecondIndex(p);
								k = 1;
							}
						}
					}
					if(k == 0){
						forLoopBlocks.get(j).setSecondMissing(true);
					}
				}
			}
		}
		if(nLength > 0){
			for(j = 0; j < nLength; j++){
				sRef = forLoopBlocks.get(j).getResultTag();
				k = 0;
				if(QUANTITY > 0){
					for(p = 0; p < QUANTITY; p++){
						if(elementTable.elements.get(p).getTag().equals(sRef)){
							forLoopBlocks.get(j).setResultIndex(p);
							k = 1;
						}
					}
				}
				if(k == 0){
					forLoopBlocks.get(j).setResultMissing(true, true);
				}
			}
		}

		// toggleBitBlocks follows the same three-pass shape.
		nLength = toggleBitBlocks.size();
		if(nLength > 0){
			for(j = 0; j < nLength; j++){
				sRef = toggleBitBlocks.get(j).getFirstTag();
				k = 0;
				if(QUANTITY > 0){
					for(p = 0; p < QUANTITY; p++){
						if(elementTable.elements.get(p).getTag().equals(sRef)){
							toggleBitBlocks.get(j).setFirstIndex(p);
							k = 1;
						}
					}
				}
				if(k == 0){
					toggleBitBlocks.get(j).setFirstMissing(true);
				}
			}
		}
		if(nLength > 0){
			for(j = 0; j < nLength; j++){
				if(!toggleBitBlocks.get(j).isSecondConstant()){
					sRef = toggleBitBlocks.get(j).getSecondTag();
					k = 0;
					if(QUANTITY > 0){
						for(p = 0; p < QUANTITY; p++){
							if(elementTable.elements.get(p).getTag().equals(sRef)){
								toggleBitBlocks.get(j).setSecondIndex(p);
								k = 1;
							}
						}
					}
					if(k == 0){
						toggleBitBlocks.get(j).setSecondMissing(true);
					}
				}
			}
		}
		if(nLength > 0){
			for(j = 0; j < nLength; j++){
				sRef = toggleBitBlocks.get(j).getResultTag();
				k = 0;
				if(QUANTITY > 0){
					for(p = 0; p < QUANTITY; p++){
						if(elementTable.elements.get(p).getTag().equals(sRef)){
							toggleBitBlocks.get(j).setResultIndex(p);
							k = 1;
						}
					}
				}
				if(k == 0){
					toggleBitBlocks.get(j).setResultMissing(true, true);
				}
			}
		}

		// jumpOverBlocks follows the same three-pass shape.
		nLength = jumpOverBlocks.size();
		if(nLength > 0){
			for(j = 0; j < nLength; j++){
				sRef = jumpOverBlocks.get(j).getFirstTag();
				k = 0;
				if(QUANTITY > 0){
					for(p = 0; p < QUANTITY; p++){
						if(elementTable.elements.get(p).getTag().equals(sRef)){
							jumpOverBlocks.get(j).setFirstIndex(p);
							k = 1;
						}
					}
				}
				if(k == 0){
					jumpOverBlocks.get(j).setFirstMissing(true);
				}
			}
		}
		if(nLength > 0){
			for(j = 0; j < nLength; j++){
				if(!jumpOverBlocks.get(j).isSecondConstant()){
					sRef = jumpOverBlocks.get(j).getSecondTag();
					k = 0;
					if(QUANTITY > 0){
						for(p = 0; p < QUANTITY; p++){
							if(elementTable.elements.get(p).getTag().equals(sRef)){
								jumpOverBlocks.get(j).setSecondIndex(p);
								k = 1;
							}
						}
					}
					if(k == 0){
						jumpOverBlocks.get(j).setSecondMissing(true);
					}
				}
			}
		}
		if(nLength > 0){
			for(j = 0; j < nLength; j++){
				sRef = jumpOverBlocks.get(j).getResultTag();
				k = 0;
				if(QUANTITY > 0){
					for(p = 0; p < QUANTITY; p++){
						if(elementTable.elements.get(p).getTag().equals(sRef)){
							jumpOverBlocks.get(j).setResultIndex(p);
							k = 1;
						}
					}
				}
				if(k == 0){
					jumpOverBlocks.get(j).setResultMissing(true, true);
				}
			}
		}

		// jumpIfBlocks is the last family with this shape.
		nLength = jumpIfBlocks.size();
		if(nLength > 0){
			for(j = 0; j < nLength; j++){
				sRef = jumpIfBlocks.get(j).getFirstTag();
				k = 0;
				if(QUANTITY > 0){
					for(p = 0; p < QUANTITY; p++){
						if(elementTable.elements.get(p).getTag().equals(sRef)){
							jumpIfBlocks.get(j).setFirstIndex(p);
							k = 1;
						}
					}
				}
				if(k == 0){
					jumpIfBlocks.get(j).setFirstMissing(true);
				}
			}
		}
		if(nLength > 0){
			for(j = 0; j < nLength; j++){
				if(!jumpIfBlocks.get(j).isSecondConstant()){
					sRef = jumpIfBlocks.get(j).getSecondTag();
					k = 0;
					if(QUANTITY > 0){
						for(p = 0; p < QUANTITY; p++){
							if(elementTable.elements.get(p).getTag().equals(sRef)){
								jumpIfBlocks.get(j).setSecondIndex(p);
								k = 1;
							}
						}
					}
					if(k == 0){
						jumpIfBlocks.get(j).setSecondMissing(true);
					}
				}
			}
		}
		if(nLength > 0){
			for(j = 0; j < nLength; j++){
				sRef = jumpIfBlocks.get(j).getResultTag();
				k = 0;
				if(QUANTITY > 0){
					for(p = 0; p < QUANTITY; p++){
						if(elementTable.elements.get(p).getTag().equals(sRef)){
							jumpIfBlocks.get(j).setResultIndex(p);
							k = 1;
						}
					}
				}
				if(k == 0){
					jumpIfBlocks.get(j).setResultMissing(true, true);
				}
			}
		}

		// Like charArrayBlocks and mathBlocks, skipIfBlocks can skip its first tag as a constant;
		// it also resolves a third tag before the result, which again uses setResultMissing(true,
		// true).
		nLength = skipIfBlocks.size();
		if(nLength > 0){
			for(j = 0; j < nLength; j++){
				if(!skipIfBlocks.get(j).isFirstConstant()){
					sRef = skipIfBlocks.get(j).getFirstTag();
					k = 0;
					if(QUANTITY > 0){
						for(p = 0; p < QUANTITY; p++){
							if(elementTable.elements.get(p).getTag().equals(sRef)){
								skipIfBlocks.get(j).setFirstIndex(p);
								k = 1;
							}
						}
					}
					if(k == 0){
						skipIfBlocks.get(j).setFirstMissing(true);
					}
				}
			}
		}
		if(nLength > 0){
			for(j = 0; j < nLength; j++){
				if(!skipIfBlocks.get(j).isSecondConstant()){
					sRef = skipIfBlocks.get(j).getSecondTag();
					k = 0;
					if(QUANTITY > 0){
						for(p = 0; p < QUANTITY; p++){
							if(elementTable.elements.get(p).getTag().equals(sRef)){
								skipIfBlocks.get(j).setSecondIndex(p);
								k = 1;
							}
						}
					}
					if(k == 0){
						skipIfBlocks.get(j).setSecondMissing(true);
					}
				}
			}
		}
		if(nLength > 0){
			for(j = 0; j < nLength; j++){
				// The third tag has no constant check here, so it is always looked up and flagged
				// when unmatched.
				sRef = skipIfBlocks.get(j).getThirdTag();
				k = 0;
				if(QUANTITY > 0){
					for(p = 0; p < QUANTITY; p++){
						if(elementTable.elements.get(p).getTag().equals(sRef)){
							skipIfBlocks.get(j).setThirdIndex(p);
							k = 1;
						}
					}
				}
				if(k == 0){
					skipIfBlocks.get(j).setThirdMissing(true);
				}
			}
		}
		if(nLength > 0){
			for(j = 0; j < nLength; j++){
				sRef = skipIfBlocks.get(j).getResultTag();
				k = 0;
				if(QUANTITY > 0){
					for(p = 0; p < QUANTITY; p++){
						if(elementTable.elements.get(p).getTag().equals(sRef)){
							skipIfBlocks.get(j).setResultIndex(p);
							k = 1;
						}
					}
				}
				if(k == 0){
					skipIfBlocks.get(j).setResultMissing(true, true);
				}
			}
		}

		// stopIfTrueBlocks begins a second shape, shared by stopIfFalse, whileTrue, whileFalse and
		// condition blocks: first, second unless constant, result with one-argument
		// setResultMissing, and an optional extra tag checked with hasExtraTag.
		nLength = stopIfTrueBlocks.size();
		if(nLength > 0){
			for(j = 0; j < nLength; j++){
				sRef = stopIfTrueBlocks.get(j).getFirstTag();
				k = 0;
				if(QUANTITY > 0){
					for(p = 0; p < QUANTITY; p++){
						if(elementTable.elements.get(p).getTag().equals(sRef)){
							stopIfTrueBlocks.get(j).setFirstIndex(p);
							k = 1;
						}
					}
				}
				if(k == 0){
					stopIfTrueBlocks.get(j).setFirstMissing(true);
				}
			}
		}
		if(nLength > 0){
			for(j = 0; j < nLength; j++){
				if(!stopIfTrueBlocks.get(j).isSecondConstant()){
					sRef = stopIfTrueBlocks.get(j).getSecondTag();
					k = 0;
					if(QUANTITY > 0){
						for(p = 0; p < QUANTITY; p++){
							if(elementTable.elements.get(p).getTag().equals(sRef)){
								stopIfTrueBlocks.get(j).setSecondIndex(p);
								k = 1;
							}
						}
					}
					if(k == 0){
						stopIfTrueBlocks.get(j).setSecondMissing(true);
					}
				}
			}
		}
		if(nLength > 0){
			for(j = 0; j < nLength; j++){
				sRef = stopIfTrueBlocks.get(j).getResultTag();
				k = 0;
				if(QUANTITY > 0){
					for(p = 0; p < QUANTITY; p++){
						if(elementTable.elements.get(p).getTag().equals(sRef)){
							stopIfTrueBlocks.get(j).setResultIndex(p);
							k = 1;
						}
					}
				}
				if(k == 0){
					stopIfTrueBlocks.get(j).setResultMissing(true);
				}
			}
		}
		if(nLength > 0){
			for(j = 0; j < nLength; j++){
				// Blocks without an extra tag are skipped entirely, so their extra index and
				// missing flag stay as they were.
				if(stopIfTrueBlocks.get(j).hasExtraTag()){
					sRef = stopIfTrueBlocks.get(j).getExtraTag();
					k = 0;
					if(QUANTITY > 0){
						for(p = 0; p < QUANTITY; p++){
							if(elementTable.elements.get(p).getTag().equals(sRef)){
								stopIfTrueBlocks.get(j).setExtraIndex(p);
								k = 1;
							}
						}
					}
					if(k == 0){
						stopIfTrueBlocks.get(j).setExtraMissing(true);
					}
				}
			}
		}

		// stopIfFalseBlocks uses the same four passes as stopIfTrueBlocks.
		nLength = stopIfFalseBlocks.size();
		if(nLength > 0){
			for(j = 0; j < nLength; j++){
				sRef = stopIfFalseBlocks.get(j).getFirstTag();
				k = 0;
				if(QUANTITY > 0){
					for(p = 0; p < QUANTITY; p++){
						if(elementTable.elements.get(p).getTag().equals(sRef)){
							stopIfFalseBlocks.get(j).setFirstIndex(p);
							k = 1;
						}
					}
				}
				if(k == 0){
					stopIfFalseBlocks.get(j).setFirstMissing(true);
				}
			}
		}
		if(nLength > 0){
			for(j = 0; j < nLength; j++){
				if(!stopIfFalseBlocks.get(j).isSecondConstant()){
					sRef = stopIfFalseBlocks.get(j).getSecondTag();
					k = 0;
					if(QUANTITY > 0){
						for(p = 0; p < QUANTITY; p++){
							if(elementTable.elements.get(p).getTag().equals(sRef)){
								stopIfFalseBlocks.get(j).setSecondIndex(p);
								k = 1;
							}
						}
					}
					if(k == 0){
						stopIfFalseBlocks.get(j).setSecondMissing(true);
					}
				}
			}
		}
		if(nLength > 0){
			for(j = 0; j < nLength; j++){
				sRef = stopIfFalseBlocks.get(j).getResultTag();
				k = 0;
				if(QUANTITY > 0){
					for(p = 0; p < QUANTITY; p++){
						if(elementTable.elements.get(p).getTag().equals(sRef)){
							stopIfFalseBlocks.get(j).setResultIndex(p);
							k = 1;
						}
					}
				}
				if(k == 0){
					stopIfFalseBlocks.get(j).setResultMissing(true);
				}
			}
		}
		if(nLength > 0){
			for(j = 0; j < nLength; j++){
				if(stopIfFalseBlocks.get(j).hasExtraTag()){
					sRef = stopIfFalseBlocks.get(j).getExtraTag();
					k = 0;
					if(QUANTITY > 0){
						for(p = 0; p < QUANTITY; p++){
							if(elementTable.elements.get(p).getTag().equals(sRef)){
								stopIfFalseBlocks.get(j).setExtraIndex(p);
								k = 1;
							}
						}
					}
					if(k == 0){
						stopIfFalseBlocks.get(j).setExtraMissing(true);
					}
				}
			}
		}

		// whileTrueBlocks uses the same four passes.
		nLength = whileTrueBlocks.size();
		if(nLength > 0){
			for(j = 0; j < nLength; j++){
				sRef = whileTrueBlocks.get(j).getFirstTag();
				k = 0;
				if(QUANTITY > 0){
					for(p = 0; p < QUANTITY; p++){
						if(elementTable.elements.get(p).getTag().equals(sRef)){
							whileTrueBlocks.get(j).setFirstIndex(p);
							k = 1;
						}
					}
				}
				if(k == 0){
					whileTrueBlocks.get(j).setFirstMissing(true);
				}
			}
		}
		if(nLength > 0){
			for(j = 0; j < nLength; j++){
				if(!whileTrueBlocks.get(j).isSecondConstant()){
					sRef = whileTrueBlocks.get(j).getSecondTag();
					k = 0;
					if(QUANTITY > 0){
						for(p = 0; p < QUANTITY; p++){
							if(elementTable.elements.get(p).getTag().equals(sRef)){
								whileTrueBlocks.get(j).setSecondIndex(p);
								k = 1;
							}
						}
					}
					if(k == 0){
						whileTrueBlocks.get(j).setSecondMissing(true);
					}
				}
			}
		}
		if(nLength > 0){
			for(j = 0; j < nLength; j++){
				sRef = whileTrueBlocks.get(j).getResultTag();
				k = 0;
				if(QUANTITY > 0){
					for(p = 0; p < QUANTITY; p++){
						if(elementTable.elements.get(p).getTag().equals(sRef)){
							whileTrueBlocks.get(j).setResultIndex(p);
							k = 1;
						}
					}
				}
				if(k == 0){
					whileTrueBlocks.get(j).setResultMissing(true);
				}
			}
		}
		if(nLength > 0){
			for(j = 0; j < nLength; j++){
				if(whileTrueBlocks.get(j).hasExtraTag()){
					sRef = whileTrueBlocks.get(j).getExtraTag();
					k = 0;
					if(QUANTITY > 0){
						for(p = 0; p < QUANTITY; p++){
							if(elementTable.elements.get(p).getTag().equals(sRef)){
								whileTrueBlocks.get(j).setExtraIndex(p);
								k = 1;
							}
						}
					}
					if(k == 0){
						whileTrueBlocks.get(j).setExtraMissing(true);
					}
				}
			}
		}

		// whileFalseBlocks uses the same four passes.
		nLength = whileFalseBlocks.size();
		if(nLength > 0){
			for(j = 0; j < nLength; j++){
				sRef = whileFalseBlocks.get(j).getFirstTag();
				k = 0;
				if(QUANTITY > 0){
					for(p = 0; p < QUANTITY; p++){
						if(elementTable.elements.get(p).getTag().equals(sRef)){
							whileFalseBlocks.get(j).setFirstIndex(p);
							k = 1;
						}
					}
				}
				if(k == 0){
					whileFalseBlocks.get(j).setFirstMissing(true);
				}
			}
		}
		if(nLength > 0){
			for(j = 0; j < nLength; j++){
				if(!whileFalseBlocks.get(j).isSecondConstant()){
					sRef = whileFalseBlocks.get(j).getSecondTag();
					k = 0;
					if(QUANTITY > 0){
						for(p = 0; p < QUANTITY; p++){
							if(elementTable.elements.get(p).getTag().equals(sRef)){
								whileFalseBlocks.get(j).setSecondIndex(p);
								k = 1;
							}
						}
					}
					if(k == 0){
						whileFalseBlocks.get(j).setSecondMissing(true);
					}
				}
			}
		}
		if(nLength > 0){
			for(j = 0; j < nLength; j++){
				sRef = whileFalseBlocks.get(j).getResultTag();
				k = 0;
				if(QUANTITY > 0){
					for(p = 0; p < QUANTITY; p++){
						if(elementTable.elements.get(p).getTag().equals(sRef)){
							whileFalseBlocks.get(j).setResultIndex(p);
							k = 1;
						}
					}
				}
				if(k == 0){
					whileFalseBlocks.get(j).setResultMissing(true);
				}
			}
		}
		if(nLength > 0){
			for(j = 0; j < nLength; j++){
				if(whileFalseBlocks.get(j).hasExtraTag()){
					sRef = whileFalseBlocks.get(j).getExtraTag();
					k = 0;
					if(QUANTITY > 0){
						for(p = 0; p < QUANTITY; p++){
							if(elementTable.elements.get(p).getTag().equals(sRef)){
								whileFalseBlocks.get(j).setExtraIndex(p);
								k = 1;
							}
						}
					}
					if(k == 0){
						whileFalseBlocks.get(j).setExtraMissing(true);
					}
				}
			}
		}

		// conditionBlocks is the last family with the four-pass shape.
		nLength = conditionBlocks.size();
		if(nLength > 0){
			for(j = 0; j < nLength; j++){
				sRef = conditionBlocks.get(j).getFirstTag();
				k = 0;
				if(QUANTITY > 0){
					for(p = 0; p < QUANTITY; p++){
						if(elementTable.elements.get(p).getTag().equals(sRef)){
							conditionBlocks.get(j).setFirstIndex(p);
							k = 1;
						}
					}
				}
				if(k == 0){
					conditionBlocks.get(j).setFirstMissing(true);
				}
			}
		}
		if(nLength > 0){
			for(j = 0; j < nLength; j++){
				if(!conditionBlocks.get(j).isSecondConstant()){
					sRef = conditionBlocks.get(j).getSecondTag();
					k = 0;
					if(QUANTITY > 0){
						for(p = 0; p < QUANTITY; p++){
							if(elementTable.elements.get(p).getTag().equals(sRef)){
								conditionBlocks.get(j).setSecondIndex(p);
								k = 1;
							}
						}
					}
					if(k == 0){
						conditionBlocks.get(j).setSecondMissing(true);
					}
				}
			}
		}
		if(nLength > 0){
			for(j = 0; j < nLength; j++){
				sRef = conditionBlocks.get(j).getResultTag();
				k = 0;
				if(QUANTITY > 0){
					for(p = 0; p < QUANTITY; p++){
						if(elementTable.elements.get(p).getTag().equals(sRef)){
							conditionBlocks.get(j).setResultIndex(p);
							k = 1;
						}
					}
				}
				if(k == 0){
					conditionBlocks.get(j).setResultMissing(true);
				}
			}
		}
		if(nLength > 0){
			for(j = 0; j < nLength; j++){
				if(conditionBlocks.get(j).hasExtraTag()){
					sRef = conditionBlocks.get(j).getExtraTag();
					k = 0;
					if(QUANTITY > 0){
						for(p = 0; p < QUANTITY; p++){
							if(elementTable.elements.get(p).getTag().equals(sRef)){
								conditionBlocks.get(j).setExtraIndex(p);
								k = 1;
							}
						}
					}
					if(k == 0){
						conditionBlocks.get(j).setExtraMissing(true);
					}
				}
			}
		}

		// repeatBlocks begins a shape with no second tag: first, result and optional extra.
		// untilBlocks, caseCompareBlocks, the three oneShot families, risingEdge, fallingEdge,
		// immediateSet and immediateReset follow it.
		nLength = repeatBlocks.size();
		if(nLength > 0){
			for(j = 0; j < nLength; j++){
				sRef = repeatBlocks.get(j).getFirstTag();
				k = 0;
				if(QUANTITY > 0){
					for(p = 0; p < QUANTITY; p++){
						if(elementTable.elements.get(p).getTag().equals(sRef)){
							repeatBlocks.get(j).setFirstIndex(p);
							k = 1;
						}
					}
				}
				if(k == 0){
					repeatBlocks.get(j).setFirstMissing(true);
				}
			}
		}
		if(nLength > 0){
			for(j = 0; j < nLength; j++){
				sRef = repeatBlocks.get(j).getResultTag();
				k = 0;
				if(QUANTITY > 0){
					for(p = 0; p < QUANTITY; p++){
						if(elementTable.elements.get(p).getTag().equals(sRef)){
							repeatBlocks.get(j).setResultIndex(p);
							k = 1;
						}
					}
				}
				if(k == 0){
					repeatBlocks.get(j).setResultMissing(true);
				}
			}
		}
		if(nLength > 0){
			for(j = 0; j < nLength; j++){
				if(repeatBlocks.get(j).hasExtraTag()){
					sRef = repeatBlocks.get(j).getExtraTag();
					k = 0;
					if(QUANTITY > 0){
						for(p = 0; p < QUANTITY; p++){
							if(elementTable.elements.get(p).getTag().equals(sRef)){
								repeatBlocks.get(j).setExtraIndex(p);
								k = 1;
							}
						}
					}
					if(k == 0){
						repeatBlocks.get(j).setExtraMissing(true);
					}
				}
			}
		}

		// untilBlocks: first, result, optional extra.
		nLength = untilBlocks.size();
		if(nLength > 0){
			for(j = 0; j < nLength; j++){
				sRef = untilBlocks.get(j).getFirstTag();
				k = 0;
				if(QUANTITY > 0){
					for(p = 0; p < QUANTITY; p++){
						if(elementTable.elements.get(p).getTag().equals(sRef)){
							untilBlocks.get(j).setFirstIndex(p);
							k = 1;
						}
					}
				}
				if(k == 0){
					untilBlocks.get(j).setFirstMissing(true);
				}
			}
		}
		if(nLength > 0){
			for(j = 0; j < nLength; j++){
				sRef = untilBlocks.get(j).getResultTag();
				k = 0;
				if(QUANTITY > 0){
					for(p = 0; p < QUANTITY; p++){
						if(elementTable.elements.get(p).getTag().equals(sRef)){
							untilBlocks.get(j).setResultIndex(p);
							k = 1;
						}
					}
				}
				if(k == 0){
					untilBlocks.get(j).setResultMissing(true);
				}
			}
		}
		if(nLength > 0){
			for(j = 0; j < nLength; j++){
				if(untilBlocks.get(j).hasExtraTag()){
					sRef = untilBlocks.get(j).getExtraTag();
					k = 0;
					if(QUANTITY > 0){
						for(p = 0; p < QUANTITY; p++){
							if(elementTable.elements.get(p).getTag().equals(sRef)){
								untilBlocks.get(j).setExtraIndex(p);
								k = 1;
							}
						}
					}
					if(k == 0){
						untilBlocks.get(j).setExtraMissing(true);
					}
				}
			}
		}

		// caseCompareBlocks: first, result, optional extra.
		nLength = caseCompareBlocks.size();
		if(nLength > 0){
			for(j = 0; j < nLength; j++){
				sRef = caseCompareBlocks.get(j).getFirstTag();
				k = 0;
				if(QUANTITY > 0){
					for(p = 0; p < QUANTITY; p++){
						if(elementTable.elements.get(p).getTag().equals(sRef)){
							caseCompareBlocks.get(j).setFirstIndex(p);
							k = 1;
						}
					}
				}
				if(k == 0){
					caseCompareBlocks.get(j).setFirstMissing(true);
				}
			}
		}
		if(nLength > 0){
			for(j = 0; j < nLength; j++){
				sRef = caseCompareBlocks.get(j).getResultTag();
				k = 0;
				if(QUANTITY > 0){
					for(p = 0; p < QUANTITY; p++){
						if(elementTable.elements.get(p).getTag().equals(sRef)){
							caseCompareBlocks.get(j).setResultIndex(p);
							k = 1;
						}
					}
				}
				if(k == 0){
					caseCompareBlocks.get(j).setResultMissing(true);
				}
			}
		}
		if(nLength > 0){
			for(j = 0; j < nLength; j++){
				if(caseCompareBlocks.get(j).hasExtraTag()){
					sRef = caseCompareBlocks.get(j).getExtraTag();
					k = 0;
					if(QUANTITY > 0){
						for(p = 0; p < QUANTITY; p++){
							if(elementTable.elements.get(p).getTag().equals(sRef)){
								caseCompareBlocks.get(j).setExtraIndex(p);
								k = 1;
							}
						}
					}
					if(k == 0){
						caseCompareBlocks.get(j).setExtraMissing(true);
					}
				}
			}
		}

		// oneShotBlocks: first, result, optional extra.
		nLength = oneShotBlocks.size();
		if(nLength > 0){
			for(j = 0; j < nLength; j++){
				sRef = oneShotBlocks.get(j).getFirstTag();
				k = 0;
				if(QUANTITY > 0){
					for(p = 0; p < QUANTITY; p++){
						if(elementTable.elements.get(p).getTag().equals(sRef)){
							oneShotBlocks.get(j).setFirstIndex(p);
							k = 1;
						}
					}
				}
				if(k == 0){
					oneShotBlocks.get(j).setFirstMissing(true);
				}
			}
		}
		if(nLength > 0){
			for(j = 0; j < nLength; j++){
				sRef = oneShotBlocks.get(j).getResultTag();
				k = 0;
				if(QUANTITY > 0){
					for(p = 0; p < QUANTITY; p++){
						if(elementTable.elements.get(p).getTag().equals(sRef)){
							oneShotBlocks.get(j).setResultIndex(p);
							k = 1;
						}
					}
				}
				if(k == 0){
					oneShotBlocks.get(j).setResultMissing(true);
				}
			}
		}
		if(nLength > 0){
			for(j = 0; j < nLength; j++){
				if(oneShotBlocks.get(j).hasExtraTag()){
					sRef = oneShotBlocks.get(j).getExtraTag();
					k = 0;
					if(QUANTITY > 0){
						for(p = 0; p < QUANTITY; p++){
							if(elementTable.elements.get(p).getTag().equals(sRef)){
								oneShotBlocks.get(j).setExtraIndex(p);
								k = 1;
							}
						}
					}
					if(k == 0){
						oneShotBlocks.get(j).setExtraMissing(true);
					}
				}
			}
		}

		// oneShotHighBlocks: same three passes.
		nLength = oneShotHighBlocks.size();
		if(nLength > 0){
			for(j = 0; j < nLength; j++){
				sRef = oneShotHighBlocks.get(j).getFirstTag();
				k = 0;
				if(QUANTITY > 0){
					for(p = 0; p < QUANTITY; p++){
						if(elementTable.elements.get(p).getTag().equals(sRef)){
							oneShotHighBlocks.get(j).setFirstIndex(p);
							k = 1;
						}
					}
				}
				if(k == 0){
					oneShotHighBlocks.get(j).setFirstMissing(true);
				}
			}
		}
		if(nLength > 0){
			for(j = 0; j < nLength; j++){
				sRef = oneShotHighBlocks.get(j).getResultTag();
				k = 0;
				if(QUANTITY > 0){
					for(p = 0; p < QUANTITY; p++){
						if(elementTable.elements.get(p).getTag().equals(sRef)){
							oneShotHighBlocks.get(j).setResultIndex(p);
							k = 1;
						}
					}
				}
				if(k == 0){
					oneShotHighBlocks.get(j).setResultMissing(true);
				}
			}
		}
		if(nLength > 0){
			for(j = 0; j < nLength; j++){
				if(oneShotHighBlocks.get(j).hasExtraTag()){
					sRef = oneShotHighBlocks.get(j).getExtraTag();
					k = 0;
					if(QUANTITY > 0){
						for(p = 0; p < QUANTITY; p++){
							if(elementTable.elements.get(p).getTag().equals(sRef)){
								oneShotHighBlocks.get(j).setExtraIndex(p);
								k = 1;
							}
						}
					}
					if(k == 0){
						oneShotHighBlocks.get(j).setExtraMissing(true);
					}
				}
			}
		}

		// oneShotLowBlocks: same three passes.
		nLength = oneShotLowBlocks.size();
		if(nLength > 0){
			for(j = 0; j < nLength; j++){
				sRef = oneShotLowBlocks.get(j).getFirstTag();
				k = 0;
				if(QUANTITY > 0){
					for(p = 0; p < QUANTITY; p++){
						if(elementTable.elements.get(p).getTag().equals(sRef)){
							oneShotLowBlocks.get(j).setFirstIndex(p);
							k = 1;
						}
					}
				}
				if(k == 0){
					oneShotLowBlocks.get(j).setFirstMissing(true);
				}
			}
		}
		if(nLength > 0){
			for(j = 0; j < nLength; j++){
				sRef = oneShotLowBlocks.get(j).getResultTag();
				k = 0;
				if(QUANTITY > 0){
					for(p = 0; p < QUANTITY; p++){
						if(elementTable.elements.get(p).getTag().equals(sRef)){
							oneShotLowBlocks.get(j).setResultIndex(p);
							k = 1;
						}
					}
				}
				if(k == 0){
					oneShotLowBlocks.get(j).setResultMissing(true);
				}
			}
		}
		if(nLength > 0){
			for(j = 0; j < nLength; j++){
				if(oneShotLowBlocks.get(j).hasExtraTag()){
					sRef = oneShotLowBlocks.get(j).getExtraTag();
					k = 0;
					if(QUANTITY > 0){
						for(p = 0; p < QUANTITY; p++){
							if(elementTable.elements.get(p).getTag().equals(sRef)){
								oneShotLowBlocks.get(j).setExtraIndex(p);
								k = 1;
							}
						}
					}
					if(k == 0){
						oneShotLowBlocks.get(j).setExtraMissing(true);
					}
				}
			}
		}

		// risingEdgeBlocks: same three passes.
		nLength = risingEdgeBlocks.size();
		if(nLength > 0){
			for(j = 0; j < nLength; j++){
				sRef = risingEdgeBlocks.get(j).getFirstTag();
				k = 0;
				if(QUANTITY > 0){
					for(p = 0; p < QUANTITY; p++){
						if(elementTable.elements.get(p).getTag().equals(sRef)){
							risingEdgeBlocks.get(j).setFirstIndex(p);
							k = 1;
						}
					}
				}
				if(k == 0){
					risingEdgeBlocks.get(j).setFirstMissing(true);
				}
			}
		}
		if(nLength > 0){
			for(j = 0; j < nLength; j++){
				sRef = risingEdgeBlocks.get(j).getResultTag();
				k = 0;
				if(QUANTITY > 0){
					for(p = 0; p < QUANTITY; p++){
						if(elementTable.elements.get(p).getTag().equals(sRef)){
							risingEdgeBlocks.get(j).setResultIndex(p);
							k = 1;
						}
					}
				}
				if(k == 0){
					risingEdgeBlocks.get(j).setResultMissing(true);
				}
			}
		}
		if(nLength > 0){
			for(j = 0; j < nLength; j++){
				if(risingEdgeBlocks.get(j).hasExtraTag()){
					sRef = risingEdgeBlocks.get(j).getExtraTag();
					k = 0;
					if(QUANTITY > 0){
						for(p = 0; p < QUANTITY; p++){
							if(elementTable.elements.get(p).getTag().equals(sRef)){
								risingEdgeBlocks.get(j).setExtraIndex(p);
								k = 1;
							}
						}
					}
					if(k == 0){
						risingEdgeBlocks.get(j).setExtraMissing(true);
					}
				}
			}
		}

		// fallingEdgeBlocks: same three passes.
		nLength = fallingEdgeBlocks.size();
		if(nLength > 0){
			for(j = 0; j < nLength; j++){
				sRef = fallingEdgeBlocks.get(j).getFirstTag();
				k = 0;
				if(QUANTITY > 0){
					for(p = 0; p < QUANTITY; p++){
						if(elementTable.elements.get(p).getTag().equals(sRef)){
							fallingEdgeBlocks.get(j).setFirstIndex(p);
							k = 1;
						}
					}
				}
				if(k == 0){
					fallingEdgeBlocks.get(j).setFirstMissing(true);
				}
			}
		}
		if(nLength > 0){
			for(j = 0; j < nLength; j++){
				sRef = fallingEdgeBlocks.get(j).getResultTag();
				k = 0;
				if(QUANTITY > 0){
					for(p = 0; p < QUANTITY; p++){
						if(elementTable.elements.get(p).getTag().equals(sRef)){
							fallingEdgeBlocks.get(j).setResultIndex(p);
							k = 1;
						}
					}
				}
				if(k == 0){
					fallingEdgeBlocks.get(j).setResultMissing(true);
				}
			}
		}
		if(nLength > 0){
			for(j = 0; j < nLength; j++){
				if(fallingEdgeBlocks.get(j).hasExtraTag()){
					sRef = fallingEdgeBlocks.get(j).getExtraTag();
					k = 0;
					if(QUANTITY > 0){
						for(p = 0; p < QUANTITY; p++){
							if(elementTable.elements.get(p).getTag().equals(sRef)){
								fallingEdgeBlocks.get(j).setExtraIndex(p);
								k = 1;
							}
						}
					}
					if(k == 0){
						fallingEdgeBlocks.get(j).setExtraMissing(true);
					}
				}
			}
		}

		// immediateSetBlocks: same three passes.
		nLength = immediateSetBlocks.size();
		if(nLength > 0){
			for(j = 0; j < nLength; j++){
				sRef = immediateSetBlocks.get(j).getFirstTag();
				k = 0;
				if(QUANTITY > 0){
					for(p = 0; p < QUANTITY; p++){
						if(elementTable.elements.get(p).getTag().equals(sRef)){
							immediateSetBlocks.get(j).setFirstIndex(p);
							k = 1;
						}
					}
				}
				if(k == 0){
					immediateSetBlocks.get(j).setFirstMissing(true);
				}
			}
		}
		if(nLength > 0){
			for(j = 0; j < nLength; j++){
				sRef = immediateSetBlocks.get(j).getResultTag();
				k = 0;
				if(QUANTITY > 0){
					for(p = 0; p < QUANTITY; p++){
						if(elementTable.elements.get(p).getTag().equals(sRef)){
							immediateSetBlocks.get(j).setResultIndex(p);
							k = 1;
						}
					}
				}
				if(k == 0){
					immediateSetBlocks.get(j).setResultMissing(true);
				}
			}
		}
		if(nLength > 0){
			for(j = 0; j < nLength; j++){
				if(immediateSetBlocks.get(j).hasExtraTag()){
					sRef = immediateSetBlocks.get(j).getExtraTag();
					k = 0;
					if(QUANTITY > 0){
						for(p = 0; p < QUANTITY; p++){
							if(elementTable.elements.get(p).getTag().equals(sRef)){
								immediateSetBlocks.get(j).setExtraIndex(p);
								k = 1;
							}
						}
					}
					if(k == 0){
						immediateSetBlocks.get(j).setExtraMissing(true);
					}
				}
			}
		}

		// immediateResetBlocks: same three passes.
		nLength = immediateResetBlocks.size();
		if(nLength > 0){
			for(j = 0; j < nLength; j++){
				sRef = immediateResetBlocks.get(j).getFirstTag();
				k = 0;
				if(QUANTITY > 0){
					for(p = 0; p < QUANTITY; p++){
						if(elementTable.elements.get(p).getTag().equals(sRef)){
							immediateResetBlocks.get(j).setFirstIndex(p);
							k = 1;
						}
					}
				}
				if(k == 0){
					immediateResetBlocks.get(j).setFirstMissing(true);
				}
			}
		}
		if(nLength > 0){
			for(j = 0; j < nLength; j++){
				sRef = immediateResetBlocks.get(j).getResultTag();
				k = 0;
				if(QUANTITY > 0){
					for(p = 0; p < QUANTITY; p++){
						if(elementTable.elements.get(p).getTag().equals(sRef)){
							immediateResetBlocks.get(j).setResultIndex(p);
							k = 1;
						}
					}
				}
				if(k == 0){
					immediateResetBlocks.get(j).setResultMissing(true);
				}
			}
		}
		if(nLength > 0){
			for(j = 0; j < nLength; j++){
				if(immediateResetBlocks.get(j).hasExtraTag()){
					sRef = immediateResetBlocks.get(j).getExtraTag();
					k = 0;
					if(QUANTITY > 0){
						for(p = 0; p < QUANTITY; p++){
							if(elementTable.elements.get(p).getTag().equals(sRef)){
								immediateResetBlocks.get(j).setExtraIndex(p);
								k = 1;
							}
						}
					}
					if(k == 0){
						immediateResetBlocks.get(j).setExtraMissing(true);
					}
				}
			}
		}

		// timer555Blocks resolves first, then second and third each only when not constant, then
		// result and optional extra.
		nLength = timer555Blocks.size();
		if(nLength > 0){
			for(j = 0; j < nLength; j++){
				sRef = timer555Blocks.get(j).getFirstTag();
				k = 0;
				if(QUANTITY > 0){
					for(p = 0; p < QUANTITY; p++){
						if(elementTable.elements.get(p).getTag().equals(sRef)){
							timer555Blocks.get(j).setFirstIndex(p);
							k = 1;
						}
					}
				}
				if(k == 0){
					timer555Blocks.get(j).setFirstMissing(true);
				}
			}
		}
		if(nLength > 0){
			for(j = 0; j < nLength; j++){
				if(!timer555Blocks.get(j).isSecondConstant()){
					sRef = timer555Blocks.get(j).getSecondTag();
					k = 0;
					if(QUANTITY > 0){
						for(p = 0; p < QUANTITY; p++){
							if(elementTable.elements.get(p).getTag().equals(sRef)){
								timer555Blocks.get(j).setSecondIndex(p);
								k = 1;
							}
						}
					}
					if(k == 0){
						timer555Blocks.get(j).setSecondMissing(true);
					}
				}
			}
		}
		if(nLength > 0){
			for(j = 0; j < nLength; j++){
				if(!timer555Blocks.get(j).isThirdConstant()){
					sRef = timer555Blocks.get(j).getThirdTag();
					k = 0;
					if(QUANTITY > 0){
						for(p = 0; p < QUANTITY; p++){
							if(elementTable.elements.get(p).getTag().equals(sRef)){
								timer555Blocks.get(j).setThirdIndex(p);
								k = 1;
							}
						}
					}
					if(k == 0){
						timer555Blocks.get(j).setThirdMissing(true);
					}
				}
			}
		}
		if(nLength > 0){
			for(j = 0; j < nLength; j++){
				sRef = timer555Blocks.get(j).getResultTag();
				k = 0;
				if(QUANTITY > 0){
					for(p = 0; p < QUANTITY; p++){
						if(elementTable.elements.get(p).getTag().equals(sRef)){
							timer555Blocks.get(j).setResultIndex(p);
							k = 1;
						}
					}
				}
				if(k == 0){
					timer555Blocks.get(j).setResultMissing(true);
				}
			}
		}
		if(nLength > 0){
			for(j = 0; j < nLength; j++){
				if(timer555Blocks.get(j).hasExtraTag()){
					sRef = timer555Blocks.get(j).getExtraTag();
					k = 0;
					if(QUANTITY > 0){
						for(p = 0; p < QUANTITY; p++){
							if(elementTable.elements.get(p).getTag().equals(sRef)){
								timer555Blocks.get(j).setExtraIndex(p);
								k = 1;
							}
						}
					}
					if(k == 0){
						timer555Blocks.get(j).setExtraMissing(true);
					}
				}
			}
		}

		// minSecCounterBlocks always resolves first, then second through fifth each only when not
		// constant, then result and optional extra.
		nLength = minSecCounterBlocks.size();
		if(nLength > 0){
			for(j = 0; j < nLength; j++){
				sRef = minSecCounterBlocks.get(j).getFirstTag();
				k = 0;
				if(QUANTITY > 0){
					for(p = 0; p < QUANTITY; p++){
						if(elementTable.elements.get(p).getTag().equals(sRef)){
							minSecCounterBlocks.get(j).setFirstIndex(p);
							k = 1;
						}
					}
				}
				if(k == 0){
					minSecCounterBlocks.get(j).setFirstMissing(true);
				}
			}
		}
		if(nLength > 0){
			for(j = 0; j < nLength; j++){
				if(!minSecCounterBlocks.get(j).isSecondConstant()){
					sRef = minSecCounterBlocks.get(j).getSecondTag();
					k = 0;
					if(QUANTITY > 0){
						for(p = 0; p < QUANTITY; p++){
							if(elementTable.elements.get(p).getTag().equals(sRef)){
								minSecCounterBlocks.get(j).setSecondIndex(p);
								k = 1;
							}
						}
					}
					if(k == 0){
						minSecCounterBlocks.get(j).setSecondMissing(true);
					}
				}
			}
		}
		if(nLength > 0){
			for(j = 0; j < nLength; j++){
				if(!minSecCounterBlocks.get(j).isThirdConstant()){
					sRef = minSecCounterBlocks.get(j).getThirdTag();
					k = 0;
					if(QUANTITY > 0){
						for(p = 0; p < QUANTITY; p++){
							if(elementTable.elements.get(p).getTag().equals(sRef)){
								minSecCounterBlocks.get(j).setThirdIndex(p);
								k = 1;
							}
						}
					}
					if(k == 0){
						minSecCounterBlocks.get(j).setThirdMissing(true);
					}
				}
			}
		}
		if(nLength > 0){
			for(j = 0; j < nLength; j++){
				if(!minSecCounterBlocks.get(j).isFourthConstant()){
					sRef = minSecCounterBlocks.get(j).getFourthTag();
					k = 0;
					if(QUANTITY > 0){
						for(p = 0; p < QUANTITY; p++){
							if(elementTable.elements.get(p).getTag().equals(sRef)){
								minSecCounterBlocks.get(j).setFourthIndex(p);
								k = 1;
							}
						}
					}
					if(k == 0){
						minSecCounterBlocks.get(j).setFourthMissing(true);
					}
				}
			}
		}
		if(nLength > 0){
			for(j = 0; j < nLength; j++){
				if(!minSecCounterBlocks.get(j).isFifthConstant()){
					sRef = minSecCounterBlocks.get(j).getFifthTag();
					k = 0;
					if(QUANTITY > 0){
						for(p = 0; p < QUANTITY; p++){
							if(elementTable.elements.get(p).getTag().equals(sRef)){
								minSecCounterBlocks.get(j).setFifthIndex(p);
								k = 1;
							}
						}
					}
					if(k == 0){
						minSecCounterBlocks.get(j).setFifthMissing(true);
					}
				}
			}
		}
		if(nLength > 0){
			for(j = 0; j < nLength; j++){
				sRef = minSecCounterBlocks.get(j).getResultTag();
				k = 0;
				if(QUANTITY > 0){
					for(p = 0; p < QUANTITY; p++){
						if(elementTable.elements.get(p).getTag().equals(sRef)){
							minSecCounterBlocks.get(j).setResultIndex(p);
							k = 1;
						}
					}
				}
				if(k == 0){
					minSecCounterBlocks.get(j).setResultMissing(true);
				}
			}
		}
		if(nLength > 0){
			for(j = 0; j < nLength; j++){
				if(minSecCounterBlocks.get(j).hasExtraTag()){
					sRef = minSecCounterBlocks.get(j).getExtraTag();
					k = 0;
					if(QUANTITY > 0){
						for(p = 0; p < QUANTITY; p++){
							if(elementTable.elements.get(p).getTag().equals(sRef)){
								minSecCounterBlocks.get(j).setExtraIndex(p);
								k = 1;
							}
						}
					}
					if(k == 0){
						minSecCounterBlocks.get(j).setExtraMissing(true);
					}
				}
			}
		}

		// charArrayBlocks can skip its first tag as a constant and has no second tag; result and
		// optional extra follow.
		nLength = charArrayBlocks.size();
		if(nLength > 0){
			for(j = 0; j < nLength; j++){
				if(!charArrayBlocks.get(j).isFirstConstant()){
					sRef = charArrayBlocks.get(j).getFirstTag();
					k = 0;
					if(QUANTITY > 0){
						for(p = 0; p < QUANTITY; p++){
							if(elementTable.elements.get(p).getTag().equals(sRef)){
								charArrayBlocks.get(j).setFirstIndex(p);
								k = 1;
							}
						}
					}
					if(k == 0){
						charArrayBlocks.get(j).setFirstMissing(true);
					}
				}
			}
		}
		if(nLength > 0){
			for(j = 0; j < nLength; j++){
				sRef = charArrayBlocks.get(j).getResultTag();
				k = 0;
				if(QUANTITY > 0){
					for(p = 0; p < QUANTITY; p++){
						if(elementTable.elements.get(p).getTag().equals(sRef)){
							charArrayBlocks.get(j).setResultIndex(p);
							k = 1;
						}
					}
				}
				if(k == 0){
					charArrayBlocks.get(j).setResultMissing(true);
				}
			}
		}
		if(nLength > 0){
			for(j = 0; j < nLength; j++){
				if(charArrayBlocks.get(j).hasExtraTag()){
					sRef = charArrayBlocks.get(j).getExtraTag();
					k = 0;
					if(QUANTITY > 0){
						for(p = 0; p < QUANTITY; p++){
							if(elementTable.elements.get(p).getTag().equals(sRef)){
								charArrayBlocks.get(j).setExtraIndex(p);
								k = 1;
							}
						}
					}
					if(k == 0){
						charArrayBlocks.get(j).setExtraMissing(true);
					}
				}
			}
		}

		// bitFill, bitShift, bitRotate and bitGetRotate blocks share this shape: first, second and
		// third (the last two unless constant), optional fourth and fifth, then result with
		// one-argument setResultMissing.
		nLength = bitFillBlocks.size();
		if(nLength > 0){
			for(j = 0; j < nLength; j++){
				sRef = bitFillBlocks.get(j).getFirstTag();
				k = 0;
				if(QUANTITY > 0){
					for(p = 0; p < QUANTITY; p++){
						if(elementTable.elements.get(p).getTag().equals(sRef)){
							bitFillBlocks.get(j).setFirstIndex(p);
							k = 1;
						}
					}
				}
				if(k == 0){
					bitFillBlocks.get(j).setFirstMissing(true);
				}
			}
		}
		if(nLength > 0){
			for(j = 0; j < nLength; j++){
				if(!bitFillBlocks.get(j).isSecondConstant()){
					sRef = bitFillBlocks.get(j).getSecondTag();
					k = 0;
					if(QUANTITY > 0){
						for(p = 0; p < QUANTITY; p++){
							if(elementTable.elements.get(p).getTag().equals(sRef)){
								bitFillBlocks.get(j).setSecondIndex(p);
								k = 1;
							}
						}
					}
					if(k == 0){
						bitFillBlocks.get(j).setSecondMissing(true);
					}
				}
			}
		}
		if(nLength > 0){
			for(j = 0; j < nLength; j++){
				if(!bitFillBlocks.get(j).isThirdConstant()){
					sRef = bitFillBlocks.get(j).getThirdTag();
					k = 0;
					if(QUANTITY > 0){
						for(p = 0; p < QUANTITY; p++){
							if(elementTable.elements.get(p).getTag().equals(sRef)){
								bitFillBlocks.get(j).setThirdIndex(p);
								k = 1;
							}
						}
					}
					if(k == 0){
						bitFillBlocks.get(j).setThirdMissing(true);
					}
				}
			}
		}
		if(nLength > 0){
			for(j = 0; j < nLength; j++){
				if(bitFillBlocks.get(j).hasFourthTag()){
					sRef = bitFillBlocks.get(j).getFourthTag();
					// Fourth and fifth tags have no found flag and no missing marker, so an
					// unmatched name leaves the old index; on an empty table this loop just does
					// not run.
					for(p = 0; p < QUANTITY; p++){
						if(elementTable.elements.get(p).getTag().equals(sRef)){
							bitFillBlocks.get(j).setFourthIndex(p);
						}
					}
				}
			}
		}
		if(nLength > 0){
			for(j = 0; j < nLength; j++){
				if(bitFillBlocks.get(j).hasFifthTag()){
					sRef = bitFillBlocks.get(j).getFifthTag();
					for(p = 0; p < QUANTITY; p++){
						if(elementTable.elements.get(p).getTag().equals(sRef)){
							bitFillBlocks.get(j).setFifthIndex(p);
						}
					}
				}
			}
		}
		if(nLength > 0){
			for(j = 0; j < nLength; j++){
				sRef = bitFillBlocks.get(j).getResultTag();
				k = 0;
				if(QUANTITY > 0){
					for(p = 0; p < QUANTITY; p++){
						if(elementTable.elements.get(p).getTag().equals(sRef)){
							bitFillBlocks.get(j).setResultIndex(p);
							k = 1;
						}
					}
				}
				if(k == 0){
					bitFillBlocks.get(j).setResultMissing(true);
				}
			}
		}

		// bitShiftBlocks follows the bitFill shape.
		nLength = bitShiftBlocks.size();
		if(nLength > 0){
			for(j = 0; j < nLength; j++){
				sRef = bitShiftBlocks.get(j).getFirstTag();
				k = 0;
				if(QUANTITY > 0){
					for(p = 0; p < QUANTITY; p++){
						if(elementTable.elements.get(p).getTag().equals(sRef)){
							bitShiftBlocks.get(j).setFirstIndex(p);
							k = 1;
						}
					}
				}
				if(k == 0){
					bitShiftBlocks.get(j).setFirstMissing(true);
				}
			}
		}
		if(nLength > 0){
			for(j = 0; j < nLength; j++){
				if(!bitShiftBlocks.get(j).isSecondConstant()){
					sRef = bitShiftBlocks.get(j).getSecondTag();
					k = 0;
					if(QUANTITY > 0){
						for(p = 0; p < QUANTITY; p++){
							if(elementTable.elements.get(p).getTag().equals(sRef)){
								bitShiftBlocks.get(j).setSecondIndex(p);
								k = 1;
							}
						}
					}
					if(k == 0){
						bitShiftBlocks.get(j).setSecondMissing(true);
					}
				}
			}
		}
		if(nLength > 0){
			for(j = 0; j < nLength; j++){
				if(!bitShiftBlocks.get(j).isThirdConstant()){
					sRef = bitShiftBlocks.get(j).getThirdTag();
					k = 0;
					if(QUANTITY > 0){
						for(p = 0; p < QUANTITY; p++){
							if(elementTable.elements.get(p).getTag().equals(sRef)){
								bitShiftBlocks.get(j).setThirdIndex(p);
								k = 1;
							}
						}
					}
					if(k == 0){
						bitShiftBlocks.get(j).setThirdMissing(true);
					}
				}
			}
		}
		if(nLength > 0){
			for(j = 0; j < nLength; j++){
				if(bitShiftBlocks.get(j).hasFourthTag()){
					sRef = bitShiftBlocks.get(j).getFourthTag();
					for(p = 0; p < QUANTITY; p++){
						if(elementTable.elements.get(p).getTag().equals(sRef)){
							bitShiftBlocks.get(j).setFourthIndex(p);
						}
					}
				}
			}
		}
		if(nLength > 0){
			for(j = 0; j < nLength; j++){
				if(bitShiftBlocks.get(j).hasFifthTag()){
					sRef = bitShiftBlocks.get(j).getFifthTag();
					for(p = 0; p < QUANTITY; p++){
						if(elementTable.elements.get(p).getTag().equals(sRef)){
							bitShiftBlocks.get(j).setFifthIndex(p);
						}
					}
				}
			}
		}
		if(nLength > 0){
			for(j = 0; j < nLength; j++){
				sRef = bitShiftBlocks.get(j).getResultTag();
				k = 0;
				if(QUANTITY > 0){
					for(p = 0; p < QUANTITY; p++){
						if(elementTable.elements.get(p).getTag().equals(sRef)){
							bitShiftBlocks.get(j).setResultIndex(p);
							k = 1;
						}
					}
				}
				if(k == 0){
					bitShiftBlocks.get(j).setResultMissing(true);
				}
			}
		}

		// bitRotateBlocks follows the bitFill shape.
		nLength = bitRotateBlocks.size();
		if(nLength > 0){
			for(j = 0; j < nLength; j++){
				sRef = bitRotateBlocks.get(j).getFirstTag();
				k = 0;
				if(QUANTITY > 0){
					for(p = 0; p < QUANTITY; p++){
						if(elementTable.elements.get(p).getTag().equals(sRef)){
							bitRotateBlocks.get(j).setFirstIndex(p);
							k = 1;
						}
					}
				}
				if(k == 0){
					bitRotateBlocks.get(j).setFirstMissing(true);
				}
			}
		}
		if(nLength > 0){
			for(j = 0; j < nLength; j++){
				if(!bitRotateBlocks.get(j).isSecondConstant()){
					sRef = bitRotateBlocks.get(j).getSecondTag();
					k = 0;
					if(QUANTITY > 0){
						for(p = 0; p < QUANTITY; p++){
							if(elementTable.elements.get(p).getTag().equals(sRef)){
								bitRotateBlocks.get(j).setSecondIndex(p);
								k = 1;
							}
						}
					}
					if(k == 0){
						bitRotateBlocks.get(j).setSecondMissing(true);
					}
				}
			}
		}
		if(nLength > 0){
			for(j = 0; j < nLength; j++){
				if(!bitRotateBlocks.get(j).isThirdConstant()){
					sRef = bitRotateBlocks.get(j).getThirdTag();
					k = 0;
					if(QUANTITY > 0){
						for(p = 0; p < QUANTITY; p++){
							if(elementTable.elements.get(p).getTag().equals(sRef)){
								bitRotateBlocks.get(j).setThirdIndex(p);
								k = 1;
							}
						}
					}
					if(k == 0){
						bitRotateBlocks.get(j).setThirdMissing(true);
					}
				}
			}
		}
		if(nLength > 0){
			for(j = 0; j < nLength; j++){
				if(bitRotateBlocks.get(j).hasFourthTag()){
					sRef = bitRotateBlocks.get(j).getFourthTag();
					for(p = 0; p < QUANTITY; p++){
						if(elementTable.elements.get(p).getTag().equals(sRef)){
							bitRotateBlocks.get(j).setFourthIndex(p);
						}
					}
				}
			}
		}
		if(nLength > 0){
			for(j = 0; j < nLength; j++){
				if(bitRotateBlocks.get(j).hasFifthTag()){
					sRef = bitRotateBlocks.get(j).getFifthTag();
					for(p = 0; p < QUANTITY; p++){
						if(elementTable.elements.get(p).getTag().equals(sRef)){
							bitRotateBlocks.get(j).setFifthIndex(p);
						}
					}
				}
			}
		}
		if(nLength > 0){
			for(j = 0; j < nLength; j++){
				sRef = bitRotateBlocks.get(j).getResultTag();
				k = 0;
				if(QUANTITY > 0){
					for(p = 0; p < QUANTITY; p++){
						if(elementTable.elements.get(p).getTag().equals(sRef)){
							bitRotateBlocks.get(j).setResultIndex(p);
							k = 1;
						}
					}
				}
				if(k == 0){
					bitRotateBlocks.get(j).setResultMissing(true);
				}
			}
		}

		// bitGetRotateBlocks follows the bitFill shape.
		nLength = bitGetRotateBlocks.size();
		if(nLength > 0){
			for(j = 0; j < nLength; j++){
				sRef = bitGetRotateBlocks.get(j).getFirstTag();
				k = 0;
				if(QUANTITY > 0){
					for(p = 0; p < QUANTITY; p++){
						if(elementTable.elements.get(p).getTag().equals(sRef)){
							bitGetRotateBlocks.get(j).setFirstIndex(p);
							k = 1;
						}
					}
				}
				if(k == 0){
					bitGetRotateBlocks.get(j).setFirstMissing(true);
				}
			}
		}
		if(nLength > 0){
			for(j = 0; j < nLength; j++){
				if(!bitGetRotateBlocks.get(j).isSecondConstant()){
					sRef = bitGetRotateBlocks.get(j).getSecondTag();
					k = 0;
					if(QUANTITY > 0){
						for(p = 0; p < QUANTITY; p++){
							if(elementTable.elements.get(p).getTag().equals(sRef)){
								bitGetRotateBlocks.get(j).setSecondIndex(p);
								k = 1;
							}
						}
					}
					if(k == 0){
						bitGetRotateBlocks.get(j).setSecondMissing(true);
					}
				}
			}
		}
		if(nLength > 0){
			for(j = 0; j < nLength; j++){
				if(!bitGetRotateBlocks.get(j).isThirdConstant()){
					sRef = bitGetRotateBlocks.get(j).getThirdTag();
					k = 0;
					if(QUANTITY > 0){
						for(p = 0; p < QUANTITY; p++){
							if(elementTable.elements.get(p).getTag().equals(sRef)){
								bitGetRotateBlocks.get(j).setThirdIndex(p);
								k = 1;
							}
						}
					}
					if(k == 0){
						bitGetRotateBlocks.get(j).setThirdMissing(true);
					}
				}
			}
		}
		if(nLength > 0){
			for(j = 0; j < nLength; j++){
				if(bitGetRotateBlocks.get(j).hasFourthTag()){
					sRef = bitGetRotateBlocks.get(j).getFourthTag();
					for(p = 0; p < QUANTITY; p++){
						if(elementTable.elements.get(p).getTag().equals(sRef)){
							bitGetRotateBlocks.get(j).setFourthIndex(p);
						}
					}
				}
			}
		}
		if(nLength > 0){
			for(j = 0; j < nLength; j++){
				if(bitGetRotateBlocks.get(j).hasFifthTag()){
					sRef = bitGetRotateBlocks.get(j).getFifthTag();
					for(p = 0; p < QUANTITY; p++){
						if(elementTable.elements.get(p).getTag().equals(sRef)){
							bitGetRotateBlocks.get(j).setFifthIndex(p);
						}
					}
				}
			}
		}
		if(nLength > 0){
			for(j = 0; j < nLength; j++){
				sRef = bitGetRotateBlocks.get(j).getResultTag();
				k = 0;
				if(QUANTITY > 0){
					for(p = 0; p < QUANTITY; p++){
						if(elementTable.elements.get(p).getTag().equals(sRef)){
							bitGetRotateBlocks.get(j).setResultIndex(p);
							k = 1;
						}
					}
				}
				if(k == 0){
					bitGetRotateBlocks.get(j).setResultMissing(true);
				}
			}
		}

		// mathBlocks skip first and second when constant, always resolve the third, use
		// setResultMissing(true, true) for the result, and have no extra tag.
		nLength = mathBlocks.size();
		if(nLength > 0){
			for(j = 0; j < nLength; j++){
				if(!mathBlocks.get(j).isFirstConstant()){
					sRef = mathBlocks.get(j).getFirstTag();
					k = 0;
					if(QUANTITY > 0){
						for(p = 0; p < QUANTITY; p++){
							if(elementTable.elements.get(p).getTag().equals(sRef)){
								mathBlocks.get(j).setFirstIndex(p);
								k = 1;
							}
						}
					}
					if(k == 0){
						mathBlocks.get(j).setFirstMissing(true);
					}
				}
			}
		}
		if(nLength > 0){
			for(j = 0; j < nLength; j++){
				if(!mathBlocks.get(j).isSecondConstant()){
					sRef = mathBlocks.get(j).getSecondTag();
					k = 0;
					if(QUANTITY > 0){
						for(p = 0; p < QUANTITY; p++){
							if(elementTable.elements.get(p).getTag().equals(sRef)){
								mathBlocks.get(j).setSecondIndex(p);
								k = 1;
							}
						}
					}
					if(k == 0){
						mathBlocks.get(j).setSecondMissing(true);
					}
				}
			}
		}
		if(nLength > 0){
			for(j = 0; j < nLength; j++){
				// The third tag has no constant check, unlike the first two.
				sRef = mathBlocks.get(j).getThirdTag();
				k = 0;
				if(QUANTITY > 0){
					for(p = 0; p < QUANTITY; p++){
						if(elementTable.elements.get(p).getTag().equals(sRef)){
							mathBlocks.get(j).setThirdIndex(p);
							k = 1;
						}
					}
				}
				if(k == 0){
					mathBlocks.get(j).setThirdMissing(true);
				}
			}
		}
		if(nLength > 0){
			for(j = 0; j < nLength; j++){
				sRef = mathBlocks.get(j).getResultTag();
				k = 0;
				if(QUANTITY > 0){
					for(p = 0; p < QUANTITY; p++){
						if(elementTable.elements.get(p).getTag().equals(sRef)){
							mathBlocks.get(j).setResultIndex(p);
							k = 1;
						}
					}
				}
				if(k == 0){
					mathBlocks.get(j).setResultMissing(true, true);
				}
			}
		}

		// transferN2NBlocks: first, second unless constant, result and optional extra; transferE2N
		// and transferE2E match this, and transferR2R drops the second.
		nLength = transferN2NBlocks.size();
		if(nLength > 0){
			for(j = 0; j < nLength; j++){
				sRef = transferN2NBlocks.get(j).getFirstTag();
				k = 0;
				if(QUANTITY > 0){
					for(p = 0; p < QUANTITY; p++){
						if(elementTable.elements.get(p).getTag().equals(sRef)){
							transferN2NBlocks.get(j).setFirstIndex(p);
							k = 1;
						}
					}
				}
				if(k == 0){
					transferN2NBlocks.get(j).setFirstMissing(true);
				}
			}
		}
		if(nLength > 0){
			for(j = 0; j < nLength; j++){
				if(!transferN2NBlocks.get(j).isSecondConstant()){
					sRef = transferN2NBlocks.get(j).getSecondTag();
					k = 0;
					if(QUANTITY > 0){
						for(p = 0; p < QUANTITY; p++){
							if(elementTable.elements.get(p).getTag().equals(sRef)){
								transferN2NBlocks.get(j).setSecondIndex(p);
								k = 1;
							}
						}
					}
					if(k == 0){
						transferN2NBlocks.get(j).setSecondMissing(true);
					}
				}
			}
		}
		if(nLength > 0){
			for(j = 0; j < nLength; j++){
				sRef = transferN2NBlocks.get(j).getResultTag();
				k = 0;
				if(QUANTITY > 0){
					for(p = 0; p < QUANTITY; p++){
						if(elementTable.elements.get(p).getTag().equals(sRef)){
							transferN2NBlocks.get(j).setResultIndex(p);
							k = 1;
						}
					}
				}
				if(k == 0){
					transferN2NBlocks.get(j).setResultMissing(true);
				}
			}
		}
		if(nLength > 0){
			for(j = 0; j < nLength; j++){
				if(transferN2NBlocks.get(j).hasExtraTag()){
					sRef = transferN2NBlocks.get(j).getExtraTag();
					k = 0;
					if(QUANTITY > 0){
						for(p = 0; p < QUANTITY; p++){
							if(elementTable.elements.get(p).getTag().equals(sRef)){
								transferN2NBlocks.get(j).setExtraIndex(p);
								k = 1;
							}
						}
					}
					if(k == 0){
						transferN2NBlocks.get(j).setExtraMissing(true);
					}
				}
			}
		}

		// transferE2NBlocks follows the transferN2N shape.
		nLength = transferE2NBlocks.size();
		if(nLength > 0){
			for(j = 0; j < nLength; j++){
				sRef = transferE2NBlocks.get(j).getFirstTag();
				k = 0;
				if(QUANTITY > 0){
					for(p = 0; p < QUANTITY; p++){
						if(elementTable.elements.get(p).getTag().equals(sRef)){
							transferE2NBlocks.get(j).setFirstIndex(p);
							k = 1;
						}
					}
				}
				if(k == 0){
					transferE2NBlocks.get(j).setFirstMissing(true);
				}
			}
		}
		if(nLength > 0){
			for(j = 0; j < nLength; j++){
				if(!transferE2NBlocks.get(j).isSecondConstant()){
					sRef = transferE2NBlocks.get(j).getSecondTag();
					k = 0;
					if(QUANTITY > 0){
						for(p = 0; p < QUANTITY; p++){
							if(elementTable.elements.get(p).getTag().equals(sRef)){
								transferE2NBlocks.get(j).setSecondIndex(p);
								k = 1;
							}
						}
					}
					if(k == 0){
						transferE2NBlocks.get(j).setSecondMissing(true);
					}
				}
			}
		}
		if(nLength > 0){
			for(j = 0; j < nLength; j++){
				sRef = transferE2NBlocks.get(j).getResultTag();
				k = 0;
				if(QUANTITY > 0){
					for(p = 0; p < QUANTITY; p++){
						if(elementTable.elements.get(p).getTag().equals(sRef)){
							transferE2NBlocks.get(j).setResultIndex(p);
							k = 1;
						}
					}
				}
				if(k == 0){
					transferE2NBlocks.get(j).setResultMissing(true);
				}
			}
		}
		if(nLength > 0){
			for(j = 0; j < nLength; j++){
				if(transferE2NBlocks.get(j).hasExtraTag()){
					sRef = transferE2NBlocks.get(j).getExtraTag();
					k = 0;
					if(QUANTITY > 0){
						for(p = 0; p < QUANTITY; p++){
							if(elementTable.elements.get(p).getTag().equals(sRef)){
								transferE2NBlocks.get(j).setExtraIndex(p);
								k = 1;
							}
						}
					}
					if(k == 0){
						transferE2NBlocks.get(j).setExtraMissing(true);
					}
				}
			}
		}

		// transferR2RBlocks has no second tag: first, result, optional extra.
		nLength = transferR2RBlocks.size();
		if(nLength > 0){
			for(j = 0; j < nLength; j++){
				sRef = transferR2RBlocks.get(j).getFirstTag();
				k = 0;
				if(QUANTITY > 0){
					for(p = 0; p < QUANTITY; p++){
						if(elementTable.elements.get(p).getTag().equals(sRef)){
							transferR2RBlocks.get(j).setFirstIndex(p);
							k = 1;
						}
					}
				}
				if(k == 0){
					transferR2RBlocks.get(j).setFirstMissing(true);
				}
			}
		}
		if(nLength > 0){
			for(j = 0; j < nLength; j++){
				sRef = transferR2RBlocks.get(j).getResultTag();
				k = 0;
				if(QUANTITY > 0){
					for(p = 0; p < QUANTITY; p++){
						if(elementTable.elements.get(p).getTag().equals(sRef)){
							transferR2RBlocks.get(j).setResultIndex(p);
							k = 1;
						}
					}
				}
				if(k == 0){
					transferR2RBlocks.get(j).setResultMissing(true);
				}
			}
		}
		if(nLength > 0){
			for(j = 0; j < nLength; j++){
				if(transferR2RBlocks.get(j).hasExtraTag()){
					sRef = transferR2RBlocks.get(j).getExtraTag();
					k = 0;
					if(QUANTITY > 0){
						for(p = 0; p < QUANTITY; p++){
							if(elementTable.elements.get(p).getTag().equals(sRef)){
								transferR2RBlocks.get(j).setExtraIndex(p);
								k = 1;
							}
						}
					}
					if(k == 0){
						transferR2RBlocks.get(j).setExtraMissing(true);
					}
				}
			}
		}

		// transferE2EBlocks follows the transferN2N shape.
		nLength = transferE2EBlocks.size();
		if(nLength > 0){
			for(j = 0; j < nLength; j++){
				sRef = transferE2EBlocks.get(j).getFirstTag();
				k = 0;
				if(QUANTITY > 0){
					for(p = 0; p < QUANTITY; p++){
						if(elementTable.elements.get(p).getTag().equals(sRef)){
							transferE2EBlocks.get(j).setFirstIndex(p);
							k = 1;
						}
					}
				}
				if(k == 0){
					transferE2EBlocks.get(j).setFirstMissing(true);
				}
			}
		}
		if(nLength > 0){
			for(j = 0; j < nLength; j++){
				if(!transferE2EBlocks.get(j).isSecondConstant()){
					sRef = transferE2EBlocks.get(j).getSecondTag();
					k = 0;
					if(QUANTITY > 0){
						for(p = 0; p < QUANTITY; p++){
							if(elementTable.elements.get(p).getTag().equals(sRef)){
								transferE2EBlocks.get(j).setSecondIndex(p);
								k = 1;
							}
						}
					}
					if(k == 0){
						transferE2EBlocks.get(j).setSecondMissing(true);
					}
				}
			}
		}
		if(nLength > 0){
			for(j = 0; j < nLength; j++){
				sRef = transferE2EBlocks.get(j).getResultTag();
				k = 0;
				if(QUANTITY > 0){
					for(p = 0; p < QUANTITY; p++){
						if(elementTable.elements.get(p).getTag().equals(sRef)){
							transferE2EBlocks.get(j).setResultIndex(p);
							k = 1;
						}
					}
				}
				if(k == 0){
					transferE2EBlocks.get(j).setResultMissing(true);
				}
			}
		}
		if(nLength > 0){
			for(j = 0; j < nLength; j++){
				if(transferE2EBlocks.get(j).hasExtraTag()){
					sRef = transferE2EBlocks.get(j).getExtraTag();
					k = 0;
					if(QUANTITY > 0){
						for(p = 0; p < QUANTITY; p++){
							if(elementTable.elements.get(p).getTag().equals(sRef)){
								transferE2EBlocks.get(j).setExtraIndex(p);
								k = 1;
							}
						}
					}
					if(k == 0){
						transferE2EBlocks.get(j).setExtraMissing(true);
					}
				}
			}
		}
		// The view is refreshed once, after every position has been updated.
		view.refresh();
	}

	/**
	 * Like stepCounterPlus, but starts one past the counter's getLastIndex() instead of
	 * getIndex().
	 */
	public static void stepCounterNext(int nIndex){
		int nStart = 0;
		nStart = counters.get(nIndex).getLastIndex();
		elementTable.shiftIndices(nStart + 1, true, false, false, false, false, false);
		relinkAllReferences();
	}

	/**
	 * Returns the last position whose tag equals sElement; no match, an empty table and a match
	 * only at position 0 all return 0.
	 */
	public static int findElementIndex(String sElement){
		int k = 0;
		int nIndex = 0;
		if(elementTable.elements.size() > 0){
			for(k = 0; k < elementTable.elements.size(); k++){
				if(elementTable.elements.get(k).getTag().equals(sElement)){
					nIndex = k;
				}
			}
		}
		return nIndex;
	}

	/**
	 * Like stepTimer, but starts one past the timer's getLastIndex().
	 */
	public static void stepTimerNext(int nIndex){
		int nStart = 0;
		nStart = timers.get(nIndex).getLastIndex();
		elementTable.shiftIndices(nStart + 1, false, true, false, false, false, false);
		relinkAllReferences();
	}

	/**
	 * Writes the clock into every element named with one of the seven SYS_ names, as shorts taken
	 * from one Calendar snapshot so all fields share a moment. SYS_MONTH is 0-based, SYS_DAY_WEEK
	 * runs 1 (Sunday) to 7, SYS_HOUR is 0–23. Elements of any type are matched by getName(), and
	 * duplicates are all written.
	 */
	public static void updateSystemTime(){
		int j = 0;
		Calendar rightNow = Calendar.getInstance();
		if(elementTable.elements.size() > 0){
			for(j = 0; j < elementTable.elements.size(); j++){
				String sElement = "";
				sElement = elementTable.elements.get(j).getName();
				if(sElement.equals("SYS_YEAR")){
					elementTable.elements.get(j).setShortValue((short)rightNow.get(Calendar.YEAR));
				} else if(sElement.equals("SYS_MONTH")){
					elementTable.elements.get(j).setShortValue((short)rightNow.get(Calendar.MONTH));
				} else if(sElement.equals("SYS_DAY_WEEK")){
					elementTable.elements.get(j).setShortValue((short)rightNow.get(Calendar.DAY_OF_WEEK));
				} else if(sElement.equals("SYS_DAY")){
					elementTable.elements.get(j).setShortValue((short)rightNow.get(Calendar.DAY_OF_MONTH));
				} else if(sElement.equals("SYS_HOUR")){
					elementTable.elements.get(j).setShortValue((short)rightNow.get(Calendar.HOUR_OF_DAY));
				} else if(sElement.equals("SYS_MINUTE")){
					elementTable.elements.get(j).setShortValue((short)rightNow.get(Calendar.MINUTE));
				} else if(sElement.equals("SYS_SECONDS")){
					elementTable.elements.get(j).setShortValue((short)rightNow.get(Calendar.SECOND));
				}
			}
		}
	}

	/**
	 * Shifts from one past bitRotateBlocks entry nIndex's getLastIndex() with only the fifth flag,
	 * then relinks.
	 */
	public static void stepBitRotateUp(int nIndex){
		int nStart = 0;
		nStart = bitRotateBlocks.get(nIndex).getLastIndex();
		elementTable.shiftIndices(nStart + 1, false, false, false, false, true, false);
		relinkAllReferences();
	}

	/**
	 * Shifts from one past bitGetRotateBlocks entry nIndex's getLastIndex() with only the sixth
	 * flag, then relinks.
	 */
	public static void stepBitGetRotateUp(int nIndex){
		int nStart = 0;
		nStart = bitGetRotateBlocks.get(nIndex).getLastIndex();
		elementTable.shiftIndices(nStart + 1, false, false, false, false, false, true);
		relinkAllReferences();
	}

	/**
	 * Shifts from one past bitFillBlocks entry nIndex's getLastIndex() with only the third flag,
	 * then relinks.
	 */
	public static void stepBitFillUp(int nIndex){
		int nStart = 0;
		nStart = bitFillBlocks.get(nIndex).getLastIndex();
		elementTable.shiftIndices(nStart + 1, false, false, true, false, false, false);
		relinkAllReferences();
	}

	/**
	 * Shifts from one past bitShiftBlocks entry nIndex's getLastIndex() with only the fourth flag,
	 * then relinks.
	 */
	public static void stepBitShiftUp(int nIndex){
		int nStart = 0;
		nStart = bitShiftBlocks.get(nIndex).getLastIndex();
		elementTable.shiftIndices(nStart + 1, false, false, false, true, false, false);
		relinkAllReferences();
	}

	/**
	 * True only for boardType 1, 3, 5 and 6; getBoardFamily puts 6 in family 1 with 7–9, not
	 * family 2.
	 */
	public static boolean isArduinoUnoLike(){
		boolean bUno = false;
		if(boardType == 1 || boardType == 3 || boardType == 5 || boardType == 6){
			bUno = true;
		}
		return bUno;
	}

	/**
	 * Splits nAddress into two 6-bit fields in the shared addressLow and addressHigh: bits 0–5
	 * (mask 63) and bits 6–11 (mask 4032, shifted down 6). Example: 1000 gives low 40 and high 15,
	 * since 15 × 64 + 40 = 1000. Bits above 11 are dropped, so 4096 gives 0 and 0.
	 */
	public static void splitAddressBits(int nAddress){
		char nValue = 0;
		nValue = (char)(nAddress & 63);
		addressLow = nValue;
		addressHigh = (char)((nAddress & 4032) >> 6);
	}

	/**
	 * Values above 9 give 'Q' plus b - 10, the rest 'p' plus b, so 14 gives "Q4"; encodeOutputBit
	 * returns this result.
	 */
	public static String formatIndexP(int b) {
		int nInteger = 0;
		StringBuilder Name = new StringBuilder();
		if(b > 9) {
			Name.append('Q');
			nInteger = b - 10;
		} else {
			Name.append('p');
			nInteger = b;
		}
		Name.append(nInteger);
		return Name.toString();
	}

	/**
	 * Values above 9 give 'q' plus b - 10, the rest 'o' plus b, so 10 gives "q0"; encodeBit
	 * returns this result.
	 */
	public static String formatIndexOAlt(int b){
		int nInteger = 0;
		StringBuilder Name = new StringBuilder();
		if(b > 9) {
			Name.append('q');
			nInteger = b - 10;
		} else {
			Name.append('o');
			nInteger = b;
		}
		Name.append(nInteger);
		return Name.toString();
	}

	public static String getElementNameAt(int nItem){
		String sItem = new String();
		sItem = elementTable.elements.get(nItem).getTag();
		return sItem;
	}

	public static String getElementLabel(int nIndex){
		String sName = new String();
		sName = elementTable.elements.get(nIndex).getTag();
		return sName;
	}

	/**
	 * Counts type-4 elements in table order, starting Counter at -1 so the first is slot 0, and
	 * records the slot when position Index is reached. Example: types 3,4,3,4 with Index 3 give 1.
	 * A position that is not type 4, or lies outside the table, gives 0, the same as the first
	 * slot.
	 */
	public static char findOutputSlotIndex(int Index){
		/*
		 * Position of the given element among the elements of type 4.
		 */
		int j = 0;
		int Value = 0;
		int Counter = -1;
		if(elementTable.elements.size() > 0){
			for(j = 0; j < elementTable.elements.size(); j++){
				if(elementTable.elements.get(j).getType() == 4){
					Counter = Counter + 1;
					if(j == Index){
						Value = Counter;
					}
				}
			}
		}
		char n1 = 0;
		// Narrowing through byteValue() keeps slots 0–127 unchanged; larger slots do not pass
		// through the conversion as the same number.
		n1 = (char) Integer.valueOf(Value).byteValue();
		return n1;
	}

	/**
	 * Sums line lengths starting at lineCount. The result is 0 when lineCount is at or past the
	 * end.
	 */
	public static int sumStringLengths(){
		// Example: lines "ab", "cde", "f" with lineCount 1 give 3 + 1 = 4. A negative lineCount
		// passes the guard and fails inside get.
		int TOTAL = 0;
		int j = 0;
		int SIZE = devices.lines.size();
		if ((SIZE > 0) && (SIZE > lineCount)) {
			for (j = lineCount; j < SIZE; j++) {
				TOTAL = TOTAL + devices.lines.get(j).length();
			}
		}
		return TOTAL;
	}

	/**
	 * Per-scan setup run by ConnectionWorker before rung 0: the SYS_ clock tags get the time.
	 */
	public static void prepareScan(){
		updateSystemTime();
	}

	/**
	 * End (exclusive) of the run of elements of type nType; only type 2 (outputs, which the
	 * table keeps just before the type-0 bits) is looked up.
	 */
	public static int getArrayEnd(int nType){
		// Example: element types 2,2,3 with no type 0 give 0 from the search; the walk then stops
		// at position 2 and returns 2.
		int nEnd = findFirstType0Index(nType);
		// With no type-0 element the search gives 0; the outputs then run up to the first register.
		if((nEnd == 0) && (nType == 2)){
			while((nEnd < elementTable.elements.size()) && (elementTable.elements.get(nEnd).getType() < 3)){
				nEnd++;
			}
		}
		return nEnd;
	}

	/**
	 * Bits move toward higher positions and bInsert enters at 0.
	 */
	public static ArrayList<IoPoint> shiftLeft(ArrayList<IoPoint> Target, boolean bInsert){
		return shiftListForward(Target, bInsert);
	}

	/**
	 * Bits move toward lower positions and bInsert enters at the last position.
	 */
	public static ArrayList<IoPoint> shiftRight(ArrayList<IoPoint> Target, boolean bInsert){
		return shiftListBackward(Target, bInsert);
	}

	/**
	 * Rotates toward higher positions, the last bit wrapping to 0.
	 */
	public static ArrayList<IoPoint> rotateLeft(ArrayList<IoPoint> Target, int nShift){
		return rotateListLeft(Target, nShift);
	}

	/**
	 * Rotates toward lower positions, the bit at 0 wrapping to the end.
	 */
	public static ArrayList<IoPoint> rotateRight(ArrayList<IoPoint> Target, int nShift){
		return rotateListRight(Target, nShift);
	}

	/*
	 * Names the rung encoder uses for the formatters above.
	 */
	public static String encodePrimaryType(int b){
		return formatIndexI(b);
	}

	public static String encodeSecondaryType(int b){
		return formatIndexO(b);
	}

	public static String encodeSubType(int b){
		return formatRegisterRef(b);
	}

	/**
	 * First type-3 position, or 0 when there is none.
	 */
	public static int getIntRegisterStart(){
		return findFirstInputIndex();
	}

	/**
	 * First type-4 position, or 0 when there is none.
	 */
	public static int getLongRegisterStart(){
		return findFirstOutputIndex();
	}

	/**
	 * First type-5 position, or 0 when there is none.
	 */
	public static int getTimerStart(){
		return findFirstType5Index();
	}

	/**
	 * Gives "y0"–"y6" for SYS_ names and a D, d, M or N code by tens otherwise.
	 */
	public static String encodeIntRegister(int Index, String Element){
		return buildElementAddress(Index, Element);
	}

	/**
	 * Codes by tens with letters L, H, h, J, j and K.
	 */
	public static String encodeLongRegister(int b){
		return formatBitAddress(b);
	}

	/**
	 * Codes by tens with letters F, E, g and G.
	 */
	public static String encodeTimer(int b){
		return formatTimerRef(b);
	}

	/**
	 * 'o' up to 9, 'q' above.
	 */
	public static String encodeBit(int b){
		return formatIndexOAlt(b);
	}

	/**
	 * 'x' up to 9, 'X' above.
	 */
	public static String encodeAlternateBit(int b){
		return formatCounterRef(b);
	}

	/**
	 * 'p' up to 9, 'Q' above.
	 */
	public static String encodeOutputBit(int b){
		return formatIndexP(b);
	}

}
