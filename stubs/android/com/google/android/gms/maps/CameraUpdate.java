// Stand-in for Google Maps SDK (needs Google Play services, absent here): only the members this project calls.
package com.google.android.gms.maps;

public final class CameraUpdate {
}
