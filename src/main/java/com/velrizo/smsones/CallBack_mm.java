/*
 * An empty class with no members or behaviour.
 */
package com.velrizo.smsones;

public class CallBack_mm {

}
