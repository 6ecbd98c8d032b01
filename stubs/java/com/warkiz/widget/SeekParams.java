// Stand-in for com.warkiz.widget.SeekParams of the IndicatorSeekBar library (not served by any
// registry here): what one progress change carries (the app reads none of it).
package com.warkiz.widget;

public class SeekParams {
}
