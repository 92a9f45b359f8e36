// Stand-in for the NoHttp library: runs requests on its own threads and delivers onStart, then
// onSucceed (any HTTP status) or onFailed (an I/O error), then onFinish on the main thread;
// a cancelled request delivers nothing more.
package com.yanzhenjie.nohttp.rest;

import android.os.Handler;
import android.os.Looper;

import com.yanzhenjie.nohttp.Headers;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestQueue {
    private final ExecutorService executor;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Request<?>> requests = new CopyOnWriteArrayList<>();

    public RequestQueue(int threadPoolSize) {
        executor = Executors.newFixedThreadPool(threadPoolSize, runnable -> {
            Thread thread = new Thread(runnable, "NoHttp");
            thread.setDaemon(true);
            return thread;
        });
    }

    public <T> void add(final int what, final Request<T> request, final OnResponseListener<T> listener) {
        requests.add(request);
        deliver(request, () -> listener.onStart(what));
        executor.execute(() -> {
            Response<T> response;
            try {
                response = request.execute();
            } catch (IOException e) {
                response = null;
            }
            final Response<T> result = response;
            deliver(request, () -> {
                requests.remove(request);
                if (result != null) {
                    listener.onSucceed(what, result);
                } else {
                    listener.onFailed(what, new Response<T>(null, new Headers(-1)));
                }
                listener.onFinish(what);
            });
        });
    }

    private void deliver(final Request<?> request, final Runnable runnable) {
        mainHandler.post(() -> {
            if (!request.isCanceled()) {
                runnable.run();
            }
        });
    }

    public void cancelAll() {
        for (Request<?> request : requests) {
            request.cancel();
        }
        requests.clear();
    }

    public void cancelBySign(Object sign) {
        for (Request<?> request : requests) {
            if (sign != null && sign.equals(request.getCancelSign())) {
                request.cancel();
                requests.remove(request);
            }
        }
    }
}
