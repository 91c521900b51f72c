/*
 * Abstract base with no members, extended by FileCipher.
 */
package com.jallaren.antivirus.common;

public abstract class CipherBase
{
}
