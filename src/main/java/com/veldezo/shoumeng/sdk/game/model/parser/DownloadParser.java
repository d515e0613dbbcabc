/*
 * Reads app version details from the nested "data" object of a JSON reply into an AppVersionInfo.
 * The details are the id, version code and name, version time, download URL and work version code.
 */
package com.veldezo.shoumeng.sdk.game.model.parser;

import com.veldezo.shoumeng.sdk.game.model.AppVersionInfo;
import com.veldezo.shoumeng.sdk.net.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadParser implements ResponseParser {

    public AppVersionInfo parseDownload(String response) {
        // Created before the try but returned only on full success. A missing data object, or a
        // missing one of its six keys, gives null instead of a half-filled object.
        AppVersionInfo downloadResult = new AppVersionInfo();
        try {
            JSONObject object = new JSONObject(response);
            JSONObject dataObject = object.getJSONObject("data");
            downloadResult.setId(dataObject.getString("ID"));
            // Version codes are kept as strings, so any numeric comparison is up to the caller.
            downloadResult.setVersionCode(dataObject.getString("VERSION_CODE"));
            downloadResult.setVersionName(dataObject.getString("VERSION_NAME"));
            downloadResult.setVersionTime(dataObject.getString("VERSION_TIME"));
            downloadResult.setDownloadUrl(dataObject.getString("DOWNLOAD_URL"));
            downloadResult.setWorkVersionCode(dataObject.getString("WORK_VERSION_CODE"));
            return downloadResult;
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public Object parse(String response) {
        return parseDownload(response);
    }
}
