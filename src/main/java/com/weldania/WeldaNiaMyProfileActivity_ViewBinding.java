/*
 * Binds the profile activity's views in the constructor and releases them in unbind, layered on
 * the base activity binding. The base constructor runs first, and the base unbind runs last. The
 * two count views serve as both fields and click targets, while policy, terms, save, logout,
 * delete and avatar are only click targets.
 */
package com.weldania;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Assigns the activity's view fields and routes every clickable view to target.onClick through
 * DebouncingOnClickListener. The clickable views are kept in fields so unbind can detach their
 * listeners.
 */
public class WeldaNiaMyProfileActivity_ViewBinding extends WeldaNiaFragmentActivity_ViewBinding {
    /**
     * Set in the constructor and nulled in unbind; a null value marks the bindings as already
     * cleared.
     */
    private WeldaNiaMyProfileActivity target;

    /**
     * Clickable views are kept separately from the activity's fields because unbind must reach
     * them to remove listeners.
     */
    private View followersView;
    private View followingView;

    private View policyView;
    private View termsView;

    private View saveView;
    private View logoutView;
    private View deleteAccountView;

    private View avatarView;

    public WeldaNiaMyProfileActivity_ViewBinding(WeldaNiaMyProfileActivity target, View source) {
        super(target, source);

        this.target = target;

        target.mImgAvatar = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'mImgAvatar'", ImageView.class);
        target.mTvUsername = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'mTvUsername'", AppCompatTextView.class);
        target.mTvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'mTvVersion'", AppCompatTextView.class);

        // Finding and casting are split so one view serves both the field and its listener. The
        // description names both uses in any missing-view or wrong-type error.
        View followersTemp = Utils.findRequiredView(source, R.id.tv_number_followers, "field 'mTvNumberFollowers' and method 'onClick'");
        target.mTvNumberFollowers = Utils.castView(followersTemp, R.id.tv_number_followers,
                "field 'mTvNumberFollowers'", AppCompatTextView.class);
        followersView = followersTemp;
        // DebouncingOnClickListener calls doClick, which passes the view to onClick, where its id
        // selects the action.
        followersTemp.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        View followingTemp = Utils.findRequiredView(source, R.id.tv_number_following, "field 'mTvNumberFollowing' and method 'onClick'");
        target.mTvNumberFollowing = Utils.castView(followingTemp, R.id.tv_number_following,
                "field 'mTvNumberFollowing'", AppCompatTextView.class);
        followingView = followingTemp;
        followingTemp.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.mNestedScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mNestedScrollView'", NestedScrollView.class);
        target.mLayoutSettings = Utils.findRequiredViewAsType(source, R.id.layout_settings, "field 'mLayoutSettings'", LinearLayout.class);
        target.mLayoutTotal = Utils.findRequiredViewAsType(source, R.id.layout_total, "field 'mLayoutTotal'", LinearLayout.class);

        policyView = Utils.findRequiredView(source, R.id.tv_policy, "method 'onClick'");
        policyView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        termsView = Utils.findRequiredView(source, R.id.tv_tos, "method 'onClick'");
        termsView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        saveView = Utils.findRequiredView(source, R.id.btn_save, "method 'onClick'");
        saveView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        logoutView = Utils.findRequiredView(source, R.id.btn_logout, "method 'onClick'");
        logoutView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        deleteAccountView = Utils.findRequiredView(source, R.id.btn_delete_account, "method 'onClick'");
        deleteAccountView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        avatarView = Utils.findRequiredView(source, R.id.layout_avatar, "method 'onClick'");
        avatarView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Throws IllegalStateException on a second call. Otherwise it nulls the activity's view
     * fields, removes each click listener before dropping its view, and then lets the base binding
     * clear its own fields.
     */
    @Override
    public void unbind() {
        WeldaNiaMyProfileActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mImgAvatar = null;
        target.mTvUsername = null;
        target.mTvVersion = null;
        target.mTvNumberFollowers = null;
        target.mTvNumberFollowing = null;

        target.mNestedScrollView = null;
        target.mLayoutSettings = null;
        target.mLayoutTotal = null;

        followersView.setOnClickListener(null);
        followersView = null;

        followingView.setOnClickListener(null);
        followingView = null;

        policyView.setOnClickListener(null);
        policyView = null;

        termsView.setOnClickListener(null);
        termsView = null;

        saveView.setOnClickListener(null);
        saveView = null;

        logoutView.setOnClickListener(null);
        logoutView = null;

        deleteAccountView.setOnClickListener(null);
        deleteAccountView = null;

        avatarView.setOnClickListener(null);
        avatarView = null;

        super.unbind();
    }
}
