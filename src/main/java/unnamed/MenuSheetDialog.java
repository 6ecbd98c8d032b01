package unnamed;

import android.content.Context;

/**
 * The options sheet under the name FragmentPlaylists uses; see OptionSheetDialog.
 */
public class MenuSheetDialog extends OptionSheetDialog {

    public MenuSheetDialog(Context context, int theme) {
        super(context, theme);
    }
}
