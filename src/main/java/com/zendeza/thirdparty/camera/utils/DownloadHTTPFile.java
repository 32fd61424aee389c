/*
 * Downloads the resource at a URL into a file through two overloads that share one worker. The
 * three-argument overload creates the target folder when it is missing, then delegates with an
 * error buffer that it discards. Callers that want the failure text must use the four-argument
 * overload, which does not create the folder. Both overloads report success as a boolean.
 */
package com.zendeza.thirdparty.camera.utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class DownloadHTTPFile {
    /**
     * Size in KB of the read-ahead buffer around the network stream; 8 gives 8192 bytes.
     */
    protected static int bufferReaderKB = 8;
	
    public static boolean loadURLFile (String sUrl, String sFileFolderPath, String sFileName) {		
		File FileFolder = new File(sFileFolderPath);		 
        if (!FileFolder.exists()) {
        	FileFolder.mkdirs(); 
        }
        
        StringBuffer sbErrorMsg = new StringBuffer();
        return loadURLFile(sUrl, sFileFolderPath, sFileName, sbErrorMsg); 
	}
    
    /**
     * Returns true only when the whole stream was copied and both streams closed without an
     * IOException. On failure the exception message is appended to sbErrorMsg when it is non-null.
     */
    public static boolean loadURLFile (String sUrl, String sFileFolderPath, String sFileName, StringBuffer sbErrorMsg) {
        boolean ret = false;
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            URL url = new URL(sUrl);
            is = url.openStream();
            BufferedInputStream bis = new BufferedInputStream(is, bufferReaderKB*1024);
            
            byte[] buffer = new byte[1024];
            int len;            
            
            // An existing file at this path is overwritten.
            fos = new FileOutputStream (sFileFolderPath + "/"+ sFileName);
            // Copies up to 1024 bytes per pass until read returns -1 at end of stream. Only len
            // bytes are written, since a read can fill the buffer partly.
            while (true) {
                len = bis.read(buffer, 0, buffer.length);
                if (len == -1) break;
                fos.write(buffer, 0, len);
            }
            
            bis.close();
            fos.close();
            ret = true;
        }
        catch(IOException e) {
            e.printStackTrace();
            if(sbErrorMsg != null) sbErrorMsg.append(e.getMessage());
        }
        finally {
            // Closes what a failed download left open; closing a closed stream does nothing.
            try {
                if (is != null) is.close();
                if (fos != null) fos.close();
            }
            catch(IOException e) {
                e.printStackTrace();
            }
        }
        
        return ret;
    }
    
}
