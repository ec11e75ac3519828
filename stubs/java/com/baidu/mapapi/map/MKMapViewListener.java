/*
 * Stand-in for the Baidu map SDK's map listener (see MapView).
 */
package com.baidu.mapapi.map;

public interface MKMapViewListener {
}
