/*
 * Hosts a two-tab pager for downloads. Building the view creates a TabPagerAdapter, fills it with
 * a DownloadVideoFragment titled Video and a DownloadedFilesFragment titled Images, and links the
 * pager to a SmartTabLayout that draws the tabs. The adapter's fragments and titles lists run in
 * parallel, so entry i of each describes the same page.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.allanex.newvideodownloader.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.ArrayList;
import java.util.List;

public class DownloadTabsFragment extends Fragment {

    /**
     * Pager adapter backed by two parallel lists that must be filled in the same order: getCount
     * uses only fragments, while getPageTitle indexes titles with the same position.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {
        public final List<Fragment> fragments = new ArrayList<>();
        public final List<String> titles = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fm, int i) {
            super(fm, i);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int i) {
            return titles.get(i);
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

    }

    public View rootView;
    public ViewPager viewPager;
    public SmartTabLayout tabLayout;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        rootView = layoutInflater.inflate(R.layout.fragment_download, viewGroup, false);
        tabLayout = rootView.findViewById(R.id.tab_status);
        ViewPager viewPager = rootView.findViewById(R.id.viewpager);
        this.viewPager = viewPager;
        // Built on the child fragment manager so the page fragments belong to this fragment rather
        // than to the activity.
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getChildFragmentManager(), 1);
        Fragment videosFragment = new DownloadVideoFragment();
        tabPagerAdapter.fragments.add(videosFragment);
        tabPagerAdapter.titles.add("Video");
        Fragment filesFragment = new DownloadedFilesFragment();
        tabPagerAdapter.fragments.add(filesFragment);
        tabPagerAdapter.titles.add("Images");
        viewPager.setAdapter(tabPagerAdapter);
        // With a limit of 1 and only two pages, both page fragments stay created once the pager
        // has laid out.
        viewPager.setOffscreenPageLimit(1);
        tabLayout.setViewPager(viewPager);
        return rootView;
    }


}
