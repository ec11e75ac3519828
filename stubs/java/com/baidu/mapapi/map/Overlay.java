/*
 * Stand-in for the Baidu map SDK's layer on the map (see MapView).
 */
package com.baidu.mapapi.map;

public class Overlay {
}
