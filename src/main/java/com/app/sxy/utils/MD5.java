/*
 * Checks a file against an expected MD5 hex string. The file is streamed through MessageDigest in
 * 8 KB chunks, the digest is rendered as lowercase hex, and the two strings are compared ignoring
 * case. Any read or algorithm failure returns false instead of throwing.
 */
package com.app.sxy.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 文件的 MD5 校验
 */
public class MD5 {

    /** 文件内容的 MD5（32 位十六进制）与 md5 相同时返回 true；文件读不了时返回 false */
    public static boolean checkMD5(String md5, File file) {
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buf = new byte[8192];
            int n;
            // read returns -1 at end of file, which ends the loop; an empty file gives the digest
            // of no bytes.
            while ((n = in.read(buf)) > 0) {
                digest.update(buf, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // The mask gives 0–255 and %02x pads each byte to two digits, e.g. 10 becomes
                // "0a", so the 16 digest bytes give 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            // Ignoring case lets an uppercase expected value match; a null md5 gives false.
            return sb.toString().equalsIgnoreCase(md5);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return false;
        } finally {
            // in stays null if opening the file failed, so only an opened stream is closed; a
            // close error is logged and doesn't change the result.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
