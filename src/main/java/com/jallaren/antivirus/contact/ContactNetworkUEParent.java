/*
 * Empty subclass of ProgDlgActivity; all its behaviour comes from the superclass.
 */
package com.jallaren.antivirus.contact;

import com.jallaren.antivirus.common.ProgDlgActivity;

public class ContactNetworkUEParent extends ProgDlgActivity {
}
