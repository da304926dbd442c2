package com.welravia.global.video.audio.utils;

/**
 * G.711 A-law (ITU-T G.711, as sent with RTP payload type 8) encoding of 16-bit linear PCM.
 */
public class G711Code {

    /** Encodes len samples of pcm into len A-law bytes of out. */
    public static void G711aEncoder(short[] pcm, byte[] out, int len) {
        for (int i = 0; i < len; i++) {
            out[i] = linearToALaw(pcm[i]);
        }
    }

    static byte linearToALaw(short sample) {
        int value = sample >> 3; // A-law works on 13 bits
        int mask;
        if (value >= 0) {
            mask = 0xD5; // sign bit set, even bits inverted
        } else {
            mask = 0x55;
            value = -value - 1;
        }
        // Segment = position of the highest set bit above the 5 low bits (0..7).
        int segment = 0;
        while (segment < 8 && value > (0x20 << segment) - 1) {
            segment++;
        }
        if (segment >= 8) {
            return (byte) (0x7F ^ mask); // clip to the largest magnitude
        }
        int mantissa = (segment < 2 ? value >> 1 : value >> segment) & 0x0F;
        return (byte) ((segment << 4 | mantissa) ^ mask);
    }
}
