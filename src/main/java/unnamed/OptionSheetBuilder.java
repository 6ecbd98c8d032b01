/*
 * Collects title, divider and item rows through chained calls, then turns them into plain views
 * inside an OptionSheetDialog when createDialog is called. Rows are drawn in the order they were
 * added. Item rows wrap MenuItems made by an internal MenuBuilder, so the listener gets a standard
 * MenuItem. Colors, the divider drawable and the expand flag are read only while the views are
 * built, so they must be set before createDialog; a later call builds a new dialog with new views.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.core.widget.NestedScrollView;

import java.util.ArrayList;

/**
 * Builds a bottom sheet of option rows: a title, dividers and items with an icon. A tap on an item
 * closes the sheet and hands its MenuItem (id as given to addItem) to the click listener.
 */
public class OptionSheetBuilder {

    public interface OnItemClickListener {
        void onItemClick(MenuItem item);
    }

    /**
     * Row kinds stored as the first element of each row array.
     */
    private static final int ROW_TITLE = 0;
    private static final int ROW_DIVIDER = 1;
    private static final int ROW_ITEM = 2;

    protected final Context context;
    protected final int theme;
    @SuppressLint("RestrictedApi")
    private final MenuBuilder menu;
    /**
     * Each entry holds a kind and then, for a title, its String, or for an item, its MenuItem. A
     * divider has no second element.
     */
    private final ArrayList<Object[]> rows = new ArrayList<>();

    private int backgroundColor = Color.WHITE;
    private int itemTextColor = Color.BLACK;
    private int accentColor = Color.BLACK;
    private int dividerBackground;
    private boolean expandOnStart;
    private OnItemClickListener itemClickListener;

    @SuppressLint("RestrictedApi")
    public OptionSheetBuilder(Context context, int theme) {
        this.context = context;
        this.theme = theme;
        // The MenuBuilder only creates the MenuItem objects; it is never shown as a menu.
        this.menu = new MenuBuilder(context);
    }

    /**
     * Rows are always laid out as a list (mode 0, the only one the app uses).
     */
    public OptionSheetBuilder setMode(int mode) {
        return this;
    }

    public OptionSheetBuilder setBackgroundColor(int color) {
        this.backgroundColor = color;
        return this;
    }

    public OptionSheetBuilder setItemTextColor(int color) {
        this.itemTextColor = color;
        return this;
    }

    /**
     * Color of the title row.
     */
    public OptionSheetBuilder setAccentColor(int color) {
        this.accentColor = color;
        return this;
    }

    public OptionSheetBuilder setDividerBackground(int drawableRes) {
        this.dividerBackground = drawableRes;
        return this;
    }

    /**
     * Opens the sheet fully expanded instead of at its peek height.
     */
    public OptionSheetBuilder expandOnStart(boolean expand) {
        this.expandOnStart = expand;
        return this;
    }

    public OptionSheetBuilder setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
        return this;
    }

    public OptionSheetBuilder addTitleItem(int titleRes) {
        rows.add(new Object[]{ROW_TITLE, context.getString(titleRes)});
        return this;
    }

    public OptionSheetBuilder addDividerItem() {
        rows.add(new Object[]{ROW_DIVIDER});
        return this;
    }

    public OptionSheetBuilder addItem(int id, int titleRes, Drawable icon) {
        // The MenuItem keeps the id and title resource, so the listener can tell items apart by
        // getItemId().
        MenuItem item = menu.add(Menu.NONE, id, Menu.NONE, titleRes);
        item.setIcon(icon);
        rows.add(new Object[]{ROW_ITEM, item});
        return this;
    }

    public OptionSheetDialog createDialog() {
        OptionSheetDialog dialog = new OptionSheetDialog(context, theme);
        // The rows are read only here, so rows added after this call do not appear in the returned
        // dialog.
        fill(dialog);
        return dialog;
    }

    /**
     * Builds the rows into the dialog's content view.
     */
    protected void fill(final OptionSheetDialog dialog) {
        // The sizes are dp values turned into pixels. At density 2.0, padding is 32 px, a row is
        // 96 px and an icon is 48 px.
        float density = context.getResources().getDisplayMetrics().density;
        int padH = (int) (16 * density);
        int rowHeight = (int) (48 * density);
        int iconSize = (int) (24 * density);

        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(backgroundColor);
        list.setPadding(0, (int) (8 * density), 0, (int) (8 * density));

        for (Object[] row : rows) {
            // The kind was boxed to Integer when the row was stored, so it is unboxed here.
            int kind = (Integer) row[0];
            if (kind == ROW_TITLE) {
                TextView title = new TextView(context);
                title.setText((String) row[1]);
                title.setTextColor(accentColor);
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                title.setTypeface(Typeface.DEFAULT_BOLD);
                title.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
                title.setPadding(padH, 0, padH, 0);
                list.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight));
            } else if (kind == ROW_DIVIDER) {
                View divider = new View(context);
                // A resource id of 0 means no drawable was set; the divider then falls back to a
                // faint line in the item text color.
                if (dividerBackground != 0) {
                    divider.setBackgroundResource(dividerBackground);
                } else {
                    divider.setBackgroundColor(itemTextColor);
                    divider.setAlpha(0.2f);
                }
                // The divider is about 1 dp thick but never under 1 px. At density 0.75, (int)
                // density is 0, so the max keeps it at 1 px.
                list.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, (int) density)));
            } else {
                final MenuItem item = (MenuItem) row[1];
                LinearLayout line = new LinearLayout(context);
                line.setOrientation(LinearLayout.HORIZONTAL);
                line.setGravity(Gravity.CENTER_VERTICAL);
                line.setPadding(padH, 0, padH, 0);
                TypedValue outValue = new TypedValue();
                // This gives the row the theme's pressed feedback; if the theme does not define
                // the attribute, the row keeps no background.
                if (context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)) {
                    line.setBackgroundResource(outValue.resourceId);
                }
                if (item.getIcon() != null) {
                    ImageView icon = new ImageView(context);
                    icon.setImageDrawable(item.getIcon());
                    LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(iconSize, iconSize);
                    // The margin separates the icon from the text by twice the side padding.
                    iconParams.setMarginEnd(padH * 2);
                    line.addView(icon, iconParams);
                }
                TextView text = new TextView(context);
                text.setText(item.getTitle());
                text.setTextColor(itemTextColor);
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                // Zero width with weight 1 lets the text fill the space left after the icon.
                line.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
                // The sheet closes before the listener runs. Without a listener, a tap only closes
                // the sheet.
                line.setOnClickListener(v -> {
                    dialog.dismiss();
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(item);
                    }
                });
                list.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight));
            }
        }

        // The scroll view lets a list taller than the screen scroll inside the bottom sheet.
        NestedScrollView scroll = new NestedScrollView(context);
        scroll.addView(list);
        dialog.setContentView(scroll);
        // The flag only takes effect when the dialog starts.
        dialog.setExpandOnStart(expandOnStart);
    }
}
