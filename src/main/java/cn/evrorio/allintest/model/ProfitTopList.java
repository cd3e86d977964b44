/*
 * Response wrapper whose payload DataEntity holds a list of ProfitTopItem. DataEntity is a
 * non-static inner class, so it needs an enclosing ProfitTopList.
 */
package cn.evrorio.allintest.model;

import java.util.List;

/**
 * Package: cn.evrorio.allintest.model
 * File: ProfitTopList.java
 */
public class ProfitTopList extends BaseEntity<ProfitTopList.DataEntity> {
    public class DataEntity {
        private List<ProfitTopItem> list;

        public List<ProfitTopItem> getList() {
            return list;
        }

        public void setList(List<ProfitTopItem> list) {
            this.list = list;
        }
    }
}
