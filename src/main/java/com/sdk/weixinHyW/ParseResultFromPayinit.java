/*
 * Takes the trimmed text of the first token_id element from a payment-init XML reply and puts it
 * in a PaymentInfo. Null input or unparsable XML gives an empty token.
 */
package com.sdk.weixinHyW;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;

/**
 * 解析汇付宝下单返回的 XML，取出 token_id。
 */
public class ParseResultFromPayinit {

    /**
     * 不返回 null；出错时 token 为空。
     */
    public static PaymentInfo parseInitReturnData(String result) {
        PaymentInfo info = new PaymentInfo();
        if (result == null) {
            return info;
        }
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(result));
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG && "token_id".equals(parser.getName())) {
                    // Parsing stops at the first token_id, so any later token_id is ignored. A
                    // reply without the tag keeps PaymentInfo's default empty string.
                    info.setTokenID(parser.nextText().trim());
                    break;
                }
                event = parser.next();
            }
        } catch (Exception e) {
            info.setTokenID("");
        }
        return info;
    }
}
