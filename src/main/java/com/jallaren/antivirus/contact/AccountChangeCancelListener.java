package com.jallaren.antivirus.contact;

import android.view.View;

/**
 * The click closes ContactAccountChange through its exit() method.
 */
class AccountChangeCancelListener implements View.OnClickListener
{

	final ContactAccountChange contactAccountChange_this;

	AccountChangeCancelListener(ContactAccountChange obj)
	{
		contactAccountChange_this = obj;
	}

	public void onClick(View v)
	{
		contactAccountChange_this.exit();
	}
}
