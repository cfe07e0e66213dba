/*
 * Runnable posted by VoicePlayCallback.onFailure that passes the stored callback and data to
 * onPlayError when run.
 */
package com.tencent.mm.ui;

final class VoicePlayErrorTask implements Runnable {
    private final VoicePlayCallback owner;
    private final Object message;

    VoicePlayErrorTask(VoicePlayCallback owner, Object message) {
        this.owner = owner;
        this.message = message;
    }

    public void run() {
        VoicePlayCallback.onPlayError(owner, message);
    }
}
