/*
 * Declares an empty public class with no fields or methods.
 */
package com.solrifen.dgzyjsxy.app.scene.domain;

public class schoolAreaListEntity {
}
