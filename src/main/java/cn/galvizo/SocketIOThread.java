/*
 * Runs client–server exchanges as HTTP POST requests on a worker thread. run() chooses the pattern
 * from keepAlive, isStartRequest and isPrimary: a single round, a loop with waits, or a fixed
 * 30-second poll; each round calls exchangeData. exchangeData takes the request kind from the
 * login, start and pending flags, or else from the attached CBlock. It resolves the URL through
 * getServerUrl and openConnection2, writes a TickRecord header plus a body, then checks the reply
 * header and hands the body to CBlock. Threads share static StockUtils fields (proxy index, server
 * choice) and the class-locked failCount and activeThreads; the request flags and block must be
 * set before start() for the first round to use them.
 */
package cn.galvizo;

import android.net.Proxy;

import cn.galvizo.data.TickRecord;
import cn.galvizo.ui.CBlock;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;

public final class SocketIOThread
  extends Thread
{
  /**
   * Highest-priority request kind: when set, exchangeData sends the layout config and reads the
   * block list, ignoring the other flags and the block.
   */
  protected boolean isLoginRequest = false;
  
  /**
   * Process-wide counters of accepted response bodies and their byte total, bumped once per fully
   * read body.
   */
  protected static int packetCount = 0;
  /**
   * Number of run() calls in progress; changed only under the class lock.
   */
  protected static int activeThreads = 0;
  protected static int totalBytes = 0;
  public static boolean enabled = true;
  /**
   * Only primary threads carry login, start and client-info requests; a non-primary thread returns
   * at once for those kinds and uses alternate request types for its block.
   */
  private boolean isPrimary;
  /**
   * When set, the next successful keep-alive round skips its wait and runs again at once; the flag
   * is cleared on use.
   */
  public boolean retryPending = false;
  
  /**
   * Failed rounds counted across all threads; once it reaches StockUtils.serverHosts.length the
   * failing thread stops and the count restarts at 0.
   */
  protected static int failCount = 0;
  
  /**
   * Checked between reads and between wait seconds, so setting it ends a loop within about a
   * second and discards any partial body.
   */
  public boolean stopped = false;
  /** Set once the login reply was handled; block threads start only after that. */
  public static boolean ready = false;
  /** A suspended keep-alive thread skips its rounds until this is cleared. */
  public boolean suspended = false;
  /**
   * Sent in the price field of every binary request header, that is for ioType below 3.
   */
  private int sessionId;
  /**
   * Without it run() makes one exchange; with it run() loops until stopped.
   */
  private boolean keepAlive;
  /**
   * Third-priority request: sends client info and repeats until readAdImage reports success.
   */
  protected boolean hasPendingBlock = false;
  
  
  /**
   * Seconds to wait between successful keep-alive rounds; zero or less ends the loop after the
   * first success.
   */
  public int retryInterval = StockUtils.maxColumns;
  /**
   * Mode 0 uses StockUtils.proxyUrl, with a fixed gateway path appended for ioType 3. In other
   * modes, ioType 0 takes proxyList entry poolSize after clamping that index into range, ioType 3
   * a fixed gateway URL, and any other type quoteServerAddr. Example: with 3 list entries,
   * poolSize 5 is clamped to 2 and -1 becomes 0.
   */
  private static String getServerUrl(short ioType)
  {
    String serverUrl;
    if (StockUtils.proxyMode == 0) {
      if (ioType == 3) {
        serverUrl = new StringBuilder(String.valueOf(StockUtils.proxyUrl)).append("/szx_wap/wapgatewaypaydispatch.do").toString();
      } else {
        serverUrl = StockUtils.proxyUrl;
      }
    } else if (ioType == 0) {
      if (StockUtils.poolSize < 0) {
        StockUtils.poolSize = 0;
      } else if (StockUtils.poolSize >= StockUtils.proxyList.size()) {
        StockUtils.poolSize = (StockUtils.proxyList.size() - 1);
        if (StockUtils.poolSize < 0) {
          StockUtils.poolSize = 0;
        }
      }
      serverUrl = "http://" + (String)StockUtils.proxyList.get(StockUtils.poolSize);
    } else if (ioType == 3) {
      serverUrl = "http://wap.99bill.com/szx_wap/wapgatewaypaydispatch.do";
    } else {
      serverUrl = StockUtils.quoteServerAddr;
    }
    StringBuilder comment = new StringBuilder("g_strLoginServer---------");
    String message = StockUtils.quoteServerAddr;
    comment.append(message);
    message = comment.toString();
    Iterator<String> listIterator = StockUtils.proxyList.iterator();
    while(listIterator.hasNext())
    {
      String address = listIterator.next();
      comment = new StringBuilder("getUrl---------");
      String line = address;
      comment.append(line);
      String result = comment.toString();
    }
    return serverUrl;
  }
  
  private static HttpURLConnection openConnection2(String url)
    throws IOException
  {
    HttpURLConnection connection = null;
    String host = Proxy.getDefaultHost();
    if ((host == null) || (StockUtils.isWifiConnected()))
    {
      URL connectionUrl = new URL(url);
      connection = (HttpURLConnection)connectionUrl.openConnection();
    }
    else
    {
      URL proxyUrl = new URL("http://" + host + ":" + Proxy.getDefaultPort());
      connection = (HttpURLConnection)proxyUrl.openConnection();
      String target = url;
      String filtered = target.replace("http://", "");
      connection.setRequestProperty("X-Online-Host", filtered);
    }
    return connection;
  }
  
  /**
   * Connection of the current round; any leftover one is dropped before a new one opens, and the
   * field is cleared after each round.
   */
  private HttpURLConnection connection = null;
  
  /**
   * Non-primary, single-shot thread (keepAlive false) with session id 0.
   */
  public SocketIOThread()
  {
    this.retryInterval = StockUtils.maxColumns;
  }
  
  /**
   * Primary keep-alive thread with a fixed session id. Its wait is the larger of 30 and
   * StockUtils.maxColumns seconds: 45 stays 45, while 20 gives 30.
   */
  public SocketIOThread(byte authMode)
  {
    this.sessionId = 695488917;
    this.isPrimary = true;
    this.keepAlive = true;
    this.retryInterval = 30;
    if (this.retryInterval < StockUtils.maxColumns) {
      this.retryInterval = StockUtils.maxColumns;
    }
  }
  
  public SocketIOThread(int sessionId, boolean isPrimary, boolean keepAlive)
  {
    this.sessionId = sessionId;
    this.isPrimary = isPrimary;
    this.keepAlive = keepAlive;
    this.retryInterval = StockUtils.maxColumns;
  }
  
  /**
   * Target of block requests: it supplies the request type, sub-type and length, writes the body
   * and parses the reply; run() clears it when the thread ends.
   */
  public CBlock block = null;
  
  /**
   * Second-priority request: sends the session and passes the reply to CBlock.handleServerPacket.
   */
  protected boolean isStartRequest = false;
  
  /**
   * Seconds already waited in the current pause; used by both wait loops.
   */
  protected int sleepCounter = 0;
  
  /**
   * Runs one round and returns true only when a reply body was read and accepted. It chooses type,
   * ioType and length, opens the connection, and writes header and body. It then reads and checks
   * the header, and reads and dispatches the body. A non-primary thread given a login, start or
   * client-info request returns true with no I/O. If no request type results, the thread is
   * stopped and false is returned.
   */
  private boolean exchangeData()
    throws IOException
  {
    short ioType = 0;
    int dataLength = 0;
    short dataType = 0;
    boolean result = true;
    boolean received = false;
    InputStream inputStream = null;
    OutputStream outputStream = null;
    // Pick the request type, transport type and payload length for this round
    if (this.isLoginRequest)
    {
      if (this.isPrimary)
      {
        dataType = StockUtils.defaultCodeY;
        ioType = 0;
        dataLength = CBlock.getTypeNine();
      }
      else
      {
        return result;
      }
    }
    else if (this.isStartRequest)
    {
      if (this.isPrimary)
      {
        dataType = StockUtils.defaultCodeV;
        ioType = 0;
        dataLength = CBlock.getTypeFour();
      }
      else
      {
        return result;
      }
    }
    else if (this.hasPendingBlock)
    {
      if (this.isPrimary)
      {
        dataType = 3101;
        ioType = 0;
        dataLength = CBlock.getHeaderLength();
      }
      else
      {
        return result;
      }
    }
    else if (this.block != null)
    {
      // Non-primary thread with a pending request of its own: type 3301 is sent as the block's
      // own, and any other type is replaced by CBlock's server type, ioType and length.
      if ((this.block.hasRequest()) && (!this.isPrimary))
      {
        if (3301 != this.block.getRequestType())
        {
          CBlock dummy = this.block;
          dataType = CBlock.getServerType();
          ioType = CBlock.getServerIoType();
          dataLength = CBlock.getServerDataLength();
        }
        else
        {
          dataType = this.block.getRequestType();
          ioType = this.block.getSubRequestType();
          dataLength = this.block.getDataLength();
        }
      }
      else if ((!this.block.hasRequest()) && (!this.isPrimary))
      {
        // Non-primary without a request: a defaultCodeS block uses the server statics, and every
        // other block uses the fixed code, ioType and length.
        if (StockUtils.defaultCodeS == this.block.getRequestType())
        {
          CBlock dummy = this.block;
          dataType = CBlock.getServerType();
          ioType = CBlock.getServerIoType();
          dataLength = CBlock.getServerDataLength();
        }
        else
        {
          CBlock dummy = this.block;
          dataType = CBlock.getFixedCode();
          ioType = CBlock.getFixedIoType();
          dataLength = CBlock.getFixedDataLength();
        }
      }
      else
      {
        // A primary thread always sends the block's own type, sub-type and length.
        dataType = this.block.getRequestType();
        ioType = this.block.getSubRequestType();
        dataLength = this.block.getDataLength();
      }
    }
    // A zero type means there is nothing to send and falls through to the stop at the end.
    if (dataType != 0)
    {
      CBlock block = this.block;
      if (block != null) {
        // initStatics is paired with releaseStatics in finally; both run only when a block is
        // attached.
        CBlock.initStatics();
      }
      // Any connection left from an earlier round is closed first, so a thread holds at most one.
      if (this.connection != null)
      {
        this.connection.disconnect();
        this.connection = null;
      }
      try
      {
        String serverUrl = getServerUrl(ioType);
        // Mode 1 and ioType 3 use the URL from getServerUrl; the other cases open their target in
        // the else branch.
        if ((StockUtils.proxyMode == 1) || (ioType == 3))
        {
          this.connection = openConnection2(serverUrl);
          this.connection.setDoInput(true);
          this.connection.setDoOutput(true);
          this.connection.setReadTimeout(10000);
          this.connection.setConnectTimeout(30000);
          this.connection.setRequestMethod("POST");
          String message = " block : " + this.block + "  " + toString() + "  type:" + dataType + " from : " + serverUrl + " len : " + dataLength + "-----" + this.retryInterval;
          // In proxy mode 0 the real host goes in X-Online-Host, chosen by ioType the same way
          // getServerUrl chooses it.
          if (StockUtils.proxyMode == 0)
          {
            if (ioType == 0) {
              this.connection.setRequestProperty("X-Online-Host", (String)StockUtils.proxyList.get(StockUtils.poolSize));
            } else if (ioType == 3) {
              this.connection.setRequestProperty("X-Online-Host", "wap.99bill.com");
            } else {
              this.connection.setRequestProperty("X-Online-Host", StockUtils.quoteServerAddr);
            }
          }
        }
        else
        {
          if (ioType == 0)
          {
            // Called only for its side effect: outside proxy mode 0 it clamps poolSize into the
            // list range before that index is used.
            getServerUrl(ioType);
            this.connection = openConnection2("http://" + (String)StockUtils.proxyList.get(StockUtils.poolSize));
          }
          else if (ioType == 3)
          {
            this.connection = openConnection2("http://wap.99bill.com/szx_wap/wapgatewaypaydispatch.do");
          }
          else
          {
            this.connection = openConnection2(StockUtils.quoteServerAddr);
          }
        
          this.connection.setDoInput(true);
          this.connection.setDoOutput(true);
          this.connection.setReadTimeout(10000);
          this.connection.setConnectTimeout(30000);
          this.connection.setRequestMethod("POST");
        }
        String message = "SocketIO-------------------url:" + this.connection.getURL();
        // ioType 3 is posted as a form; every other type is posted as a keep-alive binary stream.
        if (ioType == 3)
        {
          this.connection.setRequestProperty("accept", "*/*");
          this.connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        }
        else
        {
          this.connection.setRequestProperty("accept", "*/*");
          this.connection.setRequestProperty("connection", "Keep-Alive");
          this.connection.setRequestProperty("Content-Type", "application/octet-stream");
        }
        this.connection.connect();
        outputStream = this.connection.getOutputStream();
        String statusMessage = " sDataType : " + dataType + "  sIOType:" + ioType + "  nDataLength:" + dataLength;
        DataOutputStream outputBuffer = new DataOutputStream(outputStream);
        TickRecord bepSignal = new TickRecord();
        // Only ioType 0 to 2 get the binary header: marker 12578, session id, request type and
        // body length. ioType 3 sends the body alone.
        if (ioType < 3)
        {
          bepSignal.market = 12578;
          bepSignal.price = this.sessionId;
          bepSignal.category = dataType;
          bepSignal.volume = dataLength;
          bepSignal.writeTo(outputBuffer);
        }
        // The body writer follows the same priority order as the type choice, so each body pairs
        // with the type and length picked there.
        if (this.isLoginRequest) {
          CBlock.writeLayoutConfig(outputBuffer);
        } else if (this.isStartRequest) {
          CBlock.writeSession(outputBuffer);
        } else if (this.hasPendingBlock) {
          CBlock.writeClientInfo(outputBuffer);
        } else if (this.block != null)
        {
          // For a block, ioType 1 sends the auxiliary request. A block with its own request, or
          // any block on a primary thread, sends its state; otherwise only an ack header is sent.
          if (ioType == 1) {
            this.block.writeAuxRequest(outputBuffer);
          } else if ((this.block.hasRequest()) || (this.isPrimary)) {
            this.block.writeState(outputBuffer);
          } else {
            CBlock.writeAckHeader(outputBuffer);
          }
        }
        outputBuffer.close();
        

        if (this.connection != null)
        {
          int responseCode = this.connection.getResponseCode();
          // A non-200 reply marks the block logged out and stops the thread, except for a start
          // request on a keep-alive thread, which keeps polling. Example: a 504 on a one-shot
          // start request stops it, while on a keep-alive start request the next round follows 30
          // seconds later.
          if (responseCode != 200)
          {
            if (!this.stopped)
            {
              String errorMessage;
              if (responseCode == 504) {
                errorMessage = "网络连接超时, 请检查您的网络设置, 或稍候重试!\r\n";
              } else if (responseCode > 200) {
                errorMessage = "网络连接失败, 请检查您的网络设置, 或稍候重试!\r\n错误号: " + Integer.toString(responseCode);
              } else {
                errorMessage = "网络连接失败, 请检查您的网络设置, 或稍候重试!";
              }
              if (errorMessage.length() > 0)
              {
                if (this.block != null)
                {
                  this.block.loggedIn = false;
                  short code = StockUtils.defaultCodeS;
                }
                if (!this.isStartRequest) {
                  this.stopped = true;
                } else if (!this.keepAlive) {
                  this.stopped = true;
                }
              }
            }
          }
          else if (!this.stopped)
          {
            inputStream = this.connection.getInputStream();
            // ioType 3 replies have no binary header; the whole stream goes to the block's
            // readData.
            if (ioType == 3)
            {
              DataInputStream dataBuffer = new DataInputStream(inputStream);
              received = this.block.readData(dataBuffer, this);
            }
            else
            {
              // 12-byte response header, then a body of the length it announces
              int bytesRead = 0;
              byte[] headerBytes = new byte[12];
              // read may return fewer bytes than asked for, so it loops. End of stream or a stop
              // leaves bytesRead below 12, and the reply is then dropped.
              while (bytesRead < 12)
              {
                int bytesRead2 = inputStream.read(headerBytes, bytesRead, 12 - bytesRead);
                if (bytesRead2 <= 0) {
                  break;
                }
                if (this.stopped) {
                  break;
                }
                bytesRead += bytesRead2;
              }
              if ((bytesRead == 12) && (!this.stopped))
              {
                ByteArrayInputStream headerStream = new ByteArrayInputStream(headerBytes);
                DataInputStream headerBuffer = new DataInputStream(headerStream);
                bepSignal.readFrom(headerBuffer);
                // The header is accepted only if the marker matches, the reply type is the request
                // type plus 1 (3101 expects 3102), and the length is not negative.
                if ((bepSignal.market == 12578) && (bepSignal.category == dataType + 1) && (bepSignal.volume >= 0))
                {
                  // The body grows with the bytes actually received rather than the announced length
                  ByteArrayOutputStream dataOut = new ByteArrayOutputStream();
                  byte[] chunk = new byte[8192];
                  bytesRead = 0;
                  while (bytesRead < bepSignal.volume)
                  {
                    // Each read asks for at most 8192 bytes and never past the announced length,
                    // so a 20000-byte body arrives in reads of up to 8192, 8192 and 3616 bytes.
                    int bytesRead3 = inputStream.read(chunk, 0, Math.min(chunk.length, bepSignal.volume - bytesRead));
                    if (bytesRead3 <= 0) {
                      break;
                    }
                    if (this.stopped) {
                      break;
                    }
                    dataOut.write(chunk, 0, bytesRead3);
                    bytesRead += bytesRead3;
                  }
                  byte[] dataBytes = dataOut.toByteArray();
                  // A short body, from a stream that ended early or a stopped thread, is discarded
                  // and the round returns false.
                  if ((bytesRead == bepSignal.volume) && (!this.stopped))
                  {
                    ByteArrayInputStream dataStream = new ByteArrayInputStream(dataBytes);
                    DataInputStream dataBuffer = new DataInputStream(dataStream);
                    if (this.isLoginRequest)
                    {
                      CBlock.readBlockList(dataBuffer);
                      received = true;
                    }
                    else if (this.isStartRequest)
                    {
                      CBlock.handleServerPacket(dataBuffer);
                      received = true;
                    }
                    else if (this.hasPendingBlock)
                    {
                      // Client-info rounds repeat until readAdImage succeeds, then the thread
                      // stops and the flag clears; received is true either way.
                      boolean loadSuccess = CBlock.readAdImage(dataBuffer);
                      if (loadSuccess)
                      {
                        this.stopped = true;
                        this.hasPendingBlock = false;
                      }
                      received = true;
                    }
                    else if (this.block != null)
                    {
                      // stopAfterResponse makes this the block's last round: the thread is stopped
                      // before parsing, and onResponseHandled runs afterward.
                      if (this.block.stopAfterResponse)
                      {
                        this.stopped = true;
                        // Replies to ioType 1 or to types below 100 go to readAuxResponse and
                        // never count as received.
                        if ((ioType == 1) || (dataType < 100)) {
                          this.block.readAuxResponse(dataBuffer, this);
                        } else if ((this.isPrimary) || (ioType != 2) || (dataType != 3301))
                        {
                          // Only a non-primary thread with ioType 2 and type 3301 uses
                          // readSecondaryResponse; every other case uses readData, whose result
                          // sets received.
                          if (this.block.readData(dataBuffer, this)) {
                            received = true;
                          }
                        }
                        else {
                          this.block.readSecondaryResponse(dataBuffer, this);
                        }
                        this.block.onResponseHandled();
                      }
                      else if ((ioType == 1) || (dataType < 100)) {
                        this.block.readAuxResponse(dataBuffer, this);
                      } else if ((this.isPrimary) || (ioType != 2) || (dataType != 3301))
                      {
                        if (this.block.readData(dataBuffer, this)) {
                          received = true;
                        }
                      }
                      else {
                        this.block.readSecondaryResponse(dataBuffer, this);
                      }
                    }
                    packetCount += 1;
                    totalBytes += bytesRead;
                    if (this.block != null) {
                      this.block.loggedIn = false;
                    }
                  }
                }
              }
            }
          }
        }
      }
      catch (Exception st)
      {
        // Any Exception in the round lands here. failCount is shared, so the class lock keeps the
        // counting and the server or proxy rotation consistent across threads.
        st.printStackTrace();
        synchronized (SocketIOThread.class) {
        failCount += 1;
        // After as many failures as there are server hosts, the block is marked logged out, and
        // onConnectFailed runs for defaultCodeS or non-primary 3301 requests. This thread then
        // stops and the count restarts at 0.
        if (failCount >= StockUtils.serverHosts.length)
        {
          CBlock dummy = this.block;
          if (dummy != null)
          {
            this.block.loggedIn = false;
            if ((dataType == StockUtils.defaultCodeS) || ((!this.isPrimary) && (dataType == 3301))) {
              this.block.onConnectFailed();
            }
          }
          this.stopped = true;
          failCount = 0;
        }
        else if ((dataType == StockUtils.defaultCodeS) && (!this.isPrimary))
        {
          // A non-primary defaultCodeS request switches server according to the current fail
          // count.
          StockUtils.selectServer(failCount);
        }
        else if (this.isPrimary)
        {
          // A primary thread moves to the next proxy entry and wraps to 0: with 3 entries, index 2
          // becomes 3 and then 0.
          if ((StockUtils.proxyList != null) && 
            (StockUtils.poolSize >= 0) && (StockUtils.proxyList.size() > StockUtils.poolSize)) {
            StockUtils.poolSize += 1;
          }
          if (StockUtils.proxyList.size() <= StockUtils.poolSize) {
            StockUtils.poolSize = 0;
          }
        }
        }
      }
      finally
      {
        // While StockUtils.isWifiConnected is set, a thread with a block stops after every round,
        // whether or not it succeeded.
        CBlock dummy = this.block;
        if ((dummy != null) && (StockUtils.isWifiConnected)) {
          this.stopped = true;
        }
        dummy = this.block;
        if (dummy != null) {
          // Closes the statics window that was opened before connecting.
          CBlock.releaseStatics();
        }
        // Streams close and the connection drops even after an error; an IOException from closing
        // leaves exchangeData and ends run().
        if (inputStream != null) {
          inputStream.close();
        }
        if (outputStream != null) {
          outputStream.close();
        }
        disconnect();
      }
      this.connection = null;
      result = received;
      return result;
    }
    // No request could be formed, so the thread stops.
    this.stopped = true;
    result = false;
    return result;
  }
  
  /**
   * Drops the current connection if there is one; exchangeData clears the field after the round.
   */
  public final void disconnect() {
    if (this.connection != null) {
      this.connection.disconnect();
    }
  }
  
  @Override
  public final void run()
  {
    // The matching decrement after the try also runs when an Exception ended the loop.
    synchronized (SocketIOThread.class) {
      activeThreads += 1;
    }
    try
    {
      // Start request on a keep-alive thread: the primary polls about every 30 seconds until
      // stopped, while a non-primary one only waits. Without keepAlive a single round runs.
      if ((this.isStartRequest) && (this.keepAlive))
      {
        while (!this.stopped)
        {
          if (this.isPrimary) {
            exchangeData();
          }
          sleepDelayLoop();
        }
      }
      else if (this.keepAlive)
      {
        while (!this.stopped)
        {
          // A suspended thread checks the flag once a second without network traffic.
          if (this.suspended)
          {
            sleep(1000L);
            continue;
          }
          boolean success = exchangeData();
          if (success)
          {
            // After a success the thread waits retryInterval seconds, checking stopped each
            // second; retryPending skips that wait once.
            if (this.retryInterval > 0)
            {
              if (this.retryPending)
              {
                this.retryPending = false;
                continue;
              }
              sleepCounter = 0;
              while ((!this.stopped) && (sleepCounter++ < this.retryInterval))
              {
                sleep(1000L);
              }
              continue;
            }
            // A non-positive interval makes the first success the last round.
            break;
          }
          // Failed rounds retry after 2 seconds until something stops the thread, such as reaching
          // the failure limit.
          if (!this.stopped) {
            sleep(2000L);
          }
        }
      }
      else
      {
        // One-shot threads make a single exchange whatever its result.
        exchangeData();
      }
    } catch (Exception e) {
      // InterruptedException from sleep and IOException from closing streams also end the thread
      // here.
      e.printStackTrace();
    }
    // Releases the block, so a finished thread keeps no reference to it.
    this.block = null;
    synchronized (SocketIOThread.class) {
      activeThreads -= 1;
    }
  }
  
  // Waits up to 30 seconds, returning early once the thread is stopped
  private void sleepDelayLoop() throws InterruptedException {
    sleepCounter = 0;
    while ((!this.stopped) && (sleepCounter++ < 30))
    {
      sleep(1000L);
    }
  }
}
