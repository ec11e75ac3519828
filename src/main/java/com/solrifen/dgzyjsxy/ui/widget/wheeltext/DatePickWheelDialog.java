/*
 * Shows a dialog with two string wheels, listing names from two caller-supplied categoryEntity
 * lists, plus optional positive and negative buttons. Callers configure it through Builder, which
 * keeps the title, button texts and listeners in a DatePickParams. In create, Builder hands the
 * lists to a new dialog and copies those params onto it. Views are built only in onCreate, where
 * findView fills the wheels and buttons, adjustView sizes the text and setListener wires the
 * buttons. After that, getSekectString joins the current zone and action items into one string.
 */
package com.solrifen.dgzyjsxy.ui.widget.wheeltext;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.solrifen.dgzyjsxy.R;
import com.solrifen.dgzyjsxy.app.scene.domain.categoryEntity;
import com.solrifen.dgzyjsxy.util.StringUtil;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class DatePickWheelDialog extends Dialog {
    private static int START_YEAR = 1900, END_YEAR = 2100;

    private final Context mContext;
    private WheelStringView wv_day;
    private Button btn_sure;
    private Button btn_cancel;
    /**
     * Each dialog's own lists, given by its Builder. onCreate reads them when the dialog is first
     * shown, not when it is built.
     */
    private List<categoryEntity> category;
    private List<categoryEntity> schoolAreaList;

    private WheelStringView action;
    private WheelStringView zone;
    /**
     * Month numbers with 31 days, and below them the months with 30 days; February is in neither.
     */
    String months_big[] = { "1", "3", "5", "7", "8", "10", "12" };
    String months_little[] = { "4", "6", "9","11" };

    final List<String> list_big = Arrays.asList(months_big);
    final List<String> list_little = Arrays.asList(months_little);

    private CharSequence positiveText;

    private CharSequence negativeText;

    private View.OnClickListener positiveClickListener;

    private View.OnClickListener negativeClickListener;

    private Calendar calendar;

    /**
     * Private, so dialogs come only from Builder.create, which sets the lists and params first;
     * themeResId is the style passed to the Builder.
     */
    private DatePickWheelDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.string_pick);
        // findView must come first because adjustView and setListener use the wheels and buttons
        // it assigns; otherwise they would hit null fields.
        findView();
        adjustView();
        setListener();
    }

    private void adjustView() {
        // Converts 12 dp to pixels for both wheels; for example, at density 2.625 this gives 31.5
        // + 0.5 = 32 px.
        int textSize = DipToPixels(mContext, 12);
        action.TEXT_SIZE = textSize;
        zone.TEXT_SIZE = textSize;
        // PADDING is set through the class, so it applies to every WheelStringView, not just these
        // two.
        WheelStringView.PADDING = 10;
    }

    /**
     * dp conversion to px
     */
    public static int dpToPixels(Resources resources, int dp) {
        float density = resources.getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel instead of truncating: 5 dp
        // at density 1.5 is 7.5, which becomes 8.
        return (int) (dp * density + 0.5f);
    }

    /**
     * dip conversion to px
     */
    public static int DipToPixels(Context context, int dipValue) {
        // Same rounding as dpToPixels, but the density is read through a Context.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    private void setListener() {

        // A button without its own listener falls back to dismissListener, so clicking it just
        // closes the dialog.
        if (negativeClickListener != null) {
            btn_cancel.setOnClickListener(negativeClickListener);

        } else {
            btn_cancel.setOnClickListener(dismissListener);
        }
        if (positiveClickListener != null) {
            btn_sure.setOnClickListener(positiveClickListener);
        } else {
            btn_sure.setOnClickListener(dismissListener);
        }

    }

    /**
     * Default action shared by both buttons; it dismisses the enclosing dialog instance.
     */
    private final View.OnClickListener dismissListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            DatePickWheelDialog.this.dismiss();
        }
    };

    private void findView() {
        String[] ca,sh;

        // Both lists must be non-empty to be used; if either is empty, both wheels get a single
        // blank entry, so each adapter gets at least one item. For example, 3 category entries and
        // 2 schoolAreaList entries give arrays of length 3 and 2.
        if(category.size()!=0&&schoolAreaList.size()!=0){
            ca= new String[category.size()];
            sh= new String[schoolAreaList.size()];

            for (int i = 0; i < ca.length; i++){
                // Each name passes through StringUtil.replaceBlank; array index i matches list
                // index i, so wheel position i maps to list entry i.
                ca[i]= StringUtil.replaceBlank(category.get(i).getName());
            }
            for (int k = 0; k < sh.length; k++){
                sh[k]= StringUtil.replaceBlank(schoolAreaList.get(k).getName());
            }
        }else{
            ca=new String[]{""};
            sh=new String[]{""};
        }
        zone = (WheelStringView) findViewById(R.id.zone);
        // The adapter gets the array's first and last index; for the blank fallback both are 0.
        zone.setAdapter(new WheelStringAdapter(0, sh.length - 1, sh));
        action = (WheelStringView) findViewById(R.id.action);
        action.setAdapter(new WheelStringAdapter(0, ca.length - 1, ca));

        btn_sure = (Button) findViewById(R.id.btn_datetime_sure);
        // Text and visibility change only when the Builder supplied text; otherwise the layout's
        // own text and visibility stay.
        if (positiveText != null) {
            btn_sure.setVisibility(View.VISIBLE);
            btn_sure.setText(positiveText);
        }
        btn_cancel = (Button) findViewById(R.id.btn_datetime_cancel);
        if (negativeText != null) {
            btn_cancel.setVisibility(View.VISIBLE);
            btn_cancel.setText(negativeText);

        }

    }

    private void setPositiveButton(CharSequence text,
                                   View.OnClickListener listener) {
        positiveText = text;
        positiveClickListener = listener;
    }

    private void setNegativeButton(CharSequence text,
                                   View.OnClickListener listener) {
        negativeText = text;
        negativeClickListener = listener;
    }

    private void setCalendar(Calendar calendar) {
        this.calendar = calendar;
    }

    /**
     * Joins zone and action with a pipe, so "A" and "B" give "A|B"; if either current item is the
     * blank entry, the result is an empty string. Call only after onCreate has assigned the
     * wheels.
     */
    public String getSekectString() {
        String data = "";
        if (!"".equals(zone.getCurrentItem())){
            if(!"".equals(action.getCurrentItem())){
                data = zone.getCurrentItem() + "|" + action.getCurrentItem();
            }
        }

        return data;
    }

    /**
     * Hands out the wheel itself, so callers can read or change it directly; it stays null until
     * onCreate has run.
     */
    public WheelStringView getZone(){
        return zone;
    }

    public WheelStringView getType(){
        return action;
    }

    /**
     * Builder for the dialog
     *
     */
    public static class Builder {

        private final DatePickParams P;
        private int styles;
        private final List<categoryEntity> category;
        private final List<categoryEntity> schoolAreaList;

        /**
         * style becomes the dialog theme; both lists are kept by reference and passed to the
         * dialog as they are.
         */
        public Builder(Context context,int style,List<categoryEntity> category,List<categoryEntity> schoolAreaList) {
            P = new DatePickParams(context);
            styles=style;
            this.category=category;
            this.schoolAreaList=schoolAreaList;
        }

        /**
         * set title
         */
        public Builder setTitle(CharSequence title) {
            P.mTitle = title;
            return this;
        }

        public Builder setIcon(int resId) {
            P.mIconId = resId;
            return this;
        }

        // set YES
        public Builder setPositiveButton(CharSequence text,
                                         android.view.View.OnClickListener listener) {
            P.mPositiveButtonText = text;
            P.mPositiveButtonListener = listener;
            return this;
        }

        // set NO
        public Builder setNegativeButton(CharSequence text,
                                         android.view.View.OnClickListener listener) {
            P.mNegativeButtonText = text;
            P.mNegativeButtonListener = listener;
            return this;
        }

        public DatePickWheelDialog create() {
            DatePickWheelDialog dialog = new DatePickWheelDialog(P.mContext ,styles);
            dialog.category=category;
            dialog.schoolAreaList=schoolAreaList;
            // apply runs before the dialog is returned, so title, button texts, listeners and
            // calendar are in place before anyone can show it.
            P.apply(dialog);
            return dialog;
        }
    }

    /**
     * Params applied to the dialog
     *
     */
    public static class DatePickParams {
        public int mIconId;
        public final Context mContext;
        public CharSequence mTitle;
        public Calendar calendar;
        public CharSequence mPositiveButtonText;
        public android.view.View.OnClickListener mPositiveButtonListener;
        private CharSequence mNegativeButtonText;
        private android.view.View.OnClickListener mNegativeButtonListener;


        /**
         * The Builder uses this constructor, so calendar defaults to the current date and time.
         */
        public DatePickParams(Context context) {
            mContext = context;
            calendar = Calendar.getInstance();
        }

        public DatePickParams(Context context, Calendar mCalendar) {
            mContext = context;
            calendar = mCalendar;
        }

        public void apply(DatePickWheelDialog dialog) {
            if (mTitle != null) {
                dialog.setTitle(mTitle);
            }

            // Text and listener are passed on only when the text is non-null; a listener given
            // with null text is dropped, and that button then dismisses the dialog.
            if (mPositiveButtonText != null) {
                dialog.setPositiveButton(mPositiveButtonText,
                        mPositiveButtonListener);
            }
            if (mNegativeButtonText != null) {
                dialog.setNegativeButton(mNegativeButtonText,
                        mNegativeButtonListener);
            }
            // calendar is null only when the two-argument constructor was given null.
            if (calendar != null) {
                dialog.setCalendar(calendar);
            }
        }
    }

}
