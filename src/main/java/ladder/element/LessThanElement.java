/*
 * Holds one comparison block labelled LES, drawn as a ladder element: a result variable, source A,
 * and either source B or a constant. Construction creates the coil symbol, takes a serial number
 * from a class-wide counter and an element id from a counter on LadderView, then lays out the
 * geometry from scale and screenWidth. render draws the rail, wires, box, labels and live source
 * values into a new bitmap. The output is switched by callers through setOutput or propagateState,
 * and the forced setters, updateState and reconfigure all clear it again.
 */
package ladder.element;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.dravavel.plcladdersimulator.CoilSymbol;
import com.dravavel.plcladdersimulator.LadderState;
import com.dravavel.plcladdersimulator.LadderView;

import java.io.Serializable;

public class LessThanElement extends LadderState implements Serializable {
   /**
    * Static and shared by every instance: the short label is drawn in a gap in the box's top
    * border, and the long one is the first text row.
    */
   static String shortLabel = "LES";
   static String longLabel  = "Less Than (A<B)";

   /**
    * Class-wide count of constructions; each new block copies it into serialNumber and then
    * increments it.
    */
   public static int instanceCount;

   /**
    * Pixel values written only by layoutGeometry. They follow a change of scale or screenWidth
    * only after it is called again.
    */
   float height, width;
   float strokeWidth;
   float iconX, iconY;
   float slotSpacing;
   float textY;
   float idTextY;
   float wireX, wireY; 

   float largeTextSize, smallTextSize;
   float contentWidth, panelHeight, headerHeight;
   float leftX, rightX, topY, bottomY, centerX, centerOffset, textPadding;
   float labelY, smallGap, halfLineLength;
   float rightInnerX, lineHeight;
   float secondLineY, thirdLineY, fourthLineY;

   /**
    * The coil bitmap at the right. Its on state decides the colour of the output wire.
    */
   CoilSymbol symbol; 
   String     address;
   String     tagName;
   String     sourceBTag;
   /**
    * listIndex, sourceIndex and sourceBIndex are positions of the result, source A and source B in
    * the project's variables.
    */
   int        listIndex, sourceIndex, sourceBIndex;
   /**
    * Shares its pre-incremented counter with LessEqualElement. This value, not serialNumber, is
    * the number drawn beside the rail.
    */
   int        elementId      = ++LadderView.idCounter;
   int		  serialNumber;

   /**
    * Setting either forced flag switches render to the grey palette and hides that source's
    * fields.
    */
   boolean sourceAForced;
   boolean sourceBForced;
   /**
    * When true, source B is constantValue and the B index and tag are not assigned here.
    */
   boolean constantMode;
   double  constantValue;

   /**
    * suppressed turns propagateState into a no-op.
    */
   boolean suppressed, dirty;

   public LessThanElement(String label, String address, String tagName, String sourceBTag,
   		boolean constantMode, double constantValue,
   		int sourceIndex, int sourceBIndex, int listIndex) {
	   // Created before layoutGeometry, which needs symbol.width.
	   this.symbol = new CoilSymbol(1, label, address );
	   this.address = address;
	   this.listIndex = listIndex;
	   this.sourceIndex = sourceIndex;
	   this.tagName = tagName;
	   this.constantMode = constantMode;
	   // With a constant, sourceBIndex keeps its default 0 and sourceBTag stays null.
	   if (constantMode) {
		   this.constantValue = constantValue;
	   } else {
		   this.sourceBIndex = sourceBIndex;
		   this.sourceBTag = sourceBTag;
	   }

   	   // Post-increment, so serial numbers start at 0.
   	   this.serialNumber = instanceCount++;
   	   layoutGeometry();

   	   dirty = false;
   	   sourceAForced = false;
   	   sourceBForced = false;
   	   suppressed = false;
   }


   /**
    * Builds a new ARGB bitmap each call, with its size rounded from width and height. At scale 320
    * that is screenWidth by 258 pixels.
    */
   public Bitmap render() {

      // Declarations

      Paint paint;
      Canvas canvas;
      int penColor, fillColor, textColor;

      RectF rect;
      String text, strValue, addr;
      int ivalue;

      paint = new Paint();
      rect = new RectF();
      Bitmap bgArea = Bitmap.createBitmap(Math.round(width),Math.round(height),Bitmap.Config.ARGB_8888);
      canvas = new Canvas(bgArea);

      paint.setStyle(Paint.Style.FILL);

      // Grey out if either source is forced
      if (sourceAForced || sourceBForced) {
         // Grey palette used while a source is forced.
         penColor = Color.LTGRAY;
         fillColor = Color.DKGRAY;
         textColor = Color.GRAY;
      } else {
    	  penColor=colorMode == 1 ? Color.argb(255, 0, 46, 255) : Color.BLACK;
          fillColor=Color.WHITE;
          textColor = Color.BLACK;
      }

      // Paints the background before anything else so later shapes sit on it.
      canvas.drawColor(fillColor);

      // Left input wire

	  paint.setColor(penColor);
	  paint.setStrokeWidth(strokeWidth); 

	  // Full-height rail, then a wire up to rightX. The box filled later covers the wire from
	  // leftX on.
	  canvas.drawLine(wireX, 0, wireX, height, paint);

	  canvas.drawLine(wireX, wireY, rightX, wireY, paint);

      // Right output wire
      paint.setColor(penColor);
      // The on colour is used only while the coil is on. In the normal palette this differs from
      // black only in colorMode 1.
      if (!symbol.isOn()) paint.setColor(textColor);

	  canvas.drawLine(rightX, wireY, width, wireY, paint);
	  canvas.drawBitmap(symbol.draw(), iconX, iconY, paint);

	  paint.setColor(penColor);
	  paint.setTextSize(largeTextSize);
	  paint.setColor(textColor);
	  paint.setTextAlign(Paint.Align.CENTER);
	  // Centred halfway between the left edge and the rail.
	  canvas.drawText(""+elementId, wireX / 2.0f, idTextY, paint);

	   paint.setColor(penColor);
	   rect.set(leftX, topY, rightX, bottomY);
	   paint.setColor(fillColor);
	   paint.setStyle(Paint.Style.FILL);
	   // The box is filled to cover the wire behind it, then stroked for the border.
	   canvas.drawRect(rect, paint);
	   paint.setColor(penColor);
	   paint.setStyle(Paint.Style.STROKE);
	   canvas.drawRect(rect, paint);

	   paint.setColor(fillColor);
	   // Erases the top border for halfLineLength either side of centerX: x 150 to 240 at scale
	   // 320.
	   canvas.drawLine(centerX - halfLineLength, topY, centerX + halfLineLength, topY, paint);

	   paint.setColor(textColor);
	   paint.setStyle(Paint.Style.FILL);
	   paint.setTextSize(largeTextSize);
	   paint.setTextAlign(Paint.Align.CENTER);
	   // labelY is smallGap below topY, so the text crosses the gap in the border.
	   canvas.drawText(shortLabel, centerX, labelY, paint);

	   paint.setTextSize(smallTextSize);
	   paint.setTextAlign(Paint.Align.LEFT);
	   canvas.drawText(longLabel, leftX + textPadding, textY, paint);
	   // The caption rows sit at textY plus 0 and 1 line heights: 76 and 106 at scale 320.
	   canvas.drawText("Source A", leftX + textPadding, textY + lineHeight, paint);
	   paint.setTextAlign(Paint.Align.RIGHT);
	   // Empty string, so an unhandled data type draws a blank value.
	   strValue = new String();

	   // --- Source A field ---
	   if (!sourceAForced) {
		   text = project.variables.get(sourceIndex).getDisplayName();
		   // Right-aligned at rightX minus lineHeight, which is 400 at scale 320.
		   canvas.drawText(text, rightX - lineHeight, textY + lineHeight, paint);

		   // Types 3 and 4 are shown as whole numbers, and type 5 with four decimals in the
		   // default locale.
		   switch (project.variables.get(sourceIndex).getDataType()) {
		   case 3:
			   ivalue = project.variables.get(sourceIndex).getIntValue();
			   strValue = String.valueOf(ivalue);
			   break;
		   case 4:
			   ivalue = project.variables.get(sourceIndex).getWordValue();
			   strValue = String.valueOf(ivalue);
			   break;
		   case 5:
			   strValue = String.format("%.4f", project.variables.get(sourceIndex).getDoubleValue());
			   break;
		   }

		   canvas.drawText(strValue, rightX - lineHeight, textY + secondLineY, paint);
	   }

	   paint.setTextAlign(Paint.Align.LEFT);
	   // The Source B caption shares a row with the B name or constant, three line heights below
	   // textY.
	   canvas.drawText("Source B", leftX+textPadding, textY + thirdLineY, paint);
	   paint.setTextAlign(Paint.Align.RIGHT);

	   // --- Source B field ---
	   if (!sourceBForced) {
		   // In constant mode the B name line shows the constant as a double, e.g. 12.0, and no
		   // variable is read.
		   addr = constantMode ? "" + constantValue : project.variables.get(sourceBIndex).getDisplayName();

		   canvas.drawText(addr, rightX - lineHeight, textY + thirdLineY, paint);

		   // Cleared so the B value row is blank for a constant or an unhandled type.
		   strValue = "";
		   if (!constantMode) switch (project.variables.get(sourceBIndex).getDataType()) {
		   case 3:
			   ivalue = project.variables.get(sourceBIndex).getIntValue();
			   strValue = String.valueOf(ivalue);
			   break;
		   case 4:
			   ivalue = project.variables.get(sourceBIndex).getWordValue();
			   strValue = String.valueOf(ivalue);
			   break;
		   case 5:
			   strValue = String.format("%.4f", project.variables.get(sourceBIndex).getDoubleValue());
			   break;
		   }
			   canvas.drawText(strValue, rightX - lineHeight, textY + fourthLineY, paint);
	   }
      
      return bgArea;
   }

   /**
    * Every measure is a 320-based design value scaled by scale/320. At scale 480, the box spans
    * 142.5 to 645 and is 282 high, from 45 to 327.
    */
   public void layoutGeometry() {
	   
	   this.width  = screenWidth;
	   this.height = 258 * scale / 320f;
	   this.strokeWidth = 5 * scale / 320f;
	   
	   // Puts the icon flush with the bitmap's right edge.
	   this.iconX = this.width - this.symbol.width - 0;

	   this.wireX = 40 * scale / 320f; 
	   this.wireY = 90 * scale / 320f;
	   this.textY = 76 * scale / 320f; 
	   this.idTextY = 100 * scale / 320f; 
	   
	   this.iconY = 30 * scale / 320f;
	   this.slotSpacing = 43 * scale / 320f;
	   this.largeTextSize = 30 * scale / 320f;
	   this.smallTextSize = 22 * scale / 320f;

	   this.contentWidth = 335 * scale / 320f;
	   this.panelHeight  = 188 * scale / 320f;
	   this.headerHeight = 30 * scale / 320f;
	   this.leftX = 95 * scale / 320f;
	   // The box's right edge is derived from leftX and contentWidth: 430 at scale 320.
	   this.rightX  = this.leftX + this.contentWidth;
	   this.topY = this.headerHeight;
	   this.bottomY = this.headerHeight + this.panelHeight;
	   this.centerOffset = 100 * scale / 320f;
	   this.textPadding  = 15 * scale / 320f;
	   this.centerX = this.leftX + this.centerOffset;
	   this.smallGap = 10 * scale / 320f;
	   this.labelY = this.headerHeight + this.smallGap;
	   this.halfLineLength = 45 * scale / 320f;
	   this.rightInnerX = this.rightX - this.centerOffset;
	   this.lineHeight = 30 * scale / 320f;
	   // Row offsets for the A value, the B caption and the B value.
	   this.secondLineY = this.lineHeight * 2.0f;
	   this.thirdLineY  = this.lineHeight * 3.0f;
	   this.fourthLineY = this.lineHeight * 4.0f;
   }
   
   
   
   // Getters
   
   public boolean isConstantMode()  { return constantMode; }
   /**
    * Returns the result address, which is also what getResultTag and getNameA give.
    */
   public String  getVariableName() { return address; }
   public int     getListIndex()    { return listIndex; }
   public boolean isSourceAForced() { return sourceAForced; }
   public boolean isSourceBForced() { return sourceBForced; }
   public boolean isSuppressed()    { return suppressed; }
   /**
    * Either flag makes the block count as forced; the bitwise | evaluates both sides.
    */
   public boolean isForced()        { return sourceAForced | sourceBForced; }
   public double  getConstantValue(){ return constantValue; }
   public int     getSerialNumber() { return serialNumber; }
   public String  getTagName()      { return tagName; }
   public int     getSourceIndex()  { return sourceIndex; }
   public String  getSourceBTag()   { return sourceBTag; }
   public int     getSourceBIndex() { return sourceBIndex; }
   public float   getHeight()       { return height; }

   // Setters
   
   public void setSourceAForced(boolean onoff) { sourceAForced = onoff; updateState(true,false); }
   /**
    * Each forced setter ends with updateState(true, false): output off, symbol dimmed, suppression
    * lifted.
    */
   public void setSourceBForced(boolean onoff) { sourceBForced = onoff; updateState(true,false);  }

   /**
    * Drives the coil and the result variable's forced flag together. Ignored while suppressed, so
    * both hold their previous state.
    */
   public void propagateState(boolean dim) { 
	   if (suppressed) return;
	   	   
	   this.symbol.setOn(dim);
	   project.variables.get(this.listIndex).setForced(dim);
   }
   public void setListIndex(int index)   { listIndex = index; }
  
   public void updateState(boolean dim, boolean suppressed) {
   	
   	// Reads suppressed before it is replaced. An already suppressed block keeps its output, and
   	// one being suppressed now is turned off first.
   	this.propagateState(false);
   	this.symbol.setDimmed(dim);
   	this.suppressed = suppressed;   	
   }
   
   public void setElementId(int elementId)   { this.elementId = elementId; }
   public void setSourceIndex(int index)     { sourceIndex = index; }
   
   public void setSourceBIndex(int index)    { sourceBIndex = index; }
   
   /**
    * Re-configures this element's symbol, sources and constant, and clears its state flags.
    * Does not replace the coil symbol, only updates its label and address.
    */
   public void reconfigure(String label, String newAddress, String newTagName, String newSourceBTag, 
                           boolean newConstantMode, double newConstantValue, 
                           int newSourceIndex, int newSourceBIndex, int newListIndex) {
	  // Reuses the existing symbol, elementId and serialNumber.
	  this.symbol.setLabel(label);
      this.symbol.setAddress(newAddress);
      this.address = newAddress;
      this.listIndex = newListIndex;
      this.sourceIndex = newSourceIndex;
      this.tagName = newTagName;
      
      this.constantMode = newConstantMode;
      // Switching to constant mode keeps the old sourceBIndex and sourceBTag in place.
      if (newConstantMode) {
         this.constantValue = newConstantValue;
      } 
      else {
         this.sourceBIndex = newSourceBIndex;
         this.sourceBTag = newSourceBTag;
      }
      
      // Reset state flags
      this.dirty = false;
      // suppressed is cleared first so that updateState's propagateState(false) always turns the
      // output off.
      this.suppressed = false;
      this.sourceAForced = false;
      this.sourceBForced = false;
      
      this.updateState(false,false);
   }

   // Names the callers use: Rung, ConnectionWorker (scan), LadderUtils (relink) and the $c encoder.
   public int getId() { return getSerialNumber(); }
   /**
    * The three id getters return serialNumber, counted from 0, not the elementId shown on screen.
    */
   public int getBlockId() { return getSerialNumber(); }
   public int getRungId() { return getSerialNumber(); }
   public boolean isBlocked() { return isForced(); }
   public int getAddressA() { return getSourceIndex(); }
   public int getAddressB() { return getSourceBIndex(); }
   public boolean isConstantB() { return isConstantMode(); }
   public double getConstantB() { return getConstantValue(); }
   /**
    * Has no effect while suppressed.
    */
   public void setOutput(boolean on) { propagateState(on); }
   public String getFirstTag() { return getTagName(); }
   public void setFirstIndex(int index) { setSourceIndex(index); }
   /**
    * A missing source is marked as forced, which greys the drawing and hides that source.
    */
   public void setFirstMissing(boolean missing) { setSourceAForced(missing); }
   public boolean isSecondConstant() { return isConstantMode(); }
   public String getSecondTag() { return getSourceBTag(); }
   public void setSecondIndex(int index) { setSourceBIndex(index); }
   public void setSecondMissing(boolean missing) { setSourceBForced(missing); }
   public String getResultTag() { return getVariableName(); }
   public void setResultIndex(int index) { setListIndex(index); }
   /**
    * lock becomes the suppressed flag, so true blocks later setOutput calls.
    */
   public void setResultMissing(boolean dim, boolean lock) { updateState(dim, lock); }
   public String getNameA() { return getVariableName(); }
   /**
    * getTypeA, getTypeB and getTypeC return the result, source A and source B indexes.
    */
   public int getTypeA() { return getListIndex(); }
   public String getNameB() { return getTagName(); }
   public int getTypeB() { return getSourceIndex(); }
   public boolean isPackedA() { return isConstantMode(); }
   public double getValueA() { return getConstantValue(); }
   public String getNameC() { return getSourceBTag(); }
   public int getTypeC() { return getSourceBIndex(); }
}
