/*
 * Generic response that adds a typed data payload to the BaseModel status fields.
 */
package com.example.oceanpowerchemical.model;

public class BaseModelJson<T> extends BaseModel {
    public T data;
}
