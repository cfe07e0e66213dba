/*
 * Runnable posted by VoicePlayCallback.onComplete that hands the stored callback and data to
 * onPlayComplete when EventCenter runs it.
 */
package com.tencent.mm.ui;

final class VoicePlayCompleteTask implements Runnable {
    private final VoicePlayCallback owner;
    private final Object message;

    VoicePlayCompleteTask(VoicePlayCallback owner, Object message) {
        this.owner = owner;
        this.message = message;
    }

    public void run() {
        VoicePlayCallback.onPlayComplete(owner, message);
    }
}
