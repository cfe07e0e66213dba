/*
 * Defers CameraView.runSnapshot for the stored view until this Runnable is run.
 */
package com.tencent.mm.ui;

final class UiTaskRunnable implements Runnable {
    private final CameraView pa;
    
    UiTaskRunnable(CameraView p) {
        pa = p;
    }
    
    public final void run() {
        CameraView.runSnapshot(pa);
    }
}
