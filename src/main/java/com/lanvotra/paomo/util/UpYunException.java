/*
 * Carries an error code together with request details. toString writes code, time and signed every
 * time, but leaves out message, url and signString whenever they are null.
 */
package com.lanvotra.paomo.util;

public class UpYunException extends Exception {

	/**
	 * Throwable gets no detail message here, so getMessage() returns null; the text is held only
	 * in the public message field.
	 */
	public UpYunException(int code, String message) {
		this.code = code;
		this.message = message;
	}

	public int code;
	public String message;
	public String url;
	public long time;
	public String signString;
	public boolean signed;

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("UpYunException [code=");
		builder.append(code);
		builder.append(", ");
		if (message != null) {
			builder.append("message=");
			builder.append(message);
			builder.append(", ");
		}
		if (url != null) {
			builder.append("url=");
			builder.append(url);
			builder.append(", ");
		}
		builder.append("time=");
		builder.append(time);
		builder.append(", ");
		if (signString != null) {
			builder.append("signString=");
			builder.append(signString);
			builder.append(", ");
		}
		builder.append("isSigned=");
		builder.append(signed);
		builder.append("]");
		return builder.toString();
	}

}
