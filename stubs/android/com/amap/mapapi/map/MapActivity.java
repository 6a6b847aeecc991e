// Stand-in for the AMap map SDK (com.amap.mapapi), which no registry serves: a plain replacement
// with only the members the app calls.
package com.amap.mapapi.map;

import android.app.Activity;

/** Activity that hosts a MapView. */
public class MapActivity extends Activity {
}
