/*
 * Shrinks a string with GZIP and carries the compressed bytes as an ISO-8859-1 string, and
 * reverses this. compress encodes text with the platform default charset, while unCompress decodes
 * as UTF-8. Text round-trips unchanged only where those two charsets match.
 */
package com.yuntongxun.plugin.common.common.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class ZipStrUtil {  
      
    /** 
     * 压缩 
     *  
     * @throws IOException 
     */  
    public static String compress(String str) throws IOException {  
            if (str == null || str.length() == 0) {  
                return str;  
            }  
            ByteArrayOutputStream out = new ByteArrayOutputStream();  
            GZIPOutputStream gzip = new GZIPOutputStream(out);  
            gzip.write(str.getBytes());  
            // close writes the GZIP trailer; reading out before it would give an incomplete
            // stream.
            gzip.close();  
            // ISO-8859-1 maps each byte 0-255 to one char, so unCompress can recover the exact
            // bytes.
            return out.toString("ISO-8859-1");  
    }  
      
    /** 
     * 解压缩 
     *  
     * @throws IOException 
     */  
    public static String unCompress(String str) throws IOException {  
            if (str == null || str.length() == 0) {  
                return str;  
            }  
            ByteArrayOutputStream out = new ByteArrayOutputStream();  
            // Must use the same charset as compress to get the original bytes back.
            ByteArrayInputStream in = new ByteArrayInputStream(str.getBytes("ISO-8859-1"));  
            GZIPInputStream gunzip = new GZIPInputStream(in);  
            byte[] buffer = new byte[256];  
            int n;  
            // read returns -1 at end of stream; output is copied in chunks of up to 256 bytes.
            while ((n = gunzip.read(buffer)) >= 0) {  
                out.write(buffer, 0, n);  
            }  
            return out.toString("utf8");  
    }  
  
}
