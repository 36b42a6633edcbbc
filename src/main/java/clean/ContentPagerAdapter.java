/*
 * Backs a fragment pager with a list of pages that the caller owns. The list is read on every
 * call, so the caller edits it and then notifies the adapter. Item ids follow each page object
 * rather than its index.
 */
package clean;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of the home header (HeaderCard, and SplashCard when an ad came). Pages may be inserted or
 * removed, so each page is identified by its instance.
 */
public class ContentPagerAdapter extends FragmentPagerAdapter {
    private final List<BaseFragment> pages;

    public ContentPagerAdapter(FragmentManager fm, List<BaseFragment> pages) {
        // Only the page on screen is resumed; the pages next to it stay at started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.pages = pages;
    }

    @Override
    public Fragment getItem(int position) {
        return pages.get(position);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public long getItemId(int position) {
        // Because the id follows the object, a page that moves to another index keeps its
        // fragment.
        return System.identityHashCode(pages.get(position));
    }

    @Override
    public int getItemPosition(Object object) {
        int index = pages.indexOf(object);
        // indexOf gives -1 for a page that was removed, which becomes POSITION_NONE so the pager
        // drops that page; a page still in the list reports its new index.
        return index < 0 ? POSITION_NONE : index;
    }
}
