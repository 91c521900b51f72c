package com.jallaren.antivirus.network;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Xml;

import com.MYAndroidProtection43ML30_20.R;
import com.jallaren.antivirus.AppConfig;
import com.jallaren.antivirus.Logger;
import com.jallaren.antivirus.NetUtils;
import com.jallaren.antivirus.XorCipher;
import com.jallaren.antivirus.http.HttpConnector;
import com.jallaren.antivirus.xml.request.RequestXmlBuilder;
import com.jallaren.antivirus.xml.response.DownloadResponseHandler;
import com.jallaren.antivirus.xml.response.ErrorResponseHandler;
import com.jallaren.antivirus.xml.response.StatusResponseHandler;
import com.jallaren.antivirus.xml.response.UploadResponseHandler;
import com.jallaren.antivirus.response.CommandHandler;
import com.jallaren.antivirus.response.ReplyParseException;
import com.jallaren.antivirus.common.CommonUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Proxy;
import java.net.URL;
import java.util.Vector;

import org.xml.sax.SAXException;

public class NetProcessor {

	private int requestType;

	HttpConnector transport;

	private boolean paused = false;

	private boolean waiting = false;

	volatile boolean cancelled = false;
	
	private boolean finished = false;

	private boolean success = false;

	private int retryCount = 0;

	private Context context;

	int bytesDone = 0;

	int chunkSize = 20 * 1024;
	
	private int totalSent = 0;

	boolean downloading = false;
	
	public NetProcessor(Context c) {
		context = c;
		transport = new HttpConnector();
	}

	private int uploadFile(ContentValues values, Handler handler, URL pUrl,
			InputStream input) {
		int status;

		try {
			retryCount = 0;

			byte[] chunk = new byte[chunkSize];

			RangeState range = new RangeState(this);
			range.totalLength = input.available();

			readChunk(input, range, chunk);
			
			totalSent = 0;

			sendContentLength(handler, range.totalLength);

			while (!finished && !cancelled) {
				uploadChunk(pUrl, range);

				sendProgress(handler, totalSent);

				processUploadResponse(handler, input, values, range, chunk);
			}

			if (success) {
				input.close();
				deleteUploadFile(values);
				status = sendUploadSuccess(handler);
			} else {
				status = sendNetworkError(handler, 901);
			}
		} catch (Exception ex) {
			status = sendNetworkError(handler, 901);
		} finally {
			try {
				input.close();
			} catch (IOException ex) {
			}
		}

		return status;
	}

	private int downloadFile(ContentValues values, Handler handler, URL pUrl,
			OutputStream output) {
		
		bytesDone = 0;
				
		int totalLength = Integer.valueOf(values
				.getAsString("VCardFileLength"));
		if (totalLength < chunkSize) {
			chunkSize = totalLength;
		}

		sendTotalLength(handler, totalLength);

		downloading = true;

		startProgressTask(handler, totalLength);	
		
		int retryCount = 0;
		int startPos = 0;
		
		byte[] buffer;
		try {
			while (!cancelled) {
				String range = " bytes=" + startPos + "-" + (chunkSize + startPos - 1);
				
				buffer = fetchRange(pUrl, range);
								
				if (buffer == null || buffer.length != chunkSize) {
					retryCount++;
					if (retryCount > AppConfig.maxRetries) {
						return sendNetworkError(handler, 902);
					}

					continue;
				}

				retryCount = 0;

				startPos += chunkSize;

				output.write(buffer);
				output.flush();
				
				bytesDone += chunkSize;
								
				if (bytesDone == totalLength) {
					output.close();
					sendSuccess(handler);
					return 10;
				} else if (bytesDone < totalLength) {
					if ((totalLength - bytesDone) < chunkSize) {
						chunkSize = totalLength - bytesDone;
					} else {
						chunkSize = 10 * 1024;
					}
				}
			}

			output.close();
			return 16;
		} catch (Exception ex) {
			return sendNetworkError(handler, 902);
		} finally {
			downloading = false;
			try {
				output.close();
			} catch (IOException ex) {
			}
		}
	}

	private int sendNetworkError(Handler handler, int command) {
		Logger.log("Error ", "Send receive Error");
		if (handler != null && !cancelled) {
			Message message = new Message();
			message.what = 12;
			message.arg1 = 36;			
			handler.sendMessage(message);
		}

		return 8;
	}

	private int sendParseError(Handler handler, int command, String response) {
		if (handler != null) {
			Message message = new Message();
			message.what = 12;
			message.arg1 = 27;
			message.obj = context.getString(R.string.PARSE_XML_ERROR) + response;
			handler.sendMessage(message);
		}

		return 16;
	}

	private int processUploadResponse(Handler handler, InputStream input,
			ContentValues values, RangeState range, byte[] chunk) {
		int status;

		byte[] response = transport.getResponse();

		if (response == null) {
			retryCount++;
			if (retryCount > AppConfig.maxRetries) {
				finish(false);
			}
			status = sendNetworkError(handler, 901);
		} else {
			CommandHandler commandHandler = new CommandHandler();

			String str = new String(XorCipher.xorDecrypt(response));
			try {
				CommonUtils.logDebug("contact",
						"ContactProcessor : processUploadResult : " + str);
				Xml.parse(str, commandHandler);
			} catch (SAXException ex) {
				if (!(ex instanceof ReplyParseException)) {
					retryCount++;
					if (retryCount > AppConfig.maxRetries) {
						finish(false);
					}
					return sendParseError(handler, 901, str);
				}
			}

			if (commandHandler.getCommandCode() == 909) {
				finish(false);
			} else if (commandHandler.getCommandCode() == 903) {
				StatusResponseHandler statusHandler = new StatusResponseHandler();
				try {
					Xml.parse(str, statusHandler);
				} catch (SAXException ex) {
					retryCount++;
					if (retryCount > AppConfig.maxRetries) {
						finish(false);
					}
					return sendParseError(handler, 901, str);
				}
				if (statusHandler.isPacketOk()) {
					retryCount = 0;
					if (!statusHandler.isTotalOk()) {
						range.rangeStart = range.rangeEnd + 1;
						readChunk(input, range, chunk);
					} else {
						finish(true);
					}
				} else {
					retryCount++;
					if (retryCount > AppConfig.maxRetries) {
						finish(false);
					}
				}
			} else {
				finish(false);
			}

			status = 10;
		}

		return status;
	}

	private synchronized int parseResponse(String xml, int requestType,
			ContentValues values, Handler handler) {
		int status = requestType;
		
		CommandHandler commandHandler = new CommandHandler();

		try {
			CommonUtils.logDebug("contact",
					"ContactProcessor : process: " + xml);
			Xml.parse(xml, commandHandler);
		} catch (SAXException ex) {
			if (!(ex instanceof ReplyParseException)) {
				return sendParseError(handler, 24, xml);
			} 
		}

		int commandCode = commandHandler.getCommandCode();

		switch (commandCode) {
		case 901:			
			try {
				Xml.parse(xml, new UploadResponseHandler(values));
			} catch (SAXException ex) {
				status = sendParseError(handler, 901, xml);
				break;
			}
			
			if (!values.containsKey("UploadUrl")
					|| values.getAsString("UploadUrl").equals("") ||
				!values.containsKey("UploadFileName")
					|| values.getAsString("UploadFileName").equals("")) {
				status = sendNetworkError(handler, 901);
				break;
			}
			
			URL pUrl;
			InputStream input;
			try {
				pUrl = new URL(values.getAsString("UploadUrl"));
				
				input = new BufferedInputStream(
						new FileInputStream(values.getAsString("UploadFileName")));
			} catch (Exception ex) {				
				status = sendNetworkError(handler, 901);
				break;
			}

			status = uploadFile(values, handler, pUrl, input);						
			break;			
		case 902:
			try {
				Xml.parse(xml, new DownloadResponseHandler(values));
			} catch (SAXException ex) {		
				status = sendParseError(handler, 902, xml);
				break;
			}
			
			if (!values.containsKey("DownloadUrl")
					|| values.getAsString("DownloadUrl").equals("") ||
				!values.containsKey("VCardFileLength")
					|| values.getAsString("VCardFileLength").equals("")) {
				status = sendNetworkError(handler, 902);
				break;
			}
			
			OutputStream output;
			try {
				pUrl = new URL(values.getAsString("DownloadUrl"));
				
				output = new BufferedOutputStream(
						context.openFileOutput("jallaren_network_down.vcf", Context.MODE_PRIVATE));
			} catch (Exception ex) {
				status = sendNetworkError(handler, 902);
				break;
			}

			status = downloadFile(values, handler, pUrl, output);
			break;
		case 909:			
			try {
				Xml.parse(xml, new ErrorResponseHandler(values));
			} catch (SAXException ex) {
				status = sendParseError(handler, 909, xml);
				break;
			}

			sendMessages(values, handler, 909);

			status = 10;
			break;
		default:
			break;
		}		

		return status;
	}

	private void deleteUploadFile(ContentValues values) {
		File file = new File(values.getAsString("UploadFileName"));
		if (file.exists()) {
			file.delete();
		}
	}
	
	private void sendMessages(ContentValues values, Handler handler,
			int commandCode) {
		if (values.containsKey("MessageCount")) {
			int count = Integer.valueOf(values.getAsString("MessageCount"));

			Vector<String> messages = new Vector<String>();
			for (int i = 0; i < count; i++) {
				messages.add(values.getAsString("Message" + (i + 1)));
				values.remove("Message" + (i + 1));
			}

			if (handler != null) {
				Message message = new Message();
				message.what = 12;
				message.arg1 = 27;
				if (messages.size() > 0) {
					message.obj = messages.elementAt(0);
				} else {
					message.obj = "ErrCode = "
							+ values.getAsString("ErrorCode");
				}
				handler.sendMessage(message);
			}
		}
	}

	private void sendSuccess(Handler handler) {
		if (handler != null) {
			Message message = new Message();
			message.what = 12;
			message.arg1 = 22;
			handler.sendMessage(message);
		}
			
	}

	private void readChunk(InputStream input, RangeState range, byte[] chunk) {
		range.buffer.setLength(0);
		try {
			int len = input.read(chunk);
			if (len > 0) {
				range.buffer.append(chunk, 0, len);
				range.rangeEnd = range.rangeStart + len - 1;
			} else {
				// End of file
				input.close();
			}
		} catch (IOException ex) {
			finish(false);
		}
	}

	private void uploadChunk(URL pUrl, RangeState range) {
		if (range.buffer.length() > 0) {
			totalSent = range.rangeEnd + 1;
			transport.upload(range.buffer.toByteArray(), pUrl, range.toRangeHeader());
		} else {
			finished = true;
		}
	}

	private byte[] fetchRange(URL pUrl, String range) {
		transport.fetch(pUrl, range);
		return transport.getResponse();
	}

	private int sendUploadSuccess(Handler handler) {
		Message message = new Message();
		message.what = 12;
		message.arg1 = 23;
		handler.sendMessage(message);
		return 10;
	}

	private void sendTotalLength(Handler handler, int totalLength) {
		if (handler != null) {
			Message message = new Message();
			message.what = 12;
			message.arg1 = 21;
			message.arg2 = totalLength;
			handler.sendMessage(message);
		}
	}

	private void finish(boolean status) {
		finished = true;
		success = status;
	}

	private void startProgressTask(Handler handler, int limit) {
		new Thread(new ProgressTask(this, limit, handler)).start();
	}
	
	private void sendContentLength(Handler handler, int totalLength) {
		if (handler != null) {
			Message message = new Message();
			message.what = 12;
			message.arg1 = 21;
			message.arg2 = totalLength;
			handler.sendMessage(message);
		}
	}

	private void sendProgress(Handler handler, int progress) {
		if (handler != null) {
			Message message = new Message();
			message.what = 12;
			message.arg1 = 29;
			message.arg2 = progress;
			handler.sendMessage(message);
		}
	}
	
	public int handleResult(int status, int requestType,
			ContentValues values, Handler handler) {		
		byte[] rawResponse = transport.getResponse();

		if (rawResponse == null) {
			return sendNetworkError(handler, requestType);
		} else {
			byte[] response = XorCipher.xorDecrypt(rawResponse);
			String xml = new String(response);
			return parseResponse(xml, requestType, values, handler);
		}
	}

	public synchronized int sendRequest(int requestType, Handler handler,
			ContentValues values) {
		int status;
		Proxy proxy = NetUtils.getProxy(context);
		if (proxy != null) {
			transport.setProxy(proxy);
		} else {
			transport.resetProxy();
		}
		
		RequestXmlBuilder builder;
		byte[] bytes;
		switch (requestType) {
			case 901:	
				builder = new RequestXmlBuilder(values);
				builder.setCommand("901");
				bytes = builder.toEncryptedBytes();
				status = transport.postToComCom(bytes);
				status = handleResult(status, 901, values, handler);
				break;
			case 902:
				builder = new RequestXmlBuilder(values);
				builder.setCommand("902");
				bytes = builder.toEncryptedBytes();
				status = transport.postToComCom(bytes);
				status = handleResult(status, 902, values, handler);
				break;				
			default:
				status = 15;
				break;
		}

		return status;
	}

	public synchronized void resume() {
		waiting = false;
		notify();
	}

	public void setRequestType(int type) {
		requestType = type;
	}

	public void cancel(boolean cancel) {
		if (cancel) {
			Logger.log("Netprocessor", "cancel call");
		}

		cancelled = cancel;
		transport.cancel(cancel);
	}

	public boolean isPaused() {
		return paused;
	}
}
