/*
 * Shows three income rankings, one per ViewPager page, and keeps a radio group of tabs in step
 * with the pager. InitView builds one ListView and ProfitTopAdapter per tab, and an adapter's
 * index in the list is the ranking type sent to the server. InitData and every return from hidden
 * call loadRanks. It sends one signed request per type and fills the matching adapter when that
 * answer arrives. The listeners and loadRanks use the tabs, the adapters and the binding, so
 * InitView has to run first.
 */
package cn.evrorio.allintest.view.fragment;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.evrorio.allintest.R;
import cn.evrorio.allintest.api.ApiService;
import cn.evrorio.allintest.api.ProfitTopListData;
import cn.evrorio.allintest.databinding.ProfitTopBinding;
import cn.evrorio.allintest.model.ProfitTopList;
import cn.evrorio.allintest.util.AppConfig;
import cn.evrorio.allintest.util.RetrofitClients;
import cn.evrorio.allintest.view.adapter.ProfitTopAdapter;
import cn.evrorio.allintest.view.adapter.ViewPagerAdapter;
import cn.evrorio.allintest.view.view.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 收益榜：日榜、周榜、总榜三页（income_rank 的 type 0、1、2），单选组与翻页保持一致
 */
public class ProfitTopFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener {
    private ProfitTopBinding binding;
    private RadioButton[] tabs;
    /**
     * Index i holds the adapter of page i and of ranking type i, so the tabs, pages and adapters
     * must stay parallel.
     */
    private List<ProfitTopAdapter> adapters = new ArrayList<>();
    /**
     * Created when the fragment is constructed, from the client that RetrofitClients.getZcRetrofit
     * returns.
     */
    private ApiService.ApiIncomeTop incomeTopApi = RetrofitClients.getZcRetrofit().create(ApiService.ApiIncomeTop.class);

    @Override
    protected View InitView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_profittop, container, false);
        binding = ProfitTopBinding.bind(view, DataBindingUtil.getDefaultComponent());
        binding.toolbar.setTitle("收益榜");
        // This order decides which tab belongs to which page: the first radio button is page 0 and
        // type 0.
        tabs = new RadioButton[]{binding.tab1Radio, binding.tab2Radio, binding.tab3Radio};
        // 每个榜一页，页的下标即榜的type
        List<View> pages = new ArrayList<>();
        for (int type = 0; type < tabs.length; type++) {
            ListView listView = new ListView(mActivity);
            ProfitTopAdapter adapter = new ProfitTopAdapter(mActivity);
            listView.setAdapter(adapter);
            adapters.add(adapter);
            pages.add(listView);
        }
        binding.viewPager.setAdapter(new ViewPagerAdapter(pages));
        binding.tabGroup.setOnCheckedChangeListener(this);
        // Swiping checks the tab of the new page. Checking a tab then calls onCheckedChanged,
        // which asks the pager for the page it already shows.
        binding.viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tabs[position].setChecked(true);
            }
        });
        return view;
    }

    @Override
    protected void InitData() {
        loadRanks();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkId) {
        for (int i = 0; i < tabs.length; i++) {
            // An id that matches none of the tabs changes nothing.
            if (tabs[i].getId() == checkId) {
                binding.viewPager.setCurrentItem(i);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Every ranking is fetched again each time the fragment is shown; hiding it fetches
        // nothing.
        if (!hidden) {
            loadRanks();
        }
    }

    private void loadRanks() {
        for (int type = 0; type < adapters.size(); type++) {
            ProfitTopListData data = new ProfitTopListData();
            data.setApikey("YOUR_API_KEY");
            data.setSid(AppConfig.getToken(mActivity));
            // Each request carries its own current time, and generateSig runs only after every
            // field is set.
            data.setTimestamp(System.currentTimeMillis());
            data.setType(type);
            data.generateSig("YOUR_API_SECRET");
            // Kept in a final local so each callback fills the page of its own type, in whatever
            // order the three answers arrive.
            final ProfitTopAdapter adapter = adapters.get(type);
            incomeTopApi.getIncomeTop(data).enqueue(new Callback<ProfitTopList>() {
                @Override
                public void onResponse(Call<ProfitTopList> call, Response<ProfitTopList> response) {
                    ProfitTopList resp = response.body();
                    // A reply that is not successful, or lacks a body, data or list, leaves the
                    // page as it was and shows the failure toast.
                    if (response.isSuccessful() && resp != null && resp.getData() != null && resp.getData().getList() != null) {
                        adapter.setData(resp.getData().getList());
                    } else {
                        ToastUtils.makeText(mActivity, "加载失败，请稍后重试");
                    }
                }

                @Override
                public void onFailure(Call<ProfitTopList> call, Throwable t) {
                    // A failed call shows the same toast; with three requests, up to three toasts
                    // can appear.
                    ToastUtils.makeText(mActivity, "加载失败，请稍后重试");
                }
            });
        }
    }
}
