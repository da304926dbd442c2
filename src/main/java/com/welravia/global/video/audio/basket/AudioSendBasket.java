package com.welravia.global.video.audio.basket;

import com.welravia.global.video.audio.config.DataPack;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

/**
 * Queue between the microphone thread and the sender thread. When the sender falls behind
 * (about 4 s of audio queued), the newest packs are dropped.
 */
public class AudioSendBasket {

    private final BlockingQueue<DataPack> queue = new ArrayBlockingQueue<>(50);

    public boolean produce(DataPack dataPack) {
        return queue.offer(dataPack);
    }

    /** Waits for the next pack; an interrupt ends the wait with InterruptedException. */
    public DataPack consume() throws InterruptedException {
        return queue.take();
    }
}
