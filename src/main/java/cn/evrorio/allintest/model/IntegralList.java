/*
 * Response wrapper whose BaseEntity payload is DataEntity, which holds the list of IntegralEntity
 * changes.
 */
package cn.evrorio.allintest.model;

import java.util.List;

/**
 * Package: cn.evrorio.allintest.model
 * File: IntegralList.java
 */
public class IntegralList extends BaseEntity<IntegralList.DataEntity> {
    /**
     * This is a non-static inner class, so an instance needs an enclosing IntegralList.
     */
    public class DataEntity {
        private List<IntegralEntity> changes;

        public List<IntegralEntity> getChanges() {
            return changes;
        }

        public void setChanges(List<IntegralEntity> changes) {
            this.changes = changes;
        }
    }
}
