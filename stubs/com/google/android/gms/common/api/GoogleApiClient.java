// Stand-in for the sign-in service's client: it connects to nothing.
package com.google.android.gms.common.api;

public class GoogleApiClient {
}
