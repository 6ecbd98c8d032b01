package com.weldania;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.weldania.model.DeepLinkModel;
import com.weldania.ypylibs.activity.YPYSplashActivity;

import java.util.List;

import unnamed.DataSource;
import unnamed.Preferences;

/**
 * The launcher. After the Play-services check it opens the home screen for a signed-in user, or
 * the intro (which leads to the login) otherwise. A share link it was opened with
 * (https://share.example/{album|artist|playlist}/<id>,
 * https://music-site.example/{track|radio}/<id>) is handed to the home screen as the "dl_model"
 * extra.
 */
public class WeldaNiaSplashActivity extends YPYSplashActivity implements DataSource {

    @Override
    public int getLayoutResId() {
        return R.layout.activity_splash;
    }

    @Override
    public String[] getRequiredPermissions() {
        return DataSource.PERMISSIONS;
    }

    @Override
    public void startApp() {
        Intent intent;
        if (Preferences.getUserId(this) > 0) {
            intent = new Intent(this, WeldaNiaMainActivity.class);
            DeepLinkModel deepLink = parseDeepLink(getIntent() != null ? getIntent().getData() : null);
            if (deepLink != null) {
                intent.putExtra("dl_model", deepLink);
            }
        } else {
            intent = new Intent(this, WeldaNiaIntroActivity.class);
        }
        startActivity(intent);
        finish();
    }

    /**
     * The last two path segments of the link are the item type and its id, e.g.
     * https://share.example/album/12 gives ("album", 12). Other links give null.
     */
    static DeepLinkModel parseDeepLink(Uri uri) {
        if (uri == null) {
            return null;
        }
        List<String> segments = uri.getPathSegments();
        if (segments == null || segments.size() < 2) {
            return null;
        }
        String type = segments.get(segments.size() - 2);
        String id = segments.get(segments.size() - 1);
        if (TextUtils.isEmpty(type) || !TextUtils.isDigitsOnly(id) || TextUtils.isEmpty(id)) {
            return null;
        }
        switch (type.toLowerCase()) {
            case "album":
            case "artist":
            case "playlist":
            case "track":
            case "radio":
                try {
                    return new DeepLinkModel(type.toLowerCase(), Long.parseLong(id));
                } catch (NumberFormatException e) {
                    return null;
                }
            default:
                return null;
        }
    }
}
