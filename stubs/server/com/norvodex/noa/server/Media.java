// Stand-in for the Noa app's backend, written for this project because the real one cannot be had
// here. Media: the audio (WAV tones) and images (plain PNG tiles) it serves, generated in memory.
package com.norvodex.noa.server;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

final class Media {
    private Media() { }

    static final int SAMPLE_RATE = 22050;

    /** A 16-bit mono PCM WAV of the given length: a steady tone for an article (pitch from its id),
     *  two alternating tones for an advert. 20 ms fades keep the ends click-free. */
    static byte[] wav(int id, int seconds, boolean advert) {
        int samples = SAMPLE_RATE * seconds, fade = SAMPLE_RATE / 50;
        ByteBuffer b = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples * 2).put("WAVE".getBytes(StandardCharsets.US_ASCII));
        b.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(SAMPLE_RATE).putInt(SAMPLE_RATE * 2).putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples * 2);
        double pitch = 330 * Math.pow(2, (id % 12) / 12.0);
        double phase = 0;
        for (int i = 0; i < samples; i++) {
            double hz = advert ? ((i / (SAMPLE_RATE / 4)) % 2 == 0 ? 880 : 660) : pitch;
            phase += 2 * Math.PI * hz / SAMPLE_RATE;
            double envelope = Math.min(1, Math.min(i, samples - 1 - i) / (double) fade);
            b.putShort((short) Math.round(Math.sin(phase) * envelope * 0.3 * Short.MAX_VALUE));
        }
        return b.array();
    }

    /** A 64x64 PNG filled with one colour derived from the key (e.g. "articles/3"). */
    static byte[] png(String key) {
        int size = 64, rgb = 0x404040 | (key.hashCode() * 0x9E3779B1 & 0xBFBFBF);
        byte[] raw = new byte[size * (1 + size * 3)];
        for (int y = 0, i = 0; y < size; y++) {
            raw[i++] = 0;                                            // filter: none
            for (int x = 0; x < size; x++) { raw[i++] = (byte) (rgb >> 16); raw[i++] = (byte) (rgb >> 8); raw[i++] = (byte) rgb; }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        while (!deflater.finished()) idat.write(buffer, 0, deflater.deflate(buffer));
        deflater.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'}, 0, 8);
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put((byte) 8).put((byte) 2).put(new byte[3]).array());
        chunk(out, "IDAT", idat.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array(), 0, 4);
        out.write(typeBytes, 0, 4);
        out.write(data, 0, data.length);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array(), 0, 4);
    }
}
