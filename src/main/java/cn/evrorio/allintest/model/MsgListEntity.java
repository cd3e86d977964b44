/*
 * Response wrapper whose BaseEntity payload is an observable DataEntity holding task messages and
 * a load-success flag.
 */
package cn.evrorio.allintest.model;

import android.databinding.BaseObservable;

import java.util.List;

/**
 * Package: cn.evrorio.allintest.model
 * File: MsgListEntity.java
 */
public class MsgListEntity extends BaseEntity<MsgListEntity.DataEntity> {
    public class DataEntity extends BaseObservable{
        /**
         * Stores the list in the messages field and notifies observers. setLoadSuccess, by
         * contrast, changes the flag without notifying.
         */
        public void setList(List<TaskMessageItem> list) {
            this.messages = list;
            notifyChange();
        }
        private List<TaskMessageItem> messages;

        public List<TaskMessageItem> getList() {
            return messages;
        }

        public boolean isLoadSuccess() {
            return isLoadSuccess;
        }

        public void setLoadSuccess(boolean loadSuccess) {
            isLoadSuccess = loadSuccess;
        }

        public boolean isLoadSuccess;
    }
}
