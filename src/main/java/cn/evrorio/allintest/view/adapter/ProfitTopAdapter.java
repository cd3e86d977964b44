/*
 * Lists profit ranking entries, binding each item and its rank into a recycled row. The adapter
 * owns its list: setData clears and refills it, addData appends, and both go through refreshData,
 * which notifies the view. Row bindings are kept in the view tag so reused rows are only rebound,
 * not inflated again.
 */
package cn.evrorio.allintest.view.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.evrorio.allintest.R;
import cn.evrorio.allintest.databinding.ItemProfitTopBinding;
import cn.evrorio.allintest.model.ProfitTopItem;

import java.util.ArrayList;
import java.util.List;

public class ProfitTopAdapter extends BaseAdapter {
    private List<ProfitTopItem> mList;
    private Context mContext;
    public ProfitTopAdapter(Context context) {
        this.mContext = context;
        mList = new ArrayList<>();
    }

    /**
     * Appends to the existing list; a null argument makes addAll throw, while an empty one leaves
     * the count unchanged but still asks for a redraw.
     */
    private void refreshData(List<ProfitTopItem> records) {
        mList.addAll(records);
        notifyDataSetChanged();
    }

    public void addData(List<ProfitTopItem> records) {
        refreshData(records);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public ProfitTopItem getItem(int position) {
        return mList.get(position);
    }

    /**
     * The position is the id, so ids are not tied to a particular entry.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemProfitTopBinding binding;
        // The binding lives in the row's tag so a recycled row can be rebound without inflating
        // item_profittop again.
        if(convertView == null) {
            binding = DataBindingUtil.inflate(LayoutInflater.from(mContext), R.layout.item_profittop, parent, false);
            convertView = binding.getRoot();
            convertView.setTag(binding);
        }else{
            binding = (ItemProfitTopBinding) convertView.getTag();
        }
        binding.setItem(mList.get(position));
        // The rank comes from list order, not from the item: position 0 shows rank 1 and position
        // 9 shows rank 10.
        binding.setRank(position+1);
        return convertView;
    }

    public void setData(List<ProfitTopItem> records) {
        mList.clear();
        refreshData(records);
    }
}
