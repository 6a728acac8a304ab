package com.norrotec.android.ui;

import org.json.JSONObject;

/**
 * Callbacks of one SwRequest, all on the main thread: success or error or errorFinal, then
 * complete.
 */
public interface SwRequestListen {

	/** 2xx reply; data is the JSON object, or null for an empty body. */
	void success(JSONObject data);

	/** Non-2xx reply with a JSON body; the server puts the reason in "message". */
	void error(JSONObject data);

	/** Runs after each of the other three. */
	void complete();

	/** No answer, time-out or an unreadable reply. */
	void errorFinal();
}
