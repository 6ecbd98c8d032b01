package unnamed;

import android.Manifest;

import com.weldania.R;

/**
 * App-wide constants.
 */
public interface DataSource {

    /**
     * The pictures of the intro pages, parallel to R.array.title_helps and R.array.info_helps.
     */
    int[] introImages = {R.drawable.img_intro_1, R.drawable.img_intro_2, R.drawable.img_intro_3};

    /**
     * Premium levels, parallel to R.array.array_members and R.array.array_product_ids; the saved
     * premium id (Preferences.getPremiumId) is one of them, 0 meaning none.
     */
    int[] PREMIUM_IDS = {1, 2, 3, 4};

    /**
     * The icon of each member level: level n uses MEMBER_ICONS[n - 1].
     */
    int[] MEMBER_ICONS = {R.drawable.ic_member_1, R.drawable.ic_member_2, R.drawable.ic_member_3,
            R.drawable.ic_member_4};

    /**
     * The icon of each premium row, parallel to PREMIUM_IDS.
     */
    int[] PREMIUM_RESOURCES = MEMBER_ICONS;

    /**
     * Needed to read the songs and ringtones saved on the device.
     */
    String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * Needed to save downloads and ringtones.
     */
    String[] STORAGE_PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
}
