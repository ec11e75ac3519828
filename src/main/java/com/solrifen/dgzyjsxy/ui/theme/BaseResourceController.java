/*
 * Provides one shared controller that is created lazily on the first getInstance call and holds
 * the SlashActivity taken from SlashActivity's static context. The nested IResource interface
 * exposes the slash layout id as a constant. As an OnDataChangeListener it can receive maps of
 * changed resources, and initXXXView is the entry point that hands off to findXXXView.
 */
package com.solrifen.dgzyjsxy.ui.theme;

import com.solrifen.dgzyjsxy.R;
import com.solrifen.dgzyjsxy.ui.SlashActivity;

import java.util.HashMap;

public class BaseResourceController implements OnDataChangeListener {
    //TAG
    private static final String TAG = "ResourceController";

    //FIELD LOGIC:GET CONTEXT
    private SlashActivity mSlashACT;

    // FIELD LOGIC:PROVIDE THEME INTERFACE
    // >> Resource Setting
    public static interface IResource {
        //Resource Setting
        public final int SLASH_LAYOUT = R.layout.slash;

    };

    //FIELD LOGIC:SINGLON MODE
    private static BaseResourceController sInstance;

    public static BaseResourceController getInstance() {
        if(sInstance == null) {
            sInstance = new BaseResourceController();
        }
        return sInstance;
    }

    private BaseResourceController() {
        // The value is cast to SlashActivity, so the first getInstance call must happen while
        // getSlashContext returns a SlashActivity or null.
        this.mSlashACT = (SlashActivity)SlashActivity.getSlashContext();
    }

    public void initXXXView() {
        /**
         * GET THE VIEW
         */
        findXXXView();
    }

    private void findXXXView() {
    }


    @Override
    public void onDataChanged(HashMap<String, Object> changedResource) {
    }
}
