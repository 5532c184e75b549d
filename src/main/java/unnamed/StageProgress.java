/*
 * Looks up one stage's entry in the shared base table. After a header of an int and two bytes
 * comes the record count, and each record holds an int target and a bit flag; records are read in
 * order until the wanted index is reached.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public final class StageProgress {

    private int targetMoney;

    private boolean unlocked;

    private int stageIndex;

    /**
     * Reads the target money and unlock flag for stage chapter * 10 + level + 1 from the shared table.
     */
    public StageProgress(int chapter, int level) {
        try {
            InputStream stream = getClass().getResourceAsStream("/big/script/base.bin");
            BitReader reader = new BitReader(stream);
            // One-based index, so chapter 1, level 2 gives 13; an index past the count leaves 0
            // and false.
            stageIndex = chapter * 10 + (level + 1);
            reader.readInt();
            reader.readByte();
            reader.readByte();
            int stageCount = reader.readInt();
            for (int index = 1; index <= stageCount; index++) {
                if (index == stageIndex) {
                    targetMoney = reader.readInt();
                    unlocked = reader.readBit();
                    break;
                }
                reader.readInt();
                reader.readBit();
            }
            reader.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final int getTargetMoney() {
        return targetMoney;
    }

    public final boolean isUnlocked() {
        return unlocked;
    }

}
