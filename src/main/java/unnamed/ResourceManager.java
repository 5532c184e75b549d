/*
 * Loads game graphics on demand and hands them out through one shared instance from getInstance.
 * load reads an index resource that sizes every table. requestPicture, requestActor and requestAni
 * mark entries dirty, and may attach a Decoder. loadPending then reads the matching files, named
 * prefix plus "ani_", "actor_", "color_" or "pic_", the set number and ".bin", and clears the
 * marks. Drawing, size and hit queries go through the index tables to the loaded sets, so they
 * need load, a request and loadPending first. unloadAll drops the loaded sets but keeps the tables
 * and marks.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class ResourceManager
{
    /**
     * Loaded sheets by picture number. An entry stays null until loadPending reads it or a
     * promoted colour set fills it.
     */
    private SpriteSheet[] pictures;
    private SpriteGroup[] actorSets;
    private AnimationSet[] animations;
    private ImageEntry[] colorSets;
    /**
     * picSetIndex and picFrameIndex map an actor id to its actor set and to a frame in that set.
     */
    private short[] picSetIndex;
    private short[] picFrameIndex;
    /**
     * aniIndex and aniFrameIndex map an animation id to its animation set and to a frame in that
     * set.
     */
    private short[] aniIndex;
    private short[] aniFrameIndex;
    private static ResourceManager instance;
    /**
     * Dirty marks are set by the request methods and cleared by loadPending. Actor and animation
     * marks are kept per set and per frame.
     */
    private boolean[] picDirty;
    private boolean[][] actorDirty;
    private boolean[][] aniDirty;
    private boolean[] colorDirty;
    private static String PIC_PREFIX = "pic_";
    private static String ACTOR_PREFIX = "actor_";
    private static String ANI_PREFIX = "ani_";
    private static String COLOR_PREFIX = "color_";
    private static String BIN_EXT = ".bin";
    /**
     * Decoders waiting for the next loadPending; each one is dropped once used.
     */
    private Decoder[] picDecoders;
    private Decoder[][] actorDecoders;
    private Decoder[][] aniDecoders;
    private GameScene nullScene;

    public ResourceManager()
    {
        super();
        nullScene = new NullScene(this);
    }

    /**
     * Created on the first call and reused after that; the public constructor can still make other
     * instances.
     */
    public static ResourceManager getInstance()
    {
        if (instance == null)
        {
            instance = new ResourceManager();
        }
        return instance;
    }

    public final Canvas getCanvasHelper()
    {
        return null;
    }

    public final void load(String prefix)
    {
        try {
            // Header order is: picture count, actor set count and each set's frame count, actor id
            // slots as set and frame pairs, animation set count and each set's frame count,
            // animation id slots as pairs, then colour set count. The reads must follow exactly
            // this order.
            InputStream headerStream = getClass().getResourceAsStream(prefix);

            // resource index: picture, actor and animation tables and the colour set count
            BitReader headerReader=new BitReader(headerStream);
            int pictureCount = headerReader.readInt();
            pictures = new SpriteSheet[pictureCount];
            picDirty = new boolean[pictureCount];
            picDecoders = new Decoder[pictureCount];

            int actorSetCount = headerReader.readSigned12();
            actorSets = new SpriteGroup[actorSetCount];
            actorDirty = new boolean[actorSetCount][];
            actorDecoders = new Decoder[actorSetCount][];

            for (int i = 0; i < actorSetCount; i++) {
                int size = headerReader.readSigned12();
                actorDirty[i] = new boolean[size];
                actorDecoders[i] = new Decoder[size];
            }

            int pictureSlots = headerReader.readInt();
            picSetIndex = new short[pictureSlots];
            picFrameIndex = new short[pictureSlots];

            for (int i = 0; i < pictureSlots; i++) {
                picSetIndex[i] = headerReader.readSigned12();
                picFrameIndex[i] = headerReader.readSigned12();
            }

            int aniSetCount = headerReader.readSigned12();
            animations = new AnimationSet[aniSetCount];
            aniDirty = new boolean[aniSetCount][];
            aniDecoders = new Decoder[aniSetCount][];

            for (int i = 0; i < aniSetCount; i++) {
                int size = headerReader.readSigned12();
                aniDirty[i] = new boolean[size];
                aniDecoders[i] = new Decoder[size];
            }

            int aniSlots = headerReader.readInt();
            aniIndex = new short[aniSlots];
            aniFrameIndex = new short[aniSlots];
            for (int i = 0; i < aniSlots; i++) {
                aniIndex[i] = headerReader.readSigned12();
                aniFrameIndex[i] = headerReader.readSigned12();
            }

            int colorCount = headerReader.readSigned12();
            colorSets = new ImageEntry[colorCount];
            colorDirty = new boolean[colorCount];

            headerStream.close();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public final void requestActor(int actorIndex, Decoder decoder)
    {
        // A null decoder leaves any decoder from an earlier request in place. Example: actor id 7
        // with picSetIndex 2 and picFrameIndex 3 marks actorDirty[2][3].
        actorDirty[picSetIndex[actorIndex]][picFrameIndex[actorIndex]] = true;
        if (decoder!=null)
        {
            actorDecoders[picSetIndex[actorIndex]][picFrameIndex[actorIndex]] = decoder;
        }
    }

    public final void requestAni(int aniIndex, Decoder decoder)
    {
        // The parameter hides the aniIndex field, so the table is read through this.
        aniDirty[this.aniIndex[aniIndex]][aniFrameIndex[aniIndex]] = true;
    }

    public final void requestPicture(int index, Decoder decoder)
    {
        // Picture numbers index the tables directly, with no mapping table.
        picDirty[index] = true;
        if (decoder !=null)
        {
            picDecoders[index] = decoder;
        }
    }

    public final void loadPending(String prefix)
    {
        // One buffer is reused for every file name and cleared before each name is built.
        StringBuffer buffer = new StringBuffer();

        // Load full animation sets whose frames are marked dirty
        for (int i = 0; i < aniDirty.length; i++)
        {
            boolean[] dirtyFrames = aniDirty[i];
            for (int j = 0; j < dirtyFrames.length; j++)
            {
                if (dirtyFrames[j])
                {
                    // A set file is read once, on its first dirty frame, and later dirty frames
                    // reuse it. Example: if frames 2 and 5 of set 3 are dirty, prefix+"ani_3.bin"
                    // is read once, then emitParts(2, …) and emitParts(5, …) run.
                    if (animations[i] == null)
                    {
                        buffer.delete(0, buffer.length());
                        buffer.append(prefix);
                        buffer.append(ANI_PREFIX);
                        buffer.append(i);
                        buffer.append(BIN_EXT);
                        animations[i] = AnimationSet.load(this, getClass().getResourceAsStream(buffer.toString()));
                    }
                    animations[i].emitParts(j, aniDecoders[i][j]);
                    // Clearing the mark and the decoder means a frame is handed out once per
                    // request.
                    dirtyFrames[j] = false;
                    aniDecoders[i][j] = null;
                }
            }
        }

        // Load actor (groups<->frames) assets
        for (int i = 0; i < actorDirty.length; i++)
        {
            boolean[] dirtyActors = actorDirty[i];
            for (int j = 0; j < dirtyActors.length; j++)
            {
                if (dirtyActors[j])
                {
                    // Works as the animation loop does: actor_<i>.bin is read once per set, then
                    // notifyChildren runs for each dirty frame with its decoder.
                    if (actorSets[i] == null)
                    {
                        buffer.delete(0, buffer.length());
                        buffer.append(prefix);
                        buffer.append(ACTOR_PREFIX);
                        buffer.append(i);
                        buffer.append(BIN_EXT);
                        actorSets[i] = SpriteGroup.read(this, getClass().getResourceAsStream(buffer.toString()));
                    }
                    actorSets[i].notifyChildren(j, actorDecoders[i][j]);
                    dirtyActors[j] = false;
                    actorDecoders[i][j] = null;
                }
            }
        }

        // Load indexed color sprite sheets
        for (int i = 0; i < colorDirty.length; i++)
        {
            if (colorDirty[i])
            {
                // Colour file layout is a picture number, a byte count, that many bytes, then a
                // promotion bit. The bytes go to a CryptoFilter that decodes pic_<number>.bin
                // while it loads.
                if (colorSets[i] == null)
                {
                    buffer.delete(0, buffer.length());
                    buffer.append(prefix);
                    buffer.append(COLOR_PREFIX);
                    buffer.append(i);
                    buffer.append(BIN_EXT);
                    InputStream inputStream = getClass().getResourceAsStream(buffer.toString());
                    BitReader dataReader = new BitReader(inputStream);
                    try {
                        short imageId = dataReader.readSigned12();
                        byte[] imageData = new byte[dataReader.readInt()];
                        dataReader.readBlock(imageData);
                        boolean promoted = dataReader.readBit();
                        dataReader.close();

                        buffer.delete(0, buffer.length());
                        buffer.append(prefix);
                        buffer.append(PIC_PREFIX);
                        buffer.append(imageId);
                        buffer.append(BIN_EXT);
                        SpriteSheet spriteSheet = SpriteSheet.loadDecoded(this, getClass().getResourceAsStream(buffer.toString()), new CryptoFilter(imageData));
                        colorSets[i] = new ImageEntry(spriteSheet, imageId, promoted);
                        // A promoted set also fills the picture slot and clears its mark. The
                        // picture loop below runs later, so it does not read the same file again.
                        if (promoted)
                        {
                            pictures[imageId] = spriteSheet;
                            picDirty[imageId] = false;
                        }
                    } catch (IOException ioexception) {
                        ioexception.printStackTrace();
                        dataReader.close();
                    }
                    // Cleared even after an IOException, so a failed set is not retried until it
                    // is marked again.
                    colorDirty[i] = false;
                }
            }
        }

        // Load primary sprite sheets
        for (int i = 0; i < picDirty.length; i++)
        {
            if (picDirty[i])
            {
                // A picture that is already loaded is read again only when a decoder is waiting,
                // and the decoded copy replaces it. Without a decoder, a loaded picture is kept.
                if (pictures[i] == null || picDecoders[i] != null)
                {
                    buffer.delete(0, buffer.length());
                    buffer.append(prefix);
                    buffer.append(PIC_PREFIX);
                    buffer.append(i);
                    buffer.append(BIN_EXT);
                    if (picDecoders[i] != null)
                    {
                        pictures[i] = SpriteSheet.loadDecoded(this,getClass().getResourceAsStream(buffer.toString()),picDecoders[i]);
                        picDecoders[i] = null;
                    }
                    else
                    {
                        pictures[i] = SpriteSheet.load(this, getClass().getResourceAsStream(buffer.toString()));
                    }
                }
                // Cleared whether or not a file was read.
                picDirty[i] = false;
            }
        }
    }

    public final void unloadAll()
    {
        // The null checks let this run before load. The index tables and marks stay, so later
        // requests plus loadPending read the files again.
        for (int i = 0; pictures!=null&&i < pictures.length; i++)
        {
            pictures[i] = null;
        }

        for (int i = 0; actorSets!=null&&i < actorSets.length; i++)
        {
            actorSets[i] = null;
        }

        for (int i = 0; animations!=null&&i < animations.length; i++)
        {
            animations[i] = null;
        }

        for (int i = 0; colorSets!= null && i < colorSets.length; i++)
        {
            colorSets[i] = null;
        }

    }

    /*
     * Combines direction i with direction j; -1 for an unknown i.
     */
    static int mapDirection(int i, int j)
    {
        // For i in 0..3 the sum wraps mod 4 and stays in j's half: i=3, j=2 gives 1, and i=1, j=6
        // gives 7%4+4 = 7. For i in 4..7 it uses k=8-j and l=i-4: i=5, j=3 gives k=5 > 4, so 6%4+4
        // = 6, and i=6, j=6 gives k=2, so 0.
        switch (i)
        {
            case 0:
            case 1:
            case 2:
            case 3:
                if (j < 4)
                    return (i + j) % 4;
                else
                    return (i + j) % 4 + 4;
            case 4:
            case 5:
            case 6:
            case 7:
            {
                int k = 8 - j;
                int l = i - 4;
                if (k <= 4)
                    return (k + l) % 4;
                else
                    return (k + l) % 4 + 4;
            }
        }
        return -1;
    }

    /*
     * Gets sprite sheet by index
     */
    final SpriteSheet getPicture(int i)
    {
        return pictures[i];
    }

    /*
     * Short and byte data of an animation frame.
     */
    public final short[] getAniFrames(int index)
    {
        return animations[aniIndex[index]].partGroups[aniFrameIndex[index]];
    }

    public final byte[] getAniTicks(int index)
    {
        return (animations[aniIndex[index]].partGroupFlags[aniFrameIndex[index]]);
    }

    public final int getAniOffsetX(int aniIndex, int frameIndex, int direction)
    {
        // The parameter hides the aniIndex field, so the table is read through this. frameIndex is
        // passed on as given and not mapped through aniFrameIndex.
        return animations[this.aniIndex[aniIndex]].getMinX(frameIndex, direction);
    }

    public final int getAniOffsetY(int aniIndex, int frameIndex, int direction)
    {
        return animations[this.aniIndex[aniIndex]].getMinY(frameIndex, direction);
    }

    public final int getAniWidth(int aniIndex, int frameIndex, int direction)
    {
        return animations[this.aniIndex[aniIndex]].getSpanX(frameIndex, direction);
    }

    public final int getAniHeight(int aniIndex, int frameIndex, int direction)
    {
        return animations[this.aniIndex[aniIndex]].getSpanY(frameIndex, direction);
    }

    public final int getActorWidth(int index)
    {
        return actorSets[picSetIndex[index]].getSpanX(picFrameIndex[index], 0);
    }

    public final int getActorHeight(int index)
    {
        return actorSets[picSetIndex[index]].getSpanY(picFrameIndex[index], 0);
    }

    public final int getActorOffsetX(int index)
    {
        // Sizes come from getSpanX and getSpanY, and offsets from getMinX and getMinY, always for
        // direction 0.
        return actorSets[picSetIndex[index]].getMinX(picFrameIndex[index], 0);
    }

    public final int getActorOffsetY(int index)
    {
        return actorSets[picSetIndex[index]].getMinY(picFrameIndex[index], 0);
    }

    public final void drawActor(Graphics gfx, int index, int x, int y, int direction)
    {
        // Drawing uses the caller's direction, unlike the actor size and offset queries.
        actorSets[picSetIndex[index]].paint(gfx, picFrameIndex[index], x, y, direction);
    }

    public final void drawAni(Graphics gfx, int index, int x, int y, int direction, int frame)
    {
        // index only picks the set through aniIndex. frame goes to the set as given, and
        // aniFrameIndex is not used.
        animations[aniIndex[index]].paint(gfx, frame, x, y, direction);
    }

    public final void drawActorTransform(Graphics gfx, int index, int x, int y, int direction, int clipX, int clipY, int clipW, int clipH)
    {
        actorSets[picSetIndex[index]].paintClipped(gfx, picFrameIndex[index], x, y, direction, clipX, clipY, clipW, clipH);
    }

    /*
     * Tests the boxes of two animations' current frames for overlap.
     * Only boxes flagged 1 take part; the first animation's boxes use dir1,
     * the second animation's boxes use direction 0.
     *
     * Collision condition:
     *   |x1+w1/2 - (x2+w2/2)| < w1/2 + w2/2
     *   &&
     *   |y1+h1/2 - (y2+h2/2)| < h1/2 + h2/2
     */
    public final boolean hitTest(
        AnimationPlayer animation1, int z1, int x1, int y1, byte dir1,
        AnimationPlayer animation2, int z2, int x2, int y2, byte dir2)
    {
        short aniIndex1 = aniIndex[animation1.getAniId()];
        int frameIndex1 = animation1.getCurrentFrame();
        short aniIndex2 = aniIndex[animation2.getAniId()];
        int frameIndex2 = animation2.getCurrentFrame();

        int dirIndex1 = dir1;
        int dirIndex2 = 0;

        AnimationSet anim1 = animations[aniIndex1];
        AnimationSet anim2 = animations[aniIndex2];

        // Every box flagged 1 in the first frame is tested against every box flagged 1 in the
        // second, and the first overlap returns true.
        for (int i = 0; i < anim1.frameParts[frameIndex1].length; i++) {
            if (anim1.getPartFlag(frameIndex1, i) == 1) {
                for (int j = 0; j < anim2.frameParts[frameIndex2].length; j++) {
                    if (anim2.getPartFlag(frameIndex2, j) == 1) {
                        int ox1 = anim1.getPartX(frameIndex1, i, dirIndex1) + x1;
                        int w1 = anim1.getPartWidth(frameIndex1, i, dirIndex1);
                        int ox2 = anim2.getPartX(frameIndex2, j, dirIndex2) + x2;
                        int w2 = anim2.getPartWidth(frameIndex2, j, dirIndex2);

                        // The shift truncates the halves. Example: ox1 0 and w1 10 give centre 5;
                        // ox2 12 and w2 6 give centre 15. The distance 10 is not below 5+3 = 8, so
                        // there is no hit. With ox2 8 the centre is 11, the distance is 6, and the
                        // y test runs.
                        if (Math.abs(ox1 + (w1 >> 1) - (ox2 + (w2 >> 1))) < (w1 >> 1) + (w2 >> 1)) {
                            int oy1 = anim1.getPartY(frameIndex1, i, dirIndex1) + y1;
                            int h1 = anim1.getPartHeight(frameIndex1, i, dirIndex1);
                            int oy2 = anim2.getPartY(frameIndex2, j, dirIndex2) + y2;
                            int h2 = anim2.getPartHeight(frameIndex2, j, dirIndex2);

                            // The test is strict, so boxes whose edges only touch do not collide.
                            if (Math.abs(oy1 + (h1 >> 1) - (oy2 + (h2 >> 1))) < (h1 >> 1) + (h2 >> 1)) {
                                return true;
                            }
                        }
                    }
                }
            }
        }

        return false;
    }
}
