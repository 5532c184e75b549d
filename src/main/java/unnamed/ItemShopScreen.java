/*
 * Shows a five-row item list over a HUD panel, with the selected item's name scrolling across a
 * bottom bar, and turns confirm keys into either using an item or a paid refill of ten. enter
 * copies icons, names and counts from the module registry, and load builds the assets. render
 * computes the layout on its first call and then draws, while update scrolls the name and animates
 * the message box. handleKey moves the selection, uses items or drives the purchase prompt. The
 * confirmPending flag links the prompt opened by one key press to the payment made on the next,
 * and the message box's state gates both.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Item shop overlay listing five modules; fire uses the selected item, or offers a purchase when
 * its count is zero. Assets are created by load and layout is computed on the first render, so load
 * must run before render.
 */
public final class ItemShopScreen extends Widget {

	/**
	 * The arrow, tile and title icons are only handed to HudPanel.drawPanel each frame.
	 */
	private Icon leftArrow;
	
	private Icon rightArrow;
	
	private Icon tileBar;
	
	private Icon titleIcon;
	
	/** 每行数量前的图标 */
	private Icon countSign;
	
	/** 道具图标 */
	private Icon[] itemIcons;
	
	/**
	 * Per-row icon from each module's getCountIcon, drawn at the left of the row box.
	 */
	private Icon[] itemCounts;
	
	/** 行间距 */
	private int rowGap;
	
	/** 左侧图标栏宽度 */
	private int labelWidth;
	
	/**
	 * Distance from the panel top to the first row.
	 */
	private int topOffset;
	
	/**
	 * x offset of the count icon inside a row box.
	 */
	private int textIndent;
	
	/** 屏幕宽度 */
	private int screenWidth;
	
	/** 屏幕高度 */
	private int screenHeight;
	
	/** 道具行宽度 */
	private int panelWidth;
	
	/** 道具行高度 */
	private int rowHeight;
	
	/**
	 * Width of the bottom bar's clip and black fill, equal to the screen width.
	 */
	private int clipWidth;
	
	/** 底栏高度 */
	private int bottomBarHeight;
	
	/**
	 * Left edge of the row boxes, labelWidth to the right of the panel origin; set on the first
	 * render.
	 */
	private int panelX;
	
	private int panelY;
	
	private int listTop;
	
	/** 底栏纵坐标 */
	private int bottomBarY;
	
	/**
	 * signY and countY are offsets inside a row and are added to each row's y when drawing; signX
	 * and countX are absolute.
	 */
	private int countX;
	
	private int countY;
	
	private int signX;
	
	private int signY;
	
	/** 滚动文字的横坐标 */
	private int textX;
	
	private int textY;
	
	/** 当前选中的道具 */
	private int selectedIndex;
	
	/** 道具总数 */
	private int itemTotal;
	
	/** 文字每次滚动的距离 */
	private int scrollStep;
	
	/**
	 * Passed as the cost to PaymentManager.confirmPurchase and then to PaymentManager.handleKey.
	 */
	private int currencyType;
	
	/** 道具名称 */
	private String[] itemNames;
	
	/** 购买提示的前半部分 */
	private String priceMessagePrefix;
	
	/** 不能使用时的提示 */
	private String cannotUseMessage;
	
	/** 道具数量 */
	private int[] itemValues;
	
	/** 是否已计算布局 */
	private boolean layoutDone;
	
	/** 是否在等待购买确认 */
	private boolean confirmPending;
	
	/**
	 * Supplies the panel origin used by the layout, and draws the frame and each row box.
	 */
	private HudPanel itemPanel;
	
	/** 提示框 */
	private MessageBox messageBox;
	
	private Font font;
	
	/** 数字图片 */
	private Image numberImage;
	
	/**
	 * Draws each item's count as digit images; built in load from numberImage.
	 */
	private NumberSprite numberRenderer;
	
	/** 道具 */
	private ItemBase[] items;
	
	/**
	 * Set by enter; items are used on it, and its input is unlocked when the shop closes.
	 */
	private Stage stage;
	
	
	public ItemShopScreen() {
		
         this.scrollStep = 2;
         
		// This count fixes the length of every per-item array below, and enter reads exactly this
		// many modules.
		this.itemTotal = 5;
		
		this.panelWidth = 96;
		
		this.rowHeight = 17;
		
		this.labelWidth = 30;
		
		this.textIndent = 4;
		
		this.itemIcons = new Icon[this.itemTotal];
		
		this.itemCounts = new Icon[this.itemTotal];
		
		this.itemValues = new int[this.itemTotal];
		
		this.itemNames = new String[this.itemTotal];
		
		this.priceMessagePrefix = "\u5173\u952e\u65f6\u523b\u9053\u5177\u4e0d\u8db3? \u53ea\u97002\u5143\u5373\u53ef\u5f97\u5230[";
		
		this.cannotUseMessage = "\u4e0d\u80fd\u5728\u8fd9\u91cc\u4f7f\u7528!";
		
		this.screenWidth = GameScene.screenWidth;
		
		this.screenHeight = GameScene.screenHeight;
		
		this.rowGap = 2;
		
		this.topOffset = 24;
		
		this.bottomBarHeight = 24;
		
		this.clipWidth = this.screenWidth;

		this.currencyType = 2;
	}
	
	/**
	 * Needs at least itemTotal modules from the registry. Counts are cached in itemValues, so the
	 * shown numbers change only here or after a purchase.
	 */
	public final void enter(Stage stage) {
		this.stage = stage;
		int n;
		
		final ItemBase[] modules = ModuleRegistry.getInstance().getModules();
		this.items = modules;
		for (n = 0; n < this.itemTotal; ++n) {
			this.itemIcons[n] = modules[n].getIcon();
			this.itemValues[n] = modules[n].getCount();
			this.itemNames[n] = modules[n].getName();
			this.itemCounts[n] = modules[n].getCountIcon();
		}
	}

	public final void render(Graphics g) {
		int n;
		
		if (!this.layoutDone) {
			
	         // Layout depends on itemPanel and countSign, which exist only after load, so it is
	         // deferred to the first paint.
	         this.panelX = this.itemPanel.panelX + this.labelWidth;
	         
			this.panelY = this.itemPanel.panelY + this.topOffset;
			
			this.listTop = 0;
			
			this.bottomBarY = this.screenHeight - this.bottomBarHeight;
			
			// The name starts just past the right edge, and update slides it left.
			this.textX = this.screenWidth;
			
			this.textY = this.bottomBarY;
			
			// Two thirds of the panel width: 96 / 3 << 1 = 64, so the count sign starts 64 pixels
			// into each row.
			this.signX = this.panelX + (this.panelWidth / 3 << 1);
			
			// Centres the sign vertically in the 17-pixel row: a sign 9 pixels high gets (17 - 9)
			// / 2 = 4.
			this.signY = (this.rowHeight - this.countSign.getHeight()) / 2;
			
			// Digits start 2 pixels to the right of the sign.
			this.countX = this.signX + this.countSign.getWidth() + 2;
			
			this.countY = (this.rowHeight - this.numberRenderer.getDigitHeight()) / 2;
			
			this.layoutDone = true;
		}
		
		// Reset the clip to the full screen, since the bottom bar and the previous frame's
		// MessageBox.paint leave it narrowed.
		g.setClip(0, 0, this.screenWidth, this.screenHeight);
		
		g.setFont(this.font);
		
		this.itemPanel.drawPanel(g, this.tileBar, this.titleIcon, this.leftArrow, this.rightArrow);
		
		/** 底栏 */
		g.setClip(0, this.bottomBarY, this.clipWidth, this.bottomBarHeight);
		// A black bar, then white text (0xFFFFFF) on top of it.
		g.setColor(0);
		g.fillRect(0, this.bottomBarY, this.clipWidth, this.bottomBarHeight);
		g.setColor(16777215);
		/** 滚动显示选中道具的名称 */
		g.drawString(this.itemNames[this.selectedIndex], this.textX, this.textY + (this.bottomBarHeight - this.font.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
		
		for (n = 0; n < this.itemTotal; ++n) {
			// Rows are 19 pixels apart (17 high plus a 2-pixel gap), so the fifth row starts at
			// panelY + 76.
			int rowY = this.panelY + (this.rowHeight + this.rowGap) * n;
			int iconY = rowY;
			
			/** 图标比行矮时垂直居中 */
			if (this.itemIcons[n].getHeight() < this.rowHeight) {
				iconY += (this.rowHeight - this.itemIcons[n].getHeight()) / 2;
			}
			
			// The last argument highlights the selected row.
			this.itemPanel.fillRoundedBox(g, this.panelX, rowY, this.panelWidth, this.rowHeight, n == this.selectedIndex);
			
			// Icons are centred horizontally in the 30-pixel column to the left of the row boxes.
			this.itemIcons[n].draw(g, this.itemPanel.panelX + (this.labelWidth - this.itemIcons[n].getWidth()) / 2, iconY, 0);
			
			this.itemCounts[n].draw(g, this.panelX + this.textIndent, rowY + (this.rowHeight - this.itemCounts[n].getHeight()) / 2, 0);
			
			this.countSign.draw(g, this.signX, this.signY + rowY, 0);
			
			this.numberRenderer.drawDigits(g, this.countX, this.countY + rowY, this.itemValues[n], Graphics.TOP | Graphics.LEFT);
		}
		
		// Painted last so that an open message box covers the list.
		this.messageBox.paint(g);
	}

	/** 按键处理 */
	public final void handleKey(final int keys) {
		// Keys are tested in this order, so an event with several bits set takes only the first
		// matching branch.
		if ((keys & KeyCodes.FIRE) != 0 || (keys & KeyCodes.SOFT_LEFT) != 0 || (keys & KeyCodes.NUM5) != 0) {
			if (this.confirmPending) {
				// While the box is still expanding or collapsing, confirm is ignored; the purchase
				// proceeds only from a fully open prompt.
				if (!this.messageBox.isOpen()) {
					return;
				}
				
				// Close the prompt before paying, and clear the flag whether or not the payment
				// succeeds.
				this.messageBox.advanceState();
				
				this.confirmPending = false;
				
				if (PaymentManager.getInstance().confirmPurchase("\u9053\u5177\u6536\u8d39", 3, 2, this.currencyType)) {
					
					// A successful payment adds ten and refreshes the cached count shown in the
					// row.
					this.items[this.selectedIndex].addCount(10);
					this.itemValues[this.selectedIndex] = this.items[this.selectedIndex].getCount();
					PaymentManager.getInstance();
					PaymentManager.getInstance().handleKey(this.currencyType);
					return;
				}
			} else {
				
				if (this.itemValues[this.selectedIndex] > 0) {
					// The item at index 2 is always refused here, as is any item whose isUsable
					// returns false.
					if (!this.items[this.selectedIndex].isUsable() || this.selectedIndex == 2) {
						this.messageBox.setText(this.cannotUseMessage);
						this.messageBox.advanceState();
						return;
					}
					// Use the item first, then close the shop and give input back to the stage.
					this.items[this.selectedIndex].useItem(this.stage);
					this.deactivate();
					this.stage.unlockInput();
					return;
				}
				
				// Out of stock: a prompt starts only when the box is fully closed, so a running
				// animation is never restarted.
				if (!this.messageBox.isClosed()) {
					return;
				}
				/** 道具用完时提示购买 */
				this.confirmPending = true;
				
				// The prompt text is the prefix, then the item name, then a fixed suffix.
				final StringBuffer sb = new StringBuffer(this.priceMessagePrefix);
				sb.append(this.items[this.selectedIndex].getName());
				sb.append("]\u9053\u517710\u4e2a");
				this.messageBox.setText(sb.toString());
				this.messageBox.advanceState();
			}
		} else if ((keys & KeyCodes.SOFT_RIGHT) != 0) {
			// Soft right cancels a visible box first, and advanceState acts only if the box is
			// fully open. The shop closes only when no box is showing.
			if (!this.messageBox.isClosed()) {
				this.confirmPending = false;
				
				this.messageBox.advanceState();
			} else {
				this.deactivate();
				
				this.stage.unlockInput();
				
			}
		} else if ((keys & KeyCodes.UP) != 0 || (keys & KeyCodes.NUM2) != 0) {
			// While a box is visible, up and down page its text instead of moving the selection.
			if (!this.messageBox.isClosed()) {
				this.messageBox.handleKey(keys);
				return;
			}
			// Restart the scrolling text for the newly selected name.
			this.textX = this.screenWidth;
			
			--this.selectedIndex;
			if (this.selectedIndex < 0) {
				// Wraps from the first row to the last: 0 becomes 4.
				this.selectedIndex = this.itemTotal - 1;
			}
		} else if ((keys & KeyCodes.DOWN) != 0 || (keys & KeyCodes.NUM8) != 0) {
			if (!this.messageBox.isClosed()) {
				this.messageBox.handleKey(keys);
				return;
			}
			this.textX = this.screenWidth;
			
			++this.selectedIndex;
			if (this.selectedIndex > this.itemTotal - 1) {
				// Wraps from the last row to the first: 4 becomes 0.
				this.selectedIndex = 0;
			}
		}
	}

	public final void update() {
		// The text moves two pixels per tick. A name 60 pixels wide on a 240-pixel screen restarts
		// after (240 + 60) / 2 + 1 = 151 ticks.
		this.textX -= this.scrollStep;
		/** 名称滚出屏幕后从右侧重新开始 */
		if (this.textX + this.font.stringWidth(this.itemNames[this.selectedIndex]) < 0) {
			this.textX = this.screenWidth;
		}
		// The box's opening and closing animation advances only through this call.
		this.messageBox.update();
	}

	public final void load() {
		this.itemPanel = new HudPanel();
		/** 提示框 */
		this.messageBox = new MessageBox();
		 
		this.messageBox.loadImages();
		this.font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		// Each Icon is created from a resource id and requested. MessageBox loads its own copies
		// of the same tile and arrow ids.
		this.titleIcon = new Icon(36);
		this.titleIcon.request();
		this.leftArrow = new Icon(29);
		this.leftArrow.request();
		this.tileBar = new Icon(22);
		this.tileBar.request();
		this.rightArrow = new Icon(30);
		this.rightArrow.request();
		this.countSign = new Icon(21);
		this.countSign.request();
		try {
			// A failed load is only printed, which leaves numberImage null when NumberSprite is
			// built.
			this.numberImage = Image.createImage("/big/resources/image/num_green.png");
		}
		catch (IOException x) {
			x.printStackTrace();
		}
		this.numberRenderer = new NumberSprite(this.numberImage);
	}
}
