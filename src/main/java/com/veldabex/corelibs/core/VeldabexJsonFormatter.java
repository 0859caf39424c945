/*
 * Converts a trip plan into a JSONObject. It copies the header fields one by one, then adds the
 * trip lines as an array that Gson serializes and org.json parses back. A JSONException is printed
 * and caught, so the caller gets whatever was added before the failure instead of an exception.
 */
package com.veldabex.corelibs.core;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldabex.corelibs.generic.model.TripLinesModel;
import com.veldabex.corelibs.generic.model.TripplanModel;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VeldabexJsonFormatter implements IJsonFormatter {

    @Override
    public JSONObject toJsonTripPlan(TripplanModel tripplanModel) {
        JSONObject jsonObject = new JSONObject();
        try {
            // With org.json, putting a null value removes the key, so any field whose getter
            // returns null is left out of the result.
            jsonObject.put("routeTripId", tripplanModel.getRouteTripId());
            jsonObject.put("userId", tripplanModel.getUserId());
            jsonObject.put("routeId", tripplanModel.getRouteId());
            jsonObject.put("tripCode", tripplanModel.getTripCode());
            jsonObject.put("date", tripplanModel.getDate());
            jsonObject.put("dateFormat", tripplanModel.getDateFormat());
            jsonObject.put("endDate", tripplanModel.getEndDate());
            // The output key is salesRepId, taken from the model's getSaleRepId getter.
            jsonObject.put("salesRepId", tripplanModel.getSaleRepId());

            List<TripLinesModel> modelList = tripplanModel.getTripLinesModels();
            // A null or empty list leaves routeTripLines out entirely, rather than sending an
            // empty array.
            if (modelList != null && modelList.size() > 0) {
                Gson gson = new Gson();
                JSONArray jsonArray = new JSONArray();
                // The anonymous TypeToken subclass keeps the generic List<TripLinesModel> type,
                // which Gson needs to serialize the element fields.
                Type type = new TypeToken<List<TripLinesModel>>() {
                }.getType();
                jsonObject.put("routeTripLines", new JSONArray(gson.toJson(modelList, type)));
            }
            Log.d("jsonString", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

}
