/*
 * Response wrapper whose BaseEntity payload is DataEntity, which carries a list of Banner items
 * and a notice string.
 */
package cn.evrorio.allintest.model;

import java.util.List;

/**
 * Package: cn.evrorio.allintest.model
 * File: BannerEntity.java
 * Name: 轮播实体
 */
public class BannerEntity extends BaseEntity<BannerEntity.DataEntity> {
    /**
     * This is a non-static inner class, so each instance is tied to an enclosing BannerEntity.
     */
    public class DataEntity {
        private List<Banner> list;
        private String notice;

        public List<Banner> getList() {
            return list;
        }

        public String getNotice() {
            return notice;
        }

        public void setList(List<Banner> list) {
            this.list = list;

        }

        public void setNotice(String notice) {
            this.notice = notice;

        }
    }
}
