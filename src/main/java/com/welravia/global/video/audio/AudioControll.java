/*
 * Records mono 16-bit PCM at 8000 Hz from the default audio source on its own thread, encodes each
 * read to G.711 A-law and hands it to the collecter as a DataPack. The constructor builds the
 * recorder, start() raises the shared volatile flag and launches run(), and stop() lowers it,
 * releases the recorder and interrupts the thread. stop() and the start of run() lock the same
 * object, so recording never begins on a recorder that stop() has already released.
 */
package com.welravia.global.video.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.media.audiofx.AcousticEchoCanceler;
import android.util.Log;

import com.welravia.global.video.audio.config.DataPack;
import com.welravia.global.video.audio.listenr.AudioCollecter;
import com.welravia.global.video.audio.utils.G711Code;

public class AudioControll implements Runnable {

    private Thread audioThread;
    private AudioRecord recordInstance;
    private AcousticEchoCanceler acousticEchoCanceler;
    private int samplingRate=8000;
    /**
     * Written by start() and stop() on caller threads and polled by the capture loop, hence
     * volatile.
     */
    private volatile boolean isProcess=false;
    private AudioCollecter collecter;
    private int audioType;
    public AudioControll( AudioCollecter collecter, int audioType){
        this.collecter=collecter;
        this.audioType=audioType;
        initAudioConfig();
    }

    private void initAudioConfig(){
        // Smallest internal buffer the platform accepts for this format; it is passed unchanged as
        // the recorder's buffer size.
        int bufferSize= AudioRecord.getMinBufferSize(samplingRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        Log.e("AudioControll", "initAudioConfig: "+bufferSize );
        recordInstance = new AudioRecord(MediaRecorder.AudioSource.DEFAULT, samplingRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
    }

    public void start(){
        isProcess=true;
        audioThread=new Thread(this);
        audioThread.start();

    }
    public synchronized void stop(){
        isProcess=false;
        if (recordInstance!=null){
            recordInstance.stop();
            recordInstance.release();
            recordInstance=null;
           }
        if (audioThread!=null){
             audioThread.interrupt();
             audioThread=null;
        }

    }


    @Override
    public void run() {
        // Assumes recordInstance exists; start() after stop() finds it null and needs a new
        // instance. stop() may release and clear it from another thread at any time, so the loop
        // reads through its own reference (a released recorder returns an error count) and starts
        // recording only while no stop() has run.
        AudioRecord record;
        synchronized (this) {
            if (!isProcess) return;
            record = recordInstance;
            record.startRecording();
        }
        while (isProcess){
            // 640 samples at 8000 Hz is 80 ms of audio per read.
            short [] buffer=new short[640];
            int bufferRead=record.read(buffer,0,640);
            Log.e("AudioControll", "bufferRead: "+bufferRead );
            try {
                // PCM 编码为 G.711 A-law
                byte[] pcm=new byte[bufferRead];
                G711Code.G711aEncoder(buffer,pcm,bufferRead);
                DataPack dataPack = new DataPack();
                dataPack.setPack(pcm);
                dataPack.setSize(bufferRead);
                dataPack.setType(1);
                collecter.collect(dataPack);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The arithmetic shift divides each sample by four, rounding toward negative infinity: 1000
     * becomes 250 and -5 becomes -2.
     */
    void quarterVolume(short []pcm, int offset, int size) {
        for (int i = 0; i < size; i++) {
            int a = pcm[i +offset];
            a >>= 2;
            pcm[i + offset] = (short) (a);
        }
    }
}
