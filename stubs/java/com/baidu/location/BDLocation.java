/*
 * Stand-in for the Baidu location SDK, which no registry serves: a location fix (see LocationClient).
 */
package com.baidu.location;

public class BDLocation {
}
