/*
 * Holds one lazily created PaymentSession behind a static accessor and forwards purchase and
 * deduction calls to it. init must run before confirmPurchase or handleKey, because session stays
 * null until then.
 */
package unnamed;

import gold.GoldMinerCanvas;
import gold.GoldMinerMidlet;

public final class PaymentManager {
    private static PaymentManager instance;
    private PaymentSession session;
    
    public static PaymentManager getInstance() {
    	
        if (instance == null) {
            
        	instance = new PaymentManager();
        }
        return instance;
    }
    
    public final void init(final GoldMinerMidlet midlet, final GoldMinerCanvas canvas) {
        // Each call builds a new session and replaces the previous one.
        this.session = new PaymentSession(midlet, canvas, "YOUR_APP_ID", "YOUR_CHANNEL_ID", "000-55501234-0000");
    }
    
    /** 道具购买确认 */
    public final boolean confirmPurchase(final String name, final int rank, final int number, final int cost) {
        
    	// Only the name and cost reach the session, and its answer is returned.
    	if (this.session.requestPayment(name, cost)) {
            
    		return true;
        }
        return false;
    }
    
    public final void handleKey(final int keyCode) {
        this.session.deductBalance(keyCode);
    }
}
