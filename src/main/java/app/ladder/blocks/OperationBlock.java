/*
 * Models one operation block on a ladder rung: operand A is an element index, operand B is either
 * an element index or a constant, and the result goes to a destination index. The object draws
 * itself into a bitmap. The constructor and reinitialize store these references and clear every
 * hide and delete flag. computeLayout turns the inherited screenWidth and scale into the geometry
 * fields that renderBitmap reads, so it must run again whenever either value changes. renderBitmap
 * reads names and current values through project.elements, so each index that is not hidden must
 * be valid there. The hide and delete setters switch the embedded CoilBlock off, and the trailing
 * one-line methods are aliases that forward to the plain getters and setters.
 */
package app.ladder.blocks;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.dravavel.plcladdersimulator.CoilBlock;
import com.dravavel.plcladdersimulator.LadderElement;
import com.dravavel.plcladdersimulator.LadderState;

import java.io.Serializable;

/**
 * Ladder-logic representation of a math/operation block within a rung. The block is parameterized
 * by two source references (project element indices or a constant value), an operation, and a
 * destination element index, and is rendered into an offscreen bitmap for display on the canvas.
 */
public class OperationBlock extends LadderState implements Serializable {
     /**
      * Drawn into the block only while isActive is set; applyContactState drives its input and
      * powered state together.
      */
     CoilBlock contact;
     /**
      * Shared by every instance and bumped once per construction (reinitialize leaves it alone),
      * so it counts blocks ever built.
      */
     public static int instanceCount = 0;

     /**
      * These two swap sources: tagName stores the constructor's inLable, and description stores
      * its inTagName.
      */
     String description, tagName;

     /**
      * Index into project.elements; renderBitmap dereferences it unless hideIndexA is set.
      */
     int sourceAIndex;

     String title;
     /**
      * dataType is only stored and returned (getDataType, getEnableAddress, getInputIndex);
      * nothing in this class computes with it.
      */
     int destIndex, dataType;
     /**
      * When true, sourceBConstantValue is used, and sourceBIndex and sourceBName keep whatever
      * they held before (0 and null on a fresh object).
      */
     boolean sourceBIsConstant;
     int sourceBIndex;
     double sourceBConstantValue;
     /**
      * computeLayout sets this to 320 * scale / 320, which is simply scale.
      */
     float height;
     /**
      * rowTop is the y of the horizontal rung line; textBaseY is the baseline of the first text
      * row inside the box, and the later rows sit at multiples of rowGap below it.
      */
     float rowTop;
     float textBaseY;
     String sourceBName;
     /**
      * Pre-increments the shared LadderElement.idCounter, so each new block takes the next number;
      * this number is drawn to the left of the rail and can be overwritten by setnumber.
      */
     int elementNumber = ++LadderElement.idCounter;
     /**
      * Static, so every operation block draws the same header and description text.
      */
     static String Operation = "XPY", operationdscr = "X to Power of Y (x^y)";

     /**
      * Builds an operation block instance with its source/destination references.
      */
     public OperationBlock(String inState, String inLable, String inTagName, String inInstructiontext, String inPropertity, boolean isInValueb, double isInValueDouble, int isInputAindex, int isInputBindex, int inDatatype, int isDestinationIndex, boolean isSelected) {

          // The contact is built once here; reinitialize relabels this same object instead of
          // replacing it.
          contact = new CoilBlock(0.0f, inState, inLable);
          tagName = inLable;
          dataType = inDatatype;
          sourceAIndex = isInputAindex;
          description = inTagName;
          title = inPropertity;
          destIndex = isDestinationIndex;
          sourceBIsConstant = isInValueb;
          // Only one representation of operand B is stored; the other fields are left untouched.
          if (isInValueb)
               sourceBConstantValue = isInValueDouble;
          else {
               sourceBIndex = isInputBindex;
               sourceBName = inInstructiontext;
          }
          // Takes the counter value before incrementing, so the first block built gets ordinal 0.
          instanceOrdinal = instanceCount++;
          // Geometry must exist before renderBitmap runs, because it sizes the bitmap from width
          // and height.
          computeLayout();
          isActive = isSelected;
          hideIndexA = false;
          hideIndexB = false;
          deleteFlag = false;
          destHidden = false;

     }

     boolean hideIndexA, deleteFlag, hideIndexB, destHidden;
     boolean isActive;
     int instanceOrdinal;



     /**
      * Mark or unmark this operation block for deletion and force it to a non-active state.
      */
     public void setDeleteFlag(boolean isbdelet) {
          // The contact is powered off and isActive is cleared, so a block flagged for deletion
          // renders without its contact image.
          applyContactState(false);
          deleteFlag = isbdelet;
          isActive = false;
     }

     /**
      * Apply the given boolean state to the embedded contact model.
      */
     public void applyContactState(boolean state) {
          contact.setInputOn(state);
          contact.setPowered(state);
     }

     /**
      * Update the project-element index used as source A for this operation block.
      */
     public void setSourceAIndex(int indexA) {
          sourceAIndex = indexA;

     }

     /**
      * Update the project-element index used as source B for this operation block.
      */
     public void setSourceBIndex(int indexB) {
          sourceBIndex = indexB;

     }

     /**
      * Reinitialize this block in place with new parameters.
      */
     public void reinitialize(String inState, String inLable, String inTagName, String inInstructiontext, String inPropertity,
                              boolean isInValueb, double isInValueDouble, int isInputAindex, int isInputBindex, int inDatatype,
                              int isDestinationIndex, boolean isSelected)
     {

          // Only the fields change here: instanceOrdinal, elementNumber and the layout keep their
          // old values.
          contact.setLabel(inState);
          contact.setTagName(inLable);
          tagName = inLable;
          dataType = inDatatype;
          title = inPropertity;
          destIndex = isDestinationIndex;
          sourceAIndex = isInputAindex;
          description = inTagName;
          sourceBIsConstant = isInValueb;
          if (isInValueb)
               sourceBConstantValue = isInValueDouble;
          else {
               sourceBIndex = isInputBindex;
               sourceBName = inInstructiontext;
          }
          isActive = isSelected;
          hideIndexA = false;
          hideIndexB = false;
          deleteFlag = false;
          destHidden = false;
          // Re-enables the contact, which a hide setter may have disabled, to match the cleared
          // hide flags above.
          contact.setDisabled(false);

     }

     /**
      * Renders the operation block, its two source slots and its destination slot into an
       * offscreen bitmap matching the layout fields computed in {@link #computeLayout()}.
      */
     public Bitmap renderBitmap() {
          Paint paint = new Paint();
          // Sized from the rounded layout width (screenWidth) and height (scale);
          // Bitmap.createBitmap throws if either rounds to 0.
          Bitmap rendered = Bitmap.createBitmap(
                  Math.round(width),
                  Math.round(height),
                  Bitmap.Config.ARGB_8888);
          Canvas canvas = new Canvas(rendered);
          int outlineColor;
          int backgroundColor;
          int labelColor;
          // One hidden slot is enough to draw the whole block in the gray palette.
          if (hideIndexA || hideIndexB || destHidden) {
               outlineColor = Color.LTGRAY;
               backgroundColor = Color.DKGRAY;
               labelColor = Color.GRAY;
          } else {
               // With colorMode 1 and nothing hidden, the outline is blue; otherwise it is black.
               if (colorMode == 1) {
                    outlineColor = Color.argb(255, 0, 46, 255);
               } else {
                    outlineColor = Color.BLACK;
               }
               labelColor = Color.BLACK;
               backgroundColor = Color.WHITE;
          }
          canvas.drawColor(backgroundColor);
          paint.setStyle(Paint.Style.FILL);

          paint.setColor(outlineColor);
          paint.setStrokeWidth(strokeWidth);
          canvas.drawLine(railX, 0.0F, railX, height, paint);
          // Active but with its contact off, the block swaps outlineColor for labelColor, which
          // also recolors the box border and the right rung segment. For example, colorMode 1 with
          // nothing hidden goes from a blue outline to a black one.
          if (!contact.isActive()&&isActive) {
               outlineColor = labelColor;
               paint.setColor(labelColor);
          }



          // Runs from the rail to the box's right edge; the box drawn later covers the part inside
          // it, so only the left stub stays visible.
          canvas.drawLine(railX, rowTop, boxRight, rowTop, paint);
          paint.setColor(outlineColor);
          canvas.drawLine(boxRight, rowTop, width, rowTop, paint);
          if (isActive) {
               Bitmap contactImage = this.contact.draw();
               canvas.drawBitmap(contactImage, imageX, imageY, paint);
          }

          paint.setTextSize(textSize);
          paint.setColor(labelColor);
          paint.setTextAlign(Paint.Align.CENTER);
          // The block number is centered halfway between the left edge and the rail.
          canvas.drawText("" + elementNumber, railX / 2.0f, indexTextY, paint);

          paint.setColor(outlineColor);
          RectF boxRect = new RectF(boxLeft, boxTop, boxRight, boxBottom);

          paint.setColor(backgroundColor);

          paint.setStyle(Paint.Style.FILL);
          // The box is filled with the background first, which hides the rung line underneath, and
          // then outlined.
          canvas.drawRect(boxRect, paint);
          paint.setColor(outlineColor);
          paint.setStyle(Paint.Style.STROKE);
          canvas.drawRect(boxRect, paint);
          paint.setColor(backgroundColor);
          // Paints over the top border for plusHalfSize on each side of labelCenterX, leaving a
          // gap for the header text whose baseline is only labelGap below that border.
          canvas.drawLine(labelCenterX - plusHalfSize, boxTop, labelCenterX + plusHalfSize, boxTop, paint);

          paint.setColor(labelColor);
          paint.setStyle(Paint.Style.FILL);
          paint.setTextSize(textSize);
          paint.setTextAlign(Paint.Align.CENTER);
          canvas.drawText(Operation, labelCenterX, labelBaselineY, paint);
          paint.setTextSize(smallTextSize);
          paint.setTextAlign(Paint.Align.LEFT);
          // Text rows are the description at textBaseY, then k*rowGap below it: A label and name
          // (1), A value (2), B label and name (3), B value (4), Dest label and name (5), Dest
          // value (6). With scale 320 the Dest value sits at 76+180=256, inside a box bottom of
          // 280.
          canvas.drawText(operationdscr, boxLeft + textPadding, textBaseY, paint);
          canvas.drawText("Source A:", boxLeft + textPadding, textBaseY + rowGap, paint);
          // Each display string starts empty, so a type code other than 3, 4 or 5 draws a blank
          // value line.
          String displayValue = "",sourceBDisplay= "",destDisplay= "";

          // Names and values are right-aligned at boxRight - rowGap; the name shares the row of
          // its label and the value goes one row lower.
          if (!hideIndexA) {
               String sourceAName = project.elements.get(sourceAIndex).getName();
               paint.setTextAlign(Paint.Align.RIGHT);
               canvas.drawText(sourceAName, boxRight - rowGap, textBaseY + rowGap, paint);
               int sourceAType = project.elements.get(sourceAIndex).getType();
               // Type 3 shows getIntValue, type 5 shows getDoubleValue with four decimals (2.5
               // becomes "2.5000", using the default locale's separator), and type 4 shows
               // getIndexValue.
               if (sourceAType == 3) {
                    int numericValue = project.elements.get(sourceAIndex).getIntValue();
                    displayValue = String.valueOf(numericValue);


               } else if (sourceAType == 5) {
                    displayValue = String.format("%.4f",project.elements.get(sourceAIndex).getDoubleValue());
               } else if (sourceAType == 4) {
                    int textIndex = project.elements.get(sourceAIndex).getIndexValue();
                    displayValue = String.valueOf(textIndex);
               }
               canvas.drawText(displayValue, boxRight - rowGap, textBaseY + sourceAValueY, paint);
          }

          // Alignment is set back to LEFT for the label, because the branch above may have left it
          // RIGHT.
          paint.setTextAlign(Paint.Align.LEFT);
          canvas.drawText("Source B:", boxLeft + textPadding, textBaseY + sourceBLabelY, paint);
          paint.setTextAlign(Paint.Align.RIGHT);

          if (!hideIndexB) {
               // A constant is shown through double-to-string concatenation (2 becomes "2.0"), and
               // its value row stays empty.
               String sourceBName = sourceBIsConstant
                       ? ("" + sourceBConstantValue)
                       : project.elements.get(sourceBIndex).getName();

               canvas.drawText(sourceBName, boxRight - rowGap, textBaseY + sourceBLabelY, paint);

               if (!sourceBIsConstant) {
                    int sourceBType = project.elements.get(sourceBIndex).getType();
                    if (sourceBType == 3) {
                         int numericValue = project.elements.get(sourceBIndex).getIntValue();
                         sourceBDisplay = String.valueOf(numericValue);


                    }
                    else if (sourceBType == 5) {
                         sourceBDisplay = String.format("%.4f",project.elements.get(sourceBIndex).getDoubleValue());
                    }
                    else if (sourceBType == 4) {
                         int textIndex = project.elements.get(sourceBIndex).getIndexValue();
                         sourceBDisplay = String.valueOf(textIndex);
                    }
                    else

                         sourceBDisplay = "";
               } else {
                    sourceBDisplay = "";
               }
               canvas.drawText(sourceBDisplay, boxRight - rowGap, textBaseY + sourceBValueY, paint);
          }

          paint.setTextAlign(Paint.Align.LEFT);
          canvas.drawText("Dest:", boxLeft + textPadding, textBaseY + destLabelY, paint);
          paint.setTextAlign(Paint.Align.RIGHT);
          // The destination name and value follow the same type rules as the sources, on rows 5
          // and 6.
          if (!destHidden) {

               canvas.drawText(project.elements.get(destIndex).getName(), boxRight - rowGap, textBaseY + destLabelY, paint);
               int destType = project.elements.get(destIndex).getType();
               if (destType == 3) {
                    int numericValue = project.elements.get(destIndex).getIntValue();
                    destDisplay = String.valueOf(numericValue);


               } else if (destType == 5) {
                    destDisplay =   String.format("%.4f",project.elements.get(destIndex).getDoubleValue());
               } else if (destType == 4) {
                    int textIndex =  project.elements.get(destIndex).getIndexValue();
                    destDisplay = String.valueOf(textIndex);
               } else {

                    destDisplay = "";
               }
               canvas.drawText(destDisplay, boxRight - rowGap, textBaseY +destValueY , paint);

          }



          return rendered;
     }

     /**
      * Recomputes all layout geometry (margins, text positions, box and slot rectangles) to match
       * the current screen width and scale factor.
      */
     public void computeLayout() {
          // Every size is a design value out of 320 scaled by scale; at scale 640, for example,
          // strokeWidth becomes 10 and rowGap becomes 60.
          width = screenWidth;
          height = 320.0f * scale / 320.0f;
          strokeWidth = 5.0f * scale / 320.0f;
          rightMargin = 50.0f * scale / 320.0f;
          rightEdge = width - rightMargin;
          railX = 40.0f * scale / 320.0f;
          rowTop = 90.0f * scale / 320.0f;
          textBaseY = 76.0f * scale / 320.0f;
          indexTextY = 100.0f * scale / 320.0f;
          imageY = 30.0f * scale / 320.0f;
          imageX = 43.0f * scale / 320.0f;
          textSize = 30.0f * scale / 320.0f;
          smallTextSize = 22.0f * scale / 320.0f;
          boxOffset = 335.0f * scale / 320.0f;
          boxHeight = 250.0f * scale / 320.0f;
          headerHeight = 30.0f * scale / 320.0f;
          // With gap at its default of 0, the box ends rightMargin from the right edge. For
          // example, width 1080 and scale 320 give boxRight 1030 and boxLeft 695.
          boxLeft = rightEdge - gap - boxOffset;
          boxRight = rightEdge - gap;
          boxTop = headerHeight;
          boxBottom = headerHeight + boxHeight;
          labelOffset = 100.0f * scale / 320.0f;
          labelGap = 10.0f * scale / 320.0f;
          textPadding = 15.0f * scale / 320.0f;
          labelCenterX = boxLeft + labelOffset;
          labelBaselineY = headerHeight + labelGap;
          plusHalfSize = 45.0f * scale / 320.0f;
          innerRightEdge = boxRight - labelOffset;
          rowGap = 30.0f * scale / 320.0f;
          // The row offsets used by renderBitmap are fixed multiples of rowGap, measured from
          // textBaseY.
          sourceAValueY = 2*rowGap;
          sourceBLabelY = 3*rowGap;
          sourceBValueY = 4*rowGap;
          destLabelY = 5*rowGap;
          destValueY = 6*rowGap;
     }

     /**
      * True when operand B is the stored constant rather than an element index.
      */
     public boolean issourceb() {
          return sourceBIsConstant;
     }

     /**
      * Geometry filled by computeLayout; the values go stale after screenWidth or scale changes
      * until it runs again.
      */
     float rightEdge;
     float railX;
     float boxLeft;
     float boxRight;
     float boxTop;
     float boxBottom;
     float width, strokeWidth;
     float rightMargin,
             plusHalfSize, gap, imageX, boxHeight, imageY;


     public String getTitle() {
          return title;
     }

     float textSize,
             boxOffset,
             headerHeight,
             labelOffset,
             labelGap,
             textPadding,
             labelCenterX,
             labelBaselineY,
             rowGap,
             sourceAValueY,
             sourceBLabelY,
             sourceBValueY,
             destLabelY,
             destValueY,
             innerRightEdge,
             smallTextSize;
     public float getHeight() {
          return height;
     }
     float indexTextY;

     /**
      * Exposes the destination-element index of this operation block.
      */
     public int getDestIndex() {
          return destIndex;
     }

     public boolean isHideIndexA() {
          return hideIndexA;
     }

     /**
      * Returns true when source A, source B or the destination slot is hidden.
      */
     public boolean isAnyHidden() { return hideIndexA | hideIndexB | destHidden; }

     public boolean isHideIndexB() {
          return hideIndexB;
     }

     /**
      * Returns true when the destination slot of this operation block is hidden.
      */
     public boolean isDestHidden() {
          return destHidden;
     }





     public boolean isActive() {
          return isActive;
     }

     /**
      * Returns whether this block has been marked for deletion.
      */
     public boolean getDeleteFlag() {
          return deleteFlag;
     }

     public double getSourceBconstant() {
          return sourceBConstantValue;
     }

     public String getTagName() {
          return tagName;
     }

     public int getDataType() {
          return dataType;
     }

     /**
      * Returns the ordinal assigned to this instance when it was constructed.
      */
     public int getInstanceOrdinal() {
          return instanceOrdinal;
     }

     public String getDescription() {
          return description;
     }

     public int getSourceIndex() {
          return sourceAIndex;
     }

     public String getSourceBname() {
          return sourceBName;
     }

     /**
      * Returns the project-element index used as source B for this block.
      */
     public int getSourceBindex() {
          return sourceBIndex;
     }

     /**
      * Marks source A as hidden or shown and synchronizes the corresponding contact-state display.
      */
     public void setSourceAHidden(boolean hidden) {
          // The contact is switched off, and its disabled state follows whichever hide setter ran
          // last. For example, hiding A and then showing B leaves the contact enabled while A is
          // still hidden.
          hideIndexA = hidden;
          applyContactState(false);
          contact.setDisabled(hideIndexA);

     }

     /**
      * Marks source B as hidden or shown and synchronizes the corresponding contact-state display.
      */
     public void setSourceBHidden(boolean hidden) {
          // Shares the contact handling of setSourceAHidden, so showing B also re-enables the
          // contact.
          hideIndexB = hidden;

          applyContactState(false);
          contact.setDisabled(hideIndexB);



     }

     /**
      * Updates the destination-element index of this operation block.
      */
     public void setDestIndex(int indexDest) {
          destIndex = indexDest;
     }

     /**
      * Marks the destination slot as hidden or shown and synchronizes the contact-state display.
      */
     public void setDestHidden(boolean hidden) {
          // Like the source hide setters, this always powers the contact off, whether the slot is
          // being hidden or shown.
          destHidden = hidden;
          applyContactState(false);
          contact.setDisabled(destHidden);

     }

     /**
      * Renumbers this block within the ladder diagram.
      */
     public void setnumber(int i){
          // Changes only the number drawn beside the rail; instanceOrdinal is unaffected.
          elementNumber=i;
     }


     public void setType(int i) {
          dataType = i;
     }

     // Names the callers use: Rung, ConnectionWorker (scan), LadderUtils (relink) and the $r encoder.
     // Operands: A (description/sourceAIndex), B (sourceBName/sourceBIndex or sourceBConstantValue),
     // result = destination (title/destIndex), enable = tagName/dataType, drawn while isActive.
     public Bitmap render() { return renderBitmap(); }
     /**
      * These three IDs all return the construction ordinal, so they are equal for any one block.
      */
     public int getId() { return getInstanceOrdinal(); }
     public int getBlockId() { return getInstanceOrdinal(); }
     public int getRungId() { return getInstanceOrdinal(); }
     public boolean isBlocked() { return isAnyHidden(); }
     /**
      * hasEnable, hasExtraTag and hasInputRef all report isActive.
      */
     public boolean hasEnable() { return isActive(); }
     public int getEnableAddress() { return getDataType(); }
     /**
      * Sets both the contact's input and powered state to on, without touching isActive.
      */
     public void setEnabled(boolean on) { applyContactState(on); }
     public int getTargetAddress() { return getDestIndex(); }
     public int getAddressA() { return getSourceIndex(); }
     public int getAddressB() { return getSourceBindex(); }
     public boolean isConstantB() { return issourceb(); }
     public double getConstantB() { return getSourceBconstant(); }
     public String getFirstTag() { return getDescription(); }
     public void setFirstIndex(int index) { setSourceAIndex(index); }
     public void setFirstMissing(boolean missing) { setSourceAHidden(missing); }
     public boolean isSecondConstant() { return issourceb(); }
     public String getSecondTag() { return getSourceBname(); }
     public void setSecondIndex(int index) { setSourceBIndex(index); }
     public void setSecondMissing(boolean missing) { setSourceBHidden(missing); }
     public String getResultTag() { return getTitle(); }
     public void setResultIndex(int index) { setDestIndex(index); }
     public void setResultMissing(boolean missing) { setDestHidden(missing); }
     public boolean hasExtraTag() { return isActive(); }
     public String getExtraTag() { return getTagName(); }
     /**
      * Despite the name, this overwrites dataType.
      */
     public void setExtraIndex(int index) { setType(index); }
     /**
      * Goes through setDeleteFlag, so it also powers the contact off and clears isActive.
      */
     public void setExtraMissing(boolean missing) { setDeleteFlag(missing); }
     public boolean hasInputRef() { return isActive(); }
     public String getInputName() { return getTagName(); }
     public int getInputIndex() { return getDataType(); }
     public String getFirstOperandName() { return getDescription(); }
     public int getFirstOperandIndex() { return getSourceIndex(); }
     public boolean isConstant() { return issourceb(); }
     public double getConstantValue() { return getSourceBconstant(); }
     public String getSecondOperandName() { return getSourceBname(); }
     public int getSecondOperandIndex() { return getSourceBindex(); }
     public String getResultName() { return getTitle(); }
     public int getResultIndex() { return getDestIndex(); }
}
