package com.dv.baselibrary;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.dv.uilibrary.R;

/**
 * Shows one fragment of a set in a container and switches between them by hide/show, so each
 * keeps its state.
 */
public final class FragmentUtil {

    private FragmentUtil() {
    }

    /**
     * Shows the fragment in the activity's container R.id.fl_content.
     */
    public static void showFragmentContent(FragmentActivity activity, Fragment fragment) {
        showFragmentContent(R.id.fl_content, activity, fragment);
    }

    public static void showFragmentContent(int containerId, FragmentActivity activity, Fragment fragment) {
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(containerId, fragment);
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Hides from and shows to in the container that holds from.
     */
    public static void switchFragmentContent(Fragment from, Fragment to) {
        switchFragmentContent(from.getId(), from, to);
    }

    /**
     * A fragment not added yet is added to the container; switching to itself does nothing.
     */
    public static void switchFragmentContent(int containerId, Fragment from, Fragment to) {
        if (from == to) {
            return;
        }
        FragmentTransaction transaction = from.getParentFragmentManager().beginTransaction().hide(from);
        if (to.isAdded()) {
            transaction.show(to);
        } else {
            transaction.add(containerId, to);
        }
        transaction.commitAllowingStateLoss();
    }
}
