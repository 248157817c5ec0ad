/*
 * A DialogFragment subclass that attaches its own content view to the dialog and restores the
 * dialog's saved state itself. In onActivityCreated the show-dialog flag is turned off around the
 * base call and then set back, after which the fragment's view becomes the dialog's content.
 * show() uses reflection to set DialogFragment's private shown and dismissed flags, then adds
 * itself in a transaction committed with state loss allowed. Both dismiss paths go through the
 * state-loss variant and print exceptions instead of throwing them.
 */
package com.dramevik.coreui.dialog;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.lang.reflect.Field;

public class UnLeakDialogFragment extends DialogFragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Keep the base class from touching the dialog; the content view is set up below instead
        if (getShowsDialog()) {
            setShowsDialog(false);
        }
        super.onActivityCreated(savedInstanceState);
        // The flag is set back straight after the super call, so the fragment is treated as a
        // dialog for the rest of this method.
        setShowsDialog(true);

        View view = getView();
        if (view != null) {
            // A view that already has a parent can't become dialog content; the subclass name is
            // logged before throwing so the offending fragment can be found.
            if (view.getParent() != null) {
                String name = this.getClass().getName();
                Log.e("UnLeakDialogFragment", "|========this exception fragment is " + name + "========|");
                throw new IllegalStateException("DialogFragment can not be attached to a container view");
            } else {
                getDialog().setContentView(view);
            }
        }
        final FragmentActivity activity = getActivity();
        if (activity != null) {
            getDialog().setOwnerActivity(activity);
        }
        // Saved state exists only on recreation, and the dialog's part is read from the
        // "android:savedDialogState" key.
        if (savedInstanceState != null) {
            Bundle dialogState = savedInstanceState.getBundle("android:savedDialogState");
            if (dialogState != null) {
                getDialog().onRestoreInstanceState(dialogState);
            }
        }
    }


    @Override
    public void show(FragmentManager fragmentManager, String tag) {

        // Mark the dialog as shown through DialogFragment's private state so that the commit can allow state loss
        Class objectClass = this.getClass();
        // Walks up from the runtime subclass to DialogFragment, matched by name, because private
        // fields are only found by getDeclaredField on the class that declares them.
        while (objectClass != null && objectClass != Object.class) {
            if (DialogFragment.class.getName().equals(objectClass.getName())) {
                try {
                    Field mDismissVar = objectClass.getDeclaredField("mDismissed");
                    mDismissVar.setAccessible(true);
                    mDismissVar.set(this, false);
                    Field mShownVar = objectClass.getDeclaredField("mShownByMe");
                    mShownVar.setAccessible(true);
                    mShownVar.set(this, true);
                    // The loop stops only after both fields are set; if reflection throws, it
                    // carries on to the superclasses, which never match, and ends at Object.
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            objectClass = objectClass.getSuperclass();
        }

        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(this, tag);
        // Committing with state loss allowed avoids an exception when showing after state is
        // saved; executing pending transactions makes the add happen before show returns.
        ft.commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();
    }

    @Override
    public void dismiss() {
        try {
            // Calls the base state-loss dismiss directly, bypassing the override below, and prints
            // any exception, not only IllegalStateException.
            super.dismissAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismissAllowingStateLoss() {
        try {
            // Only IllegalStateException is caught here; any other exception still propagates.
            super.dismissAllowingStateLoss();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }
}
