/*
 * Shows task cards, each bound into a row and given an image fetched by the shared ImageLoader
 * singleton, cached in memory and on disk, with the launcher icon shown when loading fails.
 * refreshListView swaps the whole list in and sets one finished flag for every row, then asks the
 * view to redraw. Rows are recycled through their binding kept in the view tag.
 */
package cn.evrorio.allintest.view.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.evrorio.allintest.R;
import cn.evrorio.allintest.databinding.MtaskItemBinding;
import cn.evrorio.allintest.model.MTaskCard;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class TaskAdapter extends BaseAdapter {
    private Context mContext;
    private List<MTaskCard> mTasks;
    private DisplayImageOptions mImgOptions;
    private ImageLoader mImageLoader;
    /**
     * One flag for the whole list: every row is bound with the same finished state, set only by
     * refreshListView.
     */
    private boolean isFinish;
    public TaskAdapter(Context context) {
        this.mContext = context;
        mImageLoader = ImageLoader.getInstance();
        // Built once per adapter and reused for every row's image request.
        mImgOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnFail(R.mipmap.ic_launcher)
                .build();
        mTasks = new ArrayList<>();
    }


    @Override
    public int getCount() {
        return mTasks.size();
    }

    @Override
    public MTaskCard getItem(int position) {
        return mTasks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MtaskItemBinding binding;
        // The binding is stored as the tag so recycled rows skip inflating mtask_item again.
        if(convertView == null) {
            binding = DataBindingUtil.inflate(LayoutInflater.from(mContext), R.layout.mtask_item, parent, false);
            convertView = binding.getRoot();
            convertView.setTag(binding);
        }else{
            binding = (MtaskItemBinding) convertView.getTag();
        }
        binding.setVariable(19, mTasks.get(position));
        binding.setIsFinished(isFinish);
        // Runs on every bind, recycled row or not, so a reused row's image is replaced by this
        // card's; a failed load shows the launcher icon set in mImgOptions.
        mImageLoader.displayImage(mTasks.get(position).getUrl(), binding.cardImage, mImgOptions);
        return convertView;
    }

    public void refreshListView(List<MTaskCard> tasks, boolean isFinish) {
        // Keeps the caller's list itself, not a copy, so later changes the caller makes to it show
        // on the next redraw; the list must not be null because getCount calls size on it.
        this.mTasks = tasks;
        this.isFinish = isFinish;
        notifyDataSetChanged();
    }
}
