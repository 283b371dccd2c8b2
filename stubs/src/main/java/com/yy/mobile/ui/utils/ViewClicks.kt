// Stand-in for the host's View.clicks extension: a view's clicks as an Observable, optionally throttled.
package com.yy.mobile.ui.utils

import android.os.SystemClock
import android.view.View
import io.reactivex.Observable

private const val THROTTLE_MS = 500L

fun View.clicks(throttle: Boolean): Observable<Unit> = Observable.create<Unit> { emitter ->
    var lastEmitted = -1L
    setOnClickListener {
        val now = SystemClock.uptimeMillis()
        if (!throttle || lastEmitted < 0 || now - lastEmitted >= THROTTLE_MS) {
            lastEmitted = now
            emitter.onNext(Unit)
        }
    }
    emitter.setCancellable { setOnClickListener(null) }
}
