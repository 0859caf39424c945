/*
 * Declares conversion of a trip plan model into a JSONObject.
 */
package com.veldabex.corelibs.core;

import com.veldabex.corelibs.generic.model.TripplanModel;

import org.json.JSONObject;

public interface IJsonFormatter {
    JSONObject toJsonTripPlan(TripplanModel tripplanModel);


}
