package com.jallaren.antivirus.contact;

import android.view.View;

/**
 * The click closes ContactAccountChange through its exit() method.
 */
class AccountChangeClickListener implements View.OnClickListener
{

	final ContactAccountChange contactAccountChange_this;

	AccountChangeClickListener(ContactAccountChange obj)
	{
		contactAccountChange_this = obj;
	}

	public void onClick(View v)
	{
		contactAccountChange_this.exit();
	}
}
