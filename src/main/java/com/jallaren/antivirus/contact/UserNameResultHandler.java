/*
 * Handler for the user name screen that acts only on messages with what 400 and arg2 0. It treats
 * obj as a Vector of HTML strings, converts each one with Html.fromHtml, sends message 4 to the
 * screen's handler and shows the converted messages from index 0.
 */
package com.jallaren.antivirus.contact;

import android.os.Handler;
import android.os.Message;
import android.text.Html;

import com.jallaren.antivirus.common.CommonUtils;

import java.util.Vector;

class UserNameResultHandler extends Handler
{
	final ContactUserName userNameScreen;

	UserNameResultHandler(ContactUserName screen)
	{
		userNameScreen = screen;
	}

	public void handleMessage(Message msg)
	{   
		switch (msg.what)
		{
		case 400:
			switch (msg.arg2)
			{
			case 0:
				Vector message = (Vector) msg.obj;
				Vector temp = new Vector();
				for(int i=0;i<message.size();i++)
				{
					temp.add(Html.fromHtml((String)message.get(i)));
				}
				CommonUtils.sendMessage(userNameScreen.handler,
						4);
				userNameScreen.showMessageAt(temp, 0);
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}
}
