/*
 * Response wrapper whose payload is a static DataEntity holding a list of MTaskCard items, so
 * DataEntity can be created without an enclosing MTaskList.
 */
package cn.evrorio.allintest.model;

import java.util.List;

public class MTaskList extends BaseEntity<MTaskList.DataEntity> {
    public static class DataEntity {
        private List<MTaskCard> list;

        public List<MTaskCard> getList() {
            return list;
        }

        public void setList(List<MTaskCard> list) {
            this.list = list;
        }
    }
}
