// Stand-in for com.yanzhenjie:fragment's NoFragment (no registry serves it; Album 2.0.2's fragments extend
// it): a support Fragment that can start another above it for a result, set its toolbar and finish.
package com.yanzhenjie.fragment;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

public class NoFragment extends Fragment {
    private NoFragment requester;
    private int requestCode;
    private int resultCode = Activity.RESULT_CANCELED;
    private Bundle result;
    private Toolbar toolbar;

    @SuppressWarnings("unchecked")
    public <T extends NoFragment> T fragment(Class<T> type, Bundle arguments) {
        return (T) Fragment.instantiate(getContext(), type.getName(), arguments);
    }

    /** Shows the fragment above this one; when it finishes, onFragmentResult(requestCode, ...) is called here. */
    public void startFragmentForResult(NoFragment fragment, int requestCode) {
        fragment.requester = this;
        fragment.requestCode = requestCode;
        ((CompatActivity) getActivity()).startFragment(fragment);
    }

    /** The result of a fragment started with startFragmentForResult. */
    public void onFragmentResult(int requestCode, int resultCode, Bundle result) {
    }

    public void setResult(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setResult(int resultCode, Bundle result) {
        this.resultCode = resultCode;
        this.result = result;
    }

    /** Closes this fragment and hands its result back, or finishes the activity if nothing is under it. */
    public void finish() {
        FragmentManager manager = getFragmentManager();
        if (manager.getBackStackEntryCount() == 0) {
            getActivity().finish();
            return;
        }
        manager.popBackStack();
        if (requester != null) requester.onFragmentResult(requestCode, resultCode, result);
    }

    /** Makes the toolbar the activity's action bar, with this fragment's options menu. */
    public void setToolbar(Toolbar toolbar) {
        this.toolbar = toolbar;
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        setHasOptionsMenu(true);
    }

    /** The toolbar is the action bar again when the fragment above this one has gone. */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && toolbar != null) setToolbar(toolbar);
    }

    public void displayHomeAsUpEnabled(Drawable icon) {
        ActionBar bar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        bar.setDisplayHomeAsUpEnabled(true);
        bar.setHomeAsUpIndicator(icon);
    }

    public void displayHomeAsUpEnabled(int iconRes) {
        ActionBar bar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        bar.setDisplayHomeAsUpEnabled(true);
        bar.setHomeAsUpIndicator(iconRes);
    }

    public void setTitle(CharSequence title) {
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(title);
    }
}
