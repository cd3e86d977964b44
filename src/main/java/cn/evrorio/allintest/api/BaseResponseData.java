package cn.evrorio.allintest.api;

import cn.evrorio.allintest.model.BaseEntity;

/**
 * 响应数据格式类：与model.BaseEntity是同一个外层 {"code": int, "data": T}
 */
public class BaseResponseData<T> extends BaseEntity<T> {
}
