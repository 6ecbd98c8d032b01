// Stand-in for com.warkiz.widget.OnSeekChangeListener of the IndicatorSeekBar library (not served by
// any registry here).
package com.warkiz.widget;

public interface OnSeekChangeListener {

    /** Every progress change, from the user or from code. */
    void onSeeking(SeekParams seekParams);

    void onStartTrackingTouch(IndicatorSeekBar seekBar);

    void onStopTrackingTouch(IndicatorSeekBar seekBar);
}
