/*
 * Lets Resume serialize each model in its lists through one toJson call.
 */
package com.pelvaro.cvmaker.model;

import org.json.JSONObject;

public interface JsonConvertible {

    JSONObject toJson();
}
