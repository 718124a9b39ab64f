package app.ladder;

import java.io.Serializable;

/**
 * A block's enable tag as the program encoders read it: each looks the same tag up among the I/O
 * names through one field and among the register names through the other, under its own pair of
 * field names.
 */
public class TagRef implements Serializable {
    public String bitAddress, registerAddress;
    public String baseTag, offsetTag;
    public String ioName, registerName;
    public String presetVar, presetReg;
    public String baseName, offsetName;
    public String primaryName, secondaryName;
    public String inputTag, registerTag;
    public String nameA, nameB;
    public String ioTag, memoryTag;
    public String typeName, subTypeName;

    /**
     * Sets all twenty names to the one tag, so every encoder reads the same value whichever pair
     * it uses; a null tag makes every name null.
     */
    public void set(String tag) {
        typeName = subTypeName = tag;
        bitAddress = registerAddress = baseTag = offsetTag = ioName = registerName = tag;
        presetVar = presetReg = baseName = offsetName = primaryName = secondaryName = tag;
        inputTag = registerTag = nameA = nameB = ioTag = memoryTag = tag;
    }
}
