/*
 * Holds one comparison block labelled LES: a result variable index, a source A index, and either a
 * source B index or a fixed constant. The constructor creates the coil symbol first and then calls
 * layoutGeometry, which turns the inherited scale and screenWidth into pixel positions. render
 * uses those positions to draw the block into a fresh bitmap, reading the live source values from
 * the project's variables. Callers switch the output through setOutput or propagateState, which
 * changes the coil and the result variable's forced flag together unless the block is suppressed.
 * The methods at the end expose the same fields under other names.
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

public class LessEqualElement extends LadderState implements Serializable {
	   /**
	    * Both labels are static and shared by every instance: shortLabel sits on the box's top
	    * border and longLabel is the first text row.
	    */
	   static String shortLabel = "LEQ";
	   static String longLabel  = "Less And Equal (A<=B)";

	   /**
	    * Shared across all instances. Each constructor takes the current value as its serialNumber
	    * and then increments it, so the first block gets 0.
	    */
	   public static int instanceCount;

	   /**
	    * All float fields below are set only by layoutGeometry, so a new scale or screenWidth has
	    * an effect only after that method runs again.
	    */
	   float width, height;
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
	    * Coil drawn at the right end of the bitmap. Its on state sets the colour of the output
	    * wire.
	    */
	   CoilSymbol symbol;
	   String     address;
	   String     tagName;
	   String     sourceBTag;
	   /**
	    * Positions in the project's variables: listIndex is the result, sourceIndex is source A,
	    * and sourceBIndex is source B.
	    */
	   int        listIndex, sourceIndex, sourceBIndex;
	   /**
	    * Pre-incremented from the same counter LessThanElement uses, so the first id is one above
	    * the counter's previous value. This is the number drawn left of the rail.
	    */
	   int        elementId      = ++LadderView.idCounter;
	   int        serialNumber;

	   /**
	    * Either flag greys the whole bitmap and hides that source's name and value.
	    */
	   boolean sourceAForced;
	   boolean sourceBForced;
	   boolean constantMode;
	   double  constantValue;

	   /**
	    * While suppressed is true, propagateState returns without touching the symbol or the
	    * result variable.
	    */
	   boolean suppressed, dirty;

	   public LessEqualElement(String label, String address, String tagName, String sourceBTag,
	                            boolean constantMode, double constantValue,
	                            int sourceIndex, int sourceBIndex, int listIndex) {
	      // The symbol must exist before layoutGeometry runs, because that method reads
	      // symbol.width to place the icon.
	      this.symbol = new CoilSymbol(1, label, address);
	      this.address = address;
	      this.listIndex = listIndex;
	      this.sourceIndex = sourceIndex;
	      this.tagName = tagName;
	      this.constantMode = constantMode;

	      // In constant mode the constructor leaves sourceBIndex at 0 and sourceBTag null. render
	      // does not read the B variable in that mode.
	      if (constantMode) {
	         this.constantValue = constantValue;
	      } else {
	         this.sourceBIndex = sourceBIndex;
	         this.sourceBTag = sourceBTag;
	      }

	      // Post-increment: the first instance gets 0 and leaves the counter at 1.
	      this.serialNumber = instanceCount++;
	      layoutGeometry();

	      dirty = false;
	      sourceAForced = false;
	      sourceBForced = false;
	      suppressed = false;
	   }

	   /**
	    * Allocates a new bitmap on each call, sized by rounding width and height. At scale 400 the
	    * height is 258*400/320 = 322.5, which rounds to 323 rows.
	    */
	   public Bitmap render() {
	      Paint paint;
	      Canvas canvas;
	      int penColor;
	      int fillColor;
	      int textColor;

	      RectF rect;
	      String text;
	      String strValue;
	      String addr;
	      int ivalue;

	      paint = new Paint();
	      rect = new RectF();
	      Bitmap bgArea = Bitmap.createBitmap(Math.round(width), Math.round(height), Bitmap.Config.ARGB_8888);
	      canvas = new Canvas(bgArea);

	      paint.setStyle(Paint.Style.FILL);

	      // Grey out if either source is forced
	      if (sourceAForced || sourceBForced) {
	         // Forced palette: light grey lines on a dark grey fill, with grey text.
	         penColor  = Color.LTGRAY;
	         fillColor = Color.DKGRAY;
	         textColor = Color.GRAY;
	      } else {
	         // colorMode 1 draws the wires in blue instead of black.
	         penColor  = colorMode == 1 ? Color.argb(255, 0, 46, 255) : Color.BLACK;
	         fillColor = Color.WHITE;
	         textColor = Color.BLACK;
	      }

	      // Fills the whole bitmap first, so every later shape is drawn on the background colour.
	      canvas.drawColor(fillColor);

	      paint.setColor(penColor);
	      paint.setStrokeWidth(strokeWidth);

	      // The rail spans the full height. The input wire runs on to the box's right edge, but
	      // the box drawn later covers it from leftX on, so only the stretch from wireX to leftX
	      // stays visible.
	      canvas.drawLine(wireX, 0, wireX, height, paint);

	      canvas.drawLine(wireX, wireY, rightX, wireY, paint);

	      // Right output wire
	      paint.setColor(penColor);
	      // With the normal palette textColor is black, so the wire changes only in colorMode 1:
	      // blue when on, black when off. With the forced palette it is light grey when on and
	      // grey when off.
	      if (!symbol.isOn()) paint.setColor(textColor);
	      canvas.drawLine(rightX, wireY, width, wireY, paint);
	      canvas.drawBitmap(symbol.draw(), iconX, iconY, paint);

	      paint.setColor(penColor);
	      paint.setTextSize(largeTextSize);
	      paint.setColor(textColor);
	      paint.setTextAlign(Paint.Align.CENTER);
	      // Shows elementId, not serialNumber, centred in the strip left of the rail.
	      canvas.drawText("" + elementId, wireX / 2.0f, idTextY, paint);

	      paint.setColor(penColor);
	      rect.set(leftX, topY, rightX, bottomY);
	      paint.setColor(fillColor);
	      paint.setStyle(Paint.Style.FILL);
	      // Fills and then strokes the same rectangle, so the box hides the wire beneath it and
	      // still gets a pen-coloured border.
	      canvas.drawRect(rect, paint);
	      paint.setColor(penColor);
	      paint.setStyle(Paint.Style.STROKE);
	      canvas.drawRect(rect, paint);
	      paint.setColor(fillColor);
	      // Repaints part of the top border in the background colour to leave a gap for
	      // shortLabel. At scale 320, centerX is 195, so the gap runs from x 150 to 240.
	      canvas.drawLine(centerX - halfLineLength, topY, centerX + halfLineLength, topY, paint);

	      paint.setColor(textColor);
	      paint.setStyle(Paint.Style.FILL);
	      paint.setTextSize(largeTextSize);
	      paint.setTextAlign(Paint.Align.CENTER);
	      // The baseline labelY is smallGap below the top border, so the label straddles the gap.
	      canvas.drawText(shortLabel, centerX, labelY, paint);

	      paint.setTextSize(smallTextSize);
	      paint.setTextAlign(Paint.Align.LEFT);
	      // Rows step down by lineHeight from textY. At scale 320 the long label is at 76, Source
	      // A at 106, its value at 136, Source B at 166 and its value at 196.
	      canvas.drawText(longLabel, leftX + textPadding, textY, paint);
	      canvas.drawText("Source A", leftX + textPadding, textY + lineHeight, paint);
	      paint.setTextAlign(Paint.Align.RIGHT);
	      // Starts empty, so a data type other than 3, 4 or 5 draws a blank value line.
	      strValue = new String();

	      if (!sourceAForced) {
	         text = project.variables.get(sourceIndex).getDisplayName();
	         // Right-aligned, one lineHeight short of the box's right edge.
	         canvas.drawText(text, rightX - lineHeight, textY + lineHeight, paint);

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
	               // Uses four decimals and the default locale, so 2.5 draws as 2.5000 or 2,5000
	               // depending on the locale.
	               strValue = String.format("%.4f", project.variables.get(sourceIndex).getDoubleValue());
	               break;
	         }

	         canvas.drawText(strValue,
	                         rightX - lineHeight, textY + secondLineY, paint);
	      }

	      paint.setTextAlign(Paint.Align.LEFT);
	      canvas.drawText("Source B", leftX + textPadding, textY + thirdLineY, paint);
	      paint.setTextAlign(Paint.Align.RIGHT);

	      if (!sourceBForced) {
	         // A constant is converted by double-to-string, so 5 appears as 5.0 on the name line
	         // and its value line stays blank.
	         addr = constantMode ? "" + constantValue : project.variables.get(sourceBIndex).getDisplayName();

	         canvas.drawText(addr, rightX - lineHeight, textY + thirdLineY, paint);

	         strValue = "";
	         if (!constantMode) {
	            switch (project.variables.get(sourceBIndex).getDataType()) {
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
	         }
	         canvas.drawText(strValue,
	                         rightX - lineHeight, textY + fourthLineY, paint);
	      }

	      return bgArea;
	   }

	   /**
	    * Each size is a design value for a reference of 320, multiplied by scale/320. At scale
	    * 640, wireY becomes 180 and the box spans x 190 to 860. Only width follows screenWidth
	    * unscaled.
	    */
	   public void layoutGeometry() {
	      this.width = screenWidth;
	      this.height = 258 * scale / 320f;
	      this.strokeWidth = 5 * scale / 320f;

	      // Aligns the coil icon against the right edge of the bitmap.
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
	      this.panelHeight = 188 * scale / 320f;
	      this.headerHeight = 30 * scale / 320f;
	      this.leftX = 95 * scale / 320f;
	      // The right edge is derived from leftX plus contentWidth: 95 + 335 = 430 at scale 320.
	      this.rightX = this.leftX + this.contentWidth;
	      this.topY = this.headerHeight;
	      this.bottomY = this.headerHeight + this.panelHeight;
	      this.centerOffset = 100 * scale / 320f;
	      this.textPadding = 15 * scale / 320f;
	      this.centerX = this.leftX + this.centerOffset;
	      this.smallGap = 10 * scale / 320f;
	      this.labelY = this.headerHeight + this.smallGap;
	      this.halfLineLength = 45 * scale / 320f;
	      this.rightInnerX = this.rightX - this.centerOffset;
	      this.lineHeight = 30 * scale / 320f;
	      // Value and source rows sit two, three and four line heights below textY.
	      this.secondLineY = this.lineHeight * 2.0f;
	      this.thirdLineY = this.lineHeight * 3.0f;
	      this.fourthLineY = this.lineHeight * 4.0f;
	   }

	   // Getters

	   public boolean isConstantMode() { return constantMode; }
	   /**
	    * Returns the result address, not tagName.
	    */
	   public String getVariableName() { return address; }
	   public int getListIndex() { return listIndex; }
	   public boolean isSourceAForced() { return sourceAForced; }
	   public boolean isSourceBForced() { return sourceBForced; }
	   public boolean isSuppressed() { return suppressed; }
	   /**
	    * The non-short-circuit | gives the same result as || on these booleans.
	    */
	   public boolean isForced() { return sourceAForced | sourceBForced; }
	   public double getConstantValue() { return constantValue; }
	   public int getSerialNumber() { return serialNumber; }
	   public String getTagName() { return tagName; }
	   public int getSourceIndex() { return sourceIndex; }
	   public String getSourceBTag() { return sourceBTag; }
	   public int getSourceBIndex() { return sourceBIndex; }
	   public float getHeight() { return height; }

	   // Setters

	   public void setSourceAForced(boolean onoff) { sourceAForced = onoff; updateState(true,false); }
	   /**
	    * Both forced setters also call updateState(true, false), which clears the output, dims the
	    * symbol and lifts suppression.
	    */
	   public void setSourceBForced(boolean onoff) { sourceBForced = onoff; updateState(true,false); }

	   /**
	    * Sets the coil and the result variable's forced flag to the same value. While suppressed,
	    * both keep their last state.
	    */
	   public void propagateState(boolean dim) {
	      if (suppressed) return;

	      this.symbol.setOn(dim);
	      project.variables.get(this.listIndex).setForced(dim);
	   }
	   public void setListIndex(int index) { listIndex = index; }

	   /**
	    * propagateState(false) runs before suppressed is replaced, so it sees the old flag. A
	    * block that was already suppressed keeps its output, while a block being suppressed now is
	    * cleared first.
	    */
	   public void updateState(boolean dim, boolean suppressed) {
	      this.propagateState(false);
	      this.symbol.setDimmed(dim);
	      this.suppressed = suppressed;
	   }

	   public void setElementId(int elementId) { this.elementId = elementId; }
	   public void setSourceIndex(int index) { sourceIndex = index; }

	   public void setSourceBIndex(int index) { sourceBIndex = index; }

	   /**
	    * Re-configures this element's symbol, sources and constant, and clears its state flags.
	    */
	   public void reconfigure(String label, String newAddress, String newTagName, String newSourceBTag,
	                           boolean newConstantMode, double newConstantValue,
	                           int newSourceIndex, int newSourceBIndex, int newListIndex) {
	      // Keeps the same symbol object, elementId and serialNumber; only the label and address
	      // of the symbol change.
	      this.symbol.setLabel(label);
	      this.symbol.setAddress(newAddress);
	      this.address = newAddress;
	      this.listIndex = newListIndex;
	      this.sourceIndex = newSourceIndex;
	      this.tagName = newTagName;

	      this.constantMode = newConstantMode;
	      // In constant mode the previous sourceBIndex and sourceBTag are kept.
	      if (newConstantMode) {
	         this.constantValue = newConstantValue;
	      } else {
	         this.sourceBIndex = newSourceBIndex;
	         this.sourceBTag = newSourceBTag;
	      }

	      this.dirty = false;
	      // Clearing suppressed before updateState ensures its propagateState(false) always
	      // switches the coil and result variable off.
	      this.suppressed = false;
	      this.sourceAForced = false;
	      this.sourceBForced = false;

	      this.updateState(false, false);
	   }

	   // Names the callers use: Rung, ConnectionWorker (scan), LadderUtils (relink) and the $d encoder.
	   public int getId() { return getSerialNumber(); }
	   /**
	    * getId, getBlockId and getRungId all return serialNumber, which counts from 0 and is not
	    * the elementId drawn on the bitmap.
	    */
	   public int getBlockId() { return getSerialNumber(); }
	   public int getRungId() { return getSerialNumber(); }
	   /**
	    * True when either source is forced.
	    */
	   public boolean isBlocked() { return isForced(); }
	   public int getAddressA() { return getSourceIndex(); }
	   public int getAddressB() { return getSourceBIndex(); }
	   public boolean isConstantB() { return isConstantMode(); }
	   public double getConstantB() { return getConstantValue(); }
	   /**
	    * Subject to suppression like propagateState, so it has no effect while the block is
	    * suppressed.
	    */
	   public void setOutput(boolean on) { propagateState(on); }
	   public String getFirstTag() { return getTagName(); }
	   public void setFirstIndex(int index) { setSourceIndex(index); }
	   /**
	    * A missing source is recorded as forced, which greys the bitmap and hides that source.
	    */
	   public void setFirstMissing(boolean missing) { setSourceAForced(missing); }
	   public boolean isSecondConstant() { return isConstantMode(); }
	   public String getSecondTag() { return getSourceBTag(); }
	   public void setSecondIndex(int index) { setSourceBIndex(index); }
	   public void setSecondMissing(boolean missing) { setSourceBForced(missing); }
	   public String getResultTag() { return getVariableName(); }
	   public void setResultIndex(int index) { setListIndex(index); }
	   /**
	    * A lock value of true becomes the suppressed flag and blocks later setOutput calls.
	    */
	   public void setResultMissing(boolean dim, boolean lock) { updateState(dim, lock); }
	   public String getNameA() { return getVariableName(); }
	   /**
	    * getTypeA, getTypeB and getTypeC return the result, source A and source B list indexes.
	    */
	   public int getTypeA() { return getListIndex(); }
	   public String getNameB() { return getTagName(); }
	   public int getTypeB() { return getSourceIndex(); }
	   public boolean isPackedA() { return isConstantMode(); }
	   public double getValueA() { return getConstantValue(); }
	   public String getNameC() { return getSourceBTag(); }
	   public int getTypeC() { return getSourceBIndex(); }
	}
