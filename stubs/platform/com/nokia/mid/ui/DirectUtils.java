/*
 * Stand-in for the phone's API on MicroEmulator: Nokia DirectUtils. createImage must give a
 * mutable image with an alpha channel filled with one ARGB colour. MicroEmulator's mutable images
 * are opaque (a Java SE BufferedImage of type RGB), so the image's pixel buffer is swapped for an
 * ARGB one; where that is not possible the image stays opaque, filled with the colour.
 */
package com.nokia.mid.ui;

import java.awt.image.BufferedImage;
import java.lang.reflect.Field;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class DirectUtils {

    public static Image createImage(int width, int height, int argb) {
        Image image = Image.createImage(width, height);
        for (Class c = image.getClass(); c != null; c = c.getSuperclass()) {
            Field[] fields = c.getDeclaredFields();
            for (int i = 0; i < fields.length; i++) {
                if (fields[i].getType() == BufferedImage.class) {
                    try {
                        BufferedImage buffer = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
                        int[] row = new int[width];
                        java.util.Arrays.fill(row, argb);
                        for (int y = 0; y < height; y++) {
                            buffer.setRGB(0, y, width, 1, row, 0, width);
                        }
                        fields[i].setAccessible(true);
                        fields[i].set(image, buffer);
                        return image;
                    } catch (Exception e) {
                        break;
                    }
                }
            }
        }
        Graphics g = image.getGraphics();
        g.setColor(argb & 0xFFFFFF);
        g.fillRect(0, 0, width, height);
        return image;
    }
}
