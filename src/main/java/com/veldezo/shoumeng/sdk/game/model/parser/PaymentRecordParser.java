/*
 * Passes the raw reply to PaymentRecordList's own parse method and returns the list. This method
 * itself never returns null, so handling of bad input rests with that method.
 */
package com.veldezo.shoumeng.sdk.game.model.parser;

import com.veldezo.shoumeng.sdk.game.model.PaymentRecordList;
import com.veldezo.shoumeng.sdk.net.ResponseParser;

public class PaymentRecordParser implements ResponseParser {

    public PaymentRecordList parsePaymentRecords(String response) {
        PaymentRecordList result = new PaymentRecordList();
        result.parse(response);
        return result;
    }

    @Override
    public Object parse(String response) {
        return parsePaymentRecords(response);
    }

}
