/*
 * Declares an empty class with no fields, methods or behaviour.
 */
package com.velrizo.smsones;

public class CallBack_TouchPay {
}
