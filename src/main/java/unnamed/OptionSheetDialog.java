/*
 * Bottom sheet dialog that, when asked, opens at its fully expanded state each time it starts.
 */
package unnamed;

import android.content.Context;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * Bottom sheet that shows the rows built by OptionSheetBuilder.
 */
public class OptionSheetDialog extends BottomSheetDialog {

    private boolean expandOnStart;

    public OptionSheetDialog(Context context, int theme) {
        super(context, theme);
    }

    void setExpandOnStart(boolean expandOnStart) {
        this.expandOnStart = expandOnStart;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Checked in onStart, so the flag must be set before show() is called.
        if (expandOnStart) {
            getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }
}
