// Stand-in for the Amap search SDK's reverse-geocode result (com.amap.api.services.geocoder),
// written from the project's callers; not the SDK's code. Reverse geocoding is never asked for.
package com.amap.api.services.geocoder;

public class RegeocodeResult {
}
