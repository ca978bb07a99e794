/*
 * Runs the subclass's onDispose cleanup on the Android main thread, and only for the first dispose
 * call. A call made on the main looper runs the cleanup inline. A call from any other thread posts
 * it through the RxAndroid main-thread scheduler.
 */
package app.mainthread;

import android.os.Looper;

import io.reactivex.disposables.Disposable;

import java.util.concurrent.atomic.AtomicBoolean;

import io.reactivex.android.schedulers.AndroidSchedulers;

public abstract class MainThreadDisposable implements Disposable {

    private final AtomicBoolean disposed = new AtomicBoolean();

    protected abstract void onDispose();

    @Override
    public final void dispose() {
        // compareAndSet lets only one of several concurrent callers reach onDispose.
        if (disposed.compareAndSet(false, true)) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                onDispose();
            } else {
                AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                    @Override
                    public void run() {
                        //　ここがメインスレッド実行
                        MainThreadDisposable.this.onDispose();
                    }
                });
            }
        }
    }

    @Override
    public final boolean isDisposed() {
        return disposed.get();
    }

}
