/*
 * Appends text to the log file that TradeFiles.store returns for the current CStock instance, but
 * only for a fixed set of message codes. appendLog filters the code with isLoggableCode and skips
 * null or empty text. It does nothing when no CStock instance is current. Otherwise it opens the
 * file in append mode, writes the text followed by two CRLF pairs in the platform default charset,
 * and closes the stream in finally. I/O errors are printed and swallowed, so callers never see a
 * failure.
 */
package cn.galvizo;

import android.text.TextUtils;

import cn.galvizo.level2.CStock;
import cn.galvizo.trade.TradeFiles;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class LogFileWriter
{
  public static void appendLog(String text, int messageType)
  {
    if (!isLoggableCode(messageType)) {}
    else if ((text != null) && (!TextUtils.isEmpty(text))) {
      if (CStock.currentInstance == null) {}
      else { FileOutputStream fos = null;
        String entry = new StringBuilder(String.valueOf(text)).append("\r\n\r\n").toString();
        // The file depends on whichever CStock instance is current at call time, so consecutive
        // entries can go to different files.
        File logFile = TradeFiles.store.getLogFile(CStock.currentInstance);
        try {
          fos = new FileOutputStream(logFile, true);
          fos.write(entry.getBytes());
          fos.flush();
        } catch (FileNotFoundException e) {
          e.printStackTrace();
        } catch (IOException e) {
          e.printStackTrace();
        } finally {
          if (fos != null) {
            try {
              fos.close();
            } catch (IOException e) {
              e.printStackTrace();
            }
          }
        }
      }
    }
  }
  
  /**
   * Whitelist of message codes that appendLog writes; any code not listed, such as 3008, is
   * silently dropped.
   */
  public static boolean isLoggableCode(int code) {
    return (code == 3007) || (code == 3009) || (code == 3011) || 
      (code == 3013) || (code == 3023) || (code == 3025) || 
      (code == 3029) || (code == 3031) || (code == 3033) || 
      (code == 3035) || (code == 3037) || (code == 3053) || 
      (code == 3055) || (code == 3503) || (code == 3505) || 
      (code == 3507) || (code == 3509) || (code == 3511) || 
      (code == 3513) || (code == 4313) || (code == 4315) || 
      (code == 4515) || (code == 4519) || (code == 3045) || (code == 3011) || (code == 3507) || (code == 3501);
  }
}
