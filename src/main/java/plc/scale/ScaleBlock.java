/*
 * Keeps the settings of a ladder-diagram scale block and draws it as a bitmap. The input, input
 * min, input max, output min, output max and output are each held as an index into
 * LadderState.programData.items, and the four range operands can instead hold a constant chosen by
 * a Fixed flag. The constructor and reconfigure() store these settings, layout() (called from the
 * constructor) turns LadderState.scale into pixel geometry, and render() reads the indices and
 * program data on every call to draw rails, a coil indicator and a labelled box. The per-operand
 * hidden flags grey the drawing and disable the coil until reconfigure() clears them, and the
 * short methods at the end expose the same state under other names.
 */
package plc.scale;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import app.ladder.TagRef;

import com.dravavel.plcladdersimulator.CoilBlock;
import com.dravavel.plcladdersimulator.LadderElement;
import com.dravavel.plcladdersimulator.LadderState;

import java.io.Serializable;

/**
 * Extends LadderState, whose static scale, screenWidth, colorMode and programData are read by
 * layout() and render(); addressRef is declared near the end, but its initializer, like every
 * field initializer, runs before the constructor body.
 */
public class ScaleBlock extends LadderState implements Serializable {

 /**
  * Static, so every ScaleBlock draws the same tag and title; both are set in the static block and
  * are not changed by reconfigure(), whose title argument only relabels the indicator coil.
  */
 static String tag;
 static String title;

 /**
  * Coil drawn inside the block while live; the hidden setters and refreshIndicator() switch its
  * input, power and disabled state, and render() reads isActive() to pick the rung colour.
  */
 public CoilBlock indicator;

 /**
  * Taken from the counter shared with other ladder elements when the object is built, and drawn
  * left of the rail; setInstanceId() can overwrite it, while the alias ids at the end return
  * instanceNumber instead.
  */
 int instanceId = ++LadderElement.idCounter;
 boolean inputHidden;
 boolean inputMinHidden;
 boolean inputMaxHidden;
 boolean outputMinHidden;
 boolean outputMaxHidden;
 boolean outputHidden;
 /**
  * Whether an enable tag is in use; it decides whether render() draws the coil bitmap and whether
  * an inactive coil darkens the rung, and setPendingUpdate(true) clears it.
  */
 boolean live;
 boolean pendingUpdate;

 /**
  * tagName and valueIndex describe the enable tag; render() reads neither of them.
  */
 String tagName;
 int valueIndex;
 int instanceNumber;
 String description;

 /**
  * Pixel geometry, all written by layout() and only read by render().
  */
 float width;
 float height;
 float strokeWidth;

 float inset;
 float rowY;
 float boxLeft;
 float boxRight;
 float boxTop;
 float boxBottom;
 float centerX;
 float halfWidth;
 float panelHeight;
 float inputBoxWidth;
 float offsetX;
 float leftX;
 float margin;
 float lineStep;

 float imageY;
 float rightEdge;
 float knobSize;
 float textSize;
 float smallTextSize;
 float imageX;
 float labelOffset;
 float centerY;
 float innerLeft;
 float textIndent;
 float valueTextY;
 float baseY;
 /**
  * Each lineOffsetN equals N * lineStep, and render() places text row N of the box at baseY +
  * lineOffsetN.
  */
 float lineOffset2;
 float lineOffset3;
 float lineOffset4;
 float lineOffset5;
 float lineOffset6;
 float lineOffset7;
 float lineOffset8;
 float lineOffset9;
 float lineOffset10;
 float lineOffset11;
 float lineOffset12;

 /**
  * For each range operand the Fixed flag decides which fields count: Value when true, Index and
  * Text when false. The unused fields keep whatever they held, so after construction a fixed
  * operand has null Text and Index 0.
  */
 double inputMaxValue;
 int inputMaxIndex;
 String inputMaxText;
 double inputMinValue;
 int inputMinIndex;
 String inputMinText;
 double outputMaxValue;
 int outputMaxIndex;
 String outputMaxText;
 double outputMinValue;
 String outputMinText;
 int outputMinIndex;
 /**
  * Returned by getFirstTag() as the input's tag name; render() labels the input from sourceIndex,
  * not from this text.
  */
 String unit;
 int sourceIndex;
 int outputIndex;
 boolean inputMinFixed;
 boolean inputMaxFixed;
 boolean outputMinFixed;
 boolean outputMaxFixed;

 /**
  * Counts constructions across all ScaleBlocks and is never decremented in this class.
  */
 public static int instanceCount = 0;
 static {
  title = "Scale with Parameters";
  tag="SCP";
 }

 /**
  * Replaces every setting of an existing block in place. Unlike the constructor, it keeps
  * instanceId and instanceNumber and does not call layout(). It also clears every hidden flag and
  * the pending flag and re-enables the coil, undoing earlier set*Hidden() and setPendingUpdate()
  * calls.
  */
 public void reconfigure(String setTitle, String setTagName, String setUnit,
   String setInputMinText, String setInputMaxText, String setOutputMinText, String setOutputMaxText,
   String setDescription, boolean setInputMinFixed, double setInputMinValue, boolean setInputMaxFixed, double setInputMaxValue,
   boolean setOutputMinFixed, double setOutputMinValue, boolean setOutputMaxFixed, double setOutputMaxValue,
   int setSourceIndex, int setInputMinIndex, int setInputMaxIndex, int setOutputMinIndex, int setOutputMaxIndex,
   int setValueIndex, int setOutputIndex, boolean setLive) {

  // Only the coil label changes; the static title drawn in the box stays shared by all blocks.
  indicator.setLabel(setTitle);
  indicator.setTagName(setTagName);

  tagName = setTagName;
  // Keeps addressRef in step with tagName for callers that read the enable tag through TagRef.
  addressRef.set(setTagName);
  valueIndex = setValueIndex;
  description = setDescription;

  outputIndex = setOutputIndex;
  sourceIndex = setSourceIndex;

  unit = setUnit;

  inputMinFixed = setInputMinFixed;
  // When the operand becomes fixed, the previous index and text are left as they were, so
  // getInputMinText() can still return an older tag name; the other three operands behave the same
  // way.
  if (inputMinFixed) {
   inputMinValue = setInputMinValue;
  } else {
   inputMinIndex = setInputMinIndex;
   inputMinText = setInputMinText;
  }

  inputMaxFixed = setInputMaxFixed;
  if (inputMaxFixed) {
   inputMaxValue = setInputMaxValue;
  } else {
   inputMaxIndex = setInputMaxIndex;
   inputMaxText = setInputMaxText;
  }

  outputMinFixed = setOutputMinFixed;
  if (outputMinFixed) {
   outputMinValue = setOutputMinValue;
  } else {
   outputMinText = setOutputMinText;
   outputMinIndex = setOutputMinIndex;
  }

  outputMaxFixed = setOutputMaxFixed;
  if (outputMaxFixed) {
   outputMaxValue = setOutputMaxValue;
  } else {
   outputMaxIndex = setOutputMaxIndex;
   outputMaxText = setOutputMaxText;
  }

  // Taken from the argument even if an earlier setPendingUpdate(true) had cleared live.
  live = setLive;

  inputHidden = false;
  inputMinHidden = false;
  inputMaxHidden = false;
  outputMinHidden = false;
  outputMaxHidden = false;
  pendingUpdate = false;

  outputHidden = false;

  // Re-enables the coil even if a hidden setter disabled it, matching the hidden flags cleared
  // above.
  indicator.setDisabled(false);
 }

 /**
  * Stores the same settings as reconfigure(), then assigns the per-class instance number and
  * computes the layout. Hidden and pending flags start false, so the first render() draws every
  * operand in normal colours.
  */
 public ScaleBlock(String setTitle, String setTagName, String setUnit,
   String setInputMinText, String setInputMaxText, String setOutputMinText, String setOutputMaxText,
   String setDescription, boolean setInputMinFixed, double setInputMinValue, boolean setInputMaxFixed,
   double setInputMaxValue, boolean setOutputMinFixed, double setOutputMinValue, boolean setOutputMaxFixed,
   double setOutputMaxValue, int setSourceIndex, int setInputMinIndex, int setInputMaxIndex,
   int setOutputMinIndex, int setOutputMaxIndex, int setValueIndex, int setOutputIndex, boolean setLive) {

  // Created first because reconfigure(), the setters and render() all dereference indicator.
  indicator = new CoilBlock(0f, setTitle, setTagName);

  tagName = setTagName;
  // addressRef already holds a TagRef here because field initializers finish before this body
  // runs.
  addressRef.set(setTagName);
  valueIndex = setValueIndex;
  unit = setUnit;

  description = setDescription;

  outputIndex = setOutputIndex;
  inputMinFixed = setInputMinFixed;

  if (inputMinFixed) {
   inputMinValue = setInputMinValue;
  } else {
   inputMinIndex = setInputMinIndex;
   inputMinText = setInputMinText;
  }

  inputMaxFixed = setInputMaxFixed;

  if (inputMaxFixed) {
   inputMaxValue = setInputMaxValue;
  } else {
   inputMaxIndex = setInputMaxIndex;
   inputMaxText = setInputMaxText;
  }

  outputMinFixed = setOutputMinFixed;
  if (outputMinFixed) {
   outputMinValue = setOutputMinValue;
  } else  {
   outputMinText = setOutputMinText;
   outputMinIndex =setOutputMinIndex;
  }

  outputMaxFixed = setOutputMaxFixed;
  if (outputMaxFixed) {
   outputMaxValue = setOutputMaxValue;
  } else {
   outputMaxIndex = setOutputMaxIndex;
   outputMaxText = setOutputMaxText;
  }

  sourceIndex = setSourceIndex;

  // instanceNumber counts ScaleBlock instances only. It is separate from instanceId, which comes
  // from the shared LadderElement.idCounter when the field is initialised.
  instanceNumber = instanceCount;
  // For example, the first block built gets instanceNumber 0 and leaves instanceCount at 1.
  instanceCount += 1;

  // layout() reads only LadderState statics, so its result does not depend on live or on the flags
  // set below.
  layout();

  live = setLive;
  inputHidden = false;
  inputMinHidden = false;
  inputMaxHidden = false;
  outputMinHidden = false;
  outputMaxHidden = false;

  pendingUpdate = false;

  outputHidden = false;

 }

 public boolean isOutputMaxFixed() {
  return outputMaxFixed;
 }

 public double getOutputMaxValue() {
  return outputMaxValue;
 }

 public String getOutputMinText() {
  return outputMinText;
 }

 public int getOutputMinIndex() {
  return outputMinIndex;
 }

 public boolean isOutputMinFixed() {
  return outputMinFixed;
 }

 public double getOutputMinValue() {
  return outputMinValue;
 }

 public String getUnit() {
  return unit;
 }

 public int getSourceIndex() {
  return sourceIndex;
 }

 public float getHeight() {
  return height;
 }

 public void setOutputIndex(int newOutputIndex) {
  outputIndex = newOutputIndex;
 }

 /**
  * Turns the coil off, then disables it when b is true or re-enables it when false. While any
  * hidden flag is set, render() greys the whole block and skips that operand's tag and value; the
  * other hidden setters follow the same order.
  */
 public void setOutputHidden(boolean b) {
  outputHidden = b;
  refreshIndicator(false);
  indicator.setDisabled(b);

 }

 public void setInputMaxIndex(int newInputMaxIndex) {
  inputMaxIndex = newInputMaxIndex;
 }

 public void setInputMaxHidden(boolean b) {
  inputMaxHidden = b;
  refreshIndicator(false);
  indicator.setDisabled(b);

 }

 public void setInputMinIndex(int newInputMinIndex) {
  inputMinIndex = newInputMinIndex;
 }

 public void setInputMinHidden(boolean b) {
  inputMinHidden = b;
  refreshIndicator(false);
  indicator.setDisabled(b);

 }

 public void setInstanceId(int newInstanceId) {
  instanceId = newInstanceId;
 }

 public void setValueIndex(int newValueIndex) {
  valueIndex = newValueIndex;
 }

 /**
  * The coil is switched off before the flags change. Setting a pending update clears live, so
  * render() stops drawing the coil bitmap until reconfigure() sets live again.
  */
 public void setPendingUpdate(boolean b) {
  refreshIndicator(false);
  this.pendingUpdate = b;
  if (b) {
   this.live = false;
  }
 }

 /**
  * Writes the same value to the coil's input and powered state; setEnabled() offers this to
  * callers as the rung condition.
  */
 public void refreshIndicator(boolean value){
  indicator.setInputOn(value);
  indicator.setPowered(value);
 }

 public void setOutputMaxIndex(int newOutputMaxIndex) {
  outputMaxIndex = newOutputMaxIndex;
 }

 public void setOutputMaxHidden(boolean b) {
  outputMaxHidden = b;
  refreshIndicator(false);
  indicator.setDisabled(b);

 }

 public void setOutputMinIndex(int newOutputMixIndex) {
  outputMinIndex = newOutputMixIndex;
 }

 public void setOutputMinHidden(boolean b) {
  outputMinHidden = b;
  refreshIndicator(false);
  indicator.setDisabled(b);

 }

 public void setSourceIndex(int newInputIndex) {
  sourceIndex = newInputIndex;
 }

 public void setInputHidden(boolean b) {
  inputHidden = b;
  refreshIndicator(false);
  indicator.setDisabled(b);

 }

 /**
  * Every size is scale * n / 320, so n is the size in pixels at scale 320; scale 640 gives height
  * 980 and strokeWidth 10. Only width comes from screenWidth, so the box stays anchored to the
  * right edge and its left side moves with screen width.
  */
 public void layout(){
  width = LadderState.screenWidth;
  height = LadderState.scale * 490 / 320F;
  strokeWidth = LadderState.scale * 5 / 320F;
  inset = LadderState.scale * 50 / 320F;

  // With screenWidth 1080, scale 320 and offsetX 0: rightEdge 1030, boxRight 1030, boxLeft 695,
  // boxTop 30 and boxBottom 450, which leaves 40 pixels below the box within height 490.
  rightEdge = width - inset;
  leftX = LadderState.scale * 40 / 320F;
  rowY = LadderState.scale * 90 / 320F;
  baseY = LadderState.scale * 76 / 320F;
  valueTextY = LadderState.scale * 100 / 320F;
  imageY = LadderState.scale * 30 / 320F;
  imageX = LadderState.scale * 43 / 320F;
  textSize = LadderState.scale * 30 / 320F;
  smallTextSize = LadderState.scale * 22 / 320F;
  inputBoxWidth = LadderState.scale * 335 / 320F;
  panelHeight = LadderState.scale * 420 / 320F;
  margin = LadderState.scale * 30 / 320F;
  boxLeft = (rightEdge - offsetX - inputBoxWidth);
  boxRight = (rightEdge - offsetX);
  boxTop = margin;
  boxBottom = margin + panelHeight;
  knobSize = LadderState.scale * 100 / 320F;
  textIndent = LadderState.scale * 15 / 320F;
  // render() centres the tag at centerX and clears a 2 * halfWidth stretch of the top border
  // around it.
  centerX = boxLeft + knobSize;
  labelOffset = LadderState.scale * 10 / 320F;
  // The tag baseline sits labelOffset below the top border, so the centred tag text overlaps the
  // gap cut in the border.
  centerY = boxTop + labelOffset;
  halfWidth = LadderState.scale * 45 / 320F;
  innerLeft = boxRight - knobSize;

  lineStep = LadderState.scale * 30 / 320F;

  lineOffset2 = 2 * lineStep;
  lineOffset3 = 3 * lineStep;
  lineOffset4 = 4 * lineStep;
  lineOffset5 = 5 * lineStep;
  lineOffset6 = 6 * lineStep;
  lineOffset7 = 7 * lineStep;
  lineOffset8 = 8 * lineStep;
  lineOffset9 = 9 * lineStep;
  lineOffset10 = 10 * lineStep;
  lineOffset11 = 11 * lineStep;
  lineOffset12 = 12 * lineStep;

 }

 /**
  * Builds a new ARGB bitmap on each call from the current settings and the current values in
  * LadderState.programData.items. Nothing is cached, so changed indices or program values show on
  * the next call. Every index of a non-hidden, non-fixed operand must be a valid position in
  * items.
  */
 public Bitmap render(){

  Paint p = new Paint();
  // Sizes are rounded to whole pixels and come from the last layout() call.
  Bitmap bitmap = Bitmap.createBitmap(Math.round(width), Math.round(height), Bitmap.Config.ARGB_8888);
  Canvas canvas = new Canvas(bitmap);

  int rungColor = Color.BLACK;
  int boxColor = 0xFF000000;
  int paintColor = Color.WHITE;

  // Any hidden operand greys the whole block, with light grey rungs, grey border and text, and a
  // dark grey background. colorMode 1 only turns the rungs blue, and only when nothing is hidden.
  if (inputHidden || inputMinHidden || inputMaxHidden || outputMinHidden || outputMaxHidden || outputHidden) {
   rungColor =  0xFFCCCCCC;
   boxColor = Color.GRAY;
   paintColor = Color.DKGRAY;
  } else if (LadderState.colorMode == 1) {
   rungColor = Color.argb(255, 0, 46, 255);
  }

  canvas.drawColor(paintColor);
  //draw left rail
  p.setStyle(Paint.Style.FILL);
  p.setColor(rungColor);
  p.setStrokeWidth(strokeWidth);
  canvas.drawLine(leftX, 0, leftX, height, p);
  // Only a live block with an inactive coil switches the rung to boxColor; rungColor is
  // overwritten so the segment right of the box matches.
  if (!indicator.isActive() && live) {
   p.setColor(boxColor);
   rungColor = boxColor;
  }
  //draw first line from left rail
  canvas.drawLine(leftX, rowY, boxRight, rowY, p);
  p.setColor(rungColor);
  //draw second line from block
  canvas.drawLine(boxRight, rowY, width, rowY, p);
  // Drawn after the rung lines so the coil sits on top of them.
  if (live) {
   canvas.drawBitmap(indicator.draw(), imageX, imageY, p);
  }
  //index text
  p.setTextSize(textSize);
  p.setColor(boxColor);
  p.setTextAlign(Paint.Align.CENTER);
  // Shows instanceId, not instanceNumber, centred halfway between the left edge and the rail.
  canvas.drawText(instanceId + "", leftX / 2, valueTextY, p);

  p.setColor(rungColor);
  //block of inputs, outputs, address, etc
  RectF rect = new RectF(boxLeft, boxTop, boxRight, boxBottom);
  p.setColor(paintColor);
  p.setStyle(Paint.Style.FILL);
  canvas.drawRect(rect, p);
  p.setColor(rungColor);
  p.setStyle(Paint.Style.STROKE);
  canvas.drawRect(rect, p);
  p.setColor(paintColor);
  // Repaints part of the top border in the background colour to open a gap for the tag text drawn
  // next.
  canvas.drawLine(centerX - halfWidth, boxTop, centerX + halfWidth, boxTop, p);
  p.setColor(boxColor);
  p.setStyle(Paint.Style.FILL);
  p.setTextSize(textSize);
  p.setTextAlign(Paint.Align.CENTER);
  canvas.drawText(tag, centerX, centerY, p);
  p.setTextSize(smallTextSize);
  p.setTextAlign(Paint.Align.LEFT);
  canvas.drawText(title, boxLeft + textIndent, baseY, p);
  //input address
  canvas.drawText("Input:", boxLeft + textIndent, baseY + lineStep, p);
  String text = new String();
  // A hidden operand keeps its label but draws neither its tag name nor its value.
  if (!inputHidden) {
   text = LadderState.programData.items.get(sourceIndex).getText();
   p.setTextAlign(Paint.Align.RIGHT);
   canvas.drawText(text, boxRight - lineStep, baseY + lineStep, p);
   //Input value
   switch (LadderState.programData.items.get(sourceIndex).getType()) {
    case 1:
     if (!LadderState.programData.items.get(sourceIndex).isSet()) {
      text = "";
     }else{
      text = String.valueOf(LadderState.programData.items.get(sourceIndex).getIntValue());
     }
     break;
    case 2:
     if (!LadderState.programData.items.get(sourceIndex).isSet()) {
      text = "";
     }else{
      text = String.valueOf(LadderState.programData.items.get(sourceIndex).getIntValue());
     }
     break;
    case 3:
     text = String.valueOf(LadderState.programData.items.get(sourceIndex).getIntValue());
     break;
    case 4:
     text = String.valueOf(LadderState.programData.items.get(sourceIndex).getIndexValue());
     break;
    case 5:
     text = String.format("%.4f", LadderState.programData.items.get(sourceIndex).getDoubleValue());
     break;
    default:
     text = "";
     break;
   }
   // The value row is one lineStep below the tag row; at scale 320 that is y 136 under the tag at
   // 106.
   canvas.drawText(text, boxRight - lineStep, baseY + lineOffset2, p);
  }
  p.setTextAlign(Paint.Align.LEFT);
  canvas.drawText("Input Min:", boxLeft + textIndent, baseY + lineOffset3, p);
  p.setTextAlign(Paint.Align.RIGHT);
  if (!inputMinHidden) {
   // A constant prints through double concatenation, so 4 becomes 4.0, and its value row is drawn
   // empty because there is no stored value to read.
   if (inputMinFixed) {
    text = inputMinValue + "";
   } else {
    text = (LadderState.programData.items.get(inputMinIndex)).getText();
   }
   canvas.drawText(text, boxRight - lineStep, baseY + lineOffset3, p);
   if (inputMinFixed) {
    text = "";
   } else {
    // Unlike the input, range operands of type 1 or 2 show no value; types 3, 4 and 5 follow the
    // input's rules.
    switch (LadderState.programData.items.get(inputMinIndex).getType()) {
     case 1:
      text = "";
      break;
     case 2:
      text = "";
      break;
     case 3:
      text = String.valueOf(LadderState.programData.items.get(inputMinIndex).getIntValue());
      break;
     case 4:
      text = String.valueOf(LadderState.programData.items.get(inputMinIndex).getIndexValue());
      break;
     case 5:
      text = String.format("%.4f", LadderState.programData.items.get(inputMinIndex).getDoubleValue());
      break;
     default:
      text = "";
      break;
    }
   }
   canvas.drawText(text, boxRight - lineStep, baseY + lineOffset4, p);
  }

  p.setTextAlign(Paint.Align.LEFT);
  canvas.drawText("Input Max:", boxLeft + textIndent, baseY + lineOffset5, p);
  p.setTextAlign(Paint.Align.RIGHT);
  if (!inputMaxHidden) {
   if (inputMaxFixed) {
    text = inputMaxValue + "";
   } else {
    text = (LadderState.programData.items.get(inputMaxIndex)).getText();
   }
   canvas.drawText(text, boxRight - lineStep, baseY + lineOffset5, p);
   if (inputMaxFixed) {
    text = "";
   } else {
    switch (LadderState.programData.items.get(inputMaxIndex).getType()) {
     case 1:
      text = "";
      break;
     case 2:
      text = "";
      break;
     case 3:
      text = String.valueOf(LadderState.programData.items.get(inputMaxIndex).getIntValue());
      break;
     case 4:
      text = String.valueOf(LadderState.programData.items.get(inputMaxIndex).getIndexValue());
      break;
     case 5:
      text = String.format("%.4f", LadderState.programData.items.get(inputMaxIndex).getDoubleValue());
      break;
     default:
      text = "";
      break;
    }
   }
   canvas.drawText(text, boxRight - lineStep, baseY + lineOffset6, p);
  }

  p.setTextAlign(Paint.Align.LEFT);
  canvas.drawText("Output Min:", boxLeft + textIndent, baseY + lineOffset7, p);
  p.setTextAlign(Paint.Align.RIGHT);
  if (!outputMinHidden) {
   if (outputMinFixed) {
    text = outputMinValue + "";
   } else {
    text = (LadderState.programData.items.get(outputMinIndex)).getText();
   }
   canvas.drawText(text, boxRight - lineStep, baseY + lineOffset7, p);
   if (outputMinFixed) {
    text = "";
   } else {
    switch (LadderState.programData.items.get(outputMinIndex).getType()) {
     case 1:
      text = "";
      break;
     case 2:
      text = "";
      break;
     case 3:
      text = String.valueOf(LadderState.programData.items.get(outputMinIndex).getIntValue());
      break;
     case 4:
      text = String.valueOf(LadderState.programData.items.get(outputMinIndex).getIndexValue());
      break;
     case 5:
      text = String.format("%.4f", LadderState.programData.items.get(outputMinIndex).getDoubleValue());
      break;
     default:
      text = "";
      break;
    }
   }
   canvas.drawText(text, boxRight - lineStep, baseY + lineOffset8, p);
  }
  p.setTextAlign(Paint.Align.LEFT);
  canvas.drawText("Output Max:", boxLeft + textIndent, baseY + lineOffset9, p);
  p.setTextAlign(Paint.Align.RIGHT);
  if (!outputMaxHidden) {
   if (outputMaxFixed) {
    text = outputMaxValue + "";
   } else {
    text = (LadderState.programData.items.get(outputMaxIndex)).getText();
   }
   canvas.drawText(text, boxRight - lineStep, baseY + lineOffset9, p);
   if (outputMaxFixed) {
    text = "";
   } else {
    switch (LadderState.programData.items.get(outputMaxIndex).getType()) {
     case 1:
      text = "";
      break;
     case 2:
      text = "";
      break;
     case 3:
      text = String.valueOf(LadderState.programData.items.get(outputMaxIndex).getIntValue());
      break;
     case 4:
      text = String.valueOf(LadderState.programData.items.get(outputMaxIndex).getIndexValue());
      break;
     case 5:
      text = String.format("%.4f", LadderState.programData.items.get(outputMaxIndex).getDoubleValue());
      break;
     default:
      text = "";
      break;
    }
   }
   canvas.drawText(text, boxRight - lineStep, baseY + lineOffset10, p);
  }

  p.setTextAlign(Paint.Align.LEFT);
  canvas.drawText("Output: ", boxLeft + textIndent, baseY + lineOffset11, p);
  p.setTextAlign(Paint.Align.RIGHT);
  if (!outputHidden) {
   text = (LadderState.programData.items.get(outputIndex)).getText();
   canvas.drawText(text, boxRight - lineStep, baseY + lineOffset11, p);
   // For the output, type 1 shows no value and type 2 shows the integer only once isSet() is true;
   // types 3 to 5 match the input.
   switch (LadderState.programData.items.get(outputIndex).getType()) {
    case 1:
     text = "";
     break;
    case 2:
     if (!LadderState.programData.items.get(outputIndex).isSet()) {
      text = "";
     }else{
      text = String.valueOf(LadderState.programData.items.get(outputIndex).getIntValue());
     }
     break;
    case 3:
     text = String.valueOf(LadderState.programData.items.get(outputIndex).getIntValue());
     break;
    case 4:
     text = String.valueOf(LadderState.programData.items.get(outputIndex).getIndexValue());
     break;
    case 5:
     text = String.format("%.4f", LadderState.programData.items.get(outputIndex).getDoubleValue());
     break;
    default:
     text = "";
     break;
   }
   // The last row is at baseY + 12 * lineStep, which is 436 at scale 320, inside boxBottom 450.
   canvas.drawText(text, boxRight - lineStep, baseY + lineOffset12, p);
  }

  return bitmap;
 }

 public String getDescription() {
  return description;
 }

 public int getOutputIndex() {
  return outputIndex;
 }

 public String getInputMaxText() {
  return inputMaxText;
 }

 public int getInputMaxIndex() {
  return inputMaxIndex;
 }

 public boolean isInputMaxFixed() {
  return inputMaxFixed;
 }

 public double getInputMaxValue() {
  return inputMaxValue;
 }

 public String getInputMinText() {
  return inputMinText;
 }

 public int getInputMinIndex() {
  return inputMinIndex;
 }

 public boolean isInputMinFixed() {
  return inputMinFixed;
 }

 public double getInputMinValue() {
  return inputMinValue;
 }

 /**
  * The non-short-circuit ors give the same result as ||: true when any of the six hidden flags is
  * set, the same test render() uses to grey the block.
  */
 public boolean isAnyHidden() {
  return inputHidden | inputMinHidden | inputMaxHidden |outputMinHidden | outputMaxHidden | outputHidden;
 }

 public boolean isOutputHidden() {
  return outputHidden;
 }

 public boolean isInputMaxHidden() {
  return inputMaxHidden;
 }

 public boolean isInputMinHidden() {
  return inputMinHidden;
 }

 public boolean isLive() {
  return live;
 }

 public boolean isPending() {
  return pendingUpdate;
 }

 public boolean isOutputMaxHidden() {
  return outputMaxHidden;
 }

 public boolean isOutputMinHidden() {
  return outputMinHidden;
 }

 public boolean isInputHidden() {
  return inputHidden;
 }

 public String getTagName() {
  return tagName;
 }

 public int getValueIndex() {
  return valueIndex;
 }

 public int getInstanceNumber() {
  return instanceNumber;
 }

 public String getOutputMaxText() {
  return outputMaxText;
 }

 public int getOutputMaxIndex() {
  return outputMaxIndex;
 }

 // Names the callers use: Rung, ConnectionWorker (scan), LadderUtils (relink) and the $G encoder.
 // Operands in order: input (unit/sourceIndex), input min, input max, output min, output max;
 // result = output (description/outputIndex); enable = tagName/valueIndex, shown while live.
 public TagRef addressRef = new TagRef();
 /**
  * All three ids return instanceNumber, the per-class count, not instanceId.
  */
 public int getId() { return getInstanceNumber(); }
 public int getBlockId() { return getInstanceNumber(); }
 public int getRungId() { return getInstanceNumber(); }
 /**
  * A block counts as blocked while any operand is hidden.
  */
 public boolean isBlocked() { return isAnyHidden(); }
 public boolean hasEnable() { return isLive(); }
 public int getEnableAddress() { return getValueIndex(); }
 /**
  * Writes the value to both the coil's input and its power, and leaves its disabled flag
  * unchanged.
  */
 public void setEnabled(boolean on) { refreshIndicator(on); }
 public int getTargetAddress() { return getOutputIndex(); }
 public int getInputAddress() { return getSourceIndex(); }
 public boolean isConstantInMin() { return isInputMinFixed(); }
 public double getConstantInMin() { return getInputMinValue(); }
 public int getInMinAddress() { return getInputMinIndex(); }
 public boolean isConstantInMax() { return isInputMaxFixed(); }
 public double getConstantInMax() { return getInputMaxValue(); }
 public int getInMaxAddress() { return getInputMaxIndex(); }
 public boolean isConstantOutMin() { return isOutputMinFixed(); }
 public double getConstantOutMin() { return getOutputMinValue(); }
 public int getOutMinAddress() { return getOutputMinIndex(); }
 public boolean isConstantOutMax() { return isOutputMaxFixed(); }
 public double getConstantOutMax() { return getOutputMaxValue(); }
 public int getOutMaxAddress() { return getOutputMaxIndex(); }
 /**
  * First through fifth map to input, input min, input max, output min and output max, and the
  * first's tag is unit. Each setXMissing goes through the matching hidden setter, so it also turns
  * off and disables the coil.
  */
 public String getFirstTag() { return getUnit(); }
 public void setFirstIndex(int index) { setSourceIndex(index); }
 public void setFirstMissing(boolean missing) { setInputHidden(missing); }
 public boolean isSecondConstant() { return isInputMinFixed(); }
 public String getSecondTag() { return getInputMinText(); }
 public void setSecondIndex(int index) { setInputMinIndex(index); }
 public void setSecondMissing(boolean missing) { setInputMinHidden(missing); }
 public boolean isThirdConstant() { return isInputMaxFixed(); }
 public String getThirdTag() { return getInputMaxText(); }
 public void setThirdIndex(int index) { setInputMaxIndex(index); }
 public void setThirdMissing(boolean missing) { setInputMaxHidden(missing); }
 public boolean isFourthConstant() { return isOutputMinFixed(); }
 public String getFourthTag() { return getOutputMinText(); }
 public void setFourthIndex(int index) { setOutputMinIndex(index); }
 public void setFourthMissing(boolean missing) { setOutputMinHidden(missing); }
 public boolean isFifthConstant() { return isOutputMaxFixed(); }
 public String getFifthTag() { return getOutputMaxText(); }
 public void setFifthIndex(int index) { setOutputMaxIndex(index); }
 public void setFifthMissing(boolean missing) { setOutputMaxHidden(missing); }
 public String getResultTag() { return getDescription(); }
 public void setResultIndex(int index) { setOutputIndex(index); }
 public void setResultMissing(boolean missing) { setOutputHidden(missing); }
 public boolean hasExtraTag() { return isLive(); }
 public String getExtraTag() { return getTagName(); }
 public void setExtraIndex(int index) { setValueIndex(index); }
 /**
  * The enable tag has no hidden flag; marking it missing sets pendingUpdate and clears live, so
  * render() stops drawing the coil and hasExtraTag() returns false.
  */
 public void setExtraMissing(boolean missing) { setPendingUpdate(missing); }
 /**
  * In this group, getFirstIndex returns the output index and getSecondIndex the source index.
  * Literal, B, C and D, with Tag3 to Tag6 and Index3 to Index6, follow the order input min, input
  * max, output min, output max.
  */
 public boolean hasRef() { return isLive(); }
 public int getFirstIndex() { return getOutputIndex(); }
 public int getSecondIndex() { return getSourceIndex(); }
 public boolean hasLiteral() { return isInputMinFixed(); }
 public double getLiteral() { return getInputMinValue(); }
 public String getTag3() { return getInputMinText(); }
 public int getIndex3() { return getInputMinIndex(); }
 public boolean isLiteralB() { return isInputMaxFixed(); }
 public double getLiteralB() { return getInputMaxValue(); }
 public String getTag4() { return getInputMaxText(); }
 public int getIndex4() { return getInputMaxIndex(); }
 public boolean isLiteralC() { return isOutputMinFixed(); }
 public double getLiteralC() { return getOutputMinValue(); }
 public String getTag5() { return getOutputMinText(); }
 public int getIndex5() { return getOutputMinIndex(); }
 public boolean isLiteralD() { return isOutputMaxFixed(); }
 public double getLiteralD() { return getOutputMaxValue(); }
 public String getTag6() { return getOutputMaxText(); }
 public int getIndex6() { return getOutputMaxIndex(); }
}
