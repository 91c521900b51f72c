/*
 * Builds one request for a given requestType, sends it through its HttpConnector and waits for the
 * reply. The reply is decoded with XorCipher, then parsed as XML with handlers chosen by the
 * reply's own command code. Parsed fields go into the caller's ContentValues, and progress and
 * errors go to an optional Handler as what=12 messages whose arg1 gives the kind. requestType 201
 * instead downloads a file to app-private storage while a ProgressPoller thread reports progress.
 * A prompt in a command-19 reply parks the locked thread in waitForResult until another thread
 * calls wakeUp().
 */
package com.jallaren.antivirus.update;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Xml;

import com.MYAndroidProtection43ML30_20.R;
import com.jallaren.antivirus.http.HttpConnector;
import com.jallaren.antivirus.request.ClientVersionRequest;
import com.jallaren.antivirus.request.PayResultRequest;
import com.jallaren.antivirus.request.PlainRequest;
import com.jallaren.antivirus.request.PricePackageRequest;
import com.jallaren.antivirus.request.RequestBase;
import com.jallaren.antivirus.request.SerialNumberRequest;
import com.jallaren.antivirus.request.ServiceInfoRequest;
import com.jallaren.antivirus.request.VirusVersionRequest;
import com.jallaren.antivirus.response.AccountInfoHandler;
import com.jallaren.antivirus.response.CommandHandler;
import com.jallaren.antivirus.response.ErrorReplyHandler;
import com.jallaren.antivirus.response.ReplyParseException;
import com.jallaren.antivirus.response.UpdateInfoHandler;
import com.jallaren.antivirus.response.UserInfoHandler;
import com.jallaren.antivirus.response.VirusUpdateHandler;
import com.jallaren.antivirus.Logger;
import com.jallaren.antivirus.NetUtils;
import com.jallaren.antivirus.XorCipher;

import java.io.FileOutputStream;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.util.Vector;

import org.xml.sax.SAXException;

public class UpdateProcessor {
	private Context context;
	/**
	 * True only while a thread is inside waitForResult. DBUpdater.cancel reads it without the lock
	 * to choose between waking and cancelling.
	 */
	private boolean waiting ;
	/**
	 * Only wakeUp assigns it, always to false, so waitForResult returns 0 after a wake.
	 */
	private boolean responseReady ;
	private int requestType;
	/**
	 * Package-private so ProgressPoller can read cancelled, transfer and avdbSize directly.
	 */
	boolean cancelled;
	HttpConnector transfer;
	int avdbSize;
	
	public UpdateProcessor(Context ctx) {
        waiting = false;
        responseReady = false;
        cancelled = false;
        avdbSize = 0;
        context = ctx;
		transfer = new HttpConnector();
	}

	/**
	 * avdbSize is read from paras only when a Handler is given, so without one the poller's cap
	 * stays 0. Returns 8 for a bad URL or no response, 17 if the file cannot be written, and 10 on
	 * success, which also sets AVDBUpdateSuccess in paras.
	 */
	private int downloadAvdb(ContentValues paras, Handler h) {
		if (h != null) {
			Message mes = new Message();
			mes.what = 12;
			mes.arg1 = 21;
			if(paras.containsKey("AVDBSize")){
				// A non-numeric AVDBSize makes Integer.valueOf throw NumberFormatException, which
				// nothing here catches.
				avdbSize = Integer.valueOf(paras.getAsString("AVDBSize"));
			}
			mes.arg2 = avdbSize;
			h.sendMessage(mes);
		}
		
		URL url;
		try {
			url = new URL(paras.getAsString("DownloadUrl"));
		} catch (MalformedURLException e) {
			return 8;
		}
		
		Thread t = new Thread(new ProgressPoller(this ,h));
		t.start();
		transfer.download(url);
		// Blocks until the download thread finishes; null stands for failure, cancel or an empty
		// body alike.
		byte res[] = transfer.getResponse();
		if (res == null) {
			return sendReceiveError(h, 6);
		}
		try {
			// MODE_PRIVATE replaces any existing file with the same AVDBName.
			FileOutputStream fo = context.openFileOutput(
					paras.getAsString("AVDBName"),
					Context.MODE_PRIVATE);
			try {
				fo.write(res);
				fo.flush();
			} finally {
				fo.close();
			}
		} catch (Exception e) {
			return sendFileStoreError(h, 6);
		}
		paras.put("AVDBUpdateSuccess", "1");
		if (h != null) {
			Message mes = new Message();
			mes.what = 12;
			mes.arg1 = 22;
			h.sendMessage(mes);
		}
		return 10;
	}

	/**
	 * After a cancel no message is posted, but 8 is returned either way.
	 */
	private int sendReceiveError(Handler h, int type) {
		if (h != null && !cancelled) {
			Message mes = new Message();
			mes.what = 12;
			mes.arg1 = 27;
			mes.obj = context.getString(R.string.SEND_RECEIVE_ERROR);
			h.sendMessage(mes);
		}
		return 8;
	}  

	/**
	 * Appends the raw reply text to the error message and returns 16.
	 */
	private int sendParseError(Handler h, int type, String response) {
		if (h != null) {
			Message mes = new Message();
			mes.what = 12;
			mes.arg1 = 27;
			mes.obj = context.getString(R.string.PARSE_XML_ERROR) + response;
			h.sendMessage(mes);
		}
		return 16;
	}
	
	// Dispatches on the command code found in the reply.
	private synchronized int parseResponse(String response, int type,
			ContentValues paras, Handler h) {
		CommandHandler contentHandler = new CommandHandler();
		// A ReplyParseException from this first pass is ignored, and the command code read so far
		// is used. Any other SAXException ends the call with 16.
		try {
			Xml.parse(response, contentHandler);
		} catch (SAXException e) {
			if (!(e instanceof ReplyParseException))
				return sendParseError(h, 24, response);
		}
		// Stays 14 for any command code the switch does not list.
		int ret = 14;
		
		switch (contentHandler.getCommandCode()) {

		// If the second parse fails, ret is 16 from sendParseError; otherwise it is 10.
		case 16:
			UpdateInfoHandler uih = new UpdateInfoHandler(paras);
			boolean success = true;
			try {
				Xml.parse(response, uih);
			} catch (SAXException e) {
				ret = sendParseError(h, 16, response);
				success = false;
			}
			if (success){
				ret = 10;
			}
			break;

		// An absent or blank DownloadUrl gives 102 with message kind 32. A URL gives 101 with kind
		// 31.
		case 11:
			VirusUpdateHandler vuh = new VirusUpdateHandler(paras);
			boolean success1 = true;
			try {
				Xml.parse(response, vuh);
			}catch (SAXException e) {
				ret = sendParseError(h, 11, response);
				success1 = false;
			}
			if (success1){
				if (!paras.containsKey("DownloadUrl") 
						|| paras.getAsString("DownloadUrl").trim().equals("")) {
					if (h != null) {
						Message mes = new Message();
						if(!paras.containsKey("MessageCount") ||
								paras.getAsString("MessageCount").trim().equals("")){
							mes.obj=null;
						}else if( Integer.valueOf(paras.getAsString("MessageCount"))> 0){
							mes.obj=paras.getAsString("Message1");
						}
						mes.what = 12;
						mes.arg1 = 32;
						h.sendMessage(mes);
					}
					ret = 102;
				} else {
					if (h != null) {
						Message mes = new Message();
						mes.what = 12;
						mes.arg1 = 31;
						h.sendMessage(mes);
					}
					ret = 101;
					break;
				}
			}
			break;

		case 2:
			AccountInfoHandler aih = new AccountInfoHandler(paras);
			boolean success2 = true;
			try {
				Xml.parse(response, aih);
			} catch (SAXException e) {
				ret = sendParseError(h, 2, response);
				success2 = false;
			}
			if (success2){
				sendMessages( paras, h, 2);
				ret = 10;
			}
			break;

		// Parses the same way as case 2, with a new AccountInfoHandler and the variables declared
		// there.
		case 15:
			aih = new AccountInfoHandler(paras);
			success2 = true;
			try {
				Xml.parse(response, aih);
			}catch (SAXException e) {
				ret = sendParseError(h,15, response);
				success2 = false;
			}
			if (success2) {
				sendMessages(paras, h, 15);
				ret = 10;
			}
			break;
			
		case 19:
			UserInfoHandler userInfoHandler = new UserInfoHandler(paras);
			boolean success3 = true;
			try {
				Xml.parse(response, userInfoHandler);
			} catch (SAXException e) {
				ret = sendParseError(h, 19, response);
				success3 = false;
			}
			if (success3){
				if (paras.containsKey("Prompt") 
			    && !paras.getAsString("Prompt").toString().trim().equals("")) {
					// a prompt has to be answered before the reply is accepted
					if (waitForResult() == 1) {
						sendMessages(paras, h, 19);
						ret = 10;
					}else {
						// Reached for both 0 (woken) and -1 (interrupted). Since wakeUp always
						// leaves responseReady false, the prompt path ends in 16.
						ret = 16;
					}
				}else {
					sendMessages(paras, h, 19);
					ret = 10;
				}
			}
			break;
		// A parsed error reply still returns 10 and forwards its messages, so the status alone
		// does not tell it apart from success.
		case -1:
			ErrorReplyHandler eh = new ErrorReplyHandler(paras);
			boolean success4 = true;
			try {
				Xml.parse(response, eh);
			} catch (SAXException e) {
				success4 = false;
				ret = sendParseError(h, -1, response);
			}
			if (success4){
				sendMessages(paras, h, -1);
				ret = 10;
			}
			break;
		default:
			break;

		}
		return ret;
	}
	/**
	 * Moves Message1..MessageN out of paras into a Vector posted with arg1 28; they are removed
	 * even when there is no Handler. For example, MessageCount 2 removes Message1 and Message2,
	 * and a missing entry adds null to the Vector.
	 */
	private void sendMessages(ContentValues paras, Handler h, int type) {
		if (paras.containsKey("MessageCount")) {
			int count = Integer.valueOf(paras.getAsString("MessageCount"));
			Vector<String> messages = new Vector<String>();
			for (int i = 0; i < count; i++) {
				messages.add(paras.getAsString("Message" + (i + 1)));
				paras.remove("Message" + (i + 1));
			}
			if (messages.size() != 0 && h != null) {
				Message mes = new Message();
				mes.what = 12;
				mes.arg1 = 28;
				mes.obj = messages;
				h.sendMessage(mes);
			}
			
		}
	}
	private int sendFileStoreError(Handler h, int type) {
		if (h != null) {
			Message mes = new Message();
			mes.what = 12;
			mes.arg1 = 27;
			mes.obj = context.getString(R.string.FILE_STORE_ERROR);
			h.sendMessage(mes);
		}
		return 17;
	}
	/**
	 * The lock is held here because the caller is synchronized, and wait() releases it so wakeUp
	 * can enter. Returns -1 on interrupt; otherwise 1 or 0 from responseReady.
	 */
	private synchronized int waitForResult() {
		waiting = true;
		try {
			wait();
		} catch (InterruptedException e) {
			waiting = false;
			return -1;
		}
		waiting = false;
		return responseReady ? 1 : 0;
	}

	/**
	 * The result comes only from the blocking getResponse(). Null gives 8 through
	 * sendReceiveError; otherwise the bytes are decoded, made into a String with the platform
	 * charset and parsed.
	 */
	public int handleResponse(int httpStatus, int requestType,
			ContentValues paras, Handler h) {
		byte res[] = transfer.getResponse();
		return res != null? parseResponse(new String(XorCipher.xorDecrypt(res)), requestType, paras, h) : sendReceiveError(
				h, requestType);
	}
	/**
	 * The proxy is refreshed from NetUtils before each request. Types 31, 32 and 33 also end in
	 * parseResponse, where the outcome depends on the reply's command code rather than the request
	 * type. Unknown request types return 15 without any network call.
	 */
	public synchronized int dispatchRequest(int requestType, Handler h,
			ContentValues paras) {
		Proxy p = NetUtils.getProxy(context);
		if (p != null)
			transfer.setProxy(p);
		else
			transfer.resetProxy();
		
		switch (requestType) {

		case 16:
			
			ClientVersionRequest clientVersionRequest = new ClientVersionRequest(paras);
			return handleResponse(transfer.post(clientVersionRequest.toBytes()),
					16, paras, h);

		case 2:
			SerialNumberRequest checkRequest = new SerialNumberRequest(paras);
			return handleResponse(transfer.post(checkRequest.toBytes()),
					2, paras, h);
	 
	    case 31:
			PlainRequest command31Request = new PlainRequest(paras);
			int status = transfer.post(command31Request.toBytes());
			return handleResponse(status, 31, paras, h);

		case 11:
			VirusVersionRequest virusVersionRequest = new VirusVersionRequest(paras);
			return handleResponse(
					transfer.post(virusVersionRequest.toBytes()),
					11, paras, h);
			
		case 201:
			return downloadAvdb(paras, h);

		case 32:
			PricePackageRequest command32Request = new PricePackageRequest(paras);
			return handleResponse(transfer.post(command32Request.toBytes()),
					32, paras, h);

		case 19:
			ServiceInfoRequest serviceInfoRequest = new ServiceInfoRequest(paras);
			serviceInfoRequest.setCommand("19");
			return handleResponse(transfer.post(serviceInfoRequest.toBytes()),
					19, paras, h);

		case 33:
			
			PayResultRequest command33Request = new PayResultRequest(paras);
			return handleResponse(transfer.post(command33Request.toBytes()),
					33, paras, h);
		case 15:
			
			RequestBase request = new RequestBase(paras);
			request.setCommand("15");
			return handleResponse(transfer.post(request.toBytes()),
					15, paras, h);
		}
		
		return 15;
		
	}
	/**
	 * notify() wakes one waiter in waitForResult. A wake with no waiter has no effect and is not
	 * remembered.
	 */
	public synchronized void wakeUp() {
		responseReady = false;
		notify();
	}

	public void setRequestType(int requestType) {
		this.requestType = requestType;
	}

	/**
	 * Also passes the flag to the HttpConnector, whose connection checks it between chunks. The
	 * processor's own flag stops ProgressPoller and suppresses receive-error messages.
	 */
	public void setCancelled(boolean cancelled) {
		if (cancelled)
			Logger.log("Netprocessor", "cancel call");
		this.cancelled = cancelled;
		transfer.cancel(this.cancelled);
	}

	public boolean isWaiting() {
		return waiting;
	}


}
