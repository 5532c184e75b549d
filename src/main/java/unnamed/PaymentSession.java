/*
 * Runs a blocking SMS purchase dialog on a Form: requestPayment shows the form and polls every 200
 * ms until commandAction sets done, then restores the canvas and returns paid. A stored balance in
 * wallet is spent first, and only the remainder goes to PurchaseCodes, whose ItemInfo supplies the
 * message count, texts and destinations. Each confirm starts run on a new thread that sends one
 * message, then redraws progress or offers the final confirm. The fields done, paid and sentNum
 * are shared by the waiting caller, the command callback and the sending thread.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;

public final class PaymentSession extends Form implements Runnable, CommandListener {
	private MIDlet midlet;
	private RecordStorage wallet;
	private boolean done;
	private boolean paid;
	private int price;
	private ItemInfo result;
	private String appId;
	private String channelId;
	private String itemName;
	private String serviceHotline;
	private int needNum;
	private int sentNum;
	private boolean sendOk;
	private Command confirmCommand;
	private Command confirmDoneCommand;
	private Command cancelCommand;
	private Canvas canvas;

	public PaymentSession(MIDlet midlet, Canvas canvas, String appId, String channelId, String serviceHotline) {
		super("\u652F\u4ED8\u63D0\u793A");
		// Both confirm commands share a label and the OK type but are distinct objects, so
		// commandAction tells them apart by identity.
		confirmCommand = new Command("\u786E\u5B9A", 4, 1);
		confirmDoneCommand = new Command("\u786E\u5B9A", 4, 1);
		cancelCommand = new Command("\u53D6\u6D88", 3, 1);
		this.midlet = midlet;
		this.canvas = canvas;
		this.appId = appId;
		this.channelId = channelId;
		this.serviceHotline = serviceHotline;
		wallet = new RecordStorage();
		addCommand(confirmCommand);
		addCommand(cancelCommand);
		setCommandListener(this);
	}

	/**
	 * Blocks the calling thread until a command sets done, so commands must be delivered on
	 * another thread. A balance of 5 against a price of 8 leaves 3 to buy; a balance of 8 or more
	 * returns true at once and leaves the balance as it is.
	 */
	public final boolean requestPayment(String itemName, int price) {
		System.out.println("---------------------pay");
		done = false;
		paid = false;
		Display.getDisplay(midlet).setCurrent(this);
		this.itemName = itemName;
		sentNum = 0;
		int score = wallet.loadScore();
		if (price <= score) {
			paid = true;
			done = true;
		} else {
			this.price = price - score;
			System.out.println((new StringBuffer()).append("price:").append(this.price).toString());
			result = PurchaseCodes.createPurchase(appId, channelId, "01", "102",
					(new StringBuffer()).append(this.price).append("").toString());
			// A description and title add one extra first message, so needNum is getPrice() plus
			// one.
			if (result.getDescription() != null && result.getTitle() != null)
				needNum = result.getPrice() + 1;
			else
				needNum = result.getPrice();
			System.out.println((new StringBuffer()).append("needNum:").append(needNum).toString());
			showStatus();
		}
		while (!done) {
			try {
				Thread.sleep(200L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		deleteAll();
		Display.getDisplay(midlet).setCurrent(canvas);
		return paid;
	}

	/**
	 * Cancel ends the wait unpaid; confirm shows a waiting message and sends one message on a new
	 * thread; the final confirm ends the wait as paid.
	 */
	public final void commandAction(Command c, Displayable source) {

		if (c == cancelCommand) {
			done = true;
			paid = false;
			return;
		}
		if (c == confirmCommand) {
			resetForm();
			append("\u77ED\u4FE1\u53D1\u9001\u4E2D\uFF0C\u8BF7\u7A0D\u5019......");
			(new Thread(this)).start();
			return;
		}
		if (c == confirmDoneCommand) {
			done = true;
			paid = true;
		}
	}

	/**
	 * The first message goes to getTitle() with getDescription() as text when both exist; every
	 * later one goes to getIconName() with getName(). sentNum advances only when sendSms returns
	 * true, and each such getName() message also adds getCount() to the stored balance.
	 */
	public final void run() {
		String text = "";
		String addr = "";
		if (result.getDescription() != null && result.getTitle() != null && sentNum == 0) {
			text = result.getDescription();
			addr = result.getTitle();
		} else {
			text = result.getName();
			addr = result.getIconName();
		}

		sendOk = !SmsSender.sendSms(addr, text);
		if (!sendOk) {
			sentNum++;
			if (text.equals(result.getName())) {
				RecordStorage recordstorage = wallet;
				int i = wallet.loadScore();
				recordstorage.saveScore(i + result.getCount());
			}
		}
		System.out.println((new StringBuffer()).append("sendedNum:").append(sentNum).toString());
		// Once sentNum reaches needNum, only the final confirm is offered; otherwise confirm and
		// cancel return for the next message.
		if (sentNum == needNum) {
			resetForm();
			addCommand(confirmDoneCommand);
			append("\u4FE1\u606F\u53D1\u9001\u6210\u529F\uFF0C\u8BF7\u4FDD\u5B58\u6E38\u620F\u4EE5\u786E\u4FDD\u8D2D\u4E70\u9879\u76EE\u751F\u6548\uFF01");
		} else {
			showStatus();
		}
	}

	/**
	 * Subtracts price from the stored balance and clamps at zero, e.g. balance 5 with cost 8
	 * stores 0.
	 */
	public final void deductBalance(int price) {
		RecordStorage recordstorage = wallet;
		int v = wallet.loadScore();
		System.out.println((new StringBuffer()).append(v).append(" cost ").append(price).toString());
		v -= price;
		if (v < 0) {
			System.out.println((new StringBuffer()).append("error payed num is ").append(v).toString());
			v = 0;
		}
		recordstorage.saveScore(v);
	}

	/**
	 * Clears the items and all three commands so each caller adds exactly the set it needs.
	 */
	private void resetForm() {
		deleteAll();
		removeCommand(confirmCommand);
		removeCommand(cancelCommand);
		removeCommand(confirmDoneCommand);
	}

	/**
	 * Rebuilds the progress screen from sentNum, needNum - sentNum, itemName, getCount(),
	 * getPrice(), price and serviceHotline, then appends the ItemInfo tip.
	 */
	private void showStatus() {
		resetForm();
		addCommand(confirmCommand);
		addCommand(cancelCommand);
		if (result.getDescription() != null && result.getTitle() != null)
			append((new StringBuffer()).append("\u60A8\u5DF2\u7ECF\u53D1\u9001").append(sentNum)
					.append("\u6761\u77ED\u4FE1\uFF0C\u8FD8\u9700\u53D1\u9001").append(needNum - sentNum)
					.append("\u6761\u77ED\u4FE1\uFF0C\u7B2C\u4E00\u6761\u514D\u8D39\u77ED\u4FE1\u662F\u7528\u6765\u63A5\u6536\u514D\u8D39\u6E38\u620F\u4FE1\u606F\u3002")
					.toString());
		else
			append((new StringBuffer()).append("\u60A8\u5DF2\u7ECF\u53D1\u9001").append(sentNum)
					.append("\u6761\u77ED\u4FE1\uFF0C\u8FD8\u9700\u53D1\u9001").append(needNum - sentNum).append("\u6761\u77ED\u4FE1")
					.toString());
		append((new StringBuffer()).append("\u77ED\u4FE1\u70B9\u64AD\uFF0C\u60A8\u5C06\u83B7\u53D6").append(itemName)
				.append("\uFF0C\u4FE1\u606F\u8D39").append(result.getCount()).append("\u5143/\u6761\uFF0C\u5171").append(result.getPrice())
				.append("\u6761\uFF0C\u5408\u8BA1").append(price)
				.append("\u5143\uFF0C\u4E0D\u542B\u901A\u4FE1\u8D39\u3002\u70B9\u51FB\u201C\u70B9\u64AD\u201D\u5F00\u59CB\u4EAB\u53D7\u670D\u52A1\uFF0C\u8FD4\u56DE\u5219\u4E0D\u6263\u8D39\u3002\u5BA2\u670D\u7535\u8BDD\uFF1A")
				.append(serviceHotline).toString());
		append(result.getTip());
	}
}
