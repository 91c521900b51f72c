/*
 * Empty subclass of ContactNetworkUEParent, adding no behaviour of its own.
 */
package com.jallaren.antivirus.contact;

public class ContactNetworkUsrEx extends ContactNetworkUEParent {
}
