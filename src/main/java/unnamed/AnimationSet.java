/*
 * Holds sprite animation tables that load reads from a bit-packed stream, and answers layout and
 * drawing queries over them for eight orientation styles. Each drawable part is either a picture
 * frame or an actor image, chosen by isPic, and picIndex selects its row in picRef/picFrame or in
 * imageRef. The ResourceManager owner supplies sizes, offsets and the drawing itself. Style 0 is
 * the reference: getMinX and getMinY compute it from part offsets, and the other styles swap axes
 * or mirror that range. load must fill every table first, since all other methods index these
 * arrays directly.
 */
package unnamed;

import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

public final class AnimationSet {

	private ResourceManager owner;
	/**
	 * Indexed by group; each entry is a row number in partCells, which emitParts walks to request
	 * resources.
	 */
	short partGroups[][];
	/**
	 * Same shape as partGroups, holding the byte load reads beside each group entry.
	 */
	byte partGroupFlags[][];
	/**
	 * Each row lists part indices into isPic, picIndex, offsetA, offsetB and transform; paint
	 * draws one row as a unit.
	 */
	private short partCells[][];
	/**
	 * Each row lists indices into flags, posX, posY, widthA and heightA, the rectangles read by
	 * the getPart methods.
	 */
	short frameParts[][];
	/**
	 * One entry per part, parallel to picIndex, offsetA, offsetB and transform; true sends
	 * picIndex into picRef/picFrame, false into imageRef.
	 */
	private boolean isPic[];
	private short picIndex[];
	private short offsetA[];
	private short offsetB[];
	/**
	 * Orientation of the part itself; odd values swap its width and height, and paint folds it
	 * into the requested style through mapDirection.
	 */
	private byte transform[];
	private short picRef[];
	private byte picFrame[];
	private int imageRef[];
	private byte flags[];
	private short posX[];
	private short posY[];
	private short widthA[];
	private short heightA[];

	private AnimationSet(ResourceManager owner) {
		this.owner = owner;
	}

	/**
	 * Asks the owner to prepare each picture or actor used by the cells of group dir, passing
	 * target along; a part listed in several cells is requested once per occurrence.
	 */
	final void emitParts(int dir, Decoder target) {
		for (int i = 0; i < partGroups[dir].length; i++)
			for (int j = 0; j < partCells[partGroups[dir][i]].length; j++) {
				short part = partCells[partGroups[dir][i]][j];
				if (isPic[part])
					owner.requestPicture(picRef[picIndex[part]], target);
				else
					owner.requestActor(imageRef[picIndex[part]], target);
			}
	}

	final short getPartFlag(int dir, int index) {
		return flags[frameParts[dir][index]];
	}

	/**
	 * Maps the stored x into the given style by copying posX or posY or mirroring one of them past
	 * the rectangle's extent, e.g. style 2 with posX 4 and width 6 gives -4 - 6 = -10. Unknown
	 * styles fall back to posX.
	 */
	final int getPartX(int dir, int index, int style) {
		int result = 0;
		switch (style) {
		case 0:
		case 6:
		default:
			result = posX[frameParts[dir][index]];
			break;

		case 1:
		case 5:
			result = -posY[frameParts[dir][index]] - getPartHeight(dir, index, style);
			break;

		case 2:
		case 4:
			result = -posX[frameParts[dir][index]] - getPartWidth(dir, index, style);
			break;

		case 3:
		case 7:
			result = posY[frameParts[dir][index]];
			break;
		}
		return result;
	}

	/**
	 * Counterpart of getPartX for y; style 6 with posY 3 and height 5 gives -8, and unknown styles
	 * fall back to posY.
	 */
	final int getPartY(int dir, int index, int style) {
		int result = 0;
		switch (style) {
		case 0:
		case 4:
		default:
			result = posY[frameParts[dir][index]];
			break;

		case 1:
		case 7:
			result = posX[frameParts[dir][index]];
			break;

		case 2:
		case 6:
			result = -posY[frameParts[dir][index]] - getPartHeight(dir, index, style);
			break;

		case 3:
		case 5:
			result = -posX[frameParts[dir][index]] - getPartWidth(dir, index, style);
			break;
		}
		return result;
	}

	// Odd styles swap the width and height.
	final int getPartWidth(int dir, int index, int style) {
		return style == 1 || style == 3 || style == 5 || style == 7 ? heightA[frameParts[dir][index]]
				: widthA[frameParts[dir][index]];
	}

	final int getPartHeight(int dir, int index, int style) {
		return style == 1 || style == 3 || style == 5 || style == 7 ? widthA[frameParts[dir][index]]
				: heightA[frameParts[dir][index]];
	}

	/**
	 * Leftmost edge of cell row dir. Styles 0 and 6 take the smallest offsetA, shifting actor
	 * parts by their actor x offset; other styles reuse style 0, e.g. style 2 mirrors a min of 3
	 * and span of 10 into -3 - 10 = -13. An empty row or unknown style gives 0.
	 */
	final int getMinX(int dir, int style) {
		int result = 0;
		switch (style) {
		case 0:
		case 6:
			for (int i = 0; i < partCells[dir].length; i++) {
				int t = 0;
				if (isPic[partCells[dir][i]])
					t = offsetA[partCells[dir][i]];
				else
					t = offsetA[partCells[dir][i]]
							+ ResourceManager.getInstance().getActorOffsetX(imageRef[picIndex[partCells[dir][i]]]);
				// Seeding from the first part (i == 0) avoids needing a sentinel value.
				if (i == 0 || result > t)
					result = t;
			}
			break;

		case 4:
		case 2:
			result = -getMinX(dir, 0) - getSpanX(dir, 0);
			break;

		case 1:
		case 5:
			result = -getMinY(dir, 0) - getSpanY(dir, 0);
			break;

		case 3:
		case 7:
			result = getMinY(dir, 0);
			break;
		}
		return result;
	}

	/**
	 * Same scheme as getMinX for the vertical edge: styles 0 and 4 scan offsetB plus actor y
	 * offsets, and the rest swap or mirror style 0 results.
	 */
	final int getMinY(int dir, int style) {
		int result = 0;
		switch (style) {
		case 0:
		case 4:
			for (int i = 0; i < partCells[dir].length; i++) {
				int t = 0;
				if (isPic[partCells[dir][i]])
					t = offsetB[partCells[dir][i]];
				else
					t = offsetB[partCells[dir][i]]
							+ ResourceManager.getInstance().getActorOffsetY(imageRef[picIndex[partCells[dir][i]]]);
				if (i == 0 || result > t)
					result = t;
			}
			break;

		case 1:
		case 7:
			result = getMinX(dir, 0);
			break;

		case 2:
		case 6:
			result = -getMinY(dir, 0) - getSpanY(dir, 0);
			break;

		case 3:
		case 5:
			result = -getMinX(dir, 0) - getSpanX(dir, 0);
			break;
		}
		return result;
	}

	/**
	 * Horizontal extent of cell row dir, from the smallest offsetA to the largest offsetA plus
	 * frame width, e.g. parts at -5 wide 10 and at 2 wide 4 give 6 - (-5) = 11. Only offsetA is
	 * used, with no actor offset; odd styles return the vertical span.
	 */
	final int getSpanX(int dir, int style) {
		int result = 0;
		if (style == 1 || style == 3 || style == 5 || style == 7)
			return getSpanY(dir, 0);
		short minX = 0;
		int maxX = 0;
		for (int i = 0; i < partCells[dir].length; i++) {
			short part = partCells[dir][i];
			int width = getFrameWidth(part);
			if (i == 0 || minX > offsetA[part])
				minX = offsetA[part];
			if (i == 0 || maxX < offsetA[part] + width)
				maxX = offsetA[part] + width;
		}

		result = maxX - minX;
		return result;
	}

	/**
	 * Vertical counterpart of getSpanX over offsetB and frame heights; odd styles return the
	 * horizontal span.
	 */
	final int getSpanY(int dir, int style) {
		int result = 0;
		if (style == 1 || style == 3 || style == 5 || style == 7)
			return getSpanX(dir, 0);
		short minY = 0;
		int maxY = 0;
		for (int i = 0; i < partCells[dir].length; i++) {
			short part = partCells[dir][i];
			int height = getFrameHeight(part);
			if (i == 0 || minY > offsetB[part])
				minY = offsetB[part];
			if (i == 0 || maxY < offsetB[part] + height)
				maxY = offsetB[part] + height;
		}

		result = maxY - minY;
		return result;
	}

	/**
	 * On-screen width of a part after its own transform, so an odd transform reports the source
	 * height. Pictures read the size of their frame from the owner's picture entry; actors ask the
	 * owner.
	 */
	private int getFrameWidth(int index) {
		return transform[index] != 1 && transform[index] != 3 && transform[index] != 5 && transform[index] != 7 ? isPic[index] ? ((int) (owner
				.getPicture(picRef[picIndex[index]]).width[picFrame[picIndex[index]]]))
				: owner.getActorWidth(imageRef[picIndex[index]]) : isPic[index] ? ((int) (owner
				.getPicture(picRef[picIndex[index]]).height[picFrame[picIndex[index]]]))
				: owner.getActorHeight(imageRef[picIndex[index]]);
	}

	/**
	 * getFrameWidth with the axes exchanged.
	 */
	private int getFrameHeight(int index) {
		return transform[index] != 1 && transform[index] != 3 && transform[index] != 5 && transform[index] != 7 ? isPic[index] ? ((int) (owner
				.getPicture(picRef[picIndex[index]]).height[picFrame[picIndex[index]]]))
				: owner.getActorHeight(imageRef[picIndex[index]]) : isPic[index] ? ((int) (owner
				.getPicture(picRef[picIndex[index]]).width[picFrame[picIndex[index]]]))
				: owner.getActorWidth(imageRef[picIndex[index]]);
	}

	/**
	 * Draws each part of cell row index at x, y in orientation dir. Each part's offset is copied,
	 * swapped or mirrored per dir, with actor offsets added for actor parts, then the part is
	 * drawn with its transform folded into dir. A dir outside 0 to 7 draws every part at x, y
	 * itself.
	 */
	final void paint(Graphics g, int index, int x, int y, int dir) {
		for (int i = 0; i < partCells[index].length; i++) {
			short part = partCells[index][i];
			int tx = 0;
			switch (dir) {
			case 0:
			case 6:
				tx += offsetA[part];
				break;

			case 2:
			case 4:
				tx = isPic[part] ? -offsetA[part] - getFrameWidth(part) : -(offsetA[part] + owner
						.getActorOffsetX(imageRef[picIndex[part]])) - getFrameWidth(part)
						- owner.getActorOffsetX(imageRef[picIndex[part]]);
				break;

			case 3:
			case 7:
				tx = tx
						+ (isPic[part] ? (int) offsetB[part] : (offsetB[part] + owner.getActorOffsetY(imageRef[picIndex[part]]))
								- owner.getActorOffsetX(imageRef[picIndex[part]]));
				break;

			case 1:
			case 5:
				tx = tx
						+ (isPic[part] ? -offsetB[part] - getFrameHeight(part) : -(offsetB[part] + owner
								.getActorOffsetY(imageRef[picIndex[part]]))
								- getFrameHeight(part) - owner.getActorOffsetX(imageRef[picIndex[part]]));
				break;
			}
			int ty = 0;
			switch (dir) {
			case 0:
			case 4:
				ty += offsetB[part];
				break;

			case 3:
			case 5:
				ty = isPic[part] ? -offsetA[part] - getFrameWidth(part) : -(offsetA[part] + owner
						.getActorOffsetX(imageRef[picIndex[part]]))
						- getFrameWidth(part) - owner.getActorOffsetY(imageRef[picIndex[part]]);
				break;

			case 2:
			case 6:
				ty = isPic[part] ? -offsetB[part] - getFrameHeight(part) : -(offsetB[part] + owner
						.getActorOffsetY(imageRef[picIndex[part]]))
						- getFrameHeight(part) - owner.getActorOffsetY(imageRef[picIndex[part]]);
				break;

			case 1:
			case 7:
				ty = ty
						+ (isPic[part] ? (int) offsetA[part] : (offsetA[part] + owner.getActorOffsetX(imageRef[picIndex[part]]))
								- owner.getActorOffsetY(imageRef[picIndex[part]]));
				break;
			}
			int transDir = ResourceManager.mapDirection(dir, transform[part]);
			if (isPic[part]) {
				// A missing picture only logs its id; the remaining parts still draw.
				if (owner.getPicture(picRef[picIndex[part]]) != null)
					owner.getPicture(picRef[picIndex[part]]).drawFrame(g, picFrame[picIndex[part]], x + tx, y + ty, transDir);
				else
					System.out.println((new StringBuffer()).append("pic ").append(picRef[picIndex[part]]).append(" is null")
							.toString());
			} else {
				owner.drawActor(g, imageRef[picIndex[part]], x + tx, y + ty, transDir);
			}
		}

	}

	/**
	 * Reads sections in a fixed order: groups with flags, cells, frame parts, part records,
	 * picture references, actor ids, then frame rectangles. Each section starts with an int count
	 * and each nested row with a byte count, so a row length above 127 reads as negative and array
	 * creation throws NegativeArraySizeException.
	 */
	static AnimationSet load(ResourceManager owner, InputStream in) {
		AnimationSet result = new AnimationSet(owner);
		BitReader r = new BitReader(in);
		int c = r.readInt();
		result.partGroups = new short[c][];
		result.partGroupFlags = new byte[c][];
		for (int i = 0; i < c; i++) {
			byte cc = r.readByte();
			result.partGroups[i] = new short[cc];
			result.partGroupFlags[i] = new byte[cc];
			for (int j = 0; j < cc; j++) {
				result.partGroups[i][j] = r.readSigned12();
				result.partGroupFlags[i][j] = r.readByte();
			}

		}

		c = r.readInt();
		result.partCells = new short[c][];
		for (int i = 0; i < c; i++) {
			byte cc = r.readByte();
			result.partCells[i] = new short[cc];
			for (int j = 0; j < cc; j++)
				result.partCells[i][j] = r.readUnsignedShort();

		}

		c = r.readInt();
		result.frameParts = new short[c][];
		for (int i = 0; i < c; i++) {
			byte cc = r.readByte();
			result.frameParts[i] = new short[cc];
			for (int j = 0; j < cc; j++)
				result.frameParts[i][j] = r.readSigned12();

		}

		c = r.readInt();
		result.isPic = new boolean[c];
		result.picIndex = new short[c];
		result.offsetA = new short[c];
		result.offsetB = new short[c];
		result.transform = new byte[c];
		for (int i = 0; i < c; i++) {
			// One part record: flag bit, table index, two offsets and a transform byte, in that
			// order.
			result.isPic[i] = r.readBit();
			result.picIndex[i] = r.readSigned12();
			result.offsetA[i] = r.readSigned12();
			result.offsetB[i] = r.readSigned12();
			result.transform[i] = r.readByte();
		}

		c = r.readInt();
		result.picRef = new short[c];
		result.picFrame = new byte[c];
		for (int i = 0; i < c; i++) {
			result.picRef[i] = r.readSigned12();
			result.picFrame[i] = r.readByte();
		}

		c = r.readInt();
		result.imageRef = new int[c];
		for (int i = 0; i < c; i++)
			result.imageRef[i] = r.readInt();

		c = r.readInt();
		result.flags = new byte[c];
		result.posX = new short[c];
		result.posY = new short[c];
		result.widthA = new short[c];
		result.heightA = new short[c];
		for (int i = 0; i < c; i++) {
			result.flags[i] = r.readByte();
			result.posX[i] = r.readSigned12();
			result.posY[i] = r.readSigned12();
			result.widthA[i] = r.readSigned12();
			result.heightA[i] = r.readSigned12();
		}

		r.close();
		return result;
	}

}
