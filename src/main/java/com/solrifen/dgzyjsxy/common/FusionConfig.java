/*
 * Declares an empty public class with no members.
 */
package com.solrifen.dgzyjsxy.common;

public class FusionConfig{
}
