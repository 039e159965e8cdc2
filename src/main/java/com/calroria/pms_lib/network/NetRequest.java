package com.calroria.pms_lib.network;

import com.calroria.pms_lib.core.network.CalroriaResponse;
import com.calroria.pms_lib.network.utils.HttpExceptionUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs one request the way every network singleton does: on an io thread, with the result on
 * the main thread. The code "success" delivers the data; any other code its message, and a
 * transport or parsing error a message from HttpExceptionUtils, to onFailure. The subscription
 * joins the caller's composite so that dispose() cancels it.
 */
public class NetRequest {

    public interface Callback<T> {
        void accept(T value);
    }

    public static <T> void send(CompositeDisposable disposables, Observable<CalroriaResponse<T>> call,
                                Callback<T> onSuccess, Callback<String> onFailure) {
        call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CalroriaResponse<T>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(CalroriaResponse<T> response) {
                        if ("success".equals(response.getCode())) {
                            onSuccess.accept(response.getData());
                        } else {
                            onFailure.accept(response.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        onFailure.accept(HttpExceptionUtils.HandleErrorException(e).message);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
