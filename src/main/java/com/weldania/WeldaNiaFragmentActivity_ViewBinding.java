package com.weldania;

import android.view.View;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;

/**
 * View binding of WeldaNiaFragmentActivity: the base screen binds no views of its own; the
 * screens' bindings extend it.
 */
public class WeldaNiaFragmentActivity_ViewBinding implements Unbinder {
    private WeldaNiaFragmentActivity target;

    public WeldaNiaFragmentActivity_ViewBinding(WeldaNiaFragmentActivity target, View source) {
        this.target = target;
    }

    @Override
    @CallSuper
    public void unbind() {
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;
    }
}
