/*
 * Parses a JSON payment-history reply into a result code and three lists of records: every record,
 * the ones whose PAY_RESULT is "1", and all the others. A caller constructs the object, calls
 * parse with the response text, then reads the lists through the getters. The getters return the
 * live lists, not copies. Each PaymentRecord is a plain holder for six string fields copied from
 * the server's upper-case keys.
 */
package com.veldezo.shoumeng.sdk.game.model;

import com.veldezo.shoumeng.sdk.game.SdkLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentRecordList {

    /**
     * Server result code from the top-level "result" key. It stays 0 if parse never reaches that
     * key.
     */
    private int result;
    /**
     * Every parsed record, in array order. Each record also lands in exactly one of successList or
     * failList, so this size equals the sum of the other two.
     */
    private ArrayList<PaymentRecord> totalList;
    private ArrayList<PaymentRecord> successList;
    private ArrayList<PaymentRecord> failList;

    public PaymentRecordList() {
        totalList = new ArrayList<>();
        successList = new ArrayList<>();
        failList = new ArrayList<>();
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    /**
     * Appends to the existing lists without clearing them, so a second call adds its records after
     * the earlier ones. A JSONException is only printed. That covers text that is not JSON, a
     * missing "result" or "records", or a record missing any of the six keys. Records added before
     * the failing element stay in the lists.
     */
    public void parse(String response) {
        try {
            SdkLog.debugLog(response);
            JSONObject jsonObj = new JSONObject(response);
            setResult(jsonObj.getInt("result"));

            JSONArray jsonArray = jsonObj.getJSONArray("records");

            for (int i = 0; i < jsonArray.length(); i++) {
                PaymentRecord item = new PaymentRecord();
                JSONObject jsonItem = jsonArray.getJSONObject(i);
                item.setAmount(jsonItem.getString("AMOUNT"));
                item.setOrderId(jsonItem.getString("ORDER_ID"));
                item.setOrderTime(jsonItem.getString("ORDER_TIME"));
                item.setPayResult(jsonItem.getString("PAY_RESULT"));
                item.setPayway(jsonItem.getString("PAYWAY_NAME"));
                item.setGameName(jsonItem.getString("GAME_NAME"));
                totalList.add(item);
                // Only the exact string "1" counts as success. Values such as "0", "2" or an empty
                // string all go to failList.
                if (jsonItem.getString("PAY_RESULT").equals("1")) { //支付成功
                    successList.add(item);
                } else {  //支付失败
                    failList.add(item);
                }
            }

            SdkLog.debugLog("totalList length = " + totalList.size());
            SdkLog.debugLog("successList length = " + successList.size());
            SdkLog.debugLog("failList length = " + failList.size());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Changes a caller makes to this list show up in this object, because the list itself is
     * returned.
     */
    public ArrayList<PaymentRecord> getTotalList() {
        return totalList;
    }

    public ArrayList<PaymentRecord> getSuccessList() {
        return successList;
    }

    public ArrayList<PaymentRecord> getFailList() {
        return failList;
    }

    /**
     * Holder for one payment row. Every value, the amount included, stays a string, so any numeric
     * handling is up to the caller.
     */
    public static class PaymentRecord {

        private String orderId;
        private String amount;
        private String payway;
        private String orderTime;
        private String payResult;
        private String gameName;

        public String getGameName() {
            return gameName;
        }

        public void setGameName(String gameName) {
            this.gameName = gameName;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getPayway() {
            return payway;
        }

        public void setPayway(String payway) {
            this.payway = payway;
        }

        public String getOrderTime() {
            return orderTime;
        }

        public void setOrderTime(String orderTime) {
            this.orderTime = orderTime;
        }

        public String getPayResult() {
            return payResult;
        }

        public void setPayResult(String payResult) {
            this.payResult = payResult;
        }
    }

}
