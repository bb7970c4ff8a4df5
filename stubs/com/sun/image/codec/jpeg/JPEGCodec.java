/*
 * Stand-in for com.sun.image.codec.jpeg.JPEGCodec, which left the JDK: its encoder hands the
 * image on to javax.imageio.ImageIO to write a JPEG.
 */
package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

public class JPEGCodec {

    public static JPEGImageEncoder createJPEGEncoder(OutputStream out) {
        return new JPEGImageEncoder(out);
    }

    public static class JPEGImageEncoder {

        private OutputStream out;

        JPEGImageEncoder(OutputStream out) {
            this.out = out;
        }

        /**
         * Unlike the real encoder, takes no JPEGEncodeParam.
         */
        public void encode(BufferedImage image) throws IOException {
            if (!ImageIO.write(image, "jpg", out))
                throw new IOException("no JPEG writer for this image");
        }
    }
}
