/*
 * Typed reply of the account change list: the shared code/data envelope, with data holding the
 * list of records.
 */
package cn.evrorio.allintest.model;

import java.util.List;

/**
 * Package: cn.evrorio.allintest.model
 * File: AccChangeRecordList.java
 * 帐户变更记录EntityList
 */
public class AccChangeRecordList extends BaseEntity<AccChangeRecordList.DataEntity> {
    /**
     * Response payload; the account change records arrive in changes.
     */
    public class DataEntity {
        /**
         * Stays null until it is set, so callers must handle a missing list.
         */
        private List<AccChangesRecord> changes;

        public List<AccChangesRecord> getChanges() {
            return changes;
        }

        public void setChanges(List<AccChangesRecord> changes) {
            this.changes = changes;
        }
    }
}
