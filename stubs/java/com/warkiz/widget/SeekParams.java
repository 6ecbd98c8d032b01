// Stand-in for com.warkiz.widget.SeekParams of the IndicatorSeekBar library (not served by any
// registry here): what one progress change carries.
package com.warkiz.widget;

public class SeekParams {
    public IndicatorSeekBar seekBar;
    public int progress;
    public boolean fromUser;

    SeekParams(IndicatorSeekBar seekBar) {
        this.seekBar = seekBar;
    }
}
