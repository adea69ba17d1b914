/*
 * Sends HTTPS requests and packs the outcome into a PushHttpResp. post sends a form-encoded body,
 * postModle a JSON body, and getTemplateJson performs a GET that returns the whole body as a UTF-8
 * string. All three are static synchronized, so concurrent callers queue on the class lock and
 * only one request runs at a time. Each opens a connection, hands it to trustAllHosts when
 * trustHost is set, applies a 10-second connect and 30-second read timeout, and disconnects in
 * finally. Failures inside a request are logged and reported through the response object rather
 * than thrown.
 */
package com.yy.pushsvc.util;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class PushHttpUtil {
	
	private static final String TAG = "PushHttpUtil";
	
	/**
	 * Result holder. Its defaults (false, -1, null, null) remain whenever a request fails before a
	 * response code is read.
	 */
	public static class PushHttpResp {
		public boolean isSucceed = false;
		public int statusCode = -1;
		public String reason = null;
		public String result = null;
	}
	
	/**
	 * Milliseconds allowed to establish the connection.
	 */
	private static final int CONNECT_TIMEOUT_LONG = 10 * 1000;

	/**
	 * Milliseconds allowed to wait for response data during a read.
	 */
	private static final int READ_TIMEOUT_LONG = 30 * 1000;
	 
    /**
     * The URL must be https, since the result of openConnection is cast to HttpsURLConnection; an
     * http URL throws ClassCastException, which is caught and leaves the default response.
     * isSucceed is true only for status 200, and only then is the body read into result. Other
     * codes keep statusCode and reason but leave result null. The declared IOException can come
     * only from closing the stream in finally.
     */
    public synchronized static PushHttpResp post(String postUrl, String postData, boolean trustHost)  throws IOException {
    	PushLog.inst().log("PushHttpUtil.post start post data");
    	PushHttpResp _resp = new PushHttpResp();
		InputStream is = null;
		HttpsURLConnection httpsUrlConn = null;
		try  {	
			URL url = new URL(postUrl);
			httpsUrlConn = (HttpsURLConnection)url.openConnection();
			if (trustHost) {
				trustAllHosts(httpsUrlConn);
			}

			httpsUrlConn.setRequestMethod("POST");
			httpsUrlConn.setConnectTimeout(CONNECT_TIMEOUT_LONG);
			httpsUrlConn.setReadTimeout(READ_TIMEOUT_LONG);
			httpsUrlConn.setDoOutput(true);
			httpsUrlConn.setUseCaches(false);
			httpsUrlConn.setRequestProperty("Content-type", "application/x-www-form-urlencoded");
			httpsUrlConn.setRequestProperty("User-Agent", "HttpUrlConnection/Android");
			httpsUrlConn.connect();
			// Writing the body is allowed because setDoOutput(true) was set above; the body is
			// encoded as UTF-8.
			OutputStream outputStream = httpsUrlConn.getOutputStream();
			outputStream.write((postData).getBytes("UTF-8"));
			outputStream.flush();
			outputStream.close();
			// getResponseCode is called several times, but HttpURLConnection keeps the status
			// after the first call, so the request goes out once.
			_resp.isSucceed = (httpsUrlConn.getResponseCode() == HttpURLConnection.HTTP_OK);
			_resp.statusCode = httpsUrlConn.getResponseCode();
			_resp.reason = httpsUrlConn.getResponseMessage();
			
			if (httpsUrlConn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				PushLog.inst().log("PushHttpUtil.post data failed statusCode:" + httpsUrlConn.getResponseCode());
			} else {
				PushLog.inst().log("PushHttpUtil.post data succeed statusCode:" + httpsUrlConn.getResponseCode());
				is = httpsUrlConn.getInputStream();
				_resp.result = StringUtil.inStream2String(is);
				is.close();		
			}
		}catch(Exception e) {
			// Here the exception text is only logged, so reason stays null unless a response
			// message was already read.
			PushLog.inst().log("PushHttpUtil.post data exception:" + e.toString());
		}
		finally {
			if (httpsUrlConn != null){
				httpsUrlConn.disconnect();
			}
			if (is != null){
				is.close();
				is = null;
			}
		}
		
		return _resp;
    }
    
    private static void trustAllHosts(HttpsURLConnection connection) {
		try {
			PushLog.inst().log("PushHttpUtil.trustAllHosts");
		    SSLContext sc = SSLContext.getInstance("TLS");
		    sc.init(null, new TrustManager[] { new X509TrustManager() {

		        public java.security.cert.X509Certificate[] getAcceptedIssuers() {
		            return new java.security.cert.X509Certificate[] {};
		        }

		        public void checkClientTrusted(X509Certificate[] chain,
		                        String authType) throws CertificateException {
		        }

		        public void checkServerTrusted(X509Certificate[] chain,
		                        String authType) throws CertificateException {
		        }
		    } }, new SecureRandom());

		    connection.setSSLSocketFactory(sc.getSocketFactory());
		    connection.setHostnameVerifier(new HostnameVerifier(){
		        public boolean verify(String getRequestMethod, SSLSession session) {
		            return true;
		        }});

		} catch (Exception e) {
		    e.printStackTrace();
		}
    }
    
    /**
     * Follows the same flow as post, but sends the body as application/json and appends the
     * exception text to reason on failure.
     */
    public synchronized static PushHttpResp postModle(String postUrl, String postData, boolean trustHost)  throws IOException {
    	PushLog.inst().log("PushHttpUtil.post start post data");
    	PushHttpResp _resp = new PushHttpResp();
		InputStream is = null;
		HttpsURLConnection httpsUrlConn = null;
		try  {	
			URL url = new URL(postUrl);
			httpsUrlConn = (HttpsURLConnection)url.openConnection();
			if (trustHost) {
				trustAllHosts(httpsUrlConn);
			}

			httpsUrlConn.setRequestMethod("POST");
			httpsUrlConn.setConnectTimeout(CONNECT_TIMEOUT_LONG);
			httpsUrlConn.setReadTimeout(READ_TIMEOUT_LONG);
			httpsUrlConn.setDoOutput(true);
			httpsUrlConn.setUseCaches(false);
			httpsUrlConn.setRequestProperty("Content-type", "application/json");
			httpsUrlConn.setRequestProperty("User-Agent", "HttpUrlConnection/Android");
			httpsUrlConn.connect();
			OutputStream outputStream = httpsUrlConn.getOutputStream();
			outputStream.write((postData).getBytes("UTF-8"));
			outputStream.flush();
			outputStream.close();
			_resp.isSucceed = (httpsUrlConn.getResponseCode() == HttpURLConnection.HTTP_OK);
			_resp.statusCode = httpsUrlConn.getResponseCode();
			_resp.reason = httpsUrlConn.getResponseMessage();
			
			if (httpsUrlConn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				PushLog.inst().log("PushHttpUtil.post data failed statusCode:" + httpsUrlConn.getResponseCode());
			} else {
				PushLog.inst().log("PushHttpUtil.post data succeed statusCode:" + httpsUrlConn.getResponseCode());
				is = httpsUrlConn.getInputStream();
				_resp.result = StringUtil.inStream2String(is);
				is.close();		
			}
		}catch(Exception e) {
			PushLog.inst().log("PushHttpUtil.post data exception:" + e.toString());
			// If no response was read, reason is still null, so the string concatenation produces
			// text starting with "null " followed by the exception.
			_resp.reason = _resp.reason + " " + e.toString();
		}
		finally {
			if (httpsUrlConn != null){
				httpsUrlConn.disconnect();
			}
			if (is != null){
				is.close();
				is = null;
			}
		}
		
		return _resp;
    }

	/**
	 * Reads the body in 1024-byte chunks into memory and decodes it as UTF-8 only after the stream
	 * ends, so multi-byte characters split across chunks still decode correctly. isSucceed and
	 * statusCode are never set here, so callers must judge success by result being non-null. A
	 * failing status makes getInputStream throw; that exception is caught and leaves result null.
	 */
	public synchronized static PushHttpResp getTemplateJson(String url, boolean trustHost) throws IOException {
		PushLog.inst().log("PushHttpUtil.post start post data");
		PushHttpResp _resp = new PushHttpResp();
		BufferedInputStream bis = null;
		ByteArrayOutputStream baos = null;
		HttpsURLConnection connection = null;
		try {
			URL targetUrl = new URL(url);
			connection = (HttpsURLConnection) targetUrl.openConnection();
			if (trustHost) {
				trustAllHosts(connection);
			}

			// A GET sends no body, so setDoOutput is not called.
			connection.setRequestMethod("GET");

			connection.setConnectTimeout(CONNECT_TIMEOUT_LONG);
			connection.setReadTimeout(READ_TIMEOUT_LONG);
			connection.setUseCaches(false);
			connection.setRequestProperty("Charset", "UTF-8");
			connection.setRequestProperty("User-Agent", "HttpUrlConnection/Android");
			connection.connect();

			bis = new BufferedInputStream(connection.getInputStream());
			baos = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int len;
			while ((len = bis.read(buf)) != -1) {
				baos.write(buf, 0, len);
			}
			_resp.result = new String(baos.toByteArray(), "UTF-8");
			bis.close();
			baos.close();
		}catch(Exception e) {
			PushLog.inst().log("PushHttpUtil.post data exception:" + e.toString());
			_resp.reason = _resp.reason + " " + e.toString();
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}

		return _resp;
	}
}
