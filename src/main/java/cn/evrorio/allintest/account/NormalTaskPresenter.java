/*
 * Presenter for a plain task with no actions of its own. It keeps the server detail as a
 * TaskDetail, with the base class taskDetail pointing at the same object.
 */
package cn.evrorio.allintest.account;

import android.content.Context;

import cn.evrorio.allintest.model.BaseTaskDetail;
import cn.evrorio.allintest.model.TaskDetail;

public class NormalTaskPresenter extends TaskDetailBase {
    public NormalTaskPresenter(Context context, TaskCallback callback, int taskId, int taskType){
        super(context, callback, taskId, taskType);
        taskDetail = normalDetail;
    }

    public TaskDetail normalDetail = new TaskDetail();
    @Override
    void fillTaskDetail(BaseTaskDetail baseTaskDetail){
        normalDetail = (TaskDetail) baseTaskDetail;
        taskDetail = normalDetail;
    }
}
