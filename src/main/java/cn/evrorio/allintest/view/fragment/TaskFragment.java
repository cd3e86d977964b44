/*
 * Hosts two TaskFragmentTab pages in a ViewPager and keeps the pager in step with a two-button
 * RadioGroup. onCreate builds both tabs, with type arguments 0 and 1, and stores them in pageList,
 * which the pager adapter reads by position. InitView then wires the pager and the radio group to
 * drive each other. Whenever the fragment resumes, or is unhidden, while visible and a token
 * exists, both tabs are told to refresh.
 */
package cn.evrorio.allintest.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import cn.evrorio.allintest.R;
import cn.evrorio.allintest.databinding.FragmentTaskBinding;
import cn.evrorio.allintest.util.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

public class TaskFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener {
    private static final String TAG = TaskFragment.class.getSimpleName();
    private FragmentTaskBinding binding;
    /**
     * Built in onCreate before the adapter reads it: index 0 is tab1 (type 0) and index 1 is tab2
     * (type 1).
     */
    private List<Fragment> pageList;
    private ViewPager viewpage;
    private TaskFragmentTab tab1;
    private TaskFragmentTab tab2;

    @Override
    protected void InitData() {

    }

    @Override
    protected View InitView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_task, container, false);
        viewpage = (ViewPager) view.findViewById(R.id.viewPager1);
        binding = FragmentTaskBinding.bind(view);
        binding.tabGroup.setOnCheckedChangeListener(this);
        // The child fragment manager makes the two tab fragments children of this fragment rather
        // than of the activity.
        viewpage.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pageList.get(position);
            }

            @Override
            public int getCount() {
                return pageList.size();
            }

        });

        viewpage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Page 0 checks tab1Button and any other page checks tab2Button, so the radio
                // group follows swipes.
                switch (position) {
                    case 0:
                        binding.tab1Button.setChecked(true);
                        break;
                    default:
                        binding.tab2Button.setChecked(true);
                        break;
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        return view;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkId) {
        // The checked id is compared against the bound buttons' ids; tab1 selects page 0, tab2
        // selects page 1, and any other id leaves the pager unchanged.
        if (checkId == binding.tab1Button.getId()) {
            viewpage.setCurrentItem(0);
        } else if (checkId == binding.tab2Button.getId()) {
            viewpage.setCurrentItem(1);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 新建并初始化两个fragment
        tab1 = new TaskFragmentTab();
        Bundle bundle1 = new Bundle();
        bundle1.putInt("type", 0);
        tab1.setArguments(bundle1);

        tab2 = new TaskFragmentTab();
        Bundle bundle2 = new Bundle();
        bundle2.putInt("type", 1);
        tab2.setArguments(bundle2);

        // 将fragment添加到list中
        pageList = new ArrayList<>();
        pageList.add(tab1);
        pageList.add(tab2);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing a fragment that was hidden does not run onResume, so it is called here by hand
        // to reuse the refresh check.
        if (!hidden) {
            onResume();
        }
    }

    @Override
    public void onResume() {
        // Tabs are refreshed only while this fragment is visible and a token is stored. A tab
        // whose own onCreate has not yet run has no loader, so its refresh only resets pageNum.
        if (isVisible() && DeviceUtil.hasToken(mActivity)) {
            tab1.onRefresh();
            tab2.onRefresh();
        }
        super.onResume();
    }

}
