/*
 * Response wrapper whose BaseEntity data type is DataEntity, holding the list of task notes.
 */
package cn.evrorio.allintest.model;

import java.util.List;

/**
 * 任务通知列表
 */
public class TaskNoteList extends BaseEntity<TaskNoteList.DataEntity> {


    public static class DataEntity {
        /**
         * Null until setList is called.
         */
        private List<TaskNote> list;

        public List<TaskNote> getList() {
            return list;
        }

        public void setList(List<TaskNote> list) {
            this.list = list;
        }
    }
}
