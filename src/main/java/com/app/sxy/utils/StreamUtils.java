/*
 * Small file helpers that write a byte array or a string to a file inside a directory, creating
 * the directory first, and read a text file back as one string. Each method catches and prints its
 * I/O errors instead of throwing them. Callers therefore learn of a failure only from a false
 * result or an empty string.
 */
package com.app.sxy.utils;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class StreamUtils {

    /**
     * Writes the bytes to filePath/fileName, creating missing directories and overwriting any
     * existing file. It returns true once the write and flush calls succeed; result is set before
     * the close calls run.
     */
    public static boolean writeFile(byte[] data, String filePath, String fileName) {
        File file = null;
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        boolean result = false;
        try {
            File dir = new File(filePath);
            // The result of mkdirs is not checked; if it fails, opening the stream below throws
            // and the method returns false.
            if (!dir.exists()) {
                dir.mkdirs();
            }

            file = new File(filePath + "/" + fileName);
            // Opening a FileOutputStream on an existing file truncates it, so old content is
            // replaced rather than appended.
            fos = new FileOutputStream(file);
            bos = new BufferedOutputStream(fos);
            bos.write(data);
            bos.flush();
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing bos also closes fos beneath it, so the later fos.close acts on an already
            // closed stream. Both null checks cover a stream that was never opened.
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    /**
     * String variant: FileWriter encodes with the platform default charset. Only IOException is
     * caught, so null data throws NullPointerException out of the method after the finally block
     * closes the writer.
     */
    public static boolean writeFile(String data, String filePath, String fileName) {
        File file = null;
        FileWriter fw = null;
        boolean result = false;
        try {
            File dir = new File(filePath);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            file = new File(filePath + "/" + fileName);
            fw = new FileWriter(file);
            fw.write(data);
            fw.flush();
            result = true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fw != null) {
                try {
                    fw.flush();
                    fw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }
        return result;
    }

    /**
     * Returns the file's lines joined with their line breaks dropped, so a file holding "a\nb"
     * gives "ab". A missing directory or file gives an empty string.
     */
    public static String readFile(String filePath, String fileName) {
        File dir = new File(filePath);
        StringBuffer data = new StringBuffer();
        if (dir.exists() && dir.isDirectory()) {
            File file = new File(filePath + "/" + fileName);
            BufferedReader reader = null;

            try {

                reader = new BufferedReader(new FileReader(file));
                String line = null;

                while ((line = reader.readLine()) != null) {
                    data.append(line);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {e.printStackTrace();
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return data.toString();
    }

}
