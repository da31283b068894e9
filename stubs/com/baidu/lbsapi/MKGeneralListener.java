// Stand-in for Baidu LBS panorama SDK (com.baidu.lbsapi.MKGeneralListener): told the result of the key check.
package com.baidu.lbsapi;

/** Receives the permission state of the panorama SDK key. */
public interface MKGeneralListener {

    void onGetPermissionState(int error);
}
