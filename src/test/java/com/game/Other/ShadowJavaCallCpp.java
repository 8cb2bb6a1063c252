package com.game.Other;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The native game's side of JavaCallCpp: it records each purchase result it is told. */
@Implements(JavaCallCpp.class)
public class ShadowJavaCallCpp {
	static final Queue<String> results = new ConcurrentLinkedQueue<>();

	@Implementation
	protected static void iapResultSuccess(int smsId) {
		results.add("success " + smsId);
	}

	@Implementation
	protected static void iapResultFailed(int smsId) {
		results.add("failed " + smsId);
	}

	@Implementation
	protected static void iapResultCancel(int smsId) {
		results.add("cancel " + smsId);
	}
}
