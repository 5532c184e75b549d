/*
 * Holds a composite sprite read from a stream. Each frame is a list of slot indices, and each slot
 * is either a nested picture frame or a plain rectangle, with its own offset and anchor. read
 * fills parallel arrays section by section. paint and paintClipped then walk a frame's slots, move
 * each slot's offset for the requested transform kind through offsetX and offsetY, and either hand
 * the slot to the ResourceManager's picture or draw the rectangle. notifyChildren requests the
 * nested pictures that painting and the size queries later fetch with getPicture.
 */
package unnamed;

import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

public final class SpriteGroup {
    /**
     * One array per frame holding the slot indices drawn for that frame, in drawing order.
     */
    private short[][] parts;
    private boolean[] isNested;
    /**
     * For each slot, the index into childIds and childFlags when the slot is nested, or into
     * widths, heights, colors and filled when it is a rectangle.
     */
    private short[] partIndex;
    private short[] xOffsets;
    private short[] yOffsets;
    private byte[] anchors;
    private short[] widths;
    private short[] heights;
    private int[] colors;
    private boolean[] filled;
    private short[] childIds;
    private byte[] childFlags;
    private ResourceManager engine;

    /**
     * The stream is read in a fixed order: frames, slots, rectangles, then nested children, each
     * section preceded by its count. A zero count leaves that section's arrays null.
     */
    static SpriteGroup read(ResourceManager engine, InputStream stream) {
        SpriteGroup group = new SpriteGroup();
        group.engine = engine;
        BitReader reader = new BitReader(stream);
        int partCount = reader.readInt();
        group.parts = new short[partCount][];

        // Parts: 每项包含 count + count 个部件索引
        for (int i = 0; i < partCount; i++) {
            // The per-frame count is a signed byte, so a frame holds at most 127 slots; a negative
            // value makes the array allocation throw NegativeArraySizeException.
            byte count = reader.readByte();
            group.parts[i] = new short[count];

            for (int j = 0; j < count; j++) {
                group.parts[i][j] = reader.readSigned12();
            }
        }

        // Part slots: 定义每个部件槽位的类型（嵌套 Ani / 矩形）及属性
        int flagCount;
        if ((flagCount = reader.readInt()) > 0) {
            group.isNested = new boolean[flagCount];
            group.partIndex = new short[flagCount];
            group.xOffsets = new short[flagCount];
            group.yOffsets = new short[flagCount];
            group.anchors = new byte[flagCount];

            for (int i = 0; i < flagCount; i++) {
                // true 为嵌套 Ani，false 为矩形
                group.isNested[i] = reader.readBit();
                group.partIndex[i] = reader.readSigned12();
                group.xOffsets[i] = reader.readSigned12();
                group.yOffsets[i] = reader.readSigned12();
                group.anchors[i] = reader.readByte();
            }
        }

        // 矩形属性
        int sizeCount;
        if ((sizeCount = reader.readInt()) > 0) {
            group.widths = new short[sizeCount];
            group.heights = new short[sizeCount];
            group.colors = new int[sizeCount];
            group.filled = new boolean[sizeCount];

            for (int i = 0; i < sizeCount; i++) {
                group.widths[i] = reader.readSigned12();
                group.heights[i] = reader.readSigned12();
                group.colors[i] = reader.readInt();
                group.filled[i] = reader.readBit();
            }
        }

        // 嵌套 Ani 列表
        int childCount;
        if ((childCount = reader.readInt()) > 0) {
            group.childIds = new short[childCount];
            group.childFlags = new byte[childCount];

            for (int i = 0; i < childCount; i++) {
                group.childIds[i] = reader.readSigned12();
                // 子动画的帧索引
                group.childFlags[i] = reader.readByte();
            }
        }

        // The reader is closed only after all four sections are read.
        reader.close();
        return group;
    }

    private SpriteGroup() {

    }

    /**
     * 通知管理器加载指定帧所需的子动画
     * @param index 帧索引
     * @param filter 字节过滤器
     */
    final void notifyChildren(int index, Decoder filter) {
        for (int j = 0; j < parts[index].length; j++) {
            short s=  parts[index][j];
            // Only nested slots need a picture request; rectangle slots draw from arrays already
            // in memory.
            if (isNested[s]) {
                engine.requestPicture(childIds[partIndex[s]], filter);
            }
        }
    }

    /**
     * 获取嵌套动画或内部矩形的宽度
     *
     * @param index 槽位索引
     */
    private int getWidth(int index , int i) {
        // For a nested slot, childFlags picks which frame's width to read from the child picture,
        // so that picture must already be loaded.
        return isNested[index] ? engine.getPicture(childIds[partIndex[index]]).width[childFlags[partIndex[index]]] : widths[partIndex[index]];
    }

    /**
     * 获取嵌套动画或内部矩形的高度
     *
     * @param index 槽位索引
     */
    private int getHeight(int index , int i) {
        return isNested[index] ? engine.getPicture(childIds[partIndex[index]]).height[childFlags[partIndex[index]]] : heights[partIndex[index]];
    }

    /**
     * 获取指定帧中所有部件的最小 X 偏移
     *
     * @param index 帧索引
     */
    final int getMinX(int index , int i) {
        short s = 0;

        for (int k = 0; k < parts[index].length; k++) {
            short s1 = parts[index][k];
            // The k == 0 test seeds the minimum from the first slot, so the initial 0 never wins;
            // an empty frame returns 0.
            if (k == 0 || s > xOffsets[s1]) {
                s = xOffsets[s1];
            }
        }
        return s;
    }

    /**
     * 获取指定帧中所有部件的最小 Y 偏移
     *
     * @param index 帧索引
     */
    final int getMinY(int index , int i) {
        short s = 0;

        for (int k = 0; k < parts[index].length; k++) {
            short s1 = parts[index][k];
            if (k == 0 || s > yOffsets[s1]) {
                s = yOffsets[s1];
            }
        }
        return s;
    }

    /**
     * 获取指定帧中所有部件覆盖的 X 跨度（最右边界 - 最左边界）
     *
     * @param index 帧索引
     */
    final int getSpanX(int index , int i) {
        short s = 0;
        int maxEnd = 0;

        for (int k = 0; k < parts[index].length; k++) {
            short s1 = parts[index][k];
            int w = getWidth(s1, 0);
            if (k == 0 || s > xOffsets[s1]) {
                s = xOffsets[s1];
            }
            // Example: slots at x = -4 with width 10 and x = 3 with width 5 give min -4 and maxEnd
            // max(6, 8) = 8, so the span is 12.
            if (k == 0 || maxEnd < xOffsets[s1] + w) {
                maxEnd = xOffsets[s1] + w;
            }
        }
        return maxEnd - s;
    }

    /**
     * 获取指定帧中所有部件覆盖的 Y 跨度（最下边界 - 最上边界）
     *
     * @param index 帧索引
     */
    final int getSpanY(int index , int i) {
        short s = 0;
        int maxEnd = 0;

        for (int k = 0; k < parts[index].length; k++) {
            short s1 = parts[index][k];
            int h = getHeight(s1, 0);
            if (k == 0 || s > yOffsets[s1]) {
                s = yOffsets[s1];
            }
            if (k == 0 || maxEnd < yOffsets[s1] + h) {
                maxEnd = yOffsets[s1] + h;
            }
        }
        return maxEnd - s;
    }

    /**
     * 计算变换后部件槽位的 X 偏移
     *
     * @param kind 变换标志
     * @param index 帧索引
     * @param child 槽位索引
     */
    private int offsetX(int kind, int index, int child) {
        // Offsets are transformed inside the frame's bounding box. Kinds 2 and 4 mirror X: in the
        // span example, the slot at -4 with width 10 moves to -4 + (12 - 0 - 10) = -2, so it now
        // ends at the right edge 8. Kinds 3 and 7 take X from the slot's Y distance, kinds 1 and 5
        // take it from the mirrored Y, and kind 6 and any other kind keep X.
        switch (kind) {
            case 4:
            case 2:
                // X = minX + (spanX - (slotX - minX) - 子宽)
                return getMinX(index, 0) + (getSpanX(index, 0) - (xOffsets[child] - getMinX(index, 0)) - getWidth(child, 0));
            case 3:
            case 7:
                // X = minX + (slotY - minY)
                return getMinX(index, 0) + (yOffsets[child] - getMinY(index, 0));
            case 6:
                // X 保持不变
                return xOffsets[child];
            case 5:
            case 1:
                // X = minX + (spanY - (slotY - minY) - 子高)
                return getMinX(index, 0) + (getSpanY(index, 0) - (yOffsets[child] - getMinY(index, 0)) - getHeight(child, 0));
        }

        return xOffsets[child];
    }

    /**
     * 计算变换后部件槽位的 Y 偏移
     *
     * @param kind 变换标志
     * @param index 帧索引
     * @param child 槽位索引
     */
    private int offsetY(int kind, int index, int child) {
        // This mirrors offsetX with the axes swapped. Kinds 3 and 5 take Y from the mirrored X,
        // kinds 2 and 6 mirror Y, and kinds 1 and 7 take Y from the slot's X distance; any other
        // kind keeps Y.
        switch (kind) {
            case 3:
            case 5:
                // Y = minY + (spanX - (slotX - minX) - 子宽)
                return getMinY(index, 0) + (getSpanX(index, 0) - (xOffsets[child] - getMinX(index, 0)) - getWidth(child, 0));
            case 6:
            case 2:
                // Y = minY + (spanY - (slotY - minY) - 子高)
                return getMinY(index, 0) + (getSpanY(index, 0) - (yOffsets[child] - getMinY(index, 0)) - getHeight(child, 0));
            case 1:
            case 7:
                // Y = minY + (slotX - minX)
                return getMinY(index, 0) + (xOffsets[child] - getMinX(index, 0));
        }

        return yOffsets[child];
    }

    /**
     * 根据指定帧和变换绘制规则组的所有部件
     *
     * @param graphics 绘图上下文
     * @param index 帧索引
     * @param x 绘制位置 X
     * @param y 绘制位置 Y
     * @param kind 变换标志
     */
    final void paint(Graphics graphics, int index, int x, int y, int kind) {
        for (int j = 0; j < this.parts[index].length; j++) {
            short s=  this.parts[index][j];
            int px = x + offsetX(kind, index, s);
            int py = y + offsetY(kind, index, s);
            boolean nested = isNested[s];
            short s1 = partIndex[s];
            // The frame's transform kind is combined with the slot's own anchor, so each slot can
            // carry its own orientation.
            int direction = ResourceManager.mapDirection(kind, anchors[s]);
            if (nested) {
                engine.getPicture(childIds[s1]).drawFrame(graphics, childFlags[s1], px, py, direction);
            } else {
                int dir = direction;
                int x1=  px;
                int y1=  py;
                short s2=  s1;
                Graphics graphics1=  graphics;
                SpriteGroup group = this;
                // For directions 1, 3, 5 and 7 the rectangle is drawn with width and height
                // swapped. The clip passed is the rectangle plus a one-pixel border; a 10 by 6
                // rectangle at (20, 30) in direction 1 gets clip (19, 29, 8, 12).
                if (dir == 1 || dir == 3 || dir == 5 || dir == 7) {
                    group.paintRect(graphics1, s2, x1, y1, dir, x1 - 1, y1 - 1, group.heights[s2] + 2, group.widths[s2] + 2);
                } else {
                    group.paintRect(graphics1, s2, x1, y1, dir, x1 - 1, y1 - 1, group.widths[s2] + 2, group.heights[s2] + 2);
                }

            }
        }
    }

    /**
     * 带剪切区域的帧绘制
     *
     * @param graphics 绘图上下文
     * @param index 帧索引
     * @param x 绘制位置 X
     * @param y 绘制位置 Y
     * @param kind 变换标志
     * @param clipX 剪切区域 X
     * @param clipY 剪切区域 Y
     * @param clipW 剪切宽度
     * @param clipH 剪切高度
     */
    final void paintClipped(Graphics graphics, int index, int x, int y, int kind, int clipX, int clipY, int clipW, int clipH) {
        for (int j = 0; j < this.parts[index].length; j++) {
            short s=  this.parts[index][j];
            int px = x + offsetX(kind, index, s);
            int py = y + offsetY(kind, index, s);
            boolean nested = isNested[s];
            short s1 = partIndex[s];
            int direction = ResourceManager.mapDirection(kind, anchors[s]);
            if (nested) {
                engine.getPicture(childIds[s1]).drawFrameClipped(graphics, childFlags[s1], px, py, direction, clipX, clipY, clipW, clipH);
            } else {
                // Here the caller's clip is passed straight through, so the rectangle is cut to
                // that area rather than to its own border box.
                paintRect(graphics, s1, px, py, direction, clipX, clipY, clipW, clipH);
            }
        }
    }

    /**
     * 绘制单个矩形部件
     *
     * @param graphics 绘图上下文
     * @param index 矩形索引
     * @param x 左上角 X
     * @param y 左上角 Y
     * @param kind 变换标志
     * @param clipX 剪切区域 X
     * @param clipY 剪切区域 Y
     * @param clipW 剪切宽度
     * @param clipH 剪切高度
     */
    private void paintRect(Graphics graphics, int index, int x, int y, int kind, int clipX, int clipY, int clipW, int clipH) {
        int slot = index;
        short w = widths[slot];
        short h = heights[slot];
        int color = colors[slot];
        boolean isFilled = filled[slot];
        // Odd kinds turn the rectangle by a quarter, so width and height trade places.
        if (kind == 1 || kind == 3 || kind == 5 || kind == 7) {
            w = heights[slot];
            h = widths[slot];
        }

        // 计算外边框的剪切裁剪
        int px = x;
        int py = y;
        int left = px - 1;
        int top = py - 1;
        int cw = w + 2;
        int ch = h + 2;
        // This intersects the rectangle's one-pixel border box with the given clip. With the clip
        // built by paint, clipX = x - 1, so no branch changes it: left + cw = x + w + 1 = clipX +
        // clipW.
        if (x < clipX) {
            left = clipX;
            cw -= clipX - x;
        }
        if (y < clipY) {
            top = clipY;
            ch -= clipY - y;
        }
        if (left + cw > clipX + clipW) {
            cw = clipX + clipW - left;
        }
        if (top + ch > clipY + clipH) {
            ch = clipY + clipH - top;
        }

        // 应用剪切区域
        graphics.setClip(left, top, cw, ch);
        graphics.setColor(color);
        if (isFilled) {
            // fillRect covers w by h pixels while drawRect covers w + 1 by h + 1, which the
            // one-pixel border in the clip leaves room for.
            graphics.fillRect(px, py, w, h);
        } else {
            graphics.drawRect(px, py, w, h);
        }
    }
}
