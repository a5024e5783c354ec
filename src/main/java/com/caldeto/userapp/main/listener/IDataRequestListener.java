package com.caldeto.userapp.main.listener;

/**
 * Told when a model's request has succeeded.
 */
public interface IDataRequestListener {
    void loadSuccess(Object object);
}
