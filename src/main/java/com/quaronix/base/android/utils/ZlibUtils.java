/*
 * Compresses and expands byte arrays in the zlib format with java.util.zip, writing through a 1 KB
 * buffer into a growing in-memory stream. Both methods return the input array itself when the work
 * fails, so a caller can detect failure only by comparing the result with the array it passed in.
 */
package com.quaronix.base.android.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

public class ZlibUtils {
    /**
     * compress data
     *
     * @param data source data
     * @return compressed data, or the source data if compression fails
     */
    public static byte[] compress(byte[] data) {
        byte[] output = data;

        // Uses the default level with the zlib header. finish marks the input as complete, so
        // deflate keeps producing output until the stream is closed off.
        Deflater compresser = new Deflater();

        compresser.reset();
        // A null array throws NullPointerException here, before the try, so it reaches the caller.
        compresser.setInput(data);
        compresser.finish();
        // The stream is sized to the input length as a first guess and grows if the output is
        // larger.
        ByteArrayOutputStream bos = new ByteArrayOutputStream(data.length);
        try {
            byte[] buf = new byte[1024];
            while (!compresser.finished()) {
                int count = compresser.deflate(buf);
                bos.write(buf, 0, count);
            }
            output = bos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                bos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // end releases the deflater's native memory, and it runs after a caught failure too.
        compresser.end();
        return output;
    }

    /**
     * decompress data
     *
     * @param data compressed data
     * @return decompressed data, or the given data if decompression fails
     */
    public static byte[] decompress(byte[] data) {
        byte[] output = data;

        Inflater decompresser = new Inflater();
        decompresser.reset();
        decompresser.setInput(data);

        ByteArrayOutputStream bos = new ByteArrayOutputStream(data.length);
        try {
            byte[] buf = new byte[1024];
            while (!decompresser.finished()) {
                int count = decompresser.inflate(buf);
                // Truncated input would otherwise loop forever, since inflate keeps returning 0
                // while it waits for bytes or a dictionary. Throwing here is caught below and
                // leaves output as the original array; for example, cutting off the last bytes of
                // a compressed array makes needsInput true and returns those bytes unchanged.
                if (count == 0 && (decompresser.needsInput() || decompresser.needsDictionary())) {
                    throw new DataFormatException("incomplete compressed data");
                }
                bos.write(buf, 0, count);
            }
            output = bos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                bos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // end releases the inflater's native memory.
        decompresser.end();
        return output;
    }
}
