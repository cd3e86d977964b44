/*
 * Response wrapper whose BaseEntity data type is Version, carrying the update's content, forced
 * flag, package address and latest version string through plain getters and setters.
 */
package cn.evrorio.allintest.model;

/**
 * 获取版本信息
 */
public class VersionInfoEntity extends BaseEntity<VersionInfoEntity.Version> {


    /**
     * Declared as a non-static inner class, so creating one directly needs an enclosing
     * VersionInfoEntity instance; forced is a raw int whose values are not interpreted here.
     */
    public class Version {
        /**
         * 新版本更新内容
         */
        private String content;

        /**
         * 是否必须更新版本
         */
        private int forced;

        /**
         * 更新包下载地址
         */
        private String url;

        /**
         * 最新的版本号
         */
        private String version;

        public String getContent() {
            return content;
        }

        public int getForced() {
            return forced;
        }

        public String getUrl() {
            return url;
        }

        public String getVersion() {
            return version;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setForced(int forced) {
            this.forced = forced;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setVersion(String version) {
            this.version = version;
        }
    }
}
