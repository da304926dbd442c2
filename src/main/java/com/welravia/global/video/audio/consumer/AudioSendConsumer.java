/*
 * Drains DataPacks from an AudioSendBasket and sends each over TCP or UDP to the configured
 * address, on whichever thread runs it. run() first opens the socket, reporting onError and
 * skipping the loop on failure, or onStart on success. It then consumes and sends until an
 * exception ends the loop with onFinish. stop() clears the flag, cancels the timer and closes
 * whichever sockets exist. The TimerTask offers a single-pack UDP send that relies on the datagram
 * socket run() opened.
 */
package com.welravia.global.video.audio.consumer;

import android.util.Log;

import com.welravia.global.video.audio.basket.AudioSendBasket;
import com.welravia.global.video.audio.config.DataPack;
import com.welravia.global.video.audio.config.FFcsAudioConfig;
import com.welravia.global.video.audio.listenr.FFcsAudioStatusListenr;

import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Timer;
import java.util.TimerTask;

/**
 * udp  tcp 消费者
 */
public class AudioSendConsumer implements Runnable{

    private AudioSendBasket sendBasket;
    private Socket mSocket;
    private OutputStream mOutputStream;
    private boolean isProcess;
    private FFcsAudioConfig config;
    private int startIndex;
    private String ip;
    private int port;
    private DatagramSocket ds;

    private static final String TAG = "AudioSendConsumer";

    private Timer timer = new Timer();

    private FFcsAudioStatusListenr listener;

    public AudioSendConsumer(FFcsAudioConfig config, AudioSendBasket sendBasket, FFcsAudioStatusListenr listener) {
        this.config = config;
        this.sendBasket = sendBasket;
        this.isProcess = true;
        // Copied once here, so each send skips the same leading bytes of every pack.
        this.startIndex = config.getStartIndex();
        this.ip = config.getIp();
        this.port = config.getPort();
        this.listener = listener;
    }

    @Override
    public void run() {

        // The comparison is exact and case-sensitive: "TCP" selects a stream connection, while any
        // other value, "tcp" included, falls through to UDP.
        if(config.getProtocol().equals("TCP")){//tcp 模式
            mSocket = new Socket();
            try{
                // Connect waits up to 10000 ms before failing.
                mSocket.connect(new InetSocketAddress(this.ip, this.port), 10000);
                mOutputStream = mSocket.getOutputStream();

            }catch (IOException e){
                e.printStackTrace();
                this.isProcess = false;
                if(this.listener != null)
                    this.listener.onError("连接服务器失败" + e.getMessage());
            }
        }else {//udp
            try {
                // Unconnected socket bound to an ephemeral local port; the destination travels
                // with each packet.
                ds = new DatagramSocket();

            }catch (Exception e){
                e.printStackTrace();
                this.isProcess = false;
                if(this.listener != null)
                    this.listener.onError("连接服务器失败" + e.getMessage());
            }
        }

        if(this.listener != null && this.isProcess){
            this.listener.onStart();
        }

        while (this.isProcess){
            try{
                DataPack pack = this.sendBasket.consume();
                if(config.getProtocol().equals("TCP")){//发送TCP消息

                    // Sends the bytes from startIndex up to size: with startIndex 2 and size 322,
                    // that is 320 bytes starting at offset 2.
                    this.mOutputStream.write(pack.getPack(), this.startIndex, pack.getSize() - this.startIndex);
                    this.mOutputStream.flush();
                }else{//发送UDP 消息
                    // The host name is resolved again for every packet.
                    DatagramPacket dp = new DatagramPacket(pack.getPack(), this.startIndex, pack.getSize()  - this.startIndex,InetAddress.getByName(this.ip), this.port);
                    ds.send(dp);
                }

            }catch(Exception e){
                // Any failure, including a socket closed by stop() during a write, ends the loop
                // and reports onFinish rather than onError.
                this.isProcess = false;
                Log.e("SocketError", ">>>>>" + e.getMessage());
                if(this.listener != null)
                    this.listener.onFinish();
            }
        }

    }

    public void stop() throws IOException {
        this.isProcess = false;
        // Ends the timer's own thread, which would otherwise outlive this consumer.
        timer.cancel();
        if(this.mOutputStream != null) {
            this.mOutputStream.close();
            this.mOutputStream = null;
        }

        if(this.mSocket != null) {
            this.mSocket.close();
            this.mSocket = null;
        }

        if(this.ds != null){
            this.ds.close();
            this.ds = null;
        }

    }

    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            try {
                // Same single-pack UDP send as the loop's, but errors are only printed and stop
                // nothing.
                DataPack pack = sendBasket.consume();
                DatagramPacket dp = new DatagramPacket(pack.getPack(), startIndex, pack.getSize() - startIndex,InetAddress.getByName(ip), port);
                ds.send(dp);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}
