/*
 * Reads the result code and the order id of an order-query reply into an OrderResult.
 */
package com.veldezo.shoumeng.sdk.game.model.parser;

import com.veldezo.shoumeng.sdk.game.model.OrderResult;
import com.veldezo.shoumeng.sdk.net.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderQueryParser implements ResponseParser {

    /**
     * Both result and order_id are required. Missing either one, or text that is not JSON, returns
     * null without logging.
     */
    public OrderResult parseOrderQuery(String response) {
        JSONObject object;
        try {
            object = new JSONObject(response);
            OrderResult orderInfo = new OrderResult();
            orderInfo.setResult(object.getInt("result"));
            orderInfo.setOrderId(object.getString("order_id"));
            return orderInfo;
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public Object parse(String response) {
        return parseOrderQuery(response);
    }
}
