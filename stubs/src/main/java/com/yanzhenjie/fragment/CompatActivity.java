// Stand-in for com.yanzhenjie:fragment's CompatActivity (no registry serves it; Album 2.0.2's AlbumActivity
// extends it): shows NoFragments in one container, each new one above the last, Back closing the top one.
package com.yanzhenjie.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

public class CompatActivity extends AppCompatActivity {

    /** The container view the fragments go in. */
    protected int fragmentLayoutId() {
        return android.R.id.content;
    }

    /** A new fragment of the class with the arguments. */
    @SuppressWarnings("unchecked")
    public <T extends NoFragment> T fragment(Class<T> type, Bundle arguments) {
        return (T) Fragment.instantiate(this, type.getName(), arguments);
    }

    /** Shows the fragment above the current one (which comes back when it finishes). */
    public void startFragment(NoFragment fragment) {
        FragmentManager manager = getSupportFragmentManager();
        Fragment top = manager.findFragmentById(fragmentLayoutId());
        FragmentTransaction transaction = manager.beginTransaction();
        if (top != null) transaction.hide(top).addToBackStack(null);
        transaction.add(fragmentLayoutId(), fragment).commitAllowingStateLoss();
    }

    /** Finishes the top fragment if another is under it; false when there is none to go back to. */
    public boolean onBackStackFragment() {
        FragmentManager manager = getSupportFragmentManager();
        if (manager.getBackStackEntryCount() == 0) return false;
        ((NoFragment) manager.findFragmentById(fragmentLayoutId())).finish();
        return true;
    }
}
