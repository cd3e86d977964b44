/*
 * Backs the home task list: each task card is bound into a recycled row, and its image is fetched
 * by the shared ImageLoader singleton with memory and disk caching and the launcher icon as the
 * failure image. The adapter owns its list; setTasks replaces the contents for a refresh and
 * addTasks appends a further page. IndexFragment maps clicked list positions back to getItem,
 * offset by its header row.
 */
package cn.evrorio.allintest.view.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.evrorio.allintest.R;
import cn.evrorio.allintest.databinding.TaskItemBinding;
import cn.evrorio.allintest.model.TaskCard;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class TaskItemAdapter extends BaseAdapter {
    private List<TaskCard> mTasks;
    private Context mContext;
    private DisplayImageOptions mImgOptions;
    private ImageLoader mImageLoader;
    /**
     * The image options are built once here and shared by all rows.
     */
    public TaskItemAdapter(Context context) {
        this.mContext = context;
        mImageLoader = ImageLoader.getInstance();
        mImgOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnFail(R.mipmap.ic_launcher)
                .build();
        mTasks = new ArrayList<>();
    }

    /**
     * Appends a page of cards at the end; a null list makes addAll throw, and an empty one changes
     * nothing but still triggers a redraw.
     */
    public void addTasks(List<TaskCard> items) {
        mTasks.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mTasks.size();
    }

    @Override
    public TaskCard getItem(int position) {
        return mTasks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TaskItemBinding binding;
        // New rows keep their binding as the tag; reused rows take it back from there, which
        // avoids inflating task_item again.
        if(convertView == null) {
            binding = DataBindingUtil.inflate(LayoutInflater.from(mContext), R.layout.task_item, parent, false);
            convertView = binding.getRoot();
            convertView.setTag(binding);
        }else{
            binding = (TaskItemBinding) convertView.getTag();
        }
        binding.setVariable(19, mTasks.get(position));
        // Each row binding is also given this adapter instance.
        binding.setAdapter(this);
        // Called on every bind so a recycled row's old image is replaced by this card's; a failed
        // load shows the launcher icon.
        mImageLoader.displayImage(mTasks.get(position).getUrl(), binding.cardImage, mImgOptions);
        return convertView;
    }

    /**
     * Clears before adding so a refresh never leaves cards from earlier pages behind.
     */
    public void setTasks(List<TaskCard> items) {
        mTasks.clear();
        mTasks.addAll(items);
        notifyDataSetChanged();
    }
}
