package unnamed;

/**
 * Stand-in for the SMS billing SDK's code table, which cannot be had. It builds the purchase that
 * PaymentSession sends from its inputs alone: the amount is paid in messages of 2 yuan (1 yuan when
 * the amount is odd), each carrying the codes and the app and channel ids, sent to a service
 * number made from the product code. It offers no free first message.
 */
public final class PurchaseCodes {

    public static ItemInfo createPurchase(String appId, String channelId, String codeA, String codeB, String amount) {
        int yuan = Integer.parseInt(amount);
        int each = yuan % 2 == 0 ? 2 : 1;
        ItemInfo info = new ItemInfo();
        info.setCount(each);
        info.setPrice(yuan / each);
        info.setName(codeA + codeB + "#" + appId + "#" + channelId);
        info.setIconName("1066" + codeB);
        info.setTip("\u6bcf\u6761" + each + "\u5143,\u5171" + (yuan / each) + "\u6761");
        return info;
    }
}
