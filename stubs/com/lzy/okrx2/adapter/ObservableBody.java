// Stand-in for the OkGo RxJava2 adapter (com.lzy.okrx2): the request as an Observable of its converted body.
package com.lzy.okrx2.adapter;

import com.lzy.okgo.adapter.CallAdapter;

import java.util.concurrent.Callable;

import io.reactivex.Observable;

public class ObservableBody<T> implements CallAdapter<T, Observable<T>> {

    /** The request runs when subscribed, on the subscribing thread. */
    @Override
    public Observable<T> adapt(Callable<T> call) {
        return Observable.fromCallable(call);
    }
}
