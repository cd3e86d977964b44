package cn.evrorio.allintest.account;

import android.content.Context;

import cn.evrorio.allintest.model.BaseTaskDetail;
import cn.evrorio.allintest.model.TaskDetail;

public class NormalTaskPresenter extends TaskDetailBase {
    public NormalTaskPresenter(Context context, TaskCallback callback, int taskId, int taskType){
        super(context, callback, taskId, taskType);
        taskDetail = taskDetail3;
    }

    public TaskDetail taskDetail3 = new TaskDetail();
    @Override
    void fillTaskDetail(BaseTaskDetail baseTaskDetail){
        taskDetail3 = (TaskDetail) baseTaskDetail;
        taskDetail = taskDetail3;
    }
}
