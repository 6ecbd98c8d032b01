/*
 * Cursor adapter that inflates both its row views and its drop-down views from one layout resource
 * given at construction. Subclasses supply the data binding.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cursoradapter.widget.CursorAdapter;

public abstract class LayoutCursorAdapter extends CursorAdapter {
    private LayoutInflater inflater;

    private int layoutId;
    private int dropDownLayoutId;

    @Deprecated
    public LayoutCursorAdapter(Context context, int layout, Cursor c, boolean autoRequery) {
        super(context, c, autoRequery);

        this.layoutId = layout;
        // The drop-down view uses the same layout as the row view.
        this.dropDownLayoutId = layout;

        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // attachToRoot is false, so the list attaches the view itself, while parent still supplies
        // the layout parameters.
        return inflater.inflate(this.layoutId, parent, false);
    }

    @Override
    public View newDropDownView(Context context, Cursor cursor, ViewGroup parent) {
        return inflater.inflate(this.dropDownLayoutId, parent, false);
    }
}
