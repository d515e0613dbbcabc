/*
 * Turns the "data" array of a JSON reply into a list of PaywayInfo entries, kept in array order.
 * Each entry gets a name, code, tag and rank, plus an icon file name built from the code. parse
 * delegates here. Every field uses a get accessor, so one missing or mistyped field anywhere
 * discards the whole list and returns null.
 */
package com.veldezo.shoumeng.sdk.game.model.parser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.veldezo.shoumeng.sdk.game.payment.view.PaywayInfo;
import com.veldezo.shoumeng.sdk.net.ResponseParser;

public class PaywayListParser implements ResponseParser {

    public List<PaywayInfo> parsePaywayList(String response) {
        try {
            List<PaywayInfo> result = new ArrayList<PaywayInfo>();
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject item = jsonArray.getJSONObject(i);
                PaywayInfo paywayInfo = new PaywayInfo();
                paywayInfo.setName(item.getString("NAME"));
                paywayInfo.setCode(item.getString("CODE"));
                paywayInfo.setTag(item.getInt("TAG"));
                paywayInfo.setRank(item.getInt("RANK"));
                // A CODE of "abc" gives the icon name "icon_pay_abc.png".
                paywayInfo.setIcon("icon_pay_" + paywayInfo.getCode() + ".png");
                result.add(paywayInfo);
            }
            return result;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Object parse(String response) {
        return parsePaywayList(response);
    }

}
