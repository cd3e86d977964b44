/*
 * Response wrapper whose BaseEntity data type is the nested DataEntity, which carries the list of
 * task cards; the list stays null until setList is called.
 */
package cn.evrorio.allintest.model;

import java.util.List;

public class TaskCardList extends BaseEntity<TaskCardList.DataEntity> {

    public static class DataEntity {
        private List<TaskCard> list;

        public List<TaskCard> getList() {
            return list;
        }

        public void setList(List<TaskCard> list) {
            this.list = list;
        }
    }
}
