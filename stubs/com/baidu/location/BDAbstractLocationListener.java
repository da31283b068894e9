// Stand-in for Baidu LBS location SDK (com.baidu.location.BDAbstractLocationListener): base class that receives location fixes.
package com.baidu.location;

/** Receives each location fix of a LocationClient. */
public abstract class BDAbstractLocationListener {

    public abstract void onReceiveLocation(BDLocation location);
}
