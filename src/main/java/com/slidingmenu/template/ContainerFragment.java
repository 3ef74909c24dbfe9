/*
 * Hosts a stack of child fragments in the menu1 layout, starting with CategoryFragment.
 * mCurrentlyShowingFragment tracks how deep that stack is. showNextScreen pushes a fragment onto
 * the child back stack, and showPreviousScreen pops one or, at the root, closes MainActivity. The
 * depth survives recreation through the instance bundle. onPause also hands the whole fragment
 * state to GlobalApplication, from which newInstance can later restore it.
 */
package com.slidingmenu.template;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welvavan.chotoderBanglaChoraVideo.R;

public class ContainerFragment extends Fragment {

    private int mCurrentlyShowingFragment;
    public static final String SAVED_STATE_KEY = ContainerFragment.class.getSimpleName();

    /**
     * The saved state must be set before the fragment is added, which is why it is applied here,
     * straight after construction.
     */
    public static ContainerFragment newInstance(SavedState savedState) {
        ContainerFragment frag = new ContainerFragment();
        frag.setInitialSavedState(savedState);
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.menu1, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only a fresh start adds the first child. On recreation the child fragment manager
        // restores its own stack, and replacing again would reset it.
        if(savedInstanceState == null) {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.menu1Content, CategoryFragment.newInstance())
                    .commit();
            mCurrentlyShowingFragment = 0;
        } else {
            mCurrentlyShowingFragment = savedInstanceState.getInt("currently_showing_fragment");
        }
    }
    /**
     * Each push adds a back-stack entry and raises the depth. After two calls the depth is 2 and
     * the stack holds 2 entries.
     */
    public void showNextScreen(Fragment fragment) {
        mCurrentlyShowingFragment++;
        getChildFragmentManager().beginTransaction()
                .replace(R.id.menu1Content, fragment)
                .addToBackStack(null)
                .commit();
    }

    /**
     * The depth drops even at the root. From depth 2, one call pops back to 1; at depth 0 with an
     * empty stack, the activity is closed instead.
     */
    public void showPreviousScreen() {
        mCurrentlyShowingFragment--;
        if(getChildFragmentManager().getBackStackEntryCount() > 0) {
            popBackStack();
        } else {
            ((MainActivity)getActivity()).close();
        }
    }

    public void popBackStack() {
        // Pops synchronously, so the previous child is showing again when this returns.
        getChildFragmentManager().popBackStackImmediate();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("currently_showing_fragment", mCurrentlyShowingFragment);
    }

    /**
     * Stores this fragment's full state in the application under SAVED_STATE_KEY, so a later
     * newInstance can receive it.
     */
    @Override
    public void onPause() {
        super.onPause();
        ((GlobalApplication)getActivity().getApplication())
                .setFragmentSavedState(SAVED_STATE_KEY,
                        getFragmentManager().saveFragmentInstanceState(this));

    }
}
