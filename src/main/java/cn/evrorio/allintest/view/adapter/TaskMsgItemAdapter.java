/*
 * Lists task messages, one data-bound row per message. The adapter owns its list: addMessages
 * appends and notifies, and setMessages clears and then reuses addMessages, so both paths end with
 * a single redraw. Rows are recycled through the binding stored in each view's tag, and each row
 * binding is also handed this adapter.
 */
package cn.evrorio.allintest.view.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.evrorio.allintest.R;
import cn.evrorio.allintest.databinding.TaskMessageItemBinding;
import cn.evrorio.allintest.model.TaskMessageItem;

import java.util.ArrayList;
import java.util.List;

public class TaskMsgItemAdapter extends BaseAdapter {
    private List<TaskMessageItem> mMessages;
    private Context mContext;
    public TaskMsgItemAdapter(Context context) {
        this.mContext = context;
        mMessages = new ArrayList<>();
    }

    /**
     * Appends after the existing messages; a null list makes addAll throw.
     */
    public void addMessages(List<TaskMessageItem> messages) {
        mMessages.addAll(messages);
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return mMessages.size();
    }

    /**
     * Returns Object, so callers must cast to TaskMessageItem themselves.
     */
    @Override
    public Object getItem(int position) {
        return mMessages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TaskMessageItemBinding binding;
        // The binding kept as the tag lets a recycled row be rebound without inflating
        // task_message_item again.
        if(convertView == null) {
            binding = DataBindingUtil.inflate(LayoutInflater.from(mContext), R.layout.task_message_item, parent, false);
            convertView = binding.getRoot();
            convertView.setTag(binding);
        }else{
            binding = (TaskMessageItemBinding) convertView.getTag();
        }
        binding.setVariable(10, mMessages.get(position));
        binding.setAdapter(this);
        return convertView;
    }

    /**
     * Clearing first turns the append in addMessages into a replacement.
     */
    public void setMessages(List<TaskMessageItem> messages) {
        mMessages.clear();
        addMessages(messages);
    }
}
