package com.solrifen.dgzyjsxy.framework.ui;

import android.app.Activity;
import android.os.Bundle;

/**
 * A screen that shows one picture: the subclass sets up its view, then shows the picture.
 */
public abstract class GalleryActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		InitPicShowView();
	}

	/** Sets the content view with the picture's view. */
	public abstract void InitPicShowView();

	/** Shows the picture at url. */
	public abstract void InitView(String url);
}
