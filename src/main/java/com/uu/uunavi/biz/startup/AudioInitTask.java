/*
 * Startup task that starts AudioProvider's thread and reports true once startThread returns; any
 * exception fails its FutureTask.
 */
package com.uu.uunavi.biz.startup;

import com.uu.common.hardware.audio.AudioProvider;

import java.util.concurrent.Callable;

class AudioInitTask implements Callable<Boolean> {
    @Override
    public Boolean call() throws Exception {
        return initAudio();
    }

    public Boolean initAudio() throws Exception {
        AudioProvider.getInstance().startThread();
        return true;
    }
}
