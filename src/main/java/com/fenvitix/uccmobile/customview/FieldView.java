/*
 * Builds a label above a value out of two text views created in code, so the view looks the same
 * whether inflated from a layout or constructed directly. Each of the three constructors ends in
 * init, which makes and attaches both children. Callers then fill the texts through setTextLabel
 * and setTextValue.
 */
package com.fenvitix.uccmobile.customview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One labelled value of a CV screen: a small label above its value. It works inflated from a
 * layout and built in code; the screens fill both texts.
 */
public class FieldView extends LinearLayout {

    private TextView labelTextView;
    private TextView valueTextView;

    public FieldView(Context context) {
        super(context);
        init(context);
    }

    public FieldView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FieldView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Children are added in this order, so the label is child 0 and sits above the value at child
     * 1 in the vertical layout.
     */
    private void init(Context context) {
        setOrientation(VERTICAL);
        labelTextView = new TextView(context);
        // Sizes are in scaled pixels, so both texts follow the user's font-size setting; the 12sp
        // label stays smaller than the 16sp value.
        labelTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        // Passing the current typeface keeps its family and only adds bold.
        labelTextView.setTypeface(labelTextView.getTypeface(), Typeface.BOLD);
        valueTextView = new TextView(context);
        valueTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // Both children fill the width and are only as tall as their text.
        addView(labelTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(valueTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTextLabel(CharSequence label) {
        labelTextView.setText(label);
    }

    public void setTextValue(CharSequence value) {
        valueTextView.setText(value);
    }
}
