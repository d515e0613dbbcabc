package com.veldezo.shoumeng.stub;

import org.json.JSONException;
import org.json.JSONObject;

/** The server stand-in's paths of one area (see SdkServer.Desk). */
class ContainerDesk implements SdkServer.Desk {

	private final SdkServer server;

	ContainerDesk(SdkServer server) {
		this.server = server;
	}

	@Override
	public JSONObject route(String path, JSONObject request) throws JSONException {
		return null;
	}
}
