package com.jallaren.antivirus.antilost;

import android.view.View;

class AntiLostLockExampleOnClickListener implements View.OnClickListener {
	final AntiLostLockExample example;
	
	AntiLostLockExampleOnClickListener(AntiLostLockExample example) {
		this.example = example;
	}
	
     public void onClick(View v) {
          this.example.disableExample();
     }
}
