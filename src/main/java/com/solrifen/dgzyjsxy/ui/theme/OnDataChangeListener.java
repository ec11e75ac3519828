/*
 * Callback contract for receiving changed resources as a map with string keys.
 */
package com.solrifen.dgzyjsxy.ui.theme;

import java.util.HashMap;

public interface OnDataChangeListener {

    public void onDataChanged(HashMap<String,Object> changedResource);
}
