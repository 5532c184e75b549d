/*
 * Draws a modal text box that grows from the screen centre to 147 by 112 pixels, shows wrapped
 * text a page at a time, and then shrinks back. setText wraps the message and marks the page size
 * for recomputation, and advanceState starts opening or closing. update moves the size one step
 * per tick and switches the state. paint always draws the frame, but draws the text and arrows
 * only when the box is fully open. Callers poll isOpen and isClosed to decide whether key presses
 * should reach the box.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * 提示框
 * 
 */
public final class MessageBox {

	/**
	 * One of the four values listed in advanceState; it starts at 4.
	 */
	private int state;

	private Font font;

	/**
	 * 提示框地边框颜色
	 */
	private int borderColor;

	/**
	 * 提示框地边背景色
	 */
	private int fillColor;

	/**
	 * 阴影色
	 */
	private int shadowColor;


	/**
	 * 提示框的x，y坐标，就是中点
	 */
	private int centerX;
	private int centerY;

	/**
	 * 提示框的实际位置，即left top
	 */
	private int boxX;
	private int boxY;

	
	/**
	 * Current animated size; boxX and boxY are recomputed from it so that the box stays centred.
	 */
	private int boxWidth;
	private int boxHeight;

	/**
	 * 目标盒子的大小
	 */
	private int targetWidth;
	private int targetHeight;

	/**
	 * 边框宽度
	 */
	private int border;
	
	/**
	 * 文本填充
	 */
	private int padding;

	/**
	 * 箭头相对左侧（右侧）的的间隔
	 */
	private int arrowMargin;
	
	/**
	 * 箭头相对下方的间隙
	 */
	private int gapY;
	
	/**
	 * 消息文本分行
	 */
	private String[] lines;

	/**
	 * 最多能显示的行数
	 */
	private int linesPerPage;

	/**
	 * 现在第一行在第几行
	 */
	private int firstLine;

	/**
	 * 是否显示箭头
	 */
	private boolean showArrows;

	/**
	 * 顶部平铺的图块
	 */
	private Icon tileSprite;
	
	/**
	 * 左箭头
	 */
	private Icon leftArrow;

	/**
	 * 右箭头
	 */
	private Icon rightArrow;
	
	/**
	 * 上下箭头
	 */
	private AnimationPlayer scrollArrow;

	/**
	 * 是否还有消息需要显示
	 */
	private boolean hasMoreLines;
	
	/**
	 * 是否已计算每页行数
	 */
	private boolean linesWrapped;




	public MessageBox() {
		/** 初始化字体 */
		this.font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		//边框的颜色
		this.borderColor = 8988703;
		this.fillColor = 16049856;
		this.shadowColor = 0;
		this.arrowMargin = 4;
		this.gapY = 3;
		// Centre of the screen; the box grows and shrinks around this point.
		this.centerX = GameScene.screenWidth / 2;
		this.centerY = GameScene.screenHeight / 2;
		//一开始居中闭合状态
		this.boxX = this.centerX;
		this.boxY = this.centerY;
		//现在实际宽度和高度均为0
		this.boxWidth = 0;
		this.boxHeight = 0;
		/** 目标宽度 */
		this.targetWidth = 147;
		/** 目标高度 */
		this.targetHeight = 112;
		//边框
		this.border = 1;
		this.padding = 5;
		this.showArrows = true;
		/** 初始化当前行 */
		this.firstLine = 0;
		// Starts closed with zero size, so paint shows nothing until the box is opened.
		this.state = 4;
	}

	public final void setText(final String s) {
		if (s != null) {
			// The wrap width is 147 - (1 + 5) * 2 = 135 pixels. A null string keeps the previous
			// lines but still forces the page size to be recomputed.
			this.lines = TextWrapper.wrapText(s, this.targetWidth - (this.border + this.padding << 1), this.font);
		}
		this.linesWrapped = false;
	}

	/**
	 * Only a closed box can start opening and only an open one can start closing; calls made
	 * during an animation are ignored.
	 */
	public final void advanceState() {
		
		/** 状态：1 展开中，2 已打开，3 收起中，4 已关闭 */
		if (this.state == 4) {
			this.state = 1;
		} else if (this.state == 2) {
			this.state = 3;
		}
	}

	public final boolean isClosed() {
		if (this.state == 4) {
			return true;
		}
		return false;
	}

	public final boolean isOpen() {
		if (this.state == 2) {
			return true;
		}
		return false;
	}

	public final void loadImages() {
		this.tileSprite = new Icon(22);
		this.leftArrow = new Icon(29);
		this.rightArrow = new Icon(30);
		this.tileSprite.request();
		this.leftArrow.request();
		this.rightArrow.request();
		this.scrollArrow = new AnimationPlayer(20);
		this.scrollArrow.request();
	}

	public final void paint(Graphics g) {
		
		// Recomputed once after each setText, and paging restarts at the first line.
		if (!this.linesWrapped) {
			this.linesWrapped = true;
			/** 切换页面都是从第一页开始 */
			this.firstLine = 0;
			 // 确定刚开始时能显示的行数
			if (this.showArrows) {
				/** 减去边距和箭头高度 */
				this.linesPerPage = (this.targetHeight - (this.border + this.padding) - this.rightArrow.getHeight() - this.gapY) / this.font.getHeight();
			} else {
				this.linesPerPage = (this.targetHeight - (this.border + this.padding << 1)) / this.font.getHeight();
			}
			/** 如果总消息行数比打开之后的一页多 */
			if (this.lines != null && this.lines.length > this.linesPerPage) {
				// Only ever set to true here; it enables the scroll-arrow animation in update.
				this.hasMoreLines = true;
			}
		}
		// Drawing is clipped to the current animated size, so a growing box reveals its frame step
		// by step.
		g.setClip(this.boxX, this.boxY, this.boxWidth, this.boxHeight);
		g.setColor(this.borderColor);
		g.fillRect(this.boxX, this.boxY, this.boxWidth, this.boxHeight);
		g.setColor(this.fillColor);
		// The inner fill is inset by the border on every side.
		g.fillRect(this.boxX + this.border, this.boxY + this.border, this.boxWidth - (this.border << 1), this.boxHeight - (this.border << 1));
		/** 顶部平铺图块 */
		for (int n = 0; n < this.boxWidth / this.tileSprite.getWidth() + 1; ++n) {
			this.tileSprite.drawRegion(g, this.boxX + this.border + this.tileSprite.getWidth() * n, this.boxY + this.border, 0, this.boxX + this.border, this.boxY + this.border, this.boxWidth - (this.border << 1), this.boxHeight - (this.border << 1));
		}
		/** 打开时才能显示内容 */
		if (this.state == 2) {
			g.setClip(this.boxX, this.boxY, this.boxWidth, this.boxHeight);
			g.setColor(0);
			g.setFont(this.font);
			
			if (this.lines != null) {
				/** 只有一行时居中显示 */
				if (this.lines.length ==1 ) {
					g.drawString(this.lines[0], this.boxX + (this.boxWidth - this.font.stringWidth(this.lines[0])) / 2,
							this.boxY + (this.boxHeight - (this.border + this.padding << 1) - this.font.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
				}else{
				// Draws at most linesPerPage lines starting at firstLine, and stops at the end of
				// the text.
				for (int line = this.firstLine, rowCount = 0, lastLine = ((this.firstLine + this.linesPerPage < this.lines.length) ? (this.firstLine + this.linesPerPage) : this.lines.length); line < lastLine; ++line) {
					g.drawString(this.lines[line], this.boxX + (this.border + this.padding), this.boxY + (this.border + this.padding) + this.font.getHeight() * rowCount, Graphics.TOP | Graphics.LEFT);
					++rowCount;
				}
				}
			} 
			//是否显示箭头：左右键的箭头
			if (this.showArrows) {
				this.leftArrow.draw(g, this.boxX + this.arrowMargin - this.leftArrow.getOffset(), this.boxY + this.boxHeight - this.gapY - this.leftArrow.getHeight(), 0);
				this.rightArrow.draw(g, this.boxX + this.boxWidth - this.arrowMargin - this.rightArrow.getWidth(), this.boxY + this.boxHeight - this.gapY - this.rightArrow.getHeight(), 0);
			}
			/** 还有上一页时显示上箭头 */
			if (this.firstLine != 0) {
				this.scrollArrow.draw(g, this.boxX + (this.boxWidth - this.scrollArrow.getWidth((byte) 0)) / 2, this.boxY + this.border + this.scrollArrow.getHeight((byte) 0), (byte) 6);
			}
			/** 还有下一页时显示下箭头 */
			if (this.lines != null && this.firstLine + this.linesPerPage < this.lines.length) {
				this.scrollArrow.draw(g, this.boxX + (this.boxWidth - this.scrollArrow.getWidth((byte) 0)) / 2, this.boxY + this.boxHeight - this.scrollArrow.getHeight((byte) 0) - this.border, (byte) 0);
			}
		}
	}

	/**
	 * Confirm or soft right closes an open box. Up and down move by whole pages, and because
	 * firstLine starts at 0 and moves in steps of linesPerPage, it stays on a page boundary and
	 * never goes negative.
	 */
	public final void handleKey(final int keys) {
		if ((keys & KeyCodes.FIRE) != 0 || (keys & KeyCodes.SOFT_RIGHT) != 0) {
			if (!this.isClosed()) {
				this.advanceState();
			}
		} else if ((keys & KeyCodes.UP) != 0 || (keys & KeyCodes.NUM2) != 0) {
			if (this.lines != null && this.lines.length > this.linesPerPage && this.firstLine > 0) {
				this.firstLine -= this.linesPerPage;
			}
		} else if (((keys & KeyCodes.DOWN) != 0 || (keys & KeyCodes.NUM8) != 0) && this.lines != null && this.lines.length > this.linesPerPage && this.firstLine + this.linesPerPage < this.lines.length) {
			this.firstLine += this.linesPerPage;
		}
	}

	public final void update() {
		
		if (this.state == 1) {//展开中
			
			// Each tick closes half the remaining gap: a width of 0 goes to 73, 110, 128, 137,
			// 142, 144, 145 and 146, then snaps to 147. State 2 is set on the following tick,
			// because this check runs before the resize.
			if (this.boxWidth == this.targetWidth) {
				this.state = 2;
			}
			
			// When half the gap rounds to zero, both sides snap to the target so the growth ends.
			if ((this.targetWidth - this.boxWidth) / 2 == 0) {
				this.boxWidth = this.targetWidth;
				this.boxHeight = this.targetHeight;
			} else {
				this.boxWidth += (this.targetWidth - this.boxWidth) / 2;
				this.boxHeight += (this.targetHeight - this.boxHeight) / 2;
			}
			this.boxX = this.centerX - this.boxWidth / 2;
			this.boxY = this.centerY - this.boxHeight / 2;
		} else if (this.state == 3) {
			//收起中
			if (this.boxWidth == 0) {
				this.state = 4;
			}
			if (this.boxWidth / 2 == 0) {
				this.boxWidth = 0;
			} else {
				this.boxWidth -= this.boxWidth / 2;
				this.boxHeight -= this.boxHeight / 2;
			}
			this.boxX = this.centerX - this.boxWidth / 2;
			this.boxY = this.centerY - this.boxHeight / 2;
		} else if (this.state == 2) {
			//播放翻页箭头动画
			if (this.hasMoreLines) {
				// Loops the scroll-arrow animation by resetting it whenever nextFrame returns
				// true.
				if (this.scrollArrow.nextFrame()) {
					this.scrollArrow.reset();
				}
			}
		}
	}

}
