// Stand-in for Tencent's location search SDK result base (com.tencent.lbssearch), written from the
// project's callers; not the SDK's code.
package com.tencent.lbssearch.httpresponse;

public class BaseObject {
}
