/*
 * A ResponseParser that ignores the response text and always returns null.
 */
package com.veldezo.shoumeng.sdk.game.model.parser;

import com.veldezo.shoumeng.sdk.net.ResponseParser;

public class NullParser implements ResponseParser {

    public NullParser parseNull(String response) {
        return null;
    }

    @Override
    public Object parse(String response) {
        return parseNull(response);
    }
}
