package unnamed;

import android.content.Context;

/**
 * The options sheet builder under the name FragmentPlaylists uses; see OptionSheetBuilder.
 */
public class MenuSheetBuilder extends OptionSheetBuilder {

    public MenuSheetBuilder(Context context, int theme) {
        super(context, theme);
    }

    public MenuSheetBuilder setExpanded(boolean expanded) {
        expandOnStart(expanded);
        return this;
    }

    @Override
    public MenuSheetDialog createDialog() {
        MenuSheetDialog dialog = new MenuSheetDialog(context, theme);
        fill(dialog);
        return dialog;
    }
}
