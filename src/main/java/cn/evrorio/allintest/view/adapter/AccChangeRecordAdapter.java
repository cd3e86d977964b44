/*
 * Feeds a ListView with account change records, one data-bound row per record. The adapter owns
 * its list: setData clears and refills it, addData appends, and both go through refreshData, which
 * tells the view to redraw. getView reuses recycled rows by keeping each row's binding in the view
 * tag.
 */
package cn.evrorio.allintest.view.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.evrorio.allintest.R;
import cn.evrorio.allintest.databinding.ItemAccRecordBinding;
import cn.evrorio.allintest.model.AccChangesRecord;

import java.util.ArrayList;
import java.util.List;

public class AccChangeRecordAdapter extends BaseAdapter {
    private List<AccChangesRecord> mList;
    private Context mContext;
    public AccChangeRecordAdapter(Context context) {
        this.mContext = context;
        mList = new ArrayList<>();
    }

    /**
     * Appends rather than replaces; setData clears first to get replacement. A null list makes
     * addAll throw, and an empty one still triggers a redraw.
     */
    private void refreshData(List<AccChangesRecord> records) {
        mList.addAll(records);
        notifyDataSetChanged();
    }

    public void addData(List<AccChangesRecord> records) {
        refreshData(records);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public AccChangesRecord getItem(int position) {
        return mList.get(position);
    }

    /**
     * The position doubles as the id, so ids shift whenever setData or addData changes what sits
     * at a position.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemAccRecordBinding binding;
        // A new row stores its binding as its tag so that reuse skips inflation; the cast on reuse
        // holds because every recycled row was built by this branch.
        if(convertView == null) {
            binding = DataBindingUtil.inflate(LayoutInflater.from(mContext), R.layout.item_acc_record, parent, false);
            convertView = binding.getRoot();
            convertView.setTag(binding);
        }else{
            binding = (ItemAccRecordBinding) convertView.getTag();
        }
        binding.setRecord(mList.get(position));
        return convertView;
    }

    public void setData(List<AccChangesRecord> records) {
        mList.clear();
        refreshData(records);
    }
}
