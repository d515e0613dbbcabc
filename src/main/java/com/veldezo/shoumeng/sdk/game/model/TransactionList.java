/*
 * Turns a JSON reply holding a "transaction" array into a list of Transaction holders, each with
 * content, status and update-time strings.
 */
package com.veldezo.shoumeng.sdk.game.model;

import com.veldezo.shoumeng.sdk.game.SdkLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TransactionList {

    /**
     * Kept across calls: parse appends to this list and returns the same list, so two calls on one
     * instance give one combined list.
     */
    private ArrayList<Transaction> transactions = new ArrayList<>();

    /**
     * On a JSONException the error is printed and the list is returned with whatever items were
     * added before the failure. An empty list can therefore mean either no transactions or a bad
     * reply.
     */
    public ArrayList<Transaction> parse(String response) {
        try {
            JSONObject jsonObj = new JSONObject(response);

            JSONArray jsonArray = jsonObj.getJSONArray("transaction");
            SdkLog.debugLog(jsonArray.length() + "");

            for (int i = 0; i < jsonArray.length(); i++) {
                Transaction item = new Transaction();
                // Reuses jsonObj for each array element, since the top-level object is no longer
                // needed once the array has been read.
                jsonObj = jsonArray.getJSONObject(i);
                item.setContent(jsonObj.getString("content"));
                item.setStatus(jsonObj.getString("status"));
                item.setUpdateTime(jsonObj.getString("updateTime"));
                transactions.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return transactions;
    }

    /**
     * A non-static inner class, so creating one outside parse needs an enclosing TransactionList
     * instance.
     */
    public class Transaction {

        private String updateTime;
        private String status;
        private String content;

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

}
