package com.jallaren.antivirus.network.account;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Xml;

import com.jallaren.antivirus.NetUtils;
import com.jallaren.antivirus.http.HttpConnector;
import com.jallaren.antivirus.request2.ChangePasswordRequest;
import com.jallaren.antivirus.request2.PasswordLoginRequest;
import com.jallaren.antivirus.request2.RegisterRequest;
import com.jallaren.antivirus.request2.UsernameRequest;
import com.jallaren.antivirus.response2.XmlResponseHandler;

import java.net.Proxy;
import java.util.Vector;

import org.xml.sax.SAXException;

/**
 * The user centre: sends the request of a type (1 register, 2 log in, 3 change password, 5 check
 * a name) and reads the reply into the same values (Code, MessageCount, Message1..N).
 */
public class AccountStore
{
	private static AccountStore instance = null;
	private final Context context;

	private AccountStore(Context context)
	{
		this.context = context;
	}

	/**
	 * Only the application context is kept, so the singleton holds no Activity.
	 */
	public static synchronized AccountStore getInstance(Context context)
	{
		if (instance == null)
			instance = new AccountStore(context.getApplicationContext());
		return instance;
	}

	/**
	 * 10 when the reply was read, 8 when none came, 16 when it could not be read. With a handler,
	 * the reply's messages go to it as what 400 with the Vector of messages.
	 */
	public synchronized int sendRequest(Handler handler, ContentValues values, int type)
	{
		byte[] request;
		switch (type)
		{
		case 1:
			request = new RegisterRequest(values).toBytes();
			break;
		case 2:
			request = new PasswordLoginRequest(values).toBytes();
			break;
		case 3:
			// Only the change-password request is sent encrypted.
			request = new ChangePasswordRequest(values).toEncryptedBytes();
			break;
		// Any type other than 1, 2 or 3 sends the name check.
		default:
			request = new UsernameRequest(values).toBytes();
			break;
		}
		HttpConnector connector = new HttpConnector();
		Proxy proxy = NetUtils.getProxy(context);
		if (proxy != null)
			connector.setProxy(proxy);
		else
			connector.resetProxy();
		connector.postToUserCenter(request);
		byte[] reply = connector.getResponse();
		if (reply == null)
			return 8;
		try
		{
			// The reply is decoded in the platform's default charset.
			Xml.parse(new String(reply), new XmlResponseHandler(values));
		}
		catch (SAXException e)
		{
			return 16;
		}
		// Expects MessageCount in values after parsing; a missing or non-numeric count throws.
		int count = Integer.parseInt(values.getAsString("MessageCount"));
		if (handler != null && count > 0)
		{
			Vector<String> messages = new Vector<String>();
			for (int i = 1; i <= count; i++)
				messages.add(values.getAsString("Message" + i));
			Message message = new Message();
			message.what = 400;
			// arg2 is always 0 here.
			message.arg2 = 0;
			message.obj = messages;
			handler.sendMessage(message);
		}
		return 10;
	}
}
