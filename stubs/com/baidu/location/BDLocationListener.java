// Stand-in for Baidu LBS location SDK (com.baidu.location.BDLocationListener): receives location fixes.
package com.baidu.location;

/** Receives each location fix of a LocationClient. */
public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
