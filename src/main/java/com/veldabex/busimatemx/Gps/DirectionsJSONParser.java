/*
 * Walks routes, legs and steps, decoding each step's polyline and appending its points, so a
 * route's list joins all its steps in order. A missing key makes the getters throw JSONException,
 * which parse passes on instead of returning partial routes.
 */
package com.veldabex.busimatemx.Gps;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Reads a directions answer (routes, legs, steps with encoded polylines) into one list of
 * "lat"/"lng" points per route.
 */
public class DirectionsJSONParser {

    public List<List<HashMap<String, String>>> parse(JSONObject jObject) throws JSONException {
        List<List<HashMap<String, String>>> routes = new ArrayList<>();
        JSONArray jRoutes = jObject.getJSONArray("routes");
        for (int i = 0; i < jRoutes.length(); i++) {
            List<HashMap<String, String>> path = new ArrayList<>();
            JSONArray jLegs = jRoutes.getJSONObject(i).getJSONArray("legs");
            for (int j = 0; j < jLegs.length(); j++) {
                JSONArray jSteps = jLegs.getJSONObject(j).getJSONArray("steps");
                for (int k = 0; k < jSteps.length(); k++) {
                    String polyline = jSteps.getJSONObject(k).getJSONObject("polyline").getString("points");
                    path.addAll(decodePoly(polyline));
                }
            }
            // A route without any steps still adds an empty list, so the result keeps one entry
            // per route.
            routes.add(path);
        }
        return routes;
    }

    /** Decodes the encoded polyline format: zig-zag deltas of 1e5 degrees in 5-bit chunks. */
    private List<HashMap<String, String>> decodePoly(String encoded) {
        List<HashMap<String, String>> points = new ArrayList<>();
        int index = 0, lat = 0, lng = 0;
        while (index < encoded.length()) {
            int[] delta = new int[2];
            for (int n = 0; n < 2; n++) {
                int b, shift = 0, result = 0;
                do {
                    // Each character minus 63 is a chunk. Its low 5 bits are data, and bit 0x20
                    // means more chunks follow. A string that ends in the middle of a value makes
                    // charAt throw.
                    b = encoded.charAt(index++) - 63;
                    result |= (b & 0x1f) << shift;
                    shift += 5;
                } while (b >= 0x20);
                // The low bit is the sign: result 5 gives ~2 = -3, and result 6 gives 3.
                delta[n] = (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
            }
            lat += delta[0];
            lng += delta[1];
            HashMap<String, String> point = new HashMap<>();
            // lat and lng are running totals that start from 0 on each call, in units of 1e-5
            // degree. For example, 3852000 becomes "38.52".
            point.put("lat", Double.toString(lat / 1E5));
            point.put("lng", Double.toString(lng / 1E5));
            points.add(point);
        }
        return points;
    }
}
