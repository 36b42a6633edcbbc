/*
 * visible is true only while the page is resumed and not hidden: onResume and
 * onHiddenChanged(false) raise it, and onPause and onHiddenChanged(true) lower it. Subclasses that
 * override the two hooks must call super, or the flag stops updating.
 */
package clean;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Fragment base: subclasses build their view in onCreateContentView and hear when the page comes
 * into and goes out of sight (resume/pause, shown/hidden).
 */
public abstract class BaseFragment extends Fragment {
    protected boolean visible;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateContentView(inflater, container, savedInstanceState);
    }

    public abstract View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public void onResume() {
        super.onResume();
        // A fragment that is hidden when it resumes stays invisible until onHiddenChanged shows
        // it.
        if (!isHidden()) {
            onFragmentVisible();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Guarded by the flag, so pausing a hidden fragment does not report invisibility a second
        // time.
        if (visible) {
            onFragmentInvisible();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            // Not guarded by the flag, so hiding a fragment that is already paused still calls the
            // hook again.
            onFragmentInvisible();
        } else if (isResumed()) {
            onFragmentVisible();
        }
    }

    protected void onFragmentVisible() {
        visible = true;
    }

    protected void onFragmentInvisible() {
        visible = false;
    }
}
