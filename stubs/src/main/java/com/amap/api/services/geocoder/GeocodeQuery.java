// Stand-in for the Amap search SDK's geocode query (com.amap.api.services.geocoder), written from
// the project's callers; not the SDK's code.
package com.amap.api.services.geocoder;

/** A place name to look up, optionally within one city ("" or null for anywhere). */
public class GeocodeQuery {
    final String locationName;
    final String city;

    public GeocodeQuery(String locationName, String city) {
        this.locationName = locationName;
        this.city = city;
    }
}
