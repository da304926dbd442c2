package com.welravia.global.video.audio;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.welravia.global.video.audio.basket.AudioSendBasket;
import com.welravia.global.video.audio.config.DataPack;
import com.welravia.global.video.audio.config.FFcsAudioConfig;
import com.welravia.global.video.audio.consumer.AudioSendConsumer;
import com.welravia.global.video.audio.listenr.AudioCollecter;
import com.welravia.global.video.audio.listenr.FFcsAudioStatusListenr;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Talk-back client: the microphone (AudioControll, G.711 A-law) feeds a basket that the sender
 * (AudioSendConsumer) drains to the media server. Each block is sent as an RTP packet (payload
 * type 8, the config's SSRC), over TCP with a 2-byte length in front (RFC 4571).
 */
public class AudioClient implements AudioCollecter {

    private static final String TAG = "AudioClient";
    private static final int RTP_HEADER = 12;

    private FFcsAudioConfig config;
    private AudioSendBasket basket;
    private AudioControll controll;
    private AudioSendConsumer consumer;
    private Thread sendThread;
    private boolean running;
    private boolean tcp;
    private int ssrc;
    private int packets;
    private int timestamp;

    public void init(FFcsAudioConfig config, FFcsAudioStatusListenr listener) {
        this.config = config;
        tcp = "TCP".equals(config.getProtocol());
        ssrc = parseSsrc(config.getSsrc());
        basket = new AudioSendBasket();
        consumer = new AudioSendConsumer(config, basket, onMainThread(listener));
        controll = new AudioControll(this, config.getAudioType());
    }

    public synchronized void start() {
        if (running) {
            return;
        }
        running = true;
        sendThread = new Thread(consumer, TAG);
        sendThread.start();
        controll.start();
    }

    /** Safe to call more than once, also from the status listener. */
    public synchronized void stop() {
        if (!running) {
            return;
        }
        running = false;
        controll.stop();
        try {
            consumer.stop();
        } catch (IOException e) {
            Log.e(TAG, "stop: " + e.getMessage());
        }
        // Wakes the sender if it is waiting on an empty basket.
        sendThread.interrupt();
    }

    @Override
    public void collect(DataPack data) {
        int size = data.getSize();
        // The sender skips the first startIndex bytes of every pack, so the packet starts there.
        byte[] out = new byte[config.getStartIndex() + (tcp ? 2 : 0) + RTP_HEADER + size];
        ByteBuffer buffer = ByteBuffer.wrap(out);
        buffer.position(config.getStartIndex());
        if (tcp) {
            buffer.putShort((short) (RTP_HEADER + size));
        }
        buffer.put((byte) 0x80) // RTP version 2
                .put((byte) (packets == 0 ? 0x88 : 0x08)) // marker on the first packet, PCMA
                .putShort((short) packets)
                .putInt(timestamp)
                .putInt(ssrc)
                .put(data.getPack(), 0, size);
        packets++;
        timestamp += size; // one byte per sample at 8 kHz
        DataPack pack = new DataPack();
        pack.setPack(out);
        pack.setSize(out.length);
        pack.setType(data.getType());
        basket.produce(pack);
    }

    /** The callers show popups and send requests from the listener, so it runs on the main thread. */
    private static FFcsAudioStatusListenr onMainThread(FFcsAudioStatusListenr listener) {
        Handler main = new Handler(Looper.getMainLooper());
        return new FFcsAudioStatusListenr() {
            @Override
            public void onStart() {
                main.post(listener::onStart);
            }

            @Override
            public void onError(String errorText) {
                main.post(() -> listener.onError(errorText));
            }

            @Override
            public void onFinish() {
                main.post(listener::onFinish);
            }

            @Override
            public void onFileFinish() {
                main.post(listener::onFileFinish);
            }
        };
    }

    private static int parseSsrc(String ssrc) {
        try {
            return (int) Long.parseLong(ssrc.trim());
        } catch (RuntimeException e) {
            return ssrc == null ? 0 : ssrc.hashCode();
        }
    }
}
