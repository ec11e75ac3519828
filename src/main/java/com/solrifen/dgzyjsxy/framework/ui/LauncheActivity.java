package com.solrifen.dgzyjsxy.framework.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.solrifen.dgzyjsxy.framework.logic.BaseLogic;
import com.solrifen.dgzyjsxy.framework.logic.BaseLogicBuilder;

/**
 * Root of the screens: builds the logic layer and delivers the logic's messages to
 * handleStateMessage on the UI thread while the screen is alive. Sets no content view.
 */
public abstract class LauncheActivity extends Activity {

	private BaseLogicBuilder mLogicBuilder;

	private final Handler mStateHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (!isFinishing()) {
				handleStateMessage(msg);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initSystem();
		mLogicBuilder = createLogicBuilder(getApplicationContext());
		BaseLogic.addHandler(mStateHandler);
		initLogic();
	}

	protected BaseLogicBuilder getLogicBuilder() {
		return mLogicBuilder;
	}

	@Override
	public void finish() {
		BaseLogic.removeHandler(mStateHandler);
		super.finish();
	}

	@Override
	protected void onDestroy() {
		BaseLogic.removeHandler(mStateHandler);
		super.onDestroy();
	}

	protected abstract void initSystem();

	protected abstract void initLogic();

	protected abstract BaseLogicBuilder createLogicBuilder(Context context);

	protected void handleStateMessage(Message msg) {
	}
}
