package com.caldeto.userapp.main.model;

import com.caldeto.userapp.main.listener.IDataRequestListener;

/**
 * Local circle actions that need no request before the view acts: the view itself asks the user
 * and calls the server (delete), or only changes its list (likes and comments taken back).
 */
public class CircleModel {

    public void deleteCircle(IDataRequestListener listener) {
        listener.loadSuccess(null);
    }

    public void deleteFavort(IDataRequestListener listener) {
        listener.loadSuccess(null);
    }

    public void deleteComment(IDataRequestListener listener) {
        listener.loadSuccess(null);
    }
}
