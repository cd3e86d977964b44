/*
 * Shows score entries in a ListView, one data-bound row each. The adapter owns its list: setData
 * clears then refills it, addData appends, and both call refreshData, which notifies the view.
 * getView stores each row's binding in its tag so recycled rows are rebound rather than inflated.
 */
package cn.evrorio.allintest.view.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.evrorio.allintest.R;
import cn.evrorio.allintest.databinding.ItemScoreBinding;
import cn.evrorio.allintest.model.IntegralEntity;

import java.util.ArrayList;
import java.util.List;

public class ScoreAdapter extends BaseAdapter {
    private List<IntegralEntity> mList;
    private Context mContext;
    public ScoreAdapter(Context context) {
        this.mContext = context;
        mList = new ArrayList<>();
    }

    /**
     * Shared by addData and setData; it only appends, so the clear in setData is what makes
     * replacement work. A null list makes addAll throw.
     */
    private void refreshData(List<IntegralEntity> records) {
        mList.addAll(records);
        notifyDataSetChanged();
    }

    public void addData(List<IntegralEntity> records) {
        refreshData(records);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public IntegralEntity getItem(int position) {
        return mList.get(position);
    }

    /**
     * The id is the position itself, so it changes when the list is replaced.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemScoreBinding binding;
        // Inflation happens only for new rows; reused rows carry their binding in the tag, which
        // the cast below relies on.
        if(convertView == null) {
            binding = DataBindingUtil.inflate(LayoutInflater.from(mContext), R.layout.item_score, parent, false);
            convertView = binding.getRoot();
            convertView.setTag(binding);
        }else{
            binding = (ItemScoreBinding) convertView.getTag();
        }
        binding.setEntity(mList.get(position));
        return convertView;
    }

    public void setData(List<IntegralEntity> records) {
        mList.clear();
        refreshData(records);
    }
}
