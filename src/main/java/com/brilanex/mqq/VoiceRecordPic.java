/*
 * Declares a public class with no fields or methods.
 */
package com.brilanex.mqq;

public class VoiceRecordPic {
}
