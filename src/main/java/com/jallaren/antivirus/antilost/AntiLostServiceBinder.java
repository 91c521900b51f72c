package com.jallaren.antivirus.antilost;

import android.os.Binder;

public class AntiLostServiceBinder extends Binder {
     final AntiLostService service;

     public AntiLostServiceBinder(AntiLostService service) {
          this.service = service;
     }
}
