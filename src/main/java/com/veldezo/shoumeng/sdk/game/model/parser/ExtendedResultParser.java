/*
 * Builds a PaymentResult from a JSON payment reply in two passes: first the top-level status,
 * message and error fields, then, if present, a nested "extend" string that is parsed again as
 * JSON for the content, merchant, token and tn fields. parse delegates here for the ResponseParser
 * interface. Any exception in either pass is logged and the whole result becomes null.
 */
package com.veldezo.shoumeng.sdk.game.model.parser;

import com.veldezo.shoumeng.sdk.game.SdkLog;
import com.veldezo.shoumeng.sdk.game.model.PaymentResult;
import com.veldezo.shoumeng.sdk.net.ResponseParser;

import org.json.JSONObject;

public class ExtendedResultParser implements ResponseParser {

    public PaymentResult parseExtendedResult(String response) {
        try {
            String extend = "";
            JSONObject object = new JSONObject(response);
            PaymentResult normalResult = new PaymentResult();
            // Defaults differ by field: status and errorCode fall back to -1, result falls back to
            // -5, and every string falls back to "".
            normalResult.setStatus(object.has("status") ? object
                    .getInt("status") : -1);
            normalResult.setMessage(object.has("msg") ? object
                    .getString("msg") : "");
            normalResult.setCardNo(object.has("cardNo") ? object
                    .getString("cardNo") : "");
            normalResult.setErrorCode(object.has("errorCode") ? object
                    .getInt("errorCode") : -1);
            normalResult.setErrorMsg(object.has("errorMsg") ? object
                    .getString("errorMsg") : "");
            normalResult.setPhpMessage(object.has("message") ? object
                    .getString("message") : "");
            normalResult.setPhpResult(object.has("result") ? object
                    .getInt("result") : -5);

            // An absent or empty "extend" skips the nested setters entirely. Text in "extend" that
            // is not valid JSON throws here, and the catch below discards the top-level fields
            // already read.
            extend = object.has("extend") ? object.getString("extend") : "";
            if (!extend.equals("")) {
                JSONObject extendJSON = new JSONObject(extend);

                normalResult.setContent(extendJSON.has("content") ? extendJSON
                        .getString("content") : "");
                normalResult
                        .setMerchantId(extendJSON.has("merchantId") ? extendJSON
                                .getString("merchantId") : "");
                normalResult
                        .setTokenId(extendJSON.has("tokenid") ? extendJSON
                                .getString("tokenid") : "");
                normalResult.setTn(extendJSON.has("tn") ? extendJSON
                        .getString("tn") : "");
            }
            return normalResult;
        } catch (Exception e) {
            SdkLog.debugLog(e.toString());
            return null;
        }
    }

    @Override
    public Object parse(String response) {
        return parseExtendedResult(response);
    }

}
