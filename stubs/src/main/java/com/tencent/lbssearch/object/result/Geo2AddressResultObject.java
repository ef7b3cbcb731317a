// Stand-in for Tencent's location search SDK reverse-geocode result (com.tencent.lbssearch), written from the
// project's callers; not the SDK's code.
package com.tencent.lbssearch.object.result;

import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.object.Location;

public class Geo2AddressResultObject extends BaseObject {
    public ReverseAddressResult result;

    public static class ReverseAddressResult {
        public FormattedAddresses formatted_addresses;
        public Poi[] pois;

        public static class FormattedAddresses {
            public String recommend;
        }

        public static class Poi {
            public String title;
            public String address;
            public Location location;
        }
    }
}
