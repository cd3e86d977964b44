/*
 * Generic reply envelope that the typed responses extend; it exposes code and the payload typed as
 * T.
 */
package cn.evrorio.allintest.model;

/**
 * Package: cn.evrorio.allintest.model
 * File: BaseEntity.java
 * Name: 响应数据的公共外层 {"code": int, "data": T}，code为0表示成功
 */
public class BaseEntity<T> {
    private int code;
    private T data;

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }
}
